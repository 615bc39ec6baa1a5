/*
 * View contract that receives a list of columns and, separately, article lists keyed by an
 * integer.
 */
package com.telvizo.founder.product.discovery.view;

import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

public interface ColumnDataView extends BaseView {
    void showColumns(ArrayList<Column> columns);

    void showColumnArticles(HashMap<Integer, ArrayList<HashMap<String, String>>> result);
}
