/*
 * Holds one search result item parsed from JSON with Gson, along with static factories that build
 * a single item or a list from a JSON string. The keyed variants first open the outer JSON with
 * org.json and read the value under the given key as text. They then hand that text to Gson. On a
 * JSONException the single form returns null and the list form returns an empty list. The
 * accessors below only read and write the fields that Gson fills.
 */
package com.telvizo.founder.product.search.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchBeanResponse implements Serializable {

    private int fileId;
    private String pic0;
    private String title;
    private String colName;
    private int colID;
    private String contentUrl;
    private int countPraise;
    private int countShare;
    private int countShareClick;
    private int bigPic;
    private int isBigPic;
    private String publishtime;
    private long version;
    private int linkID;
    private int isRel;
    private String tag;
    private int countDiscuss;
    private String picMiddle;
    private String shareUrl;
    /**
     * Unlike the int counters, picCount is a String; Gson's String adapter accepts either a JSON
     * string or a JSON number here.
     */
    private String picCount;
    private String attAbstract;
    private int countClick;
    private int countClickInitial;
    private int countClickReal;
    private int articleType;
    private int position;

    public static SearchBeanResponse objectFromData(String str) {
        // Malformed JSON makes Gson throw JsonSyntaxException, which this method does not catch.
        return new Gson().fromJson(str, SearchBeanResponse.class);
    }

    public static SearchBeanResponse objectFromData(String str, String key) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            // getString throws JSONException when the key is missing, which lands in the catch
            // below and yields null. A Gson parse error in the extracted text is a different
            // exception and propagates.
            return new Gson().fromJson(jsonObject.getString(key), SearchBeanResponse.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<SearchBeanResponse> arraySearchBeanResponseFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds SearchBeanResponse elements instead of untyped maps.
        Type listType = new TypeToken<ArrayList<SearchBeanResponse>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<SearchBeanResponse> arraySearchBeanResponseFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<SearchBeanResponse>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When the outer JSON is bad or the key is missing, the caller gets an empty list rather
        // than null, unlike the keyed single-object factory.
        return new ArrayList();
    }


    /**
     * Like every other field, position is filled from a matching JSON key if one is present, and
     * it can be changed afterwards through setPosition.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getBigPic() {
        return bigPic;
    }

    public void setBigPic(int bigPic) {
        this.bigPic = bigPic;
    }

    public int getIsRel() {
        return isRel;
    }

    public void setIsRel(int isRel) {
        this.isRel = isRel;
    }

    public String getPicMiddle() {
        return picMiddle;
    }

    public void setPicMiddle(String picMiddle) {
        this.picMiddle = picMiddle;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getCountDiscuss() {
        return countDiscuss;
    }

    public void setCountDiscuss(int countDiscuss) {
        this.countDiscuss = countDiscuss;
    }

    public String getAttAbstract() {
        return attAbstract;
    }

    public void setAttAbstract(String attAbstract) {
        this.attAbstract = attAbstract;
    }

    public int getCountClickInitial() {
        return countClickInitial;
    }

    public void setCountClickInitial(int countClickInitial) {
        this.countClickInitial = countClickInitial;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public int getLinkID() {
        return linkID;
    }

    public void setLinkID(int linkID) {
        this.linkID = linkID;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getPic0() {
        return pic0;
    }

    public void setPic0(String pic0) {
        this.pic0 = pic0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCountPraise() {
        return countPraise;
    }

    public void setCountPraise(int countPraise) {
        this.countPraise = countPraise;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getColID() {
        return colID;
    }

    public void setColID(int colID) {
        this.colID = colID;
    }

    public int getCountShare() {
        return countShare;
    }

    public void setCountShare(int countShare) {
        this.countShare = countShare;
    }

    public String getPicCount() {
        return picCount;
    }

    public void setPicCount(String picCount) {
        this.picCount = picCount;
    }

    public String getColName() {
        return colName;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }

    public int getIsBigPic() {
        return isBigPic;
    }

    public void setIsBigPic(int isBigPic) {
        this.isBigPic = isBigPic;
    }

    public int getCountClick() {
        return countClick;
    }

    public void setCountClick(int countClick) {
        this.countClick = countClick;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public int getCountClickReal() {
        return countClickReal;
    }

    public void setCountClickReal(int countClickReal) {
        this.countClickReal = countClickReal;
    }

    public int getCountShareClick() {
        return countShareClick;
    }

    public void setCountShareClick(int countShareClick) {
        this.countShareClick = countShareClick;
    }
}
