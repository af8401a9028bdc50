package com.norraFen.ShouShouTiZhiChen.baseimpl;

import android.support.v4.view.ViewPager;

/**
 * Empty ViewPager.OnPageChangeListener, so callers override only the callback they need.
 */
public class OnPageChangeListenerImpl implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
