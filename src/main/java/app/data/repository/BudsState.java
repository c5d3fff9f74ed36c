/*
 * Shared mutable holder for the latest charge state and for listeners kept in insertion order with
 * duplicates ignored.
 */
package app.data.repository;

import java.util.LinkedHashSet;
import java.util.Set;

import app.buds.listener.BudsInfoListener;
import app.device.charge.ChargeState;

public final class BudsState {
    public ChargeState budsInfo;
    public final Set<BudsInfoListener> listeners = new LinkedHashSet();
}
