/*
 * onCreate marks the service running, fetches the shared log and charge state, and goes to the
 * foreground. Each start command then replaces any running scan with one for the model named in
 * the intent. onDestroy disposes the scan and clears the running flag. The result and error
 * handlers are both given this service.
 */
package com.torlavio.pro.freebudsassistent.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.scan.ScanSettings;
import com.torlavio.pro.freebudsassistent.R;

import app.applog.AppLog;
import app.buds.listener.DeviceNameFilter;
import app.buds.listener.ScanErrorHandler;
import app.buds.listener.ScanResultHandler;
import app.data.repository.BudsState;
import app.device.DeviceType;
import app.di.AppLogHolder;
import app.di.BudsStateHolder;
import app.system.SystemServices;
import io.reactivex.disposables.Disposable;

/**
 * Foreground service that reads the battery of the buds named by the "d_type" extra: it scans BLE
 * advertisements of that model and hands each one to ScanResultHandler, which stores the parsed
 * charge in the shared BudsState and notifies its listeners.
 */
public final class BudsService extends Service {
    /**
     * Differs from BluetoothConnectionService's ID 1. notifyCharging reuses this ID, so its
     * notification replaces this one instead of adding another.
     */
    static final int NOTIFICATION_ID = 2;

    /**
     * True from onCreate until onDestroy, so the pop-up starts the service only once.
     */
    public static boolean isRunning;

    public final String tag = BudsService.class.getSimpleName();
    public final SystemServices systemServices = new SystemServices();
    public AppLog appLog;
    public BudsState budsChargeDataRepository;
    public Disposable disposable;

    public static AppLog getLog(BudsService service) {
        return service.appLog;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        appLog = AppLogHolder.getInstance(getApplicationContext());
        budsChargeDataRepository = BudsStateHolder.getInstance();
        systemServices.context = this;
        systemServices.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        startForeground(NOTIFICATION_ID, ServiceNotifications.build(systemServices, R.string.notification_reading_buds));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing d_type extra stops the service at once, and START_NOT_STICKY
        // keeps the system from restarting it without an intent.
        String budsType = intent == null ? null : intent.getStringExtra("d_type");
        if (budsType == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        DeviceType deviceType = DeviceType.fromValue(budsType);
        appLog.debug(tag, "startBudsScanner " + budsType);
        // Disposing the previous subscription first keeps at most one scan alive. A second start
        // with another type switches the scan to that model.
        if (disposable != null) {
            disposable.dispose();
        }
        // The scan uses low-latency mode. Each advertisement passes DeviceNameFilter for this type
        // before it reaches ScanResultHandler, and scan errors go to ScanErrorHandler.
        disposable = RxBleClient.create(this)
                .scanBleDevices(new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build())
                .filter(new DeviceNameFilter<>(deviceType))
                .subscribe(new ScanResultHandler<>(this), new ScanErrorHandler<>(this));
        return START_NOT_STICKY;
    }

    // Called by ScanResultHandler for a charging state: the notification then says so
    public void notifyCharging() {
        systemServices.notificationManager.notify(NOTIFICATION_ID,
                ServiceNotifications.build(systemServices, R.string.notification_buds_charging));
    }

    @Override
    public void onDestroy() {
        // Disposing stops the scan, so no handler gets results after the service is gone.
        if (disposable != null) {
            disposable.dispose();
        }
        isRunning = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
