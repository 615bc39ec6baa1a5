package com.telvizo.founder.product.newsdetail.contract;

/**
 * The video page's presenter: loads the video article with its related list and comments.
 */
public interface VideoPresenter {
    void loadNewsDetail();
}
