/*
 * Sends the app's POST requests and turns each JSON reply into a typed NetResult for a
 * NetRespListener. Endpoint methods pick a Cfg path and a data class, then call post. post adds
 * the loadUrlDomain prefix, shows a progress dialog on the activity last passed to setActivity,
 * and hands OKHttpUtil a callback from packCallback. That callback cancels the dialog, then
 * chooses how to parse by the shape of the reply's data field. The singleton's activity,
 * imageIndex and uploadImgs are shared by every caller, and uploadImages chains one request per
 * picture through them.
 */
package com.norraFen.ShouShouTiZhiChen.net;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norraFen.ShouShouTiZhiChen.databaseModule.entity.HealthDataEntity;
import com.norraFen.ShouShouTiZhiChen.dialog.ProDialog;
import com.norraFen.ShouShouTiZhiChen.domain.AttentionInfo;
import com.norraFen.ShouShouTiZhiChen.domain.NewsInformInfo;
import com.norraFen.ShouShouTiZhiChen.domain.UserHistoryInfo;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.dynamic.PictureItem;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.dynamic.Tiezi;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.dynamic.UploadImg;
import com.norraFen.ShouShouTiZhiChen.net.domain.MsgOfPinLun;
import com.norraFen.ShouShouTiZhiChen.net.domain.ThridType;
import com.norraFen.ShouShouTiZhiChen.net.domain.Uid;
import com.norraFen.ShouShouTiZhiChen.netModule.NetCfg;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.recipe.RecipeDataEntity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.sytero.modes.net.OKHttpUtil;
import com.sytero.net.AbsNetImpl;
import com.sytero.net.NetRespListener;
import com.sytero.net.NetResult;
import com.sytero.utils.ImageUtil;
import com.sytero.utils.Loger;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import ikidou.reflect.TypeBuilder;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 网络请求单例
 */
public class NetReqUtil extends AbsNetImpl implements Cfg {

    /**
     * Created eagerly and returned by getNetUtil. The constructor is private, so all callers share
     * its activity and upload state.
     */
    private static NetReqUtil netReqUtil = new NetReqUtil();
    /**
     * One Gson shared by both packCallback variants; the static variant can only reach it because
     * it is static.
     */
    static final Gson gson = new Gson();

    /**
     * Context for the progress dialog in post and the thread used to cancel it. It is null until
     * setActivity is called, and each call replaces it for every caller.
     */
    private FragmentActivity baseActivity;
    private NetTipHelper netTipHelper = NetTipHelper.getInstance();

    /**
     * Position of the picture uploadImages is sending. It resets to 0 when a sequence finishes,
     * fails or gets an empty reply, and two sequences running at once would share it.
     */
    private int imageIndex = 0;
    /**
     * Paths collected so far in the current upload sequence, in picture order.
     */
    private ArrayList<UploadImg> uploadImgs = new ArrayList<>();

    private NetReqUtil() {
    }

    public static final NetReqUtil getNetUtil() {
        return netReqUtil;
    }

    /**
     * Returns the singleton so calls can be chained, as in
     * getNetUtil().setActivity(activity).changePwd(listener, params).
     */
    public NetReqUtil setActivity(FragmentActivity baseActivity) {
        this.baseActivity = baseActivity;
        return netReqUtil;
    }

    public void phoneRegister(NetRespListener<NetResult<Uid>> listener,
                              OKHttpUtil.Param... params) {
        // A data object in the reply is parsed as Uid.
        post(reisterUrl, listener, Uid.class, params);
    }

    public void thirdLogin(ThridType type, String openId,
                           NetRespListener listener, OKHttpUtil.Param... params) {
        // The body carries fromType, taken from type.getValue(), and openId. A data object in the
        // reply is parsed as UserEntity.
        post(thirdLoginUrl, listener, UserEntity.class,
                new OKHttpUtil.Param("fromType", type.getValue()), new OKHttpUtil.Param("openId", openId));
    }

    /**
     * 修改密码
     *
     * @param listener
     * @param params
     */
    public void changePwd(NetRespListener listener, OKHttpUtil.Param... params) {
        // A null class sends every reply down packCallback's first branch, so the listener gets an
        // untyped NetResult that also holds the raw JSON string.
        post(changePwdUrl, listener, null, params);
    }

