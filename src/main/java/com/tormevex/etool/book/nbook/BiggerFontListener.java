/*
 * Applies book font size 3, the largest in SystemDataMan's 0 to 3 range, when tapped.
 */
package com.tormevex.etool.book.nbook;

import android.view.View;

class BiggerFontListener
  implements View.OnClickListener
{
  final NewBookBrowserActivity activity;

  BiggerFontListener(NewBookBrowserActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.applyBookFontSize(3);
  }
}
