/*
 * Finds the change-password form's views under a root view using the same user_forget ids as
 * ForgetPwdActivity_ViewBinding. It stores six of them in the activity's fields and sends taps on
 * four of them to the activity's click method, with the tapped view as the argument.
 * UpdatePwdActivity's layout must therefore declare every one of those ids with matching types, or
 * the constructor throws. unbind clears the six fields, removes the four listeners and works only
 * once.
 */
package com.norraFen.ShouShouTiZhiChen.userModule.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norraFen.ShouShouTiZhiChen.R;

/**
 * Binds the change-password form and sends its four buttons to click.
 */
public class UpdatePwdActivity_ViewBinding implements Unbinder {
  private UpdatePwdActivity target;

  private View userForgetClearIvView;

  private View userForgetCodeTvView;

  private View userForgetShowHideIvView;

  private View userForgetBtnView;

  @UiThread
  public UpdatePwdActivity_ViewBinding(UpdatePwdActivity target) {
    // Searches the decor view, so binding must come after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePwdActivity_ViewBinding(final UpdatePwdActivity target, View source) {
    this.target = target;

    View view;
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.user_forget_account_et, "field 'etAccount'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.user_forget_code_et, "field 'etCode'", EditText.class);
    // The view is kept here so unbind can reach its listener; castView fails if the id names
    // something other than an ImageView.
    view = Utils.findRequiredView(source, R.id.user_forget_clear_iv, "field 'ivClear' and method 'click'");
    target.ivClear = Utils.castView(view, R.id.user_forget_clear_iv, "field 'ivClear'", ImageView.class);
    userForgetClearIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_forget_code_tv, "field 'tvCode' and method 'click'");
    target.tvCode = Utils.castView(view, R.id.user_forget_code_tv, "field 'tvCode'", TextView.class);
    userForgetCodeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // etPwd1 is looked up without a listener, as are the account and code inputs.
    target.etPwd1 = Utils.findRequiredViewAsType(source, R.id.user_forget_pwd1_et, "field 'etPwd1'", EditText.class);
    view = Utils.findRequiredView(source, R.id.user_forget_show_hide_iv, "field 'ivPwdShowOrHide' and method 'click'");
    target.ivPwdShowOrHide = Utils.castView(view, R.id.user_forget_show_hide_iv, "field 'ivPwdShowOrHide'", ImageView.class);
    userForgetShowHideIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Only a click listener is attached here; the activity has no field for this button.
    view = Utils.findRequiredView(source, R.id.user_forget_btn, "method 'click'");
    userForgetBtnView = view;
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
    UpdatePwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this line a second unbind call throws IllegalStateException instead of nulling the
    // views again.
    this.target = null;

    target.etAccount = null;
    target.etCode = null;
    target.ivClear = null;
    target.tvCode = null;
    target.etPwd1 = null;
    target.ivPwdShowOrHide = null;

    // Detaching each listener stops the views from keeping the activity reachable after unbind.
    userForgetClearIvView.setOnClickListener(null);
    userForgetClearIvView = null;
    userForgetCodeTvView.setOnClickListener(null);
    userForgetCodeTvView = null;
    userForgetShowHideIvView.setOnClickListener(null);
    userForgetShowHideIvView = null;
    userForgetBtnView.setOnClickListener(null);
    userForgetBtnView = null;
  }
}
