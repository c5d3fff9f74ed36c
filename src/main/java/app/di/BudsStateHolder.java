/*
 * Lazily creates the single shared BudsState on first call and returns it afterwards;
 * double-checked locking on the volatile field, locked on the Companion object, keeps concurrent
 * first calls from creating two.
 */
package app.di;

import app.data.repository.BudsState;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BudsStateHolder {
    public static volatile BudsState instance;
    public static final Companion Companion = new Companion(null);

    // Kotlin callers reach the companion's getInstance through this static form
    public static BudsState getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker constructorMarker) {
        }

        public final BudsState getInstance() {
            if (instance == null) {
                synchronized (this) {
                    // Rechecked under the lock so a thread that waited does not replace a state
                    // whose listeners are already registered.
                    if (instance == null) {
                        BudsState budsState = new BudsState();
                        instance = budsState;
                    }
                }
            }
            BudsState budsState = instance;
            if (budsState != null) {
                return budsState;
            }
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
