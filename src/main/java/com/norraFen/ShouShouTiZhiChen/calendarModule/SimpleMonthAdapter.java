/*
 * Months are laid out by index: a position maps to a year and a zero-based month, and each bind
 * rebuilds that month's views from scratch with plain LinearLayouts and TextViews. The chosen
 * range lives in one SelectedDays object, which dayCell reads to color cells and onDayTapped
 * updates. After each tap every month is rebound, so the highlight follows. The controller
 * receives that same SelectedDays instance.
 */
package com.norraFen.ShouShouTiZhiChen.calendarModule;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norraFen.ShouShouTiZhiChen.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * One row per month, from January two years back up to the current month. A month shows its
 * title, the weekday names and one tappable cell per day.
 * The first tap starts a range (onDayOfMonthSelected, then onNotAllSelected); the second tap
 * closes it (onDateRangeSelected, the earlier day first); a third tap starts a new range.
 */
public class SimpleMonthAdapter extends RecyclerView.Adapter<SimpleMonthAdapter.MonthHolder> {
    private static final int YEARS_BACK = 2;

    private final Context context;
    private final DatePickerController controller;
    private final SelectedDays<CalendarDay> selectedDays = new SelectedDays<>();
    private final int firstYear;
    private final int monthCount;
    private final int selectedColor;

    public SimpleMonthAdapter(Context context, DatePickerController controller) {
        this.context = context;
        this.controller = controller;
        Calendar today = Calendar.getInstance();
        // Example: with the current month index 4 (May), monthCount is 2 * 12 + 4 + 1 = 29;
        // position 0 is January of firstYear and position 28 is the current month.
        firstYear = today.get(Calendar.YEAR) - YEARS_BACK;
        monthCount = YEARS_BACK * 12 + today.get(Calendar.MONTH) + 1;
        selectedColor = context.getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public int getItemCount() {
        return monthCount;
    }

    @Override
    public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MonthHolder(layout);
    }

    @Override
    public void onBindViewHolder(MonthHolder holder, int position) {
        // Position 13 gives firstYear + 1 and month 1, February; the title prints month + 1, so it
        // reads 02.
        int year = firstYear + position / 12;
        int month = position % 12;
        LinearLayout layout = holder.layout;
        // Holders are recycled, so the previous month's rows must go before this month's rows are
        // added.
        layout.removeAllViews();

        TextView title = cell(String.format("%d-%02d", year, month + 1));
        title.setPadding(0, dp(12), 0, dp(8));
        layout.addView(title);

        // getShortWeekdays is indexed by the Calendar constants SUNDAY = 1 to SATURDAY = 7, which
        // is why the loop starts at SUNDAY rather than at 0.
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        LinearLayout row = row(layout);
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
            row.addView(cell(weekdays[i]), weight());
        }

        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so the date is exactly day 1 of this month.
        calendar.clear();
        calendar.set(year, month, 1);
        // Columns start on Sunday: a month whose first day is Wednesday (4) gets 4 - 1 = 3 blank
        // cells.
        int blanks = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Cell i sits in row i / 7, and a new row starts at every multiple of 7. With 3 blanks and
        // 31 days there are 34 cells in 5 rows, the last row holding 6.
        for (int i = 0; i < blanks + days; i++) {
            if (i % 7 == 0) {
                row = row(layout);
            }
            if (i < blanks) {
                row.addView(cell(""), weight());
            } else {
                row.addView(dayCell(new CalendarDay(year, month, i - blanks + 1)), weight());
            }
        }
        // Pads the last week so its cells keep the column width.
        for (int i = (blanks + days) % 7; i > 0 && i < 7; i++) {
            // Continuing the example, 34 % 7 = 6 starts the loop at 6 and adds one blank; when the
            // count is a multiple of 7 the loop starts at 0 and adds none.
            row.addView(cell(""), weight());
        }
    }

    private TextView dayCell(final CalendarDay day) {
        TextView tv = cell(String.valueOf(day.getDay()));
        tv.setPadding(0, dp(10), 0, dp(10));
        CalendarDay first = selectedDays.getFirst();
        CalendarDay last = selectedDays.getLast();
        // Both ends get the full color; with only a first day chosen, last is null and only that
        // day is marked.
        if (day.equals(first) || day.equals(last)) {
            tv.setBackgroundColor(selectedColor);
            tv.setTextColor(Color.WHITE);
        } else if (first != null && last != null && day.key() > first.key() && day.key() < last.key()) {
            // Days strictly between the ends keep the color but take alpha 0x33 out of 0xFF, a
            // light tint.
            tv.setBackgroundColor((selectedColor & 0x00ffffff) | 0x33000000);
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDayTapped(day);
            }
        });
        return tv;
    }

    public void onDayTapped(CalendarDay day) {
        CalendarDay first = selectedDays.getFirst();
        // With no range yet, or a finished one, this tap starts a new range and clears the end.
        if (first == null || selectedDays.getLast() != null) {
            selectedDays.setFirst(day);
            selectedDays.setLast(null);
            controller.onDayOfMonthSelected(day.getYear(), day.getMonth(), day.getDay());
            controller.onNotAllSelected();
        } else {
            // A second tap on an earlier day swaps the ends, so first is always the earlier day;
            // tapping the same day again gives a one-day range with first equal to last.
            if (day.key() < first.key()) {
                selectedDays.setFirst(day);
                selectedDays.setLast(first);
            } else {
                selectedDays.setLast(day);
            }
            controller.onDateRangeSelected(selectedDays);
        }
        // Rebinds all months, because the range may cover rows other than the tapped one.
        notifyDataSetChanged();
    }

    private LinearLayout row(LinearLayout parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        parent.addView(row);
        return row;
    }

    private TextView cell(String text) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        return tv;
    }

    /**
     * Zero width with weight 1 makes the seven cells of a row share its width equally.
     */
    private LinearLayout.LayoutParams weight() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }

    private int dp(int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    static class MonthHolder extends RecyclerView.ViewHolder {
        final LinearLayout layout;

        MonthHolder(LinearLayout layout) {
            super(layout);
            this.layout = layout;
        }
    }

    /**
     * A day; month is zero-based like java.util.Calendar's.
     */
    public static class CalendarDay {
        private final int year;
        private final int month;
        private final int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }

        /**
         * Orders days by date because month stays below 12 and day below 100: the 2nd of March
         * (month 2) in year Y is Y * 10000 + 202.
         */
        int key() {
            return year * 10000 + month * 100 + day;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof CalendarDay && ((CalendarDay) o).key() == key();
        }

        @Override
        public int hashCode() {
            return key();
        }

        @Override
        public String toString() {
            return String.format("%04d-%02d-%02d", year, month + 1, day);
        }
    }

    /**
     * Plain holder of the two ends; the adapter passes its own instance to the controller, so
     * later taps change what the controller holds.
     */
    public static class SelectedDays<K> {
        private K first;
        private K last;

        public K getFirst() {
            return first;
        }

        public void setFirst(K first) {
            this.first = first;
        }

        public K getLast() {
            return last;
        }

        public void setLast(K last) {
            this.last = last;
        }
    }
}
