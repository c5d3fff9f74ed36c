/*
 * Handles the check toggle for one of three earbud models, picked by the constructor's mode: 0 is
 * BUDS_PRO, 1 is BUDS_3 and 2 is BUDS_3I. Each branch may first play a click haptic. It then saves
 * the checked state through the activity's viewModel and shows or hides that model's color
 * container. Last, it calls SelectBudsActivity.updateColorTitleVisibility, after the container
 * visibility has been set.
 */
package app.ui.selectbuds

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.widget.CompoundButton
import app.device.DeviceType
import com.torlavio.pro.freebudsassistent.presentation.selectBuds.SelectBudsActivity

/**
 * Each branch casts activity to SelectBudsActivity, so any other type fails the cast at the first
 * toggle.
 */
class BudsModeCheckListener(val mode: Int, val activity: Any) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(view: CompoundButton?, isChecked: Boolean) {
        // Example: with mode 1, checking the box saves BUDS_3 as true and sets buds3ColorContainer
        // to VISIBLE; unchecking saves false and sets it to GONE.
        when (mode) {
            0 -> {
                // The cast smart-casts activity for the rest of the branch, which gives access to
                // its viewModel and container fields.
                activity as SelectBudsActivity
                // Haptics are tried only on API 26 (O) and later; older devices go straight to the
                // save.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val audioManager = (activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager?)!!
                    val ringerMode = audioManager.ringerMode
                    // Haptic click only when the ringer is in normal mode
                    if (ringerMode != AudioManager.RINGER_MODE_SILENT && ringerMode != AudioManager.RINGER_MODE_VIBRATE) {
                        // Exceptions and errors from the vibrator are caught here, so a failed
                        // haptic never stops the config save below.
                        try {
                            val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                            val vibrationEffect =
                                VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK)
                            vibrator.vibrate(vibrationEffect)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } catch (e: Error) {
                        }
                    }
                }
                // The save runs on every toggle, whether or not a haptic played.
                activity.viewModel.saveConfig(DeviceType.BUDS_PRO, isChecked)
                activity.budsProColorContainer.visibility =
                    if (isChecked) View.VISIBLE else View.GONE
                SelectBudsActivity.updateColorTitleVisibility(activity)
            }
            1 -> {
                activity as SelectBudsActivity
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val audioManager = (activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager?)!!
                    val ringerMode = audioManager.ringerMode
                    // Same ringer check as in mode 0: only a ringer that is neither silent nor
                    // vibrate gets the click.
                    if (ringerMode != AudioManager.RINGER_MODE_SILENT && ringerMode != AudioManager.RINGER_MODE_VIBRATE) {
                        try {
                            val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                            val vibrationEffect =
                                VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK)
                            vibrator.vibrate(vibrationEffect)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } catch (e: Error) {
                        }
                    }
                }
                // Same save, visibility and title sequence as mode 0, applied to BUDS_3 and its
                // container.
                activity.viewModel.saveConfig(DeviceType.BUDS_3, isChecked)
                activity.buds3ColorContainer.visibility =
                    if (isChecked) View.VISIBLE else View.GONE
                SelectBudsActivity.updateColorTitleVisibility(activity)
            }
            2 -> {
                activity as SelectBudsActivity
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val audioManager = (activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager?)!!
                    val ringerMode = audioManager.ringerMode
                    if (ringerMode != AudioManager.RINGER_MODE_SILENT && ringerMode != AudioManager.RINGER_MODE_VIBRATE) {
                        try {
                            val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                            val vibrationEffect =
                                VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK)
                            vibrator.vibrate(vibrationEffect)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } catch (e: Error) {
                        }
                    }
                }
                // Same sequence again, for BUDS_3I and buds3iColorContainer.
                activity.viewModel.saveConfig(DeviceType.BUDS_3I, isChecked)
                activity.buds3iColorContainer.visibility =
                    if (isChecked) View.VISIBLE else View.GONE
                SelectBudsActivity.updateColorTitleVisibility(activity)
            }
            else -> {
                // Any mode outside 0 to 2 throws here before anything is saved or any view
                // changes.
                throw NullPointerException()
            }
        }
    }

}
