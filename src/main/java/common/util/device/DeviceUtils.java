/*
 * Builds a readable device name from the build's manufacturer and model strings.
 */
package common.util.device;

import android.os.Build;

public final class DeviceUtils {

    /**
     * Maker and model, such as "Google Pixel 7"; the model alone when it already starts with the
     * maker's name.
     */
    public static String deviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The names are compared in lower case, so maker "acme" with model "Acme X1" gives "Acme
        // X1".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        }
        return manufacturer + " " + model;
    }
}
