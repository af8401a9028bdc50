package com.sytero.compatibility;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * For full-screen windows where adjustResize does not work: shrinks the content's first child to
 * the part of the window the soft keyboard leaves visible, so a bottom input stays in view.
 */
public class AndroidBug5497Workaround {

    public static void assistActivity(View content) {
        new AndroidBug5497Workaround(content);
    }

    private final View child;
    private int usableHeightPrevious;

    private AndroidBug5497Workaround(View content) {
        child = ((ViewGroup) content).getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        child.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        if (usableHeightNow != usableHeightPrevious) {
            int full = child.getRootView().getHeight();
            int keyboard = full - usableHeightNow;
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            lp.height = keyboard > full / 4 ? usableHeightNow : ViewGroup.LayoutParams.MATCH_PARENT;
            child.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
