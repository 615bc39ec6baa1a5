package com.telvizo.founder.product.newsdetail.view2;

import com.telvizo.founder.product.newsdetail.bean.TopicDetailBean;
import com.telvizo.founder.product.welcome.view.base.BaseView;

/**
 * Only shows a topic detail, despite the Model name: the article screen's TopicDetailView.
 */
public interface NewsDetailModel extends BaseView, TopicDetailView {
    void showTopicDetail(TopicDetailBean result);

}
