package com.tormevex.etool.etata;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.baike.URLS;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.monitor.MonitorDataMan;
import com.tormevex.etool.util.BeanConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The items of the tata collections, from the server, the last answer kept for each collection.
 */
public class TataDataMan extends SuperDataMan {

    private static TataDataMan dataMan;

    public static synchronized TataDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new TataDataMan();
        }
        return dataMan;
    }

    /** The items last loaded for the collection; empty when none were. */
    public List<TataActicle> loadCacheByMenu(String menuId) {
        String json = getPref("tata_menu_" + menuId, "");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("datas", json.length() == 0 ? new ArrayList() : GsonProvider.getInstance().getGson().fromJson(json, List.class));
        return BeanConverter.toBeanList(TataActicle.class, map);
    }

    public void listTataActicleById(final String menuId, HttpModuleHandleListener listener) {
        String url = URLS.TATAERAAPI_URL + "h=QueryMenuActicleHandler&menuId=" + menuId;
        handle(url, new HashMap<String, String>(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                Map map = GsonProvider.getInstance().getGson().fromJson(json, HashMap.class);
                List<TataActicle> items = BeanConverter.toBeanList(TataActicle.class, map);
                savePref("tata_menu_" + menuId, GsonProvider.getInstance().getGson().toJson(items));
                return items;
            }
        });
    }

    /** Reports that an item was viewed, as a usage count of its type. */
    public void transferStat(String id, String type) {
        MonitorDataMan.getDataMan().transfer(id, "tata-" + type);
    }
}
