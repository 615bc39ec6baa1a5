/*
 * Lets the user search by keyword for columns under a parent column, then subscribe to or
 * unsubscribe from the results. The search icon and the keyboard's search action both read the
 * keyword. If it is non-empty, they show a loading mask and ask a NewsDiscoveryPresenter for
 * matches. The presenter answers through showSearchResults and reports subscription results
 * through onColumnAction. initView must create that presenter before any search. initData collects
 * the uid, nickname and device id that are passed to the result adapter. Subscription changes are
 * written to the application-wide subscribedColumns list, which NewsDiscoveryFragment also uses.
 */
package com.telvizo.founder.product.discovery.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.discovery.presenter.NewsDiscoveryPresenter;
import com.telvizo.founder.product.discovery.ui.column.ColumnSearchAdapter;
import com.telvizo.founder.product.discovery.view.ColumnActionListener;
import com.telvizo.founder.product.discovery.view.ColumnSearchView;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.widget.ListViewOfNews;
import com.telvizo.founder.product.widget.TypefaceEditText;

import java.util.ArrayList;
import java.util.HashMap;

/** 根据关键字搜索栏目 */
public class SearchDiscoveryColumnActivity extends BaseActivity
        implements ColumnSearchView, ColumnActionListener {
    private String logTag = "SearchSubscribeColumnActivity";
    // 搜索关键字
    @Bind(R.id.et_searchcolumn_keyword) TypefaceEditText etKeyWord;
    // 清除搜索关键字图标
    @Bind(R.id.bt_searchcolumn_clearbt) ImageView imgClearBtn;
    // 搜索关键字图标
    @Bind(R.id.bt_searchcolumn_searchbt) ImageView ImgSearchBtn;
    // 搜索结果listView
    @Bind(R.id.lv_searchcolumn_searchresult) ListViewOfNews lvSearchResult;
    // 搜索结果Adapter
    private ColumnSearchAdapter resultAdapter;
    // 搜索无结果布局
    @Bind(R.id.ll_searchcolumn_no_result) LinearLayout llSearchNoResult;
    //输入框中输入的用户要搜索的关键词
    private String keyword;
    //搜索时的加载视图
    @Bind(R.id.ll_searchcolumn_loading_mask) LinearLayout llSearchLoading;
    //父栏目ID
    private int parentColumnId;
    //用户ID
    private String uid = "0";
    //用户昵称
    private String nickname = "";
    //设备ID
    private String deviceId = "";
    /** 发现频道Presenter */
    private NewsDiscoveryPresenter searchPresenter;

    /**
     * Both icons are routed here, and the switch on the view id chooses between searching and
     * clearing.
     */
    @OnClick({ R.id.bt_searchcolumn_searchbt, R.id.bt_searchcolumn_clearbt })
    public void OnClick(View view) {
        switch (view.getId()) {

        case R.id.bt_searchcolumn_searchbt:
            keyword = etKeyWord.getText().toString();
            // The check only tests length, so a keyword of only spaces such as "  " still starts a
            // search.
            if (keyword != null && keyword.length() > 0) {
                llSearchLoading.setVisibility(View.VISIBLE);
                // The loading mask stays visible until the presenter calls showSearchResults.
                searchPresenter.loadTopicList(keyword, parentColumnId);
            } else {
                Toast.makeText(mContext, "请输入关键词", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.bt_searchcolumn_clearbt:
            // Clearing only empties the text field; the results already on screen stay.
            etKeyWord.setText(null);
            break;
        default:
            break;
        }
    }

    @Override protected void initView() {
        //实例发现频道栏目添加presenter对象，并且将当前activity及本对象传递进行相关界面的回调
        searchPresenter = new NewsDiscoveryPresenter(mContext, readApp);
        searchPresenter.setTopicView(this);
        searchPresenter.setSubscribeView(this);
        // Only the keyboard's search action is handled here. It returns true even for an empty
        // keyword, so that action is consumed; any other action returns false and gets the default
        // handling.
        etKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = etKeyWord.getText().toString();
                    if (keyword != null && keyword.length() > 0) {
                        llSearchLoading.setVisibility(View.VISIBLE);
                        searchPresenter.loadTopicList(keyword, parentColumnId);
                        return true;
                    } else {
                        Toast.makeText(mContext, "请输入关键词", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * uid stays "0" and nickname stays "" when there is no account or no member; these values
     * reach the adapter in showSearchResults.
     */
    @Override
    protected void initData() {
        Account account = getAccount();
        if (account != null) {
            Account.MemberEntity member = account.getMember();
            if (member != null) {
                uid = member.getUid();
                nickname = member.getNickname();
            }
        }
        deviceId = DeviceUtil.getDeviceId(mContext);
    }

    @Override protected void readArguments(Bundle data) {
        if (data != null) {
            // parentColumnId becomes -1 when the bundle lacks the key, and stays 0 when there is
            // no bundle at all.
            parentColumnId = data.getInt("theParentColumnId", -1);

        }
    }

    @Override public void showError(String error) {
        // Errors from the presenter are shown as a short toast.
        ToastUtil.showShortToast(mContext, error);
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_search_column;
    }

    /**
     * Uses a toolbar titled "搜索", and the screen is not full-screen.
     */
    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "搜索";
    }

    @Override protected boolean isFullScreen() {
        return false;
    }

    @Override
    public void showNetError() {
    }

    @Override public void showException(String error) {
    }

    @Override public void showLoading() {
    }

    @Override public void hideLoading() {

    }

    @Override public void showSearchResults(ArrayList<Column> columns) {
        // The keyboard is hidden only when some view has focus, because the window token comes
        // from the focused view.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // The mask is hidden for every result, including an empty or null one.
        llSearchLoading.setVisibility(View.GONE);
        if (columns != null && columns.size() > 0) {
            // The adapter is created once. Later searches swap in the new columns and set the
            // listener and user details again before redrawing.
            if (resultAdapter == null) {
                resultAdapter = new ColumnSearchAdapter(readApp, mContext, columns);
                resultAdapter.setDiscoveryListener(searchPresenter);
                resultAdapter.setParams(uid, nickname, deviceId);
                lvSearchResult.setAdapter(resultAdapter);
            } else{
                resultAdapter.setColumns(columns);
                resultAdapter.setDiscoveryListener(searchPresenter);
                resultAdapter.setParams(uid, nickname, deviceId);
                resultAdapter.notifyDataSetChanged();
            }
            llSearchNoResult.setVisibility(View.GONE);
        } else {
            // An empty result shows the no-result layout but leaves the list and its earlier rows
            // untouched.
            llSearchNoResult.setVisibility(View.VISIBLE);
        }
    }

//自定义方法，用于用户在发现频道子栏目列表中进行栏目的订阅或取消订阅操作的回调

    @Override
    public void onColumnAction(String actionType, Column column,
            HashMap<String, String> subscribeResult) {
        // A null or empty map shows "请求失败", and a map without a "success" key does nothing. For
        // "success", only the exact value "true" counts as success; any other value gives the
        // failure toast for that action.
        if (subscribeResult != null && subscribeResult.size() > 0) {
            if (subscribeResult.containsKey("success")) {
                String result = subscribeResult.get("success");
                if (!StringUtils.isBlank(result) && "true".equals(result)) {
                    if ("Add".equals(actionType)) {
                        ToastUtil.showShortToast(mContext, "订阅成功");
                        // The shared list gains the column, and the result rows are redrawn.
                        // resultAdapter exists here once a non-empty result has been shown.
                        readApp.subscribedColumns.add(column);
                        resultAdapter.notifyDataSetChanged();
                    } else if ("Cancle".equals(actionType)) {
                        ToastUtil.showShortToast(mContext, "取消订阅成功");
                        // remove(Object) matches by equals, which Column bases on columnId, so the
                        // first entry with this column's id is removed.
                        readApp.subscribedColumns.remove(column);
                        resultAdapter.notifyDataSetChanged();
                    }
                } else {
                    if ("Add".equals(actionType)) {
                        ToastUtil.showShortToast(mContext, "订阅失败，请重试");
                    } else if ("Cancle".equals(actionType)) {
                        ToastUtil.showShortToast(mContext, "取消订阅失败，请重试");
                    }
                }
            }
        } else {
            ToastUtil.showShortToast(mContext, "请求失败");
        }
    }

}
