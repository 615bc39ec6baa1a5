package com.telvizo.founder.product.newsdetail.bean;

/**
 * A questionnaire's reward rule and the member's points, as poll/info?shortID=&userID= answers
 * (fastjson binds the keys through the setters, so mScore is the key of getmScore). status 1 is an
 * open questionnaire; rewardType 1 and 2 need a member, 2 also rewardScore points; url is the
 * questionnaire's page.
 */
public class WenJuanScoreBean {

    private int status;
    private int rewardType;
    private int rewardScore;
    private int mScore;
    private String url;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRewardType() {
        return rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public int getRewardScore() {
        return rewardScore;
    }

    public void setRewardScore(int rewardScore) {
        this.rewardScore = rewardScore;
    }

    public int getmScore() {
        return mScore;
    }

    public void setmScore(int mScore) {
        this.mScore = mScore;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
