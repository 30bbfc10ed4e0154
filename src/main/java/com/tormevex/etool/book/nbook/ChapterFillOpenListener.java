/*
 * Completes a chapter the caller already holds. When the server's chapter has text, initContent
 * copies its data into that chapter object, which is then cached under the book id and its own
 * chapter id and opened. Other completed answers open nothing, with a toast when the chapter came
 * back without text. Every completed answer ends the wait with success, and only a failed request
 * calls fail.
 */
package com.tormevex.etool.book.nbook;

import android.app.Activity;
import android.text.TextUtils;

import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.data.BookChapter;
import com.tormevex.etool.book.data.BookChapterData;
import com.tormevex.etool.book.data.BookDataMan;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.ToastUtil;

class ChapterFillOpenListener
  implements HttpModuleHandleListener
{
  private final NewBookBrowserActivity.WaitListener waitListener;
  private final BookChapter chapter;
  private final Book book;
  private final Activity activity;

  ChapterFillOpenListener(NewBookBrowserActivity.WaitListener waitListener, BookChapter chapter, Book book, Activity activity)
  {
    this.waitListener = waitListener;
    this.chapter = chapter;
    this.book = book;
    this.activity = activity;
  }

  public void onComplete(Object action, Object data)
  {
    BookChapterData chapterData = (BookChapterData)data;
    if ((chapterData != null) && (chapterData.getDatas() != null))
    {
      if (!TextUtils.isEmpty(chapterData.getDatas().getContent()))
      {
        // The held object is filled in place, so any other holder of this same chapter object also
        // sees the loaded text.
        this.chapter.initContent(chapterData.getDatas());
        BookDataMan.getBookDataMan().putCacheChapterContent(this.book.getId(), this.chapter.getChapter(), this.chapter);
        NewBookBrowserActivity.openBookChapterActivity(this.book, this.chapter, this.activity);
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
