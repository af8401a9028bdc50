/*
 * Shared constants for the BLE link: one service UUID, its write and indication characteristic
 * UUIDs, and a log tag string.
 */
package com.norraFen.bleModule;

import java.util.UUID;

public interface BleUUIDCfg {
    String telveMexTag = "telveMexTag";

    UUID serviceUUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    UUID writeUUID =  UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    UUID indicationUUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
}
