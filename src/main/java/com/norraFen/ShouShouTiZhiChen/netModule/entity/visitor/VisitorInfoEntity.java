/*
 * Holds a visitor's profile and latest measurement. id, uid and tizhi have only getters, so they
 * keep whatever value the object was created or deserialized with, while the profile fields can be
 * edited through setters. It is Serializable with no declared serialVersionUID, and writing it
 * fails if tizhi is set and HealthDataEntity is not serializable.
 */
package com.norraFen.ShouShouTiZhiChen.netModule.entity.visitor;

import com.norraFen.ShouShouTiZhiChen.databaseModule.entity.HealthDataEntity;
import java.io.Serializable;

/**
 * A visitor of the user: id is the visitor's own id, uid its owner. tizhi is the latest measurement or null.
 */
public class VisitorInfoEntity implements Serializable {
    private String id;
    private String uid;
    private String username;
    private String sex; // "1"/"2"
    private String birthday; // yyyy-MM-dd
    private String height; // cm
    private String photo; // url
    private HealthDataEntity tizhi;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public HealthDataEntity getTizhi() {
        return tizhi;
    }
}
