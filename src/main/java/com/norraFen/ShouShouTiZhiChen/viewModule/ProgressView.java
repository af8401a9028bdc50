/*
 * Draws a slider-style progress display: a grey track, a filled section in the primary colour, and
 * a pill-shaped thumb in the same colour showing the percentage. onDraw paints them in that order
 * so the thumb lies on top. The end of the fill and the centre of the thumb come from the same
 * formula. updateProgress caps the value at 1 and requests a redraw.
 */
package com.norraFen.ShouShouTiZhiChen.viewModule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.norraFen.ShouShouTiZhiChen.R;

public class ProgressView extends View {
    private Context context;
    private Paint paint = null;
    private RectF bgBar = null;
    /**
     * These defaults are replaced by resource dimensions in _init_: track height, thumb height and
     * thumb width.
     */
    private float barHeight = 30;
    private float seekbarHeight = 80;
    private float seekbarWidth = 140;
    private int barBgColor = 0xFFF0F0F0;
    private float progress = 0;
    public ProgressView(Context context) {
        super(context);
        _init_(context);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        _init_(context);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        _init_(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        _init_(context);
    }



    private void _init_(Context context){
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        barHeight = getResources().getDimension(R.dimen.DIMEN_12PX);
        seekbarHeight = getResources().getDimension(R.dimen.DIMEN_40PX);
        seekbarWidth = getResources().getDimension(R.dimen.DIMEN_72PX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBgBar(canvas);
        drawBgProgress(canvas);
        drawProgressTxt(canvas);
    }

    /**
     * 进度
     * @param canvas
     */
    private void drawProgressTxt(Canvas canvas) {
        paint.setColor(getResources().getColor(R.color.colorPrimary));
        // The thumb centre moves over the width less two thumb widths, offset by one thumb width,
        // so its ends line up with the track ends at both extremes. With a width of 1000 and a
        // thumb width of 72, progress 0 puts the centre at 72 (thumb 36 to 108, track starting at
        // 36), 0.5 at 500, and 1 at 928 (thumb ending at 964, the track end).
        float progressPosition = (getWidth()-(seekbarWidth*2))*progress+seekbarWidth;
        RectF bgBar = new RectF(progressPosition-(seekbarWidth/2), (getHeight()-seekbarHeight)/2, progressPosition+(seekbarWidth/2),(getHeight()+seekbarHeight)/2);
        canvas.drawRoundRect(bgBar,seekbarHeight/2,seekbarHeight/2,paint);


        paint.setColor(0xffffffff);
        paint.setTextSize(getResources().getDimension(R.dimen.text_size20));
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Moves the baseline by half the font's top plus bottom, so the middle of the glyph box
        // sits on the thumb's centre line.
        float startY = (bgBar.bottom + bgBar.top - fm.bottom - fm.top) / 2;
        // The percentage is truncated, not rounded, and padded to two digits, so 0.456 shows 45%
        // and 0.05 shows 05%.
        canvas.drawText(String.format("%02d%%",(int) (progress*100)),bgBar.centerX(),startY,paint);
    }

    /**
     * 进度
     * @param canvas
     */
    private void drawBgProgress(Canvas canvas) {

        paint.setColor(getResources().getColor(R.color.colorPrimary));
        // The fill starts at the track's left end and stops at the thumb centre, so the thumb
        // covers its right end.
        RectF bgBar = new RectF(seekbarWidth/2, (getHeight()-barHeight)/2, (getWidth()-(seekbarWidth*2))*progress+seekbarWidth,(getHeight()+barHeight)/2);
        canvas.drawRoundRect(bgBar,barHeight/2,barHeight/2,paint);
    }

    /**
     * 画进度条背景
     * @param canvas
     */
    private void drawBgBar(Canvas canvas) {

        paint.setColor(barBgColor);
        // The track runs from half a thumb width to the width less half a thumb width, is
        // barHeight tall and centred vertically, and is kept in bgBar.
        bgBar = new RectF(seekbarWidth/2, (getHeight()-barHeight)/2, getWidth()-(seekbarWidth/2),(getHeight()+barHeight)/2);
        canvas.drawRoundRect(bgBar,barHeight/2,barHeight/2,paint);
    }

    public void updateProgress(float progress){
        // Values above 1 become 1; all others are kept as given.
        this.progress = progress>1 ? 1:progress;
        invalidate();
    }
}
