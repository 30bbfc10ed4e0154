/*
 * Holds one video's fields, fixed in the constructor; only the URL, image URL and title have
 * getters, and the id and type name are stored but not read here.
 */
package com.tormevex.etool.video;

/**
 * A video: where it plays from, its picture, title, id and kind.
 */
public class VideoActicle {
    private final String url;
    private final String imgUrl;
    private final String title;
    private final Long id;
    private final String typeName;

    public VideoActicle(String url, String imgUrl, String title, Long id, String typeName) {
        this.url = url;
        this.imgUrl = imgUrl;
        this.title = title;
        this.id = id;
        this.typeName = typeName;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }
}
