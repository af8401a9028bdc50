/*
 * Computes reference ranges for body-composition metrics from age, gender, weight and height. Each
 * range is returned as an ascending float array that starts at 0 and usually ends with an upper
 * display bound of 1.5 times the last boundary. computeRanges maps a metric key to one of the
 * per-metric table methods and keeps the result in the instance. getInstance picks a lazily
 * created singleton by app type string, and subclasses change results by overriding the protected
 * table methods that computeRanges calls.
 */
package com.quanolin.vtble.calc;

import android.text.TextUtils;
import android.util.Log;
import com.common.util.NumberUtils;

/**
 * 各项身体指标的标准范围计算
 */
public class CalcBase {

    /**
     * Package-private, so the subclasses in this package can call it while other code obtains
     * instances through getInstance.
     */
    CalcBase() {}

    /**
     * Builds [0, low, high, 1.5 × high], with each value passed through NumberUtils.round with one
     * decimal; low 30 and high 75 give 0, 30, 75, 112.5.
     */
    public static float[] buildRanges(float one, float two) {
        return new float[]{ 0, NumberUtils.round(one, 1), NumberUtils.round(two, 1), NumberUtils.round(two * 1.5F, 1) };
    }

    /**
     * Same shape as buildRanges, but low and high are stored unrounded and only the top bound, 1.5
     * × high, is rounded; the bone tables use it with bounds that already have one decimal.
     */
    private static float[] buildRawRanges(float one, float two) {
        return new float[]{ 0, one, two, NumberUtils.round(two * 1.5F, 1) };
    }

    /**
     * Gives the same result as buildRanges; the water-rate and water-weight tables use it, where
     * products such as 0.565 × weight have more than one decimal.
     */
    private static float[] buildRoundedRanges(float one, float two) {
        return new float[]{ 0, NumberUtils.round(one, 1), NumberUtils.round(two, 1), NumberUtils.round(two * 1.5F, 1) };
    }

    /**
     * 体重/BMI
     */
    public float[] calcWeightRanges(float h) {
        // The bounds are BMI 18.5 and 24 turned into weights for height h divided by 100: h = 170
        // gives 1.7² = 2.89, so 53.465 and 69.36, with a top of 69.36 × 1.5 = 104.04, each then
        // rounded.
        float indexLeft = (float) (18.5 * Math.pow(h / 100, 2));
        float indexRight = (float) (24 * Math.pow(h / 100, 2));
        return new float[]{ 0, NumberUtils.round(indexLeft, 1), NumberUtils.round(indexRight, 1),
                NumberUtils.round(indexRight * 1.5F, 1) };
    }

    /**
     * Base singleton returned by getInstance for an empty or unlisted app type; each subclass
     * keeps its own separate instance.
     */
    private static CalcBase instance;

    /**
     * weight and gender are overwritten by every computeRanges call; the table methods take their
     * inputs as parameters rather than reading these fields.
     */
    protected float weight; // 体重
    protected int gender; // 性别
    /**
     * Holds the result of the most recent computeRanges call; since getInstance hands out shared
     * instances, every caller of one instance writes this same field.
     */
    private float[] ranges;
    int flag = 0;

    /**
     * 骨量
     */
    protected float[] calcBoneRanges(float weight, int gender) {
        // Gender 0 uses the 60 and 75 kg cut-offs, any other value uses 45 and 60. Each cut-off is
        // exclusive, so 60 kg with gender 0 falls in the middle band and gives 0, 2.0, 6.0, 9.0.
        if (gender == 0) {
            if (weight < 60) {
                return buildRawRanges(0.5F, 4.5F);
            } else if (weight < 75) {
                return buildRawRanges(2.0F, 6.0F);
            } else {
                return buildRawRanges(2.5F, 7.5F);
            }
        } else {
            if (weight < 45) {
                return buildRawRanges(0.5F, 3.0F);
            } else if (weight < 60) {
                return buildRawRanges(1.8F, 4.2F);
            } else {
                return buildRawRanges(2.0F, 6.5F);
            }
        }
    }

