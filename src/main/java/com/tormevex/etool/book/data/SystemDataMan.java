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

    /** The listening page's font size for the book font size; [0] is its CSS size. */
    public String[] getListenFontSizeStr() {
        String[] sizes = {"14px", "16px", "18px", "22px"};
        return new String[]{sizes[Math.max(0, Math.min(3, getBookFontSize()))]};
    }
}
