/*
 * Runs a body-composition analysis in native Bodyfat_SDK code and copies the results into the
 * BodyReport fields. evaluate first passes weight, height, age and gender. It then passes the
 * activity, body-type, circumference and pregnancy values, and the code that second call returns
 * picks the path. On zero it reads every summary value and the threshold arrays, storing each
 * threshold as text in a Hashtable under a range label; any other code zeroes most summary fields.
 * In both cases it then reads thirteen per-segment values into this class's own fields and returns
 * the code.
 */
package com.fenratia.measure;

import java.util.Hashtable;

public final class BodyFatAnalyzer extends BodyReport {

    /**
     * Like every per-segment field below, this is overwritten on each evaluate call, whether the
     * analysis succeeded or not.
     */
    public double armMuscleRight;

    public double leanMassIndex;
    public double fatMassIndex;

    public double limbFatLeft;
    public double limbFatRight;
    public double trunkMuscle;
    public double trunkFat;
    public double armFatRight;
    public double legFatLeft;
    public double legMuscleRight;
    public double legMuscleLeft;

    public double ecfRatio;
    public double icfRatio;

    static {
        // Runs once, when the class is initialised; if the library cannot be loaded,
        // UnsatisfiedLinkError is thrown and later uses of the class fail with
        // NoClassDefFoundError.
        System.loadLibrary("Bodyfat_SDK");
    }

    @Override
    public final int evaluate(BodyInput measuredData) {
        int err;
        // The return value of this call is discarded, so only the second call's code decides the
        // branch below.
        a(measuredData.weight, measuredData.height, measuredData.age, measuredData.gender);
        // Fields the caller never assigned reach the library as 0, and the last argument is always
        // true here.
        err = a(measuredData.activityLevel, measuredData.bodyType, measuredData.waistCircumference,
                measuredData.hipCircumference, measuredData.pregnancyStatus, true);

        if (err == 0) {
            fatFreeMass = l();
            boneMass = k();
            waterRate = n();
            muscleMass = i();
            proteinRate = p();
            bodyWaterRate = q();
            visceralFat = g();
            metabolicAge = e();
            bodyFatPercent = c();
            bmrKcal = t();
            bodyScore = s();
            basalMetabolism = a();

            // Reading three elements assumes d() returns at least three, or
            // ArrayIndexOutOfBoundsException is thrown; a boundary of 24.0 is stored as the text
            // "24.0".
            double[] ret = d();
            // These tables are never cleared, so each successful run overwrites the same keys, and
            // a failed run leaves the previous run's entries in place.
            fatLevelTexts.put("瘦-普通", String.valueOf(ret[0]));
            fatLevelTexts.put("普通-偏胖", String.valueOf(ret[1]));
            fatLevelTexts.put("偏胖-肥胖", String.valueOf(ret[2]));

            int[] body_type_values = f();
            // Unlike the other tables, this one is replaced on every successful run, so a
            // reference taken earlier keeps the old entry.
            bodyTypeTexts = new Hashtable();
            bodyTypeTexts.put("偏低-达标", String.valueOf(body_type_values[0]));

            // Four elements are read here, more than from any other array.
            double[] ret2 = m();
            fatRateTexts.put("偏瘦-标准", String.valueOf(ret2[0]));
            fatRateTexts.put("标准-警惕", String.valueOf(ret2[1]));
            fatRateTexts.put("警惕-偏胖", String.valueOf(ret2[2]));
            fatRateTexts.put("偏胖-肥胖", String.valueOf(ret2[3]));

            double[] water_values = j();
            waterTexts.put("不足-标准", String.valueOf(water_values[0]));
            waterTexts.put("标准-优秀", String.valueOf(water_values[1]));

            double[] muscle_values = r();
            muscleTexts.put("不足-标准", String.valueOf(muscle_values[0]));
            muscleTexts.put("标准-优秀", String.valueOf(muscle_values[1]));

            // These boundaries are ints, so they are stored without a decimal point, for example
            // "9".
            int[] levels = h();
            visceralLevelTexts.put("标准-警惕", String.valueOf(levels[0]));
            visceralLevelTexts.put("警惕-危险", String.valueOf(levels[1]));

            double[] protein_values = o();
            proteinTexts.put("不足-标准", String.valueOf(protein_values[0]));
            proteinTexts.put("标准-优秀", String.valueOf(protein_values[1]));

            double[] bone_values = b();
            boneTexts.put("不足-标准", String.valueOf(bone_values[0]));
            boneTexts.put("标准-优秀", String.valueOf(bone_values[1]));

            bodyShapeScore = v();
            idealWeightTier = u();
        } else {
            // A code of 2, 4 or 6 sets one of the tested bits and zeroes both fields; a code of 1
            // or 8 sets neither, so c() and t() are still read even though the analysis failed.
            if ((err & 4) == 4 || (err & 2) == 2) {
                bodyFatPercent = 0.0;
                bmrKcal = 0.0;
            } else {
                bodyFatPercent = c();
                bmrKcal = t();
            }

            // Resetting the other summary fields keeps values from an earlier run from surviving a
            // failed one.
            visceralFat = 0;
            fatFreeMass = 0.0;
            waterRate = 0.0;
            proteinRate = 0.0;
            muscleMass = 0.0;
            metabolicAge = 0;
            bodyScore = 0;
            basalMetabolism = 0.0;

            idealWeightTier = 0;
            bodyShapeScore = 0;
            bodyWaterRate = 0.0;
            boneMass = 0.0;
        }
        // Segment values are read whatever the analysis result was.
        leanMassIndex = w();
        fatMassIndex = x();
        ecfRatio = A();
        icfRatio = D();
        limbFatLeft = G();
        legMuscleLeft = y();
        armMuscleRight = B();
        trunkMuscle = E();
        legMuscleRight = H();
        trunkFat = z();
        legFatLeft = C();
        armFatRight = F();
        limbFatRight = I();

        // Zero means the summary fields and text tables were filled in this call.
        return err;
    }

    // Entry points of the Bodyfat_SDK library; their names are bound by the library.
    private native double A();

    private native double B();

    private native double C();

    private native double D();

    private native double E();

    private native double F();

    private native double G();

    private native double H();

    private native double I();

    private native double a();

    private native int a(double weightLb, double heightCm, int age, int genderFemale);

    private native int a(int activity, int valueBodyType, int WaistCircumference, int HipCircumference, int pregnant, boolean isUseRFFatPercentage);

    private native double[] b();

    private native double c();

    private native double[] d();

    private native int e();

    private native int[] f();

    private native int g();

    private native int[] h();

    private native double i();

    private native double[] j();

    private native double k();

    private native double l();

    private native double[] m();

    private native double n();

    private native double[] o();

    private native double p();

    private native double q();

    private native double[] r();

    private native int s();

    private native double t();

    private native int u();

    private native int v();

    private native double w();

    private native double x();

    private native double y();

    private native double z();
}
