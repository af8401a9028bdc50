/*
 * Adapter that extracts a download URL and file size from an arbitrary bean for
 * UpgHelper.downLoad.
 */
package com.norraFen.ShouShouTiZhiChen.upgModule;

public abstract class Messager<N> {
    public String returnName(N bean){
        return "";
    }

    public String returnPaakageName(N bean){
        return "";
    }

    public abstract String returnDownloadUrl(N bean);

    public abstract long returnFileSize(N bean);
}
