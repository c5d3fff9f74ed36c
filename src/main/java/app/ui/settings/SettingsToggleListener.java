package app.ui.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;

import com.torlavio.pro.freebudsassistent.presentation.settings.SettingsActivity;

import app.ViewIds;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler shared by the settings screen. kind selects the action, and host must be a
 * SettingsActivity.
 */
public final class SettingsToggleListener implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public SettingsToggleListener(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0, 1, 6, 7, 8 and 9 invert the checked state of one switch. Each looks the view up
        // twice by the same id and reads the state before writing it.
        switch (this.kind) {
            case 0:
                SwitchCompat switchShowOnLockEnabled = (SwitchCompat) ((SettingsActivity) host).findViewById(ViewIds.switchShowOnLockEnabled);
                Intrinsics.checkExpressionValueIsNotNull(switchShowOnLockEnabled, "switchShowOnLockEnabled");
                CompoundButton switchShowOnLockEnabled2 = (SwitchCompat) ((SettingsActivity) host).findViewById(ViewIds.switchShowOnLockEnabled);
                Intrinsics.checkExpressionValueIsNotNull(switchShowOnLockEnabled2, "switchShowOnLockEnabled");
                // setChecked notifies any change listener on the switch, so what the setting does
                // runs from that listener, not from here.
                switchShowOnLockEnabled.setChecked(!switchShowOnLockEnabled2.isChecked());
                return;
            case 1:
                SwitchCompat switchShowAIEnabled = (SwitchCompat) ((SettingsActivity) host).findViewById(ViewIds.switchShowAIEnabled);
                Intrinsics.checkExpressionValueIsNotNull(switchShowAIEnabled, "switchShowAIEnabled");
                CompoundButton switchShowAIEnabled2 = (SwitchCompat) ((SettingsActivity) host).findViewById(ViewIds.switchShowAIEnabled);
                Intrinsics.checkExpressionValueIsNotNull(switchShowAIEnabled2, "switchShowAIEnabled");
                switchShowAIEnabled.setChecked(!switchShowAIEnabled2.isChecked());
                return;
            case 2:
                CheckBox cbSystemTheme = (AppCompatCheckBox) ((SettingsActivity) host).findViewById(ViewIds.cbSystemTheme);
                Intrinsics.checkExpressionValueIsNotNull(cbSystemTheme, "cbSystemTheme");
                // While the system theme checkbox is checked, clicks leave the dark-theme switch
                // as it is, so the system choice takes priority.
                if (cbSystemTheme.isChecked()) {
                    return;
                }
                SwitchCompat switchDarkTheme = (SwitchCompat) ((SettingsActivity) host).findViewById(ViewIds.switchDarkTheme);
                Intrinsics.checkExpressionValueIsNotNull(switchDarkTheme, "switchDarkTheme");
                CompoundButton switchDarkTheme2 = (SwitchCompat) ((SettingsActivity) host).findViewById(ViewIds.switchDarkTheme);
                Intrinsics.checkExpressionValueIsNotNull(switchDarkTheme2, "switchDarkTheme");
                switchDarkTheme.setChecked(!switchDarkTheme2.isChecked());
                return;
            // Kind 3 inverts the system theme checkbox itself without touching the dark-theme
            // switch.
            case 3:
                CheckBox cbSystemTheme2 = (AppCompatCheckBox) ((SettingsActivity) host).findViewById(ViewIds.cbSystemTheme);
                Intrinsics.checkExpressionValueIsNotNull(cbSystemTheme2, "cbSystemTheme");
                CheckBox cbSystemTheme3 = (AppCompatCheckBox) ((SettingsActivity) host).findViewById(ViewIds.cbSystemTheme);
                Intrinsics.checkExpressionValueIsNotNull(cbSystemTheme3, "cbSystemTheme");
                cbSystemTheme2.setChecked(!cbSystemTheme3.isChecked());
                return;
            case 4:
                // Kinds 4 and 5 change no view here and hand the click to the activity.
                ((SettingsActivity) this.host).openAutoStartSettings();
                return;
            case 5:
                ((SettingsActivity) host).showLocationDialog();
                return;
            case 6:
                SwitchCompat switchServiceEnabled = (SwitchCompat) ((SettingsActivity) host).findViewById(ViewIds.switchServiceEnabled);
                Intrinsics.checkExpressionValueIsNotNull(switchServiceEnabled, "switchServiceEnabled");
                CompoundButton switchServiceEnabled2 = (SwitchCompat) ((SettingsActivity) host).findViewById(ViewIds.switchServiceEnabled);
                Intrinsics.checkExpressionValueIsNotNull(switchServiceEnabled2, "switchServiceEnabled");
                switchServiceEnabled.setChecked(!switchServiceEnabled2.isChecked());
                return;
            case 7:
                SwitchCompat switchAutostartEnabled = (SwitchCompat) ((SettingsActivity) host).findViewById(ViewIds.switchAutostartEnabled);
                Intrinsics.checkExpressionValueIsNotNull(switchAutostartEnabled, "switchAutostartEnabled");
                CompoundButton switchAutostartEnabled2 = (SwitchCompat) ((SettingsActivity) host).findViewById(ViewIds.switchAutostartEnabled);
                Intrinsics.checkExpressionValueIsNotNull(switchAutostartEnabled2, "switchAutostartEnabled");
                switchAutostartEnabled.setChecked(!switchAutostartEnabled2.isChecked());
                return;
            case 8:
                SwitchCompat switchAnimationEnabled = (SwitchCompat) ((SettingsActivity) host).findViewById(ViewIds.switchAnimationEnabled);
                Intrinsics.checkExpressionValueIsNotNull(switchAnimationEnabled, "switchAnimationEnabled");
                CompoundButton switchAnimationEnabled2 = (SwitchCompat) ((SettingsActivity) host).findViewById(ViewIds.switchAnimationEnabled);
                Intrinsics.checkExpressionValueIsNotNull(switchAnimationEnabled2, "switchAnimationEnabled");
                switchAnimationEnabled.setChecked(!switchAnimationEnabled2.isChecked());
                return;
            case 9:
                SwitchCompat switchAutoCloseEnabled = (SwitchCompat) ((SettingsActivity) host).findViewById(ViewIds.switchAutoCloseEnabled);
                Intrinsics.checkExpressionValueIsNotNull(switchAutoCloseEnabled, "switchAutoCloseEnabled");
                CompoundButton switchAutoCloseEnabled2 = (SwitchCompat) ((SettingsActivity) host).findViewById(ViewIds.switchAutoCloseEnabled);
                Intrinsics.checkExpressionValueIsNotNull(switchAutoCloseEnabled2, "switchAutoCloseEnabled");
                switchAutoCloseEnabled.setChecked(!switchAutoCloseEnabled2.isChecked());
                return;
            default:
                // An unknown kind throws a NullPointerException, because throw null raises one.
                throw null;
        }
    }
}
