// Stand-in for PictureSelector's LocalMedia: one picked picture as a local file. Nothing is cut or
// compressed, so the cut and compressed paths are the picked file; isCut tells whether the
// request asked for a crop.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final boolean cut;

    public LocalMedia(String path, boolean cut) {
        this.path = path;
        this.cut = cut;
    }

    public String getPath() {
        return path;
    }

    public String getCutPath() {
        return path;
    }

    public String getCompressPath() {
        return path;
    }

    public boolean isCut() {
        return cut;
    }
}
