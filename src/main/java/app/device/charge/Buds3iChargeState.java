/*
 * Keeps per-part charge levels and charging flags for one device type and updates them from a
 * status message. setOffsetsFor must run first with a version byte, recording where the case, left
 * and right bytes sit. parseChargeBytes then reads each non-zero offset: it decodes negative bytes
 * through decodeValue and marks them as charging, and copies non-negative bytes as the level.
 * Fields are public and mutable between parses.
 */
package app.device.charge;

import app.device.DeviceType;
import app.ui.UiUtils;

import common.util.AppUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Buds3iChargeState implements ChargeState {
    /**
     * These stay -1 when defaulted by the constructor mask, and also when decodeValue finds no
     * match for a negative byte.
     */
    public int leftCharge;
    public int rightCharge;
    public int caseCharge;
    public boolean leftCharging;
    public boolean rightCharging;
    public boolean caseCharging;
    /**
     * Never null after construction, since a null type makes the constructor throw first; toString
     * dereferences it freely.
     */
    public final DeviceType  budsType;
    public final int versionByteIndex;
    /**
     * Keys are "case", "left" and "right", and values are indexes into the message. The map is
     * empty until setOffsetsFor recognises a version.
     */
    public final Map<String, Integer> offsets;


    /**
     * Set bits of mask swap in defaults: bits 1, 2 and 4 make the left, right and case charge -1;
     * bits 8, 16 and 32 clear those flags; bit 64 picks BUDS_3I. For example, mask 56 leaves all
     * three charging flags false.
     */
    public  Buds3iChargeState(int leftCharge, int rightCharge, int caseCharge, boolean leftCharging,
                             boolean rightCharging, boolean caseCharging, DeviceType budsType,
                             int mask) {
        // The mask is applied to the parameters before the null check, so bit 64 turns a null type
        // into BUDS_3I.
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
            budsType = DeviceType.BUDS_3I;
        }

        // Without bit 64, a null type skips every assignment and fails in Kotlin's
        // checkNotNullParameter.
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

    // Maps a negative (charging) byte back to a charge level in steps of 5
    public final int decodeValue(byte b) {

        // Built anew on each call, this table has 21 entries: keys -128 to -28 in steps of 5,
        // mapped to levels 0 to 100.
        Map table = new LinkedHashMap();
        int i = Byte.MIN_VALUE;
        int level = 0;

        byte key;
        byte value;
        for (int j = 0; j <= 20; j++) {
            value = (byte) level;
            key = (byte) i;
            table.put(key, value);
            i += 5;
            // The casts cannot wrap, because the last stored key is -28 and the last level is 100.
            i = (byte) i;
            level += 5;
            level = (byte) level;
        }

        // Example: -103 lies 25 above -128 and returns 25. -100 is not a multiple-of-5 step from
        // -128, so it returns -1, as does any non-negative byte.
        Byte found = (Byte) table.get(b);
        if (found != null) {
            i = found;
        } else {
            i = -1;
        }

        return i;
    }

    // An offset of 0 means the part is absent; a negative byte means it is charging
    public final void parseChargeBytes(byte[] message) {

        // A null offset passes this check, and then the next lookup triggers Kotlin's throwNpe. A
        // version that setOffsetsFor does not recognise leaves a fresh map empty, so parsing it
        // throws.
        Integer caseTemp = this.offsets.get("case");
        if (caseTemp == null || caseTemp.intValue() != 0) {
            Integer caseOffset = this.offsets.get("case");
            if (caseOffset == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
                throw null;
            }
            int charge;
            // Every non-zero offset must be inside the message. Otherwise
            // ArrayIndexOutOfBoundsException is thrown, and the parts handled before it keep their
            // new values.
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
                // A non-negative byte is the level unchanged; for example, 0x5A gives 90.
                charge = message[offset.intValue()];
            }
            this.caseCharge = charge;
        }

        Integer leftTemp = this.offsets.get("left");
        // Mirrors the case block for leftCharge and leftCharging.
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
                // Example: under version -3 the left byte is index 13. A value of -38 there is 90
                // above -128, so leftCharge becomes 90 and leftCharging becomes true.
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
        // Mirrors the case block for the right part. With version -35, only left and right are
        // read here, while case keeps its earlier value.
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
        // Example: charges 80, -1 and 60 with only left charging give type-<display
        // name>,leftCharge-80,rightCharge--1,caseCharge-60,isLeftCharging-true,isRightCharging-false,isCaseCharging-false.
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
        // Delegates to AppUtils.isCharging with this state as the argument.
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
     * Only versions -35 and -3 store entries. Any other version leaves the map as it was, whether
     * empty or holding an earlier layout.
     */
    public final void setOffsetsFor(byte version) {
        // Case gets offset 0 here, so parseChargeBytes leaves caseCharge and caseCharging
        // untouched.
        if (version == -35) {
            this.offsets.put("case", 0);
            this.offsets.put("left", 12);
            this.offsets.put("right", 13);
        } else if (version == -3) {
            this.offsets.put("case", 12);
            this.offsets.put("left", 13);
            this.offsets.put("right", 14);
        }

    }
}
