/*
 * Stores the charge levels and charging flags of the case and both earpieces for one device type,
 * refreshed from a raw message. The caller selects byte positions by passing a version byte to
 * setOffsetsFor, then calls parseChargeBytes. That method reads each non-zero position, sends
 * negative bytes through decodeValue's one-step table and marks those parts as charging, and keeps
 * non-negative bytes as the level. The public fields hold the latest values between calls.
 */
package app.device.charge;

import app.device.DeviceType;
import app.ui.UiUtils;

import common.util.AppUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BudsProChargeState implements ChargeState {
    /**
     * A charge reads -1 when the constructor mask defaulted it or when decodeValue had no entry
     * for the byte.
     */
    public int leftCharge;
    public int rightCharge;
    public int caseCharge;
    public boolean leftCharging;
    public boolean rightCharging;
    public boolean caseCharging;
    /**
     * Non-null after construction, because a null type makes the constructor throw before any
     * field is set; toString depends on this.
     */
    public final DeviceType budsType;
    public final int versionByteIndex;
    /**
     * Part name to message index; it stays empty until setOffsetsFor receives version -1, 2 or 63.
     */
    public final Map<String, Integer> offsets;

    /**
     * Set bits of mask replace arguments with defaults: bits 1, 2 and 4 give a -1 charge; bits 8,
     * 16 and 32 clear the charging flags; bit 64 uses BUDS_PRO. For example, mask 64 with a null
     * type still constructs.
     */
    public BudsProChargeState(int leftCharge, int rightCharge, int caseCharge, boolean leftCharging,
                             boolean rightCharging, boolean caseCharging, DeviceType budsType,
                             int mask) {
        // Defaults overwrite the parameters first, so the null check below sees BUDS_PRO whenever
        // bit 64 is set.
        if ((mask & 1) != 0) {
            leftCharge = -1;
        }

        if ((mask & 2) != 0) {
            rightCharge = -1;
        }

        if ((mask & 4) != 0) {
            caseCharge = -1;
        }

        if ((mask & 8) != 0) {
            leftCharging = false;
        }

        if ((mask & 16) != 0) {
            rightCharging = false;
        }

        if ((mask & 32) != 0) {
            caseCharging = false;
        }

        if ((mask & 64) != 0) {
            budsType = DeviceType.BUDS_PRO;
        }

        // When the type is still null here, Kotlin's checkNotNullParameter throws and no field is
        // assigned.
        if (budsType != null) {
            this.leftCharge = leftCharge;
            this.rightCharge = rightCharge;
            this.caseCharge = caseCharge;
            this.leftCharging = leftCharging;
            this.rightCharging = rightCharging;
            this.caseCharging = caseCharging;
            this.budsType = budsType;
            this.versionByteIndex = 3;
            this.offsets = new LinkedHashMap<String, Integer>();
        } else {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "budsType");
            throw null;
        }
    }

    // Maps a negative (charging) byte back to a charge level: -28 is 100, each step down is one less
    public final int decodeValue(byte b) {

        // This table is rebuilt per call with 100 entries: key -28 - k maps to level 100 - k for k
        // from 0 to 99.
        Map table = new LinkedHashMap();
        byte i = -28;
        int level = 100;

        byte value;
        byte key;
        // The loop ends with key -127 mapped to 1, so the decrement of i never goes past the byte
        // minimum.
        for(int j = 0; j <= 99; ++j) {
            key = (byte) i;
            value = (byte) level;
            table.put(key, value);
            --level;
            --i;
        }

        // Example: -50 is 22 below -28 and returns 78. -128 and -27 are not keys and return -1.
        Byte found = (Byte) table.get(b);
        int charge;
        if (found != null) {
            charge = found;
        } else {
            charge = -1;
        }

        return charge;
    }

    // An offset of 0 means the part is absent; a negative byte means it is charging
    public final void parseChargeBytes(byte[] message) {

        // An absent key passes this test, and the next lookup calls Kotlin's throwNpe.
        // setOffsetsFor must therefore have stored all three keys before parsing.
        Integer caseTemp = this.offsets.get("case");
        if (caseTemp == null || caseTemp.intValue() != 0) {
            Integer caseOffset = this.offsets.get("case");
            if (caseOffset == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
                throw null;
            }
            int charge;
            // The message must be long enough for every non-zero offset. Otherwise
            // ArrayIndexOutOfBoundsException is thrown, and the parts already handled in this call
            // keep their new values.
            if (message[caseOffset.intValue()] < 0) {
                // Set true here; a later message with a non-negative byte clears it again.
                this.caseCharging = true;
                Integer offset = this.offsets.get("case");
                if (offset == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }
                charge = this.decodeValue(message[offset.intValue()]);
            } else {
                this.caseCharging = false;
                Integer offset = this.offsets.get("case");
                if (offset == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }
                // A non-negative byte is used directly as the level; for example, 0x64 gives 100.
                charge = message[offset.intValue()];
            }
            this.caseCharge = charge;
        }

        Integer leftTemp = this.offsets.get("left");
        // Same steps as the case block, writing leftCharge and leftCharging.
        if (leftTemp == null || leftTemp.intValue() != 0) {
            Integer leftOffset = this.offsets.get("left");
            if (leftOffset == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
                throw null;
            }
            int charge;
            if (message[leftOffset.intValue()] < 0) {
                this.leftCharging = true;
                Integer offset = this.offsets.get("left");
                if (offset == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }
                // Example: with version -1 the left byte is index 14. A value of -40 there is 12
                // below -28, so leftCharge becomes 88 and leftCharging becomes true.
                charge = this.decodeValue(message[offset.intValue()]);
            } else {
                this.leftCharging = false;
                Integer offset = this.offsets.get("left");
                if (offset == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }
                charge = message[offset.intValue()];
            }
            this.leftCharge = charge;
        }

        Integer rightTemp = this.offsets.get("right");
        // Same steps for the right part. Under version 63 all offsets are 0, so none of these
        // blocks runs.
        if (rightTemp == null || rightTemp.intValue() != 0) {
            Integer rightOffset = this.offsets.get("right");
            if (rightOffset == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
                throw null;
            }
            int charge;
            if (message[rightOffset.intValue()] < 0) {
                this.rightCharging = true;
                Integer offset = this.offsets.get("right");
                if (offset == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }
                charge = this.decodeValue(message[offset.intValue()]);
            } else {
                this.rightCharging = false;
                Integer offset = this.offsets.get("right");
                if (offset == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }
                charge = message[offset.intValue()];
            }
            this.rightCharge = charge;
        }
    }

    @Override
    public String toString() {
        // Example: charges 88, 90 and 40 with the case charging give type-<display
        // name>,leftCharge-88,rightCharge-90,caseCharge-40,isLeftCharging-false,isRightCharging-false,isCaseCharging-true.
        return UiUtils.newBuilder("type-").append(budsType.getValue()).append(",").append(
                "leftCharge-").append(leftCharge).append(",").append("rightCharge-").append(
                rightCharge).append(",").append("caseCharge-").append(caseCharge).append(",").append(
                "isLeftCharging-").append(leftCharging).append(",").append("isRightCharging-").append(
                rightCharging).append(",").append("isCaseCharging-").append(caseCharging).toString();
    }

    @Override
    public boolean isRightCharging() {
        return rightCharging;
    }

    @Override
    public boolean isCaseCharging() {
        return caseCharging;
    }

    @Override
    public boolean isCharging(){
        // Delegates to AppUtils.isCharging, passing this state.
        return AppUtils.isCharging(this);
    }

    @Override
    public int getLeftCharge() {
        return leftCharge;
    }

    @Override
    public int getCaseCharge() {
        return caseCharge;
    }

    @Override
    public int getRightCharge() {
        return rightCharge;
    }

    @Override
    public boolean isLeftCharging() {
        return leftCharging;
    }

    /**
     * Entries are only put, never removed, so any version other than -1, 2 and 63 leaves the
     * stored layout as it was.
     */
    public final void setOffsetsFor(byte version) {
        if (version == -1 || version == 2) {
            this.offsets.put("case", 13);
            this.offsets.put("left", 14);
            this.offsets.put("right", 15);
        } else if (version == 63) {
            this.offsets.put("case", 0);
            this.offsets.put("left", 0);
            this.offsets.put("right", 0);
        }

    }
}
