// Stand-in for the Sketch library's ErrorCause: why SketchImageView could not show an image.
package me.panpf.sketch.request;

public enum ErrorCause {
    URI_INVALID,
    DOWNLOAD_FAIL,
    DECODE_FAIL
}
