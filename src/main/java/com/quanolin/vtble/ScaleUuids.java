package com.quanolin.vtble;

/**
 * GATT identifiers of the connected scales (16-bit UUIDs on the Bluetooth base UUID). The scale's
 * weight frames come from NOTIFY_UUID; CHARACTERISTIC_UUID is read once after service discovery
 * and delivers the current frame through dataReadNotify.
 */
final class ScaleUuids {
    static final String SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
    static final String NOTIFY_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";
    static final String CHARACTERISTIC_UUID = NOTIFY_UUID;
    static final String WRITE_UUID = "0000fff2-0000-1000-8000-00805f9b34fb";

    private ScaleUuids() {
    }
}
