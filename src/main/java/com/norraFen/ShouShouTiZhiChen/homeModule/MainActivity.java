/*
 * Main screen that holds four fragment pages switched by radio buttons, and a measuring view that
 * replaces them while the scale is being read. A tap on the measure button checks Bluetooth and
 * location, starts a BleManager scan with the user's age, height and sex, and shows the measuring
 * view. Scale readings come back through weightMeasureCallback: a finished reading is uploaded,
 * saved locally once the server assigns an id, and shown on the index page, while a failure shows
 * a dialog. The same screen also binds UpgService to offer app updates and requests its runtime
 * permissions at startup.
 */
package com.norraFen.ShouShouTiZhiChen.homeModule;

import android.Manifest;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.norraFen.ShouShouTiZhiChen.R;
import com.norraFen.ShouShouTiZhiChen.base.BasePermissionActivity;
import com.norraFen.ShouShouTiZhiChen.databaseModule.daoimpl.HealthServiceImpl;
import com.norraFen.ShouShouTiZhiChen.databaseModule.entity.HealthDataEntity;
import com.norraFen.ShouShouTiZhiChen.dialog.MeasureFailureDialog;
import com.norraFen.ShouShouTiZhiChen.dialog.MeasureWeightDialog;
import com.norraFen.ShouShouTiZhiChen.dialog.OkDialog;
import com.norraFen.ShouShouTiZhiChen.homeModule.community.GroupFragment;
import com.norraFen.ShouShouTiZhiChen.homeModule.index.IndexFragment;
import com.norraFen.ShouShouTiZhiChen.homeModule.mine.FragmentMine;
import com.norraFen.ShouShouTiZhiChen.homeModule.recipe.RecipeFragment;
import com.norraFen.ShouShouTiZhiChen.netModule.NetManager;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.app.AppVersionEntity;
import com.norraFen.ShouShouTiZhiChen.netModule.entity.user.UserEntity;
import com.norraFen.ShouShouTiZhiChen.sharedpreferences.SharedPrefereceUser;
import com.norraFen.ShouShouTiZhiChen.upgModule.UpgService;
import com.norraFen.bleModule.BleManager;
import com.norraFen.bleModule.callback.WeightMeasureCallback;
import com.norraFen.bleModule.util.DevDataUtil;
import com.sytero.modes.widget.MyViewPager;
import com.sytero.utils.AgeUtils;

import java.util.ArrayList;
import java.util.List;

import ixnebex.sytero.util.log.LogUtil;
import ixnebex.sytero.util.phone.PhoneFunctionUtil;

import telvemex.sytero.core.BleScaner;

import ycnet.sytero.core.ycimpl.data.YCRespData;
import ycnet.sytero.core.ycimpl.response.YCResponseListener;

import mitanor.sytero.core.RequestPermissionInfo;

/**
 *
 * 描述：主业务--主页
 *
 */

public class MainActivity extends BasePermissionActivity {
    /**
     * Request code for the system Bluetooth-enable prompt, so that onActivityResult can tell its
     * reply apart from other results.
     */
    private static final int BT_CODE = 100;
    //------------------------------------------------------------------------------------------------------
    private RadioGroup pageGroup;
    private MyViewPager myViewPager;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * A page's index in this list is its pager position: 0 index, 1 recipe, 2 group, 3 mine,
     * matching radio buttons page1 to page4.
     */
    private ArrayList<Fragment> progressPageList = new ArrayList<>();
    private View mainLayout;
    private View measureLayout;
    /**
     * Has no view until initView hands it measureLayout, which happens before any measurement can
     * start.
     */
    private MeasureWeightDialog measureWeightDialog=new MeasureWeightDialog();
    //------------------------------------------------------------------------------------------------------
    private RecipeFragment recipeFragment = new RecipeFragment();
    private GroupFragment groupFragment = new GroupFragment();
    private IndexFragment indexFragment = new IndexFragment();
    private FragmentMine fragmentMine = new FragmentMine();
    /**
     * Unread-count badge that FragmentMine's listener drives: it is hidden at zero and otherwise
     * shows the number.
     */
    @BindView(R.id.new_point)
    TextView tvRedPoint;
    //------------------------------------------------------------------------------------------------------
    //管理类
    private HealthServiceImpl healthService = HealthServiceImpl.getInstance();
    /**
     * Shared BLE singleton. This screen stops its scan and clears the callback on cancel, on
     * failure and in onDestroy, so stale readings never reach the UI.
     */
    private BleManager bleManager = BleManager.getBleManager();

