/*
 * Routes taps on MainActivity's containers to an action picked by an integer code fixed when the
 * listener is built. The overlay-in-background code saves isBackgroundPopUpAllowed as true through
 * the activity's settings store, hides that banner and opens the system app-details screen, with a
 * snackbar if any step throws. The select-buds and settings codes start their activities. The
 * settings code also plays a predefined click vibration on API 26 and above, but only when the
 * ringer is in normal mode.
 */
package com.torlavio.pro.freebudsassistent.presentation.main

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import app.ViewIds
import com.torlavio.pro.freebudsassistent.R
import com.torlavio.pro.freebudsassistent.presentation.selectBuds.SelectBudsActivity
import com.torlavio.pro.freebudsassistent.presentation.settings.SettingsActivity

/**
 * One instance is made per container, and the activity reference gives access to its settings
 * store, views and startActivity.
 */
internal class ClickHandler(private val action: Int, private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            CLICK_OVERLAY_IN_BACKGROUND_STATE_CONTAINER -> {
                try {
                    // The flag is saved before leaving the screen so that MainActivity.onStart
                    // keeps the banner hidden when the user comes back.
                    val currentSettings = activity.appSettingsRepository.load()
                    currentSettings.isBackgroundPopUpAllowed = true
                    activity.appSettingsRepository.save(currentSettings)
                    val llOverlayInBackground = activity.findViewById<LinearLayout>(ViewIds.llOverlayInBackgroundStateContainer)
                    llOverlayInBackground.visibility = View.GONE
                    // The package URI points the details screen at this app rather than the
                    // general app list.
                    val detailsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    detailsIntent.data = Uri.fromParts("package", activity.packageName, null)
                    activity.startActivity(detailsIntent)
                } catch (e: Exception) {
                    // Covers failures in load, save, view lookup or startActivity, for example
                    // when no activity handles the settings intent.
                    MainActivity.showSnackbar(activity, R.string.setting_screen_not_found)
                }
            }

            CLICK_SELECT_BUDS_CONTAINER -> {
                val intent = Intent(activity, SelectBudsActivity::class.java)
                activity.startActivity(intent)
            }

            CLICK_SETTINGS_CONTAINER -> {
                val intent = Intent(activity, SettingsActivity::class.java)
                activity.startActivity(intent)
                // Vibration is skipped below API 26, but the settings screen still opens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    val ringerMode = audioManager.ringerMode
                    // Haptic feedback only when the ringer is in normal mode
                    if (ringerMode != AudioManager.RINGER_MODE_SILENT && ringerMode != AudioManager.RINGER_MODE_VIBRATE) {
                        try {
                            // Any Exception or Error from the vibration call is caught, so a
                            // failed vibration never stops the navigation that already started.
                            val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                            vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } catch (e: Error) {
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * These values are matched by the when in onClick; any other code makes a tap do nothing.
         */
        const val CLICK_OVERLAY_IN_BACKGROUND_STATE_CONTAINER = 0
        const val CLICK_SELECT_BUDS_CONTAINER = 1
        const val CLICK_SETTINGS_CONTAINER = 2
    }
}
