/*
 * Sends error messages to logcat under one fixed tag; a null message is logged as "null".
 */
package com.sytero.utils;

import android.util.Log;

public class Loger {
    private static final String TAG = "Loger";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
