/*
 * Turns one body-fat scale advertisement into a weight reading and, once user details arrive, into
 * a full set of body-composition figures. The constructor decodes the raw bytes into weight,
 * resistance and a final-reading flag, and builds a 23-byte packet from them. setmUserInfo must
 * come after it: it reads height, age and gender, copies them into the shared fields height,
 * weight, age and genderFlag, rebuilds every range list and fills a BodyComposition. The calc and
 * range helpers all read those shared fields. calcBmi also sets the status field, which later
 * gates the body-fat figures. Only a reading flagged final reaches notifyScaleResult; reportWeight
 * sends the bare weight and needs no user data.
 */
package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import com.fenratia.measure.BodyInput;
import com.quanolin.vtble.Scale.BodyComposition;
import com.quanolin.vtble.Scale.IntRange;
import com.quanolin.vtble.Scale.ScaleUserInfo;
import com.quanolin.vtble.debug.NullScaleDataException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Each instance handles exactly one advertisement record. weightValue, rValue, deviceType and
 * commandPacket are fixed once the constructor finishes. The user-dependent fields and the range
 * lists only take meaningful values inside setmUserInfo.
 */
class AdvBodyScale extends VTDeviceScale{ // 体脂秤算法广播
    private static final String TAG = AdvBodyScale.class.getSimpleName();
    /**
     * The constructor reads indices 2 through 17 of this array. A record shorter than 18 bytes
     * therefore throws ArrayIndexOutOfBoundsException before any field is set.
     */
    private byte[] advData;                //广播数据
    /**
     * Weight decoded from bytes 12–13 and scaled by the decimal count in byte 11. For example,
     * 0x02 0xBC is 700, and with one decimal it becomes 70.0.
     */
    private float weightValue;              //体重
    /**
     * Resistance taken as a 32-bit big-endian value from bytes 14–17. A first byte of 0x80 or
     * above makes it negative, because it is a signed int.
     */
    private int rValue;
    /**
     * Unsigned value of byte 10. Only 0xAA (170) counts as a final reading.
     */
    private int deviceType;
    private ScaleUserInfo userInfo;
    private int weightUnit;
    private BodyComposition scaleData;
    /**
     * Set to (gender + 1) % 2, so genders 0 and 2 give 1 and genders 1 and 3 give 0. The body-fat
     * formula subtracts 10.8 times this value.
     */
    private float genderFlag = 0.f;    //性别系数，用于体脂率公式
    private float age = 0.0f;            //年龄
    /**
     * Height in centimetres, copied from userInfo in setmUserInfo. Until then it holds -1, so any
     * formula that uses it earlier gives meaningless results.
     */
    private float height = -1.0f;            //身高 单位 厘米
    /**
     * Copy of weightValue made in setmUserInfo. Some formulas use this field and others use
     * weightValue directly, and both hold the same number once it is set.
     */
    private float weight = 0.0f;     //体重 单位 kg
    /**
     * Each range table multiplies its last bound by this factor to make an upper cap. For example,
     * the BMI cap is 28 × 1.5 = 42.
     */
    private float sizeFactor = 1.5f;   //碎步间范围因子，处于优区范围的最大值乘以该因子
    /**
     * Two tables, one per gender group (index 0 for genders 0 and 2, index 1 for the rest). Each
     * has one row per age bound of getFatRangeTable.
     */
    private List<float[][]> bodyFatTables = new ArrayList<>();
    /**
     * Lean-mass bounds with three rows each, one per height band. Index 0 is for genders 0 and 2,
     * index 1 for the others; getLeanMassRange picks the row.
     */
    private List<float[][]> heightWeightRanges = new ArrayList<>();
    private List<float[][]> boneMassRanges = new ArrayList<>();
    /**
     * Built from height in setmUserInfo. For index 0 at 170 cm, (170 − 80) × 0.7 = 63 gives bounds
     * 50.4, 56.7, 69.3, 75.6 and a cap of 113.4.
     */
    private List<float[]> weightRanges = new ArrayList<>();
    private List<float[]> bmrFactorRanges = new ArrayList<>();
    private List<float[]> proteinRateRanges = new ArrayList<>();
    private List<float[]> mineralRanges = new ArrayList<>();
    private List<float[]> subcutaneousRanges = new ArrayList<>();
    /**
     * Used as the BMI range in both age branches of setmUserInfo, so a child's BMI is rated
     * against the same thresholds as an adult's.
     */
    private float[] bmiThresholds = {0.0f, 18.5f, 24.0f, 28.f, 28.f*sizeFactor};
    /**
     * Passed unchanged as the visceral-fat range. It is not derived from the user.
     */
    private float[] gradeThresholds = {1.0f, 4.0f, 10.0f, 14.0f, 14.0f*sizeFactor};
    /**
     * 100 means usable inputs and 101 means rejected ones. calcBmi sets 101 on a failed range
     * check, and calcBodyFatPercent then returns 0. Only the age 1..10 branch of setmUserInfo sets
     * it back to 100, so a 101 persists across later calls otherwise.
     */
    private int status = 100;
    private byte[] commandPacket;


    /**
     * Byte layout read here: 10 is the reading type, 11 holds decimals (high nibble) and unit (low
     * nibble), 12–13 hold the big-endian weight, and 14–17 hold the resistance.
     */
    AdvBodyScale(BluetoothDevice bluetoothDevice, Context context, RecordItem vtDeviceAdv) {
        super(bluetoothDevice, context);
        // The RecordItem's byte array is kept as given and is not copied here.
        advData = vtDeviceAdv.getData();
        Log.d(TAG, "VTDeviceScaleAdvKS: " + BodyInput.bytesToHex(advData));
        // Masking with 0xff turns the signed byte into 0..255, so 0xAA compares equal to 170 in
        // isFinalWeight instead of to −86.
        deviceType = (advData[10]) & 0x00ff;
        // 高四位表示小数位数，低四位为单位
        float decimalFlag = ((advData[11] >> 4) & 0x0f);
        // The unit nibble is stored as is and does not change how weightValue is scaled.
        weightUnit = (advData[11] & 0x0f);
        // Unsigned 16-bit big-endian, range 0..65535, before the decimal scaling below.
        weightValue = ((advData[12] & 0x000000ff) << 8)
                | (advData[13] & 0x000000ff);
        // The decimal count is compared as a float with exact equality. Counts 0 and 3..15 leave
        // the raw integer unscaled, so 700 stays 700.0.
        if (decimalFlag == 1.0f) {
            weightValue = weightValue / 10;
        } else if (decimalFlag == 2.0f) {
            weightValue = weightValue / 100;
        }
        // Each byte is masked before shifting so that sign extension cannot set the upper bits.
        rValue = ((advData[14] & 0x000000ff) << 24)
                | ((advData[15] & 0x000000ff) << 16)
                | ((advData[16] & 0x000000ff) << 8)
                | (advData[17] & 0x000000ff);

        // The packet is built once here and passed to notifyScaleResult unchanged. Its layout is
        // five fixed header bytes, then advData[2..9] at 5..12, two marker bytes, four weight
        // bytes and four resistance bytes.
        commandPacket = new byte[23];

        commandPacket[0] = (byte) 0xFF;
        commandPacket[1] = (byte) 0xFE;
        commandPacket[2] = 0x30;
        commandPacket[3] = 0x01;
        commandPacket[4] = 0x03;
        // Bytes 2..9 of the advertisement are copied verbatim, in order, into packet positions
        // 5..12.
        commandPacket[5] = advData[2];
        commandPacket[6] = advData[3];
        commandPacket[7] = advData[4];
        commandPacket[8] = advData[5];
        commandPacket[9] = advData[6];
        commandPacket[10] = advData[7];
        commandPacket[11] = advData[8];
        commandPacket[12] = advData[9];
        commandPacket[13] = (byte) 0xAA;
        commandPacket[14] = 1;

        // The weight is multiplied by 10 and truncated by the int cast. For example, 70.25 becomes
        // 702 and 70.29 also becomes 702, so the packet keeps only one decimal.
        byte[] weightData = BodyInput.intToBytes((int) (weightValue * 10));
        commandPacket[15] = weightData[0];
        commandPacket[16] = weightData[1];
        commandPacket[17] = weightData[2];
        commandPacket[18] = weightData[3];
        // The packet carries the original resistance bytes, not rValue, so its value does not
        // depend on Java's signed int.
        commandPacket[19] = advData[14];
        commandPacket[20] = advData[15];
        commandPacket[21] = advData[16];
        commandPacket[22] = advData[17];
    }

    /**
     * Gates all computation in setmUserInfo. For any other value of byte 10, setmUserInfo stores
     * the user data but calculates and reports nothing.
     */
    public final boolean isFinalWeight() {
        Log.d(TAG, "isFinalWeight: " + (deviceType == 0xAA));
        return deviceType == 0xAA;
    }

