/*
 * Feeds the result of a listening article request into the shared browser screen. A failure shows
 * a toast and hides the loading view. A success stores the article on the browser, saves it as the
 * last listened article and passes a tracking task to the background executor. It then fills the
 * page, hides loading and refreshes the comment count.
 */
package com.tormevex.etool.listen;

import com.tormevex.etool.video.listen.VideoListenerPowerBrowser;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.BackgroundExecutor;
import com.tormevex.etool.util.ToastUtil;

public class ListenerPowerBrowserDataListener implements HttpModuleHandleListener {

    final VideoListenerPowerBrowser browser;

    public ListenerPowerBrowserDataListener(VideoListenerPowerBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onFail(Object reqobj, String errMsg) {
        ToastUtil.show("无法获取听力文件");
        browser.dismissLoadingView();
    }

    @Override
    public void onComplete(Object reqobj, Object content) {
        // The cast assumes the content is a ListenActicle; any other type throws
        // ClassCastException before the browser is touched.
        ListenActicle acticle = (ListenActicle) content;
        browser.news = acticle;
        ListenDataMan.getListenDataMan().saveLastListenActicle(acticle);
        BackgroundExecutor.execute(new SaveListenActicleTask(this,acticle));
        browser.putListenData();
        browser.dismissLoadingView();
        browser.refreshCommentNum();
    }
}
