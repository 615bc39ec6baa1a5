/*
 * View contract that receives the columns a search found.
 */
package com.telvizo.founder.product.discovery.view;

import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.ArrayList;

public interface ColumnSearchView extends BaseView {
    void showSearchResults(ArrayList<Column> searchColumns);
}
