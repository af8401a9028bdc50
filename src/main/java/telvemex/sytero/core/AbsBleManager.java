/*
 * Runs one BLE connection at a time to a given MAC. scanAndConn drops any current link, registers
 * a scan listener and arms a timeout on the main handler; a matching scan result cancels the
 * timeout and opens GATT. Once services are discovered the task queue is cleared, refilled by
 * loadCfg and run head first: a notification task writes the client configuration descriptor, and
 * the descriptor-write callback moves the queue on through taskSuccess. A disconnection closes
 * GATT and reports onHandDisConn if disConn asked for it, and onConnException otherwise.
 */
package telvemex.sytero.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.UUID;

import telvemex.sytero.core.callback.ScanListener;
import telvemex.sytero.device.BleDevice;
import telvemex.sytero.exception.BleUUIDNullException;
import telvemex.sytero.log.telveMexLog;

/**
 * Base of a one-device BLE connection: scanAndConn finds the device by MAC through BleScaner and
 * connects; after service discovery the tasks queued by loadCfg run in order, then
 * onFinishTaskAfterConn. Writes and notifications come back through onDataWrite and onDataReceive.
 */
public abstract class AbsBleManager {
    /**
     * The standard Client Characteristic Configuration descriptor (0x2902); writing it switches
     * notifications or indications on at the device.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Static and shared by all managers; initSDK must run before init or scanAndConn.
     */
    private static Context context;

    /**
     * Main-looper handler, so the scan timeout runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The head is the task in progress; it stays in the queue until taskSuccess polls it.
     */
    private final LinkedList<BleUnitTask> tasks = new LinkedList<>();
    private BluetoothGatt gatt;
    private String targetMac;
    /**
     * Set by disConn; it decides which callback follows the next disconnection.
     */
    private boolean handDisConn;

