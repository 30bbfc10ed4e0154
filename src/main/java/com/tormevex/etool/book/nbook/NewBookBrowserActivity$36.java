package com.tormevex.etool.book.nbook;

import android.view.View;

/**
 * Same call as its siblings, differing only in the argument 3.
 */
class NewBookBrowserActivity$36
  implements View.OnClickListener
{
  final NewBookBrowserActivity activity;

  NewBookBrowserActivity$36(NewBookBrowserActivity paramNewBookBrowserActivity)
  {
    this.activity = paramNewBookBrowserActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.applyBookFontSize(3);
  }
}
