/*
 * Serializable model of one e-paper article's detail, built from JSON by Gson through
 * objectFromData. The nested RelatedEntity and AttachmentBean types describe related articles and
 * attachments, and each has static factories that create a new Gson per call. The keyed variants
 * first parse the outer text with org.json, take the value under a key and pass its text to Gson.
 * A malformed outer string or a missing key is therefore logged rather than thrown.
 */
package com.telvizo.founder.product.digital.epaper.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvizo.founder.product.newsdetail.bean.NewsDetailResponse;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EpaperNewsDetailResponse implements Serializable {

    public String title;
    public String subtitle;
    public String author;
    public String layout;
    public String fileId;
    public String layoutId;
    public long version;
    public String content;
    public String attAbstract;
    public String editor;
    public String collaborator;
    public int articleType;
    public String publishtime;
    public String source;
    public int discussClosed;
    /**
     * The image type is reused from the general news-detail model, so this JSON's image entries
     * must match that shape.
     */
    public ArrayList<NewsDetailResponse.ImagesBean> images;
    public List<AttachmentBean> attachment;
    public String shareUrl;
    /**
     * Private but still filled by Gson, which sets fields by reflection; code outside reaches it
     * through getRelated and setRelated.
     */
    private ArrayList<RelatedEntity> related;

    public ArrayList<RelatedEntity> getRelated() {
        return related;
    }

    public void setRelated(ArrayList<RelatedEntity> related) {
        this.related = related;
    }


    /**
     * Gson returns null for a null or empty string, and throws JsonSyntaxException on malformed
     * JSON instead of returning null.
     */
    public static EpaperNewsDetailResponse objectFromData(String str) {

        return new Gson().fromJson(str, EpaperNewsDetailResponse.class);
    }


    /**
     * Unlike the outer class, this holds its fields privately behind getters and setters; Gson
     * maps the JSON keys directly to these field names.
     */
    public static class RelatedEntity implements Serializable {

        private int sourceID;
        private String title;
        private String publishtime;
        private String source;
        private String relUrl;
        private int relId;
        private int articleType;

        public static RelatedEntity objectFromData(String str) {

            return new Gson().fromJson(str, RelatedEntity.class);
        }

        /**
         * getString turns a nested object under key into its JSON text, which Gson then parses. A
         * missing key or unparsable outer string throws JSONException, which is logged, and null
         * is returned.
         */
        public static RelatedEntity objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), RelatedEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<RelatedEntity> arrayRelatedEntityFromData(String str) {

            // The anonymous TypeToken subclass keeps the generic type ArrayList<RelatedEntity>
            // past erasure, so Gson builds RelatedEntity elements instead of maps.
            Type listType = new TypeToken<ArrayList<RelatedEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Reads the array under key. On a JSON error this returns an empty list, while the
         * single-entry variant returns null.
         */
        public static List<RelatedEntity> arrayRelatedEntityFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                Type listType = new TypeToken<ArrayList<RelatedEntity>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        public int getSourceID() {
            return sourceID;
        }

        public void setSourceID(int sourceID) {
            this.sourceID = sourceID;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPublishtime() {
            return publishtime;
        }

        public void setPublishtime(String publishtime) {
            this.publishtime = publishtime;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getRelUrl() {
            return relUrl;
        }

        public void setRelUrl(String relUrl) {
            this.relUrl = relUrl;
        }

        public int getRelId() {
            return relId;
        }

        public void setRelId(int relId) {
            this.relId = relId;
        }

        public int getArticleType() {
            return articleType;
        }

        public void setArticleType(int articleType) {
            this.articleType = articleType;
        }
    }


    /**
     * Attachment entry with its content, an int type code and a URL; the meaning of the type
     * values is not set here.
     */
    public static class AttachmentBean implements Serializable {
        public String content;
        public int type;
        public String url;

        public static AttachmentBean objectFromData(String str) {

            return new Gson().fromJson(str, AttachmentBean.class);
        }
    }

}
