package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

/**
 * A protocol-2 device; all its device types share this class.
 */
public class VTDeviceV2 extends VTDevice {
    public VTDeviceV2(BluetoothDevice device, Context context) {
        super(device, context);
    }
}
