/*
 * Declares every server call the app makes and supplies the two transports they use.
 * Implementations build a URL and body, then call post or get with a YCResponseParser made from
 * the caller's listener. okhttp enqueues the call, and the parser receives the reply on an okhttp
 * thread, parses it by the listener's type argument and posts onSuccess or onError to the main
 * looper. The abstract methods only fix each call's inputs and reply shape.
 */
package ycnet.sytero.core.abs;

import com.norraFen.ShouShouTiZhiChen.databaseModule.entity.HealthDataEntity;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.dynamic.Tiezi;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.dynamic.TieziPinglun;
import com.norraFen.ShouShouTiZhiChen.net.domain.MsgOfZan;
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
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.sytero.modes.net.OKHttpUtil;

import ycnet.sytero.core.ycimpl.data.YCResp;
import ycnet.sytero.core.ycimpl.data.YCRespData;
import ycnet.sytero.core.ycimpl.data.YCRespListData;
import ycnet.sytero.core.ycimpl.parser.YCResponseParser;
import ycnet.sytero.core.ycimpl.response.YCResponseListener;

/**
 * The app's requests, and the transport they share: okhttp runs each call on its dispatcher
 * thread and the YCResponseParser posts the result to the main looper.
 */
public abstract class IRequest {
    /**
     * One client shared by all instances, so every request uses the same connection pool and
     * dispatcher threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /** POST; a null body is sent as an empty form. */
    protected void post(String url, YCResponseParser parser, RequestBody body) {
        // okhttp's builder refuses a POST with no body, so null becomes an empty form body
        // instead.
        if (body == null) body = new FormEncodingBuilder().build();
        // enqueue returns at once; the parser is the okhttp Callback, so its onFailure or
        // onResponse runs later on a dispatcher thread, not on the calling thread.
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(parser);
    }

    protected void get(String url, YCResponseParser parser) {
        // Same path as post but without a body; any query must already be in url.
        client.newCall(new Request.Builder().url(url).get().build()).enqueue(parser);
    }

