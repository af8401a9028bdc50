/*
 * Maps each supported third-party platform to the string code returned by getValue.
 */
package com.norraFen.ShouShouTiZhiChen.net.domain;

public enum ThridType {
    /**
     * QQ第三方
     */
    QQ("1"),
    /**
     * 微信第三方
     */
    WeChat("3"),
    /**
     * 微博第三方
     */
    WeiBo("2"),
    /**
     * Facebook第三方
     */
    FaceBook("4"),
    /**
     * Twitter第三方
     */
    Twitter("5");


    private String value;

    ThridType(String value) {

        this.value = value;
    }

    /**
     * Codes don't follow declaration order (WeChat is "3", WeiBo "2"), so rely on this rather than
     * ordinal().
     */
    public String getValue() {
        return value;
    }
}
