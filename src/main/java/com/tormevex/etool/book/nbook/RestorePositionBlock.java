/*
 * Once a chapter has loaded, moves the current web view to the current book's saved page offset
 * and then refreshes the page info.
 */
package com.tormevex.etool.book.nbook;

import com.tormevex.etool.book.data.BookDataMan;
import com.tormevex.etool.localbook.data.LocalBookInfo;

class RestorePositionBlock
  implements ABlock
{
  final NewBookBrowserActivity activity;

  RestorePositionBlock(NewBookBrowserActivity activity)
  {
    this.activity = activity;
  }

  public void onSuccess()
  {
    this.activity.currentWebView.setSuccessListener(null);
    LocalBookInfo localBookInfo = BookDataMan.getBookDataMan().getlocalBookInfo(String.valueOf(this.activity.currentBook.getId()));
    // With no saved info, the page stays where it is, but the page info is still refreshed below.
    if (localBookInfo != null)
    {
      this.activity.currentPageOffset = localBookInfo.getOffset();
      this.activity.currentWebView.slideToPage((int)this.activity.currentPageOffset);
    }
    this.activity.updatePageInfo();
  }
}
