/*
 * Connects a LoginFragment to the views of its inflated layout. The constructor looks up each id
 * in source, writes the views the fragment reads into its fields, and gives five views a
 * debouncing listener that passes the tapped view on to target.onClick. This binding keeps its own
 * reference to each clickable view, so unbind can detach the listeners after it has cleared the
 * fragment's fields. The constructor runs on the main thread, and unbind may be called only once.
 */
package com.norraFen.ShouShouTiZhiChen.userModule.fragment;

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
 * Binds the login form and sends its five buttons to onClick.
 */
public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  private LoginFragment target;

  private View userLoginClearIvView;

  private View userLoginShowhidePwdIvView;

  private View userLoginBtnView;

  private View userLoginForgetTvView;

  private View userLoginWechatIvView;

  /**
   * If an id is missing from source, or its view has the wrong class, the lookup throws
   * IllegalStateException naming the quoted field or method, so the layout and these fields must
   * change together.
   */
  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.etLogin = Utils.findRequiredViewAsType(source, R.id.user_login_account_et, "field 'etLogin'", EditText.class);
    view = Utils.findRequiredView(source, R.id.user_login_clear_iv, "field 'ivClearLogin' and method 'onClick'");
    target.ivClearLogin = Utils.castView(view, R.id.user_login_clear_iv, "field 'ivClearLogin'", ImageView.class);
    userLoginClearIvView = view;
    // The anonymous listener captures target, which is why unbind has to remove it; the debouncing
    // base drops a rapid repeat tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.user_login_pwd_et, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.user_login_showhide_pwd_iv, "field 'ivPwdShowOrHide' and method 'onClick'");
    target.ivPwdShowOrHide = Utils.castView(view, R.id.user_login_showhide_pwd_iv, "field 'ivPwdShowOrHide'", ImageView.class);
    userLoginShowhidePwdIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The area-code and tips views are only stored on the fragment and get no click handler.
    target.tvAreaCode = Utils.findRequiredViewAsType(source, R.id.user_login_area_code_tv, "field 'tvAreaCode'", TextView.class);
    target.use_tips = Utils.findRequiredViewAsType(source, R.id.use_tips, "field 'use_tips'", TextView.class);
    // The last three clickable views are never written to the fragment; only this binding holds
    // them, so that it can detach them later.
    view = Utils.findRequiredView(source, R.id.user_login_btn, "method 'onClick'");
    userLoginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_login_forget_tv, "method 'onClick'");
    userLoginForgetTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_login_wechat_iv, "method 'onClick'");
    userLoginWechatIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // The check runs before anything is cleared, so a repeated call fails without touching the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etLogin = null;
    target.ivClearLogin = null;
    target.etPwd = null;
    target.ivPwdShowOrHide = null;
    target.tvAreaCode = null;
    target.use_tips = null;

    // Each listener holds the fragment, so a listener left attached would keep the fragment
    // reachable from its view.
    userLoginClearIvView.setOnClickListener(null);
    userLoginClearIvView = null;
    userLoginShowhidePwdIvView.setOnClickListener(null);
    userLoginShowhidePwdIvView = null;
    userLoginBtnView.setOnClickListener(null);
    userLoginBtnView = null;
    userLoginForgetTvView.setOnClickListener(null);
    userLoginForgetTvView = null;
    userLoginWechatIvView.setOnClickListener(null);
    userLoginWechatIvView = null;
  }
}
