/*
 * Static helpers that parse and format dates with caller-supplied patterns, shift dates by whole
 * days, and measure day or millisecond gaps between two dates. Most methods build a new
 * SimpleDateFormat per call. Parse failures are printed and turned into null or 0, not thrown.
 */
package com.sytero.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    /**
     * Shared by the daysBetween(Date, Date) logging only; other methods create their own formats.
     */
    public static final SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat yyyyMMddHHmmss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private DateUtil() {
    }

    public static Date parserFromStr(String pattern, String dateTime){
       SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date =  dateFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;

    }

    public static String formatDate(String pattern, Date time){
       SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(time);

    }
    public static String formatDate(String pattern, long time){
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(time);

    }


    public static Date getTheDayAfterDate(String pattern, String date_str, int day_plus) {
        SimpleDateFormat yMd = new SimpleDateFormat(pattern);
        Date date_parsed = null;
        Date date = null;
        try {
            date_parsed = yMd.parse(date_str);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date_parsed);
            // Calendar.DATE rolls over months and years, so adding 3 to the 30th of a 31-day month
            // gives the 2nd of the next month; a negative day_plus moves back.
            calendar.add(Calendar.DATE, day_plus);
            date = calendar.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Stays null when the string fails to parse.
        return date;
    }
    public static Date getTheDayAfterDate( Date date_parsed, int day_plus) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date_parsed);
        calendar.add(Calendar.DATE, day_plus);
        return calendar.getTime();
    }

    public static int daysBetween(Date date1, Date date2) {
        Loger.e("date==1 " + yyyyMMdd.format(date1));
        Loger.e("date==2 " + yyyyMMdd.format(date2));
        // The millisecond gap is divided by 86400000 and truncated toward zero, so 36 hours gives
        // 1 and minus 36 hours gives -1.
        double cha = (date1.getTime() - date2.getTime()) / (1.0f * 1000 * 3600 * 24);
        return (int) cha;
    }

    public static int daysBetween(String pattern, String date1_str, String date2_str) {
        try {
            Loger.e(date1_str+"===one");
            Loger.e(date2_str+"===two");
            Date one = new SimpleDateFormat(pattern).parse(date1_str);
            Date two = new SimpleDateFormat(pattern).parse(date2_str);
            double cha = ((one.getTime() - two.getTime()) / (1.0f * 1000 * 3600 * 24));
            return (int) cha;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only on a parse failure, so it looks the same as two dates on one day.
        return 0;
    }


    /**
     * date1>date2 返回正数,相等为0,小于返回负数
     * @param date1
     * @param date2
     * @return
     */
    public static int dateCompare(Date date1, Date date2){
        // Narrowing a double to int clamps to the int range, so the sign stays right even for gaps
        // longer than about 24 days.
        double cha = (date1.getTime() - date2.getTime());
        return (int) cha;
    }
}
