/*
 * Static helpers for the scale protocol: packData and packUserData build the 20-byte profile
 * packet for a visitor or a user, and setCheckSum fills its last byte. Both packers lay out a
 * fixed header, a 4-byte seconds timestamp from currentTime, the id, a sex/age byte, height and
 * weight times five, leaving byte 19 zero for the checksum. The remaining methods turn a stored
 * measurement string into a HealthDataEntity stamped with the current time, falling back to height
 * 170, age 25 and sex "1" when profile fields are empty.
 */
package com.norraFen.bleModule.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.norraFen.ShouShouTiZhiChen.databaseModule.entity.HealthDataEntity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.visitor.VisitorInfoEntity;
import com.norraFen.sdk.newDemo.TVBodyFat;
import com.norraFen.sdk.newDemo.TVMeasureResult;
import com.sytero.utils.AgeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import ixnebex.sytero.util.log.LogUtil;

import telvemex.sytero.util.BleUtil;

public class DevDataUtil {

    private DevDataUtil() {

    }

    /**
     * Returns the current Unix time in whole seconds as four big-endian bytes, keeping only the
     * low 32 bits; for example 1700000000 s (0x6553F100) gives 0x65 0x53 0xF1 0x00.
     */
    public static byte[] currentTime() {
        int offect = 0;
        byte[] data = new byte[4];
        long lenTime = System.currentTimeMillis();
        // Each mask reduces to the low 8 bits, so every line just picks one byte of the seconds
        // value.
        data[offect++] = (byte) ((lenTime / 1000) >> 24 & 0X00FF);
        data[offect++] = (byte) ((lenTime / 1000) >> 16 & 0X0000FF);
        data[offect++] = (byte) ((lenTime / 1000) >> 8 & 0X000000FF);
        data[offect++] = (byte) ((lenTime / 1000) & 0X00000000FF);
        return data;
    }

    /**
     * 组包数据
     *
     * @param visitorInfoEntity
     * @return
     */
    public static byte[] packData(VisitorInfoEntity visitorInfoEntity, String visitor_lastWeightKgStr) {
        LogUtil.e("debug===访客最后一次体重是多少===>" + visitor_lastWeightKgStr);
        // Layout: 0-4 fixed header, 5-8 timestamp, 9-10 zero, 11-14 visitor id, 15 sex/age, 16
        // height, 17-18 weight; byte 19 stays zero until setCheckSum runs.
        byte[] visitorDataSends = new byte[20];
        visitorDataSends[0] = (byte) 0xCA;// 蓝牙广播标志
        visitorDataSends[1] = (byte) 0x11;// 数据类型
        visitorDataSends[2] = (byte) 0x10;// 协议版本
        visitorDataSends[3] = (byte) 0x10;// 设备id
        visitorDataSends[4] = (byte) 0x11;// 数据长度
        byte[] byteTime = currentTime();// 将物理时间转byte
        System.arraycopy(byteTime, 0, visitorDataSends, 5, byteTime.length);// 拷贝物理时间
        visitorDataSends[9] = (byte) 0x00;//单位
        visitorDataSends[10] = (byte) 0x00;//保留位和用户群

        // A non-integer id throws NumberFormatException, which packData does not catch.
        int uid_index = Integer.valueOf(visitorInfoEntity.getId());
        // Big-endian id: the 0xffffffff mask changes nothing and the byte cast drops the sign bits
        // the shift brings in, so id 300 (0x12C) becomes 0x00 0x00 0x01 0x2C.
        visitorDataSends[11] = (byte) ((uid_index & 0xffffffff) >> 24);
        visitorDataSends[12] = (byte) ((uid_index & 0x00ff0000) >> 16);
        visitorDataSends[13] = (byte) ((uid_index & 0x0000ff00) >> 8);
        visitorDataSends[14] = (byte) ((uid_index & 0x000000ff));
        // 年龄,性别,身高,体重
        int age_sex = 0;
        // Only the exact string "1" sets the sex bit; getSex must not be null.
        boolean sex_boolean = visitorInfoEntity.getSex().equals("1");
        int age = AgeUtils.getAgeFromBirthTime(visitorInfoEntity.getBirthday());
        age_sex = sex_boolean ? 1 : 0;
        // Sex goes to bit 7 and age keeps its low 7 bits (0-127), so sex 1 and age 30 give 0x80 |
        // 0x1E = 0x9E.
        age_sex = (age_sex << 7 | (age & 0x7f));
        visitorDataSends[15] = (byte) (age_sex);
        int height = Integer.valueOf(visitorInfoEntity.getHeight());
        // Height is one unsigned byte; 180 is stored as 0xB4, and values above 255 wrap.
        visitorDataSends[16] = (byte) (0 + height);//身高
        // Without a last weight a default of 120 for sex "1" or 110 otherwise is sent, so the
        // packet always carries a weight.
        if (TextUtils.isEmpty(visitor_lastWeightKgStr)) {
            if (visitorInfoEntity.getSex().equals("1")) {
                visitor_lastWeightKgStr = "120";
            }else {
                visitor_lastWeightKgStr = "110";
            }
        }
        // Weight is scaled by 5 and truncated, then split big-endian into bytes 17-18; 62.5 gives
        // 312 = 0x0138, so 0x01 then 0x38.
        int twVal =  (int) (Double.valueOf(visitor_lastWeightKgStr) * 5);// 體重
        visitorDataSends[17] = (byte) ((twVal & 0x0000ff00) >> 8); //高位
        visitorDataSends[18] = (byte) (twVal & 0x000000ff); //低位
        return visitorDataSends;
    }

