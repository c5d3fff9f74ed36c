/*
 * Renders each new BudsInfoDetails onto the popup's battery widgets for the left bud, right bud
 * and case, in that order, and then sets each part's charging icon. A charge of -1 means the level
 * is not known yet: the percentage text is cleared, the battery icon hidden and a progress spinner
 * shown. Any other value sets the battery icon from activity.batteryIcon, shows the level as text
 * and hides the spinner. Several activity fields pass Kotlin's uninitialized-property check, so
 * this observer must receive values only after the activity has assigned appLog and those views.
 */
package app.ui.infopopup;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlavio.pro.freebudsassistent.presentation.infoPopUp.BudsInfoActivity;

import app.applog.AppLog;
import app.ui.UiUtils;
import app.model.buds.BudsInfoDetails;
import androidx.lifecycle.Observer;

public final class ChargeStateObserver<T> implements Observer {

    public final BudsInfoActivity activity;

    @Override
    public final void onChanged(Object t) {
        // The value must be a non-null BudsInfoDetails; a null passes the cast and the log line,
        // then fails at the first charge read.
        BudsInfoDetails it = (BudsInfoDetails) t;
        AppLog appLog = this.activity.appLog;
        if (appLog == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("appLog");
            throw null;
        }
        // Each update is sent to the debug log before any view changes.
        appLog.debug(this.activity.tag, "showing info: " + it);

        // Only exactly -1 means unknown; any other value, including a different negative number,
        // is displayed as a level.
        if (it.leftPodCharge == -1) {
            // INVISIBLE hides the label but keeps its layout space, whereas the spinner is hidden
            // with GONE in the other branch, which removes it from layout.
            this.activity.textLeftBuds.setVisibility(View.INVISIBLE);
            TextView textView = this.activity.textLeftCharge;
            if (textView == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("textLeftCharge");
                throw null;
            }
            textView.setText("");
            ProgressBar progressBar = this.activity.leftProgress;
            if (progressBar == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("leftProgress");
                throw null;
            }
            progressBar.setVisibility(View.VISIBLE);
            this.activity.leftBatteryIcon.setVisibility(View.INVISIBLE);
        } else {
            // batteryIcon turns the level into a drawable resource id; the image is set before the
            // icon is made visible.
            this.activity.leftBatteryIcon.setImageResource(this.activity.batteryIcon(it.leftPodCharge));
            this.activity.leftBatteryIcon.setVisibility(View.VISIBLE);
            // An unassigned field throws UninitializedPropertyAccessException naming that field,
            // for example textLeftCharge.
            TextView textView = this.activity.textLeftCharge;
            if (textView == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("textLeftCharge");
                throw null;
            }
            // The text is the level followed by a space and a percent sign, for example 85 becomes
            // "85 %".
            textView.setText(UiUtils.newBuilder("").append(it.leftPodCharge).append(" %").toString());
            // The L label is set and shown only for a known level, matching the hide in the
            // unknown branch.
            this.activity.textLeftBuds.setText("L");
            this.activity.textLeftBuds.setVisibility(View.VISIBLE);
            ProgressBar progressBar = this.activity.leftProgress;
            if (progressBar == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("leftProgress");
                throw null;
            }
            progressBar.setVisibility(View.GONE);
        }
        // Same rules as the left bud; here the icon is made visible before its image is set, which
        // gives the same end state.
        if (it.rightPodCharge == -1) {
            this.activity.textRightBuds.setVisibility(View.INVISIBLE);
            TextView textView = this.activity.textRightCharge;
            if (textView == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("textRightCharge");
                throw null;
            }
            textView.setText("");
            ProgressBar progressBar = this.activity.rightProgress;
            if (progressBar == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("rightProgress");
                throw null;
            }
            progressBar.setVisibility(View.VISIBLE);
            this.activity.rightBatteryIcon.setVisibility(View.INVISIBLE);
        } else {
            this.activity.rightBatteryIcon.setVisibility(View.VISIBLE);
            this.activity.rightBatteryIcon.setImageResource(this.activity.batteryIcon(it.rightPodCharge));
            TextView textView = this.activity.textRightCharge;
            if (textView == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("textRightCharge");
                throw null;
            }
            textView.setText(UiUtils.newBuilder("").append(it.rightPodCharge).append(" %").toString());
            ProgressBar progressBar = this.activity.rightProgress;
            if (progressBar == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("rightProgress");
                throw null;
            }
            progressBar.setVisibility(View.GONE);
            this.activity.textRightBuds.setText("R");
            this.activity.textRightBuds.setVisibility(View.VISIBLE);
        }
        // The case has no separate label view, so only its text, spinner and battery icon change.
        if (it.caseCharge == -1) {
            TextView textView = this.activity.textCaseCharge;
            if (textView == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("textCaseCharge");
                throw null;
            }
            textView.setText("");
            ProgressBar progressBar = this.activity.caseProgress;
            if (progressBar == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("caseProgress");
                throw null;
            }
            progressBar.setVisibility(View.VISIBLE);
            this.activity.caseBatteryIcon.setVisibility(View.INVISIBLE);
        } else {
            this.activity.caseBatteryIcon.setVisibility(View.VISIBLE);
            this.activity.caseBatteryIcon.setImageResource(this.activity.batteryIcon(it.caseCharge));
            TextView textView = this.activity.textCaseCharge;
            if (textView == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("textCaseCharge");
                throw null;
            }
            textView.setText(UiUtils.newBuilder("").append(it.caseCharge).append(" %").toString());
            ProgressBar progressBar = this.activity.caseProgress;
            if (progressBar == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("caseProgress");
                throw null;
            }
            progressBar.setVisibility(View.GONE);
        }

        // Each charging icon shows while its part charges and is hidden again once it stops.
        if (it.isCaseCharging) {
            // Each charging icon depends only on its own flag, so a part can show its charging
            // icon while its level is still unknown.
            ImageView imageView = this.activity.caseBatteryFlash;
            if (imageView == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("caseBatteryFlash");
                throw null;
            }
            imageView.setVisibility(View.VISIBLE);
        } else {
            this.activity.caseBatteryFlash.setVisibility(View.GONE);
        }
        if (it.isLeftCharging) {
            ImageView imageView = this.activity.leftBatteryFlash;
            if (imageView == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("leftBatteryFlash");
                throw null;
            }
            imageView.setVisibility(View.VISIBLE);
        } else {
            this.activity.leftBatteryFlash.setVisibility(View.GONE);
        }
        if (it.isRightCharging) {
            ImageView imageView = this.activity.rightBatteryFlash;
            if (imageView == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("rightBatteryFlash");
                throw null;
            }
            imageView.setVisibility(View.VISIBLE);
        } else {
            this.activity.rightBatteryFlash.setVisibility(View.GONE);
        }
    }

    public ChargeStateObserver(BudsInfoActivity activity) {
        this.activity = activity;
    }
}