    /**
     * Reports weightValue exactly as decoded, even for non-final readings and without user info.
     */
    final void reportWeight() {
        notifyWeight(weightValue);
    }


    /**
     * Dereferences userInfo, so it may only be called once setmUserInfo has assigned it. Genders
     * other than 0 and 2, including out-of-range values, return false.
     */
    private boolean isFemale() {
        int gender = this.userInfo.getGender();
        return gender == 0 || gender == 2;
    }

    /**
     * BMI = kg / cm² × 10000, using the float fields height and weight. For example, 70 kg at 170
     * cm gives 70 / 28900 × 10000 ≈ 24.22. A failed check returns 0 and leaves status at 101.
     */
    private float calcBmi() {

        float bmi = 0.0f;
        // The checks use userInfo's int height and age. Height must be within 50..226 and age
        // within 10..100, both inclusive; anything else sets status 101.
        if (userInfo == null) {
            status = 101;
        } else if (userInfo.getHeight() < 50 || userInfo.getHeight() > 226) {
            status = 101;
        } else if (userInfo.getAge() < 10 || userInfo.getAge() > 100) {
            status = 101;
        } else {
            bmi = weight / (height * height) * 10000;
        }
        return bmi;
    }

    /**
     * Weight that gives a BMI of exactly 22 at the stored height. For 170 cm that is 22 × 28900 /
     * 10000 = 63.58 kg.
     */
    private float calcIdealWeight() {
        return (22.0f * height * height / 10000.0f);
    }

    /**
     * Body fat % = 1.2 × BMI + 0.23 × age − 10.8 × genderFlag − 5.4. With BMI 24.22 and age 30,
     * genderFlag 0 gives 30.56 and genderFlag 1 gives 19.76. The result is 0 when status is 101 or
     * BMI falls outside 6..50.
     */
    private float calcBodyFatPercent() {

        float bodyFat = 0.0f;

        // Status is checked first, so an earlier range failure forces 0. Each later calcBmi call
        // repeats the range checks and may itself set 101.
        if (status == 101) {

        } else if (calcBmi() > 50) {

        } else if (calcBmi() < 6) {

        } else {
            bodyFat = (float) (1.2f * calcBmi() + 0.23 * age - 10.8 * genderFlag - 5.4);
        }
        return bodyFat;
    }

    /**
     * Reads bodyFatTables, which stays empty until setmUserInfo fills it, so calling this earlier
     * throws IndexOutOfBoundsException. Table 0 serves genders 0 and 2, and table 1 serves the
     * rest.
     */
    private float[] getFatRangeTable() {
        // These four zeros are returned unchanged when age exceeds 100, because then no row
        // matches.
        float[] ranges = new float[4];

        // The table is chosen by raw gender: 0 and 2 take table 0, and every other value,
        // including out-of-range ones, takes table 1.
        int kgender = this.userInfo.getGender();

        float[][] ageGroup;
        if (kgender == 0 || kgender == 2) {
            ageGroup = this.bodyFatTables.get(0);
        } else {
            ageGroup = this.bodyFatTables.get(1);
        }
        // Each age takes the first row whose bound is at least that age. Ages 6 and below use row
        // 0, 18 to 39 use row 12, and 60 to 100 use row 14.
        float[] ageRange = {6.0f, 7.0f, 8.0f, 9.0f, 10.0f, 11.0f, 12.0f, 13.0f, 14.0f, 15.0f, 16.0f, 17.0f, 39.0f, 59.0f, 100.0f};
        for (int i = 0; i < 15; i++) {
            if (this.userInfo.getAge() <= ageRange[i]) {
                ranges = ageGroup[i];
                break;
            }
        }

        return ranges;
    }

    /**
     * Converts the percentage to kilograms. For example, 30.56 % of 70 kg is 21.39 kg.
     */
    private float calcFatMass() {
        return (calcBodyFatPercent() * weight / 100.0f);
    }

    /**
     * Linear in height, weight and age. For 170 cm, 70 kg and age 30: 1.396 + 50.745 + 6.93 − 0.27
     * = 58.80. setmUserInfo multiplies this by weight / 100 to get muscle mass, about 41.16 kg
     * here.
     */
    private float calcBodyDensity() {
        return (float) (1.396 + 0.597 * height / 2.0 + 0.099 * weight - 0.009 * age);
    }

    /**
     * Percent bounds, which the muscle mass range applies to weightValue.
     */
    private float[] getMuscleRange() {
        if (isFemale()) {
            return new float[]{55.0f, 65.0f};
        } else {
            return new float[]{45.0f, 60.0f};
        }
    }

    /**
     * Genders 0 and 2 use 320000 and 5, genders 1 and 3 use 290000 and 8. Tracing gender 1, age
     * 30, BMI 24.22, 70 kg: (242.2 − 30) × 1445 = 306629; adding 18,800,000 and subtracting
     * 290,000 gives 18,816,629; dividing by 40000, multiplying by 70 and dividing by 11000 gives
     * about 2.99 kg.
     */
    private float calcBoneMass() {

        float boneWeight = 0.0f;
        float fattyLiverFactor = 0.0f;
        float genderFactor = 0.0f;
        if (userInfo.getGender() == 0 || userInfo.getGender() == 2) {
            genderFactor = 320000.0f;
            fattyLiverFactor = 5.0f;
        } else if (userInfo.getGender() == 1 || userInfo.getGender() == 3) {
            genderFactor = 290000.0f;
            fattyLiverFactor = 8.0f;
        } else {
            // Any gender outside 0..3 ends the calculation here with 0.
            return boneWeight;
        }
        // Age 30 gives exactly 1000. Each year above 30 lowers the factor by 5 or 8 depending on
        // gender, and each year below raises it by the same amount.
        float ageFactor = 1000.0f - fattyLiverFactor * (age - 30.0f);

        float numerator = ((10.0f * calcBmi()) - 30.0f) * 1445.0f;

        float denominator = 40000.0f;

        float bmiFactor = numerator + 18800.0f * ageFactor - genderFactor;

        float numeratorBone = bmiFactor / denominator * weightValue;
        boneWeight = numeratorBone / 11000;

        return boneWeight;
    }

    /**
     * Lean mass as a share of weight. Continuing the 70 kg example, 45.62 / 70 × 100 ≈ 65.17 %. It
     * returns 0 early only when body density is below 0.01.
     */
    private float calcMuscleRate() {
        if (calcBodyDensity() < 0.01) {
            return 0.0f;
        }
        // Division by the weight field. When weight is 0, calcLeanMass already returns 0, so 0/0
        // yields NaN here.
        return (calcLeanMass() / weight) * 100.0f;
    }

    /**
     * Lean mass = weight − fat mass − bone mass. With the earlier numbers, 70 − 21.39 − 2.99 ≈
     * 45.62 kg. It is 0 when BMI lies outside 6..50 or weightValue is 0.
     */
    private float calcLeanMass() {

        float leanMass = 0.0f;

        if (calcBmi() > 50) {

        } else if (calcBmi() < 6) {

        } else if (weightValue == 0) {

        } else {
            leanMass = weight - (weight * calcBodyFatPercent() / 100.0f) - calcBoneMass();
        }
        return leanMass;
    }

    /**
     * Picks a lean-mass bound row from the float height field. Genders 0 and 2 cut at 160 and 170,
     * the others at 150 and 160. A height exactly on a cut falls into the higher row, e.g. 160 cm
     * for gender 0 picks row 1.
     */
    private float[] getLeanMassRange() {
        if (isFemale()) {
            if (height < 160) {
                return heightWeightRanges.get(0)[0];
            } else if (height < 170) {
                return heightWeightRanges.get(0)[1];
            } else {
                return heightWeightRanges.get(0)[2];
            }
        } else {
            if (height < 150) {
                return heightWeightRanges.get(1)[0];
            } else if (height < 160) {
                return heightWeightRanges.get(1)[1];
            } else {
                return heightWeightRanges.get(1)[2];
            }
        }
    }

