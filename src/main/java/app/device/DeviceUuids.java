/*
 * Holds the service UUID as a ParcelUuid, parsed once when the class loads.
 */
package app.device;

import android.os.ParcelUuid;

public final class DeviceUuids {
    public static final DeviceUuids INSTANCE = null;
    public static final ParcelUuid SERVICE_UUID = ParcelUuid.fromString("0000fdee-0000-1000-8000-00805f9b34fb");
}
