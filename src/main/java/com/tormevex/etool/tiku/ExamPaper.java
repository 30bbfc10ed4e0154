/*
 * Serializable exam paper whose fields are marked @Expose for Gson. It holds metadata and an
 * ordered list of sections. getItems flattens the sections into a new list on every call. Each
 * section adds a header item with no question, then one item per question, and all items point
 * back to this paper.
 */
package com.tormevex.etool.tiku;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExamPaper implements Serializable{
	@Expose
    private Integer id;
	@Expose
    private String title;
	@Expose
    private String category;
	@Expose
    private int total;
	@Expose
    private long createTime;
	@Expose
    private String coverUrl;
	@Expose
    private int type;
	@Expose
    private int status;
	@Expose
    private List<ExamSection> questionGroups = new ArrayList<ExamSection>();
	
	/**
	 * Example: sections with 2 and 3 questions give 7 items, with headers at positions 0 and 3.
	 * ExamNavigator's position arithmetic depends on this order.
	 */
	public List<ExamItem> getItems() {
		List<ExamItem> items = new ArrayList<ExamItem>();
		for (ExamSection group : questionGroups) {
			items
					.add(new ExamItem(null, group, this));
			for (Question exam : group.getQuestions()) {
				items.add(new ExamItem(exam, group, this));
			}
		}
		return items;
	}
	public List<ExamSection> getQuestionGroups() {
		return questionGroups;
	}
	public void setQuestionGroups(List<ExamSection> questionGroups) {
		this.questionGroups = questionGroups;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public String getCoverUrl() {
		return coverUrl;
	}
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}


}
