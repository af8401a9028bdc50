/*
 * Plain data for one post, Serializable so it can travel in an Intent or Bundle. Only the counts
 * and the three per-user flags have setters; every other field is read-only here.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.community.dynamic;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A post (type "2": an article opened at html_url). Counts are numeric strings; iszan, iscollect and
 * isconcern are 0/1 flags of the current user; isopen "1" public, "0" private; image holds urls.
 */
public class Tiezi implements Serializable {
    private String id;
    private String uid; // author
    private String nickname;
    private String photo;
    private String title;
    private String content;
    private String add_time; // yyyy-MM-dd HH:mm:ss
    private String location;
    private String type;
    private String html_url;
    private String isopen;
    /**
     * Counts are stored as text, so changing one means parsing it, adjusting it and setting a new
     * string.
     */
    private String zan_num;
    private String pinglun_num;
    /**
     * iszan, iscollect and isconcern are ints, so callers compare them with 1 and 0 rather than
     * using booleans.
     */
    private int iszan;
    private int iscollect;
    private int isconcern;
    /**
     * Declaring an ArrayList rather than a List keeps the field's declared type serializable.
     */
    private ArrayList<String> image;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getLocation() {
        return location;
    }

    public String getType() {
        return type;
    }

    public String getHtml_url() {
        return html_url;
    }

    public String getIsopen() {
        return isopen;
    }

    public String getZan_num() {
        return zan_num;
    }

    public void setZan_num(String zan_num) {
        this.zan_num = zan_num;
    }

    public String getPinglun_num() {
        return pinglun_num;
    }

    public void setPinglun_num(String pinglun_num) {
        this.pinglun_num = pinglun_num;
    }

    public int getIszan() {
        return iszan;
    }

    public void setIszan(int iszan) {
        this.iszan = iszan;
    }

    public int getIscollect() {
        return iscollect;
    }

    public void setIscollect(int iscollect) {
        this.iscollect = iscollect;
    }

    public int getIsconcern() {
        return isconcern;
    }

    public void setIsconcern(int isconcern) {
        this.isconcern = isconcern;
    }

    /**
     * Returns the list itself, not a copy, so changes made through it alter this post.
     */
    public ArrayList<String> getImage() {
        return image;
    }
}
