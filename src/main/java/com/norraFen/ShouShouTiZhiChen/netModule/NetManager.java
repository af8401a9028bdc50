/*
 * Sends every app request to the backend as a single shared instance that implements the user,
 * community and device-data request interfaces. Each API method packs its arguments into a
 * YCReqParaObj form and calls ycPost. ycPost checks network availability and prefixes
 * NetCfg.domainUrl, then passes the call to the private post. post logs the URL and parameters,
 * attaches the shared error-code parser to the listener, and hands the request to the inherited
 * IRequest post with a YCResponseParser. The response classes given to the parser are an outer
 * wrapper followed by the element type, such as YCRespListData plus Tiezi. Error codes from any
 * request arrive at the one ycErrCodeParser, which forwards them to YCNetCodeParserHelper.
 */
package com.norraFen.ShouShouTiZhiChen.netModule;

import android.text.TextUtils;

import com.norraFen.ShouShouTiZhiChen.MainApplication;
import com.norraFen.ShouShouTiZhiChen.databaseModule.entity.HealthDataEntity;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.dynamic.Tiezi;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.dynamic.TieziPinglun;
import com.norraFen.ShouShouTiZhiChen.net.domain.MsgOfZan;
import com.norraFen.ShouShouTiZhiChen.netModule.cfg.CommunityCfg;
import com.norraFen.ShouShouTiZhiChen.netModule.cfg.DevDataCfg;
import com.norraFen.ShouShouTiZhiChen.netModule.cfg.UserCfg;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.app.AppVersionEntity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.community.MyCountEntity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.community.MyMessageCountEntity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.community.NewsEntity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.plan.PlanEntity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.recipe.FilerItemInfo;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.recipe.RecipeDataEntity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.student.StudentEntity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.visitor.VisitorInfoEntity;
import com.norraFen.ShouShouTiZhiChen.observers.NetWorkHelper;
import com.sytero.modes.net.OKHttpUtil;

import ixnebex.sytero.util.log.LogUtil;

import ycnet.sytero.core.abs.IRequest;
import ycnet.sytero.core.ycimpl.data.YCResp;
import ycnet.sytero.core.ycimpl.data.YCRespData;
import ycnet.sytero.core.ycimpl.data.YCRespListData;
import ycnet.sytero.core.ycimpl.parser.YCErrCodeParser;
import ycnet.sytero.core.ycimpl.parser.YCResponseParser;
import ycnet.sytero.core.ycimpl.request.YCReqParaObj;
import ycnet.sytero.core.ycimpl.response.YCResponseListener;
import ycnet.sytero.log.ycNetLog;
import ycnet.sytero.utils.NetworkUtils;

/**
 * 网络接口管理类
 */
public class NetManager extends IRequest implements UserCfg,CommunityCfg,DevDataCfg{
    /**
     * Created eagerly when the class loads, and the constructor is private, so getNetManager hands
     * out this one object and the error parser is built before any request can run.
     */
    private static NetManager netManager=new NetManager();
    /**
     * Assigned once in the constructor and then shared by every listener that passes through post
     * or get.
     */
    private YCErrCodeParser ycErrCodeParser=null;
    /**
     * Taken from the helper's static getter at construction; the anonymous parser below forwards
     * every error code to it.
     */
    private YCNetCodeParserHelper ycNetCodeParserHelper= YCNetCodeParserHelper.getNetCodeParserHelper();

    /**
     * Returns the same instance on every call.
     */
    public static NetManager getNetManager(){return netManager;}

    /**
     * The constructor only wires the error-code parser; the request methods need no other setup.
     */
    private NetManager(){
        //初始化网络请求错误码解析工具
        ycErrCodeParser=new YCErrCodeParser() {
            // Logs the raw code first and then gives both the code and the server message to the
            // helper, which decides how to react.
            @Override
            public void parser(Integer code, String message) {
                //1)打印错误码----便于调试
                ycNetLog.e(""+code);
                //2)将错误码传递到帮助类去解析
                ycNetCodeParserHelper.onErrorCode(code,message);
            }
        };
    }


