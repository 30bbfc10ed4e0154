/*
 * Gson target for the mall answer; the list stays empty, not null, when the answer has no datas
 * key.
 */
package com.tormevex.etool.book.data;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The book mall: its categories, {"datas": [category, ...]}.
 */
public class BookMall {
    @Expose
    private List<BookMallCategory> datas = new ArrayList<BookMallCategory>();

    public List<BookMallCategory> getDatas() {
        return datas;
    }
}
