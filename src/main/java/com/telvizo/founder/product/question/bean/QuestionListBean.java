package com.telvizo.founder.product.question.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A question topic that readers ask questions to (a subject of subjectList and the other lists,
 * read with Gson; passed to QuestionDetailActivity). answerer is the person who answers,
 * attentions the number of followers, questionCounts the questions asked so far; a closed topic
 * takes no more questions.
 */
public class QuestionListBean implements Serializable {

    private int fileId;
    private String title;
    private String description;
    private String firstImageUrl;
    private String answerer;
    private String answererIcon;
    private String group;
    private int attentions;
    private int questionCounts;
    private boolean questionClosed;

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public String getFirstImageUrl() {
        return firstImageUrl;
    }

    public String getAnswerer() {
        return answerer;
    }

    public String getAnswererIcon() {
        return answererIcon;
    }

    public String getGroup() {
        return group;
    }

    public int getAttentions() {
        return attentions;
    }

    public int getQuestionCounts() {
        return questionCounts;
    }

    public boolean isQuestionClosed() {
        return questionClosed;
    }

    /** A page of topics; subIDs lists the ids the user follows, comma-separated. */
    public static class QuestionResponse {
        public List<QuestionListBean> list;
        public String subIDs;
    }
}