    /**
     * 标准体脂肪率
     */
    public float[] calcFatRanges(int age, int gender) {
        float indexLeft;
        float indexMiddle;
        float indexRight;
        // Age bands are under 19, 19 to 40, 41 to 60 and 61 upward for both genders. The result
        // has five entries with an extra middle boundary; age 30 with gender 0 gives 0, 10, 21,
        // 26, 39.
        if (gender == 0) {
            if (age < 19) {
                indexLeft = 9.0F;
                indexMiddle = 20.0F;
                indexRight = 25.0F;
            } else if (age < 41) {
                indexLeft = 10.0F;
                indexMiddle = 21.0F;
                indexRight = 26.0F;
            } else if (age < 61) {
                indexLeft = 11.0F;
                indexMiddle = 22.0F;
                indexRight = 27.0F;
            } else {
                indexLeft = 13.0F;
                indexMiddle = 24.0F;
                indexRight = 29.0F;
            }
        } else {
            if (age < 19) {
                indexLeft = 19.0F;
                indexMiddle = 33.0F;
                indexRight = 38.0F;
            } else if (age < 41) {
                indexLeft = 20.0F;
                indexMiddle = 34.0F;
                indexRight = 39.0F;
            } else if (age < 61) {
                indexLeft = 21.0F;
                indexMiddle = 35.0F;
                indexRight = 40.0F;
            } else {
                indexLeft = 22.0F;
                indexMiddle = 36.0F;
                indexRight = 41.0F;
            }
        }

        // These values skip NumberUtils.round; they are whole numbers, and 1.5 times a whole
        // number has at most one decimal, so 25 gives 37.5.
        return new float[]{ 0, indexLeft, indexMiddle, indexRight,
                indexRight * 1.5F };
    }

    /**
     * 体脂重量
     */
    protected float[] calcFatWeightRanges(int age, int gender, float weight) {
        float indexLeft;
        float indexMiddle;
        float indexRight;
        // Uses the same percentages as calcFatRanges, as fractions of body weight; weight 70 at
        // age 30 with gender 0 gives 7.0, 14.7, 18.2 and a top of 27.3.
        if (gender == 0) {
            if (age < 19) {
                indexLeft = 0.09f * weight;
                indexMiddle = 0.2f * weight;
                indexRight = 0.25f * weight;
            } else if (age < 41) {
                indexLeft = 0.1f * weight;
                indexMiddle = 0.21f * weight;
                indexRight = 0.26f * weight;
            } else if (age < 61) {
                indexLeft = 0.11f * weight;
                indexMiddle = 0.22f * weight;
                indexRight = 0.27f * weight;
            } else {
                indexLeft = 0.13f * weight;
                indexMiddle = 0.24f * weight;
                indexRight = 0.29f * weight;
            }
        } else {
            if (age < 19) {
                indexLeft = 0.19f * weight;
                indexMiddle = 0.33f * weight;
                indexRight = 0.38f * weight;
            } else if (age < 41) {
                indexLeft = 0.2f * weight;
                indexMiddle = 0.34f * weight;
                indexRight = 0.39f * weight;
            } else if (age < 61) {
                indexLeft = 0.21f * weight;
                indexMiddle = 0.35f * weight;
                indexRight = 0.4f * weight;
            } else {
                indexLeft = 0.22f * weight;
                indexMiddle = 0.36f * weight;
                indexRight = 0.41f * weight;
            }
        }
        return new float[]{ 0, NumberUtils.round(indexLeft, 1), NumberUtils.round(indexMiddle, 1),
                NumberUtils.round(indexRight, 1), NumberUtils.round(indexRight * 1.5F, 1) };
    }

