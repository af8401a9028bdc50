/*
 * Serializable holder for a single upload path, so instances can be passed between Android
 * components, for example in a Bundle.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.community.dynamic;

import java.io.Serializable;

public class UploadImg implements Serializable {
    private String path;

    public String getPath() {
        return path;
    }

    public UploadImg(String path) {
        this.path = path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
