// Stand-in for the Sketch library's Resize: the size a loaded image is cut and scaled to.
package me.panpf.sketch.request;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Resize {
    public enum Mode { EXACTLY_SAME }

    private final int width;
    private final int height;

    public Resize(int width, int height, Mode mode) {
        this.width = width;
        this.height = height;
    }

    /** Scales the bitmap to cover width x height and cuts off the overlap evenly on both sides. */
    public Bitmap apply(Bitmap source) {
        if (width <= 0 || height <= 0 || (source.getWidth() == width && source.getHeight() == height)) return source;
        float scale = Math.max(width / (float) source.getWidth(), height / (float) source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - source.getWidth() * scale) / 2, (height - source.getHeight() * scale) / 2);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