    /**
     * When the caller's anonymous listener also names raw YCRespData, the parser gets
     * YCRespData.class and Gson fills data as a bare Object: a map for a JSON object, a list for
     * an array.
     */
    public abstract void feedback(String content, String contact, String images, YCResponseListener<YCRespData> listener);
    public abstract void queryMyPageCount(String uid, YCResponseListener<YCRespData<MyCountEntity>> listener);
    public abstract void queryMyPageMsgCount(String uid, YCResponseListener<YCRespData<MyMessageCountEntity>> listener);
    public abstract void getSysRecommend(String uid, YCResponseListener<YCRespListData<Tiezi>> listener);
    public abstract void changeNoticeStatus(String uid, String type, YCResponseListener<YCRespData> listener);
    public abstract void careOrNot(boolean isCare, String uid, String cid, YCResponseListener<YCRespData> listener);
    public abstract void listNews(String uid, String pageIndex, YCResponseListener<YCRespListData<NewsEntity>> listener);
    public abstract void deleteTiezi(String uid, String tid, YCResponseListener<YCRespData> listener);
    public abstract void tieziList(String uid, int pageIndex, YCResponseListener<YCRespListData<Tiezi>> listener);
    /**
     * Unlike most calls, the form fields arrive prebuilt as OKHttpUtil.Param entries.
     */
    public abstract void pushDynamic(OKHttpUtil.Param[] params, YCResponseListener<YCRespData> listener);
    public abstract void queryTiezi(String uid, String tid, YCResponseListener<YCRespData<Tiezi>> listener);
    public abstract void pingLunOrReply(int type, OKHttpUtil.Param[] params, YCResponseListener<YCRespData> listener);
    public abstract void queryPinglunOfTiezi(String tid, int pageIndex, YCResponseListener<YCRespListData<TieziPinglun>> listener);
    public abstract void saveContact(String contact, String messageContent, YCResponseListener<YCRespData> listener);
    /**
     * The only raw listener: an anonymous subclass of raw YCResponseListener has no parameterized
     * superclass, so the parser falls back to the classes it was given, or to YCResp when none
     * were, which keeps only errorCode and msg.
     */
    public abstract void queryEnvironment(String city, YCResponseListener listener);
    /**
     * Login's data is an array, parsed into YCRespListData, while register's data is a single
     * UserEntity object; the tests check a successful login by its array data.
     */
    public abstract void userLogin(String phone, String loginpwd, YCResponseListener<YCRespListData<UserEntity>> listener);
    public abstract void userRegister(String phone, String loginpwd, String code, YCResponseListener<YCRespData<UserEntity>> listener);
    public abstract void userThirdLogin(int loginType, String openId, YCResponseListener<YCRespData> listener);
    public abstract void userResetPwd(String phone, String code, String loginpwd, YCResponseListener<YCRespData> listener);
    /**
     * Takes plain YCResp, so any data in the reply is not parsed and only errorCode decides
     * success.
     */
    public abstract void userUpdate(UserEntity userEntity, YCResponseListener<YCResp> listener);
    public abstract void getMyStudentList(String uid, YCResponseListener<YCRespListData<StudentEntity>> listener);
    public abstract void getLastVersion(YCResponseListener<YCRespData<AppVersionEntity>> listener);
    public abstract void queryMyVisitorList(String uid, YCResponseListener<YCRespListData<VisitorInfoEntity>> listener);
    public abstract void addVisitor(String userId, VisitorInfoEntity visitor, YCResponseListener<YCRespData> listener);
    public abstract void updateVisitor(VisitorInfoEntity visitor, YCResponseListener<YCRespData> listener);
    public abstract void deleteMyVisitor(String uid, String visitorId, YCResponseListener<YCRespData> listener);
    public abstract void dietList(String type, YCResponseListener<YCRespData<RecipeDataEntity>> listener);
    public abstract void listOfSymptoms(YCResponseListener<YCRespListData<FilerItemInfo>> listener);
    public abstract void queryPlan(String uid, YCResponseListener<YCRespData<PlanEntity>> listener);
    public abstract void getUserInfo(String uid, YCResponseListener<YCRespData<UserEntity>> listener);
    public abstract void queryData(String uid, String type, String startDate, String endDate, YCResponseListener<YCRespListData<HealthDataEntity>> listener);
    public abstract void queryAttentionTieZi(String uid, int type, int pageIndex, YCResponseListener<YCRespListData<Tiezi>> listener);
    /**
     * The isAddPlan flag lets one method cover both adding and updating a plan; the reply's data
     * is parsed as a PlanEntity.
     */
    public abstract void addOrUpdPlan(String uid, PlanEntity planEntity, boolean isAddPlan, YCResponseListener<YCRespData<PlanEntity>> listener);
    /**
     * Plain YCResp again: success is only errorCode 0, with no data read.
     */
    public abstract void deletePLan(String uid, YCResponseListener<YCResp> listener);
    public abstract void queryDataAftetPlan(String uid, YCResponseListener<YCRespListData<HealthDataEntity>> listener);
    public abstract void unReadZan(String uid, int pageIndex, YCResponseListener<YCRespListData<MsgOfZan>> listener);
    public abstract void deleteTizi(String id, YCResponseListener<YCRespData> listener);
    /**
     * User and visitor uploads share this reply shape, each with a mac string passed alongside the
     * entity.
     */
    public abstract void uploadUserTiZi(HealthDataEntity entity, String mac, YCResponseListener<YCRespData<HealthDataEntity>> listener);
    public abstract void uploadVisitoTizi(HealthDataEntity entity, String mac, YCResponseListener<YCRespData<HealthDataEntity>> listener);
    public abstract void historyTizi(String uid, String type, int pageIndex, YCResponseListener<YCRespListData<HealthDataEntity>> listener);
    public abstract void queryMothData(String uid, String type, String date, YCResponseListener<YCRespListData<HealthDataEntity>> listener);
    /**
     * The reply is raw YCRespData, so only errorCode tells whether the request succeeded.
     */
    public abstract void getSmsCode(String phone, YCResponseListener<YCRespData> listener);
}
