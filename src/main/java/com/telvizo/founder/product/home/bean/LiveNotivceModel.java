package com.telvizo.founder.product.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A live broadcast about to start, as the "liveComing" answer lists it: the live's article id,
 * title, start time (ms) and type (0 text live, 1 to 3 video live).
 */
public class LiveNotivceModel implements Serializable {

    private int fileId;
    private String title;
    private long startTime;
    private int type;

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

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The data of the "liveComing" answer. */
    public static class LiveNotivceResponse {
        public List<LiveNotivceModel> list;
    }
}
