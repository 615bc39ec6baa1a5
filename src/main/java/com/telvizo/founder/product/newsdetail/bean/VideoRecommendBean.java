package com.telvizo.founder.product.newsdetail.bean;

/**
 * A related video of a video or audio article, the element type the presenter names for the
 * detail's "related" array (the entries themselves are read as article maps).
 */
public class VideoRecommendBean {
}
