/*
 * Turns a JSON object whose keys are comment ids and whose values are like counts into a Map that
 * CommentDataMan can use.
 */
package com.tormevex.etool.comment;

import com.tormevex.etool.common.dta.IHttpJsonConvert;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The like count of each comment, by comment id.
 */
class UpsCommentConverter implements IHttpJsonConvert {
    final CommentDataMan owner;

    UpsCommentConverter(CommentDataMan owner) {
        this.owner = owner;
    }

    public Object convert(String jsonStr) {
        Map<String, Integer> ups = new HashMap<String, Integer>();
        try {
            JSONObject object = new JSONObject(jsonStr);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String id = keys.next();
                // For example {"12":3,"15":0} gives 12 to 3 and 15 to 0. Bad JSON or a value that
                // is not a number ends the loop in the catch, and the entries already read are
                // still returned, so unparsable text gives an empty map.
                ups.put(id, object.getInt(id));
            }
        } catch (Exception e) {
        }
        return ups;
    }
}
