/*
 * Endpoint paths for account, visitor, body-data, plan and collection requests, held as implicitly
 * public static final String constants and read as UserCfg.name. Paths start with a slash, include
 * no host, and differ in letter case between entries.
 */
package com.norraFen.ShouShouTiZhiChen.netModule.cfg;

public interface UserCfg {
    String editMyVisitorUrl="/System/editFriend";
    String uploadVisitorTizi="/System/addFriendParam";
    String uploadUserTizi="/System/addUserParam";
    String getTizi="/System/getUserHistory";
    String getTiziForDay="/System/get_tizhi_date2";
    String getmonthData="/collect/gettizhidate";
    String checkMyVisitorUrl="/System/getAllFriend";
    String addMyVisitorUrl="/System/addFriend";
    String reisterUrl = "/User/phone_register";    // 注册
    String userLoginUrl = "/User/login"; // 登录
    String phoneFindPwdUrl = "/User/findpwd_byphone"; // 用电话找回密码
    /**
     * Written with a lower-case /user/ segment, unlike /User/login above; keep each string exactly
     * as listed.
     */
    String getUserInfoUrl = "/user/userinfo";   // 获取用户详细信息
    String editUserInfoUrl = "/User/edit_user"; // 编辑用户
    /**
     * Holds a request path, not a code value, despite the get prefix.
     */
    String getSmsCode = "/user/sendPhoneCode"; // 发送短信验证码
    String queryPlanUrl = "/System/selectPlan"; // 查询计划
    String updPlanUrl = "/System/editPlan";     // 修改计划
    String addPlanUrl = "/System/addPlan";      // 增加计划
    String deletePlanUrl = "/System/deletePlan";// 删除计划
    String afterPlanDataUrl = "/Collect/getChartList";

    String listOfSymptomsUrl = "/Collect/getSymptomList";
    String getStudentListUrl = "/Collect/getStudentList";
    String dietListUrl = "/Collect/getRecipes";
    String upgUrl = "/Index/update_info";
    String deleteUserTizi = "/System/deleteUserParam";
    String delectMyVisitorUrl="/System/deleteFriend";
    String thirdLoginUrl="/User/thirdLogin";
}
