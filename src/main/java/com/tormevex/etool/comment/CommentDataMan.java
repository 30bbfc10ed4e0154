/*
 * A lazily created singleton that builds request URLs for comment operations. It passes each URL
 * to the inherited handle call together with a listener and a converter that shapes the response.
 * Like flags and the last pulled book-comment id are kept as preferences through getPref and
 * savePref. The local like flag is set by LikeCompleteListener only after a like request
 * completes. Callbacks registered by id live in an in-memory map for the singleton's lifetime.
 */
package com.tormevex.etool.comment;

import android.text.TextUtils;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.listen.Comment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentDataMan extends SuperDataMan {
    /**
     * Created on first use inside the synchronized getInstance.
     */
    private static CommentDataMan instance = null;
    /**
     * A plain HashMap. Registering again under the same id replaces the earlier callback.
     */
    private Map<String, CommentCallback> callbacks = new HashMap();

    private CommentDataMan() {
    }

    public synchronized static CommentDataMan getInstance() {
        if (instance == null)
            instance = new CommentDataMan();
        return instance;
    }

    public void registerCallback(String id,
                                 CommentCallback callback) {
        this.callbacks.put(id, callback);
    }

    public CommentCallback getCallback(String id) {
        return this.callbacks.get(id);
    }

    public boolean isUpped(String commentId) {
        // The key is the prefix plus the comment id, and 1 means liked. A missing key defaults to
        // 0, so unknown comments read as not liked.
        return getPref("comment_ups_" + commentId, 0).intValue() == 1;
    }

    public void cancelUp(String commentId) {
        savePref("comment_ups_" + commentId, 0);
    }

    public void markUp(String commentId) {
        savePref("comment_ups_" + commentId, 1);
    }

    /* 取消点赞 */
    public void unlikeComment(final String commentId) {
        // type=minus requests removal. LikeResultConverter turns any response into "ok", so the
        // listener gets no server data.
        String url = "http://api.app.example/openapi/api.s?h=UpsCommentHandler&id=" + commentId + "&type=minus";
        handle(url,
                new HashMap(), new UnlikeCompleteListener(this, commentId),
                new LikeResultConverter(this));
    }

    /* 点赞 */
    public void likeComment(final String commentId) {
        String url = "http://api.app.example/openapi/api.s?h=UpsCommentHandler&id=" + commentId + "&type=add";
        // On completion, LikeCompleteListener marks the comment liked locally. A failed request
        // leaves the flag unchanged.
        handle(url,
                new HashMap(), new LikeCompleteListener(this, commentId),
                new LikeResultConverter(this));
    }

    /* 删除评论 */
    public void deleteComment(String id, HttpModuleHandleListener action) {
        String url = "http://api.app.example/openapi/api.s?h=DeleteCommentHandler&id=" + id;

        handle(url, new HashMap(), action,
                new DeleteResultConverter(this));
    }

    /* 我的笔记 */
    public void queryMyBookNotes(int page, HttpModuleHandleListener action) {
        // page is sent unchanged as the from parameter, with size fixed at 10.
        String url = "http://api.app.example/openapi/api.s?h=QueryMyBookNoteHandler&from=" + page + "&size=10";
        handle(url, new HashMap(), action,
                new CommentListConverter(this));
    }

    /* 我的评论列表 */
    public void queryMyComments(String loginId, String loginType,
                                String type, HttpModuleHandleListener action, String hycode) {
        String url = "http://api.app.example/openapi/api.s?h=QueryMyCommentHandler&openId=" + loginId + "&source=" + type + "&loginType=" + loginType + "&from=0&size=100";

        // A non-empty hycode that is not the literal "null" switches to the per-user query by
        // userId, which drops the openId and loginType parameters.
        if (!TextUtils.isEmpty(hycode) && !"null".equals(hycode)) {
            url = "http://api.app.example/openapi/api.s?h=QueryHisCommentHandler&userId=" + hycode + "&source=" + type + "&from=0&size=100";
        }
        handle(url, new HashMap(), action,
                new CommentListConverter(this));
    }

    /* 我收到的评论列表 */
    public void queryToMyComments(String userId, String userType,
                                  String type, HttpModuleHandleListener action) {
        String url = "http://api.app.example/openapi/api.s?h=QueryToMyCommentHandler&openId=" + userId + "&source=" + type + "&loginType=" + userType + "&from=0&size=100";

        handle(url, new HashMap(), action, new CommentListConverter(this));
    }

    /**
     * 保存上次拉取id
     *
     * @param lastId
     */
    void saveLastPullId(Long lastId) {
        // BookLatestConverter writes the highest fetched id here after each successful parse.
        savePref("book_msg_last_pull_id", lastId);
    }

    private Long getLastPullId() {
        // Returns 0 before any pull has been saved.
        return getPref("book_msg_last_pull_id", 0L);
    }

    /* 查询指定评论的点赞信息 */
    public void queryUpsComments(List<Comment> comments, HttpModuleHandleListener action) {
        // A null or empty list returns without a request, so the listener is not called.
        if (comments == null || comments.size() < 1) {
            return;
        }
        // Builds a comma-separated id list and skips null entries. For example, ids 3, null, 7
        // give "3,7". If every entry is null, the request still goes out with an empty ids value.
        boolean isFirst = true;
        StringBuilder ids = new StringBuilder("");
        for (int i = 0; i < comments.size(); i++) {
            try {
                Comment comment = comments.get(i);
                if (comment != null) {
                    if (isFirst) {
                        isFirst = false;
                        ids.append(comment.getId());
                    } else {
                        ids.append(",").append(comment.getId());
                    }
                }
            } catch (Exception e) {
            }
        }


        String url = "http://api.app.example/openapi/api.s?h=QueryUpsCommentHandler&ids=" + ids.toString();

        handle(url, new HashMap(), action,
                new UpsCommentConverter(this));
    }

    /* 返回书籍最新评论列表 */
    public void queryBookLatestComments(HttpModuleHandleListener action) {
        // Read before the request and handed to the converter, so the new maximum is measured from
        // this value.
        Long lastId = getLastPullId();
        String url = "http://api.app.example/openapi/api.s?h=QueryBookLastestCommentHandler&lastId=" + lastId;
        handle(
                url,
                new HashMap(), action,
                new BookLatestConverter(this, lastId));
    }

    /* 返回指定内容的评论列表 */
    public void queryCommentsByTarget(Long targetId, String type, HttpModuleHandleListener action) {
        String url = "http://api.app.example/openapi/api.s?h=QueryCommentHandler&targetId=" + targetId + "&source=" + type + "&from=0&size=200";
        handle(url,
                new HashMap(), action,
                new CommentListConverter(this));
    }

    /* 返回指定内容的评论列表 */
    public void queryCommentsPage(Long targetId, String type, int from, int size, HttpModuleHandleListener action) {
        String url = "http://api.app.example/openapi/api.s?h=QueryCommentHandler&targetId=" + targetId + "&source=" + type + "&from=" + from + "&size=" + size;
        handle(url, new HashMap(), action,
                new PagedCommentConverter(this));
    }

    /* 返回指定内容的最后评论列表 */
    public void queryLatestComments(Long targetId, String type, HttpModuleHandleListener action) {
        String url = "http://api.app.example/openapi/api.s?h=QueryLastestCommentHandler&targetId=" + targetId + "&source=" + type + "&from=0&size=5";
        // CommentListCountConverter returns Object[]{list, count}, so this listener must cast the
        // result to an array.
        handle(url, new HashMap(), action,
                new CommentListCountConverter(this));
    }

    /* 返回指定内容的评论摘要 */
    public void queryCommentSummary(Long targetId, String type, HttpModuleHandleListener action) {
        String url = "http://api.app.example/openapi/api.s?h=QueryCommentSummaryHandler&targetId=" + targetId + "&source=" + type;
        // The listener receives the count as a String.
        handle(url, new HashMap(), action,
                new CommentCountConverter(this));
    }

    public void queryCommentStats(String ids, HttpModuleHandleListener action) {
        String url = "http://api.app.example/openapi/api.s?h=QueryCommentStatHandler&ids=" + ids;
        // The response body reaches the listener unparsed.
        handle(url, new HashMap(), action,
                new RawStringConverter(this));
    }

    public void insertComment(Comment comment, HttpModuleHandleListener action) {
        String url = "http://api.app.example/openapi/api.s?h=InsertCommentHandler";
        // The Comment object itself is passed where the other calls pass an empty map. The reply
        // is parsed into a HashMap.
        handle(url, comment, action,
                new CommentMapConverter(this));
    }
}
