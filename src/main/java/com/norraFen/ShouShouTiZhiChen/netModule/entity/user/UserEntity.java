/*
 * Holds the user's profile as plain strings, each with a getter and a setter and no checks or
 * conversion, so a caller must parse the numeric fields itself and may get null for any field
 * never set. The class is Serializable without a declared serialVersionUID, so adding, removing or
 * retyping a field changes the default one, and previously serialized copies can then fail to load
 * with InvalidClassException.
 */
package com.norraFen.ShouShouTiZhiChen.netModule.entity.user;

import java.io.Serializable;

/**
 * The signed-in user as the server sends it (also kept in preferences and passed in Intents).
 * Numbers are strings: sex "1"/"2", age and height integers, show_to_teacher "1"/"0".
 */
public class UserEntity implements Serializable {
    private String uid;
    private String phone;
    private String nickname;
    private String sex;
    private String birthday; // yyyy-MM-dd
    /**
     * Stored apart from birthday: setting one leaves the other unchanged.
     */
    private String age;
    private String height; // cm
    private String waist;
    private String photo; // url
    private String teacher_num;
    private String show_to_teacher;
    private String ishsow_area;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Any string is accepted, so a value other than "1" or "2" is stored as it is.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWaist() {
        return waist;
    }

    public void setWaist(String waist) {
        this.waist = waist;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * Replaces the url string only; no image is loaded or checked here.
     */
    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getTeacher_num() {
        return teacher_num;
    }

    public void setTeacher_num(String teacher_num) {
        this.teacher_num = teacher_num;
    }

    public String getShow_to_teacher() {
        return show_to_teacher;
    }

    /**
     * Stores the value as given; nothing limits it to "1" or "0".
     */
    public void setShow_to_teacher(String show_to_teacher) {
        this.show_to_teacher = show_to_teacher;
    }

    public String getIshsow_area() {
        return ishsow_area;
    }

    public void setIshsow_area(String ishsow_area) {
        this.ishsow_area = ishsow_area;
    }
}
