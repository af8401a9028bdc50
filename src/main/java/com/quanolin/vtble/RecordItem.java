package com.quanolin.vtble;

import com.fenratia.measure.BodyInput;

import java.util.ArrayList;
import java.util.List;

/**
 * One AD structure of an advertisement: {@code [length][type][payload...]}, where length counts
 * the type byte and the payload. In a vendor record (type 0xFF) the first payload byte is the
 * frame code (see RecordDecoder) and the rest is the frame data.
 */
public final class RecordItem {
    private final byte type;
    private final byte[] payload;

    RecordItem(byte type, byte[] payload) {
        this.type = type;
        this.payload = payload;
    }

    /**
     * Splits a raw scan record into its AD structures. Parsing ends at a zero length (the
     * padding after the last structure) or at a length running past the end of the record.
     */
    public static List<RecordItem> parseAll(byte[] scanRecord) {
        List<RecordItem> items = new ArrayList<>();
        int i = 0;
        while (scanRecord != null && i < scanRecord.length) {
            int length = scanRecord[i] & 0xff;
            if (length == 0 || i + length >= scanRecord.length) {
                break;
            }
            byte[] payload = new byte[length - 1];
            System.arraycopy(scanRecord, i + 2, payload, 0, length - 1);
            items.add(new RecordItem(scanRecord[i + 1], payload));
            i += length + 1;
        }
        return items;
    }

    /** The AD type as a signed byte: -1 is 0xFF, manufacturer-specific data. */
    public byte getType() {
        return type;
    }

    /** The whole payload after the type byte. */
    byte[] getPayload() {
        return payload;
    }

    /** The frame data of a vendor record: the payload after its code byte. */
    public byte[] getData() {
        byte[] data = new byte[Math.max(payload.length - 1, 0)];
        System.arraycopy(payload, payload.length - data.length, data, 0, data.length);
        return data;
    }

    @Override
    public String toString() {
        return "RecordItem{type=" + (type & 0xff) + ", payload=" + BodyInput.bytesToHex(payload) + "}";
    }
}
