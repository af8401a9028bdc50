package com.norraFen.ShouShouTiZhiChen.baseimpl;

import android.graphics.drawable.Drawable;

import me.panpf.sketch.request.DisplayListener;
import me.panpf.sketch.request.ErrorCause;

/**
 * Empty Sketch DisplayListener, so callers override only the callback they need (onError).
 */
public class DisplayListenerImpl implements DisplayListener {

    @Override
    public void onStarted() {
    }

    @Override
    public void onCompleted(Drawable drawable) {
    }

    @Override
    public void onError(ErrorCause cause) {
    }
}
