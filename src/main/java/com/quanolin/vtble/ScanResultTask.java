/*
 * Handles one LE advertisement on the manager's handler. The scan record is split into items, and
 * each item whose type is -1 and that decodes to a frame is routed by the frame's code. A device
 * that matches one of the manager's wanted model identifiers is built or taken from history, added
 * to the manager and reported to the listener. Connectable kinds are then connected, while
 * advertising-only scales are made the active device and report a weight from the advertisement.
 * Devices named HOLTEK or KS_Scale are handled by name before any item is examined.
 */
package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import java.util.List;

final class ScanResultTask implements Runnable {
    /**
     * Gives access to the manager whose wanted identifiers, scanning flag, target address, device
     * list and listener every path reads or changes.
     */
    private DeviceScanCallback scanCallback;

    /**
     * Raw advertisement bytes; run parses them into items, and each created device stores them
     * whole.
     */
    private byte[] scanRecord;

    /**
     * The advertising device; its name picks the name path, its address drives history and target
     * matching, and it backs every VTDevice built here.
     */
    private BluetoothDevice device;

    ScanResultTask(DeviceScanCallback scanCallback, byte[] scanRecord, BluetoothDevice bluetoothDevice) {
        this.scanCallback = scanCallback;
        this.scanRecord = scanRecord;
        this.device = bluetoothDevice;
    }

