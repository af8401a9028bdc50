/*
 * Shows the user's current plan with its weights, dates and progress, or an empty state when there
 * is none, and lets the user create, edit or delete it. The plan arrives in the "data" extra and
 * is held in planEntity. updatePlanLayout switches between the two layouts and fills the plan view
 * from that entity and the latest local health record. Meanwhile getPlanData loads the records
 * logged since the plan from the server into the table. Creating and editing both start
 * CreateorUpdPlanActivity with request code 10, and its RESULT_OK reply replaces planEntity;
 * deleting goes through a confirm dialog and then clears the screen.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.index.cutplan;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindString;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.TitleActivity;
import com.norraFen.ShouShouTiZhiChen.databaseModule.daoimpl.HealthServiceImpl;
import com.norraFen.ShouShouTiZhiChen.databaseModule.entity.HealthDataEntity;
import com.norraFen.ShouShouTiZhiChen.dialog.PlanDialog;
import com.norraFen.ShouShouTiZhiChen.netModule.NetManager;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.plan.PlanEntity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.observers.PlanChangeHelper;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ShouShouTiZhiChen.viewModule.PlanTableView;
import com.norraFen.ShouShouTiZhiChen.viewModule.ProgressView;
import com.norraFen.ShouShouTiZhiChen.viewModule.calendar.CalendarUtil;
import com.sytero.utils.DateUtil;
import com.sytero.utils.Loger;

import java.text.SimpleDateFormat;
import java.util.Date;

import ixnebex.sytero.util.log.LogUtil;

import ycnet.sytero.core.ycimpl.data.YCResp;
import ycnet.sytero.core.ycimpl.data.YCRespListData;
import ycnet.sytero.core.ycimpl.response.YCResponseListener;

public class PlanInfoActivity extends TitleActivity {

    /**
     * Filled by PlanInfoActivity_ViewBinding from string resources; used only as literal text
     * inside the date pattern built in initView.
     */
    @BindString(R.string.year)
    String year;
    @BindString(R.string.month)
    String month;
    @BindString(R.string.day)
    String day;

    private TextView start_date, target_date, last_date, after_date ;
    private TextView init_weight,  last_weight, target_weight ;

    private  ProgressView progressView;
    private  PlanTableView planView;
    private  Button planBtn;

    private View noPlanLayout, planLayout;

    /**
     * Current plan, or null when the user has none; passed to the editor on update and replaced by
     * the editor's result.
     */
    PlanEntity planEntity = null;

    private SimpleDateFormat smp = null;
    private UserEntity userInfo;

    private HealthServiceImpl healthService = HealthServiceImpl.getInstance();
    @Override
    public int loadLayout() {
        return R.layout.ui_plan_info;
    }

    @Override
    public void initView() {
        titleBar.setTitle(R.string.index_itme_plan);

        // The year, month and day strings sit between the pattern fields, so each date part is
        // followed by its unit text; the bound fields must already be set when initView runs.
        smp = new SimpleDateFormat("yyyy" + year + "MM" + month + "dd" + day);

        target_date = (TextView) $View(R.id.target_date);
        start_date = (TextView) $View(R.id.start_date);
        after_date = (TextView) $View(R.id.after_date);
        last_date = (TextView) $View(R.id.today_date);

        planView = (PlanTableView)$View(R.id.planView);

        init_weight = (TextView) $View(R.id.init_weight);
        progressView = (ProgressView) $View(R.id.progressView);
        last_weight = (TextView) $View(R.id.today_weight);
        target_weight = (TextView) $View(R.id.target_weight);

        // Both layouts start hidden until queryPlan decides which one to show.
        noPlanLayout = $View(R.id.noPlanLayout);
        noPlanLayout.setVisibility(View.GONE);

        planLayout = $View(R.id.planLayout);
        planLayout.setVisibility(View.GONE);

        userInfo = SharedPrefereceUser.read();

        // queryPlan shows the passed plan at once, while getPlanData only starts a network call
        // whose result arrives later.
        queryPlan();

        getPlanData();

        planBtn = (Button)$View(R.id.planBtn);
        planBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // PlanDialog reports the user's choice: true opens the editor with the current
                // plan, false asks the user to confirm deletion.
                new PlanDialog(getUI()){
                    @Override
                    public void click(boolean isUpdate) {

                        if (isUpdate){
                            Intent intent = new Intent(getUI(), CreateorUpdPlanActivity.class);
                            intent.putExtra("intentData", planEntity);
                            jumpFor(intent, 10);
                        }else {
                            sureDeletePlanDialog();
                        }
                    }
                }.show();



            }
        });
    }


    /**
     * 创建新的计划
     */
    public void createPlan(View v) {
        // With no "intentData" extra, the editor starts in create mode.
        jumpFor(CreateorUpdPlanActivity.class, 10);
    }


    /**
     * 查询计划
     */
    private void queryPlan() {
        planEntity = (PlanEntity) getIntent().getSerializableExtra("data");
        updatePlanLayout(planEntity);
    }

    /**
     * The table update is posted with runOnUiThread; a null list leaves the table unchanged.
     */
    private void getPlanData(){
        NetManager.getNetManager().queryDataAftetPlan(userInfo.getUid(),  new YCResponseListener<YCRespListData<HealthDataEntity>>() {
            @Override
            public void onSuccess(YCRespListData<HealthDataEntity> data) {



                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (data.getData() != null){
                            planView.updatePlan(data.getData());
                        }
                    }
                });

            }
        });
    }

    /**
     * Builds an HTML snippet with the weight at one decimal in orange, followed by the weight unit
     * in small text; for "62" the number part reads 62.0.
     */
    private String getHtmlText(String weight) {

        String unitKg = String.format("%.1f", Float.valueOf( weight) );

        String html = "<font color='#FF9A22'>" + unitKg + "</font>";

        html += " <small>" + getResources().getString(R.string.unit_weight) + "</small>";
        return html;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled and the request code is not checked, so create and update
        // replies are treated alike; a cancelled editor leaves the screen unchanged.
        if (RESULT_OK == resultCode) {
            // The editor returns the saved plan under "intentData".
            planEntity = (PlanEntity) data.getSerializableExtra("intentData");


            Loger.e("debug计划计划计划==" + planEntity.toString());

            noPlanLayout.setVisibility(View.GONE);
            planLayout.setVisibility(View.VISIBLE);

            updatePlanLayout(planEntity);

        }
    }


    private void sureDeletePlanDialog() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setMessage(getString(R.string.sure_reset_plan))
                .addAction(getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, getString(R.string.ok), QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();

                        deletePlan();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    private  void deletePlan(){

        // On success, observers are told with null that no plan exists, and this screen switches
        // to its empty state.
        NetManager.getNetManager().deletePLan(userInfo.getUid(),   new YCResponseListener<YCResp>() {
            @Override
            public void onSuccess(YCResp data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PlanChangeHelper.getInstance().notifyChange(null);
                        updatePlanLayout(null);
                    }
                });

            }
        });

    }


    private void updatePlanLayout(PlanEntity planEntity) {
        // A null plan shows the empty layout; otherwise the plan layout is shown and filled.
        if (planEntity == null) {
            noPlanLayout.setVisibility(View.VISIBLE);
            planLayout.setVisibility(View.GONE);

        } else {
            noPlanLayout.setVisibility(View.GONE);
            planLayout.setVisibility(View.VISIBLE);
            updatePlanData(planEntity);
        }
    }


    /**
     * 刷新计划信息
     */
    private void updatePlanData(PlanEntity planEntity) {
        // A plan without add_date still gets the plan layout, but its fields are left as they
        // were.
        if (planEntity != null && !TextUtils.isEmpty(planEntity.getAdd_date())) {

                LogUtil.e("debug==计划详情==>"+new Gson().toJson(planEntity));
                HealthDataEntity healthDataEntity = healthService.getUserLastData(userInfo.getUid());

                double initW = Double.valueOf(planEntity.getInitial());
                // The latest recorded weight is doubled, the same factor the editor applies when
                // it seeds initial and target, so all three numbers share one scale.
                double newW = 2 *  Double.valueOf(healthDataEntity.getWeightKg());
                double targetW = Double.valueOf(planEntity.getTarget());

                init_weight.setText(String.format("%.1f", initW));

                last_weight.setText(String.format("%.1f", newW));
                target_weight.setText(String.format("%.1f", targetW));

                try {
                    // Stored dates use "yyyy-MM-dd HH:mm:ss" and are reformatted with smp for
                    // display.
                    String initData = smp.format(CalendarUtil.getDate(planEntity.getAdd_date(), "yyyy-MM-dd HH:mm:ss"));
                    start_date.setText(initData);

                    // Days elapsed from the plan's add_date up to now.
                    int afterDay= DateUtil.daysBetween(new Date(), DateUtil.getTheDayAfterDate("yyyy-MM-dd HH:mm:ss",planEntity.getAdd_date(),0 ));
                    last_date.setText(smp.format(CalendarUtil.getDate(healthDataEntity.getDate(),"yyyy-MM-dd HH:mm:ss")));
                    // Fraction of the plan's days already passed: 15 days into a 30-day plan gives
                    // 15 / 30 = 0.5.
                    float progress =afterDay *1f /Integer.valueOf(planEntity.getDays());
                    Loger.e("debug_progress==>"+progress);
                    progressView.updateProgress(
                             progress);
                    after_date.setText(getString(R.string.format_plan_after, afterDay+""));


                    // The target date is add_date plus the plan's number of days; a 30-day plan
                    // added on the 1st of a 31-day month ends on the 31st.
                    String targetDate = smp.format(DateUtil.getTheDayAfterDate("yyyy-MM-dd HH:mm:ss", planEntity.getAdd_date(),Integer.valueOf(planEntity.getDays()) ));

                    target_date.setText(targetDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }

        }
    }
}
