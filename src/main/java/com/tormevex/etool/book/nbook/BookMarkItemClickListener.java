/*
 * Jumps to a bookmark picked in the drawer. It closes the drawers, saves the mark's chapter and
 * page offset as the book's reading position, highlights the row, and opens that chapter when the
 * book has it.
 */
package com.tormevex.etool.book.nbook;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.tormevex.etool.book.data.BookChapter;
import com.tormevex.etool.book.data.BookDataMan;

class BookMarkItemClickListener
  implements AdapterView.OnItemClickListener
{
  final NewBookBrowserActivity activity;

  BookMarkItemClickListener(NewBookBrowserActivity activity)
  {
    this.activity = activity;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The list position is one past the adapter index, as in the catalog list, so row 1 reads
    // adapter item 0.
    BookMark mark = this.activity.bookMarksAdapter.getItem(position - 1);
    if (mark != null)
    {
      this.activity.drawerLayout.closeDrawers();
      Log.w("---------select", "----p:" + (position - 1) + "==");
      BookDataMan.getBookDataMan().markBookPosition(String.valueOf(this.activity.currentBook.getId()), mark.getChapterIndex(), mark.getPageOffset(), mark.getPageOffset());
      this.activity.selectMarkItem(position - 1);
      BookChapter chapter = this.activity.currentBook.chapterByIndex(mark.getChapterIndex());
      // Nothing opens when the book has no chapter at the mark's index.
      if (chapter != null)
        this.activity.jumpToChapter(this.activity.currentBook, chapter, view);
    }
  }
}
