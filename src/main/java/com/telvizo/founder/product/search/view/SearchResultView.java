/*
 * Callbacks a search screen implements: one page of result rows as string maps with an
 * end-of-results flag, and the channel modules together with popular search words.
 */
package com.telvizo.founder.product.search.view;

import com.telvizo.founder.product.home.bean.InsertModuleBean;
import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface SearchResultView extends BaseView {

    /**
     * 显示搜索结果列表
     */
    void showSearchResults(ArrayList<HashMap<String, String>> results, boolean isEnd);

    /**
     * 显示频道列表和热门搜索
     */
    void showModules(List<InsertModuleBean> insertModuleBeans, List<InsertModuleBean.TopWords> topSearch);
}
