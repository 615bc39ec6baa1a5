/*
 * Shows, inside the discovery channel, a list of articles from the columns the user subscribes to
 * under one parent column. A NewsDiscoveryPresenter does the loading and reports back through the
 * ColumnDataView callbacks. loadData builds that presenter from the column read in readArguments
 * and from the uid and deviceId found in initViewsAndEvents, so those values must already be set.
 * showColumns stores the subscribed columns on the shared application object. showColumnArticles
 * fills the list only while that shared list is non-null. When the fragment becomes visible again,
 * it reloads only if the application's subscribeChanged flag was set.
 */
package com.telvizo.founder.product.discovery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.NewsListBaseFragment;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.discovery.presenter.NewsDiscoveryPresenter;
import com.telvizo.founder.product.discovery.ui.column.SubscribedColumnAdapter;
import com.telvizo.founder.product.discovery.view.ColumnDataView;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.widget.ListViewOfNews;
import com.telvizo.founder.product.widget.TypefaceTextViewInCircle;

import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @描述:发现频道下栏目子频道列表实现类
 */
public class NewsDiscoveryFragment extends NewsListBaseFragment implements
        NewsListBaseFragment.NewsListCallback, ColumnDataView {
    /**
     * The tag reaches LogUtil only in showColumns.
     */
    private String logTag = "NewsDiscoveryFragment";
    @Bind(R.id.discovery_main_newslist) ListViewOfNews discoveryListView;
    @Bind(R.id.pro_newslist) MaterialProgressBar proNewslist;
    @Bind(R.id.discovery_no) LinearLayout noDiscoveryTextView;
    @Bind(R.id.discovery_title_tv) TypefaceTextViewInCircle title;
    @Bind(R.id.rl_discovery_discovery) RelativeLayout showDiscovery;
    /**
     * Read from the "thisAttID" argument and passed to both the add-column screen and the list
     * adapter; it stays 0 when there are no arguments.
     */
    private int columnParentId;
    private NewsDiscoveryPresenter presenter;
    private Column column;
    private HashMap<Integer, Object> extraMap = new HashMap<>();
    /** 订阅的栏目下所有子栏目文章列表 */
    private HashMap<Integer, ArrayList<HashMap<String, String>>> columnArticles = new HashMap<>();
    /** 用户ID */
    private String uid = "0";
    /** 设备ID */
    private String deviceId;

    public CacheManager cacheManager = CacheManager
            .getInstance(ReaderApplication.instance);

    /**
     * Only the discovery row is wired to this method, so the default branch does nothing.
     */
    @OnClick(R.id.rl_discovery_discovery) public void OnClick(View view) {
        switch (view.getId()) {
        case R.id.rl_discovery_discovery:
            openAddColumn();
            break;
        default:
            break;
        }
    }

    @Override
    public void showLoading() {
        proNewslist.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        proNewslist.setVisibility(View.GONE);
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void showException(String error) {
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public void showColumns(ArrayList<Column> columns) {
        // This stores the presenter's list object itself, not a copy, so onRefresh's clear and the
        // search screen's add and remove all change this same list.
        readApp.subscribedColumns = columns;
        LogUtil.log(logTag,
                "readApp.subscribeColumn:" + readApp.subscribedColumns);
    }

    @Override public void showColumnArticles(
            HashMap<Integer, ArrayList<HashMap<String, String>>> articles) {
        LogUtil.print("getSubscribeColumnArticalsList: columnArticles:" + articles);
        // Both an empty map and a null map lead to the empty-state layout with the list hidden, as
        // does a missing shared column list.
        if (readApp.subscribedColumns != null
                && articles != null
                && articles.size() > 0) {
            // A new adapter is built on every callback, so each delivery replaces the list's
            // contents completely.
            SubscribedColumnAdapter newsAdapter = new SubscribedColumnAdapter(mContext,
                    readApp, columnParentId, column);
            newsAdapter.setData(articles);
            discoveryListView.setAdapter(newsAdapter);
            noDiscoveryTextView.setVisibility(View.GONE);
            discoveryListView.setVisibility(View.VISIBLE);
        } else {
            noDiscoveryTextView.setVisibility(View.VISIBLE);
            discoveryListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.newsdiscoverycolumn;
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        // If the bundle is null, columnParentId stays 0 and column stays null, and loadData would
        // then fail when it calls column.getColumnId().
        if (savedInstanceState != null) {
            columnParentId = savedInstanceState.getInt("thisAttID");
            column = (Column) savedInstanceState.getSerializable("column");
        }
    }

    @Override protected void onUserVisible() {
        // The flag is cleared before the restart, so one subscription change causes exactly one
        // reload. presenter is null until loadData has run.
        if (readApp.subscribeChanged) {
            readApp.subscribeChanged = false;

            /*
             * 初始化订阅栏目列表数据
             */
            if (presenter != null) {
                presenter.start();
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    protected void initViewsAndEvents() {
        // The base setup runs first, and then the list gets this fragment as its refresh callback.
        super.initViewsAndEvents();
        initListView(discoveryListView, this);
        discoveryListView.setHeaderDividersEnabled(false);

        // uid keeps its default "0" when there is no account or the account has no member.
        Account account = getAccount();
        if (account != null) {
            Account.MemberEntity member = account.getMember();
            if (member != null) {
                uid = member.getUid();
            }
        }
        deviceId = DeviceUtil.getDeviceId(mContext);
    }

    public void openAddColumn() {
        Intent intent = new Intent(mContext, AddDiscoveryColumnActivity.class);
        Bundle bundle = new Bundle();
        // The search screen reads its parent id under this same "theParentColumnId" key.
        bundle.putInt("theParentColumnId", columnParentId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /** 请求数据 */
    @Override protected void loadData() {
        // Each call replaces the presenter and starts a fresh load for the current column.
        presenter = new NewsDiscoveryPresenter(mContext, this, column.getColumnId(),
                deviceId, uid, readApp);
        presenter.start();
    }

    @Override public void onRefresh() {
        // The shared list is cleared in place, so every holder of that list sees it empty. This
        // needs showColumns to have set the list and loadData to have created the presenter.
        readApp.subscribedColumns.clear();
        presenter.setListView(discoveryListView);
    }

    @Override public void onLoadMore() {
    }

    /**
     * Pull-to-refresh is on and load-more is off, so onRefresh is used and onLoadMore is never
     * needed.
     */
    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }
}
