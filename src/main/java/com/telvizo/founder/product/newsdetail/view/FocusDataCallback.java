package com.telvizo.founder.product.newsdetail.view;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Focus data arrives either as a URL or as a list of string maps.
 */
public interface FocusDataCallback {

    void onFocusData(String focusUrl);

    void showFocusList(ArrayList<HashMap<String, String>> eventList);

    void clearFocus();
}
