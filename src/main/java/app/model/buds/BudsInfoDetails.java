/*
 * Value snapshot of left, right and case battery levels and charging flags, built either from a
 * ChargeState or from explicit values with a bitmask choosing defaults. Equality, hash and string
 * form cover all six fields, so two snapshots with the same readings compare equal.
 */
package app.model.buds;

import app.device.charge.ChargeState;

import kotlin.jvm.internal.Intrinsics;

public final class BudsInfoDetails {
    public int leftPodCharge;
    public int rightPodCharge;
    public int caseCharge;
    public boolean isLeftCharging;
    public boolean isRightCharging;
    public boolean isCaseCharging;

    /**
     * Bits 1, 2 and 4 reset left, right and case charge to -1; bits 8, 16 and 32 reset the three
     * charging flags to false. Example: mask 5 (1 + 4) gives leftPodCharge = -1 and caseCharge =
     * -1 while rightPodCharge keeps its argument.
     */
    public BudsInfoDetails(int leftPodCharge, int rightPodCharge, int caseCharge, boolean isLeftCharging, boolean isRightCharging, boolean isCaseCharging, int defaultsMask) {
        // Each set bit in defaultsMask replaces the matching argument with its default value
        leftPodCharge = (defaultsMask & 1) != 0 ? -1 : leftPodCharge;
        rightPodCharge = (defaultsMask & 2) != 0 ? -1 : rightPodCharge;
        caseCharge = (defaultsMask & 4) != 0 ? -1 : caseCharge;
        isLeftCharging = (defaultsMask & 8) != 0 ? false : isLeftCharging;
        isRightCharging = (defaultsMask & 16) != 0 ? false : isRightCharging;
        isCaseCharging = (defaultsMask & 32) != 0 ? false : isCaseCharging;
        this.leftPodCharge = leftPodCharge;
        this.rightPodCharge = rightPodCharge;
        this.caseCharge = caseCharge;
        this.isLeftCharging = isLeftCharging;
        this.isRightCharging = isRightCharging;
        this.isCaseCharging = isCaseCharging;
    }

    /**
     * Copies all six readings from the ChargeState into primitive fields, so later changes to
     * remoteInfo do not show up here.
     */
    public BudsInfoDetails(ChargeState remoteInfo) {
        if (remoteInfo == null) {
            Intrinsics.checkNotNullParameter(null, "remoteInfo");
            throw null;
        }
        this.leftPodCharge = remoteInfo.getLeftCharge();
        this.rightPodCharge = remoteInfo.getRightCharge();
        this.caseCharge = remoteInfo.getCaseCharge();
        this.isLeftCharging = remoteInfo.isLeftCharging();
        this.isRightCharging = remoteInfo.isRightCharging();
        this.isCaseCharging = remoteInfo.isCaseCharging();
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BudsInfoDetails)) {
            return false;
        }
        BudsInfoDetails that = (BudsInfoDetails) other;
        return leftPodCharge == that.leftPodCharge &&
                rightPodCharge == that.rightPodCharge &&
                caseCharge == that.caseCharge &&
                isLeftCharging == that.isLeftCharging &&
                isRightCharging == that.isRightCharging &&
                isCaseCharging == that.isCaseCharging;
    }

    @Override
    public int hashCode() {
        // The fields are public and mutable, so changing one after the object is put in a hashed
        // set or map changes its hash. The default object (-1, -1, -1, false, false, false) hashes
        // to -29582463.
        int result = leftPodCharge;
        result = 31 * result + rightPodCharge;
        result = 31 * result + caseCharge;
        result = 31 * result + (isLeftCharging ? 1 : 0);
        result = 31 * result + (isRightCharging ? 1 : 0);
        result = 31 * result + (isCaseCharging ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Gives text such as BudsInfoDetails(leftPodCharge=-1, rightPodCharge=-1, caseCharge=-1,
        // isLeftCharging=false, isRightCharging=false, isCaseCharging=false).
        return new StringBuilder("BudsInfoDetails(")
                .append("leftPodCharge=").append(leftPodCharge)
                .append(", rightPodCharge=").append(rightPodCharge)
                .append(", caseCharge=").append(caseCharge)
                .append(", isLeftCharging=").append(isLeftCharging)
                .append(", isRightCharging=").append(isRightCharging)
                .append(", isCaseCharging=").append(isCaseCharging)
                .append(")").toString();
    }

    /**
     * Mask 63 sets all six bits, so the zero and false arguments are ignored and every charge
     * becomes -1 with no flag set.
     */
    public BudsInfoDetails() {
        this(0,0,0,false,false,false,63);
    }
}
