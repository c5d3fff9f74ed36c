/*
 * Holds the app's user settings as one mutable data class whose constructor defaults describe a
 * fresh install, with the theme stored as a string taken from a ThemeMode value; implementing
 * Serializable lets the whole object be serialized as one value.
 */
package com.torlavio.pro.freebudsassistent.data

import app.device.ThemeMode
import java.io.Serializable

/**
 * Because every property is a var in the primary constructor, the generated equals, hashCode and
 * copy cover all fields, and any holder of a reference can change them.
 */
data class AppSettings(
    var isServiceEnabled: Boolean = false,
    var isAutoStartEnabled: Boolean = false,
    var isAutoCloseEnabled: Boolean = false,
    var isAutoWakeEnabled: Boolean = false,
    var isExpired: Boolean = false,
    var isBackgroundPopUpAllowed: Boolean = false,
    var isLaunchingAILifeEnabled: Boolean = false,
    var theme: String = ThemeMode.AUTO.value,
    var isAnimationCaseEnabled: Boolean = true,
    var isRateWindowsDisplayed: Boolean = false,
    var budsInfoDisplayCount: Int = 0,
    var lastRemoteLogUpdateTimeStamp: Long = 0,
    var autoClosePopUpSecondsDuration: Int = 5,
    var isBackgroundLocationPermissionAsked: Boolean = false,
    var setupWizardFinished: Boolean = false
) : Serializable {
    /**
     * Replaces the generated toString and leaves out theme, lastRemoteLogUpdateTimeStamp,
     * autoClosePopUpSecondsDuration and setupWizardFinished.
     */
    override fun toString(): String {
        // Defaults render as "isServiceEnabled-false, isAutoStartEnabled-false, …".
        return "isServiceEnabled-$isServiceEnabled, isAutoStartEnabled-$isAutoStartEnabled, " +
                "isAutoCloseEnabled-$isAutoCloseEnabled, isAutoWakeEnabled-$isAutoWakeEnabled, " +
                "isExpired-$isExpired, isBackgroundPopUpAllowed-$isBackgroundPopUpAllowed, " +
                "isLaunchingAILifeEnabled-$isLaunchingAILifeEnabled, isAnimationCaseEnabled-$isAnimationCaseEnabled, " +
                "isRateWindowsDisplayed-$isRateWindowsDisplayed, budsInfoDisplayCount-$budsInfoDisplayCount, " +
                "isBackgroundLocationPermissionAsked-$isBackgroundLocationPermissionAsked"
    }
}
