package com.norraFen.ShouShouTiZhiChen.viewModule.calendar;

/**
 * The span of days a CalendarView covers, as "yyyy-MM-dd" strings.
 */
class CalendarData {
    final String startDate;
    final String endDate;

    CalendarData(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }
}
