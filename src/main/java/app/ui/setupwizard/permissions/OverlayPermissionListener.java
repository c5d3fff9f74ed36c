/*
 * Click handler that opens the system screen for drawing over other apps, pointed at this package
 * by the "package:" URI.
 */
package app.ui.setupwizard.permissions;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.torlavio.pro.freebudsassistent.presentation.setupWizard.permissions.SetupWizardPermissionsActivity;

public final class OverlayPermissionListener implements View.OnClickListener {
    public final SetupWizardPermissionsActivity activity;

    public OverlayPermissionListener(SetupWizardPermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        // Started for result with the activity's overlayRequestCode so its onActivityResult can
        // tell this return apart from others.
        activity.startActivityForResult(intent, activity.overlayRequestCode);
    }
}
