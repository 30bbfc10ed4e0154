/*
 * A popup asks a signed-in user for text and posts it through CommentDataMan as a Comment on the
 * target, then tells the CommentCallback registered for that target and the optional
 * NoteShareListener. The three constructors decide what the Comment carries: a plain comment, a
 * reply with parentId and prefilled text, or a note with an image url. show must run before a
 * post, since it builds the input field that the send button reads and passes to post. Without a
 * signed-in user, show gives a toast and opens the login screen instead of the popup.
 */
package com.tormevex.etool.comment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.listen.Comment;
import com.tormevex.etool.login.UserForwardHelper;
import com.tormevex.etool.user.UserDataMan;
import com.tormevex.etool.util.ToastUtil;

/**
 * A popup that posts a comment on a target, a reply to a comment (parentId), or a note with an
 * image; its listener and the target's registered callback are told.
 */
public class CommentEditor {

    public interface NoteShareListener {
        void onSuccess();

        void onFail();
    }

    private final Activity activity;
    private final String targetId;
    private final String source;
    private final String title;
    /**
     * parentId and imgUrl stay null unless set by the matching constructor, and that null goes
     * into the Comment as it is.
     */
    private String parentId;
    private String imgUrl;
    private String hint;
    /**
     * Starts empty so show can always put it into the field, even when no text was given.
     */
    private String text = "";
    private NoteShareListener listener;
    EditText input;

    public CommentEditor(Activity activity, String targetId, String source, String title) {
        this.activity = activity;
        this.targetId = targetId;
        this.source = source;
        this.title = title;
        // The default hint is also the dialog title, since show uses hint for both.
        this.hint = "发表评论";
    }

    public CommentEditor(Activity activity, String targetId, String source, String title, String parentId, String hint, String text) {
        this(activity, targetId, source, title);
        this.parentId = parentId;
        this.hint = hint;
        this.text = text;
    }

    public CommentEditor(Activity activity, String targetId, String source, String title, String imgUrl, String hint, NoteShareListener listener) {
        this(activity, targetId, source, title);
        this.imgUrl = imgUrl;
        this.hint = hint;
        this.listener = listener;
    }

    public void show(View anchor, int gravity, int x, int y) {
        if (UserDataMan.getUserDataMan().getUser() == null) {
            ToastUtil.show("请先登录，再发表评论");
            UserForwardHelper.toThirdLoginActivity(activity);
            return;
        }
        // Each show builds a new field and stores it in input; the send button reads the input
        // field at click time, so it gets the field from the latest show.
        input = new EditText(activity);
        input.setText(text);
        input.setHint(hint);
        new AlertDialog.Builder(activity).setTitle(hint).setView(input)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        post(input.getText().toString());
                    }
                }).setNegativeButton("取消", null).show();
    }

    private void post(String content) {
        // Blank text is not posted, as in the publish bar.
        if (TextUtils.isEmpty(content.trim())) {
            return;
        }
        final Comment comment = new Comment(targetId, source, title, parentId, content);
        comment.setImgUrl(imgUrl);
        CommentDataMan.getInstance().insertComment(comment, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object tag, Object result) {
                ToastUtil.show("评论成功");
                // The callback is looked up when the post completes, so a callback registered for
                // targetId after the post began is still told.
                CommentCallback callback = CommentDataMan.getInstance().getCallback(targetId);
                if (callback != null) {
                    callback.onComment(comment);
                }
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFail(Object tag, String error) {
                // On failure only the NoteShareListener hears of it; the target's CommentCallback
                // is not called.
                ToastUtil.show("评论失败，请稍后再试");
                if (listener != null) {
                    listener.onFail();
                }
            }
        });
    }
}
