/*
 * Finds the show-to-teacher check box and the avatar under a root view and stores them in the
 * activity. Taps on the avatar, the name row and the phone row go to the activity's click method
 * with the tapped view. The three tappable views stay referenced here so unbind can detach their
 * listeners; unbind also nulls the two activity fields and throws if called twice. A missing or
 * mistyped view makes the constructor throw.
 */
package com.norraFen.ShouShouTiZhiChen.userModule.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norraFen.ShouShouTiZhiChen.R;

import me.panpf.sketch.SketchImageView;

/**
 * Binds the show-to-teacher box and the avatar, and sends avatar, name and phone taps to click.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View userImageView;

  private View writeNameView;

  private View writePhoneView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // This binding attaches no listener to the check box.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.userinfo_show_teacher_cb, "field 'checkBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.user_image, "field 'sivUserHeader' and method 'click'");
    target.sivUserHeader = Utils.castView(view, R.id.user_image, "field 'sivUserHeader'", SketchImageView.class);
    userImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The name and phone rows are found only for their taps, and their type is not checked beyond
    // View.
    view = Utils.findRequiredView(source, R.id.write_name, "method 'click'");
    writeNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.write_phone, "method 'click'");
    writePhoneView = view;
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
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.sivUserHeader = null;

    // Removing the listeners before dropping the references means a later tap on these views no
    // longer calls the activity's click.
    userImageView.setOnClickListener(null);
    userImageView = null;
    writeNameView.setOnClickListener(null);
    writeNameView = null;
    writePhoneView.setOnClickListener(null);
    writePhoneView = null;
  }
}
