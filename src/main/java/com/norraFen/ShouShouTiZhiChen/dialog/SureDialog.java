/*
 * A confirmation dialog with a message, a confirm button and a cancel button, shown through one of
 * the showTipss overloads. The views are bound in onCreate, which Android runs during the first
 * show(), so each overload calls show() before setting any text. Both buttons cancel the dialog
 * before calling their hook: onSure must be implemented, and onCancel is empty unless overridden.
 */
package com.norraFen.ShouShouTiZhiChen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norraFen.ShouShouTiZhiChen.R;

public abstract class SureDialog extends Dialog {
    private TextView tips;
    private Button ok;
    private Button cancel;

    public SureDialog(Context context) {
        super(context, R.style.dialog_style);
    }

    public SureDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SureDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_4_sure);
        tips = (TextView) findViewById(R.id.tips);
        // The back key and outside touches are disabled, so only the two buttons close the dialog.
        // This also overrides any cancelable flag passed to the three-argument constructor.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ok = (Button) findViewById(R.id.okDone);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SureDialog.this.cancel();
                onSure();
            }
        });
        cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SureDialog.this.cancel();
                onCancel();
            }
        });
    }

    protected abstract void onSure();


    public void onCancel() {

    }

    public SureDialog showTipss(String msg, String left, String right) {
        show();
        cancel.setText(left);
        ok.setText(right);
        tips.setText(msg);
        return this;
    }

    public SureDialog showTipss(int msg, int left, int right) {
        show();
        cancel.setText(left);
        ok.setText(right);
        tips.setText(msg);
        return this;
    }

    /**
     * Sets only the message; the button labels keep whatever the layout or an earlier call gave
     * them.
     */
    public SureDialog showTipss(int msg) {
        show();
        tips.setText(msg);
        return this;
    }

}