    /**
     * Builds a log line of the form domain, url, "===>", parameters, skipping a null or empty
     * domain or url. For example, a login call logs "<domain>/User/login===>***", because its
     * parameters contain the loginpwd key. The listener's error parser is set before the request
     * starts.
     */
    private void post(String domain,String url, YCReqParaObj paraObj, YCResponseListener listener,Class<?>... cs){
        StringBuilder stringBuilder=new StringBuilder();
        if(!TextUtils.isEmpty(domain)) stringBuilder.append(domain);
        if(!TextUtils.isEmpty(url)) stringBuilder.append(url);
        stringBuilder.append("===>");
        if(paraObj!=null){
            String paras=paraObj.toString();
            //含密码的参数不写入日志
            stringBuilder.append(paras.contains("loginpwd") ? "***" : paras);
        }
        ycNetLog.e(stringBuilder.toString());
        //配置错误码解析工具
        listener.cfgYCErrCodeParser(ycErrCodeParser);
        // The YCResp fallback applies only when a null array is passed explicitly; a call with no
        // classes gives an empty varargs array, which is passed on unchanged. A null paraObj sends
        // no form body.
        post(domain+url, new YCResponseParser(listener, cs==null ? new Class<?>[]{YCResp.class} : cs), paraObj ==null?null: paraObj.getFormBody());
    }

    /**
     * Unlike ycPost, this path does no network check, adds no domain prefix and writes no log; the
     * URL is used exactly as given.
     */
    private void get( String domainUrl, YCResponseListener listener,Class<?>... classes){
        listener.cfgYCErrCodeParser(ycErrCodeParser);
        get(domainUrl, new YCResponseParser(listener,classes));
    }


    /**
     * 便捷网络请求，网络不可用时通知用户
     */
    private void ycPost(String url, YCReqParaObj paraObj, YCResponseListener listener, Class<?>... classes){
        //if not connected network ,alert to user
        if(!NetworkUtils.isAvailable(MainApplication.getMainApplication())){
            // When the network is unavailable, observers are notified and the method returns
            // without sending, so the listener gets no callback at all.
            LogUtil.e("debug===网络不可用哦");
            NetWorkHelper.getInstance().notifyNetNotAvailable();
            return;
        }
        // Every ycPost request uses NetCfg.domainUrl as the base, with the endpoint path appended
        // in post.
        post(NetCfg.domainUrl, url, paraObj,listener,classes);
    }



    @Override
    public void feedback(String argContent, String argContact, String argImages, YCResponseListener<YCRespData> responseListener) {
        YCReqParaObj ycReqParaObj = YCReqParaObj.create();
        ycReqParaObj.addPara("content", argContent);
        ycReqParaObj.addPara("contact", argContact);
        ycReqParaObj.addPara("image", TextUtils.isEmpty(argImages) ? "[]" : argImages);
    }

    @Override
    public void queryMyPageCount(String uid, YCResponseListener<YCRespData<MyCountEntity>> responseListener) {
        // Parsed as YCRespData wrapping a single MyCountEntity, based on the two classes passed on
        // the next line.
        YCReqParaObj ycReqParaObj=YCReqParaObj.create("uid",uid);
        ycPost("/Collect/getUserInfoNum",ycReqParaObj,responseListener, YCRespData.class, MyCountEntity.class);
    }

    @Override
    public void queryMyPageMsgCount(String uid, YCResponseListener<YCRespData<MyMessageCountEntity>> responseListener) {
        YCReqParaObj ycReqParaObj=YCReqParaObj.create("uid",uid);
        ycPost("/Tiezi/getAllNum",ycReqParaObj,responseListener, YCRespData.class, MyMessageCountEntity.class);
    }

    @Override
    public void getSysRecommend(String uid, YCResponseListener<YCRespListData<Tiezi>> responseListener) {
        YCReqParaObj ycReqParaObj=YCReqParaObj.create("uid",uid);
        // The list wrapper plus Tiezi tells the parser to build a list of posts.
        ycPost("/Tiezi/systemTiezi",ycReqParaObj,responseListener, YCRespListData.class, Tiezi.class);
    }

    @Override
    public void changeNoticeStatus(String uid,String type, YCResponseListener<YCRespData> responseListener) {
        YCReqParaObj ycReqParaObj=YCReqParaObj.create("uid",uid);
        ycReqParaObj.addPara("type",type);
        ycPost("/System/changeNoticeStatus",ycReqParaObj,responseListener, YCRespData.class);
    }

