/*
 * Parses the latest-book-comments response into Comment beans and saves the highest comment id
 * seen, so the owner's next pull starts from it. If parsing fails, the empty list made up front is
 * returned.
 */
package com.tormevex.etool.comment;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.listen.Comment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class BookLatestConverter implements IHttpJsonConvert {
    final CommentDataMan owner;
    private final Long lastId;

    BookLatestConverter(CommentDataMan owner, Long lastId) {
        this.owner = owner;
        this.lastId = lastId;
    }

    public Object convert(String jsonStr) {
        List lm = new ArrayList();
        try {
            HashMap m = GsonProvider.getInstance().getGson().fromJson(jsonStr, HashMap.class);
            lm = com.tormevex.etool.util.BeanConverter.toBeanList(Comment.class, m);
            //记录本次拉取到的最大id
            long currentMaxId = lastId;
            // Starts from the lastId sent with this request, so an empty or null list saves that
            // same id again. For example, lastId 40 and fetched ids 38 and 45 save 45.
            if (lm != null) {
                for (Comment comment : (List<Comment>) lm) {
                    currentMaxId = Math.max(currentMaxId, Long.valueOf(comment.getId()));
                }
            }
            // Reached only when parsing succeeded. An exception earlier skips the save and keeps
            // the previous id.
            this.owner.saveLastPullId(currentMaxId);
        } catch (Exception e) {
        }
        return lm;
    }
}
