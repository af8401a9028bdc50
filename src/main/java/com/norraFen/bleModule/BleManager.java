/*
 * Drives a body-scale measurement through the VTDeviceManager SDK and forwards readings to a
 * WeightMeasureCallback. startScan stores the user's age, height and gender and re-initialises the
 * SDK, but scanning itself begins only when the SDK calls back onInited. Each scale found by
 * advertisement or by service discovery becomes mDevice and gets the data listener. That listener
 * parses the JSON results into live weights or a final result. When the scan stops, a queued
 * message reports failure unless a final result has already set hasResult.
 */
package com.norraFen.bleModule;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norraFen.ShouShouTiZhiChen.MainApplication;
import com.norraFen.bleModule.callback.WeightMeasureCallback;
import com.norraFen.bleModule.newDemo.ImplVTDeviceManagerListener;
import com.norraFen.sdk.newDemo.TVBodyFat;
import com.norraFen.sdk.newDemo.TVMeasureResult;
import com.quanolin.vtble.VTDevice;
import com.quanolin.vtble.VTDeviceManager;
import com.quanolin.vtble.VTDeviceScale;
import com.quanolin.vtble.VTModelIdentifier;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

import ixnebex.sytero.util.log.LogUtil;

import telvemex.sytero.core.callback.ScanListener;
import telvemex.sytero.device.BleDevice;

public class BleManager extends ImplVTDeviceManagerListener {
    private VTDeviceManager mBleManager;
    /**
     * The single instance, created in the static block after the model filter list is filled.
     */
    private static BleManager bleManager;

    private BleManager() {

    }

    private final static String TAG = "bleTag ";
    private final static SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
    private ExecutorService cachedThreadPool = Executors.newScheduledThreadPool(10);

    private boolean hasScanDevice = false;
    private boolean hasResult = false;
    private org.json.JSONObject userJson;

    private static final int MSG_AUTH_SCAN = 0x1;
    private static final int MSG_SCAN_DEVICE = 0x2;
    private static final int MSG_AUTH_MEASURE_RESULT = 0x3;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates it. The instance is
     * built in the static initializer, so the class must first be loaded on a thread that has a
     * Looper, such as the main thread, or construction throws.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_AUTH_SCAN:// 认证扫描
                    if (!hasScanDevice) { // 没有扫描到设备
                        LogUtil.e("没有扫描到设备===> 也算是失败了");
                        if (weightMeasureCallback != null) {
                            weightMeasureCallback.onFailure(); // 没有扫描到设备，那么也算是失败了
                        }

                        stopScan(); // 没有扫描到设备
                    }
                    break;
                case MSG_SCAN_DEVICE:
                    stopScan(); // 停止当前的扫描
                    handler.removeMessages(MSG_SCAN_DEVICE);
                    BleDevice bleDevice = (BleDevice) msg.obj;
                    LogUtil.e("扫描到 检测仪设备===>" + bleDevice.toString());
                    break;

