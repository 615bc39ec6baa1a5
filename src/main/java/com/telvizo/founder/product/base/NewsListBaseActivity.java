package com.telvizo.founder.product.base;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.widget.ListViewOfNews;
import com.telvizo.founder.product.widget.LoadMoreFooter;

/**
 * A screen built around one pull-to-refresh list. initListView ties the list to the screen's
 * PullRefreshListener: pulling down calls onRefresh(), and stopping on the last row calls
 * onLoadMore(); the screen decides from hasMore and its loading state whether to ask for a page.
 */
public abstract class NewsListBaseActivity extends BaseActivity {

    /** What the list asks of the screen. */
    public interface PullRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    protected ListViewOfNews listView;
    protected boolean hasMore = true;
    private PullRefreshListener pullRefreshListener;
    private LoadMoreFooter footer;

    /** Whether pulling the list down refreshes it. */
    protected boolean isRefreshEnabled() {
        return true;
    }

    /** Whether reaching the last row loads the next page. */
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /** Whether the list refreshes each time the screen shows again (its first showing loads it itself). */
    protected boolean needsRefreshOnResume() {
        return false;
    }

    /** Whether the list's content may be taken from the cache first; the base keeps none. */
    protected boolean isCacheEnabled() {
        return false;
    }

    protected void initListView(ListViewOfNews list, final PullRefreshListener listener) {
        listView = list;
        pullRefreshListener = listener;
        if (list == null || listener == null) {
            return;
        }
        if (isRefreshEnabled()) {
            list.setonRefreshListener(new ListViewOfNews.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    listener.onRefresh();
                }
            });
        }
        if (isLoadMoreEnabled()) {
            list.setOnGetBottomListener(new ListViewOfNews.OnGetBottomListener() {
                @Override
                public void onGetBottom() {
                    listener.onLoadMore();
                }
            });
        }
    }

    /**
     * A page arrived: ends the refresh or page load, and shows the "more" footer under the count
     * items while hasMore.
     */
    protected void updateLoadMore(boolean hasMore, int count) {
        this.hasMore = hasMore;
        if (listView == null) {
            return;
        }
        listView.onRefreshComplete();
        if (footer == null) {
            footer = new LoadMoreFooter(this);
            footer.setTextView(getString(R.string.newslist_more_text));
        }
        listView.removeFooterView(footer);
        if (hasMore && count > 0 && isLoadMoreEnabled()) {
            listView.addFooterView(footer);
        }
    }

    /** Back to the first page: more may follow. */
    protected void resetLoadState() {
        hasMore = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        onPageShow();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (needsRefreshOnResume() && pullRefreshListener != null) {
            pullRefreshListener.onRefresh();
        }
    }

    @Override
    protected void onPause() {
        onPageHide();
        super.onPause();
    }

    /** The screen came to the front; subclasses resume what they paused. */
    public void onPageShow() {
    }

    /** The screen went to the back; subclasses pause what runs while it shows. */
    public void onPageHide() {
    }
}
