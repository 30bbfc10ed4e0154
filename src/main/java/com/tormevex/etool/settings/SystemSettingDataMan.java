package com.tormevex.etool.settings;

import com.tormevex.etool.common.dta.SuperDataMan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's settings: when listening is set to stop (the close timer).
 */
public class SystemSettingDataMan extends SuperDataMan {

    private static SystemSettingDataMan dataMan;

    public static synchronized SystemSettingDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new SystemSettingDataMan();
        }
        return dataMan;
    }

    /** Listening stops at that time; 0 sets no timer. */
    public void setSettingCloseTime(long time) {
        savePref("setting_close_time", time);
    }

    /** "HH:mm" of the time listening stops, or null when no timer is set or it has passed. */
    public String getSettingCloseTime() {
        long time = getPref("setting_close_time", 0L);
        return time <= System.currentTimeMillis() ? null : new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
    }
}
