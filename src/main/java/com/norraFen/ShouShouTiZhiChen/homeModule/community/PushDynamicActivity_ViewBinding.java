/*
 * Connects the localtionLayout view to PushDynamicActivity.itemClick through a debouncing click
 * listener, looking the view up from the window's decor view when only the activity is given.
 * unbind removes the listener and drops both references.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norraFen.ShouShouTiZhiChen.R;

public class PushDynamicActivity_ViewBinding implements Unbinder {
  private PushDynamicActivity target;

  private View localtionLayoutView;

  @UiThread
  public PushDynamicActivity_ViewBinding(PushDynamicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushDynamicActivity_ViewBinding(final PushDynamicActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.localtionLayout, "method 'itemClick'");
    localtionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PushDynamicActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    localtionLayoutView.setOnClickListener(null);
    localtionLayoutView = null;
  }
}
