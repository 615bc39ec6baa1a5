/*
 * Models the parsed app config as one object tree. objectFromData runs Gson over the config text,
 * and nested static beans hold the UI, global, template, parameter, special, live, advert, article
 * and site blocks. Gson matches fields to JSON keys by their exact names, which is why several
 * keep underscores, and it leaves any absent key at 0 or null, so each getter for an object may
 * return null. The beans only read values, except that AppUIConfBean's theme colour and
 * ArticleEntity's fields can be set after parsing.
 */
package com.telvizo.founder.product.welcome.beans;

import com.google.gson.Gson;
import com.telvizo.founder.product.bean.sugar.FontType;

import java.io.Serializable;
import java.util.List;

/**
 * The app's config (the "data" of the getConfig answer). Gson fills the fields by their JSON names.
 */
public class ConfigResponse implements Serializable {

    /**
     * siteID and app_siteID are separate keys read independently; neither falls back to the other.
     */
    private int siteID;
    private int app_siteID;
    private int id;
    private String version;
    private String app_name;
    private String app_icon;
    private String app_description;
    private String app_pubTime;
    /**
     * app_UIConf must match that key's capitals exactly, or Gson leaves the block null.
     */
    private AppUIConfBean app_UIConf;
    private AppGlobalConfBean app_globalConf;
    private AppTemplateConfBean app_templateConf;
    private AppVersionBean app_version;
    private AppParameterConfBean app_parameterConf;
    private AppSpecialConfBean app_specialConf;
    private String ssoUrl;
    private String rootUrl;
    private String app_downloadUrl;
    private String tenantCode;
    private QaConfBean qa;
    private DiscussConfBean discussConf;
    private TipoffConfBean tipoff;
    private LiveBean live;
    /**
     * Parsed as AdvBean objects, so advert fields follow AdvBean's names; null when the config has
     * no "ad" key.
     */
    private List<AdvBean> ad;
    private ArticleEntity article;
    private SiteConfigBean siteConfig;
    // cover page
    private int pageType;
    private String pageUrl;
    private String picUrlBig;
    private String picUrlMiddle;
    /**
     * picSmall lacks the "Url" part its siblings have, so its JSON key is exactly picSmall.
     */
    private String picSmall;

