/*
 * View contract for home content that shows or appends columns and shows inserted modules. It also
 * receives items grouped under Integer keys, each key mapping to a list of string-map items.
 */
package com.telvizo.founder.product.home.callback;

import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.home.bean.InsertModuleBean;
import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

public interface HomeContentView extends BaseView {
    void showColumns(ArrayList<Column> columns);
    void showItemsByColumn(HashMap<Integer, ArrayList<HashMap<String, String>>> items);
    void appendColumns(ArrayList<Column> columns);
    void showModules(ArrayList<InsertModuleBean> modules);
}
