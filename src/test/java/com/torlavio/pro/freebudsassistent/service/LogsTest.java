package com.torlavio.pro.freebudsassistent.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Looper;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import app.data.repository.SettingsStore;
import app.device.DeviceColor;
import app.device.DeviceType;
import app.di.AppLogHolder;
import app.di.BudsConfigStoreHolder;
import app.di.SettingsStoreHolder;

import com.torlavio.pro.freebudsassistent.data.AppSettings;
import com.torlavio.pro.freebudsassistent.data.budsConfig.BudsConfigImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

// The log as AppLogHolder builds it, and RemoteLogUpdateWorker run by WorkManager.
@RunWith(RobolectricTestRunner.class)
public class LogsTest {
    /**
     * Created once per JVM and shared by every test: every upload lands under it, and delete
     * empties it between tests without removing it.
     */
    private static final File STORAGE;
    private static final long HOUR = 3_600_000L;

    static {
        try {
            STORAGE = Files.createTempDirectory("firebase-storage").toFile();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        // Set in the static block so it precedes the first FirebaseStorage.getInstance, which
        // reads its root folder from this property once and keeps it for the rest of the run.
        System.setProperty("firebase.storage.dir", STORAGE.getPath());
    }

    private Application app;
    private SettingsStore settings;
    private File logs;

    @Before
    public void setUp() {
        // Nulling the holders makes the getInstance calls build new stores for this test's
        // application instead of reusing ones from an earlier test.
        SettingsStoreHolder.instance = null;
        BudsConfigStoreHolder.instance = null;
        AppLogHolder.instance = null;
        app = RuntimeEnvironment.getApplication();
        settings = SettingsStoreHolder.getInstance(app);
        // Maker and model feed the Device header line and the upload folder name, with spaces
        // turned into underscores: Huawei_P40_lite_3.2.1.
        ShadowBuild.setManufacturer("Huawei");
        ShadowBuild.setModel("P40 lite");
        // WorkManager keeps the context it first started with in this sandbox: its workers use it.
        Context workerContext = WorkManagerImpl.getInstance(app).getApplicationContext();
        // Deleted here, so a worker test that writes no log starts with no logs folder at all.
        logs = new File(workerContext.getFilesDir(), "logs");
        delete(logs);
        delete(STORAGE);
    }

    @Test
    public void entryLandsInLogFileUnderDiagnosticHeader() throws Exception {
        AppSettings stored = settings.load();
        stored.setBudsInfoDisplayCount(7);
        settings.save(stored);
        // Buds 3 is saved as red and off, so the header should show that entry while the two other
        // models keep enabled-true, color-white.
        BudsConfigStoreHolder.getInstance(app).saveConfig(new BudsConfigImpl(DeviceType.BUDS_3, DeviceColor.RED, false));

        // debug is expected to write an I/ entry, as the string awaited below shows.
        AppLogHolder.getInstance(app).debug("Tag", "entry");

        String log = awaitLog(new File(app.getFilesDir(), "logs/_log.txt"), "I/Tag: entry");
        // The header date is the UTC day in MM_dd_yyyy form, followed by a space.
        assertTrue(log, log.contains("---|      Date: " + utc("MM_dd_yyyy") + " "));
        assertTrue(log, log.contains("---|    Device: Huawei P40 lite\n"));
        assertTrue(log, log.contains("---|        OS: " + Build.VERSION.RELEASE + "\n"));
        assertTrue(log, log.contains("---|       App: 3.2.1\n"));
        assertTrue(log, log.contains("---|  Settings: " + stored + "\n"));
        assertTrue(log, log.contains("---|  Buds pro: enabled-true, color-white\n"));
        assertTrue(log, log.contains("---|    Buds 3: enabled-false, color-red\n"));
        assertTrue(log, log.contains("---|   Buds 3i: enabled-true, color-white\n"));
        // The header must come before the first entry it precedes.
        assertTrue(log, log.indexOf("Device:") < log.indexOf("I/Tag: entry"));
    }

    @Test
    public void entryAppendsToAnExistingLogWithoutAHeader() throws Exception {
        File file = new File(app.getFilesDir(), "logs/_log.txt");
        file.getParentFile().mkdirs();
        // Written with no trailing newline, so the appended entry must start on its own line,
        // giving "earlier\n" first.
        Files.write(file.toPath(), "earlier".getBytes(StandardCharsets.UTF_8));

        AppLogHolder.getInstance(app).error("Tag", "later");

        String log = awaitLog(file, "E/Tag: later");
        assertTrue(log, log.startsWith("earlier\n"));
        // A log file that already exists gets no header.
        assertFalse(log, log.contains("Device:"));
    }

    @Test
    public void runPastTwelveHoursMovesLogsToDeviceFolderAndStoresTime() throws Exception {
        // 13 hours back is past the worker's 12-hour threshold; the test below uses 11 hours for
        // the other side.
        storeLastUpdate(System.currentTimeMillis() - 13 * HOUR);
        writeLog("_log.txt", "one");
        writeLog("old_log.txt", "two");
        // Captured before the run to match the date prefix of the uploaded names.
        String day = utc("MM_dd_yyyy");
        long before = System.currentTimeMillis();

        assertEquals(WorkInfo.State.SUCCEEDED, runWorker());

        File[] uploads = new File(STORAGE, "Huawei_P40_lite_3.2.1").listFiles();
        assertEquals(2, uploads.length);
        for (File upload : uploads) {
            String name = upload.getName();
            // Each name is the day, then _HH:mm:ss_, then the local name, so _log.txt gives a
            // double underscore, e.g. <day>_13:05:09__log.txt.
            assertTrue(name, name.matches(day + "_\\d\\d:\\d\\d:\\d\\d_(_log|old_log)\\.txt"));
            String expected = name.endsWith("_old_log.txt") ? "two" : "one";
            assertEquals(expected, new String(Files.readAllBytes(upload.toPath()), StandardCharsets.UTF_8));
        }
        // After an upload run, the logs folder still exists but holds no files.
        assertArrayEquals(new String[0], logs.list());
        // The new time is stored by the run itself, so it is at least the moment taken just before
        // it.
        assertTrue(settings.load().getLastRemoteLogUpdateTimeStamp() >= before);
    }

    @Test
    public void runWithinTwelveHoursUploadsNothingAndKeepsTheLastTime() throws Exception {
        long last = System.currentTimeMillis() - 11 * HOUR;
        storeLastUpdate(last);
        writeLog("_log.txt", "one");

        assertEquals(WorkInfo.State.SUCCEEDED, runWorker());

        // Nothing under storage at all, not even the device folder.
        assertArrayEquals(new String[0], STORAGE.list());
        assertTrue(new File(logs, "_log.txt").isFile());
        // The earlier time is kept, so the next run still measures 12 hours from it.
        assertEquals(last, settings.load().getLastRemoteLogUpdateTimeStamp());
    }

    @Test
    public void failedUploadKeepsTheLocalFile() throws Exception {
        writeLog("_log.txt", "one");
        // A file where the device folder belongs: the storage can't create the folder.
        STORAGE.mkdirs();
        Files.write(new File(STORAGE, "Huawei_P40_lite_3.2.1").toPath(), new byte[0]);

        // A failed upload still ends the run as SUCCEEDED.
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker());

        assertTrue(new File(logs, "_log.txt").isFile());
    }

