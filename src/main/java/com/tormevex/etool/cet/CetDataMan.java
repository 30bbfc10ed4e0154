package com.tormevex.etool.cet;

import com.tormevex.etool.common.dta.SuperDataMan;

/**
 * The CET level whose papers the CET list shows.
 */
public class CetDataMan extends SuperDataMan {

    private static CetDataMan dataMan;

    public static synchronized CetDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new CetDataMan();
        }
        return dataMan;
    }

    public String getCetLevel() {
        return getPref("cet_level", "cet4");
    }
}
