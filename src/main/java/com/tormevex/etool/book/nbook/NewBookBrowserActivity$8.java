package com.tormevex.etool.book.nbook;

class NewBookBrowserActivity$8
  implements Runnable
{
  final NewBookBrowserActivity activity;
  private final String message;

  NewBookBrowserActivity$8(NewBookBrowserActivity paramNewBookBrowserActivity, String paramString)
  {
    this.activity = paramNewBookBrowserActivity;
    this.message = paramString;
  }

  /**
   * Shows the dialog only if it exists and is hidden, so the message of a visible dialog never
   * changes.
   */
  public void run()
  {
    if ((this.activity.progressDialog != null) && (!this.activity.progressDialog.isShowing()))
    {
      this.activity.progressDialog.setMessage(this.message);
      this.activity.progressDialog.show();
    }
  }
}
