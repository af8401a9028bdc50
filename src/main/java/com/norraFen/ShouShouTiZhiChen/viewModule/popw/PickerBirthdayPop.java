package com.norraFen.ShouShouTiZhiChen.viewModule.popw;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.norraFen.ShouShouTiZhiChen.R;

import java.util.Calendar;

/**
 * Bottom pop with year, month and day wheels. It starts on the given "yyyy-MM-dd" date (1991-01-01
 * when that is empty or malformed); ok hands year, month (1-12) and day to
 * ClickCallback.getBirthDate. The day wheel follows the length of the chosen month.
 */
public class PickerBirthdayPop extends PickerPop implements NumberPicker.OnValueChangeListener {

    private NumberPicker yearPicker, monthPicker, dayPicker;
    private ClickCallback clickCallback;

    private PickerBirthdayPop(Context context) {
        super(context);
    }

    /**
     * A new pop on every call, bound to the given activity.
     */
    public static PickerBirthdayPop getPop(Context context) {
        return new PickerBirthdayPop(context);
    }

    public PickerBirthdayPop showPicker(View refLayout, String birthday, ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
        int year = 1991, month = 1, day = 1;
        try {
            String[] parts = birthday.split("-");
            year = Integer.parseInt(parts[0].trim());
            month = Integer.parseInt(parts[1].trim());
            day = Integer.parseInt(parts[2].trim());
        } catch (RuntimeException e) {
            // keeps the default date
        }
        show(refLayout, R.layout.pop_picker_birthday);
        titleTv.setText(R.string.not_birthday);
        yearPicker = picker(R.id.pop_year, 1900, Calendar.getInstance().get(Calendar.YEAR));
        monthPicker = picker(R.id.pop_month, 1, 12);
        dayPicker = picker(R.id.pop_day, 1, 31);
        yearPicker.setValue(year);
        monthPicker.setValue(month);
        updateDayRange();
        dayPicker.setValue(day);
        yearPicker.setOnValueChangedListener(this);
        monthPicker.setOnValueChangedListener(this);
        return this;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        updateDayRange();
    }

    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        // Lowering the maximum also pulls a too-large day back into the month.
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onOk() {
        if (clickCallback != null) {
            clickCallback.getBirthDate(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
        }
    }

    public interface ClickCallback {
        void getBirthDate(int year, int month, int day);
    }
}
