/*
 * Holds discussion settings parsed from JSON with Gson. The fields cover counts for new, hot and
 * reply items, display flags, default name and icon values, an audit type, and a nested
 * HotDiscussConfBean with two weights. Gson fills fields by their declared names, so JSON keys
 * must match them as written, and any key missing from the input leaves the Java default (false, 0
 * or null). Both classes offer the same pair of factories: one parses a whole JSON string, the
 * other first reads a string value under a key of an enclosing JSON object and parses that. Both
 * classes are Serializable, so a bean can also travel whole through Java serialization.
 */
package com.telvizo.founder.product.welcome.beans;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscussConfBean implements Serializable {

    private boolean showCount;
    private int countNew;
    /**
     * Null unless the input carries a matching nested object; Gson builds it from the static
     * nested class below.
     */
    private HotDiscussConfBean hotDiscussConf;
    private int countReply;
    private String defaultIconUrl;
    private String defaultIconPath;
    private String seitID;
    private boolean showAnonymous;
    private int auditType;
    private int countHot;
    private String defaultName;

    public boolean isShowCount() {
        return showCount;
    }

    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
    }

    public int getCountNew() {
        return countNew;
    }

    public void setCountNew(int countNew) {
        this.countNew = countNew;
    }

    public HotDiscussConfBean getHotDiscussConf() {
        return hotDiscussConf;
    }

    public void setHotDiscussConf(HotDiscussConfBean hotDiscussConf) {
        this.hotDiscussConf = hotDiscussConf;
    }

    public int getCountReply() {
        return countReply;
    }

    public void setCountReply(int countReply) {
        this.countReply = countReply;
    }

    public String getDefaultIconUrl() {
        return defaultIconUrl;
    }

    public void setDefaultIconUrl(String defaultIconUrl) {
        this.defaultIconUrl = defaultIconUrl;
    }

    public String getDefaultIconPath() {
        return defaultIconPath;
    }

    public void setDefaultIconPath(String defaultIconPath) {
        this.defaultIconPath = defaultIconPath;
    }

    public String getSeitID() {
        return seitID;
    }

    public void setSeitID(String seitID) {
        this.seitID = seitID;
    }

    public boolean isShowAnonymous() {
        return showAnonymous;
    }

    public void setShowAnonymous(boolean showAnonymous) {
        this.showAnonymous = showAnonymous;
    }

    public int getAuditType() {
        return auditType;
    }

    public void setAuditType(int auditType) {
        this.auditType = auditType;
    }

    public int getCountHot() {
        return countHot;
    }

    public void setCountHot(int countHot) {
        this.countHot = countHot;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }

    /**
     * Gson returns null when str is null, and a malformed string throws Gson's parse exception
     * straight to the caller.
     */
    public static DiscussConfBean objectFromData(String str) {
        return new Gson().fromJson(str, DiscussConfBean.class);
    }

    /**
     * Expects the wanted object stored as a JSON string under key, so the value is parsed twice,
     * once by JSONObject and once by Gson. Invalid outer JSON or a missing key raises
     * JSONException, which is printed and turned into a null return. Errors inside the inner
     * string are not caught here.
     */
    public static DiscussConfBean objectFromData(String str, String key) {
        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), DiscussConfBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Static, so Gson and callers can create it without an enclosing DiscussConfBean; both weights
     * default to 0 when they are missing from the input.
     */
    public static class HotDiscussConfBean implements Serializable {

        private int discussWeight;
        private int praiseWeight;

        public int getDiscussWeight() {
            return discussWeight;
        }

        public void setDiscussWeight(int discussWeight) {
            this.discussWeight = discussWeight;
        }

        public int getPraiseWeight() {
            return praiseWeight;
        }

        public void setPraiseWeight(int praiseWeight) {
            this.praiseWeight = praiseWeight;
        }

        public static HotDiscussConfBean objectFromData(String str) {
            return new Gson().fromJson(str, HotDiscussConfBean.class);
        }

        /**
         * Follows the same rule as the outer two-argument factory: the value under key is read as
         * a string and parsed again, and a JSONException yields null.
         */
        public static HotDiscussConfBean objectFromData(String str, String key) {
            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), HotDiscussConfBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
