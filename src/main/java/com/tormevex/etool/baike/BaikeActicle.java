/*
 * Holds one baike article as a Serializable value. It is passed between screens as an Intent extra
 * and stored as JSON by the shared Gson. Each field carries @Expose, so Gson, which skips unmarked
 * fields, writes and reads all five.
 */
package com.tormevex.etool.baike;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A baike article: its page, and whether it is read aloud after (follow-read).
 */
public class BaikeActicle implements Serializable {
    @Expose
    private Long id;
    @Expose
    private String title;
    @Expose
    private String imgUrl;
    @Expose
    private String landpage;
    @Expose
    private boolean followRead;

    /**
     * Every field is set only here; the class has no setters.
     */
    public BaikeActicle(Long id, String title, String imgUrl, String landpage, boolean followRead) {
        this.id = id;
        this.title = title;
        this.imgUrl = imgUrl;
        this.landpage = landpage;
        this.followRead = followRead;
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLandpage() {
        return landpage;
    }

    public boolean followRead() {
        return followRead;
    }
}
