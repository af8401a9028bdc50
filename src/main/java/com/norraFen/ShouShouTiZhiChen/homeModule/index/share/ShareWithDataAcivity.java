/*
 * Shows a before/after comparison of two body-composition measurements for the stored user, and
 * lets the report be shared or saved as an image. initView binds the views and reads the user. It
 * then schedules a tip popup that offers either sharing or picking days. Picking days starts
 * ChoiceDayActivity with request code 100, and onActivityResult hands the returned "before" and
 * "after" entities to initData, which fills the list. Sharing and saving both capture the
 * scrollView as a bitmap. Sharing routes its outcome to hide, and saving routes the file path
 * through handler to a toast.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.index.share;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.TitleActivity;
import com.norraFen.ShouShouTiZhiChen.databaseModule.entity.HealthDataEntity;
import com.norraFen.ShouShouTiZhiChen.homeModule.index.health.HealthData;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.share.ShareUtil;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ShouShouTiZhiChen.util.UserUtil;
import com.norraFen.ShouShouTiZhiChen.viewModule.popw.SharePop;
import com.norraFen.ShouShouTiZhiChen.viewModule.popw.TipCode;
import com.sytero.utils.DateUtil;
import com.sytero.utils.FileUtil;
import com.sytero.utils.Loger;
import com.sytero.utils.ViewUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 使用数据分析报告
 */

public class ShareWithDataAcivity extends TitleActivity {

    private SwipeMenuRecyclerView cycleListView;
    private TextView beforeDate, afterDate, tv_name,date_cut;
    private ComparedAdapter comparedAdapter;
    /**
     * Reused across selections; initData clears and refills it, then wraps it in a new adapter.
     */
    private ArrayList<ComparedData> comparedData = new ArrayList<>();
    /**
     * Pattern used to parse both entity dates when counting the days between them.
     */
    private String yyyyMMddHHmmss = "yyyy-MM-dd HH:mm:ss";
    /**
     * Set by loadData during initView; initData later reads height, sex and age from it, so
     * loadData must have run first.
     */
    private UserEntity userInfo = null;

    @Override
    public int loadLayout() {
        return R.layout.ui_share_with_data;
    }

