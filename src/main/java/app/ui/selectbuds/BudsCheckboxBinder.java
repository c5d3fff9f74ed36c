/*
 * Applies each BudsStatus update to the select-buds screen: it sets one checkbox to the enabled
 * flag, shows or hides a buds container, sets that container's colour image, then refreshes the
 * colour title. The checkbox comes from kind, while the container comes from the status's own
 * type, so the two are looked up independently. All three cases run the same four steps in the
 * same order on the same host activity.
 */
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
    /**
     * Cast to SelectBudsActivity on every non-null update, so a host of another type fails with a
     * ClassCastException at the first such update.
     */
    public final Object host;
    /**
     * Kind 0 drives cb3Enabled, 1 drives cb3iEnabled and 2 drives cbProEnabled.
     */
    public final int kind;

    public BudsCheckboxBinder(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onChanged(BudsStatus status) {
        // An unknown kind throws a NullPointerException, because throw null raises one.
        switch (this.kind) {
            case 0:
                // A null status leaves every view untouched.
                if (status != null) {
                    // If the id is absent from the activity's cache, the check below throws before
                    // any view changes.
                    CheckBox cb3Enabled = (AppCompatCheckBox) ((SelectBudsActivity) host).findCachedView(ViewIds.cb3Enabled);
                    Intrinsics.checkExpressionValueIsNotNull(cb3Enabled, "cb3Enabled");
                    cb3Enabled.setChecked(status.isEnabled());
                    // The container is picked by status.getType(), not by kind.
                    View budsContainer = ((SelectBudsActivity) host).getBudsContainer(status.getType());
                    // Disabled buds take no layout space.
                    budsContainer.setVisibility(status.isEnabled() ? View.VISIBLE : View.GONE);
                    ((SelectBudsActivity) host).setSelectedColorImage(budsContainer, status.getColor());
                    // A container hidden here may leave none shown: the colour title follows
                    SelectBudsActivity.updateColorTitleVisibility((SelectBudsActivity) host);
                    return;
                }
                return;
            // Same steps as kind 0, with cb3iEnabled as the checkbox.
            case 1:
                if (status != null) {
                    CheckBox cb3iEnabled = (AppCompatCheckBox) ((SelectBudsActivity) host).findCachedView(ViewIds.cb3iEnabled);
                    Intrinsics.checkExpressionValueIsNotNull(cb3iEnabled, "cb3iEnabled");
                    cb3iEnabled.setChecked(status.isEnabled());
                    View budsContainer = ((SelectBudsActivity) host).getBudsContainer(status.getType());
                    budsContainer.setVisibility(status.isEnabled() ? View.VISIBLE : View.GONE);
                    ((SelectBudsActivity) host).setSelectedColorImage(budsContainer, status.getColor());
                    SelectBudsActivity.updateColorTitleVisibility((SelectBudsActivity) host);
                    return;
                }
                return;
            // Same steps as kind 0, with cbProEnabled as the checkbox.
            case 2:
                if (status != null) {
                    CheckBox cbProEnabled = (AppCompatCheckBox) ((SelectBudsActivity) host).findCachedView(ViewIds.cbProEnabled);
                    Intrinsics.checkExpressionValueIsNotNull(cbProEnabled, "cbProEnabled");
                    cbProEnabled.setChecked(status.isEnabled());
                    View budsContainer = ((SelectBudsActivity) host).getBudsContainer(status.getType());
                    budsContainer.setVisibility(status.isEnabled() ? View.VISIBLE : View.GONE);
                    ((SelectBudsActivity) host).setSelectedColorImage(budsContainer, status.getColor());
                    // Called last, after this container's visibility is set, so the title reflects
                    // the updated state.
                    SelectBudsActivity.updateColorTitleVisibility((SelectBudsActivity) host);
                    return;
                }
                return;
            default:
                throw null;
        }
    }
}
