package com.telvizo.founder.product.question.bean;

import java.util.List;

/**
 * One question asked to a topic, with its answer once given (answerTime is empty until then);
 * read with Gson from questionList, questionListHot and myQuestion.
 */
public class QuestionAnwserBean {

    private int filedId;
    private String topic;
    private String question;
    private String author;
    private String authorIcon;
    private String displayTime;
    private String answer;
    private String answerer;
    private String answererIcon;
    private String answerTime;

    public int getFiledId() {
        return filedId;
    }

    public String getTopic() {
        return topic;
    }

    public String getQuestion() {
        return question;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorIcon() {
        return authorIcon;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswerer() {
        return answerer;
    }

    public String getAnswererIcon() {
        return answererIcon;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    /** A page of questions; main is the topic they were asked to, countAnswer its answered count. */
    public static class QuestionAnwserResponse {
        public List<QuestionAnwserBean> list;
        public int countAnswer;
        public QuestionListBean main;
    }
}
