/*
 * Builds, once per process and from the application context, two ids: the Android id, or the empty
 * string when there is none, and a random UUID saved in the "device" prefs on first use and read
 * back after that.
 */
package com.tormevex.etool.common;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * Identifies this installation: the Android id, and an id kept in the app's prefs.
 */
public class DeviceInfo {

    private static DeviceInfo instance;

    private final String imei;
    private final String aId;

    private DeviceInfo(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        aId = androidId == null ? "" : androidId;
        android.content.SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // commit writes at once, so later runs read this same id until the app's data is
            // cleared.
            prefs.edit().putString("device_id", id).commit();
        }
        imei = id;
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding an activity.
            instance = new DeviceInfo(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the saved UUID, not a hardware id.
     */
    public String getImei() {
        return imei;
    }

    public String getAId() {
        return aId;
    }
}