    /**
     * Takes a waist-like score from BMI × body fat %, age and gender, then adjusts it against body
     * fat. For gender 1, BMI 24.22, fat 30.56 %, age 30: 7 × 74016 + 45000 − 80000 = 483112,
     * giving 4.83.
     */
    private float calcVisceralFat() {

        float waist = 0.0f;

        float factor1 = 0.0f;
        float genderFactor = 0.0f;
        // Genders 0 and 2 weight the BMI term by 10 and subtract 60000. Genders 1 and 3 use 7 and
        // 80000. Any other gender returns 0.
        if (userInfo.getGender() == 0 || userInfo.getGender() == 2) {
            genderFactor = 60000.0f;
            factor1 = 10.0f;
        } else if (userInfo.getGender() == 1 || userInfo.getGender() == 3) {
            genderFactor = 80000.0f;
            factor1 = 7.0f;
        } else {
            return waist;
        }
        float bmiFactor = 100.0f * calcBmi() * calcBodyFatPercent();

        float ageFactor = 1500.0f * age;

        float vFatFactor = factor1 * bmiFactor + ageFactor - genderFactor;

        // Negative scores are clamped to 0, so low BMI and fat never give a negative visceral
        // value.
        if (vFatFactor >= 0) {
            waist = vFatFactor / 100000.0f;
        } else {
            waist = 0.0f;
        }

        float fatFactor = calcBodyFatPercent();
        float intervalFactor = 10.0f * fatFactor - 10.0f * waist;
        // Body fat at or below 25.6 % returns the score unchanged. Above that, the adjustment
        // depends on 10 × (fat − score): 0..10 subtracts 1, more than 10 keeps the score, and a
        // negative value (score above fat) returns fat − 1. In the example, 305.6 − 48.3 is above
        // 10, so 4.83 stands.
        if (fatFactor <= 25.6) {
            return waist;
        } else if (intervalFactor >= 0 && intervalFactor <= 10) {
            return waist - 1;
        } else if (intervalFactor > 10) {
            return waist;
        } else {
            return (fatFactor - 1);
        }
    }

    private float calcWaterMass() {

        float fatMuscleMass = this.calcMuscleRate();       //肌肉率
        float powerRate = 0.68f;
        float waterWeight = fatMuscleMass * powerRate;
        return waterWeight;
    }

    /**
     * Grades body fat into 1..3 using age-and-gender cut points, and lean mass into 1..3 using
     * height bands. The pair then selects one of nine shapes. Any gender outside 0..3 returns
     * ERROR before grading.
     */
    private BodyComposition.BodyShape getBodyShape() {

        BodyComposition.BodyShape tmpStatus = BodyComposition.BodyShape.VT_BODY_SHAPE_SLENDER;

        float fatFactor = 0.0f;

        float weightFactor = 0.0f;

        // Both inputs are recomputed here, so they use whatever status and shared fields
        // setmUserInfo has already set.
        float bodyFat = this.calcBodyFatPercent();
        float leanMass = this.calcLeanMass();

        int nAge = userInfo.getAge();
        int nGender = userInfo.getGender();

        // For genders 0 and 2, ages are grouped in bands (≤7, ≤11, ≤14, ≤16, 17, <40, <60, 60+).
        // The lean-mass bands use the int height with cuts at 160 and 169, both inclusive.
        if (nGender == 0 || nGender == 2) {
            if (nAge <= 7) {
                if (bodyFat < 7.0f) {
                    fatFactor = 1;
                } else if (bodyFat < 25.0f) {
                    fatFactor = 2;
                } else {
                    fatFactor = 3;
                }
            } else if (nAge <= 11) {
                if (bodyFat < 7.0f) {
                    fatFactor = 1;
                } else if (bodyFat < 26.0f) {
                    fatFactor = 2;
                } else {
                    fatFactor = 3;
                }
            } else if (nAge <= 14) {
                if (bodyFat < 7.0f) {
                    fatFactor = 1;
                } else if (bodyFat < 25.0f) {
                    fatFactor = 2;
                } else {
                    fatFactor = 3;
                }
            } else if (nAge <= 16) {
                if (bodyFat < 8.0f) {
                    fatFactor = 1;
                } else if (bodyFat < 24.0f) {
                    fatFactor = 2;
                } else {
                    fatFactor = 3;
                }
            } else if (nAge <= 17) {
                if (bodyFat < 9.0f) {
                    fatFactor = 1;
                } else if (bodyFat < 23.0f) {
                    fatFactor = 2;
                } else {
                    fatFactor = 3;
                }
            } else if (nAge < 40) {
                if (bodyFat < 11.0f) {
                    fatFactor = 1;
                } else if (bodyFat < 22.0f) {
                    fatFactor = 2;
                } else {
                    fatFactor = 3;
                }
            } else if (nAge < 60) {
                if (bodyFat < 12.0f) {
                    fatFactor = 1;
                } else if (bodyFat < 23.0f) {
                    fatFactor = 2;
                } else {
                    fatFactor = 3;
                }
            } else {
                if (bodyFat < 14.0f) {
                    fatFactor = 1;
                } else if (bodyFat < 25.0f) {
                    fatFactor = 2;
                } else {
                    fatFactor = 3;
                }
            }

            int nHeight = userInfo.getHeight();
            if (nHeight <= 160) {
                if (leanMass < 38.5) {
                    weightFactor = 1;
                } else if (leanMass <= 46.5) {
                    weightFactor = 2;
                } else {
                    weightFactor = 3;
                }
            } else if (nHeight <= 169) {
                if (leanMass < 44.0) {
                    weightFactor = 1;
                } else if (leanMass <= 52.4) {
                    weightFactor = 2;
                } else {
                    weightFactor = 3;
                }
            } else {
                if (leanMass < 49.4) {
                    weightFactor = 1;
                } else if (leanMass <= 59.4) {
                    weightFactor = 2;
                } else {
                    weightFactor = 3;
                }
            }

        } else if (nGender == 1 || nGender == 3) {
            // For genders 1 and 3, each year from 7 to 17 has its own fat cut points. Negative
            // ages fall into the ≤6 branch.
            if (nAge <= 6) {
                if (bodyFat < 8) {
                    fatFactor = 1;
                } else if (bodyFat < 25) {
                    fatFactor = 2;
                } else {
                    fatFactor = 3;
                }
            } else if (nAge == 7) {
                if (bodyFat < 9) {
                    fatFactor = 1;
                } else if (bodyFat < 25) {
                    fatFactor = 2;
                } else {
                    fatFactor = 3;
                }
            } else if (nAge == 8) {
                if (bodyFat < 10) {
                    fatFactor = 1;
                } else if (bodyFat < 26) {
                    fatFactor = 2;
                } else {
                    fatFactor = 3;
                }
            } else if (nAge == 9) {
                if (bodyFat < 10) {
                    fatFactor = 1;
                } else if (bodyFat < 28) {
                    fatFactor = 2;
                } else {
                    fatFactor = 3;
                }
            } else if (nAge == 10) {
                if (bodyFat < 11) {
                    fatFactor = 1;
                } else if (bodyFat < 29) {
                    fatFactor = 2;
                } else {
                    fatFactor = 3;
                }
            } else if (nAge == 11) {
                if (bodyFat < 13) {
                    fatFactor = 1;
                } else if (bodyFat < 21) {
                    fatFactor = 2;
                } else {
                    fatFactor = 3;
                }
            } else if (nAge == 12) {
                if (bodyFat < 14) {
                    fatFactor = 1;
                } else if (bodyFat < 32) {
                    fatFactor = 2;
                } else {
                    fatFactor = 3;
                }
            } else if (nAge == 13) {
                if (bodyFat < 15) {
                    fatFactor = 1;
                } else if (bodyFat < 34) {
                    fatFactor = 2;
                } else {
                    fatFactor = 3;
                }
            } else if (nAge == 14) {
                if (bodyFat < 17) {
                    fatFactor = 1;
                } else if (bodyFat < 35) {
                    fatFactor = 2;
                } else {
                    fatFactor = 3;
                }
            } else if (nAge == 15) {
                if (bodyFat < 18) {
                    fatFactor = 1;
                } else if (bodyFat < 36) {
                    fatFactor = 2;
                } else {
                    fatFactor = 3;
                }
            } else if (nAge == 16) {
                if (bodyFat < 19) {
                    fatFactor = 1;
                } else if (bodyFat < 37) {
                    fatFactor = 2;
                } else {
                    fatFactor = 3;
                }
            } else if (nAge == 17) {
                if (bodyFat < 20) {
                    fatFactor = 1;
                } else if (bodyFat < 37) {
                    fatFactor = 2;
                } else {
                    fatFactor = 3;
                }
            } else if (nAge >= 18 && nAge <= 39) {
                if (bodyFat < 21) {
                    fatFactor = 1;
                } else if (bodyFat < 35) {
                    fatFactor = 2;
                } else {
                    fatFactor = 3;
                }
            } else if (nAge <= 59) {
                if (bodyFat < 22) {
                    fatFactor = 1;
                } else if (bodyFat < 36) {
                    fatFactor = 2;
                } else {
                    fatFactor = 3;
                }
            } else {
                if (bodyFat < 23) {
                    fatFactor = 1;
                } else if (bodyFat < 37) {
                    fatFactor = 2;
                } else {
                    fatFactor = 3;
                }
            }

            int nHeight = userInfo.getHeight();
            if (nHeight <= 150) {
                if (leanMass < 29.1) {
                    weightFactor = 1;
                } else if (leanMass <= 34.7) {
                    weightFactor = 2;
                } else {
                    weightFactor = 3;
                }
            } else if (nHeight <= 159) {
                if (leanMass < 32.9) {
                    weightFactor = 1;
                } else if (leanMass <= 37.5) {
                    weightFactor = 2;
                } else {
                    weightFactor = 3;
                }
            } else {
                if (leanMass < 36.5) {
                    weightFactor = 1;
                } else if (leanMass <= 42.5) {
                    weightFactor = 2;
                } else {
                    weightFactor = 3;
                }
            }
        } else {
            return BodyComposition.BodyShape.VT_BODY_SHAPE_ERROR;
        }


        // Fat grade picks the row and lean grade the column. Example: gender 1, age 30, fat 30.56
        // % gives grade 2 (21..35); 170 cm with 45.62 kg lean mass gives grade 3 (above 42.5);
        // together they give ATHLETIC.
        if (fatFactor == 1 && weightFactor == 1) {
            tmpStatus = BodyComposition.BodyShape.VT_BODY_SHAPE_SLENDER;
        } else if (fatFactor == 1 && weightFactor == 2) {
            tmpStatus = BodyComposition.BodyShape.VT_BODY_SHAPE_LEAN;
        } else if (fatFactor == 1 && weightFactor == 3) {
            tmpStatus = BodyComposition.BodyShape.VT_BODY_SHAPE_WELL_BUILT;
        } else if (fatFactor == 2 && weightFactor == 1) {
            tmpStatus = BodyComposition.BodyShape.VT_BODY_SHAPE_SLIM;
        } else if (fatFactor == 2 && weightFactor == 2) {
            tmpStatus = BodyComposition.BodyShape.VT_BODY_SHAPE_FIT;
        } else if (fatFactor == 2 && weightFactor == 3) {
            tmpStatus = BodyComposition.BodyShape.VT_BODY_SHAPE_ATHLETIC;
        } else if (fatFactor == 3 && weightFactor == 1) {
            tmpStatus = BodyComposition.BodyShape.VT_BODY_SHAPE_HIDDEN_FAT;
        } else if (fatFactor == 3 && weightFactor == 2) {
            tmpStatus = BodyComposition.BodyShape.VT_BODY_SHAPE_CHUBBY;
        } else if (fatFactor == 3 && weightFactor == 3) {
            tmpStatus = BodyComposition.BodyShape.VT_BODY_SHAPE_BEEFY;
        } else {
            return BodyComposition.BodyShape.VT_BODY_SHAPE_ERROR;
        }

        return tmpStatus;
    }

