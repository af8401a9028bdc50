/*
 * Turns notification frames from a Bluetooth scale into weight readings and, when a user profile
 * is set, into a full body composition result. dataChangedNotify and dataReadNotify pass frames
 * from the notify characteristic to parseFrame. parseFrame reports dynamic weights at once; for a
 * stable weight it copies the profile into fields, rebuilds the reference tables and fills a
 * BodyComposition through the private getters. Those getters take no arguments and share state
 * instead: height, age, savedWeight, genderCode, weight, userInfo, and the status flag that getBmi
 * sets to 101 when inputs fail its checks. setmUserInfo has to run before a stable frame for
 * anything beyond a plain weight, and each reported result is followed by a fixed six-byte write
 * back to the scale.
 */
package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.fenratia.measure.BodyInput;
import com.quanolin.vtble.Scale.BodyComposition;
import com.quanolin.vtble.Scale.BodyComposition.BodyShape;
import com.quanolin.vtble.Scale.BodyComposition.NutritionState;
import com.quanolin.vtble.Scale.BodyComposition.ObesityLevel;
import com.quanolin.vtble.Scale.IntRange;
import com.quanolin.vtble.Scale.ScaleUserInfo;
import com.quanolin.vtble.debug.NullScaleDataException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Gender codes 0 and 2 follow one set of rules and codes 1 and 3 the other. In every two-entry
 * table list, index 0 serves codes 0 and 2 and index 1 serves every other code, which isFemale and
 * the direct gender tests in the getters both assume. The worked numbers below use one profile:
 * code 1, 60 kg, 170 cm, age 30, giving BMI 20.76 and body fat 26.41.
 */
public final class BodyMetricScale extends VTDeviceScale {

    /**
     * Rebuilt for each stable frame that has user info. getNutritionState reads the BMI back from
     * it, so setBmi has to run before that call.
     */
    private BodyComposition measurement;
    /**
     * The last stable weight from decodeValue. Dynamic frames keep their value in a local, so the
     * getters see only the stable reading.
     */
    private float weight;
    /**
     * Three-byte id taken from the stable frame and reported with the result.
     */
    private int scaleId;
    /**
     * Set from the gender code as (code + 1) % 2, so 1 for codes 0 and 2 and 0 for codes 1 and 3;
     * getBodyFat subtracts 10.8 times it.
     */
    private float genderCode = 0.0F;
    /**
     * Copied from userInfo at each stable frame before any getter runs, so a profile change takes
     * effect only at the next stable frame.
     */
    private float age = 0.0F;
    /**
     * Stays -1 until the first stable frame with user info. getBmi, getIdealWeight, the water
     * formula, the BMR and the weight ranges read this copy rather than userInfo.
     */
    private float height = -1.0F;
    /**
     * Set equal to weight in the same stable frame, so within one result the two hold the same
     * number; BMI, body fat, water, muscle and BMR formulas read this one.
     */
    private float savedWeight = 0.0F;
    /**
     * Null until setmUserInfo; while it is null, stable frames only report the weight and build no
     * composition.
     */
    private ScaleUserInfo userInfo;
    /**
     * Holds 100 while the inputs pass the checks; each stable frame starts at 100. getBmi sets 101
     * when user info is missing or height or age is out of range.
     */
    private int status = 100;
    /**
     * Multiplies the top bound of most ranges to give an open upper end: 28 becomes 42 in
     * defaultRange. It must stay declared above defaultRange and scoreRange, since their
     * initializers read it and Java rejects a forward reference by simple name in a field
     * initializer.
     */
    private float coefficient = 1.5F;
    /**
     * Reference tables, cleared and refilled for each stable frame with user info. The two-level
     * lists hold one row per height, weight or age band; the flat lists hold a single range per
     * gender group.
     */
    private List<float[][]> bodyFatTables = new ArrayList<>();
    private List<float[][]> muscleMassTables = new ArrayList<>();
    private List<float[][]> boneTables = new ArrayList<>();
    private List<float[]> weightRangeTables = new ArrayList<>();
    private List<float[]> bmrFactorTables = new ArrayList<>();
    private List<float[]> proteinRateTables = new ArrayList<>();
    private List<float[]> waistHipRatioTables = new ArrayList<>();
    private List<float[]> subcutaneousFatTables = new ArrayList<>();

    /**
     * BMI bands handed out by getDefaultRange and in the ages 1..10 branch: {0, 18.5, 24, 28, 42}.
     */
    private float[] defaultRange = new float[]{0.0F, 18.5F, 24.0F, 28.0F, 28.0F * coefficient};
    /**
     * Replaced in the constructor; the constructor's values are the ones setVisceralFatRange
     * reports.
     */
    private float[] scoreRange = {0.0F, 18.5F, 25.0F, 30.0F, 30.0F * coefficient};

    public BodyMetricScale(BluetoothDevice device, Context mContext) {
        super(device, mContext);
        // Evaluates to {1, 4, 10, 14, 21}, the top being 14 times coefficient.
        scoreRange = new float[]{1.0F, 4.0F, 10.0F, 14.0F, 14.0F * coefficient};
    }

    // The top two bits of the first byte select the unit of the 14-bit value.
    private static float decodeValue(byte byte1, byte byte2) {
        // Masking with 0x3 drops the sign bits the shift brings in for a negative byte, so the
        // selector is always 0..3.
        int highBit = (byte1 >> 6) & 0x3;
        // The low six bits of byte1 form the high part; byte2 is masked to stop sign extension.
        // Example: 0x42 and 0xBC give selector 1 and value 0x02BC = 700.
        int value = ((byte1 & 0x3f) << 8 | byte2 & 0xff);
        float result = value;

        // Selector 0 divides by 10 (700 gives 70.0), 1 divides by 20 (700 gives 35.0) and 2
        // multiplies by 0.04536 (700 gives 31.752).
        if (highBit == 0) {
            result = value / 10.0F;
        } else if (highBit == 1) {
            result = value / 20.0F;
        } else if (highBit == 2) {
            result = (float) (value * 0.04536);
        }
        // Selector 3 matches no branch and returns the raw 14-bit value unscaled.
        return result;
    }

