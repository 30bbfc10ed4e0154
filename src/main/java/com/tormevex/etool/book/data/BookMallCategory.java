package com.tormevex.etool.book.data;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of the book mall and its books.
 */
public class BookMallCategory {
    @Expose
    private String name;
    @Expose
    private List<Book> bookIds = new ArrayList<Book>();

    public String getName() {
        return name;
    }

    public List<Book> getBookIds() {
        return bookIds;
    }
}
