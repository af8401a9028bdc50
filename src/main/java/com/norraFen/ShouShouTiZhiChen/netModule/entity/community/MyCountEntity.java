/*
 * Serializable holder for three counts of the user: students, followed accounts and posts. Each
 * count is stored and returned as a String, so callers parse it themselves, and an unset field
 * reads as null.
 */
package com.norraFen.ShouShouTiZhiChen.netModule.entity.community;

import java.io.Serializable;

/**
 * Description:我的数据实体
 **/
public class MyCountEntity implements Serializable {
    private String student; //学员数目
    private String concern; //关注数目
    private String tiezi_num; //贴吧数目

    public String getStudent() {
        return student;
    }

    public void setStudent(String student) {
        this.student = student;
    }

    public String getConcern() {
        return concern;
    }

    public void setConcern(String concern) {
        this.concern = concern;
    }

    public String getTiezi_num() {
        return tiezi_num;
    }

    public void setTiezi_num(String tiezi_num) {
        this.tiezi_num = tiezi_num;
    }
}
