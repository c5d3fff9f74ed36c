/*
 * Applies each new AppSettings value to the buds info activity: it sets the theme, then, depending
 * on three settings, starts slide-in animations, adds window flags for the lock screen and screen
 * wake, and attaches a click listener to the case image. These effects are only added, never
 * undone, so turning a setting off in a later value leaves the earlier flags or listener in place.
 */
package app.ui.infopopup;

import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;

import com.torlavio.pro.freebudsassistent.data.AppSettings;
import com.torlavio.pro.freebudsassistent.presentation.infoPopUp.BudsInfoActivity;

import app.ViewIds;
import androidx.lifecycle.Observer;

public final class AppSettingsObserver<T> implements Observer {

    public final BudsInfoActivity activity;

    @Override
    public final void onChanged(Object t) {
        // The value must be a non-null AppSettings; another type fails the cast and null fails at
        // the first call that uses it.
        AppSettings appSettings = (AppSettings) t;
        this.activity.applyTheme(appSettings);
        if (appSettings.isAnimationCaseEnabled()) {
            // Slide the case and both buds in from below, one after another.
            TranslateAnimation caseAnimation = new TranslateAnimation(0.0F, 0.0F, 200.0F, 0.0F);
            TranslateAnimation leftAnimation = new TranslateAnimation(0.0F, 0.0F, 200.0F, 0.0F);
            TranslateAnimation rightAnimation = new TranslateAnimation(0.0F, 0.0F, 200.0F, 0.0F);
            // Durations of 1000, 1200 and 1400 ms over the same 200-pixel travel make the case
            // settle first and the right bud last; fillAfter keeps each view at its end position.
            caseAnimation.setDuration(1000L);
            caseAnimation.setFillAfter(true);
            // The same animation object drives both the charge label and the image, so each pair
            // moves in step.
            this.activity.findCachedView(ViewIds.chargeCaseState).startAnimation(caseAnimation);
            this.activity.findCachedView(ViewIds.imageCase).startAnimation(caseAnimation);
            leftAnimation.setDuration(1200L);
            leftAnimation.setFillAfter(true);
            this.activity.findCachedView(ViewIds.chargeLeftState).startAnimation(leftAnimation);
            this.activity.findCachedView(ViewIds.imageLeft).startAnimation(leftAnimation);
            rightAnimation.setDuration(1400L);
            rightAnimation.setFillAfter(true);
            this.activity.findCachedView(ViewIds.chargeRightState).startAnimation(rightAnimation);
            this.activity.findCachedView(ViewIds.imageRight).startAnimation(rightAnimation);
        }
        if (appSettings.isAutoWakeEnabled()) {
            Window window = this.activity.getWindow();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(window, "window");
            // Show over the lock screen and turn the screen on.
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (appSettings.isLaunchingAILifeEnabled()) {
            // A new listener replaces any earlier one on each change that has this setting on.
            this.activity.findCachedView(ViewIds.imageCase).setOnClickListener(new AiLifeClickListener(this));
        }
    }

    public AppSettingsObserver(BudsInfoActivity activity) {
        this.activity = activity;
    }
}
