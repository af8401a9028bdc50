// Stand-in for the Sketch library's DisplayOptions: per-view settings of a SketchImageView (resize,
// round processor or shaper, error image).
package me.panpf.sketch.request;

import android.graphics.Bitmap;

import me.panpf.sketch.process.CircleImageProcessor;
import me.panpf.sketch.shaper.CircleImageShaper;

public class DisplayOptions {
    private CircleImageProcessor processor;
    private CircleImageShaper shaper;
    private Resize resize;
    private int errorImage;

    public DisplayOptions setProcessor(CircleImageProcessor processor) {
        this.processor = processor;
        return this;
    }

    public DisplayOptions setShaper(CircleImageShaper shaper) {
        this.shaper = shaper;
        return this;
    }

    public DisplayOptions setResize(Resize resize) {
        this.resize = resize;
        return this;
    }

    public DisplayOptions setResize(int width, int height) {
        return setResize(new Resize(width, height, Resize.Mode.EXACTLY_SAME));
    }

    public DisplayOptions setErrorImage(int errorImage) {
        this.errorImage = errorImage;
        return this;
    }

    public int getErrorImage() {
        return errorImage;
    }

    /** Resizes, then rounds the bitmap as these options ask. */
    public Bitmap apply(Bitmap bitmap) {
        if (resize != null) bitmap = resize.apply(bitmap);
        if (processor != null) bitmap = processor.process(bitmap);
        // This shaper cuts the bitmap itself, after any processor has run. Sketch's shapers only
        // change how the image is drawn and leave the bitmap as it is.
        if (shaper != null) bitmap = shaper.shape(bitmap);
        return bitmap;
    }
}
