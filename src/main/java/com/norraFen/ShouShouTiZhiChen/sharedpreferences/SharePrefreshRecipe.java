/*
 * Stores, reads and clears the recipe filter list under one fixed key through SaveObjectUtils.
 */
package com.norraFen.ShouShouTiZhiChen.sharedpreferences;

import com.norraFen.ShouShouTiZhiChen.netModule.entity.recipe.FilerItemInfo;

import java.util.List;

import ixnebex.sytero.util.sharedpreferences.SaveObjectUtils;

/**
 * 推荐菜谱过滤条件的缓存
 */

public class SharePrefreshRecipe {

    public static void save(List<FilerItemInfo> list) {
        SaveObjectUtils.setObject("cfg_filterItemInfo",list);
    }

    public static void clear() {
        // Clearing writes null under the same key rather than removing the key.
        save(null);
    }


    public static List<FilerItemInfo> read() {
        return (List<FilerItemInfo>) SaveObjectUtils.getObject("cfg_filterItemInfo",FilerItemInfo.class);
    }
}
