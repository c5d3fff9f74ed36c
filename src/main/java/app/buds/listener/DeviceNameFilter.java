package app.buds.listener;

import app.device.DeviceType;
import k.e.a.i0;

/**
 * Passes only scan results whose device name equals the configured model's value; a nameless
 * device never matches.
 */
public final class DeviceNameFilter<T> implements l.a.r.f {
    public final DeviceType deviceModel;

    @Override // l.a.r.f
    public boolean g(Object obj) {
        k.e.a.l0.e scanResult = (k.e.a.l0.e) obj;
        if (scanResult != null) {
            i0 bleDevice = scanResult.a_5;
            n.l.b.d.b(bleDevice, "it.bleDevice");
            return n.l.b.d.a(bleDevice.a(), this.deviceModel.getValue());
        }
        // A null scan result is not filtered out; this path throws.
        n.l.b.d.f("it");
        throw null;
    }

    public DeviceNameFilter(DeviceType deviceType) {
        this.deviceModel = deviceType;
    }
}
