/*
 * Shows one saved body-measurement record as a health report. initView binds the views, builds a
 * list adapter over healthDatas and then calls initData. initData reads the record from the
 * launching intent, fills that same list, sets the headline texts and has getLastTwoData compare
 * the record with earlier ones loaded through HealthServiceImpl. The comparison lines are small
 * HTML strings built by getNearString and getNearDayString and rendered with Html.fromHtml. The
 * share icon opens a popup that either sends a bitmap snapshot of the report view to a ShareSDK
 * platform or saves it to a file and toasts the saved path through a Handler.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.index.health;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.TitleActivity;
import com.norraFen.ShouShouTiZhiChen.databaseModule.daoimpl.HealthServiceImpl;
import com.norraFen.ShouShouTiZhiChen.databaseModule.entity.HealthDataEntity;
import com.norraFen.ShouShouTiZhiChen.share.ShareUtil;
import com.norraFen.ShouShouTiZhiChen.util.UserUtil;
import com.norraFen.ShouShouTiZhiChen.viewModule.popw.SharePop;
import com.norraFen.sdk.HTPeopleGeneral;
import com.norraFen.sdk.newDemo.TVBodyFat;
import com.sytero.utils.DateUtil;
import com.sytero.utils.FileUtil;
import com.sytero.utils.Loger;
import com.sytero.utils.ViewUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ixnebex.sytero.util.log.LogUtil;

public class HealthReportActivity extends TitleActivity {
    private TextView dateTimeTv;
    private SwipeMenuRecyclerView healthListView;
    private TextView currentWeightTv;
    private TextView healthTipsTV;
    private TextView resultStrTv;

    private TextView lastTv1;
    private TextView lastTv2;

    private ImageView lastIcon1;
    private ImageView lastIcon2;

    @Override
    public int loadLayout() {
        return R.layout.ui_health_condition;
    }

    @Override
    protected void insertInit() {

    }

    @Override
    public void initView() {
        dateTimeTv = (TextView) $View(R.id.user_id);
        initEvent();

        healthListView = (SwipeMenuRecyclerView) $View(R.id.healthListView);
        currentWeightTv = (TextView) $View(R.id.currentWeightTv);
        healthTipsTV = (TextView) $View(R.id.healthTipsTV);
        resultStrTv = (TextView) $View(R.id.resultStrTv);

        lastTv1 = (TextView) $View(R.id.lastTv1);
        lastTv2 = (TextView) $View(R.id.lastTv2);

        lastIcon1 = (ImageView) $View(R.id.lastIcon1);
        lastIcon2 = (ImageView) $View(R.id.lastIcon2);

        healthListView.setLayoutManager(new LinearLayoutManager(this));
        healthListView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(this, R.color.page_color), -1, ViewUtil.dip2px(this, 1)));

        // The adapter keeps a reference to healthDatas, which is still empty here; initData later
        // fills that same list in place and calls notifyDataSetChanged, so the list must be
        // refilled rather than replaced.
        healthAdapter = new HealthAdapter(this, healthDatas) {
            @Override
            public void onItemClick(int position, HealthData healthData) {
                Intent intent = new Intent(getUI(), HealthTargetDetailActivity.class);
                // The whole list goes along as a Serializable extra with the tapped index, which
                // HealthTargetDetailActivity uses as its starting tab.
                intent.putExtra("healthDatas", healthDatas);
                intent.putExtra("position", position);
                jumpFor(intent, position);
            }
        };
        healthListView.setAdapter(healthAdapter);

        // Must come after the adapter is created, because initData calls
        // healthAdapter.notifyDataSetChanged.
        initData();
    }

    /**
     * Shared by this activity and the adapter; its first entry supplies the headline result text
     * and color.
     */
    private ArrayList<HealthData> healthDatas = new ArrayList<>();
    private HealthAdapter healthAdapter = null;
    HealthServiceImpl healthService = HealthServiceImpl.getInstance();
    /**
     * Record passed in by the caller; when it is absent, initData leaves every view at its layout
     * default and no comparison is made.
     */
    private HealthDataEntity intentData = null;
    private String height;
    private String sex;
    private String age;

    private void initEvent() {
        $View(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        $View(R.id.right_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
    }

    public void initData() {
        healthDatas.clear();
        height = getIntent().getStringExtra("height");
        sex = getIntent().getStringExtra("sex");
        age = getIntent().getStringExtra("age");
        intentData = (HealthDataEntity) getIntent().getSerializableExtra("intentData");

        if(intentData != null) {
            HTPeopleGeneral htPeopleGeneral = UserUtil.getHTPeopleGeneral(intentData);
            // getData turns the converted record into one row per measurement; the lines below
            // assume at least one row, since get(0) on an empty list would throw.
            ArrayList<HealthData> tmpList = HealthData.getData(htPeopleGeneral);
            healthDatas.clear();
            healthDatas.addAll(tmpList);

            dateTimeTv.setText(intentData.getDate());

            double weightKg = Double.valueOf(intentData.getWeightKg());
            // Shows twice the stored kilogram value with one decimal, e.g. "60.25" becomes
            // "120.5"; a non-numeric stored weight makes Double.valueOf throw
            // NumberFormatException.
            currentWeightTv.setText(getString(R.string.format_current_weight, String.format("%.1f", weightKg * 2)));
            //体健状态描述
            String bmiResult = healthDatas.get(0).getResultString();
            // The first row's result text picks the tip through setText and is also shown in that
            // row's own text color.
            setText(bmiResult, healthTipsTV);
            resultStrTv.setText(bmiResult);
            resultStrTv.setTextColor(healthDatas.get(0).getResultTextColor());
            healthAdapter.notifyDataSetChanged();

            // Runs last because it compares against intentData, which is set above.
            getLastTwoData();
        }
    }

    /**
     * Fills both comparison lines from stored records of the same user or visitor id and type,
     * both read from the intent.
     */
    private void getLastTwoData() {
        String type = getIntent().getStringExtra("type");
        String userOrVisitorId = getIntent().getStringExtra("userOrVisitorId");
        List<HealthDataEntity> tiZiDTOList = healthService.getUserLastDataDesc(userOrVisitorId, type);
        // With fewer than two records there is nothing to compare; both lines show the
        // too-little-data text and both icons keep their layout images.
        if (tiZiDTOList == null || tiZiDTOList.size() < 2) {
            lastTv1.setText(R.string.too_lit_weight_data);
            lastTv2.setText(R.string.too_lit_weight_data);
        } else {
            // The current side is the record that was passed in, not the first list entry; the
            // earlier side is index 1 of the list.
            TVBodyFat last1 = intentData.getTvBodyFat();
            TVBodyFat last2 = tiZiDTOList.get(1).getTvBodyFat();
            LogUtil.e("debug======last1" + new Gson().toJson(intentData));
            LogUtil.e("debug======last2" + new Gson().toJson(tiZiDTOList.get(1)));
            // The difference is doubled like the headline weight, e.g. 60.5 and 60.0 give 1.0 and
            // pick text_zhong; zero or a drop picks text_qing.
            double cutWeight = (last1.getWeight() - last2.getWeight()) * 2;
            String weightChangeFlag = getString(cutWeight > 0 ? R.string.text_zhong : R.string.text_qing);

            // Fat ratios are subtracted without scaling; a zero difference counts as down, both in
            // the text and in the icon.
            double cutFat = last1.getRatioOfFat() - last2.getRatioOfFat();
            String fatChangeFlag = getString(cutFat > 0 ? R.string.text_up : R.string.text_down);
            String resultText = getNearString(weightChangeFlag, cutWeight, fatChangeFlag, cutFat);
            lastTv1.setText(Html.fromHtml(resultText));
            lastIcon1.setImageResource(cutFat > 0 ? R.mipmap.ico_up : R.mipmap.ico_down);


            // Second query, keyed on the date of the list's first record; only its first result is
            // used.
            List<HealthDataEntity> tmpList = healthService.getUserLastDataDesc(userOrVisitorId, type, tiZiDTOList.get(0).getDate());
            if (tmpList != null && tmpList.size() > 0) {
                last2 = tmpList.get(0).getTvBodyFat();
                cutWeight = (last1.getWeight() - last2.getWeight()) * 2;
                weightChangeFlag = getString(cutWeight > 0 ? R.string.text_zhong : R.string.text_qing);

                cutFat = last1.getRatioOfFat() - last2.getRatioOfFat();
                fatChangeFlag = getString(cutFat > 0 ? R.string.text_up : R.string.text_down);

                // Both dates are cut to their first ten characters to fit the yyyy-MM-dd pattern,
                // so stored dates must start in that form and be at least ten characters long.
                int cutDay = DateUtil.daysBetween("yyyy-MM-dd", tiZiDTOList.get(0).getDate().substring(0, 10), tmpList.get(0).getDate().substring(0, 10));
                resultText = getNearDayString("" + cutDay, weightChangeFlag, cutWeight, fatChangeFlag, cutFat);
                lastTv2.setText(Html.fromHtml(resultText));
                lastIcon2.setImageResource(cutFat > 0 ? R.mipmap.ico_up : R.mipmap.ico_down);
            } else {
                lastTv2.setText(R.string.too_lit_weight_data);
            }
        }
    }

    /**
     * Builds the first comparison line as HTML: prefix, direction word, the absolute weight change
     * with its unit, then the absolute fat change with a percent sign. Both numbers are enlarged
     * and colored by the sign of the weight change only, e.g. cutWeight -0.4 and cutFat 0.26 give
     * 0.4 and 0.3% in the second color.
     */
    public String getNearString(String weightChangeFlag, double cutWeight, String fatChangeFlag, double cutFat) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getString(R.string.bi_shang_ci));
        stringBuilder.append(weightChangeFlag);
        String color = cutWeight > 0 ? "#4A90E2" : "#45CFAC";
        stringBuilder.append("<big><font color='" + color + "'>");
        stringBuilder.append(String.format("%.1f", Math.abs(cutWeight)));
        stringBuilder.append(getString(R.string.unit_weight));
        stringBuilder.append("<font></big>;");
        stringBuilder.append(getString(R.string.fat_precent));
        stringBuilder.append(fatChangeFlag);
        stringBuilder.append("<big><font color='" + color + "'>");
        stringBuilder.append(String.format("%.1f%%", Math.abs(cutFat)));
        stringBuilder.append("<font></big>");
        return stringBuilder.toString();
    }

    /**
     * Same layout as getNearString, but it starts with the day-count phrase and its gain and loss
     * colors are the reverse of getNearString's.
     */
    public String getNearDayString(String dayOf, String weightChangeFlag, double cutWeight, String fatChangeFlag, double cutFat) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getString(R.string.format_last_day, dayOf));
        stringBuilder.append(weightChangeFlag);
        String color = cutWeight > 0 ? "#45CFAC" : "#4A90E2";
        stringBuilder.append("<big><font color='" + color + "'>");
        stringBuilder.append(String.format("%.1f", Math.abs(cutWeight)));
        stringBuilder.append(getString(R.string.unit_weight));
        stringBuilder.append("<font></big>;");
        stringBuilder.append(getString(R.string.fat_precent));
        stringBuilder.append(fatChangeFlag);
        stringBuilder.append("<big><font color='" + color + "'>");
        stringBuilder.append(String.format("%.1f%%", Math.abs(cutFat)));
        stringBuilder.append("<font></big>");
        return stringBuilder.toString();
    }


    /**
     * Picks the tip by comparing the result text with five localized size labels; a result that
     * matches none leaves the view's text as it was.
     */
    public void setText(String strid, TextView textView) {
        if (strid.equals(getString(R.string.share_size_arr_0))) {
            textView.setText(R.string.health_tips_1);
        } else if (strid.equals(getString(R.string.share_size_arr_1))) {
            textView.setText(R.string.health_tips_2);
        } else if (strid.equals(getString(R.string.share_size_arr_2))) {
            textView.setText(R.string.health_tips_3);
        } else if (strid.equals(getString(R.string.share_size_arr_3))) {
            textView.setText(R.string.health_tips_4);
        } else if (strid.equals(getString(R.string.share_size_arr_4))) {
            textView.setText(R.string.health_tips_5);
        }
    }


    /**
     * Each option snapshots the report view at the moment it is picked, so the image holds
     * whatever is drawn then.
     */
    private void showShareDialog() {
        SharePop.getPop(this).showPopPicker($View(R.id.health_condition)).setShareHandlerCallback(new SharePop.ShareHandlerCallback() {
            @Override
            public void handWithShare(int index) {
                // Indexes 0 to 2 go to ShareSDK platforms and 3 saves to a file; any other index
                // does nothing.
                switch (index) {
                    case 0:
                        ShareUtil.share(Wechat.NAME, ViewUtil.getCacheBitmapFromView($View(R.id.health_condition)), listener);
                        break;
                    case 1:
                        ShareUtil.share(WechatMoments.NAME, ViewUtil.getCacheBitmapFromView($View(R.id.health_condition)), listener);
                        break;
                    case 2:
                        ShareUtil.share(QQ.NAME, ViewUtil.getCacheBitmapFromView($View(R.id.health_condition)), listener);
                        break;
                    case 3:
                        saveimage();
                        break;
                }
            }
        });
    }

    /**
     * Success, error and cancel all go through hide, so the user is not shown which outcome
     * occurred.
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
     * Only writes a log line, posted to the UI thread.
     */
    private void hide() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Loger.e("debug_sss分享结果===>");
            }
        });
    }

    /**
     * Saves the snapshot through FileUtil, then hands the returned path to handler, which shows
     * the toast.
     */
    private void saveimage() {
        String path = FileUtil.saveImage(ViewUtil.getCacheBitmapFromView($View(R.id.health_condition)));
        Message msg = new Message();
        msg.obj = path;
        msg.what = 0;
        handler.sendMessage(msg);
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it runs on that
     * thread's looper; msg.what is not checked.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String path = (String) msg.obj;
            toast(getString(R.string.format_save, path));
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the list also empties the adapter's data, because both hold the same ArrayList.
        if (healthAdapter != null) healthAdapter = null;
        if (healthDatas != null) healthDatas.clear();
    }
}
