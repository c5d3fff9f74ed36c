/*
 * On click, records that background pop-ups are allowed, persists that through the activity's
 * settings store, then opens the system app-details screen for this package and tells the activity
 * it did so.
 */
package app.ui.setupwizard.permissions;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.torlavio.pro.freebudsassistent.data.AppSettings;
import com.torlavio.pro.freebudsassistent.presentation.setupWizard.permissions.SetupWizardPermissionsActivity;

public final class EnableBackgroundPopupListener implements View.OnClickListener {
    public final SetupWizardPermissionsActivity activity;
    public final AppSettings settings;

    public EnableBackgroundPopupListener(SetupWizardPermissionsActivity activity, AppSettings settings) {
        this.activity = activity;
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        // Saved before leaving the app, so the flag is stored even if the user never comes back to
        // this screen.
        settings.setBackgroundPopUpAllowed(true);
        SetupWizardPermissionsActivity.getSettingsStore(activity).save(settings);

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package-scheme URI makes the details screen show this app rather than a general
        // list.
        intent.setData(Uri.fromParts(
                "package",
                activity.getPackageName(),
                null
        ));
        activity.startActivity(intent);
        activity.onAppSettingsOpened();
    }
}
