/*
 * Closes the word size popup on click; wordSizePopup must not be null by then.
 */
package com.tormevex.etool.book.nbook;

import android.view.View;

class WordSizeCloseListener
  implements View.OnClickListener
{
  final NewBookBrowserActivity activity;

  WordSizeCloseListener(NewBookBrowserActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.wordSizePopup.dismiss();
  }
}
