/*
 * Ignores the changed value and starts a new thread that finishes the activity after the view
 * model's autoClosePopUpSeconds, converted to milliseconds (for example 5 becomes 5000); every
 * change starts another timer.
 */
package app.ui.infopopup;

import com.torlavio.pro.freebudsassistent.presentation.infoPopUp.BudsInfoActivity;

import androidx.lifecycle.Observer;

public final class AutoCloseObserver<T> implements Observer {

    public final BudsInfoActivity activity;

    @Override
    public final void onChanged(Object t) {
        long delayMillis = this.activity.viewModel.autoClosePopUpSeconds * 1000L;
        new Thread(new DelayedFinishTask(this, delayMillis)).start();
    }

    public AutoCloseObserver(BudsInfoActivity activity) {
        this.activity = activity;
    }
}
