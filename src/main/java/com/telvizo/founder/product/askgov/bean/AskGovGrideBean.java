package com.telvizo.founder.product.askgov.bean;

import java.io.Serializable;

/**
 * One cell of the media grid of the ask-gov, topic and report forms.
 * type: 0 picture, 1 video, 2 the "camera_default" add-button cell. mediaType is "picture" or
 * "video". url is the local path (or the address once uploaded); a video also keeps its thumbnail.
 * formNet marks a picture or video that was already on the server (editing a topic).
 */
public class AskGovGrideBean implements Serializable {

    private String url;
    private String videoThumbnail;
    private String fileName;
    private String mediaType;
    private int type;
    private boolean formNet;
    /** Upload progress in percent (0 before the upload starts). */
    private int progress;

    public AskGovGrideBean(String url, String fileName, String mediaType, int type) {
        this(url, null, fileName, mediaType, type, false);
    }

    public AskGovGrideBean(String url, String fileName, String mediaType, int type, boolean formNet) {
        this(url, null, fileName, mediaType, type, formNet);
    }

    public AskGovGrideBean(String url, String videoThumbnail, String fileName, String mediaType, int type) {
        this(url, videoThumbnail, fileName, mediaType, type, false);
    }

    public AskGovGrideBean(String url, String videoThumbnail, String fileName, String mediaType, int type, boolean formNet) {
        this.url = url;
        this.videoThumbnail = videoThumbnail;
        this.fileName = fileName;
        this.mediaType = mediaType;
        this.type = type;
        this.formNet = formNet;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public void setVideoThumbnail(String videoThumbnail) {
        this.videoThumbnail = videoThumbnail;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMediaType() {
        return mediaType;
    }

    public int getType() {
        return type;
    }

    public boolean isFormNet() {
        return formNet;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
