/*
 * Runs the app's connection service, pop-up activity and reading service together under
 * Robolectric. A connection reaching BluetoothConnectionService launches BudsInfoActivity with the
 * model in "buds_type". The activity starts BudsService, and service data advertised for that
 * model is parsed into a ChargeState kept in the shared BudsState, whose listeners fill the
 * pop-up's panels and post a charging notification. Closing the pop-up removes its listener, stops
 * the reader and clears the stored state. The holders and BudsService.isRunning are static, so
 * setUp clears them before every test.
 */
package com.torlavio.pro.freebudsassistent.buds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlavio.pro.freebudsassistent.R;
import com.torlavio.pro.freebudsassistent.data.budsConfig.BudsConfigImpl;
import com.torlavio.pro.freebudsassistent.presentation.infoPopUp.BudsInfoActivity;
import com.torlavio.pro.freebudsassistent.service.BluetoothConnectionService;
import com.torlavio.pro.freebudsassistent.service.BudsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import app.ViewIds;
import app.data.repository.BudsState;
import app.device.DeviceColor;
import app.device.DeviceType;
import app.device.charge.ChargeState;
import app.di.AppLogHolder;
import app.di.BudsConfigStoreHolder;
import app.di.BudsStateHolder;
import app.di.SettingsStoreHolder;
import standin.Buds;

