// Stand-in for the calendar view library's MonthView: draws the month of its CalendarView as a
// 7 x 6 grid (weeks start on Sunday) through the subclass's draw methods; tapping a cell selects
// that day.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public abstract class MonthView extends View {
    protected Paint mCurMonthTextPaint = textPaint(0xFF111111, 15);
    protected Paint mOtherMonthTextPaint = textPaint(0xFFE1E1E1, 15);
    protected Paint mSchemeTextPaint = textPaint(0xFF111111, 15);
    protected Paint mCurDayTextPaint = textPaint(0xFFEF7E01, 15);
    /**
     * These lunar paints are set up, but no lunar text can reach them: this Calendar has no lunar
     * date, unlike the library's Calendar.
     */
    protected Paint mCurMonthLunarTextPaint = textPaint(0xFF999999, 10);
    protected Paint mOtherMonthLunarTextPaint = textPaint(0xFFE1E1E1, 10);
    protected Paint mSelectedPaint = textPaint(0x80CFCFCF, 15);
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    CalendarView calendarView;
    private List<Calendar> days;

    public MonthView(Context context) {
        super(context);
        mSelectedPaint.setStyle(Paint.Style.FILL);
    }

    private Paint textPaint(int color, int sp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(sp * getResources().getDisplayMetrics().scaledDensity);
        return paint;
    }

    /** Called before each drawing, after the cell size is known. */
    protected void onPreviewHook() {
    }

    /** Draws the selection; returning true lets the day's mark be drawn too. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int rowHeight = (int) (46 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, resolveSize(rowHeight * 6, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (calendarView == null) return;
        mItemWidth = getWidth() / 7;
        mItemHeight = getHeight() / 6;
        onPreviewHook();
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
        days = calendarView.monthDays();
        Calendar selected = calendarView.getSelectedCalendar();
        for (int i = 0; i < days.size(); i++) {
            Calendar day = days.get(i);
            int x = i % 7 * mItemWidth;
            int y = i / 7 * mItemHeight;
            Calendar scheme = calendarView.schemeOf(day);
            boolean hasScheme = scheme != null;
            if (hasScheme) day.setSchemeColor(scheme.getSchemeColor());
            boolean isSelected = day.isSameDay(selected);
            if (hasScheme) {
                if (!isSelected || onDrawSelected(canvas, day, x, y, true)) onDrawScheme(canvas, day, x, y);
            } else if (isSelected) {
                onDrawSelected(canvas, day, x, y, false);
            }
            onDrawText(canvas, day, x, y, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && days != null && mItemWidth > 0 && mItemHeight > 0) {
            int column = Math.min(6, (int) (event.getX() / mItemWidth));
            int row = Math.min(5, (int) (event.getY() / mItemHeight));
            if (column >= 0 && row >= 0) calendarView.onDayClick(days.get(row * 7 + column));
        }
        return true;
    }
}
