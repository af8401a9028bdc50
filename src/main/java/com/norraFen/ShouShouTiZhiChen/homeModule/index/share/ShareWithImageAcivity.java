/*
 * Shows two user-supplied photos side by side above a short before/after comparison of two
 * body-composition measurements, and lets the report be shared or saved as an image. The photo
 * paths come from the "images" intent extra: index 0 is shown as before and index 1 as after, both
 * zoomable. After setup, a tip popup offers sharing or picking days. ChoiceDayActivity returns two
 * entities to onActivityResult, and initData builds the first four comparison rows. Those rows use
 * an adapter subclass that shows plain centered values and puts the day gap in the top row.
 * Sharing and saving capture the scrollView as a bitmap, as the data report does.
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

import me.panpf.sketch.SketchImageView;

/**
 * 使用图片分析报告
 */

public class ShareWithImageAcivity extends TitleActivity {
    private SwipeMenuRecyclerView cycleListView;
    private TextView beforeDate, afterDate, tv_name;
    private ComparedAdapter comparedAdapter;
    /**
     * Cleared and refilled by each initData call before a new adapter is created around it.
     */
    private ArrayList<ComparedData> comparedData = new ArrayList<>();
    /**
     * Filled by loadData from the intent; initView reads entries 0 and 1, so the extra must hold
     * at least two paths.
     */
    private ArrayList<String> images = null;
    private String yyyyMMddHHmmss = "yyyy-MM-dd HH:mm:ss";
    private SketchImageView beforeImage, afterImage;
    /**
     * Read from shared preferences in loadData; initData needs its height, sex and age.
     */
    private UserEntity userInfo = null;
    /**
     * Written by initData just before the adapter is built and read by the adapter override when
     * binding row 0.
     */
    private String cutDayStr;

    @Override
    public int loadLayout() {
        return R.layout.ui_share_with_image;
    }

