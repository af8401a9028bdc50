/*
 * Provides min, max, random-in-range and average helpers for primitive arrays; min and max sort a
 * copy of the input and read its first or last element.
 */
package com.norraFen.ShouShouTiZhiChen.util;

import java.util.Arrays;
import java.util.Random;

/**
 * Math 相关处理工具类
 */
public class MathUtils {

    /**
     * 返回最大值
     */
    public static int getMax(int[] argInts){
        int len=argInts.length;
        int[] tmpArr=getTmpArr(argInts);
        // Sorting a copy leaves the caller's array untouched. An empty array makes len-1 equal -1
        // and throws ArrayIndexOutOfBoundsException, and getMin's index 0 throws the same way.
        return tmpArr[len-1];
    }


    /**
     * 返回最大值
     */
    public static float getMax(float[] argFloats){
        int len=argFloats.length;
        float[] tmpArr=getTmpArr(argFloats);
        // Arrays.sort places NaN after every other float, so any NaN in the input becomes the
        // result.
        return tmpArr[len-1];
    }


    /**
     * 返回最大值
     */
    public static double getMax(double[] argDoubles){
        int len=argDoubles.length;
        double[] tmpArr=getTmpArr(argDoubles);
        return tmpArr[len-1];
    }


    /**
     * 产生区间随机数
     * @param max 最大值
     * @param min 最小值
     */
    public static int getRandom(int max,int min){
        Random random = new Random();
        // nextInt(max) needs max > 0 and gives 0..max-1; that range is folded into max-min+1
        // values and shifted by min. For max 10 and min 5, nextInt gives 0..9, % 6 gives 0..5, and
        // adding 5 gives 5..10.
        return random.nextInt(max)%(max-min+1) + min;
    }

    /**
     * 返回最小值
     */
    public static int getMin(int[] argInts){
        int[] tmpArr=getTmpArr(argInts);
        return tmpArr[0];
    }


    /**
     * 返回最小值
     */
    public static double getMin(double[] argDoubles){
        double[] tmpArr=getTmpArr(argDoubles);
        return tmpArr[0];
    }

    /**
     * 返回最小值
     */
    public static float getMin(float[] argFloats){
        float[] tmpArr=getTmpArr(argFloats);
        return tmpArr[0];
    }


    /**
     * Each getTmpArr returns a sorted copy of the same length, so the min and max methods never
     * reorder their argument.
     */
    static int[] getTmpArr(int[] argInts){
        int len=argInts.length;
        int[] tmpArr=new int[len];
        System.arraycopy(argInts,0,tmpArr,0,len);
        Arrays.sort(tmpArr);
        return tmpArr;
    }

    static float[] getTmpArr(float[] argFloats){
        int len=argFloats.length;
        float[] tmpArr=new float[len];
        System.arraycopy(argFloats,0,tmpArr,0,len);
        Arrays.sort(tmpArr);
        return tmpArr;
    }

    static double[] getTmpArr(double[] argDoubles){
        int len=argDoubles.length;
        double[] tmpArr=new double[len];
        System.arraycopy(argDoubles,0,tmpArr,0,len);
        Arrays.sort(tmpArr);
        return tmpArr;
    }

    /**
     * 返回平均数
     */
    public static int getAvg(int[] allData) {
        int result = 0;
        if(allData.length==0)
            return result;

        int len = allData.length;

        for(int i=0;i<len;i++)
            result+=allData[i];
        // The sum and the division are both int: {1, 2} returns 1, and a sum beyond
        // Integer.MAX_VALUE wraps around before the division.
        return result/len;
    }


    /**
     * 返回平均数
     */
    public static float getAvg(float[] allData) {
        // The sum and the division stay in float, so {1.5, 1.5} returns 1.5.
        float result = 0;
        if(allData.length==0)
            return result;

        int len = allData.length;

        for(int i=0;i<len;i++)
            result+=allData[i];
        return result/len;
    }

}
