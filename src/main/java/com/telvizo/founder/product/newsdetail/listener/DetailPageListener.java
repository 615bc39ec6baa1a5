package com.telvizo.founder.product.newsdetail.listener;

import com.telvizo.founder.product.newsdetail.view2.NewsDetailModel;

/**
 * One of the names the parts of the split article screen (NewsDetailService) gave to the topic
 * detail view; it is view2.NewsDetailModel.
 */
public interface DetailPageListener extends NewsDetailModel {
}