    @Override
    public void careOrNot(boolean isCare,String uid, String cid, YCResponseListener<YCRespData> responseListener) {
        YCReqParaObj ycReqParaObj=YCReqParaObj.create("uid",uid);
        ycReqParaObj.addPara("cid",cid);
        // One endpoint handles both directions: isCare true sends "add", and false sends "cancel".
        ycReqParaObj.addPara("type",isCare? "add": "cancel");
        ycPost("/Tiezi/addConcern",ycReqParaObj,responseListener, YCRespData.class);
    }

    @Override
    public void listNews(String uid, String pageIndex, YCResponseListener<YCRespListData<NewsEntity>> responseListener) {
        YCReqParaObj ycReqParaObj=YCReqParaObj.create("uid",uid);
        ycReqParaObj.addPara("pageIndex",pageIndex);
        // The page size is fixed at 15 here and in the other paged queries; pageIndex is passed
        // through as the caller's string.
        ycReqParaObj.addPara("pageSize","15");
        ycPost("/info/article",ycReqParaObj,responseListener, YCRespListData.class, NewsEntity.class);
    }

    @Override
    public void deleteTiezi(String uid, String tid, YCResponseListener<YCRespData> responseListener) {
        YCReqParaObj ycReqParaObj=YCReqParaObj.create("uid",uid);
        ycReqParaObj.addPara("tid",tid);
        ycPost("/Tiezi/del_tiezi",ycReqParaObj,responseListener, YCRespData.class);
    }

    @Override
    public void tieziList(String uid,int pageIndex, YCResponseListener<YCRespListData<Tiezi>> responseListener) {
        YCReqParaObj ycReqParaObj=YCReqParaObj.create("uid",uid);
        ycReqParaObj.addPara("pageSize","15");
        // The int page index becomes text through concatenation, so 2 is sent as "2".
        ycReqParaObj.addPara("pageIndex",""+pageIndex);
        ycPost("/Tiezi/tiezi_list",ycReqParaObj,responseListener, YCRespListData.class,Tiezi.class);
    }

    @Override
    public void pushDynamic(OKHttpUtil.Param[] params,YCResponseListener<YCRespData> responseListener) {
        YCReqParaObj ycReqParaObj=YCReqParaObj.create();
        //循环添加参数
        for(OKHttpUtil.Param p:params){
            if(p!=null&&!TextUtils.isEmpty(p.name)&&!TextUtils.isEmpty(p.value)){
                ycReqParaObj.addPara(p.name,p.value);
            }
        }
        ycPost("/Tiezi/add",ycReqParaObj,responseListener, YCRespData.class);
    }


    @Override
    public void queryTiezi(String uid, String tid, YCResponseListener<YCRespData<Tiezi>> responseListener) {
        YCReqParaObj ycReqParaObj=YCReqParaObj.create("uid",uid);
        ycReqParaObj.addPara("tid",tid);
        ycPost("/Tiezi/tiezi_detail",ycReqParaObj,responseListener, YCRespData.class,Tiezi.class);
    }

    @Override
    public void pingLunOrReply(int type, OKHttpUtil.Param[] params, YCResponseListener<YCRespData> responseListener) {
        String url="/Tiezi/add_pinglun";
        //type==1 表明是回复某人
        if(type==1) url="/Tiezi/reply_pinglun";

        YCReqParaObj ycReqParaObj=YCReqParaObj.create();
        //循环添加参数
        for(OKHttpUtil.Param p:params){
            if(p!=null&&!TextUtils.isEmpty(p.name)&&!TextUtils.isEmpty(p.value)){
                ycReqParaObj.addPara(p.name,p.value);
            }
        }
        ycPost(url,ycReqParaObj,responseListener, YCRespData.class);
    }

    @Override
    public void queryPinglunOfTiezi(String tid,int pageIndex, YCResponseListener<YCRespListData<TieziPinglun>> responseListener) {
        YCReqParaObj ycReqParaObj=YCReqParaObj.create("tid",tid);
        ycReqParaObj.addPara("pageIndex",""+pageIndex);
        ycReqParaObj.addPara("pageSize","15");
        ycPost("/Tiezi/allPinglun",ycReqParaObj,responseListener, YCRespListData.class,TieziPinglun.class);
    }

