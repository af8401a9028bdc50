/*
 * A ViewPager subclass with the two constructors needed to create it in code and to inflate it
 * from layout attributes.
 */
package ixnebex.sytero.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that layouts can name.
 */
public class YCViewPager extends ViewPager {
    public YCViewPager(Context context) {
        super(context);
    }

    public YCViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
