package com.telvizo.founder.product.campaign.bean;

import com.google.gson.Gson;
import com.telvizo.founder.product.newsdetail.bean.NewsDetailResponse;

/**
 * Detail response for campaign articles. It adds campaign fields, such as participant count, start
 * and end times and entry status, to the news detail fields (countPraise and articleType are
 * NewsDetailResponse's: Gson refuses a field name declared twice in one class chain).
 */
public class ActivityDetailResponse extends NewsDetailResponse{

    public String theContentUrl;
    public String targetNum;
    public int participatorNum;
    public String attachments;
    public int countDiscuss;
    public String position;
    public int statusEntry;
    public int entryType;
    public String theNewsID;
    public String endTime;
    public String picBig;
    public String activityStatus;
    public int nameListExist;
    public String picMiddle;
    public String picSmall;
    public String startTime;

    /**
     * Uses a new Gson each time, which fills fields by matching JSON keys to field names.
     */
    public static ActivityDetailResponse objectFromData(String str) {
        return new Gson().fromJson(str, ActivityDetailResponse.class);
    }


}
