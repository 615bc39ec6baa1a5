package com.telvizo.founder.product.welcome.beans;

import org.json.JSONObject;

/**
 * A score rule of the member centre (amuc/api/event/scoreRuleList "list" entries): its ruleType
 * and score, read as a MemberScoreBean.
 */
public class ScoreRuleBean extends MemberScoreBean {

    public ScoreRuleBean(JSONObject json) {
        super(json);
    }
}
