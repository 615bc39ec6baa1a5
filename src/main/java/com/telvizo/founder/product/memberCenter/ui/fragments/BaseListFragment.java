/*
 * Shared base for member list screens. Subclasses supply the adapter, presenter, empty text and
 * empty icon; this class runs the list lifecycle. initViewsAndEvents creates the adapter, and only
 * if one is returned does it attach it, set up the list and start the presenter.
 * onFirstUserVisible then calls loadData. Pages come back through showList, which replaces the
 * items, or appendList, which adds to them. Both convert the raw items to what the concrete
 * adapter expects, switch between the list and the empty view, and set whether more can load.
 */
package com.telvizo.founder.product.memberCenter.ui.fragments;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;

import com.founder.mobile.common.InfoHelper;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.NewsListBaseFragment;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.memberCenter.beans.MyActivityBeanResponse;
import com.telvizo.founder.product.memberCenter.presenter.BaseAccountPresenter;
import com.telvizo.founder.product.memberCenter.view.MemberListView;
import com.telvizo.founder.product.util.ArticleDataUtils;
import com.telvizo.founder.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public abstract class BaseListFragment extends NewsListBaseFragment implements NewsListBaseFragment.NewsListCallback, MemberListView {

    @Bind(R.id.newslist_fragment)
    ListViewOfNews newsListFragment;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    //新闻列表适配器
    private BaseAdapter adapter;
    //获取新闻的数据列表
    public List items;
    //栏目对象
    public Column column;
    /**
     * Set only in initViewsAndEvents, and only when both createAdapter and createPresenter return
     * non-null; onFirstUserVisible checks it for null.
     */
    private BaseAccountPresenter presenter;

    @Bind(R.id.myquiz_prepare_ll)
    TextView text;
    @Bind(R.id.title_bar_layout)
    View title_bar_layout;

    public void showLoading() {
        if (proNewslist != null) {
            proNewslist.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ends the pull-to-refresh state as well as hiding the spinner. Both views are null-checked
     * because unbind sets them to null.
     */
    public void hideLoading() {
        if (newsListFragment != null) {
            newsListFragment.onRefreshComplete();
        }
        if (proNewslist != null) {
            proNewslist.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onFirstUserVisible() {
        if (presenter != null) {
            presenter.loadData();
        }
    }


    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // The title bar from the shared layout is hidden for every subclass.
        title_bar_layout.setVisibility(View.GONE);
        setupProgressBar();
        items = new ArrayList();
        adapter = createAdapter();
        if (adapter != null) {
            newsListFragment.setAdapter(adapter);
            // listView is a base-class field; this fragment is handed to initListView as its
            // NewsListCallback.
            listView = newsListFragment;
            initListView(listView, this);
            presenter = createPresenter();
            if (presenter != null) {
                presenter.start();
            }

        }
    }

    private void setupProgressBar() {
        // themeColor must be a color string that Color.parseColor accepts; otherwise this throws
        // IllegalArgumentException.
        proNewslist.setProgressTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_column_list_fragment;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        column = (Column) bundle.getSerializable("column");
    }


    @Override
    public void appendList(List list) {
        // A null or empty page turns off load-more and leaves the items already shown unchanged.
        if (list != null && list.size() > 0) {
            items.addAll(list);
            // The adapter's concrete type picks the converter. The whole accumulated list is
            // converted, not just the new page, and items is replaced by the result before it goes
            // to the adapter.
            if (adapter instanceof MyReadRecordListFragment.ReadRecordAdapter) {
                items = ArticleDataUtils.convertReadRecords(mContext, items);
                ((MyReadRecordListFragment.ReadRecordAdapter) adapter).updateRecords(items);
            } else if (adapter instanceof MyCollectionFragment.CollectionAdapter) {
                items = ArticleDataUtils.convertCollections(mContext, items);
                ((MyCollectionFragment.CollectionAdapter) adapter).setData(items);
            } else if (adapter instanceof MyActivityFragment.ActivityAdapter2) {
                items = ArticleDataUtils.convertActivities(mContext, items);
                ((MyActivityFragment.ActivityAdapter2) adapter).setData(items);
            }
            // The check uses the converted list rather than the raw page; a null or empty result
            // shows the empty view.
            if (items == null || items.size() <= 0) {
                showEmpty();
            } else {
                // a full page of 20 means more may follow
                if (list.size() == 20) {
                    // The size passed is the running total. Example: after two full pages of 20,
                    // it passes 40 with load-more on.
                    updateLoadMore(true, items.size());
                } else {
                    updateLoadMore(false, items.size());
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            updateLoadMore(false, 0);
        }

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showEmpty() {
        // Disables load-more first. The isAdded guards matter because views are hidden and
        // getResources needs the fragment to be attached to its host.
        updateLoadMore(false, items.size());
        if (isAdded()) {
            newsListFragment.setVisibility(View.GONE);
        }
        if (text != null && isAdded()) {
            text.setVisibility(View.VISIBLE);
            text.setText(getEmptyText());
            Drawable drawableTop = getResources().getDrawable(getEmptyIconRes());
            // setCompoundDrawables draws nothing without explicit bounds, so the icon is sized to
            // its minimum width and height here.
            drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
            text.setCompoundDrawables(null, drawableTop, null, null);
        }
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showException(String msg) {

    }

    public abstract String getEmptyText();

    protected abstract BaseAccountPresenter createPresenter();

    @Override
    public void showList(List list) {
        // Replaces everything with the first page. The full-page test here compares the converted
        // total with 20, whereas appendList tests the raw page size.
        items.clear();
        items.addAll(list);
        if (adapter instanceof MyReadRecordListFragment.ReadRecordAdapter) {
            items = ArticleDataUtils.convertReadRecords(mContext, items);
            ((MyReadRecordListFragment.ReadRecordAdapter) adapter).updateRecords(items);
        } else if (adapter instanceof MyCollectionFragment.CollectionAdapter) {
            items = ArticleDataUtils.convertCollections(mContext, items);
            ((MyCollectionFragment.CollectionAdapter) adapter).setData(items);
        } else if (adapter instanceof MyActivityFragment.ActivityAdapter2) {
            items = ArticleDataUtils.convertActivities(mContext, items);
            ((MyActivityFragment.ActivityAdapter2) adapter).setData(items);
        }
        if (items.size() > 0) {
            if (items.size() == 20) {
                updateLoadMore(true, items.size());
            } else {
                updateLoadMore(false, items.size());
            }

            // Undoes an earlier showEmpty by hiding the empty text and showing the list again.
            if (text != null && text.getVisibility() == View.VISIBLE) {
                text.setVisibility(View.GONE);
            }
            newsListFragment.setVisibility(View.VISIBLE);
        } else {
            showEmpty();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
        if (items != null && items.size() > 0 && items.get(0) instanceof MyActivityBeanResponse.MyActivityBean) {
            MyActivityBeanResponse.MyActivityBean activityBean = (MyActivityBeanResponse.MyActivityBean) items.get(0);
        }
        // Uses the same loadData call as the first load.
        presenter.loadData();
    }

    protected abstract BaseAdapter createAdapter();

    protected abstract int getEmptyIconRes();

    @Override
    public void onRefresh() {
        // Without a network connection, the refresh indicator is stopped right away so the
        // pull-to-refresh spinner does not stay shown.
        if (InfoHelper.checkNetWork(mContext)) {
            presenter.refresh();
        } else {
            newsListFragment.onRefreshComplete();
        }
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected boolean isCacheEnabled() {
        return true;
    }
}
