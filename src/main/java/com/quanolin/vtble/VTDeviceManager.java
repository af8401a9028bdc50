/*
 * Holds the scale SDK's single shared state: the bound VTBluetoothLeService, the scan, and three
 * device lists keyed by address (scan results, active connections and paired devices). startBle
 * must come first, because it creates the handler, settings store and GATT broadcast receiver and
 * requests the service binding, and startScan does nothing while the handler is missing. A scan
 * runs until its delayed timeout message or stopScan. stopScan cancels that message and tells the
 * listener unless asked to stay silent. Paired devices are read from a SQLite table into memory on
 * first use, and setHistoryDevice writes them back as one row per address.
 */
package com.quanolin.vtble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the scale SDK. startBle binds VTBluetoothLeService; once it is connected the
 * listener gets onInited and may call startScan. The scan is a legacy LE scan whose results
 * (DeviceScanCallback, ScanResultTask) become devices for the wanted models. Paired devices are
 * kept in a small database (DeviceDatabaseHelper).
 */
public class VTDeviceManager {
    /**
     * Posted with the timeout as its delay by startScan and removed by stopScan, so a stale
     * timeout cannot end a later scan.
     */
    static final int MSG_SCAN_TIMEOUT = 1;
    /**
     * Created lazily by getInstance under the class lock and never reset, so releaseBleManager
     * leaves the same object for reuse.
     */
    private static VTDeviceManager instance;

    public interface VTDeviceManagerListener {
        void onInited();

        void onDeviceDiscovered(VTDevice device);

        void onDeviceConnected(VTDevice device);

        void onDeviceDisconnected(VTDevice device);

        void onDeviceServiceDiscovered(VTDevice device);

        void onDeviceAdvDiscovered(VTDevice device);

        void onDevicePaired(VTDevice device);

        void onScanStop();

        void onDeviceAdvDisappeared(VTDevice device);
    }

    /**
     * Per-address scale settings: bytes written to the scale's write characteristic once its
     * services are discovered, stored as hex in preferences.
     */
    static final class SettingsStore {
        private final SharedPreferences preferences;

        SettingsStore(Context context) {
            preferences = context.getSharedPreferences("vtble_settings", Context.MODE_PRIVATE);
        }

        /**
         * Decodes the stored hex two digits at a time into length/2 bytes: "7F80" gives 0x7F, then
         * (byte) 0x80, which is -128. Returns null when nothing is stored or there are fewer than
         * two digits; a non-hex pair makes Integer.parseInt throw NumberFormatException.
         */
        byte[] getSettings(String address) {
            String hex = preferences.getString(address, null);
            if (hex == null || hex.length() < 2) {
                return null;
            }
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            return bytes;
        }
    }

    Context context;
    Handler handler;
    VTDeviceManagerListener listener;
    /**
     * Null until a bound service is stored here and again after releaseBleManager; while it is
     * null, connect and every VTDevice read and write are dropped.
     */
    VTBluetoothLeService bluetoothService;
    SettingsStore settingsStore;
    List<VTModelIdentifier> modelIdentifiers;
    /**
     * True only from just before startLeScan until stopScan; it keeps stopScan from stopping or
     * reporting twice.
     */
    boolean scanning;
    String targetAddress;
    private String key;
    private DeviceScanCallback scanCallback;
    private BluetoothServiceConnection serviceConnection;
    private GattEventReceiver gattEventReceiver;
    /**
     * Each list holds at most one device per address, compared case-insensitively, because
     * addDevice and setActiveDevice replace an older entry.
     */
    private final List<VTDevice> discoveredDevices = new ArrayList<>();
    private final List<VTDevice> activeDevices = new ArrayList<>();
    /**
     * Null until the paired list is first needed; historyDevices() then loads it from the database
     * and keeps it for the life of the instance.
     */
    private List<VTDevice> historyDevices;

    private VTDeviceManager() {
    }

    public static synchronized VTDeviceManager getInstance() {
        if (instance == null) {
            instance = new VTDeviceManager();
        }
        return instance;
    }

