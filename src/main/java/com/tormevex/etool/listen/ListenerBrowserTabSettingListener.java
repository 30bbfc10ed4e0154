/*
 * Forwards the settings-dialog callbacks to the browser fragment held in
 * ListenerBrowserFragment.listenBrowserFragment and to the activity's window. Each callback does
 * nothing while that static field is null, including the screen-light one, which changes only the
 * window. setFontSize is empty.
 */
package com.tormevex.etool.listen;

import android.view.WindowManager;

class ListenerBrowserTabSettingListener implements ListenSettingDialog.ListenSettingListener {
    final ListenerBrowserTabActivity activity;

    ListenerBrowserTabSettingListener(ListenerBrowserTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setCatch(boolean catchSuccess) {
        if (ListenerBrowserFragment.listenBrowserFragment != null) {
            ListenerBrowserFragment.listenBrowserFragment.refreshCatchBtn();
        }
    }

    @Override
    public void setChineseSwitch(boolean show) {
        if (ListenerBrowserFragment.listenBrowserFragment != null) {
            if (show) {
                ListenerBrowserFragment.listenBrowserFragment.openChinese();
            } else {
                ListenerBrowserFragment.listenBrowserFragment.closeChinese();
            }
        }
    }

    @Override
    public void setFontSize() {
    }

    @Override
    public void setScreenLight(boolean bright) {
        if (ListenerBrowserFragment.listenBrowserFragment != null) {
            if (bright) {
                // FLAG_KEEP_SCREEN_ON keeps the display awake while this activity's window is
                // visible, and clearFlags lets the normal timeout apply again.
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }
}
