/*
 * Background task that saves the detail activity's exam through TikuDataManager. It reads the exam
 * when the task runs, not when the task was created.
 */
package com.tormevex.etool.tiku;

import com.tormevex.etool.util.BackgroundExecutor;

class PaperSaveTask
        implements BackgroundExecutor.BackgroundTask
{
    final PaperFetchListener fetchListener;

    PaperSaveTask(PaperFetchListener fetchListener)
    {
        this.fetchListener = fetchListener;
    }

    public void background()
    {
        TikuDataManager.getInstance().saveExam(this.fetchListener.activity.exam);
    }
}
