package telvemex.sytero.core.callback;

import telvemex.sytero.device.BleDevice;

/**
 * Receives the devices BleScaner finds that pass its filter.
 */
public interface ScanListener {
    void onScan(BleDevice device);
}
