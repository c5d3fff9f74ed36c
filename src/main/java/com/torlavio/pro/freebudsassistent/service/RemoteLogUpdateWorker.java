package com.torlavio.pro.freebudsassistent.service;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.buds.listener.FileDeleteListener;
import app.buds.listener.IgnoreFailureListener;
import app.data.repository.SettingsStore;
import app.di.SettingsStoreHolder;

import com.torlavio.pro.freebudsassistent.data.AppSettings;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import common.util.AppUtils;
import common.util.device.DeviceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * `RemoteLogUpdateWorker` is a background worker that uploads local log files
 * to Firebase Storage for remote logging purposes.
 *
 * This worker operates by scanning a directory for log files, uploading them, and updating the
 * last upload timestamp to track its execution.
 */
public final class RemoteLogUpdateWorker extends Worker {

    /**
     * Assigned at the start of doWork, not in the constructor.
     */
    public SettingsStore settingsStore;
    public final Context context;

    public RemoteLogUpdateWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    /**
     * The main worker method that handles uploading logs. It checks the last upload time
     * and performs the upload if the required time interval has passed.
     * Returns `Result.success()` if the worker completed successfully, or `Result.failure()` if
     * loading the settings or uploading the logs fails.
     */
    @Override
    public Result doWork() {
        // Uses the context passed to the worker constructor.
        settingsStore = SettingsStoreHolder.Companion.getInstance(context);
        try {
            AppSettings settings = settingsStore.load();

            // Check if the last upload timestamp exceeds the defined interval (12 hours in ms).
            if (System.currentTimeMillis() - settings.getLastRemoteLogUpdateTimeStamp() > 43200000) {
                // uploadLogs only queues uploads and returns before they finish, so a failed
                // upload does not change the Result.
                uploadLogs();
            } else {
                // Within the interval nothing is queued, and the last upload time stays as it was.
                return new Result.Success();
            }
        } catch (Exception ignore) {
            // Any exception, including one thrown by uploadLogs, ends the run here, and the
            // timestamp below is not updated.
            return new Result.Failure();
        }

        // Save the current timestamp as the last log sync time
        AppSettings settings = settingsStore.load();

        // Written only by a run that queued the uploads.
        settings.setLastRemoteLogUpdateTimeStamp(System.currentTimeMillis());

        settingsStore.save(settings);

        return new Result.Success();
    }

    /**
     * Uploads all log files found in the application's internal storage directory to Firebase Storage.
     * The logs are stored in a device-specific folder, named with the current UTC date and time.
     */
    public final void uploadLogs() throws FileNotFoundException {
        // Logs are read from the "logs" folder under the app's internal files directory.
        File logDir = new File(context.getFilesDir().toString() + "/logs");
        // listFiles() returns null if the folder is missing or unreadable. The loop then throws,
        // and doWork reports failure.
        for (File fileEntry : logDir.listFiles()) {
            if (fileEntry.isFile()) {
                FirebaseStorage storage = FirebaseStorage.getInstance();

                // Generate a device-specific folder name, with spaces replaced by underscores.
                StringBuilder b = new StringBuilder();
                // Spaces are replaced with underscores, so the remote folder name contains none.
                String deviceId = b.append(DeviceUtils.deviceName().replace(" ", "_"))
                        .append("_")
                        .append(AppUtils.versionName(context))
                        .toString();

                StorageReference reference = storage.getReference().child(deviceId);

                // Create the remote path for the log file based on the current date and time.
                Date now = new Date();
                SimpleDateFormat formatter = new SimpleDateFormat("MM_dd_yyyy");
                // UTC keeps remote names independent of the device time zone.
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                String dateString = formatter.format(now);

                // Date and time come from the same moment, so near midnight UTC they name one day.
                SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss");
                timeFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                String timeString = timeFormatter.format(now);

                // Upload the log file to Firebase Storage; the file is deleted once the upload succeeds.
                reference.child(dateString + "_" + timeString + "_" + fileEntry.getName()).putStream(new FileInputStream(fileEntry))
                        .addOnFailureListener(IgnoreFailureListener.instance)
                        .addOnSuccessListener(new FileDeleteListener(this, fileEntry));
            }
        }
    }
}
