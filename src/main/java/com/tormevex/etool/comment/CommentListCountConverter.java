/*
 * Parses a comment-list response into Comment beans and also reads its top-level count. It returns
 * both as a two-element array: the list at index 0 and the Integer count at index 1.
 */
package com.tormevex.etool.comment;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.listen.Comment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

class CommentListCountConverter implements IHttpJsonConvert {
    final CommentDataMan owner;

    CommentListCountConverter(CommentDataMan owner) {
        this.owner = owner;
    }

    public Object convert(String jsonStr) {
        List lm = new ArrayList();
        int count = 0;
        try {
            HashMap m = GsonProvider.getInstance().getGson().fromJson(jsonStr, HashMap.class);
            lm = com.tormevex.etool.util.BeanConverter.toBeanList(Comment.class, m);
            try {
                JSONObject jobj = new JSONObject(jsonStr);
                // A null or missing count keeps 0. An error here does not discard the list already
                // parsed. If the Gson step fails, this block is skipped and count stays 0.
                if(!jobj.isNull("count")) {
                    count = jobj.getInt("count");
                }
            } catch (Exception e) {

            }
        } catch (Exception e) {
        }
        return new Object[]{lm, count};
    }
}
