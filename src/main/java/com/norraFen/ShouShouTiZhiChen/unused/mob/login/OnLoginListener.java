/*
 * Callbacks a login flow uses to report a new user's profile, a login, or cancellation.
 */
package com.norraFen.ShouShouTiZhiChen.unused.mob.login;

import java.util.HashMap;

public interface OnLoginListener {
  //注册用户
  boolean onRegister(String  platName,HashMap<String, Object> userinfo);
  //用户登录
  boolean onLogin(String platName,HashMap<String, Object> userinfo);
  void onCancel();
}
