/*
 * Draws a small chart over fixed ranges: labelled horizontal grid lines for y values 120 down to
 * 90 in steps of 5, labelled vertical grid lines marked 05 down to 01, and a translucent filled
 * area under five fixed data points. Each drawing method derives the same cell sizes from the view
 * size, dividing the width into xcount + 2 columns and the height into ycount + 2 rows, so grid
 * and data line up. Grid lines are drawn before the data so the fill lies over them.
 */
package com.norraFen.ShouShouTiZhiChen.viewModule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

/**
 * 表格控件
 */
public class TableView extends View {

    private Paint paint = null;

    /**
     * The y range and step set the rows; (120 - 90) / 5 gives 6 steps and 7 horizontal lines.
     */
    private int yMinValue = 90;
    private int yMaxValue = 120;
    private int yAddValue = 5;

    /**
     * The x range gives (5 - 1) / 1 = 4 steps and 5 vertical lines.
     */
    private int xMinValue = 1;
    private int xMaxValue = 5;
    private int xAddValue = 1;

    public TableView(Context context) {
        super(context);
        _init_(context);
    }

    public TableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        _init_(context);
    }

    public TableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        _init_(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        _init_(context);
    }

    private void _init_(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawXZhou(canvas);
        drawYZhou(canvas);
        drawDataPath(canvas);

    }

    private void drawDataPath(Canvas canvas) {

        int[] data = {120, 118, 115, 114, 115};

        Path closePath = new Path();

        paint.setColor(0xff000000);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.parseColor("#4045CFAC"));
        // Counts use integer division, so a range that is not a whole number of steps drops the
        // remainder, and a step of zero is not allowed.
        float ycount = (yMaxValue - yMinValue) / yAddValue;
        float xcount = (xMaxValue - xMinValue) / xAddValue;

        // Example: a 600 x 800 view gives xDis 600 / 6 = 100 and yDis 800 / 8 = 100.
        float xDis = getWidth() / (xcount + 2f);
        float yDis = getHeight() / (ycount + 2f);

        // The area starts on the bottom line, the y = 90 grid line at height - yDis, under the
        // first point.
        closePath.moveTo(xDis * 0.8f, getHeight() - yDis);

        for (int i = 0; i < 5; i++) {
            float x = (i + 0.8f) * xDis;
            // Each step of 5 above 90 rises one row; with yDis 100 and height 800, the value 115
            // maps to 800 - 5 * 100 - 100 = 200.
            float y = getHeight() - ((float) (data[i] - yMinValue) / (yAddValue * 1f)) * yDis - yDis;
            closePath.lineTo(x, y);
            canvas.drawPoint(x, y, paint);
        }

        // The path drops to the bottom line under the last point, so closing it fills the area
        // under the data.
        closePath.lineTo(4.8f * xDis, getHeight() - yDis);

        closePath.close();
        canvas.drawPath(closePath, paint);

    }


    private void drawYZhou(Canvas canvas) {
        paint.setColor(Color.parseColor("#CCCCCC"));
        paint.setStrokeWidth(2f);
        paint.setTextSize(60f);

        float xcount = (xMaxValue - xMinValue) / xAddValue;
        float ycount = (yMaxValue - yMinValue) / yAddValue;

        float xDis = getWidth() / (xcount + 2);
        float yDis = getHeight() / (ycount + 2);

        for (int i = 0; i <= xcount; i++) {
            // Vertical lines run from half a row below the top down to the bottom line, starting
            // 0.8 column from the left.
            canvas.drawLine(i * xDis + xDis * 0.8f, yDis / 2, i * xDis + xDis * 0.8f, getHeight() - yDis, paint);
            paint.setTextAlign(Paint.Align.CENTER);

            // Labels count down from xMaxValue, so the leftmost line is labelled 05; they sit 50
            // px above the view's bottom.
            canvas.drawText(String.format("%02d", xMaxValue - (xAddValue * i)), xDis * 0.8f + i * xDis, getHeight() - 50, paint);
        }
    }

    private void drawXZhou(Canvas canvas) {
        paint.setColor(Color.parseColor("#F0F0F0"));
        paint.setStrokeWidth(2f);
        paint.setTextSize(60f);

        float ycount = (yMaxValue - yMinValue) / yAddValue;
        float xcount = (xMaxValue - xMinValue) / xAddValue;

        float yDis = getHeight() / (ycount + 2f);
        float xDis = getWidth() / (xcount + 2f);

        for (int i = 0; i <= ycount; i++) {
            // Horizontal lines start at the first vertical line and run to the right edge, one row
            // apart, with the top line at y = 120.
            canvas.drawLine(xDis * 0.8f, (i + 1) * yDis, getWidth(), (i + 1) * yDis, paint);
            paint.setTextAlign(Paint.Align.CENTER);
            // Labels sit in the half column left of the grid, 15 px below their line.
            canvas.drawText(String.format("%02d", yMaxValue - (yAddValue * i)), xDis / 2f, (i + 1) * yDis + 15, paint);
        }

    }
}
