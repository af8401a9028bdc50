package com.norraFen.ShouShouTiZhiChen.domain;

/**
 * One row of the user's weighing history.
 */
public class UserHistoryInfo {
    private String date;
    private String weight;
    private String impedanceValue;
    private String age;
    private String bleData;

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

    /** The scale's reading (TVMeasureResult JSON), as the record's bleData holds it. */
    public String getBleData() {
        return bleData;
    }
}
