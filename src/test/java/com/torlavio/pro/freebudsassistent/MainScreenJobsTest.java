/*
 * Opens the main screen with Robolectric and checks its startup state (the version line, both
 * permission banners and the location request), the rows that start other screens, and the double
 * back press that leaves. The overlay banner is checked through the started-for-result intent, and
 * the background popup banner through the stored flag, its visibility and the started intent.
 * tearDown undoes two shadow settings that the shared freshState rule leaves untouched.
 */
package com.torlavio.pro.freebudsassistent;

import static com.torlavio.pro.freebudsassistent.JobTestSupport.app;
import static com.torlavio.pro.freebudsassistent.JobTestSupport.idle;
import static com.torlavio.pro.freebudsassistent.JobTestSupport.settings;
import static com.torlavio.pro.freebudsassistent.JobTestSupport.showsText;
import static com.torlavio.pro.freebudsassistent.JobTestSupport.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.torlavio.pro.freebudsassistent.presentation.main.MainActivity;
import com.torlavio.pro.freebudsassistent.presentation.selectBuds.SelectBudsActivity;
import com.torlavio.pro.freebudsassistent.presentation.settings.SettingsActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import app.ViewIds;

/** The main screen: version line, banners, rows, location request, back to leave. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    @Rule
    public final TestRule freshState = JobTestSupport.freshState();

    @After
    public void tearDown() {
        // The overlay grant and checkActivities are shadow-wide, so they are reset here or they
        // would leak into later tests.
        ShadowSettings.setCanDrawOverlays(false);
        shadowOf(app()).checkActivities(false);
    }

    private static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String nextActivity() {
        return shadowOf(app()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mainScreenShowsVersionBannersAsksLocationAndOpensItsRows() throws Exception {
        MainActivity a = open();

        // The version text can arrive after setup returns, so awaitText polls the looper; the
        // expected line fills app_version with "3.2.1" in both places.
        assertEquals(a.getString(R.string.app_version, "3.2.1", "3.2.1"),
                JobTestSupport.awaitText(a.<TextView>findViewById(ViewIds.tvAppVersion)).toString());
        assertEquals(View.VISIBLE, a.findViewById(ViewIds.llOverlayInBackgroundStateContainer).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(ViewIds.llOverlayStateContainer).getVisibility());
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // Joining the requested permissions proves that fine location was the only one asked for.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, String.join(",", asked.requestedPermissions));

        a.findViewById(ViewIds.llSelectBudsColorContainer).performClick();
        assertEquals(SelectBudsActivity.class.getName(), nextActivity());
        a.findViewById(ViewIds.llSettingsContainer).performClick();
        assertEquals(SettingsActivity.class.getName(), nextActivity());

        // The overlay banner starts the overlay settings screen for a result, with the package URI
        // as data.
        a.findViewById(ViewIds.llOverlayStateContainer).performClick();
        ShadowActivity.IntentForResult overlay = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        assertEquals(Uri.parse("package:" + a.getPackageName()), overlay.intent.getData());
    }

    @Test
    public void backgroundPopupBannerTapStoresTheFlagHidesItAndOpensTheAppDetails() {
        MainActivity a = open();
        View banner = a.findViewById(ViewIds.llOverlayInBackgroundStateContainer);

        banner.performClick();

        assertTrue(settings().isBackgroundPopUpAllowed());
        assertEquals(View.GONE, banner.getVisibility());
        Intent details = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(Uri.fromParts("package", a.getPackageName(), null), details.getData());
    }

    @Test
    public void backgroundPopupBannerShowsNotFoundWhereTheDetailsScreenIsMissing() {
        MainActivity a = open();
        // With checkActivities on, startActivity throws ActivityNotFoundException for intents that
        // no activity resolves, which makes the details screen look missing.
        shadowOf(app()).checkActivities(true);
        View banner = a.findViewById(ViewIds.llOverlayInBackgroundStateContainer);

        banner.performClick();
        // idle lets the snackbar that reports the missing screen appear before the search.
        idle();

        assertTrue(settings().isBackgroundPopUpAllowed());
        assertEquals(View.GONE, banner.getVisibility());
        // The flag is stored and the banner hidden even though the screen could not be opened.
        assertTrue(showsText(a.findViewById(ViewIds.container), a.getString(R.string.setting_screen_not_found)));
    }

    @Test
    public void bannersAndLocationRequestStayAwayOnceGranted() {
        // All three conditions are granted before opening, so neither banner shows and no
        // permission request is made.
        store(s -> s.setBackgroundPopUpAllowed(true));
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        MainActivity a = open();

        assertEquals(View.GONE, a.findViewById(ViewIds.llOverlayInBackgroundStateContainer).getVisibility());
        assertEquals(View.GONE, a.findViewById(ViewIds.llOverlayStateContainer).getVisibility());
        assertNull(shadowOf(a).getLastRequestedPermission());
    }

    @Test
    public void firstBackShowsPressToExitAndASecondWithinTwoSecondsLeaves() {
        MainActivity a = open();

        a.onBackPressed();
        idle();
        assertFalse(a.isFinishing());
        assertTrue(showsText(a.findViewById(ViewIds.container), a.getString(R.string.press_to_exit)));

        // No idle and no clock advance between the presses, so the second falls well inside the
        // two-second window.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
