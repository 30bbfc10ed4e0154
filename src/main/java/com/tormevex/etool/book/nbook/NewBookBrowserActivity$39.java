package com.tormevex.etool.book.nbook;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.tormevex.etool.book.data.BookChapter;
import com.tormevex.etool.book.data.BookDataMan;

class NewBookBrowserActivity$39
  implements AdapterView.OnItemClickListener
{
  final NewBookBrowserActivity activity;

  NewBookBrowserActivity$39(NewBookBrowserActivity paramNewBookBrowserActivity)
  {
    this.activity = paramNewBookBrowserActivity;
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The adapter index is the list position minus one. The bookmark's chapter, offset and page
    // are saved before the jump so the restore step finds them.
    BookMark localBookMark = this.activity.bookMarksAdapter.getItem(paramInt - 1);
    if (localBookMark != null)
    {
      this.activity.drawerLayout.closeDrawers();
      Log.w("---------select", "----p:" + (paramInt - 1) + "==");
      BookDataMan.getBookDataMan().markBookPosition(String.valueOf(this.activity.currentBook.getId()), localBookMark.getChapterIndex(), localBookMark.getPageOffset(), localBookMark.getPageOffset());
      this.activity.selectMarkItem(paramInt - 1);
      BookChapter localBookChapter = this.activity.currentBook.chapterByIndex(localBookMark.getChapterIndex());
      // When the chapter is not found, the position is still saved but no jump happens.
      if (localBookChapter != null)
        this.activity.jumpToChapter(this.activity.currentBook, localBookChapter, paramView);
    }
  }
}
