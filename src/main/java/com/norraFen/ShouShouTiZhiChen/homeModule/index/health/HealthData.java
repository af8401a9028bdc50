/*
 * Turns one HTPeopleGeneral measurement into eleven display entries. Each entry holds an icon, a
 * name and a unit resource, a formatted value, boundary values, and a rating with a matching text
 * colour and background drawable. getData compares each value with boundaries read from the SDK
 * rating maps to pick a category index. It uses that index in a per-metric string array and in the
 * colour arrays that loadColor sized for that type. Entries are Serializable, so one can travel as
 * an intent extra to HealthInfoActivity. The setWeightType helpers rebuild the whole list and copy
 * the first entry's rating onto a TextView.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.index.health;

import android.widget.TextView;

import com.norraFen.ShouShouTiZhiChen.MainApplication;
import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.databaseModule.entity.HealthDataEntity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.student.StudentEntity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.visitor.VisitorInfoEntity;
import com.norraFen.ShouShouTiZhiChen.util.UserUtil;
import com.norraFen.sdk.HTPeopleGeneral;

import java.io.Serializable;
import java.util.ArrayList;

public class HealthData implements Serializable {
    public int nameIcon;
    public int nameStrId;
    public int unitStrId;
    private String dataStr = "";
    public double dataFloat = 0f;
    /**
     * For every metric that getData fills, this holds one value fewer than its number of ratings.
     * The body-type entry keeps the single 0.0 slot that the constructor allocates.
     */
    public double[] valueFloat;

    /**
     * Metric code from 0 to 10. It selects the colour arrays in loadColor, the number format in
     * getDataStr and the tip in HealthInfoActivity.
     */
    public int type;

    private String resultString;
    private int resultBgColor;
    private int resultTextColor;

    /**
     * Defaults, kept only for types that loadColor does not match. Entries are ARGB colour ints,
     * and both arrays are read with the same category index.
     */
    private int textColorArray[] = new int[]{0xffffab18, 0xff45cfac, 0xffff555b, 0xffd0011b};
    private int bgDrawableArray[] = new int[]{R.drawable.result_yellow, R.drawable.result_green, R.drawable.result_low_red, R.drawable.result_height_red};

    public String getResultString() {
        return resultString;
    }

    /**
     * loadColor must run after type is assigned, because it replaces the colour arrays based on
     * it.
     */
    public HealthData(int nameIcon, int nameStrId, int unitStrId, int type) {
        valueFloat = new double[1];
        this.nameIcon = nameIcon;
        this.nameStrId = nameStrId;
        this.unitStrId = unitStrId;
        this.type = type;
        loadColor();
    }

    public String getDataStr() {
        // Type 9 is shown as a truncated whole number, so 1450.7 gives "1450". Every other type
        // gets one decimal, so 23.46 gives "23.5". A value of exactly zero short-circuits to "0"
        // or "0.0".
        if (type == 9) {
            return dataFloat == 0f ? "0" : String.format("%d", Double.valueOf(dataFloat).intValue());
        } else
            return dataFloat == 0 ? "0.0" : String.format("%.1f", dataFloat);
    }

    public int[] getTextColorArray() {
        return textColorArray;
    }

    public int getResultBgColor() {
        return resultBgColor;
    }

    public int getResultTextColor() {
        return resultTextColor;
    }

    /**
     * Formats each boundary with one decimal. A null array gives null, not an empty array.
     */
    public String[] getValueStr() {
        if (valueFloat == null) return null;
        String[] strVal = new String[valueFloat.length];
        for (int i = 0; i < strVal.length; i++) {
            strVal[i] = String.format("%.1f", valueFloat[i]);
        }
        return strVal;
    }


    /**
     * Adds the entries in a fixed order: body type, weight, fat mass, body-fat percentage,
     * protein, water, muscle, bone, visceral fat, BMR, and BMI last. BMI and fat mass are computed
     * first because the body type needs both of their category indices. Every rating-map key used
     * below must be present, since a null passed to Double.valueOf throws NullPointerException.
     */
    public static ArrayList<HealthData> getData(HTPeopleGeneral htPeopleGeneral) {

            ArrayList<HealthData> list = new ArrayList<>();
            //Kg折标ke 即体重
            double mWeight = htPeopleGeneral.htWeight * 2;
            double height = htPeopleGeneral.htHeightCm;

            int indexOfBmiType = 0;
            int indexOfFatType = 0;

            //****************BMI*****************
            HealthData bmiData = new HealthData(R.mipmap.share_bmi, R.string.share_bmi, R.string.unit_none, 10);
            bmiData.dataFloat = htPeopleGeneral.htBMI;
            bmiData.valueFloat = new double[3];
            bmiData.valueFloat[0] = Double.valueOf(htPeopleGeneral.htBMIRatingList.get("瘦－普通"));
            bmiData.valueFloat[1] =Double.valueOf(htPeopleGeneral.htBMIRatingList.get("普通－偏胖"));
            bmiData.valueFloat[2] = Double.valueOf(htPeopleGeneral.htBMIRatingList.get("偏胖－肥胖"));
            // BMI uses a strict < at every step, so a value equal to a boundary falls into the
            // higher category. With boundaries 10, 20 and 30, a BMI of exactly 20 gives index 2.
            // The index runs from 0 to 3, matching the four slots loadColor sets for type 10 and
            // the rows of getBodyType.
            indexOfBmiType = bmiData.dataFloat < bmiData.valueFloat[0] ? 0
                    : (bmiData.dataFloat < bmiData.valueFloat[1] ? 1
                    : (bmiData.dataFloat < bmiData.valueFloat[2] ? 2 : 3));

            String[] bmiStr = MainApplication.getMainApplication().getResources().getStringArray(R.array.share_bmi_arr);
            bmiData.resultString = bmiStr[indexOfBmiType];
            bmiData.resultBgColor = bmiData.bgDrawableArray[indexOfBmiType];
            bmiData.resultTextColor = bmiData.textColorArray[indexOfBmiType];

            //*****************BODYFAT******************
            HealthData fatData = new HealthData(R.mipmap.share_fat, R.string.share_fat, R.string.unit_weight, 2);
            fatData.dataFloat = htPeopleGeneral.htBodyfatKg * 2;
            fatData.valueFloat = new double[4];
            // The boundaries are compared with a doubled fat mass, so each is multiplied by
            // mWeight/50/2, which equals htWeight/50. With htWeight 60 the factor is 1.2, and a
            // boundary of 20 becomes 24, which is twice 20 percent of 60.
            fatData.valueFloat[0] = Double.valueOf(htPeopleGeneral.htBodyfatRatingList.get("偏瘦－标准")) * (mWeight / 50 / 2);
            fatData.valueFloat[1] =Double.valueOf(htPeopleGeneral.htBodyfatRatingList.get("标准－警惕")) * (mWeight / 50 / 2);

            fatData.valueFloat[2] = Double.valueOf(htPeopleGeneral.htBodyfatRatingList.get("警惕－偏胖")) * (mWeight / 50 / 2);

            fatData.valueFloat[3] = Double.valueOf(htPeopleGeneral.htBodyfatRatingList.get("偏胖－肥胖")) * (mWeight / 50 / 2);


            // Unlike the BMI test, only the first comparison is strict and the later ones use <=,
            // so a value equal to an inner boundary stays in the lower category. The five results,
            // 0 to 4, fit the five-slot arrays that loadColor sets for type 2.
            indexOfFatType = fatData.dataFloat < fatData.valueFloat[0] ? 0
                    : (fatData.dataFloat <= fatData.valueFloat[1] ? 1
                    : (fatData.dataFloat <= fatData.valueFloat[2] ? 2 :
                    (fatData.dataFloat <= fatData.valueFloat[3] ? 3 : 4)));

            String[] fatStr = MainApplication.getMainApplication().getResources().getStringArray(R.array.share_fat_arr);
            fatData.resultString = fatStr[indexOfFatType];
            fatData.resultBgColor = fatData.bgDrawableArray[indexOfFatType];
            fatData.resultTextColor = fatData.textColorArray[indexOfFatType];

            //*****************体型**********************
            HealthData data = new HealthData(R.mipmap.share_size, R.string.share_size, R.string.unit_none, 0);

            data.resultString = getBodyType(indexOfBmiType, indexOfFatType);
            data.resultBgColor = data.bgDrawableArray[indexOfFatType];
            data.resultTextColor = data.textColorArray[indexOfFatType];
            list.add(data);

            //******************体重**********************
            data = new HealthData(R.mipmap.share_weight, R.string.share_weight, R.string.unit_weight, 1);
            data.dataFloat = htPeopleGeneral.htWeight * 2;
            data.valueFloat = new double[3];
            // Turns the BMI boundaries into doubled weights. A height of 170 cm gives 1.7² = 2.89,
            // and times 2 that is 5.78, so a BMI boundary of 20 becomes 115.6.
            data.valueFloat[0] = Math.pow(height / 100, 2) * 2 * Double.valueOf(htPeopleGeneral.htBMIRatingList.get("瘦－普通"));

            data.valueFloat[1] = Math.pow(height / 100, 2) * 2 * Double.valueOf(htPeopleGeneral.htBMIRatingList.get("普通－偏胖"));

            data.valueFloat[2] = Math.pow(height / 100, 2) * 2 * Double.valueOf(htPeopleGeneral.htBMIRatingList.get("偏胖－肥胖"));

            // Uses the same categories as BMI, but only the first comparison is strict. This index
            // can therefore differ from indexOfBmiType when a value sits exactly on a boundary.
            int indexTmp = data.dataFloat < data.valueFloat[0] ? 0
                    : (data.dataFloat <= data.valueFloat[1] ? 1
                    : (data.dataFloat <= data.valueFloat[2] ? 2 : 3));

            String[] weightStr = MainApplication.getMainApplication().getResources().getStringArray(R.array.share_weight_arr);
            data.resultString = weightStr[indexTmp];
            data.resultBgColor = data.bgDrawableArray[indexTmp];
            data.resultTextColor = data.textColorArray[indexTmp];

            // Fat mass was built earlier but is added here, after weight, to keep the display
            // order.
            list.add(data);
            /*****************BODYFAT******************/
            list.add(fatData);

            /*****************体脂率*******************/
            data = new HealthData(R.mipmap.share_body_fat, R.string.share_body_fat, R.string.unit_precet, 3);
            // The percentage is compared with the boundaries exactly as the SDK gives them, with
            // no weight scaling. It uses the same five-way split as fat mass.
            data.dataFloat = htPeopleGeneral.htBodyfatPercentage;
            data.valueFloat = new double[4];;
            data.valueFloat[0] = Double.valueOf(htPeopleGeneral.htBodyfatRatingList.get("偏瘦－标准"));

            data.valueFloat[1] =Double.valueOf(htPeopleGeneral.htBodyfatRatingList.get("标准－警惕"));

            data.valueFloat[2] = Double.valueOf(htPeopleGeneral.htBodyfatRatingList.get("警惕－偏胖"));

            data.valueFloat[3] =Double.valueOf(htPeopleGeneral.htBodyfatRatingList.get("偏胖－肥胖"));

            indexTmp = data.dataFloat < data.valueFloat[0] ? 0
                    : (data.dataFloat <= data.valueFloat[1] ? 1
                    : (data.dataFloat <= data.valueFloat[2] ? 2 :
                    (data.dataFloat <= data.valueFloat[3] ? 3 : 4)));

            String[] bodyFatStr = MainApplication.getMainApplication().getResources().getStringArray(R.array.share_body_fat_arr);
            data.resultString = bodyFatStr[indexTmp];
            data.resultBgColor = data.bgDrawableArray[indexTmp];
            data.resultTextColor = data.textColorArray[indexTmp];
            list.add(data);

            /*******************蛋白质**************************/
            data = new HealthData(R.mipmap.share_protein, R.string.share_protein, R.string.unit_precet, 4);
            data.dataFloat = htPeopleGeneral.htProteinPercentage;

            data.valueFloat = new double[1];
            data.valueFloat[0] =Double.valueOf(htPeopleGeneral.htProteinRatingList.get("不足－标准"));

            // Two-way split, also used for water, muscle, bone and BMR. A value below the single
            // boundary gives index 0, and a value at or above it gives index 1, matching their
            // two-slot colour arrays.
            indexTmp = data.dataFloat < data.valueFloat[0] ? 0 : 1;
            String[] proteinStr = MainApplication.getMainApplication().getResources().getStringArray(R.array.share_protein_arr);
            data.resultString = proteinStr[indexTmp];
            data.resultBgColor = data.bgDrawableArray[indexTmp];
            data.resultTextColor = data.textColorArray[indexTmp];
            list.add(data);

            /****************************水分**********************/
            data = new HealthData(R.mipmap.share_water, R.string.share_water, R.string.unit_precet, 5);
            data.dataFloat = htPeopleGeneral.htWaterPercentage;
            data.valueFloat = new double[1];

            data.valueFloat[0] =Double.valueOf(htPeopleGeneral.htWaterRatingList.get("不足－标准"));

            indexTmp = data.dataFloat < data.valueFloat[0] ? 0 : 1;
            String[] waterStr = MainApplication.getMainApplication().getResources().getStringArray(R.array.share_water_arr);
            data.resultString = waterStr[indexTmp];
            data.resultBgColor = data.bgDrawableArray[indexTmp];
            data.resultTextColor = data.textColorArray[indexTmp];
            list.add(data);

            /****************************肌肉***********************/
            data = new HealthData(R.mipmap.share_muscle, R.string.share_muscle, R.string.unit_weight, 6);
            data.dataFloat = htPeopleGeneral.htMuscleKg * 2;
            data.valueFloat = new double[1];
            // Muscle and bone boundaries are doubled to match their doubled values.
            data.valueFloat[0] = Double.valueOf(htPeopleGeneral.htMuscleRatingList.get("不足－标准")) * 2;
            indexTmp = data.dataFloat < data.valueFloat[0] ? 0 : 1;
            String[] muscleStr = MainApplication.getMainApplication().getResources().getStringArray(R.array.share_muscle_arr);
            data.resultString = muscleStr[indexTmp];
            data.resultBgColor = data.bgDrawableArray[indexTmp];
            data.resultTextColor = data.textColorArray[indexTmp];
            list.add(data);

            /****************************骨重*****************/
            data = new HealthData(R.mipmap.share_bone, R.string.share_bone, R.string.unit_weight, 7);
            data.dataFloat = htPeopleGeneral.htBoneKg * 2;
            data.valueFloat = new double[1];
            data.valueFloat[0] =  2*Double.valueOf(htPeopleGeneral.htBoneRatingList.get("不足－标准"));
            indexTmp = data.dataFloat < data.valueFloat[0] ? 0 : 1;
            String[] boneStr = MainApplication.getMainApplication().getResources().getStringArray(R.array.share_bone_arr);
            data.resultString = boneStr[indexTmp];
            data.resultBgColor = data.bgDrawableArray[indexTmp];
            data.resultTextColor = data.textColorArray[indexTmp];
            list.add(data);

            /*****************内脏脂肪*****************/
            data = new HealthData(R.mipmap.share_visceral_fat, R.string.share_visceral_fat, R.string.unit_none, 8);
            data.valueFloat = new double[2];
            data.dataFloat = htPeopleGeneral.htVFAL ;
            data.valueFloat[0] = Double.valueOf(htPeopleGeneral.htVFALRatingList.get("标准-警惕"));

            data.valueFloat[1] =Double.valueOf(htPeopleGeneral.htVFALRatingList.get("警惕-危险"));
            // Three-way split in which index 0 is the lowest value, matching type 8's arrays that
            // start with result_green rather than result_yellow.
            indexTmp = data.dataFloat < data.valueFloat[0] ? 0 : (data.dataFloat <= data.valueFloat[1] ? 1 : 2);
            String[] visceralFatStr = MainApplication.getMainApplication().getResources().getStringArray(R.array.share_visceral_fat_arr);
            data.resultString = visceralFatStr[indexTmp];
            data.resultBgColor = data.bgDrawableArray[indexTmp];
            data.resultTextColor = data.textColorArray[indexTmp];
            list.add(data);

            /******************基础代谢*****************/
            data = new HealthData(R.mipmap.share_bmr, R.string.share_bmr, R.string.unit_none, 9);
            // Type 9, so getDataStr shows this value without decimals.
            data.dataFloat = htPeopleGeneral.htBMR;

            data.valueFloat = new double[1];
            data.valueFloat[0] =Double.valueOf(htPeopleGeneral.htBMRRatingList.get("偏低－达标"));
            indexTmp = data.dataFloat < data.valueFloat[0] ? 0 : 1;
            String[] bmrStr = MainApplication.getMainApplication().getResources().getStringArray(R.array.share_bmr_arr);
            data.resultString = bmrStr[indexTmp];
            data.resultBgColor = data.bgDrawableArray[indexTmp];
            data.resultTextColor = data.textColorArray[indexTmp];
            list.add(data);
            // BMI goes last even though it was computed first.
            list.add(bmiData);
            return list;
        }

    /**
     * Sizes the colour arrays to the number of categories each type can produce, so getData's
     * index stays in range. Types 1 and 10 get four slots; types 0, 2 and 3 get five; types 4 to 7
     * and 9 get two; type 8 gets three. Any other type keeps the four-slot defaults.
     */
    void loadColor() {
        switch (type) {
            case 1:
            case 10:
                textColorArray = new int[]{0xffffab18, 0xff45cfac, 0xffff555b, 0xffff555b};
                bgDrawableArray = new int[]{R.drawable.result_yellow, R.drawable.result_green, R.drawable.result_low_red, R.drawable.result_low_red};
                break;

            case 2:
            case 3:
                textColorArray = new int[]{0xffffab18, 0xff45cfac, 0xffffab18, 0xffff555b, 0xffd0011b};
                bgDrawableArray = new int[]{R.drawable.result_yellow, R.drawable.result_green, R.drawable.result_yellow,
                        R.drawable.result_low_red, R.drawable.result_height_red};
                break;

            case 0:
                textColorArray = new int[]{0xffffa118, 0xff45cfac, 0xffffab18, 0xffffab18, 0xffff555b};
                bgDrawableArray = new int[]{R.drawable.result_yellow, R.drawable.result_green, R.drawable.result_yellow,
                        R.drawable.result_yellow, R.drawable.result_low_red};
                break;


            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
                textColorArray = new int[]{0xffffab18, 0xff45cfac};
                bgDrawableArray = new int[]{R.drawable.result_yellow, R.drawable.result_green};
                break;
            case 8:
                textColorArray = new int[]{0xff45cfac, 0xffffab18, 0xffd0011b};
                bgDrawableArray = new int[]{R.drawable.result_green, R.drawable.result_yellow, R.drawable.result_height_red};
                break;
        }
    }

    /**
     * Rows follow the BMI index from 0 to 3 and columns follow the fat index from 0 to 4, so BMI
     * index 1 with fat index 3 gives share_size_arr_2. An index outside those ranges throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getBodyType(int bmindex, int fatIndex) {
        int[][] bodyType = new int[][]{
                {R.string.share_size_arr_0, R.string.share_size_arr_0, R.string.share_size_arr_2, R.string.share_size_arr_2, R.string.share_size_arr_2},
                {R.string.share_size_arr_1, R.string.share_size_arr_1, R.string.share_size_arr_2, R.string.share_size_arr_2, R.string.share_size_arr_2},
                {R.string.share_size_arr_3, R.string.share_size_arr_3, R.string.share_size_arr_4, R.string.share_size_arr_4, R.string.share_size_arr_4},
                {R.string.share_size_arr_3, R.string.share_size_arr_3, R.string.share_size_arr_4, R.string.share_size_arr_4, R.string.share_size_arr_4}
        };
        return MainApplication.getMainApplication().getString(bodyType[bmindex][fatIndex]);
    }

    /**
     * Rebuilds the full list from the user's height, sex and age plus the stored device data. It
     * then shows the first entry, the body type, in its rating text colour.
     */
    public static void setWeightType(TextView textView, UserEntity userInfo, HealthDataEntity tiziDTO) {
        ArrayList<HealthData> data = HealthData.getData(UserUtil.getHTPeopleGeneral(userInfo.getHeight(), userInfo.getSex(), userInfo.getAge(), tiziDTO.getBleData()));
        HealthData healthData = data.get(0);
        textView.setTextColor(healthData.getResultTextColor());
        textView.setText(healthData.getResultString());
    }

    /**
     * Does the same as the user overload, using a student's profile.
     */
    public static void setWeightType(TextView textView, StudentEntity userInfo, HealthDataEntity tiziDTO) {
        ArrayList<HealthData> data = HealthData.getData(UserUtil.getHTPeopleGeneral(userInfo.getHeight(), userInfo.getSex(), userInfo.getAge(), tiziDTO.getBleData()));
        HealthData healthData = data.get(0);
        textView.setTextColor(healthData.getResultTextColor());
        textView.setText(healthData.getResultString());
    }

    /**
     * For visitors, the age comes from the stored health record rather than from the visitor
     * profile.
     */
    public static void setWeightType(TextView textView, VisitorInfoEntity visitorInfo, HealthDataEntity tiziDTO) {
        ArrayList<HealthData> data = HealthData.getData(UserUtil.getHTPeopleGeneral(visitorInfo.getHeight(), visitorInfo.getSex(), tiziDTO.getAge(), tiziDTO.getBleData()));
        HealthData healthData = data.get(0);
        textView.setTextColor(healthData.getResultTextColor());
        textView.setText(healthData.getResultString());
    }
}
