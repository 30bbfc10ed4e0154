package com.tormevex.etool.book.nbook;

import android.app.Activity;
import android.text.TextUtils;

import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.data.BookChapterData;
import com.tormevex.etool.book.data.BookDataMan;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.ToastUtil;

class NewBookBrowserActivity$5
  implements HttpModuleHandleListener
{
  private final NewBookBrowserActivity.WaitListener waitListener;
  private final Book book;
  private final Activity activity;

  /**
   * Unlike $6, it caches and opens the response's own data object rather than filling an existing
   * chapter.
   */
  NewBookBrowserActivity$5(NewBookBrowserActivity.WaitListener paramWaitListener, Book paramBook, Activity paramActivity)
  {
    this.waitListener = paramWaitListener;
    this.book = paramBook;
    this.activity = paramActivity;
  }

  /**
   * waitListener.success() runs even when the data is null or empty, so it only means the request
   * returned. waitListener must not be null here.
   */
  public void onComplete(Object paramObject1, Object paramObject2)
  {
    BookChapterData localBookChapterData = (BookChapterData)paramObject2;
    if ((localBookChapterData != null) && (localBookChapterData.getDatas() != null))
    {
      if (!TextUtils.isEmpty(localBookChapterData.getDatas().getContent()))
      {
        BookDataMan.getBookDataMan().putCacheChapterContent(this.book.getId(), localBookChapterData.getDatas().getChapter(), localBookChapterData.getDatas());
        NewBookBrowserActivity.openBookChapterActivity(this.book, localBookChapterData.getDatas(), this.activity);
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
