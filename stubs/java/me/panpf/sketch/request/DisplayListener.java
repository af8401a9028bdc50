// Stand-in for the Sketch library's DisplayListener: load callbacks of a SketchImageView, called on
// the main thread.
package me.panpf.sketch.request;

import android.graphics.drawable.Drawable;

public interface DisplayListener {
    void onStarted();

    void onCompleted(Drawable drawable);

    void onError(ErrorCause cause);
}
