/*
 * Handles the result of publishing a comment. On success it resets the publish view, notifies the
 * activity through commentOkListener and shows its tips text. On failure it shows failTips only.
 */
package com.tormevex.etool.comment;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;

class PublishListener implements HttpModuleHandleListener {

    final SuperCommentActivity activity;

    PublishListener(SuperCommentActivity activity) {
        this.activity = activity;
    }

    public void onComplete(Object tag, Object result) {
        this.activity.publishView.reset();
        activity.commentOkListener();
        com.tormevex.etool.util.ToastUtil.show(this.activity.tips);
    }

    public void onFail(Object tag, String msg) {
        com.tormevex.etool.util.ToastUtil.show(this.activity.failTips);
    }
}
