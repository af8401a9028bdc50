/*
 * A CalcBase singleton whose muscle-rate and muscle-weight tables depend on gender and height
 * instead of age. computeRanges reaches these final overrides through normal dispatch.
 */
package com.quanolin.vtble.calc;

/**
 * 标准范围计算
 */
final class MuscleCalc extends CalcBase {
    private static MuscleCalc instance;
    private MuscleCalc() {}
    static synchronized MuscleCalc getInstance() {
        if(instance == null) {
            instance = new MuscleCalc();
        }
        return instance;
    }

    /**
     * 标准肌肉重量
     */
    @Override protected final float[] calcMuscleWeightRanges(int age, int gender, float weight, float height) {
        // Height cut-offs are 160 and 170 for gender 0, and 150 and 160 otherwise, all exclusive;
        // age is unused. The weight fractions equal the calcMuscleRanges percentages over 100, so
        // height 165, weight 70 and gender 0 give 30.8 and 36.68 with a top of 55.02 before
        // rounding.
        if (gender == 0) {
            if (height < 160) {
                return buildRanges(weight * 0.385f, weight * 0.465f);
            } else if (height < 170) {
                return buildRanges(weight * 0.440f, weight * 0.524f);
            } else {
                return buildRanges(weight * 0.494f, weight * 0.594f);
            }
        } else {
            if (height < 150) {
                return buildRanges(weight * 0.219f, weight * 0.347f);
            } else if (height < 160) {
                return buildRanges(weight * 0.329f, weight * 0.375f);
            } else {
                return buildRanges(weight * 0.365f, weight * 0.425f);
            }
        }
    }

    /**
     * 标准肌肉率
     */
    @Override protected final float[] calcMuscleRanges(int age, int gender, float height) {
        // Uses the same height bands as the weight version; height 165 with gender 0 gives 44.0
        // and 52.4 with a top of 78.6.
        if (gender == 0) {
            if (height < 160) {
                return buildRanges(38.5f, 46.5f);
            } else if (height < 170) {
                return buildRanges(44.0f, 52.4f);
            } else {
                return buildRanges(49.4f, 59.4f);
            }
        } else {
            if (height < 150) {
                return buildRanges(21.9f, 34.7f);
            } else if (height < 160) {
                return buildRanges(32.9f, 37.5f);
            } else {
                return buildRanges(36.5f, 42.5f);
            }
        }
    }
}
