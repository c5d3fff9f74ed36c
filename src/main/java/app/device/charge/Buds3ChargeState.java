/*
 * Tracks the left, right and case charge levels and charging flags for one device type, and
 * refreshes them from a raw status message. The caller first passes a version byte to
 * setOffsetsFor, which records the index of each part's byte. parseChargeBytes then reads those
 * indexes: a negative byte means the part is charging and is decoded by decodeValue, while a
 * non-negative byte is the level itself. State lives in public mutable fields, and each parse
 * rewrites only the parts whose offset is non-zero.
 */
package app.device.charge;

import app.device.DeviceType;
import app.ui.UiUtils;

import common.util.AppUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Buds3ChargeState implements ChargeState {
    /**
     * A charge is -1 when the constructor mask defaults it, or when decodeValue cannot match a
     * negative byte.
     */
    public int leftCharge;
    public int rightCharge;
    public int caseCharge;
    public boolean leftCharging;
    public boolean rightCharging;
    public boolean caseCharging;
    /**
     * Cannot be null once constructed, because the constructor throws before it would store a null
     * type; toString relies on this.
     */
    public final DeviceType budsType;
    public final int versionByteIndex;
    /**
     * Maps "case", "left" and "right" to byte indexes in the message; it starts empty and only
     * setOffsetsFor fills it.
     */
    public final Map<String, Integer> offsets;

    /**
     * Each set bit of mask swaps an argument for a default: bits 1, 2 and 4 set the left, right
     * and case charge to -1; bits 8, 16 and 32 clear the matching flag; bit 64 sets the type to
     * BUDS_3. For example, mask 7 leaves all three charges at -1.
     */
    public  Buds3ChargeState(int leftCharge, int rightCharge, int caseCharge, boolean leftCharging,
                             boolean rightCharging, boolean caseCharging, DeviceType budsType, int mask) {
        // Defaults replace the parameters before the null check, which is why bit 64 lets a null
        // type through.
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
            budsType = DeviceType.BUDS_3;
        }

        // With a null type and bit 64 clear, no field is assigned, because Kotlin's
        // checkNotNullParameter throws instead.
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

        // Rebuilt on every call with 21 entries, pairing keys -128, -123, ..., -28 with levels 0,
        // 5, ..., 100.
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
            // The byte casts never wrap here, because the largest key stored is -28 and the
            // largest level is 100, both within byte range.
            i = (byte) i;
            level += 5;
            level = (byte) level;
        }

        // Example: -78 is 50 above -128, so it returns 50. -27 falls between keys and no
        // non-negative byte is a key, so both return -1.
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

        // A missing key passes this test, and the lookup that follows then reaches Kotlin's
        // throwNpe. So setOffsetsFor must have stored all three keys before any parse.
        Integer caseTemp = this.offsets.get("case");
        if (caseTemp == null || caseTemp.intValue() != 0) {
            Integer caseOffset = this.offsets.get("case");
            if (caseOffset == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
                throw null;
            }
            int charge;
            // The message must reach every non-zero offset, or ArrayIndexOutOfBoundsException is
            // thrown. Any part handled earlier in the same call keeps its new value.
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
                // A non-negative byte is taken as the level directly; for example, 0x32 gives 50.
                charge = message[offset.intValue()];
            }
            this.caseCharge = charge;
        }

        Integer leftTemp = this.offsets.get("left");
        // Follows the same steps as the case block, writing leftCharge and leftCharging.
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
                // Example: after version -33 the left byte is at index 13. A value of -53 there
                // sets leftCharging, and since -53 is 75 above -128, leftCharge becomes 75.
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
        // For version -97, only this block does any work; case and left have offset 0 and keep
        // their earlier values.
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
        // Example: charges 50, 45 and -1 with no flags give type-<display
        // name>,leftCharge-50,rightCharge-45,caseCharge--1,isLeftCharging-false,isRightCharging-false,isCaseCharging-false.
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
        // Delegates to AppUtils.isCharging, handing it this whole state.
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
     * Entries are only put, never removed. An unlisted version changes nothing, so the layout
     * stored by an earlier call stays in place.
     */
    public final void setOffsetsFor(byte version) {
        if (version == -97) {
            this.offsets.put("case", 0);
            this.offsets.put("left", 0);
            this.offsets.put("right", 13);
        } else if (version == -33) {
            this.offsets.put("case", 0);
            this.offsets.put("left", 13);
            this.offsets.put("right", 14);
        } else if (version == -1) {
            this.offsets.put("case", 13);
            this.offsets.put("left", 14);
            this.offsets.put("right", 15);
        } else if (version != 2) {
            if (version == 95) {
                this.offsets.put("case", 0);
                this.offsets.put("left", 13);
                this.offsets.put("right", 0);
            }
        } else {
            this.offsets.put("case", 0);
            this.offsets.put("left", 0);
            this.offsets.put("right", 0);
        }

    }
}
