/*
 * Five constants, one for each third-party account type a login can come from.
 */
package com.norraFen.ShouShouTiZhiChen.userModule;

public enum LoginType {
    QQ,
    WECAHT,
    FACEBOOK,
    SINA,
    TWITTER
}
