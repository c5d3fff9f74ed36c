/*
 * Read-only contract for per-part charge levels and charging flags of a device.
 */
package app.device.charge;

public interface ChargeState {
    boolean isRightCharging();

    boolean isCaseCharging();

    boolean isCharging();

    int getLeftCharge();

    int getCaseCharge();

    int getRightCharge();

    boolean isLeftCharging();

}
