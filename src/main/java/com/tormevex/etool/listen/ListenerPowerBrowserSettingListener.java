/*
 * Keeps a reference to the browser screen and routes each settings toggle to it. The Chinese
 * switch opens or closes the Chinese text, and the screen light toggle sets or clears a window
 * flag. A font size change makes the browser reapply its font size.
 */
package com.tormevex.etool.listen;

import com.tormevex.etool.video.listen.VideoListenerPowerBrowser;

import android.view.WindowManager;

/**
 * Maps each toggle in the listen settings dialog (or the video one) onto this browser's window or page.
 */
public class ListenerPowerBrowserSettingListener implements ListenSettingDialog.ListenSettingListener,
        VideoListenSettingDialog.ListenSettingListener {
    final VideoListenerPowerBrowser browser;

    public ListenerPowerBrowserSettingListener(VideoListenerPowerBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void setCatch(boolean bool) {
    }

    @Override
    public void setChineseSwitch(boolean bool) {
        if (bool) {
            browser.openChinese();
        } else {
            browser.closeChinese();
        }
    }

    @Override
    public void setScreenLight(boolean bool) {
        if (bool) {
            // FLAG_KEEP_SCREEN_ON stops the display from sleeping only while this window is
            // visible; clearing it returns control to the system timeout.
            browser.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            browser.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void setFontSize() {
        browser.refreshFontSize();
    }
}
