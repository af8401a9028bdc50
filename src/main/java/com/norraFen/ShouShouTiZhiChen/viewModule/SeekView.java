/*
 * Draws a horizontal slider: a rounded track, two wider rounded caps at its ends, and a round
 * thumb in the primary colour placed by progress, a fraction from 0 to 1. Dragging moves tranlateX
 * between 0 and width - seekbarWidth, derives progress from it and reports it to the listener on
 * every move and on release. updateProgress() sets progress from code, and the next onDraw turns
 * it back into a drag offset so touch and programmatic values stay in step.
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
import android.view.MotionEvent;
import android.view.View;

import com.norraFen.ShouShouTiZhiChen.R;
import com.sytero.utils.Loger;

public class SeekView extends View {
    private Paint paint = null;
    private Context context;

    private RectF bgBar = null;
    private float barHeight = 30f;
    /**
     * Diameter of the thumb; half of it is left as margin at each end of the track.
     */
    private float seekbarWidth = 80f;

    private int barBgColor = 0xfff0f0f0;
    /**
     * True at construction so the first draw, once the width is known, derives lastX from the
     * default progress.
     */
    private boolean isUpdate = true;
    /**
     * Fraction of the range, 0 at the left end and 1 at the right.
     */
    private float progress = 0.5f;

    private float downX = 0f;
    private float moveX = 0f;
    /**
     * Thumb offset in pixels during a drag, from 0 to getWidth() - seekbarWidth.
     */
    private float tranlateX = 0f;
    private float lastX = 0f;
    private OnSeekListener onSeekListener;

    public SeekView(Context context) {
        super(context);
        _init_(context);
    }

    public SeekView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        _init_(context);
    }

    public SeekView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        _init_(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SeekView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        _init_(context);
    }

    private void _init_(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        barHeight = getResources().getDimension(R.dimen.DIMEN_12PX);
        seekbarWidth = getResources().getDimension(R.dimen.DIMEN_32PX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBgBar(canvas);
        drawLRSmallCircle(canvas);
        drawProgress(canvas);
    }

    private void drawLRSmallCircle(Canvas canvas) {
        paint.setColor(barBgColor);

        float barHeight = this.barHeight * 2;
        // Each cap is a circle twice the track's height, one starting at the track's left end and
        // one ending at its right end.
        RectF bgBar = new RectF(seekbarWidth / 2, (getHeight() - barHeight) / 2, 0, (getHeight() + barHeight) / 2);
        bgBar.right = bgBar.left + barHeight;
        canvas.drawRoundRect(bgBar, barHeight / 2, barHeight / 2, paint);
        bgBar.right = getWidth() - seekbarWidth / 2;
        bgBar.left = bgBar.right - barHeight;
        canvas.drawRoundRect(bgBar, barHeight / 2, barHeight / 2, paint);
    }

    /**
     * 绘制progress
     *
     * @param canvas
     */
    private void drawProgress(Canvas canvas) {
        paint.setColor(getResources().getColor(R.color.colorPrimary));
        Loger.e("debug——progress-:>>>" + progress);
        if (isUpdate) {
            // Syncs the drag offset to a progress set from code, or to the default one at the first
            // draw, so the next drag starts from it instead of the old thumb position.
            lastX = progress * (getWidth() - seekbarWidth);
            isUpdate = false;
        }

        // The thumb centre runs from seekbarWidth to width - seekbarWidth. Example: width 1000,
        // seekbarWidth 40 and progress 0.5 place it at 40 + 0.5 * 920 = 500.
        float progressPosition = seekbarWidth + progress * (getWidth() - seekbarWidth * 2);

        RectF bgBar = new RectF(progressPosition - seekbarWidth / 2, (getHeight() - seekbarWidth) / 2, progressPosition + seekbarWidth / 2, (getHeight() + seekbarWidth) / 2);
        canvas.drawRoundRect(bgBar, seekbarWidth / 2, seekbarWidth / 2, paint);
    }


    private void drawBgBar(Canvas canvas) {
        paint.setColor(barBgColor);
        bgBar = new RectF(seekbarWidth / 2, (getHeight() - barHeight) / 2, getWidth() - seekbarWidth / 2, (getHeight() + barHeight) / 2);
        canvas.drawRoundRect(bgBar, barHeight / 2, barHeight / 2, paint);
    }


    public void updateProgress(float progress) {
        isUpdate = true;
        // Values above 1 are taken as percentages, so 50 becomes 0.5 while exactly 1 stays a full
        // bar.
        this.progress = progress > 1 ? progress / 100 : progress;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // A tap without a move then keeps the current progress on release.
                tranlateX = lastX;
                break;
            case MotionEvent.ACTION_UP:
                // Example: with width 1000 and seekbarWidth 40, a release at offset 480 gives 480
                // / 960 = 0.5.
                progress = tranlateX / (getWidth() - seekbarWidth);
                // Storing the release offset lets the next drag start where this one ended.
                lastX = tranlateX;
                if (onSeekListener != null) {
                    onSeekListener.onSeek(progress);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                // The offset follows the finger's distance from the ACTION_DOWN point, then is
                // clamped so progress stays within 0 to 1.
                tranlateX = lastX + (moveX - downX);
                if (tranlateX <= 0f) {
                    tranlateX = 0f;
                }
                if (tranlateX >= getWidth() - seekbarWidth) {
                    tranlateX = getWidth() - seekbarWidth;
                }

                progress = tranlateX / (getWidth() - seekbarWidth);
                if (onSeekListener != null) {
                    onSeekListener.onSeek(progress);
                }
                invalidate();

                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }

    public void setOnSeekListener(OnSeekListener onSeekListener) {
        this.onSeekListener = onSeekListener;
    }

    public interface OnSeekListener {
        void onSeek(float value);
    }
}