    /**
     * For each wanted identifier, checks every history device against the scanned address. If the
     * address matches and the history device's stored identifier fits the wanted one, the scan
     * stops and the stored device is refreshed, added, reported and connected. Nothing happens
     * while bluetoothService is null.
     */
    private void reconnectDevice(BluetoothDevice bluetoothDevice) {
        for (int i = 0; i < this.scanCallback.manager.modelIdentifiers.size(); i++) {
            VTModelIdentifier wantedIdentifier = this.scanCallback.manager.modelIdentifiers.get(i);
            for (int historyIndex = 0; historyIndex < VTDeviceManager.getHistoryDeviceCount(this.scanCallback.manager); historyIndex++) {
                VTDevice historyDevice = this.scanCallback.manager.getHistoryDevice(historyIndex);
                // Addresses are compared case-insensitively, so a history entry stored in another
                // letter case still matches.
                if (bluetoothDevice.getAddress().equalsIgnoreCase(historyDevice.getBtDevice().getAddress())) {
                    VTModelIdentifier modelIdentifer = historyDevice.getModelIdentifer();
                    // A sub type or vendor of -1 in the wanted identifier matches any value
                    if (modelIdentifer.getProtocolVersion() == wantedIdentifier.getProtocolVersion()
                            && modelIdentifer.getDeviceType() == wantedIdentifier.getDeviceType()
                            && (wantedIdentifier.getDeviceSubType() == -1 || wantedIdentifier.getDeviceSubType() == modelIdentifer.getDeviceSubType())
                            && (wantedIdentifier.getVendor() == -1 || modelIdentifer.getVendor() == wantedIdentifier.getVendor())
                            && this.scanCallback.manager.bluetoothService != null) {
                        VTDeviceManager.stopScan(this.scanCallback.manager, false);
                        // The saved history object is reused instead of building a new VTDevice,
                        // so it keeps its stored model identifier; only its status and scan record
                        // are refreshed.
                        historyDevice.setStatus(VTDevice.VTDeviceStatus.STATUS_DISCOVERED);
                        historyDevice.setScanRecord(this.scanRecord);
                        VTDeviceManager.addDevice(this.scanCallback.manager, historyDevice);
                        if (this.scanCallback.manager.listener != null) {
                            this.scanCallback.manager.listener.onDeviceDiscovered(historyDevice);
                        }
                        this.scanCallback.manager.connect(historyDevice);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Called from run only for frames with code -2 while the manager's connect type is 0. It
     * decodes the frame into a model identifier and compares it with each wanted identifier, using
     * the same rule as reconnectDevice. On a match it stops the scan and builds a device class
     * chosen by protocol version and device type. That device is marked discovered, added,
     * reported and connected.
     */
    private void createDevice(BluetoothDevice bluetoothDevice, byte[] record, RecordItem recordItem) {
        VTModelIdentifier scannedIdentifier = VTModelIdentifier.fromFrame(RecordDecoder.decode(recordItem));
        if (scannedIdentifier == null) {
            return;
        }
        for (int i = 0; i < this.scanCallback.manager.modelIdentifiers.size(); i++) {
            VTModelIdentifier wantedIdentifier = this.scanCallback.manager.modelIdentifiers.get(i);
            if (scannedIdentifier.getProtocolVersion() == wantedIdentifier.getProtocolVersion()
                    && scannedIdentifier.getDeviceType() == wantedIdentifier.getDeviceType()
                    && (wantedIdentifier.getDeviceSubType() == -1 || wantedIdentifier.getDeviceSubType() == scannedIdentifier.getDeviceSubType())
                    && (wantedIdentifier.getVendor() == -1 || scannedIdentifier.getVendor() == wantedIdentifier.getVendor())
                    && this.scanCallback.manager.bluetoothService != null) {
                VTDeviceManager.stopScan(this.scanCallback.manager, false);
                VTDevice newDevice;
                // Example: protocol 2 gives VTDeviceV2 whatever the type; protocol 1 with type 6
                // gives VTDeviceSmartBean; protocol 1 with type 4, or protocol 5, falls back to a
                // plain VTDevice.
                if (scannedIdentifier.getProtocolVersion() == 2) {
                    newDevice = new VTDeviceV2(bluetoothDevice, this.scanCallback.manager.context);
                } else if (scannedIdentifier.getProtocolVersion() == 1) {
                    switch (scannedIdentifier.getDeviceType()) {
                        case 1:
                            newDevice = new VTDeviceType1(bluetoothDevice, this.scanCallback.manager.context);
                            break;
                        case 2:
                            newDevice = new VTDeviceSmv(bluetoothDevice, this.scanCallback.manager.context);
                            break;
                        case 3:
                            newDevice = new VTDeviceType3(bluetoothDevice, this.scanCallback.manager.context);
                            break;
                        case 6:
                            newDevice = new VTDeviceSmartBean(bluetoothDevice, this.scanCallback.manager.context);
                            break;
                        default:
                            newDevice = new VTDevice(bluetoothDevice, this.scanCallback.manager.context);
                            break;
                    }
                } else {
                    newDevice = new VTDevice(bluetoothDevice, this.scanCallback.manager.context);
                }
                // Status, identifier and scan record are all set before addDevice and the listener
                // call, so both see a fully prepared device.
                newDevice.setStatus(VTDevice.VTDeviceStatus.STATUS_DISCOVERED);
                newDevice.setModelIdentifer(scannedIdentifier);
                newDevice.setScanRecord(record);
                VTDeviceManager.addDevice(this.scanCallback.manager, newDevice);
                if (this.scanCallback.manager.listener != null) {
                    this.scanCallback.manager.listener.onDeviceDiscovered(newDevice);
                }
                this.scanCallback.manager.connect(newDevice);
            }
        }
    }

    /**
     * Handles frames with code 48 as advertising-only devices. After the same identifier match as
     * createDevice, it picks a class by sub type, passing the record item to that class's
     * constructor, and never calls connect. The device is added, reported, marked
     * service-discovered, made active, and announced with onDeviceAdvDiscovered. Unlike
     * createDevice, a match does not stop the scan; the scan stops only when the scale reports a
     * final weight.
     */
    private void createProtocolThreeDevice(BluetoothDevice bluetoothDevice, byte[] record, RecordItem recordItem) {
        VTModelIdentifier scannedIdentifier = VTModelIdentifier.fromFrame(RecordDecoder.decode(recordItem));
        if (scannedIdentifier == null) {
            return;
        }
        for (int i = 0; i < this.scanCallback.manager.modelIdentifiers.size(); i++) {
            VTModelIdentifier wantedIdentifier = this.scanCallback.manager.modelIdentifiers.get(i);
            if (scannedIdentifier.getProtocolVersion() == wantedIdentifier.getProtocolVersion()
                    && scannedIdentifier.getDeviceType() == wantedIdentifier.getDeviceType()
                    && (wantedIdentifier.getDeviceSubType() == -1 || wantedIdentifier.getDeviceSubType() == scannedIdentifier.getDeviceSubType())
                    && (wantedIdentifier.getVendor() == -1 || scannedIdentifier.getVendor() == wantedIdentifier.getVendor())
                    && this.scanCallback.manager.bluetoothService != null) {
                VTDevice newDevice;
                // Example: protocol 3 with sub type 9 gives VTDeviceSub9. Protocol 3 with sub type
                // 12 gives a plain VTDevice, which the weight switch below passes over.
                if (scannedIdentifier.getProtocolVersion() == 3) {
                    switch (scannedIdentifier.getDeviceSubType()) {
                        case 7:
                            newDevice = new VTDeviceSub7(bluetoothDevice, this.scanCallback.manager.context, recordItem);
                            break;
                        case 9:
                            newDevice = new VTDeviceSub9(bluetoothDevice, this.scanCallback.manager.context, recordItem);
                            break;
                        case 11:
                            newDevice = new VTDeviceSub11(bluetoothDevice, this.scanCallback.manager.context, recordItem);
                            break;
                        case 14:
                            newDevice = new AdvBodyScale(bluetoothDevice, this.scanCallback.manager.context, recordItem);
                            break;
                        default:
                            newDevice = new VTDevice(bluetoothDevice, this.scanCallback.manager.context);
                            break;
                    }
                } else {
                    newDevice = new VTDevice(bluetoothDevice, this.scanCallback.manager.context);
                }
                newDevice.setModelIdentifer(scannedIdentifier);
                newDevice.setScanRecord(record);
                VTDeviceManager.addDevice(this.scanCallback.manager, newDevice);
                if (this.scanCallback.manager.listener != null) {
                    this.scanCallback.manager.listener.onDeviceDiscovered(newDevice);
                }
                // Status is set only after onDeviceDiscovered, so the listener first sees the
                // device before it is service-discovered; the device is then made active with no
                // connect call.
                newDevice.setStatus(VTDevice.VTDeviceStatus.STATUS_SERVICE_DISCOVERED);
                this.scanCallback.manager.setActiveDevice(newDevice);
                // Posts message code 2 to the manager's handler after 100 ms.
                this.scanCallback.manager.handler.sendEmptyMessageDelayed(2, 100);
                if (this.scanCallback.manager.listener != null) {
                    this.scanCallback.manager.listener.onDeviceAdvDiscovered(newDevice);
                }
                // Advertising scales report their weight; scanning stops once it is final
                switch (newDevice.getModelIdentifer().getDeviceSubType()) {
                    case 7:
                        ((VTDeviceSub7) newDevice).reportWeight();
                        if (((VTDeviceSub7) newDevice).isFinalWeight()) {
                            VTDeviceManager.stopScan(this.scanCallback.manager, false);
                        }
                        break;
                    case 9:
                        ((VTDeviceSub9) newDevice).reportWeight();
                        if (((VTDeviceSub9) newDevice).isFinalWeight()) {
                            VTDeviceManager.stopScan(this.scanCallback.manager, false);
                        }
                        break;
                    case 11:
                        ((VTDeviceSub11) newDevice).reportWeight();
                        if (((VTDeviceSub11) newDevice).isFinalWeight()) {
                            VTDeviceManager.stopScan(this.scanCallback.manager, false);
                        }
                        break;
                    case 14:
                        ((AdvBodyScale) newDevice).reportWeight();
                        if (((AdvBodyScale) newDevice).isFinalWeight()) {
                            VTDeviceManager.stopScan(this.scanCallback.manager, false);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Tries the name path first, then examines each record item in order while the manager is
     * still scanning.
     */
    public final void run() {
        // The record is parsed once here; each created device still gets the raw bytes, not the
        // parsed items.
        List<RecordItem> records = RecordItem.parseAll(this.scanRecord);
        // A null name fails both tests, because equals is called on the literals. Named devices
        // get a fixed identifier instead of one decoded from the record. They become a
        // BodyMetricScale only if that identifier is among the supported models, and they are
        // connected the same way as createDevice's results.
        if ("HOLTEK".equals(this.device.getName()) || "KS_Scale".equals(this.device.getName())) {
            BluetoothDevice btDevice = this.device;
            byte[] record = this.scanRecord;
            if (this.scanCallback.manager.bluetoothService != null) {
                VTModelIdentifier identifier = new VTModelIdentifier((byte) 1, (byte) 3, (byte) 12, (byte) 49);
                if (VTDeviceManager.isSupportedModel(this.scanCallback.manager, identifier)) {
                    // Like createDevice, and unlike the advertising paths, this path stops the
                    // scan before connecting.
                    VTDeviceManager.stopScan(this.scanCallback.manager, false);
                    VTDevice bodyMetricScale = new BodyMetricScale(btDevice, this.scanCallback.manager.context);
                    bodyMetricScale.setStatus(VTDevice.VTDeviceStatus.STATUS_DISCOVERED);
                    bodyMetricScale.setModelIdentifer(identifier);
                    bodyMetricScale.setScanRecord(record);
                    VTDeviceManager.addDevice(this.scanCallback.manager, bodyMetricScale);
                    if (this.scanCallback.manager.listener != null) {
                        this.scanCallback.manager.listener.onDeviceDiscovered(bodyMetricScale);
                    }
                    this.scanCallback.manager.connect(bodyMetricScale);
                }
            }
        }
        // The items are examined whether or not the name path above matched.
        for (int i = 0; i < records.size(); i++) {
            // The scanning flag is read again for each item, so once it is cleared no later item
            // in this record is handled.
            if (this.scanCallback.manager.scanning) {
                RecordItem recordItem = records.get(i);
                // The item is decoded again for each code test below, not just once.
                if (recordItem.getType() == -1 && RecordDecoder.decode(recordItem) != null) {
                    if (this.scanCallback.manager.modelIdentifiers != null) {
                        // Code -2 creates a device only when connect type is 0, -1 reconnects a
                        // history device, and 48 builds an advertising scale. Codes -40 and 64 are
                        // handled inline with fixed identifiers. A -2 frame with any other connect
                        // type matches none of the later tests and is ignored.
                        if (RecordDecoder.decode(recordItem).getCode() == -2 && this.scanCallback.manager.getConnectType() == 0) {
                            createDevice(this.device, this.scanRecord, recordItem);
                        } else if (RecordDecoder.decode(recordItem).getCode() == -1) {
                            reconnectDevice(this.device);
                        } else if (RecordDecoder.decode(recordItem).getCode() == 48) {
                            createProtocolThreeDevice(this.device, this.scanRecord, recordItem);
                        }
                        else if(RecordDecoder.decode(recordItem).getCode() == -40){
                            BluetoothDevice btDevice = this.device;
                            byte[] record = this.scanRecord;
                            if (this.scanCallback.manager.bluetoothService != null) {
                                VTModelIdentifier identifier = new VTModelIdentifier((byte) 3, (byte) 3, (byte) 6, (byte) 15);
                                if (VTDeviceManager.isSupportedModel(this.scanCallback.manager, identifier)) {
                                    BodyScaleAdvDevice bodyScaleAdvDevice = new BodyScaleAdvDevice(btDevice, this.scanCallback.manager.context, recordItem);
                                    bodyScaleAdvDevice.setModelIdentifer(identifier);
                                    bodyScaleAdvDevice.setScanRecord(record);
                                    VTDeviceManager.addDevice(this.scanCallback.manager, bodyScaleAdvDevice);
                                    // This path sends no onDeviceDiscovered, only
                                    // onDeviceAdvDiscovered, and the status is set after
                                    // addDevice.
                                    bodyScaleAdvDevice.setStatus(VTDevice.VTDeviceStatus.STATUS_SERVICE_DISCOVERED);
                                    this.scanCallback.manager.setActiveDevice(bodyScaleAdvDevice);
                                    this.scanCallback.manager.handler.sendEmptyMessageDelayed(2, 100);
                                    if (this.scanCallback.manager.listener != null) {
                                        this.scanCallback.manager.listener.onDeviceAdvDiscovered(bodyScaleAdvDevice);
                                    }
                                    bodyScaleAdvDevice.updateWeight();
                                    if (bodyScaleAdvDevice.isScaleDataType()) {
                                        VTDeviceManager.stopScan(this.scanCallback.manager, false);
                                    }
                                }
                            }
                        }
                        else if(RecordDecoder.decode(recordItem).getCode() == 64) {
                            BluetoothDevice btDevice = this.device;
                            byte[] record = this.scanRecord;
                            if (this.scanCallback.manager.bluetoothService != null) {
                                VTModelIdentifier identifier = new VTModelIdentifier((byte) 3, (byte) 3, (byte) 10, (byte) 15);
                                if (VTDeviceManager.isSupportedModel(this.scanCallback.manager, identifier)) {
                                    // Only the first scale seen is followed; others are ignored
                                    if (TextUtils.isEmpty(this.scanCallback.manager.targetAddress)) {
                                        this.scanCallback.manager.targetAddress = btDevice.getAddress();
                                    } else if (!this.scanCallback.manager.targetAddress.equals(btDevice.getAddress())) {
                                        // Example: once the first scale's address is stored, a
                                        // later frame from that scale passes this check and is
                                        // handled again, while a frame from a second scale skips
                                        // to the next item.
                                        continue;
                                    }
                                    // Every accepted frame builds and adds a new VTDeviceFat10
                                    // that carries that frame's record item.
                                    VTDeviceFat10 fat10Device = new VTDeviceFat10(btDevice, this.scanCallback.manager.context, recordItem);
                                    fat10Device.setModelIdentifer(identifier);
                                    fat10Device.setScanRecord(record);
                                    VTDeviceManager.addDevice(this.scanCallback.manager, fat10Device);
                                    fat10Device.setStatus(VTDevice.VTDeviceStatus.STATUS_SERVICE_DISCOVERED);
                                    this.scanCallback.manager.setActiveDevice(fat10Device);
                                    this.scanCallback.manager.handler.sendEmptyMessageDelayed(2, 100);
                                    if (this.scanCallback.manager.listener != null) {
                                        this.scanCallback.manager.listener.onDeviceAdvDiscovered(fat10Device);
                                    }
                                    // Until a final weight is reported the scan keeps running, so
                                    // each earlier frame from the target scale is handled and
                                    // reported in turn.
                                    fat10Device.reportWeight();
                                    if (fat10Device.isFinalWeight()) {
                                        VTDeviceManager.stopScan(this.scanCallback.manager, false);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
