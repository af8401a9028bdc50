/*
 * Holds one body measurement for a registered user or a visitor, with every value kept as a string
 * so that it can be serialized and stored by the litesuits ORM under a dataId the caller assigns.
 * createWithUser and createWithVisitor stamp the current time and copy height, age, sex and ids
 * from the profile. Weight, impedance and bleData are left for the caller to fill once the scale
 * reports. bleData holds the scale result as JSON, and getBodyFatRate and getTvBodyFat parse it
 * again on every call. compareTo orders records by weight, heaviest first.
 */
package com.norraFen.ShouShouTiZhiChen.databaseModule.entity;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;
import com.norraFen.ShouShouTiZhiChen.MainApplication;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.visitor.VisitorInfoEntity;
import com.norraFen.ShouShouTiZhiChen.util.UserUtil;
import com.norraFen.sdk.newDemo.TVBodyFat;
import com.norraFen.sdk.newDemo.TVMeasureResult;
import com.sytero.utils.AgeUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HealthDataEntity implements Serializable, Comparable<HealthDataEntity> {
    //唯一id
    @PrimaryKey(AssignType.BY_MYSELF)
    private String dataId;
    private String id;
    /**
     * Record source: "1" when built by createWithUser, "0" when built by createWithVisitor.
     */
    private String type;
    //对应:User的uid
    private String uid;
    private String height;
    private String weight;
    private String age;
    private String sex;
    private String impedance_value;
    private String impedance_value2;
    private String date;
    /**
     * Set only by createWithVisitor, to the visitor's id; it stays null for user records.
     */
    private String visirotId;
    private String bleData;//ble 返回的数据

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * String concatenation turns a null weight into the text "null", which Float.valueOf in
     * compareTo rejects with a NumberFormatException.
     */
    public String getWeightKg() {
        return weight+"";
    }

    public void setWeight(String weightKg) {
        this.weight = weightKg;

    }

    public String getAge() {
        // Falls back to "24" when age is null or empty, so callers always get a value.
        return TextUtils.isEmpty(age) ? "24" : age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getImpedance_value() {
        return impedance_value;
    }

    public void setImpedance_value(String impedance_value) {
        this.impedance_value = impedance_value;
    }

    public String getImpedance_value2() {
        return impedance_value2;
    }

    public void setImpedance_value2(String impedance_value2) {
        this.impedance_value2 = impedance_value2;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getVisirotId() {
        return visirotId;
    }

    public void setVisirotId(String visirotId) {
        this.visirotId = visirotId;
    }

    public String getBleData() {
        return bleData;
    }

    public void setBleData(String bleData) {
        this.bleData = bleData;
    }

    public static HealthDataEntity createWithUser(UserEntity userInfo) {
        HealthDataEntity result = new HealthDataEntity();
        // A new SimpleDateFormat is made on each call, and the time uses the device's default time
        // zone.
        result.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        result.setAge(userInfo.getAge());
        result.setHeight(userInfo.getHeight());
        result.setType("1");
        result.setUid(userInfo.getUid());
        // Stores the localized label text for the user's sex, taken from the string resource that
        // UserUtil maps it to. createWithVisitor copies the visitor's raw sex value instead, so
        // the form of this field depends on the record type.
        result.setSex(MainApplication.getMainApplication().getString(UserUtil.getUserSex(userInfo.getSex())));
        return result;
    }
    public static HealthDataEntity createWithVisitor(VisitorInfoEntity visitorInfo) {
        HealthDataEntity result = new HealthDataEntity();
        result.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // Age is derived from the visitor's birthday at creation time and stored as a decimal
        // string.
        result.setAge( AgeUtils.getAgeFromBirthTime(visitorInfo.getBirthday())+"");
        result.setHeight(visitorInfo.getHeight());
        result.setType("0");
        result.setUid(visitorInfo.getUid());
        result.setVisirotId(visitorInfo.getId());
        result.setSex(visitorInfo.getSex());
        return result;
    }

    public static void saveData2Db(List<HealthDataEntity> tiZiDTOS) {
        for (HealthDataEntity entity : tiZiDTOS) {
        }
    }

    @Override
    public int compareTo(@NonNull HealthDataEntity o) {
        // Weights are scaled by 100 and truncated to int, so differences under 0.01 compare as
        // equal, and subtracting this weight from o's sorts heavier records first. Example: this
        // "60.5" gives 6050 and o "70.25" gives 7025, so the result is 975 > 0 and this sorts
        // after o.
        int oWeight = (int) (Float.valueOf(o.getWeightKg()) * 100);
        int Weight = (int) (Float.valueOf(this.getWeightKg()) * 100);
        return oWeight - Weight;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "HealthDataEntity{" +
                "dataId='" + dataId + '\'' +
                ", id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", uid='" + uid + '\'' +
                ", height='" + height + '\'' +
                ", weight='" + weight + '\'' +
                ", age='" + age + '\'' +
                ", sex='" + sex + '\'' +
                ", impedance_value='" + impedance_value + '\'' +
                ", impedance_value2='" + impedance_value2 + '\'' +
                ", date='" + date + '\'' +
                ", visirotId='" + visirotId + '\'' +
                ", bleData='" + bleData + '\'' +
                '}';
    }

    public String getBodyFatRate(){
        // Parses the stored BLE JSON into a TVMeasureResult on each call; nothing is cached, so
        // repeated calls repeat the parse.
        TVMeasureResult measureResult = JSONObject.parseObject(bleData, TVMeasureResult.class);
        TVBodyFat tvBodyFat = measureResult.getDetails();
        double tmpFat = tvBodyFat.getRatioOfFat();
        // One decimal place in the default locale, so 23.46 becomes "23.5".
        return String.format("%.1f", tmpFat);
    }
    public TVBodyFat getTvBodyFat(){
        // Same parse as getBodyFatRate, but returns the whole details object instead of one ratio.
        TVMeasureResult measureResult = JSONObject.parseObject(bleData, TVMeasureResult.class);
        return measureResult.getDetails();
    }
}
