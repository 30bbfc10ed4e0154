/*
 * Handles the result of loading an article. On success it saves the article as the last one
 * listened to on a background thread, then starts the listen browser with the article as an extra
 * and a custom animation; on failure it shows a toast.
 */
package com.tormevex.etool.listen;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.etool.R;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.BackgroundExecutor;
import com.tormevex.etool.util.ToastUtil;

/**
 * Opens a loaded article in the listen browser, keeping it as the last one listened to.
 */
class ListenArticleOpener implements HttpModuleHandleListener {
    final Activity activity;

    ListenArticleOpener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object tag, Object data) {
        // The converter must return a ListenActicle, or this throws ClassCastException.
        ListenActicle acticle = (ListenActicle) data;
        // Saving runs off the main thread so opening the screen is not held up.
        BackgroundExecutor.execute(new SaveLastListenTask(this, data, acticle));
        // ListenActicle is Serializable, so the whole article passes as the extra.
        activity.startActivity(new Intent(activity, ListenerBrowserTabActivity.class).putExtra("acticle", acticle));
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }

    @Override
    public void onFail(Object tag, String error) {
        ToastUtil.show("加载文章失败");
    }
}
