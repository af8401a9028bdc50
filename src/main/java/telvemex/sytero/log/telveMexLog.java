package telvemex.sytero.log;

import android.util.Log;

import telvemex.sytero.BleCfg;

/**
 * Log output of the BLE library, tagged with BleCfg.npBleTag and the app's log name.
 */
public class telveMexLog {
    private static String dirName = "";

    public static void initLogDirName(String name) {
        dirName = name;
    }

    public static void e(String message) {
        Log.e(BleCfg.npBleTag + dirName, message);
    }
}
