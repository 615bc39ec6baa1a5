package com.telvizo.founder.product.subscribe.view;

import java.util.ArrayList;
import java.util.HashMap;

public interface SubscribeListView {
    void showSubscribeList(ArrayList<HashMap<String, String>> list);

    void showHasMore(boolean hasMore);

    /** The fileId of the last article loaded, the cursor for the next page. */
    void showLastFileId(int lastFileId);

    /**
     * Takes further rows, separate from showSubscribeList.
     */
    void appendSubscribeList(ArrayList<HashMap<String, String>> list);
}
