/*
 * View contract that shows a count, a total, or an empty-count state.
 */
package com.telvizo.founder.product.memberCenter.view;

import com.telvizo.founder.product.welcome.view.base.BaseView;

public interface CountView extends BaseView {
    void setCount(int count);
    void setTotal(int total);
    void showEmptyCount();
}
