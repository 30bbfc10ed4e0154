/*
 * Walks a book's chapters in order and starts a server pull for each whose cached text comes back
 * empty; BookDataMan caches each pulled chapter, and the empty listener ignores both results.
 */
package com.tormevex.etool.book.data;

import com.tormevex.etool.book.nbook.NoadLoadListener;

/**
 * Downloads a whole book: every chapter not yet kept.
 */
public class BookDownloadDataMan {

    private static final BookDownloadDataMan dataMan = new BookDownloadDataMan();

    public static BookDownloadDataMan getBookDataMan() {
        return dataMan;
    }

    public void cacheAllBook(Book book) {
        for (BookChapter chapter : book.getChapters()) {
            if (BookDataMan.getBookDataMan().getCacheChapterContent(book.getId(), chapter).length() == 0) {
                BookDataMan.getBookDataMan().pullBookChapterByUrl(chapter.getChapter(), new NoadLoadListener() {
                    public void success(Object loaded) {
                    }

                    public void fail(String error) {
                    }
                });
            }
        }
    }
}
