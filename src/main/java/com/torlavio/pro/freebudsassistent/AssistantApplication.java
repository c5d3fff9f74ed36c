package com.torlavio.pro.freebudsassistent;

import android.app.Application;
import android.content.Intent;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.work.Configuration;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.impl.WorkManagerImpl;

import com.torlavio.pro.freebudsassistent.data.AppSettings;
import com.torlavio.pro.freebudsassistent.service.BluetoothConnectionService;
import com.torlavio.pro.freebudsassistent.service.RemoteLogUpdateWorker;

import app.device.ThemeMode;
import app.di.SettingsStoreHolder;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

public final class AssistantApplication extends Application implements Configuration.Provider {

    @Override
    public void onCreate() {
        super.onCreate();

        // Each mode is compared against the stored string; a value that matches none of the three
        // leaves the default night mode untouched.
        AppSettings settings = SettingsStoreHolder.Companion.getInstance(getApplicationContext()).load();
        if (Intrinsics.areEqual(settings.getTheme(), ThemeMode.DARK.getValue())) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (Intrinsics.areEqual(settings.getTheme(), ThemeMode.LIGHT.getValue())) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if (Intrinsics.areEqual(settings.getTheme(), ThemeMode.AUTO.getValue())) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }

        if (settings.isServiceEnabled()) {
            // From Android O on, a service started from the background must go through
            // startForegroundService, and the service must then call startForeground within the
            // system time limit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, BluetoothConnectionService.class));
            } else {
                startService(new Intent(this, BluetoothConnectionService.class));
            }
        }

        // Runs every 4 hours with a 1-hour flex window, so each run may start anywhere in the last
        // hour of its period. Enqueued under one name, so a later app start keeps the work that is
        // already there.
        WorkManagerImpl.getInstance(getApplicationContext()).enqueueUniquePeriodicWork(
                "remote_log_update", ExistingPeriodicWorkPolicy.KEEP, new PeriodicWorkRequest.Builder(
                RemoteLogUpdateWorker.class,
                4, TimeUnit.HOURS,
                1, TimeUnit.HOURS
        ).build());
    }

    // WorkManager starts on demand with this configuration: the manifest declares no initializer
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
