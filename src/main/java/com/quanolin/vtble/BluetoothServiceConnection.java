/*
 * Connects the manager to the local Bluetooth LE service. On connect it stores the bound service
 * in the manager and, if the service reports it is initialized, tells the listener through
 * onInited. On disconnect it clears that reference.
 */
package com.quanolin.vtble;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class BluetoothServiceConnection implements ServiceConnection {
    private VTDeviceManager manager;
    BluetoothServiceConnection(VTDeviceManager manager) {
        this.manager = manager;
    }

    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast requires the binder to be VTBluetoothLeService's LocalBinder; any other binder
        // throws ClassCastException.
        this.manager.bluetoothService = ((VTBluetoothLeService.LocalBinder) iBinder).getService();
        if (this.manager.bluetoothService.isInitialized()) {
            if (this.manager.listener != null) {
                this.manager.listener.onInited();
            }
        }
    }

    public final void onServiceDisconnected(ComponentName componentName) {
        this.manager.bluetoothService = null;
    }
}
