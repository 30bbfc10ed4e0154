/*
 * Stores reading progress for a Book: the current page, the last position and a fractional offset,
 * each marked @Expose for Gson. The page starts at 1, while lastPos and offset start at 0.
 */
package com.tormevex.etool.localbook.data;

import com.google.gson.annotations.Expose;
import com.tormevex.etool.book.data.Book;

public class LocalBookInfo {
    @Expose
    private Book book;
    @Expose
    private int page = 1;

    @Expose
    private int lastPos;

    @Expose
    private double offset;

    public LocalBookInfo(Book _book) {
        book = _book;
    }

    /**
     * False when no book is set. Boxed Long ids are compared with equals rather than ==, so equal
     * values held in distinct objects still match.
     */
    public boolean matches(Long _id) {
        if (book != null && book.getId().equals(_id))
            return true;
        return false;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getLastPos() {
        return lastPos;
    }

    public void setLastPos(int lastPos) {
        this.lastPos = lastPos;
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public double getOffset() {
        return offset;
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }

}
