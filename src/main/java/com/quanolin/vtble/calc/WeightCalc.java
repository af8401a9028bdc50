/*
 * A lazily created CalcBase singleton that overrides nothing, so it returns the base class's
 * ranges.
 */
package com.quanolin.vtble.calc;

/**
 * 标准范围计算
 */
final class WeightCalc extends CalcBase {
    private static WeightCalc instance;
        private WeightCalc() {}
        static synchronized WeightCalc getInstance() {
            if(instance == null) {
                instance = new WeightCalc();
            }
            return instance;
        }
    }
