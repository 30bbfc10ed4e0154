/*
 * Keeps the shelf as a JSON array of ids in the "tingshu_favor" preference, and each collection's
 * data as JSON under "tingshu_menu_" followed by its id. Every call reads and parses the array
 * again, and each change writes the whole array back. Removing an id also deletes that
 * collection's stored data.
 */
package com.tormevex.etool.tingshu;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.etata.TataActicle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The audio-book shelf: the ids of the collections on it, and each one's data.
 */
public class TingshuDataMan extends SuperDataMan {

    private static TingshuDataMan dataMan;

    public static synchronized TingshuDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new TingshuDataMan();
        }
        return dataMan;
    }

    /**
     * Returns a new, modifiable list parsed from the stored array, and an empty list when the
     * preference is unset ("[]").
     */
    private List<String> favors() {
        return new ArrayList<String>(Arrays.asList(GsonProvider.getInstance().getGson()
                .fromJson(getPref("tingshu_favor", "[]"), String[].class)));
    }

    public boolean isFavor(String id) {
        return favors().contains(id);
    }

    /**
     * Adds the id at the end only when it is absent, so ids stay unique; an id already present
     * writes nothing.
     */
    public synchronized void addFavor(String id) {
        List<String> ids = favors();
        if (!ids.contains(id)) {
            ids.add(id);
            savePref("tingshu_favor", GsonProvider.getInstance().getGson().toJson(ids));
        }
    }

    /**
     * Writes the array back even when the id was not on the shelf.
     */
    public synchronized void removeFavor(String id) {
        List<String> ids = favors();
        ids.remove(id);
        savePref("tingshu_favor", GsonProvider.getInstance().getGson().toJson(ids));
        removePref("tingshu_menu_" + id);
    }

    public void saveTingshuMenu(TataActicle menu, String id) {
        savePref("tingshu_menu_" + id, GsonProvider.getInstance().getGson().toJson(menu));
    }
}
