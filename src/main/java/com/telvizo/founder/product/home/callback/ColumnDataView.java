package com.telvizo.founder.product.home.callback;

import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.ArrayList;

/**
 * Columns can be shown as a whole list or as the sub-columns of the column with the given id.
 */
public interface ColumnDataView extends BaseView
{
	void showColumns(ArrayList<Column> columnList);
	void showColumnsAt(int parentColumnId, ArrayList<Column> columnList);
}
