package com.tormevex.etool.book.nbook;

import android.view.View;

/**
 * Same call as its siblings, differing only in the argument 2.
 */
class NewBookBrowserActivity$35
  implements View.OnClickListener
{
  final NewBookBrowserActivity activity;

  NewBookBrowserActivity$35(NewBookBrowserActivity paramNewBookBrowserActivity)
  {
    this.activity = paramNewBookBrowserActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.applyBookFontSize(2);
  }
}
