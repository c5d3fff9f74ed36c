/*
 * Holds two static helpers: one reduces a ChargeState to a single charging flag, the other reads
 * this app's version name.
 */
package common.util;

import android.content.Context;
import android.content.pm.PackageManager;

import app.device.charge.ChargeState;

/**
 * Helpers shared by the charge states, the main screen and the log upload.
 */
public final class AppUtils {

    /**
     * True while any part, left, right or case, is charging.
     */
    public static boolean isCharging(ChargeState state) {
        // Example: left and right not charging but the case charging gives true.
        return state.isLeftCharging() || state.isRightCharging() || state.isCaseCharging();
    }

    /**
     * The installed version name; empty when the package manager does not know this package.
     */
    public static String versionName(Context context) {
        try {
            // Flags 0 ask for no extra package data.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
