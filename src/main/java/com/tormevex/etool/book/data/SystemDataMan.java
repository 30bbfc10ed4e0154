package com.tormevex.etool.book.data;

import com.tormevex.etool.common.dta.SuperDataMan;

/**
 * The reading settings: day or night (1 = night) and the font size (0 to 3).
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

    public void setDayNight(int dayNight) {
        savePref("system_day_night", dayNight);
    }

    public int getBookFontSize() {
        return getPref("system_book_font_size", 1);
    }

    public void setBookFontSize(int size) {
        savePref("system_book_font_size", size);
    }
}
