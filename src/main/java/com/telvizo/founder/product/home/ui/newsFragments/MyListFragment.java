/*
 * Shows a list chosen by an integer type from the arguments, with pull-to-refresh, load-more and a
 * floating add button. loadData creates an InteractionPresenter for that type, whose ListView2
 * callbacks replace or extend newsList and refresh the adapter. The adapter is a CollectAdapter,
 * built lazily on the first data callback around the same newsList object. The add button opens
 * the submit screen with the type, and onRefresh and onLoadMore send requests back to the stored
 * presenter.
 */
package com.telvizo.founder.product.home.ui.newsFragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.BaseAdapter;

import butterknife.Bind;

import com.founder.mobile.common.InfoHelper;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.NewsListBaseFragment;
import com.telvizo.founder.product.home.presenter.ColumnInteractionPresenter;
import com.telvizo.founder.product.home.presenter.InteractionPresenter;
import com.telvizo.founder.product.home.callback.ListView2;
import com.telvizo.founder.product.home.ui.InteractionSubmitActivity;
import com.telvizo.founder.product.home.ui.adapter.CollectAdapter;
import com.telvizo.founder.product.home.ui.adapter.InteractionAdapter;
import com.telvizo.founder.product.memberCenter.api.GlobalState;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;
import com.telvizo.founder.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyListFragment extends NewsListBaseFragment implements NewsListBaseFragment.NewsListCallback, ListView2 {

    @Bind(R.id.newslist_fragment)
    ListViewOfNews newsListFragment;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    @Bind(R.id.add_btn)
    FloatingActionButton addBtn;

    /**
     * Null until the first showList or appendList creates it through setupAdapter.
     */
    private BaseAdapter adapter = null;
    private int columnStyle;
    private AuthPresenter presenter;
    /**
     * Holds the value from the presenter's most recent setPage call and sends it back on
     * load-more.
     */
    private int lastDocId = 0;
    private List newsList = new ArrayList();
    private boolean refreshRequested = false;
    /**
     * Taken from the arguments and passed to the presenter, to the adapter as both text and
     * number, and to the submit screen.
     */
    int type;

    @Override
    public void showLoading() {
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void showException(String message) {
    }

    @Override
    public void hideLoading() {
        if (proNewslist != null) {
            proNewslist.setVisibility(View.GONE);
        }
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // Bundle.getInt returns 0 when the key is absent, so a missing type becomes 0.
        type = arguments.getInt("type");
        LogUtil.log(TAG, TAG + "--columnStyle:" + columnStyle);
    }

    @Override
    protected void loadData() {
        presenter = new InteractionPresenter(context, this, type, readApp);
        presenter.start();
    }

    /**
     * 当前fragment是否可见
     */
    @Override
    protected void onUserVisible() {
        LogUtil.log(TAG, TAG + "-onUserVisible-");

    }

    /**
     * 当前fragment是否不可见
     */
    @Override
    protected void onUserInvisible() {
        LogUtil.log(TAG, TAG + "-onUserInvisible-");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_column_list_fragment;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();

        addBtn.setVisibility(View.VISIBLE);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the submit screen with no connection check, passing the type instead of a
                // column.
                Intent intent = new Intent();
                intent.setClass(context, InteractionSubmitActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
        // Paired with the unregister in onDestroy; EventBus throws if the same instance is
        // registered twice without unregistering.
        EventBus.getDefault().register(this);
        initListView(newsListFragment, this);

        this.newsListFragment.setHeaderDividersEnabled(false);
    }

    @Override
    public void setRefreshing(boolean refreshing, boolean loadingMore) {
        this.isRefreshing = refreshing;
        if (refreshing) {
            this.newsListFragment.startRefresh();
        }
        this.hasMore = loadingMore;
    }

    @Override
    public void showList(List list) {
        LogUtil.log(TAG, TAG + "-getNewData-" + list.size());

        // Clearing then adding replaces the whole list while keeping the list object the adapter
        // reads.
        this.newsList.clear();
        this.newsList.addAll(list);
        this.refreshAdapter();
        this.isRefreshing = false;
        this.newsListFragment.onRefreshComplete();

    }

    @Override
    public void setPage(int page) {
        this.lastDocId = page;
    }

    @Override
    public void setLoading(boolean hasMore) {
        this.hasMore = hasMore;
        // Passes the current item count so the base class can size the load-more state.
        this.updateLoadMore(this.hasMore, this.newsList.size());
    }

    @Override
    public void appendList(List list) {
        if (list.size() > 0) {
            LogUtil.log(TAG, TAG + "-getNextData-" + list.size());
            // While isFirstLoad is set, a page arriving here replaces the list instead of stacking
            // on stale rows; an empty page changes nothing.
            if (this.isFirstLoad) {
                this.newsList.clear();
            }
            this.newsList.addAll(list);
            this.refreshAdapter();
        }
    }

    @Override
    public void onRefresh() {
        refreshRequested = true;
        ((ColumnInteractionPresenter) presenter).refresh(0);
    }

    @Override
    public void onLoadMore() {
        // Without a network, the pending load-more indicator is closed instead of sending a
        // request.
        if (InfoHelper.checkNetWork(this.context)) {
            this.requestNextPage();
        } else {
            this.newsListFragment.onRefreshComplete();
        }
    }

    private void setupAdapter() {
        this.adapter = this.createAdapter();
        if (this.adapter != null) {
            this.newsListFragment.setAdapter(this.adapter);
        }
    }

    private void refreshAdapter() {
        if (this.adapter != null) {
            ((InteractionAdapter) this.adapter).setItems(newsList);
            this.adapter.notifyDataSetChanged();
        } else {
            this.setupAdapter();
        }
    }

    private BaseAdapter createAdapter() {
        // activity is used as the context here, and the type goes in twice: once as a string and
        // once as an int.
        return new CollectAdapter(activity, this.newsList, type + "", type);
    }

    private void requestNextPage() {
        // Logs the paging value stored by setPage before sending it with the current item count.
        LogUtil.log(TAG, TAG + "-getNextData-thisLastdocID:" + lastDocId);
        ((ColumnInteractionPresenter) presenter).loadMore(lastDocId, newsList.size(), newsList.size());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after the base teardown, balancing the register call in initViewsAndEvents.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ListViewToTop(GlobalState.FlagHolder fh) {
        LogUtil.log(TAG, TAG + "-ListViewToTop-" + fh.flag);
        // Removing the sticky event stops EventBus from delivering it again; this handler only
        // logs and does not move the list.
        EventBus.getDefault().removeStickyEvent(fh);
    }

}
