/*
 * Adds nothing to VTDevice; its constructor only passes the Bluetooth device and context upward.
 */
package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

/**
 * A protocol-1 device of type 2.
 */
public class VTDeviceSmv extends VTDevice {
    public VTDeviceSmv(BluetoothDevice device, Context context) {
        super(device, context);
    }
}
