/*
 * Maps sex codes and labels, reads the weight from measurement JSON, and builds body-fat objects
 * from string height, sex, age and measurement data.
 */
package com.norraFen.ShouShouTiZhiChen.util;

import android.text.TextUtils;

import com.norraFen.ShouShouTiZhiChen.MainApplication;
import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.databaseModule.entity.HealthDataEntity;
import com.alibaba.fastjson.JSONObject;
import com.norraFen.sdk.HTPeopleGeneral;
import com.norraFen.sdk.newDemo.TVMeasureResult;

import java.util.ArrayList;

/**
 * 用户相关工具类
 */
public class UserUtil {

    /**
     * 性别选项列表
     */
    public static ArrayList<String> sex() {
        ArrayList<String> result = new ArrayList<String>();
        result.clear();
        result.add(MainApplication.getMainApplication().getString(R.string.sex_man));
        result.add(MainApplication.getMainApplication().getString(R.string.sex_woman));
        return result;
    }


    /**
     * 获得用户性别
     */
    public static int getUserSex( String argSex ) {
        // Only "1" maps to the man label; every other value, including "0" or "2", maps to the
        // woman label, and a null argument throws NullPointerException.
        return argSex.equals( "1" ) ? R.string.sex_man : R.string.sex_woman;
    }


    /**
     * Reduces either a Chinese label or a numeric code to 1 or 0: "男" and "1" give 1, and "女", "2"
     * and "3" give 0. Empty, null or any other value falls back to 1.
     */
    static int getSex(String argSex){
        if(TextUtils.isEmpty(argSex))
            return 1;

        if( argSex.equals("男") || argSex.equals("女")){
            return argSex.equals("男")?1:0;
        }

        if(argSex.equals("1") || argSex.equals("2") || argSex.equals("3")){
            return argSex.equals("1")?1:0;
        }

        return 1;
    }

    /**
     * The record's weight in kg, read from its bleData.
     */
    public static double getUserWeightKg(String bleData) {
        // Parsed with fastjson into TVMeasureResult; the weight is read from its details object.
        return JSONObject.parseObject(bleData, TVMeasureResult.class).getDetails().getWeight();
    }


    /**
     * 获取 HTPeopleGeneral
     * @param argHeight 身高
     * @param argSex 性别
     * @param argAge 年龄
     * @param argBleData 体脂信息
     * @return {@link HTPeopleGeneral}
     */
    public static HTPeopleGeneral getHTPeopleGeneral(String argHeight,String argSex,String argAge,String argBleData){

        // Height and age must be numeric strings, or Double.valueOf or Integer.valueOf throws
        // NumberFormatException. getBodyfatParameters is called before the return, so callers
        // receive the object after that call.
        HTPeopleGeneral bodyFatInfo=new HTPeopleGeneral(Double.valueOf(argHeight),UserUtil.getSex(argSex),Integer.valueOf(argAge),argBleData);
        bodyFatInfo.getBodyfatParameters();
        return bodyFatInfo;
    }


    /**
     * 获取 HTPeopleGeneral
     * @param tiZiDTO 体脂信息
     * @return {@link HTPeopleGeneral}
     */
    public static HTPeopleGeneral getHTPeopleGeneral(HealthDataEntity tiZiDTO){

        // Same construction as above, with height, sex, age and bleData taken from the stored
        // record.
        HTPeopleGeneral bodyFatInfo=new HTPeopleGeneral(Double.valueOf(tiZiDTO.getHeight()),UserUtil.getSex(tiZiDTO.getSex()),Integer.valueOf(tiZiDTO.getAge()),tiZiDTO.getBleData());
        bodyFatInfo.getBodyfatParameters();
        return bodyFatInfo;
    }

}
