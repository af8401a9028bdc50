package telvemex.sytero.util;

/**
 * Byte helpers for BLE frames.
 */
public class BleUtil {

    /** "CA0A" or "ca0a" gives {0xCA, 0x0A}; a trailing odd digit is ignored. */
    public static byte[] hexStr2Byte(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** Upper-case hex without separators: {0xCA, 0x0A} gives "CA0A". */
    public static String byte2HexStr(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    /** Unsigned big-endian value of two bytes: (0x01, 0xF4) gives 500. */
    public static int byte2IntLR(byte high, byte low) {
        return (high & 0xff) << 8 | (low & 0xff);
    }

    /** Unsigned value of one byte. */
    public static int byte2IntLR(byte value) {
        return value & 0xff;
    }
}
