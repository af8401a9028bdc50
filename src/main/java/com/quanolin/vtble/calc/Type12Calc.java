package com.quanolin.vtble.calc;

/**
 * 标准范围计算 (device type 12); overrides nothing, so it yields CalcBase's ranges.
 */
final class Type12Calc extends CalcBase {
    private static Type12Calc instance;

    private Type12Calc() {}

    static synchronized Type12Calc getInstance() {
        if (instance == null) {
            instance = new Type12Calc();
        }
        return instance;
    }
}
