/*
 * Shows and edits the app's stored settings: a background connection service toggle, five switches
 * that depend on it, a theme choice, an auto-close delay slider and a location permission prompt.
 * onCreate reads the settings once to set each control and then attaches listeners. Every listener
 * reloads the store, changes one field and saves, so the other fields keep their stored values.
 * updateServiceState starts or stops BluetoothConnectionService and enables or disables the
 * dependent switches, and onStart runs it with the stored flag each time the screen becomes
 * visible. applyTheme keeps the dark theme switch, the system theme checkbox and the stored theme
 * in step, and sets the app-wide night mode.
 */
package com.torlavio.pro.freebudsassistent.presentation.settings

import android.Manifest
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.SwitchCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.ViewIds
import app.di.SettingsStoreHolder
import app.data.repository.SettingsStore
import app.device.ThemeMode
import com.torlavio.pro.freebudsassistent.R
import com.torlavio.pro.freebudsassistent.data.AppSettings
import com.torlavio.pro.freebudsassistent.service.BluetoothConnectionService
import com.google.android.material.slider.Slider
import com.google.android.material.snackbar.Snackbar

class SettingsActivity : AppCompatActivity() {
    /**
     * Set in onCreate from the shared holder with the application context; reading it before then
     * throws UninitializedPropertyAccessException. Every load and save in this class goes through
     * it.
     */
    lateinit var appSettingsRepository: SettingsStore
    /**
     * Request code sent with every location permission request and compared in onActivityResult.
     */
    private val locationRequestCode = 125
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        // Must run before any load below and before onStart, which also reads the store.
        appSettingsRepository = SettingsStoreHolder.getInstance(applicationContext)
        findViewById<ImageView>(ViewIds.ivToolbarBack).setOnClickListener { onBackPressed() }
        findViewById<TextView>(ViewIds.tvToolbarText).text =
            resources.getText(R.string.settings_title)
        // Loaded once, only for the initial control states; the listeners load afresh because
        // other listeners may have saved since this read.
        val appSettings = appSettingsRepository.load()
        // Set before the listener is attached below, so restoring the stored value does not call
        // updateServiceState; onStart does that instead.
        findViewById<SwitchCompat>(ViewIds.switchServiceEnabled).isChecked = appSettings.isServiceEnabled
        // Unlike the other rows, this one toggles without checking isEnabled; this class never
        // disables the service switch.
        findViewById<LinearLayout>(ViewIds.llServiceStateContainer).setOnClickListener {
            findViewById<SwitchCompat>(ViewIds.switchServiceEnabled).isChecked = !findViewById<SwitchCompat>(ViewIds.switchServiceEnabled).isChecked
        }

        // Every change, from the switch or its row, saves the flag and starts or stops the service
        // at once.
        findViewById<SwitchCompat>(ViewIds.switchServiceEnabled).setOnCheckedChangeListener { _, isChecked ->
            updateServiceState(isChecked)
        }

        // A row flips its switch only while the switch is enabled, as the dark theme's row does.
        findViewById<LinearLayout>(ViewIds.llAutoStartServiceStateContainer).setOnClickListener {
            if (findViewById<SwitchCompat>(ViewIds.switchAutostartEnabled).isEnabled)
                findViewById<SwitchCompat>(ViewIds.switchAutostartEnabled).isChecked = !findViewById<SwitchCompat>(ViewIds.switchAutostartEnabled).isChecked
        }
        // Restored before its listener exists, so this assignment saves nothing; the note
        // therefore has to be synced by an explicit call.
        findViewById<SwitchCompat>(ViewIds.switchAutostartEnabled).isChecked = appSettings.isAutoStartEnabled
        updateAutoStartNote(appSettings.isAutoStartEnabled)
        // Read-modify-write: loading inside the listener keeps fields that other listeners saved
        // after onCreate's single load.
        findViewById<SwitchCompat>(ViewIds.switchAutostartEnabled).setOnCheckedChangeListener { _, isChecked ->
            val updatedSettings = appSettingsRepository.load()
            updatedSettings.isAutoStartEnabled = isChecked
            appSettingsRepository.save(updatedSettings)
            updateAutoStartNote(isChecked)
        }

