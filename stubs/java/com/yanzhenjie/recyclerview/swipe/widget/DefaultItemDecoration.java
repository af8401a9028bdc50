// Stand-in for the swipe-recyclerview library's DefaultItemDecoration: a coloured divider of the
// given height below each row of a vertical list (the width argument, -1 in every caller, is unused).
package com.yanzhenjie.recyclerview.swipe.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DefaultItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height;

    public DefaultItemDecoration(int color, int width, int height) {
        paint.setColor(color);
        this.height = Math.max(height, 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            float top = child.getBottom() + child.getTranslationY();
            canvas.drawRect(child.getLeft(), top, child.getRight(), top + height, paint);
        }
    }
}
