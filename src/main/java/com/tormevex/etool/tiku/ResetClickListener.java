/*
 * Asks for confirmation before answers are reset, in a dialog warning that starting over clears
 * earlier choices.
 */
package com.tormevex.etool.tiku;

import android.view.View;

import com.tormevex.etool.view.ConfirmDialog;

class ResetClickListener implements View.OnClickListener
{
  final ExamDetailActivity activity;

  ResetClickListener(ExamDetailActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    ConfirmDialog dialog = new ConfirmDialog(this.activity, "重新答题", "重新答题会清空你之前的选择，确定吗？");
    // Only the confirm action triggers the reset, and dismissing the dialog leaves the answers as
    // they are.
    dialog.setConfirmHandler(new ResetConfirmListener(this));
    dialog.show();
  }
}
