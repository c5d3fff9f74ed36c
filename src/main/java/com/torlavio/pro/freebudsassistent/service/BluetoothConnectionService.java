/*
 * Keeps a foreground notification up while a receiver listens for Bluetooth ACL connections. The
 * receiver is registered in onCreate after startForeground and unregistered in onDestroy. Each
 * broadcast passes the device's name to onDeviceConnected, which turns it into a DeviceType and
 * checks that type against the stored config. If the type is enabled, it opens BudsInfoActivity
 * with the type's value in the buds_type extra.
 */
package com.torlavio.pro.freebudsassistent.service;

import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.torlavio.pro.freebudsassistent.R;
import com.torlavio.pro.freebudsassistent.presentation.infoPopUp.BudsInfoActivity;

import app.device.DeviceType;
import app.di.BudsConfigStoreHolder;
import app.system.SystemServices;

/**
 * Foreground service that watches Bluetooth devices connecting. When a device connects whose name
 * is one of the DeviceType values and that model is enabled in the stored config, it opens the
 * battery pop-up for that model.
 */
public final class BluetoothConnectionService extends Service {
    /**
     * Differs from BudsService's ID 2, so the two services keep separate notifications.
     */
    static final int NOTIFICATION_ID = 1;

    public final SystemServices systemServices = new SystemServices();

    public final BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // A broadcast without a device extra is ignored.
            if (device != null) {
                onDeviceConnected(device.getName());
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        systemServices.context = this;
        systemServices.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        startForeground(NOTIFICATION_ID, ServiceNotifications.build(systemServices, R.string.notification_watching_buds));
        registerReceiver(connectionReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED));
    }

    // A name that is no DeviceType value, or a model that is not enabled, opens nothing
    public void onDeviceConnected(String name) {
        DeviceType type;
        try {
            type = DeviceType.fromValue(name);
        } catch (RuntimeException notBuds) {
            return;
        }
        // The config is read anew on each connection, so enabling a model applies from the next
        // connection without restarting the service.
        if (BudsConfigStoreHolder.getInstance(this).getConfig(type).isEnabled()) {
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service, which has no
            // task of its own.
            startActivity(new Intent(this, BudsInfoActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("buds_type", type.getValue()));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after it is killed. The intent, which
        // may then be null, is not read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(connectionReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
