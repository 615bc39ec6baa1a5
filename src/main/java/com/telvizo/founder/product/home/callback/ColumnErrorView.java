/*
 * Receives either a column list to show or an error message text.
 */
package com.telvizo.founder.product.home.callback;

import com.telvizo.founder.product.bean.Column;

import java.util.ArrayList;

public interface ColumnErrorView {
    void showColumns(ArrayList<Column> columns);
    void showError2(String message);
}
