package com.telvizo.founder.product.newsdetail.view;

/**
 * One of the names the parts of the split article screen (NewsDetailService) gave to the listener
 * of the article's favourite state; it is ArticleStateListener.
 */
public interface ArticleCallback extends ArticleStateListener {
}
