package com.telvizo.founder.product.newsdetail.view;

/**
 * One of the names the parts of the split article screen (NewsDetailService) gave to the
 * activity-detail view; it is ActivityDetailView.
 */
public interface ShareCallback extends ActivityDetailView {
}