    /**
     * Reads the BMI already stored in scaleData, so the ages 1..10 branch is rated by its own BMI.
     * A BMI of 0 is classed as severe malnutrition rather than ERROR. The final branch is reached
     * only by NaN, since every comparison with NaN is false.
     */
    private BodyComposition.NutritionState getNutritionState() {

        BodyComposition.NutritionState state = BodyComposition.NutritionState.VT_NUTRITRUE_STATE_ERROR;

        // scaleData must already hold a BMI. In the age 1..10 branch it is set just before this
        // call; elsewhere this runs after setBmi at the start of the adult branch.
        float bmi = scaleData.getBmi();

        // Example: BMI 24.22 falls in the band above 24 up to 28 and is rated OVERNUTRITION.
        if (bmi <= 16) {
            state = BodyComposition.NutritionState.VT_NUTRITRUE_STATE_SEVERELY_MALNUTRITION;
        } else if (bmi > 16 && bmi <= 17.5) {
            state = BodyComposition.NutritionState.VT_NUTRITRUE_STATE_MODERATE_MALNUTRITION;
        } else if (bmi > 17.5 && bmi <= 18.5) {
            state = BodyComposition.NutritionState.VT_NUTRITRUE_STATE_MALNUTRITION;
        } else if (bmi > 18.5 && bmi <= 24) {
            state = BodyComposition.NutritionState.VT_NUTRITRUE_STATE_NORMAL;
        } else if (bmi > 24 && bmi <= 28) {
            state = BodyComposition.NutritionState.VT_NUTRITRUE_STATE_OVERNUTRITION;
        } else if (bmi > 28) {
            state = BodyComposition.NutritionState.VT_NUTRITRUE_STATE_SEVERLY_OVERNUTRITION;
        } else {
            state = BodyComposition.NutritionState.VT_NUTRITRUE_STATE_ERROR;
        }

        return state;
    }


    /**
     * Body age is the mean of two interpolated ages, one from BMI and one from body fat. It is 0
     * when userInfo is null, BMI lies outside 6..50, or weightValue is 0.
     */
    private int calcBodyAge() {

        int bodyAge = 0;
        float bmiAge = 0.0f;
        float fatAge = 0.0f;
        float bmiLimit = 0.0f;
        float fatLimit = 0.0f;

        float ageLeft = 0.0f;
        float ageRight = 0.0f;
        float ageGrade = 0.0f;

        if (userInfo == null) {
            bodyAge = 0;
        } else if (calcBmi() > 50) {
            bodyAge = 0;
        } else if (calcBmi() < 6) {
            bodyAge = 0;
        } else if (weightValue == 0) {
            bodyAge = 0;
        } else {

            float bmi = calcBmi();

            // Each band sets a base age (ageLeft), a span (ageRight), a centre (bmiLimit) and an
            // anchor. bmiAge holds the anchor until the interpolation below overwrites it.
            if (bmi <= 18.5) {
                ageLeft = 50.0f;
                ageRight = 34.0f;
                bmiLimit = 18.5f;
                bmiAge = 0.0f;
            } else if (bmi < 25) {
                ageLeft = 84.0f;
                ageRight = 16.0f;
                bmiLimit = 22.0f;
                bmiAge = 18.5f;
            } else {
                ageLeft = 30.0f;
                ageRight = 54.0f;
                bmiLimit = 25.0f;
                bmiAge = 0.0f;
            }

            // Age = base + (1 − |centre − BMI| / |centre − anchor|) × span. For BMI 24.22: 84 + (1
            // − 2.22 / 3.5) × 16 ≈ 89.85.
            bmiAge = ageLeft + (1 - Math.abs(bmiLimit - bmi) / Math.abs(bmiLimit - bmiAge)) * ageRight;
            // Uses the same body-fat formula as the rest of the class, so a status of 101 turns
            // this input to 0.
            float bodyFat = calcBodyFatPercent();
            int nAge = userInfo.getAge();

            // Ages 10 to 17 use the single table at the bottom. Ages under 10 reach the final else
            // and share the 14.1 / 19.4 bands used for ages above 60.
            if (nAge < 10 || nAge > 17) {
                if (nAge > 17 && nAge <= 30) {
                    if (bodyFat <= 12.5) {
                        ageLeft = 50.0f;
                        ageRight = 34.0f;
                        fatLimit = 12.5f;
                        fatAge = 0.0f;
                    } else if (bodyFat < 18) {
                        ageLeft = 84.0f;
                        ageRight = 16.0f;
                        fatLimit = 15.0f;
                        fatAge = 18.0f;
                    } else {
                        ageLeft = 30.0f;
                        ageRight = 54.0f;
                        fatLimit = 18.0f;
                        fatAge = 0.0f;
                    }
                } else if (nAge > 30 && nAge <= 40) {
                    if (bodyFat <= 13.1) {
                        ageLeft = 50.0f;
                        ageRight = 34.0f;
                        fatLimit = 13.1f;
                        fatAge = 0.0f;
                    } else if (bodyFat < 18.4) {
                        ageLeft = 84.0f;
                        ageRight = 16.0f;
                        fatLimit = 15.5f;
                        fatAge = 18.4f;
                    } else {
                        ageLeft = 30.0f;
                        ageRight = 54.0f;
                        fatLimit = 18.4f;
                        fatAge = 0.0f;
                    }
                } else if (nAge > 40 && nAge <= 60) {
                    if (bodyFat <= 13.5) {
                        ageLeft = 50.0f;
                        ageRight = 34.0f;
                        fatLimit = 13.5f;
                        fatAge = 0.0f;
                    } else if (bodyFat < 19) {
                        ageLeft = 84.0f;
                        ageRight = 16.0f;
                        fatLimit = 16.0f;
                        fatAge = 19.0f;
                    } else {
                        ageLeft = 30.0f;
                        ageRight = 54.0f;
                        fatLimit = 19.0f;
                        fatAge = 0.0f;
                    }
                } else {
                    if (bodyFat <= 14.1) {
                        ageLeft = 50.0f;
                        ageRight = 34.0f;
                        fatLimit = 14.1f;
                        fatAge = 0.0f;
                    } else if (bodyFat < 19.4) {
                        ageLeft = 84.0f;
                        ageRight = 16.0f;
                        fatLimit = 16.5f;
                        fatAge = 19.4f;
                    } else {
                        ageLeft = 30.0f;
                        ageRight = 54.0f;
                        fatLimit = 19.4f;
                        fatAge = 0.0f;
                    }
                }
            } else {

                if (bodyFat <= 12.1) {
                    ageLeft = 50.0f;
                    ageRight = 34.0f;
                    fatLimit = 12.1f;
                    fatAge = 0.0f;
                } else if (bodyFat < 17) {
                    ageLeft = 84.0f;
                    ageRight = 16.0f;
                    fatLimit = 14.5f;
                    fatAge = 17.0f;
                } else {
                    ageLeft = 30.0f;
                    ageRight = 54.0f;
                    fatLimit = 17.0f;
                    fatAge = 0.0f;
                }
            }

            // Same interpolation applied to body fat. For age 30 and fat 30.56 % (band from 18):
            // 30 + (1 − 12.56 / 18) × 54 ≈ 46.32.
            ageGrade = ageLeft + (1 - Math.abs(fatLimit - bodyFat) / Math.abs(fatLimit - fatAge)) * ageRight;
            // Equal weights, then truncation toward zero. 0.5 × 46.32 + 0.5 × 89.85 = 68.09 gives
            // 68.
            bodyAge = (int) (ageGrade * 0.5f + 0.5f * bmiAge);

        }
        return bodyAge;
    }

