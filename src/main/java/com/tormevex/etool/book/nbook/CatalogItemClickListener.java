/*
 * Opens the chapter picked in the catalog drawer. It closes the drawers, saves that chapter index
 * with zero page offsets as the reading position, then jumps there.
 */
package com.tormevex.etool.book.nbook;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.tormevex.etool.book.data.BookChapter;
import com.tormevex.etool.book.data.BookDataMan;

class CatalogItemClickListener
  implements AdapterView.OnItemClickListener
{
  final NewBookBrowserActivity activity;

  CatalogItemClickListener(NewBookBrowserActivity activity)
  {
    this.activity = activity;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The list position is one past the adapter index, so row 1 is chapter 0, and the same index
    // minus one is what gets saved.
    BookChapter chapter = this.activity.chapterNavigationAdapter.getItem(position - 1);
    if (chapter != null)
    {
      this.activity.drawerLayout.closeDrawers();
      Log.w("---------select", "----p:" + (position - 1) + "==");
      BookDataMan.getBookDataMan().markBookPosition(String.valueOf(this.activity.currentBook.getId()), position - 1, 0.0, 0);
      this.activity.jumpToChapter(this.activity.currentBook, chapter, view);
    }
  }
}
