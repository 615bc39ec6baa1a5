/*
 * Shows one interaction column as a list with pull-to-refresh, load-more and a floating add
 * button. readArguments takes the Column from the arguments, and loadData starts a
 * ColumnInteractionPresenter that answers through the ListView2 callbacks. showList replaces
 * interactionList, appendList extends it, setPage stores the paging value and setLoading updates
 * the load-more footer. The adapter is built lazily on the first data callback and reads the same
 * interactionList object, so fragment and adapter share one list. onRefresh and onLoadMore send
 * their requests back to the same presenter.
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
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.home.presenter.ColumnInteractionPresenter;
import com.telvizo.founder.product.home.bean.InteractionBean;
import com.telvizo.founder.product.home.callback.ListView2;
import com.telvizo.founder.product.home.ui.InteractionSubmitActivity;
import com.telvizo.founder.product.home.ui.adapter.InteractionAdapter;
import com.telvizo.founder.product.home.ui.adapter.InteractionPaikeAdapter;
import com.telvizo.founder.product.memberCenter.api.GlobalState;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;
import com.telvizo.founder.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InteractionListFragment extends NewsListBaseFragment implements NewsListBaseFragment.NewsListCallback, ListView2 {

    @Bind(R.id.newslist_fragment)
    ListViewOfNews newsListFragment;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    @Bind(R.id.add_btn)
    FloatingActionButton addBtn;

    /**
     * Holds an InteractionAdapter or an InteractionPaikeAdapter, as chosen by createAdapter; it
     * stays null until the first showList or appendList.
     */
    private BaseAdapter adapter = null;
    private Column column = null;
    private int columnStyle;
    private AuthPresenter presenter;
    /**
     * Holds the value from the presenter's most recent setPage call and sends it back on each
     * load-more request.
     */
    private int lastDocId = 0;
    private List<InteractionBean> interactionList = new ArrayList<>();
    /**
     * Set only by a pull-to-refresh, so the toast in showList appears after refreshes the user
     * started and not after the first load.
     */
    private boolean refreshRequested = false;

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
        column = (Column) arguments.getSerializable("column");
        // An empty style maps to 0. Any other value must parse as an integer or parseInt throws
        // NumberFormatException, and a null column or style throws NullPointerException here.
        if (column.getColumnStyle().equalsIgnoreCase("")) {
            columnStyle = 0;
        } else {
            columnStyle = Integer.parseInt(column.getColumnStyle());
        }
        LogUtil.log(TAG, TAG + "--columnStyle:" + columnStyle);
    }

    @Override
    protected void loadData() {
        // Uses the column taken in readArguments, so it must run after that.
        presenter = new ColumnInteractionPresenter(context, this, column, readApp);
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
                // When readApp.isConnected is false, the login screen opens instead of the submit
                // screen, and the column is not passed.
                if (readApp.isConnected) {
                    Intent intent = new Intent();
                    intent.setClass(context, InteractionSubmitActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtras(bundle);
                    intent.putExtra("column", column);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, NewLoginActivity.class);
                    startActivity(intent);
                }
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
        // hasMore comes from the loadingMore flag, and the list spinner starts only when
        // refreshing is true.
        this.isRefreshing = refreshing;
        if (refreshing) {
            this.newsListFragment.startRefresh();
        }
        this.hasMore = loadingMore;
    }

    @Override
    public void showList(List list) {
        LogUtil.log(TAG, TAG + "-getNewData-" + list.size());

        // Clearing then adding replaces the whole list, so a refresh drops pages loaded earlier.
        // The clear keeps the list object the adapter reads.
        this.interactionList.clear();
        this.interactionList.addAll(list);
        this.refreshAdapter();
        this.isRefreshing = false;
        this.newsListFragment.onRefreshComplete();

        // The toast appears only for a user refresh on a column whose style is "-1", and the flag
        // is cleared so later loads stay silent.
        if (refreshRequested && column.getColumnStyle().equalsIgnoreCase("-1")) {
            refreshRequested = false;
            ToastUtil.showCustomToast(context, null, "已为您加载了最新数据");
        }
    }

    @Override
    public void setPage(int page) {
        this.lastDocId = page;
    }

    @Override
    public void setLoading(boolean hasMore) {
        this.hasMore = hasMore;
        // Passes the current item count so the base class can size the load-more state.
        this.updateLoadMore(this.hasMore, this.interactionList.size());
    }

    @Override
    public void appendList(List list) {
        if (list.size() > 0) {
            LogUtil.log(TAG, TAG + "-getNextData-" + list.size());
            // While isFirstLoad is set, a page arriving here replaces the list instead of stacking
            // on stale rows; an empty page changes nothing.
            if (this.isFirstLoad) {
                this.interactionList.clear();
            }
            this.interactionList.addAll(list);
            this.refreshAdapter();
        }
    }

    @Override
    public void onRefresh() {
        // Page 0 restarts loading from the beginning; showList then replaces the list.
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
        this.newsListFragment.setDateByColumnId(column.getColumnId());
    }

    private void refreshAdapter() {
        // setItems receives the same list the adapter was built with, and notifyDataSetChanged
        // redraws it.
        if (this.adapter != null) {
            ((InteractionAdapter) this.adapter).setItems(interactionList);
            this.adapter.notifyDataSetChanged();
        } else {
            this.setupAdapter();
        }
    }

    private BaseAdapter createAdapter() {
        LogUtil.log(TAG, TAG + "-currentColumn-" + column.toString());
        // A column style index of 5001 selects InteractionPaikeAdapter; any other value selects
        // InteractionAdapter. Both get the shared interactionList.
        return column.getColumnStyleIndex() == 5001 ? new InteractionPaikeAdapter(this.context, this.interactionList, column) : new InteractionAdapter(this.context, this.interactionList, column);
    }

    private void requestNextPage() {
        LogUtil.log(TAG, TAG + "-getNextData-thisLastdocID:" + lastDocId);
        ((ColumnInteractionPresenter) presenter).loadMore(lastDocId, interactionList.size(), interactionList.size());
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
        // Removing the sticky event stops EventBus from delivering it again to later subscribers;
        // this handler only logs and does not move the list.
        EventBus.getDefault().removeStickyEvent(fh);
    }

}
