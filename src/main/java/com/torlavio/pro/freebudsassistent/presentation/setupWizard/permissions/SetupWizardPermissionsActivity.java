package com.torlavio.pro.freebudsassistent.presentation.setupWizard.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ViewIds;
import app.data.repository.SettingsStore;
import app.di.SettingsStoreHolder;
import app.gps.GpsProviderChecker;
import app.ui.setupwizard.permissions.ContinueClickListener;
import app.ui.setupwizard.permissions.EnableBackgroundPopupListener;
import app.ui.setupwizard.permissions.LocationSettingsListener;
import app.ui.setupwizard.permissions.OverlayPermissionListener;

import com.torlavio.pro.freebudsassistent.R;
import com.torlavio.pro.freebudsassistent.data.AppSettings;
import com.torlavio.pro.freebudsassistent.presentation.setupWizard.welcome.SetupWizardActivity;

import java.util.HashMap;

/**
 * The {@code SetupWizardPermissionsActivity} is a UI class responsible for view initialization
 * and handling of permission-related setup steps during the second stage of the setup wizard.
 *
 * It interacts with the user to grant necessary permissions:
 * - Location Permission
 * - Background Popups Permission
 * - GPS Enabling
 * - Overlay Permission
 *
 * Each permission step updates the UI to indicate progress. The activity listens
 * for user interactions and tailors the UI display according to the current permissions state.
 */
