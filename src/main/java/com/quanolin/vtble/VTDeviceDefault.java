package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

/**
 * Adds nothing to VTDevice; the constructor only passes its arguments up.
 */
public class VTDeviceDefault extends VTDevice {
    private static final String TAG = VTDeviceDefault.class.getSimpleName();

    public VTDeviceDefault(BluetoothDevice device, Context context) {
        super(device, context);
    }
}
