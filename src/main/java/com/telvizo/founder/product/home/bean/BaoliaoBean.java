package com.telvizo.founder.product.home.bean;

import java.io.Serializable;

/**
 * One attachment of a tip-off (baoliao): mediaType 0 picture, 1 video. url is the local file (a
 * video's file); pictureUrl is a video's thumbnail, uploaded in its place; fileName is matched
 * against the upload answer's fileList.
 */
public class BaoliaoBean implements Serializable {

    private String url;
    private String pictureUrl;
    private String fileName;
    private int mediaType;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
}