    /**
     * optInt returns 0 for a missing or non-numeric key, so absent fields become 0. In particular,
     * a missing age is sent to the adult branch, where calcBmi rejects it.
     */
    @Override
    public void setmUserInfo(JSONObject rawJsonObject) {
        userInfo = new ScaleUserInfo();
        userInfo.setHeight(rawJsonObject.optInt("height"));
        userInfo.setAge(rawJsonObject.optInt("age"));
        userInfo.setGender(rawJsonObject.optInt("gender"));
        // Everything below, including the result notification, runs only for a final reading; for
        // other readings the new userInfo is simply kept.
        if (isFinalWeight()) {
            scaleData = new BodyComposition();
            this.genderFlag = ((userInfo.getGender() + 1) % 2);  //性别系数
            this.age = userInfo.getAge();            //年龄
            this.height = userInfo.getHeight();
            weight = weightValue;

            // Each list is emptied before it is refilled. Repeated calls therefore keep exactly
            // two entries, at indices 0 and 1, which the getters rely on.
            if (heightWeightRanges.size() > 0) {
                heightWeightRanges.clear();
            }
            this.heightWeightRanges.add(new float[][]{{0.0f, 38.5f, 46.5f, 46.5f * sizeFactor}, {0.0f, 44.0f, 52.4f, 52.4f * sizeFactor}, {0.0f, 49.4f, 59.4f, 59.4f * sizeFactor}});
            this.heightWeightRanges.add(new float[][]{{0.0f, 29.1f, 34.7f, 34.7f * sizeFactor}, {0.0f, 32.9f, 37.5f, 37.5f * sizeFactor}, {0.0f, 36.5f, 42.5f, 42.5f * sizeFactor}});

            if (boneMassRanges.size() > 0) {
                boneMassRanges.clear();
            }
            // Rows are weight bands chosen at the bone-mass range step below. Index 0 is for
            // genders 0 and 2, index 1 for the others.
            this.boneMassRanges.add(new float[][]{{0.0f, 2.3f, 2.7f, 2.7f * sizeFactor}, {0.0f, 2.7f, 3.1000001f, 3.1000001f * sizeFactor}, {0.0f, 3.0f, 3.4f, 3.4f * sizeFactor}});
            this.boneMassRanges.add(new float[][]{{0.0f, 1.5999999f, 2.0f, 2.0f * sizeFactor}, {0.0f, 2.0f, 2.4f, 2.4f * sizeFactor}, {0.0f, 2.3f, 2.7f, 2.7f * sizeFactor}});

            if (bmrFactorRanges.size() > 0) {
                bmrFactorRanges.clear();
            }
            // Seven values per gender group. Index 0 is 0, indices 1..5 are the age-band factors
            // read by getBmrStandard, and index 6 is the fifth factor times sizeFactor.
            this.bmrFactorRanges.add(new float[]{0.0f, 26.0f, 24.0f, 22.3f, 21.5f, 21.5f, 21.5f * sizeFactor});
            this.bmrFactorRanges.add(new float[]{0.0f, 25.6f, 23.6f, 21.7f, 20.7f, 20.7f, 20.7f * sizeFactor});

            if (proteinRateRanges.size() > 0) {
                proteinRateRanges.clear();
            }
            // Protein-rate bounds in percent. setmUserInfo also scales them by weightValue / 100
            // to get the protein-mass range.
            this.proteinRateRanges.add(new float[]{0.0f, 16.0f, 18.0f, 18.0f * sizeFactor});
            this.proteinRateRanges.add(new float[]{0.0f, 14.0f, 16.0f, 16.0f * sizeFactor});

            if (mineralRanges.size() > 0) {
                mineralRanges.clear();
            }
            // Mineral bounds are stored as plain numbers and passed on without scaling by weight.
            this.mineralRanges.add(new float[]{0.0f, 0.85f, 0.95f, 0.95f * sizeFactor});
            this.mineralRanges.add(new float[]{0.0f, 0.67f, 0.8f, 0.8f * sizeFactor});

            if (subcutaneousRanges.size() > 0) {
                subcutaneousRanges.clear();
            }
            // Subcutaneous-fat bounds in percent, compared with the body fat % minus 0.4 ×
            // visceral value computed below.
            this.subcutaneousRanges.add(new float[]{0.0f, 8.6f, 16.7f, 16.7f * sizeFactor});
            this.subcutaneousRanges.add(new float[]{0.0f, 18.5f, 26.7f, 26.7f * sizeFactor});
            // Cleared for the same reason as the other lists: getFatRangeTable reads indices 0 and
            // 1.
            if (bodyFatTables.size() > 0) {
                bodyFatTables.clear();
            }
            // Each row has six values, ending with the fifth times sizeFactor. Each table has 15
            // rows, one per age bound of getFatRangeTable (6 to 17, 39, 59, 100).
            this.bodyFatTables.add(new float[][]{{1.0f, 7.0f, 16.0f, 25.0f, 30.0f, 30.0f * sizeFactor},
                    {1.0f, 7.0f, 16.0f, 25.0f, 30.0f, 30.0f * sizeFactor},
                    {1.0f, 7.0f, 16.0f, 25.0f, 30.0f, 30.0f * sizeFactor},
                    {1.0f, 7.0f, 16.0f, 25.0f, 30.0f, 30.0f * sizeFactor},
                    {1.0f, 7.0f, 16.0f, 26.0f, 30.0f, 30.0f * sizeFactor},
                    {1.0f, 7.0f, 16.0f, 26.0f, 30.0f, 30.0f * sizeFactor},
                    {1.0f, 7.0f, 16.0f, 25.0f, 30.0f, 30.0f * sizeFactor},
                    {1.0f, 7.0f, 16.0f, 25.0f, 30.0f, 30.0f * sizeFactor},
                    {1.0f, 7.0f, 15.0f, 25.0f, 29.0f, 29.0f * sizeFactor},
                    {1.0f, 8.0f, 15.0f, 24.0f, 29.0f, 29.0f * sizeFactor},
                    {1.0f, 8.0f, 16.0f, 24.0f, 28.0f, 28.0f * sizeFactor},
                    {1.0f, 9.0f, 16.0f, 23.0f, 28.0f, 28.0f * sizeFactor},
                    {1.0f, 11.0f, 17.0f, 22.0f, 27.0f, 27.0f * sizeFactor},
                    {1.0f, 12.0f, 18.0f, 23.0f, 28.0f, 28.0f * sizeFactor},
                    {1.0f, 14.0f, 20.0f, 25.0f, 30.0f, 30.0f * sizeFactor}});

            // Second body-fat table, used for every gender other than 0 and 2.
            this.bodyFatTables.add(new float[][]{{1.0f, 8.0f, 16.0f, 25.0f, 29.0f, 29.0f * sizeFactor},
                    {1.0f, 9.0f, 17.0f, 25.0f, 30.0f, 30.0f * sizeFactor},
                    {1.0f, 10.0f, 18.0f, 26.0f, 31.0f, 31.0f * sizeFactor},
                    {1.0f, 10.0f, 19.0f, 28.0f, 32.0f, 32.0f * sizeFactor},
                    {1.0f, 11.0f, 20.0f, 29.0f, 33.0f, 33.0f * sizeFactor},
                    {1.0f, 13.0f, 22.0f, 31.0f, 35.0f, 35.0f * sizeFactor},
                    {1.0f, 14.0f, 23.0f, 32.0f, 36.0f, 36.0f * sizeFactor},
                    {1.0f, 15.0f, 25.0f, 34.0f, 38.0f, 38.0f * sizeFactor},
                    {1.0f, 17.0f, 26.0f, 35.0f, 39.0f, 39.0f * sizeFactor},
                    {1.0f, 18.0f, 27.0f, 36.0f, 40.0f, 40.0f * sizeFactor},
                    {1.0f, 19.0f, 28.0f, 37.0f, 41.0f, 41.0f * sizeFactor},
                    {1.0f, 20.0f, 28.0f, 37.0f, 41.0f, 41.0f * sizeFactor},
                    {1.0f, 21.0f, 28.0f, 35.0f, 40.0f, 40.0f * sizeFactor},
                    {1.0f, 22.0f, 29.0f, 36.0f, 41.0f, 41.0f * sizeFactor},
                    {1.0f, 23.0f, 30.0f, 37.0f, 42.0f, 42.0f * sizeFactor}});

            if (weightRanges.size() > 0) {
                weightRanges.clear();
            }
            // Index 0 (genders 0 and 2) scales (height − 80) × 0.7 by 0.8, 0.9, 1.1 and 1.2, then
            // adds the capped maximum.
            this.weightRanges.add(new float[]{0.0f,
                    (height - 80) * 0.7f * 0.8f,
                    (height - 80) * 0.7f * 0.9f,
                    (height - 80) * 0.7f * 1.1f,
                    (height - 80) * 0.7f * 1.2f,
                    (height - 80) * 0.7f * 1.2f * sizeFactor});

            // Index 1 uses (height − 70) × 0.6. At 170 cm that is 60, giving 48, 54, 66, 72 and a
            // cap of 108.
            this.weightRanges.add(new float[]{0.0f,
                    (height - 70) * 0.6f * 0.8f,
                    (height - 70) * 0.6f * 0.9f,
                    (height - 70) * 0.6f * 1.1f,
                    (height - 70) * 0.6f * 1.2f,
                    (height - 70) * 0.6f * 1.2f * sizeFactor});


            // Weight and weight range are set in every branch, so even a rejected profile reports
            // them.
            scaleData.setWeight(BodyInput.roundFloat(weightValue, 2));                     //体重
            scaleData.setWeightRange(isFemale() ? weightRanges.get(0) : weightRanges.get(1));

            // This check runs after the weight range step has already called isFemale on the same
            // userInfo.
            if (userInfo == null) {

                this.status = 101;    //传入数据为空
                new NullScaleDataException("your userinfo is null");

            } else if (userInfo.getAge() > 0 && userInfo.getAge() <= 10) {

                // Ages 1 to 10 get only weight, BMI and nutrition state. BMI here comes from
                // BodyInput.calculateBmi with the int height, not from calcBmi, and status is
                // forced back to 100.
                scaleData.setBmi(BodyInput.calculateBmi(weightValue, userInfo.getHeight(), 1));            //BMI
                scaleData.setBmiRange(bmiThresholds);
                scaleData.setNutritionState(this.getNutritionState());
                this.status = 100;

            } else {
                // Covers age 0 or below and ages above 10. Calling calcBmi first sets status to
                // 101 for height outside 50..226 or age outside 10..100; the fat-dependent block
                // below is then skipped.
                scaleData.setBmi(BodyInput.roundFloat(calcBmi(), 2));                //BMI
                scaleData.setBmiRange(bmiThresholds);
                scaleData.setStandardWeight(BodyInput.roundFloat(calcIdealWeight(), 2));            //理想体重

                // The obesity level is computed here even when status is 101. In that case fat
                // mass is 0, so the level comes out as NORMAL.
                scaleData.setObesityLevel(this.getBodyState(userInfo.getGender(), userInfo.getAge()));

                scaleData.setResistance(rValue);
                scaleData.setIdealWeight(BodyInput.roundFloat(calcIdealWeight(), 2));            //理想体重
                scaleData.setWeightControl(BodyInput.roundFloat((weightValue - calcIdealWeight()), 2));    //体重控制量
                // Recorded after the calcBmi call above, so it reflects this call's range checks.
                scaleData.setStatus(status);                                                //状态码
                scaleData.setBodyFatRate(BodyInput.roundFloat(calcBodyFatPercent(), 2));        //体脂率
                scaleData.setBodyFatRate(calcBodyFatPercent());
                scaleData.setBodyFatRateRange(this.getFatRangeTable());
                // Detailed figures are produced only when status is 100 and body fat is positive.
                // Otherwise scaleData keeps just the fields set above.
                if (scaleData.getStatus() == 100 && calcBodyFatPercent() > 0) {
                    scaleData.setFatMass(BodyInput.roundFloat(calcFatMass(), 2));    //脂肪量
                    float[] pre = this.getFatRangeTable();
                    float[] post = new float[pre.length];
                    // Turns percentage bounds into kilograms. The gender 1 row for ages 18..39
                    // ({1, 21, 28, 35, 40, 60}) at 70 kg becomes 0.7, 14.7, 19.6, 24.5, 28 and 42.
                    for (int i = 0; i < pre.length; i++) {
                        post[i] = pre[i] * weightValue / 100;
                    }
                    scaleData.setFatMassRange(post);

                    scaleData.setBodyDensity(BodyInput.roundFloat(calcBodyDensity(), 2));        //身体密度
                    scaleData.setMuscleRange(this.getMuscleRange());
                    // Muscle mass is body density × weight / 100. For the 70 kg, 170 cm, age 30
                    // case that is about 41.16 kg.
                    scaleData.setMuscleMass(BodyInput.roundFloat(weight * calcBodyDensity() / 100, 2));    //肌肉量


                    // The percentage bounds from getMuscleRange become kilograms. Bounds 45..60 at
                    // 70 kg give 31.5..42.
                    pre = this.getMuscleRange();
                    post = new float[2];
                    for (int i = 0; i < 2; i++) {
                        post[i] = pre[i] * weightValue / 100;
                    }
                    scaleData.setMuscleMassRange(post);                    //肌肉量范围，去除比例

                    scaleData.setBoneMass(BodyInput.roundFloat(calcBoneMass(), 2));//骨量
                    // Bone-mass range by weight band: genders 0 and 2 cut at 60 and 75 kg, the
                    // others at 45 and 60 kg. Each band's row is passed on unchanged.
                    scaleData.setBoneMassRange(isFemale() ? weight < 60 ? this.boneMassRanges.get(0)[0] : weight < 75 ? this.boneMassRanges.get(0)[1] : this.boneMassRanges.get(0)[2]
                            : weight < 45 ? this.boneMassRanges.get(1)[0]
                            : weight < 60 ? this.boneMassRanges.get(1)[1] : this.boneMassRanges.get(1)[2]);

                    scaleData.setMuscleRate(BodyInput.roundFloat(calcMuscleRate(), 2));            //肌肉率
                    // Lean-mass bounds are converted to percent of weight for the muscle-rate
                    // range. Row {0, 36.5, 42.5, 63.75} at 70 kg gives 0, 52.14, 60.71 and 91.07.
                    pre = this.getLeanMassRange();
                    post = new float[pre.length];
                    for (int i = 0; i < pre.length; i++) {
                        post[i] = pre[i] / weightValue * 100;
                    }
                    scaleData.setMuscleRateRange(post);
                    scaleData.setLeanMass(BodyInput.roundFloat(calcLeanMass(), 2));        //去脂体重值
                    scaleData.setLeanMassRange(this.getLeanMassRange());                    //去脂体重范围

                    // Protein is taken as 0.35 × lean mass, so 45.62 kg gives 15.97.
                    scaleData.setProteinRate(BodyInput.roundFloat(calcLeanMass() * 0.35f, 2));    //蛋白质含量
                    scaleData.setProteinRateRange(isFemale() ? this.proteinRateRanges.get(0) : this.proteinRateRanges.get(1));
                    // That protein figure is then treated as a percentage of weightValue: 15.97 ×
                    // 70 / 100 ≈ 11.18.
                    scaleData.setProteinMass(BodyInput.roundFloat(calcLeanMass() * 0.35f * weightValue / 100, 2));        //蛋白质
                    pre = isFemale() ? this.proteinRateRanges.get(0) : this.proteinRateRanges.get(1);
                    post = new float[pre.length];
                    for (int i = 0; i < pre.length; i++) {
                        post[i] = pre[i] * weightValue / 100;
                    }
                    scaleData.setProteinMassRange(post);

                    // The int cast drops any fraction that rounding leaves.
                    scaleData.setBmr((int) BodyInput.roundFloat(this.calcBmr(), 2));

                    scaleData.setBmrStandard(this.getBmrStandard());

                    // bodyFactor = weight × 0.444 × height × 0.663 × 88.83 / 10000. For 70 kg and
                    // 170 cm this is about 31.12.
                    float bodyFactor = (float) (weight * 0.444 * this.height * 0.663 * 88.83 / 10000.0);
                    float fatWeight = this.calcFatMass();
                    // Score = ((1 − fat / 80) × weight / bodyFactor + fat / 0.2) × 0.4 + 0.2 ×
                    // age. With 21.39 kg fat: (1.648 + 106.95) × 0.4 + 6 ≈ 49.44, which the cast
                    // makes 49.
                    scaleData.setBodyScore((int) BodyInput.roundFloat(((1.0f - fatWeight / 80.0f) * weightValue / bodyFactor + fatWeight / 0.2f) * 0.8f / 2.0f + 0.19999999f * this.age, 2));

                    // The visceral value is stored as an int, so 4.83 from the earlier trace
                    // becomes 4.
                    scaleData.setVisceralFat((int) BodyInput.roundFloat(this.calcVisceralFat(), 2));            //内脏脂肪
                    scaleData.setVisceralFatRange(gradeThresholds);                                        //标准阈值
                    // Subcutaneous fat = body fat % − 0.4 × the unrounded visceral value. For
                    // example, 30.56 − 1.93 = 28.63.
                    scaleData.setSubcutaneousFat(BodyInput.roundFloat(this.calcBodyFatPercent() - this.calcVisceralFat() * 0.4f, 2));    //皮下脂肪
                    scaleData.setSubcutaneousFatRange(isFemale() ? this.subcutaneousRanges.get(0) : this.subcutaneousRanges.get(1));                        //皮下脂肪范围

                    // Net weight is lean mass plus bone mass, e.g. 45.62 + 2.99 = 48.61 kg.
                    scaleData.setNetWeight(BodyInput.roundFloat(this.calcLeanMass() + this.calcBoneMass(), 2));    //净重

                    // Sets the fat-mass limits in kilograms from age-banded percentages of
                    // weightValue. Genders outside 0..3 keep both limits at 0.
                    float fatMin = 0.0f;
                    float fatMax = 0.0f;
                    int fatGender = userInfo.getGender();
                    int fatAge = userInfo.getAge();
                    if (fatGender != 0 && fatGender != 2) {
                        if (fatGender == 1 || fatGender == 3) {
                            if (fatAge <= 6) {
                                fatMin = weightValue * 8.0f / 100;
                                fatMax = weightValue * 15.9f / 100;
                            } else if (fatAge == 7) {
                                fatMin = weightValue * 9.0f / 100;
                                fatMax = weightValue * 16.9f / 100;
                            } else if (fatAge == 8) {
                                fatMin = weightValue * 10.0f / 100;
                                fatMax = weightValue * 17.9f / 100;
                            } else if (fatAge == 9) {
                                fatMin = weightValue * 10.0f / 100;
                                fatMax = weightValue * 18.9f / 100;
                            } else if (fatAge == 10) {
                                fatMin = weightValue * 10.0f / 100;
                                fatMax = weightValue * 19.9f / 100;
                            } else if (fatAge == 11) {
                                fatMin = weightValue * 13.0f / 100;
                                fatMax = weightValue * 21.9f / 100;
                            } else if (fatAge == 12) {
                                fatMin = weightValue * 14.0f / 100;
                                fatMax = weightValue * 22.9f / 100;
                            } else if (fatAge == 13) {
                                fatMin = weightValue * 15.0f / 100;
                                fatMax = weightValue * 24.9f / 100;
                            } else if (fatAge == 14) {
                                fatMin = weightValue * 17.0f / 100;
                                fatMax = weightValue * 25.9f / 100;
                            } else if (fatAge == 15) {
                                fatMin = weightValue * 18.0f / 100;
                                fatMax = weightValue * 26.9f / 100;
                            } else if (fatAge == 16) {
                                fatMin = weightValue * 20.0f / 100;
                                fatMax = weightValue * 27.9f / 100;
                            } else if (fatAge == 17) {
                                fatMin = weightValue * 17.0f / 100;
                                fatMax = weightValue * 25.9f / 100;
                            } else if (fatAge <= 39) {
                                fatMin = weightValue * 21.0f / 100;
                                fatMax = weightValue * 27.9f / 100;
                            } else if (fatAge <= 59) {
                                fatMin = weightValue * 22.0f / 100;
                                fatMax = weightValue * 28.9f / 100;
                            } else {
                                fatMin = weightValue * 23.0f / 100;
                                fatMax = weightValue * 29.9f / 100;
                            }
                        }
                    } else if (fatAge <= 13) {
                        fatMin = weightValue * 7.0f / 100;
                        fatMax = weightValue * 15.9f / 100;
                    } else if (fatAge == 14) {
                        fatMin = weightValue * 7.0f / 100;
                        fatMax = weightValue * 14.9f / 100;
                    } else if (fatAge == 15) {
                        fatMin = weightValue * 8.0f / 100;
                        fatMax = weightValue * 14.9f / 100;
                    } else if (fatAge == 16) {
                        fatMin = weightValue * 8.0f / 100;
                        fatMax = weightValue * 15.9f / 100;
                    } else if (fatAge == 17) {
                        fatMin = weightValue * 9.0f / 100;
                        fatMax = weightValue * 15.9f / 100;
                    } else if (fatAge <= 39) {
                        fatMin = weightValue * 11.0f / 100;
                        fatMax = weightValue * 16.9f / 100;
                    } else if (fatAge <= 59) {
                        fatMin = weightValue * 12.0f / 100;
                        fatMax = weightValue * 17.9f / 100;
                    } else {
                        fatMin = weightValue * 14.0f / 100;
                        fatMax = weightValue * 19.9f / 100;
                    }
                    float currentFat = this.calcFatMass();
                    // Below the minimum, the shortfall to fatMin is reported. Within the range the
                    // result is 0. Above fatMax, the amount over fatMin is reported. Gender 1, age
                    // 30, 70 kg: limits 14.7..19.53, and 21.39 kg gives 6.69.
                    scaleData.setFatControl(BodyInput.roundFloat(currentFat < fatMin ? fatMin - currentFat : (currentFat <= fatMax ? 0 : currentFat - fatMin), 2));            //脂肪控制量

                    float muscleControl;
                    // Muscle control is a deficit only. Lean mass below a height-band share of
                    // weightValue reports the gap; otherwise it is 0.
                    if (this.calcBodyFatPercent() == 0) {
                        muscleControl = 0.0f;
                    } else if (!(this.calcBmi() > 50) && !(this.calcBmi() < 6) && weightValue != 0) {
                        int muscleGender = userInfo.getGender();
                        int muscleHeight = userInfo.getHeight();
                        float muscleMin = 0.0f;
                        if (muscleGender != 0 && muscleGender != 2) {
                            if (muscleGender == 1 || muscleGender == 3) {
                                if (muscleHeight <= 150) {
                                    muscleMin = weightValue * 29.1f / 100;
                                } else if (muscleHeight <= 159) {
                                    muscleMin = weightValue * 32.9f / 100;
                                } else {
                                    muscleMin = weightValue * 36.5f / 100;
                                }
                            }
                        } else if (muscleHeight <= 160) {
                            muscleMin = weightValue * 38.5f / 100;
                        } else if (muscleHeight <= 169) {
                            muscleMin = weightValue * 44.0f / 100;
                        } else {
                            muscleMin = weightValue * 49.4f / 100;
                        }
                        float leanMass = this.calcLeanMass();
                        // Gender 1 at 170 cm needs 36.5 % of 70 kg = 25.55 kg. 45.62 kg is above
                        // that, so the control is 0.
                        muscleControl = leanMass < muscleMin ? muscleMin - leanMass : 0.0f;
                    } else {
                        muscleControl = 0.0f;
                    }
                    scaleData.setMuscleControl(BodyInput.roundFloat(muscleControl, 2));                                    //肌肉控制量

                    scaleData.setBodyShape(this.getBodyShape());        //形体指数
                    scaleData.setNutritionState(this.getNutritionState());        //营养状态
                    scaleData.setBodyAge(this.calcBodyAge());            //身体年龄

                    int nAge = userInfo.getAge();
                    // Heart-rate bounds are (220 − age) × 0.8 first and × 0.6 second, truncated by
                    // intValue. Age 30 gives roughly 152 and 114.
                    scaleData.setHeartRateRange(new IntRange(new BigDecimal((220 - nAge) * 0.8f).intValue(), new BigDecimal((220 - nAge) * 0.6f).intValue()));    // 心率范围

                    scaleData.setMineralRange(isFemale() ? this.mineralRanges.get(0) : this.mineralRanges.get(1));
                }
            }
            // Called for every final reading. Depending on the branch, scaleData may hold anything
            // from weight and BMI alone up to every figure.
            notifyScaleResult(scaleData, userInfo, commandPacket, false);
        }
    }