    @Override
    public void saveContact(String argContactString, String argMessageContent, YCResponseListener<YCRespData> argListener) {
        YCReqParaObj ycReqParaObj=YCReqParaObj.create();
        ycReqParaObj.addPara("contact",argContactString);
        ycReqParaObj.addPara("msgContent",argMessageContent);
    }

    @Override
    public void queryEnvironment(String city,YCResponseListener listener) {
        String token="YOUR_PM25_TOKEN";
        // The city is concatenated straight into the query string, and the request goes through
        // get, so it bypasses the availability check and the NetCfg domain; no response classes
        // are passed to the parser.
        String domain="http://www.pm25.in/api/querys/aqi_details.json?token="+token+"&city="+city;
        get(domain,listener);
    }


    //======================userCfg===========================//
    @Override
    public void userLogin(String phone, String loginpwd, YCResponseListener<YCRespListData<UserEntity>> listener) {
        // The password is sent under the key loginpwd, which is the key post looks for when it
        // masks parameters in the log.
        YCReqParaObj reqParaObj = YCReqParaObj.create("phone", phone);
        reqParaObj.addPara("loginpwd", loginpwd);
        ycPost("/User/login",reqParaObj,listener, YCRespListData.class, UserEntity.class);
    }

    @Override
    public void userRegister(String phone, String loginpwd,String code,  YCResponseListener<YCRespData<UserEntity>> listener) {
        YCReqParaObj reqParaObj = YCReqParaObj.create("phone", phone);
        // The loginpwd key also makes post mask this registration request in the log.
        reqParaObj.addPara("loginpwd", loginpwd);
        reqParaObj.addPara("code", code);
        ycPost("/User/phone_register",reqParaObj,listener, YCRespData.class, UserEntity.class);
    }

    @Override
    public void userThirdLogin(int loginType,String openId, YCResponseListener<YCRespData> listener) {
        // The numeric login type is sent as text under fromType.
        YCReqParaObj reqParaObj = YCReqParaObj.create("fromType", ""+loginType);
        reqParaObj.addPara("openId", openId);
        ycPost("/User/thirdLogin",reqParaObj,listener, YCRespData.class);
    }

    @Override
    public void userResetPwd(String phone, String code, String loginpwd, YCResponseListener<YCRespData> responseListener) {
        YCReqParaObj paraObj = YCReqParaObj.create("code", code);
        paraObj.addPara("phone", phone);
        // The loginpwd key also makes post mask this reset request in the log.
        paraObj.addPara("loginpwd", loginpwd);
        ycPost("/User/findpwd_byphone",paraObj,responseListener, YCRespData.class);
    }
    @Override
    public void userUpdate(UserEntity userEntity, YCResponseListener<YCResp> responseListener) {
        // Nothing is sent when the entity is null or has an empty uid, and the listener is never
        // called in that case.
        if(userEntity!=null&&!TextUtils.isEmpty(userEntity.getUid())){
            YCReqParaObj paraObj=YCReqParaObj.create("uid",userEntity.getUid());
            paraObj.addPara("nickname",userEntity.getNickname());
            paraObj.addPara("sex",userEntity.getSex());
            paraObj.addPara("birthday",userEntity.getBirthday());
            paraObj.addPara("height",userEntity.getHeight());
            paraObj.addPara("waist",userEntity.getWaist());
            paraObj.addPara("photo",userEntity.getPhoto());
            paraObj.addPara("teacher_num",userEntity.getTeacher_num());
            paraObj.addPara("show_to_teacher",userEntity.getShow_to_teacher());
            paraObj.addPara("ishsow_area",userEntity.getIshsow_area());

            // All profile fields are sent together in one form, keyed by the uid.
            ycPost("/User/edit_user",paraObj,responseListener,YCRespData.class);
        }
    }

