/*
 * Filters scan results down to devices whose advertised name equals the configured model's value.
 * The comparison uses Kotlin's null-safe equality, so a device with no name only matches if the
 * model value is also null. A null scan result is not treated as a mismatch: it ends in an
 * exception from the Kotlin null check.
 */
package app.buds.listener;

import app.device.DeviceType;
import com.polidea.rxandroidble2.RxBleDevice;

public final class DeviceNameFilter<T> implements io.reactivex.functions.Predicate {
    public final DeviceType deviceModel;

    @Override // io.reactivex.functions.Predicate
    public boolean test(Object obj) {
        com.polidea.rxandroidble2.scan.ScanResult scanResult = (com.polidea.rxandroidble2.scan.ScanResult) obj;
        if (scanResult != null) {
            RxBleDevice bleDevice = scanResult.getBleDevice();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(bleDevice, "it.bleDevice");
            return kotlin.jvm.internal.Intrinsics.areEqual(bleDevice.getName(), this.deviceModel.getValue());
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "it");
        throw null;
    }

    public DeviceNameFilter(DeviceType deviceType) {
        this.deviceModel = deviceType;
    }
}
