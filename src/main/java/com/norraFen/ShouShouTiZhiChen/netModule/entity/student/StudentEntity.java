package com.norraFen.ShouShouTiZhiChen.netModule.entity.student;

import com.norraFen.ShouShouTiZhiChen.databaseModule.entity.HealthDataEntity;

/**
 * A student of a teacher; tizhi is the latest measurement or null. height, sex, age are numeric strings.
 */
public class StudentEntity {
    private String uid;
    private String nickname;
    private String photo;
    private String height;
    private String sex;
    private String age;
    private HealthDataEntity tizhi;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public String getHeight() {
        return height;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public HealthDataEntity getTizhi() {
        return tizhi;
    }
}
