/*
 * One bookmark: a chapter index and a page offset with a display label. The three stored fields
 * are marked @Expose, while selected is not, and it changes only through setSelected.
 */
package com.tormevex.etool.book.nbook;

import com.google.gson.annotations.Expose;

/**
 * A bookmark: a page of a chapter of a book.
 */
public class BookMark {
    @Expose
    private int chapterIndex;
    @Expose
    private int pageOffset;
    @Expose
    private String label;
    private boolean selected;

    BookMark(int chapterIndex, int pageOffset, String label) {
        this.chapterIndex = chapterIndex;
        this.pageOffset = pageOffset;
        this.label = label;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public int getPageOffset() {
        return pageOffset;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
