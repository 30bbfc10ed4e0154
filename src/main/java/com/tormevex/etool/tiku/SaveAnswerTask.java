/*
 * Background task that writes one Answer through AnswerRecordDao.saveAnswer, replacing any earlier
 * record for that question and exam. The listener field is stored but not used when the task runs.
 */
package com.tormevex.etool.tiku;

import com.tormevex.etool.util.BackgroundExecutor;

class SaveAnswerTask implements BackgroundExecutor.BackgroundTask {
    final OptionClickListener clickListener;

    private final Answer answer;

    SaveAnswerTask(OptionClickListener optionClickListener, Answer answer) {
        this.clickListener = optionClickListener;
        this.answer = answer;
    }

    @Override
    public void background() {
        AnswerRecordDao.getInstance().saveAnswer(answer);
    }
}
