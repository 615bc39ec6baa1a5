package com.telvizo.founder.product.subscribe.ui;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.subscribe.bean.XYSelfMediaBean;

import java.util.Collections;

/**
 * Keeps the application's list of subscribed self-media accounts in step after a cancel.
 */
public class SubscribeHelper {

    /** Drops every entry with the entity's xyID (XYEntity equality) from subscribeCats. */
    public static void removeSubscription(XYSelfMediaBean.XYEntity entity) {
        ReaderApplication.getInstance().subscribeCats.removeAll(Collections.singleton(entity));
    }
}
