/*
 * Shows a list of topics as string maps, together with the caller's isLoadMore flag.
 */
package com.telvizo.founder.product.newsdetail.view2;

import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

public interface TopicView extends BaseView {

    void showTopicList(ArrayList<HashMap<String, String>> topicList, boolean isLoadMore);
}
