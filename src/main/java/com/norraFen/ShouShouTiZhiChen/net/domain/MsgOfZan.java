package com.norraFen.ShouShouTiZhiChen.net.domain;

/**
 * A like on one of the user's posts: who (uid, from_name, photo), when, and the post (tid, content, first image).
 */
public class MsgOfZan {
    private String photo;
    private String from_name;
    private String add_date;
    private String image; // one url
    private String content;
    private String uid;
    private String tid;

    public String getPhoto() {
        return photo;
    }

    public String getFrom_name() {
        return from_name;
    }

    public String getAdd_date() {
        return add_date;
    }

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }

    public String getUid() {
        return uid;
    }

    public String getTid() {
        return tid;
    }
}
