package com.tormevex.etool.book.nbook;

import android.view.View;

/**
 * Closes the popup window when the bound view is clicked.
 */
class NewBookBrowserActivity$32
  implements View.OnClickListener
{
  final NewBookBrowserActivity activity;

  NewBookBrowserActivity$32(NewBookBrowserActivity paramNewBookBrowserActivity)
  {
    this.activity = paramNewBookBrowserActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.wordSizePopup.dismiss();
  }
}
