/*
 * Callbacks a list screen implements so its data source can set the page number, replace or append
 * entries, flag further pages, show refresh and load-more states, and toggle the load-more control
 * and empty view.
 */
package com.telvizo.founder.product.askgov.view;

import com.telvizo.founder.product.askgov.bean.AskGovBean;
import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.ArrayList;

public interface AskGovView extends BaseView {

    void setCurrentPage(int currentPage);

    void showAskGovList(ArrayList<AskGovBean> mAskGovList);

    void showHasMore(boolean hasMore);

    void setLoadingState(boolean refreshing, boolean loadingMore);

    void appendAskGovList(ArrayList<AskGovBean> mAskGovList);

    void setLoadMoreVisible(boolean targetVisible);

    void showEmptyView(boolean emptyVisible);
}
