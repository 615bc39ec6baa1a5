package com.telvizo.founder.product.memberCenter.beans;

import java.io.Serializable;

/**
 * One of the member's questions (myQuestion answers a JSON array of them) with its answer, if any.
 */
public class MyQuestion implements Serializable {

    private String question;
    private String answer;
    private String answerer;
    private String answererIcon;
    private String answerTime;

    public String getQuestion() {
        return question;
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
}
