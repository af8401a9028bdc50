/*
 * Binding works one way at construction, finding the badge view and storing it in MainActivity's
 * tvRedPoint; unbind reverses that once.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norraFen.ShouShouTiZhiChen.R;

/**
 * Binds the unread-message badge; the activity must already have its content view.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Without a given source, the window's decor view is searched, which holds the whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.tvRedPoint = Utils.findRequiredViewAsType(source, R.id.new_point, "field 'tvRedPoint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRedPoint = null;
  }
}
