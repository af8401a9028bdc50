/*
 * Takes all scale behaviour from VTDeviceScale; the constructor only hands the Bluetooth device
 * and context on.
 */
package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

/**
 * A protocol-1 scale (device type 3).
 */
public class VTDeviceType3 extends VTDeviceScale {
    public VTDeviceType3(BluetoothDevice device, Context context) {
        super(device, context);
    }
}
