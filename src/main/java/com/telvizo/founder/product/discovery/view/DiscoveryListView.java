/*
 * View contract for an article list: a first page, appended pages, a has-more flag, an article
 * count, an empty or error state, and the last file id.
 */
package com.telvizo.founder.product.discovery.view;

import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

public interface DiscoveryListView extends BaseView {
    void showArticles(ArrayList<HashMap<String, String>> articles);

    void appendArticles(ArrayList<HashMap<String, String>> moreArticles);

    void setHasMore(boolean hasMore);

    void showArticleCount(boolean loaded, int artCount);

    void setEmptyState(boolean show, boolean error);

    void setLastFileId(int lastFileId);
}
