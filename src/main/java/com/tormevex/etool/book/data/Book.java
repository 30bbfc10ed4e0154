/*
 * Holds an online book and its chapter list as a Serializable value that Gson can read and write.
 * The list starts empty rather than null. Chapters are looked up by list index or by chapter id,
 * and an index that is out of range gives null rather than an exception.
 */
package com.tormevex.etool.book.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An online book and its chapters (without their texts).
 */
public class Book implements Serializable {
    @Expose
    private Long id;
    @Expose
    private String title;
    @Expose
    private String mainImage;
    @Expose
    private String author;
    @Expose
    private String subtitle;
    @Expose
    private String category;
    @Expose
    private List<BookChapter> chapters = new ArrayList<BookChapter>();

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMainImage() {
        return mainImage;
    }

    public String getAuthor() {
        return author;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCategory() {
        return category;
    }

    public List<BookChapter> getChapters() {
        return chapters;
    }

    /** The index of the chapter of that id; -1 when the book has none. */
    public int pos(Long chapterId) {
        for (int i = 0; i < chapters.size(); i++) {
            // A linear search in list order: the first match wins, and -1 is also returned when
            // the book has chapters but none has that id.
            if (chapters.get(i).getChapter().equals(chapterId)) {
                return i;
            }
        }
        return -1;
    }

    public BookChapter chapterByIndex(int index) {
        // Out-of-range indexes, including -1 from pos, give null, and chapterTitle passes that on
        // as a null title.
        return index >= 0 && index < chapters.size() ? chapters.get(index) : null;
    }

    public String chapterTitle(int index) {
        BookChapter chapter = chapterByIndex(index);
        return chapter == null ? null : chapter.getName();
    }
}
