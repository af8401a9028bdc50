package com.norraFen.ShouShouTiZhiChen.sharedpreferences.bean;

import java.io.Serializable;

/**
 * The last login: account (phone) and password, kept for the automatic login at start.
 */
public class LoginBean implements Serializable {
    private String account;
    private String pwd;

    public LoginBean(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
