/*
 * Reads and writes the stored per-device buds config, looked up by device type.
 */
package app.data.repository;

import app.device.DeviceType;
import app.device.status.BudsStatus;

public interface BudsConfigRepository {
    BudsStatus getConfig(DeviceType deviceType);

    void saveConfig(BudsStatus budsStatus);
}
