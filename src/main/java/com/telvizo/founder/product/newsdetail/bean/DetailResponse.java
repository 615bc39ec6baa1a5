package com.telvizo.founder.product.newsdetail.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A picture set's detail as the picture screens read it (Gson, from the getArticleContent data:
 * field names are the JSON keys), or the few fields an article or paper page hands them in the
 * Bundle under "detailResponse". The related articles and the share information are the same
 * beans as NewsDetailResponse's.
 */
public class DetailResponse implements Serializable {

    private String fileId;
    private String title;
    private String subtitle;
    private String attAbstract;
    private String shareUrl;
    private String shareContent;
    private String sharePicUrl;
    private int discussClosed;
    private NewsDetailResponse.Info info;
    private List<ImagesEntity> images;
    private ArrayList<NewsDetailResponse.RelatedEntity> related;

    /**
     * Malformed JSON throws Gson's unchecked JsonSyntaxException.
     */
    public static DetailResponse objectFromData(String str) {
        return new Gson().fromJson(str, DetailResponse.class);
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getAttAbstract() {
        return attAbstract;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    public int getDiscussClosed() {
        return discussClosed;
    }

    public NewsDetailResponse.Info getInfo() {
        return info;
    }

    public List<ImagesEntity> getImages() {
        return images;
    }

    public ArrayList<NewsDetailResponse.RelatedEntity> getRelated() {
        return related;
    }

    /** A group of pictures (the server sends one). */
    public static class ImagesEntity implements Serializable {
        private List<ImagearrayEntity> imagearray;

        public List<ImagearrayEntity> getImagearray() {
            return imagearray;
        }

        /** One picture of the set and its caption; a pager page gets it in its arguments. */
        public static class ImagearrayEntity implements Serializable {
            private String imageUrl;
            private String summary;

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }
        }
    }
}
