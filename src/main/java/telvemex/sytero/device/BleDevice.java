/*
 * Holds a scanned BluetoothDevice with the signal strength from that one scan; name and MAC are
 * read from the platform device on each call, and toString prints all three for logs.
 */
package telvemex.sytero.device;

import android.bluetooth.BluetoothDevice;

/**
 * A device seen by BleScaner.
 */
public class BleDevice {
    private final BluetoothDevice device;
    private final int rssi;

    public BleDevice(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public String getName() {
        return device.getName();
    }

    public String getMac() {
        return device.getAddress();
    }

    @Override
    public String toString() {
        return "BleDevice{name=" + getName() + ", mac=" + getMac() + ", rssi=" + rssi + "}";
    }
}
