/*
 * A serializable programme with an id and a title, both marked @Expose for Gson; only the title
 * has a getter.
 */
package com.tormevex.etool.radio;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A radio programme.
 */
public class Radio implements Serializable {
    @Expose
    private Long id;
    @Expose
    private String title;

    public String getTitle() {
        return title;
    }
}
