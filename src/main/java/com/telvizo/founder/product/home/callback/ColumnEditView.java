package com.telvizo.founder.product.home.callback;

import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.ArrayList;

/**
 * onColumnsMoved reports the list, the number of top columns, and the columns of type 4004 and 4005
 * together.
 */
public interface ColumnEditView extends BaseView
{
    void showEditable(ArrayList<Column> editable);
    void showSelected(ArrayList<Column> selected);
    void onEditFinished();
    void onColumnsMoved(ArrayList<Column> columns, int topColumnCount, Column selected, Column editable);
    void setColumnChecked(int position, boolean isChecked);
}
