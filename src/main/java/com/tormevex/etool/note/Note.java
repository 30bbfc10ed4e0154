/*
 * A serializable note that travels between screens as an intent extra: the sentence noted, plus
 * the id, type and title of the article it belongs to, which NoteDetailActivity passes to the
 * comment editor.
 */
package com.tormevex.etool.note;

import java.io.Serializable;

/**
 * A note taken on a sentence of an article.
 */
public class Note implements Serializable {
    private String content;
    private String targetId;
    private String targetType;
    private String targetTitle;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getTargetTitle() {
        return targetTitle;
    }

    public void setTargetTitle(String targetTitle) {
        this.targetTitle = targetTitle;
    }
}