/** The buds' jobs as the app joins them: a connection opens the pop-up, advertised bytes fill it. */
@RunWith(RobolectricTestRunner.class)
public class BudsPopUpTest {
    /**
     * Model names are the device type values, used both as connection names and as the "buds_type"
     * extra.
     */
    private static final String PRO = DeviceType.BUDS_PRO.getValue();
    private static final String BUDS_3 = DeviceType.BUDS_3.getValue();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Static fields keep their values between tests in the same JVM; nulling the holders makes
        // each test build new instances.
        SettingsStoreHolder.instance = null;
        BudsConfigStoreHolder.instance = null;
        AppLogHolder.instance = null;
        BudsStateHolder.instance = null;
        // Reset so that a reader left from an earlier test does not look as if it is running.
        BudsService.isRunning = false;
        // What RxAndroidBle checks before it scans: Bluetooth on, location permission, location on
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void onlyEnabledBudsConnectingOpenTheirPopUp() {
        // startCommand(0, 1) delivers the start with flags 0 and start id 1.
        Robolectric.buildService(BluetoothConnectionService.class).create().startCommand(0, 1);
        // Saves a Buds 3 config whose last argument is false; after this, a Buds 3 connection
        // opens nothing, while Pro, with no config saved here, does.
        BudsConfigStoreHolder.getInstance(app).saveConfig(new BudsConfigImpl(DeviceType.BUDS_3, DeviceColor.WHITE, false));

        Buds.connect(BUDS_3);
        // A device name that is not a known model opens nothing either.
        Buds.connect("JBL Tune 510BT");
        assertNull(shadowOf(app).getNextStartedActivity());

        Buds.connect(PRO);
        Intent popUp = shadowOf(app).getNextStartedActivity();
        assertEquals(BudsInfoActivity.class.getName(), popUp.getComponent().getClassName());
        assertEquals(PRO, popUp.getStringExtra("buds_type"));
        // FLAG_ACTIVITY_NEW_TASK is needed because the pop-up is started from a service, not from
        // an activity.
        assertTrue((popUp.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void advertisedBytesFillThePopUpAndClosingItStopsTheReading() {
        Robolectric.buildService(BluetoothConnectionService.class).create().startCommand(0, 1);
        Buds.connect(PRO);
        // Built from the exact intent the service started, so the pop-up gets its "buds_type"
        // extra.
        ActivityController<BudsInfoActivity> screen =
                Robolectric.buildActivity(BudsInfoActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        BudsInfoActivity popUp = screen.get();
        // The reader is likewise built from the intent the pop-up started.
        ServiceController<BudsService> reader =
                Robolectric.buildService(BudsService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Before any data arrives, the left progress indicator shows and there is no charging
        // notification.
        assertEquals(View.VISIBLE, popUp.leftProgress.getVisibility());
        assertFalse(saysCharging());

        // layout byte -1 at index 3: case, left, right at 13, 14, 15; a negative byte is charging
        Buds.advertise(PRO, record(16, -1, 80, 20, -78));

        // With layout -1, the bytes 80, 20 and -78 become case 80, left 20 and right charging 50;
        // 20 falls in the 16–35 icon band, 80 in the 76-and-up band, and only the charging side
        // shows its flash mark.
        assertPanel("20 %", R.drawable.ic_batt_25, View.GONE, popUp.textLeftCharge, popUp.leftBatteryIcon, popUp.leftBatteryFlash);
        assertPanel("50 %", R.drawable.ic_batt_50, View.VISIBLE, popUp.textRightCharge, popUp.rightBatteryIcon, popUp.rightBatteryFlash);
        assertPanel("80 %", R.drawable.ic_batt_100, View.GONE, popUp.textCaseCharge, popUp.caseBatteryIcon, popUp.caseBatteryFlash);
        // The first data hides the progress indicator and fills in the side labels.
        assertEquals(View.GONE, popUp.leftProgress.getVisibility());
        assertEquals("L", popUp.textLeftBuds.getText().toString());
        assertEquals("R", popUp.textRightBuds.getText().toString());
        assertTrue(saysCharging());
        // The same record with the right byte as a plain 50, which is not charging, so the flash
        // mark hides again.
        Buds.advertise(PRO, record(16, -1, 80, 20, 50));
        assertEquals(View.GONE, popUp.rightBatteryFlash.getVisibility());

        // Close finishes the screen and drops the listener at once; stopping the reader and
        // clearing budsInfo wait until the lifecycle reaches destroy.
        popUp.findViewById(ViewIds.imageDialogClose).performClick();
        assertTrue(popUp.isFinishing());
        assertTrue(BudsStateHolder.getInstance().listeners.isEmpty());
        screen.pause().stop().destroy();
        assertEquals(BudsService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(BudsStateHolder.getInstance().budsInfo);
        // Destroying the reader clears the running flag and disposes its subscription.
        reader.destroy();
        assertFalse(BudsService.isRunning);
        assertTrue(reader.get().disposable.isDisposed());
    }

    @Test
    public void popUpWithoutABudsTypeOpensAndStartsNoReading() {
        // Neither a pop-up with no extra nor one with an unknown model starts BudsService.
        Robolectric.buildActivity(BudsInfoActivity.class).setup();
        Robolectric.buildActivity(BudsInfoActivity.class, new Intent().putExtra("buds_type", "JBL Tune 510BT")).setup();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void shortRecordsAndOtherBudsLeaveTheStoredChargeAsItWas() {
        // Started directly with the "d_type" extra and no pop-up, so only this reader updates the
        // state.
        Robolectric.buildService(BudsService.class,
                new Intent(app, BudsService.class).putExtra("d_type", BUDS_3)).create().startCommand(0, 1);
        BudsState state = BudsStateHolder.getInstance();
        Buds.advertise(BUDS_3, record(16, -1, 60, 40, 30));
        // The reference is kept for an identity check: rejected records must not replace this
        // object.
        ChargeState stored = state.budsInfo;
        assertNotNull(stored);

        Buds.advertise(BUDS_3, record(9, -1));            // fewer than 10 bytes
        Buds.advertise(BUDS_3, record(14, 2));            // Buds 3 need 15
        Buds.advertise(BUDS_3, record(15, -1, 60, 40));   // layout -1 reads index 15
        Buds.advertise(PRO, record(16, -1, 60, 40, 30));  // not the model being read
        assertSame(stored, state.budsInfo);

        Buds.advertise(BUDS_3, record(15, 2));            // long enough; layout 2 reads no part
        assertNotSame(stored, state.budsInfo);
        // A layout that reads no part still produces a new state, with -1 for each unread part.
        assertEquals(-1, state.budsInfo.getLeftCharge());
    }

    @Test
    public void batteryIconsCoverTheirRanges() {
        // The activity is only constructed, with no lifecycle calls; batteryIcon is called on it
        // directly.
        BudsInfoActivity popUp = Robolectric.buildActivity(BudsInfoActivity.class).get();
        // Band edges are 0–15, 16–35, 36–55, 56–75 and 76–100; values outside 0–100, such as -1 or
        // 120, fall to the full icon.
        int[][] levelIcon = {{0, R.drawable.ic_batt_10}, {15, R.drawable.ic_batt_10}, {16, R.drawable.ic_batt_25},
                {35, R.drawable.ic_batt_25}, {36, R.drawable.ic_batt_50}, {55, R.drawable.ic_batt_50},
                {56, R.drawable.ic_batt_75}, {75, R.drawable.ic_batt_75}, {76, R.drawable.ic_batt_100},
                {100, R.drawable.ic_batt_100}, {-1, R.drawable.ic_batt_100}, {120, R.drawable.ic_batt_100}};
        for (int[] pair : levelIcon) {
            assertEquals("level " + pair[0], pair[1], popUp.batteryIcon(pair[0]));
        }
    }

    // Service data of the given length, layout byte at index 3, then the bytes from index 13 on
    private static byte[] record(int length, int layout, int... from13) {
        // Bytes not set stay 0; the length alone decides which length checks a record passes, and
        // from13 must fit in it or the loop throws ArrayIndexOutOfBoundsException.
        byte[] bytes = new byte[length];
        bytes[3] = (byte) layout;
        for (int i = 0; i < from13.length; i++) {
            bytes[13 + i] = (byte) from13[i];
        }
        return bytes;
    }

    private boolean saysCharging() {
        String charging = app.getString(R.string.notification_buds_charging);
        // Searches every posted notification for the charging text, so the test does not depend on
        // the notification id.
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (charging.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks one side's panel: the percent text, a visible icon made from the expected drawable
     * resource, and the flash mark's visibility.
     */
    private static void assertPanel(String text, int icon, int flash, TextView charge, ImageView battery, ImageView mark) {
        assertEquals(text, charge.getText().toString());
        assertEquals(View.VISIBLE, battery.getVisibility());
        assertEquals(icon, shadowOf(battery.getDrawable()).getCreatedFromResId());
        assertEquals(flash, mark.getVisibility());
    }
}