    public void dietList(String typeid, NetRespListener<NetResult<RecipeDataEntity>> listener) {

    }

    /**
     * 用户反馈提交
     *
     * @param listener
     * @param params
     */
    public void newAdvise(NetRespListener listener, OKHttpUtil.Param... params) {
        // Untyped result, as in changePwd.
        post(adviseUrl, listener, null, params);
    }

    /**
     * 我关注的人列表列表
     *
     * @param listener
     * @param params
     */
    public void attentionList(NetRespListener<NetResult<ArrayList<AttentionInfo>>> listener,
                              OKHttpUtil.Param... params) {
        // AttentionInfo is passed as the element class. A data array becomes
        // NetResult<List<AttentionInfo>>, while a data object would become
        // NetResult<AttentionInfo>.
        post(attentionListUrl, listener, AttentionInfo.class, params);
    }

    /**
     * 我的收藏列表
     *
     * @param listener
     * @param params
     */
    public void myCollect(NetRespListener<NetResult<ArrayList<Tiezi>>> listener,
                          OKHttpUtil.Param... params) {
        post(myCollectUrl, listener, Tiezi.class, params);
    }


    /**
     * 用户历史记录
     *
     * @param listener
     * @param params
     */
    public void userHistory(NetRespListener<NetResult<ArrayList<UserHistoryInfo>>> listener,
                            OKHttpUtil.Param... params) {
        post(userHistoryUrl, listener, UserHistoryInfo.class, params);
    }

    /**
     * 获取用户某天数据历史
     *
     * @param listener
     * @param params
     */
    public void dayHistory(NetRespListener listener,
                           OKHttpUtil.Param... params) {
        // The class is null, so the result is untyped and carries the raw JSON string.
        post(dayHistoryUrl, listener, null, params);
    }

    /**
     * 用户获取评论
     *
     * @param listener
     * @param params
     */
    public void userGetCommentary(NetRespListener<NetResult<ArrayList<MsgOfPinLun>>> listener,
                                  OKHttpUtil.Param... params) {
        post(userGetCommentaryUrl, listener, MsgOfPinLun.class, params);
    }

    /**
     * 消息盒子
     *
     * @param listener
     * @param params
     */
    public void msgList(NetRespListener<NetResult<ArrayList<NewsInformInfo>>> listener,
                        OKHttpUtil.Param... params) {
        post(msgListUrl, listener, NewsInformInfo.class, params);
    }

    /**
     * 查询用户最后一次数据
     *
     * @param uid
     * @param listener
     */
    public void queryLastTizi(String uid, NetRespListener<NetResult<HealthDataEntity>> listener) {
        // Sends uid as the only parameter; a data object becomes NetResult<HealthDataEntity>.
        post(queryUserLastUrl, listener, HealthDataEntity.class, new OKHttpUtil.Param("uid", (uid)));
    }

    /**
     * 查询访客数据
     *
     * @param fid
     * @param listener
     */
    public void queryVisitorLastTizi(String fid, NetRespListener<NetResult<HealthDataEntity>> listener) {
        // Parses the same way as queryLastTizi, but is keyed by fid instead of uid.
        post(queryVisitorLastUrl, listener, HealthDataEntity.class, new OKHttpUtil.Param("fid", fid));
    }


