package com.norraFen.sdk.newDemo;

/**
 * The scale SDK's JSON reading: code 200 while measuring, another code for the final result;
 * details holds the values.
 */
public class TVMeasureResult {
    private int code;
    private TVBodyFat details;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public TVBodyFat getDetails() {
        return details;
    }

    public void setDetails(TVBodyFat details) {
        this.details = details;
    }
}
