package com.norraFen.ShouShouTiZhiChen.netModule.entity.recipe;

import java.io.Serializable;

/**
 * One day of a recipe; each meal is text (may hold HTML) or null.
 */
public class RecipeInfoEntity implements Serializable {
    private String breakfast;
    private String lunch;
    private String dinner;

    public String getBreakfast() {
        return breakfast;
    }

    public String getLunch() {
        return lunch;
    }

    public String getDinner() {
        return dinner;
    }
}
