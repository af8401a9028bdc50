/*
 * Home screen fragment that shows the signed-in user's profile, newest body measurement, a daily
 * weight chart and progress toward a fat-loss plan. It first draws from the local
 * HealthServiceImpl store; downAllUserData then fetches records from the server starting at the
 * newest local day, saves them, and redraws the latest values and chart before querying the plan.
 * Plan state lives in myPlanEntity and is set by the network query, by deletion and by
 * PlanChangeHelper callbacks, while user changes arrive through UserHelper. Weights are stored in
 * kilograms and shown doubled, in jin, and every callback that updates views posts to the UI
 * thread first.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.index;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.BaseFragment;
import com.norraFen.ShouShouTiZhiChen.databaseModule.daoimpl.HealthServiceImpl;
import com.norraFen.ShouShouTiZhiChen.databaseModule.entity.HealthDataEntity;
import com.norraFen.ShouShouTiZhiChen.dialog.PlanDialog;
import com.norraFen.ShouShouTiZhiChen.dialog.ShareDialog;
import com.norraFen.ShouShouTiZhiChen.homeModule.index.cutplan.CreateorUpdPlanActivity;
import com.norraFen.ShouShouTiZhiChen.homeModule.index.cutplan.PlanInfoActivity;
import com.norraFen.ShouShouTiZhiChen.homeModule.index.health.HealthData;
import com.norraFen.ShouShouTiZhiChen.homeModule.index.health.HealthReportActivity;
import com.norraFen.ShouShouTiZhiChen.homeModule.index.history.HistoryActivity;
import com.norraFen.ShouShouTiZhiChen.homeModule.index.share.ShareWithDataAcivity;
import com.norraFen.ShouShouTiZhiChen.homeModule.index.trend.TrendActivity;
import com.norraFen.ShouShouTiZhiChen.homeModule.index.visitor.VisitorListActivity;
import com.norraFen.ShouShouTiZhiChen.netModule.NetManager;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.plan.PlanEntity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.observers.PlanChangeHelper;
import com.norraFen.ShouShouTiZhiChen.observers.UserHelper;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ShouShouTiZhiChen.userModule.UserUtil;
import com.norraFen.ShouShouTiZhiChen.viewModule.PolyLineView;
import com.norraFen.ShouShouTiZhiChen.viewModule.ProgressBarView;
import com.sytero.utils.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import me.panpf.sketch.SketchImageView;

import ixnebex.sytero.util.log.LogUtil;

import ycnet.sytero.core.ycimpl.data.YCResp;
import ycnet.sytero.core.ycimpl.data.YCRespData;
import ycnet.sytero.core.ycimpl.data.YCRespListData;
import ycnet.sytero.core.ycimpl.response.YCResponseListener;

/**
 * Registers itself with the singleton plan and user helpers in initView and removes itself in
 * onDestroy, so callbacks can arrive at any point in between.
 */
public class IndexFragment extends BaseFragment implements PlanChangeHelper.PlanOnChnageListener, UserHelper.UserListener {
   /**
    * Request code passed to jumpFor when opening the plan editor because no plan exists yet.
    */
   public static  final  int CODE_ADD=11;
    private TextView last_weight;
    private TextView last_precentTv;
    private TextView user_nameTv;
    @BindView(R.id.user_header)
    SketchImageView user_image;
    private SketchImageView user_header;
    @BindView(R.id.targetLeftTV)
    TextView targetLeftTV;
    @BindView(R.id.targetRightTv)
    TextView targetRightTv;
    private  TextView userWeightResultTv;
    private PolyLineView polylineView  ;
    private  ProgressBarView progressBarView ;
    @BindView(R.id.load_plan_bar)
    QMUILoadingView loadingView ;
    @BindView(R.id.set_plan_tv)
    TextView  tvSetPlan ;
    @BindView(R.id.plan_layout_btn)
    View viewSetPlan ;

    /**
     * Logged-in user, read from SharedPrefereceUser at start and replaced by onUpdate; click
     * handlers read uid, height, sex and age from it.
     */
    private UserEntity userInfo=null ;
    private HealthServiceImpl healthService = HealthServiceImpl.getInstance() ;
    /**
     * Newest measurement shown, cached by updateLastDataShow so onPlanChange can compute the
     * remaining weight without another store query.
     */
    private HealthDataEntity    lasHealthData=null ;
    /**
     * Current plan, or null when none exists; set by updatePlanInfo and onPlanChange, and read by
     * the plan dialog and the cut-plan page.
     */
    private PlanEntity myPlanEntity=null ;
    @Override
    public int loadLayout() {
        return R.layout.fragment_index ;
    }

