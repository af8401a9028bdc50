/*
 * Singleton that shows a short Toast on whichever Activity was last passed to setActivity. showMsg
 * posts to that activity's UI thread, so it may be called from network threads, and it does
 * nothing while no activity is set.
 */
package com.norraFen.ShouShouTiZhiChen.net;

import android.app.Activity;
import android.widget.Toast;

public class NetTipHelper {
    private static final NetTipHelper ourInstance = new NetTipHelper();

    public static NetTipHelper getInstance() {
        return ourInstance;
    }

    private NetTipHelper() {
    }

    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void showMsg(final String msg) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
