/*
 * Holds one buds setup as an immutable value: a device type, a color and an enabled flag, exposed
 * through the BudsStatus getters. The constructor rejects a null type or color through the
 * Intrinsics checks, so both getters never return null.
 */
package com.torlavio.pro.freebudsassistent.data.budsConfig;

import app.device.DeviceColor;
import app.device.DeviceType;
import app.device.status.BudsStatus;
import app.ui.UiUtils;
import kotlin.jvm.internal.Intrinsics;

public final class BudsConfigImpl implements BudsStatus {
    public final DeviceType type;
    public final DeviceColor color;
    public final boolean isEnabled;

    public BudsConfigImpl(DeviceType type, DeviceColor color, boolean isEnabled) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(color, "color");

        this.type = type;
        this.color = color;
        this.isEnabled = isEnabled;
    }

    @Override
    public DeviceColor getColor() {
        return color;
    }

    @Override
    public DeviceType getType() {
        return type;
    }

    @Override
    public boolean isEnabled() {
        return isEnabled;
    }

    @Override
    public String toString() {
        // Renders as "type-" + type value + ",color-" + color value + ",isEnabled-" + flag, with
        // no spaces between the parts.
        return UiUtils.newBuilder("type-").append(getType().getValue()).append(",color-").append(getColor().getValue())
                .append(",isEnabled-").append(isEnabled()).toString();
    }
}
