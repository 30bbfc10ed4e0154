/*
 * Runs on confirmation: deletes the stored answers for the activity's exam id, then reloads
 * answers so the screen shows the cleared state.
 */
package com.tormevex.etool.tiku;

import com.tormevex.etool.view.ConfirmDialog;

class ResetConfirmListener
  implements ConfirmDialog.ConfirmHandler
{
  final ResetClickListener owner;

  ResetConfirmListener(ResetClickListener owner)
  {
    this.owner = owner;
  }

  public void handle()
  {
    AnswerRecordDao.getInstance().deleteAnswersByExam(this.owner.activity.exam.getId().intValue());
    this.owner.activity.reloadAnswers();
  }
}
