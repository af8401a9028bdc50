/*
 * Gives this device kind its own class; the constructor only hands the Bluetooth device and
 * context to VTDevice.
 */
package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

/**
 * A protocol-1 device of type 1.
 */
public class VTDeviceType1 extends VTDevice {
    public VTDeviceType1(BluetoothDevice device, Context context) {
        super(device, context);
    }
}
