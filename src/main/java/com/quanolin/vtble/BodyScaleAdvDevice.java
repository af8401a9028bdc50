/*
 * Decodes one advertised scale record into a converted weight, a 16-bit resistance and a rebuilt
 * 21-byte payload, then turns them into a body-composition report once user data arrives. The
 * constructor sets every field except userInfo and bodyData. setmUserInfo must follow it: it
 * stores height, age and gender, and for records whose first byte is 0xdd it creates a fresh
 * BodyComposition, fills it through getBmi and passes it to notifyScaleResult. getBmi fills that
 * shared report one metric at a time, and many steps read back values stored by earlier ones.
 * getNutritionState and calcIdealBmi work from the same fields. updateWeight only forwards the
 * decoded weight.
 */
package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.fenratia.measure.BodyInput;
import com.quanolin.vtble.Scale.BodyComposition;
import com.quanolin.vtble.Scale.IntRange;
import com.quanolin.vtble.Scale.ScaleUserInfo;
import com.quanolin.vtble.calc.CalcBase;
import com.quanolin.vtble.debug.NullScaleDataException;

import java.math.BigDecimal;

import org.json.JSONObject;

class BodyScaleAdvDevice extends VTDeviceScale {
    /**
     * Weight after unit conversion. For unit 0 it is the raw count divided by ten, so a raw count
     * of 720 gives 72.0.
     */
    private float weight;
    private BluetoothDevice device;
    /**
     * Byte 3 of the record, from 0 to 255. Values up to 200 let getBmi compute the fat-based
     * metrics; higher values make it write -10000 into them.
     */
    private int stableFlag;
    /**
     * Top two bits of byte 1, so always 0 to 3. Only 0, 2 and 3 rescale the raw weight count.
     */
    private int unit;
    /**
     * First record byte read as unsigned, 0 to 255. isScaleDataType tests it.
     */
    private int dataType;
    /**
     * Bytes 5 and 6 as an unsigned big-endian value from 0 to 65535. getBmi treats 0 and 65535 as
     * no reading and sets state 103.
     */
    private int rValue;
    /**
     * Sent with every result: 15 fixed bytes, then the weight in tenths as four bytes, then the
     * two raw resistance bytes.
     */
    private byte[] advPayload;

    /**
     * Report that getBmi fills. setmUserInfo replaces it with a new instance before each
     * calculation, so no metric from an earlier call carries over.
     */
    private BodyComposition bodyData;
    /**
     * Set by setmUserInfo. getBmi and calcIdealBmi read this field rather than a parameter, so it
     * must be stored before either runs.
     */
    private ScaleUserInfo userInfo;

    /**
     * The record must hold at least seven bytes, because bytes 0 to 3, 5 and 6 are read; a shorter
     * array throws ArrayIndexOutOfBoundsException here.
     */
    BodyScaleAdvDevice(BluetoothDevice device, Context context, RecordItem adv) {
        super(device, context);
        this.device = device;
        byte[] data = adv.getData();
        int dataType = data[0] & 0xff;
        this.dataType = dataType;
        // The return value is discarded. The type is passed as its decimal string, so 0xdd becomes
        // "221".
        CalcBase.getInstance(dataType + "");
        // 高两位为单位，低六位与下一字节为重量
        this.unit = (data[1] >> 6) & 0x03;
        // Masking byte 1 with 0x3F leaves a 14-bit count from 0 to 16383. For example, bytes 0x02
        // and 0xD0 give 720, which unit 0 turns into 72.0.
        weight = ((data[1] & 0x3F) << 8 | (data[2] & 0xff));
        this.stableFlag = data[3] & 0xff;
        // Unit 2 multiplies the count by 0.4536 and unit 3 by 6.35, so a count of 160 becomes
        // about 72.58 or 1016. Unit 1 matches none of the branches and keeps the count unscaled.
        if (unit == 0) { //kg
            weight = weight / 10.0f;
        } else if (unit == 2) {
            weight = (float) (weight * 0.4536);
        } else if (unit == 3) {
            weight = (float) (weight * 6.35);
        }
        // The & 0xff masks stop sign extension, so bytes 0x01 and 0xF4 give 500 rather than a
        // negative number.
        rValue = ((data[5] & 0xff) << 8 | data[6] & 0xff);
        // Bytes 0 to 14 are constants; the constructor writes the same values into each payload.
        advPayload = new byte[21];
        advPayload[0] = (byte) 0xff;
        advPayload[1] = (byte) 0xff;
        advPayload[2] = 0x30;
        advPayload[3] = 0x01;
        advPayload[4] = 0x03;
        advPayload[5] = 0x06;
        advPayload[6] = 0x0F;
        advPayload[7] = 0;
        advPayload[8] = 0;
        advPayload[9] = 0;
        advPayload[10] = 0;
        advPayload[11] = 0;
        advPayload[12] = 0;
        advPayload[13] = (byte) 0xaa;
        advPayload[14] = 0x01;

        // The int cast truncates the weight in tenths. So 72.0 becomes 720, and a unit-2 weight of
        // 72.576 becomes 725. The byte order is whatever BodyInput.intToBytes produces.
        byte[] bytes = BodyInput.intToBytes((int) (weight * 10.0F));
        advPayload[15] = bytes[0];
        advPayload[16] = bytes[1];
        advPayload[17] = bytes[2];
        advPayload[18] = bytes[3];
        // The resistance goes out as the two bytes received, not re-encoded from rValue.
        advPayload[19] = data[5];
        advPayload[20] = data[6];
    }


    /**
     * True only when the first record byte is 0xdd. setmUserInfo computes and reports a body
     * composition only in that case.
     */
    public final boolean isScaleDataType() {
        return dataType == 0xdd;
    }


    /**
     * Forwards the converted weight and reads no user info, so it does not depend on setmUserInfo
     * having run.
     */
    final void updateWeight() {
        notifyWeight(weight);
    }


