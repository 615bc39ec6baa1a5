package com.telvizo.founder.product.newsdetail.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A live broadcast page as liveView?page=&id=&lastFileId=&siteId=&asc= answers it (the data of the
 * answer, read by Gson: field names are the JSON keys). main is the live itself, list one page of
 * its posts, newest first unless asc is 1.
 */
public class LivingResponse implements Serializable {

    private MainEntity main;
    private ArrayList<MainEntity> list;

    /**
     * Malformed JSON throws Gson's unchecked JsonSyntaxException.
     */
    public static LivingResponse objectFromData(String str) {
        return new Gson().fromJson(str, LivingResponse.class);
    }

    public MainEntity getMain() {
        return main;
    }

    public ArrayList<MainEntity> getList() {
        return list;
    }

    /**
     * The live or one of its posts. status: 0 not started, 1 running, 2 ended, 3 replay; type 0 is
     * a text live, any other a video live. startTime is the live's start in milliseconds, as text.
     */
    public static class MainEntity implements Serializable {
        private int fileId;
        private String title;
        private String content;
        private String startTime;
        private int status;
        private int type;
        private ConfigEntity config;

        public int getFileId() {
            return fileId;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public ConfigEntity getConfig() {
            return config;
        }
    }

    /** The live's banner and player addresses: cdnUrl while it runs, recordUrl for the replay. */
    public static class ConfigEntity implements Serializable {
        private String appBannerUrl;
        private String cdnUrl;
        private String recordUrl;
        private List<VideoEntity> videos;

        public String getAppBannerUrl() {
            return appBannerUrl;
        }

        public String getCdnUrl() {
            return cdnUrl;
        }

        public String getRecordUrl() {
            return recordUrl;
        }

        public List<VideoEntity> getVideos() {
            return videos;
        }
    }

    /**
     * A stream of the live. currentStatus is not in the live's JSON: the presenter copies it from
     * the answer's top-level currentStatus object, keyed by streamId.
     */
    public static class VideoEntity implements Serializable {
        private String streamId;
        private String currentStatus;

        public String getStreamId() {
            return streamId;
        }

        public String getCurrentStatus() {
            return currentStatus;
        }

        public void setCurrentStatus(String currentStatus) {
            this.currentStatus = currentStatus;
        }
    }
}
