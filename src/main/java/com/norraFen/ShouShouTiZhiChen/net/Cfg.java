/*
 * Holds the relative request paths for the server API. NetReqUtil appends each one to the domain
 * from loadUrlDomain before posting, while NetExtraImpl sends any URL it is given unchanged. As
 * interface fields they are implicitly public static final, so implementers such as NetReqUtil use
 * them by bare name.
 */
package com.norraFen.ShouShouTiZhiChen.net;

/**
 * 网络请求模块
 */
interface Cfg {

    String cheakUserInfoUrl = "/User/userinfo";
    String thirdLoginUrl = "/User/thirdLogin";
    String reisterUrl = "/User/phone_register";
    String changePwdUrl = "/User/editpwd";
    String adviseUrl = "/System/feedback";
    String attentionListUrl = "/System/myConcern";
    String myCollectUrl = "/Collect/my_collect";

    /**
     * 用户历史记录
     */
    String userHistoryUrl = "/System/getUserHistory";

    /**
     * 获取用户某天数据历史
     */
    String dayHistoryUrl = "/System/getDateHistory";
    /**
     * 用户获取评论
     */
    String userGetCommentaryUrl = "/Tiezi/unreadPinglu";
    /**
     * 消息盒子
     */
    String msgListUrl = "/User/msg_list";

    /**
     * 获取用户身体状况
     */
    String queryUserLastUrl = "/System/getUserParam";

    /**
     * 查询访客身体状况
     */
    String queryVisitorLastUrl = "/System/getFriendParam";

    String searchTiezi = "/Collect/searchTiezi";

    String tieZiZan = "/Tiezi/zan";

    String reportTiezi = "/Collect/reportUser";

    String addCollect = "/Collect/add_collect";

    String delCollect = "/Collect/del_collect";

    String uploadPic = "/User/pic_upload";

    /**
     * Same path as msgListUrl, so both names reach one endpoint.
     */
    String cheakInformationUrl = "/User/msg_list";
}
