/*
 * Hosts the main screen: it loads app settings from the shared settings store, shows the app
 * version and shows or hides two permission banners. onCreate assigns appSettingsRepository, which
 * the overlay-in-background ClickHandler later reads and writes, so it must run before any tap is
 * handled. onStart runs again on each return to the foreground and re-checks location permission,
 * the saved pop-up flag and overlay permission, so the banners follow changes made in system
 * screens. Leaving with Back takes two presses within the exit delay.
 */
package com.torlavio.pro.freebudsassistent.presentation.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.data.repository.SettingsStore
import app.di.SettingsStoreHolder
import app.ViewIds
import common.util.AppUtils
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.torlavio.pro.freebudsassistent.R
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : AppCompatActivity() {
    /**
     * Stays unset until onCreate runs; an access before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appSettingsRepository : SettingsStore
    private var lastBackPressTime: Long = 0
    /**
     * Milliseconds. Example: a press at t=0 shows the snackbar, and a press at t=1500 gives 0+2000
     * > 1500, so the activity finishes.
     */
    private val exitDelayMillis = 2000

    override fun onBackPressed() {
        // A second press within the delay leaves the app
        if (lastBackPressTime + exitDelayMillis > System.currentTimeMillis()) {
            finish()
        } else {
            Snackbar.make(findViewById<CoordinatorLayout>(ViewIds.container), R.string.press_to_exit, Snackbar.LENGTH_LONG).show()
        }
        // The time is updated in both branches, so each press opens a new window; a press at
        // t=3000 after one at t=0 shows the snackbar again.
        lastBackPressTime = System.currentTimeMillis()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        appSettingsRepository = SettingsStoreHolder.getInstance(applicationContext)
        val currentSettings = appSettingsRepository.load()
        val scope = CoroutineScope(Job() + Dispatchers.Main)
        scope.launch {
            // Reading the version runs on the IO dispatcher, and the TextView is only touched
            // after switching back to Main.
            withContext(Dispatchers.IO)
            {
                val version = AppUtils.versionName(applicationContext)
                withContext(Dispatchers.Main) {
                    val tvAppVersion = findViewById<TextView>(ViewIds.tvAppVersion)
                    // The app_version resource string is filled with two format arguments.
                    tvAppVersion.text = String.format(getString(R.string.app_version), "3.2.1", version)
                }
            }
        }

        // The banner is visible and clickable only while background pop-ups are not marked
        // allowed; otherwise it stays gone.
        if (!currentSettings.isBackgroundPopUpAllowed) {
            val llOverlayInBackground = findViewById<LinearLayout>(ViewIds.llOverlayInBackgroundStateContainer)
            llOverlayInBackground.visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.llOverlayInBackgroundStateContainer).setOnClickListener(ClickHandler(ClickHandler.CLICK_OVERLAY_IN_BACKGROUND_STATE_CONTAINER, this))
        } else {
            val llOverlayInBackground = findViewById<LinearLayout>(ViewIds.llOverlayInBackgroundStateContainer)
            llOverlayInBackground.visibility = View.GONE
        }

        findViewById<LinearLayout>(ViewIds.llSelectBudsColorContainer).setOnClickListener(ClickHandler(ClickHandler.CLICK_SELECT_BUDS_CONTAINER, this))
        findViewById<LinearLayout>(ViewIds.llSettingsContainer).setOnClickListener(ClickHandler(ClickHandler.CLICK_SETTINGS_CONTAINER, this))
    }

    override fun onStart() {
        super.onStart()

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is passed with the permission request; the check repeats on every
            // start while the permission is missing.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1)
        }

        // This hides the banner again after the ClickHandler saved the flag and the user returns
        // from the settings screen.
        if (appSettingsRepository.load().isBackgroundPopUpAllowed) {
            val llOverlayInBackground = findViewById<LinearLayout>(ViewIds.llOverlayInBackgroundStateContainer)
            llOverlayInBackground.visibility = View.GONE
        }

        // Below API 23 the overlay check is skipped and the banner stays hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            val llOverlay = findViewById<LinearLayout>(ViewIds.llOverlayStateContainer)
            llOverlay.visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.llOverlayStateContainer).setOnClickListener {
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                intent.data = Uri.parse("package:$packageName")
                // The result for request code 101 is not read here; the banner state is refreshed
                // when onStart runs again on return.
                startActivityForResult(intent, 101)
            }
        } else {
            val llOverlay = findViewById<LinearLayout>(ViewIds.llOverlayStateContainer)
            llOverlay.visibility = View.GONE
        }
    }

    companion object {
        fun showSnackbar(activity: MainActivity, messageRes: Int) {
            // The snackbar is anchored to the root CoordinatorLayout, like the back-press message.
            Snackbar.make(activity.findViewById<CoordinatorLayout>(ViewIds.container), messageRes, Snackbar.LENGTH_LONG).show()
        }
    }
}
