/*
 * Reads ruleType and score from one JSON object with optInt, so a missing or non-numeric key gives
 * 0 instead of an exception.
 */
package com.telvizo.founder.product.welcome.beans;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One entry of the member's score list (amuc/api/member/scoreList "list").
 */
public class MemberScoreBean implements Serializable {

    private int ruleType;
    private int score;

    public MemberScoreBean(JSONObject json) {
        ruleType = json.optInt("ruleType");
        score = json.optInt("score");
    }

    public int getRuleType() {
        return ruleType;
    }

    public int getScore() {
        return score;
    }
}
