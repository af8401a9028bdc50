/*
 * Collects the values of one body-composition result through setters, with getters for only part
 * of them. Several setters are aliases that write the same field, so the last alias called wins.
 * For example, setBodyFatRate(22.5f) followed by setBodyFat(18f) leaves getFatRate() returning
 * 18.0. The range setters store the caller's array itself rather than a copy, so later changes to
 * that array show through here. Enum, range and string fields stay null until they are set, and
 * numeric fields stay 0.
 */
package com.quanolin.vtble.Scale;

/**
 * One body-composition result. The scale classes store some values under more than one name
 * (state/status, fatRate/bodyFatRate/bodyFat, visceralFat/visceralFatLevel, leanBodyMass/leanMass,
 * healthScore/bodyScore, bodyAge/physicalAge, bmrStandard/bmrRange, bodyFatRateRange/bodyFatRange,
 * standardWeight/idealWeight); each such group shares one field.
 */
public class BodyComposition {

    /**
     * Declared from normal upward, with the invalid marker last; reordering the constants changes
     * their ordinal() and compareTo results.
     */
    public enum ObesityLevel {
        VT_OBESITY_LEVEL_NORMAL, VT_OBESITY_LEVEL_OVERWEIGHT, VT_OBESITY_LEVEL_MILD,
        VT_OBESITY_LEVEL_MODERATE, VT_OBESITY_LEVEL_SEVERE, VT_OBESITY_LEVEL_MORBID,
        VT_OBESITY_LEVEL_INVALID
    }

    /**
     * Declaration order fixes ordinal(), and the error and invalid markers come last.
     */
    public enum BodyShape {
        VT_BODY_SHAPE_SLENDER, VT_BODY_SHAPE_LEAN, VT_BODY_SHAPE_WELL_BUILT, VT_BODY_SHAPE_SLIM,
        VT_BODY_SHAPE_FIT, VT_BODY_SHAPE_ATHLETIC, VT_BODY_SHAPE_HIDDEN_FAT, VT_BODY_SHAPE_CHUBBY,
        VT_BODY_SHAPE_BEEFY, VT_BODY_SHAPE_ERROR, VT_BODY_SHAPE_INVALID
    }

    /**
     * The levels run from most to least malnourished and on to overnutrition, then error and
     * invalid; the constants must be used with these exact spellings.
     */
    public enum NutritionState {
        VT_NUTRITRUE_STATE_SEVERELY_MALNUTRITION, VT_NUTRITRUE_STATE_MODERATE_MALNUTRITION,
        VT_NUTRITRUE_STATE_MALNUTRITION, VT_NUTRITRUE_STATE_NORMAL, VT_NUTRITRUE_STATE_OVERNUTRITION,
        VT_NUTRITRUE_STATE_SEVERLY_OVERNUTRITION, VT_NUTRITRUE_STATE_ERROR, VT_NUTRITRUE_STATE_INVALID
    }

    // 100 normal, 101 bad profile, 102 BMI out of range, 103 no impedance
    private int state;
    /**
     * These four are ints, so a caller holding a float must convert it before calling the setter.
     */
    private int bmr, bodyAge, visceralFat, healthScore;
    /**
     * All floats, scaleId included; float precision holds an integer id exactly only up to 2^24.
     */
    private float weight, bmi, idealWeight, resistance, weightControl, fatRate,
            fatMass, waterRate, waterMass, boneMass, proteinRate, proteinMass, muscleMass, muscleRate,
            skeletalMuscleRate, skeletalMuscleMass, subcutaneousFat, leanBodyMass, fatToLose,
            muscleToGain, visceralFatArea, bodyDensity, netWeight, fatControl, muscleControl, scaleId;
    /**
     * Each array is null until its setter runs, and neither the length nor the ordering of its
     * bounds is checked.
     */
    private float[] bmiRange, weightRange, bodyFatRateRange, fatMassRange, muscleRange,
            muscleMassRange, boneMassRange, muscleRateRange, leanMassRange, proteinRateRange,
            proteinMassRange, bmrRange, visceralFatRange, subcutaneousFatRange, mineralRange,
            waterRateRange, waterMassRange, waistHipRatioRange;
    /**
     * These enum fields have no default and stay null until they are set.
     */
    private ObesityLevel obesityLevel;
    private BodyShape bodyShape;
    private NutritionState nutritionState;
    private IntRange heartRateRange;
    private String address;

    /**
     * state and status are one field; setStatus(103) makes getState() return 103.
     */
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public int getStatus() { return state; }
    public void setStatus(int status) { this.state = status; }

    public float getWeight() { return weight; }
    public void setWeight(float weight) { this.weight = weight; }
    public float getBmi() { return bmi; }
    public void setBmi(float bmi) { this.bmi = bmi; }
    /**
     * Writes the same field as setIdealWeight, so getIdealWeight returns whichever of the two ran
     * last.
     */
    public void setStandardWeight(float standardWeight) { this.idealWeight = standardWeight; }
    public float getIdealWeight() { return idealWeight; }
    public void setIdealWeight(float idealWeight) { this.idealWeight = idealWeight; }
    public void setObesityLevel(ObesityLevel obesityLevel) { this.obesityLevel = obesityLevel; }
    public void setResistance(float resistance) { this.resistance = resistance; }
    public void setWeightControl(float weightControl) { this.weightControl = weightControl; }

