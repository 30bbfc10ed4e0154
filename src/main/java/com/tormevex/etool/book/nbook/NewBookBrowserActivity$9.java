package com.tormevex.etool.book.nbook;

class NewBookBrowserActivity$9
  implements Runnable
{
  final NewBookBrowserActivity activity;

  NewBookBrowserActivity$9(NewBookBrowserActivity paramNewBookBrowserActivity)
  {
    this.activity = paramNewBookBrowserActivity;
  }

  /**
   * Dismisses only a showing dialog, so it may be posted repeatedly.
   */
  public void run()
  {
    if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
      this.activity.progressDialog.dismiss();
  }
}
