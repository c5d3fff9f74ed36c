/*
 * Walks the set-up wizard: Next on the welcome screen, then the permissions screen with four rows
 * (overlay, fine location, GPS on, background pop-up) and a Done button. Grants are faked through
 * Robolectric shadows and the stored background pop-up flag before the activity is built. The
 * screen reads them on setup and again on each resume, which the tests trigger with
 * pause().resume(). Done becomes enabled, in the active colour, only once all four are met.
 * Clicking it marks the wizard finished, turns the service on, starts it and opens the main
 * screen.
 */
package com.torlavio.pro.freebudsassistent;

import static com.torlavio.pro.freebudsassistent.JobTestSupport.app;
import static com.torlavio.pro.freebudsassistent.JobTestSupport.settings;
import static com.torlavio.pro.freebudsassistent.JobTestSupport.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import com.torlavio.pro.freebudsassistent.presentation.main.MainActivity;
import com.torlavio.pro.freebudsassistent.presentation.setupWizard.permissions.SetupWizardPermissionsActivity;
import com.torlavio.pro.freebudsassistent.presentation.setupWizard.welcome.SetupWizardActivity;
import com.torlavio.pro.freebudsassistent.service.BluetoothConnectionService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import app.ViewIds;

/** The welcome screen and the permissions screen of the set-up wizard. */
@RunWith(RobolectricTestRunner.class)
public class SetupWizardJobsTest {

    @Rule
    public final TestRule freshState = JobTestSupport.freshState();

    @After
    public void tearDown() {
        // Overlay permission is a static shadow setting, so it is reset after each test to stop it
        // carrying over.
        ShadowSettings.setCanDrawOverlays(false);
    }

    /**
     * Turns the GPS provider on or off in the shadow location manager; the wizard's GPS row
     * follows it.
     */
    private static void setGps(boolean on) {
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /**
     * Class name of the next started activity; if none was started, the call chain throws
     * NullPointerException and the test fails.
     */
    private static String nextActivity() {
        return shadowOf(app()).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * A granted row reads the "done" text, is disabled so it can't be clicked again, and uses the
     * inactive colour.
     */
    private static void assertDone(SetupWizardPermissionsActivity a, int rowId) {
        TextView row = a.findViewById(rowId);
        assertEquals(a.getString(R.string.action_done), row.getText().toString());
        assertFalse(row.isEnabled());
        assertEquals(a.getColor(R.color.colorInactiveItem), row.getCurrentTextColor());
    }

    @Test
    public void welcomeNextOpensThePermissionsScreen() {
        SetupWizardActivity welcome = Robolectric.buildActivity(SetupWizardActivity.class).setup().get();

        welcome.findViewById(ViewIds.tvWizardWelcomeNext).performClick();

        assertEquals(SetupWizardPermissionsActivity.class.getName(), nextActivity());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void doneWithAllFourGrantsFinishesTheWizardStartsTheServiceAndOpensTheMainScreen() {
        // All four grants are in place before the build, so Done is enabled from the first layout.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowSettings.setCanDrawOverlays(true);
        setGps(true);
        store(s -> s.setBackgroundPopUpAllowed(true));
        SetupWizardPermissionsActivity a =
                Robolectric.buildActivity(SetupWizardPermissionsActivity.class).setup().get();
        TextView done = a.findViewById(ViewIds.tvWizardPermissionsDone);
        assertTrue(done.isEnabled());
        assertEquals(a.getColor(R.color.colorActiveItem), done.getCurrentTextColor());

        done.performClick();

        assertTrue(settings().getSetupWizardFinished());
        assertTrue(settings().isServiceEnabled());
        assertEquals(BluetoothConnectionService.class.getName(),
                shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), nextActivity());
        assertTrue(a.isFinishing());
    }

    @Test
    public void eachRowOpensItsGrantFlow() {
        // With GPS off, its row stays clickable.
        setGps(false);
        SetupWizardPermissionsActivity a =
                Robolectric.buildActivity(SetupWizardPermissionsActivity.class).setup().get();

        a.findViewById(ViewIds.tvWizardPermissionOverlay).performClick();
        // Overlay goes through startActivityForResult with the app's package URI and the
        // activity's own request code, so the result can be matched when it comes back.
        ShadowActivity.IntentForResult overlay = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        assertEquals(Uri.parse("package:" + a.getPackageName()), overlay.intent.getData());
        assertEquals(a.overlayRequestCode, overlay.requestCode);

        a.findViewById(ViewIds.tvWizardPermissionLocation).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // Only fine location is requested, tagged with the activity's location request code.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, String.join(",", asked.requestedPermissions));
        assertEquals(a.locationRequestCode, asked.requestCode);

        a.findViewById(ViewIds.tvWizardPermissionGps).performClick();
        // The GPS row opens the system location settings with a plain start, not for a result.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());

        a.findViewById(ViewIds.tvWizardPermissionBackgroundWindow).performClick();
        // The background pop-up row stores its flag at once and opens the app's details page, and
        // the row shows done without waiting for a return.
        assertTrue(settings().isBackgroundPopUpAllowed());
        Intent details = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(Uri.fromParts("package", a.getPackageName(), null), details.getData());
        assertDone(a, ViewIds.tvWizardPermissionBackgroundWindow);
    }

    @Test
    public void grantedRowsShowDoneAndDoneWaitsForAllFour() {
        setGps(false);
        // Background pop-up already allowed, so its row starts as done while location is still
        // clickable.
        store(s -> s.setBackgroundPopUpAllowed(true));
        ActivityController<SetupWizardPermissionsActivity> c =
                Robolectric.buildActivity(SetupWizardPermissionsActivity.class).setup();
        SetupWizardPermissionsActivity a = c.get();
        TextView done = a.findViewById(ViewIds.tvWizardPermissionsDone);
        assertDone(a, ViewIds.tvWizardPermissionBackgroundWindow);
        assertTrue(a.findViewById(ViewIds.tvWizardPermissionLocation).isEnabled());

        // Three of four, back from the system screens: Done stays off
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowSettings.setCanDrawOverlays(true);
        // pause().resume() stands for coming back from a system screen; the rows are checked again
        // on resume.
        c.pause().resume();
        assertDone(a, ViewIds.tvWizardPermissionLocation);
        assertDone(a, ViewIds.tvWizardPermissionOverlay);
        assertFalse(done.isEnabled());
        assertEquals(a.getColor(R.color.colorInactiveItem), done.getCurrentTextColor());

        // The fourth grant is what turns Done on.
        setGps(true);
        c.pause().resume();
        assertDone(a, ViewIds.tvWizardPermissionGps);
        assertTrue(done.isEnabled());
        assertEquals(a.getColor(R.color.colorActiveItem), done.getCurrentTextColor());
    }

    @Test
    public void backReturnsToTheWelcomeScreen() {
        SetupWizardPermissionsActivity a =
                Robolectric.buildActivity(SetupWizardPermissionsActivity.class).setup().get();

        // Back starts the welcome screen and finishes this one.
        a.findViewById(ViewIds.tvWizardPermissionsBack).performClick();

        assertEquals(SetupWizardActivity.class.getName(), nextActivity());
        assertTrue(a.isFinishing());
    }
}
