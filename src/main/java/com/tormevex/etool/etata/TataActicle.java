/*
 * Holds one item of the tata feed, with every field marked for Gson. Its kind is the type string,
 * read only through the is* methods, which compare it with fixed words; an unknown or null type
 * makes all of them false.
 */
package com.tormevex.etool.etata;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * An item of the tata feed: a collection, or an article of one kind (listen, book, read, baike,
 * radio) whose own data is its target.
 */
public class TataActicle implements Serializable {
    @Expose
    private Long id;
    @Expose
    private String title;
    @Expose
    private String subtitle;
    @Expose
    private String imgUrl;
    @Expose
    private int viewTimes;
    @Expose
    private String typeName;
    @Expose
    private String type;
    /**
     * Declared as Object because its shape varies with type; callers must check the kind before
     * reading it.
     */
    @Expose
    private Object target;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getViewTimes() {
        return viewTimes;
    }

    public String getTypeName() {
        return typeName;
    }

    public Object getTarget() {
        return target;
    }

    /**
     * The literal is on the left, so a null type gives false instead of an exception.
     */
    public boolean isListen() {
        return "listen".equals(type);
    }

    public boolean isBook() {
        return "book".equals(type);
    }

    public boolean isRead() {
        return "read".equals(type);
    }

    /**
     * Matches the type "baike".
     */
    public boolean isBike() {
        return "baike".equals(type);
    }

    public boolean isRadio() {
        return "radio".equals(type);
    }
}
