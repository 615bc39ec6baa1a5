package com.telvizo.founder.product.memberCenter.view;

import com.telvizo.founder.product.welcome.view.base.BaseView;

/**
 * Profile screen contract covering a refresh indicator, a count, and showError3.
 */
public interface ProfileView extends BaseView {
    void showError3();
    // 刷新
    void setRefreshing(boolean refreshing);

    void showCount(int count);
}
