package com.telvizo.founder.product.newsdetail.bean;

import java.io.Serializable;

/**
 * The live broadcast a list item opens, handed to LivingListItemDetailActivity in the Bundle
 * under "seeLiving". fileId is the live's own id (the list item's linkID), not the article's.
 */
public class SeeLiving implements Serializable {

    public String fileId;
    public String title;
    public String content;
    public String publishtime;
    public String url;
    public String multimediaLink;
    public int countPraise;

    public SeeLiving() {
    }

    public SeeLiving(String fileId) {
        this.fileId = fileId;
    }
}
