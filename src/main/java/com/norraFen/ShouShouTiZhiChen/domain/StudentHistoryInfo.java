package com.norraFen.ShouShouTiZhiChen.domain;

/**
 * One row of a student's weighing history.
 */
public class StudentHistoryInfo {
    private String date;
    private String weight;
    private String impedanceValue;
    private String age;

    public String getDate() {
        return date;
    }

    public String getWeight() {
        return weight;
    }

    public String getImpedanceValue() {
        return impedanceValue;
    }

    public String getAge() {
        return age;
    }
}
