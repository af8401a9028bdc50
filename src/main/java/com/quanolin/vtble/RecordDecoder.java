package com.quanolin.vtble;

/**
 * Reads the vendor frame carried in a manufacturer-data record (AD type 0xFF): payload byte 0 is
 * the frame code, the rest is the frame data. Known codes and their data:
 * <ul>
 * <li>-2 (0xFE) new device, -1 (0xFF) paired device: [protocol][type][subType][vendor]...</li>
 * <li>48 (0x30) protocol-3 advertising scale: [version][type][subType][vendor][mac 6][flag, 0xAA
 * = final][decimals &lt;&lt; 4 | unit][weight 2, big-endian][resistance 4, big-endian]</li>
 * <li>-40 (0xD8) body scale: [dataType, 0xDD = final][unit &lt;&lt; 6 | weight high 6 bits]
 * [weight low 8 bits][stable flag][reserved][impedance 2, big-endian]</li>
 * <li>64 (0x40) fat scale: [flag, 0xAA = final][decimals &lt;&lt; 4 | unit][weight 2, big-endian]</li>
 * </ul>
 */
final class RecordDecoder {

    static final class Frame {
        private final int code;
        private final byte[] data;

        Frame(int code, byte[] data) {
            this.code = code;
            this.data = data;
        }

        int getCode() {
            return code;
        }

        byte[] getData() {
            return data;
        }
    }

    private RecordDecoder() {
    }

    /**
     * Returns null when the record is not a vendor record, its code is unknown or its data is too
     * short for that code.
     */
    static Frame decode(RecordItem item) {
        if (item == null || item.getType() != -1 || item.getPayload().length == 0) {
            return null;
        }
        int code = item.getPayload()[0];
        byte[] data = item.getData();
        int minLength;
        switch (code) {
            case -2:
            case -1:
            case 64:
                minLength = 4;
                break;
            case 48:
                minLength = 18;
                break;
            case -40:
                minLength = 7;
                break;
            default:
                return null;
        }
        return data.length < minLength ? null : new Frame(code, data);
    }
}
