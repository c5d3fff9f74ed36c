package com.torlavio.pro.freebudsassistent.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.di.SettingsStoreHolder;

import com.torlavio.pro.freebudsassistent.data.AppSettings;

/**
 * The {@code DeviceBootReceiver} class is a {@link BroadcastReceiver} that starts the
 * {@link BluetoothConnectionService} when a broadcast is received and the service and
 * its auto start are enabled in the settings.
 */
public final class DeviceBootReceiver extends BroadcastReceiver {
    /**
     * Called when a broadcast is received. If the app has not expired and both the service and its
     * auto start are enabled, it starts the {@link BluetoothConnectionService} as a foreground service
     * or a regular service, depending on the Android version.
     *
     * @param context The context in which the receiver is running.
     * @param intent The intent being received.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a context no settings can be loaded, so nothing is started.
        if (context == null) return;

        // Load application settings to determine if the service should be restarted.
        AppSettings settings = SettingsStoreHolder.Companion
                .getInstance(context.getApplicationContext())
                .load();

        // Do nothing once the app has expired
        if (settings.isExpired()) return;

        // Both flags are required. serviceEnabled is set by Done in the setup wizard;
        // autoStartEnabled comes from stored settings.
        if (settings.isServiceEnabled() && settings.isAutoStartEnabled()) {
            // Start the Bluetooth service, ensuring compatibility with different Android versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, BluetoothConnectionService.class));
            } else {
                // Before Android O a plain startService is used, with no foreground requirement.
                context.startService(new Intent(context, BluetoothConnectionService.class));
            }
        }
    }
}