public final class SetupWizardPermissionsActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before refreshPermissions runs, which calls load() on it. It is null
     * before onCreate.
     */
    public SettingsStore settingsStore;  // Manages user settings

    /**
     * These four flags are only ever set to true in this class. All four must be true before
     * updateDoneButton enables Done.
     */
    public boolean locationGranted;  // Indicates whether Location permission is granted
    public boolean overlayGranted;  // Indicates whether Overlay permission is granted
    public boolean backgroundPopupAllowed;  // Indicates background popups permission states
    public boolean gpsEnabled;  // Indicates GPS enabling state

    /**
     * Created lazily by findCachedView. Keys are boxed view ids.
     */
    public HashMap viewCache;

    /**
     * Requests the fine location permission unless it is already granted.
     *
     * @param activity The activity that requests the permission.
     */
    public static final void requestLocationPermission(SetupWizardPermissionsActivity activity) {
        // The request uses locationRequestCode (124), so any result for it can be matched against
        // that code.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, activity.locationRequestCode);
        }
    }

    /**
     * Returns the settings store of the given activity.
     *
     * @param activity The activity whose settings store is returned.
     */
    public static final SettingsStore getSettingsStore(SetupWizardPermissionsActivity activity) {
        // Static accessor so ActionClickListener can read and write settings through the activity
        // it holds.
        return activity.settingsStore;
    }

    /**
     * Called on the initial creation of the activity. Initializes permissions and the UI elements for
     * the setup wizard's permission handling stage.
     *
     * @param savedInstanceState Bundle containing the activity's previous saved state, if any.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_wizard_permissions);
        // Must run before refreshPermissions, which loads settings from this store.
        settingsStore = SettingsStoreHolder.Companion.getInstance(getApplicationContext());

        // Set up listeners for the done and back buttons
        findCachedView(ViewIds.tvWizardPermissionsDone).setOnClickListener(
                new ActionClickListener(0, this));

        findCachedView(ViewIds.tvWizardPermissionsBack).setOnClickListener(
                new ActionClickListener(1, this));

        // onResume runs right after onCreate and calls this again, so the first display checks
        // permissions twice.
        refreshPermissions();  // Initiate permission state checks
    }

    /**
     * Handles the back button press, navigating back to the welcome screen of the setup wizard.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, SetupWizardActivity.class);
        // A welcome screen already in the task is reused and anything above it is cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Finishing here keeps this screen off the stack, so Next on the welcome screen opens a
        // fresh instance.
        finish();
    }

    /**
     * Callback triggered when an activity result is received. Handles results from permission
     * granting processes, updating the UI accordingly.
     *
     * @param requestCode Code identifying the request.
     * @param resultCode Result code from the activity.
     * @param data Intent containing result data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the labels are updated here; the flags are not touched. Android calls onResume
        // right after this, and its refreshPermissions sets the flags.
        super.onActivityResult(requestCode, resultCode, data);

        // Update UI elements according to permission states
        if (requestCode == overlayRequestCode && resultCode == Activity.RESULT_OK) {
            TextView tvWizardPermissionOverlay = (TextView) findCachedView(ViewIds.tvWizardPermissionOverlay);
            markGranted(tvWizardPermissionOverlay);
        } else if (requestCode == locationRequestCode && resultCode == Activity.RESULT_OK) {
            TextView tvWizardPermissionLocation = (TextView) findCachedView(ViewIds.tvWizardPermissionLocation);
            markGranted(tvWizardPermissionLocation);
        }

        // Uses the flags as they stand, so Done reflects this result only after the following
        // refreshPermissions.
        updateDoneButton();
    }

    /**
     * Called when the activity is resumed, ensuring the permission state checks are up to date.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshPermissions();
    }

    /**
     * Verifies the current states of all required permissions and updates the interface.
     */
    public final void refreshPermissions() {
        // Overlay permission verification for Android M+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            findCachedView(ViewIds.tvWizardPermissionOverlay)
                    .setOnClickListener(new OverlayPermissionListener(this));
        } else {
            // Before Android M no runtime overlay grant exists, so that step counts as granted.
            TextView tvWizardPermissionOverlay = (TextView) findCachedView(ViewIds.tvWizardPermissionOverlay);
            markGranted(tvWizardPermissionOverlay);
            overlayGranted = true;
        }

        // Background popup permission status
        AppSettings settings = settingsStore.load();
        // This step is read from the app's own stored settings, not from a system permission
        // query.
        if (settings.isBackgroundPopUpAllowed()) {
            TextView tvWizardPermissionBackgroundWindow = (TextView) findCachedView(ViewIds.tvWizardPermissionBackgroundWindow);
            markGranted(tvWizardPermissionBackgroundWindow);
            backgroundPopupAllowed = true;
        } else {
            findCachedView(ViewIds.tvWizardPermissionBackgroundWindow)
                    .setOnClickListener(new EnableBackgroundPopupListener(this, settings));
        }

        // Location permission
        findCachedView(ViewIds.tvWizardPermissionLocation)
                .setOnClickListener(new ContinueClickListener(this));

        // GPS status verification
        findCachedView(ViewIds.tvWizardPermissionGps)
                .setOnClickListener(new LocationSettingsListener(this));

        // The GPS row keeps its click listener even once marked done, but markGranted disables it.
        gpsEnabled = new GpsProviderChecker(this).locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gpsEnabled) {
            TextView tvWizardPermissionGps = (TextView) findCachedView(ViewIds.tvWizardPermissionGps);
            markGranted(tvWizardPermissionGps);
        }

        // This check runs on every refresh, so a location grant from the system dialog shows up at
        // the next onResume.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            locationGranted = true;
            TextView tvWizardPermissionLocation = (TextView) findCachedView(ViewIds.tvWizardPermissionLocation);
            markGranted(tvWizardPermissionLocation);
        }

        updateDoneButton();
    }

    /**
     * Returns the view with the given id, looking it up only once and caching it afterwards.
     *
     * @param id The id of the view.
     */
    public View findCachedView(int id) {
        // findViewById may return null. A null is stored but reads back as a miss, so that id is
        // looked up again on every call.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Called after the background-popup row opened the app's settings: the rows are refreshed
     * from the stored flag.
     */
    public final void onAppSettingsOpened() {
        refreshPermissions();
    }

    /**
     * Marks the specified permission option as granted in the UI.
     *
     * @param view The TextView to update as a granted option.
     */
    public final void markGranted(TextView view) {
        // Disabling the row stops its click listener from opening the permission flow again.
        view.setText(getResources().getString(R.string.action_done));
        view.setEnabled(false);
        view.setTextColor(getResources().getColor(R.color.colorInactiveItem));
    }

    /**
     * Updates the state of the "Done" button depending on permissions statuses.
     */
    public final void updateDoneButton() {
        // Done stays disabled unless background popups, location, overlay and GPS are all granted.
        if (backgroundPopupAllowed && locationGranted && overlayGranted && gpsEnabled) {
            TextView tvWizardPermissionsDone = (TextView) findCachedView(ViewIds.tvWizardPermissionsDone);
            tvWizardPermissionsDone.setEnabled(true);
            ((TextView) findCachedView(ViewIds.tvWizardPermissionsDone)).setTextColor(getResources().getColor(R.color.colorActiveItem));
        } else {
            TextView tvWizardPermissionsDone = (TextView) findCachedView(ViewIds.tvWizardPermissionsDone);
            tvWizardPermissionsDone.setEnabled(false);
            ((TextView) findCachedView(ViewIds.tvWizardPermissionsDone)).setTextColor(getResources().getColor(R.color.colorInactiveItem));
        }
    }

    /**
     * 123 and 124 must stay distinct, or onActivityResult cannot tell the overlay and location
     * results apart.
     */
    public final int overlayRequestCode = 123;  // Request code for overlay permission
    public final int locationRequestCode = 124;  // Request code for location permission
}
