/*
 * Handles the server's answer for a chapter of a book. When the chapter has text, it caches the
 * answer's chapter under the book id and chapter id and opens the chapter screen for it. A chapter
 * without text only shows a read-error toast. After any completed answer, even an empty one, the
 * wait listener is told success; it is told fail only when the request itself fails.
 */
package com.tormevex.etool.book.nbook;

import android.app.Activity;
import android.text.TextUtils;

import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.data.BookChapterData;
import com.tormevex.etool.book.data.BookDataMan;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.ToastUtil;

class ChapterDataOpenListener
  implements HttpModuleHandleListener
{
  private final NewBookBrowserActivity.WaitListener waitListener;
  private final Book book;
  private final Activity activity;

  /**
   * Unlike ChapterFillOpenListener, it caches and opens the response's own data object rather than
   * filling an existing chapter.
   */
  ChapterDataOpenListener(NewBookBrowserActivity.WaitListener waitListener, Book book, Activity activity)
  {
    this.waitListener = waitListener;
    this.book = book;
    this.activity = activity;
  }

  public void onComplete(Object action, Object data)
  {
    BookChapterData chapterData = (BookChapterData)data;
    if ((chapterData != null) && (chapterData.getDatas() != null))
    {
      // Content is the test for a usable chapter, and an empty string counts the same as null.
      if (!TextUtils.isEmpty(chapterData.getDatas().getContent()))
      {
        BookDataMan.getBookDataMan().putCacheChapterContent(this.book.getId(), chapterData.getDatas().getChapter(), chapterData.getDatas());
        NewBookBrowserActivity.openBookChapterActivity(this.book, chapterData.getDatas(), this.activity);
      }
      else
      {
        ToastUtil.show("读取错误");
      }
    }
    this.waitListener.success();
  }

  public void onFail(Object actionId, String message)
  {
    ToastUtil.show("加载错误");
    this.waitListener.fail();
  }
}
