/*
 * Holds a comment, a reply or a book note, every field marked for Gson. Comments read from the
 * server fill all fields through the no-argument constructor; a new comment built with the
 * five-argument constructor sets only target, source, title, parent and content, leaving the
 * author, id and times null or zero. Only speakUrl, imgUrl and ups can change after creation.
 */
package com.tormevex.etool.listen;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A comment, a reply or a book note: who wrote it, what on (target and source), and its text,
 * image, recording and likes.
 */
public class Comment implements Serializable {
    @Expose
    private Long id;
    @Expose
    private String fromId;
    @Expose
    private String fromLabel;
    @Expose
    private String fromImgUrl;
    /**
     * A long, so it reads 0 when absent.
     */
    @Expose
    private long createTime;
    @Expose
    private String content;
    @Expose
    private String speakUrl;
    /**
     * A long, so it reads 0 for a comment without a recording.
     */
    @Expose
    private long speakTime;
    @Expose
    private String imgUrl;
    @Expose
    private String translateText;
    /**
     * setUps lets the count change locally without a reload.
     */
    @Expose
    private int ups;
    @Expose
    private String targetId;
    /**
     * A Long, unlike parentId, which is a String; the constructor sets only parentId.
     */
    @Expose
    private Long targetParentId;
    @Expose
    private String source;
    @Expose
    private String targetTitle;
    @Expose
    private String targetSubtitle;
    @Expose
    private String targetImgUrl;
    @Expose
    private String parentId;

    /**
     * Leaves every field at its default, to be filled from data.
     */
    public Comment() {
    }

    /** A new comment of the signed-in user on a target; parentId names the comment it answers. */
    public Comment(String targetId, String source, String targetTitle, String parentId, String content) {
        // The author fields, id and createTime are not set here and stay null or zero.
        this.targetId = targetId;
        this.source = source;
        this.targetTitle = targetTitle;
        this.parentId = parentId;
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public String getFromId() {
        return fromId;
    }

    public String getFromLabel() {
        return fromLabel;
    }

    public String getFromImgUrl() {
        return fromImgUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public String getSpeakUrl() {
        return speakUrl;
    }

    public void setSpeakUrl(String speakUrl) {
        this.speakUrl = speakUrl;
    }

    public long getSpeakTime() {
        return speakTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTranslateText() {
        return translateText;
    }

    public int getUps() {
        return ups;
    }

    public void setUps(int ups) {
        this.ups = ups;
    }

    public String getTargetId() {
        return targetId;
    }

    public Long getTargetParentId() {
        return targetParentId;
    }

    public String getSource() {
        return source;
    }

    public String getTargetTitle() {
        return targetTitle;
    }

    public String getTargetSubtitle() {
        return targetSubtitle;
    }

    public String getTargetImgUrl() {
        return targetImgUrl;
    }

    public String getParentId() {
        return parentId;
    }
}
