/*
 * Holds a looked-up word with its spellings, meaning, example sentence, source article id and
 * query time. Fields marked @Expose are the ones Gson reads and writes when exposure filtering is
 * on; date, x and y carry no such mark. The spelling getters turn an empty bracketed placeholder
 * into an empty string. The pronunciation URL is rebuilt from the word on each call.
 */
package com.tormevex.etool.listen;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;

public class WordQuery {

    /**
     * Matching ignores case, so "Apple" matches "apple"; a null on either side, including a null
     * word in exa, gives false.
     */
    public boolean matchPhrase(WordQuery exa) {
        if (word == null || exa == null) {
            return false;
        }
        return word.equalsIgnoreCase(exa.getWord());

    }

    private String date;

    public String getUsSpell() {
        // Only the exact empty bracketed placeholder, in any letter case, is blanked; any other
        // value, including null, is returned unchanged.
        if ("美[]".equalsIgnoreCase(usSpell)) {
            return "";
        }
        return usSpell;
    }

    public String getSpellUK() {
        return spellUK;
    }

    public void setSpellUK(String spellUK) {
        this.spellUK = spellUK;
    }

    public void setUsSpell(String usSpell) {
        this.usSpell = usSpell;
    }

    @Expose
    private String spellUK;

    @Expose
    private String usSpell;

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    @Expose
    private String sentence;

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    private String x;
    private String y;

    @Expose
    private String word;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String toSpellStr() {
        // TextUtils.isEmpty treats null and "" alike, so a missing spell falls back to getUsSpell.
        // A spell holding only its empty placeholder is not empty here, so the result is "" rather
        // than the US spelling.
        if (android.text.TextUtils.isEmpty(spell)) {
            return getUsSpell();
        }
        return getSpell();
    }

    public String getSpell() {
        if ("英[]".equalsIgnoreCase(spell)) {
            return "";
        }
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    @Expose
    private String spell;

    @Expose
    private String mean;

    public String getMean() {
        return mean;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public String getSpeakResourceUrl() {
        // Uri.encode percent-escapes spaces and reserved characters, so a phrase such as "look up"
        // stays a single query value.
        return "http://dict.youdao.com/dictvoice?audio=" + Uri.encode(word) + "&type=2";
    }

    public void setSpeakResourceUrl(String speakResourceUrl) {
        this.speakResourceUrl = speakResourceUrl;
    }

    @Expose
    private String speakResourceUrl;

    /**
     * Boxed Long lets newsId and queryTime stay null when the JSON omits them, instead of
     * defaulting to 0.
     */
    @Expose
    private Long newsId;

    @Expose
    private Long queryTime;


    public Long getNewsId() {
        return newsId;
    }

    public void setNewsId(Long newsId) {
        this.newsId = newsId;
    }

    public Long getQueryTime() {
        return queryTime;
    }

    public void setQueryTime(Long queryTime) {
        this.queryTime = queryTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }


}
