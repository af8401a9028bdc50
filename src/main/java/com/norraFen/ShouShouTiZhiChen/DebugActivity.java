/*
 * A screen that only inflates ui_debug; initView is empty, so no views are bound.
 */
package com.norraFen.ShouShouTiZhiChen;

import com.norraFen.ShouShouTiZhiChen.base.BaseActivity;

public class DebugActivity extends BaseActivity {
    @Override
    public int loadLayout() {
        return R.layout.ui_debug;
    }

    @Override
    public void initView() {
    }
}
