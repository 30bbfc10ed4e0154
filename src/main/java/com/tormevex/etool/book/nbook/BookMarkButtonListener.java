/*
 * Toggles a bookmark at the current chapter and page. If none exists there, it adds one and shows
 * the filled icon; otherwise it deletes the mark and shows the plain icon. Either way it then
 * reloads the bookmark list. Marks are keyed by book id, chapter index and the page offset cut to
 * an int.
 */
package com.tormevex.etool.book.nbook;

import android.view.View;

import com.tormevex.etool.R;
import com.tormevex.etool.util.ToastUtil;

class BookMarkButtonListener implements View.OnClickListener {
	final NewBookBrowserActivity activity;

	BookMarkButtonListener(NewBookBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The label is built from zero-based values plus one. For example, chapter index 2 of 20
		// at offset 4.0 in a 12-page chapter gives "第3/20章-5/12页    ", followed by the chapter
		// title when there is one.
		String name = "第" + (activity.currentChapterIndex + 1) + "/" + activity.chapterCount + "章";

		int pageNumber = (int) (activity.currentPageOffset + 1.0);
		String name2 = pageNumber + "/" + activity.currentWebView.getTotalPage() + "页    ";
		String mark = name + "-" + name2;

		String title = activity.currentBook.chapterTitle(activity.currentChapterIndex);
		if (title != null) {
			mark += title;
		}

		// The check, the add and the delete all use the same truncated offset, so offsets 4.0 and
		// 4.7 both address the mark on page 5.
		if (!BookMarkDataMan.getBookDataMan().containBookMarks(String.valueOf(activity.currentBook.getId()),
				activity.currentChapterIndex, (int) activity.currentPageOffset)) {
			activity.addBookMarkButton.setImageResource(R.drawable.bookbrowser_shuqianed);
			BookMarkDataMan.getBookDataMan().addBookMarks(String.valueOf(activity.currentBook.getId()),
					activity.currentChapterIndex, (int) activity.currentPageOffset);
			ToastUtil.show("已添加到书签栏");

		} else {
			activity.addBookMarkButton.setImageResource(R.drawable.bookbrowser_shuqian);
			BookMarkDataMan.getBookDataMan().deleteBookMarks(String.valueOf(activity.currentBook.getId()),
					activity.currentChapterIndex, (int) activity.currentPageOffset);
			ToastUtil.show("已删除书签");
		}

		activity.loadBookMarks();
	}
}
