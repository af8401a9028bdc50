/*
 * Receives LE scan results and posts each one, wrapped in a ScanResultTask, to the manager's
 * handler, so parsing runs there and not inside the callback; the RSSI is not passed on.
 */
package com.quanolin.vtble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

final class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {
    final VTDeviceManager manager;

    DeviceScanCallback(VTDeviceManager manager) {
        this.manager = manager;
    }

    public final void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        this.manager.handler.post(new ScanResultTask(this, scanRecord, bluetoothDevice));
    }
}
