// Stand-in for the calendar view library's Calendar bean: one day (month 1-12) with its mark colour.
package com.haibin.calendarview;

public class Calendar {
    private int year;
    private int month;
    private int day;
    private int schemeColor;
    private boolean currentDay;
    private boolean currentMonth;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    /** Whether this is today. */
    public boolean isCurrentDay() {
        return currentDay;
    }

    /** Whether this day belongs to the month being shown. */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    static Calendar of(int year, int month, int day, Calendar today, int shownMonth) {
        Calendar c = new Calendar();
        c.year = year;
        c.month = month;
        c.day = day;
        c.currentDay = today == null || c.isSameDay(today); // no today given: this is today
        c.currentMonth = month == shownMonth;
        return c;
    }

    boolean isSameDay(Calendar other) {
        return other != null && other.year == year && other.month == month && other.day == day;
    }
}
