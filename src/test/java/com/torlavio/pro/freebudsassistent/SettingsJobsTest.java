/*
 * Drives the settings screen under Robolectric by clicking its switches, rows and note links, then
 * checks both the views and the stored AppSettings read through settings(). Each test seeds
 * settings with store(...) before open() builds a new activity. Several tests reopen the screen to
 * see that a change was kept. The service switch gates five dependent switches, so tests of those
 * switches first store the service as enabled. Build.MANUFACTURER is a static field that one test
 * overwrites, so setUp saves it and tearDown puts it back for the tests that follow.
 */
package com.torlavio.pro.freebudsassistent;

import static com.torlavio.pro.freebudsassistent.JobTestSupport.app;
import static com.torlavio.pro.freebudsassistent.JobTestSupport.idle;
import static com.torlavio.pro.freebudsassistent.JobTestSupport.settings;
import static com.torlavio.pro.freebudsassistent.JobTestSupport.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.slider.Slider;
import com.torlavio.pro.freebudsassistent.data.AppSettings;
import com.torlavio.pro.freebudsassistent.presentation.settings.SettingsActivity;
import com.torlavio.pro.freebudsassistent.service.BluetoothConnectionService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.Predicate;

import app.ViewIds;
import app.device.ThemeMode;

/** The settings screen: switches and rows, service, notes, auto close, lock screen, theme. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * The maker value captured before any test rewrites it; tearDown restores exactly this string.
     */
    private String manufacturer;

    /**
     * Every test starts from the state this rule sets up, and the first assertions of several
     * tests depend on it, such as dependents being disabled and the system theme box being
     * checked.
     */
    @Rule
    public final TestRule freshState = JobTestSupport.freshState();

    @Before
    public void setUp() {
        // Saved before each test because the auto-start test replaces the field through
        // reflection.
        manufacturer = Build.MANUFACTURER;
    }

    @After
    public void tearDown() {
        // Build.MANUFACTURER is a static final field, so it can only be reset through reflection;
        // without this, a later test would still see the last maker set here.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
    }

    /**
     * setup() runs the activity through create, start, resume and visible, so the returned screen
     * has its views inflated and its click listeners bound.
     */
    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * True only for View.VISIBLE, so INVISIBLE and GONE both count as hidden; unlike isShown, the
     * parents' visibility is not checked.
     */
    private static boolean shown(SettingsActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Switches that are enabled only while the service is on; the first test checks that the whole
     * set flips with it.
     */
    private static final int[] DEPENDENTS = {ViewIds.switchAutostartEnabled, ViewIds.switchAnimationEnabled,
            ViewIds.switchAutoCloseEnabled, ViewIds.switchShowAIEnabled, ViewIds.switchShowOnLockEnabled};

    @Test
    public void serviceSwitchStartsOrStopsTheServiceAndEnablesItsDependents() {
        SettingsActivity a = open();
        for (int id : DEPENDENTS) assertFalse(a.findViewById(id).isEnabled());
        // Empties any stopped-service records queued before the click, so the one read after the
        // row click is known to come from that click.
        while (shadowOf(app()).getNextStoppedService() != null) { }

        // The switch and its row are two routes to one toggle: the switch click turns the service
        // on, and the row click below turns it off again.
        a.findViewById(ViewIds.switchServiceEnabled).performClick();
        assertTrue(settings().isServiceEnabled());
        assertEquals(BluetoothConnectionService.class.getName(),
                shadowOf(app()).getNextStartedService().getComponent().getClassName());
        // The service note is shown only while the service is on.
        assertTrue(shown(a, ViewIds.llServiceStateNoteContainer));
        for (int id : DEPENDENTS) assertTrue(a.findViewById(id).isEnabled());

        a.findViewById(ViewIds.llServiceStateContainer).performClick();
        assertFalse(settings().isServiceEnabled());
        assertEquals(BluetoothConnectionService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertFalse(shown(a, ViewIds.llServiceStateNoteContainer));
        for (int id : DEPENDENTS) assertFalse(a.findViewById(id).isEnabled());
    }

    @Test
    public void eachSwitchAndItsRowStoreTheirFlag() {
        // Dependents stay disabled while the service is off, so without this their clicks would
        // change nothing.
        store(s -> s.setServiceEnabled(true));
        SettingsActivity a = open();
        // Each entry holds the switch id, its row id and the AppSettings getter for the flag that
        // both should toggle.
        Object[][] rows = {
                {ViewIds.switchAutostartEnabled, ViewIds.llAutoStartServiceStateContainer, (Predicate<AppSettings>) AppSettings::isAutoStartEnabled},
                {ViewIds.switchAnimationEnabled, ViewIds.llServiceStateAnimationContainer, (Predicate<AppSettings>) AppSettings::isAnimationCaseEnabled},
                {ViewIds.switchAutoCloseEnabled, ViewIds.llAutoCloseContainer, (Predicate<AppSettings>) AppSettings::isAutoCloseEnabled},
                {ViewIds.switchShowOnLockEnabled, ViewIds.llShowOnLockContainer, (Predicate<AppSettings>) AppSettings::isAutoWakeEnabled},
                {ViewIds.switchShowAIEnabled, ViewIds.llShowAIContainer, (Predicate<AppSettings>) AppSettings::isLaunchingAILifeEnabled}};
        for (Object[] row : rows) {
            // The cast is unchecked because the array holds Object; index 2 of every entry above
            // is a Predicate.
            @SuppressWarnings("unchecked") Predicate<AppSettings> flag = (Predicate<AppSettings>) row[2];
            CompoundButton toggle = a.findViewById((Integer) row[0]);
            // Starts from whatever the stored default is, so the test holds for either value; for
            // example, a false default is set to true by the switch and back to false by the row.
            boolean before = flag.test(settings());
            assertEquals(before, toggle.isChecked());

            toggle.performClick();
            assertEquals(!before, flag.test(settings()));
            // The row must flip the same flag and also update the switch's checked state, which
            // the next two assertions check.
            a.findViewById((Integer) row[1]).performClick();
            assertEquals(before, flag.test(settings()));
            assertEquals(before, toggle.isChecked());
        }
    }

    @Test
    public void autoStartNoteShowsOnListedMakersAndOpensTheirAutoStartScreen() {
        store(s -> s.setServiceEnabled(true));
        // A maker without an auto-start entry: the note stays hidden even after autostart is
        // toggled.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Google");
        SettingsActivity a = open();
        a.findViewById(ViewIds.switchAutostartEnabled).performClick();
        assertFalse(shown(a, ViewIds.llAutoStartContainerNote));

        // A listed maker: the note shows while autostart is off and hides while it is on, as the
        // next clicks show.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        // Reopened so the new screen sees the changed maker value.
        a = open();
        assertTrue(shown(a, ViewIds.llAutoStartContainerNote));
        a.findViewById(ViewIds.switchAutostartEnabled).performClick();
        assertFalse(shown(a, ViewIds.llAutoStartContainerNote));
        a.findViewById(ViewIds.switchAutostartEnabled).performClick();
        assertTrue(shown(a, ViewIds.llAutoStartContainerNote));

        // No vendor screen installed: the tap starts nothing; installed: it opens
        a.findViewById(ViewIds.llAutoStartContainerNote).performClick();
        assertNull(shadowOf(app()).getNextStartedActivity());
        // The component the note is expected to launch; once it is registered with the shadow
        // package manager it can be resolved, so the second tap starts it.
        ComponentName miui = new ComponentName("com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(miui);
        a.findViewById(ViewIds.llAutoStartContainerNote).performClick();
        assertEquals(miui, shadowOf(app()).getNextStartedActivity().getComponent());
    }

    @Test
    public void autoCloseShowsDurationAndReleasingTheSliderStoresWholeSeconds() {
        store(s -> s.setServiceEnabled(true));
        SettingsActivity a = open();
        TextView text = a.findViewById(ViewIds.tvAutoCloseDuration);
        Slider slider = a.findViewById(ViewIds.sAutoCloseDuration);
        // Both the duration text and the slider row stay hidden while auto close is off.
        assertFalse(shown(a, ViewIds.tvAutoCloseDuration));
        assertFalse(shown(a, ViewIds.tvAutoCloseDurationBarContainer));

        a.findViewById(ViewIds.switchAutoCloseEnabled).performClick();
        assertTrue(shown(a, ViewIds.tvAutoCloseDuration));
        assertTrue(shown(a, ViewIds.tvAutoCloseDurationBarContainer));
        // After auto close is switched on, the text uses the default duration of 5 seconds,
        // matching the slider's value.
        assertEquals(a.getString(R.string.auto_close_select_duration, "5"), text.getText().toString());
        assertEquals(5f, slider.getValue(), 0f);

        // A tap near the end of the track, released
        idle();
        // Uses the measured width minus the right padding, so x lands 2 px inside the right end of
        // the track, well away from the starting value of 5.
        float x = slider.getWidth() - slider.getPaddingRight() - 2f;
        long t = SystemClock.uptimeMillis();
        // A DOWN followed by an UP at the same point; the assertions right after the release
        // expect the value to be stored already.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, slider.getHeight() / 2f, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, slider.getHeight() / 2f, 0));

        // The slider's own value after the tap, cut to an int; the setting and the text must hold
        // exactly this whole number.
        int seconds = (int) slider.getValue();
        assertNotEquals(5, seconds);
        assertEquals(seconds, settings().getAutoClosePopUpSecondsDuration());
        assertEquals(a.getString(R.string.auto_close_select_duration, String.valueOf(seconds)), text.getText().toString());
        // A newly opened screen reads the stored duration back into its slider.
        assertEquals(seconds, (int) ((Slider) open().findViewById(ViewIds.sAutoCloseDuration)).getValue());
    }

    @Test
    public void showOnLockNoteNamesTheAndroidVersionAndItsAllowLinkAsksForBackgroundLocation() {
        store(s -> s.setServiceEnabled(true));
        SettingsActivity a = open();
        assertFalse(shown(a, ViewIds.llShowOnLockNoteContainer));

        // The lock-screen note is shown only while its switch is on.
        a.findViewById(ViewIds.switchShowOnLockEnabled).performClick();
        assertTrue(shown(a, ViewIds.llShowOnLockNoteContainer));
        assertEquals(a.getString(R.string.enable_unlock_note, Build.VERSION.RELEASE),
                ((TextView) a.findViewById(ViewIds.tvShowOnLockNote)).getText().toString());
        // isShown also requires every ancestor to be visible, so this checks that the link inside
        // the note container can be seen.
        View allow = a.findViewById(ViewIds.tvShowOnLockNoteAllow);
        assertTrue(allow.isShown());

        // First pass: Cancel closes the dialog and no permission is requested.
        allow.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tvActionCancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(a).getLastRequestedPermission());

        allow.performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvActionContinue).performClick();
        assertFalse(dialog.isShowing());
        // From Android 11 on, fine location first, then background location alone
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // Fine location is not granted yet, so it is the only permission asked for.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, String.join(",", asked.requestedPermissions));
        // Once fine location is granted, the same link and Continue ask for background location
        // alone.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        allow.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvActionContinue).performClick();
        asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_BACKGROUND_LOCATION, String.join(",", asked.requestedPermissions));

        // Granted: the link is gone
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // A new screen is opened so the link's visibility reflects the permission that was just
        // granted.
        assertFalse(open().findViewById(ViewIds.tvShowOnLockNoteAllow).isShown());
    }

    @Test
    public void darkSwitchAndSystemBoxStoreTheThemeAndSetTheNightMode() {
        SettingsActivity a = open();
        CompoundButton dark = a.findViewById(ViewIds.switchDarkTheme);
        CompoundButton system = a.findViewById(ViewIds.cbSystemTheme);
        // Starting state: the theme follows the system, and the dark switch is disabled while it
        // does.
        assertTrue(system.isChecked());
        assertFalse(dark.isEnabled());

        // Unchecking the system box stores LIGHT and forces night mode off, which enables the dark
        // switch.
        system.performClick();
        assertEquals(ThemeMode.LIGHT.getValue(), settings().getTheme());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertTrue(dark.isEnabled());

        // Clicking the dark row turns dark on, which stores DARK and sets MODE_NIGHT_YES.
        a.findViewById(ViewIds.llDarkThemeContainer).performClick();
        assertEquals(ThemeMode.DARK.getValue(), settings().getTheme());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // Checking system again restores AUTO and also unchecks and disables the dark switch, so
        // the earlier dark choice is not kept.
        a.findViewById(ViewIds.llSystemThemeContainer).performClick();
        assertEquals(ThemeMode.AUTO.getValue(), settings().getTheme());
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        assertFalse(dark.isChecked());
        assertFalse(dark.isEnabled());
    }

    @Test
    public void backArrowLeavesTheScreen() {
        SettingsActivity a = open();

        a.findViewById(ViewIds.ivToolbarBack).performClick();

        // isFinishing is enough to show the screen was left; the activity is not taken through
        // destroy here.
        assertTrue(a.isFinishing());
    }
}