    /**
     * 标准肌肉重量
     */
    protected float[] calcMuscleWeightRanges(int age, int gender, float weight, float height) {
        // The height parameter is not read here; gender and an exclusive age cut-off of 19 choose
        // the weight fractions. Weight 60, age 25 and gender 0 give 15 and 33 with a top of 49.5.
        // MuscleCalc overrides this with height bands.
        if (gender == 0) {
            if (age < 19) {
                return buildRanges(weight * 0.30f, weight * 0.75f);
            } else {
                return buildRanges(weight * 0.25f, weight * 0.55f);
            }
        } else {
            if (age < 19) {
                return buildRanges(weight * 0.25f, weight * 0.65f);
            } else {
                return buildRanges(weight * 0.2f, weight * 0.55f);
            }
        }
    }

    /**
     * 内脏脂肪
     */
    protected float[] calcVisceralFatRanges() {
        // Fixed bounds that ignore every input; the top value is set directly rather than derived
        // from the 15 boundary.
        return new float[]{ 0, 10.0F, 15.0F, 23.0F };
    }

    /**
     * 标准总水分率
     */
    protected float[] calcWaterRanges(int age, int gender) {
        float indexLeft;
        float indexRight;
        // Age bands here are under 19, 19 to 30, 31 to 40, 41 to 60 and 61 upward, and each older
        // band lowers both bounds by 0.5; age 35 with gender 0 gives 56 and 61 with a top of 91.5.
        if (gender == 0) {
            if (age < 19) {
                indexLeft = 57.0F;
                indexRight = 62.0F;
            } else if (age < 31) {
                indexLeft = 56.5F;
                indexRight = 61.5F;
            } else if (age < 41) {
                indexLeft = 56.0F;
                indexRight = 61.0F;
            } else if (age < 61) {
                indexLeft = 55.5F;
                indexRight = 60.5F;
            } else {
                indexLeft = 55.0F;
                indexRight = 60.0F;
            }
        } else {
            if (age < 19) {
                indexLeft = 54.0F;
                indexRight = 60.0F;
            } else if (age < 31) {
                indexLeft = 53.5F;
                indexRight = 59.5F;
            } else if (age < 41) {
                indexLeft = 53.0F;
                indexRight = 59.0F;
            } else if (age < 61) {
                indexLeft = 52.5F;
                indexRight = 58.5F;
            } else {
                indexLeft = 52.0F;
                indexRight = 58.0F;
            }
        }
        return buildRoundedRanges(indexLeft, indexRight);
    }

    /**
     * 标准水分重量
     */
    protected float[] calcWaterWeightRanges(int age, int gender, float weight) {
        // Applies the same bands and percentages as calcWaterRanges to weight: weight 60, age 25
        // and gender 0 give 0.565 × 60 = 33.9 and 0.615 × 60 = 36.9, with a top of 55.35 before
        // rounding.
        if (gender == 0) {
            if (age < 19) {
                return buildRoundedRanges(0.57f * weight, 0.62f * weight);
            } else if (age < 31) {
                return buildRoundedRanges(0.565f * weight, 0.615f * weight);
            } else if (age < 41) {
                return buildRoundedRanges(0.56f * weight, 0.61f * weight);
            } else if (age < 61) {
                return buildRoundedRanges(0.555f * weight, 0.605f * weight);
            } else {
                return buildRoundedRanges(0.55f * weight, 0.6f * weight);
            }
        } else {
            if (age < 19) {
                return buildRoundedRanges(0.54f * weight, 0.6f * weight);
            } else if (age < 31) {
                return buildRoundedRanges(0.535f * weight, 0.595f * weight);
            } else if (age < 41) {
                return buildRoundedRanges(0.53f * weight, 0.59f * weight);
            } else if (age < 61) {
                return buildRoundedRanges(0.525f * weight, 0.585f * weight);
            } else {
                return buildRoundedRanges(0.52f * weight, 0.58f * weight);
            }
        }
    }

