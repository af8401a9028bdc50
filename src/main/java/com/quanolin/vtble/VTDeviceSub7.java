package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

/**
 * A protocol-3 advertising scale (sub type 7) that reports weight only. Its frame (code 48) holds
 * the final flag at data[10] (0xAA = final), the number of decimals in the high nibble of
 * data[11] and the weight, big-endian, in data[12..13].
 */
public class VTDeviceSub7 extends VTDeviceScale {
    private final float weight;
    private final boolean finalWeight;

    public VTDeviceSub7(BluetoothDevice device, Context context, RecordItem record) {
        this(device, context, record.getData(), 10);
    }

    /** Reads flag, decimals and weight from data[offset..offset+3]. */
    VTDeviceSub7(BluetoothDevice device, Context context, byte[] data, int offset) {
        super(device, context);
        finalWeight = (data[offset] & 0xff) == 0xAA;
        int decimals = (data[offset + 1] >> 4) & 0x0f;
        weight = (float) (((data[offset + 2] & 0xff) << 8 | (data[offset + 3] & 0xff)) / Math.pow(10, decimals));
    }

    public void reportWeight() {
        notifyWeight(weight);
    }

    public boolean isFinalWeight() {
        return finalWeight;
    }
}
