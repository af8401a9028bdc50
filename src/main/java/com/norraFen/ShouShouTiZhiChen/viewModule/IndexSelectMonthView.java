/*
 * Draws each day cell of the calendar library's month grid. Selected days get a filled rectangle
 * behind them, days with a scheme get a small bar in the scheme's colour near the bottom of the
 * cell, and every day gets its number in black or white. The constructor sets up the bar paint and
 * converts the dp sizes once. onPreviewHook sets text sizes on the library's own paints before any
 * drawing. Because those paints are shared by all cells, each text branch sets the colour it needs
 * on every call.
 */
package com.norraFen.ShouShouTiZhiChen.viewModule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

public class IndexSelectMonthView extends MonthView {

    /**
     * Inset in px. It cancels out of the selected-cell centre and lifts the scheme bar off the
     * cell bottom.
     */
    private int mPadding;

    private Paint mSchemeBasicPaint = new Paint();

    /**
     * 标记矩形的尺寸
     */
    private int mH, mW;

    public IndexSelectMonthView(Context context) {
        super(context);
        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setColor(0xFF333333);
        mSchemeBasicPaint.setFakeBoldText(true);
        mPadding = dipToPx(getContext(), 4);
        mH = dipToPx(getContext(), 2);
        mW = dipToPx(getContext(), 8);
    }

    @Override
    protected void onPreviewHook() {
        mCurMonthTextPaint.setTextSize(dipToPx(getContext(), 16));
        mOtherMonthTextPaint.setTextSize(dipToPx(getContext(), 16));
        mSchemeTextPaint.setTextSize(dipToPx(getContext(), 16));
        mCurDayTextPaint.setTextSize(dipToPx(getContext(), 16));
        mCurMonthLunarTextPaint.setTextSize(dipToPx(getContext(), 12));
        mOtherMonthLunarTextPaint.setTextSize(dipToPx(getContext(), 12));
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {

        mSelectedPaint.setStyle(Paint.Style.FILL);
        // Works out to x + mItemWidth / 2, since the padding cancels. The sum is integer and
        // halved before it becomes a float: x = 100 and mItemWidth = 51 give 251 / 2 = 125, not
        // 125.5.
        float cx = (mPadding +2* x + mItemWidth - mPadding) / 2;
        float cy = (mPadding +2* y + mItemHeight - mPadding) / 2;
        float wix = mItemWidth/2f;
        // The rectangle spans the full cell width and 2 / 2.75 (about 73%) of its height:
        // mItemHeight = 110 gives hix = 40, so the rectangle is 80 px tall.
        float hix = mItemHeight/2.75f;

        RectF rectF = new RectF(cx - wix, cy - hix, cx + wix, cy + hix);
        canvas.drawRect(rectF,mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // The colour comes from the calendar entry and is set again for every marked day.
        mSchemeBasicPaint.setColor(calendar.getSchemeColor());
        // The bar is 2 * mW = 16 dp wide and centred on the cell. It runs from 2.5 * mH + mPadding
        // = 9 dp up to mH + mPadding = 6 dp above the cell bottom, so it is 3 dp tall.
        canvas.drawRect(mItemWidth/2+x-mW,y+mItemHeight-mH*2.5f-mPadding,mItemWidth/2+x+mW,y+mItemHeight-mH-mPadding,mSchemeBasicPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {

        // Every branch draws the day number on the library's baseline, raised by mItemHeight / 30
        // px (integer division: a 95 px cell raises it 3 px).
        int cx = x + mItemWidth / 2;
        if (hasScheme) {
            /*标记的日子*/
            if (calendar.isCurrentDay()) {
                //今天
                mCurDayTextPaint.setColor(0xFF000000);
                canvas.drawText(String.valueOf(calendar.getDay()),
                        cx,
                        mTextBaseLine + y - mItemHeight / 30,
                        mCurDayTextPaint);
            } else {
                // White text shows against the selected rectangle. Scheme days outside the shown
                // month use mOtherMonthTextPaint, whose colour is not changed here.
                if (isSelected) {
                    mSchemeTextPaint.setColor(0xFFFFFFFF);
                } else {
                    mSchemeTextPaint.setColor(0xFF000000);
                }
                //标记的颜色
                canvas.drawText(String.valueOf(calendar.getDay()),
                        cx,
                        mTextBaseLine + y - mItemHeight / 30,
                        calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
            }
        } else if (calendar.isCurrentDay()) {
            if (isSelected) {
                mCurDayTextPaint.setColor(0xFFFFFFFF);
            } else {
                mCurDayTextPaint.setColor(0xFF000000);
            }
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine + y - mItemHeight / 30,
                    mCurDayTextPaint);
        } else {
            // mCurMonthTextPaint only draws days of the shown month, so only those turn white when
            // selected.
            if (isSelected&&calendar.isCurrentMonth()) {
                mCurMonthTextPaint.setColor(0xFFFFFFFF);
            } else {
                mCurMonthTextPaint.setColor(0xFF000000);
            }
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine + y - mItemHeight / 30,
                    calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    /**
     * dp转px
     *
     * @param context context
     * @param dpValue dp
     * @return px
     */
    private static int dipToPx(Context context, float dpValue) {
        // Rounds to the nearest pixel: 2 dp at density 1.75 gives 3.5 + 0.5 = 4 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
