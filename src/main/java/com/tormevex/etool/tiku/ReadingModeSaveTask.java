/*
 * Background task that stores ReadingActivity's auto right-wrong checkbox state. It writes the
 * same preference as the choice screen, so both screens share one setting.
 */
package com.tormevex.etool.tiku;

import com.tormevex.etool.util.BackgroundExecutor;

class ReadingModeSaveTask implements BackgroundExecutor.BackgroundTask {
    final ReadingCheckListener listener;

    ReadingModeSaveTask(ReadingCheckListener click) {
        this.listener = click;
    }

    @Override
    public void background() {
        // Read at run time, so the latest checkbox state is stored.
        boolean b = listener.activity.autoRightWrong.isChecked();
        TikuDataManager.getInstance().setAutoRightWrong(b);
    }


}
