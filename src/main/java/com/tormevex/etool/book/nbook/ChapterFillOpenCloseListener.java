/*
 * Handles the reply to a chapter-content request. Text in the reply fills the chapter, caches it,
 * opens the chapter screen and closes the current one. Empty text only shows a toast, and null
 * data does nothing visible. The wait listener, if set, hears success after any reply, and fail
 * after a failed request.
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

class ChapterFillOpenCloseListener
  implements HttpModuleHandleListener
{
  private final NewBookBrowserActivity.WaitListener waitListener;
  private final BookChapter chapter;
  private final Book book;
  private final Activity activity;

  /**
   * Same flow as ChapterFillOpenListener, except waitListener may be null and the current activity
   * is finished after the chapter opens.
   */
  ChapterFillOpenCloseListener(NewBookBrowserActivity.WaitListener waitListener, BookChapter chapter, Book book, Activity activity)
  {
    this.waitListener = waitListener;
    this.chapter = chapter;
    this.book = book;
    this.activity = activity;
  }

  /**
   * finish() runs only when content arrived, so a failed load leaves the current screen in place.
   */
  public void onComplete(Object action, Object data)
  {
    // The cast assumes the request replies with BookChapterData; any other type would throw here.
    BookChapterData chapterData = (BookChapterData)data;
    if ((chapterData != null) && (chapterData.getDatas() != null))
    {
      if (!TextUtils.isEmpty(chapterData.getDatas().getContent()))
      {
        this.chapter.initContent(chapterData.getDatas());
        BookDataMan.getBookDataMan().putCacheChapterContent(this.book.getId(), this.chapter.getChapter(), this.chapter);
        NewBookBrowserActivity.openBookChapterActivity(this.book, this.chapter, this.activity);
        // This runs after the chapter screen starts, so the current screen is not left behind it
        // on the back stack.
        this.activity.finish();
      }
      else
      {
        ToastUtil.show("读取错误");
      }
    }
    // This is also reached for null data and empty text, so success only marks that the request
    // ended.
    if (this.waitListener != null)
      this.waitListener.success();
  }

  public void onFail(Object actionId, String message)
  {
    ToastUtil.show("读取错误");
    if (this.waitListener != null)
      this.waitListener.fail();
  }
}
