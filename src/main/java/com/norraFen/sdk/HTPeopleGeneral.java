package com.norraFen.sdk;

import com.quanolin.vtble.calc.CalcBase;

import java.util.HashMap;
import java.util.Map;

/**
 * The report model of one stored measurement: the values of its JSON (bleData) and, for each
 * value, the rating bounds the report compares it with. Bound maps hold numbers as strings; their
 * keys are the report's band names (full-width dash "－", except the visceral-fat keys, which
 * use "-"). Filled by getBodyfatParameters.
 */
public class HTPeopleGeneral {
    private final int htSex; // 1 = male
    private final int htAge;
    private final String bleData;

    public double htHeightCm;
    public double htWeight;
    public double htBMI;
    public double htBodyfatKg;
    public double htBodyfatPercentage;
    public double htProteinPercentage;
    public double htWaterPercentage;
    public double htMuscleKg;
    public double htBoneKg;
    public double htVFAL;
    public int htBMR;

    public Map<String, String> htBMIRatingList = new HashMap<>();
    public Map<String, String> htBodyfatRatingList = new HashMap<>();
    public Map<String, String> htProteinRatingList = new HashMap<>();
    public Map<String, String> htWaterRatingList = new HashMap<>();
    public Map<String, String> htMuscleRatingList = new HashMap<>();
    public Map<String, String> htBoneRatingList = new HashMap<>();
    public Map<String, String> htVFALRatingList = new HashMap<>();
    public Map<String, String> htBMRRatingList = new HashMap<>();

    public HTPeopleGeneral(double heightCm, int sex, int age, String bleData) {
        this.htHeightCm = heightCm;
        this.htSex = sex;
        this.htAge = age;
        this.bleData = bleData;
    }

    /**
     * Reads the measurement and fills the values and bounds. Bounds come from HTBodyfat (by sex),
     * except water, whose standard rate comes from the SDK's range tables (by age and sex).
     */
    public HTBodyfat getBodyfatParameters() {
        HTBodyfat bodyfat = HTBodyfat.fromJson(htHeightCm, htAge, htSex, bleData);
        htWeight = bodyfat.weight();
        htBMI = bodyfat.BMI();
        htBodyfatKg = bodyfat.fatWeightKg();
        htBodyfatPercentage = bodyfat.bodyFatRate();
        htProteinPercentage = bodyfat.Protein();
        htWaterPercentage = bodyfat.waterPercentage();
        htMuscleKg = bodyfat.muscleWeight();
        htBoneKg = bodyfat.boneWeight();
        htVFAL = bodyfat.visceralFatWeight();
        htBMR = (int) bodyfat.BMR();

        double[] bmi = bodyfat.getBmiThresholds();
        put(htBMIRatingList, "瘦－普通", bmi[0]);
        put(htBMIRatingList, "普通－偏胖", bmi[1]);
        put(htBMIRatingList, "偏胖－肥胖", bmi[2]);
        double[] fat = bodyfat.getFatRateThresholds();
        put(htBodyfatRatingList, "偏瘦－标准", fat[0]);
        put(htBodyfatRatingList, "标准－警惕", fat[1]);
        put(htBodyfatRatingList, "警惕－偏胖", fat[2]);
        put(htBodyfatRatingList, "偏胖－肥胖", fat[3]);
        put(htProteinRatingList, "不足－标准", bodyfat.getProteinRateRange()[0]);
        // the range tables use gender 0 for men
        float[] water = CalcBase.getInstance("").computeRanges("water_content", htAge, htSex == 1 ? 0 : 1, (float) htWeight, (float) htHeightCm);
        put(htWaterRatingList, "不足－标准", water[1]);
        // muscle bound in kg: the lower standard muscle rate of this weight
        put(htMuscleRatingList, "不足－标准", bodyfat.getMuscleRateRange()[0] * htWeight / 100.0);
        put(htBoneRatingList, "不足－标准", bodyfat.getBoneWeightRange()[0]);
        double[] visceral = bodyfat.getVisceralFatRange();
        put(htVFALRatingList, "标准-警惕", visceral[0]);
        put(htVFALRatingList, "警惕-危险", visceral[1]);
        put(htBMRRatingList, "偏低－达标", bodyfat.getEstimatedBmrValues()[0]);
        return bodyfat;
    }

    private static void put(Map<String, String> map, String key, double value) {
        map.put(key, String.valueOf(value));
    }
}
