// Stand-in for the calendar view library's CalendarView: a weekday row over one month grid. The
// grid is drawn by the MonthView subclass named by the layout attribute month_view (default: a
// plain one). Today is selected at start; scrollToPre/scrollToNext show the previous/next month
// (selecting today there, else the 1st) and call OnMonthChangeListener; tapping a day selects it
// and calls OnDateSelectedListener(day, true).
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;

/**
 * There is no swiping between months here, unlike the library's pager of months. The shown month
 * changes only through scrollToPre, scrollToNext, or a tap on a day of another month.
 */
public class CalendarView extends LinearLayout {
    private final Calendar today;
    private Calendar selected;
    private int shownYear;
    private int shownMonth;
    private List<Calendar> schemes = new ArrayList<>();
    private OnMonthChangeListener monthChangeListener;
    private OnDateSelectedListener dateSelectedListener;
    private final MonthView monthView;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        shownYear = now.get(java.util.Calendar.YEAR);
        shownMonth = now.get(java.util.Calendar.MONTH) + 1;
        today = Calendar.of(shownYear, shownMonth, now.get(java.util.Calendar.DAY_OF_MONTH), null, shownMonth);
        selected = today;
        LinearLayout weekBar = new LinearLayout(context);
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int i = 1; i <= 7; i++) {
            TextView name = new TextView(context);
            name.setText(names[i]);
            name.setGravity(Gravity.CENTER);
            name.setTextColor(0xFF666666);
            weekBar.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        weekBar.setPadding(0, pad, 0, pad);
        addView(weekBar);
        monthView = createMonthView(context, attrs);
        monthView.calendarView = this;
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static MonthView createMonthView(Context context, AttributeSet attrs) {
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (!"month_view".equals(attrs.getAttributeName(i))) continue;
            try {
                return (MonthView) Class.forName(attrs.getAttributeValue(i)).getConstructor(Context.class).newInstance(context);
            } catch (Exception e) {
                throw new IllegalArgumentException("month_view " + attrs.getAttributeValue(i), e);
            }
        }
        return new DefaultMonthView(context);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar, boolean isClick);
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        dateSelectedListener = listener;
    }

    /** Today's year. */
    public int getCurYear() {
        return today.getYear();
    }

    /** Today's month, 1-12. */
    public int getCurMonth() {
        return today.getMonth();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** Marks the listed days with their scheme colours. */
    public void setSchemeDate(List<Calendar> schemeDates) {
        schemes = schemeDates == null ? new ArrayList<Calendar>() : schemeDates;
        monthView.invalidate();
    }

    public void scrollToPre() {
        showMonth(shownMonth == 1 ? shownYear - 1 : shownYear, shownMonth == 1 ? 12 : shownMonth - 1);
    }

    public void scrollToNext() {
        showMonth(shownMonth == 12 ? shownYear + 1 : shownYear, shownMonth == 12 ? 1 : shownMonth + 1);
    }

    private void showMonth(int year, int month) {
        shownYear = year;
        shownMonth = month;
        boolean todaysMonth = today.getYear() == year && today.getMonth() == month;
        selected = Calendar.of(year, month, todaysMonth ? today.getDay() : 1, today, month);
        monthView.invalidate();
        if (monthChangeListener != null) monthChangeListener.onMonthChange(year, month);
    }

    void onDayClick(Calendar day) {
        if (day.getYear() != shownYear || day.getMonth() != shownMonth) {
            showMonth(day.getYear(), day.getMonth());
            day = Calendar.of(day.getYear(), day.getMonth(), day.getDay(), today, shownMonth);
        }
        selected = day;
        monthView.invalidate();
        if (dateSelectedListener != null) dateSelectedListener.onDateSelected(day, true);
    }

    /** The 42 days of the grid, from the Sunday on or before the 1st of the shown month. */
    List<Calendar> monthDays() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
        List<Calendar> days = new ArrayList<>(42);
        for (int i = 0; i < 42; i++) {
            days.add(Calendar.of(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH), today, shownMonth));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    Calendar schemeOf(Calendar day) {
        for (Calendar scheme : schemes) if (scheme.isSameDay(day)) return scheme;
        return null;
    }
}