    @Override
    public void getMyStudentList(String uid, YCResponseListener<YCRespListData<StudentEntity>> responseListener) {
        YCReqParaObj reqParaObj=YCReqParaObj.create("uid",uid);
        ycPost("/Collect/getStudentList",reqParaObj,responseListener, YCRespListData.class, StudentEntity.class);
    }
    @Override
    public void getLastVersion(YCResponseListener<YCRespData<AppVersionEntity>> ycResponseListener) {
        // Takes no user id; the only form field is the fixed name parameter.
        YCReqParaObj reqParaObj=YCReqParaObj.create("name","youjian");
        ycPost("/Index/update_info",reqParaObj,ycResponseListener,YCRespData.class, AppVersionEntity.class);
    }

    @Override
    public void queryMyVisitorList(String uid, YCResponseListener<YCRespListData<VisitorInfoEntity>> responseListener) {
        YCReqParaObj ycReqParaObj=YCReqParaObj.create("uid",uid);
        ycPost("/System/getAllFriend",ycReqParaObj,responseListener, YCRespListData.class, VisitorInfoEntity.class);
    }

    @Override
    public void addVisitor(String userId,VisitorInfoEntity visitorInfoEntity, YCResponseListener<YCRespData> responseListener) {
        // The visitor entity must be non-null; the new visitor is attached to the owner given by
        // userId.
        YCReqParaObj ycReqParaObj=YCReqParaObj.create("uid",userId);
        ycReqParaObj.addPara("photo",visitorInfoEntity.getPhoto());
        ycReqParaObj.addPara("username",visitorInfoEntity.getUsername());
        ycReqParaObj.addPara("sex",visitorInfoEntity.getSex());
        ycReqParaObj.addPara("birthday",visitorInfoEntity.getBirthday());
        ycReqParaObj.addPara("height",visitorInfoEntity.getHeight());
        // Logs the whole visitor entity before sending, for debugging.
        LogUtil.e("debug==添加的访客是:"+visitorInfoEntity.toString());
        ycPost("/System/addFriend",ycReqParaObj,responseListener, YCRespData.class);
    }

    @Override
    public void updateVisitor(VisitorInfoEntity visitorInfoEntity, YCResponseListener<YCRespData> responseListener) {
        // Editing identifies the visitor by its own id sent as fid, whereas addVisitor keys on the
        // owner's uid.
        YCReqParaObj ycReqParaObj=YCReqParaObj.create("fid",visitorInfoEntity.getId());
        ycReqParaObj.addPara("photo",visitorInfoEntity.getPhoto());
        ycReqParaObj.addPara("username",visitorInfoEntity.getUsername());
        ycReqParaObj.addPara("sex",visitorInfoEntity.getSex());
        ycReqParaObj.addPara("birthday",visitorInfoEntity.getBirthday());
        ycReqParaObj.addPara("height",visitorInfoEntity.getHeight());
        LogUtil.e("debug==修改的访客是:"+visitorInfoEntity.toString());
        ycPost("/System/editFriend",ycReqParaObj,responseListener, YCRespData.class);
    }

    @Override
    public void deleteMyVisitor(String uid,String visitorId, YCResponseListener<YCRespData> responseListener) {
        // Deletion sends both the visitor id (fid) and the owner uid.
        YCReqParaObj ycReqParaObj=YCReqParaObj.create("fid",visitorId);
        ycReqParaObj.addPara("uid",uid);
        ycPost("/System/deleteFriend",ycReqParaObj,responseListener, YCRespData.class);
    }

    //======================userCfg===========================//

    @Override
    public void dietList(String type,final YCResponseListener<YCRespData<RecipeDataEntity>> responseListener) {
        // from is always "1"; typeid is added only when type is non-empty, so a null or empty type
        // requests recipes with no type filter.
        YCReqParaObj ycReqParaObj=YCReqParaObj.create("from","1");
        if(!TextUtils.isEmpty(type)){
            ycReqParaObj.addPara("typeid",type);
        }
        ycPost("/Collect/getRecipes",ycReqParaObj,responseListener, YCRespData.class, RecipeDataEntity.class);
    }

    @Override
    public void listOfSymptoms(YCResponseListener<YCRespListData<FilerItemInfo>> responseListener) {
        // Passing null parameters means post logs no parameter text and sends no form body.
        ycPost("/Collect/getSymptomList",null,responseListener, YCRespListData.class, FilerItemInfo.class);
    }

