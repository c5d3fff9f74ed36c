/*
 * Turns a change of one settings switch into its effect. The effect is one or more of these:
 * saving one flag through the activity's settings repository, asking the activity to refresh part
 * of its screen or apply a theme, and giving a short vibration. The action code given at
 * construction fixes which effect runs, so the screen needs one listener per switch. All eight
 * branches share the same haptic block. They differ only in what they save, which activity method
 * they call, and the order of these steps.
 */
package app.ui.settings

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.widget.CompoundButton
import app.device.ThemeMode
import com.torlavio.pro.freebudsassistent.presentation.settings.SettingsActivity

/**
 * Handles the switches of the settings screen; [action] selects which switch this listener serves.
 * Each toggle gives a haptic click when the ringer is in normal mode.
 */
class SettingsSwitchListener(private val action: Int, private val activity: Any) :
    CompoundButton.OnCheckedChangeListener {
    /**
     * buttonView is never read. Only isChecked and the fixed action decide what happens, so one
     * listener attached to two switches would handle both the same way.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Every toggle casts the stored activity, so this listener only works when constructed
        // with a SettingsActivity; any other object throws ClassCastException on the first change.
        val settingsActivity = activity as SettingsActivity
        // Action codes: 0 auto wake, 1 launching AI Life, 2 dark theme, 3 auto theme, 4 service
        // state, 5 auto start, 6 case animation, 7 auto close.
        when (action) {
            // An action outside 0 to 7 reaches the else branch and throws NullPointerException on
            // every toggle, after the cast has already succeeded.
            0 -> {
                // Read-modify-write: the whole settings object is loaded, one flag is changed, and
                // the object is saved back, so the other flags keep their stored values.
                val settings = settingsActivity.appSettingsRepository.load()
                settings.isAutoWakeEnabled = isChecked
                settingsActivity.appSettingsRepository.save(settings)
                // The UI update runs after the save, so it acts on state that is already
                // persisted.
                settingsActivity.updateShowOnLockNote(isChecked)
                // The application context, not the activity, is used to reach the audio and
                // vibrator services.
                val context = settingsActivity.applicationContext
                // Below Android O no haptic click is given; the toggle itself still takes effect.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    // The ringer mode is read anew on each toggle, so a change made between
                    // toggles takes effect at the next one.
                    val mode = am.ringerMode
                    // The click plays only in normal ringer mode, so silent and vibrate-only modes
                    // stay quiet.
                    if (mode != AudioManager.RINGER_MODE_SILENT && mode != AudioManager.RINGER_MODE_VIBRATE) {
                        // A vibrator failure is only logged, and the setting saved above stays
                        // saved.
                        try {
                            // The vibrator is fetched inside the try, so a failure to get or cast
                            // it is caught like a failed vibration. The audio service above is
                            // fetched outside the try.
                            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                            vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK))
                        } catch (e: Exception) {
                            // An Exception is printed, while an Error in the next catch is dropped
                            // with no output at all.
                            e.printStackTrace()
                        } catch (e: Error) {
                        }
                    }
                }
            }
            // The same load, set and save as case 0, but with no call back into the activity, so
            // this toggle refreshes nothing on screen.
            1 -> {
                // The settings are loaded on every toggle, so the saved object is built from
                // whatever is stored at that moment, not from a copy kept by the listener.
                val settings = settingsActivity.appSettingsRepository.load()
                // If save throws, the method exits before the click, so the switch shows the new
                // state while the stored flag keeps the old one.
                settings.isLaunchingAILifeEnabled = isChecked
                settingsActivity.appSettingsRepository.save(settings)
                // This haptic block is the same code in all eight branches; changing the click
                // means changing every copy.
                val context = settingsActivity.applicationContext
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    val mode = am.ringerMode
                    if (mode != AudioManager.RINGER_MODE_SILENT && mode != AudioManager.RINGER_MODE_VIBRATE) {
                        try {
                            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                            vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } catch (e: Error) {
                        }
                    }
                }
            }
            // This branch loads and saves no settings. The vibration comes first and applyTheme
            // last, so the click is given even if applyTheme then fails.
            2 -> {
                val context = settingsActivity.applicationContext
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    val mode = am.ringerMode
                    if (mode != AudioManager.RINGER_MODE_SILENT && mode != AudioManager.RINGER_MODE_VIBRATE) {
                        try {
                            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                            vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } catch (e: Error) {
                        }
                    }
                }
                // On gives DARK and off gives LIGHT; the theme is applied after the click and is
                // not written to the settings repository here.
                settingsActivity.applyTheme(if (isChecked) ThemeMode.DARK else ThemeMode.LIGHT)
            }
            // Same order as case 2, click first and theme second; the two branches differ only in
            // the mode passed when the switch is on.
            3 -> {
                val context = settingsActivity.applicationContext
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    val mode = am.ringerMode
                    if (mode != AudioManager.RINGER_MODE_SILENT && mode != AudioManager.RINGER_MODE_VIBRATE) {
                        try {
                            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                            vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } catch (e: Error) {
                        }
                    }
                }
                // On gives AUTO and off gives LIGHT, so turning off either theme switch ends in
                // LIGHT.
                settingsActivity.applyTheme(if (isChecked) ThemeMode.AUTO else ThemeMode.LIGHT)
            }
            4 -> {
                // This case saves nothing here; updateServiceState stores the service flag.
                settingsActivity.updateServiceState(isChecked)
                // The vibration follows updateServiceState, so it is given only if that call
                // returns without throwing. The same holds for every step that comes before the
                // click in the other branches.
                val context = settingsActivity.applicationContext
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    val mode = am.ringerMode
                    if (mode != AudioManager.RINGER_MODE_SILENT && mode != AudioManager.RINGER_MODE_VIBRATE) {
                        try {
                            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                            vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } catch (e: Error) {
                        }
                    }
                }
            }
            5 -> {
                // Unlike cases 0 and 7, the activity is updated before the flag is saved, so
                // updateAutoStartNote runs before the new value is persisted.
                settingsActivity.updateAutoStartNote(isChecked)
                // Example: turning the switch on calls updateAutoStartNote(true), then loads the
                // settings, sets isAutoStartEnabled to true and saves, and only then clicks.
                val settings = settingsActivity.appSettingsRepository.load()
                settings.isAutoStartEnabled = isChecked
                settingsActivity.appSettingsRepository.save(settings)
                val context = settingsActivity.applicationContext
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    val mode = am.ringerMode
                    if (mode != AudioManager.RINGER_MODE_SILENT && mode != AudioManager.RINGER_MODE_VIBRATE) {
                        try {
                            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                            vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } catch (e: Error) {
                        }
                    }
                }
            }
            // Only a save: the activity is not asked to refresh anything when this flag changes.
            6 -> {
                val settings = settingsActivity.appSettingsRepository.load()
                settings.isAnimationCaseEnabled = isChecked
                settingsActivity.appSettingsRepository.save(settings)
                val context = settingsActivity.applicationContext
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    val mode = am.ringerMode
                    if (mode != AudioManager.RINGER_MODE_SILENT && mode != AudioManager.RINGER_MODE_VIBRATE) {
                        try {
                            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                            vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } catch (e: Error) {
                        }
                    }
                }
            }
            // The order here is save, then updateAutoCloseDuration, then the click. For example,
            // switching off saves isAutoCloseEnabled as false before
            // updateAutoCloseDuration(false) runs.
            7 -> {
                val settings = settingsActivity.appSettingsRepository.load()
                settings.isAutoCloseEnabled = isChecked
                settingsActivity.appSettingsRepository.save(settings)
                // The saved auto-close flag and the value passed to updateAutoCloseDuration are
                // both isChecked, so they always match.
                settingsActivity.updateAutoCloseDuration(isChecked)
                val context = settingsActivity.applicationContext
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    val mode = am.ringerMode
                    if (mode != AudioManager.RINGER_MODE_SILENT && mode != AudioManager.RINGER_MODE_VIBRATE) {
                        try {
                            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                            vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } catch (e: Error) {
                        }
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
