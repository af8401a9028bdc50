/*
 * Serializable holder for three recipe lists grouped by fat-loss level: fast, low and middle. Each
 * list starts null, and the getters return the stored reference itself, so changes made to a
 * returned list show in the entity.
 */
package com.norraFen.ShouShouTiZhiChen.netModule.entity.recipe;

import java.io.Serializable;
import java.util.List;

/**
 * <B>主类名称</B>：RecipeDataEntity<BR>
 * <B>概要说明</B>：RecipeDataEntity<BR>
 */

public class RecipeDataEntity implements Serializable {

    private List<RecipeInfoEntity> fast = null;   //快速减脂泉方
    private List<RecipeInfoEntity> low = null;    //低脂泉方
    private List<RecipeInfoEntity> middle = null ; //中等泉方
    public RecipeDataEntity() {
    }

    public List<RecipeInfoEntity> getFast() {
        return fast;
    }

    public void setFast(List<RecipeInfoEntity> fast) {
        this.fast = fast;
    }

    public List<RecipeInfoEntity> getLow() {
        return low;
    }

    public void setLow(List<RecipeInfoEntity> low) {
        this.low = low;
    }

    public List<RecipeInfoEntity> getMiddle() {
        return middle;
    }

    public void setMiddle(List<RecipeInfoEntity> middle) {
        this.middle = middle;
    }

    /**
     * Relies on List.toString for each field; with nothing set the result is
     * RecipeDataEntity{fast=null, low=null, middle=null}.
     */
    @Override
    public String toString() {
        return "RecipeDataEntity{" +
                "fast=" + fast +
                ", low=" + low +
                ", middle=" + middle +
                '}';
    }
}
