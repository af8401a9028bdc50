/*
 * Singleton scan filter that logs every non-null device it is offered and accepts only those whose
 * name matches one fixed string, ignoring case; the single instance is created eagerly and reached
 * through getInstance.
 */
package com.norraFen.bleModule;

import android.text.TextUtils;
import android.util.Log;

import telvemex.sytero.core.BleDeviceFilter;
import telvemex.sytero.device.BleDevice;

/**
 * 搜索蓝牙设备的过滤条件设置
 * 设置蓝牙设备名称
 */
public class MyDeviceFilter extends BleDeviceFilter<BleDevice>{
    private static MyDeviceFilter instance = new MyDeviceFilter();

    private MyDeviceFilter(){

    }

    public static MyDeviceFilter getInstance(){
        return instance;
    }

    @Override
    public boolean filter(BleDevice bleDevice) {
        if (bleDevice != null) {
            Log.w("debug=scan", bleDevice.toString());
            return !TextUtils.isEmpty(bleDevice.getName()) && bleDevice.getName().equalsIgnoreCase("Chipsea-BLE");
        }
        return false;
    }
}
