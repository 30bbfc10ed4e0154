/*
 * Maps flat positions in a paper's item list to question numbers and progress text; in that list
 * each section's header item comes before its questions. Section sizes and items are captured once
 * in the constructor. getProgressText and getCurrentTitle read the position last passed to
 * setPosition, which starts at 0.
 */
package com.tormevex.etool.tiku;

import java.util.ArrayList;
import java.util.List;

public class ExamNavigator {

	private ExamPaper paper;
	private List<ExamItem> items = new ArrayList<ExamItem>();
	private int[] groupSizes;

	private int position = 0;

	public ExamNavigator(ExamPaper paper) {
		this.paper = paper;
		this.items = paper.getItems();

		List<ExamSection> groups = paper.getQuestionGroups();
		groupSizes = new int[groups.size()];
		for (int i = 0; i < groups.size(); i++) {
			ExamSection group = groups.get(i);
			groupSizes[i] = group.getQuestions().size();
		}
	}

	public List<ExamSection> getGroups() {
		return paper.getQuestionGroups();
	}

	/**
	 * Adds to pos one plus the number of sections whose running question total is at most pos.
	 * Example: with sizes [2, 3], pos 2 gives 2 + 2 = 4.
	 */
	public int toDisplayNumber(int pos) {
		int number = 1;
		if (pos == 0)
			return number;

		number = 1;
		int accros = 0;
		for (int i = 0; i < groupSizes.length; i++) {
			accros += groupSizes[i];
			if (pos >= accros) {
				number++;
			}
		}

		return pos + number;
	}

	/**
	 * Header positions give -1, and other positions have the headers before them subtracted.
	 * Example: with sizes [2, 3], position 3 is the second header, and position 4 gives 4 - 2 = 2.
	 */
	public int toQuestionIndex(int pos) {
		int index = 0;
		if (pos == 0)
			return -1;

		index = 1;
		int accros = 0;
		for (int i = 0; i < groupSizes.length; i++) {
			accros += groupSizes[i] + 1;
			if (pos == accros) {
				return -1;
			} else if (pos > accros) {
				index++;
			}
		}

		return pos - index;
	}

	public int getSubQuestionCount() {
		return items.size() - paper.getQuestionGroups().size();
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Example: with sizes [2, 3] at position 4, this reads "3 / 5".
	 */
	public String getProgressText() {
		if (toQuestionIndex(position) == -1)
			return "";
		return (toQuestionIndex(position) + 1) + " / "
				+ getSubQuestionCount();
	}

	public ExamItem getItem(int position) {
		return items.get(position);
	}

	public int getItemCount() {
		return items.size();
	}

	public CharSequence getCurrentTitle() {
		return items.get(position).getGroupTitle();
	}
}
