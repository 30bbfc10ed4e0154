package com.tormevex.etool.listen;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * An entry of the listening index: its id, name and picture.
 */
public class ListenCategoryItem implements Serializable {
    @Expose
    private Long id;
    @Expose
    private String name;
    @Expose
    private String imgUrl;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
