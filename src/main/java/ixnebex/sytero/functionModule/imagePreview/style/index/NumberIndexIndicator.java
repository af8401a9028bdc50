/*
 * Adds a white "current/total" text to the preview's root frame, keeps it in step with the pager
 * through a page-change listener, and takes both away again. Transferee calls attach, then onShow
 * with its pager, and on dismiss calls onHide and then onRemove. The text, listener and pager
 * fields carry state between these calls, so onShow must follow attach, because update writes to
 * the text that attach creates.
 */
package ixnebex.sytero.functionModule.imagePreview.style.index;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ixnebex.sytero.functionModule.imagePreview.style.IIndexIndicator;

/**
 * Shows "current/total" at the top centre of the preview.
 */
public class NumberIndexIndicator implements IIndexIndicator {
    private TextView numberText;
    private ViewPager.OnPageChangeListener listener;
    private ViewPager pager;

    @Override
    public void attach(FrameLayout wrapper) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // 16 dp turned into pixels with the wrapper's density, e.g. 16 × 2.0 gives a 32 px top
        // margin.
        lp.topMargin = (int) (16 * wrapper.getResources().getDisplayMetrics().density);
        numberText = new TextView(wrapper.getContext());
        numberText.setTextColor(Color.WHITE);
        numberText.setTextSize(16);
        // Stays hidden until onShow has written the first count.
        numberText.setVisibility(View.GONE);
        wrapper.addView(numberText, lp);
    }

    @Override
    public void onShow(final ViewPager vpBigImg) {
        pager = vpBigImg;
        // Kept in a field so that onRemove can remove this same listener instance from the pager.
        listener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                update(vpBigImg);
            }
        };
        vpBigImg.addOnPageChangeListener(listener);
        update(vpBigImg);
        numberText.setVisibility(View.VISIBLE);
    }

    private void update(ViewPager vp) {
        // A pager with no adapter shows a total of 0. The position is zero-based, so on item 2 of
        // 5 the text reads "3/5".
        int count = vp.getAdapter() == null ? 0 : vp.getAdapter().getCount();
        numberText.setText((vp.getCurrentItem() + 1) + "/" + count);
    }

    @Override
    public void onHide() {
        if (numberText != null) {
            numberText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRemove() {
        if (pager != null) {
            pager.removeOnPageChangeListener(listener);
        }
        // The parent check lets onRemove run before attach or run twice. The cast relies on attach
        // having added the text to a FrameLayout.
        if (numberText != null && numberText.getParent() != null) {
            ((FrameLayout) numberText.getParent()).removeView(numberText);
        }
    }
}
