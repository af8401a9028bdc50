package com.norraFen.ShouShouTiZhiChen.databaseModule.entity;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

/**
 * One search word of a user. SearchServiceImpl sets dataId to uid + "_" + word, so the same word
 * saved again replaces the older row (and its dateTime).
 */
public class SearchHistoryEntity {
    @PrimaryKey(AssignType.BY_MYSELF)
    private String dataId;
    private String uid;
    private String word;
    /**
     * "yyyy-MM-dd"
     */
    private String dateTime;

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
