/*
 * Base activity that sets up the title bar's white title, primary-colour background and back icon
 * in insertInit, and finishes the activity when the left button is clicked.
 */
package com.norraFen.ShouShouTiZhiChen.base;

import android.view.View;

import com.norraFen.ShouShouTiZhiChen.R;
import com.sytero.modes.widget.TitleBar;

/**
 * 标题头
 */

public abstract class TitleActivity extends BaseActivity {
    protected TitleBar titleBar;

    @Override
    protected void insertInit() {
        super.insertInit();
        titleBar =$View(R.id.titleBar);
        titleBar.setTitleColor(getResources().getColor(R.color.white));
        titleBar.setParentBg(R.color.colorPrimary);
        titleBar.setLeftImage(R.mipmap.back_white);
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {

    }

    /**
     * 禁用标题
     */
    protected void disableTitleBar(){
        // GONE removes the bar from layout as well as from view; titleBar is assigned only in
        // insertInit, so call this after that.
        titleBar.setVisibility(View.GONE);
    }
}
