// Stand-in for the swipe-recyclerview library's SwipeMenuItem: the look of one button of a row menu.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;

public class SwipeMenuItem {
    final Context context;
    int backgroundColor;
    CharSequence text;
    int textColor = 0xFFFFFFFF;
    int width = -2;
    int height = -2;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public SwipeMenuItem setText(int textRes) {
        text = context.getString(textRes);
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        textColor = color;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    /** MATCH_PARENT makes the button as tall as the row. */
    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }
}
