package com.norraFen.ShouShouTiZhiChen.domain;

import java.io.Serializable;

/**
 * A user the current user follows or may follow. choice means "followed"; rows of the follow list
 * are followed, so it starts true.
 */
public class AttentionInfo implements Serializable {
    private String uid;
    private String nickname;
    private String photo;
    private boolean choice = true;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public boolean isChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }
}
