/*
 * Reacts to a Boolean in one of two ways, chosen by the kind given at construction. Kind 0 shows
 * or hides the top note container of the BudsInfoActivity host, and kind 1 starts a timed close of
 * that host. The host must be a BudsInfoActivity, and any other kind makes onChanged throw.
 */
package app.ui.infopopup;

import android.view.View;

import com.torlavio.pro.freebudsassistent.presentation.infoPopUp.BudsInfoActivity;

import androidx.lifecycle.Observer;

import app.ViewIds;

import kotlin.jvm.internal.Intrinsics;

public final class BudsInfoUpdater<T> implements Observer<Boolean> {
    public final Object host;
    public final int kind;

    public BudsInfoUpdater(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onChanged(Boolean value) {
        switch (this.kind) {
            case 0:
                View topNoteContainer = ((BudsInfoActivity) host).findCachedView(ViewIds.topNoteContainer);
                Intrinsics.checkExpressionValueIsNotNull(topNoteContainer, "topNoteContainer");
                // A null value fails this check, while in kind 1 a null value throws when it is
                // unboxed.
                Intrinsics.checkExpressionValueIsNotNull(value, "it");
                // True maps to VISIBLE and false to GONE, so a hidden container takes no layout
                // space.
                topNoteContainer.setVisibility(value.booleanValue() ? View.VISIBLE : View.GONE);
                return;
            case 1:
                // False leaves the popup as it is, and only true starts the close.
                if (value.booleanValue()) {
                    BudsInfoActivity.onAutoCloseStarted((BudsInfoActivity) host);
                    BudsInfoActivity budsInfoActivity = (BudsInfoActivity) host;
                    BudsInfoViewModel viewModel = budsInfoActivity.viewModel;
                    // viewModel is set after construction, and reading it while unset throws
                    // rather than passing null on to the task.
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    // The task is handed the activity and the configured number of seconds, and it
                    // runs on a newly started thread.
                    new Thread(new TimedCloseTask(budsInfoActivity, viewModel.autoClosePopUpSeconds)).start();
                    return;
                }
                return;
            default:
                throw null;
        }
    }
}
