/*
 * Connects a RegisterFragment to its inflated form. The constructor finds each id in source and
 * stores the account, code and password inputs on the fragment. Four views are both stored and
 * made clickable, and the submit view is only made clickable. Every click goes through a
 * debouncing listener to target.click along with the tapped view. unbind clears the stored fields,
 * detaches the five listeners through this binding's own references and may run only once. The
 * constructor runs on the main thread and needs every id present.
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
 * Binds the register form and sends its five buttons to click.
 */
public class RegisterFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the bindings as already cleared.
   */
  private RegisterFragment target;

  private View loginRegisterClearView;

  private View fragmentUserRegisterAuthCodeTvView;

  private View loginRegisterPwdShowOrHideView;

  private View fragmentUserRegisterCountryTvView;

  private View loginBtnView;

  /**
   * Each required lookup throws IllegalStateException, naming the quoted field or method, when the
   * id is absent or the view has the wrong class.
   */
  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    // The view is looked up under R.id.etLogin but stored as etRegister; the quoted text names the
    // field, not the id.
    target.etRegister = Utils.findRequiredViewAsType(source, R.id.etLogin, "field 'etRegister'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_register_clear, "field 'ivClearRegister' and method 'click'");
    target.ivClearRegister = Utils.castView(view, R.id.login_register_clear, "field 'ivClearRegister'", ImageView.class);
    loginRegisterClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.etAuthCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etAuthCode'", EditText.class);
    // The auth-code view is both a field and a click target, so the fragment can change its text
    // and also react to taps on it.
    view = Utils.findRequiredView(source, R.id.fragment_user_register_auth_code_tv, "field 'tvAuthCode' and method 'click'");
    target.tvAuthCode = Utils.castView(view, R.id.fragment_user_register_auth_code_tv, "field 'tvAuthCode'", TextView.class);
    fragmentUserRegisterAuthCodeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.etPwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_register_pwd_show_or_hide, "field 'ivPwdShowOrHide' and method 'click'");
    target.ivPwdShowOrHide = Utils.castView(view, R.id.login_register_pwd_show_or_hide, "field 'ivPwdShowOrHide'", ImageView.class);
    loginRegisterPwdShowOrHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // In this form the area-code view is clickable, and its taps arrive at click like the others.
    view = Utils.findRequiredView(source, R.id.fragment_user_register_country_tv, "field 'tvAreaCode' and method 'click'");
    target.tvAreaCode = Utils.castView(view, R.id.fragment_user_register_country_tv, "field 'tvAreaCode'", TextView.class);
    fragmentUserRegisterCountryTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The submit view is kept only by this binding, for unbind, and is never written to the
    // fragment.
    view = Utils.findRequiredView(source, R.id.loginBtn, "method 'click'");
    loginBtnView = view;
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
    RegisterFragment target = this.target;
    // Fails fast on a second call, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etRegister = null;
    target.ivClearRegister = null;
    target.etAuthCode = null;
    target.tvAuthCode = null;
    target.etPwd = null;
    target.ivPwdShowOrHide = null;
    target.tvAreaCode = null;

    // Removing each listener drops the captured fragment from its view, so the views no longer
    // keep it reachable.
    loginRegisterClearView.setOnClickListener(null);
    loginRegisterClearView = null;
    fragmentUserRegisterAuthCodeTvView.setOnClickListener(null);
    fragmentUserRegisterAuthCodeTvView = null;
    loginRegisterPwdShowOrHideView.setOnClickListener(null);
    loginRegisterPwdShowOrHideView = null;
    fragmentUserRegisterCountryTvView.setOnClickListener(null);
    fragmentUserRegisterCountryTvView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
  }
}
