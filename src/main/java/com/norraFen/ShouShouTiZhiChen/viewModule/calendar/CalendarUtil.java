/*
 * Date helpers for a month-by-month calendar: the month distance between two dates, parsing a date
 * string with a given pattern, the weekday on which a date's month begins, and how many days that
 * month has. Each method builds its own Calendar or formatter from the arguments, so calls can
 * come in any order.
 */
package com.norraFen.ShouShouTiZhiChen.viewModule.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import ixnebex.sytero.util.log.LogUtil;

public class CalendarUtil {

    private static final SimpleDateFormat yyyyMMSmp = new SimpleDateFormat("yyyy-MM");
    private static final SimpleDateFormat yyyyMMddSmp = new SimpleDateFormat("yyyy-MM-dd");

    private CalendarUtil() {
    }

    /**
     * 获取两个日期相差几个月
     */
    public static int spaceMonth(Date startDate, Date endDate) {

        Calendar bef = Calendar.getInstance();
        Calendar aft = Calendar.getInstance();
        bef.setTime(startDate);
        aft.setTime(endDate);
        // Only the year and month fields count and days are ignored: 2018-03-01 to 2018-12-25
        // gives 0*12 + (11-2) = 9, and swapping the two dates still gives 9 because of Math.abs.
        int result = aft.get(Calendar.MONTH) - bef.get(Calendar.MONTH);
        int month = (aft.get(Calendar.YEAR) - bef.get(Calendar.YEAR)) * 12;
        return Math.abs(month + result);
    }

    /**
     * 按给定格式解析两个日期, 获取相差几个月
     */
    public static int spaceMonth(String startDate, String endDate, String dateFormat) throws ParseException {

        Date start = getDate(startDate, dateFormat);
        Date end = getDate(endDate, dateFormat);
        return spaceMonth(start, end);
    }

    /**
     * 获取这个月第一天是周几
     */
    public static int getFirstDayForWeekIndex(Date date) throws ParseException {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Moving to day 1 keeps the year, month and time of day, so the weekday read below belongs
        // to the month's first day.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Date firdayOfMonthDate = calendar.getTime();
        LogUtil.e("debg--第一天是:" + yyyyMMddSmp.format(firdayOfMonthDate));

        calendar.setTime(firdayOfMonthDate);
        int weekIndex = calendar.get(Calendar.DAY_OF_WEEK);     //数值1-7 分别表示周日---周六
        LogUtil.e("第一天数属于周" + (weekIndex - 1));
        return weekIndex;
    }

    /**
     * 解析string 日期
     */
    public static Date getDate(String dateStr, String format) throws ParseException {

        // A new formatter on each call lets any pattern be used and shares no parse state between
        // calls.
        SimpleDateFormat parSmp = new SimpleDateFormat(format);
        return parSmp.parse(dateStr);
    }

    /**
     * 获取这个月多少天
     */
    public static int getTotalDayCountForThisDate(Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // getActualMaximum follows the month and leap year of the given date, e.g. 28 for February
        // 2018 and 31 for March 2018.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
