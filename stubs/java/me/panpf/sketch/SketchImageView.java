// Stand-in for the Sketch library's SketchImageView: an ImageView that shows http(s) URLs, file
// paths, "file://" URIs and resources through universal-image-loader, applies its DisplayOptions
// (resize, round) and reports the outcome to its DisplayListener; optional pinch zoom and drag.
package me.panpf.sketch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import me.panpf.sketch.request.DisplayListener;
import me.panpf.sketch.request.DisplayOptions;
import me.panpf.sketch.request.ErrorCause;

public class SketchImageView extends ImageView {
    private final DisplayOptions options = new DisplayOptions();
    private DisplayListener displayListener;
    private ScaleGestureDetector zoomDetector;
    private float lastX, lastY;

    public SketchImageView(Context context) {
        super(context);
    }

    public SketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisplayOptions getOptions() {
        return options;
    }

    /** The listener is read when the load ends, so it may be set right after displayImage. */
    public void setDisplayListener(DisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    /**
     * This stub loads through universal-image-loader with its memory and disk caches, unlike
     * Sketch, which runs its own loading pipeline.
     */
    public void displayImage(String uri) {
        ImageLoader loader = loader();
        if (TextUtils.isEmpty(uri)) {
            loader.cancelDisplayTask(this);
            if (options.getErrorImage() != 0) setImageResource(options.getErrorImage());
            else setImageDrawable(null);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    fail(ErrorCause.URI_INVALID);
                }
            });
            return;
        }
        if (uri.startsWith("/")) uri = "file://" + uri;
        DisplayImageOptions uilOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .showImageOnFail(options.getErrorImage())
                .postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bitmap) {
                        return options.apply(bitmap);
                    }
                }).build();
        loader.displayImage(uri, this, uilOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (displayListener != null) displayListener.onStarted();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                FailReason.FailType type = failReason.getType();
                fail(type == FailReason.FailType.DECODING_ERROR || type == FailReason.FailType.OUT_OF_MEMORY
                        ? ErrorCause.DECODE_FAIL : ErrorCause.DOWNLOAD_FAIL);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (displayListener != null) displayListener.onCompleted(getDrawable());
            }
        });
    }

    /** Shows a drawable resource at once, with the same resize and rounding as loaded images. */
    public void displayResourceImage(int resId) {
        // This stub decodes on the calling thread and never calls the DisplayListener, unlike
        // Sketch, which loads resource images through the same kind of request as any URI and
        // reports the result to the listener.
        loader().cancelDisplayTask(this);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        if (bitmap != null) setImageBitmap(options.apply(bitmap));
        else setImageResource(resId);
    }

    /**
     * This stub gives only pinch scaling and one-finger dragging, with no limit on scale or
     * position, unlike Sketch's zoomer, which also handles double taps and flings and keeps the
     * image within bounds.
     */
    public void setZoomEnabled(boolean enabled) {
        zoomDetector = !enabled ? null : new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                Matrix matrix = new Matrix(getImageMatrix());
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomDetector == null || getDrawable() == null) return super.onTouchEvent(event);
        if (getScaleType() != ScaleType.MATRIX) {
            // Keeps the current look: the fitted matrix becomes the starting point.
            Matrix fitted = new Matrix(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(fitted);
        }
        zoomDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !zoomDetector.isInProgress()) {
            Matrix matrix = new Matrix(getImageMatrix());
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(matrix);
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    private void fail(ErrorCause cause) {
        if (displayListener != null) displayListener.onError(cause);
    }

    private ImageLoader loader() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) loader.init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
        return loader;
    }
}
