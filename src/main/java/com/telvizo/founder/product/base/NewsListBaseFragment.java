package com.telvizo.founder.product.base;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.widget.ListViewOfNews;
import com.telvizo.founder.product.widget.LoadMoreFooter;

/**
 * A fragment built around one pull-to-refresh list. initListView ties the list to the fragment's
 * NewsListCallback: pulling down calls onRefresh(), and stopping on the last row calls
 * onLoadMore() while loadMoreEnabled; the fragment decides from hasMore and its loading state
 * whether to ask for a page. A page that arrives is reported with updateLoadMore(hasMore,
 * itemCount), which ends the refresh and shows the "more" footer while hasMore.
 */
public abstract class NewsListBaseFragment extends BaseFragment {

    /** What the list asks of the fragment; a list without paging keeps the empty onLoadMore. */
    public interface NewsListCallback {
        void onRefresh();

        default void onLoadMore() {
        }
    }

    protected ListViewOfNews listView;
    protected LoadMoreFooter footer;
    protected boolean isRefreshing;
    protected boolean isLoading;
    protected boolean hasMore = true;
    /** True until the first page has arrived. */
    protected boolean isFirstLoad = true;
    /** Set while a refresh is under way: the page that arrives replaces the items. */
    protected boolean shouldClearData;
    /** Whether reaching the last row loads the next page; starts as isLoadMoreEnabled(). */
    protected boolean loadMoreEnabled;

    /** Whether pulling the list down refreshes it. */
    protected boolean isRefreshEnabled() {
        return true;
    }

    /** Whether reaching the last row loads the next page. */
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    protected boolean hasHeader() {
        return false;
    }

    protected boolean hasFooter() {
        return true;
    }

    /** Adds the list's header views (when hasHeader()). */
    protected void initHeader() {
    }

    /** Readies the "more" footer (when hasFooter()). */
    protected void initFooter() {
        if (footer == null && context != null) {
            footer = new LoadMoreFooter(context);
            footer.setTextView(context.getString(R.string.newslist_more_text));
        }
    }

    /** A refresh or a page load starts. */
    protected void onLoadStart() {
    }

    /** A page came back with no items. */
    protected void onDataEmpty() {
    }

    /** Subclasses call this first from their own initViewsAndEvents(). */
    @Override
    protected void initViewsAndEvents() {
        loadMoreEnabled = isLoadMoreEnabled();
        if (hasHeader()) {
            initHeader();
        }
        if (hasFooter()) {
            initFooter();
        }
    }

    protected void initListView(ListViewOfNews list, final NewsListCallback callback) {
        listView = list;
        if (list == null || callback == null) {
            return;
        }
        if (isRefreshEnabled()) {
            list.setonRefreshListener(new ListViewOfNews.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    shouldClearData = true;
                    onLoadStart();
                    callback.onRefresh();
                }
            });
        }
        list.setOnGetBottomListener(new ListViewOfNews.OnGetBottomListener() {
            @Override
            public void onGetBottom() {
                if (loadMoreEnabled) {
                    shouldClearData = false;
                    onLoadStart();
                    callback.onLoadMore();
                }
            }
        });
    }

    /** A page arrived: count items are shown, and more follow when hasMore. */
    protected void updateLoadMore(boolean hasMore, int count) {
        this.hasMore = hasMore;
        isLoading = false;
        isRefreshing = false;
        shouldClearData = false;
        isFirstLoad = false;
        if (count == 0) {
            onDataEmpty();
        }
        if (listView == null) {
            return;
        }
        listView.onRefreshComplete();
        if (footer == null) {
            initFooter();
        }
        if (footer != null) {
            listView.removeFooterView(footer);
            if (hasMore && count > 0 && loadMoreEnabled) {
                listView.addFooterView(footer);
            }
        }
    }
}
