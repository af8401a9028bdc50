/*
 * Asks whether to update or reset the plan and hands the answer to the subclass through click. The
 * back key and outside touches are disabled, so only the buttons close it. Update and reset call
 * click first and then cancel, while the close button cancels without calling click.
 */
package com.norraFen.ShouShouTiZhiChen.dialog;

import android.content.Context;
import android.view.View;

import com.norraFen.ShouShouTiZhiChen.R;
import com.sytero.modes.dialog.RootDialog;

public abstract class PlanDialog extends RootDialog {
    public PlanDialog(Context context) {
        super(context);
    }

    @Override
    protected int loadLayout() {
        return R.layout.dialog_plan;
    }

    @Override
    protected void initView() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        $View(R.id.update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click(true);
                PlanDialog.this.cancel();
            }
        });
        $View(R.id.reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                click(false);
                PlanDialog.this.cancel();
            }
        });
        $View(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    /**
     * Receives true for the update button and false for reset.
     */
    public abstract void click(boolean updateUser);


}
