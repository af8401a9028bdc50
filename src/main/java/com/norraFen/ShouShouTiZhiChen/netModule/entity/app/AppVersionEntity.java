package com.norraFen.ShouShouTiZhiChen.netModule.entity.app;

/**
 * The latest app version: dotted version, file name, download url and size in bytes (numeric string).
 */
public class AppVersionEntity {
    private String version;
    private String name;
    private String download_url;
    private String size;

    public String getVersion() {
        return version;
    }

    public String getName() {
        return name;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getSize() {
        return size;
    }
}