    @Override
    public void queryPlan(String uid, YCResponseListener<YCRespData<PlanEntity>> responseListener) {
        YCReqParaObj ycReqParaObj=YCReqParaObj.create("uid",uid);
        ycPost("/System/selectPlan",ycReqParaObj,responseListener, YCRespData.class,PlanEntity.class);
    }

    @Override
    public void getUserInfo(String uid, YCResponseListener<YCRespData<UserEntity>> responseListener) {
        YCReqParaObj ycReqParaObj=YCReqParaObj.create("uid",uid);
        ycPost("/user/userinfo",ycReqParaObj,responseListener, YCRespData.class,UserEntity.class);
    }

    @Override
    public void queryData(String uid , String type, String startDate, String endDate, YCResponseListener<YCRespListData<HealthDataEntity>> responseListener) {
        // Asks for health data of the given type between startDate and endDate, as a list of
        // HealthDataEntity.
        YCReqParaObj ycReqParaObj=YCReqParaObj.create("uid",uid);
        ycReqParaObj.addPara("type",type);
        ycReqParaObj.addPara("start_date",startDate);
        ycReqParaObj.addPara("end_date",endDate);
        ycPost("/System/get_tizhi_date2",ycReqParaObj,responseListener, YCRespListData.class,HealthDataEntity.class);
    }


    @Override
    public void queryAttentionTieZi(String uid,int type,int pageIndex, YCResponseListener<YCRespListData<Tiezi>> responseListener) {
        String url="/Tiezi/myConcernTiezi";
        // Type 0 selects recommended posts; any other value selects posts from followed users.
        // Both use the same paging fields.
        if(type==0)
            url="/Tiezi/recommendTiezi";
        YCReqParaObj ycReqParaObj=YCReqParaObj.create("uid",uid);
        ycReqParaObj.addPara("pageIndex",""+pageIndex);
        ycReqParaObj.addPara("pageSize","15");
        ycPost(url,ycReqParaObj,responseListener, YCRespListData.class,Tiezi.class);
    }

    @Override
    public void addOrUpdPlan(String uid, PlanEntity planEntity, boolean isAddPlan, YCResponseListener<YCRespData<PlanEntity>> responseListener) {
        YCReqParaObj ycReqParaObj=YCReqParaObj.create("uid",uid);
        ycReqParaObj.addPara("initial",planEntity.getInitial());
        ycReqParaObj.addPara("target",planEntity.getTarget());
        ycReqParaObj.addPara("days",planEntity.getDays());
        //URL param  "uid,initial,target,days"
        ycPost(isAddPlan?"/System/addPlan": "/System/editPlan",ycReqParaObj,responseListener,YCRespData.class,PlanEntity.class);
    }

    @Override
    public void deletePLan(String uid,YCResponseListener<YCResp> responseListener) {
        YCReqParaObj ycReqParaObj=YCReqParaObj.create("uid",uid);
        // Parsed as a bare YCResp with no data element.
        ycPost("/System/deletePlan",ycReqParaObj,responseListener,YCResp.class);
    }

    @Override
    public void queryDataAftetPlan(String uid,YCResponseListener<YCRespListData<HealthDataEntity>> responseListener) {
        YCReqParaObj ycReqParaObj=YCReqParaObj.create("uid",uid);
        // Fetches the chart data list for the user's plan, parsed into HealthDataEntity items.
        ycPost("/Collect/getChartList",ycReqParaObj,responseListener, YCRespListData.class,HealthDataEntity.class);
    }

    @Override
    public void unReadZan( String uid,int pageIndex,YCResponseListener<YCRespListData<MsgOfZan>> responseListener) {
        YCReqParaObj ycReqParaObj=YCReqParaObj.create("uid",uid);
        ycReqParaObj.addPara("pageIndex",""+pageIndex);
        ycReqParaObj.addPara("pageSize","15");
        // Paged list of unread likes, 15 per page.
        ycPost("/Tiezi/unreadZan",ycReqParaObj,responseListener, YCRespListData.class, MsgOfZan.class);
    }