    /** Keeps the application context for scanning and connecting. */
    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** Calls onBleOpen whenever Bluetooth is switched on. */
    protected void init() {
        // Without initSDK, init returns before registering anything.
        if (context == null) {
            return;
        }
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Other states such as turning on or off are ignored; -1 is the default when the
                // extra is missing.
                if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
                    onBleOpen();
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /** Queue the tasks to run after each connection (addBleUnitTask). */
    public abstract void loadCfg();

    /** Return true to run a task yourself (then call taskSuccess); false runs it here. */
    protected abstract boolean specialCommand(BleUnitTask task);

    public abstract void onConnException();

    public abstract void onBleOpen();

    public abstract void onConnectSuccess();

    public abstract void onHandDisConn();

    public abstract void onFinishTaskAfterConn();

    public abstract void onDataReceive(byte[] data, UUID uuid);

    /** A write finished; uuid holds the service and characteristic. */
    public void onDataWrite(byte[] data, boolean isChara, UUID... uuid) {
        telveMexLog.e("onDataWrite " + (uuid.length > 1 ? uuid[1] : ""));
    }

    protected void addBleUnitTask(BleUnitTask task) {
        tasks.add(task);
    }

    /** Ends the current task and starts the next; with no task pending it does nothing. */
    protected void taskSuccess() {
        // poll removes the finished head; on an empty queue it returns null and nothing more
        // happens.
        if (tasks.poll() != null) {
            runNextTask();
        }
    }

    private void runNextTask() {
        BleUnitTask task = tasks.peek();
        if (task == null) {
            // An empty queue means all tasks are done, including the case where loadCfg queued
            // none.
            onFinishTaskAfterConn();
        } else if (!specialCommand(task) && task.type == BleUnitTask.TYPE_ENABLE_NOTIFY) {
            BluetoothGattCharacteristic characteristic = find(task.serviceUuid, task.characteristicUuid);
            BluetoothGattDescriptor descriptor = characteristic == null ? null : characteristic.getDescriptor(CLIENT_CONFIG);
            // A missing service, characteristic or descriptor stops the queue and reports
            // onConnException.
            if (descriptor == null) {
                telveMexLog.e("task failed: " + task.description);
                onConnException();
                return;
            }
            gatt.setCharacteristicNotification(characteristic, true);
            // Indication is used when the characteristic supports it, notification otherwise; the
            // descriptor write's result arrives in onDescriptorWrite.
            boolean indicate = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
            descriptor.setValue(indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
    }

    public void writeData(UUID serviceUuid, UUID characteristicUuid, byte[] data) throws BleUUIDNullException {
        BluetoothGattCharacteristic characteristic = find(serviceUuid, characteristicUuid);
        // Also thrown when there is no connection, because find returns null without a gatt.
        if (characteristic == null) {
            throw new BleUUIDNullException("no characteristic " + characteristicUuid + " in service " + serviceUuid);
        }
        characteristic.setValue(data);
        // Completion is reported through onCharacteristicWrite and then onDataWrite.
        gatt.writeCharacteristic(characteristic);
    }

    private BluetoothGattCharacteristic find(UUID serviceUuid, UUID characteristicUuid) {
        BluetoothGattService service = gatt == null ? null : gatt.getService(serviceUuid);
        return service == null ? null : service.getCharacteristic(characteristicUuid);
    }

    /** Scans for the device with this MAC for up to seconds, then connects; onConnException on timeout. */
    public void scanAndConn(String mac, int seconds) {
        // Clears any earlier listener, timeout and link first; handDisConn is then reset so that a
        // later drop of the new link counts as an exception.
        disConn();
        handDisConn = false;
        targetMac = mac;
        BleScaner.getBleScaner().registerScanListener(connScanListener);
        BleScaner.getBleScaner().startScan();
        // E.g. seconds = 10 arms the timeout for 10000 ms unless the device is found first.
        handler.postDelayed(scanTimeout, seconds * 1000L);
    }

    /** Stops a pending scan and disconnects; onHandDisConn follows the disconnection. */
    public void disConn() {
        handler.removeCallbacks(scanTimeout);
        BleScaner.getBleScaner().unRegisterScanListener(connScanListener);
        // With no target, scan results that still arrive are ignored.
        targetMac = null;
        if (gatt != null) {
            handDisConn = true;
            gatt.disconnect();
        }
    }

    /**
     * Runs only if no device with the target MAC was seen in time.
     */
    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            BleScaner.getBleScaner().unRegisterScanListener(connScanListener);
            BleScaner.getBleScaner().stopScan();
            targetMac = null;
            onConnException();
        }
    };

    private final ScanListener connScanListener = new ScanListener() {
        @Override
        public void onScan(BleDevice device) {
            // MACs are compared without regard to case.
            if (targetMac == null || !targetMac.equalsIgnoreCase(device.getMac())) {
                return;
            }
            handler.removeCallbacks(scanTimeout);
            BleScaner.getBleScaner().unRegisterScanListener(this);
            BleScaner.getBleScaner().stopScan();
            // autoConnect false asks for a direct connection; gattCallback receives every event
            // for it.
            gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(targetMac).connectGatt(context, false, gattCallback);
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                onConnectSuccess();
                // onConnectSuccess comes before service discovery, so no task has run yet at that
                // point.
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // gatt is closed and cleared on each disconnection, so find returns null from then
                // on.
                g.close();
                gatt = null;
                if (handDisConn) {
                    onHandDisConn();
                } else {
                    onConnException();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // Cleared so that tasks left from an earlier connection do not carry over.
            tasks.clear();
            loadCfg();
            runNextTask();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            // Any descriptor write moves the queue on, whatever its status.
            taskSuccess();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            // isChara is true and the UUIDs are passed as service then characteristic, which is
            // why onDataWrite logs uuid[1].
            onDataWrite(characteristic.getValue(), true, characteristic.getService().getUuid(), characteristic.getUuid());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // Notifications and indications both arrive here, with only the characteristic's UUID.
            onDataReceive(characteristic.getValue(), characteristic.getUuid());
        }
    };
}
