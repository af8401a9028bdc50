/*
 * Dialog that shows download progress text with a cancel button and a run-in-background button;
 * owners subclass it and override onLeftClick and onRightClick. Progress updates may come from any
 * thread and are posted to the owning Activity's UI thread.
 */
package com.norraFen.ShouShouTiZhiChen.upgModule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norraFen.ShouShouTiZhiChen.R;

class DownloadProgressDialog extends Dialog {

    protected Context mContext;
    private TextView progress;

    /**
     * The context must be an Activity, since updataPro casts it to post work onto the UI thread.
     */
    public DownloadProgressDialog(Context context) {
        super(context, R.style.dialog_style);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_down_progress);

        progress = (TextView) findViewById(R.id.progress);

        ((Button) findViewById(R.id.cancel_btn)).setText(R.string.cancel);
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is cancelled before the hook runs, so the hook sees it already
                // closed.
                cancel();
                onLeftClick();
            }
        });

        ((Button) findViewById(R.id.ok_btn)).setText(R.string.background_run);
        findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            // Unlike the left button, this leaves the dialog showing.
            public void onClick(View v) {
                onRightClick();
            }
        });
    }

    public void onLeftClick() {
    }

    public void onRightClick() {
    }


    public DownloadProgressDialog showDialog() {
        show();
        return this;
    }

    public void updataPro(final String pro) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.setText(pro);
                // Closes itself when the text is exactly "100.00%", the form the "%.2f%%"
                // formatting in UpgService produces at full progress.
                if (pro.equals("100.00%"))
                    dismiss();
            }
        });
    }

    public void updataPro(final int pro) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.setText(pro);
            }
        });
    }
}
