package com.norraFen.ShouShouTiZhiChen.net.domain;

/**
 * A comment on one of the user's posts: the like's fields plus the comment text (remark) and nickname.
 */
public class MsgOfPinLun extends MsgOfZan {
    private String remark;
    private String nickname;

    public String getRemark() {
        return remark;
    }

    public String getNickname() {
        return nickname;
    }
}
