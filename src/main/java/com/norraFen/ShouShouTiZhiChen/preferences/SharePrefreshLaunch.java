package com.norraFen.ShouShouTiZhiChen.preferences;

import android.content.Context;

/**
 * 首次启动标记：true 表示引导页还未看完
 */
public class SharePrefreshLaunch implements Pre<Boolean> {

    private static final String KEY_FIRST_LAUNCH = "isFirstLaunch";

    public static void save(Context context, boolean isFirst) {
        context.getSharedPreferences(objData, Context.MODE_PRIVATE).edit().putBoolean(KEY_FIRST_LAUNCH, isFirst).commit();
    }

    /**
     * Defaults to true, so the guide shows on the first run.
     */
    public static boolean read(Context context) {
        return context.getSharedPreferences(objData, Context.MODE_PRIVATE).getBoolean(KEY_FIRST_LAUNCH, true);
    }
}
