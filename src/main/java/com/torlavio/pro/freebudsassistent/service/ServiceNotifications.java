/*
 * Builds the low-importance, ongoing notification that both services pass to startForeground and
 * notify. Its title is the app name and its text is the given string.
 */
package com.torlavio.pro.freebudsassistent.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.torlavio.pro.freebudsassistent.R;

import app.system.SystemServices;

/**
 * The ongoing notification that the app's foreground services show.
 */
final class ServiceNotifications {
    static final String CHANNEL_ID = "buds_assistant_services";

    // From Android O on, a notification needs its channel, so the channel is created first
    static Notification build(SystemServices services, int textRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an ID that already exists adds no second channel, so calling
            // this on every build still leaves one.
            services.notificationManager.createNotificationChannel(new NotificationChannel(
                    CHANNEL_ID, services.context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(services.context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(services.context.getString(R.string.app_name))
                .setContentText(services.context.getString(textRes))
                .setOngoing(true)
                .build();
    }
}
