/*
 * A lazily created CalcBase singleton with no overrides, so its ranges match the base class's.
 */
package com.quanolin.vtble.calc;

/**
 * 标准范围计算
 */
    final class FatCalc extends CalcBase {

    private static FatCalc instance;

        private FatCalc() {}

        static synchronized FatCalc getInstance() {
            if(instance == null) {
                instance = new FatCalc();
            }
            return instance;
        }
    }
