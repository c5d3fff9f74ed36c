/*
 * Static helpers shared by the job tests. reset nulls the app-wide holder singletons, restores the
 * static night mode and drains the shadow's recorded activity and service starts, and freshState
 * wraps reset as a rule that runs before and after each test. store loads the settings, hands them
 * to the caller to change, and saves them. idle, awaitText and showsText let the tests wait for
 * main-looper work and then find text in the view tree.
 */
package com.torlavio.pro.freebudsassistent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.torlavio.pro.freebudsassistent.data.AppSettings;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

import app.di.AppLogHolder;
import app.di.BudsConfigStoreHolder;
import app.di.BudsStateHolder;
import app.di.SettingsStoreHolder;

/** Shared set-up of the job tests: fresh singletons, stored settings, looper waits. */
final class JobTestSupport {
    private JobTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The holders outlive a test (and the application start of the next test reads them), and the
     * night mode is static: run before and after each test, as the rule below does.
     */
    static void reset() {
        // Nulling the instances makes the next getInstance build new ones, so no state from a
        // previous test carries over.
        SettingsStoreHolder.instance = null;
        BudsConfigStoreHolder.instance = null;
        AppLogHolder.instance = null;
        BudsStateHolder.instance = null;
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        // The empty while loops drain the queues, because each getNext call removes one entry and
        // there is no single clear call for these queues here.
        shadowOf(app()).clearStartedServices();
        while (shadowOf(app()).getNextStartedActivity() != null) { }
        while (shadowOf(app()).getNextStoppedService() != null) { }
    }

    /** Held as a @Rule, it resets before and after each test of the class. */
    static TestRule freshState() {
        return new ExternalResource() {
            @Override
            protected void before() {
                reset();
            }

            @Override
            protected void after() {
                reset();
            }
        };
    }

    static AppSettings settings() {
        return SettingsStoreHolder.Companion.getInstance(app()).load();
    }

    /**
     * Only the fields the consumer touches change; every other stored value is saved back
     * unchanged.
     */
    static void store(Consumer<AppSettings> change) {
        AppSettings s = settings();
        change.accept(s);
        SettingsStoreHolder.Companion.getInstance(app()).save(s);
    }

    static void idle() {
        // Runs the tasks already queued on the main looper, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the view shows a text (work handed to Dispatchers.IO). */
    static CharSequence awaitText(TextView view) throws InterruptedException {
        // Up to 500 rounds of idling plus a 10 ms sleep, about five seconds in all; after that the
        // text is returned as it is, possibly still empty.
        for (int i = 0; i < 500 && view.getText().length() == 0; i++) {
            idle();
            Thread.sleep(10);
        }
        return view.getText();
    }

    /** Whether a shown view under root carries the text (a snackbar message, for one). */
    static boolean showsText(View root, CharSequence text) {
        // isShown also requires every ancestor to be visible; the search is depth-first and stops
        // at the first match.
        if (root instanceof TextView && root.isShown() && text.toString().contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
