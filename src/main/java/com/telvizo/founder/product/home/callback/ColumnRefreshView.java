/*
 * View contract for a column list that can be replaced, have more columns appended, or show an
 * empty state.
 */
package com.telvizo.founder.product.home.callback;

import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.ArrayList;

public interface ColumnRefreshView extends BaseView {   void showColumns(ArrayList<Column> columns);
    void appendColumns(ArrayList<Column> columns);
    void showEmpty();
}
