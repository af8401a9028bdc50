/*
 * Edits a plan's target weight and length in days, then sends it to the server as either a new
 * plan or an update. initView picks the mode. Without an "intentData" extra it builds a fresh
 * PlanEntity from the user's last stored health record; otherwise it edits the plan it was given.
 * The RulerView and SeekView listeners write straight into that shared intentData as the user
 * drags, so submit sends whatever they last set. On success the change goes out through
 * PlanChangeHelper, and the plan is returned to the caller as the activity result under the same
 * "intentData" key.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.index.cutplan;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.TitleActivity;
import com.norraFen.ShouShouTiZhiChen.databaseModule.daoimpl.HealthServiceImpl;
import com.norraFen.ShouShouTiZhiChen.databaseModule.entity.HealthDataEntity;
import com.norraFen.ShouShouTiZhiChen.dialog.OkDialog;
import com.norraFen.ShouShouTiZhiChen.netModule.NetManager;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.plan.PlanEntity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.observers.PlanChangeHelper;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ShouShouTiZhiChen.util.UserUtil;
import com.norraFen.ShouShouTiZhiChen.viewModule.RulerView;
import com.norraFen.ShouShouTiZhiChen.viewModule.SeekView;
import com.sytero.utils.DateUtil;

import java.util.Date;
import java.util.Locale;

import ycnet.sytero.core.ycimpl.data.YCRespData;
import ycnet.sytero.core.ycimpl.response.YCResponseListener;

public class CreateorUpdPlanActivity extends TitleActivity {

    /**
     * Bounds of the plan length in days; the seek bar's 0..1 progress maps linearly onto 7..90.
     */
    final static float min = 7f, max = 90f;
    private RulerView rulerView;
    private SeekView seekView;
    private TextView tv_target_weight, days;
    /**
     * Seek bar position for the current day count, computed as (days - min) / (max - min).
     */
    private float progress = 0f;
    /**
     * Set in initView and passed to addOrUpdPlan, so the server call knows whether to create or
     * update.
     */
    private boolean isAddPlan = true;

    private OkDialog okDialog = null;
    private PlanEntity intentData;
    private UserEntity userInfo;

    @Override
    public int loadLayout() {
        return R.layout.ui_plan_create_upd;
    }

    private HealthServiceImpl healthService = HealthServiceImpl.getInstance();

    @Override
    public void initView() {
        titleBar.setTitle(R.string.plan_target_title);

        tv_target_weight = (TextView) $View(R.id.tv_target_weight);
        rulerView = (RulerView) $View(R.id.rulerView);
        seekView = (SeekView) $View(R.id.seekView);
        days = (TextView) $View(R.id.days);

        okDialog = new OkDialog(this);


        userInfo = SharedPrefereceUser.read();

        // Callers that edit an existing plan pass it under "intentData"; a missing extra means
        // create mode.
        intentData = (PlanEntity) getIntent().getSerializableExtra("intentData");
        if (intentData == null) {
            intentData = new PlanEntity();

            // Uses the same "yyyy-MM-dd HH:mm:ss" pattern that PlanInfoActivity parses to show the
            // start and target dates.
            intentData.setAdd_date(DateUtil.formatDate("yyyy-MM-dd HH:mm:ss", new Date()));
            isAddPlan = true;

            HealthDataEntity last = healthService.getUserLastData(userInfo.getUid());
            // Initial and target both start at twice this kilogram value, so a new plan opens with
            // the two equal until the ruler is moved.
            double weightKg = UserUtil.getUserWeightKg(last.getBleData());
            // Stored values are formatted with a dot, whatever the device's locale, as they are
            // parsed back with Float.valueOf.
            intentData.setInitial(String.format(Locale.US, "%.1f", weightKg * 2));
            intentData.setTarget(String.format(Locale.US, "%.1f", weightKg * 2));
            intentData.setDays("30");

            // The 30-day default gives (30 - 7) / (90 - 7) = 23 / 83, about 0.28.
            progress = (Integer.valueOf(intentData.getDays()) - min) / (max - min);
        } else {
            isAddPlan = false;
            int day = Integer.valueOf( intentData.getDays());
            progress = (day- min)/(max-min);

            tv_target_weight.setText(getString(R.string.format_weight,String.format("%.1f", Float.valueOf(intentData.getTarget()))));
        }

        days.setText(getString(R.string.format_plan_day, intentData.getDays()));

        seekView.updateProgress(progress);
        rulerView.updateValue(Float.valueOf(intentData.getTarget()));

        tv_target_weight.setText(getString(R.string.format_weight,String.format("%.1f", Float.valueOf(intentData.getTarget()))));


        initEvent();
    }



    private void initEvent() {
        rulerView.setOnSelectListener(new RulerView.OnSelectListener() {

            @Override
            public void onSelectValue(float countWeight) {
                String countWeightStr = String.format(Locale.US, "%.1f", countWeight );
                tv_target_weight.setText(countWeightStr + getString(R.string.unit_weight));
                intentData.setTarget(countWeightStr);
            }

            @Override
            public void onScrollValue(float countWeight) {
                String countWeightStr = String.format(Locale.US, "%.1f", countWeight );
                tv_target_weight.setText(countWeightStr + getString(R.string.unit_weight));
                intentData.setTarget(countWeightStr);
            }
        });

        seekView.setOnSeekListener(new SeekView.OnSeekListener() {
            @Override
            public void onSeek(float progress) {
                String day = String.format(Locale.US, "%d", Float.valueOf((max - min) * progress + min).intValue());
                days.setText(getString(R.string.format_plan_day, day));
                intentData.setDays(day);
            }
        });
    }

    public void submit(View v) {
        addOrUpdatePlan();
    }


    /**
     * Sends the current intentData; the handler below runs only on success.
     */
    public void addOrUpdatePlan() {
        NetManager.getNetManager().addOrUpdPlan(userInfo.getUid(),  intentData,isAddPlan, new YCResponseListener<YCRespData<PlanEntity>>() {
            @Override
            public void onSuccess(YCRespData<PlanEntity> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog shows briefly. After 300 ms it closes, and the activity
                        // finishes with RESULT_OK so the caller's onActivityResult can read the
                        // plan back.
                        okDialog.show();

                        PlanChangeHelper.getInstance().notifyChange(intentData);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                okDialog.cancel();
                                setResult(RESULT_OK, new Intent().putExtra("intentData",intentData));
                                finish();
                            }
                        }, 300);
                    }
                });

                intentData.setUid(userInfo.getUid());
            }
        });

    }
}
