/*
 * Holds one analysis result. evaluate here returns 0 without filling anything; the analyzer
 * subclasses override it to set the fields and to store each range boundary as text under a
 * range-label key.
 */
package com.fenratia.measure;

import java.util.Hashtable;

/**
 * 体脂分析报告
 */
public class BodyReport {
    /**        瘦-普通 */
    public Hashtable fatLevelTexts = new Hashtable();
    /**
     * Both analyzers replace this table on each successful evaluate instead of updating it.
     */
    public Hashtable bodyTypeTexts = new Hashtable();
    /**    标准-警惕 */
    public Hashtable visceralLevelTexts = new Hashtable();
    /**    不足-标准 */
    public Hashtable waterTexts = new Hashtable();
    /**
     * Receives four boundaries, more than any other table.
     */
    public Hashtable fatRateTexts = new Hashtable();
    public Hashtable proteinTexts = new Hashtable();
    /**     * 标准-优秀     */
    public Hashtable muscleTexts = new Hashtable();
    /**    不足-标准 */
    public Hashtable boneTexts = new Hashtable();
    public double fatFreeMass;
    public double boneMass;
    public double waterRate;
    public double proteinRate;
    public double muscleMass;
    public double bodyWaterRate;
    public int visceralFat;
    public int metabolicAge;
    public double bodyFatPercent;
    public double bmrKcal;
    public int bodyScore;
    public double basalMetabolism;
    public int idealWeightTier;
    public int bodyShapeScore;

    public int evaluate(BodyInput measuredData) {
        return 0;
    }
}
