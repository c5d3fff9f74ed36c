/*
 * Serializable contract that reports whether a device is enabled, along with its model and color.
 */
package app.device.status;

import java.io.Serializable;

import app.device.DeviceColor;
import app.device.DeviceType;

public interface BudsStatus extends Serializable {

    boolean isEnabled();

    DeviceType getType();

    DeviceColor getColor();
}
