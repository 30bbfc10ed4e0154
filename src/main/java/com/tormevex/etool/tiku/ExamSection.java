/*
 * A section of an exam paper holding its articles and a comma-separated string of question ids.
 * getQuestions flattens the questions of all articles in order. As it does so it sets each
 * question's article back-reference, so callers can reach the owning article from a Question.
 * getQuestionIds parses the id string into integers.
 */
package com.tormevex.etool.tiku;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExamSection implements Serializable {
    @Expose
    private int id;
    @Expose
    private String title;
    @Expose
    private String name;
    @Expose
    private List<Article> articles = new ArrayList<Article>();
    @Expose
    private String questionIds;
    @Expose
    private String description;


    /**
     * Changes the Question objects in place on every call. Example: articles A holding q1 and q2,
     * and B holding q3, give the list q1, q2, q3, with q3.article set to B. A question listed
     * under two articles keeps the later one.
     */
    public List<Question> getQuestions() {
        List<Question> list = new ArrayList<>();
        for (Article article : articles) {
            for (Question question : article.getQuestions()) {
                question.article = article;
                list.add(question);
            }
        }
        return list;
    }

    /**
     * Example: "3,5,x,7" gives 3, 5, 7. Pieces that fail to parse, such as "x", an empty piece
     * from ",," or " 5" with its space, are skipped. Requires the id text to be non-null.
     */
    public List<Integer> getQuestionIds() {
        List<Integer> l = new ArrayList<>();
        for (String qid : questionIds.split(",")) {
            try {
                int id = Integer.parseInt(qid);
                l.add(id);
            } catch (Exception e) {

            }
        }
        return l;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The raw comma-separated text that getQuestionIds parses.
     */
    public String getQuestionIdsText() {
        return questionIds;
    }

    public void setQuestionIdsText(String questionIds) {
        this.questionIds = questionIds;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Article> getArticles() {
        return articles;
    }

    public void setArticles(List<Article> articles) {
        this.articles = articles;
    }

}
