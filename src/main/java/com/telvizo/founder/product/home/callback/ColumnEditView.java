package com.telvizo.founder.product.home.callback;

import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.ArrayList;

/**
 * onColumnsMoved reports the list, the old position, and both the selected and the editable column
 * together.
 */
public interface ColumnEditView extends BaseView
{
    void showEditable(ArrayList<Column> editable);
    void showSelected(ArrayList<Column> selected);
    void onEditFinished();
    void onColumnsMoved(ArrayList<Column> columns, int oldPosition, Column selected, Column editable);
    void setColumnChecked(int position, boolean isChecked);
}
