/*
 * Reads the installed app's version name, and decides whether a server version string is newer
 * than the local one by comparing their dot-separated numeric parts in order.
 */
package com.norraFen.ShouShouTiZhiChen.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * APP相关 获得版本号等
 */
public class AppUtil {
    /**
     * 获得版本号
     *
     * @param argContext
     *            上下文
     * @return 版本号
     */
    public static String getVersionName( Context argContext ) {

        // Stays empty when the package lookup fails, so callers get "" instead of an exception.
        String verName = "";
        try {
            verName = argContext.getPackageManager().getPackageInfo( argContext.getPackageName(), 0 ).versionName;
        } catch ( PackageManager.NameNotFoundException e ) {

            e.printStackTrace();
        }
        return verName;
    }

    /**
     * 检查App是否可以更新
     *
     * @param argVersionName_local 本地App版本号
     * @param argVersionName_net   服务器端App版本号
     * @return 服务器端版本较新时为 true
     */
    public static boolean isAppCanUpg( String argVersionName_local, String argVersionName_net ) {
        boolean result = false;

        if ( !TextUtils.isEmpty( argVersionName_local ) && !TextUtils.isEmpty( argVersionName_net ) ) {
            String[] verArr_local = argVersionName_local.split( "\\." );
            String[] verArr_net = argVersionName_net.split( "\\." );

            // Versions with different part counts, such as "1.2" against "1.2.1", are never
            // reported as upgradable.
            if ( verArr_local.length == verArr_net.length ) {
                for ( int i = 0; i < verArr_local.length; i++ ) {
                    // The first differing part decides: local "1.2.9" against net "1.3.0" stops at
                    // 3 > 2 and returns true, while equal strings run to the end and return false.
                    // A non-numeric part makes Integer.valueOf throw NumberFormatException.
                    if ( Integer.valueOf( verArr_net[i] ) > Integer.valueOf( verArr_local[i] ) ) {
                        result = true;
                        break;
                    } else if ( Integer.valueOf( verArr_net[i] ) < Integer.valueOf( verArr_local[i] ) ) {
                        break;
                    }
                }
            }

        }
        return result;
    }

}
