package com.norraFen.ShouShouTiZhiChen.netModule.entity.plan;

import java.io.Serializable;

/**
 * A weight-loss plan: initial and target weights (kg) and days as numeric strings; add_date
 * "yyyy-MM-dd HH:mm:ss" is set by the server.
 */
public class PlanEntity implements Serializable {
    private String uid;
    private String initial;
    private String target;
    private String days;
    private String add_date;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }
}
