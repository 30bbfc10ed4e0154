/*
 * Converts a paged comment response into Comment beans by parsing the JSON into a HashMap with the
 * shared Gson and mapping it through BeanConverter.toBeanList. Any exception yields the empty list
 * created before parsing.
 */
package com.tormevex.etool.comment;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.listen.Comment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class PagedCommentConverter implements IHttpJsonConvert {
    final CommentDataMan owner;

    PagedCommentConverter(CommentDataMan owner) {
        this.owner = owner;
    }

    public Object convert(String jsonStr) {
        List lm = new ArrayList();
        try {
            HashMap m = GsonProvider.getInstance().getGson().fromJson(jsonStr, HashMap.class);
            lm = com.tormevex.etool.util.BeanConverter.toBeanList(Comment.class, m);
        } catch (Exception e) {
        }
        return lm;
    }
}
