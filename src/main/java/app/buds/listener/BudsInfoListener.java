/*
 * Declares a callback that receives a parsed charge state for earbuds.
 */
package app.buds.listener;

import app.device.charge.ChargeState;

public abstract interface BudsInfoListener {
    void onBudsInfo(ChargeState chargeState);
}
