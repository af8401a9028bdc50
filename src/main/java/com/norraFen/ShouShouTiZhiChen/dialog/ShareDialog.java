/*
 * A title-less dialog offering two share choices and a close button. Each share button cancels the
 * dialog first and then calls its abstract hook, shareBefore or shareData, so the subclass can
 * perform the share. The close button only cancels.
 */
package com.norraFen.ShouShouTiZhiChen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

import com.norraFen.ShouShouTiZhiChen.R;

public abstract class ShareDialog extends Dialog {

    public ShareDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.share_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareDialog.this.cancel();
            }
        });
        findViewById(R.id.share_before_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareDialog.this.cancel();
                ShareDialog.this.shareBefore();
            }
        });
        findViewById(R.id.share_data_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareDialog.this.cancel();
                ShareDialog.this.shareData();
            }
        });
    }

    /**
     * Called after the dialog is cancelled, when the data image is tapped.
     */
    protected abstract void shareData();

    /**
     * Called after the dialog is cancelled, when the before image is tapped.
     */
    protected abstract void shareBefore();
}
