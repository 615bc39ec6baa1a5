/*
 * Campaign list screen contract: NewsActivityListPresenter replaces or appends pages, flags
 * whether more exist, and marks first-page versus next-page loading.
 */
package com.telvizo.founder.product.campaign.view;

import com.telvizo.founder.product.campaign.bean.ActivityBean;
import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.List;

public interface NewsActivityListView extends BaseView {

    void showActivities(List<ActivityBean> activityBeen);

    void setHasMore(boolean isTrue);

    void setLoadingState(boolean pre, boolean next);

    void appendActivities(List<ActivityBean> newsListContent);

}