    /**
     * Binds the Bluetooth service and listens for its GATT broadcasts. onInited follows when the
     * binding is delivered, which Android does later on the main thread, so a listener set right
     * after this call still receives it.
     */
    public void startBle(Context context) {
        this.context = context;
        // Each of these parts is created only once, so a repeated startBle only replaces the
        // stored context.
        if (handler == null) {
            handler = new ManagerHandler(this);
        }
        if (settingsStore == null) {
            settingsStore = new SettingsStore(context);
        }
        if (gattEventReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(VTBluetoothLeService.ACTION_GATT_CONNECTED);
            filter.addAction(VTBluetoothLeService.ACTION_GATT_DISCONNECTED);
            filter.addAction(VTBluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
            gattEventReceiver = new GattEventReceiver(this);
            context.registerReceiver(gattEventReceiver, filter);
        }
        if (serviceConnection == null) {
            serviceConnection = new BluetoothServiceConnection(this);
            context.bindService(new Intent(context, VTBluetoothLeService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void setDeviceManagerListener(VTDeviceManagerListener listener) {
        this.listener = listener;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /** 0: newly found devices of the wanted models are connected. */
    public int getConnectType() {
        return 0;
    }

    /**
     * Scans for the given models for timeoutSec seconds; the listener's onScanStop follows when
     * the scan ends.
     */
    public void startScan(int timeoutSec, ArrayList<VTModelIdentifier> identifiers) {
        // A silent stop comes first, so restarting ends the previous scan without an onScanStop
        // for it.
        stopScan(this, true);
        modelIdentifiers = identifiers;
        targetAddress = null;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter, or before startBle has made the handler, the method returns with no
        // scan and no onScanStop.
        if (adapter == null || handler == null) {
            return;
        }
        scanCallback = new DeviceScanCallback(this);
        scanning = true;
        // scanning is set before this call so that the failure path's stopScan runs fully and
        // reports onScanStop.
        if (!adapter.startLeScan(scanCallback)) {
            stopScan(this, false);
            return;
        }
        // The long multiplication keeps large timeouts from overflowing int: 30 gives 30000 ms.
        handler.sendEmptyMessageDelayed(MSG_SCAN_TIMEOUT, timeoutSec * 1000L);
    }

    public void stopScan() {
        stopScan(this, false);
    }

    /**
     * Ends a running scan; silent skips onScanStop. Without a running scan this only drops the
     * pending timeout.
     */
    static void stopScan(VTDeviceManager manager, boolean silent) {
        if (manager.handler != null) {
            // Cleared even when no scan is running, so an old timeout cannot fire later.
            manager.handler.removeMessages(MSG_SCAN_TIMEOUT);
        }
        if (!manager.scanning) {
            return;
        }
        manager.scanning = false;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && manager.scanCallback != null) {
            // stopLeScan must be given the same callback object that was passed to startLeScan.
            adapter.stopLeScan(manager.scanCallback);
        }
        manager.scanCallback = null;
        if (!silent && manager.listener != null) {
            manager.listener.onScanStop();
        }
    }

    /**
     * Stops the scan, closes connections, unbinds the service and forgets the listener. Safe to
     * call again, and a later stopScan does nothing.
     */
    public void releaseBleManager() {
        // Silent, so releasing never reports onScanStop to the listener that is about to be
        // dropped.
        stopScan(this, true);
        if (handler != null) {
            // Passing null clears every pending message and callback on the handler, not only the
            // scan timeout.
            handler.removeCallbacksAndMessages(null);
        }
        if (bluetoothService != null) {
            // Only devices in the active list are closed here.
            for (VTDevice device : activeDevices) {
                bluetoothService.close(device.getBtDevice().getAddress());
            }
        }
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
            serviceConnection = null;
        }
        if (gattEventReceiver != null) {
            context.unregisterReceiver(gattEventReceiver);
            gattEventReceiver = null;
        }
        bluetoothService = null;
        listener = null;
        modelIdentifiers = null;
        targetAddress = null;
        // historyDevices is kept, so the paired list is not read from the database again on next
        // use.
        discoveredDevices.clear();
        activeDevices.clear();
    }

    static boolean isSupportedModel(VTDeviceManager manager, VTModelIdentifier identifier) {
        // List.contains compares with VTModelIdentifier.equals; the result is false before any
        // scan and after release.
        return manager.modelIdentifiers != null && manager.modelIdentifiers.contains(identifier);
    }

    static void addDevice(VTDeviceManager manager, VTDevice device) {
        // A repeated scan result for an address replaces the older object and moves the device to
        // the end of the list.
        VTDevice old = manager.getDiscoveredDevice(device.getBtDevice().getAddress());
        if (old != null) {
            manager.discoveredDevices.remove(old);
        }
        manager.discoveredDevices.add(device);
    }

    VTDevice getDiscoveredDevice(String address) {
        return find(discoveredDevices, address);
    }

    void setActiveDevice(VTDevice device) {
        VTDevice old = find(activeDevices, device.getBtDevice().getAddress());
        if (old != null) {
            activeDevices.remove(old);
        }
        activeDevices.add(device);
    }

    void connect(VTDevice device) {
        if (bluetoothService != null) {
            // The service's boolean result is ignored; success shows only as a later connection
            // broadcast.
            bluetoothService.connect(device.getBtDevice().getAddress());
        }
    }

    static void handleGattDisconnect(VTDeviceManager manager, VTDevice device) {
        if (device == null) {
            return;
        }
        // Removes that exact object; closing the GATT too means the next connect opens a fresh
        // connection.
        manager.activeDevices.remove(device);
        if (manager.bluetoothService != null) {
            manager.bluetoothService.close(device.getBtDevice().getAddress());
        }
    }

    static void applyScaleSettings(VTDeviceManager manager, VTDevice device, byte[] settings) {
        if (settings != null) {
            // Written with response; this takes effect only once services are discovered, because
            // the service looks the characteristic up among them.
            device.writeCharacteristic(ScaleUuids.SERVICE_UUID, ScaleUuids.WRITE_UUID, settings, false);
        }
    }

    static BluetoothDevice lookupBluetoothDevice(VTDeviceManager manager, byte[] mac) {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
    }

    private static VTDevice find(List<VTDevice> devices, String address) {
        for (VTDevice device : devices) {
            // The first match is returned; equalsIgnoreCase lets upper- and lower-case address
            // strings match.
            if (device.getBtDevice().getAddress().equalsIgnoreCase(address)) {
                return device;
            }
        }
        return null;
    }

    // ---- paired devices, kept in the device table ----

    private List<VTDevice> historyDevices() {
        if (historyDevices == null) {
            historyDevices = new ArrayList<>();
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            SQLiteDatabase db = new DeviceDatabaseHelper(context, "vtble_device.db").getReadableDatabase();
            // The column indexes read below follow this projection: 0 is the address, 1 to 4 are
            // the four model bytes.
            Cursor cursor = db.query("device", new String[]{"bt_address", "protocol", "type", "sub_type", "vendor"}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                // Rows become plain VTDeviceDefault objects, not the model-specific classes.
                VTDevice device = new VTDeviceDefault(adapter.getRemoteDevice(cursor.getString(0)), context);
                // Each stored int is narrowed back to a byte for VTModelIdentifier.
                device.setModelIdentifer(new VTModelIdentifier((byte) cursor.getInt(1), (byte) cursor.getInt(2), (byte) cursor.getInt(3), (byte) cursor.getInt(4)));
                historyDevices.add(device);
            }
            cursor.close();
            db.close();
        }
        return historyDevices;
    }

    static int getHistoryDeviceCount(VTDeviceManager manager) {
        return manager.historyDevices().size();
    }

    VTDevice getHistoryDevice(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0..count-1.
        return historyDevices().get(index);
    }

    VTDevice getHistoryDevice(String address) {
        return find(historyDevices(), address);
    }

    void setHistoryDevice(VTDevice device) {
        String address = device.getBtDevice().getAddress();
        // This lookup also loads the list, so historyDevices is non-null at the remove and add
        // below.
        VTDevice old = getHistoryDevice(address);
        if (old != null) {
            historyDevices.remove(old);
        }
        historyDevices.add(device);
        VTModelIdentifier id = device.getModelIdentifer();
        if (id == null) {
            // Without a model identifier the device is kept only in memory and never saved.
            return;
        }
        ContentValues values = new ContentValues();
        values.put("bt_address", address);
        values.put("name", device.getBtDevice().getName());
        values.put("protocol", id.getProtocolVersion());
        values.put("type", id.getDeviceType());
        values.put("sub_type", id.getDeviceSubType());
        values.put("vendor", id.getVendor());
        SQLiteDatabase db = new DeviceDatabaseHelper(context, "vtble_device.db").getWritableDatabase();
        // Delete then insert keeps one row per address; historyDevices() does not read the stored
        // name back.
        db.delete("device", "bt_address = ?", new String[]{address});
        db.insert("device", null, values);
        db.close();
    }
}
