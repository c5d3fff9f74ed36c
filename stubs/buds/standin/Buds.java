/*
 * A stand-in for a pair of buds. A device is not rebuilt here: this only lets a Robolectric run
 * (1) connect a Bluetooth device of a given name, as the system announces it with
 * ACTION_ACL_CONNECTED, and (2) advertise given service-data bytes for service UUID
 * 0000fdee-0000-1000-8000-00805f9b34fb through Android's BluetoothLeScanner as Robolectric shadows
 * it, so that RxAndroidBle hands them to the app. It computes and answers nothing itself: the name
 * and the bytes are the run's input.
 *
 * Scanning needs what the phone would give RxAndroidBle: the Bluetooth adapter on (connect turns it
 * on, as buds connecting imply; a run that only advertises turns it on itself), and location
 * permission and location services on (the run sets those).
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

public final class Buds {
    private static final int SERVICE_UUID_16 = 0xfdee;
    private static final long SCAN_WAIT_MS = 5000;

    private Buds() {
    }

    /** A device of that name connects: the system's ACTION_ACL_CONNECTED broadcast with EXTRA_DEVICE. */
    public static void connect(String name) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device(name)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A device of that name advertises serviceData for UUID 0xfdee: the scan result goes to each
     * ScanCallback registered with the LE scanner, waiting up to 5 s for a scan to be started.
     */
    public static void advertise(String name, byte[] serviceData) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        long end = System.nanoTime() + SCAN_WAIT_MS * 1_000_000L; // real time: Robolectric's clock stands still
        List<ScanCallback> callbacks;
        while ((callbacks = new ArrayList<>(scanner.getScanCallbacks())).isEmpty()) {
            if (System.nanoTime() > end) {
                throw new IllegalStateException("no BLE scan was started within " + SCAN_WAIT_MS + " ms");
            }
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        ScanResult result = new ScanResult(device(name), ScanRecord.parseFromBytes(record(name, serviceData)),
                -50, System.nanoTime());
        for (ScanCallback callback : callbacks) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // One address per name, so devices of different names don't share Robolectric's cached device
    private static BluetoothDevice device(String name) {
        int h = name.hashCode();
        String address = String.format("02:00:%02X:%02X:%02X:%02X", h >>> 24, (h >> 16) & 0xff, (h >> 8) & 0xff, h & 0xff);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    // The scan record (advertisement + scan response) as AD structures of length, type, data: flags,
    // complete local name, service data for a 16-bit UUID (UUID little-endian, then the bytes)
    private static byte[] record(String name, byte[] serviceData) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        out.write(serviceData.length + 3);
        out.write(0x16);
        out.write(SERVICE_UUID_16 & 0xff);
        out.write(SERVICE_UUID_16 >> 8);
        out.write(serviceData, 0, serviceData.length);
        return out.toByteArray();
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }
}
