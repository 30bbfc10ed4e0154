package com.tormevex.etool.book.nbook;

import com.tormevex.etool.book.data.BookDataMan;
import com.tormevex.etool.book.data.BookInfo;

class NewBookBrowserActivity$37
  implements NewBookWebView.SuccessListener
{
  final NewBookBrowserActivity activity;

  NewBookBrowserActivity$37(NewBookBrowserActivity paramNewBookBrowserActivity)
  {
    this.activity = paramNewBookBrowserActivity;
  }

  /**
   * Clearing the listener first means the saved position is applied once, not on every later load.
   * With no saved info, only the page info is refreshed.
   */
  public void success()
  {
    this.activity.bookWebView.setSuccessListener(null);
    BookInfo localBookInfo = BookDataMan.getBookDataMan().getlocalBookInfo(String.valueOf(this.activity.book.getId()));
    if (localBookInfo != null)
    {
      this.activity.pageOffset = localBookInfo.getOffset();
      this.activity.bookWebView.scrollTo((int)this.activity.pageOffset + 20, 0);
      this.activity.pageIndex = localBookInfo.getPage();
      this.activity.totalPage = this.activity.bookWebView.getTotalPage();
    }
    this.activity.refreshPageInfo();
  }
}
