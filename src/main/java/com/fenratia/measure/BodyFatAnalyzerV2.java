/*
 * Follows the same flow as BodyFatAnalyzer, but the second native setup call takes only the
 * measured impedance, and no per-segment values are read. A zero code fills every BodyReport
 * summary field and the threshold tables. Any other code zeroes the summary fields, except that
 * body fat percent and bmrKcal are still read when neither bit 2 nor bit 4 is set. Finally a() is
 * called and its value dropped before the code is returned.
 */
package com.fenratia.measure;

import java.util.Hashtable;

public final class BodyFatAnalyzerV2 extends BodyReport {

    @Override
    public final int evaluate(BodyInput measuredData) {
        int err = 0;
        // The result of this call is discarded; only the next call's code is kept.
        this.a(measuredData.weight, measuredData.height, measuredData.age, measuredData.gender);
        // The activity, body-type, circumference and pregnancy fields of BodyInput are not passed
        // in this variant.
        err = this.a(measuredData.impedance, true);
        if(err == 0) {
            this.fatFreeMass = this.m();
            this.waterRate = this.o();
            this.muscleMass = this.j();
            this.proteinRate = this.q();
            this.visceralFat = this.h();
            this.metabolicAge = this.f();
            this.bodyFatPercent = this.d();
            this.bmrKcal = this.u();
            this.bodyScore = this.t();
            this.basalMetabolism = this.b();

            double[] ret = e();
            fatLevelTexts.put("瘦-普通", String.valueOf(ret[0]));
            fatLevelTexts.put("普通-偏胖", String.valueOf(ret[1]));
            fatLevelTexts.put("偏胖-肥胖", String.valueOf(ret[2]));

            int[] body_type_values = g();
            // A new table replaces the old one on each successful run, while the other tables keep
            // their instance and only have keys overwritten.
            bodyTypeTexts = new Hashtable();
            bodyTypeTexts.put("偏低-达标", String.valueOf(body_type_values[0]));

            // Four elements are read, so n() must return at least four or
            // ArrayIndexOutOfBoundsException is thrown.
            double[] ret2 = n();
            fatRateTexts.put("偏瘦-标准", String.valueOf(ret2[0]));
            fatRateTexts.put("标准-警惕", String.valueOf(ret2[1]));
            fatRateTexts.put("警惕-偏胖", String.valueOf(ret2[2]));
            fatRateTexts.put("偏胖-肥胖", String.valueOf(ret2[3]));

            double[] water_values = k();
            waterTexts.put("不足-标准", String.valueOf(water_values[0]));
            waterTexts.put("标准-优秀", String.valueOf(water_values[1]));

            double[] muscle_values = s();
            muscleTexts.put("不足-标准", String.valueOf(muscle_values[0]));
            muscleTexts.put("标准-优秀", String.valueOf(muscle_values[1]));

            int[] levels = i();
            visceralLevelTexts.put("标准-警惕", String.valueOf(levels[0]));
            visceralLevelTexts.put("警惕-危险", String.valueOf(levels[1]));

            double[] protein_values = p();
            proteinTexts.put("不足-标准", String.valueOf(protein_values[0]));
            proteinTexts.put("标准-优秀", String.valueOf(protein_values[1]));

            double[] bone_values = c();
            boneTexts.put("不足-标准", String.valueOf(bone_values[0]));
            boneTexts.put("标准-优秀", String.valueOf(bone_values[1]));

            // These four are read after the tables rather than with the other summary values, and
            // the failure branch zeroes them too.
            idealWeightTier = v();
            bodyShapeScore = w();
            bodyWaterRate = r();
            boneMass = l();

        } else {
            // For example, code 4 zeroes both fields, while code 1 reaches the else branch and
            // still reads d() and u().
            if((err & 4) == 4 || (err & 2) == 2) {
                this.bodyFatPercent = 0;
                this.bmrKcal = 0;
            }
            else {
                this.bodyFatPercent = this.d();
                this.bmrKcal = this.u();
            }

            this.visceralFat = 0;
            this.fatFreeMass = 0;
            this.waterRate = 0;
            this.proteinRate = 0;
            this.muscleMass = 0;
            this.metabolicAge = 0;
            this.bodyScore = 0;
            this.basalMetabolism = 0;

            this.idealWeightTier = 0;
            this.bodyShapeScore = 0;
            this.bodyWaterRate = 0.0d;
            this.boneMass = 0.0d;
        }

        // Called after either branch; its double result is not stored anywhere.
        a();
        return err;
    }


    static {
        // If the library cannot be loaded, UnsatisfiedLinkError is thrown when the class is first
        // initialised.
        System.loadLibrary("Bodyfat_SDK");
    }

    // Entry points of the Bodyfat_SDK library; their names are bound by the library.
    private native double a();

    private native int a(double weight, double height, int age, int gender);

    private native int a(int impedance, boolean isUseRFFatPercentage);

    private native double b();

    private native double[] c();

    private native double d();

    private native double[] e();

    private native int f();

    private native int[] g();

    private native int h();

    private native int[] i();

    private native double j();

    private native double[] k();

    private native double l();

    private native double m();

    private native double[] n();

    private native double o();

    private native double[] p();

    private native double q();

    private native double r();

    private native double[] s();

    private native int t();

    private native double u();

    private native int v();

    private native int w();
}
