/*
 * Holds the buds info popup's state as LiveData: settings, charge details, idle, loading and
 * timed-out flags, and the device configuration. The constructor loads the settings and keeps the
 * current charge state from budsChargeDataRepository. showBudsInfo then publishes the config for a
 * type string, clears idle, refreshes the auto-close duration and starts a five-second timer. That
 * timer sets isTimedOut unless the kept charge state reports charging.
 */
package app.ui.infopopup;

import android.os.Handler;
import android.os.Looper;

import com.torlavio.pro.freebudsassistent.data.AppSettings;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import app.data.repository.BudsConfigRepository;
import app.data.repository.BudsState;
import app.data.repository.SettingsStore;
import app.device.DeviceType;
import app.device.charge.ChargeState;
import app.device.status.BudsStatus;
import app.model.buds.BudsInfoDetails;

public final class BudsInfoViewModel extends ViewModel {

    /**
     * Bound to the main looper because LiveData.setValue must run on the main thread; the timer
     * thread posts its update through it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Defaults to 5 and is replaced from the stored settings on each showBudsInfo call;
     * AutoCloseObserver multiplies it by 1000 for its delay.
     */
    public int autoClosePopUpSeconds = 5;

    public MutableLiveData<AppSettings> settings = new MutableLiveData<>();

    public final MutableLiveData<BudsInfoDetails> chargeState = new MutableLiveData<>(new BudsInfoDetails(0, 0, 0, false, false, false, 63));
    public final MutableLiveData<Boolean> isIdle = new MutableLiveData<>(Boolean.valueOf(true));
    public final MutableLiveData<Boolean> isLoading = new MutableLiveData<>(Boolean.valueOf(false));
    public final MutableLiveData<Boolean> isTimedOut = new MutableLiveData<>(Boolean.valueOf(false));
    public final MutableLiveData<BudsStatus> budsDevice = new MutableLiveData<>();

    public final SettingsStore appSettingsRepository;
    public final BudsState budsChargeDataRepository;
    public final BudsConfigRepository budsConfigRepository;
    /**
     * Captured once in the constructor; the timer reads this field, so later changes to the
     * repository's budsInfo are not seen unless this is reassigned. A null value counts as not
     * charging.
     */
    public ChargeState budsConnection;

    public BudsInfoViewModel(SettingsStore appSettingsRepository, BudsState budsChargeDataRepository, BudsConfigRepository budsConfigRepo) {
        if (appSettingsRepository == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "appSettingsRepository");
            throw null;
        }
        if (budsChargeDataRepository == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "budsChargeDataRepository");
            throw null;
        }
        if (budsConfigRepo == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "budsConfigRepo");
            throw null;
        }
        this.appSettingsRepository = appSettingsRepository;
        this.budsChargeDataRepository = budsChargeDataRepository;
        this.budsConfigRepository = budsConfigRepo;
        this.settings.setValue(this.appSettingsRepository.load());
        this.budsConnection = this.budsChargeDataRepository.budsInfo;
    }

    public final void showBudsInfo(String budsType) {
        if (budsType == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "budsType");
            throw null;
        }
        this.budsDevice.setValue(budsConfigRepository.getConfig(DeviceType.Companion.fromValue(budsType)));
        this.isIdle.setValue(false);
        this.autoClosePopUpSeconds = this.appSettingsRepository.load().getAutoClosePopUpSecondsDuration();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The wait is a fixed 5000 ms, independent of autoClosePopUpSeconds.
                    Thread.sleep(5000L);
                    ChargeState budsConnection = BudsInfoViewModel.this.budsConnection;
                    if (budsConnection != null && budsConnection.isCharging()) {
                        return;
                    }
                    BudsInfoViewModel.this.handler.post(new Runnable() {
                        public void run() {
                            BudsInfoViewModel.this.isTimedOut.setValue(true);
                        }
                    });
                } catch (Throwable throwable) {
                    // An interrupted sleep ends the thread by rethrowing InterruptedException, and
                    // isTimedOut is then not set.
                    throw sneakyThrow(throwable);
                }
            }
        }).start();
    }

    // Rethrows checked exceptions without wrapping them.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
