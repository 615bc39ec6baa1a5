/*
 * Holds one column's fields and turns its two text codes into numbers. A JSON string goes through
 * objectFromData (or through Gson elsewhere) into the fields, and screens then read the values
 * through the getters. Identity rests on columnId alone, so a HashSet or HashMap of columns keeps
 * one entry per id. Changing columnId on a column already inside such a set or map leaves it under
 * its old hash. subCols nests child columns of the same class, so a column tree is one Gson read.
 */
package com.telvizo.founder.product.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A column (channel) of the site, as the columns answers list it; Gson fills the fields by their
 * JSON names. columnStyle is the display style code as text ("205"); getColumnStyleIndex gives it
 * as a number. Two columns are equal when their ids are.
 */
public class Column implements Serializable {

    public int columnId;
    /**
     * The "" start can still be replaced by null through setColumnStyle(String), so readers should
     * use getColumnStyle rather than this field.
     */
    public String columnStyle = "";
    public int specialColumn;
    public int topCount;
    private String columnName;
    private String columnType;
    private String columnValue;
    private String columnImage;
    private int columnTopNum;
    private String description;
    private boolean forbidden;
    private String fullNodeName;
    private String casNames;
    private int isSubscribe;
    private int isSelected;
    private int isIncomPad;
    private int appShow;
    private int artCount;
    private int rssCount;
    private String linkUrl;
    private int linkStyle;
    private String padIcon;
    public String phoneIcon;
    private String topIcon;
    private int iconScale;
    private int listCount;
    private String publishtime;
    private boolean showcolumn;
    private String tvChannelID;
    private int tvStyle;
    private int countClickConfig;
    private int publishTimeConfig;
    private String xcxParams;
    private int pSubscribe;
    private int rSubscribe;
    /**
     * Stays null when the JSON has no subCols; getSubCols hands back this same list, so changes
     * made through it reach this column.
     */
    private ArrayList<Column> subCols;

    /**
     * Any parse failure is swallowed and gives null, so every caller must check the result before
     * using it.
     */
    public static Column objectFromData(String str) {
        try {
            return new Gson().fromJson(str, Column.class);
        } catch (Exception e) {
            return null;
        }
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public String getColumnStyle() {
        // Mapping null to "" lets getColumnStyleIndex call trim() without a null check of its own.
        return columnStyle == null ? "" : columnStyle;
    }

    public void setColumnStyle(String columnStyle) {
        this.columnStyle = columnStyle;
    }

    /**
     * The number is stored as text: setColumnStyle(205) keeps "205", and getColumnStyleIndex then
     * gives 205 again.
     */
    public void setColumnStyle(int columnStyle) {
        this.columnStyle = String.valueOf(columnStyle);
    }

    /** The style code as a number, 0 when it is not one. */
    public int getColumnStyleIndex() {
        try {
            // trim() lets " 205 " parse as 205, while "" or "abc" throw and give 0, so a result of
            // 0 cannot tell a bad code from a real style 0.
            return Integer.parseInt(getColumnStyle().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The type code as a number, 0 when it is not one. */
    public int getColumnTypeIndex() {
        try {
            // The null test is needed because columnType.trim() on null would throw
            // NullPointerException, which the catch below does not handle.
            return columnType == null ? 0 : Integer.parseInt(columnType.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getTopCount() {
        return topCount;
    }

    public void setTopCount(int topCount) {
        this.topCount = topCount;
    }

    /** The column's image; the same value as getColumnImage. */
    public void setColumnImgUrl(String columnImgUrl) {
        // There is no setColumnImage, so this is the only setter for the value that getColumnImage
        // returns.
        this.columnImage = columnImgUrl;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public void setColumnValue(String columnValue) {
        this.columnValue = columnValue;
    }

    public String getColumnImage() {
        return columnImage;
    }

    public int getColumnTopNum() {
        return columnTopNum;
    }

    public void setColumnTopNum(int columnTopNum) {
        this.columnTopNum = columnTopNum;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
    }

    public String getFullNodeName() {
        return fullNodeName;
    }

    public void setFullNodeName(String fullNodeName) {
        this.fullNodeName = fullNodeName;
    }

    public String getCasNames() {
        return casNames;
    }

    public void setCasNames(String casNames) {
        this.casNames = casNames;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public int getIsIncomPad() {
        return isIncomPad;
    }

    public int getAppShow() {
        return appShow;
    }

    public int getArtCount() {
        return artCount;
    }

    public void setArtCount(int artCount) {
        this.artCount = artCount;
    }

    public int getRssCount() {
        return rssCount;
    }

    public void setRssCount(int rssCount) {
        this.rssCount = rssCount;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getLinkStyle() {
        return linkStyle;
    }

    public String getPadIcon() {
        return padIcon;
    }

    public void setPadIcon(String padIcon) {
        this.padIcon = padIcon;
    }

    public String getPhoneIcon() {
        return phoneIcon;
    }

    public void setPhoneIcon(String phoneIcon) {
        this.phoneIcon = phoneIcon;
    }

    public String getTopIcon() {
        return topIcon;
    }

    public int getIconScale() {
        return iconScale;
    }

    public int getListCount() {
        return listCount;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public boolean isShowcolumn() {
        return showcolumn;
    }

    public void setShowcolumn(boolean showcolumn) {
        this.showcolumn = showcolumn;
    }

    public void setTvChannelID(String tvChannelID) {
        this.tvChannelID = tvChannelID;
    }

    public String getTvChannelID() {
        return tvChannelID;
    }

    public int getTvStyle() {
        return tvStyle;
    }

    public void setTvStyle(int tvStyle) {
        this.tvStyle = tvStyle;
    }

    public int getCountClickConfig() {
        return countClickConfig;
    }

    public void setCountClickConfig(int countClickConfig) {
        this.countClickConfig = countClickConfig;
    }

    public int getPublishTimeConfig() {
        return publishTimeConfig;
    }

    public void setPublishTimeConfig(int publishTimeConfig) {
        this.publishTimeConfig = publishTimeConfig;
    }

    public String getXcxParams() {
        return xcxParams;
    }

    public int getpSubscribe() {
        return pSubscribe;
    }

    public int getrSubscribe() {
        return rSubscribe;
    }

    public ArrayList<Column> getSubCols() {
        return subCols;
    }

    @Override
    public boolean equals(Object o) {
        // Only the ids are compared, so two columns with different names or styles but the same id
        // count as equal, and null gives false through instanceof.
        return o instanceof Column && ((Column) o).columnId == columnId;
    }

    @Override
    public int hashCode() {
        // Returning the id keeps hashCode consistent with equals, which looks at nothing else.
        return columnId;
    }

    @Override
    public String toString() {
        // Only the id, name and style are printed; the other fields never appear here.
        return "Column{columnId=" + columnId + ", columnName=" + columnName + ", columnStyle=" + columnStyle + "}";
    }
}
