/*
 * Receives a first page of TopicInBean items, or a further page to append, each with a flag saying
 * whether more can load.
 */
package com.telvizo.founder.product.newsdetail.view2;

import com.telvizo.founder.product.newsdetail.bean.TopicInBean;
import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.List;

public interface SubscribeView extends BaseView {

    void showTopics(List<TopicInBean> topics, boolean canLoadMore);

    void appendTopics(List<TopicInBean> newTopics, boolean moreAvailable);
}