    @Test
    public void missingLogsFolderFailsTheRunWithoutStoringTime() throws Exception {
        long last = System.currentTimeMillis() - 13 * HOUR;
        storeLastUpdate(last);

        // setUp removed the logs folder and nothing recreated it, so the run is expected to fail.
        assertEquals(WorkInfo.State.FAILED, runWorker());

        assertEquals(last, settings.load().getLastRemoteLogUpdateTimeStamp());
    }

    private WorkInfo.State runWorker() throws Exception {
        // Polls up to 400 times with 25 ms sleeps, about 10 s of real time, before giving up.
        OneTimeWorkRequest request = OneTimeWorkRequest.from(RemoteLogUpdateWorker.class);
        WorkManager workManager = WorkManager.getInstance(app);
        workManager.enqueue(request);
        for (int i = 0; i < 400; i++) {
            // startWork is called on the main looper, and so is FileDeleteListener.
            shadowOf(Looper.getMainLooper()).idle();
            WorkInfo info = workManager.getWorkInfoById(request.getId()).get();
            if (info != null && info.getState().isFinished()) {
                // A last idle lets main-looper callbacks queued around completion run before the
                // caller inspects files and settings.
                shadowOf(Looper.getMainLooper()).idle();
                return info.getState();
            }
            Thread.sleep(25);
        }
        throw new AssertionError("the worker did not finish");
    }

    private void storeLastUpdate(long time) {
        // Load, change, save keeps the other stored settings as they were.
        AppSettings stored = settings.load();
        stored.setLastRemoteLogUpdateTimeStamp(time);
        settings.save(stored);
    }

    private void writeLog(String name, String text) throws Exception {
        logs.mkdirs();
        Files.write(new File(logs, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String awaitLog(File file, String entry) throws Exception {
        // Re-reads the whole file every 25 ms for up to about 10 s and returns all of it once it
        // contains the entry.
        for (int i = 0; i < 400; i++) {
            if (file.isFile()) {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                if (text.contains(entry)) {
                    return text;
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no \"" + entry + "\" in " + file);
    }

    private static String utc(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // UTC, so the expected day matches the date written in the header and in upload names.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file or a missing path, so those are only deleted, not
        // descended into.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first since File.delete fails on a non-empty directory.
                delete(child);
            }
        }
        // STORAGE itself stays, because its path is the storage root already fixed in the system
        // property.
        if (file != STORAGE) {
            file.delete();
        }
    }
}
