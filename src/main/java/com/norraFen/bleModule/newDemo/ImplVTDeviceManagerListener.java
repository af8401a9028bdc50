/*
 * Abstract base for the device manager listener where every event method has a default body, so
 * subclasses override only what they need. Init, discovery, connection, disconnection, pairing,
 * scan stop and advertisement-disappeared events just log a fixed message under one shared tag,
 * without device details, while service-discovered and advertisement-discovered do nothing.
 */
package com.norraFen.bleModule.newDemo;

import android.util.Log;

import com.quanolin.vtble.VTDevice;
import com.quanolin.vtble.VTDeviceManager;

public abstract class ImplVTDeviceManagerListener implements VTDeviceManager.VTDeviceManagerListener {
    private static final String TAG = "bleTag ";
    @Override
    public void onInited() {
        Log.e(TAG, "onInited: " );
    }

    @Override
    public void onDeviceDiscovered(VTDevice vtDevice) {
        Log.e(TAG, "onDeviceDiscovered: " );
    }

    @Override
    public void onDeviceConnected(VTDevice vtDevice) {
        Log.e(TAG, "onDeviceConnected: " );
    }

    @Override
    public void onDeviceDisconnected(VTDevice vtDevice) {
        Log.e(TAG, "onDeviceDisconnected: " );
    }

    @Override
    public void onDeviceServiceDiscovered(VTDevice vtDevice) {

    }

    @Override
    public void onDeviceAdvDiscovered(VTDevice vtDevice) {

    }

    @Override
    public void onDevicePaired(VTDevice vtDevice) {
        Log.e(TAG, "onDevicePaired: " );
    }

    @Override
    public void onScanStop() {
        Log.e(TAG, "onScanStop: " );
    }

    @Override
    public void onDeviceAdvDisappeared(VTDevice vtDevice) {
        Log.e(TAG, "onDeviceAdvDisappeared: " );
    }
}