    @Override
    public void initView() {
        // Listeners are registered before any view is drawn, so an update arriving during setup is
        // not lost; both callbacks still check that views exist before touching them.
        userInfo= SharedPrefereceUser.read();
        UserHelper.getInstance().registerListener(this);
        PlanChangeHelper.getInstance().registerListener(this);

        user_header = $View(R.id.user_header);
        user_nameTv  = $View(R.id.user_nameTv);
        progressBarView = $View(R.id.progressBarView);
        last_weight = (TextView) $View(R.id.last_weight);
        last_precentTv = (TextView) $View(R.id.last_precentTv);
        userWeightResultTv = (TextView) $View(R.id.userWeightResultTv);
        polylineView = $View(R.id.polylineView);
        // The chart unit label is jin, matching the doubled kilogram values that onLoadData passes
        // in.
        polylineView.initCfg("斤",Color.parseColor("#D0D4FF"));
        progressBarView.updateProgress(0.2f);

        loadingView.setColor(R.color.line_color);
        loadingView.setBackgroundColor(getResources().getColor(R.color.qmui_s_transparent));
        loadingView.setActivated(true);
        // Order matters: profile first, then the chart from local data only, then the network
        // sync, which redraws both and finally loads the plan.
        updateShow(userInfo);
        onLoadData();
        downAllUserData();

    }

    void updateShow( UserEntity userInfo){
        if(userInfo!=null){
            UserUtil.userSetImage(user_header,userInfo.getPhoto());
            user_nameTv.setText(userInfo.getNickname());
        }
    }

    @OnClick({R.id.item_cut_plan,R.id.item_health,R.id.item_history, R.id.item_visitor,R.id.plan_layout_btn,R.id.trendLayout})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.item_cut_plan:
                // Opening the plan page requires at least one local measurement; the plan passed
                // along may be null.
                HealthDataEntity lastData = getLastData();
                if (lastData == null) {
                    toast(R.string.no_plan_tip);
                } else {
                    intent = new Intent(getActivity(), PlanInfoActivity.class);
                    intent.putExtra("data", myPlanEntity);
                    jumpTo(intent);
                }
                break;
            case R.id.item_health:
                 // Uses the uid of the userInfo field, while getLastData reads the stored user
                 // again; the two can differ only after onUpdate delivers a different user.
                 HealthDataEntity intentData= healthService.getUserLastData(userInfo.getUid()) ;
                if (intentData == null) {
                    toast(R.string.no_measure);
                } else {
                    intent = new Intent(getActivity(), HealthReportActivity.class);
                    intent.putExtra("intentData", intentData);
                    intent.putExtra("type", "1");
                    intent.putExtra("userOrVisitorId",userInfo.getUid());
                    intent.putExtra("height",userInfo.getHeight());
                    intent.putExtra("sex",userInfo.getSex());
                    intent.putExtra("age",userInfo.getAge());
                    jumpTo(intent);
                }
                break;
            case R.id.item_history:
                Intent intentHis=new Intent(getActivity(), HistoryActivity.class);
                intentHis.putExtra("uid",userInfo.getUid());
                intentHis.putExtra("type","1");
                intentHis.putExtra("userName",userInfo.getNickname());
                intentHis.putExtra("height",userInfo.getHeight());
                intentHis.putExtra("sex",userInfo.getSex());
                intentHis.putExtra("age",userInfo.getAge());
                jumpTo(intentHis);
                break;
            case R.id.item_visitor:
                jumpTo(VisitorListActivity.class);
                break;

