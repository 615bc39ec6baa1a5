/*
 * Shows the member's subscribed columns, with a header row that opens AddSubColumnActivity2 with
 * this fragment's attId and column. MySubscribeColumnPresenter loads the list and answers through
 * showColumnGroups. MySubscribeColumnPresenter2 is given to the adapter, carries each cancel and
 * answers through setColumnChecked, which reloads. A load also runs when the fragment becomes
 * visible again after readApp.subscribeChanged was set, for example by SearchColumnAdapter or the
 * self-media detail screen.
 */
package com.telvizo.founder.product.subscribe.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.NewsListBaseFragment;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.subscribe.adapter.SubscribeColumnAdapter;
import com.telvizo.founder.product.subscribe.presenter.MySubscribeColumnPresenter;
import com.telvizo.founder.product.subscribe.presenter.MySubscribeColumnPresenter2;
import com.telvizo.founder.product.subscribe.view.ColumnListView;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的订阅 (column style 215): the member's subscribed columns, each with a cancel button, under
 * an "添加订阅" row that opens AddSubColumnActivity2 for this column.
 */
public class NewsSubscribeFragment2 extends NewsListBaseFragment implements NewsListBaseFragment.NewsListCallback, ColumnListView {

    /**
     * The id under which this column's subscriptions sit; it is passed on as theParentColumnId.
     */
    private int attId;
    private Column column;
    private String userId = "0";

    private View progressBar;
    private MySubscribeColumnPresenter listPresenter;
    private MySubscribeColumnPresenter2 subscribePresenter;
    private SubscribeColumnAdapter adapter;

    @Override
    protected void readArguments(Bundle arguments) {
        attId = arguments.getInt("thisAttID");
        column = (Column) arguments.getSerializable("column");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.newssubscribcolumn;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        // The base setup runs first; initListView then registers this fragment as the list
        // callback.
        super.initViewsAndEvents();
        ListViewOfNews list = (ListViewOfNews) getView().findViewById(R.id.subscribe_main_newslist);
        progressBar = getView().findViewById(R.id.pro_newslist);
        initListView(list, this);

        View header = LayoutInflater.from(context).inflate(R.layout.subscribe_top_add, list, false);
        header.findViewById(R.id.subscribe_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddSubColumnActivity2.class);
                intent.putExtra("theParentColumnId", attId);
                intent.putExtra("currentColumn", column);
                startActivity(intent);
            }
        });
        // The header is added before setAdapter, because older list views accept header views only
        // before an adapter is set.
        list.addHeaderView(header);

        // Starts empty; showColumnGroups fills it.
        adapter = new SubscribeColumnAdapter(readApp, getActivity(), new ArrayList<Column>());
        list.setAdapter(adapter);
    }

    @Override
    protected void initPresenter() {
        listPresenter = new MySubscribeColumnPresenter(context, readApp);
        listPresenter.setView(this);
        subscribePresenter = new MySubscribeColumnPresenter2(context, readApp);
        subscribePresenter.setSubscribeView(this);
        // The adapter must already exist here, so initViewsAndEvents has to run before
        // initPresenter.
        adapter.setPresenter(subscribePresenter);
    }

    @Override
    protected void loadData() {
        Account account = getAccount();
        // The user is read again on every load, so a sign-in or sign-out since the last load is
        // picked up; "0" stands for no account.
        userId = account != null && account.getData() != null ? account.getData().getId() : "0";
        adapter.setUser(userId, 0);
        progressBar.setVisibility(View.VISIBLE);
        listPresenter.loadMySubscribe(userId);
    }

    @Override
    protected void onUserVisible() {
        // The flag is cleared before loading, so one change causes one reload, not one per visit.
        if (readApp.subscribeChanged) {
            readApp.subscribeChanged = false;
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /** The subscribed columns arrive; they also become the application's subscribed columns. */
    @Override
    public void showColumnGroups(ArrayList<Column> allColumns, HashMap<Integer, ArrayList<HashMap<String, String>>> groups) {
        // An answer that arrives after the view is gone is dropped, because progressBar and the
        // list belong to that view.
        if (getView() == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        for (Column subscribed : allColumns) {
            // Every column is marked as subscribed, because this list holds only the member's
            // subscriptions.
            subscribed.setIsSubscribe(1);
        }
        // The application's list is cleared and refilled instead of reassigned, so anything
        // holding the same list object sees the new content, which is then saved.
        readApp.subscribedColumns.clear();
        readApp.subscribedColumns.addAll(allColumns);
        readApp.saveSubscribeColumns();
        adapter.setColumns(allColumns);
        adapter.notifyDataSetChanged();
        updateLoadMore(false, allColumns.size());
    }

    @Override
    public void setColumnChecked(String type, boolean checked) {
        if (getView() == null) {
            return;
        }
        if ("Add".equals(type)) {
            ToastUtil.showShortToast(context, checked ? "订阅成功" : "订阅失败，请重试");
        } else {
            ToastUtil.showShortToast(context, checked ? "取消订阅成功" : "取消订阅失败，请重试");
        }
        // Reloads whether or not the request succeeded.
        loadData();
    }

    /**
     * Left empty: this screen takes its list only from showColumnGroups.
     */
    @Override
    public void showColumns(int pageIndex, ArrayList<Column> columns) {
    }

    @Override
    public void showColumnTree(int pageIndex, ArrayList<Column> parentColumns, HashMap<Column, ArrayList<Column>> map) {
    }

    @Override
    public void showSubscribedColumns(ArrayList<Column> parentColumns) {
    }
}
