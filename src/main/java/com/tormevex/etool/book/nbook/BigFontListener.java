/*
 * Applies book font size 2, within the 0 to 3 range SystemDataMan keeps, when tapped.
 */
package com.tormevex.etool.book.nbook;

import android.view.View;

class BigFontListener
  implements View.OnClickListener
{
  final NewBookBrowserActivity activity;

  BigFontListener(NewBookBrowserActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.applyBookFontSize(2);
  }
}
