package com.telvizo.founder.product.newsdetail.view2;

import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.ArrayList;

/**
 * The referring column, its type and its sub-columns are delivered in one call.
 */
public interface DetailView extends BaseView {

    void showDetail(Column referColumn, String columnType, ArrayList<Column> subColumnList);
}
