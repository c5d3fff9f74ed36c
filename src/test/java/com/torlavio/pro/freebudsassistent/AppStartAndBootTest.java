/*
 * Drives the application start, the splash screen and the boot broadcast under Robolectric, then
 * checks what they left behind: the default night mode, the next recorded service or activity
 * start, and the WorkManager database. Each test first writes settings through store, because the
 * start and boot paths read them from the settings holder. The freshState rule clears the holders,
 * the night mode and the recorded starts before and after each test, so startedService reports
 * only starts caused by the current test.
 */
package com.torlavio.pro.freebudsassistent;

import static com.torlavio.pro.freebudsassistent.JobTestSupport.app;
import static com.torlavio.pro.freebudsassistent.JobTestSupport.idle;
import static com.torlavio.pro.freebudsassistent.JobTestSupport.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.torlavio.pro.freebudsassistent.presentation.main.MainActivity;
import com.torlavio.pro.freebudsassistent.presentation.splash.SplashActivity;
import com.torlavio.pro.freebudsassistent.service.BluetoothConnectionService;
import com.torlavio.pro.freebudsassistent.service.RemoteLogUpdateWorker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.device.ThemeMode;

/** App start (AssistantApplication), the splash routing to the main screen, and the boot receiver. */
@RunWith(RobolectricTestRunner.class)
public class AppStartAndBootTest {

    @Rule
    public final TestRule freshState = JobTestSupport.freshState();

    /**
     * Runs onCreate again on the application Robolectric already created, so the start path reads
     * the settings the test just stored; a test may call it more than once.
     */
    private void startApp() {
        ((AssistantApplication) app()).onCreate();
    }

    private static String startedService() {
        // getNextStartedService consumes the recorded intent, so each call returns the following
        // start, or null once none is left, which the negative tests assert.
        Intent started = shadowOf(app()).getNextStartedService();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void appStartAppliesTheStoredThemeAndStartsTheServiceWhenItsFlagIsOn() {
        // One store call sets both values in a single load and save.
        store(s -> { s.setTheme(ThemeMode.DARK.getValue()); s.setServiceEnabled(true); });

        startApp();

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(BluetoothConnectionService.class.getName(), startedService());
    }

    @Test
    public void appStartMapsEachThemeAndLeavesTheServiceOffWithoutItsFlag() {
        store(s -> s.setTheme(ThemeMode.LIGHT.getValue()));
        startApp();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        store(s -> s.setTheme(ThemeMode.AUTO.getValue()));
        startApp();
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());

        // A stored value that names no mode leaves the mode set before
        store(s -> s.setTheme(ThemeMode.DARK.getValue()));
        // DARK is applied first so that a known mode is already set; after the unknown "sepia"
        // value the mode is expected to still be YES.
        startApp();
        store(s -> s.setTheme("sepia"));
        startApp();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // No start in this test turned the service flag on, so no service start may have been
        // recorded.
        assertNull(startedService());
    }

    @Test
    public void appStartsEnqueueOneLogUploadEveryFourHoursWithAOneHourFlex() throws Exception {
        // Two starts must still leave exactly one periodic entry, so the enqueue has to be unique
        // across repeated starts.
        startApp();
        startApp();

        List<WorkInfo> after = workInfos();
        assertEquals(1, after.size());
        for (WorkInfo info : after) {
            // Reads the stored WorkSpec by the id's string form on a separate thread and blocks on
            // the future's result.
            WorkSpec spec = Executors.newSingleThreadExecutor().submit(() -> WorkManagerImpl.getInstance(app())
                    .getWorkDatabase().workSpecDao().getWorkSpec(info.getId().toString())).get();
            assertEquals(RemoteLogUpdateWorker.class.getName(), spec.workerClassName);
            assertTrue(spec.isPeriodic());
            // Four hours is 14,400,000 ms for the interval and one hour is 3,600,000 ms for the
            // flex.
            assertEquals(TimeUnit.HOURS.toMillis(4), spec.intervalDuration);
            assertEquals(TimeUnit.HOURS.toMillis(1), spec.flexDuration);
        }
    }

    /**
     * WorkManager tags every request with its worker's class name, so this tag finds the upload
     * work; get fails with a TimeoutException after 10 seconds.
     */
    private static List<WorkInfo> workInfos() throws Exception {
        return WorkManager.getInstance(app()).getWorkInfosByTag(RemoteLogUpdateWorker.class.getName())
                .get(10, TimeUnit.SECONDS);
    }

    @Test
    public void splashOpensTheMainScreenOnceTheWizardIsFinishedAndLeavesTheBackStack() {
        store(s -> s.setSetupWizardFinished(true));

        // setup runs create, start and resume, so the splash has made its routing decision before
        // the assertions.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(MainActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * setPackage limits the broadcast to this app's receivers, and idle runs the main looper so
     * the receiver has handled it before the assertion.
     */
    private static void boot() {
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app().getPackageName()));
        idle();
    }

    @Test
    public void bootStartsTheServiceWhenServiceAndAutoStartAreOn() {
        store(s -> { s.setServiceEnabled(true); s.setAutoStartEnabled(true); });

        boot();

        assertEquals(BluetoothConnectionService.class.getName(), startedService());
    }

    @Test
    public void bootStartsNothingWithoutAutoStartOrOnceExpired() {
        store(s -> { s.setServiceEnabled(true); s.setAutoStartEnabled(false); });
        boot();
        assertNull(startedService());

        // The service flag stays on from the earlier store, because store loads the saved settings
        // and changes only these two values; expiry alone must block the start.
        store(s -> { s.setAutoStartEnabled(true); s.setExpired(true); });
        boot();
        assertNull(startedService());
    }
}
