// Stand-in for the Bluetooth body scale device: a plain object that advertises its readings as
// BLE advertisement records and plays them into the LE scans registered with the (Robolectric)
// Bluetooth adapter, as a scale on the bathroom floor would: live weights while the user steps
// on, then one final frame with the impedance. Everything that reads the records is the app's.
package scale;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.ArrayList;

public final class Scale {
    private final BluetoothDevice device;

    public Scale(String mac, String name) {
        device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName(name);
    }

    /** A live weight while the user stands on the scale. */
    public int live(double kg) {
        return advertise(device, record(false, kg, 0));
    }

    /** The final frame: the settled weight and the measured impedance. */
    public int settle(double kg, int impedance) {
        return advertise(device, record(true, kg, impedance));
    }

    /**
     * Sends one record to every LE scan running now, then runs the main looper; returns how many
     * scans received it.
     */
    private static int advertise(BluetoothDevice device, byte[] record) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ArrayList<BluetoothAdapter.LeScanCallback> scans = new ArrayList<>(shadowOf(adapter).getLeScanCallbacks());
        for (BluetoothAdapter.LeScanCallback scan : scans) {
            scan.onLeScan(device, -60, record);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return scans.size();
    }

    /**
     * A 31-byte scan record: flags, then the vendor block (AD type 0xFF) with frame code 0xD8 and
     * [dataType: 0xDD final, 0 live][unit 0 << 6 | weight bits 13..8][weight bits 7..0]
     * [stable flag: 0 final, 0xC8 live][reserved][impedance, big-endian], then zero padding.
     */
    private static byte[] record(boolean last, double kg, int impedance) {
        int tenths = (int) Math.round(kg * 10) & 0x3FFF;
        byte[] frame = {(byte) (last ? 0xDD : 0), (byte) (tenths >> 8), (byte) tenths,
                (byte) (last ? 0 : 0xC8), 0, (byte) (impedance >> 8), (byte) impedance};
        byte[] rec = new byte[31];
        rec[0] = 2;
        rec[1] = 0x01;
        rec[2] = 0x06;
        rec[3] = (byte) (frame.length + 2);
        rec[4] = (byte) 0xFF;
        rec[5] = (byte) 0xD8;
        System.arraycopy(frame, 0, rec, 6, frame.length);
        return rec;
    }
}