                // Sent at once by onScanStop; it fails the measurement only if onDataAvailable has
                // not yet marked a final result.
                case MSG_AUTH_MEASURE_RESULT:// 获取结果定时器
                    if (!hasResult) { // 如果还是没有 测量结果  说明是有问题的呀
                        if (weightMeasureCallback != null) {
                            weightMeasureCallback.onFailure(); // 失败了
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private ScanListener scanListener = new ScanListener() {// 单个设备 认证扫描
        @Override
        public void onScan(final BleDevice device) {
            hasScanDevice = true;
            handler.removeMessages(MSG_AUTH_SCAN);// 移除扫描定时器
            stopScan(); // 停止扫描
            handler.sendMessage(handler.obtainMessage(MSG_SCAN_DEVICE, device));
        }
    };

    private StringBuilder hexStringBuilder = new StringBuilder(); // 数据拼装拼装

    /**
     * Model filter passed to the SDK scan in onInited, shared by every use of the class.
     */
    static ArrayList<VTModelIdentifier> list = new ArrayList<>();

    static {
        list.add(new VTModelIdentifier((byte) 0x03, (byte) 0x03, (byte) 0x06, (byte) 0x0F));
        bleManager = new BleManager();
    }


    /**
     * Releases any manager left from a previous run, then restarts BLE with this object registered
     * as the listener that will receive onInited and the discovery callbacks.
     */
    private void init() {
        if (mBleManager != null) {
            mBleManager.releaseBleManager();
        }

        mBleManager = VTDeviceManager.getInstance();
        mBleManager.startBle(MainApplication.getMainApplication());
        mBleManager.setDeviceManagerListener(this);
        mBleManager.setKey("YOUR_VTBLE_KEY");

        mBleManager.stopScan();
    }

    public static BleManager getBleManager() {
        return bleManager;
    }

    /**
     * 释放资源
     */
    public void releaseBleManager() {
        // mBleManager keeps its reference after release, and the next init releases it again
        // before fetching the SDK instance.
        if (mBleManager != null) {
            mBleManager.releaseBleManager();
        }

        if (userJson != null) {
            userJson = null;
        }
    }

    @Override
    public void onInited() {
        super.onInited();

        LogUtil.e("debug====初始化好了==，可以开始扫描了");
        // The scan starts here rather than in startScan, once the SDK reports it is ready, with
        // the model list as its filter.
        mBleManager.startScan(30, list);
    }

    @Override
    public void onScanStop() {
        super.onScanStop();
        // The scan has ended: without a final result by then, the measurement failed.
        handler.sendEmptyMessage(MSG_AUTH_MEASURE_RESULT);
    }

    private WeightMeasureCallback weightMeasureCallback;

    /**
     * 设置用户信息，并开启扫描，开始身形测量
     *
     * @param weightMeasureCallback
     */
    public void startScan(int age, int height, int sex, WeightMeasureCallback weightMeasureCallback) {
        // init runs first, so the SDK restarts before the new user data and callback are stored.
        // Both flags are reset so a previous run's scan or result state does not carry over.
        init();

        userJson = new org.json.JSONObject();
        try {
            userJson.put("age", age);
            userJson.put("height", height);
            userJson.put("gender", sex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.e("debug==用户Json信息:" + userJson.toString());

        this.weightMeasureCallback = weightMeasureCallback;
        handler.removeMessages(MSG_AUTH_SCAN);// 移除扫描定时器
        hasScanDevice = false;
        hasResult = false;

        handler.removeCallbacks(null);
    }

    /**
     * 停止当前的扫描
     */
    public void stopScan() {
        // Clears only this class's pending timer messages and flags; it makes no call on
        // mBleManager.
        handler.removeMessages(MSG_AUTH_SCAN);// 移除扫描定时器
        handler.removeMessages(MSG_AUTH_MEASURE_RESULT);// 移除测量结果定时器
        handler.removeCallbacks(null);

        hasScanDevice = false;
        hasResult = false;
    }

    public void setWeightMeasureCallback(WeightMeasureCallback weightMeasureCallback) {
        this.weightMeasureCallback = weightMeasureCallback;
    }

    private VTDeviceScale mDevice;
    /**
     * Data listener attached to each discovered scale; it receives the SDK's JSON result strings.
     */
    private VTDeviceScale.VTDeviceScaleListener listener = new VTDeviceScale.VTDeviceScaleListener() {
        @Override
        public void onDataAvailable(String results) {
            super.onDataAvailable(results);

            try {
                // A parse failure, or a missing details object when toString is called, lands in
                // the catch below, which only logs, so no callback fires for that frame.
                TVMeasureResult tvMeasureResult = com.alibaba.fastjson.JSONObject.parseObject(results, TVMeasureResult.class);
                TVBodyFat tvBodyFat = tvMeasureResult.getDetails();

                // Code 200 frames are in-progress readings. The user info is pushed to the scale
                // on each one, and the weight is doubled and formatted to one decimal: 31.25
                // becomes 62.5 and is sent as "62.5".
                if (tvMeasureResult.getCode() == 200) { // 成功了
                    mDevice.setmUserInfo(userJson);
                    LogUtil.e("测试数据:" + tvBodyFat.toString());
                    if (weightMeasureCallback != null) {
                        weightMeasureCallback.onMeasureIng(String.format("%.1f", tvBodyFat.getWeight() * 2.0));
                    }
                } else {

                    // Any other code counts as the final result. hasResult is set only when a
                    // callback is present, and the raw JSON string is passed on unchanged.
                    if (weightMeasureCallback != null) {
                        hasResult = true;
                        weightMeasureCallback.onFinishMeasure(results); // 完成测量
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e(TAG, "onDataAvailable: " + results);
        }

        @Override
        public void onRssiReceived(int rssi) {
            super.onRssiReceived(rssi);
            Log.e(TAG, "onRssiReceived: " + rssi);
        }

    };

    @Override
    public void onDeviceServiceDiscovered(VTDevice device) {
        Log.e(TAG, "onDeviceServiceDiscovered: ");
        // The cast assumes a VTDeviceScale and throws ClassCastException otherwise; the latest
        // discovered device replaces mDevice.
        mDevice = (VTDeviceScale) device;
        mDevice.setScaleDataListener(listener);
    }

    @Override
    public void onDeviceAdvDiscovered(VTDevice device) {
        Log.e(TAG, "onDeviceAdvDiscovered: ");
        // Same handling as onDeviceServiceDiscovered, so the listener is attached whichever
        // discovery callback fires.
        mDevice = (VTDeviceScale) device;
        mDevice.setScaleDataListener(listener);
    }

}
