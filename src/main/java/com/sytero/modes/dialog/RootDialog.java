/*
 * Fixes the order of setup in onCreate: no title bar, then the layout from loadLayout(), then
 * initView(). Views are therefore found only after the layout is set.
 */
package com.sytero.modes.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * A dialog that sets its layout and calls initView when it is first shown.
 */
public abstract class RootDialog extends Dialog {

    public RootDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(loadLayout());
        initView();
    }

    protected abstract int loadLayout();

    protected abstract void initView();

    public <T extends View> T $View(int id) {
        return (T) findViewById(id);
    }
}
