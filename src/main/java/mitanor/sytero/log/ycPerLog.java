/*
 * Sends error, warning and debug messages to Android's Log under one shared tag, and each of these
 * levels is skipped whenever its own public static allow flag is false.
 */
package mitanor.sytero.log;

import android.util.Log;

/**
 * 由于log方法不属于本工具给的主业务，所以只内置以下三个方法
 */
public class ycPerLog {
    static String logTag = "mitaNor";
    public static boolean allowD = true;
    public static boolean allowE = true;
    public static boolean allowI = true;
    public static boolean allowV = true;
    public static boolean allowW = true;
    public static boolean allowWtf = true;
    private ycPerLog() {/* cannot be instantiated */}

    /**
     * The new tag applies to every later e, w and d call, because each one reads logTag when it
     * runs.
     */
    public static void setLogTag(String Tag){
        logTag = Tag;
    }

    public static void e(String content) {
        if (allowE)
            Log.e(logTag, content);
    }


    public static void w(String content) {
        if (allowW)
            Log.w(logTag, content);
    }

    public static void d(String content) {
        if (allowD)
            Log.d(logTag, content);
    }



}
