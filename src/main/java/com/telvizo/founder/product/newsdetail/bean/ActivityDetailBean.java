package com.telvizo.founder.product.newsdetail.bean;

/**
 * The sign-up side of an activity article, the data of its activity answer (Gson; field names are
 * the JSON keys): the description, and the sign-up start and end as times in milliseconds.
 */
public class ActivityDetailBean {

    private String content;
    private long startTime;
    private long endTime;

    public String getContent() {
        return content;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
