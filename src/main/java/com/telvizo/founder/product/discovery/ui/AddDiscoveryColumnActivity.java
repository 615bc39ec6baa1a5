/*
 * Shows a two-pane picker driven by NewsDiscoveryPresenter. initData asks the presenter for the
 * parent's categories, which arrive in showSubscribedColumns and fill the left list. Column lists
 * arrive in showRecommendedColumns and replace the rows of the right adapter, and a tap on a
 * category asks for that category's columns only. The right adapter reports its button taps to the
 * presenter as its discovery listener. onColumnAction takes each add or cancel result, shows a
 * toast and keeps app.subscribedColumns in step. One progress bar serves both loads.
 */
package com.telvizo.founder.product.discovery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.discovery.presenter.NewsDiscoveryPresenter;
import com.telvizo.founder.product.discovery.ui.column.ColumnSearchAdapter;
import com.telvizo.founder.product.discovery.view.ColumnActionListener;
import com.telvizo.founder.product.discovery.view.DiscoveryColumnView;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 添加栏目 of the discovery channel: the categories under "theParentColumnId" on the left, the
 * chosen category's columns with add or cancel buttons on the right; the toolbar's 搜索 opens
 * SearchDiscoveryColumnActivity for the same parent.
 */
public class AddDiscoveryColumnActivity extends BaseActivity implements DiscoveryColumnView, ColumnActionListener {

    /**
     * Item id of the search action, added in onCreateOptionsMenu and matched in
     * onOptionsItemSelected.
     */
    private static final int MENU_SEARCH = 1;

    private int parentColumnId;
    /**
     * Guest defaults, kept when no member is logged in; initPresenter replaces both from the
     * account before they reach the adapter.
     */
    private String uid = "0";
    private String nickname = "";

    private ListView categoryListView;
    private ListView columnListView;
    private View progressBar;

    private NewsDiscoveryPresenter presenter;
    private ColumnSearchAdapter columnAdapter;
    /**
     * Same order as the rows of the left list, so a row position indexes it directly;
     * showSubscribedColumns swaps in a new list.
     */
    private ArrayList<Column> categories = new ArrayList<>();

    @Override
    protected void readArguments(Bundle extras) {
        // -1 when the extra is missing; the value goes unchanged to the presenter and to the
        // search screen.
        parentColumnId = extras.getInt("theParentColumnId", -1);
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
    protected boolean hasMenu() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "添加栏目";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SEARCH, Menu.NONE, "搜索").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SEARCH) {
            Intent intent = new Intent(context, SearchDiscoveryColumnActivity.class);
            // Same key as this screen reads, so the search keeps the same parent.
            intent.putExtra("theParentColumnId", parentColumnId);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView() {
        categoryListView = (ListView) findViewById(R.id.addsubscribe_newslist1);
        columnListView = (ListView) findViewById(R.id.addsubscribe_newslist2);
        progressBar = findViewById(R.id.addsubscribe_right_progressbar);
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reloads only the right pane; the left list and categories stay as they are.
                presenter.loadColumnsOnly(categories.get(position).getColumnId());
            }
        });
    }

    @Override
    protected void initPresenter() {
        Account account = getAccount();
        if (account != null && account.getMember() != null) {
            uid = account.getMember().getUid();
            nickname = account.getMember().getNickname();
        }
        presenter = new NewsDiscoveryPresenter(context, app);
        presenter.setColumnListView(this);
        presenter.setSubscribeView(this);
        // Starts empty and is filled by showRecommendedColumns; it needs columnListView, so
        // initView must have run before this.
        columnAdapter = new ColumnSearchAdapter(app, this, new ArrayList<Column>());
        columnAdapter.setDiscoveryListener(presenter);
        // The member's uid and nickname, or the guest defaults, plus this device's id.
        columnAdapter.setParams(uid, nickname, DeviceUtil.getDeviceId(context));
        columnListView.setAdapter(columnAdapter);
    }

    @Override
    protected void initData() {
        presenter.loadInitialColumns(parentColumnId);
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRecommendedLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError(String msg) {
        // msg is not shown; any failure gives the same fixed toast.
        progressBar.setVisibility(View.GONE);
        ToastUtil.showShortToast(context, "加载失败");
    }

    /** The categories under the parent; the presenter then loads the first one's columns. */
    @Override
    public void showSubscribedColumns(ArrayList<Column> columns) {
        progressBar.setVisibility(View.GONE);
        categories = columns;
        ArrayList<String> names = new ArrayList<>();
        for (Column category : columns) {
            names.add(category.getColumnName());
        }
        categoryListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void showRecommendedColumns(ArrayList<Column> columns) {
        progressBar.setVisibility(View.GONE);
        columnAdapter.setColumns(columns);
        columnAdapter.notifyDataSetChanged();
    }

    @Override
    public void onColumnAction(String action, Column column, HashMap<String, String> extras) {
        // With no result map there is a generic failure toast, and the rows are not redrawn.
        if (extras == null || extras.size() == 0) {
            ToastUtil.showShortToast(context, "请求失败");
            return;
        }
        // Only the exact text "true" counts, so a missing key or "false" is a failure. For
        // example, Add with {success=false} toasts the retry message and leaves
        // app.subscribedColumns unchanged.
        boolean success = "true".equals(extras.get("success"));
        if ("Add".equals(action)) {
            ToastUtil.showShortToast(context, success ? "订阅成功" : "订阅失败，请重试");
            if (success) {
                // Keeps the application-wide list, which SubscribedColumnAdapter also lists, in
                // step with the result.
                app.subscribedColumns.add(column);
            }
        } else if ("Cancle".equals(action)) {
            ToastUtil.showShortToast(context, success ? "取消订阅成功" : "取消订阅失败，请重试");
            if (success) {
                app.subscribedColumns.remove(column);
            }
        }
        // Rows are redrawn after every result, failed ones included.
        columnAdapter.notifyDataSetChanged();
    }
}
