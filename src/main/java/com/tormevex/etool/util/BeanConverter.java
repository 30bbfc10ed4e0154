package com.tormevex.etool.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormevex.etool.GsonProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Turns the maps that Gson parses into beans, and beans into request parameters.
 */
public class BeanConverter {

    /**
     * The beans of the list under "datas"; an empty list when there is none.
     */
    public static <T> List<T> toBeanList(Class<T> clazz, Map map) {
        List<T> beans = new ArrayList<T>();
        Object datas = map == null ? null : map.get("datas");
        if (datas instanceof List) {
            for (Object item : (List) datas) {
                if (item instanceof Map) {
                    beans.add(toBean(clazz, (Map) item));
                }
            }
        }
        return beans;
    }

    /**
     * The bean whose fields the map holds. Gson parses every number as a double: whole numbers
     * are written back as integers so that int, long and String fields read them as they were sent.
     */
    public static <T> T toBean(Class<T> clazz, Map map) {
        String json = GsonProvider.getInstance().getGson().toJson(wholeNumbers(map));
        return GsonProvider.getInstance().getGson().fromJson(json, clazz);
    }

    private static Object wholeNumbers(Object value) {
        if (value instanceof Double) {
            double d = (Double) value;
            return d == Math.rint(d) && Math.abs(d) < 9.0E15 ? (Object) Long.valueOf((long) d) : value;
        }
        if (value instanceof Map) {
            Map<Object, Object> copy = new LinkedHashMap<Object, Object>();
            for (Object o : ((Map) value).entrySet()) {
                Map.Entry e = (Map.Entry) o;
                copy.put(e.getKey(), wholeNumbers(e.getValue()));
            }
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<Object>();
            for (Object o : (List) value) {
                copy.add(wholeNumbers(o));
            }
            return copy;
        }
        return value;
    }

    /**
     * Request parameters from a list of pairs, a map, or a bean's exposed fields.
     */
    public static Collection<NameValuePair> toNameValuePairs(Object params) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        if (params == null || params instanceof String) {
            return pairs;
        }
        if (params instanceof Collection) {
            for (Object o : (Collection) params) {
                pairs.add((NameValuePair) o);
            }
        } else if (params instanceof Map) {
            for (Object o : ((Map) params).entrySet()) {
                Map.Entry e = (Map.Entry) o;
                if (e.getValue() != null) {
                    pairs.add(new BasicNameValuePair(String.valueOf(e.getKey()), String.valueOf(e.getValue())));
                }
            }
        } else {
            JsonObject object = GsonProvider.getInstance().getGson().toJsonTree(params).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : object.entrySet()) {
                if (!e.getValue().isJsonNull()) {
                    JsonElement v = e.getValue();
                    pairs.add(new BasicNameValuePair(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString()));
                }
            }
        }
        return pairs;
    }
}
