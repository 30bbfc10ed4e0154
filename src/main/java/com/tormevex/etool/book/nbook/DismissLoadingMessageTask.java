/*
 * Closes the activity's progress dialog only if one exists and is still showing, so running the
 * task after the dialog is gone does nothing.
 */
package com.tormevex.etool.book.nbook;

class DismissLoadingMessageTask
  implements Runnable
{
  final NewBookBrowserActivity activity;

  DismissLoadingMessageTask(NewBookBrowserActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
      this.activity.progressDialog.dismiss();
  }
}
