/*
 * Holds one local book's file path, metadata and chapter list as a Gson-serialisable record, and
 * defines the reading methods that format-specific subclasses override. In this base class the
 * navigation and content methods return empty strings, false or null, so a plain LocalBook behaves
 * as a book with no readable content. Only chapterByIndex, getFileType and baseDir work from the
 * stored fields. The type field carries no @Expose, so a Gson instance set to honour @Expose
 * leaves it out of the JSON.
 */
package com.tormevex.etool.localbook.data;

import com.google.gson.annotations.Expose;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocalBook implements Serializable {
    @Expose
    private String localPath, title, time, serverUrl;
    @Expose
    private String mainImage;
    @Expose
    private List<LocalBookChapter> chapters = new ArrayList<LocalBookChapter>();
    @Expose
    private String author;
    @Expose
    private String descripation;
    private String type = "book";

    /**
     * True only when type equals "add", ignoring case; the default "book" gives false.
     */
    public boolean add() {
        return "add".equalsIgnoreCase(type);
    }

    public LocalBook() {
        super();
    }

    public void init(String _localPath) {

        localPath = _localPath;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Chosen by the lowercased path suffix, so "Novel.EPUB" gives "EPUB". A null path or any other
     * suffix gives an empty string.
     */
    public String getFileType() {
        if (localPath == null)
            return "";
        if (localPath.toLowerCase().endsWith(".epub"))
            return "EPUB";
        if (localPath.toLowerCase().endsWith(".txt"))
            return "TXT";
        if (localPath.toLowerCase().endsWith(".html") || localPath.toLowerCase().endsWith(".htm"))
            return "HTML";
        return "";
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String currentContent() {
        return "";
    }

    /**
     * Returns null instead of throwing for an index outside the list, for example pos 3 on a
     * three-chapter book or any negative pos.
     */
    public LocalBookChapter chapterByIndex(int pos) {
        if (pos < 0 || pos >= chapters.size())
            return null;
        return chapters.get(pos);
    }

    public List<LocalBookChapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<LocalBookChapter> chapters) {
        this.chapters = chapters;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * MD5 of the local path as 32 uppercase hex characters. A null path also yields null, because
     * MD5 catches the exception from getBytes and returns null.
     */
    public String id() {
        return Md5Util.MD5(localPath);
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public String baseDir() {
        try {
            if (mainImage != null) {
                if (mainImage.toLowerCase().startsWith("http"))
                    return "";
            }
            File f = new File(this.mainImage);
            String p = f.getParentFile().getAbsolutePath();

            if (!p.startsWith("file:"))
                p = "file://" + p + "/";
            return p;
        } catch (Exception e) {
        }

        return "";

    }

    public boolean hasNext(int pos) {
        return false;
    }

    public boolean hasPrev(int pos) {
        return false;
    }

    public String next(int pos) {
        return "";
    }

    public String prev(int pos) {
        return "";
    }

    /**
     * Builds the label from the raw position number; pos is not range-checked.
     */
    public String getChapterInfo(int pos) {
        return "第" + pos + "页";
    }

    /**
     * The base class treats a book as a single file, so every index maps to localPath.
     */
    public String chaptorPathByIndex(int pos) {
        return localPath;
    }

    public String chaptorContentByIndex(int pos) {
        return null;
    }

    public String chapterTitle(int pos) {
        return "";
    }

    public String getDescripation() {
        return descripation;
    }

    public void setDescripation(String descripation) {
        this.descripation = descripation;
    }
}