    /**
     * optInt yields 0 for a missing or non-numeric key. So a missing height fails getBmi's 50 to
     * 226 check and sets state 101 with BMI 0, and a missing gender counts as gender 0.
     */
    @Override
    public void setmUserInfo(JSONObject userInfoJson) {
        ScaleUserInfo userInfo = new ScaleUserInfo();
        userInfo.setHeight(userInfoJson.optInt("height"));
        userInfo.setAge(userInfoJson.optInt("age"));
        userInfo.setGender(userInfoJson.optInt("gender"));

        // Must be stored before getBmi below, which reads height, age and gender from this field.
        this.userInfo = userInfo;


        if (isScaleDataType()) {
            // getBmi writes into bodyData without creating it, so the instance must exist before
            // that call.
            bodyData = new BodyComposition();
            //正常状态
            bodyData.setState(100);
            // getBmi's obesity degree reads this stored weight back, so it has to be set first.
            bodyData.setWeight(weight);

            BodyComposition body = getBmi(weight);
            // The report goes out with the rebuilt payload and a true flag. For any other data
            // type this method sends nothing.
            notifyScaleResult(body, userInfo, advPayload, true);
        }
    }

    //返回计算后的值
    private BodyComposition getBmi(float weight) {
        // Returns the shared bodyData after filling it; the weight parameter carries the field's
        // value when setmUserInfo calls it. Ages 1 to 10 get only BMI and a nutrition state. Other
        // ages take the full path, where state 101 marks bad height or age, 102 a BMI outside 6 to
        // 50, and 103 a missing resistance.
        BodyComposition result;
        if (userInfo == null) {
            bodyData.setState(101);
            new NullScaleDataException("your userinfo is null");
            result = bodyData;
        } else if (userInfo.getAge() > 0 && userInfo.getAge() <= 10) {
            // Age 10 takes this branch, so the adult BMI formula below runs only for ages 11 to
            // 100. Metrics not set here keep whatever the new report holds.
            bodyData.setBmi(BodyInput.calculateBmi(weight, userInfo.getHeight(), 1));
            bodyData.setNutritionState(getNutritionState());
            bodyData.setState(100);
            result = bodyData;
        } else {
            //bmi
            float bmi;
            if (userInfo == null) {
                bodyData.setState(101);
                bmi = 0.0F;
            } else if (userInfo.getHeight() >= 50 && userInfo.getHeight() <= 226) {
                if (userInfo.getAge() >= 10 && userInfo.getAge() <= 100) {
                    // BMI is weight over height in metres squared, rounded half-up to one decimal.
                    // For example, 72 kg at 175 cm gives 720000 / 30625 = 23.51, stored as 23.5. A
                    // height outside 50 to 226 cm or an age outside 10 to 100 gives BMI 0 and
                    // state 101.
                    bmi = new BigDecimal(10000.0 * weight / (userInfo.getHeight() * userInfo.getHeight())).setScale(1, BigDecimal.ROUND_HALF_UP)
                            .floatValue();
                } else {
                    bodyData.setState(101);
                    bmi = 0.0F;
                }
            } else {
                bodyData.setState(101);
                bmi = 0.0F;
            }
            bodyData.setBmi(bmi);

            //标准体重
            bodyData.setStandardWeight(calcIdealBmi());

            //肥胖度
            float obesityDegree = new BigDecimal((bodyData.getWeight() - bodyData.getIdealWeight()) / bodyData.getIdealWeight() * 100.0F)
                    .setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            // A NaN degree fails every comparison and falls through to INVALID. For example,
            // weight 80 with ideal 74.1 gives (5.9 / 74.1) × 100 ≈ 8.0, which is NORMAL. The
            // degree reads the ideal weight that setStandardWeight stored.
            bodyData.setObesityLevel(obesityDegree <= 15.0F ? BodyComposition.ObesityLevel.VT_OBESITY_LEVEL_NORMAL :
                    obesityDegree <= 32.0F ? BodyComposition.ObesityLevel.VT_OBESITY_LEVEL_OVERWEIGHT :
                            obesityDegree <= 52.0F ? BodyComposition.ObesityLevel.VT_OBESITY_LEVEL_MILD :
                                    obesityDegree <= 74.0F ? BodyComposition.ObesityLevel.VT_OBESITY_LEVEL_MODERATE :
                                            obesityDegree <= 100.0F ? BodyComposition.ObesityLevel.VT_OBESITY_LEVEL_SEVERE :
                                                    obesityDegree > 100.0F ? BodyComposition.ObesityLevel.VT_OBESITY_LEVEL_MORBID
                                                            : BodyComposition.ObesityLevel.VT_OBESITY_LEVEL_INVALID);

            //r值
            bodyData.setResistance(rValue);
            // Ideal weight is the target BMI times height in metres squared. Gender 0 at 175 cm
            // gives 24.2 × 30625 / 10000 = 74.11, rounded to 74.1.
            bodyData.setIdealWeight(calcIdealBmi());
            // Negative below the ideal weight: 72 − 74.1 gives −2.1.
            bodyData.setWeightControl(new BigDecimal(weight - bodyData.getIdealWeight()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());

            //稳定值
            if (stableFlag <= 200) {
                //脂肪率
                float fatRate;
                // These labelled blocks let a gender check leave early: break jumps past the block
                // with the result already set to 0, and the value is then stored as usual.
                fatRateCalc:
                {
                    // The first error found wins. A state already at 101 leaves the fat rate at 0,
                    // a BMI outside 6 to 50 sets 102, and only after that does a resistance of 0
                    // or 65535 set 103.
                    if (bodyData.getState() != 101) {
                        if (!(bodyData.getBmi() > 50.0F) && !(bodyData.getBmi() < 6.0F)) {
                            if (rValue != 0 && rValue != 65535) {
                                // bmiOffset groups genders 0 and 1 against 2 and 3. A gender
                                // outside 0 to 3 gives fat rate 0 while the state stays 100, and
                                // the zero rate then skips every later metric.
                                int bmiOffset;
                                if (userInfo.getGender() != 0 && userInfo.getGender() != 1) {
                                    if (userInfo.getGender() != 2 && userInfo.getGender() != 3) {
                                        fatRate = 0.0F;
                                        break fatRateCalc;
                                    }
                                    bmiOffset = 45;
                                } else {
                                    bmiOffset = 30;
                                }
                                // Each of the four genders has its own offset: 100, 1, 120 and 45.
                                int genderOffset;
                                if (userInfo.getGender() == 0) {
                                    genderOffset = 100;
                                } else if (userInfo.getGender() == 1) {
                                    genderOffset = 1;
                                } else if (userInfo.getGender() == 2) {
                                    genderOffset = 120;
                                } else {
                                    if (userInfo.getGender() != 3) {
                                        fatRate = 0.0F;
                                        break fatRateCalc;
                                    }
                                    genderOffset = 45;
                                }
                                // This pair groups genders 0 and 2 (22.5 and 2) against 1 and 3
                                // (32.5 and 4). A rate below the threshold is pulled down by its
                                // gap to the threshold divided by the divisor.
                                float threshold;
                                int divisor;
                                if (userInfo.getGender() != 0 && userInfo.getGender() != 2) {
                                    if (userInfo.getGender() != 1 && userInfo.getGender() != 3) {
                                        fatRate = 0.0F;
                                        break fatRateCalc;
                                    }
                                    threshold = 32.5F;
                                    divisor = 4;
                                } else {
                                    threshold = 22.5F;
                                    divisor = 2;
                                }
                                // Worked case for gender 0, BMI 23.5, age 35: ((235 − 30) × 1.44 −
                                // 100 + 10) / 11 ≈ 18.65. That is below 22.5, so it drops by (22.5
                                // − 18.65) / 2 ≈ 1.92 to 16.73, stored as 16.7.
                                float rate = ((bodyData.getBmi() * 10.0F - bmiOffset) * 1.44F - genderOffset + Math.abs(userInfo.getAge() - 25))
                                        / 11.0F;
                                // The clamp runs before the threshold step, so a rate just above 4
                                // can still end at the floor of 2. For gender 0, a rate of 5
                                // becomes 5 − 17.5 / 2 = −3.75, then 2.
                                if (rate >= 50.0) {
                                    rate = 50.0F;
                                } else if (rate <= 4.0) {
                                    rate = 4.0F;
                                } else if (rate < threshold) {
                                    rate -= (threshold - rate) / divisor;
                                    if (rate <= 2.0) {
                                        rate = 2.0F;
                                    }
                                }
                                // Rounded half-up to one decimal; the next check turns any result
                                // that is not positive into 0.
                                fatRate = new BigDecimal(rate).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                                if (!(fatRate > 0.0F)) {
                                    fatRate = 0.0F;
                                }
                            } else {
                                bodyData.setState(103);
                                fatRate = 0.0F;
                            }
                        } else {
                            bodyData.setState(102);
                            fatRate = 0.0F;
                        }
                    } else {
                        fatRate = 0.0F;
                    }
                }
                // Stored on every path, zero cases included, so the gate below can read it back.
                bodyData.setFatRate(fatRate);
                // Every metric from here to the address needs state 100 and a positive fat rate.
                // Otherwise they stay as the new report holds them.
                if (bodyData.getState() == 100 && bodyData.getFatRate() > 0.0F) {

                    //脂肪重量
                    bodyData.setFatMass(new BigDecimal(weight * bodyData.getFatRate() / 100.0F).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());

                    //水分率
                    float waterRate;
                    // Water rate starts from a base of 725 for genders 0 and 2 or 772 for 1 and 3,
                    // adds a BMI term, subtracts an age term and finally the fat rate. (age + 30)
                    // / 2 is integer division, so age 35 gives 32. Gender 0, BMI 23.5: (725 +
                    // 0.289 × 205 − 32) / 10 − 16.7 ≈ 58.52, stored as 58.5.
                    waterRateCalc:
                    {
                        int base;
                        if (userInfo.getGender() != 0 && userInfo.getGender() != 2) {
                            if (userInfo.getGender() != 1 && userInfo.getGender() != 3) {
                                waterRate = 0.0F;
                                break waterRateCalc;
                            }
                            base = 772;
                        } else {
                            base = 725;
                        }
                        float fatRateValue = bodyData.getFatRate();
                        float fatPercent = !(fatRateValue > 0.01) ? bodyData.getFatRate() : fatRateValue;
                        float value = (base + 0.289F * (bodyData.getBmi() * 10.0F - 30.0F) - (userInfo.getAge() + 30) / 2) / 10.0F
                                - fatPercent;
                        waterRate = new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                    }
                    // Water mass below uses the rounded rate: 72 × 58.5 / 100 = 42.12, stored as
                    // 42.1.
                    bodyData.setWaterRate(waterRate);

                    //水分重量
                    bodyData.setWaterMass(new BigDecimal(weight * bodyData.getWaterRate() / 100.0F).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());

                    //骨量
                    float boneMass;
                    // Bone mass uses an age factor of 5 and offset 320000 for genders 0 and 2, or
                    // 8 and 290000 for 1 and 3. Gender 0, age 35, BMI 23.5, 72 kg: (975 × 18800 +
                    // 205 × 1445 − 320000) / 40000 × 72 / 10000 ≈ 3.295, stored as 3.3.
                    boneMassCalc:
                    {
                        int ageFactor;
                        int genderOffset;
                        if (userInfo.getGender() != 0 && userInfo.getGender() != 2) {
                            if (userInfo.getGender() != 1 && userInfo.getGender() != 3) {
                                boneMass = 0.0F;
                                break boneMassCalc;
                            }
                            ageFactor = 8;
                            genderOffset = 290000;
                        } else {
                            ageFactor = 5;
                            genderOffset = 320000;
                        }
                        float bmiPart = (10.0F * bodyData.getBmi() - 30.0F) * 1445.0F;
                        // Only |age − 30| enters, so ages the same distance above or below 30 give
                        // the same age term.
                        float value = ((1000 - ageFactor * Math.abs(userInfo.getAge() - 30)) * 18800 + bmiPart - genderOffset) / 40000.0F * weight
                                / 10000.0F;
                        boneMass = new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                    }
                    bodyData.setBoneMass(boneMass);

                    //蛋白质率
                    float proteinRate;
                    proteinRateCalc:
                    {
                        // A water rate below 0.01, including 0 from the gender check, gives
                        // protein 0.
                        if (bodyData.getWaterRate() < 0.01) {
                            proteinRate = 0.0F;
                        } else {
                            // Weight is nonzero here, because a zero weight gives BMI 0, which
                            // failed the 6 to 50 check. At 175 cm and 72 kg: (22750 + 2880 −
                            // 14700) / 720 ≈ 15.18, so value ≈ 58.5 − 15.18 = 43.32. With factor
                            // 0.188 for gender 0, 43.32 / 1.05 − 0.188 × 41.5 ≈ 33.45, stored as
                            // 33.5.
                            float value = bodyData.getWaterRate()
                                    - (userInfo.getHeight() * 130 + 40.0F * weight - 14700.0F) / (10.0F * weight);
                            float factor;
                            if (userInfo.getGender() != 0 && userInfo.getGender() != 2) {
                                if (userInfo.getGender() != 1 && userInfo.getGender() != 3) {
                                    proteinRate = 0.0F;
                                    break proteinRateCalc;
                                }
                                factor = 0.25F;
                            } else {
                                factor = 0.188F;
                            }
                            float rate = value / 1.05F - factor * (100.0F - bodyData.getWaterRate());
                            proteinRate = new BigDecimal(rate).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                        }
                    }
                    // Continuing the example: muscle rate is 100 − 16.7 − 3.3 × 100 / 72 ≈ 78.72,
                    // stored as 78.7. Muscle mass is 72 × 78.7 / 100 ≈ 56.66, stored as 56.7.
                    // Skeletal muscle rate is 78.7 × 0.65 ≈ 51.16, stored as 51.2.
                    bodyData.setProteinRate(proteinRate);

                    //肌肉率: lean mass (weight less fat and bone) as a percentage of the weight
                    bodyData.setMuscleRate(new BigDecimal(100.0F - bodyData.getFatRate() - bodyData.getBoneMass() * 100.0F / weight).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());

                    //肌肉量
                    bodyData.setMuscleMass(!(bodyData.getBmi() > 50.0F) && !(bodyData.getBmi() < 6.0F) && weight != 0.0F
                            ? new BigDecimal(weight * bodyData.getMuscleRate() / 100.0F).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() : 0.0F);

                    //骨骼肌率
                    bodyData.setSkeletalMuscleRate(new BigDecimal(bodyData.getMuscleRate() * 0.65F).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());

                    //基础代谢
                    int bmr;
                    // BMR chooses weight, height and offset factors by gender group and age band
                    // (up to 17, 18 to 29, 30 to 59, 60 and over). It adds the offset below 60 and
                    // subtracts it from 60 on, then divides and truncates. Gender 0, age 35: (16 ×
                    // 175 + 1130 × 72 + 90100) / 108 = 174260 / 108 ≈ 1613.5, stored as 1613.
                    if (!(bodyData.getBmi() > 50.0F) && !(bodyData.getBmi() < 6.0F) && weight != 0.0F) {
                        int offset;
                        int weightFactor;
                        int heightFactor;
                        int divisor;
                        float weightPart;
                        float sum;
                        if (userInfo.getGender() != 0 && userInfo.getGender() != 2) {
                            if (userInfo.getGender() != 1 && userInfo.getGender() != 3) {
                                bmr = 0;
                            } else {
                                if (userInfo.getAge() <= 17) {
                                    weightFactor = 74;
                                    heightFactor = 482;
                                    offset = 21700;
                                } else if (userInfo.getAge() > 17 && userInfo.getAge() <= 29) {
                                    weightFactor = 133;
                                    heightFactor = 334;
                                    offset = 3500;
                                } else if (userInfo.getAge() > 29 && userInfo.getAge() <= 59) {
                                    weightFactor = 87;
                                    heightFactor = 25;
                                    offset = 86500;
                                } else {
                                    weightFactor = 92;
                                    heightFactor = 637;
                                    offset = 30200;
                                }
                                // Genders 1 and 3 divide by 93; the other group divides by 108.
                                divisor = 93;
                                weightPart = weightFactor * 10 * weight;
                                sum = heightFactor * userInfo.getHeight() + weightPart;
                                bmr = (int) ((userInfo.getAge() < 60 ? sum + offset : sum - offset) / divisor);
                            }
                        } else {
                            if (userInfo.getAge() <= 17) {
                                weightFactor = 166;
                                heightFactor = 77;
                                offset = 57200;
                            } else if (userInfo.getAge() > 17 && userInfo.getAge() <= 29) {
                                weightFactor = 154;
                                heightFactor = 27;
                                offset = 71700;
                            } else if (userInfo.getAge() > 29 && userInfo.getAge() <= 59) {
                                weightFactor = 113;
                                heightFactor = 16;
                                offset = 90100;
                            } else {
                                weightFactor = 88;
                                heightFactor = 1128;
                                offset = 107100;
                            }
                            divisor = 108;
                            weightPart = weightFactor * 10 * weight;
                            sum = heightFactor * userInfo.getHeight() + weightPart;
                            bmr = (int) ((userInfo.getAge() < 60 ? sum + offset : sum - offset) / divisor);
                        }
                    } else {
                        bmr = 0;
                    }
                    bodyData.setBmr(bmr);

                    //身体年龄
                    float bodySurface = (float) (Math.pow(weight, 0.4440000057220459)
                            * Math.pow(userInfo.getHeight(), 0.6629999876022339) * 88.83000183105469 / 10000.0);
                    // bodySurface above raises weight to 0.444 and height to 0.663; for 72 kg and
                    // 175 cm it comes to about 1.82. Lean mass is the weight less its fat share,
                    // here 72 × 0.833 ≈ 59.98.
                    float fatPercentage = bodyData.getFatRate();
                    float leanMass = weight * (1.0F - fatPercentage / 100.0F);
                    float ageWeight;
                    float leanPart;
                    float fatPart;
                    int bodyAge;
                    // Body age blends a formula age with the real age, weighted 0.2 and 0.8 for
                    // genders 0 and 2, or 0.1 and 0.9 for 1 and 3. For gender 0 the lean part is
                    // (34.668 − 59.98 / 1.82) / 0.1 ≈ 17.3 and the fat part is (16.7 − 10.74) /
                    // 0.2589 ≈ 23.0. That gives 40.3 × 0.2 / 2 + 0.8 × 35 ≈ 32.0, truncated to 32.
                    if (userInfo.getGender() != 0 && userInfo.getGender() != 2) {
                        if (userInfo.getGender() != 1 && userInfo.getGender() != 3) {
                            bodyAge = 0;
                        } else {
                            ageWeight = 0.1F;
                            leanPart = (28.746F - leanMass / bodySurface) / 0.032F;
                            fatPart = (fatPercentage - 21.99F) / 0.097F;
                            bodyAge = (int) ((leanPart + fatPart) * ageWeight / 2.0F + (1.0F - ageWeight) * userInfo.getAge());
                        }
                    } else {
                        ageWeight = 0.2F;
                        leanPart = (34.668F - leanMass / bodySurface) / 0.1F;
                        fatPart = (fatPercentage - 10.74F) / 0.2589F;
                        bodyAge = (int) ((leanPart + fatPart) * ageWeight / 2.0F + (1.0F - ageWeight) * userInfo.getAge());
                    }
                    bodyData.setBodyAge(bodyAge);

                    //内脏脂肪
                    int visceralFat;
                    // Visceral fat uses factor 15 and offset 90000 for genders 0 and 2, or 18 and
                    // 0 for 1 and 3. Gender 0, BMI 23.5, age 35: 15 × 55225 + 52500 − 90000 =
                    // 790875, so the level is 7.91. A negative raw sum gives level 0.
                    visceralFatCalc:
                    {
                        int factor;
                        int offset;
                        if (userInfo.getGender() != 0 && userInfo.getGender() != 2) {
                            if (userInfo.getGender() != 1 && userInfo.getGender() != 3) {
                                visceralFat = 0;
                                break visceralFatCalc;
                            }
                            factor = 18;
                            offset = 0;
                        } else {
                            factor = 15;
                            offset = 90000;
                        }
                        float raw = (float) (int) (factor * (100.0F * bodyData.getBmi() * bodyData.getBmi()))
                                + userInfo.getAge() * 1500 - offset;
                        float level;
                        if (raw >= 0.0F) {
                            level = raw / 100000.0F;
                        } else {
                            level = 0.0F;
                        }
                        float fatRateValue = bodyData.getFatRate();
                        float diff = 10.0F * fatRateValue - 10.0F * level;
                        // A fat rate of 25.6 or more keeps the truncated level. Otherwise diff,
                        // ten times the fat rate minus ten times the level, decides: 0 to 10 takes
                        // one off the level, above 10 keeps it, and below 0 uses floor(fat rate) −
                        // 1. In the example diff is 167 − 79.1 ≈ 87.9, so the result is 7.
                        visceralFat = fatRateValue >= 25.6 ? (int) level
                                : diff >= 0.0F && diff <= 10.0F ? (int) (level - 1.0F)
                                : diff > 10.0F ? (int) level : (int) (Math.floor(fatRateValue) - 1.0);
                    }
                    bodyData.setVisceralFat(visceralFat);

                    //皮下脂肪
                    float subcutaneousFat = (1.0F - 0.0267F * bodyData.getVisceralFat()) * bodyData.getFatRate();
                    // Each visceral level lowers the fat rate by 2.67 percent: (1 − 0.0267 × 7) ×
                    // 16.7 ≈ 13.58, stored as 13.6. Below, lean body mass is 72 × 83.3 / 100 ≈
                    // 59.98, stored as 60.0, and skeletal muscle mass is 56.7 × 0.71 ≈ 40.26,
                    // stored as 40.3.
                    bodyData.setSubcutaneousFat(new BigDecimal(subcutaneousFat).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());

                    //去脂体重
                    bodyData.setLeanBodyMass(new BigDecimal(weight * (100.0F - bodyData.getFatRate()) / 100.0F).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());

                    //骨骼肌量
                    bodyData.setSkeletalMuscleMass(new BigDecimal(bodyData.getMuscleMass() * 0.71F).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());

                    //需减脂肪
                    float fatToLose;
                    // Fat to lose is the fat mass minus a standard fat rate times weight, floored
                    // at 0. For gender 0 at age 35 the standard is 18.4 × 72 / 100 ≈ 13.25 kg,
                    // which is above the 12.0 kg fat mass (72 × 16.7 / 100), so the result is 0.
                    fatToLoseCalc:
                    {
                        float standardRate;
                        if (userInfo.getGender() != 0 && userInfo.getGender() != 2) {
                            if (userInfo.getGender() != 1 && userInfo.getGender() != 3) {
                                fatToLose = 0.0F;
                                break fatToLoseCalc;
                            }
                            // Ages 10 to 17, 18 to 30, 31 to 40 and 41 to 60 each have their own
                            // rate; any other age, including over 60, takes the last value.
                            standardRate = userInfo.getAge() >= 10 && userInfo.getAge() <= 17 ? 22.0F
                                    : userInfo.getAge() > 17 && userInfo.getAge() <= 30 ? 23.0F
                                    : userInfo.getAge() > 30 && userInfo.getAge() <= 40 ? 23.4F
                                    : userInfo.getAge() > 40 && userInfo.getAge() <= 60 ? 24.0F : 24.4F;
                        } else {
                            standardRate = userInfo.getAge() >= 10 && userInfo.getAge() <= 17 ? 17.0F
                                    : userInfo.getAge() > 17 && userInfo.getAge() <= 30 ? 18.0F
                                    : userInfo.getAge() > 30 && userInfo.getAge() <= 40 ? 18.4F
                                    : userInfo.getAge() > 40 && userInfo.getAge() <= 60 ? 19.0F : 19.4F;
                        }
                        float standardMass = standardRate * weight / 100.0F;
                        float excess = bodyData.getFatMass() - standardMass;
                        float value = excess < 0.0F ? 0.0F : excess;
                        fatToLose = new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                    }
                    bodyData.setFatToLose(fatToLose);

                    //需增肌肉
                    float muscleToGain;
                    // Never positive: muscle mass minus a share of the weight when the mass falls
                    // below that share, and 0 otherwise. A gender-0 adult has a share of 0.25 × 72
                    // = 18; 56.7 is above it, so the result is 0.
                    if (bodyData.getFatRate() == 0.0F) {
                        muscleToGain = 0.0F;
                    } else if (!(bodyData.getBmi() > 50.0F) && !(bodyData.getBmi() < 6.0F) && weight != 0.0F) {
                        int gender = userInfo.getGender();
                        int age = userInfo.getAge();
                        double threshold;
                        // Only genders 0 and 2 take the higher shares, 0.3 under 18 and 0.25 from
                        // 18. Every other gender value takes 0.25 and 0.2.
                        if (gender != 0 && gender != 2) {
                            if (age < 18) {
                                threshold = 0.25 * weight;
                            } else {
                                threshold = 0.2 * weight;
                            }
                        } else if (age < 18) {
                            threshold = 0.3 * weight;
                        } else {
                            threshold = 0.25 * weight;
                        }
                        double diff = bodyData.getMuscleMass() < threshold ? bodyData.getMuscleMass() - threshold : 0.0;
                        muscleToGain = new BigDecimal(diff).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                    } else {
                        muscleToGain = 0.0F;
                    }
                    bodyData.setMuscleToGain(muscleToGain);

                    //体型
                    float fatRateForShape = bodyData.getFatRate();
                    float muscleRate = bodyData.getMuscleRate();
                    int age = userInfo.getAge();
                    int gender = userInfo.getGender();
                    BodyComposition.BodyShape shape;
                    shapeCalc:
                    {
                        // The shape crosses a fat level and a muscle level, each 1 to 3 for below,
                        // inside or above a band, into nine shapes. Fat bands depend on gender
                        // group and age band: up to 18, 19 to 40, 41 to 60, and over 60.
                        int fatLevel;
                        if (gender != 0 && gender != 2) {
                            if (gender != 1 && gender != 3) {
                                shape = BodyComposition.BodyShape.VT_BODY_SHAPE_ERROR;
                                break shapeCalc;
                            }
                            if (age <= 18) {
                                if (fatRateForShape < 19.0F) {
                                    fatLevel = 1;
                                } else if (fatRateForShape >= 19.0F && fatRateForShape <= 33.0F) {
                                    fatLevel = 2;
                                } else {
                                    fatLevel = 3;
                                }
                            } else if (age > 18 && age <= 40) {
                                if (fatRateForShape < 20.0F) {
                                    fatLevel = 1;
                                } else if (fatRateForShape >= 20.0F && fatRateForShape <= 34.0F) {
                                    fatLevel = 2;
                                } else {
                                    fatLevel = 3;
                                }
                            } else if (age > 40 && age <= 60) {
                                if (fatRateForShape < 21.0F) {
                                    fatLevel = 1;
                                } else if (fatRateForShape >= 21.0F && fatRateForShape <= 35.0F) {
                                    fatLevel = 2;
                                } else {
                                    fatLevel = 3;
                                }
                            } else if (fatRateForShape < 22.0F) {
                                fatLevel = 1;
                            } else if (fatRateForShape >= 22.0F && fatRateForShape <= 36.0F) {
                                fatLevel = 2;
                            } else {
                                fatLevel = 3;
                            }
                        } else if (age <= 18) {
                            if (fatRateForShape < 9.0F) {
                                fatLevel = 1;
                            } else if (fatRateForShape >= 9.0F && fatRateForShape <= 21.0F) {
                                fatLevel = 2;
                            } else {
                                fatLevel = 3;
                            }
                        } else if (age > 18 && age <= 40) {
                            if (fatRateForShape < 10.0F) {
                                fatLevel = 1;
                            } else if (fatRateForShape >= 10.0F && fatRateForShape <= 21.0F) {
                                fatLevel = 2;
                            } else {
                                fatLevel = 3;
                            }
                        } else if (age > 40 && age <= 60) {
                            if (fatRateForShape < 11.0F) {
                                fatLevel = 1;
                            } else if (fatRateForShape >= 11.0F && fatRateForShape <= 22.0F) {
                                fatLevel = 2;
                            } else {
                                fatLevel = 3;
                            }
                        } else if (fatRateForShape < 13.0F) {
                            fatLevel = 1;
                        } else if (fatRateForShape >= 13.0F && fatRateForShape <= 24.0F) {
                            fatLevel = 2;
                        } else {
                            fatLevel = 3;
                        }
                        // Muscle bands only split ages at 18. Above 18, genders 1 and 3 use 20 to
                        // 55 and genders 0 and 2 use 25 to 55; the bands up to 18 are wider.
                        int muscleLevel;
                        if (gender != 0 && gender != 2) {
                            if (gender != 1 && gender != 3) {
                                shape = BodyComposition.BodyShape.VT_BODY_SHAPE_ERROR;
                                break shapeCalc;
                            }
                            if (age <= 18) {
                                if (muscleRate < 25.0F) {
                                    muscleLevel = 1;
                                } else if (muscleRate >= 25.0F && muscleRate <= 65.0F) {
                                    muscleLevel = 2;
                                } else {
                                    muscleLevel = 3;
                                }
                            } else if (muscleRate < 20.0F) {
                                muscleLevel = 1;
                            } else if (muscleRate >= 20.0F && muscleRate <= 55.0F) {
                                muscleLevel = 2;
                            } else {
                                muscleLevel = 3;
                            }
                        } else if (age <= 18) {
                            if (muscleRate < 30.0F) {
                                muscleLevel = 1;
                            } else if (muscleRate >= 30.0F && muscleRate <= 75.0F) {
                                muscleLevel = 2;
                            } else {
                                muscleLevel = 3;
                            }
                        } else if (muscleRate < 25.0F) {
                            muscleLevel = 1;
                        } else if (muscleRate >= 25.0F && muscleRate <= 55.0F) {
                            muscleLevel = 2;
                        } else {
                            muscleLevel = 3;
                        }
                        // Example: for gender 0 at age 35, fat 16.7 lies in 10 to 21, giving fat
                        // level 2, and muscle 78.7 is above 55, giving level 3, so the shape is
                        // ATHLETIC.
                        shape = fatLevel == 1 && muscleLevel == 1 ? BodyComposition.BodyShape.VT_BODY_SHAPE_SLENDER
                                : fatLevel == 1 && muscleLevel == 2 ? BodyComposition.BodyShape.VT_BODY_SHAPE_LEAN
                                : fatLevel == 1 && muscleLevel == 3 ? BodyComposition.BodyShape.VT_BODY_SHAPE_WELL_BUILT
                                : fatLevel == 2 && muscleLevel == 1 ? BodyComposition.BodyShape.VT_BODY_SHAPE_SLIM
                                : fatLevel == 2 && muscleLevel == 2 ? BodyComposition.BodyShape.VT_BODY_SHAPE_FIT
                                : fatLevel == 2 && muscleLevel == 3 ? BodyComposition.BodyShape.VT_BODY_SHAPE_ATHLETIC
                                : fatLevel == 3 && muscleLevel == 1 ? BodyComposition.BodyShape.VT_BODY_SHAPE_HIDDEN_FAT
                                : fatLevel == 3 && muscleLevel == 2 ? BodyComposition.BodyShape.VT_BODY_SHAPE_CHUBBY
                                : fatLevel == 3 && muscleLevel == 3 ? BodyComposition.BodyShape.VT_BODY_SHAPE_BEEFY
                                : BodyComposition.BodyShape.VT_BODY_SHAPE_ERROR;
                    }
                    bodyData.setBodyShape(shape);

                    //营养评估
                    bodyData.setNutritionState(getNutritionState());

                    //健康得分
                    int healthScore;
                    // The health score averages a BMI score and a fat score, each piecewise. Below
                    // a low bound it runs 50 to 84, in the middle band 84 to 100 with the peak at
                    // a standard value, and above a high bound 30 to 84. The average is then
                    // truncated.
                    if (userInfo == null) {
                        healthScore = 0;
                    } else if (!(bodyData.getBmi() > 50.0F) && !(bodyData.getBmi() < 6.0F) && weight != 0.0F) {
                        float bmiValue = bodyData.getBmi();
                        float bmiStandard;
                        float bmiBase;
                        float bmiRange;
                        float bmiBound;
                        if (bmiValue <= 18.5) {
                            bmiStandard = 18.5F;
                            bmiBase = 50.0F;
                            bmiRange = 34.0F;
                            bmiBound = 0.0F;
                        } else if (bmiValue < 25.0F) {
                            bmiStandard = 22.0F;
                            bmiBase = 84.0F;
                            bmiRange = 16.0F;
                            bmiBound = 18.5F;
                        } else {
                            bmiStandard = 25.0F;
                            bmiBase = 30.0F;
                            bmiRange = 54.0F;
                            bmiBound = 0.0F;
                        }
                        // BMI 23.5 is in the middle band: 84 + (1 − 1.5 / 3.5) × 16 ≈ 93.1. In the
                        // low band the divisor is the standard itself, so BMI 18.5 scores 84 and
                        // BMI 9.25 scores 67.
                        float bmiScore = bmiBase + (1.0F - Math.abs(bmiStandard - bmiValue) / Math.abs(bmiStandard - bmiBound)) * bmiRange;
                        float fatRateValue = bodyData.getFatRate();
                        int scoreAge = userInfo.getAge();
                        float fatStandard;
                        float fatBase;
                        float fatRange;
                        float fatBound;
                        // The fat bands follow the same pattern for ages 10 to 17, 18 to 30, 31 to
                        // 40 and 41 to 60; any other age uses the last set.
                        if (scoreAge >= 10 && scoreAge <= 17) {
                            if (fatRateValue <= 12.1) {
                                fatStandard = 12.1F;
                                fatBase = 50.0F;
                                fatRange = 34.0F;
                                fatBound = 0.0F;
                            } else if (fatRateValue < 17.0F) {
                                fatStandard = 14.5F;
                                fatBase = 84.0F;
                                fatRange = 16.0F;
                                fatBound = 17.0F;
                            } else {
                                fatStandard = 17.0F;
                                fatBase = 30.0F;
                                fatRange = 54.0F;
                                fatBound = 0.0F;
                            }
                        } else if (scoreAge > 17 && scoreAge <= 30) {
                            if (fatRateValue <= 12.5) {
                                fatStandard = 12.5F;
                                fatBase = 50.0F;
                                fatRange = 34.0F;
                                fatBound = 0.0F;
                            } else if (fatRateValue < 18.0F) {
                                fatStandard = 15.0F;
                                fatBase = 84.0F;
                                fatRange = 16.0F;
                                fatBound = 18.0F;
                            } else {
                                fatStandard = 18.0F;
                                fatBase = 30.0F;
                                fatRange = 54.0F;
                                fatBound = 0.0F;
                            }
                        } else if (scoreAge > 30 && scoreAge <= 40) {
                            if (fatRateValue <= 13.1) {
                                fatStandard = 13.1F;
                                fatBase = 50.0F;
                                fatRange = 34.0F;
                                fatBound = 0.0F;
                            } else if (fatRateValue < 18.4) {
                                fatStandard = 15.5F;
                                fatBase = 84.0F;
                                fatRange = 16.0F;
                                fatBound = 18.4F;
                            } else {
                                fatStandard = 18.4F;
                                fatBase = 30.0F;
                                fatRange = 54.0F;
                                fatBound = 0.0F;
                            }
                        } else if (scoreAge > 40 && scoreAge <= 60) {
                            if (fatRateValue <= 13.5) {
                                fatStandard = 13.5F;
                                fatBase = 50.0F;
                                fatRange = 34.0F;
                                fatBound = 0.0F;
                            } else if (fatRateValue < 19.0F) {
                                fatStandard = 16.0F;
                                fatBase = 84.0F;
                                fatRange = 16.0F;
                                fatBound = 19.0F;
                            } else {
                                fatStandard = 19.0F;
                                fatBase = 30.0F;
                                fatRange = 54.0F;
                                fatBound = 0.0F;
                            }
                        } else if (fatRateValue <= 14.1) {
                            fatStandard = 14.1F;
                            fatBase = 50.0F;
                            fatRange = 34.0F;
                            fatBound = 0.0F;
                        } else if (fatRateValue < 19.4) {
                            fatStandard = 16.5F;
                            fatBase = 84.0F;
                            fatRange = 16.0F;
                            fatBound = 19.4F;
                        } else {
                            fatStandard = 19.4F;
                            fatBase = 30.0F;
                            fatRange = 54.0F;
                            fatBound = 0.0F;
                        }
                        // For gender 0, age 35 and fat 16.7, the middle band has standard 15.5 and
                        // bound 18.4: 84 + (1 − 1.2 / 2.9) × 16 ≈ 93.4. Averaged with 93.1 and
                        // truncated, the score is 93.
                        healthScore = (int) (((1.0F - Math.abs(fatStandard - fatRateValue) / Math.abs(fatStandard - fatBound)) * fatRange + fatBase) * 0.5F
                                + 0.5F * bmiScore);
                    } else {
                        healthScore = 0;
                    }
                    bodyData.setHealthScore(healthScore);

                    //适宜心率
                    int userAge = userInfo.getAge();
                    // The range is 60 to 80 percent of 220 minus age, cut to whole beats by
                    // intValue; age 35 gives 111 to 148.
                    int minHeartRate = new BigDecimal((220 - userAge) * 0.6F).intValue();
                    int maxHeartRate = new BigDecimal((220 - userAge) * 0.8F).intValue();
                    bodyData.setHeartRateRange(new IntRange(minHeartRate, maxHeartRate));

                    //set address
                    bodyData.setAddress(device.getAddress());
                }
            } else {
                //无效数据,默认全部使用默认值
                bodyData.setFatRate(-10000.0F);
                // With the fat rate above, this branch writes -10000 into each metric it lists.
                // BMI, standard and ideal weight, obesity level, resistance and weight control
                // keep the values already set.
                bodyData.setFatMass(-10000.0F);
                bodyData.setWaterRate(-10000.0F);
                bodyData.setWaterMass(-10000.0F);
                bodyData.setBoneMass(-10000.0F);
                bodyData.setProteinRate(-10000.0F);
                bodyData.setMuscleMass(-10000.0F);
                bodyData.setSkeletalMuscleRate(-10000.0F);
                bodyData.setBmr(-10000);
                bodyData.setBodyAge(-10000);
                bodyData.setVisceralFat(-10000);
                bodyData.setSubcutaneousFat(-10000.0F);
                bodyData.setLeanBodyMass(-10000.0F);
                bodyData.setSkeletalMuscleMass(-10000.0F);
                bodyData.setFatToLose(-10000.0F);
                bodyData.setMuscleToGain(-10000.0F);
                bodyData.setBodyShape(BodyComposition.BodyShape.VT_BODY_SHAPE_INVALID);
                bodyData.setNutritionState(BodyComposition.NutritionState.VT_NUTRITRUE_STATE_INVALID);
                bodyData.setHealthScore(-10000);
                bodyData.setHeartRateRange(new IntRange(-10000, -10000));
            }

            //内臓脂肪面积，不算
            bodyData.setVisceralFatArea(-10000.0F);
            // Every result from this path, whether state 100, 101, 102 or 103, carries a visceral
            // fat area of -10000 and is the same bodyData instance that setmUserInfo created.
            result = bodyData;
        }
        return result;

    }

    /**
     * Maps the stored BMI to a state using bands with inclusive upper limits: up to 16, 17.5,
     * 18.5, 24 and 28, then above 28. The bands cover every number, so ERROR remains only for NaN.
     * For example, 23.5 is NORMAL, and a BMI of 0 from invalid input counts as severe
     * malnutrition.
     */
    private BodyComposition.NutritionState getNutritionState() {
        BodyComposition.NutritionState nutrition = null;

        float bmi = bodyData.getBmi();
        if (bmi <= 16)
            nutrition = BodyComposition.NutritionState.VT_NUTRITRUE_STATE_SEVERELY_MALNUTRITION;

        if (bmi > 16f && bmi <= 17.5)
            nutrition = BodyComposition.NutritionState.VT_NUTRITRUE_STATE_MODERATE_MALNUTRITION;

        if (bmi > 17.5 && bmi <= 18.5)
            nutrition = BodyComposition.NutritionState.VT_NUTRITRUE_STATE_MALNUTRITION;

        if (bmi > 18.5 && bmi <= 24)
            nutrition = BodyComposition.NutritionState.VT_NUTRITRUE_STATE_NORMAL;

        if (bmi > 24 && bmi <= 28)
            nutrition = BodyComposition.NutritionState.VT_NUTRITRUE_STATE_OVERNUTRITION;

        if (bmi > 28f)
            nutrition = BodyComposition.NutritionState.VT_NUTRITRUE_STATE_SEVERLY_OVERNUTRITION;

        if (nutrition == null) {
            nutrition = BodyComposition.NutritionState.VT_NUTRITRUE_STATE_ERROR;
        }

        return nutrition;
    }


    /**
     * Returns target BMI times height in metres squared, rounded half-up to one decimal. The
     * target is 24.2 for genders 0 and 2 and 20.0 for 1 and 3; any other gender returns 0 before
     * the height is used.
     */
    private float calcIdealBmi() {
        float needRate = 0;
        if (userInfo.getGender() == 0 || userInfo.getGender() == 2) {
            needRate = 24.2f;
        } else if (userInfo.getGender() == 1 || userInfo.getGender() == 3) {
            needRate = 20.0f;
        } else {
            // 其它情况数据异常，返回0；
            return 0;
        }

        // Gender 1 at 160 cm gives 20 × 25600 / 10000 = 51.2.
        float bmi = (needRate * userInfo.getHeight() * userInfo.getHeight()) / (100 * 100);

        BigDecimal b = new BigDecimal(bmi);
        bmi = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

        return bmi;
    }

}