    /**
     * 卡路里
     */
    protected float[] calcCalorieRanges(int age, int gender) {

        int index;

        // Each band has a single boundary, and the age cut-offs 19, 30, 50 and 70 differ from the
        // other tables. The result has only three entries, unrounded, so 1560 gives 0, 1560, 2340.
        if (gender == 0) {
            if (age < 19) {
                index = 1620;
            } else if (age < 30) {
                index = 1560;
            } else if (age < 50) {
                index = 1561;
            } else if (age < 70) {
                index = 1501;
            } else {
                index = 1398;
            }
        } else {
            if (age < 19) {
                index = 1265;
            } else if (age < 30) {
                index = 1298;
            } else if (age < 50) {
                index = 1302;
            } else if (age < 70) {
                index = 1242;
            } else {
                index = 1035;
            }
        }
        return new float[]{ 0, index, index * 1.5F };
    }

    /**
     * 标准肌肉率
     */
    protected float[] calcMuscleRanges(int age, int gender, float height) {
        // height is ignored here; MuscleCalc overrides this method with height bands. The
        // percentages go through buildRanges, so 25 and 55 give 0, 25, 55, 82.5.
        if (gender == 0) {
            if (age < 19) {
                return buildRanges(30.0F, 75.0F);
            } else {
                return buildRanges(25.0F, 55.0F);
            }
        } else {
            if (age < 19) {
                return buildRanges(25.0F, 65.0F);
            } else {
                return buildRanges(20.0F, 55.0F);
            }
        }
    }

    /**
     * 蛋白质率
     */
    protected float[] calcProteinRanges(int age, int gender) {
        // An adult with gender 0 gets 15.625 and 34.375, which NumberUtils.round cuts to one
        // decimal, and a top derived from 34.375 × 1.5 = 51.5625.
        if (gender == 0) {
            if (age < 19) {
                return buildRanges(10.75F, 46.875F);
            } else {
                return buildRanges(15.625F, 34.375F);
            }
        } else {
            if (age < 19) {
                return buildRanges(15.625F, 40.625F);
            } else {
                return buildRanges(12.5F, 34.375F);
            }
        }
    }

    /**
     * 蛋白质重量
     */
    protected float[] calcProteinWeightRanges(int age, int gender, float weight) {
        // Uses the percentages of calcProteinRanges as fractions of weight: weight 60, adult,
        // gender 0 gives 9.375 and 20.625 with a top of 30.9375, before rounding.
        if (gender == 0) {
            if (age < 19) {
                return buildRanges(weight * 0.1075f, weight * 0.46875f);
            } else {
                return buildRanges(weight * 0.15625f, weight * 0.34375f);
            }
        } else {
            if (age < 19) {
                return buildRanges(weight * 0.15625f, weight * 0.40625f);
            } else {
                return buildRanges(weight * 0.125f, weight * 0.34375f);
            }
        }
    }


