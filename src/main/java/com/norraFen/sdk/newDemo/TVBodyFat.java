/*
 * A plain holder for one scale reading, with a getter and setter pair for each value and a
 * toString that prints every field. Its setters are its only form of input, so a field that is
 * never set keeps Java's default of 0.
 */
package com.norraFen.sdk.newDemo;

/**
 * The values of one reading (weights in kg, ratios in percent). A weight taken while measuring
 * carries only the weight.
 */
public class TVBodyFat {
    /**
     * In kilograms; a reading taken while measuring fills only this field and leaves the rest at
     * 0.
     */
    private double weight;
    private double bmi;
    private double ratioOfFat;
    private double weightOfFat;
    private double ratioOfWater;
    private double weightOfMuscle;
    private double weightOfBone;
    private double ratioOfProtein;
    /**
     * Held as an int, unlike the decimal values.
     */
    private int levelOfVisceralFat;
    /**
     * Also an int, so any fraction must be dropped before it is stored here.
     */
    private int bmr;

    public double getWeight() { return weight; }
    public void setWeight(double weight) { this.weight = weight; }
    public double getBmi() { return bmi; }
    public void setBmi(double bmi) { this.bmi = bmi; }
    public double getRatioOfFat() { return ratioOfFat; }
    public void setRatioOfFat(double ratioOfFat) { this.ratioOfFat = ratioOfFat; }
    public double getWeightOfFat() { return weightOfFat; }
    public void setWeightOfFat(double weightOfFat) { this.weightOfFat = weightOfFat; }
    public double getRatioOfWater() { return ratioOfWater; }
    public void setRatioOfWater(double ratioOfWater) { this.ratioOfWater = ratioOfWater; }
    public double getWeightOfMuscle() { return weightOfMuscle; }
    public void setWeightOfMuscle(double weightOfMuscle) { this.weightOfMuscle = weightOfMuscle; }
    public double getWeightOfBone() { return weightOfBone; }
    public void setWeightOfBone(double weightOfBone) { this.weightOfBone = weightOfBone; }
    public double getRatioOfProtein() { return ratioOfProtein; }
    public void setRatioOfProtein(double ratioOfProtein) { this.ratioOfProtein = ratioOfProtein; }
    public int getLevelOfVisceralFat() { return levelOfVisceralFat; }
    public void setLevelOfVisceralFat(int levelOfVisceralFat) { this.levelOfVisceralFat = levelOfVisceralFat; }
    public int getBmr() { return bmr; }
    public void setBmr(int bmr) { this.bmr = bmr; }

    /**
     * All ten fields appear in declaration order, which makes an unset value visible as 0.0 or 0.
     */
    @Override
    public String toString() {
        return "TVBodyFat{weight=" + weight + ", bmi=" + bmi + ", ratioOfFat=" + ratioOfFat
                + ", weightOfFat=" + weightOfFat + ", ratioOfWater=" + ratioOfWater
                + ", weightOfMuscle=" + weightOfMuscle + ", weightOfBone=" + weightOfBone
                + ", ratioOfProtein=" + ratioOfProtein + ", levelOfVisceralFat=" + levelOfVisceralFat
                + ", bmr=" + bmr + "}";
    }
}
