package com.norraFen.ShouShouTiZhiChen.netModule;

import android.widget.Toast;

import com.norraFen.ShouShouTiZhiChen.base.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * Process-wide singleton that shows a server error code and message as a short toast on the
 * activity passed to init. The activity is held weakly, so a finished one is not kept alive.
 */
public class YCNetCodeParserHelper {
    private static WeakReference<BaseActivity> baseActivity;
    private static YCNetCodeParserHelper netCodeParserHelper = new YCNetCodeParserHelper();

    private YCNetCodeParserHelper() {
    }

    /**
     * 初始化
     *
     * @param activity
     */
    public static void init(final BaseActivity activity) {
        baseActivity = new WeakReference<>(activity);
    }

    /**
     * 获取错误码解释单例
     *
     * @return
     */
    public static YCNetCodeParserHelper getNetCodeParserHelper() {
        return netCodeParserHelper;
    }

    /**
     * 错误信息解释
     *
     * @param code    错误码
     * @param message 错误信息
     */
    public void onErrorCode(final int code, final String message) {
        // Errors reported before init runs, or once that activity has been collected, are dropped
        // without a toast.
        final BaseActivity activity = null == baseActivity ? null : baseActivity.get();
        if (null == activity) {
            return;
        }
        // Code 1011 never produces a toast.
        if (1011 == code) {
            return;
        }
        // Posted to the UI thread because the toast must be shown from there. The text reads, for
        // example, "500:timeout".
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, code + ":" + message, Toast.LENGTH_SHORT).show();

            }
        });

    }
}
