/*
 * Parses a JSON response into a plain HashMap with the shared Gson. On any exception, the empty
 * map created up front is returned.
 */
package com.tormevex.etool.comment;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.IHttpJsonConvert;

import java.util.HashMap;

class CommentMapConverter implements IHttpJsonConvert {
    final CommentDataMan owner;

    CommentMapConverter(CommentDataMan owner) {
        this.owner = owner;
    }

    public Object convert(String jsonStr) {
        HashMap m = new HashMap();
        try {
            m = GsonProvider.getInstance().getGson().fromJson(jsonStr, HashMap.class);
        } catch (Exception e) {
        }
        return m;
    }
}
