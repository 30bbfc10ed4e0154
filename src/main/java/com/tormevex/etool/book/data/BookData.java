package com.tormevex.etool.book.data;

import com.google.gson.annotations.Expose;

/**
 * The server's answer for a book: {"datas": book}.
 */
public class BookData {
    @Expose
    private Book datas;

    public Book getDatas() {
        return datas;
    }
}
