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
    public MutableLiveData<BudsStatus> pendingConfigs;
    public MutableLiveData<BudsStatus> connectedConfigs;
    public MutableLiveData<BudsStatus> lastConfigs;

    public BudsConfigViewModel(BudsConfigRepository budsConfigRepo) {
        if (budsConfigRepo == null) {
            Intrinsics.checkNotNullParameter(null, "budsConfigRepo");
            throw null;
        }
        this.budsConfigRepo = budsConfigRepo;
        this.pendingConfigs = new MutableLiveData<>();
        this.connectedConfigs = new MutableLiveData<>();
        this.lastConfigs = new MutableLiveData<>();
    }

    /**
     * Reads the stored config only to keep its color, then saves a new config with the given
     * connection flag. Only the connected state changes. A null deviceType throws before the
     * repository is read.
     */
    public final void saveConfig(DeviceType deviceType, boolean isConnected) {
        if (deviceType == null) {
            Intrinsics.checkNotNullParameter(null, "type");
            throw null;
        }
        BudsStatus status = budsConfigRepo.getConfig(deviceType);
        budsConfigRepo.saveConfig(new BudsConfigImpl(
                deviceType,
                status.getColor(),
                isConnected
        ));
    }
}
