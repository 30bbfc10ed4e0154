package com.tormevex.etool.book.nbook;

import android.app.Activity;
import android.text.TextUtils;

import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.data.BookChapter;
import com.tormevex.etool.book.data.BookChapterData;
import com.tormevex.etool.book.data.BookDataMan;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.ToastUtil;

class NewBookBrowserActivity$6
  implements HttpModuleHandleListener
{
  private final NewBookBrowserActivity.WaitListener waitListener;
  private final BookChapter chapter;
  private final Book book;
  private final Activity activity;

  /**
   * Fills the given chapter through initContent instead of caching the response object.
   */
  NewBookBrowserActivity$6(NewBookBrowserActivity.WaitListener paramWaitListener, BookChapter paramBookChapter, Book paramBook, Activity paramActivity)
  {
    this.waitListener = paramWaitListener;
    this.chapter = paramBookChapter;
    this.book = paramBook;
    this.activity = paramActivity;
  }

  /**
   * success() is called whatever the content, so it marks the end of the request, not a chapter
   * that opened. A null waitListener would throw here.
   */
  public void onComplete(Object paramObject1, Object paramObject2)
  {
    BookChapterData localBookChapterData = (BookChapterData)paramObject2;
    if ((localBookChapterData != null) && (localBookChapterData.getDatas() != null))
    {
      if (!TextUtils.isEmpty(localBookChapterData.getDatas().getContent()))
      {
        this.chapter.initContent(localBookChapterData.getDatas());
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

  public void onFail(Object paramObject, String paramString)
  {
    ToastUtil.show("加载错误");
    this.waitListener.fail();
  }
}