    /**
     * Builds the callback used by post and postWothOutPro. It cancels proDialog on the activity's
     * UI thread whether the request fails or a reply arrives, then parses the reply for the
     * listener. When baseActivity is null the dialog is left alone.
     */
    public <D> Callback packCallback(final NetRespListener<NetResult<D>> listener,
                                     final Class<D> clz, final FragmentActivity baseActivity,
                                     final ProDialog proDialog) {
        return new Callback() {
            @Override
            public void onFailure(final Request request, final IOException e) {
                // The listener hears of the failure on the callback thread, before the dialog
                // cancel is queued.
                listener.onFailure(request, e);
                if (baseActivity != null) {
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (proDialog != null) {
                                proDialog.cancel();
                            }
                        }
                    });
                }
            }

            @Override
            public void onResponse(final Response response) throws IOException {
                // The cancel is queued before the body is read, so the dialog goes away even if
                // parsing fails later.
                if (baseActivity != null) {
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (proDialog != null) {
                                proDialog.cancel();
                            }
                        }
                    });
                }
                // The body is read into one string, which feeds both the shape check and Gson.
                String string = response.body().string();
                Log.e("debug_response", string);
                try {
                    JsonObject jsonObject = new JsonParser().parse(string).getAsJsonObject();
                    // A null class, a missing data field or a JSON null parses as a plain
                    // NetResult. For example, a reply with "data": null reaches the listener with
                    // no typed data.
                    if (clz == null
                            || !jsonObject.has("data")
                            || (jsonObject.has("data") && jsonObject.get("data").isJsonNull())) {
                        Log.e("dbeug_parser", "数据为空");
                        NetResult result = gson.fromJson(string, NetResult.class);
                        result.setJsonString(string);
                        listener.onResponse(result);
                    } else if (jsonObject.has("data") && jsonObject.get("data").isJsonObject()) {
                        Log.d("debug_parser", "单一对象数据");
                        NetResult<D> result = fromJsonObject(string, clz);
                        result.setJsonString(string);

                        listener.onResponse(result);
                    } else if (jsonObject.has("data") && jsonObject.get("data").isJsonArray()) {
                        Log.d("debug_parser", "列表对象数据");
                        NetResult result = fromJsonArray(string, clz);
                        result.setJsonString(string);
                        listener.onResponse(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Loger.e("debug===>数据异常");
                }
            }

            // TypeBuilder builds the generic type NetResult<List<clazz>> at run time, which a
            // plain Class cannot express because of erasure.
            public <D> NetResult<List<D>> fromJsonArray(String reader, Class<D> clazz) {
                Type type = TypeBuilder.newInstance(NetResult.class).beginSubType(List.class)
                        .addTypeParam(clazz).endSubType().build();
                return gson.fromJson(reader, type);
            }

            // Builds NetResult<clazz> the same way, for a single object.
            public <D> NetResult<D> fromJsonObject(String reader, Class<D> clazz) {
                Type type = TypeBuilder.newInstance(NetResult.class).addTypeParam(clazz)
                        .build();
                return gson.fromJson(reader, type);
            }
        };
    }

    /**
     * Static variant with no dialog or activity. It branches on data the same way, but parse
     * exceptions are not caught here and leave onResponse.
     */
    public static <D> Callback packCallback(final NetRespListener<NetResult<D>> listener, final Class<D> clz) {
        return new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                listener.onFailure(request, e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String string = response.body().string();
                Log.d("debug_response", string);

                JsonObject jsonObject = new JsonParser().parse(string).getAsJsonObject();
                if (clz == null
                        || !jsonObject.has("data")
                        || (jsonObject.has("data") && jsonObject.get("data").isJsonNull())) {
                    Log.e("dbeug_parser", "数据为空");
                    NetResult result = gson.fromJson(string, NetResult.class);
                    result.setJsonString(string);

                    listener.onResponse(result);
                } else if (jsonObject.has("data") && jsonObject.get("data").isJsonObject()) {
                    Log.d("debug_parser", "单一对象数据");
                    NetResult<D> result = fromJsonObject(string, clz);
                    result.setJsonString(string);

                    listener.onResponse(result);
                } else if (jsonObject.has("data") && jsonObject.get("data").isJsonArray()) {
                    Log.d("debug_parser", "列表对象数据");
                    NetResult result = fromJsonArray(string, clz);
                    result.setJsonString(string);

                    listener.onResponse(result);
                }

            }

            public <D> NetResult<List<D>> fromJsonArray(String reader, Class<D> clazz) {
                Type type = TypeBuilder.newInstance(NetResult.class).beginSubType(List.class)
                        .addTypeParam(clazz).endSubType().build();
                return gson.fromJson(reader, type);
            }


            public <D> NetResult<D> fromJsonObject(String reader, Class<D> clazz) {
                Type type = TypeBuilder.newInstance(NetResult.class).addTypeParam(clazz)
                        .build();
                return gson.fromJson(reader, type);
            }
        };
    }

    public void searchTieZi(NetRespListener<NetResult<List<Tiezi>>> listener,
                            OKHttpUtil.Param... params) {
        // A data array becomes NetResult<List<Tiezi>>.
        post(searchTiezi, listener, Tiezi.class, params);
    }

    public void zanOfTiezi(NetRespListener listener, OKHttpUtil.Param... params) {
        post(tieZiZan, listener, null, params);
    }

    public void reportTiezi(NetRespListener listener, OKHttpUtil.Param... params) {
        post(reportTiezi, listener, null, params);
    }

    public void queryMothData(NetRespListener<NetResult<List<HealthDataEntity>>> listener, OKHttpUtil.Param... params) {
    }

    public void ollectTiezi(boolean isAdd, NetRespListener listener, OKHttpUtil.Param... params) {
        // isAdd picks the add path or the delete path; the reply is untyped.
        post(isAdd ? addCollect : delCollect, listener, null, params);
    }

    /**
     * Uploads pictures one request at a time in order, tracked by the shared imageIndex. With
     * three pictures, indexes 0, 1 and 2 are posted in turn, then callback receives three
     * UploadImg. On failure, or a reply without data, the state resets and callback is never
     * called. An empty list fails at pictureItems.get(0) before any request.
     */
    public void uploadImages(final ArrayList<PictureItem> pictureItems, final UploadPicCallback callback) {
        post(uploadPic, new NetRespListener<NetResult<UploadImg>>() {
            @Override
            public void onResponse(NetResult<UploadImg> result) {
                if (result.getData() == null) {
                    imageIndex = 0;
                    uploadImgs.clear();
                    return;
                }
                uploadImgs.add(new UploadImg(result.getData().getPath()));

                // The index must advance before the next call, because the next "file" param is
                // read from pictureItems.get(imageIndex) when post is invoked. That call goes to
                // the UI thread, as this callback runs on a network thread.
                imageIndex++;
                if (imageIndex < pictureItems.size()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            uploadImages(pictureItems, callback);
                        }
                    });
                } else {
                    imageIndex = 0;
                    Loger.e("debug_upload_上传图片完成:");
                    if (callback != null) {
                        // The callback gets a copy because uploadImgs is cleared right after.
                        ArrayList<UploadImg> tmp = new ArrayList<>();
                        tmp.addAll(uploadImgs);
                        callback.onUploadImages(tmp);
                    }
                    uploadImgs.clear();
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // NetRespListener's own failure handling runs first. The sequence state then
                // resets, so the next upload starts at picture 0.
                super.onFailure(request, e);
                imageIndex = 0;
                uploadImgs.clear();

            }
        }, UploadImg.class, new OKHttpUtil.Param("file", ImageUtil.bitmapToString(pictureItems.get(imageIndex).getCutPath())));
    }

    /**
     * Receives the uploaded paths in picture order, only after every picture has succeeded.
     */
    public static interface UploadPicCallback {
        void onUploadImages(ArrayList<UploadImg> imgss);
    }

    @Override
    public String loadUrlDomain() {
        // Prefix for every Cfg path; changePwd, for example, posts to NetCfg.domainUrl +
        // "/User/editpwd".
        return NetCfg.domainUrl;
    }

    /**
     * Each call builds and shows a new ProDialog on the current activity and passes it to
     * packCallback, which cancels it on reply or failure. uploadImages therefore shows one dialog
     * per picture.
     */
    @Override
    public <D> void post(String url, NetRespListener listener, Class<D> clz, OKHttpUtil.Param... params) {
        final ProDialog proDialog = new ProDialog(baseActivity);
        proDialog.show();
        OKHttpUtil.getInstance().asyncPostRequest(loadUrlDomain() + url, packCallback(listener, clz, baseActivity, proDialog), params);

    }

    /**
     * Sends the same request as post but with no dialog, so packCallback skips the cancel and only
     * parses.
     */
    public <D> void postWothOutPro(String url, NetRespListener listener, Class<D> clz, OKHttpUtil.Param... params) {
        OKHttpUtil.getInstance().asyncPostRequest(loadUrlDomain() + url, packCallback(listener, clz, baseActivity, null), params);
    }
}
