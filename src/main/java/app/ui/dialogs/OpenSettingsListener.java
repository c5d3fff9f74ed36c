/*
 * Click handler that first dismisses its dialog, then asks the settings screen to request
 * background location permission.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.view.View;

import com.torlavio.pro.freebudsassistent.presentation.settings.SettingsActivity;

public final class OpenSettingsListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final Dialog dialog;

    public OpenSettingsListener(SettingsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        this.activity.requestBackgroundLocationPermission();
    }
}