    @Override
    public void initView() {
        // The right icon triggers onRightClick, which opens the share picker.
        titleBar.setRightImage(R.mipmap.ico_share);
        cycleListView = $View(R.id.cycleListView);
        cycleListView.setLayoutManager(new LinearLayoutManager(this));
        beforeDate = $View(R.id.beforeDate);
        afterDate = $View(R.id.afterDate);
        tv_name = $View(R.id.tv_name);
        beforeImage = $View(R.id.beforeImage);
        // Zoom is enabled on both photo views so each image can be enlarged independently.
        beforeImage.setZoomEnabled(true);
        afterImage = $View(R.id.afterImage);
        afterImage.setZoomEnabled(true);

        // loadData must run before the next lines, which read userInfo and images.
        loadData();
        tv_name.setText(userInfo.getNickname());
        beforeImage.displayImage(images.get(0));
        afterImage.displayImage(images.get(1));
        $View(R.id.choiceDataIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpFor(ChoiceDayActivity.class, 100);
            }
        });
        // The tip popup is posted 300 ms after setup, anchored to root_win.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showShareTipDialog();
            }
        }, 300);
    }

    private void loadData() {
        // Paths arrive from the caller under the key "images".
        images = getIntent().getStringArrayListExtra("images");
        userInfo = SharedPrefereceUser.read();
        titleBar.setTitle(userInfo.getNickname());
        tv_name.setText(userInfo.getNickname());
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        showShareDialog();
    }


    private void hide() {
        // Share outcomes are posted to the UI thread and only logged.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Loger.e("debug_sss分享结果===>");
            }
        });
    }


    private void showShareTipDialog() {
        // Choice 0 opens the share picker and choice 1 opens the day picker. No background dimming
        // is set on this popup.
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
                });
    }


    private void showShareDialog() {
        // Index 0 shares to WeChat friends, 1 to WeChat Moments, 2 to QQ, and 3 saves to a file.
        // Each capture is taken at tap time from scrollView, so it includes the photos and the
        // rows shown at that moment.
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
        // The saved path travels through handler to a toast; msg.what is not read.
        String path = FileUtil.saveImage(ViewUtil.getBitmapByView($View(R.id.scrollView)));
        Message msg = new Message();
        msg.obj = path;
        msg.what = 0;
        handler.sendMessage(msg);
    }


    private void initData(HealthDataEntity beforeTizi, HealthDataEntity afterTizi) {
        // With either entity null, the method returns early and the screen keeps whatever
        // comparison it showed before.
        if (afterTizi == null || beforeTizi == null) return;
        ArrayList<HealthData> before = HealthData.getData(UserUtil.getHTPeopleGeneral(userInfo.getHeight(), userInfo.getSex(), userInfo.getAge(), beforeTizi.getBleData()));
        ArrayList<HealthData> after = HealthData.getData(UserUtil.getHTPeopleGeneral(userInfo.getHeight(), userInfo.getSex(), userInfo.getAge(), afterTizi.getBleData()));
        // Removes the first five characters, the year and its dash under the yyyy-MM-dd HH:mm:ss
        // pattern.
        beforeDate.setText(new StringBuilder(beforeTizi.getDate()).substring(5));
        afterDate.setText(new StringBuilder(afterTizi.getDate()).substring(5));
        //间隔时间
        cutDayStr = DateUtil.daysBetween(DateUtil.parserFromStr(yyyyMMddHHmmss, afterTizi.getDate()), DateUtil.parserFromStr(yyyyMMddHHmmss, beforeTizi.getDate())) + getString(R.string.unit_day);
        comparedData.clear();
        // Only the first four metric rows are paired, so both lists must hold at least four
        // entries. Row 0 is later replaced by column headers.
        for (int i = 0; i < 4; i++) {
            comparedData.add(new ComparedData(before.get(i), after.get(i)));
        }
        // Calls the base binding first, then hides the result and value texts on both sides and
        // shows only the center texts, in black on a white row.
        comparedAdapter = new ComparedAdapter(comparedData, this) {
            @Override
            public void handDataAndView(Tag tag, ComparedData comparedData, int position) {
                super.handDataAndView(tag, comparedData, position);
                tag.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
                // The unit from the before row is used for both columns.
                String unitStr = context.getString(comparedData.getBeforeData().unitStrId);
                tag.left_resultTv.setVisibility(View.GONE);
                tag.left_valueTv.setVisibility(View.GONE);
                tag.leftCenterTv.setVisibility(View.VISIBLE);
                tag.right_resultTv.setVisibility(View.GONE);
                tag.right_valueTv.setVisibility(View.GONE);
                tag.rightCenterTv.setVisibility(View.VISIBLE);
                tag.leftCenterTv.setTextColor(context.getResources().getColor(R.color.black));
                tag.rightCenterTv.setTextColor(context.getResources().getColor(R.color.black));
                // Row 0 shows the cut_before and cut_after labels with the day gap between them
                // instead of its metric values. Later rows show each side's value string followed
                // by the unit.
                if (position == 0) {
                    tag.leftCenterTv.setText(R.string.cut_before);
                    tag.rightCenterTv.setText(R.string.cut_after);
                    tag.centerCenterTv.setText(cutDayStr);
                } else {
                    tag.leftCenterTv.setText(comparedData.getBeforeData().getDataStr() + unitStr);
                    tag.rightCenterTv.setText(comparedData.getAfterData().getDataStr() + unitStr);
                }
            }
        };
        cycleListView.setAdapter(comparedAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result triggers a rebuild from the "before" and "after" extras. The request code
        // is not compared.
        if (resultCode == RESULT_OK) {
            HealthDataEntity beforeTizi = (HealthDataEntity) data.getSerializableExtra("before");
            HealthDataEntity afterTizi = (HealthDataEntity) data.getSerializableExtra("after");
            initData(beforeTizi, afterTizi);
        }
    }

    /**
     * Completion, error and cancel all end in hide, which only logs.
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
    /**
     * A main-thread handler, created when the activity is constructed, that toasts the saved file
     * path through the format_save string.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String path = (String) msg.obj;
            toast(getString(R.string.format_save, path));
        }
    };
}
