package com.telvizo.founder.product.newsdetail.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An article's detail, the data of the getArticleContent answer, read by Gson: the field names are
 * the JSON keys. author, subtitle, source and sourceUrl stay untyped because the server sends a
 * text or an object there (an author object arrives as a map). publishtime is the time in
 * milliseconds, as text. Subclasses (campaign ActivityDetailResponse) must not declare these names
 * again: Gson refuses a class with two fields of one name.
 */
public class NewsDetailResponse implements Serializable {

    public String fileId;
    public long columnID;
    public int linkID;
    public int articleType;
    public String title;
    public Object subtitle;
    public String leadTitle;
    public String attAbstract;
    public String content;
    public Object author;
    public String editor;
    public String liability;
    public String reporter;
    public Object source;
    public Object sourceUrl;
    public String publishtime;
    public String imageUrl;
    public String url;
    public String shareUrl;
    public String shareContent;
    public String sharePicUrl;
    public String urlShorter;
    public int countClick;
    public int countPraise;
    public int discussClosed;
    public int xyAccountID;
    public String xyAccount;
    public String xyAccountIcon;
    public Info info;
    public ArrayList<ImagesBean> images;
    public List<ExtField> extFields;
    private ArrayList<RelatedEntity> related;

    /**
     * Malformed JSON throws Gson's unchecked JsonSyntaxException.
     */
    public static NewsDetailResponse objectFromData(String str) {
        return new Gson().fromJson(str, NewsDetailResponse.class);
    }

    public String getLeadTitle() {
        return leadTitle;
    }

    public Object getSubtitle() {
        return subtitle;
    }

    public Object getAuthor() {
        return author;
    }

    public String getEditor() {
        return editor;
    }

    public String getLiability() {
        return liability;
    }

    public String getReporter() {
        return reporter;
    }

    public Object getSource() {
        return source;
    }

    public Object getSourceUrl() {
        return sourceUrl;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    public String getUrlShorter() {
        return urlShorter;
    }

    public Info getInfo() {
        return info;
    }

    public List<ExtField> getExtFields() {
        return extFields;
    }

    public ArrayList<RelatedEntity> getRelated() {
        return related;
    }

    /** The article's share information: urlShorter is its short address. */
    public static class Info implements Serializable {
        public String urlShorter;

        public String getUrlShorter() {
            return urlShorter;
        }
    }

    /** A group of the article's pictures (the server sends one group). */
    public static class ImagesBean implements Serializable {
        public ArrayList<ImagearrayBean> imagearray;

        /** One picture: its address, caption, and kind (picType 2 is not shown in the gallery). */
        public static class ImagearrayBean implements Serializable {
            public String imageUrl;
            public String summary;
            public int picType;
        }
    }

    /** A custom field the editor added to the article, shown as "name:value". */
    public static class ExtField implements Serializable {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /** A related article as the detail lists it. */
    public static class RelatedEntity implements Serializable {
        private int fileId;
        private int linkID;
        private int colID;
        private String colName;
        private int articleType;
        private String title;
        private String attAbstract;
        private String publishtime;
        private String url;
        private String multimediaLink;
        private int countPraise;

        public int getFileId() {
            return fileId;
        }

        public int getLinkID() {
            return linkID;
        }

        public int getColID() {
            return colID;
        }

        public String getColName() {
            return colName;
        }

        public int getArticleType() {
            return articleType;
        }

        public String getTitle() {
            return title;
        }

        public String getAttAbstract() {
            return attAbstract;
        }

        public String getPublishtime() {
            return publishtime;
        }

        public String getUrl() {
            return url;
        }

        public String getMultimediaLink() {
            return multimediaLink;
        }

        public int getCountPraise() {
            return countPraise;
        }
    }
}
