package com.telvizo.founder.product.newsdetail.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One post of a topic (parsed by fastjson from the topic list's "list"; passed in Bundles under
 * "data"). fileId is the post, rootID the topic it belongs to; topic is the topic's title.
 * imgUrl holds the picture addresses, videos the posted videos.
 */
public class TopicInBean implements Serializable {

    private int fileId;
    private int rootID;
    private String topic;
    private String content;
    private int userID;
    private String userName;
    private int auditType;
    private String urlShorter;
    private ArrayList<String> imgUrl;
    private ArrayList<TopicVideo> videos;

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public int getRootID() {
        return rootID;
    }

    public void setRootID(int rootID) {
        this.rootID = rootID;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getAuditType() {
        return auditType;
    }

    public void setAuditType(int auditType) {
        this.auditType = auditType;
    }

    public String getUrlShorter() {
        return urlShorter;
    }

    public void setUrlShorter(String urlShorter) {
        this.urlShorter = urlShorter;
    }

    public ArrayList<String> getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(ArrayList<String> imgUrl) {
        this.imgUrl = imgUrl;
    }

    public ArrayList<TopicVideo> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<TopicVideo> videos) {
        this.videos = videos;
    }

    /**
     * A video of a post. Sent back as it is (through Gson) when the post is edited, so the field
     * names are the JSON keys: url the uploaded file, picUrl its thumbnail, urlApp the address the
     * app plays.
     */
    public static class TopicVideo implements Serializable {

        private String url;
        private String picUrl;
        private String urlApp;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getUrlApp() {
            return urlApp;
        }

        public void setUrlApp(String urlApp) {
            this.urlApp = urlApp;
        }
    }
}
