/*
 * Keeps one BluetoothGatt per device address and routes GATT events two ways. Connection and
 * discovery changes are broadcast as intents carrying the address, while read, write and
 * notification results go to the VTDevice that deviceOf finds for that address. connect creates or
 * reuses the connection for an address; on STATE_CONNECTED the callback starts service discovery,
 * and a successful discovery enables notifications on the scale's notify characteristic before it
 * is announced. readCharacteristic and writeCharacteristic act only on an address whose services
 * are discovered, because they look the characteristic up among those services.
 */
package com.quanolin.vtble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Holds the GATT connections. Connection changes are broadcast with the device address (received
 * by GattEventReceiver); characteristic data goes straight to the matching VTDevice.
 */
public class VTBluetoothLeService extends Service {
    static final String ACTION_GATT_CONNECTED = "com.vtble.service..ACTION_GATT_CONNECTED";
    static final String ACTION_GATT_DISCONNECTED = "com.vtble.service..ACTION_GATT_DISCONNECTED";
    static final String ACTION_GATT_SERVICES_DISCOVERED = "com.vtble.service..ACTION_GATT_SERVICES_DISCOVERED";
    static final String EXTRA_ADDRESS = "com.vtble.service..EXTRA_ADDRESS";
    /**
     * Client Characteristic Configuration descriptor (0x2902); writing ENABLE_NOTIFICATION_VALUE
     * to it asks the remote device to start sending notifications.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final IBinder binder = new LocalBinder();
    /**
     * An entry exists from a non-null connectGatt until close or unbind; find and the read and
     * write calls look connections up here by address.
     */
    private final Map<String, BluetoothGatt> gatts = new HashMap<>();
    /**
     * Null when the device has no Bluetooth adapter; connect then always returns false.
     */
    private BluetoothAdapter adapter;

    public class LocalBinder extends Binder {
        public VTBluetoothLeService getService() {
            return VTBluetoothLeService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding releases every connection, so a later connect for any address starts a fresh
        // connectGatt.
        for (BluetoothGatt gatt : gatts.values()) {
            gatt.close();
        }
        gatts.clear();
        return super.onUnbind(intent);
    }

    /** True once the service has a Bluetooth adapter. */
    public boolean isInitialized() {
        return adapter != null;
    }

    boolean connect(String address) {
        if (adapter == null || address == null) {
            return false;
        }
        // An existing entry is reconnected in place instead of opening a second connection to the
        // same address.
        BluetoothGatt gatt = gatts.get(address);
        if (gatt != null) {
            return gatt.connect();
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        // autoConnect false asks for a direct attempt; the outcome arrives in
        // onConnectionStateChange, so true here only means the attempt started.
        gatt = device.connectGatt(this, false, gattCallback);
        if (gatt != null) {
            gatts.put(address, gatt);
        }
        return gatt != null;
    }

    void close(String address) {
        // Removing the entry first means a later connect creates a new BluetoothGatt instead of
        // reusing the closed one.
        BluetoothGatt gatt = gatts.remove(address);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    void readCharacteristic(String address, String serviceUuid, String characteristicUuid) {
        // Null when there is no connection, services are not yet discovered, or the characteristic
        // is absent, and the read is then dropped; results arrive in onCharacteristicRead.
        BluetoothGattCharacteristic characteristic = find(address, serviceUuid, characteristicUuid);
        if (characteristic != null) {
            gatts.get(address).readCharacteristic(characteristic);
        }
    }

    void writeCharacteristic(String address, String serviceUuid, String characteristicUuid, byte[] data, boolean noResponse) {
        BluetoothGattCharacteristic characteristic = find(address, serviceUuid, characteristicUuid);
        if (characteristic != null) {
            // The write type is stored on the characteristic object, so it is set again on every
            // call, before the value.
            characteristic.setWriteType(noResponse ? BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                    : BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            characteristic.setValue(data);
            gatts.get(address).writeCharacteristic(characteristic);
        }
    }

    private BluetoothGattCharacteristic find(String address, String serviceUuid, String characteristicUuid) {
        BluetoothGatt gatt = gatts.get(address);
        // UUID.fromString throws IllegalArgumentException for a malformed UUID string.
        BluetoothGattService service = gatt == null ? null : gatt.getService(UUID.fromString(serviceUuid));
        return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
    }

    private void broadcast(String action, BluetoothGatt gatt) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_ADDRESS, gatt.getDevice().getAddress());
        sendBroadcast(intent);
    }

    private static VTDevice deviceOf(BluetoothGatt gatt) {
        String address = gatt.getDevice().getAddress();
        // Scan results are searched first, then the paired list; an address in neither gives null
        // and the callback drops the data.
        VTDeviceManager manager = VTDeviceManager.getInstance();
        VTDevice device = manager.getDiscoveredDevice(address);
        return device != null ? device : manager.getHistoryDevice(address);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Only the two settled states are handled; connecting and disconnecting are ignored.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast(ACTION_GATT_CONNECTED, gatt);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcast(ACTION_GATT_DISCONNECTED, gatt);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery sends no ACTION_GATT_SERVICES_DISCOVERED.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                return;
            }
            // The scale's weight frames arrive as notifications.
            BluetoothGattCharacteristic notify = find(gatt.getDevice().getAddress(), ScaleUuids.SERVICE_UUID, ScaleUuids.NOTIFY_UUID);
            if (notify != null) {
                // This only routes incoming notifications to onCharacteristicChanged; the
                // descriptor write below is what makes the scale send them.
                gatt.setCharacteristicNotification(notify, true);
                BluetoothGattDescriptor descriptor = notify.getDescriptor(CLIENT_CONFIG);
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                }
            }
            // Sent whether or not the notify characteristic was found.
            broadcast(ACTION_GATT_SERVICES_DISCOVERED, gatt);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            VTDevice device = deviceOf(gatt);
            // Only successful reads reach the device.
            if (device != null && status == BluetoothGatt.GATT_SUCCESS) {
                device.dataReadNotify(characteristic.getService().getUuid().toString(), characteristic.getUuid().toString(), characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            VTDevice device = deviceOf(gatt);
            // Forwarded whatever the status, so dataWriteNotify cannot tell success from failure.
            if (device != null) {
                device.dataWriteNotify(characteristic.getService().getUuid().toString(), characteristic.getUuid().toString());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            VTDevice device = deviceOf(gatt);
            if (device != null) {
                device.dataChangedNotify(characteristic.getService().getUuid().toString(), characteristic.getUuid().toString(), characteristic.getValue());
            }
        }
    };
}
