/*
 * View contract for a home page that shows a column, banners, sections with a separate more list,
 * or banners, sections and inserted modules together in one call. It also takes a state code, a
 * has-more loading flag and a refreshing flag qualified by fromBottom.
 */
package com.telvizo.founder.product.home.callback;

import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.home.bean.InsertModuleBean;
import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface HomeView extends BaseView
{
    void showColumn(Column column);
    void showBanners(ArrayList<HashMap<String, String>> banners);
    void showSections(ArrayList<HashMap<String, String>> sections, ArrayList<HashMap<String, String>> more);
    void showModules(ArrayList<HashMap<String, String>> banners, ArrayList<HashMap<String, String>> sections, List<InsertModuleBean> modules);

    void setLoading(boolean hasMore);
    void setRefreshing(boolean refreshing, boolean fromBottom);
    void showState(int state);
}
