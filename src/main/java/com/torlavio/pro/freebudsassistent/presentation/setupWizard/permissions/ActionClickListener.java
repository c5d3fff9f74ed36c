package com.torlavio.pro.freebudsassistent.presentation.setupWizard.permissions;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.torlavio.pro.freebudsassistent.data.AppSettings;
import com.torlavio.pro.freebudsassistent.presentation.main.MainActivity;
import com.torlavio.pro.freebudsassistent.service.BluetoothConnectionService;

/**
 * Click listener for the buttons of the permission setup screen.
 *
 * Action 0 ("Done") marks the setup wizard as finished, enables and starts the
 * Bluetooth connection service and opens the main screen.
 * Action 1 ("Back") navigates back to the welcome screen of the setup wizard.
 */
public final class ActionClickListener implements View.OnClickListener {

    /**
     * Must be 0 (Done) or 1 (Back). Any other value makes onClick throw a NullPointerException
     * through throw null.
     */
    public final int action;
    /**
     * Cast to SetupWizardPermissionsActivity on every click, so any other type fails with
     * ClassCastException.
     */
    public final Object activity;

    public ActionClickListener(int action, Object activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // ActionClickListener for "Done" action
        if (action == 0) {
            // Update settings to indicate the setup wizard is completed and the service is enabled.
            AppSettings settings = SetupWizardPermissionsActivity.getSettingsStore((SetupWizardPermissionsActivity) this.activity).load();
            // Saved before the service starts. After this, SplashActivity skips the wizard and
            // DeviceBootReceiver may start the service.
            settings.setSetupWizardFinished(true);
            settings.setServiceEnabled(true);
            SetupWizardPermissionsActivity.getSettingsStore((SetupWizardPermissionsActivity) this.activity).save(settings);

            // Start the BluetoothConnectionService depending on the Android version
            SetupWizardPermissionsActivity setupWizardPermissionsActivity = (SetupWizardPermissionsActivity) this.activity;

            // From Android O, starting a service from the background needs startForegroundService,
            // and the service must then call startForeground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent(setupWizardPermissionsActivity, BluetoothConnectionService.class);
                setupWizardPermissionsActivity.startForegroundService(intent);
            } else {
                Intent intent = new Intent(setupWizardPermissionsActivity, BluetoothConnectionService.class);
                setupWizardPermissionsActivity.startService(intent);
            }

            // Start MainActivity and finish current activity
            Intent intent = new Intent(setupWizardPermissionsActivity, MainActivity.class);
            // CLEAR_TOP plus NEW_TASK, as in the back navigation, so the main screen is started
            // without wizard screens above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            setupWizardPermissionsActivity.startActivity(intent);
            setupWizardPermissionsActivity.finish();

            return;
        }

        // ActionClickListener for "Back" action
        if (action == 1) {
            ((SetupWizardPermissionsActivity) this.activity).onBackPressed();
            // Back reuses the activity's own back handling, which reopens the welcome screen and
            // finishes this one.
            return;
        }

        // Throw an exception if the listener type is neither a "Done" action nor a "Back" action.
        throw null;
    }
}
