package com.tormevex.etool.book.data;

import com.tormevex.etool.common.dta.SuperDataMan;

/**
 * The reading settings: day or night (1 = night).
 */
public class SystemDataMan extends SuperDataMan {

    private static SystemDataMan dataMan;

    public static synchronized SystemDataMan getSystemDataMan() {
        if (dataMan == null) {
            dataMan = new SystemDataMan();
        }
        return dataMan;
    }

    public int getDayNight() {
        return getPref("system_day_night", 0);
    }
}
