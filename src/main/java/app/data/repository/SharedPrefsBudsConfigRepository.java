/*
 * Stores one Gson-serialized config per device type in SharedPreferences, each under its own key
 * (key_pro, key_3i, key_3). getConfig picks the key for the requested type and hands the raw
 * string to parseConfig, which returns a white, enabled default when nothing is stored. saveConfig
 * picks the key from the status's own type and writes through putConfig.
 */
package app.data.repository;

import android.content.SharedPreferences;

import com.torlavio.pro.freebudsassistent.data.budsConfig.BudsConfigImpl;

import com.google.gson.Gson;

import app.device.DeviceColor;
import app.device.DeviceType;
import app.device.status.BudsStatus;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class SharedPrefsBudsConfigRepository implements BudsConfigRepository {
    public final String proKey;
    public final String buds3iKey;
    public final String buds3Key;
    public final SharedPreferences preferences;

    public SharedPrefsBudsConfigRepository(SharedPreferences preferences) {
        this.preferences = preferences;
        this.proKey = "key_pro";
        this.buds3iKey = "key_3i";
        this.buds3Key = "key_3";
    }

    @Override
    public BudsStatus getConfig(DeviceType deviceType) {
        if (deviceType == null) {
            Intrinsics.checkNotNullParameter(null, "type");
            throw null;
        }
        // Only the three handled types have keys; any other enum value throws
        // NoWhenBranchMatchedException.
        switch (deviceType) {
            case BUDS_3I:
                // The empty default means an unsaved type reaches parseConfig as "" and gets the
                // default config rather than an error.
                String configData3I = preferences.getString(buds3iKey, "");
                if (configData3I == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.checkExpressionValueIsNotNull(configData3I, "sp.getString(KEY_3I, \"\")!!");
                return parseConfig(configData3I, deviceType);
            case BUDS_3:
                String configData3 = preferences.getString(buds3Key, "");
                if (configData3 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.checkExpressionValueIsNotNull(configData3, "sp.getString(KEY_3, \"\")!!");
                return parseConfig(configData3, deviceType);
            case BUDS_PRO:
                String configDataPro = preferences.getString(proKey, "");
                if (configDataPro == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.checkExpressionValueIsNotNull(configDataPro, "sp.getString(KEY_PRO, \"\")!!");
                return parseConfig(configDataPro, deviceType);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public void saveConfig(BudsStatus budsStatus) {
        String key;
        // Unlike getConfig, an unhandled type here is skipped and nothing is written; a null
        // budsStatus throws NullPointerException at getType().
        switch (budsStatus.getType()) {
            case BUDS_3I:
                key = buds3iKey;
                putConfig(budsStatus, key);
                break;
            case BUDS_3:
                key = buds3Key;
                putConfig(budsStatus, key);
                break;
            case BUDS_PRO:
                key = proKey;
                putConfig(budsStatus, key);
                break;
        }
    }

    /**
     * Example: for BUDS_3 with nothing saved, configData is "" and the result is
     * BudsConfigImpl(BUDS_3, WHITE, true). Non-empty text is always read back as BudsConfigImpl,
     * whatever class was saved.
     */
    public final BudsStatus parseConfig(String configData, DeviceType deviceType) {
        boolean isEmpty = configData.length() == 0;
        if (isEmpty) {
            return new BudsConfigImpl(deviceType, DeviceColor.WHITE, true);
        }
        BudsConfigImpl config = new Gson().fromJson(configData, BudsConfigImpl.class);
        Intrinsics.checkExpressionValueIsNotNull(config, "Gson().fromJson(data, BudsConfigImpl::class.java)");
        return config;
    }

    public final void putConfig(BudsStatus config, String key) {
        // Gson serializes by the object's runtime class, so the JSON only round-trips through
        // parseConfig if its fields match those of BudsConfigImpl.
        preferences.edit().putString(key, new Gson().toJson(config)).apply();
    }
}
