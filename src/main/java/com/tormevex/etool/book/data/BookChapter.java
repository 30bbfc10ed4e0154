/*
 * Gson reads and writes the id, the name and the three texts. selected has no @Expose and only
 * marks the chapter highlighted in the catalog. equals and hashCode depend only on the chapter id,
 * so two copies of one chapter compare equal whatever their texts or selection. initContent copies
 * the texts from such a loaded copy.
 */
package com.tormevex.etool.book.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A chapter of an online book: its id (chapter), name, and text in English, Chinese and both.
 */
public class BookChapter implements Serializable {
    @Expose
    private Long chapter;
    @Expose
    private String name;
    @Expose
    private String content;
    @Expose
    private String chContent;
    @Expose
    private String biContent;
    /**
     * Left out of JSON, but not transient, so Java serialization still carries it when a Book goes
     * into an Intent.
     */
    private boolean selected;

    public Long getChapter() {
        return chapter;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getChContent() {
        return chContent;
    }

    public void setChContent(String chContent) {
        this.chContent = chContent;
    }

    public String getBiContent() {
        return biContent;
    }

    public void setBiContent(String biContent) {
        this.biContent = biContent;
    }

    /** Takes the texts of the same chapter, as loaded. */
    public void initContent(BookChapter loaded) {
        content = loaded.content;
        chContent = loaded.chContent;
        biContent = loaded.biContent;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        // A chapter whose id is null equals nothing, not even itself.
        return o instanceof BookChapter && chapter != null && chapter.equals(((BookChapter) o).chapter);
    }

    @Override
    public int hashCode() {
        return chapter == null ? 0 : chapter.hashCode();
    }
}
