/*
 * Adds no members and passes both constructor arguments straight to VTDevice.
 */
package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

public class VTDeviceDefault extends VTDevice {
    public VTDeviceDefault(BluetoothDevice device, Context context) {
        super(device, context);
    }
}
