/*
 * Builds body-composition results from a scale measurement, given either as a hex packet or as a
 * JSON document, along with the user's height in cm, age and sex code. Both static factories fill
 * a fresh instance with the measured values. They then derive an estimated BMR from weight, height
 * and age, pick fat-rate thresholds by sex code, rank the fat rate into a level through getIndex,
 * and set a water range of 31 to 39 percent of weight. Read-only accessors expose the stored
 * values plus fixed reference ranges.
 */
package com.norraFen.sdk;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.norraFen.sdk.newDemo.TVBodyFat;
import com.norraFen.sdk.newDemo.TVMeasureResult;

import ixnebex.sytero.util.log.LogUtil;

import telvemex.sytero.util.BleUtil;

public class HTBodyfat {
    private int errorType;
    private double weight;               // 体重
    private int bodyAge;               // 身体年龄
    private int fatRateLevel;          // 脂肪等级(0-4)
    /**
     * Four ascending cut points chosen by sex code; it stays null until a factory has run.
     */
    private double[] fatRateThresholds = null;
    private double bmi;
    private int bmr;
    private double estimatedBmr; // 估测bmr
    private double bodyFatRate;      // 脂肪率
    private double boneWeight;
    private double protein; // 蛋白质
    private double muscleWeight;    // 肌肉重量
    private double[] bodyWaterRange = null;        // 体水
    private double visceralFatWeight;    // 内脏脂肪
    private double fatWeightKg; // 脂肪量
    private double waterPercentage;

    public static HTBodyfat fromHexData(double htHeightCm, int htAge, int htSex, String hexData) {
        LogUtil.e("debug==hexData===>" + hexData);

        // The packet must decode to at least 29 bytes, since offsets up to 28 are read below; a
        // shorter packet throws before any value is returned.
        byte[] data = BleUtil.hexStr2Byte(hexData);
        HTBodyfat result = new HTBodyfat();
        double htWeightKg;
        // Values are read from fixed offsets of the packet, most of them in tenths
        result.weight = BleUtil.byte2IntLR(data[15], data[16]) / 10.0f;
        htWeightKg = result.weight;
        result.bodyFatRate = BleUtil.byte2IntLR(data[17], data[18]) / 10.0f;
        result.waterPercentage = BleUtil.byte2IntLR(data[20], data[21]) / 10.0f;
        result.boneWeight = BleUtil.byte2IntLR(data[28]) / 10.0f;
        result.muscleWeight = BleUtil.byte2IntLR(data[22], data[23]) / 10.0f;
        result.visceralFatWeight = BleUtil.byte2IntLR(data[26], data[27]) / 10.0f;
        result.bmr = BleUtil.byte2IntLR(data[24], data[25]);
        // Height is converted to metres before squaring; for example 60 kg at 170 cm gives 60 /
        // 2.89, about 20.8.
        result.bmi = htWeightKg / Math.pow(htHeightCm / 100.0, 2.0);
        double htBodyfatKg = result.bodyFatRate * htWeightKg / 100.0;
        // Sex code 1 takes the first formula and threshold set; any other value, including 0,
        // takes the second.
        if (htSex == 1) {
            result.estimatedBmr= 66 + 13.7 * htWeightKg + 5 * htHeightCm - 6.8 * htAge;
            result.fatRateThresholds = new double[]{11, 17, 22, 27};
        } else {
            result.estimatedBmr= 655 + 9.6 * htWeightKg + 1.8 * htHeightCm - 4.7 * htAge;
            result.fatRateThresholds = new double[]{21, 28, 35, 40};
        }
        result.fatRateLevel = getIndex(result.fatRateThresholds, result.bodyFatRate);
        result.bodyWaterRange = new double[]{0.31 * htWeightKg, 0.39 * htWeightKg};
        // Protein mass is whatever weight remains after fat, water and bone: 60 kg at 20% fat, 55%
        // water and 2.5 kg bone leaves 60 - 12 - 33 - 2.5 = 12.5 kg, stored below as about 20.8%
        // of weight.
        double htprotein = htWeightKg - htBodyfatKg - result.waterPercentage * htWeightKg / 100.0 - result.boneWeight;
        // A zero fat, water or BMR reading forces protein to 0 instead of reporting the whole
        // leftover weight as protein.
        if (htBodyfatKg == 0 || result.waterPercentage == 0 || result.bmr == 0) {
            htprotein = 0;
        }
        result.protein = htprotein / htWeightKg * 100.0;
        return result;
    }



