/*
 * View contract for a paged member list that takes raw List values to replace or append, or shows
 * an empty state.
 */
package com.telvizo.founder.product.memberCenter.view;

import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.List;

public interface MemberListView extends BaseView {
    void appendList(List list);
    void showList(List list);
    void showEmpty();
}
