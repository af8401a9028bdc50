/*
 * Keeps one pie view per pager position and drives it from the image loader's callbacks. attach
 * adds a hidden 48 dp pie to the page's frame and stores it under the position. onStart shows it
 * at zero, onProgress sets a 0–100 value and redraws it, and onFinish and hideView hide it. A call
 * for a position that has no attached pie does nothing.
 */
package ixnebex.sytero.functionModule.imagePreview.style.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import ixnebex.sytero.functionModule.imagePreview.style.IProgressIndicator;

/**
 * A pie in the middle of each preview page that fills while its image loads.
 */
public class ProgressPieIndicator implements IProgressIndicator {
    /**
     * Keyed by page position; attaching again at the same position overwrites the entry with the
     * new pie.
     */
    private final SparseArray<PieView> pies = new SparseArray<>();

    @Override
    public void attach(int position, FrameLayout wrapper) {
        // A 48 dp square, e.g. 96 px at density 2.
        int size = (int) (48 * wrapper.getResources().getDisplayMetrics().density);
        PieView pie = new PieView(wrapper.getContext());
        pie.setVisibility(View.GONE);
        wrapper.addView(pie, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        pies.put(position, pie);
    }

    @Override
    public void onStart(int position) {
        PieView pie = pies.get(position);
        if (pie != null) {
            // Reset so that a repeated load starts from an empty pie and not from the last value.
            pie.progress = 0;
            pie.setVisibility(View.VISIBLE);
            pie.invalidate();
        }
    }

    @Override
    public void onProgress(int position, int progress) {
        PieView pie = pies.get(position);
        if (pie != null) {
            pie.progress = progress;
            pie.invalidate();
        }
    }

    @Override
    public void onFinish(int position) {
        hideView(position);
    }

    @Override
    public void hideView(int position) {
        PieView pie = pies.get(position);
        if (pie != null) {
            pie.setVisibility(View.GONE);
        }
    }

    private static class PieView extends View {
        /**
         * Percent from 0 to 100, written directly by the indicator just before invalidate.
         */
        int progress;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();

        PieView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The oval follows the view's current size on each draw.
            oval.set(0, 0, getWidth(), getHeight());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(Color.WHITE);
            canvas.drawOval(oval, paint);
            paint.setStyle(Paint.Style.FILL);
            // The sweep starts at -90 (twelve o'clock) and runs clockwise; the float maths gives
            // 90° for 25 and 118.8° for 33.
            canvas.drawArc(oval, -90, 360f * progress / 100, true, paint);
        }
    }
}
