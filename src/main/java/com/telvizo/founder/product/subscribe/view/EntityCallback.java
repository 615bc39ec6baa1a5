/*
 * Reports a selected self-media entity together with its subscribe flag as a string and a string
 * map.
 */
package com.telvizo.founder.product.subscribe.view;

import com.telvizo.founder.product.subscribe.bean.XYSelfMediaBean;

import java.util.HashMap;

public interface EntityCallback {

    void onEntitySelected(String isSubscribe, XYSelfMediaBean.XYEntity xyEntity, HashMap<String, String> hashMap);
}
