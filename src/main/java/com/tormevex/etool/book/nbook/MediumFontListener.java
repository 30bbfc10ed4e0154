/*
 * Applies font size 1 to the book on click, one step above LittleFontListener's size 0.
 */
package com.tormevex.etool.book.nbook;

import android.view.View;

class MediumFontListener
  implements View.OnClickListener
{
  final NewBookBrowserActivity activity;

  MediumFontListener(NewBookBrowserActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    this.activity.applyBookFontSize(1);
  }
}
