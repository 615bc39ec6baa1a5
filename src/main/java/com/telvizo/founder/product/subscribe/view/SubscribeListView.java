package com.telvizo.founder.product.subscribe.view;

import java.util.ArrayList;
import java.util.HashMap;

public interface SubscribeListView {
    void showSubscribeList(ArrayList<HashMap<String, String>> list);

    void showEmptyState(boolean empty);

    /** 显示订阅总数 */
    void showCount(int count);

    /**
     * Takes further rows, separate from showSubscribeList.
     */
    void appendSubscribeList(ArrayList<HashMap<String, String>> list);
}
