/*
 * Holds a listening article, every field marked for Gson; content is the only field that can be
 * changed after loading.
 */
package com.tormevex.etool.listen;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A listening article: its recording (mp3path), its text (content, encoded as the server sends
 * it) and the menu it belongs to.
 */
public class ListenActicle implements Serializable {
    @Expose
    private Long id;
    @Expose
    private String title;
    @Expose
    private String imgUrl;
    /**
     * setContent replaces the text in place, on this object only.
     */
    @Expose
    private String content;
    /**
     * Both the address the recording is downloaded from and the key ListenDataMan.getFile turns
     * into its local path.
     */
    @Expose
    private String mp3path;
    @Expose
    private Long menuId;
    @Expose
    private String menuName;
    @Expose
    private String typeName;
    @Expose
    private boolean followRead;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMp3path() {
        return mp3path;
    }

    public Long getMenuId() {
        return menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Reads false when the field was absent.
     */
    public boolean followRead() {
        return followRead;
    }
}
