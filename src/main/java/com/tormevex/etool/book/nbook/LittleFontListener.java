/*
 * Applies font size 0 to the book on click; MediumFontListener applies size 1.
 */
package com.tormevex.etool.book.nbook;

import android.view.View;

class LittleFontListener
  implements View.OnClickListener
{
  final NewBookBrowserActivity activity;

  LittleFontListener(NewBookBrowserActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.applyBookFontSize(0);
  }
}
