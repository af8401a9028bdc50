/*
 * Turns GATT broadcasts into device state changes and listener callbacks. Each intent names a
 * device address, which is resolved to a VTDevice. Connect, disconnect and service-discovery
 * actions then update its status and notify the manager's listener. Service discovery does the
 * most work: it marks the device active and remembered, reads the scale characteristic, applies
 * the stored settings for that address, and queues handler message 2 after 100 ms.
 */
package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenratia.measure.BodyInput;

/**
 * 广播事件接收
 */
final class GattEventReceiver extends BroadcastReceiver {
    private VTDeviceManager deviceManager;

    /**
     * Reeceiver 分发接收事件
     *
     * @param vd 设备管理器
     */
    GattEventReceiver(VTDeviceManager vd) {
        deviceManager = vd;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String address = intent.getStringExtra(VTBluetoothLeService.EXTRA_ADDRESS);
        // Broadcasts without an address cannot be matched to a device, so they are ignored.
        if (address == null || address.isEmpty()) {
            return;
        }
        BluetoothDevice lookupBluetoothDevice = VTDeviceManager.lookupBluetoothDevice(deviceManager, BodyInput.macToBytes(address));

        // Devices seen in the current scan are checked first, then remembered ones; if neither
        // holds the address, device stays null and the calls below throw into the catch.
        VTDevice device = deviceManager.getDiscoveredDevice(address);

        if (device == null) {
            device = deviceManager.getHistoryDevice(address);
        }
        try {
            if (VTBluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
                // The callback fires only on a real change, so repeated connected broadcasts do
                // not notify twice.
                if (device.getStatus() != VTDevice.VTDeviceStatus.STATUS_CONNECTED) {
                    device.setStatus(VTDevice.VTDeviceStatus.STATUS_CONNECTED);
                    if (deviceManager.listener != null) {
                        deviceManager.listener.onDeviceConnected(device);
                    }
                }
            } else if (VTBluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)) {
                VTDeviceManager.handleGattDisconnect(deviceManager, device);
                device.setStatus(VTDevice.VTDeviceStatus.STATUS_DISCONNECTED);
                if (deviceManager.listener != null) {
                    deviceManager.listener.onDeviceDisconnected(device);
                }
            } else if (VTBluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                device.setStatus(VTDevice.VTDeviceStatus.STATUS_SERVICE_DISCOVERED);
                deviceManager.setActiveDevice(device);
                deviceManager.setHistoryDevice(device);
                device.readCharacteristic(ScaleUuids.SERVICE_UUID, ScaleUuids.CHARACTERISTIC_UUID);
                VTDeviceManager.applyScaleSettings(deviceManager, device, deviceManager.settingsStore.getSettings(device.getBtDevice().getAddress()));
                deviceManager.handler.sendEmptyMessageDelayed(2, 100L);
                if (deviceManager.listener != null) {
                    deviceManager.listener.onDeviceServiceDiscovered(device);
                }
            }
        } catch (Exception e) {
            // Any failure is only logged, so onReceive never throws.
            e.printStackTrace();
        }
    }
}
