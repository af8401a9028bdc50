/*
 * A RootDialog that shows the fixed measurement-failure layout. initView wires only the close
 * button, which cancels the dialog, so it shows no data of its own.
 */
package com.norraFen.ShouShouTiZhiChen.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.norraFen.ShouShouTiZhiChen.R;
import com.sytero.modes.dialog.RootDialog;

public class MeasureFailureDialog extends RootDialog {
    public MeasureFailureDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int loadLayout() {
        return R.layout.dialog_measure_failure;
    }

    @Override
    protected void initView() {
        $View(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }
}
