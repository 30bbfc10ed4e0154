/*
 * A single exam question as read by Gson, with its right answer, explanation, analysis, audio,
 * translation and other texts. Its options are stored as JSON strings, and getOptions and
 * getKeyValues parse them again on every call. The public article field carries no @Expose mark;
 * ExamSection.getQuestions sets it to link the question to its article.
 */
package com.tormevex.etool.tiku;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Question implements Serializable {


    @Expose
    private int id;
    @Expose
    private String text;
    /**
     * Boxed Long, so it stays null when the JSON lacks it, while the int fields default to 0.
     */
    @Expose
    private Long createTime;
    @Expose
    private int sortOrder;
    @Expose
    private String answer;
    @Expose
    private String explanation;
    @Expose
    private String keyValuesJson;
    @Expose
    private String analysis;
    @Expose
    private String optionsJson;
    @Expose
    private String translation;
    @Expose
    private String listening;
    @Expose
    private String answerText;
    @Expose
    private String type;
    @Expose
    private int score;
    @Expose
    private int wordCount;
    @Expose
    private String audio;
    @Expose
    private int status;
    @Expose
    private int level;
    public Article article;
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAudio() {
        return audio;
    }
    public void setAudio(String audio) {
        this.audio = audio;
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getKeyValuesJson() {
        return keyValuesJson;
    }

    public void setKeyValuesJson(String keyValuesJson) {
        this.keyValuesJson = keyValuesJson;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    /**
     * Parses optionsJson as a JSON array of strings, so ["a","b"] gives a and b. If parsing
     * throws, a non-empty optionsJson is added whole as a single option; null or empty text gives
     * an empty list.
     */
    public List<String> getOptions() {

        List<String> opts = new ArrayList<>();
        try {
            JSONArray a = new JSONArray(optionsJson);
            for (int i = 0; i < a.length(); i++) {
                opts.add(a.getString(i));
            }
        } catch (Exception e) {
            if (!TextUtils.isEmpty(optionsJson))
                opts.add(optionsJson);
        }
        return opts;
    }

    /**
     * Reads an array of objects with "Key" and "Value". For
     * [{"Key":"A","Value":"x"},{"Key":"B","Value":""},{"Key":"C","Value":"y"}] only A is returned,
     * because the first empty Value ends the list. Any exception, such as a missing key or
     * unparsable text, returns the pairs read so far.
     */
    public List<KeyValuePair> getKeyValues() {

    	List<KeyValuePair> opts = new ArrayList<>();
    	 try {
    	
    		JSONArray a = new JSONArray(keyValuesJson);
    		for (int i = 0; i < a.length(); i++) {
    			JSONObject j = a.getJSONObject(i);
    			String k = j.getString("Key");
    			String v = j.getString("Value");
    			if (!TextUtils.isEmpty(v)) {
    				opts.add(new KeyValuePair(k, v));
				}else {
					return opts;
				}
    			
    			
    		}
		} catch (Exception e) {
			return opts;
		}
        return opts;
    }
    public String getOptionsJson() {
        return optionsJson;
    }

    public void setOptionsJson(String optionsJson) {
        this.optionsJson = optionsJson;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getListening() {
        return listening;
    }

    public void setListening(String listening) {
        this.listening = listening;
    }

    public String getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getWordCount() {
		return wordCount;
	}
	public void setWordCount(int wordCount) {
		this.wordCount = wordCount;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
}