    /**
     * Final, so subclasses change results only through the protected table methods it calls. The
     * key is switched as a String, so a null key throws NullPointerException. In this class the
     * array has three entries for calorie and the age keys, five for fat rate, fat weight and both
     * BMI keys, and four otherwise, so callers must check the length.
     */
    public final float[] computeRanges(String key, int age, int gender, float weight, float h) {
        this.gender = gender;
        this.weight = weight;
        switch (key) {
            case "bone_content": //骨量
                ranges = calcBoneRanges(weight, gender);
                break;
            case "fat_content": //脂肪率
                ranges = calcFatRanges(age, gender);
                break;
            case "fat_weight": //脂肪重量 fat_weight
                ranges = calcFatWeightRanges(age, gender, weight);
                break;
            case "weight": // 体重
                ranges = calcWeightRanges(h);
                break;
            case "muscle_content": //肌肉率
                ranges = calcMuscleRanges(age, gender, h);
                break;
            case "muscle_weight": //肌肉重量
                ranges = calcMuscleWeightRanges(age, gender, weight, h);
                break;
            case "skeletal_muscle_ratio": //骨骼肌比例
                // Fixed percentages chosen by gender alone; each top is 1.5 times the upper
                // boundary, so 59 gives 88.5.
                ranges = gender == 0 ? new float[]{ 0, 49.0f, 59.0f, 88.5f }
                        : new float[]{ 0, 40.0f, 50.0f, 75.0f };
                break;
            case "skeletal_muscle_weight": //骨骼肌重量
                if (gender == 0) {
                    // Gender and age under 19 pick the weight fractions; weight 70, adult, gender
                    // 0 gives 12.425 and 27.335 with a top of 41.0025, before rounding.
                    ranges = age < 19 ? buildRanges(weight * 0.2130f, weight * 0.5325f)
                            : buildRanges(weight * 0.1775f, weight * 0.3905f);
                } else {
                    ranges = age < 19 ? buildRanges(weight * 0.1775f, weight * 0.4615f)
                            : buildRanges(weight * 0.142f, weight * 0.3905f);
                }
                break;
            case "water_content": //水分率
                ranges = calcWaterRanges(age, gender);
                break;
            case "water_weight": //水分重量
                ranges = calcWaterWeightRanges(age, gender, weight);
                break;
            case "calorie":
                ranges = calcCalorieRanges(age, gender);
                break;
            case "body_content_age":
            case "body_age":
                // Both age keys share a three-entry range built from the age itself, unrounded;
                // age 30 gives 0, 30, 45.
                ranges = new float[]{ 0, age, age * 1.5F };
                break;
            case "visceral_fat_content":
                ranges = calcVisceralFatRanges();
                break;
            case "bmi":
                // Fixed BMI boundaries; bmi_who below raises the upper two to 25 and 30.
                ranges = new float[]{ 0, 18.5F, 24.0F, 28.0F, 42.0F };
                break;
            case "bmi_who":
                ranges = new float[]{ 0, 18.5F, 25.0F, 30.0F, 45.0F };
                break;
            case "weight_who":
                // Same formula as calcWeightRanges but with BMI 25 as the upper bound: h = 170
                // gives 53.465 and 72.25 with a top of 108.375, before rounding.
                float indexLeft = (float) (18.5 * Math.pow(h / 100, 2));
                float indexRight = (float) (25 * Math.pow(h / 100, 2));
                ranges = new float[]{ 0, NumberUtils.round(indexLeft, 1), NumberUtils.round(indexRight, 1), NumberUtils.round(indexRight * 1.5F, 1) };
                break;
            case "protein":
                ranges = calcProteinRanges(age, gender);
                break;
            case "protein_weight":
                ranges = calcProteinWeightRanges(age, gender, weight);
                break;

            case "subcutaneous_fat":
                ranges = new float[]{ 0, 10.0F, 15.0F, 22.5F };
                break;
            default:
                // An unlisted key returns calorie ranges rather than null or an exception.
                ranges = calcCalorieRanges(age, gender);
                break;
        }
        return ranges;
    }

    /**
     * Synchronized on the class, so the lazy creation of the base singleton happens once; it logs
     * the app type at error level on every call. TextUtils.isEmpty treats null and empty alike,
     * and both get the base singleton, as does any unlisted code. Listed codes return each
     * subclass's own singleton, so results cached in ranges are kept per instance.
     */
    public static synchronized CalcBase getInstance(String appType) {
        Log.e("CalcUtils", "CalcUtils_124-->getInstance: " + appType);
        if(TextUtils.isEmpty(appType)) {
            if(instance == null) {
                instance = new CalcBase();
            }
            return instance;
        }
        switch (appType) {
            case "1":
                return FatCalc.getInstance();
            case "6":
                return WeightCalc.getInstance();
            case "7":
                return Type7Calc.getInstance();
            case "9":
                return MuscleCalc.getInstance();
            case "12":
                return Type12Calc.getInstance();
            default:
                if(instance == null) {
                    instance = new CalcBase();
                }
                return instance;
        }
    }
}
