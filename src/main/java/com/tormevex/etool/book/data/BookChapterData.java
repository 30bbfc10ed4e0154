package com.tormevex.etool.book.data;

import com.google.gson.annotations.Expose;

/**
 * The server's answer for a chapter: {"datas": chapter}.
 */
public class BookChapterData {
    @Expose
    private BookChapter datas;

    public BookChapter getDatas() {
        return datas;
    }
}
