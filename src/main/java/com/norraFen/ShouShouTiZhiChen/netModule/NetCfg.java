/*
 * Holds the server base URL, read once at class load from the app.domainUrl system property, else
 * the built-in default.
 */
package com.norraFen.ShouShouTiZhiChen.netModule;

public class NetCfg {
    /** 服务器域名 */

    public static String domainUrl = System.getProperty("app.domainUrl", "http://fd.backend.example/index.php/Home");


    private NetCfg() {
    }

    public static String getDomainUrl() {
        return domainUrl;
    }

}
