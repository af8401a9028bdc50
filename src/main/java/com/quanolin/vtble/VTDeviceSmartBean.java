/*
 * Gives this device kind a class of its own while leaving all behaviour, construction included, to
 * VTDevice.
 */
package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

/**
 * A protocol-1 device of type 6.
 */
public class VTDeviceSmartBean extends VTDevice {
    public VTDeviceSmartBean(BluetoothDevice device, Context context) {
        super(device, context);
    }
}
