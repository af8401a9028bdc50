/*
 * Draws each day cell of the calendar library's month view: a filled circle for the selected day,
 * a small bar in the scheme's color near the cell bottom for days with a scheme, and the day
 * number. The number's color depends on whether the day is today, selected, has a scheme and is in
 * the shown month. Paints other than mSchemeBasicPaint come from MonthView and are shared across
 * cells, so each hook sets the colors it needs before drawing. All sizes are converted from dp
 * values using the display density.
 */
package com.norraFen.ShouShouTiZhiChen.viewModule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

/**
 *  自定义MonthView
 *
 */

public class IndexMonthView extends MonthView {

    private Paint mSchemeBasicPaint = new Paint();

    /**
     * Converted once in the constructor: the padding is 4 dp, and the scheme bar is sized from 2
     * dp and 8 dp units.
     */
    private int mPadding;
    private int mH;
    private int mW;

    public IndexMonthView(Context context) {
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
        // Day numbers use 15 dp text and lunar text uses 12 dp.
        mCurMonthTextPaint.setTextSize(dipToPx(getContext(), 15));
        mOtherMonthTextPaint.setTextSize(dipToPx(getContext(), 15));
        mSchemeTextPaint.setTextSize(dipToPx(getContext(), 15));
        mCurDayTextPaint.setTextSize(dipToPx(getContext(), 15));
        mCurMonthLunarTextPaint.setTextSize(dipToPx(getContext(), 12));
        mOtherMonthLunarTextPaint.setTextSize(dipToPx(getContext(), 12));
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        mSelectedPaint.setStyle(Paint.Style.FILL);
        if(calendar.isCurrentDay()){
            mSelectedPaint.setColor(0xFF4A4A4A);
        }else{
            mSelectedPaint.setColor(0xFFEF7E01);
        }

        // The padding terms cancel, so the circle is centered on the cell at x + mItemWidth/2 in
        // integer division. Its radius is mItemHeight/3.5, so a cell 140 px tall gets a 40 px
        // radius.
        canvas.drawCircle((mPadding + x + x + mItemWidth - mPadding) / 2,(mPadding + y + y + mItemHeight - mPadding) / 2,mItemHeight / 3.5f,mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        mSchemeBasicPaint.setColor(calendar.getSchemeColor());
        // The bar is 2*mW wide, centered on the cell, and runs from 2.5*mH + mPadding up to mH +
        // mPadding above the cell bottom. At density 2 that is 32 px wide and 6 px tall, with its
        // bottom 12 px above the cell bottom.
        canvas.drawRect(mItemWidth / 2 + x - mW,  mItemHeight+ y - mH * 2.5f - mPadding, mItemWidth / 2 + x + mW, mItemHeight + y - mH - mPadding, mSchemeBasicPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        if (hasScheme) {
            // Today gets a circle here whether or not it is selected: green when selected and dark
            // gray otherwise, with the number in white.
            if (calendar.isCurrentDay()) {
                mSelectedPaint.setColor(isSelected ? 0xFF45CFAC : 0xFF4A4A4A );
                canvas.drawCircle((mPadding + x + x + mItemWidth - mPadding) / 2,(mPadding + y + y + mItemHeight - mPadding) / 2,mItemHeight / 3.5f,mSelectedPaint);
                mCurDayTextPaint.setColor(Color.WHITE);
                // The baseline is raised by mItemHeight/30 in integer division, for example 3 px
                // for a 90 px cell.
                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y -  mItemHeight/30, mCurDayTextPaint);
            } else {
                if(isSelected){
                    mSchemeTextPaint.setColor(Color.WHITE);
                }else{
                    mSchemeTextPaint.setColor(Color.BLACK);
                }
                // Days outside the shown month use mOtherMonthTextPaint, whose color this class
                // never sets.
                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y - mItemHeight /30, calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
            }
        } else {
            if(calendar.isCurrentDay()){
                mSelectedPaint.setColor(isSelected ? 0xFF45CFAC : 0xFF4A4A4A );
                canvas.drawCircle((mPadding + x + x + mItemWidth - mPadding) / 2,(mPadding + y + y + mItemHeight - mPadding) / 2,mItemHeight / 3.5f,mSelectedPaint);
                mCurDayTextPaint.setColor(Color.WHITE);
                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y -  mItemHeight/30, mCurDayTextPaint);

            }else{
                if(!isSelected){
                    mCurMonthTextPaint.setColor(Color.BLACK);
                }else{
                    // White is used only for a selected day in the shown month, which sits on the
                    // selection circle; every other case here is black.
                    if(calendar.isCurrentMonth())
                        mCurMonthTextPaint.setColor(Color.WHITE);
                    else
                        mCurMonthTextPaint.setColor(Color.BLACK);
                }

                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y - mItemHeight /30, calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            }

        }

    }

    private static int dipToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 15 dp at density 1.5 gives
        // 22.5 + 0.5 = 23.
        return (int) (dpValue * scale + 0.5f);
    }
}
