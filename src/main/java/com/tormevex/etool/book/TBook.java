/*
 * Wraps either an online Book or a LocalBook behind one interface. Each getter reads from the
 * online book when one is set, and otherwise from the local book.
 */
package com.tormevex.etool.book;

import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.localbook.data.LocalBook;

public class TBook {
    public TBook(){}

    private Book book;
    private LocalBook localBook;

    public TBook(Book book) {
        this.book = book;
    }

    public TBook(LocalBook book) {
        this.localBook = book;
    }

    public Book getBook() {
        return book;
    }

    public LocalBook getLocalBook() {
        return localBook;
    }

    public boolean isLocal() {
        return localBook != null;
    }

    public boolean isOnline() {
        return book != null;
    }

    public String getTitle() {
        return isOnline() ? book.getTitle() : localBook.getTitle();
    }

    public String getMainImage() {
        return isOnline() ? book.getMainImage() : localBook.getMainImage();
    }

    /**
     * A local book whose file type is epub gives " - epub - ", while an online book gives an empty
     * string.
     */
    public String getFileType() {
        return !isOnline() ? " - " + localBook.getFileType() + " - " : "";
    }

    /**
     * Online books are identified by their numeric id as text, and local books by their file path.
     */
    public String getId() {
        return isOnline() ? String.valueOf(book.getId()) : localBook.getLocalPath();
    }
}
