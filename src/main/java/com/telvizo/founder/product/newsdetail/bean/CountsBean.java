package com.telvizo.founder.product.newsdetail.bean;

/**
 * An article's counts as the counts?id=&source=&siteID= answer gives them (parsed by
 * JsonParser.fromJson; field names are the JSON keys).
 */
public class CountsBean {

    public int countClick;
    public int countDiscuss;
    public int countPraise;
}
