package app.viewmodel.budsconfig;

import com.torlavio.pro.freebudsassistent.data.budsConfig.BudsConfigImpl;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.data.repository.BudsConfigRepository;
import app.device.DeviceType;
import app.device.status.BudsStatus;

import kotlin.jvm.internal.Intrinsics;

public final class BudsConfigViewModel extends ViewModel {
    public final BudsConfigRepository budsConfigRepo;
    public MutableLiveData<BudsStatus> budsProConfig;
    public MutableLiveData<BudsStatus> buds3Config;
    public MutableLiveData<BudsStatus> buds3iConfig;

    public BudsConfigViewModel(BudsConfigRepository budsConfigRepo) {
        if (budsConfigRepo == null) {
            Intrinsics.checkNotNullParameter(null, "budsConfigRepo");
            throw null;
        }
        this.budsConfigRepo = budsConfigRepo;
        this.budsProConfig = new MutableLiveData<>();
        this.buds3Config = new MutableLiveData<>();
        this.buds3iConfig = new MutableLiveData<>();
    }

    /**
     * Reads the stored config only to keep its color, then saves a new config with the given
     * enabled flag. Only the enabled state changes. A null deviceType throws before the
     * repository is read.
     */
    public final void saveConfig(DeviceType deviceType, boolean isEnabled) {
        if (deviceType == null) {
            Intrinsics.checkNotNullParameter(null, "type");
            throw null;
        }
        BudsStatus status = budsConfigRepo.getConfig(deviceType);
        budsConfigRepo.saveConfig(new BudsConfigImpl(
                deviceType,
                status.getColor(),
                isEnabled
        ));
    }
}
