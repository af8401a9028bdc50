package com.quanolin.vtble.Scale;

/**
 * The profile a body-composition calculation needs: height in cm, age in years and the gender
 * code (0..3) the scale classes read.
 */
public class ScaleUserInfo {
    private int height;
    private int age;
    private int gender;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
