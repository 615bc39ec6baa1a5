/*
 * View contract that shows or appends columns and can be told to reload.
 */
package com.telvizo.founder.product.home.callback;

import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.ArrayList;

public interface ColumnView extends BaseView{
    void showColumns(ArrayList<Column> columns);
    void appendColumns(ArrayList<Column> columns);
    void reload();
}
