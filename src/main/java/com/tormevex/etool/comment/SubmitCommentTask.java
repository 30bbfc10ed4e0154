/*
 * Uploads a comment's files, then submits the comment. It shows a loading view and sends params
 * and files to FILE_UPLOAD_URL. On code "200" it replaces the comment's image and voice values
 * with the uploaded URLs and posts a PostCommentTask to the activity's comment handler. Every
 * outcome resets uploadCount to 0 and dismisses the loading view.
 */
package com.tormevex.etool.comment;

import android.text.TextUtils;

import com.tormevex.etool.listen.Comment;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

class SubmitCommentTask implements Runnable {

    final SuperCommentActivity activity;
    private final Map params;
    private final File[] files;
    private final Comment comment;

    SubmitCommentTask(SuperCommentActivity activity, Map params, File[] files, Comment comment) {
        this.activity = activity;
        this.params = params;
        this.files = files;
        this.comment = comment;
    }

    public void run() {
        activity.showLoadingView("正在发送，请稍等");
        try {
            String postJson = com.tormevex.etool.util.FileUploader.upload(CommentUrls.FILE_UPLOAD_URL, params, files);

            JSONObject jso = new JSONObject(postJson);
            String resultCode = jso.optString("code");
            // Any code other than "200" counts as failure, including a missing one, since
            // optString then gives an empty string.
            if (!"200".equals(resultCode)) {
                activity.uploadCount = 0;
                activity.dismissLoadingView();
                com.tormevex.etool.util.ToastUtil.show(activity.failTips);
            } else {
                // The image, when the comment has one, takes the URL returned as file0.
                if (!TextUtils.isEmpty(comment.getImgUrl())) {
                    String imgUrl = jso.optString("file0");
                    comment.setImgUrl(imgUrl);
                }

                if(!TextUtils.isEmpty(comment.getSpeakUrl())){
                    // The voice URL comes from file1 and falls back to file0 when file1 is empty
                    // or absent.
                    String speUrl = jso.optString("file1");
                    if(TextUtils.isEmpty(speUrl)){
                        speUrl = jso.optString("file0");
                    }
                    comment.setSpeakUrl(speUrl);
                }
                activity.uploadCount = 0;
                //执行提交评论的步骤
                activity.commentHandler.post(new PostCommentTask(this, comment));
                activity.dismissLoadingView();
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.uploadCount = 0;
            activity.dismissLoadingView();
        }
    }

}
