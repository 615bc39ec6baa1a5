/*
 * Holds one interaction item as plain fields with getters and setters. Nothing checks or derives a
 * value, and the class is Serializable, so it can be passed as a serializable extra.
 */
package com.telvizo.founder.product.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One item of an interaction column (questions, reader pictures): its article id, title, first
 * picture, all pictures, publish time and, for questions, "已回答" once answered.
 */
public class InteractionBean implements Serializable {

    /**
     * 0 until set.
     */
    private int fileId;
    private String title;
    private String imageUrl;
    /**
     * Set apart from imageUrl; nothing keeps the two in step, and the list may be null.
     */
    private List<String> imageList;
    private String publishtime;
    /**
     * Held as text, so a check for an answer compares the string; it is null until set.
     */
    private String isAnswered;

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

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getIsAnswered() {
        return isAnswered;
    }

    public void setIsAnswered(String isAnswered) {
        this.isAnswered = isAnswered;
    }
}