    public float getFatRate() { return fatRate; }
    public void setFatRate(float fatRate) { this.fatRate = fatRate; }
    /**
     * Both setBodyFatRate and setBodyFat overwrite the fatRate field read by getFatRate.
     */
    public void setBodyFatRate(float bodyFatRate) { this.fatRate = bodyFatRate; }
    public void setBodyFat(float bodyFat) { this.fatRate = bodyFat; }
    public float getFatMass() { return fatMass; }
    public void setFatMass(float fatMass) { this.fatMass = fatMass; }
    public float getWaterRate() { return waterRate; }
    public void setWaterRate(float waterRate) { this.waterRate = waterRate; }
    public void setWaterMass(float waterMass) { this.waterMass = waterMass; }
    public float getBoneMass() { return boneMass; }
    public void setBoneMass(float boneMass) { this.boneMass = boneMass; }
    public float getProteinRate() { return proteinRate; }
    public void setProteinRate(float proteinRate) { this.proteinRate = proteinRate; }
    public void setProteinMass(float proteinMass) { this.proteinMass = proteinMass; }
    public float getMuscleMass() { return muscleMass; }
    public void setMuscleMass(float muscleMass) { this.muscleMass = muscleMass; }
    public float getMuscleRate() { return muscleRate; }
    public void setMuscleRate(float muscleRate) { this.muscleRate = muscleRate; }
    public void setSkeletalMuscleRate(float skeletalMuscleRate) { this.skeletalMuscleRate = skeletalMuscleRate; }
    public void setSkeletalMuscleMass(float skeletalMuscleMass) { this.skeletalMuscleMass = skeletalMuscleMass; }
    public int getBmr() { return bmr; }
    public void setBmr(int bmr) { this.bmr = bmr; }
    public void setBodyAge(int bodyAge) { this.bodyAge = bodyAge; }
    /**
     * Overwrites the same value as setBodyAge.
     */
    public void setPhysicalAge(int physicalAge) { this.bodyAge = physicalAge; }
    public int getVisceralFat() { return visceralFat; }
    public void setVisceralFat(int visceralFat) { this.visceralFat = visceralFat; }
    /**
     * Shares its field with setVisceralFat, so getVisceralFat reflects the later of the two calls.
     */
    public void setVisceralFatLevel(int visceralFatLevel) { this.visceralFat = visceralFatLevel; }
    public void setVisceralFatArea(float visceralFatArea) { this.visceralFatArea = visceralFatArea; }
    public void setSubcutaneousFat(float subcutaneousFat) { this.subcutaneousFat = subcutaneousFat; }
    public void setLeanBodyMass(float leanBodyMass) { this.leanBodyMass = leanBodyMass; }
    /**
     * Writes leanBodyMass, the same field as setLeanBodyMass.
     */
    public void setLeanMass(float leanMass) { this.leanBodyMass = leanMass; }
    public void setFatToLose(float fatToLose) { this.fatToLose = fatToLose; }
    public void setMuscleToGain(float muscleToGain) { this.muscleToGain = muscleToGain; }
    public void setBodyShape(BodyShape bodyShape) { this.bodyShape = bodyShape; }
    public void setNutritionState(NutritionState nutritionState) { this.nutritionState = nutritionState; }
    public void setHealthScore(int healthScore) { this.healthScore = healthScore; }
    /**
     * setBodyScore and setHealthScore both write healthScore.
     */
    public void setBodyScore(int bodyScore) { this.healthScore = bodyScore; }
    public void setHeartRateRange(IntRange heartRateRange) { this.heartRateRange = heartRateRange; }
    public void setAddress(String address) { this.address = address; }
    public void setBodyDensity(float bodyDensity) { this.bodyDensity = bodyDensity; }
    public void setNetWeight(float netWeight) { this.netWeight = netWeight; }
    public void setFatControl(float fatControl) { this.fatControl = fatControl; }
    public void setMuscleControl(float muscleControl) { this.muscleControl = muscleControl; }
    public void setScaleId(float scaleId) { this.scaleId = scaleId; }

    /**
     * The array is kept by reference, so a caller that reuses it for the next result changes this
     * one as well.
     */
    public void setBmiRange(float[] range) { this.bmiRange = range; }
    public void setWeightRange(float[] range) { this.weightRange = range; }
    public void setBodyFatRateRange(float[] range) { this.bodyFatRateRange = range; }
    /**
     * An alias of setBodyFatRateRange; both write one array field.
     */
    public void setBodyFatRange(float[] range) { this.bodyFatRateRange = range; }
    public void setFatMassRange(float[] range) { this.fatMassRange = range; }
    public void setMuscleRange(float[] range) { this.muscleRange = range; }
    public void setMuscleMassRange(float[] range) { this.muscleMassRange = range; }
    public void setBoneMassRange(float[] range) { this.boneMassRange = range; }
    public void setMuscleRateRange(float[] range) { this.muscleRateRange = range; }
    public void setLeanMassRange(float[] range) { this.leanMassRange = range; }
    public void setProteinRateRange(float[] range) { this.proteinRateRange = range; }
    public void setProteinMassRange(float[] range) { this.proteinMassRange = range; }
    /**
     * setBmrStandard and setBmrRange both replace the same bmrRange reference.
     */
    public void setBmrStandard(float[] range) { this.bmrRange = range; }
    public void setBmrRange(float[] range) { this.bmrRange = range; }
    public void setVisceralFatRange(float[] range) { this.visceralFatRange = range; }
    public void setSubcutaneousFatRange(float[] range) { this.subcutaneousFatRange = range; }
    public void setMineralRange(float[] range) { this.mineralRange = range; }
    public void setWaterRateRange(float[] range) { this.waterRateRange = range; }
    public void setWaterMassRange(float[] range) { this.waterMassRange = range; }
    public void setWaistHipRatioRange(float[] range) { this.waistHipRatioRange = range; }
}
