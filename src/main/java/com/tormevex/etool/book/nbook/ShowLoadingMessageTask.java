/*
 * Shows the activity's progress dialog with the given message, unless the dialog is null or
 * already showing; a dialog that is already showing keeps its old message.
 */
package com.tormevex.etool.book.nbook;

class ShowLoadingMessageTask
  implements Runnable
{
  final NewBookBrowserActivity activity;
  private final String message;

  ShowLoadingMessageTask(NewBookBrowserActivity activity, String message)
  {
    this.activity = activity;
    this.message = message;
  }

  public void run()
  {
    if ((this.activity.progressDialog != null) && (!this.activity.progressDialog.isShowing()))
    {
      this.activity.progressDialog.setMessage(this.message);
      this.activity.progressDialog.show();
    }
  }
}
