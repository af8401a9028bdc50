/*
 * Shows one visitor's body-composition results and runs a Bluetooth scale measurement for that
 * visitor. The visitor arrives as a serialized "data" extra, and its embedded record is shown at
 * once. Local records and a network query that stores newer ones then replace that record.
 * Pressing measure checks Bluetooth and location, starts a scan with the visitor's age, height and
 * sex, and swaps the main layout for the measuring layout. Scale callbacks come back through
 * weightMeasureCallback. A finished reading is uploaded, saved locally and shown through
 * updateShow, which also rebuilds the list that healthAdapter draws.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule.index.visitor;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.TitleActivity;
import com.norraFen.ShouShouTiZhiChen.databaseModule.daoimpl.HealthServiceImpl;
import com.norraFen.ShouShouTiZhiChen.databaseModule.entity.HealthDataEntity;
import com.norraFen.ShouShouTiZhiChen.dialog.MeasureFailureDialog;
import com.norraFen.ShouShouTiZhiChen.dialog.MeasureWeightDialog;
import com.norraFen.ShouShouTiZhiChen.homeModule.index.health.HealthAdapter;
import com.norraFen.ShouShouTiZhiChen.homeModule.index.health.HealthData;
import com.norraFen.ShouShouTiZhiChen.homeModule.index.health.HealthTargetDetailActivity;
import com.norraFen.ShouShouTiZhiChen.homeModule.index.history.HistoryActivity;
import com.norraFen.ShouShouTiZhiChen.netModule.NetManager;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.visitor.VisitorInfoEntity;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ShouShouTiZhiChen.userModule.UserUtil;
import com.norraFen.bleModule.BleManager;
import com.norraFen.bleModule.callback.WeightMeasureCallback;
import com.norraFen.bleModule.util.DevDataUtil;
import com.norraFen.sdk.HTPeopleGeneral;
import com.norraFen.sdk.newDemo.TVBodyFat;
import com.sytero.utils.AgeUtils;
import com.sytero.utils.DateUtil;
import com.sytero.utils.Loger;
import com.sytero.utils.ViewUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;

import me.panpf.sketch.SketchImageView;

import ixnebex.sytero.util.log.LogUtil;
import ixnebex.sytero.util.phone.PhoneFunctionUtil;

import telvemex.sytero.core.BleScaner;

import ycnet.sytero.core.ycimpl.data.YCRespData;
import ycnet.sytero.core.ycimpl.data.YCRespListData;
import ycnet.sytero.core.ycimpl.response.YCResponseListener;

public class VisitorDetailActivity extends TitleActivity{
    private SwipeMenuRecyclerView healthListView;
    /**
     * Backing list for healthAdapter; updateShow clears and refills it in place, so the adapter
     * keeps drawing the same list object.
     */
    private ArrayList<HealthData> healthDatas = new ArrayList<>();
    private HealthAdapter healthAdapter = null;
    private SketchImageView userHeaderIv;
    private TextView userNameTv;
    private VisitorInfoEntity visitorInfo;
    private View mainLayout;
    private TextView visitor_detail_weight,tizi_result,fat_precent;
    private View measureLayout;
    /**
     * Created with the activity but bound to measureLayout in initView, before any measurement can
     * call initShow on it.
     */
    private MeasureWeightDialog measureWeightDialog = new MeasureWeightDialog();
    private HealthServiceImpl healthService = HealthServiceImpl.getInstance();
    /**
     * Record embedded in the visitor passed in; it is the fallback display whenever no local
     * record for the visitor exists.
     */
    HealthDataEntity intentTizi = null;

    @Override
    public int loadLayout() {
        return R.layout.ui_visitor_detail;
    }

    /**
     * Request code for the system Bluetooth-enable prompt, matched in onActivityResult.
     */
    private static final int BT_CODE = 100;

    @Override
    public void initView() {
        titleBar.setParentBg(R.color.trans);
        titleBar.setLeftImage(R.mipmap.back_white);
        titleBar.setRightImage(R.mipmap.ic_visitor_history);

        // The main and measuring layouts are exclusive: changeLayout always shows one and hides
        // the other.
        mainLayout = $View(R.id.ac_win);
        measureLayout = $View(R.id.measureLayout);
        measureWeightDialog.setLayoutView(measureLayout);

        healthListView = (SwipeMenuRecyclerView) $View(R.id.healthListView);
        userNameTv = (TextView) $View(R.id.userNameTv);
        userHeaderIv = (SketchImageView) $View(R.id.userHeaderIv);
        healthListView.setLayoutManager(new LinearLayoutManager(this));
        healthListView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(this, R.color.page_color), -1, ViewUtil.dip2px(this,1)));
        // Tapping a row opens the target detail screen with the whole list and the tapped index;
        // the index is also passed to jumpFor.
        healthAdapter = new HealthAdapter(this, healthDatas) {
            @Override
            public void onItemClick(int position, HealthData healthData) {
                Intent intent = new Intent(getUI(),HealthTargetDetailActivity.class);
                intent.putExtra("healthDatas",healthDatas);
                intent.putExtra("position",position);
                jumpFor(intent,position);
            }
        };
        healthListView.setAdapter(healthAdapter);

        visitor_detail_weight = (TextView) $View(R.id.visitor_detail_weight);
        tizi_result = (TextView) $View(R.id.tizi_result);
        fat_precent = (TextView) $View(R.id.fat_precent);

        $View(R.id.btn_measure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startConnStep();
            }
        });

        // initData must run here, because the next lines read visitorInfo, which it sets from the
        // intent.
        initData();
        UserUtil.userSetImage(userHeaderIv, visitorInfo.getPhoto());
        userNameTv.setText(visitorInfo.getUsername());

        // Start on the main layout; the measuring layout only appears once a scan has been
        // started.
        changeLayout(false);

        measureWeightDialog.setCallback(new MeasureWeightDialog.MeasureWeightDialogCallback() {
            @Override
            public void onCancel() {
                // Close ends the measurement: later readings must not reach this screen.
                bleManager.stopScan();
                bleManager.setWeightMeasureCallback(null);
                bleManager.releaseBleManager();
                changeLayout(false);
            }
        });

        // Runs last so the adapter and text views that it updates already exist.
        downAllUserData();
    }

    /**
     * Checks run in order: Bluetooth first, which asks the system to enable it, then location
     * mode, which offers the settings screen. Only with both on is the scan started. A failed
     * check ends this call, so the user must press measure again afterwards.
     */
    private void startConnStep() {
        //检查蓝牙
        if (!BleScaner.getBleScaner().isEnabled()) {
            //蓝牙没打开
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, BT_CODE);
        } else if (!PhoneFunctionUtil.isLocationModeOpen(this)) {
            //需要前往设置开开启
            dialogForLocation();
        } else {
            UserEntity userEntity = SharedPrefereceUser.read();
            HealthDataEntity lastData = healthService.getUserLastData(userEntity.getUid());

            if (lastData != null && !TextUtils.isEmpty(lastData.getWeightKg())) {
                LogUtil.e("debug===lastData==>" + lastData.toString());
            }

            HealthDataEntity healthDataEntity = healthService.getVisitorLastData(visitorInfo.getId());
            if (healthDataEntity != null && !TextUtils.isEmpty(healthDataEntity.getWeightKg())) {
                healthDataEntity.getWeightKg();
            }

            // Visitor sex "1" is passed to the scale as 0 and any other value as 1; for example
            // "2" gives 1.
            int sex = visitorInfo.getSex().equals("1") ? 0 : 1;
            // The height string must parse as a plain integer, or Integer.valueOf throws before the
            // scan starts.
            int age = AgeUtils.getAgeFromBirthTime(visitorInfo.getBirthday());
            int height = Integer.valueOf(visitorInfo.getHeight());
            // Age is computed from the birthday; every reading of this scan is delivered to
            // weightMeasureCallback.
            bleManager.startScan(age, height, sex, weightMeasureCallback);
            // The dialog and measuring layout are shown only after the scan has been started.
            inMeasure();
        }
    }


    /**
     * Fills the dialog with this visitor's details, then hides the main layout behind the
     * measuring one.
     */
    private void inMeasure() {
        measureWeightDialog.initShow(visitorInfo);
        changeLayout(true);
    }

    private void initData() {
        // The caller must put the visitor under "data"; without it visitorInfo is null and the
        // toString call on the next line throws.
        visitorInfo = (VisitorInfoEntity) getIntent().getSerializableExtra("data");
        LogUtil.e("debug===访客数据:" + visitorInfo.toString());
        intentTizi = visitorInfo.getTizhi();
        if (intentTizi != null) {
            updateShow(intentTizi);
        } else {
            Loger.e("debug===访客体质  null");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BT_CODE) {
            switch (resultCode) {
                // Enabling Bluetooth does not start the scan here, so measuring still needs
                // another press.
                case RESULT_OK:
                    break;
                // A refused or cancelled prompt shows the Bluetooth tip and returns to the main
                // layout.
                default:
                    toast(R.string.tip_ble);
                    changeLayout(false);
                    break;
            }
        }
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        Intent intent = new Intent(getUI(),HistoryActivity.class);
        // The history screen gets "0" as type and the visitor id under "uid"; age is sent as a
        // string, for example 34 becomes "34".
        intent.putExtra("type","0");
        intent.putExtra("uid",visitorInfo.getId());
        intent.putExtra("userName",visitorInfo.getUsername());
        intent.putExtra("height",visitorInfo.getHeight());
        intent.putExtra("sex",visitorInfo.getSex());
        intent.putExtra("age", ""+AgeUtils.getAgeFromBirthTime(visitorInfo.getBirthday()));//通过生日获取年龄
        jump(intent);
    }

    private MeasureFailureDialog measureFailureDialog = null;
    private BleManager bleManager = BleManager.getBleManager();

    /**
     * Scale callbacks may arrive off the main thread, so each one posts its view work with
     * runOnUiThread.
     */
    WeightMeasureCallback weightMeasureCallback = new WeightMeasureCallback() {
        @Override
        public void onMeasureIng(String strWeight) {
            //实时更新显示体重
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The live weight string is shown as received from the scale.
                    measureWeightDialog.updateWeight(strWeight);
                }
            });
        }

        @Override
        public void onFinishMeasure(String bleData) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //测量完成
                    uploadTiziData(bleData);
                    changeLayout(false);
                }
            });
        }

        @Override
        public void onFailure() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //测量失败
                    changeLayout(false);
                    // Created on the first failure and reused afterwards; onDestroy cancels it.
                    if (measureFailureDialog == null) {
                        measureFailureDialog = new MeasureFailureDialog(VisitorDetailActivity.this);
                    }
                    measureFailureDialog.show();
                    // Stopping and detaching keeps later readings away from this screen; unlike
                    // onCancel, the manager is not released here.
                    bleManager.stopScan();
                    bleManager.setWeightMeasureCallback(null);
                }
            });
        }
    };

    private void uploadTiziData(String bleData){
        // Converts the raw scale data into a record tied to this visitor.
        final HealthDataEntity healthDataEntity = DevDataUtil.getVisitorHealthData(visitorInfo,bleData);
        NetManager.getNetManager().uploadVisitoTizi(healthDataEntity, "", new YCResponseListener<YCRespData<HealthDataEntity>>(){
            @Override
            public void onSuccess(YCRespData<HealthDataEntity> data) {
                // The record is saved and shown only after the server id is copied onto it; with
                // an empty reply this code saves nothing.
                if(data!=null && data.getData()!=null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            healthDataEntity.setId(data.getData().getId());
                            healthService.saveData(healthDataEntity);
                            updateShow(healthDataEntity);
                        }
                    });
                }
            }
        });
    }
    /**
     * Posts to the UI thread so BLE and network callbacks can call it directly; true shows the
     * measuring layout, false the main one.
     */
    private void changeLayout(final boolean isMeasure) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isMeasure) {
                    measureLayout.setVisibility(View.VISIBLE);
                    mainLayout.setVisibility(View.GONE);
                } else {
                    measureLayout.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * A record without BLE data, or a null one, resets the display to zero. When tvBodyFat is
     * null, the header texts keep their earlier values while the list is still rebuilt.
     */
    private void updateShow(HealthDataEntity healthDataEntity){
        if(healthDataEntity!=null && !TextUtils.isEmpty(healthDataEntity.getBleData()) ) {
            TVBodyFat tvBodyFat = healthDataEntity.getTvBodyFat();
            if (tvBodyFat != null) {
                tizi_result.setVisibility(View.VISIBLE);
                HealthData.setWeightType(tizi_result,visitorInfo,healthDataEntity);
                tizi_result.setTextColor(getResources().getColor(R.color.colorPrimary));
                // For example, a fat ratio of 23.46 is shown as "23.5%".
                fat_precent.setText(String.format("%.1f%%", tvBodyFat.getRatioOfFat()));
                // Shows twice tvBodyFat.getWeight() with one decimal, for example 30.25 is shown
                // as "60.5".
                visitor_detail_weight.setText(String.format("%.1f", tvBodyFat.getWeight() * 2));
            }
            healthDatas.clear();
            // The list is rebuilt from the visitor's height and sex plus the age and BLE data
            // stored in this record.
            HTPeopleGeneral bodyfat = com.norraFen.ShouShouTiZhiChen.util.UserUtil.getHTPeopleGeneral(visitorInfo.getHeight(), visitorInfo.getSex(), healthDataEntity.getAge(), healthDataEntity.getBleData());
            healthDatas.addAll(HealthData.getData(bodyfat));
            healthAdapter.notifyDataSetChanged();
        } else {
            // Cleared display: result label hidden, fat and weight shown as zero.
            tizi_result.setVisibility(View.GONE);
            tizi_result.setTextColor(getResources().getColor(R.color.colorPrimary));
            fat_precent.setText("0.0%");
            visitor_detail_weight.setText(String.format("%.1f", 0.0));
        }
    }

    private void downAllUserData(){
        // Without a visitor id nothing is queried, and the display is left as initData set it.
        if(visitorInfo!=null && !TextUtils.isEmpty(visitorInfo.getId()) ) {
            // Fixed start date, used only when no local record exists.
            String start_dateStr = "2018-01-01";
            HealthDataEntity healthDataEntity = getLastData();
            if(healthDataEntity!=null && !TextUtils.isEmpty(healthDataEntity.getDate())){
                // With a local record, the query starts at the day of the newest one, its first
                // ten characters. The loading dialog is shown only for the full download.
                start_dateStr = healthDataEntity.getDate().substring(0,10);
            }else{
                showLoadingDialog("");
            }
            // The cached record, or else the one passed in, is shown at once, before the network
            // answers.
            updateShow(healthDataEntity != null ? healthDataEntity : intentTizi);
            // The query ends at the current day, formatted with DateUtil.yyyyMMdd.
            String end_dateStr = DateUtil.yyyyMMdd.format(System.currentTimeMillis());
            NetManager.getNetManager().queryData(visitorInfo.getId(), "0", start_dateStr, end_dateStr, new YCResponseListener<YCRespListData<HealthDataEntity>>() {
                @Override
                public void onSuccess(YCRespListData<HealthDataEntity> data) {
                    // Dismissed in both onSuccess and onError, even when the dialog was never
                    // shown.
                    dismissLoadingDialog();
                    if(data!=null && data.getData()!=null){
                        if(data.getData().size()<1){
                            //无数据更新
                        }else{
                            // Every returned record is saved locally. The display is then
                            // refreshed from the newest local record through getLastData, not from
                            // the reply itself.
                            for (HealthDataEntity healthDataEntity:data.getData()) {
                                healthService.saveData(healthDataEntity);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getLastData();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                    dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * This reads the visitor's newest local record and also refreshes the display as a side
     * effect; without a local record, the record passed in stays shown.
     */
    private  HealthDataEntity getLastData(){
        HealthDataEntity result = healthService.getVisitorLastData(this.visitorInfo.getId());
        updateShow(result != null ? result : intentTizi);
        return result;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The failure dialog exists only after a failed measurement.
        if (measureFailureDialog != null) {
            measureFailureDialog.cancel();
        }
        // A scan still running would keep calling back into this destroyed screen.
        bleManager.stopScan();
        bleManager.setWeightMeasureCallback(null);
        bleManager.releaseBleManager();
    }

    /**
     * Cancel only closes the dialog; OK opens the system location settings, and the user must
     * press measure again after returning.
     */
    private void dialogForLocation() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setMessage(getString(R.string.scan_need_location_open_message))
                .addAction(getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, getString(R.string.ok), 0, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        PhoneFunctionUtil.jump2LocationSetting(VisitorDetailActivity.this);
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }
}
