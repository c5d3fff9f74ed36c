/*
 * Looks up the system LocationManager once, when constructed, and keeps it in a public field so
 * callers can ask about location providers.
 */
package app.gps;

import android.content.Context;
import android.location.LocationManager;

/**
 * Holds the system LocationManager, so callers can ask whether a location provider is on.
 */
public final class GpsProviderChecker {
    public final LocationManager locationManager;

    public GpsProviderChecker(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
