/*
 * Global switches; MainApplication turns both same-version flags on whenever isDev is true.
 */
package com.norraFen.ShouShouTiZhiChen;

public final class BaseCfg {

    public static boolean isAllowSameVersionOTA = false;
    public static boolean isAllowSameVersionUPG = false;

    public final static boolean isDev = true;

}