    /**
     * 组包数据
     *
     * @param userEntityInfoEntity
     * @return
     */
    public static byte[] packUserData(UserEntity userEntityInfoEntity, String userBleLastWeight) {
        LogUtil.e("debug===用户最后一次体重是多少===>" + userBleLastWeight);
        byte[] visitorDataSends = new byte[20];
        visitorDataSends[0] = (byte) 0xCA;// 蓝牙广播标志
        visitorDataSends[1] = (byte) 0x11;// 数据类型
        visitorDataSends[2] = (byte) 0x10;// 协议版本
        visitorDataSends[3] = (byte) 0x10;// 设备id
        visitorDataSends[4] = (byte) 0x11;// 数据长度
        byte[] byteTime = currentTime();// 将物理时间转byte
        System.arraycopy(byteTime, 0, visitorDataSends, 5, byteTime.length);// 拷贝物理时间
        visitorDataSends[9] = (byte) 0x00;//单位
        visitorDataSends[10] = (byte) 0x00;//保留位和用户群

        // Unlike the rest of this method, the uid parse sits outside the try, so a non-integer uid
        // throws to the caller.
        int uid_index = Integer.valueOf(userEntityInfoEntity.getUid());
        visitorDataSends[11] = (byte) ((uid_index & 0xffffffff) >> 24);
        visitorDataSends[12] = (byte) ((uid_index & 0x00ff0000) >> 16);
        visitorDataSends[13] = (byte) ((uid_index & 0x0000ff00) >> 8);
        visitorDataSends[14] = (byte) ((uid_index & 0x000000ff));
        // 年龄,性别,身高,体重
        int age_sex = 0;
        boolean sex_boolean = userEntityInfoEntity.getSex().equals("1") ? true : false;
        // A missing birthday is replaced by a fixed date so the age computation still has input.
        String userAge = "1991-01-01";
        if (!TextUtils.isEmpty(userEntityInfoEntity.getBirthday())){
            userAge = userEntityInfoEntity.getBirthday();
        }
        // Any failure in the age, height or weight step lands in the catch below, which rewrites
        // bytes 15-18 from scratch with age 24.
        try {
            int age = AgeUtils.getAgeFromBirthTime(userAge);
            age_sex = sex_boolean ? 1 : 0;
            age_sex = (age_sex << 7 | (age & 0x7f));
            visitorDataSends[15] = (byte) (age_sex);
            int height = Integer.valueOf(userEntityInfoEntity.getHeight());
            visitorDataSends[16] = (byte) (0 + height);//身高
            if (TextUtils.isEmpty(userBleLastWeight)) {
                // 0x0258 is 600, i.e. 120 after dividing by 5, the same value the visitor default
                // gives for sex "1".
                visitorDataSends[17] = (byte) 0x02;
                visitorDataSends[18] = (byte) 0x58;
            } else {
                int twVal =  (int) (Double.valueOf(userBleLastWeight) * 5);// 體重
                visitorDataSends[17] = (byte) ((twVal & 0x0000ff00) >> 8); //高位
                visitorDataSends[18] = (byte) (twVal & 0x000000ff); //低位
            }

        } catch (Exception e) {
            e.printStackTrace();
            //转换出错,年龄默认按24岁
            age_sex = sex_boolean ? 1 : 0;
            // Age 24 is 0x18, so a sex "1" user gets 0x98 and others 0x18.
            age_sex = (age_sex << 7 | (24 & 0x7f));
            visitorDataSends[15] = (byte) (age_sex);
            // An empty or non-integer height falls back to 170, as the other methods here do.
            int height = 170;
            try {
                height = Integer.valueOf(userEntityInfoEntity.getHeight());
            } catch (NumberFormatException ignored) {
            }
            visitorDataSends[16] = (byte) (0 + height);//身高
            // A weight parse failure here is not caught and reaches the caller.
            if (TextUtils.isEmpty(userBleLastWeight)) {
                visitorDataSends[17] = (byte) 0x02;
                visitorDataSends[18] = (byte) 0x58;
            } else {
                int twVal =  (int) (Double.valueOf(userBleLastWeight) * 5);// 體重
                visitorDataSends[17] = (byte) ((twVal & 0x0000ff00) >> 8); //高位
                visitorDataSends[18] = (byte) (twVal & 0x000000ff); //低位
            }
        }
        return visitorDataSends;
    }

