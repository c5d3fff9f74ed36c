/*
 * Loads and saves the app's AppSettings object as one unit.
 */
package app.data.repository;

import com.torlavio.pro.freebudsassistent.data.AppSettings;

public interface SettingsStore {
    AppSettings load();

    void save(AppSettings appSettings);
}
