package com.tormevex.etool.book.nbook;

import android.text.TextUtils;

import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.data.BookChapter;
import com.tormevex.etool.book.data.BookChapterData;
import com.tormevex.etool.book.data.BookDataMan;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.ToastUtil;

class NewBookBrowserActivity$4
  implements HttpModuleHandleListener
{
  final NewBookBrowserActivity activity;
  private final BookChapter chapter;
  private final Book currentBook;
  private final NewBookWebView webView;

  NewBookBrowserActivity$4(NewBookBrowserActivity paramNewBookBrowserActivity, BookChapter paramBookChapter, Book paramBook, NewBookWebView paramNewBookWebView)
  {
    this.activity = paramNewBookBrowserActivity;
    this.chapter = paramBookChapter;
    this.currentBook = paramBook;
    this.webView = paramNewBookWebView;
  }

  /**
   * Null data does nothing and shows no toast. Empty content shows a toast and caches nothing.
   * Otherwise the content fields are copied into the chapter, which is cached under the book id
   * and chapter, then loaded into the view.
   */
  public void onComplete(Object paramObject1, Object paramObject2)
  {
    BookChapterData localBookChapterData = (BookChapterData)paramObject2;
    if ((localBookChapterData != null) && (localBookChapterData.getDatas() != null))
    {
      if (!TextUtils.isEmpty(localBookChapterData.getDatas().getContent()))
      {
        this.chapter.setContent(localBookChapterData.getDatas().getContent());
        this.chapter.setBiContent(localBookChapterData.getDatas().getBiContent());
        this.chapter.setChContent(localBookChapterData.getDatas().getChContent());
        BookDataMan.getBookDataMan().putCacheChapterContent(this.currentBook.getId(), this.chapter.getChapter(), this.chapter);
        this.webView.loadBookData(this.activity.getChapterText(this.chapter));
      }
      else
      {
        ToastUtil.show("读取文章数据失败");
      }
    }
  }

  public void onFail(Object paramObject, String paramString)
  {
    ToastUtil.show("加载文章失败");
  }
}