    /**
     * Any parse failure, such as malformed JSON or text where an object is expected, returns null
     * instead of throwing. Gson also gives null for null or empty input, so callers test for null
     * either way.
     */
    public static ConfigResponse objectFromData(String str) {
        try {
            return new Gson().fromJson(str, ConfigResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    public int getSiteID() {
        return siteID;
    }

    public int getApp_siteID() {
        return app_siteID;
    }

    public int getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public String getApp_description() {
        return app_description;
    }

    public String getApp_pubTime() {
        return app_pubTime;
    }

    public AppUIConfBean getApp_UIConf() {
        return app_UIConf;
    }

    public AppGlobalConfBean getApp_globalConf() {
        return app_globalConf;
    }

    public AppTemplateConfBean getApp_templateConf() {
        return app_templateConf;
    }

    public AppVersionBean getApp_version() {
        return app_version;
    }

    public AppParameterConfBean getApp_parameterConf() {
        return app_parameterConf;
    }

    public AppSpecialConfBean getApp_specialConf() {
        return app_specialConf;
    }

    public String getSsoUrl() {
        return ssoUrl;
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public String getApp_downloadUrl() {
        return app_downloadUrl;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public QaConfBean getQa() {
        return qa;
    }

    public DiscussConfBean getDiscussConf() {
        return discussConf;
    }

    public TipoffConfBean getTipoff() {
        return tipoff;
    }

    public LiveBean getLive() {
        return live;
    }

    public List<AdvBean> getAd() {
        return ad;
    }

    public ArticleEntity getArticle() {
        return article;
    }

    public SiteConfigBean getSiteConfig() {
        return siteConfig;
    }

    /** The article template's address, or null. */
    public String getTemplate() {
        // Walks two levels with null checks: no templateConf or no articleTemplate gives null, and
        // with both present the url is returned as it is, which may itself be null.
        if (app_templateConf == null || app_templateConf.getArticleTemplate() == null) {
            return null;
        }
        return app_templateConf.getArticleTemplate().getUrl();
    }

    public int getPageType() {
        return pageType;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getPicUrlBig() {
        return picUrlBig;
    }

    public String getPicUrlMiddle() {
        return picUrlMiddle;
    }

    public String getPicSmall() {
        return picSmall;
    }

    public static class AppUIConfBean implements Serializable {
        private String themeColor;
        private String topImage;
        /**
         * Gson reads this from the key "topSyle" as spelled here.
         */
        private int topSyle;
        private String topFrontImage;
        private String logo;
        private int sliderStyle;
        private String about;
        /**
         * topWhite, like the other int flags of this block, reads 0 when absent.
         */
        private int topWhite;

        public String getThemeColor() {
            return themeColor;
        }

        /**
         * Lets the theme colour be replaced after parsing; no other field of this block has a
         * setter.
         */
        public void setThemeColor(String themeColor) {
            this.themeColor = themeColor;
        }

        public String getTopImage() {
            return topImage;
        }

        public int getTopSyle() {
            return topSyle;
        }

        public String getTopFrontImage() {
            return topFrontImage;
        }

        public String getLogo() {
            return logo;
        }

        public int getSliderStyle() {
            return sliderStyle;
        }

        public String getAbout() {
            return about;
        }

        public int getTopWhite() {
            return topWhite;
        }
    }

    public static class AppGlobalConfBean implements Serializable {
        /**
         * Each flag is an int from JSON, and a missing key reads 0.
         */
        private int newsListStyle;
        private int showPubTime;
        private int showCountClick;
        private int showOperationExpose;
        private int discuss;

        public int getNewsListStyle() {
            return newsListStyle;
        }

        public int getShowPubTime() {
            return showPubTime;
        }

        public int getShowCountClick() {
            return showCountClick;
        }

        public int getShowOperationExpose() {
            return showOperationExpose;
        }

        public int getDiscuss() {
            return discuss;
        }
    }

    public static class AppTemplateConfBean implements Serializable {
        /**
         * Both templates share TemplateBean, and getTemplate reads only articleTemplate's url.
         */
        private TemplateBean articleTemplate;
        private TemplateBean shareTemplate;

        public TemplateBean getArticleTemplate() {
            return articleTemplate;
        }

        public TemplateBean getShareTemplate() {
            return shareTemplate;
        }
    }

    /** url: where the template is downloaded from; url2: the page address a share links to. */
    public static class TemplateBean implements Serializable {
        private String url;
        private String url2;

        public String getUrl() {
            return url;
        }

        public String getUrl2() {
            return url2;
        }
    }

    /** The version block of the config; the update check reads its own answer (MobileApp). */
    public static class AppVersionBean implements Serializable {
    }

    public static class AppParameterConfBean implements Serializable {
        /**
         * The field name must match the JSON key exactly, letter for letter, for Gson to fill it.
         */
        private RmrbAgentSDKConfBean rmrbAgentSDKConf;

        public RmrbAgentSDKConfBean getRmrbAgentSDKConf() {
            return rmrbAgentSDKConf;
        }
    }

    public static class RmrbAgentSDKConfBean implements Serializable {
        private String contentKey;
        private String clientKey;

        public String getContentKey() {
            return contentKey;
        }

        public String getClientKey() {
            return clientKey;
        }
    }

    public static class AppSpecialConfBean implements Serializable {
        /**
         * turnGray and bindPhone are int flags whose values are used as read.
         */
        private int turnGray;
        private int bindPhone;
        private WebPageBean serviceTerms;
        private WebPageBean privacyPolicy;
        private WebPageBean deactivatePolicy;
        /**
         * Nick-name and head-picture editing each come as an object with a canEdit int, not as a
         * bare value.
         */
        private EditableBean memberNickName;
        private EditableBean memberHead;

        public int getTurnGray() {
            return turnGray;
        }

        public int getBindPhone() {
            return bindPhone;
        }

        public WebPageBean getServiceTerms() {
            return serviceTerms;
        }

        public WebPageBean getPrivacyPolicy() {
            return privacyPolicy;
        }

        public WebPageBean getDeactivatePolicy() {
            return deactivatePolicy;
        }

        public EditableBean getMemberNickName() {
            return memberNickName;
        }

        public EditableBean getMemberHead() {
            return memberHead;
        }
    }

    public static class WebPageBean implements Serializable {
        private String title;
        private String webPath;

        public String getTitle() {
            return title;
        }

        public String getWebPath() {
            return webPath;
        }
    }

    public static class EditableBean implements Serializable {
        /**
         * 0 when the key is missing.
         */
        private int canEdit;

        public int getCanEdit() {
            return canEdit;
        }
    }

    public static class LiveBean implements Serializable {
        private int liveUserOpen;

        public int getLiveUserOpen() {
            return liveUserOpen;
        }
    }

    /** The site config: ask-gov limits and the reading fonts. */
    public static class SiteConfigBean implements Serializable {
        /**
         * This qa is the site's SiteQaBean, separate from the top-level qa field of type
         * QaConfBean.
         */
        private SiteQaBean qa;
        private FontBean font;

        public SiteQaBean getQa() {
            return qa;
        }

        public FontBean getFont() {
            return font;
        }
    }

    public static class FontBean implements Serializable {
        /**
         * Gson fills a FontType from each element of the list.
         */
        private List<FontType> list;

        public List<FontType> getList() {
            return list;
        }
    }

    public static class SiteQaBean implements Serializable {
        private List<String> askTo;
        /**
         * Public fields, still filled by Gson like the private ones, since it reads fields
         * directly.
         */
        public String wordcount_title;
        public String wordcount_content;

        public List<String> getAskTo() {
            return askTo;
        }
    }

    /** An article the app opens (the splash or alert advert's article). */
    public static class ArticleEntity implements Serializable {
        /**
         * The setters let the article be built or changed in code after parsing.
         */
        private int fileId;
        private int articleType;
        private String title;
        private String contentUrl;

        public int getFileId() {
            return fileId;
        }

        public void setFileId(int fileId) {
            this.fileId = fileId;
        }

        public int getArticleType() {
            return articleType;
        }

        public void setArticleType(int articleType) {
            this.articleType = articleType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }
    }
}
