/*
 * Turns each earbud scan result into a charge state and publishes it. The handler logs the device,
 * maps its name to a model and reads the service data for DeviceUuids.SERVICE_UUID. It then dumps
 * the bytes to the debug log and picks a model-specific charge state whose offsets come from a
 * version byte before parsing. A successful result is stored on the service's repository and
 * passed to every registered listener, and a charging state also triggers the service's charging
 * notification. Missing or too-short data ends the call without publishing anything.
 */
package app.buds.listener;

import com.torlavio.pro.freebudsassistent.service.BudsService;

import java.util.Objects;

import app.applog.AppLog;
import app.data.repository.BudsState;
import app.device.DeviceType;
import app.device.DeviceUuids;
import app.device.charge.Buds3ChargeState;
import app.device.charge.Buds3iChargeState;
import app.device.charge.BudsProChargeState;
import app.device.charge.ChargeState;
import com.polidea.rxandroidble2.RxBleDevice;

public final class ScanResultHandler<T> implements io.reactivex.functions.Consumer {
    public final BudsService service;
    public ScanResultHandler(BudsService budsService) {
        this.service = budsService;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) {
        com.polidea.rxandroidble2.scan.ScanResult result = (com.polidea.rxandroidble2.scan.ScanResult) obj;
        ChargeState budsInfo;
        AppLog foundLog = BudsService.getLog(this.service);
        String foundTag = this.service.tag;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(result, "result");
        RxBleDevice bleDevice = result.getBleDevice();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(bleDevice, "result.bleDevice");
        foundLog.debug(foundTag, "found " + bleDevice.getName());
        RxBleDevice namedDevice = result.getBleDevice();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(namedDevice, "result.bleDevice");
        String deviceName = namedDevice.getName();
        // A nameless device throws here instead of being skipped, so upstream filtering is
        // expected to pass only named devices.
        if (deviceName == null) {
            kotlin.jvm.internal.Intrinsics.throwNpe();
            throw null;
        }
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(deviceName, "result.bleDevice.name!!");
        DeviceType budsType = DeviceType.Companion.fromValue(deviceName);
        // A result without a scan record throws a NullPointerException rather than returning.
        com.polidea.rxandroidble2.scan.ScanRecord scanRecord = Objects.requireNonNull(result.getScanRecord());
        byte[] recordBytes = scanRecord.getServiceData(DeviceUuids.SERVICE_UUID);
        // No service data for this UUID means the result is ignored without any error log.
        if (recordBytes != null) {
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(recordBytes, "Objects.requireNonNull(r…      ?: return@subscribe");
            AppLog log = BudsService.getLog(this.service);
            String tag = this.service.tag;
            RxBleDevice logDevice = result.getBleDevice();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(logDevice, "result.bleDevice");
            StringBuilder message = new StringBuilder().append(logDevice.getName()).append(" data ");
            // Dump of the service data as "length: index=value, ..."
            String dataText = recordBytes.length + ": ";
            int length = recordBytes.length;
            for (int i = 0; i < length; i++) {
                dataText = dataText + i + "=" + (int) recordBytes[i] + ", ";
            }
            message.append(dataText);
            log.debug(tag, message.toString());
            // Records shorter than 10 bytes are logged but never parsed.
            if (recordBytes.length < 10) {
                return;
            }
            // Each model needs a different minimum length. Ordinal 0 needs at least 11 bytes, and
            // ordinals 1 and 2 need at least 15. A 12-byte record therefore parses for ordinal 0,
            // but sets budsInfo to null for ordinal 1.
            int ordinal = budsType.ordinal();
            if (ordinal == 0) {
                Buds3iChargeState chargeState = new Buds3iChargeState(0, 0, 0, false, false, false, null, 127);
                budsInfo = chargeState;
                if (recordBytes.length > 10) {
                    try {
                        // The byte at index versionByteIndex selects offsets before parsing; any
                        // exception here, including a bad index, discards the result.
                        chargeState.setOffsetsFor(recordBytes[chargeState.versionByteIndex]);
                        chargeState.parseChargeBytes(recordBytes);
                    } catch (Exception e) {
                        budsInfo = null;
                    }
                } else {
                    budsInfo = null;
                }
            } else if (ordinal == 1) {
                Buds3ChargeState chargeState = new Buds3ChargeState(0, 0, 0, false, false, false, null, 127);
                budsInfo = chargeState;
                if (recordBytes.length >= 15) {
                    try {
                        chargeState.setOffsetsFor(recordBytes[chargeState.versionByteIndex]);
                        chargeState.parseChargeBytes(recordBytes);
                    } catch (Exception e) {
                        budsInfo = null;
                    }
                } else {
                    budsInfo = null;
                }
            } else if (ordinal == 2) {
                BudsProChargeState chargeState = new BudsProChargeState(0, 0, 0, false, false, false, null, 127);
                budsInfo = chargeState;
                if (recordBytes.length > 14) {
                    try {
                        chargeState.setOffsetsFor(recordBytes[chargeState.versionByteIndex]);
                        chargeState.parseChargeBytes(recordBytes);
                    } catch (Exception e) {
                        budsInfo = null;
                    }
                } else {
                    budsInfo = null;
                }
            } else {
                // Reached only if the model enum has an ordinal beyond the three handled here.
                throw new kotlin.NoWhenBranchMatchedException();
            }
            // Every rejected or failed parse reaches this branch, so an error log is the only
            // trace of it.
            if (budsInfo == null) {
                BudsService.getLog(this.service).error(this.service.tag, "budsInfo: null");
                return;
            }
            BudsService budsService = this.service;
            BudsService.getLog(budsService).debug(budsService.tag, "budsInfo: " + budsInfo);
            BudsState repository = budsService.budsChargeDataRepository;
            // The repository is a late-initialized property, so publishing before the service sets
            // it throws.
            if (repository == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("budsChargeDataRepository");
                throw null;
            }
            // The stored value is set before listeners run, so a listener reading the repository
            // sees the new state.
            repository.budsInfo = budsInfo;
            for (BudsInfoListener listener : repository.listeners) {
                listener.onBudsInfo(budsInfo);
            }
            if (budsInfo.isCharging()) {
                // This fires on every charging scan result, not only when charging starts.
                budsService.notifyCharging();
            }
        }
    }
}
