package com.quanolin.vtble.calc;

/**
 * 标准范围计算 (device type 7); overrides nothing, so it yields CalcBase's ranges.
 */
final class Type7Calc extends CalcBase {
    private static Type7Calc instance;

    private Type7Calc() {}

    static synchronized Type7Calc getInstance() {
        if (instance == null) {
            instance = new Type7Calc();
        }
        return instance;
    }
}
