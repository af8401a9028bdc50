/*
 * Carries the raw measurement passed to the analyzers' evaluate methods, plus static helpers for
 * rounding, BMI, and conversions between hex text, bytes, ints, MAC strings and JSON. The
 * constructor sets only gender, height, weight and age; impedance and the activity, body-type,
 * circumference and pregnancy fields stay 0 until assigned.
 */
package com.fenratia.measure;

import java.math.BigDecimal;

import org.json.JSONArray;

/**
 * 体脂原始输入参数
 */
public class BodyInput {
    public int gender;
    public double height;
    public double weight;
    public int age;
    public int impedance;
    public int activityLevel;
    public int bodyType;
    public int waistCircumference;
    public int hipCircumference;
    public int pregnancyStatus;

    public BodyInput(int gender, int height, double weight, int age) {
        this.gender = gender;
        this.height = height;
        this.weight = weight;
        this.age = age;
    }

    public static float roundDouble(double v, int flag) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675 (really slightly less)
        // rounds half-up to 2.67; the result then goes through text into a float.
        BigDecimal b = new BigDecimal(v);
        return Float.parseFloat(b.setScale(flag, BigDecimal.ROUND_HALF_UP).toString());
    }

    public static float roundFloat(float v, int flag) {
        // A float is widened exactly, so 0.1f becomes 0.100000001490116… before rounding; flag 2
        // still gives 0.1.
        BigDecimal b = new BigDecimal(v);
        return Float.parseFloat(b.setScale(flag, BigDecimal.ROUND_HALF_UP).toString());
    }

    public static float calculateBmi(float weight, int height, int flag) {
        // The factor 10000 assumes height in centimetres: weight 70, height 175 and flag 2 give
        // 700000/30625 = 22.857… → 22.86. Height 0 yields Infinity, which BigDecimal rejects with
        // NumberFormatException.
        BigDecimal b = new BigDecimal(weight * 10000.0d / (height * height));
        return b.setScale(flag, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static String hexToString(String value) {
        StringBuilder sbu = new StringBuilder();
        StringBuilder chinese = new StringBuilder();
        // Each pair becomes one char; an odd-length string drops its last character, and "4142"
        // returns "AB" while logging "6566".
        for (int i = 0; i < value.length() - 1; i += 2) {
            int decimal = Integer.parseInt(value.substring(i, i + 2), 16);
            sbu.append((char) decimal);
            chinese.append(decimal);
        }
        System.out.println("hex2string, Decimal : " + chinese.toString());
        return sbu.toString();
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder hs = new StringBuilder();
        // Null or empty input returns null, not an empty string.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 drops the sign extension so (byte)0xFF gives "ff", and single
            // digits get a leading 0: {0x0A, (byte)0xFF} → "0aff".
            String s = Integer.toHexString(bytes[i] & 255);
            if (s.length() < 2) {
                hs.append(0);
            }
            hs.append(s);
        }
        return hs.toString();
    }

    public static JSONArray toJsonArray(float[] array) {
        JSONArray jsonArray = new JSONArray();
        if (array == null || array.length == 0) {
            return jsonArray;
        }
        for (int i = 0; i < array.length; i++) {
            // Each value is stored as a JSON string, so 1.5f becomes "1.5" rather than a number.
            jsonArray.put("" + array[i]);
        }
        return jsonArray;
    }

    public static byte[] intToBytes(int v) {
        // Big-endian order: 0x01020304 → {1, 2, 3, 4}.
        return new byte[]{(byte) (v >>> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    public static String bytesToHexDashed(byte[] bytes) {
        StringBuilder hs = new StringBuilder();
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            if (i != 0) {
                hs.append("-");
            }
            String s = Integer.toHexString(bytes[i] & 255);
            if (s.length() < 2) {
                hs.append(0);
            }
            hs.append(s);
        }
        return hs.toString();
    }

    public static byte[] macToBytes(String mac) {
        byte[] results = new byte[6];
        int j = 0;
        // Each non-colon position starts a two-digit hex byte.
        for (int n = 0; n < mac.length(); n++) {
            // Setting n = i makes the loop skip the pair's second digit. More than six pairs throw
            // ArrayIndexOutOfBoundsException, and fewer leave trailing zero bytes. "FF" casts to
            // -1.
            if (mac.charAt(n) != 58) {
                int i = n + 1;
                results[j] = (byte) Integer.parseInt(mac.substring(n, i + 1), 16);
                j++;
                n = i;
            }
        }
        return results;
    }
}
