/*
 * Shows a paged news list for one column passed in the arguments, driven by a NewsListPresenter
 * that calls back through the HomeView methods. readArguments takes the column, an optional parent
 * id and a numeric style, and initPresenter creates and starts the presenter. Pull-to-refresh asks
 * the presenter to reload, and reaching the bottom asks it for the page after lastDocId. A first
 * page replaces newsList through showNewData, while later pages come through showBanners and are
 * appended. The adapter is created on the first refreshAdapter call and is updated in place after
 * that.
 */
package com.telvizo.founder.product.home.ui.newsFragments;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.founder.mobile.common.InfoHelper;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.NewsListBaseFragment;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.home.presenter.NewsListPresenter;
import com.telvizo.founder.product.home.bean.InsertModuleBean;
import com.telvizo.founder.product.home.callback.HomeView;
import com.telvizo.founder.product.home.ui.adapter.NewsAdapter;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ColumnHelper;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;
import com.telvizo.founder.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * @Description: 地方新闻
 */
public class NewsLocColumnListFragment extends NewsListBaseFragment implements NewsListBaseFragment.NewsListCallback, HomeView, ColumnHelper {
    private String TAG = "NewsLocColumnListFragment";

    private AuthPresenter presenter;
    @Bind(R.id.newslist_fragment)
    ListViewOfNews newsListFragment;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;

    private NewsAdapter adapter = null;
    private Column column = null;
    private String columnName = "";
    /**
     * Stays 0 when the arguments have no "theParentColumnID" key. It is passed to the presenter
     * and the adapter.
     */
    protected int parentColumnId = 0;
    private int columnType = 0;
    // 表示栏目新闻分页属性
    private int lastDocId = 0;
    // 存储获取的数据
    private ArrayList<HashMap<String, String>> newsList = new ArrayList<HashMap<String, String>>();

    @Override
    protected int getLayoutId() {
        return R.layout.news_column_list_fragment;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        column = (Column) bundle.getSerializable("column");
        parentColumnId = bundle.containsKey("theParentColumnID") ? bundle.getInt("theParentColumnID") : 0;
        LogUtil.log(TAG, "theParentColumnId:" + parentColumnId);
        columnName = column.getColumnName();
        // The "column" argument is required here. An empty style maps to 0 and "3" parses to 3,
        // but a non-numeric style makes parseInt throw.
        if (column.getColumnStyle().equalsIgnoreCase("")) {
            columnStyle = 0;
        } else columnStyle = Integer.parseInt(column.getColumnStyle());
    }

    /**
     * Set in readArguments and read only when createAdapter builds the NewsAdapter.
     */
    private int columnStyle;

    @Override
    protected void initPresenter() {
        // The field is declared as AuthPresenter, but onRefresh and onLoadMore cast it to
        // NewsListPresenter, so it must stay that type.
        presenter = new NewsListPresenter(context, this, column, parentColumnId, readApp);
        presenter.start();
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected void onUserVisible() {
        LogUtil.log(TAG, TAG + "-onUserVisible-");
    }

    @Override
    protected void onUserInvisible() {
        LogUtil.log(TAG, TAG + "-onUserInvisible-");
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initListView(newsListFragment, this);
        newsListFragment.setHeaderDividersEnabled(false);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void setRefreshing(boolean refreshing, boolean fromBottom) {
        // isLoading follows the flag, but only true starts the list's refresh animation. Stopping
        // it is left to showNewData and onLoadMore, which call onRefreshComplete. hasMore takes
        // the value of fromBottom.
        isLoading = refreshing;
        if (refreshing) newsListFragment.startRefresh();
        this.hasMore = fromBottom;
    }

    @Override
    public void hideLoading() {
        proNewslist.setVisibility(View.GONE);
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void showException(String message) {
    }

    public void showNewData(ArrayList<HashMap<String, String>> results) {
        LogUtil.log(TAG, TAG + "-getNewData-" + results.size());
        // Replaces the whole list: for example, 20 old rows followed by 10 new ones leaves 10
        // rows.
        newsList.clear();
        newsList.addAll(results);
        refreshAdapter();
        isLoading = false;
        // Closes the pull-down refresh header once the first page is on screen.
        newsListFragment.onRefreshComplete();
    }

    @Override
    public void showModules(ArrayList<HashMap<String, String>> columnNewsList, ArrayList<HashMap<String, String>> blockList, List<InsertModuleBean> moduleBeans) {
        // Only the column news list is used; the block list and module beans are not shown here.
        showNewData(columnNewsList);
    }

    @Override
    public void showSections(ArrayList<HashMap<String, String>> columnNewsList, ArrayList<HashMap<String, String>> blockList) {
        // As with modules, the block list is ignored and only the column news replaces the list.
        showNewData(columnNewsList);
    }

    @Override
    public void showColumn(Column column) {

    }

    @Override
    public void showState(int lastDocID) {
        // Stored as the cursor that loadNextPage sends to the presenter for the following page.
        lastDocId = lastDocID;
    }

    @Override
    public void setLoading(boolean hasMore) {
        this.hasMore = hasMore;
        // The current row count is passed along with the flag so the base class can update the
        // load-more footer.
        updateLoadMore(hasMore, newsList.size());
    }

    /**
     * Appends a following page and clears first only when isRefreshing is set. An empty result leaves
     * the list untouched.
     */
    @Override
    public void showBanners(ArrayList<HashMap<String, String>> results) {
        if (results.size() > 0) {
            LogUtil.log(TAG, TAG + "-getNextData-" + results.size());
            if (isRefreshing) newsList.clear();
            newsList.addAll(results);
            refreshAdapter();
        }
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public void onRefresh() {
        ((NewsListPresenter) presenter).reload();
    }

    @Override
    public void onLoadMore() {
        // Without a network connection no request is made, and the list's loading indicator is
        // simply closed.
        if (InfoHelper.checkNetWork(context)) loadNextPage();
        else newsListFragment.onRefreshComplete();
    }


    @Override
    public void showError(String msg) {

    }

    private void setupAdapter() {
        adapter = createAdapter();
        if (adapter != null) {
            newsListFragment.setAdapter(adapter);
        }
        // Runs only when the adapter is first created, since refreshAdapter reaches setupAdapter
        // only while adapter is null.
        newsListFragment.setDateByColumnId(column.getColumnId());
    }

    private void refreshAdapter() {
        if (adapter != null) {
            // The adapter receives the same newsList reference each time, followed by a change
            // notification.
            adapter.setNewsListAndColumn(newsList, column);
            adapter.notifyDataSetChanged();
        } else setupAdapter();
    }

    private NewsAdapter createAdapter() {
        LogUtil.log(TAG, TAG + "-currentColumn-" + column.toString());
        // Takes its settings from fields set in readArguments, so readArguments must have run
        // before the first refresh.
        return new NewsAdapter(activity, newsList, parentColumnId, columnName, column.getColumnTopNum(), columnType, columnStyle, column, this);
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        LogUtil.log(TAG, TAG + "-getNextData-" + "thisLastdocID:" + lastDocId);
        ((NewsListPresenter) presenter).loadMore(lastDocId);
    }

    @Override
    public void onFavoriteResult(int resultCode, int favorite, View parent) {

    }
}
