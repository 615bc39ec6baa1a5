/*
 * Receives a page of string-map items with a result flag and page number, or a message text.
 */
package com.telvizo.founder.product.home.callback;

import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

public interface ItemListView extends BaseView{
    void showItems(ArrayList<HashMap<String,String>> items, boolean result, int page);
    void showMessage(String message);
}
