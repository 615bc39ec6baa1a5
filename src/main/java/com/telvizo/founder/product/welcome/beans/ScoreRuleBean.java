package com.telvizo.founder.product.welcome.beans;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A score rule of the member centre (amuc/api/event/scoreRuleList "list" entries).
 */
public class ScoreRuleBean implements Serializable {

    private int ruleType;
    private String ruleName;
    private int score;

    public ScoreRuleBean(JSONObject json) {
        ruleType = json.optInt("ruleType");
        ruleName = json.optString("ruleName");
        score = json.optInt("score");
    }

    public int getRuleType() {
        return ruleType;
    }

    public String getRuleName() {
        return ruleName;
    }

    public int getScore() {
        return score;
    }
}
