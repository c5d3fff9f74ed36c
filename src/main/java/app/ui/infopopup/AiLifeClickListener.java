/*
 * Handles a click by calling openSmartHome on the activity held by the AppSettingsObserver that
 * created this listener; the clicked view is ignored.
 */
package app.ui.infopopup;

import android.view.View;

import com.torlavio.pro.freebudsassistent.presentation.infoPopUp.BudsInfoActivity;

public final class AiLifeClickListener implements View.OnClickListener {
    public final AppSettingsObserver observer;
    public AiLifeClickListener(AppSettingsObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void onClick(View it) {
        observer.activity.openSmartHome();
    }
}