    //------------------------------------------------------------------------------------------------------
    @Override
    public int loadLayout() {
        return R.layout.activity_main;
    }


    @Override
    public void initView() {
        pageGroup = (RadioGroup) ($View(R.id.pageGroup));
        myViewPager = (MyViewPager) ($View(R.id.myViewPager));
        mainLayout = ($View(R.id.mainLayout));
        measureLayout = ($View(R.id.measureLayout));
        measureWeightDialog.setLayoutView(measureLayout);
        // Maps the checked button to a page index; passing false to setCurrentItem jumps there
        // without a scroll animation.
        pageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.page1:
                        myViewPager.setCurrentItem(0, false);
                        break;
                    case R.id.page2:
                        myViewPager.setCurrentItem(1, false);
                        break;
                    case R.id.page3:
                        myViewPager.setCurrentItem(2, false);
                        break;
                    case R.id.page4:
                        myViewPager.setCurrentItem(3, false);
                        break;
                }
            }
        });

        // Must fill progressPageList before setAdapter, because the adapter reads the list size as
        // soon as it is attached.
        initPage();
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return progressPageList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return progressPageList.get(position);
            }

        };
        myViewPager.setAdapter(pagerAdapter);
        //防止碎片的销毁,提升viewpager滑动流畅度
        myViewPager.setOffscreenPageLimit(3);


        $View(R.id.measureBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startConnStep();

            }
        });

        // Starts on the main layout; this first call also goes through changeLayout's
        // releaseBleManager branch.
        changeLayout(false);
        // Leaving the measuring view stops the scan and drops the callback before switching back,
        // so a late reading can't reopen or update the view.
        measureWeightDialog.setCallback(new MeasureWeightDialog.MeasureWeightDialogCallback() {
            @Override
            public void onCancel() {
                bleManager.stopScan();
                bleManager.setWeightMeasureCallback(null);
                changeLayout(false);
            }
        });
        // Binds the upgrade service; the version check runs only after it connects.
        cfgAppUpgrade();

    }


    /**
     * 检查蓝牙和定位是否开启，然后开始扫描测量
     */
    private void startConnStep() {
        // Checks run in order: Bluetooth, then location, then measure. If Bluetooth is off, only
        // the enable prompt is shown, and the user must tap measure again after turning it on.
        if (!BleScaner.getBleScaner().isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, BT_CODE);
        } else if (!PhoneFunctionUtil.isLocationModeOpen(this)) {
            //定位未打开提醒
            dialogForLocation();
        } else {
            //获取用户数据
            UserEntity user = SharedPrefereceUser.read();
            //上一次测量结果
            HealthDataEntity lastData = healthService.getUserLastData(user.getUid());
            // The last saved record is only logged here; it plays no part in the scan.
            if (lastData != null && !TextUtils.isEmpty(lastData.getWeightKg())) {
                LogUtil.e("debug===lastData==>" + lastData.toString());
            }

            // Sex "1" maps to 0 and any other value maps to 1; a null sex throws here, since
            // equals is called on it.
            int sex = (user.getSex().equals("1") ? 0 : 1);

            // Users with no birthday are treated as born on this date, so the scan always gets an
            // age.
            String birth = "1991-01-01";
            if (!TextUtils.isEmpty(user.getBirthday())) {
                birth = user.getBirthday();
            }

            int age = AgeUtils.getAgeFromBirthTime(birth);
            // Height is stored as text; text that isn't a plain integer makes Integer.valueOf
            // throw NumberFormatException, and the scan never starts.
            int height = Integer.valueOf(user.getHeight());

            // Age, height and sex go to the scale session; live and final readings come back
            // through weightMeasureCallback.
            bleManager.startScan(age, height, sex, weightMeasureCallback);

            // The measuring view is shown after the scan is started, not when it is confirmed.
            inMeasure();
        }
    }


    /**
     * 进行测量
     */
    private void inMeasure() {
        // Reads the stored user again so the view shows current profile data.
        measureWeightDialog.initShow(SharedPrefereceUser.read());
        //显示测量页面
        changeLayout(true);
    }

    /**
     * 初始化Fragment加入产生的链表
     */
    private void initPage() {
        // After a recreation the pager shows the pages that the manager restored, not the new
        // ones, so those are the pages to call.
        indexFragment = (IndexFragment) restoredPage(0, indexFragment);
        recipeFragment = (RecipeFragment) restoredPage(1, recipeFragment);
        groupFragment = (GroupFragment) restoredPage(2, groupFragment);
        fragmentMine = (FragmentMine) restoredPage(3, fragmentMine);
        progressPageList.clear();
        progressPageList.add(indexFragment);
        progressPageList.add(recipeFragment);
        progressPageList.add(groupFragment);
        progressPageList.add(fragmentMine);

        if (fragmentMine != null) {
            fragmentMine.setNotifyCountListener(new FragmentMine.NotifyCountListener() {
                @Override
                public void onNotRedCount(final int count) {
                    // The badge is updated on the UI thread. For example, count 0 hides it, and
                    // count 3 shows it with the text "3".
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (count == 0) {
                                tvRedPoint.setVisibility(View.GONE);
                            } else {
                                tvRedPoint.setVisibility(View.VISIBLE);
                                tvRedPoint.setText("" + count);
                            }
                        }
                    });
                }
            });
        }
    }

    private Fragment restoredPage(int position, Fragment page) {
        // FragmentPagerAdapter tags the fragments it adds as "android:switcher:" + pager id + ":"
        // + position; for position 2 the tag ends in ":2".
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.myViewPager + ":" + position);
        return restored != null ? restored : page;
    }

    /**
     * 切换测量页面和主页面
     */
    private void changeLayout(final boolean isMeasure) {
        // Posted to the UI thread so that BLE callbacks and other threads can call it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isMeasure) {
                    //准备称量体重状态
                    //隐藏主页面页面
                    measureLayout.setVisibility(View.VISIBLE);
                    mainLayout.setVisibility(View.GONE);
                } else {
                    measureLayout.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);

                    // Every return to the main layout releases the BLE manager, including the
                    // initial call, a cancel, a finished reading and a failure.
                    if (bleManager != null) {
                        bleManager.releaseBleManager();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a refused request is handled. On RESULT_OK nothing starts automatically.
        if (requestCode == BT_CODE) {
            //蓝牙未开启
            if (resultCode != RESULT_OK) {
                toast(R.string.tip_ble);
                changeLayout(false);
            }
        }
    }

    /**
     * 上传测量数据，成功后保存到本地
     */
    private void uploadUserMeasureData(String bleData) {
        // Progress dialog for the upload; it is closed in both the success and the error callback.
        final OkDialog okDialog = new OkDialog(this);
        okDialog.show();

        UserEntity user = SharedPrefereceUser.read();
        // Builds the record from the stored user and the raw string the scale delivered.
        final HealthDataEntity healthDataEntity = DevDataUtil.getUserHealthDataNew(user, bleData);

        LogUtil.e("数据是:" + healthDataEntity.toString());
        NetManager.getNetManager()
                .uploadUserTiZi(healthDataEntity, "", new YCResponseListener<YCRespData<HealthDataEntity>>() {
                    @Override
                    public void onSuccess(final YCRespData<HealthDataEntity> data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (okDialog != null) {
                                    okDialog.cancel();
                                }
                                // The server's id is copied onto the record before the local save,
                                // so a record is stored locally only after a successful upload.
                                healthDataEntity.setId(data.getData().getId());

                                HealthServiceImpl.getInstance().saveData(healthDataEntity);
                                // Reloads the index page and shows the new record as the latest.
                                if (indexFragment != null) {
                                    indexFragment.onLoadData();
                                    indexFragment.updateLastDataShow(healthDataEntity);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // On error the dialog only closes; the reading is neither saved locally
                        // nor retried.
                        super.onError(code, msg);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (okDialog != null) {
                                    okDialog.cancel();
                                }
                            }
                        });
                    }
                });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When isExit handles the key, returning true consumes it so the default back handling
        // doesn't run.
        if (isExit(keyCode)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    ///////////////////////////////////////////////////////////////////////////////////////////
    //
    //--------------------------------------初始化权限---------------------------------------
    ///////////////////////////////////////////////////////////////////////////////////////////
    //用事件初始化权限
    @Override
    protected void insertInit() {
        super.insertInit();

        RequestPermissionInfo requestPermissionInfo = new RequestPermissionInfo();
        // Location, storage, phone state and camera are requested together in one prompt.
        requestPermissionInfo.setPermissionArr(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA});
        //权限的标题，message，按钮文字
        requestPermissionInfo.setPermissionTitle($str(R.string.all_permission_title));
        requestPermissionInfo.setPermissionMessage($str(R.string.all_permission_title_message));
        requestPermissionInfo.setPermissionCancelText($str(android.R.string.cancel));
        requestPermissionInfo.setPermissionSureText($str(android.R.string.ok));
        //再次申请的message，在次申请的按钮文字
        requestPermissionInfo.setAginPermissionMessage($str(R.string.all_permission_title_message));
        requestPermissionInfo.setAginPermissionCancelText($str(android.R.string.cancel));
        requestPermissionInfo.setAginPermissionSureText($str(android.R.string.ok));
        //完成配置，去请求权限
        requestPermission(requestPermissionInfo);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
    }


    //-------------------------------------检测版本升级的服务-------------------------------------------------
    private UpgService upgService;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the service's own binder type to reach the instance, and the
            // update check starts as soon as it is connected.
            UpgService.UpgServiceBinder upgServiceBinder = (UpgService.UpgServiceBinder) service;
            upgService = upgServiceBinder.getService();
            MainActivity.this.check();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    //检测跟新
    private void check() {
        // The update dialog appears only when the callback delivers a non-null version.
        upgService.checkUpg(this, new UpgService.CanUpgCallback() {
            @Override
            public void getLastVersion(final AppVersionEntity appVersionEntity) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (appVersionEntity != null) {
                            upgService.showDownloadAppDialog(appVersionEntity);
                        }
                    }
                });
            }
        });
    }


    ///////////////////////////////////////////////////////////////////////////////////////////
    //
    //--------------------------------------绑定版本升级的服务---------------------------------------
    ///////////////////////////////////////////////////////////////////////////////////////////
    private void cfgAppUpgrade() {
        // The first call binds and lets onServiceConnected run the check; once the service is
        // held, the check runs directly.
        if (upgService == null) {
            Intent upgservice = new Intent(this, UpgService.class);
            bindService(upgservice, serviceConnection, Service.BIND_AUTO_CREATE);
        } else {
            check();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (measureFailureDialog != null) {
            measureFailureDialog.cancel();
        }
        // A scan still running would keep calling back into this destroyed screen.
        bleManager.stopScan();
        bleManager.setWeightMeasureCallback(null);
        bleManager.releaseBleManager();
        // unbindService throws IllegalArgumentException when the connection isn't bound, so the
        // call is wrapped to keep teardown going.
        try {
            unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //---------------------------------------------------------------测量框框------------------------------------------------------------------------------------------
    private WeightMeasureCallback weightMeasureCallback = new WeightMeasureCallback() {
        @Override
        public void onMeasureIng(final String strWeight) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    measureWeightDialog.updateWeight(strWeight);
                }
            });
        }

        @Override
        public void onFinishMeasure(final String bleData) {
            LogUtil.e("debug===数据结果" + bleData);
            // Upload and layout switch are posted to the UI thread, while stopScan runs at once on
            // the calling thread. Unlike on failure, the callback stays registered here.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //上传数据
                    uploadUserMeasureData(bleData);
                    //变化回来数据到页面
                    changeLayout(false);
                }
            });
            bleManager.stopScan();
        }

        @Override
        public void onFailure() {
            // The failure dialog is created once and reused on later failures.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //变化回来数据到页面
                    changeLayout(false);

                    if (measureFailureDialog == null) {
                        measureFailureDialog = new MeasureFailureDialog(MainActivity.this);
                    }
                    measureFailureDialog.show();

                    //测量结束回调,停止测量,释放更新回调
                    bleManager.stopScan();
                    bleManager.setWeightMeasureCallback(null);
                }
            });
        }
    };
    /**
     * Created on the first failure and cancelled in onDestroy.
     */
    private MeasureFailureDialog measureFailureDialog = null;

    /**
     * 定位弹出对话框功能
     */
    private void dialogForLocation() {
        // Cancel only closes the prompt; OK opens the system location settings. In both cases no
        // scan starts until measure is tapped again.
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
                        PhoneFunctionUtil.jump2LocationSetting(MainActivity.this);
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

}
