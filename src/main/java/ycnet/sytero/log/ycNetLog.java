package ycnet.sytero.log;

import android.util.Log;

public class ycNetLog {
    /** Logging is off until the app turns it on. */
    public static boolean allowE = false;

    public static void e(String msg) {
        if (allowE) Log.e("ycNet", String.valueOf(msg));
    }
}
