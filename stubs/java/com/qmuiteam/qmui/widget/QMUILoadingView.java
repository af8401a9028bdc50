// Stand-in for the QMUI library's QMUILoadingView: a spinner of twelve fading spokes in one colour.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class QMUILoadingView extends View {
    private static final int LINES = 12;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QMUILoadingView(Context context) {
        this(context, null);
    }

    public QMUILoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // XML attributes are ignored here: the colour starts grey and the size follows the view's
        // bounds, whereas QMUI reads its size and colour attributes.
        paint.setColor(0xFF999999);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = Math.min(getWidth(), getHeight());
        if (size == 0) return;
        paint.setStrokeWidth(size / 12f);
        int color = paint.getColor();
        int first = (int) (SystemClock.uptimeMillis() / 80 % LINES);
        canvas.save();
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        for (int i = 0; i < LINES; i++) {
            int age = (i - first + LINES) % LINES;
            paint.setAlpha(Math.max(40, 255 - age * 18) * Color.alpha(color) / 255);
            canvas.drawLine(0, -size / 4f, 0, -size / 2f + size / 12f, paint);
            canvas.rotate(360f / LINES);
        }
        canvas.restore();
        paint.setColor(color);
        if (getVisibility() == VISIBLE) postInvalidateDelayed(80);
    }
}
