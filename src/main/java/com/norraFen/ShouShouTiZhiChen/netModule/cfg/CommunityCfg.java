/*
 * Endpoint paths for the community features (posts, comments, follows, headline articles, notices
 * and like counts), held as String constants; interface fields are implicitly public static final,
 * so callers read them as CommunityCfg.name.
 */
package com.norraFen.ShouShouTiZhiChen.netModule.cfg;

public interface CommunityCfg {

    String allNumUrl ="/Tiezi/getAllNum";
    String listNewsUrl = "/info/article"; // 健康头条
    String changeNoticeStatusUrl = "/System/changeNoticeStatus"; //设置通知已读
    String queryTiezi = "/Tiezi/tiezi_detail"; // 查询贴子详情
    String tieziListUrl = "/Tiezi/tiezi_list"; // 贴子列表
    String recommendUrl = "/Tiezi/recommendTiezi"; //首页推荐列表
    String sysrecommendUrl = "/Tiezi/systemTiezi"; //系统推荐列表
    String pingLunUrl = "/Tiezi/add_pinglun"; // 评论
    String attetionUrl = "/Tiezi/myConcernTiezi"; //我关注的贴子
    String replyUrl = "/Tiezi/reply_pinglun"; // 回复
    String careOpsUrl = "/Tiezi/addConcern"; // 关注人

    /**
     * Each path begins with a slash and carries no host or query part.
     */
    String pushDyanmicUrl="/Tiezi/add";
    String userInfoNumUrl ="/Collect/getUserInfoNum";
    String pinglunOftieziUrl ="/Tiezi/allPinglun";
    String deleteMyTizZi="/Tiezi/del_tiezi";
    String unReadZanUrl = "/Tiezi/unreadZan"; //未读点赞数量
}
