/*
 * Read-only: both fields have getters only, so nothing in this class sets them.
 */
package com.norraFen.ShouShouTiZhiChen.domain;

/**
 * A system message.
 */
public class NewsInformInfo {
    private String add_date;
    private String content;

    public String getAdd_date() {
        return add_date;
    }

    public String getContent() {
        return content;
    }
}
