package com.tormevex.etool.book.data;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of books, as the server answers it: {"datas": [book, ...]}.
 */
public class BooksList {
    @Expose
    private List<Book> datas = new ArrayList<Book>();

    public List<Book> getDatas() {
        return datas;
    }
}
