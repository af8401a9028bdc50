/*
 * Turns a raw frame from the scale into a measurement result. The static parser either fills in a
 * result or leaves it at its defaults, and callers read the flag and the weight through the two
 * getters.
 */
package com.norraFen.ShouShouTiZhiChen.domain;

import telvemex.sytero.util.BleUtil;

/**
 * 测量数据
 */

public class MeasureResult {
    private boolean isMeasure = false;
    //体重
    private int weightInt = 0;

    public boolean isMeasure() {
        return isMeasure;
    }

    public int getWeightInt() {
        return weightInt;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    //                                         函数工具类
    /////////////////////////////////////////////////////////////////////////////////////////////////
    public static MeasureResult parserFromDevice(byte[] data) {
        MeasureResult measureResult = new MeasureResult();
        // A frame counts as a measurement only when its first byte (read unsigned) matches this
        // header and its fourth byte is zero. Such a frame must be at least seven bytes long,
        // because the weight is then read from bytes 5 and 6.
        if ((data[0] & 0XFF) == 0XCA && data[3] == 0x00) {
            measureResult.isMeasure = true;
            measureResult.weightInt = BleUtil.byte2IntLR(data[5], data[6]);
        }
        // A frame that doesn't match comes back with the defaults: not a measurement, weight 0.
        return measureResult;
    }


}
