package com.tormevex.etool;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The shared Gson. It reads and writes only the fields marked @Expose.
 */
public class GsonProvider {

    private static final GsonProvider instance = new GsonProvider();

    private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public static GsonProvider getInstance() {
        return instance;
    }

    public Gson getGson() {
        return gson;
    }
}
