/*
 * Callback contract for PoliticalListPresenter; the showLoading and hideLoading calls it makes
 * come from BaseView.
 */
package com.telvizo.founder.product.politicalSituation.view;

import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.politicalSituation.bean.PSGroupBean;
import com.telvizo.founder.product.politicalSituation.bean.PSLeaderInfoBean;
import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 政情列表的回调接口
 */
public interface PoliticalListView extends BaseView {
    /**
     * Receives null when the column request fails, returns empty text or cannot be parsed.
     */
    void onColumnLoaded(Column result);
    void showError(String result);
    void onNewsListLoaded(ArrayList<HashMap<String, String>> result);
    void onCategoriesLoaded(List<PSGroupBean> result);
    /**
     * Used only for category failures, so they can be shown apart from the errors sent to
     * showError.
     */
    void showCategoryError(String result);
    void onLeadersLoaded(List<PSLeaderInfoBean> result);
    void onMoreLeadersLoaded(List<PSLeaderInfoBean> result);
}