    /**
     * 获取肥胖等级
     *
     * @param sex 性别
     * @param age 年龄
     */
    private BodyComposition.ObesityLevel getBodyState(int sex, int age) {
        // Sets three fat-mass cut points in kilograms as age-banded percentages of weightValue.
        // Fat mass at or below the first is NORMAL, then OVERWEIGHT, MILD and MODERATE. INVALID is
        // reached only when fat is NaN.
        BodyComposition.ObesityLevel level;
        float fat = calcFatMass();
        float Fat1, Fat2, Fat3;
        // Genders 0 and 2 take this table. Every other value, not just 1 and 3, takes the second
        // table.
        if (sex == 0 || sex == 2) {
            if (age <= 7) {
                Fat1 = weightValue * 15.9f / 100;
                Fat2 = weightValue * 24.9f / 100;
                Fat3 = weightValue * 29.9f / 100;
            } else if (age <= 11) {
                Fat1 = weightValue * 15.9f / 100;
                Fat2 = weightValue * 25.9f / 100;
                Fat3 = weightValue * 29.9f / 100;
            } else if (age <= 13) {
                Fat1 = weightValue * 15.9f / 100;
                Fat2 = weightValue * 24.9f / 100;
                Fat3 = weightValue * 29.9f / 100;
            } else if (age == 14) {
                Fat1 = weightValue * 12.9f / 100;
                Fat2 = weightValue * 24.9f / 100;
                Fat3 = weightValue * 28.9f / 100;
            } else if (age == 15) {
                Fat1 = weightValue * 14.9f / 100;
                Fat2 = weightValue * 23.9f / 100;
                Fat3 = weightValue * 28.9f / 100;
            } else if (age == 16) {
                Fat1 = weightValue * 15.9f / 100;
                Fat2 = weightValue * 23.9f / 100;
                Fat3 = weightValue * 27.9f / 100;
            } else if (age == 17) {
                Fat1 = weightValue * 15.9f / 100;
                Fat2 = weightValue * 22.9f / 100;
                Fat3 = weightValue * 27.9f / 100;
            } else if (age <= 39) {
                Fat1 = weightValue * 16.9f / 100;
                Fat2 = weightValue * 21.9f / 100;
                Fat3 = weightValue * 26.9f / 100;
            } else if (age <= 59) {
                Fat1 = weightValue * 17.9f / 100;
                Fat2 = weightValue * 22.9f / 100;
                Fat3 = weightValue * 27.9f / 100;
            } else {
                Fat1 = weightValue * 19.9f / 100;
                Fat2 = weightValue * 24.9f / 100;
                Fat3 = weightValue * 29.9f / 100;
            }
        } else {
            // Example for gender 1, age 30, 70 kg: cut points 19.53, 24.43 and 27.93. A fat mass
            // of 21.39 kg is then rated OVERWEIGHT.
            if (age <= 6) {
                Fat1 = weightValue * 15.9f / 100;
                Fat2 = weightValue * 24.9f / 100;
                Fat3 = weightValue * 28.9f / 100;
            } else if (age == 7) {
                Fat1 = weightValue * 16.9f / 100;
                Fat2 = weightValue * 24.9f / 100;
                Fat3 = weightValue * 29.9f / 100;
            } else if (age == 8) {
                Fat1 = weightValue * 17.9f / 100;
                Fat2 = weightValue * 25.9f / 100;
                Fat3 = weightValue * 30.9f / 100;
            } else if (age == 9) {
                Fat1 = weightValue * 18.9f / 100;
                Fat2 = weightValue * 27.9f / 100;
                Fat3 = weightValue * 31.9f / 100;
            } else if (age == 10) {
                Fat1 = weightValue * 19.9f / 100;
                Fat2 = weightValue * 30.9f / 100;
                Fat3 = weightValue * 34.9f / 100;
            } else if (age == 11) {
                Fat1 = weightValue * 21.9f / 100;
                Fat2 = weightValue * 30.9f / 100;
                Fat3 = weightValue * 34.9f / 100;
            } else if (age == 12) {
                Fat1 = weightValue * 19.9f / 100;
                Fat2 = weightValue * 24.9f / 100;
                Fat3 = weightValue * 29.9f / 100;
            } else if (age == 13) {
                Fat1 = weightValue * 22.9f / 100;
                Fat2 = weightValue * 31.9f / 100;
                Fat3 = weightValue * 35.9f / 100;
            } else if (age == 14) {
                Fat1 = weightValue * 19.9f / 100;
                Fat2 = weightValue * 24.9f / 100;
                Fat3 = weightValue * 29.9f / 100;
            } else if (age == 15) {
                Fat1 = weightValue * 25.9f / 100;
                Fat2 = weightValue * 34.9f / 100;
                Fat3 = weightValue * 38.9f / 100;
            } else if (age <= 17) {
                Fat1 = weightValue * 27.9f / 100;
                Fat2 = weightValue * 36.9f / 100;
                Fat3 = weightValue * 40.9f / 100;
            } else if (age <= 39) {
                Fat1 = weightValue * 27.9f / 100;
                Fat2 = weightValue * 34.9f / 100;
                Fat3 = weightValue * 39.9f / 100;
            } else if (age <= 59) {
                Fat1 = weightValue * 28.9f / 100;
                Fat2 = weightValue * 35.9f / 100;
                Fat3 = weightValue * 40.9f / 100;
            } else {
                Fat1 = weightValue * 29.9f / 100;
                Fat2 = weightValue * 36.9f / 100;
                Fat3 = weightValue * 41.9f / 100;
            }


        }


        if (fat <= Fat1) {
            level = BodyComposition.ObesityLevel.VT_OBESITY_LEVEL_NORMAL;
        } else if (fat <= Fat2) {

            level = BodyComposition.ObesityLevel.VT_OBESITY_LEVEL_OVERWEIGHT;
        } else if (fat <= Fat3) {

            level = BodyComposition.ObesityLevel.VT_OBESITY_LEVEL_MILD;
        } else if (fat > Fat3) {

            level = BodyComposition.ObesityLevel.VT_OBESITY_LEVEL_MODERATE;
        } else {
            level = BodyComposition.ObesityLevel.VT_OBESITY_LEVEL_INVALID;
        }
        return level;
    }

