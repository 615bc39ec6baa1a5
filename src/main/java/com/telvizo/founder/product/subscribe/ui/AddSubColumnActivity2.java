/*
 * Loads the columns under parentColumnId through MySubscribeColumnPresenter2 and shows the answer
 * in one of two ways. showColumns gives a flat list; showColumnTree fills the left group list and
 * shows the selected group's columns on the right. One SubscribeColumnAdapter serves both ways,
 * and showColumnList only swaps its data. Every add or cancel answer arrives at setColumnChecked,
 * which shows a toast and loads everything again, so the buttons change only after that reload.
 */
package com.telvizo.founder.product.subscribe.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.subscribe.adapter.SubscribeColumnAdapter;
import com.telvizo.founder.product.subscribe.presenter.MySubscribeColumnPresenter2;
import com.telvizo.founder.product.subscribe.view.ColumnListView;
import com.telvizo.founder.product.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 添加订阅 (column style 214): the columns that can be subscribed under "theParentColumnId", each
 * with an add or a cancel button. When the server groups them (hasSubscribeCatCol 1) the groups
 * are listed on the left and the chosen group's columns on the right.
 */
public class AddSubColumnActivity2 extends BaseActivity implements ColumnListView {

    /**
     * 0 when the extra is missing; it goes to loadSubscribeMore as it is.
     */
    private int parentColumnId;
    private Column currentColumn;
    /**
     * Stays "0" unless the signed-in account has data; it is sent with every load and given to the
     * adapter.
     */
    private String userId = "0";

    private ListView groupListView;
    private ListView columnListView;
    private View progressBar;

    private MySubscribeColumnPresenter2 presenter;
    private SubscribeColumnAdapter columnAdapter;
    private ArrayList<Column> groups = new ArrayList<>();
    /**
     * Maps each group column to its own columns; showColumnTree replaces both groups and this map
     * from the same answer, so they stay paired.
     */
    private HashMap<Column, ArrayList<Column>> groupColumns = new HashMap<>();
    /**
     * Index into groups, kept across reloads so that an add or cancel returns to the same group.
     */
    private int selectedGroup;

    @Override
    protected void readArguments(Bundle extras) {
        parentColumnId = extras.getInt("theParentColumnId", 0);
        currentColumn = (Column) extras.getSerializable("currentColumn");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.addsubscat_fragment;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        // Without the currentColumn extra, the title falls back to 订阅.
        return currentColumn != null ? currentColumn.getColumnName() : "订阅";
    }

    @Override
    protected void initView() {
        groupListView = (ListView) findViewById(R.id.addsubscribe_newslist1);
        columnListView = (ListView) findViewById(R.id.addsubscribe_newslist2);
        progressBar = findViewById(R.id.addsubscribe_right_progressbar);
        // Stays hidden until showColumnTree reports that the server grouped the columns.
        groupListView.setVisibility(View.GONE);
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedGroup = position;
                // A group with no entry in the map gives null, which showColumnList turns into an
                // empty list.
                showColumnList(groupColumns.get(groups.get(position)));
            }
        });
    }

    @Override
    protected void initPresenter() {
        Account account = getAccount();
        if (account != null && account.getData() != null) {
            userId = account.getData().getId();
        }
        presenter = new MySubscribeColumnPresenter2(context, app);
        presenter.setSubscribeView(this);
        columnAdapter = new SubscribeColumnAdapter(app, this, new ArrayList<Column>());
        // The adapter's buttons use this same presenter, so their answers come back to
        // setColumnChecked here.
        columnAdapter.setPresenter(presenter);
        columnAdapter.setUser(userId, 0);
        columnListView.setAdapter(columnAdapter);
    }

    @Override
    protected void initData() {
        load();
    }

    private void load() {
        // The progress bar stays until showColumns or showColumnTree hides it.
        progressBar.setVisibility(View.VISIBLE);
        presenter.loadSubscribeMore(userId, parentColumnId);
    }

    private void showColumnList(ArrayList<Column> columns) {
        columnAdapter.setColumns(columns != null ? columns : new ArrayList<Column>());
        columnAdapter.notifyDataSetChanged();
    }

    @Override
    public void showColumns(int pageIndex, ArrayList<Column> columns) {
        progressBar.setVisibility(View.GONE);
        // A flat answer hides the group list even if an earlier answer was a tree.
        groupListView.setVisibility(View.GONE);
        if (columns == null) {
            ToastUtil.showShortToast(context, "没有数据");
        }
        // A null answer still clears the right list, through showColumnList's empty-list fallback.
        showColumnList(columns);
    }

    @Override
    public void showColumnTree(int pageIndex, ArrayList<Column> parentColumns, HashMap<Column, ArrayList<Column>> map) {
        progressBar.setVisibility(View.GONE);
        groups = parentColumns;
        groupColumns = map;
        ArrayList<String> names = new ArrayList<>();
        for (Column group : groups) {
            names.add(group.getColumnName());
        }
        groupListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        groupListView.setVisibility(View.VISIBLE);
        // Example: with group 3 selected and a reload that returns two groups, the index drops to
        // 0 instead of pointing past the end.
        if (selectedGroup >= groups.size()) {
            selectedGroup = 0;
        }
        // With no groups the right list is emptied instead of reading groups.get(0).
        showColumnList(groups.isEmpty() ? null : groupColumns.get(groups.get(selectedGroup)));
    }

    /** The answer to an add ("Add") or cancel ("Cancle"); the list is loaded again to show it. */
    @Override
    public void setColumnChecked(String type, boolean checked) {
        if ("Add".equals(type)) {
            ToastUtil.showShortToast(context, checked ? "订阅成功" : "订阅失败，请重试");
        } else {
            ToastUtil.showShortToast(context, checked ? "取消订阅成功" : "取消订阅失败，请重试");
        }
        // The list is reloaded after a failure too, so the buttons match the server.
        load();
    }

    /**
     * Left empty: this screen shows only what arrives through showColumns and showColumnTree.
     */
    @Override
    public void showSubscribedColumns(ArrayList<Column> parentColumns) {
    }

    @Override
    public void showColumnGroups(ArrayList<Column> allColumns, HashMap<Integer, ArrayList<HashMap<String, String>>> groups) {
    }
}
