package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

/**
 * A device found by the scan. GATT reads and writes go through the manager's bound
 * VTBluetoothLeService; its results come back through the *Notify methods, which subclasses
 * override to parse.
 */
public class VTDevice {

    public enum VTDeviceStatus {
        STATUS_DISCOVERED, STATUS_CONNECTED, STATUS_DISCONNECTED, STATUS_SERVICE_DISCOVERED
    }

    private final BluetoothDevice btDevice;
    protected final Context context;
    private VTDeviceStatus status = VTDeviceStatus.STATUS_DISCOVERED;
    private VTModelIdentifier modelIdentifer;
    private byte[] scanRecord;

    public VTDevice(BluetoothDevice btDevice, Context context) {
        this.btDevice = btDevice;
        this.context = context;
    }

    public BluetoothDevice getBtDevice() {
        return btDevice;
    }

    public VTDeviceStatus getStatus() {
        return status;
    }

    public void setStatus(VTDeviceStatus status) {
        this.status = status;
    }

    public VTModelIdentifier getModelIdentifer() {
        return modelIdentifer;
    }

    public void setModelIdentifer(VTModelIdentifier modelIdentifer) {
        this.modelIdentifer = modelIdentifer;
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }

    public void readCharacteristic(String serviceUuid, String characteristicUuid) {
        VTBluetoothLeService service = VTDeviceManager.getInstance().bluetoothService;
        if (service != null) {
            service.readCharacteristic(btDevice.getAddress(), serviceUuid, characteristicUuid);
        }
    }

    /**
     * @param noResponse true writes without waiting for the device's acknowledgement
     */
    public void writeCharacteristic(String serviceUuid, String characteristicUuid, byte[] data, boolean noResponse) {
        VTBluetoothLeService service = VTDeviceManager.getInstance().bluetoothService;
        if (service != null) {
            service.writeCharacteristic(btDevice.getAddress(), serviceUuid, characteristicUuid, data, noResponse);
        }
    }

    /** A notification arrived on a characteristic. */
    public void dataChangedNotify(String serviceUuid, String characteristicUuid, byte[] data) {
    }

    /** A read finished. */
    public void dataReadNotify(String serviceUuid, String characteristicUuid, byte[] data) {
    }

    /** A write finished. */
    public void dataWriteNotify(String serviceUuid, String characteristicUuid) {
    }
}
