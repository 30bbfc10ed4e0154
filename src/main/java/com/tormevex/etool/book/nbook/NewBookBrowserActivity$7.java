package com.tormevex.etool.book.nbook;

import android.app.Activity;
import android.text.TextUtils;

import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.data.BookChapter;
import com.tormevex.etool.book.data.BookChapterData;
import com.tormevex.etool.book.data.BookDataMan;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.ToastUtil;

class NewBookBrowserActivity$7
  implements HttpModuleHandleListener
{
  private final NewBookBrowserActivity.WaitListener waitListener;
  private final BookChapter chapter;
  private final Book book;
  private final Activity activity;

  /**
   * Same flow as $6, except waitListener may be null and the current activity is finished after
   * the chapter opens.
   */
  NewBookBrowserActivity$7(NewBookBrowserActivity.WaitListener paramWaitListener, BookChapter paramBookChapter, Book paramBook, Activity paramActivity)
  {
    this.waitListener = paramWaitListener;
    this.chapter = paramBookChapter;
    this.book = paramBook;
    this.activity = paramActivity;
  }

  /**
   * finish() runs only when content arrived, so a failed load leaves the current screen in place.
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
        this.activity.finish();
      }
      else
      {
        ToastUtil.show("读取错误");
      }
    }
    if (this.waitListener != null)
      this.waitListener.success();
  }

  public void onFail(Object paramObject, String paramString)
  {
    ToastUtil.show("读取错误");
    if (this.waitListener != null)
      this.waitListener.fail();
  }
}
