/*
 * A serializable article read through Gson, whose type string decides which is… check passes. Each
 * check tests whether type contains a word, so one type can match several: "阅读理解" passes
 * isReading, and "完形填空" passes isChoice.
 */
package com.tormevex.etool.tiku;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One article of a section: a text (or a recording's transcript) with its questions. Its type
 * names the kind of question, e.g. "阅读理解" or "听力".
 */
public class Article implements Serializable {
    @Expose
    private int id;
    @Expose
    private String title;
    @Expose
    private String type;
    @Expose
    private String content;
    @Expose
    private String translation;
    @Expose
    private boolean answerHidden;
    /**
     * Starts as an empty list, so an article whose JSON has no questions still gives an empty
     * list.
     */
    @Expose
    private List<Question> questions = new ArrayList<Question>();

    public List<Question> getQuestions() {
        return questions;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getTranslation() {
        return translation;
    }

    public boolean isAnswerHidden() {
        return answerHidden;
    }

    private boolean typeIs(String kind) {
        // A null type matches nothing, so every is… check returns false for it.
        return type != null && type.contains(kind);
    }

    public boolean isWriting() {
        return typeIs("写作");
    }

    public boolean isTranslation() {
        return typeIs("翻译");
    }

    public boolean isReading() {
        return typeIs("阅读");
    }

    public boolean isListening() {
        return typeIs("听力");
    }

    /**
     * True when the type holds either of the two words.
     */
    public boolean isChoice() {
        return typeIs("选择") || typeIs("完形");
    }
}
