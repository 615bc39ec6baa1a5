/*
 * Callback for an action on a column, with an action name and string extras.
 */
package com.telvizo.founder.product.discovery.view;

import com.telvizo.founder.product.bean.Column;

import java.util.HashMap;

public interface ColumnActionListener {

    void onColumnAction(String action, Column column, HashMap<String, String> extras);
}
