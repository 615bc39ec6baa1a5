package com.telvizo.founder.product.newsdetail.view2;

import com.telvizo.founder.product.newsdetail.bean.TopicDetailBean;

/**
 * Told a topic's head once TopicDetailPresenter has loaded it.
 */
public interface TopicDetailView {

    void showTopicDetail(TopicDetailBean result);
}
