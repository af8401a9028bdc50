/*
 * Caps a ListView's measured height. onMeasure swaps the parent's height spec for AT_MOST the
 * stored height whenever one is set, and setListViewHeight triggers a new layout.
 */
package com.sytero.modes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView no taller than the height given to setListViewHeight (in px); it scrolls beyond.
 */
public class MaxListView extends ListView {
    private int listViewHeight;

    public MaxListView(Context context) {
        super(context);
    }

    public MaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListViewHeight(int listViewHeight) {
        this.listViewHeight = listViewHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A height of zero or less, including the default 0, keeps the parent's spec. A height of
        // 300 lets the list be up to 300px tall, or shorter if its rows need less.
        if (listViewHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(listViewHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
