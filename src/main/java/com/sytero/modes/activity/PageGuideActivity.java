/*
 * Builds the whole guide screen in code: a FrameLayout holding a full-size ViewPager over the
 * views from loadPages() and, over its bottom centre, a row of round white dots. The page list is
 * fetched once in onCreate and read by the adapter. The dot row is shared by the initial highlight
 * and the page-change listener, and both go through selectPoint. Subclasses supply the pages and
 * the dot count, and may override onLastSelect.
 */
package com.sytero.modes.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import ixnebex.sytero.ui.activity.UtilActivity;

/**
 * A swipeable guide: the pages from loadPages() in a ViewPager, with getPointCount() dots at the
 * bottom marking the page shown; onLastSelect() runs when the last page is reached.
 */
public abstract class PageGuideActivity extends UtilActivity {

    /**
     * Called once per onCreate; the adapter keeps and reuses exactly these view instances for its
     * pages.
     */
    protected abstract ArrayList<View> loadPages();

    /** Read after loadPages(). */
    protected abstract int getPointCount();

    /**
     * Does nothing by default; it runs each time the last page becomes selected, so it can run
     * more than once.
     */
    public void onLastSelect() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<View> pages = loadPages();
        FrameLayout root = new FrameLayout(this);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Adds the stored view itself, so a page that is destroyed and recreated shows the
                // same view with its state kept.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final LinearLayout points = new LinearLayout(this);
        // Dot size is 8dp in pixels. At density 2 that gives 16px dots with 8px on each side and a
        // bottom margin of 48px.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        // The dot count is independent of the page count; a selected position with no matching dot
        // leaves every dot dimmed.
        for (int i = 0; i < getPointCount(); i++) {
            View point = new View(this);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.WHITE);
            point.setBackground(dot);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            points.addView(point, lp);
        }
        FrameLayout.LayoutParams plp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        plp.bottomMargin = size * 3;
        root.addView(points, plp);
        // onPageSelected does not fire for the page shown first, so dot 0 is highlighted here.
        selectPoint(points, 0);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(points, position);
                if (position == pages.size() - 1) {
                    onLastSelect();
                }
            }
        });
        setContentView(root);
    }

    private void selectPoint(LinearLayout points, int position) {
        for (int i = 0; i < points.getChildCount(); i++) {
            // The dot at the position is fully opaque and every other dot is dimmed to 40%
            // opacity.
            points.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
    }
}