            // The plan button is disabled by queryPlan and deletePlan while a request runs and
            // re-enabled in updatePlanInfo.
            case R.id.plan_layout_btn:
                showPlanDialog();
                break;
            case R.id.trendLayout:
                jumpTo(TrendActivity.class);
                break;
        }
    }




    /**
     * With no measurement the user is told to measure first. With no plan the editor opens for a
     * result under CODE_ADD. Otherwise a dialog offers to update the plan in the editor or to
     * delete it after confirmation.
     */
    private void showPlanDialog() {
        HealthDataEntity lastData = getLastData();
        if (lastData == null) {
            toast(R.string.no_plan_tip);
        } else {
            if (myPlanEntity == null) {
                jumpFor(CreateorUpdPlanActivity.class, CODE_ADD);
            } else {
                new PlanDialog(getActivity()) {
                    @Override
                     public void click(boolean isUpdate) {
                        if (isUpdate) {
                            Intent intent = new Intent(getActivity(), CreateorUpdPlanActivity.class);
                            intent.putExtra("intentData", myPlanEntity);
                            jumpTo(intent);
                        } else {
                            sureDeletePlanDialog();
                        }
                    }
                }.show();
            }
        }
    }

    private void toShareDialog() {
        new ShareDialog(getActivity()) {
            @Override
            protected void shareData() {
                jumpTo(ShareWithDataAcivity.class);
            }

            @Override
            protected void shareBefore() {
                jump2GalleryMulite(2, 2);
            }
        }.show();
    }

    /**
     * The entity is cached before the view check, so a call made before views exist or after the
     * fragment detaches still feeds onPlanChange. A null entity shows "--" in all three fields.
     */
    public void updateLastDataShow(HealthDataEntity healthDataEntity) {
        lasHealthData=healthDataEntity ;
        if(getActivity()==null||last_weight ==null ){
            return ;
        }
        if(healthDataEntity==null ){
            last_weight.setText("--");
            last_precentTv.setText("--");
            userWeightResultTv.setText("--");
        }
        else
        {
            // getWeightKg is parsed as text, so a non-numeric value throws NumberFormatException.
            double weightKg = Double.valueOf(healthDataEntity.getWeightKg());

            // Kilograms are doubled into jin with one decimal; for example 62.35 kg is shown as
            // "124.7".
            last_weight.setText(String.format("%.1f", weightKg * 2));
            last_precentTv.setText(healthDataEntity.getBodyFatRate() + "%");
            userWeightResultTv.setVisibility(View.VISIBLE);
            HealthData.setWeightType(userWeightResultTv, userInfo, healthDataEntity);
            userWeightResultTv.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Builds the weight chart from every local record of the stored user, read in ascending order.
     * Because dates are collected in first-seen order, the chart days stay ascending. For example,
     * records at "2018-03-07 08:30", "2018-03-07 20:00" and "2018-03-08 07:00" give the days
     * "03-07" and "03-08", each plotted at twice the kilogram weight of its first record after
     * sorting, so 60.5 kg becomes 121.0. With no records the chart is left unchanged.
     */
    public void onLoadData() {
        UserEntity userInfo = SharedPrefereceUser.read();
        List<HealthDataEntity> tiZiDTOS = healthService.getUserAllDataByAsc(userInfo.getUid())  ;
        HashMap<String, List<HealthDataEntity>> dayTizi = new HashMap<>();
        if (tiZiDTOS != null && tiZiDTOS.size() > 0) {
            ArrayList<String> dates = new ArrayList<>();
            for (HealthDataEntity tiZiDTO : tiZiDTOS) {
                // Keeps the "yyyy-MM-dd" part, e.g. "2018-03-07 08:30" gives "2018-03-07", so records
                // from different years with the same month and day stay apart. A date shorter than
                // 10 characters throws StringIndexOutOfBoundsException.
                String date = tiZiDTO.getDate().substring(0, 10);
                if (!dates.contains(date)) {
                    dates.add(date);
                }
            }
            for (String date : dates) {
                ArrayList<HealthDataEntity> tmpDayTizi = new ArrayList<>();
                for (HealthDataEntity tiZiDTO : tiZiDTOS) {
                    String tiziDate = tiZiDTO.getDate().substring(0, 10);
                    if (date.equals(tiziDate)) {
                        tmpDayTizi.add(tiZiDTO);
                    }
                }
                // Relies on the ordering HealthDataEntity defines through Comparable, which
                // decides which record of the day is plotted.
                Collections.sort(tmpDayTizi);
                dayTizi.put(date, tmpDayTizi);
            }

            ArrayList<Double> weightArr = new ArrayList<>();
            ArrayList<String> days = new ArrayList<>();
            // one point per day, labelled "MM-dd": the first entry of that day after sorting
            for (String date : dates) {
                days.add(date.substring(5));
                weightArr.add(Double.valueOf(dayTizi.get(date).get(0).getWeightKg()) * 2);
            }
            polylineView.updateShow(days, weightArr);
        }
    }


    /**
     * May be called by PlanChangeHelper from any thread, so the field is stored at once and the
     * views are updated on the UI thread.
     */
    @Override
    public void onPlanChange(final PlanEntity planEntity) {
        myPlanEntity=planEntity ;
        if(getActivity()==null||targetLeftTV==null){
            return ;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (planEntity == null) {
                    targetRightTv.setText("");
                    targetLeftTV.setText(R.string.index_not_plan);
                } else {
                    // The right text always shows the target with one decimal, for example a
                    // target of "120" gives "120.0" in the formatted string.
                    String string = getString(R.string.format_index_target_value, String.format("%.1f", Double.valueOf(planEntity.getTarget())));
                    targetRightTv.setText(string);
                    targetRightTv.setVisibility(View.VISIBLE);
                    targetLeftTV.setVisibility(View.VISIBLE);
                    if (lasHealthData != null) {
                        double lastWeight = Double.valueOf(lasHealthData.getWeightKg()) * 2;
                        double targetWeight=Double.valueOf(planEntity.getTarget());
                        // The target is compared as-is with the doubled weight, so it is taken in
                        // jin. For example, a last weight of 62 kg gives 124, and a target of 120
                        // leaves "4.0" to lose; a target of 130 gives a difference of -6, which is
                        // at most zero, so the plan is shown as finished.
                        double weightToCut = lastWeight - targetWeight;
                        if (weightToCut <= 0) {
                            string =  getString(R.string.alerdy_finish_plan);
                        } else {
                            string = getString(R.string.format_index_distance_plan_value, String.format("%.1f", weightToCut));
                        }
                        targetLeftTV.setText(string);

                    } else {
                        // Without a measurement there is nothing to compare, so the plan is
                        // displayed as if none existed.
                        targetLeftTV.setText(R.string.index_not_plan);
                        targetRightTv.setText("");
                    }
                }

            }
        });
    }

    @OnClick(R.id.user_header)
    void user_imageCliCk(View view) {

    }

    @Override
    public void onUpdate( final  UserEntity userEntity) {
        // Stored before the view check, so reports, history and plans use the changed user.
        userInfo=userEntity ;
        if(getActivity()==null||user_header ==null){
            return ;
        }
        // Views are touched only on the UI thread, because the user helper may notify from another
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateShow(userEntity);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the singleton helpers from calling back into a destroyed fragment
        // and keeping it in memory.
        UserHelper.getInstance().unRegisterListener(this);
        PlanChangeHelper.getInstance().unRegisterListener(this);
    }



    /**
     * Hides the plan button text and target fields and shows the loader, then asks the server for
     * the stored user's plan. A response counts as a plan only when its initial value is
     * non-empty; anything else is passed on as null, which shows the no-plan state.
     */
    private void queryPlan() {
        viewSetPlan.setClickable(false) ;
        tvSetPlan.setVisibility(View.GONE);
        targetLeftTV.setText("");
        targetRightTv.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        UserEntity userEntity=SharedPrefereceUser.read() ;
        NetManager.getNetManager().queryPlan(userEntity.getUid(), new YCResponseListener<YCRespData<PlanEntity>>() {
            @Override
            public void onSuccess(YCRespData<PlanEntity> data) {
                LogUtil.e("debug==查询我的计划结果==>"+ new Gson().toJson(data.getData()));
                 if(data!=null&&data.getData()!=null&&!TextUtils.isEmpty(data.getData().getInitial())){
                     updatePlanInfo(data.getData());
                 }else{
                     updatePlanInfo(null);
                 }
            }
        });
    }



    /**
     * Syncs records from the server for the stored user, from the day of the newest local record
     * up to today, so that day is requested again. Returns at once when no user or uid is stored.
     */
    private void downAllUserData() {
            UserEntity userEntity=SharedPrefereceUser.read() ;
            if(userEntity==null||TextUtils.isEmpty(userEntity.getUid())){
                return ;
            }
            // Used as the start of the range when the store holds no dated record, so the first
            // sync fetches everything from that day on.
            String lastDate="2018-01-01" ;
            final HealthDataEntity lastData = getLastData();
            if(lastData!=null&&!TextUtils.isEmpty(lastData.getDate())){
                lastDate=lastData.getDate().substring(0,10) ;
            }
            else{
                LogUtil.e("debgu==本地没有数据的===>");
                // The blocking loading dialog is shown only when nothing local can be displayed,
                // that is, on a first sync.
                showLoadingDialog("");
            }
            // The local newest record is shown right away, before the network answers.
            updateLastDataShow(lastData);
            final String endDate= DateUtil.yyyyMMdd.format(System.currentTimeMillis());
            NetManager.getNetManager().queryData(userEntity.getUid(), "1",lastDate, endDate, new YCResponseListener<YCRespListData<HealthDataEntity>>() {
                @Override
                public void onSuccess(YCRespListData<HealthDataEntity> data) {
                   LogUtil.e("debug===数据===>");
                    dismissLoadingDialog();
                    // Each returned record is saved before the redraw, because the redraw reads
                    // only from the local store. A null or empty list leaves the screen as it was
                    // drawn from local data.
                    if(data!=null&&data.getData()!=null&&data.getData().size()>=1){
                        for (HealthDataEntity healthDataEntity : data.getData()) {
                            healthService.saveData(healthDataEntity) ;
                        }
                        if(getActivity()!=null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateLastDataShow(getLastData());
                                    onLoadData();
                                    // The plan is loaded last so its remaining-weight text is
                                    // computed against the newly saved newest record.
                                    queryPlan();
                                }
                            });
                        }
                    }


                }
                @Override
                public void onError(int code, String msg) {

                    super.onError(code, msg);
                    dismissLoadingDialog();
                    // The plan is still loaded when the sync fails, using whatever data is stored
                    // locally.
                    queryPlan();
                }
            });
    }
    /**
     * Asks the health store for the newest record of the user currently saved in preferences; it
     * returns null when that user has no data.
     */
    private HealthDataEntity getLastData() {
        UserEntity userEntity=SharedPrefereceUser.read() ;
        return healthService.getUserLastData(userEntity.getUid()) ;
    }

    /**
     * Stores the plan before the view check, then reads the newest measurement on the calling
     * thread and applies the result on the UI thread. Re-enabling the button and hiding the loader
     * here ends the busy state that queryPlan and deletePlan started. A null plan shows the
     * no-plan text and hides the target.
     */
    private  void  updatePlanInfo(final  PlanEntity planEntity){
         myPlanEntity=planEntity ;
        if(getActivity()==null||tvSetPlan==null){
            return ;
        }
        final HealthDataEntity healthDataEntity=getLastData() ;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewSetPlan.setClickable(true);
                loadingView.setVisibility(View.GONE);
                tvSetPlan.setVisibility(View.VISIBLE);
                if(planEntity==null){
                    targetLeftTV.setText(R.string.not_cut_fat_plan);
                    targetRightTv.setVisibility(View.GONE);
                } else{
                    targetLeftTV.setVisibility(View.VISIBLE);
                    targetRightTv.setVisibility(View.VISIBLE);
                    String string="" ;
                    if(healthDataEntity!=null){
                        double lastWeight = Double.valueOf(healthDataEntity.getWeightKg()) * 2;
                        double targetWeight=Double.valueOf(planEntity.getTarget());
                        LogUtil.e("debug====lastWeight===>"+lastWeight);
                        LogUtil.e("debug====cutWeight===>"+targetWeight);

                        double weightToCut = lastWeight - targetWeight;
                        if (weightToCut <= 0) {
                            string =  getString(R.string.alerdy_finish_plan);
                        } else {
                            string = getString(R.string.format_index_distance_plan_value, String.format("%.1f", weightToCut));
                        }
                    } else{
                        // With no measurement, the whole target value is shown as the distance
                        // still to go; for example, a target of 120 gives "120.0".
                        string = getString(R.string.format_index_distance_plan_value, String.format("%.1f", Double.valueOf(planEntity.getTarget())));
                    }
                    targetLeftTV.setText(string);
                    targetRightTv.setText(getString(R.string.format_index_target_value, String.format("%.1f", Double.valueOf(planEntity.getTarget()))));

                }

            }
        });

    }


    /**
     * Asks for confirmation before deleting; cancel only closes the dialog, while the confirm
     * action, styled as negative, closes it and calls deletePlan.
     */
    private void sureDeletePlanDialog(){
          new QMUIDialog.MessageDialogBuilder(getActivity())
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
                .create(com.norraFen.ShouShouTiZhiChen.R.style.QMUI_Dialog).show();

    }

    /**
     * Disables the plan button and shows the loader. On success the plan area is reset to the
     * no-plan state; on failure it shows the plan again.
     */
    private  void deletePlan(){
        viewSetPlan.setClickable(false) ;
        tvSetPlan.setVisibility(View.GONE);
        targetLeftTV.setText("");
        targetRightTv.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // Deletes the plan of the userInfo field's uid, which can differ from the stored user that
        // queryPlan uses only after onUpdate.
        NetManager.getNetManager().deletePLan(userInfo.getUid(), new YCResponseListener<YCResp>() {
            @Override
            public void onSuccess(YCResp data) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Passing null clears myPlanEntity as well as resetting the plan area.
                        updatePlanInfo(null);
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // The plan was not deleted: the plan area and its button come back as they were.
                updatePlanInfo(myPlanEntity);
            }
        });
    }
}