    @Override
    public void deleteTizi(String id,YCResponseListener<YCRespData> responseListener) {
        // The record is identified only by its id, sent as tzid; no uid is included.
        YCReqParaObj ycReqParaObj=YCReqParaObj.create("tzid",id);
        ycPost("/System/deleteUserParam",ycReqParaObj,responseListener, YCRespData.class);
    }

    @Override
    public void uploadUserTiZi(HealthDataEntity healthDataEntity,String mac, YCResponseListener<YCRespData<HealthDataEntity>> responseListener) {
        // Both healthDataEntity and mac must be non-null, because fields are read from each before
        // sending.
        YCReqParaObj ycReqParaObj=YCReqParaObj.create("uid",healthDataEntity.getUid());
        ycReqParaObj.addPara("height",healthDataEntity.getHeight());
        ycReqParaObj.addPara("weight",healthDataEntity.getWeightKg());
        ycReqParaObj.addPara("age",healthDataEntity.getAge());
        ycReqParaObj.addPara("sex",healthDataEntity.getSex());
        ycReqParaObj.addPara("bleData",healthDataEntity.getBleData());
        ycReqParaObj.addPara("date",healthDataEntity.getDate());
        // The MAC is normalised by removing colons and upper-casing, so "a4:c1:38:0f:12:34" is
        // sent as "A4C1380F1234".
        ycReqParaObj.addPara("mac",mac.replaceAll(":","").toUpperCase());
        ycPost("/System/addUserParam",ycReqParaObj,responseListener, YCRespData.class,HealthDataEntity.class);
    }

    @Override
    public void uploadVisitoTizi(HealthDataEntity healthDataEntity,String mac, YCResponseListener<YCRespData<HealthDataEntity>> responseListener) {
        // For a visitor, the entity's uid value is sent as fid, and the request goes to the
        // visitor-data endpoint instead of the user endpoint.
        YCReqParaObj ycReqParaObj=YCReqParaObj.create("fid",healthDataEntity.getUid());
        ycReqParaObj.addPara("height",healthDataEntity.getHeight());
        ycReqParaObj.addPara("weight",healthDataEntity.getWeightKg());
        ycReqParaObj.addPara("age",healthDataEntity.getAge());
        ycReqParaObj.addPara("sex",healthDataEntity.getSex());
        ycReqParaObj.addPara("date",healthDataEntity.getDate());
        ycReqParaObj.addPara("bleData",healthDataEntity.getBleData());
        // Uses the same MAC normalisation as uploadUserTiZi.
        ycReqParaObj.addPara("mac",mac.replaceAll(":","").toUpperCase());
        ycPost("/System/addFriendParam",ycReqParaObj,responseListener, YCRespData.class,HealthDataEntity.class);
    }

    @Override
    public void historyTizi(String uid, String type, int pageIndex, YCResponseListener<YCRespListData<HealthDataEntity>> responseListener) {
        YCReqParaObj ycReqParaObj=YCReqParaObj.create("uid",uid);
        ycReqParaObj.addPara("type",type);
        // History is paged like the community lists, with a fixed page size of 15.
        ycReqParaObj.addPara("pageIndex",""+pageIndex);
        ycReqParaObj.addPara("pageSize","15");
        ycPost("/System/getUserHistory",ycReqParaObj,responseListener, YCRespListData.class,HealthDataEntity.class);
    }

    @Override
    public void queryMothData(String uid, String type,String date, YCResponseListener<YCRespListData<HealthDataEntity>> responseListener) {
        YCReqParaObj ycReqParaObj=YCReqParaObj.create("uid",uid);
        // One date plus a type select the month of data to return as a list.
        ycReqParaObj.addPara("date",date);
        ycReqParaObj.addPara("type",type);
        ycPost("/collect/gettizhidate",ycReqParaObj,responseListener, YCRespListData.class,HealthDataEntity.class);
    }

    @Override
    public void getSmsCode(String phone, YCResponseListener<YCRespData> responseListener) {
        YCReqParaObj ycReqParaObj=YCReqParaObj.create("phone",phone);
        // Only the phone number is sent; the response has no data type beyond YCRespData.
        ycPost("/user/sendPhoneCode",ycReqParaObj,responseListener, YCRespData.class);
    }




}
