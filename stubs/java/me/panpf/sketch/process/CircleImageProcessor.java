// Stand-in for the Sketch library's CircleImageProcessor: cuts a bitmap to a centred circle.
package me.panpf.sketch.process;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

public class CircleImageProcessor {
    private static final CircleImageProcessor INSTANCE = new CircleImageProcessor();

    public static CircleImageProcessor getInstance() {
        return INSTANCE;
    }

    public Bitmap process(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        if (size <= 0) return source;
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }
}
