/*
 * Reloads the detail activity's answers whenever the watched checkbox toggles and ignores the new
 * checked state.
 */
package com.tormevex.etool.tiku;

import android.widget.CompoundButton;

class DetailCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final ExamDetailActivity activity;

  DetailCheckListener(ExamDetailActivity activity)
  {
    this.activity = activity;
  }

  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    this.activity.reloadAnswers();
  }
}
