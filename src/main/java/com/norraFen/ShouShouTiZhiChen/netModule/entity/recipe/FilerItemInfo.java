package com.norraFen.ShouShouTiZhiChen.netModule.entity.recipe;

import java.io.Serializable;

/**
 * A symptom for the recipe filter; check is the user's choice and is kept with the stored list.
 */
public class FilerItemInfo implements Serializable {
    private String id;
    private String name;
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
