package com.telvizo.founder.product.tvOrbroadcast.bean;

/**
 * One TV or radio channel (mam/tv/channels/detail): its name, icon, description and the address
 * of its live stream, inside the server's envelope ResultBean.
 */
public class TelevisionDetailBean {

    private String name;
    private String icon;
    private String description;
    private String liveUrl;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    /** {"status":0,"data":{...}}; status 0 means success. */
    public static class ResultBean {
        private int status;
        private TelevisionDetailBean data;

        public int getStatus() {
            return status;
        }

        public TelevisionDetailBean getData() {
            return data;
        }
    }
}
