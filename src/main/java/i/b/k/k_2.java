package i.b.k;

import android.content.Context;
import android.content.pm.PackageManager;

import app.device.charge.ChargeState;
import common.util.device.DeviceUtils;

public final class k_2 {

    /**
     * Helpers shared by the charge states, the main screen and the log upload.
     */
    public static final class i_2 {

        /**
         * True while any part, left, right or case, is charging.
         */
        public static boolean y0(ChargeState state) {
            return state.isLeftCharging() || state.isRightCharging() || state.isCaseCharging();
        }

        /**
         * The installed version name; empty when the package manager does not know this package.
         */
        public static String e0(Context context) {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }

        public static String f0() {
            return DeviceUtils.deviceName();
        }
    }
}
