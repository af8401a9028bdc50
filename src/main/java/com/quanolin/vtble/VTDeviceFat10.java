package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

/**
 * The fat scale of model (3,3,10,15), announced by code-64 frames: data[0] is the final flag
 * (0xAA), the high nibble of data[1] the number of decimals, data[2..3] the weight, big-endian.
 */
public class VTDeviceFat10 extends VTDeviceSub7 {
    public VTDeviceFat10(BluetoothDevice device, Context context, RecordItem record) {
        super(device, context, record.getData(), 0);
    }
}