    /**
     * XORs bytes 1 through length-2 into the last byte, which must be reserved for it; run it only
     * after every other byte is final, since any later change invalidates the sum. Sign extension
     * of negative bytes does not affect the low 8 bits that are kept, so 0x11 ^ 0x10 ^ 0x10 gives
     * 0x11. An empty array throws ArrayIndexOutOfBoundsException.
     */
    public static final void setCheckSum(byte[] msg) {
        int checkSum = 0;
        //除了包头和结尾(校验和),其他都参与异或
        for (int i = 1; i < msg.length - 1; i++) {
            checkSum ^= msg[i];
        }
        msg[msg.length - 1] = (byte) checkSum;
    }

    /**
     * 用户测量的结果转为健康数据
     * @param userEntityInfoEntity
     * @param userBleLastWeight
     * @return
     */
    static HealthDataEntity getUserHealthData(UserEntity userEntityInfoEntity, String userBleLastWeight) {
        //用户的
        String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Package-private variant that reads bleData as a hex string: bytes 15 and 16 are combined
        // by BleUtil.byte2IntLR and divided by 10, so a combined 652 yields "65.20". The string
        // must decode to at least 17 bytes.
        final HealthDataEntity data_user = new HealthDataEntity();
        data_user.setBleData(userBleLastWeight);
        data_user.setDate(nowTime);
        data_user.setUid(userEntityInfoEntity.getUid());
        data_user.setType("1");//设置为用户

        byte[] arr = BleUtil.hexStr2Byte(userBleLastWeight);
        double weight = (double) BleUtil.byte2IntLR(arr[15], arr[16]) / 10;
        data_user.setWeight(String.format("%.2f", weight));
        if (!TextUtils.isEmpty(userEntityInfoEntity.getHeight())) {
            data_user.setHeight(userEntityInfoEntity.getHeight());
        } else {
            data_user.setHeight("170");
        }
        // The age field only decides whether to use the default 25; otherwise the stored age is
        // recomputed from the birthday.
        if (TextUtils.isEmpty(userEntityInfoEntity.getAge()) || userEntityInfoEntity.getAge().equals("0")) {
            data_user.setAge("25");
        } else {
            data_user.setAge("" + AgeUtils.getAgeFromBirthTime(userEntityInfoEntity.getBirthday()));
        }
        if (!TextUtils.isEmpty(userEntityInfoEntity.getSex())) {
            data_user.setSex(userEntityInfoEntity.getSex());
        } else {
            data_user.setSex("1");//默认是男性
        }
        return data_user;
    }

