/*
 * Turns a click on the select-buds screen into one action, chosen by the integer code fixed at
 * construction. No state is kept between clicks beyond that code and the activity reference. The
 * checkbox codes only flip a box, so any saving or layout change comes from the listener that box
 * carries, and the runner code leaves all the work to the activity. The color codes all follow one
 * sequence: cast the activity, try a haptic click gated on API level and ringer mode, then pass a
 * fixed device type and color to the activity's static selectBudsColor. The clicked view itself is
 * never read.
 */
package app.ui.selectbuds

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import app.ViewIds
import app.device.DeviceColor
import app.device.DeviceType
import com.torlavio.pro.freebudsassistent.presentation.selectBuds.SelectBudsActivity

/**
 * action picks what a click does. 0 to 2 toggle the cbProEnabled, cb3Enabled and cb3iEnabled
 * boxes, 3 runs the activity's actionRunner, and 4 to 11 select a color. activity must be a
 * SelectBudsActivity. It is cast only on click, so a wrong type fails then, not at construction.
 */
class BudsClickListener(val action: Int, val activity: Any) : View.OnClickListener {
    /**
     * The view argument is ignored. A null view, or one listener shared by several views, gives
     * the same result, because only action decides the branch.
     */
    override fun onClick(view: View?) {
        // Branches match by exact value with no range logic, so a new code needs its own branch
        // placed before else.
        when (action) {
            // Flipping isChecked fires the box's OnCheckedChangeListener if one is set, so this
            // has the same effect as tapping the box. No haptic is played here.
            0 -> {
                // The lookup goes through the activity's view cache by id. If it returns null or a
                // view that is not an AppCompatCheckBox, this cast throws and nothing is toggled.
                val checkBox = (activity as SelectBudsActivity).findCachedView(ViewIds.cbProEnabled) as AppCompatCheckBox
                // The new state is the negation of the current one, so two clicks in a row leave
                // the box as it started: checked becomes unchecked, then checked again.
                checkBox.isChecked = !checkBox.isChecked
            }
            1 -> {
                // Same flip as code 0, applied to the cb3Enabled box.
                val checkBox = (activity as SelectBudsActivity).findCachedView(ViewIds.cb3Enabled) as AppCompatCheckBox
                checkBox.isChecked = !checkBox.isChecked
            }
            2 -> {
                // Same flip as code 0, applied to the cb3iEnabled box.
                val checkBox = (activity as SelectBudsActivity).findCachedView(ViewIds.cb3iEnabled) as AppCompatCheckBox
                // The assigned value is always the opposite of the current one, so each click
                // changes the box's state.
                checkBox.isChecked = !checkBox.isChecked
            }
            // Runs the activity's runner directly, with no haptic and no checkbox change.
            3 -> {
                (activity as SelectBudsActivity).actionRunner.run()
            }
            // Codes 4 to 11 each play a click and then select one color. 4 to 6 are BUDS_PRO
            // white, black and gray. 7 to 9 are BUDS_3 white, black and red. 10 is BUDS_3I black
            // and 11 is BUDS_3I white. The last two list black before white, unlike the others, so
            // match a code by its own branch, not by pattern.
            4 -> {
                // This bare cast throws ClassCastException for a wrong type, before any haptic is
                // attempted. When it succeeds, activity is smart-cast to SelectBudsActivity for
                // the rest of the branch, which is why getSystemService and selectBudsColor need
                // no further cast.
                activity as SelectBudsActivity
                // VibrationEffect does not exist below API 26, so older devices select the color
                // without a haptic click.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // A null AudioManager throws here, before the color is selected.
                    val audioManager = (activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager?)!!
                    // The mode is read once into a local, so both comparisons below test the same
                    // value. Any mode other than silent or vibrate, such as normal, lets the
                    // haptic run.
                    val ringerMode = audioManager.ringerMode
                    // Haptic click only when the ringer is in normal mode
                    if (ringerMode != AudioManager.RINGER_MODE_SILENT && ringerMode != AudioManager.RINGER_MODE_VIBRATE) {
                        // Both exceptions and errors from the vibrator are swallowed, so a failed
                        // haptic never skips the selectBudsColor call below.
                        try {
                            // This cast sits inside the try, so a missing or unexpected vibrator
                            // service is caught below instead of ending the click.
                            val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                            // EFFECT_CLICK is a predefined platform effect, so no duration or
                            // amplitude is chosen here.
                            val vibrationEffect =
                                VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK)
                            vibrator.vibrate(vibrationEffect)
                        } catch (e: Exception) {
                            // Only exceptions get a printed stack trace. The Error branch below
                            // drops errors with no output at all.
                            e.printStackTrace()
                        } catch (e: Error) {
                        }
                    }
                }
                // This line is reached on every path once the cast and the AudioManager lookup
                // succeed. That includes directly below API 26, in silent or vibrate mode, and
                // after the try whether or not the vibration worked.
                SelectBudsActivity.selectBudsColor(activity, DeviceType.BUDS_PRO, DeviceColor.WHITE)
            }
            5 -> {
                // Codes 5 to 11 repeat code 4 line for line and differ only in the final
                // selectBudsColor arguments. A change to the haptic rule has to be copied into all
                // eight branches to keep them alike.
                activity as SelectBudsActivity
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // As in code 4, a null AudioManager throws here, and the color is then never
                    // selected.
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
                // Same device as codes 4 and 6; only the color argument differs.
                SelectBudsActivity.selectBudsColor(activity, DeviceType.BUDS_PRO, DeviceColor.BLACK)
            }
            6 -> {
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
                // Code 6 is the only branch that passes GRAY.
                SelectBudsActivity.selectBudsColor(activity, DeviceType.BUDS_PRO, DeviceColor.GRAY)
            }
            7 -> {
                // The device type switches from BUDS_PRO to BUDS_3 starting with this branch.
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
                // Same haptic gate as code 4, then BUDS_3 with WHITE.
                SelectBudsActivity.selectBudsColor(activity, DeviceType.BUDS_3, DeviceColor.WHITE)
            }
            8 -> {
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
                // Same device as codes 7 and 9; only the color argument differs.
                SelectBudsActivity.selectBudsColor(activity, DeviceType.BUDS_3, DeviceColor.BLACK)
            }
            9 -> {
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
                // Code 9 is the only branch that passes RED.
                SelectBudsActivity.selectBudsColor(activity, DeviceType.BUDS_3, DeviceColor.RED)
            }
            10 -> {
                // The device type switches to BUDS_3I starting with this branch, which covers only
                // two colors.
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
                // Selection runs after the haptic attempt, exactly as in every other color branch.
                SelectBudsActivity.selectBudsColor(activity, DeviceType.BUDS_3I, DeviceColor.BLACK)
            }
            11 -> {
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
                // This is the last color branch. Any action outside 0 to 11 falls through to else
                // and throws.
                SelectBudsActivity.selectBudsColor(activity, DeviceType.BUDS_3I, DeviceColor.WHITE)
            }
            else -> {
                // Any other action fails on click, not when the listener is created.
                throw NullPointerException()
            }
        }
    }

}
