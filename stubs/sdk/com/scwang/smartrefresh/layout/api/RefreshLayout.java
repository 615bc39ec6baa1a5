// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh:SmartRefreshLayout; no served
// artifact): the refresh/load-more layout as the app's screens and listeners see it.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout setEnableRefresh(boolean enable);

    RefreshLayout setEnableLoadmore(boolean enable);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);

    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setRefreshFooter(RefreshFooter footer);

    /** Ends the running refresh. */
    RefreshLayout finishRefresh();

    /** Ends the running load-more. */
    RefreshLayout finishLoadmore();

    /** Ends the running load-more and loads no more until the next refresh. */
    RefreshLayout finishLoadmoreWithNoMoreData();
}
