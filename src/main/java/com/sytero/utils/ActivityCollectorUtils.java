package com.sytero.utils;

/**
 * Closes every open screen; the list is the one AbsActivity registers with.
 */
public class ActivityCollectorUtils {
    public static void finishAll() {
        ixnebex.sytero.util.ui.ActivityCollectorUtils.finishAll();
    }
}
