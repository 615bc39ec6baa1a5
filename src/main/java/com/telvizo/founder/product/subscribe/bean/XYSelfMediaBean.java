/*
 * Models a versioned list of self-media entries parsed from JSON with Gson, whose keys match field
 * names such as version, xys and xyID. Each class offers objectFromData for one object and an
 * array parser that uses a TypeToken to keep the element type. XYEntity compares and hashes only
 * by xyID, so collections treat two records with the same ID as one entry even when their other
 * fields differ.
 */
package com.telvizo.founder.product.subscribe.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class XYSelfMediaBean implements Serializable{

    private String version;
    private ArrayList<XYEntity> xys;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ArrayList<XYEntity> getXys() {
        return xys;
    }

    public void setXys(ArrayList<XYEntity> xys) {
        this.xys = xys;
    }

    public static XYSelfMediaBean objectFromData(String str) {

        return new Gson().fromJson(str, XYSelfMediaBean.class);
    }

    public static List<XYSelfMediaBean> arrayXYSelfMediaBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<XYSelfMediaBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static class XYEntity implements Serializable {

        private String description;
        private String tag;
        private String xyID;
        private String topic;
        private String banner;
        /**
         * Counts are primitives, so a key missing from the JSON leaves them at 0 rather than null.
         */
        private int rssCount;
        private int articleCount;
        private String icon;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public int getRssCount() {
            return rssCount;
        }

        public void setRssCount(int rssCount) {
            this.rssCount = rssCount;
        }

        public int getArticleCount() {
            return articleCount;
        }

        public void setArticleCount(int articleCount) {
            this.articleCount = articleCount;
        }

        public String getXyID() {
            return xyID;
        }

        public void setXyID(String xyID) {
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

        public static XYEntity objectFromData(String str) {

            return new Gson().fromJson(str, XYEntity.class);
        }

        public static List<XYEntity> arrayXYEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<XYEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        @Override
        public boolean equals(Object o) {
            // Any argument that is not an XYEntity, null included, falls through to Object.equals
            // and yields false, since it cannot be this same object.
            if (o instanceof XYEntity) {
                XYEntity p = (XYEntity) o;
                // Two null IDs count as equal. For example, entities with xyID "7" and topics "a"
                // and "b" are equal, so a HashSet keeps only the first one added.
                return this.xyID != null ? this.xyID.equals(p.getXyID()) : p.getXyID() == null;
            } else {
                return super.equals(o);
            }
        }

        /**
         * Matches equals by hashing xyID, or using 0 when it is null, so equal entities land in
         * the same hash bucket.
         */
        @Override
        public int hashCode() {
            return xyID != null ? xyID.hashCode() : 0;
        }
    }
}
