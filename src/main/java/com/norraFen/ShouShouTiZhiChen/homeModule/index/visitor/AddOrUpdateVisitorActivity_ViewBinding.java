/*
 * Finds the avatar image under a root view and stores it in the activity. Taps on the avatar and
 * on the submit button both go to the activity's single click method, which tells them apart by
 * the view passed in. Both views are also held here so unbind can detach their listeners and drop
 * them, and unbind clears the activity's avatar field. A second unbind throws because target is
 * already null.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.index.visitor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norraFen.ShouShouTiZhiChen.R;

import me.panpf.sketch.SketchImageView;

/**
 * Binds the avatar and sends avatar and submit taps to click.
 */
public class AddOrUpdateVisitorActivity_ViewBinding implements Unbinder {
  private AddOrUpdateVisitorActivity target;

  private View userImageView;

  private View submitButtonView;

  @UiThread
  public AddOrUpdateVisitorActivity_ViewBinding(AddOrUpdateVisitorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddOrUpdateVisitorActivity_ViewBinding(final AddOrUpdateVisitorActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.user_image, "field 'userImage' and method 'click'");
    target.userImage = Utils.castView(view, R.id.user_image, "field 'userImage'", SketchImageView.class);
    userImageView = view;
    // The debouncing listener drops a tap that arrives before an earlier one has finished
    // dispatching, and this holds across all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_button, "method 'click'");
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddOrUpdateVisitorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userImage = null;

    userImageView.setOnClickListener(null);
    userImageView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
