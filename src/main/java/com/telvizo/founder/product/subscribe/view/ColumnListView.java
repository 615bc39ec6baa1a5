/*
 * Callbacks for a column-list screen: flat columns for a page, a tree of parent columns mapped to
 * their children, check-state changes by type, the subscribed parent columns, and all columns
 * split into integer-keyed groups.
 */
package com.telvizo.founder.product.subscribe.view;

import com.telvizo.founder.product.bean.Column;

import java.util.ArrayList;
import java.util.HashMap;

/** 栏目列表 */
public interface ColumnListView {

    /** 显示栏目 */
    void showColumns(int pageIndex, ArrayList<Column> columns);

    /** 显示带子栏目的树状列表 */
    void showColumnTree(int pageIndex, ArrayList<Column> parentColumns, HashMap<Column, ArrayList<Column>> map);

    /** 勾选或取消勾选订阅栏目 */
    void setColumnChecked(String type, boolean checked);

    void showSubscribedColumns(ArrayList<Column> parentColumns);


    void showColumnGroups(ArrayList<Column> allColumns, HashMap<Integer, ArrayList<HashMap<String, String>>> groups);

}