    public static HTBodyfat fromJson(double htHeightCm, int htAge, int htSex, String jsonData) {
        HTBodyfat result = new HTBodyfat();
        LogUtil.e("debug==hexData===>" + jsonData);
        double htWeightKg = 0;


        try {
            // If parsing yields null, nothing is copied and weight stays 0, so the estimate and
            // water range below are computed with weight 0; a parse error or null details is
            // caught below with the same effect.
            TVMeasureResult tvMeasureResult = JSONObject.parseObject(jsonData, TVMeasureResult.class);
            if (tvMeasureResult != null) {
                TVBodyFat tvBodyFat = tvMeasureResult.getDetails();
                result.weight = tvBodyFat.getWeight();
                htWeightKg = tvBodyFat.getWeight();
                result.bmi = tvBodyFat.getBmi();
                // Unlike the hex path, protein and fat mass are taken as given here instead of
                // being derived from the other readings.
                result.protein = tvBodyFat.getRatioOfProtein();
                result.waterPercentage = tvBodyFat.getRatioOfWater();
                result.muscleWeight = tvBodyFat.getWeightOfMuscle();
                result.boneWeight = tvBodyFat.getWeightOfBone();
                result.visceralFatWeight = tvBodyFat.getLevelOfVisceralFat();
                result.bmr = tvBodyFat.getBmr();
                result.bodyFatRate = tvBodyFat.getRatioOfFat();
                result.fatWeightKg = tvBodyFat.getWeightOfFat();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (htSex == 1) {
            result.estimatedBmr= 66 + 13.7 * htWeightKg + 5 * htHeightCm - 6.8 * htAge;
            result.fatRateThresholds = new double[]{11, 17, 22, 27};
        } else {
            result.estimatedBmr= 655 + 9.6 * htWeightKg + 1.8 * htHeightCm - 4.7 * htAge;
            result.fatRateThresholds = new double[]{21, 28, 35, 40};
        }
        result.fatRateLevel = getIndex(result.fatRateThresholds, result.bodyFatRate);
        result.bodyWaterRange = new double[]{0.31 * htWeightKg, 0.39 * htWeightKg};
        LogUtil.e("debug==fatResult==>" + new Gson().toJson(result));
        return result;
    }

    /**
     * Counts how many of the four ascending thresholds fatRate has reached, giving 0 to 4; for
     * example 18 against {11, 17, 22, 27} passes 11 and 17 but not 22, so the result is 2. A rate
     * equal to a threshold counts as reaching it.
     */
    private static int getIndex(double[] numbers, double fatRate) {
        int index = 0;
        if (fatRate < numbers[0]) {
            index = 0;
        } else if (fatRate < numbers[1]) {
            index = 1;
        } else if (fatRate < numbers[2]) {
            index = 2;
        } else if (fatRate < numbers[3]) {
            index = 3;
        } else {
            index = 4;
        }
        return index;
    }

    public int errorType() {
        return errorType;
    }

    public double weight() {
        return weight;
    }

    public int getBodyAge() {
        return bodyAge;
    }

    public double getPlaceholderRateA() {
        return 0.0;
    }

    public int getFatRateLevel() {
        return fatRateLevel;
    }

    public int getPlaceholderCount() {
        return 0;
    }

    public double getPlaceholderRateB() {
        return 0.0;
    }

    public double fatWeightKg() {
        return fatWeightKg;
    }

    public double BMI() {
        return bmi;
    }

    public double[] getBmiThresholds() {
        return new double[]{18.5, 25, 30};
    }

    public double BMR() {
        return bmr;
    }

    /**
     * Wraps the single estimate computed by the factory in a one-element array.
     */
    public double[] getEstimatedBmrValues() {
        return new double[]{estimatedBmr};
    }

    public double bodyFatRate() {
        return bodyFatRate;
    }

    /**
     * Returns the stored array itself, so a caller that changes it changes this result; the fixed
     * ranges below are built anew on every call.
     */
    public double[] getFatRateThresholds() {
        return fatRateThresholds;
    }

    public double boneWeight() {
        return boneWeight;
    }

    public double[] getBoneWeightRange() {
        return new double[]{2.4, 2.6};
    }

    public double muscleWeight() {
        return muscleWeight;
    }

    public double[] getBodyWaterRange() {
        return bodyWaterRange;
    }

    public double visceralFatWeight() {
        return visceralFatWeight;
    }

    public double[] getVisceralFatRange() {
        return new double[]{10, 15};
    }

    public double waterPercentage() {
        return waterPercentage;
    }

    public double[] getMuscleRateRange() {
        return new double[]{53, 67};
    }

    public double Protein() {
        return protein;
    }

    public double[] getProteinRateRange() {
        return new double[]{16, 18};
    }
}
