/*
 * Holds three unread counters, exposed only through getters; each stays 0 until a value is
 * assigned.
 */
package com.norraFen.ShouShouTiZhiChen.netModule.entity.community;

/**
 * Unread counts: comments, likes and system messages.
 */
public class MyMessageCountEntity {
    private int pinglun;
    private int zan;
    private int msg;

    public int getPinglun() {
        return pinglun;
    }

    public int getZan() {
        return zan;
    }

    public int getMsg() {
        return msg;
    }
}