    private void parseFrame(byte[] frameData) {
        // A null frame is dropped without any notice to listeners.
        if (frameData == null)
            return;

        // The frame type sits at index 3; any type other than the two cases below is ignored
        // without effect.
        switch (frameData[3] & 0xff) {
            case 0xd1: // Dynamic DATA
                // Live readings while the weight settles: reported immediately, with no field
                // changed.
                float justWeight = decodeValue(frameData[4], frameData[5]);
                notifyWeight(justWeight);
                break;
            case 0xd2: // Stable DATA
                // A stable frame has to carry at least nine bytes, since indexes 4 to 8 are read.
                weight = decodeValue(frameData[4], frameData[5]);
                if (userInfo == null) {
                    // Without a profile the stable weight goes out the same way as a dynamic one,
                    // and no table or measurement is built.
                    notifyWeight(weight);
                } else {
                    // This is the record handed to notifyScaleResult. Fixed leading bytes come
                    // first, then the weight in tenths at 15..18 and the three scale id bytes from
                    // the frame at 19..21.
                    byte akBytes[] = new byte[22];
                    akBytes[0] = (byte) (0xff);
                    akBytes[1] = (byte) (0xff);
                    akBytes[2] = (byte) (0x30);
                    akBytes[3] = (byte) (0x01);
                    akBytes[4] = (byte) (0x03);
                    akBytes[5] = (byte) (0x0c);
                    akBytes[6] = (byte) (0x31);
                    akBytes[7] = (byte) (0x00);
                    akBytes[8] = (byte) (0x00);
                    akBytes[9] = (byte) (0x00);
                    akBytes[10] = (byte) (0x00);
                    akBytes[11] = (byte) (0x00);
                    akBytes[12] = (byte) (0x00);
                    akBytes[13] = (byte) (0xaa);
                    akBytes[14] = (byte) (0x01);

                    // The weight in tenths is truncated before packing, so 70.25 becomes 702, not
                    // 703.
                    byte[] scale = BodyInput.intToBytes((int) (10.0F * weight));
                    akBytes[15] = scale[0];
                    akBytes[16] = scale[1];
                    akBytes[17] = scale[2];
                    akBytes[18] = scale[3];
                    // These are the same three frame bytes that form scaleId below.
                    akBytes[19] = frameData[6];
                    akBytes[20] = frameData[7];
                    akBytes[21] = frameData[8];

                    // A fresh object per frame, so no value from an earlier result carries over
                    // into this one.
                    measurement = new BodyComposition();
                    // Each frame checks its own inputs; a 101 from an earlier frame must not stick.
                    status = 100;
                    // Big-endian: frame bytes 0x01, 0x02, 0x03 give 0x010203 = 66051.
                    scaleId = (frameData[6] & 0xff) << 16 | (frameData[7] & 0xff) << 8 | frameData[8] & 0xff;
                    // Codes 0 and 2 give 1, codes 1 and 3 give 0.
                    genderCode = (userInfo.getGender() + 1) % 2;
                    // These copies have to be made before the tables and getters below, because
                    // the weight ranges and the getters read the fields, not userInfo.
                    age = userInfo.getAge();
                    height = userInfo.getHeight();
                    savedWeight = weight;
                    // Clearing before refilling keeps index 0 and 1 pointing at the two gender
                    // groups instead of letting the lists grow with each frame.
                    if (muscleMassTables.size() > 0) {
                        muscleMassTables.clear();
                    }
                    // These are muscle mass bands by height. Each row is {0, low, high, open top},
                    // where the top is high * 1.5 rounded to one decimal (46.5 * 1.5 = 69.75
                    // before rounding). getMuscleMassRange picks the row. getBodyShape repeats the
                    // same low and high numbers as literals, so both must change together.
                    muscleMassTables.add(new float[][]{{0.0F, 38.5F, 46.5F, BodyInput.roundFloat(46.5F * coefficient, 1)}, {0.0F, 44.0F, 52.4F, BodyInput.roundFloat(52.4F * coefficient, 1)}, {0.0F, 49.4F, 59.4F, BodyInput.roundFloat(59.4F * coefficient, 1)}});
                    muscleMassTables.add(new float[][]{{0.0F, 29.1F, 34.7F, BodyInput.roundFloat(34.7F * coefficient, 1)}, {0.0F, 32.9F, 37.5F, BodyInput.roundFloat(37.5F * coefficient, 1)}, {0.0F, 36.5F, 42.5F, BodyInput.roundFloat(42.5F * coefficient, 1)}});
                    if (boneTables.size() > 0) {
                        boneTables.clear();
                    }
                    // Bone mass ranges by weight band: table 0 splits at 60 and 75 kg, table 1 at
                    // 45 and 60 kg, as chosen in the bone range step further down.
                    boneTables.add(new float[][]{{0.0F, 2.3F, 2.7F, 2.7F * coefficient}, {0.0F, 2.7F, 3.1000001F, 3.1000001F * coefficient}, {0.0F, 3.0F, 3.4F, 3.4F * coefficient}});
                    boneTables.add(new float[][]{{0.0F, 1.5999999F, 2.0F, 2.0F * coefficient}, {0.0F, 2.0F, 2.4F, 2.4F * coefficient}, {0.0F, 2.3F, 2.7F, 2.7F * coefficient}});
                    if (bmrFactorTables.size() > 0) {
                        bmrFactorTables.clear();
                    }
                    // BMR factors per age band, read by index as under 18, under 30, under 50,
                    // under 70, and the rest.
                    bmrFactorTables.add(new float[]{26.0F, 24.0F, 22.3F, 21.5F, 21.5F});
                    bmrFactorTables.add(new float[]{25.6F, 23.6F, 21.7F, 20.7F, 20.7F});
                    if (proteinRateTables.size() > 0) {
                        proteinRateTables.clear();
                    }
                    // Used as is for the protein rate range, and applied as percent to weight for
                    // the protein mass range.
                    proteinRateTables.add(new float[]{0.0F, 16.0F, 18.0F, 18.0F * coefficient});
                    proteinRateTables.add(new float[]{0.0F, 14.0F, 16.0F, 16.0F * coefficient});
                    if (waistHipRatioTables.size() > 0) {
                        waistHipRatioTables.clear();
                    }
                    // Waist-hip ratio ranges, reported unchanged at the end of the detailed block.
                    waistHipRatioTables.add(new float[]{0.0F, 0.85F, 0.95F, 0.95F * coefficient});
                    waistHipRatioTables.add(new float[]{0.0F, 0.67F, 0.8F, 0.8F * coefficient});
                    if (subcutaneousFatTables.size() > 0) {
                        subcutaneousFatTables.clear();
                    }
                    // Subcutaneous fat ranges, reported unchanged alongside the subcutaneous fat
                    // value.
                    subcutaneousFatTables.add(new float[]{0.0F, 8.6F, 16.7F, 16.7F * coefficient});
                    subcutaneousFatTables.add(new float[]{0.0F, 18.5F, 26.7F, 26.7F * coefficient});
                    if (bodyFatTables.size() > 0) {
                        bodyFatTables.clear();
                    }
                    // Each row is {1, four bounds, last bound * 1.5}. getBodyFatRange reads these
                    // rows, one per age bound (6 to 17, 39, 59, 100), 15 in each table.
                    bodyFatTables.add(new float[][]{{1.0F, 7.0F, 16.0F, 25.0F, 30.0F, 30.0F * coefficient}, {1.0F, 7.0F, 16.0F, 25.0F, 30.0F, 30.0F * coefficient}, {1.0F, 7.0F, 16.0F, 25.0F, 30.0F, 30.0F * coefficient}, {1.0F, 7.0F, 16.0F, 25.0F, 30.0F, 30.0F * coefficient}, {1.0F, 7.0F, 16.0F, 26.0F, 30.0F, 30.0F * coefficient}, {1.0F, 7.0F, 16.0F, 26.0F, 30.0F, 30.0F * coefficient}, {1.0F, 7.0F, 16.0F, 25.0F, 30.0F, 30.0F * coefficient}, {1.0F, 7.0F, 16.0F, 25.0F, 30.0F, 30.0F * coefficient}, {1.0F, 7.0F, 15.0F, 25.0F, 29.0F, 29.0F * coefficient}, {1.0F, 8.0F, 15.0F, 24.0F, 29.0F, 29.0F * coefficient}, {1.0F, 8.0F, 16.0F, 24.0F, 28.0F, 28.0F * coefficient}, {1.0F, 9.0F, 16.0F, 23.0F, 28.0F, 28.0F * coefficient}, {1.0F, 11.0F, 17.0F, 22.0F, 27.0F, 27.0F * coefficient}, {1.0F, 12.0F, 18.0F, 23.0F, 28.0F, 28.0F * coefficient}, {1.0F, 14.0F, 20.0F, 25.0F, 30.0F, 30.0F * coefficient}});
                    bodyFatTables.add(new float[][]{{1.0F, 8.0F, 16.0F, 25.0F, 29.0F, 29.0F * coefficient}, {1.0F, 9.0F, 17.0F, 25.0F, 30.0F, 30.0F * coefficient}, {1.0F, 10.0F, 18.0F, 26.0F, 31.0F, 31.0F * coefficient}, {1.0F, 10.0F, 19.0F, 28.0F, 32.0F, 32.0F * coefficient}, {1.0F, 11.0F, 20.0F, 29.0F, 33.0F, 33.0F * coefficient}, {1.0F, 13.0F, 22.0F, 31.0F, 35.0F, 35.0F * coefficient}, {1.0F, 14.0F, 23.0F, 32.0F, 36.0F, 36.0F * coefficient}, {1.0F, 15.0F, 25.0F, 34.0F, 38.0F, 38.0F * coefficient}, {1.0F, 17.0F, 26.0F, 35.0F, 39.0F, 39.0F * coefficient}, {1.0F, 18.0F, 27.0F, 36.0F, 40.0F, 40.0F * coefficient}, {1.0F, 19.0F, 28.0F, 37.0F, 41.0F, 41.0F * coefficient}, {1.0F, 20.0F, 28.0F, 37.0F, 41.0F, 41.0F * coefficient}, {1.0F, 21.0F, 28.0F, 35.0F, 40.0F, 40.0F * coefficient}, {1.0F, 22.0F, 29.0F, 36.0F, 41.0F, 41.0F * coefficient}, {1.0F, 23.0F, 30.0F, 37.0F, 42.0F, 42.0F * coefficient}});
                    if (weightRangeTables.size() > 0) {
                        weightRangeTables.clear();
                    }
                    // These depend on height, so they can be built only after height is copied.
                    // For 170 cm the first row uses (170 - 80) * 0.7 = 63 and gives {0, 50.4,
                    // 56.7, 69.3, 75.6, 113.4}; the second uses (170 - 70) * 0.6 = 60 and gives
                    // {0, 48, 54, 66, 72, 108}.
                    weightRangeTables.add(new float[]{0.0F, (height - 80.0F) * 0.7F * 0.8F, (height - 80.0F) * 0.7F * 0.9F, (height - 80.0F) * 0.7F * 1.1F, (height - 80.0F) * 0.7F * 1.2F, BodyInput.roundFloat((height - 80.0F) * 0.7F * 1.2F * coefficient, 1)});
                    weightRangeTables.add(new float[]{0.0F, (height - 70.0F) * 0.6F * 0.8F, (height - 70.0F) * 0.6F * 0.9F, (height - 70.0F) * 0.6F * 1.1F, (height - 70.0F) * 0.6F * 1.2F, BodyInput.roundFloat((height - 70.0F) * 0.6F * 1.2F * coefficient, 1)});

                    // Rounded to two decimals for the result; the formulas keep reading the
                    // unrounded weight and savedWeight.
                    measurement.setWeight(BodyInput.roundFloat(weight, 2));
                    // Index 0, the first row above, serves codes 0 and 2; the example profile with
                    // code 1 gets the second row.
                    measurement.setWeightRange(isFemale() ? weightRangeTables.get(0) : weightRangeTables.get(1));
                    if (userInfo == null) {
                        status = 101;
                        new NullScaleDataException("your userinfo is null");
                    } else if (userInfo.getAge() <= 0 || userInfo.getAge() > 10) {
                        // This first getBmi call runs the height and age checks, so status is
                        // settled before the later getters and setStatus read it.
                        measurement.setBmi(BodyInput.roundFloat(getBmi(), 2));
                        measurement.setBmiRange(getDefaultRange());
                        // 22 * h * h / 10000, so 63.58 for 170 cm.
                        measurement.setStandardWeight(BodyInput.roundFloat(getIdealWeight(), 2));

                        ObesityLevel obesityLevel;
                        int gender = userInfo.getGender();
                        int age = userInfo.getAge();
                        float normalLimit = 0.0F;
                        float overweightLimit = 0.0F;
                        float mildLimit = 0.0F;
                        // Obesity limits are fat mass in kg, a percentage of weight chosen by age.
                        // For 60 kg, code 1, age 30 the second group gives 16.74, 20.94 and 23.94.
                        // Every code other than 0 and 2 takes that second group.
                        if (gender == 0 || gender == 2) {
                            if (age <= 7) {
                                normalLimit = weight * 15.9F / 100.0F;
                                overweightLimit = weight * 24.9F / 100.0F;
                                mildLimit = weight * 29.9F / 100.0F;
                            } else if (age <= 11) {
                                normalLimit = weight * 15.9F / 100.0F;
                                overweightLimit = weight * 25.9F / 100.0F;
                                mildLimit = weight * 29.9F / 100.0F;
                            } else if (age <= 13) {
                                normalLimit = weight * 15.9F / 100.0F;
                                overweightLimit = weight * 24.9F / 100.0F;
                                mildLimit = weight * 29.9F / 100.0F;
                            } else if (age == 14) {
                                normalLimit = weight * 12.9F / 100.0F;
                                overweightLimit = weight * 24.9F / 100.0F;
                                mildLimit = weight * 28.9F / 100.0F;
                            } else if (age == 15) {
                                normalLimit = weight * 14.9F / 100.0F;
                                overweightLimit = weight * 23.9F / 100.0F;
                                mildLimit = weight * 28.9F / 100.0F;
                            } else if (age == 16) {
                                normalLimit = weight * 15.9F / 100.0F;
                                overweightLimit = weight * 23.9F / 100.0F;
                                mildLimit = weight * 27.9F / 100.0F;
                            } else if (age == 17) {
                                normalLimit = weight * 15.9F / 100.0F;
                                overweightLimit = weight * 22.9F / 100.0F;
                                mildLimit = weight * 27.9F / 100.0F;
                            } else if (age <= 39) {
                                normalLimit = weight * 16.9F / 100.0F;
                                overweightLimit = weight * 21.9F / 100.0F;
                                mildLimit = weight * 26.9F / 100.0F;
                            } else if (age <= 59) {
                                normalLimit = weight * 17.9F / 100.0F;
                                overweightLimit = weight * 22.9F / 100.0F;
                                mildLimit = weight * 27.9F / 100.0F;
                            } else {
                                normalLimit = weight * 19.9F / 100.0F;
                                overweightLimit = weight * 24.9F / 100.0F;
                                mildLimit = weight * 29.9F / 100.0F;
                            }
                        } else {
                            if (age <= 6) {
                                normalLimit = weight * 15.9F / 100.0F;
                                overweightLimit = weight * 24.9F / 100.0F;
                                mildLimit = weight * 28.9F / 100.0F;
                            } else if (age == 7) {
                                normalLimit = weight * 16.9F / 100.0F;
                                overweightLimit = weight * 24.9F / 100.0F;
                                mildLimit = weight * 29.9F / 100.0F;
                            } else if (age == 8) {
                                normalLimit = weight * 17.9F / 100.0F;
                                overweightLimit = weight * 25.9F / 100.0F;
                                mildLimit = weight * 30.9F / 100.0F;
                            } else if (age == 9) {
                                normalLimit = weight * 18.9F / 100.0F;
                                overweightLimit = weight * 27.9F / 100.0F;
                                mildLimit = weight * 31.9F / 100.0F;
                            } else if (age == 10) {
                                normalLimit = weight * 19.9F / 100.0F;
                                overweightLimit = weight * 30.9F / 100.0F;
                                mildLimit = weight * 34.9F / 100.0F;
                            } else if (age == 11) {
                                normalLimit = weight * 21.9F / 100.0F;
                                overweightLimit = weight * 30.9F / 100.0F;
                                mildLimit = weight * 34.9F / 100.0F;
                            } else if (age == 12) {
                                normalLimit = weight * 19.9F / 100.0F;
                                overweightLimit = weight * 24.9F / 100.0F;
                                mildLimit = weight * 29.9F / 100.0F;
                            } else if (age == 13) {
                                normalLimit = weight * 22.9F / 100.0F;
                                overweightLimit = weight * 31.9F / 100.0F;
                                mildLimit = weight * 35.9F / 100.0F;
                            } else if (age == 14) {
                                normalLimit = weight * 19.9F / 100.0F;
                                overweightLimit = weight * 24.9F / 100.0F;
                                mildLimit = weight * 29.9F / 100.0F;
                            } else if (age == 15) {
                                normalLimit = weight * 25.9F / 100.0F;
                                overweightLimit = weight * 34.9F / 100.0F;
                                mildLimit = weight * 38.9F / 100.0F;
                            } else if (age <= 17) {
                                normalLimit = weight * 27.9F / 100.0F;
                                overweightLimit = weight * 36.9F / 100.0F;
                                mildLimit = weight * 40.9F / 100.0F;
                            } else if (age <= 39) {
                                normalLimit = weight * 27.9F / 100.0F;
                                overweightLimit = weight * 34.9F / 100.0F;
                                mildLimit = weight * 39.9F / 100.0F;
                            } else if (age <= 59) {
                                normalLimit = weight * 28.9F / 100.0F;
                                overweightLimit = weight * 35.9F / 100.0F;
                                mildLimit = weight * 40.9F / 100.0F;
                            } else {
                                normalLimit = weight * 29.9F / 100.0F;
                                overweightLimit = weight * 36.9F / 100.0F;
                                mildLimit = weight * 41.9F / 100.0F;
                            }
                        }

                        // Example: fat mass 15.85 is at most 16.74, so NORMAL. A NaN fat mass
                        // fails each comparison and is the one way to reach INVALID.
                        float fatMass = getFatMass();
                        if (fatMass <= normalLimit)
                            obesityLevel = ObesityLevel.VT_OBESITY_LEVEL_NORMAL;
                        else if (fatMass <= overweightLimit)
                            obesityLevel = ObesityLevel.VT_OBESITY_LEVEL_OVERWEIGHT;
                        else if (fatMass <= mildLimit)
                            obesityLevel = ObesityLevel.VT_OBESITY_LEVEL_MILD;
                        else if (fatMass > mildLimit)
                            obesityLevel = ObesityLevel.VT_OBESITY_LEVEL_MODERATE;
                        else
                            obesityLevel = ObesityLevel.VT_OBESITY_LEVEL_INVALID;

                        measurement.setObesityLevel(obesityLevel);

                        measurement.setScaleId(scaleId);
                        measurement.setIdealWeight(BodyInput.roundFloat(getIdealWeight(), 2));
                        // Negative when the weight is below the ideal: 60 - 63.58 = -3.58.
                        measurement.setWeightControl(BodyInput.roundFloat(weight - getIdealWeight(), 2));
                        // getBmi at the start of this branch has already run this frame's height
                        // and age checks, so status reflects them.
                        measurement.setStatus(status);
                        measurement.setBodyFat(BodyInput.roundFloat(getBodyFat(), 2));
                        measurement.setBodyFat(getBodyFat());
                        measurement.setBodyFatRange(getBodyFatRange());

                        // The detailed block needs status 100 and a positive body fat; the
                        // example's 26.41 passes. Otherwise the result carries only the fields set
                        // above this test.
                        if (measurement.getStatus() == 100 && getBodyFat() > 0.0F) {
                            measurement.setFatMass(BodyInput.roundFloat(getFatMass(), 2));
                            // Body fat percent bounds turned into kg of the current weight; see
                            // getScaledFatRange.
                            measurement.setFatMassRange(getScaledFatRange());
                            // Water rate 57.81 percent for the example; water mass is then 60 *
                            // 57.81 / 100 = 34.69 kg.
                            measurement.setWaterRate(BodyInput.roundFloat(getBodyWater(), 2));
                            measurement.setWaterRateRange(getWaterRange());
                            measurement.setWaterMass(BodyInput.roundFloat(savedWeight * getBodyWater() / 100.0F, 2));
                            // Example for code 1: {45, 60} percent of 60 kg gives {27.0, 36.0}.
                            measurement.setWaterMassRange(getScaledWaterRange());
                            // About 2.56 kg for the example profile.
                            measurement.setBoneMass(BodyInput.roundFloat(getBoneMass(), 2));

                            float boneRange[] = {0.0F, 0.0F, 0.0F, 0.0F};
                            // Codes 0 and 2 use table 0 split at 60 and 75 kg, other codes table 1
                            // split at 45 and 60 kg. Example: 60 kg with code 1 is not below 60,
                            // so row 2, {0, 2.3, 2.7, 4.05}.
                            if (!isFemale()) {
                                if (savedWeight < 45.0F) {
                                    boneRange = boneTables.get(1)[0];
                                } else if (savedWeight < 60.0F) {
                                    boneRange = boneTables.get(1)[1];
                                } else {
                                    boneRange = boneTables.get(1)[2];
                                }
                            } else if (savedWeight < 60.0F) {
                                boneRange = boneTables.get(0)[0];
                            } else if (savedWeight < 75.0F) {
                                boneRange = boneTables.get(0)[1];
                            } else {
                                boneRange = boneTables.get(0)[2];
                            }

                            measurement.setBoneMassRange(boneRange);
                            // About 69.3 for the example: 41.60 kg of muscle over 60 kg.
                            measurement.setMuscleRate(BodyInput.roundFloat(getMuscleRatio(), 2));
                            measurement.setMuscleRateRange(getScaledMuscleRange());
                            measurement.setMuscleMass(BodyInput.roundFloat(getMuscleMass(), 2));
                            // The height band row in kg; the rate range on the line above is this
                            // same row expressed as percent of weight.
                            measurement.setMuscleMassRange(getMuscleMassRange());
                            // The rate is 0.35 times muscle mass in kg, 14.56 for the example, and
                            // is reported against the percent table on the next line.
                            measurement.setProteinRate(BodyInput.roundFloat(getProteinRate(), 2));
                            // Index 0 for codes 0 and 2; the same table is turned into kg bounds
                            // by getProteinMassRange.
                            measurement.setProteinRateRange(isFemale() ? proteinRateTables.get(0) : proteinRateTables.get(1));
                            // 14.56 * 60 / 100 = 8.74 for the example.
                            measurement.setProteinMass(BodyInput.roundFloat(getProteinRate() * weight / 100.0F, 2));
                            measurement.setProteinMassRange(getProteinMassRange());
                            // Basal metabolic rate from weight, height and age
                            measurement.setBmr((int) BodyInput.roundFloat(getBmi() > 50.0F || getBmi() < 6.0F || weight == 0.0F ? 0 : (userInfo.getGender() == 0.0F || userInfo.getGender() == 2.0F) ? (int) (66.0 + 13.7 * savedWeight + 5.0F * height - 6.8 * this.age) : (int) (userInfo.getGender() == 1.0F || userInfo.getGender() == 3.0F ? 655.0 + 9.6 * savedWeight + 1.7 * height - 4.7 * this.age : 0.0), 2));

                            float[] bmrTable;
                            if (isFemale()) {
                                bmrTable = bmrFactorTables.get(0);
                            } else {
                                bmrTable = bmrFactorTables.get(1);
                            }
                            float bmrFactor;
                            // Age 30 with code 1 falls under 50 and reads 21.7 from the second
                            // table.
                            if (this.age < 18.0F) {
                                bmrFactor = bmrTable[0];
                            } else if (this.age < 30.0F) {
                                bmrFactor = bmrTable[1];
                            } else if (this.age < 50.0F) {
                                bmrFactor = bmrTable[2];
                            } else if (this.age < 70.0F) {
                                bmrFactor = bmrTable[3];
                            } else {
                                bmrFactor = bmrTable[4];
                            }
                            // Three entries, unlike most ranges here: {0, 60 * 21.7 = 1302.0,
                            // 1953.0} for the example.
                            measurement.setBmrRange(new float[]{0.0F, BodyInput.roundFloat(weight * bmrFactor, 1), BodyInput.roundFloat(bmrFactor * weight * coefficient, 1)});

                            // Body size from weight and height: 60 kg and 170 cm give about 26.67.
                            float bodySize = (float) (savedWeight * 0.444 * height * 0.663 * 88.83 / 10000.0);
                            float fatMassForAge = getFatMass();
                            // Example: with fat mass 15.85, (1 - 15.85 / 80) * 60 / 26.67 = 1.80,
                            // plus 15.85 / 0.2 = 79.23, times 0.8 and halved gives 32.41; adding
                            // 0.2 * 30 makes 38.41, which the int cast cuts to 38.
                            measurement.setPhysicalAge((int) BodyInput.roundFloat(((1.0F - fatMassForAge / 80.0F) * weight / bodySize + fatMassForAge / 0.2F) * 0.8F / 2.0F + 0.19999999F * this.age, 2));
                            // 3.49 for the example, cut to 3 by the int cast.
                            measurement.setVisceralFatLevel((int) BodyInput.roundFloat(getVisceralFat(), 2));
                            measurement.setVisceralFatRange(scoreRange);
                            // Uses the unrounded visceral value: 26.41 - 3.49 * 0.4 = 25.01 for
                            // the example.
                            measurement.setSubcutaneousFat(BodyInput.roundFloat(getBodyFat() - getVisceralFat() * 0.4F, 2));
                            measurement.setSubcutaneousFatRange(isFemale() ? subcutaneousFatTables.get(0) : subcutaneousFatTables.get(1));
                            // By the way getMuscleMass is built, muscle plus bone equals weight
                            // minus fat mass: 60 - 15.85 = 44.15.
                            measurement.setLeanBodyMass(BodyInput.roundFloat(getMuscleMass() + getBoneMass(), 2));

                            float fatLowerBound = 0.0F;
                            float fatUpperBound = 0.0F;

                            float fatControl = 0.0F;
                            int userGender = userInfo.getGender();
                            int userAge = userInfo.getAge();

                            // These are fat control bounds in kg of fat by age, with fatLowerBound the
                            // lower bound and fatUpperBound the upper. Codes outside 0..3 leave both at
                            // 0.
                            if (userGender == 0 || userGender == 2) {
                                if (userAge <= 13) {
                                    fatLowerBound = weight * 7.0F / 100.0F;
                                    fatUpperBound = weight * 15.9F / 100.0F;
                                } else if (userAge == 14) {
                                    fatLowerBound = weight * 7.0F / 100.0F;
                                    fatUpperBound = weight * 14.9F / 100.0F;
                                } else if (userAge == 15) {
                                    fatLowerBound = weight * 8.0F / 100.0F;
                                    fatUpperBound = weight * 14.9F / 100.0F;
                                } else if (userAge == 16) {
                                    fatLowerBound = weight * 8.0F / 100.0F;
                                    fatUpperBound = weight * 15.9F / 100.0F;
                                } else if (userAge == 17) {
                                    fatLowerBound = weight * 9.0F / 100.0F;
                                    fatUpperBound = weight * 15.9F / 100.0F;
                                } else if (userAge <= 39) {
                                    fatLowerBound = weight * 11.0F / 100.0F;
                                    fatUpperBound = weight * 16.9F / 100.0F;
                                } else if (userAge <= 59) {
                                    fatLowerBound = weight * 12.0F / 100.0F;
                                    fatUpperBound = weight * 17.9F / 100.0F;
                                } else {
                                    fatLowerBound = weight * 14.0F / 100.0F;
                                    fatUpperBound = weight * 19.9F / 100.0F;
                                }
                            } else {
                                if (userGender == 1 || userGender == 3) {
                                    if (userAge <= 6) {
                                        fatLowerBound = weight * 8.0F / 100.0F;
                                        fatUpperBound = weight * 15.9F / 100.0F;
                                    } else if (userAge == 7) {
                                        fatLowerBound = weight * 9.0F / 100.0F;
                                        fatUpperBound = weight * 16.9F / 100.0F;
                                    } else if (userAge == 8) {
                                        fatLowerBound = weight * 10.0F / 100.0F;
                                        fatUpperBound = weight * 17.9F / 100.0F;
                                    } else if (userAge == 9) {
                                        fatLowerBound = weight * 10.0F / 100.0F;
                                        fatUpperBound = weight * 18.9F / 100.0F;
                                    } else if (userAge == 10) {
                                        fatLowerBound = weight * 10.0F / 100.0F;
                                        fatUpperBound = weight * 19.9F / 100.0F;
                                    } else if (userAge == 11) {
                                        fatLowerBound = weight * 13.0F / 100.0F;
                                        fatUpperBound = weight * 21.9F / 100.0F;
                                    } else if (userAge == 12) {
                                        fatLowerBound = weight * 14.0F / 100.0F;
                                        fatUpperBound = weight * 22.9F / 100.0F;
                                    } else if (userAge == 13) {
                                        fatLowerBound = weight * 15.0F / 100.0F;
                                        fatUpperBound = weight * 24.9F / 100.0F;
                                    } else if (userAge == 14) {
                                        fatLowerBound = weight * 17.0F / 100.0F;
                                        fatUpperBound = weight * 25.9F / 100.0F;
                                    } else if (userAge == 15) {
                                        fatLowerBound = weight * 18.0F / 100.0F;
                                        fatUpperBound = weight * 26.9F / 100.0F;
                                    } else if (userAge == 16) {
                                        fatLowerBound = weight * 20.0F / 100.0F;
                                        fatUpperBound = weight * 27.9F / 100.0F;
                                    } else if (userAge == 17) {
                                        fatLowerBound = weight * 17.0F / 100.0F;
                                        fatUpperBound = weight * 25.9F / 100.0F;
                                    } else if (userAge <= 39) {
                                        fatLowerBound = weight * 21.0F / 100.0F;
                                        fatUpperBound = weight * 27.9F / 100.0F;
                                    } else if (userAge <= 59) {
                                        fatLowerBound = weight * 22.0F / 100.0F;
                                        fatUpperBound = weight * 28.9F / 100.0F;
                                    } else {
                                        fatLowerBound = weight * 23.0F / 100.0F;
                                        fatUpperBound = weight * 29.9F / 100.0F;
                                    }
                                }
                            }

                            // Example, code 1, age 30: bounds 12.6 and 16.74 kg; fat mass 15.85
                            // lies between them, so 0. Below the lower bound the gap up to it is
                            // reported.
                            float fatTotal = getFatMass();
                            if (fatTotal < fatLowerBound) {
                                fatControl = fatLowerBound - fatTotal;
                            } else if (fatTotal <= fatUpperBound) {
                                fatControl = 0.0F;
                            } else {
                                fatControl = fatTotal - fatLowerBound;
                            }

                            measurement.setFatControl(BodyInput.roundFloat(fatControl, 2));

                            // muscleControl is used first as a target muscle mass, a percentage of
                            // weight by height band, and then as the shortfall below that target,
                            // which is the value stored.
                            float muscleControl = 0.0F;
                            if (getBodyFat() == 0.0F) {
                                muscleControl = 0.0F;
                            } else if (getBmi() > 50.0F || getBmi() < 6.0F || weight == 0.0F) {
                                muscleControl = 0.0F;
                            } else {
                                int gender5 = userInfo.getGender();
                                int userHeight = userInfo.getHeight();
                                float muscleShortfall = 0.0F;
                                // Example: code 1 at 170 cm falls in the last band, 60 * 36.5 /
                                // 100 = 21.9 kg. A code outside 0..3 leaves the target at 0, so
                                // the shortfall is 0.
                                if (gender5 == 0 || gender5 == 2) {
                                    if (userHeight <= 160) {
                                        muscleControl = weight * 38.5F / 100.0F;
                                    } else if (userHeight <= 169) {
                                        muscleControl = weight * 44.0F / 100.0F;
                                    } else {
                                        muscleControl = weight * 49.4F / 100.0F;
                                    }
                                } else {
                                    if (gender5 == 1 || gender5 == 3) {
                                        if (userHeight <= 150) {
                                            muscleControl = weight * 29.1F / 100.0F;
                                        } else if (userHeight <= 159) {
                                            muscleControl = weight * 32.9F / 100.0F;
                                        } else {
                                            muscleControl = weight * 36.5F / 100.0F;
                                        }
                                    }
                                }

                                // The example's 41.60 kg exceeds 21.9, so the stored control is 0.
                                float muscleMass = getMuscleMass();
                                if (muscleMass < muscleControl) {
                                    muscleShortfall = muscleControl - muscleMass;
                                } else {
                                    muscleShortfall = 0.0F;
                                }

                                muscleControl = muscleShortfall;
                            }

                            measurement.setMuscleControl(BodyInput.roundFloat(muscleControl, 2));
                            // FIT for the example profile; see getBodyShape.
                            measurement.setBodyShape(getBodyShape());
                            measurement.setNutritionState(getNutritionState());
                            // 77 for the example profile; see getBodyAge.
                            measurement.setBodyAge(getBodyAge());

                            // Age 30 gives 190; the first bound is 80 percent, 152, and the second
                            // 60 percent, 114, with any fraction dropped by intValue.
                            int maxHeartRate = 220 - userInfo.getAge();
                            IntRange heartRate;
                            heartRate = new IntRange((new BigDecimal(0.8F * maxHeartRate)).intValue(), (new BigDecimal(0.6F * maxHeartRate)).intValue());
                            measurement.setHeartRateRange(heartRate);
                            measurement.setWaistHipRatioRange(isFemale() ? waistHipRatioTables.get(0) : waistHipRatioTables.get(1));

                        }
                    } else {
                        // This branch does not call getBmi, so its checks neither run nor set
                        // status, and the BMI comes from BodyInput.calculateBmi instead.
                        measurement.setBmi(BodyInput.calculateBmi(weight, userInfo.getHeight(), 1));
                        measurement.setBmiRange(defaultRange);
                        measurement.setNutritionState(getNutritionState());
                        status = 100;
                    }
                    // Every stable frame with user info reports here, whichever branch ran, with
                    // the fixed record built above.
                    notifyScaleResult(measurement, userInfo, akBytes, false);
                    try {
                        // The two 50 ms pauses around the write block the calling thread for about
                        // 100 ms. An interrupt during the first pause skips the write.
                        Thread.sleep(50L);
                        // A fixed six-byte command to the write characteristic, sent after each
                        // reported result.
                        writeCharacteristic(ScaleUuids.SERVICE_UUID, ScaleUuids.WRITE_UUID, new byte[]{90, 4, 38, -46, -16, -86}, false);
                        Thread.sleep(50L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Codes 0 and 2. There is no null test, so userInfo must be set before any call.
     */
    private boolean isFemale() {
        int gender = userInfo.getGender();

        return gender == 0 || gender == 2;
    }

    /**
     * Sets status to 101 on failing input but never back to 100; parseFrame resets it per frame.
     * Returns 0 on failure, which the callers' 6..50 band tests then reject.
     */
    private float getBmi() {
        float bmi = 0.0f;
        if (userInfo == null) {
            status = 101;
        } else if (userInfo.getHeight() >= 50 && userInfo.getHeight() <= 226) {
            if (userInfo.getAge() < 10 || userInfo.getAge() > 100) {
                status = 101;
            } else {
                // 60 kg at 170 cm: 60 / 28900 * 10000 = 20.76.
                bmi = savedWeight / (height * height) * 10000.0F;
            }

        } else {
            status = 101;
        }
        return bmi;
    }

    private float[] getDefaultRange() {
        return defaultRange;
    }

    /**
     * 170 cm gives 22 * 28900 / 10000 = 63.58. Uses the copied height without getBmi's checks, so
     * a failed profile still gets a value.
     */
    private float getIdealWeight() {
        return 22.0F * height * height / 10000.0F;
    }

    /**
     * Status is tested before getBmi runs, so a 101 set earlier in the frame still forces 0.
     * Example for BMI 20.76, age 30: 24.91 + 6.9 - 5.4 = 26.41 with genderCode 0, or 15.61 with
     * genderCode 1.
     */
    private float getBodyFat() {
        float bodyFat = 0.0f;
        if (status == 101 || getBmi() > 50.0F || getBmi() < 6.0f) {
            bodyFat = 0.0F;
        } else {
            bodyFat = (float) (1.2F * getBmi() + 0.23D * age - 10.8D * genderCode - 5.4D);
        }
        return bodyFat;
    }

    /**
     * The rows come from bodyFatTables, so this must run after parseFrame has refilled them for the
     * frame.
     */
    private float[] getBodyFatRange() {
        // Stays all zeros when no age bound matches.
        float[] bodyFatRange = {0.0F, 0.0F, 0.0F, 0.0F};
        int gender = userInfo.getGender();
        float[][] rangeArray;

        if (gender == 0 || gender == 2) {
            rangeArray = bodyFatTables.get(0);
        } else {
            rangeArray = bodyFatTables.get(1);
        }

        // The first bound at or above the age picks the row: age 30 first meets 39 at index 12,
        // which for code 1 is {1, 21, 28, 35, 40, 60}. Ages up to 6 take row 0; ages above 100
        // match none and keep the zero array.
        float[] ageTable = new float[]{6.0F, 7.0F, 8.0F, 9.0F, 10.0F, 11.0F, 12.0F, 13.0F, 14.0F, 15.0F, 16.0F, 17.0F, 39.0F, 59.0F, 100.0F};
        for (int i = 0; i < 15; ++i) {
            if ((float) userInfo.getAge() <= ageTable[i]) {
                bodyFatRange = rangeArray[i];
                break;
            }
        }

        return bodyFatRange;
    }

    /**
     * Body fat percent of savedWeight: 26.41 percent of 60 kg is 15.85 kg, and 0 whenever
     * getBodyFat is 0.
     */
    private float getFatMass() {
        return getBodyFat() * savedWeight / 100.0F;
    }

    /**
     * Each percent bound applied to the current weight, without rounding.
     */
    private float[] getScaledFatRange() {
        // The leading 1 is scaled too: the code 1, age 30 row with 60 kg gives {0.6, 12.6, 16.8,
        // 21.0, 24.0, 36.0}.
        float[] fatRange = getBodyFatRange();
        float[] fatRangeX = new float[fatRange.length];
        for (int i = 0; i < fatRange.length; ++i) {
            fatRangeX[i] = weight * fatRange[i] / 100.0F;
        }

        return fatRangeX;
    }

    /**
     * Independent of gender: 170 cm, 60 kg and age 30 give 1.396 + 50.745 + 5.94 - 0.27 = 57.81.
     */
    private float getBodyWater() {
        return (float) (1.396D + 0.597D * height / 2.0D + 0.099D * savedWeight - 0.009D * age);
    }

    /**
     * Percent bounds: {55, 65} for codes 0 and 2, {45, 60} for every other code.
     */
    private float[] getWaterRange() {
        return isFemale() ? new float[]{55.0F, 65.0F} : new float[]{45.0F, 60.0F};
    }

    /**
     * Each percent bound becomes kg of the current weight, rounded to one decimal.
     */
    private float[] getScaledWaterRange() {
        float[] scaledWaterRange = new float[2];
        float[] waterRange = getWaterRange();

        for (int i = 0; i < 2; ++i) {
            scaledWaterRange[i] = BodyInput.roundFloat(waterRange[i] * weight / 100.0F, 1);
        }

        return scaledWaterRange;
    }

    /**
     * Example, code 1, BMI 20.76, age 30, 60 kg: (207.6 - 30) * 1445 = 256632; 18800000 + 256632 -
     * 290000 = 18766632; divided by 40000, times 60, divided by 11000 gives about 2.56 kg.
     */
    private float getBoneMass() {
        float boneCoff;
        float boneInit;
        if (userInfo.getGender() == 0 || userInfo.getGender() == 2) {
            boneCoff = 5.0F;
            boneInit = 320000.0F;
        } else if (userInfo.getGender() == 1 || userInfo.getGender() == 3) {
            boneCoff = 8.0F;
            boneInit = 290000.0F;
        } else {
            // Codes outside 0..3 give no bone mass.
            return 0.0F;
        }

        float boneMass = (10.0F * getBmi() - 30.0F) * 1445.0F;
        return ((1000.0F - boneCoff * (age - 30.0F)) * 18800.0F + boneMass - boneInit) / 40000.0F * weight / 11000.0F;
    }

    private float getMuscleRatio() {
        float muscleRatio;
        // A water value under 0.01 forces 0; otherwise muscle mass is expressed as percent of
        // savedWeight.
        if (getBodyWater() < 0.01D) {
            muscleRatio = 0.0F;
        } else {
            muscleRatio = getMuscleMass() / savedWeight * 100.0F;
        }

        return muscleRatio;
    }


    /**
     * The reverse of the usual scaling: kg bounds become percent of weight. Code 1 at 170 cm: 36.5
     * / 60 * 100 = 60.8 and 42.5 / 60 * 100 = 70.8.
     */
    private float[] getScaledMuscleRange() {
        float[] standardRange = getMuscleMassRange();
        float[] scaledRange = new float[standardRange.length];

        for (int i = 0; i < standardRange.length; ++i) {
            scaledRange[i] = BodyInput.roundFloat(standardRange[i] / weight * 100.0F, 1);
        }

        return scaledRange;
    }

    private float getMuscleMass() {
        float muscleMass = 0.0F;
        // The same 6..50 BMI band and nonzero weight gate as the BMR and muscle control; outside
        // it the mass is 0.
        if (getBmi() <= 50.0F && getBmi() >= 6.0F && weight != 0.0F) {
            // Weight less fat and bone: 60 - 15.85 - 2.56 = 41.60 for the example.
            muscleMass = savedWeight - savedWeight * getBodyFat() / 100.0F - getBoneMass();
        }

        return muscleMass;
    }

    /**
     * Codes 0 and 2 split at 160 and 170 cm, other codes at 150 and 160, using the copied float
     * height; a height exactly on a split goes to the upper row.
     */
    private float[] getMuscleMassRange() {
        return isFemale() ? this.height < 160.0F ? muscleMassTables.get(0)[0] : (this.height < 170.0F ? muscleMassTables.get(0)[1] : muscleMassTables.get(0)[2]) : (this.height < 150.0F ? muscleMassTables.get(1)[0] : (this.height < 160.0F ? muscleMassTables.get(1)[1] : muscleMassTables.get(1)[2]));
    }

    /**
     * Scales muscle mass in kg, not the muscle ratio.
     */
    private float getProteinRate() {
        return 0.35F * this.getMuscleMass();
    }

    /**
     * The result length comes from the first row, so both rows of proteinRateTables must keep the
     * same length.
     */
    private float[] getProteinMassRange() {
        // The result length is taken from the first table before the gender choice.
        float[] proteinMassRange = new float[proteinRateTables.get(0).length];
        float[] table;
        if (this.isFemale()) {
            table = proteinRateTables.get(0);
        } else {
            table = proteinRateTables.get(1);
        }

        // Code 1: {0, 14, 16, 24} percent of 60 kg gives {0, 8.4, 9.6, 14.4}.
        for (int i = 0; i < table.length; ++i) {
            proteinMassRange[i] = BodyInput.roundFloat(table[i] * this.weight / 100.0F, 1);
        }

        return proteinMassRange;
    }

    /**
     * Codes outside 0..3 return 0 before any BMI or body fat call.
     */
    private float getVisceralFat() {
        float visceralFat = 0.0F;
        float visceralCoff = 0.0F;
        float visceralInit = 0.0F;
        if (userInfo.getGender() == 0 || userInfo.getGender() == 2) {
            visceralCoff = 10.0F;
            visceralInit = 60000.0F;
        } else if (userInfo.getGender() == 1 || userInfo.getGender() == 3) {
            visceralCoff = 7.0F;
            visceralInit = 80000.0F;
        } else {
            return 0.0F;
        }

        // Example, code 1: 7 * (100 * 20.76 * 26.41) = 383790, plus 1500 * 30 = 45000, less 80000
        // gives 348790; divided by 100000 that is 3.49. A negative sum becomes 0.
        visceralFat = (float) (visceralCoff * (100.0F * getBmi() * getBodyFat())) + 1500.0F * age - visceralInit;
        if (visceralFat >= 0.0F) {
            visceralFat /= 100000.0F;
        } else {
            visceralFat = 0.0F;
        }

        // Body fat at or below 25.6 returns the value as is. Above it, fatDiff is ten times the
        // gap between body fat and the value: 0 to 10 takes 1 off, above 10 keeps it, and a
        // negative gap replaces the value by body fat minus 1. Example: 264.1 - 34.9 = 229.2, so
        // 3.49 stays.
        float offset = getBodyFat();
        float fatDiff = 10.0F * offset - 10.0F * visceralFat;
        if (offset <= 25.6D) {
            return visceralFat;
        } else if (fatDiff >= 0.0F && fatDiff <= 10.0F) {
            visceralFat -= 1.0F;
            return visceralFat;
        } else if (fatDiff > 10.0F) {
            return visceralFat;
        } else {
            visceralFat = offset - 1.0F;
            return visceralFat;
        }
    }

    private float getProteinMass() {
        float muscleRatio = getMuscleRatio();
        return 0.68F * muscleRatio;
    }

    /**
     * Grades body fat into levels 1..3 by age band and muscle mass into levels 1..3 by height
     * band, then maps the nine pairs to a shape. Codes outside 0..3 return ERROR.
     */
    private BodyShape getBodyShape() {
        int bodyAge, muscleShapeLevel, shapeLevel;
        float bodyFatLevel;
        float muscleMass;

        // Read once here; each getter call would otherwise recompute from the shared fields.
        bodyFatLevel = getBodyFat();
        muscleMass = getMuscleMass();
        muscleShapeLevel = 0;
        shapeLevel = 0;

        bodyAge = userInfo.getAge();
        // Level 1 is below the band's low bound, 2 inside it, 3 at or above its top.
        if (userInfo.getGender() == 0 || userInfo.getGender() == 2) {
            if (bodyAge <= 7) {
                if (bodyFatLevel < 7.0F) {
                    shapeLevel = 1;
                } else if (bodyFatLevel >= 7.0F && bodyFatLevel < 25.0F) {
                    shapeLevel = 2;
                } else {
                    shapeLevel = 3;
                }
            } else if (bodyAge <= 11) {
                if (bodyFatLevel < 7.0F) {
                    shapeLevel = 1;
                } else if (bodyFatLevel >= 7.0F && bodyFatLevel < 26.0F) {
                    shapeLevel = 2;
                } else {
                    shapeLevel = 3;
                }
            } else if (bodyAge <= 14) {
                if (bodyFatLevel < 7.0F) {
                    shapeLevel = 1;
                } else if (bodyFatLevel >= 7.0F && bodyFatLevel < 25.0F) {
                    shapeLevel = 2;
                } else {
                    shapeLevel = 3;
                }
            } else if (bodyAge <= 16) {
                if (bodyFatLevel < 8.0F) {
                    shapeLevel = 1;
                } else if (bodyFatLevel >= 8.0F && bodyFatLevel < 24.0F) {
                    shapeLevel = 2;
                } else {
                    shapeLevel = 3;
                }
            } else if (bodyAge <= 17) {
                if (bodyFatLevel < 9.0F) {
                    shapeLevel = 1;
                } else if (bodyFatLevel >= 9.0F && bodyFatLevel < 23.0F) {
                    shapeLevel = 2;
                } else {
                    shapeLevel = 3;
                }
            } else if (bodyAge < 40) {
                if (bodyFatLevel < 11.0F) {
                    shapeLevel = 1;
                } else if (bodyFatLevel >= 11.0F && bodyFatLevel < 22.0F) {
                    shapeLevel = 2;
                } else {
                    shapeLevel = 3;
                }
            } else if (bodyAge < 60) {
                if (bodyFatLevel < 12.0F) {
                    shapeLevel = 1;
                } else if (bodyFatLevel >= 12.0F && bodyFatLevel < 23.0F) {
                    shapeLevel = 2;
                } else {
                    shapeLevel = 3;
                }
            } else if (bodyFatLevel < 14.0F) {
                shapeLevel = 1;
            } else if (bodyFatLevel >= 14.0F && bodyFatLevel < 25.0F) {
                shapeLevel = 2;
            } else {
                shapeLevel = 3;
            }
        } else if (userInfo.getGender() == 1 || userInfo.getGender() == 3) {
            if (bodyAge <= 6) {
                if (bodyFatLevel < 8.0F) {
                    shapeLevel = 1;
                } else if (bodyFatLevel >= 8.0F && bodyFatLevel < 25.0F) {
                    shapeLevel = 2;
                } else {
                    shapeLevel = 3;
                }
            } else if (bodyAge == 7) {
                if (bodyFatLevel < 9.0F) {
                    shapeLevel = 1;
                } else if (bodyFatLevel >= 9.0F && bodyFatLevel < 25.0F) {
                    shapeLevel = 2;
                } else {
                    shapeLevel = 3;
                }
            } else if (bodyAge == 8) {
                if (bodyFatLevel < 10.0F) {
                    shapeLevel = 1;
                } else if (bodyFatLevel >= 10.0F && bodyFatLevel < 26.0F) {
                    shapeLevel = 2;
                } else {
                    shapeLevel = 3;
                }
            } else if (bodyAge == 9) {
                if (bodyFatLevel < 10.0F) {
                    shapeLevel = 1;
                } else if (bodyFatLevel >= 10.0F && bodyFatLevel < 28.0F) {
                    shapeLevel = 2;
                } else {
                    shapeLevel = 3;
                }
            } else if (bodyAge == 10) {
                if (bodyFatLevel < 11.0F) {
                    shapeLevel = 1;
                } else if (bodyFatLevel >= 11.0F && bodyFatLevel < 29.0F) {
                    shapeLevel = 2;
                } else {
                    shapeLevel = 3;
                }
            } else if (bodyAge == 11) {
                if (bodyFatLevel < 13.0F) {
                    shapeLevel = 1;
                } else if (bodyFatLevel >= 13.0F && bodyFatLevel < 21.0F) {
                    shapeLevel = 2;
                } else {
                    shapeLevel = 3;
                }
            } else if (bodyAge == 12) {
                if (bodyFatLevel < 14.0F) {
                    shapeLevel = 1;
                } else if (bodyFatLevel >= 14.0F && bodyFatLevel < 32.0F) {
                    shapeLevel = 2;
                } else {
                    shapeLevel = 3;
                }
            } else if (bodyAge == 13) {
                if (bodyFatLevel < 15.0F) {
                    shapeLevel = 1;
                } else if (bodyFatLevel >= 15.0F && bodyFatLevel < 34.0F) {
                    shapeLevel = 2;
                } else {
                    shapeLevel = 3;
                }
            } else if (bodyAge == 14) {
                if (bodyFatLevel < 17.0F) {
                    shapeLevel = 1;
                } else if (bodyFatLevel >= 17.0F && bodyFatLevel < 35.0F) {
                    shapeLevel = 2;
                } else {
                    shapeLevel = 3;
                }
            } else if (bodyAge == 15) {
                if (bodyFatLevel < 18.0F) {
                    shapeLevel = 1;
                } else if (bodyFatLevel >= 18.0F && bodyFatLevel < 36.0F) {
                    shapeLevel = 2;
                } else {
                    shapeLevel = 3;
                }
            } else if (bodyAge == 16) {
                if (bodyFatLevel < 19.0F) {
                    shapeLevel = 1;
                } else if (bodyFatLevel >= 19.0F && bodyFatLevel < 37.0F) {
                    shapeLevel = 2;
                } else {
                    shapeLevel = 3;
                }
            } else if (bodyAge == 17) {
                if (bodyFatLevel < 20.0F) {
                    shapeLevel = 1;
                } else if (bodyFatLevel >= 20.0F && bodyFatLevel < 37.0F) {
                    shapeLevel = 2;
                } else {
                    shapeLevel = 3;
                }
            } else if (bodyAge > 18 && bodyAge <= 39) {
                if (bodyFatLevel < 21.0F) {
                    shapeLevel = 1;
                } else if (bodyFatLevel >= 21.0F && bodyFatLevel < 35.0F) {
                    shapeLevel = 2;
                } else {
                    shapeLevel = 3;
                }
            } else if (bodyAge <= 59) {
                if (bodyFatLevel < 22.0F) {
                    shapeLevel = 1;
                } else if (bodyFatLevel >= 22.0F && bodyFatLevel < 36.0F) {
                    shapeLevel = 2;
                } else {
                    shapeLevel = 3;
                }
            } else if (bodyFatLevel < 23.0F) {
                shapeLevel = 1;
            } else if (bodyFatLevel >= 23.0F && bodyFatLevel < 37.0F) {
                shapeLevel = 2;
            } else {
                shapeLevel = 3;
            }
        } else {
            return BodyShape.VT_BODY_SHAPE_ERROR;
        }

        // From here bodyAge holds height in cm. The mass limits below repeat the muscleMassTables
        // numbers.
        bodyAge = userInfo.getHeight();
        if (userInfo.getGender() == 0 || userInfo.getGender() == 2) {
            if (bodyAge <= 160) {
                if (muscleMass < 38.5F) {
                    muscleShapeLevel = 1;
                } else if (muscleMass >= 38.5F && muscleMass <= 46.5F) {
                    muscleShapeLevel = 2;
                } else {
                    muscleShapeLevel = 3;
                }
            } else if (bodyAge <= 169) {
                if (muscleMass < 44.0F) {
                    muscleShapeLevel = 1;
                } else if (muscleMass >= 44.0F && muscleMass <= 52.400000000000006) {
                    muscleShapeLevel = 2;
                } else {
                    muscleShapeLevel = 3;
                }
            } else if (muscleMass < 49.4D) {
                muscleShapeLevel = 1;
            } else if (muscleMass >= 49.4D && muscleMass <= 59.4D) {
                muscleShapeLevel = 2;
            } else {
                muscleShapeLevel = 3;
            }
        } else if (userInfo.getGender() == 1 || userInfo.getGender() == 3) {
            if (bodyAge <= 150) {
                if (muscleMass < 29.099999999999998) {
                    muscleShapeLevel = 1;
                } else if (muscleMass >= 29.099999999999998 && muscleMass <= 34.699999999999996) {
                    muscleShapeLevel = 2;
                } else {
                    muscleShapeLevel = 3;
                }
            } else if (bodyAge <= 159) {
                if (muscleMass < 32.900000000000006D) {
                    muscleShapeLevel = 1;
                } else if (muscleMass >= 32.900000000000006D && muscleMass <= 37.5D) {
                    muscleShapeLevel = 2;
                } else {
                    muscleShapeLevel = 3;
                }
            } else if (muscleMass < 36.5D) {
                muscleShapeLevel = 1;
            } else if (muscleMass >= 36.5D && muscleMass <= 42.5D) {
                muscleShapeLevel = 2;
            } else {
                muscleShapeLevel = 3;
            }
        } else {
            return BodyShape.VT_BODY_SHAPE_ERROR;
        }

        // Rows are fat levels and columns muscle levels; the example's pair (2, 2) gives FIT.
        if (shapeLevel == 1 && muscleShapeLevel == 1) {
            return BodyShape.VT_BODY_SHAPE_SLENDER;
        } else if (shapeLevel == 1 && muscleShapeLevel == 2) {
            return BodyShape.VT_BODY_SHAPE_LEAN;
        } else if (shapeLevel == 1 && muscleShapeLevel == 3) {
            return BodyShape.VT_BODY_SHAPE_WELL_BUILT;
        } else if (shapeLevel == 2 && muscleShapeLevel == 1) {
            return BodyShape.VT_BODY_SHAPE_SLIM;
        } else if (shapeLevel == 2 && muscleShapeLevel == 2) {
            return BodyShape.VT_BODY_SHAPE_FIT;
        } else if (shapeLevel == 2 && muscleShapeLevel == 3) {
            return BodyShape.VT_BODY_SHAPE_ATHLETIC;
        } else if (shapeLevel == 3 && muscleShapeLevel == 1) {
            return BodyShape.VT_BODY_SHAPE_HIDDEN_FAT;
        } else if (shapeLevel == 3 && muscleShapeLevel == 2) {
            return BodyShape.VT_BODY_SHAPE_CHUBBY;
        } else {
            return shapeLevel == 3 && muscleShapeLevel == 3 ? BodyShape.VT_BODY_SHAPE_BEEFY : BodyShape.VT_BODY_SHAPE_ERROR;
        }
    }

    /**
     * Reads the BMI already stored in the measurement, so the ages 1..10 branch is rated by its own
     * BMI. A BMI of 0 lands in the severe malnutrition band. Only NaN reaches ERROR.
     */
    private NutritionState getNutritionState() {
        // Example: 20.76 falls in the band above 18.5 and up to 24, so NORMAL.
        float bmi = measurement.getBmi();
        // Each upper edge belongs to the lower band: exactly 24.0 is NORMAL and exactly 28.0 is
        // OVERNUTRITION.
        return (bmi <= 16.0f) ? NutritionState.VT_NUTRITRUE_STATE_SEVERELY_MALNUTRITION :
                (bmi > 16.0f && bmi <= 17.5) ? NutritionState.VT_NUTRITRUE_STATE_MODERATE_MALNUTRITION :
                        (bmi > 17.5 && bmi <= 18.5) ? NutritionState.VT_NUTRITRUE_STATE_MALNUTRITION :
                                (bmi > 18.5 && bmi <= 24.0f) ? NutritionState.VT_NUTRITRUE_STATE_NORMAL :
                                        (bmi > 24.0f && bmi <= 28.0f) ? NutritionState.VT_NUTRITRUE_STATE_OVERNUTRITION :
                                                (bmi > 28.0f) ? NutritionState.VT_NUTRITRUE_STATE_SEVERLY_OVERNUTRITION :
                                                        NutritionState.VT_NUTRITRUE_STATE_ERROR;
    }

    // Averages a BMI-based score and a body-fat-based score.
    private int getBodyAge() {
        // The fat defaults (weight 34, base 50, center 16, edge 0) serve the lowest body fat case
        // of each age band, which changes only fatCenter.
        int age = 0;
        float fatWeight = 34.0F;
        float fatBase = 50.0F;
        float fatCenter = 16.0F;
        float fatEdge = 0.0F;
        if (userInfo == null) {
            return 0;
        } else if (getBmi() > 50.0F || getBmi() < 6.0f || weight == 0.0F) {
            age = 0;
        } else {
            float bmi = getBmi();
            float bmiWeight;
            float bmiBase;
            float bmiCenter;
            float bmiEdge;
            // Each BMI band sets a base, a weight, a center and an edge; the score is base +
            // weight at the center and falls linearly as the BMI moves toward the edge.
            if (bmi <= 18.5D) {
                bmiWeight = 34.0F;
                bmiBase = 50.0F;
                bmiCenter = 18.5F;
                bmiEdge = 0.0F;
            } else if (bmi < 25.0F) {
                bmiEdge = 18.5F;
                bmiCenter = 22.0F;
                bmiBase = 84.0F;
                bmiWeight = 16.0F;
            } else {
                bmiBase = 30.0F;
                bmiCenter = 25.0F;
                bmiWeight = 54.0F;
                bmiEdge = 0.0F;
            }

            // Example, BMI 20.76 in the middle band: 84 + (1 - 1.24 / 3.5) * 16 = 94.33.
            float bmiAge = bmiBase + (1.0F - Math.abs(bmiCenter - bmi) / Math.abs(bmiCenter - bmiEdge)) * bmiWeight;
            float bodyFat = getBodyFat();
            int userAge = userInfo.getAge();
            // Age bands 10..17, 18..30, 31..40, 41..60 and the rest each have three body fat cases
            // shaped like the BMI bands.
            if (userAge >= 10 && userAge <= 17) {
                if (bodyFat <= 12.1) {
                    fatCenter = 12.1F;
                } else if (bodyFat < 17.0F) {
                    fatBase = 84.0F;
                    fatEdge = 17.0F;
                    fatWeight = 16.0F;
                    fatCenter = 14.5F;
                } else {
                    fatCenter = 17.0F;
                    fatWeight = 54.0F;
                    fatBase = 30.0F;
                }
            } else if (userAge > 17 && userAge <= 30) {
                if (bodyFat <= 12.5) {
                    fatCenter = 12.5F;
                } else if (bodyFat < 18.0F) {
                    fatBase = 84.0F;
                    fatEdge = 18.0F;
                    fatWeight = 16.0F;
                    fatCenter = 15.0F;
                } else {
                    fatCenter = 18.0F;
                    fatWeight = 54.0F;
                    fatBase = 30.0F;
                }
            } else if (userAge > 30 && userAge <= 40) {
                if (bodyFat <= 13.1) {
                    fatCenter = 13.1F;
                } else if (bodyFat < 18.4) {
                    fatBase = 84.0F;
                    fatEdge = 18.4F;
                    fatWeight = 16.0F;
                    fatCenter = 15.5F;
                } else {
                    fatCenter = 18.4F;
                    fatWeight = 54.0F;
                    fatBase = 30.0F;
                }
            } else if (userAge > 40 && userAge <= 60) {
                if (bodyFat <= 13.5) {
                    fatCenter = 13.5F;
                } else if (bodyFat < 19.0F) {
                    fatBase = 84.0F;
                    fatEdge = 19.0F;
                    fatWeight = 16.0F;
                } else {
                    fatCenter = 19.0F;
                    fatWeight = 54.0F;
                    fatBase = 30.0F;
                }
            } else if (bodyFat <= 14.1) {
                fatCenter = 14.1F;
            } else if (bodyFat < 19.4) {
                fatBase = 84.0F;
                fatEdge = 19.4F;
                fatWeight = 16.0F;
                fatCenter = 16.5F;
            } else {
                fatCenter = 19.4F;
                fatWeight = 54.0F;
                fatBase = 30.0F;
            }

            // Example, body fat 26.41 at age 30 in the upper case: (1 - 8.41 / 18) * 54 + 30 =
            // 58.77; averaged with 94.33 this gives 76.55.
            float score = ((1.0F - Math.abs(fatCenter - bodyFat) / Math.abs(fatCenter - fatEdge)) * fatWeight + fatBase) * 0.5F + 0.5F * bmiAge;
            BigDecimal bd = new BigDecimal(score);
            // Half-up rounding to a whole number: 76.55 becomes 77.
            BigDecimal bd2 = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
            age = bd2.intValue();

            return age;

        }
        return age;
    }

    @Override
    public final void dataChangedNotify(String serviceUUID, String characterUUID, byte[] data) {
        super.dataChangedNotify(serviceUUID, characterUUID, data);
        if (ScaleUuids.SERVICE_UUID.equalsIgnoreCase(serviceUUID)) {
            if (ScaleUuids.NOTIFY_UUID.equalsIgnoreCase(characterUUID)) {
                parseFrame(data);
            }
        }
    }

    @Override
    public final void dataReadNotify(String serviceUUID, String characterUUID, byte[] data) {
        super.dataReadNotify(serviceUUID, characterUUID, data);
        if (ScaleUuids.SERVICE_UUID.equalsIgnoreCase(serviceUUID)) {
            if (ScaleUuids.NOTIFY_UUID.equalsIgnoreCase(characterUUID)) {
                parseFrame(data);
            }
        }
    }

    @Override
    public final void dataWriteNotify(String serviceUUID, String characterUUID) {
        super.dataWriteNotify(serviceUUID, characterUUID);
    }

    @Override
    public final void setmUserInfo(JSONObject userJson) {
        this.userInfo = new ScaleUserInfo();
        this.userInfo.setHeight(userJson.optInt("height"));
        this.userInfo.setAge(userJson.optInt("age"));
        this.userInfo.setGender(userJson.optInt("gender"));
    }

}
