package com.norraFen.ShouShouTiZhiChen.calendarModule;

/**
 * Controller interface which decouples MonthView from DatePicker. Implement this to provide a
 * DatePicker to MonthAdapter and MonthView.
 */
public interface DatePickerController {

    /**
     * Receives the chosen range of days.
     */
    public abstract void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);

    public abstract int getMaxYear();


    public abstract void onNotAllSelected();


    /**
     * Called for a single chosen day.
     */
    public abstract void onDayOfMonthSelected(int year, int month, int day);
}