        findViewById<LinearLayout>(ViewIds.llServiceStateAnimationContainer).setOnClickListener {
            if (findViewById<SwitchCompat>(ViewIds.switchAnimationEnabled).isEnabled)
                findViewById<SwitchCompat>(ViewIds.switchAnimationEnabled).isChecked = !findViewById<SwitchCompat>(ViewIds.switchAnimationEnabled).isChecked
        }
        // Restored before its listener is attached, so restoring saves nothing.
        findViewById<SwitchCompat>(ViewIds.switchAnimationEnabled).isChecked = appSettings.isAnimationCaseEnabled
        findViewById<SwitchCompat>(ViewIds.switchAnimationEnabled).setOnCheckedChangeListener { _, isChecked ->
            val updatedSettings = appSettingsRepository.load()
            updatedSettings.isAnimationCaseEnabled = isChecked
            appSettingsRepository.save(updatedSettings)
        }

        findViewById<LinearLayout>(ViewIds.llAutoCloseContainer).setOnClickListener {
            if (findViewById<SwitchCompat>(ViewIds.switchAutoCloseEnabled).isEnabled)
                findViewById<SwitchCompat>(ViewIds.switchAutoCloseEnabled).isChecked = !findViewById<SwitchCompat>(ViewIds.switchAutoCloseEnabled).isChecked
        }
        findViewById<SwitchCompat>(ViewIds.switchAutoCloseEnabled).isChecked = appSettings.isAutoCloseEnabled
        // Shows or hides the duration controls and, when enabled, registers the slider listener
        // that saves the duration.
        updateAutoCloseDuration(appSettings.isAutoCloseEnabled)
        setAutoCloseDurationText(appSettings.autoClosePopUpSecondsDuration.toString())
        // Material Slider rejects a value outside its range or off its step, so the stored seconds
        // must fit the slider configured in the layout.
        findViewById<com.google.android.material.slider.Slider>(ViewIds.sAutoCloseDuration).value = appSettings.autoClosePopUpSecondsDuration.toFloat()
        findViewById<SwitchCompat>(ViewIds.switchAutoCloseEnabled).setOnCheckedChangeListener { _, isChecked ->
            val updatedSettings = appSettingsRepository.load()
            updatedSettings.isAutoCloseEnabled = isChecked
            appSettingsRepository.save(updatedSettings)
            updateAutoCloseDuration(isChecked)
        }

        // Show on lock screen
        findViewById<LinearLayout>(ViewIds.llShowOnLockContainer).setOnClickListener {
            if (findViewById<SwitchCompat>(ViewIds.switchShowOnLockEnabled).isEnabled)
                findViewById<SwitchCompat>(ViewIds.switchShowOnLockEnabled).isChecked = !findViewById<SwitchCompat>(ViewIds.switchShowOnLockEnabled).isChecked
        }
        // The show-on-lock switch is stored under isAutoWakeEnabled.
        findViewById<SwitchCompat>(ViewIds.switchShowOnLockEnabled).isChecked = appSettings.isAutoWakeEnabled
        updateShowOnLockNote(appSettings.isAutoWakeEnabled)
        findViewById<SwitchCompat>(ViewIds.switchShowOnLockEnabled).setOnCheckedChangeListener { _, isChecked ->
            val updatedSettings = appSettingsRepository.load()

            updatedSettings.isAutoWakeEnabled = isChecked
            appSettingsRepository.save(updatedSettings)
            updateShowOnLockNote(isChecked)
        }

        // Enable launching AI life
        findViewById<LinearLayout>(ViewIds.llShowAIContainer).setOnClickListener {
            if (findViewById<SwitchCompat>(ViewIds.switchShowAIEnabled).isEnabled)
                findViewById<SwitchCompat>(ViewIds.switchShowAIEnabled).isChecked = !findViewById<SwitchCompat>(ViewIds.switchShowAIEnabled).isChecked
        }
        // Restored before its listener is attached; the listener stores the flag only.
        findViewById<SwitchCompat>(ViewIds.switchShowAIEnabled).isChecked = appSettings.isLaunchingAILifeEnabled
        findViewById<SwitchCompat>(ViewIds.switchShowAIEnabled).setOnCheckedChangeListener { _, isChecked ->
            val updatedSettings = appSettingsRepository.load()

            updatedSettings.isLaunchingAILifeEnabled = isChecked
            appSettingsRepository.save(updatedSettings)
        }

        val theme = appSettings.theme

        // Maps the stored theme value back to a ThemeMode; any value that matches none of the
        // three falls back to AUTO.
        val themeMode = when (theme) {
            ThemeMode.AUTO.value -> ThemeMode.AUTO
            ThemeMode.DARK.value -> ThemeMode.DARK
            ThemeMode.LIGHT.value -> ThemeMode.LIGHT

            else -> ThemeMode.AUTO
        }
        // Runs before the theme listeners are attached, so syncing the switch and checkbox here
        // triggers neither. It also saves the theme again and sets the night mode.
        applyTheme(themeMode)

