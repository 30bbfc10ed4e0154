/*
 * A lazily created singleton that owns one MediaPlayer for word sounds and looks words up through
 * the inherited handle call. queryWord sends the word as a parameter, and its converter copies the
 * reply's data object's spellings, meaning and sound URL into the same query it was given and
 * returns that query; an unparsable reply or a missing data object gives null.
 */
package com.tormevex.etool.wordbook;

import android.media.MediaPlayer;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.listen.WordQuery;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Words: their entries looked up on the server, and the player of their sounds.
 */
public class WordBookDataMan extends SuperDataMan {

    private static WordBookDataMan dataMan;
    private final MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * Synchronized so two threads on first use cannot make two instances.
     */
    public static synchronized WordBookDataMan getWordBookDataMan() {
        if (dataMan == null) {
            dataMan = new WordBookDataMan();
        }
        return dataMan;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /** Fills the query with the word's spellings, meaning and sound. */
    public void queryWord(final WordQuery query, HttpModuleHandleListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("word", query.getWord());
        handle("http://api.app.example/openapi/api.s?h=QueryWordHandler", params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                try {
                    JSONObject entry = new JSONObject(json).getJSONObject("data");
                    // optString gives an empty string for a missing key, so a field the server
                    // leaves out becomes empty instead of failing the entry.
                    query.setSpell(entry.optString("spell"));
                    query.setUsSpell(entry.optString("usSpell"));
                    query.setMean(entry.optString("mean"));
                    query.setSpeakResourceUrl(entry.optString("speakUrl"));
                    return query;
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }
}
