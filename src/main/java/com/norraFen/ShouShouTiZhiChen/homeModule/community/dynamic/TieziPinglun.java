/*
 * Plain data for one comment, with every field settable; to_uid can be set, but this class offers
 * no getter for it.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.community.dynamic;

/**
 * A comment on a post. type is "remark" for a comment on the post, "reply" for a reply to from_uid's
 * comment (to_uid is the one replied to).
 */
public class TieziPinglun {
    /**
     * from_uid and from_name describe the writer, while nickname and photo are separate fields
     * with no tie to either in this class.
     */
    private String from_uid;
    private String from_name;
    private String to_uid;
    private String nickname;
    private String content;
    private String photo;
    /**
     * add_date is kept as a string exactly as given; no parsing happens here.
     */
    private String add_date;
    private String type;

    public String getFrom_uid() {
        return from_uid;
    }

    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }

    public String getFrom_name() {
        return from_name;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public String getType() {
        return type;
    }

    /**
     * type is a free string; nothing here checks it against remark or reply.
     */
    public void setType(String type) {
        this.type = type;
    }
}
