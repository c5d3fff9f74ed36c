/*
 * Handles clicks for a SettingsActivity host, with the action fixed by the kind given at
 * construction. Most kinds flip one switch. Kind 2 flips the dark theme switch only while the
 * system theme check box is unchecked, and kind 3 flips that check box. The remaining two kinds
 * call methods on the activity. Views are looked up on the host at each click rather than held, so
 * the listener keeps only the kind and the host. Any kind outside 0 to 9 makes onClick throw.
 */
package app.ui.settings;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import com.torlavio.pro.freebudsassistent.presentation.settings.SettingsActivity;

import app.ViewIds;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsToggleListener implements View.OnClickListener {
    /**
     * Must be a SettingsActivity, because every case casts it before use.
     */
    public final Object host;
    /**
     * Chooses the branch in onClick and stays fixed for the life of the listener.
     */
    public final int kind;

    public SettingsToggleListener(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0, 1, 6, 7, 8 and 9 invert the checked state of one switch.
        switch (this.kind) {
            case 0:
                SwitchCompat switchShowOnLockEnabled = ((SettingsActivity) host).findViewById(ViewIds.switchShowOnLockEnabled);
                // findViewById returns null when the id is not in the layout, and the check then
                // throws, naming the view.
                Intrinsics.checkExpressionValueIsNotNull(switchShowOnLockEnabled, "switchShowOnLockEnabled");
                switchShowOnLockEnabled.setChecked(!switchShowOnLockEnabled.isChecked());
                return;
            case 1:
                SwitchCompat switchShowAIEnabled = ((SettingsActivity) host).findViewById(ViewIds.switchShowAIEnabled);
                Intrinsics.checkExpressionValueIsNotNull(switchShowAIEnabled, "switchShowAIEnabled");
                switchShowAIEnabled.setChecked(!switchShowAIEnabled.isChecked());
                return;
            case 2:
                AppCompatCheckBox cbSystemTheme = ((SettingsActivity) host).findViewById(ViewIds.cbSystemTheme);
                Intrinsics.checkExpressionValueIsNotNull(cbSystemTheme, "cbSystemTheme");
                // While the system theme box is checked, the dark theme switch is left alone and
                // the click has no effect. For example, a checked box returns here before the
                // switch is even looked up.
                if (cbSystemTheme.isChecked()) {
                    return;
                }
                SwitchCompat switchDarkTheme = ((SettingsActivity) host).findViewById(ViewIds.switchDarkTheme);
                Intrinsics.checkExpressionValueIsNotNull(switchDarkTheme, "switchDarkTheme");
                switchDarkTheme.setChecked(!switchDarkTheme.isChecked());
                return;
            case 3:
                AppCompatCheckBox cbSystemTheme2 = ((SettingsActivity) host).findViewById(ViewIds.cbSystemTheme);
                Intrinsics.checkExpressionValueIsNotNull(cbSystemTheme2, "cbSystemTheme");
                // This is the box that case 2 reads, so toggling it decides whether later dark
                // theme clicks take effect.
                cbSystemTheme2.setChecked(!cbSystemTheme2.isChecked());
                return;
            case 4:
                // Kinds 4 and 5 change no view here and hand the click to the activity.
                ((SettingsActivity) this.host).openAutoStartSettings();
                return;
            case 5:
                ((SettingsActivity) host).showLocationDialog();
                return;
            case 6:
                SwitchCompat switchServiceEnabled = ((SettingsActivity) host).findViewById(ViewIds.switchServiceEnabled);
                Intrinsics.checkExpressionValueIsNotNull(switchServiceEnabled, "switchServiceEnabled");
                switchServiceEnabled.setChecked(!switchServiceEnabled.isChecked());
                return;
            case 7:
                SwitchCompat switchAutostartEnabled = ((SettingsActivity) host).findViewById(ViewIds.switchAutostartEnabled);
                Intrinsics.checkExpressionValueIsNotNull(switchAutostartEnabled, "switchAutostartEnabled");
                switchAutostartEnabled.setChecked(!switchAutostartEnabled.isChecked());
                return;
            case 8:
                SwitchCompat switchAnimationEnabled = ((SettingsActivity) host).findViewById(ViewIds.switchAnimationEnabled);
                Intrinsics.checkExpressionValueIsNotNull(switchAnimationEnabled, "switchAnimationEnabled");
                switchAnimationEnabled.setChecked(!switchAnimationEnabled.isChecked());
                return;
            case 9:
                SwitchCompat switchAutoCloseEnabled = ((SettingsActivity) host).findViewById(ViewIds.switchAutoCloseEnabled);
                Intrinsics.checkExpressionValueIsNotNull(switchAutoCloseEnabled, "switchAutoCloseEnabled");
                switchAutoCloseEnabled.setChecked(!switchAutoCloseEnabled.isChecked());
                return;
            default:
                // Throwing null raises a NullPointerException for any kind the switch does not
                // list.
                throw null;
        }
    }
}
