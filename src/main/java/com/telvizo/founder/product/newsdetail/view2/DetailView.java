package com.telvizo.founder.product.newsdetail.view2;

import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.ArrayList;

/**
 * A column's page: the column, its short share address and its sub-columns, in one call (all
 * null when they could not be loaded).
 */
public interface DetailView extends BaseView {

    void showSubColumns(Column column, String shortUrl, ArrayList<Column> subColumnList);
}
