/*
 * Saves, reads and clears the cached LoginBean under the key userLogin through SaveObjectUtils.
 */
package com.norraFen.ShouShouTiZhiChen.sharedpreferences;

import com.norraFen.ShouShouTiZhiChen.sharedpreferences.bean.LoginBean;

import ixnebex.sytero.util.sharedpreferences.SaveObjectUtils;

/**
 * 登录缓存
 */

public class SharedPrefereceLogin {

    public static void save(LoginBean info) {
        SaveObjectUtils.setObject("userLogin",info);
    }

    public static void clear() {
        // Clearing stores null under the same key, as the other preference caches shown here do.
        SaveObjectUtils.setObject("userLogin", null);
    }

    public static LoginBean read() {
        return (LoginBean) SaveObjectUtils.getObject("userLogin",LoginBean.class);
    }
}
