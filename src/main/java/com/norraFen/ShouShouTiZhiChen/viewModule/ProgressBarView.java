/*
 * Draws a pill-shaped horizontal progress bar. A light blue rounded rectangle fills the whole
 * view, and a white rounded rectangle on top is as wide as the progress fraction of the view
 * width. updateProgress stores the fraction and requests a redraw. onDraw paints the background
 * first because that step also sets the rectangle the foreground is cut from.
 */
package com.norraFen.ShouShouTiZhiChen.viewModule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 进度条
 */

public class ProgressBarView extends View {
    private Paint paint = null;
    RectF rectF = null;
    /**
     * Fraction shown: 0 or less draws no white part, and 1 or more fills the whole bar.
     */
    private float progress = 0;
    public ProgressBarView(Context context) {
        super(context);
        init(context);
    }

    public ProgressBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context){
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBarBgRect(canvas);
        drawProgress(canvas);
    }

    private void drawProgress(Canvas canvas) {
        paint.setColor(0xFFFFFFFF);

        if (progress<=0){
            return;
        }else if (progress>=1){
            canvas.drawRoundRect(rectF,rectF.height()/2,rectF.height()/2,paint);
            return;
        }

        // Copies the background rectangle and scales its right edge, so a width of 200 and
        // progress 0.25 give a white part from 0 to 50. A corner radius of half the height rounds
        // both ends.
        RectF rectF = new RectF(this.rectF);
        rectF.right = this.rectF.right * progress;
        canvas.drawRoundRect(rectF,rectF.height()/2,rectF.height()/2,paint);
    }

    private void drawBarBgRect(Canvas canvas) {
        paint.setColor(0xFFA7C7EA);
        rectF = new RectF(0,0,getWidth(),getHeight());
        canvas.drawRoundRect(rectF,rectF.height()/2,rectF.height()/2,paint);
    }
    public void updateProgress(float progress){
        // Stored as given; values out of range are handled when drawing.
        this.progress = progress;
        invalidate();
    }
}