        // In AUTO the switch is disabled, so tapping this row then does nothing.
        findViewById<LinearLayout>(ViewIds.llDarkThemeContainer).setOnClickListener {
            if (findViewById<SwitchCompat>(ViewIds.switchDarkTheme).isEnabled) {
                val checked = findViewById<SwitchCompat>(ViewIds.switchDarkTheme).isChecked
                findViewById<SwitchCompat>(ViewIds.switchDarkTheme).isChecked = !checked
            }
        }

        // Dark Theme
        findViewById<SwitchCompat>(ViewIds.switchDarkTheme).setOnCheckedChangeListener { switch, isChecked ->
            // AUTO disables the switch before clearing it: that change is no choice of LIGHT
            if (switch.isEnabled) applyTheme(if (isChecked) ThemeMode.DARK else ThemeMode.LIGHT)
        }

        // System Theme
        findViewById<LinearLayout>(ViewIds.llSystemThemeContainer).setOnClickListener {
            // This row toggles the checkbox with no enabled check; the checkbox is never disabled
            // here.
            val checked = findViewById<AppCompatCheckBox>(ViewIds.cbSystemTheme).isChecked
            findViewById<AppCompatCheckBox>(ViewIds.cbSystemTheme).isChecked = !checked
        }

        // Unchecking falls back to the switch state. Worked case: AUTO cleared the switch, so
        // unchecking the box gives LIGHT, and the user must then turn the switch on to get DARK.
        findViewById<AppCompatCheckBox>(ViewIds.cbSystemTheme).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                applyTheme(ThemeMode.AUTO)
            } else {
                val isDarkThemeEnabled = findViewById<SwitchCompat>(ViewIds.switchDarkTheme).isChecked
                applyTheme(if (isDarkThemeEnabled) ThemeMode.DARK else ThemeMode.LIGHT)
            }
        }

        // The note row is visible only under updateAutoStartNote's conditions, so only then can
        // this tap open the vendor screen.
        findViewById<LinearLayout>(ViewIds.llAutoStartContainerNote).setOnClickListener {
            openAutoStartSettings()
        }
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on each return to the screen, since the permission may have been granted in
        // the dialog or in system settings meanwhile. This only hides the allow link; it never
        // shows it.
        if (hasLocationPermission())
            findViewById<TextView>(ViewIds.tvShowOnLockNoteAllow).visibility = View.GONE
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not only the first. With the flag on, it asks to start the service
        // again each time the screen becomes visible, and it resets the enabled state of the five
        // dependent switches.
        updateServiceState(appSettingsRepository.load().isServiceEnabled)
    }

    // The auto-start note is only shown on vendors with their own auto-start manager
    fun updateAutoStartNote(value: Boolean) {
        val manufacturer = Build.MANUFACTURER
        // The note shows only when auto-start is on and the manufacturer matches one of the five
        // names, compared ignoring case; on any other device it stays hidden.
        if (value && (manufacturer.equals("xiaomi", true)
                    || manufacturer.equals("oppo", true)
                    || manufacturer.equals("vivo", true)
                    || manufacturer.equals("Letv", true)
                    || manufacturer.equals("Honor", true))
        ) {
            findViewById<LinearLayout>(ViewIds.llAutoStartContainerNote).visibility = View.VISIBLE
        } else
            findViewById<LinearLayout>(ViewIds.llAutoStartContainerNote).visibility = View.GONE
    }

    fun applyTheme(theme: ThemeMode) {
        // The choice is stored before any control is touched, so the stored theme always reflects
        // the latest call.
        val settings = appSettingsRepository.load()
        settings.theme = theme.value

        appSettingsRepository.save(settings)

        // Each branch sets the controls and then the night mode. setDefaultNightMode applies
        // app-wide and can recreate running activities whose mode changes.
        when (theme) {
            ThemeMode.AUTO -> {
                findViewById<SwitchCompat>(ViewIds.switchDarkTheme)
                    .isEnabled = false
                findViewById<SwitchCompat>(ViewIds.switchDarkTheme).isChecked = false
                // Already checked when reached from the checkbox, so no listener fires; at startup
                // this syncs the box to a stored AUTO.
                findViewById<AppCompatCheckBox>(ViewIds.cbSystemTheme).isChecked = true
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            }
            ThemeMode.DARK -> {
                findViewById<SwitchCompat>(ViewIds.switchDarkTheme)
                    .isEnabled = true
                // Enabled before it is checked, so once the listener exists it sees an enabled
                // switch.
                findViewById<SwitchCompat>(ViewIds.switchDarkTheme).isChecked = true
                findViewById<AppCompatCheckBox>(ViewIds.cbSystemTheme).isChecked = false
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
            ThemeMode.LIGHT -> {
                findViewById<SwitchCompat>(ViewIds.switchDarkTheme)
                    .isEnabled = true
                // Unlike DARK, this branch leaves the switch's checked state as it is; the
                // listeners reach LIGHT only when the switch is already off.
                findViewById<AppCompatCheckBox>(ViewIds.cbSystemTheme).isChecked = false
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
        }
    }

    // Opens the vendor-specific auto-start settings screen
    fun openAutoStartSettings() {
        try {
            val intent = Intent()
            val manufacturer = Build.MANUFACTURER

            // Chooses a vendor auto-start screen by manufacturer, ignoring case. For any other
            // manufacturer the intent gets no component.
            if (manufacturer.equals("xiaomi", true)) {
                intent.component = ComponentName(
                    "com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity"
                )
            } else if (manufacturer.equals("oppo", true)) {
                intent.component = ComponentName(
                    "com.coloros.safecenter",
                    "com.coloros.safecenter.permission.startup.StartupAppListActivity"
                )
            } else if (manufacturer.equals("vivo", true)) {
                intent.component = ComponentName(
                    "com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"
                )
            } else if (manufacturer.equals("Letv", true)) {
                intent.component = ComponentName(
                    "com.letv.android.letvsafe",
                    "com.letv.android.letvsafe.AutobootManageActivity"
                )
            } else if (manufacturer.equals("Honor", true)) {
                intent.component = ComponentName(
                    "com.huawei.systemmanager",
                    "com.huawei.systemmanager.optimize.process.ProtectActivity"
                )
            }

            // Starts the screen only if the package manager reports a matching activity, so a
            // missing screen does nothing. The snackbar appears only when a call throws.
            val list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            if (list.size > 0) {
                startActivity(intent)
            }
        } catch (e: Exception) {
            Snackbar.make(
                findViewById<CoordinatorLayout>(ViewIds.container),
                R.string.setting_screen_not_found,
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    fun updateShowOnLockNote(value: Boolean) {

        // The note applies only from Q on and only while the switch is on; if either condition
        // fails, the whole container is hidden.
        if (value && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            findViewById<LinearLayout>(ViewIds.llShowOnLockNoteContainer).visibility = View.VISIBLE
            // Fills the string's placeholder with the OS release name from Build.VERSION.RELEASE.
            findViewById<TextView>(ViewIds.tvShowOnLockNote).text = java.lang.String.format(resources.getString(R.string.enable_unlock_note), android.os.Build.VERSION.RELEASE)


            if (hasLocationPermission()) {
                findViewById<TextView>(ViewIds.tvShowOnLockNoteAllow).visibility = View.GONE
            } else {
                findViewById<TextView>(ViewIds.tvShowOnLockNoteAllow).visibility = View.VISIBLE
                // A fresh click listener is set on each update and replaces the earlier one, so a
                // tap still opens a single dialog.
                findViewById<TextView>(ViewIds.tvShowOnLockNoteAllow).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        showLocationDialog()
                    }
                })
            }
        }
        else {
            findViewById<LinearLayout>(ViewIds.llShowOnLockNoteContainer).visibility = View.GONE

        }
    }

    /**
     * Builds a new dialog on each tap. Continue requests the permission and then dismisses; Cancel
     * only dismisses.
     */
    fun showLocationDialog() {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.layout_dialog_location)
        dialog.findViewById<TextView>(R.id.tvActionCancel).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<TextView>(R.id.tvActionContinue).setOnClickListener {
            requestBackgroundLocationPermission()
            dialog.dismiss()
        }

        val window = dialog.window
        if (window != null) {
            // A transparent window background leaves only the layout's own drawing visible.
            window.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.colorTransparent)));
        }
        dialog.show()
    }

    fun updateAutoCloseDuration(value: Boolean) {
        // True shows the duration text and slider and registers the save listener. False only
        // hides them and leaves the listener attached while hidden.
        if(value) {
            findViewById<TextView>(ViewIds.tvAutoCloseDuration).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.tvAutoCloseDurationBarContainer).visibility = View.VISIBLE
            // The listener set by an earlier enable is dropped, so one drag saves once.
            findViewById<com.google.android.material.slider.Slider>(ViewIds.sAutoCloseDuration).clearOnSliderTouchListeners()
            findViewById<com.google.android.material.slider.Slider>(ViewIds.sAutoCloseDuration)
                .addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
                    override fun onStopTrackingTouch(slider: com.google.android.material.slider.Slider) {
                        // Saved as whole seconds: toInt truncates, so 4.0f becomes 4. The store
                        // and label change only when a drag ends, not while the thumb moves.
                        val progress = slider.value.toInt()

                        val settings = appSettingsRepository.load()
                        settings.autoClosePopUpSecondsDuration = progress
                        appSettingsRepository.save(settings)
                        setAutoCloseDurationText(progress.toString())

                        // Haptic feedback unless the ringer is silent or on vibrate
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                            // Vibrates only in normal ringer mode, the one mode left once silent
                            // and vibrate are excluded.
                            val vibrateEnable =
                                (audioManager.ringerMode != AudioManager.RINGER_MODE_SILENT) && (audioManager.ringerMode != AudioManager.RINGER_MODE_VIBRATE)
                            if (vibrateEnable) {
                                // The setting is already saved by this point, so a vibrator call
                                // that fails, caught as Exception or Error, leaves the save in
                                // place.
                                try {
                                    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                                    vibrator.vibrate(
                                        VibrationEffect.createPredefined(
                                            VibrationEffect.EFFECT_CLICK,
                                        )
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                } catch (e: Error) {
                                }
                            }
                        }
                    }

                    override fun onStartTrackingTouch(slider: com.google.android.material.slider.Slider) {}
                })
        }else {
            findViewById<TextView>(ViewIds.tvAutoCloseDuration).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.tvAutoCloseDurationBarContainer).visibility = View.GONE
        }
    }

    /**
     * Formats the duration string with the seconds. Called at startup with the stored value and
     * after each drag.
     */
    private fun setAutoCloseDurationText(value: String) {
        findViewById<TextView>(ViewIds.tvAutoCloseDuration).text =
            String.format(resources.getString(R.string.auto_close_select_duration), value)

    }

    fun updateServiceState(value: Boolean) {
        val appSettings = appSettingsRepository.load()
        // Persists the flag, then starts or stops the service and shows or hides its note.
        appSettings.isServiceEnabled = value

        appSettingsRepository.save(appSettings)

        if (value) {
            findViewById<LinearLayout>(ViewIds.llServiceStateNoteContainer).visibility = View.VISIBLE

            // From O on, a service started from here goes through startForegroundService, which
            // requires the service to call startForeground soon after; older versions use
            // startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(Intent(this, BluetoothConnectionService::class.java))
            } else {
                startService(Intent(this, BluetoothConnectionService::class.java))
            }
        } else {
            // Stopping a service that is not running has no effect, so turning the switch off when
            // the service is already stopped changes nothing.
            stopService(Intent(this, BluetoothConnectionService::class.java))
            findViewById<LinearLayout>(ViewIds.llServiceStateNoteContainer).visibility = View.GONE


        }
        // The five dependent switches follow the service flag. Their rows check isEnabled, so taps
        // on those rows do nothing while the service is off. Their checked states and stored
        // values are kept.
        findViewById<SwitchCompat>(ViewIds.switchAutostartEnabled).isEnabled = value
        findViewById<SwitchCompat>(ViewIds.switchAnimationEnabled).isEnabled = value
        findViewById<SwitchCompat>(ViewIds.switchAutoCloseEnabled).isEnabled = value
        findViewById<SwitchCompat>(ViewIds.switchShowAIEnabled).isEnabled = value
        findViewById<SwitchCompat>(ViewIds.switchShowOnLockEnabled).isEnabled = value

        appSettingsRepository.save(appSettings)


    }

    fun requestBackgroundLocationPermission() {

        // Requests nothing when the permission that hasLocationPermission checks for this version
        // is already held. Worked case on R with neither permission granted: the first Continue
        // requests fine location only, and a second Continue then requests background location.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Q, background location is requested together with fine location. From R on the
            // system ignores that pair: fine location is asked first, then background location
            // alone. Below Q, fine location alone is enough.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                val permissions = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
                    else arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                ActivityCompat.requestPermissions(this, permissions, locationRequestCode)
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), locationRequestCode)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        // Hides the allow link when a result for the location request code comes back as
        // RESULT_OK; onResume also hides it whenever the permission check passes.
        if (requestCode == locationRequestCode && resultCode == RESULT_OK) {
            findViewById<TextView>(ViewIds.tvShowOnLockNoteAllow).visibility = View.GONE
        }
    }

    /**
     * Q and later need background location for the show-on-lock note; earlier versions need fine
     * location. Used by onResume and updateShowOnLockNote.
     */
    private fun hasLocationPermission() = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED
        else ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
}
