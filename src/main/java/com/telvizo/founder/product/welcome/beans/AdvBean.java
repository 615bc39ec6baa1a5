/*
 * Holds one advert as deserialized from the config's "ad" array, with scalar fields for its timing
 * and kind. An InfoBean adds the link, text, picture and video lists and an ArticleBean. The
 * classes expose only getters, so values come from the JSON reader, and a key absent from the JSON
 * leaves its field at 0 or null.
 */
package com.telvizo.founder.product.welcome.beans;

import java.io.Serializable;
import java.util.List;

/**
 * An advert of the config ("ad" list). showType 0 = splash, 1 = alert on the home screen;
 * type 0/1 = pictures, 2 = video. Times are epoch milliseconds, pageTime seconds.
 */
public class AdvBean implements Serializable {

    private int advID;
    private String title;
    private int type;
    private int showType;
    private int pageTime;
    private int frequency;
    /**
     * Epoch milliseconds need a long; they would overflow an int.
     */
    private long startTime;
    private long endTime;
    private long modified;
    /**
     * Null when the advert's JSON has no "info" object.
     */
    private InfoBean info;

    public int getAdvID() {
        return advID;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getShowType() {
        return showType;
    }

    public int getPageTime() {
        return pageTime;
    }

    public int getFrequency() {
        return frequency;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getModified() {
        return modified;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean implements Serializable {
        private String linkUrl;
        private String content;
        /**
         * Lists stay null rather than empty when their key is missing, so check before iterating.
         */
        private List<PicsBean> pics;
        private List<VideoBean> videos;
        private ArticleBean article;

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getContent() {
            return content;
        }

        public List<PicsBean> getPics() {
            return pics;
        }

        public List<VideoBean> getVideos() {
            return videos;
        }

        public ArticleBean getArticle() {
            return article;
        }

        /**
         * Each picture or video entry is an object holding only its url, matching JSON such as
         * {"url":"..."}.
         */
        public static class PicsBean implements Serializable {
            private String url;

            public String getUrl() {
                return url;
            }
        }

        public static class VideoBean implements Serializable {
            private String url;

            public String getUrl() {
                return url;
            }
        }

        /** The article an alert advert opens. */
        public static class ArticleBean implements Serializable {
            /**
             * fileId, colID and linkID are kept as read; an absent key reads as 0, the same as a
             * real 0.
             */
            private int fileId;
            private int articleType;
            private int colID;
            private String colName;
            private int linkID;
            private String title;
            private String imageUrl;

            public int getFileId() {
                return fileId;
            }

            public int getArticleType() {
                return articleType;
            }

            public int getColID() {
                return colID;
            }

            public String getColName() {
                return colName;
            }

            public int getLinkID() {
                return linkID;
            }

            public String getTitle() {
                return title;
            }

            public String getImageUrl() {
                return imageUrl;
            }
        }
    }
}
