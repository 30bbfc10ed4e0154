/*
 * A serializable chapter record. name, contentUrl and chapter carry @Expose, so a Gson set to skip
 * fields without that annotation leaves selected out; selected holds only a choice made while the
 * app runs.
 */
package com.tormevex.etool.localbook.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One chapter of a local book: its name, and for an EPUB the file of its text.
 */
public class LocalBookChapter implements Serializable {
    @Expose
    private String name;
    @Expose
    private String contentUrl;
    @Expose
    private long chapter;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setChapter(long chapter) {
        this.chapter = chapter;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
