package com.tormevex.etool.book.nbook;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.tormevex.etool.book.data.BookChapter;
import com.tormevex.etool.book.data.BookDataMan;

class NewBookBrowserActivity$38
  implements AdapterView.OnItemClickListener
{
  final NewBookBrowserActivity activity;

  NewBookBrowserActivity$38(NewBookBrowserActivity paramNewBookBrowserActivity)
  {
    this.activity = paramNewBookBrowserActivity;
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The adapter index is the list position minus one. The same value is saved as the chapter
    // index, with offset and page 0, before the jump.
    BookChapter localBookChapter = this.activity.chapterNavigationAdapter.getItem(paramInt - 1);
    if (localBookChapter != null)
    {
      this.activity.drawerLayout.closeDrawers();
      Log.w("---------select", "----p:" + (paramInt - 1) + "==");
      BookDataMan.getBookDataMan().markBookPosition(String.valueOf(this.activity.currentBook.getId()), paramInt - 1, 0.0D, 0);
      this.activity.jumpToChapter(this.activity.currentBook, localBookChapter, paramView);
    }
  }
}
