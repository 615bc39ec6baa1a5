/*
 * View contract for one column's items, given as string maps with an int state. Items can be
 * replaced or appended, the list scrolled given a lastFileId, and refreshing toggled.
 */
package com.telvizo.founder.product.home.callback;

import com.telvizo.founder.product.bean.Column;

import java.util.ArrayList;
import java.util.HashMap;

public interface HomeItemView {
    void showColumns(ArrayList<Column> columns);
    void showItems(ArrayList<HashMap<String,String>> items, int state);
    void scrollTo(int lastFileId);
    void showColumn(Column column);
    void appendItems(ArrayList<HashMap<String,String>> items, int state);
    void setRefreshing(boolean refreshing);
}
