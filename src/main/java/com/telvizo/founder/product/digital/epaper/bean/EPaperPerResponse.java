/*
 * Serializable record for one article entry on a layout, held in EpaperLayout.list.
 */
package com.telvizo.founder.product.digital.epaper.bean;

import java.io.Serializable;

public class EPaperPerResponse implements Serializable {

    public String articleType;
    public String layoutId;
    public String fileId;
    public String pic0;
    public String pic1;
    public String publishtime;
    public String title;
    public String layout;
    public String tag;
    public String attAbstract;
    public String shareUrl;
    public String contentUrl;
    public String version;
    /**
     * Every field is a String, including the counters and the version, so any numeric use needs
     * parsing and handling of empty or non-numeric text.
     */
    public String countClick;
    public String countClickInitial;
    public String countDiscuss;
    public String countPraise;
    public String countShare;
}
