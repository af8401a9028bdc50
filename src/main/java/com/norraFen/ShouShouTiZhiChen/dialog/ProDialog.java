package com.norraFen.ShouShouTiZhiChen.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Loading spinner shown while a request runs. show and cancel may be called from any thread:
 * both run on the main thread in the order they were called, so a cancel from a network
 * callback always closes the spinner that an earlier show opened.
 */
public class ProDialog {
    private final FragmentActivity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Dialog dialog;

    public ProDialog(FragmentActivity activity) {
        this.activity = activity;
    }

    public void show() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(new ProgressBar(activity));
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }

    public void cancel() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.cancel();
                    dialog = null;
                }
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
