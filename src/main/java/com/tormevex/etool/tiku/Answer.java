/*
 * Holds one recorded reply to a question in an exam: the chosen option key in content, the
 * question's right answer in answer, the two ids and a time stamp. Its fields are marked @Expose
 * for Gson, which AnswerRecordDao uses to store the whole object as JSON. Both contains checks are
 * case-insensitive substring tests, and isCorrect passes content into containsAnswer.
 */
package com.tormevex.etool.tiku;

import com.google.gson.annotations.Expose;

public class Answer {
    @Expose
    private int examId;
    @Expose
    private int questionId;
    @Expose
    private long time;
    @Expose
    private String answer;
    @Expose
    private String content;

    /**
     * True only when both p and content are non-null and content, lowercased, contains p,
     * lowercased. For example, content "AB" and p "b" give true.
     */
    public boolean containsContent(String p) {
        boolean flag = false;
        if (p != null) {
            p = p.toLowerCase();
            if (content != null
                    && content.toLowerCase().contains(p)) {
                flag = true;
            }
        }
        return flag;
    }

    public boolean containsAnswer(String p) {
        boolean flag = false;
        if (p != null) {
            p = p.toLowerCase();
            if (answer != null
                    && answer.toLowerCase().contains(p)) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * With answer "AC" and content "c", the result is true; a null content always gives false.
     */
    public boolean isCorrect() {
        return containsAnswer(content);
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }


}
