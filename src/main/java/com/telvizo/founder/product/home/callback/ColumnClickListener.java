/*
 * Callback reporting an action string on a Column, with extra string key/value pairs.
 */
package com.telvizo.founder.product.home.callback;

import com.telvizo.founder.product.bean.Column;

import java.util.HashMap;

public interface ColumnClickListener {
    void onColumnAction(String action, Column item, HashMap<String,String> extras);
}
