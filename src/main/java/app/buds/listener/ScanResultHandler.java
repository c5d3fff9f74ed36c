package app.buds.listener;

import com.torlavio.pro.freebudsassistent.service.BudsService;

import java.util.Objects;

import app.applog.AppLog;
import app.data.repository.BudsChargeDataRepository;
import app.device.DeviceType;
import app.device.DeviceUuids;
import app.device.charge.Buds3ChargeState;
import app.device.charge.Buds3iChargeState;
import app.device.charge.BudsProChargeState;
import app.device.charge.ChargeState;
import k.e.a.i0;

/**
 * Turns each scan result into a ChargeState, stores it in the repository and notifies listeners.
 */
public final class ScanResultHandler<T> implements l.a.r.d {
    public final BudsService service;
    public ScanResultHandler(BudsService budsService) {
        this.service = budsService;
    }

    @Override // l.a.r.d
    public void d(Object obj) {
        k.e.a.l0.e result = (k.e.a.l0.e) obj;
        ChargeState budsPro;
        AppLog foundLog = BudsService.getLog(this.service);
        String foundTag = this.service.tag;
        n.l.b.d.b(result, "result");
        i0 bleDevice = result.a_5;
        n.l.b.d.b(bleDevice, "result.bleDevice");
        foundLog.debug(foundTag, "found " + bleDevice.a());
        i0 namedDevice = result.a_5;
        n.l.b.d.b(namedDevice, "result.bleDevice");
        String deviceName = namedDevice.a();
        // Everything after this relies on a non-null name to pick the device type.
        if (deviceName == null) {
            n.l.b.d.e();
            throw null;
        }
        n.l.b.d.b(deviceName, "result.bleDevice.name!!");
        DeviceType budsType = DeviceType.Companion.fromValue(deviceName);
        // Throws NullPointerException when the result carries no scan record.
        k.e.a.l0.d scanRecord = Objects.requireNonNull(result.e);
        byte[] recordBytes = scanRecord.c(DeviceUuids.SERVICE_UUID);
        // A result without service data for this UUID is ignored, with nothing logged.
        if (recordBytes != null) {
            n.l.b.d.b(recordBytes, "Objects.requireNonNull(r…      ?: return@subscribe");
            AppLog log = BudsService.getLog(this.service);
            String tag = this.service.tag;
            i0 logDevice = result.a_5;
            n.l.b.d.b(logDevice, "result.bleDevice");
            StringBuilder message = new StringBuilder().append(logDevice.a()).append(" data ");
            // Dump of the service data as "length: index=value, ..."
            String dataText = recordBytes.length + ": ";
            int length = recordBytes.length;
            // Bytes are signed, so a raw 0xFF appears as "-1" in the dump.
            for (int i = 0; i < length; i++) {
                dataText = dataText + i + "=" + (int) recordBytes[i] + ", ";
            }
            message.append(dataText);
            log.debug(tag, message.toString());
            // Fewer than 10 bytes returns without logging an error; exactly 10 still reaches the
            // per-type length checks.
            if (recordBytes.length < 10) {
                return;
            }
            int ordinal = budsType.ordinal();
            // Minimum lengths differ by type: ordinal 0 needs 11 bytes, ordinals 1 and 2 need 15.
            if (ordinal == 0) {
                Buds3iChargeState chargeState = new Buds3iChargeState(0, 0, 0, false, false, false, null, 127);
                budsPro = chargeState;
                if (recordBytes.length > 10) {
                    try {
                        // The byte at index protocolVersion selects offsets before parsing; any
                        // exception here, including a bad index, discards the result.
                        chargeState.setOffsetsFor(recordBytes[chargeState.protocolVersion]);
                        chargeState.parseChargeBytes(recordBytes);
                    } catch (Exception e) {
                        budsPro = null;
                    }
                } else {
                    budsPro = null;
                }
            } else if (ordinal == 1) {
                Buds3ChargeState chargeState = new Buds3ChargeState(0, 0, 0, false, false, false, null, 127);
                budsPro = chargeState;
                if (recordBytes.length >= 15) {
                    try {
                        chargeState.setOffsetsFor(recordBytes[chargeState.protocolVersion]);
                        chargeState.parseChargeBytes(recordBytes);
                    } catch (Exception e) {
                        budsPro = null;
                    }
                } else {
                    budsPro = null;
                }
            } else if (ordinal == 2) {
                BudsProChargeState chargeState = new BudsProChargeState(0, 0, 0, false, false, false, null, 127);
                budsPro = chargeState;
                if (recordBytes.length > 14) {
                    try {
                        chargeState.setOffsetsFor(recordBytes[chargeState.protocolVersion]);
                        chargeState.parseChargeBytes(recordBytes);
                    } catch (Exception e) {
                        budsPro = null;
                    }
                } else {
                    budsPro = null;
                }
            } else {
                // Any ordinal past 2 throws instead of being skipped.
                throw new n.c();
            }
            // A rejected or unparsable record leaves the stored info unchanged.
            if (budsPro == null) {
                BudsService.getLog(this.service).error(this.service.tag, "budsInfo: null");
                return;
            }
            BudsService budsService = this.service;
            BudsService.getLog(budsService).debug(budsService.tag, "budsInfo: " + budsPro);
            BudsChargeDataRepository repository = budsService.budsChargeDataRepository;
            if (repository == null) {
                n.l.b.d.g("budsChargeDataRepository");
                throw null;
            }
            // Stored before notifying, so listeners reading the repository see the new state.
            repository.budsInfo = budsPro;
            for (BudsInfoListener listener : repository.listeners) {
                listener.onBudsInfo(budsPro);
            }
            // Charging notification fires only for a charging state, on every such result.
            if (budsPro.isCharging()) {
                budsService.notifyCharging();
            }
        }
    }
}
