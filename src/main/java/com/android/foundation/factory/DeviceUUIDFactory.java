package com.android.foundation.factory;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.foundation.FNApplicationHelper;

import java.util.UUID;

/**
 * Gives this installation a unique id: 8 random hex characters made on first use and kept in its
 * own preferences file, so it stays the same until the app data is cleared. FNEncryption uses the id
 * as the salt of its PBE cipher, which takes 8 bytes.
 */
public class DeviceUUIDFactory {

    private static final String PREFS_FILE = "device_id";
    private static final String PREFS_KEY = "device_id";

    private static DeviceUUIDFactory factory;

    private String deviceUniqueId;

    public static synchronized DeviceUUIDFactory factory() {
        if (factory == null)
            factory = new DeviceUUIDFactory();
        return factory;
    }

    public synchronized String getDeviceUniqueId() {
        if (deviceUniqueId == null) {
            SharedPreferences prefs = FNApplicationHelper.application().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
            deviceUniqueId = prefs.getString(PREFS_KEY, null);
            if (deviceUniqueId == null) {
                deviceUniqueId = UUID.randomUUID().toString().substring(0, 8);
                prefs.edit().putString(PREFS_KEY, deviceUniqueId).apply();
            }
        }
        return deviceUniqueId;
    }
}
