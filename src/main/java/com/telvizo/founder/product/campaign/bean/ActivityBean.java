package com.telvizo.founder.product.campaign.bean;

import java.io.Serializable;

/**
 * One campaign (活动) of the campaign list and of the recommendation modules, read with Gson:
 * {fileId, title, imageUrl, attachments (the list picture), theContentUrl, shareUrl,
 * statusIndex (0 not started, 1 running, 2 ended), startTime, endTime ("yyyy-MM-dd HH:mm:ss"),
 * participatorNum}. The detail screen and the sign-up screen get it as the "data" extra.
 */
public class ActivityBean implements Serializable {

    private int fileId;
    private String title;
    private String imageUrl;
    private String attachments;
    private String theContentUrl;
    private String shareUrl;
    private int statusIndex;
    private String startTime;
    private String endTime;
    private int participatorNum;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAttachments() {
        return attachments;
    }

    public String getTheContentUrl() {
        return theContentUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getStatusIndex() {
        return statusIndex;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getParticipatorNum() {
        return participatorNum;
    }
}