    /**
     * 计算bmr
     */
    private int calcBmr() {
        // Returns 0 when BMI is outside 6..50, weightValue is 0, or gender is outside 0..3.
        int bmrV = 0;

        if (calcBmi() > 50) {

        } else if (calcBmi() < 6) {

        } else if (weightValue == 0) {

        } else {
            // These locals shadow the age field with the same value from userInfo. Gender is
            // compared as a float against whole numbers.
            float sex = userInfo.getGender();
            float age = userInfo.getAge();

            // Example at 70 kg, 170 cm, age 30: genders 0 and 2 give 66 + 959 + 850 − 204 = 1671.
            // Genders 1 and 3 give 655 + 672 + 289 − 141 = 1475. The cast truncates the result.
            if (sex == 0 || sex == 2) {
                bmrV = (int) (66 + 13.7 * weight + 5.0f * this.height - 6.8 * age);
            } else if (sex == 1 || sex == 3) {
                bmrV = (int) (655 + 9.6 * weight + 1.7 * this.height - 4.7 * age);
            }
        }

        return bmrV;
    }

    /**
     * 按年龄取标准值并乘以体重
     */
    private float[] getBmrStandard() {
        // Uses the factor row that setmUserInfo filled, so it must run after the tables are
        // rebuilt.
        float[] bmrFactors;
        if (isFemale()) {
            bmrFactors = bmrFactorRanges.get(0);
        } else {
            bmrFactors = bmrFactorRanges.get(1);
        }

        // Index 0 of each BMR factor table is 0, so the age bands read indices 1 to 5 and index 6 is
        // never read. Example: age 30 for genders 0 and 2 gives 22.3 × 70 = 1561.
        float bmrFactor = 0;
        int age = userInfo.getAge();
        if (age < 18) {
            bmrFactor = bmrFactors[1];
        } else if (age < 30) {
            bmrFactor = bmrFactors[2];
        } else if (age < 50) {
            bmrFactor = bmrFactors[3];
        } else if (age < 70) {
            bmrFactor = bmrFactors[4];
        } else {
            bmrFactor = bmrFactors[5];
        }

        // Returns a one-element array holding the factor × weightValue, not a lower and upper
        // pair.
        return new float[]{bmrFactor * weightValue};
    }

}
