/*
 * Loads a fetched chapter's text into the page view. On an answer with content, it copies the
 * content and its Bi and Ch variants into the held chapter, caches it, and has the web view draw
 * the text that activity.getChapterText returns for it. An answer without content, or a failed
 * request, only shows a toast, and no wait listener is involved.
 */
package com.tormevex.etool.book.nbook;

import android.text.TextUtils;

import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.data.BookChapter;
import com.tormevex.etool.book.data.BookChapterData;
import com.tormevex.etool.book.data.BookDataMan;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.ToastUtil;

class ChapterPullListener
  implements HttpModuleHandleListener
{
  final NewBookBrowserActivity activity;
  private final BookChapter chapter;
  private final Book currentBook;
  private final NewBookWebView webView;

  ChapterPullListener(NewBookBrowserActivity activity, BookChapter chapter, Book currentBook, NewBookWebView webView)
  {
    this.activity = activity;
    this.chapter = chapter;
    this.currentBook = currentBook;
    this.webView = webView;
  }

  public void onComplete(Object action, Object data)
  {
    BookChapterData chapterData = (BookChapterData)data;
    if ((chapterData != null) && (chapterData.getDatas() != null))
    {
      if (!TextUtils.isEmpty(chapterData.getDatas().getContent()))
      {
        // All three fields are set before caching, so the cached chapter carries every variant and
        // not just the one being shown.
        this.chapter.setContent(chapterData.getDatas().getContent());
        this.chapter.setBiContent(chapterData.getDatas().getBiContent());
        this.chapter.setChContent(chapterData.getDatas().getChContent());
        BookDataMan.getBookDataMan().putCacheChapterContent(this.currentBook.getId(), this.chapter.getChapter(), this.chapter);
        this.webView.loadBookData(this.activity.getChapterText(this.chapter));
      }
      else
      {
        ToastUtil.show("读取文章数据失败");
      }
    }
  }

  /**
   * A failure leaves the chapter and the view as they were.
   */
  public void onFail(Object actionId, String message)
  {
    ToastUtil.show("加载文章失败");
  }
}
