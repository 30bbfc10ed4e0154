package com.tormevex.etool.book.nbook;

import android.view.View;

/**
 * Same call as the next three listeners, differing only in the argument 0.
 */
class NewBookBrowserActivity$33
  implements View.OnClickListener
{
  final NewBookBrowserActivity activity;

  NewBookBrowserActivity$33(NewBookBrowserActivity paramNewBookBrowserActivity)
  {
    this.activity = paramNewBookBrowserActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.applyBookFontSize(0);
  }
}