    /**
     * Same record as the hex variant, but bleData is a JSON TVMeasureResult whose details object
     * supplies the weight, stored unformatted, so 65.2 becomes "65.2".
     */
    public static HealthDataEntity getUserHealthDataNew(UserEntity userEntityInfoEntity, String userBleLastWeight) {
        //用户的
        String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        final HealthDataEntity data_user = new HealthDataEntity();
        data_user.setBleData(userBleLastWeight);
        data_user.setDate(nowTime);
        data_user.setUid(userEntityInfoEntity.getUid());
        data_user.setType("1");//设置为用户

        TVMeasureResult measureResult = JSONObject.parseObject(userBleLastWeight, TVMeasureResult.class);
        TVBodyFat details = measureResult.getDetails();
        double weight = details.getWeight();
        data_user.setWeight("" + weight);

        if (!TextUtils.isEmpty(userEntityInfoEntity.getHeight())) {
            data_user.setHeight(userEntityInfoEntity.getHeight());
        } else {
            data_user.setHeight("170");
        }
        if (TextUtils.isEmpty(userEntityInfoEntity.getAge()) || userEntityInfoEntity.getAge().equals("0")) {
            data_user.setAge("25");
        } else {
            data_user.setAge("" + AgeUtils.getAgeFromBirthTime(userEntityInfoEntity.getBirthday()));
        }
        if (!TextUtils.isEmpty(userEntityInfoEntity.getSex())) {
            data_user.setSex(userEntityInfoEntity.getSex());
        } else {
            data_user.setSex("1");//默认是男性
        }
        return data_user;
    }

    /**
     * 访客测量的结果转为健康数据
     * @param visitorInfoEntity
     * @param visitorInfoBleLastWeight
     * @return
     */
    public static HealthDataEntity getVisitorHealthData(VisitorInfoEntity visitorInfoEntity, String visitorInfoBleLastWeight) {
        //访客的
        String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Visitor records are typed "0" and keyed by the visitor id, where user records use "1"
        // and the uid.
        final HealthDataEntity data_visitor = new HealthDataEntity();
        data_visitor.setBleData(visitorInfoBleLastWeight);
        data_visitor.setDate(nowTime);
        data_visitor.setType("0");//设置为访客
        data_visitor.setUid(visitorInfoEntity.getId());

        // Expects the same JSON measurement format as getUserHealthDataNew.
        TVMeasureResult measureResult = JSONObject.parseObject(visitorInfoBleLastWeight, TVMeasureResult.class);
        TVBodyFat details = measureResult.getDetails();
        double weight = details.getWeight();
        data_visitor.setWeight("" + weight);

        if (!TextUtils.isEmpty(visitorInfoEntity.getHeight())) {
            data_visitor.setHeight(visitorInfoEntity.getHeight());
        } else {
            data_visitor.setHeight("170");
        }
        // Unlike the user methods, the age default here depends only on whether a birthday is
        // present.
        if (TextUtils.isEmpty(visitorInfoEntity.getBirthday())) {
            data_visitor.setAge("25");
        } else {
            data_visitor.setAge("" + AgeUtils.getAgeFromBirthTime(visitorInfoEntity.getBirthday()));
        }
        if (!TextUtils.isEmpty(visitorInfoEntity.getSex())) {
            data_visitor.setSex(visitorInfoEntity.getSex());
        } else {
            data_visitor.setSex("1");//默认是男性
        }
        return data_visitor;
    }
}
