/*
 * Click handler that opens the system location settings screen; it is started without a request
 * code, so returning from it gives the activity no result callback tied to this click.
 */
package app.ui.setupwizard.permissions;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.torlavio.pro.freebudsassistent.presentation.setupWizard.permissions.SetupWizardPermissionsActivity;

public final class LocationSettingsListener implements View.OnClickListener {
    public final SetupWizardPermissionsActivity activity;

    public LocationSettingsListener(SetupWizardPermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
    }
}
