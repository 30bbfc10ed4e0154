package com.tormevex.etool.book.nbook;

import android.view.View;

/**
 * Same call as its siblings, differing only in the argument 1.
 */
class NewBookBrowserActivity$34
  implements View.OnClickListener
{
  final NewBookBrowserActivity activity;

  NewBookBrowserActivity$34(NewBookBrowserActivity paramNewBookBrowserActivity)
  {
    this.activity = paramNewBookBrowserActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.applyBookFontSize(1);
  }
}
