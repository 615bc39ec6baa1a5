/*
 * Holds one self-media account's id, name, description, icon address and subscriber count, and
 * builds one from a JSON string through Gson. The search rows copy these fields into an
 * XYSelfMediaBean.XYEntity.
 */
package com.telvizo.founder.product.subscribe.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * One self-media account as getXyInfo and getSubcribeXys describe it. Serializable, because the
 * detail screens pass it on as "detailBean".
 */
public class SelfMediaDetailBean implements Serializable {

    /**
     * An int here, unlike XYEntity's String xyID, so callers convert with String.valueOf.
     */
    private int xyID;
    private String topic;
    private String description;
    private String icon;
    private int rssCount;

    public int getXyID() {
        return xyID;
    }

    public void setXyID(int xyID) {
        this.xyID = xyID;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getRssCount() {
        return rssCount;
    }

    public void setRssCount(int rssCount) {
        this.rssCount = rssCount;
    }

    /**
     * Gson fills fields whose names match the JSON keys; keys left out keep 0 for the ints and
     * null for the Strings.
     */
    public static SelfMediaDetailBean objectFromData(String str) {
        return new Gson().fromJson(str, SelfMediaDetailBean.class);
    }
}
