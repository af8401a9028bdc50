/*
 * A RootDialog that only shows the fixed dialog_ok layout; initView binds nothing, so this class
 * adds no buttons or listeners.
 */
package com.norraFen.ShouShouTiZhiChen.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.norraFen.ShouShouTiZhiChen.R;
import com.sytero.modes.dialog.RootDialog;

public class OkDialog extends RootDialog {
    public OkDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int loadLayout() {
        return R.layout.dialog_ok;
    }

    @Override
    protected void initView() {
    }
}
