package app.ui.selectbuds;

import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.torlavio.pro.freebudsassistent.presentation.selectBuds.SelectBudsActivity;

import androidx.lifecycle.Observer;

import app.ViewIds;

import app.device.status.BudsStatus;

import kotlin.jvm.internal.Intrinsics;

/**
 * One class serves three checkboxes. kind picks which one is updated, and host must be a
 * SelectBudsActivity.
 */
public final class BudsCheckboxBinder<T> implements Observer<BudsStatus> {
    public final Object host;
    public final int kind;

    public BudsCheckboxBinder(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onChanged(BudsStatus budsStatus) {
        // An unknown kind throws a NullPointerException, because throw null raises one.
        switch (this.kind) {
            case 0:
                BudsStatus status = budsStatus;
                // A null status leaves every view untouched.
                if (status != null) {
                    CheckBox _cb3Enabled = (AppCompatCheckBox) ((SelectBudsActivity) host).findCachedView(ViewIds.cb3Enabled);
                    Intrinsics.checkExpressionValueIsNotNull(_cb3Enabled, "cb3Enabled");
                    _cb3Enabled.setChecked(status.isEnabled());
                    View budsContainer = ((SelectBudsActivity) host).getBudsContainer(status.getType());
                    // 0 is View.VISIBLE and 8 is View.GONE, so disabled buds take no layout space.
                    budsContainer.setVisibility(status.isEnabled() ? 0 : 8);
                    ((SelectBudsActivity) host).setSelectedColorImage(budsContainer, status.getColor());
                    // A container hidden here may leave none shown: the colour title follows
                    SelectBudsActivity.updateColorTitleVisibility((SelectBudsActivity) host);
                    return;
                }
                return;
            case 1:
                BudsStatus status2 = budsStatus;
                if (status2 != null) {
                    CheckBox _cb3iEnabled = (AppCompatCheckBox) ((SelectBudsActivity) host).findCachedView(ViewIds.cb3iEnabled);
                    Intrinsics.checkExpressionValueIsNotNull(_cb3iEnabled, "cb3iEnabled");
                    _cb3iEnabled.setChecked(status2.isEnabled());
                    View budsContainer2 = ((SelectBudsActivity) host).getBudsContainer(status2.getType());
                    budsContainer2.setVisibility(status2.isEnabled() ? 0 : 8);
                    ((SelectBudsActivity) host).setSelectedColorImage(budsContainer2, status2.getColor());
                    SelectBudsActivity.updateColorTitleVisibility((SelectBudsActivity) host);
                    return;
                }
                return;
            case 2:
                BudsStatus status3 = budsStatus;
                if (status3 != null) {
                    CheckBox _cbProEnabled = (AppCompatCheckBox) ((SelectBudsActivity) host).findCachedView(ViewIds.cbProEnabled);
                    Intrinsics.checkExpressionValueIsNotNull(_cbProEnabled, "cbProEnabled");
                    _cbProEnabled.setChecked(status3.isEnabled());
                    View budsContainer3 = ((SelectBudsActivity) host).getBudsContainer(status3.getType());
                    budsContainer3.setVisibility(status3.isEnabled() ? 0 : 8);
                    ((SelectBudsActivity) host).setSelectedColorImage(budsContainer3, status3.getColor());
                    SelectBudsActivity.updateColorTitleVisibility((SelectBudsActivity) host);
                    return;
                }
                return;
            default:
                throw null;
        }
    }
}
