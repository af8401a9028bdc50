package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

/**
 * A protocol-3 advertising scale (sub type 11); same frame as VTDeviceSub7.
 */
public class VTDeviceSub11 extends VTDeviceSub7 {
    public VTDeviceSub11(BluetoothDevice device, Context context, RecordItem record) {
        super(device, context, record);
    }
}
