package com.telvizo.founder.product.askgovold.view;

import com.telvizo.founder.product.askgov.bean.AskGovBean;
import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.ArrayList;

/**
 * showList replaces the shown items; appendList adds a newly loaded page.
 */
public interface AskGovView extends BaseView {

    void showList(ArrayList<AskGovBean> dataList);


    /**
     * refreshing is true for a first or refreshed load; loadingMore is true for a next-page load.
     */
    void setLoadingState(boolean refreshing, boolean loadingMore);

    void setHasMore(boolean hasMore);

    void setLastFileId(int lastFileId);

    void appendList(ArrayList<AskGovBean> dataLists);
}