    @Override
    public void initView() {
        // The right title-bar icon opens the share dialog through onRightClick.
        titleBar.setRightImage(R.mipmap.ico_share);
        cycleListView = $View(R.id.cycleListView);
        cycleListView.setLayoutManager(new LinearLayoutManager(this));
        beforeDate = $View(R.id.beforeDate);
        afterDate = $View(R.id.afterDate);
        tv_name = $View(R.id.tv_name);
        date_cut = $View(R.id.date_cut);
        loadData();
        $View(R.id.choiceDataIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpFor(ChoiceDayActivity.class, 100);
            }
        });
        // The tip popup is anchored to root_win and posted 300 ms later instead of being shown
        // directly inside initView.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showShareTipDialog();
            }
        }, 300);
    }

    private void loadData() {
        // The nickname read here fills both the title bar and the name label.
        userInfo = SharedPrefereceUser.read();
        titleBar.setTitle(userInfo.getNickname());
        tv_name.setText(userInfo.getNickname());
    }


    private void initData(HealthDataEntity beforeTizi, HealthDataEntity afterTizi) {
        // If either entity is missing, the method returns early and the previous comparison stays
        // on screen.
        if (afterTizi == null || beforeTizi == null) return;
        // Each measurement's raw BLE data is combined with the user's height, sex and age through
        // UserUtil.getHTPeopleGeneral, and HealthData.getData turns the result into one row per
        // metric.
        ArrayList<HealthData> before = HealthData.getData(UserUtil.getHTPeopleGeneral(userInfo.getHeight(), userInfo.getSex(), userInfo.getAge(), beforeTizi.getBleData()));
        ArrayList<HealthData> after = HealthData.getData(UserUtil.getHTPeopleGeneral(userInfo.getHeight(), userInfo.getSex(), userInfo.getAge(), afterTizi.getBleData()));
        // Drops the first five characters, which under the yyyy-MM-dd HH:mm:ss pattern are the
        // four-digit year and its dash.
        beforeDate.setText(new StringBuilder(beforeTizi.getDate()).substring(5));
        afterDate.setText(new StringBuilder(afterTizi.getDate()).substring(5));
        // The after date is passed first. The day count is concatenated with the localized day
        // unit.
        date_cut.setText(DateUtil.daysBetween(DateUtil.parserFromStr(yyyyMMddHHmmss, afterTizi.getDate()),DateUtil.parserFromStr(yyyyMMddHHmmss, beforeTizi.getDate()))+getString(R.string.unit_day));
        comparedData.clear();
        // The row count comes from the before list, so the after list must have at least as many
        // entries; rows are paired by index.
        int len = before.size();
        for (int i = 0; i < len; i++) {
            comparedData.add(new ComparedData(before.get(i), after.get(i)));
        }
        comparedAdapter = new ComparedAdapter(comparedData, this);
        cycleListView.setAdapter(comparedAdapter);
    }

    private void showShareTipDialog() {
        // In the tip popup, choice 0 opens the share picker and choice 1 opens the day picker.
        // Other indexes do nothing.
        TipCode.getQrCode(this).showQrCode($View(R.id.root_win))
                .setOnChoiceCallback(new TipCode.OnChoiceCallback() {
                    @Override
                    public void onChoice(int index) {
                        switch (index) {
                            case 0:
                                showShareDialog();
                                break;
                            case 1:
                                jumpFor(ChoiceDayActivity.class, 100);
                                break;
                        }
                    }
                })
                .backgroundAlpha(0.5f);
    }


    /**
     * Picker index 0 shares to WeChat friends, 1 to WeChat Moments, 2 to QQ, and 3 saves locally.
     * The bitmap is captured from scrollView when the choice is made, so it shows the comparison
     * currently on screen.
     */
    private void showShareDialog() {
        SharePop.getPop(this).showPopPicker($View(R.id.root_win))
                .setShareHandlerCallback(new SharePop.ShareHandlerCallback() {
                    @Override
                    public void handWithShare(int index) {
                        switch (index) {
                            case 0:
                                ShareUtil.share(cn.sharesdk.wechat.friends.Wechat.NAME, ViewUtil.getBitmapByView($View(R.id.scrollView)), listener);
                                break;
                            case 1:
                                ShareUtil.share(WechatMoments.NAME, ViewUtil.getBitmapByView($View(R.id.scrollView)), listener);
                                break;
                            case 2:
                                ShareUtil.share(cn.sharesdk.tencent.qq.QQ.NAME, ViewUtil.getBitmapByView($View(R.id.scrollView)), listener);
                                break;
                            case 3:
                                saveimage();
                                break;
                        }
                    }
                });
    }

    private void saveimage() {
        // The saved path is delivered through handler rather than toasted directly; handler reads
        // only msg.obj and ignores what.
        String path = FileUtil.saveImage(ViewUtil.getBitmapByView($View(R.id.scrollView)));
        Message msg = new Message();
        msg.obj = path;
        msg.what = 0;
        handler.sendMessage(msg);
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        showShareDialog();
    }


    private void hide() {
        // Runs on the UI thread, so hide can be called from whatever thread delivers the share
        // callbacks; it only logs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Loger.e("debug_sss分享结果===>");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result rebuilds the comparison from the extras keyed "before" and "after".
        // Whether or not they are present, initData's null check decides if anything changes.
        if (resultCode == RESULT_OK) {
            HealthDataEntity beforeTizi = (HealthDataEntity) data.getSerializableExtra("before");
            HealthDataEntity afterTizi = (HealthDataEntity) data.getSerializableExtra("after");
            initData(beforeTizi, afterTizi);
        }
    }

    /**
     * Created as a field initializer while the activity is constructed; handleMessage toasts the
     * saved path using the format_save string.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String path = (String) msg.obj;
            toast(getString(R.string.format_save, path));
        }
    };
    /**
     * Completion, error and cancel are all handled the same way, by calling hide.
     */
    PlatformActionListener listener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            hide();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            hide();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            hide();
        }
    };
}
