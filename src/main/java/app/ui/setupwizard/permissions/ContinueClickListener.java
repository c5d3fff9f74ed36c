/*
 * Click handler that starts the setup wizard's location permission request through the activity's
 * static entry point; the clicked view is ignored.
 */
package app.ui.setupwizard.permissions;

import android.view.View;

import com.torlavio.pro.freebudsassistent.presentation.setupWizard.permissions.SetupWizardPermissionsActivity;

public final class ContinueClickListener implements View.OnClickListener {
    public final SetupWizardPermissionsActivity activity;

    public ContinueClickListener(SetupWizardPermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SetupWizardPermissionsActivity.requestLocationPermission(activity);
    }
}
