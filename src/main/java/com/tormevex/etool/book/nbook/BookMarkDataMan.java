/*
 * Stores each book's bookmarks as one JSON array under "book_marks_" + bookId and rewrites the
 * whole array on every change. Each call reads the list afresh. A bookmark is identified by its
 * chapter index and page, so add skips a pair already present and delete removes the first match.
 */
package com.tormevex.etool.book.nbook;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.SuperDataMan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The bookmarks of each book, in the app's settings, in the order they were added.
 */
public class BookMarkDataMan extends SuperDataMan {

    private static BookMarkDataMan dataMan;

    public static synchronized BookMarkDataMan getBookDataMan() {
        if (dataMan == null) {
            dataMan = new BookMarkDataMan();
        }
        return dataMan;
    }

    public List<BookMark> getBookMarks(String bookId) {
        // A book with no entry parses from the default "[]" to an empty list; copying into an
        // ArrayList makes the list resizable for add and remove.
        return new ArrayList<BookMark>(Arrays.asList(GsonProvider.getInstance().getGson()
                .fromJson(getPref("book_marks_" + bookId, "[]"), BookMark[].class)));
    }

    private void save(String bookId, List<BookMark> marks) {
        savePref("book_marks_" + bookId, GsonProvider.getInstance().getGson().toJson(marks));
    }

    /**
     * Linear search: the index of the first mark whose chapter and page both match, or -1.
     */
    private static int find(List<BookMark> marks, int chapterIndex, int page) {
        for (int i = 0; i < marks.size(); i++) {
            if (marks.get(i).getChapterIndex() == chapterIndex && marks.get(i).getPageOffset() == page) {
                return i;
            }
        }
        return -1;
    }

    public boolean containBookMarks(String bookId, int chapterIndex, int page) {
        return find(getBookMarks(bookId), chapterIndex, page) >= 0;
    }

    public void addBookMarks(String bookId, int chapterIndex, int page) {
        List<BookMark> marks = getBookMarks(bookId);
        if (find(marks, chapterIndex, page) < 0) {
            // The label is one-based: chapter index 2, page 0 gives 第3章 第1页.
            marks.add(new BookMark(chapterIndex, page, "第" + (chapterIndex + 1) + "章 第" + (page + 1) + "页"));
            save(bookId, marks);
        }
    }

    public void deleteBookMarks(String bookId, int chapterIndex, int page) {
        List<BookMark> marks = getBookMarks(bookId);
        int at = find(marks, chapterIndex, page);
        if (at >= 0) {
            marks.remove(at);
            save(bookId, marks);
        }
    }
}
