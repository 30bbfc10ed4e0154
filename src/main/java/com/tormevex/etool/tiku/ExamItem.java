/*
 * Wraps one entry of an exam paper: a section header when question is null, otherwise one question
 * inside its section. getHtmlTemplate builds a full styled HTML page for the entry. A header shows
 * the section title, and a question shows its question HTML followed by its option HTML.
 */
package com.tormevex.etool.tiku;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamItem {

	private ExamSection group;
	private Question question;
	private ExamPaper paper;

	public ExamItem() {
	}

	public ExamItem(Question question, ExamSection group, ExamPaper paper) {
		this.question = question;
		this.group = group;
		this.paper = paper;
	}

	public ExamPaper getPaper() {
		return paper;
	}

	public void setPaper(ExamPaper paper) {
		this.paper = paper;
	}

	public String getGroupTitle() {
		return group.getTitle();
	}

	public Question getQuestion() {
		return question;
	}

	public void setQuestion(Question question) {
		this.question = question;
	}

	public ExamSection getGroup() {
		return group;
	}

	public void setGroup(ExamSection group) {
		this.group = group;
	}

	/**
	 * Example: section 3 with question 12 gives "3-12", and the header of section 3 gives "3-0".
	 * The section must be set, or this throws.
	 */
	public String getKey() {
		return (this.group.getId()) + "-"
				+ (this.question != null ? this.question.getId() : "0");
	}
	
	/**
	 * Needs a question. The explanation comes first, then the options JSON string after a
	 * paragraph break.
	 */
	public String getQuestionHtml() {
		return question.getExplanation() + "<p/>" +question.getOptionsJson();
	}

	public String getOptionsHtml() {
		StringBuilder htmlBuilder = new StringBuilder("");

		String disStr = "";

		if (!TextUtils.isEmpty(disStr))
			htmlBuilder.append(disStr);

		String keyValuesJson = question.getKeyValuesJson();
		try {
			// Expects an array of objects with Key and Value fields, and each object becomes a
			// paragraph "Key Value". The first empty Value ends the list, and a parse error keeps
			// whatever was built so far.
			JSONArray entriesJson = new JSONArray(keyValuesJson);
			for (int i = 0; i < entriesJson.length(); i++) {
				JSONObject entryJson = entriesJson.getJSONObject(i);
				String key = entryJson.getString("Key");
				String value = entryJson.getString("Value");
				if (!TextUtils.isEmpty(value)) {
					htmlBuilder.append("<p>" + key + " " + value);
					htmlBuilder.append("</p>");
				} else
					break;
			}
		} catch (Exception e) {
		}
		return htmlBuilder.toString();
	}

	public String getHtmlTemplate() {
		return "<html><head>\n" + "<meta http-equiv=\"Content-Type\" "
				+ "content=\"text/html; charset=utf-8\">\n"
				+ "<meta name=\"viewport\" "
				+ "content=\"width=device-width; initial-scale=1.0; "
				+ "minimum-scale=1.0; maximum-scale=1.0\"/>\n"
				+ "<style type='text/css'> \n<!--\n\n "
				+ "body{background-color:#f1f1f1;line-height:30px;}\n" + "-->\n </style>\n"
				+ "</head>\n" + "<body>" + (question == null ? "<h3>" + getGroupTitle() + "</h3>"
				: getQuestionHtml() + getOptionsHtml()) + "</body></html>";
	}
}
