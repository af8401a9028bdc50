/*
 * Runs one app-wide LE scan and fans its results out to the registered listeners. The platform
 * scan callback wraps each hit in a BleDevice and posts it to the main looper, where the scanning
 * flag and the optional filter are checked before each listener receives it. startScan only starts
 * a scan when none is running and the adapter is on; stopScan clears the flag first, so hits
 * already queued on the main thread are dropped.
 */
package telvemex.sytero.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import telvemex.sytero.core.callback.ScanListener;
import telvemex.sytero.device.BleDevice;

/**
 * LE scanner shared by the app: reports devices passing the filter to the registered listeners
 * on the main thread.
 */
public class BleScaner {
    private static final BleScaner bleScaner = new BleScaner();

    private final List<ScanListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BleDeviceFilter<BleDevice> filter;
    private boolean scanning;

    private final BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            final BleDevice bleDevice = new BleDevice(device, rssi);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Rechecked on the main thread: a hit posted just before stopScan arrives with
                    // scanning false and is discarded. A null filter lets every device through.
                    if (scanning && (filter == null || filter.filter(bleDevice))) {
                        // Iterates a copy so a listener may unregister inside onScan without
                        // breaking the loop.
                        for (ScanListener listener : new ArrayList<>(listeners)) {
                            listener.onScan(bleDevice);
                        }
                    }
                }
            });
        }
    };

    private BleScaner() {
    }

    public static BleScaner getBleScaner() {
        return bleScaner;
    }

    /** True when the phone has Bluetooth and it is switched on. */
    public boolean isEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void setBleDeviceFilter(BleDeviceFilter<BleDevice> filter) {
        this.filter = filter;
    }

    public void registerScanListener(ScanListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterScanListener(ScanListener listener) {
        listeners.remove(listener);
    }

    public void startScan() {
        if (!scanning && isEnabled()) {
            // Stores startLeScan's result, so a refused start leaves scanning false and the next
            // call tries again.
            scanning = BluetoothAdapter.getDefaultAdapter().startLeScan(callback);
        }
    }

    public void stopScan() {
        if (scanning) {
            scanning = false;
            BluetoothAdapter.getDefaultAdapter().stopLeScan(callback);
        }
    }
}
