/*
 * Draws a horizontally scrolling ruler with one tick per unit from 50 to 325, unitPx apart, under
 * a fixed triangular cursor at the top centre. The ticks are drawn shifted by tranlateX, which
 * dragging changes and updateValue() sets, and the value under the cursor is 50 - tranlateX /
 * unitPx. Drags report that value to the listener while moving and again on release; the touch
 * handler keeps tranlateX between 0 and -275 * unitPx, the two ends of the scale.
 */
package com.norraFen.ShouShouTiZhiChen.viewModule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norraFen.ShouShouTiZhiChen.R;
import com.sytero.utils.Loger;

/**
 * 尺子控件
 */
public class RulerView extends View {
    private Paint paint = null;

    /**
     * Pixel distance between adjacent ticks, also used for the cursor size and label text size.
     */
    int unitPx = 30;
    int lineWidth = 5;
    int lineHeight = 5;
    /**
     * Set by updateValue so the next onDraw turns tmpPostion into an offset.
     */
    private boolean isUpdate = false;
    private float tmpPostion = 0f;

    private float downX = 0f;
    private float moveX = 0f;
    /**
     * Current horizontal shift of the scale; zero puts 50 under the cursor, and each unitPx
     * further left moves it one unit up.
     */
    private float tranlateX = 0f;
    /**
     * Offset at the end of the last drag or programmatic update; a new drag adds its movement to
     * this.
     */
    private float lastX = 0f;
    private OnSelectListener listener;

    public RulerView(Context context) {
        super(context);
        _init_(context);
    }

    public RulerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        _init_(context);
    }

    public RulerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        _init_(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RulerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        _init_(context);
    }

    private void _init_(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        unitPx = (int) context.getResources().getDimension(R.dimen.DIMEN_12PX);
        lineWidth = (int) context.getResources().getDimension(R.dimen.DIMEN_2PX);
        lineHeight = (int) context.getResources().getDimension(R.dimen.DIMEN_40PX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制背景
        canvas.drawColor(getResources().getColor(R.color.colorPrimary));
        // The save/restore pair limits the shift to the scale, so the cursor drawn afterwards
        // stays centred.
        canvas.save();
        if (isUpdate) {
            // Example: value 60 with unitPx 12 gives -(60 - 50) * 12 = -120, shifting the scale
            // left so tick 60 lands under the cursor.
            tranlateX = -(tmpPostion - 50) * unitPx;
            // Syncing lastX makes the next drag continue from the new position.
            lastX = tranlateX;
            Loger.e("debug_data====>" + lastX);
            canvas.translate(tranlateX, 0);
            isUpdate = false;
        } else {
            canvas.translate(tranlateX, 0);
        }

        drawUnitText(canvas);
        canvas.restore();
        drawCursor(canvas);
    }

    public void updateValue(float value) {
        Loger.e("debug_value" + value);
        isUpdate = true;
        tmpPostion = value;
        invalidate();
    }

    /**
     * 绘制单位
     *
     * @param canvas
     */
    private void drawUnitText(Canvas canvas) {
        paint.setColor(0xFFFFFFFF);
        // Tick 50 sits at the view's horizontal centre, under the cursor, when the shift is zero.
        int startX = getWidth() / 2;

        for (float i = 50; i <= 325; i += 1) {
            float sX = startX + (i - 50) * unitPx;
            float sY = 0f;
            float eX = startX + (i - 50) * unitPx;
            float eY = lineHeight;
            int lineWidth = this.lineWidth;

            // Every tick is lineHeight long; multiples of 5 reach 1.2 times that, and multiples of
            // 10 reach 1.4 times, drawn twice as thick and labelled below.
            if (i % 5 == 0) {
                eY = lineHeight * 1.2f;
            }

            if (i % 10 == 0) {
                eY = lineHeight * 1.4f;
                lineWidth = lineWidth * 2;
                paint.setTextSize(unitPx * 2);
                paint.setTextAlign(Paint.Align.CENTER);
                // Labels are centred on their tick at y = 2.2 * lineHeight, below the longest
                // ticks.
                canvas.drawText(String.format("%d", (int) i), sX, lineHeight * 2.2f, paint);
            }

            paint.setStrokeWidth(lineWidth);

            canvas.drawLine(sX, sY, eX, eY, paint);
        }
    }

    /**
     * 绘制游标
     *
     * @param canvas
     */
    private void drawCursor(Canvas canvas) {
        Path path = new Path();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        int width = getWidth();
        // The triangle is 3 * unitPx wide along the top edge and points down 1.5 * unitPx at the
        // centre.
        float len = unitPx * 1.5f;
        path.moveTo(width / 2 - len, 0);
        path.lineTo(width / 2 + len, 0);
        path.lineTo(width / 2, len);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                lastX = tranlateX;
                if (listener != null) {
                    // Example: an offset of -240 with unitPx 12 reports 240 / 12 + 50 = 70.
                    listener.onSelectValue(-(lastX / unitPx) + 50);
                }
                invalidate();
                Loger.e("selectValue=====>" + (-(lastX / unitPx) + 50));
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                // The offset follows the finger's distance from the ACTION_DOWN point, added to
                // where the previous gesture left off.
                tranlateX = lastX + (moveX - downX);
                if (tranlateX >= 0) {
                    tranlateX = 0;
                }
                // -275 * unitPx puts tick 325, the last one, under the cursor.
                if (tranlateX <= unitPx * -275) {
                    tranlateX = unitPx * -275;
                }
                if (listener != null) {
                    listener.onScrollValue(-(tranlateX / unitPx) + 50);
                }
                invalidate();
                break;
            default:
                break;
        }
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void onSelectValue(float value);

        void onScrollValue(float value);

    }
}
