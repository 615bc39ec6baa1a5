/*
 * Shows the subscription tab as a two-row outer list. The first row opens the screen for adding
 * subscribed columns, and the second row holds an inner column list filled by a
 * SubscribePresenter. initPresenter sets the outer adapter and creates the presenter; drawing the
 * second row captures its inner views and starts the presenter. The presenter reports subscribed
 * columns, articles per column and insert modules back through HomeContentView. showItemsByColumn
 * and showModules each either rebuild a HomeColumnAdapter or show the empty text. When the tab
 * becomes visible again and readApp.subscribeChanged is set, the uid is re-read and loading
 * restarts.
 */
package com.telvizo.founder.product.home.ui.newsFragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.NewsListBaseFragment;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.home.presenter.SubscribePresenter;
import com.telvizo.founder.product.home.bean.InsertModuleBean;
import com.telvizo.founder.product.home.callback.HomeContentView;
import com.telvizo.founder.product.subscribe.ui.AddSubColumnActivity;
import com.telvizo.founder.product.home.ui.adapter.HomeColumnAdapter;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ColumnHelper;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.view.NfProgressBar;
import com.telvizo.founder.product.widget.LinearLayoutForListView;
import com.telvizo.founder.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * @Description: 订阅
 */
public class NewsSubscribeFragment extends NewsListBaseFragment implements NewsListBaseFragment.NewsListCallback, HomeContentView, ColumnHelper {
    private String TAG = "NewsSubscribeFragment";

    @Bind(R.id.subscribe_main_newslist)
    ListViewOfNews subscribeListFragment;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;

    private SubscribePresenter presenter;
    /**
     * Read from the "thisAttID" argument. It is sent to the add screen as "theParentColumnId" and
     * also given to each HomeColumnAdapter.
     */
    private int attId;
    private Column column;
    private String cityName;

    // 订阅列表
    private SubscribeAdapter adapter;
    private LinearLayoutForListView columnListView;
    private TextView emptyText;
    private NfProgressBar progressBar;

    private HashMap<Integer, Object> cacheMap = new HashMap<Integer, Object>();
    // 表示订阅的各个栏目的文章
    private HashMap<Integer, ArrayList<HashMap<String, String>>> columnArticles = new HashMap<Integer, ArrayList<HashMap<String, String>>>();
    // 表示登录用户信息
    private String uid = "0";
    // 表示模块
    private ArrayList<InsertModuleBean> insertModules;
    // 缓存管理
    public CacheManager cacheManager = CacheManager.getInstance(ReaderApplication.instance);

    /**
     * Replaced by appendColumns and cleared by onRefresh. The show methods only check that it is
     * non-null, not its size.
     */
    private ArrayList<Column> subscribedColumns = new ArrayList<Column>();

    @Override
    public void showLoading() {
        proNewslist.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        proNewslist.setVisibility(View.GONE);
    }

    @Override
    protected void onUserVisible() {
        LogUtil.info("onUserVisible: ");
        // 标志被设置时，更新用户uid并重新加载
        if (readApp.subscribeChanged) {
            // The flag is cleared before reloading, so one change triggers one reload. If the
            // presenter does not exist yet, the flag is still cleared and nothing reloads.
            readApp.subscribeChanged = false;
            if (presenter != null) {
                Account account = getAccount();
                if (account != null) {
                    Account.MemberEntity member = account.getMember();
                    if (member != null)
                        uid = member.getUid();
                }
                // Starts loading again with the presenter created in initPresenter.
                presenter.start();
            }
        }
    }

    @Override
    protected void onUserInvisible() {
        LogUtil.info("onUserInvisible: ");
    }

    @Override
    protected int getLayoutId() {
        LogUtil.info("getContentViewLayoutID: ");
        return R.layout.newssubscribcolumn;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        LogUtil.info("initViewsAndEvents: ");
        initListView(subscribeListFragment, this);
        subscribeListFragment.setHeaderDividersEnabled(false);
        Account account = getAccount();
        if (account != null) {
            Account.MemberEntity member = account.getMember();
            if (member != null)
                uid = member.getUid();
        }
        // The city name read here is passed to the SubscribePresenter constructor in
        // initPresenter.
        cityName = DeviceUtil.getCityName(context);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        LogUtil.info("getBundleExtras: ");
        // A null bundle leaves attId at 0 and column null. initPresenter calls
        // column.getColumnId(), so the "column" argument is required.
        if (bundle != null) {
            attId = bundle.getInt("thisAttID");
            column = (Column) bundle.getSerializable("column");
        }
    }

    @Override
    protected void initPresenter() {
        LogUtil.info("onFirstUserVisible: ");
        // The list adapter's second row calls presenter.start(), so the presenter must exist
        // before that row is drawn.
        adapter = new SubscribeAdapter();
        if (adapter != null) {
            subscribeListFragment.setAdapter(adapter);
        }
        // Receives the uid and cityName values as they are at this point.
        presenter = new SubscribePresenter(context, this, column.getColumnId(), cityName, uid, readApp);
    }

    @Override
    public void onRefresh() {
        // Empties both the application-wide and the local column lists before the presenter
        // reloads into subscribeListFragment.
        readApp.subscribedColumns.clear();
        subscribedColumns.clear();
        Account account = getAccount();
        if (account != null) {
            Account.MemberEntity member = account.getMember();
            if (member != null)
                uid = member.getUid();
        }
        presenter.startListLoad(subscribeListFragment);
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showException(String message) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showColumns(ArrayList<Column> columns) {
        // Stored on the application object rather than in this fragment, and cleared again by
        // onRefresh.
        readApp.subscribedColumns = columns;
    }

    @Override
    public void appendColumns(ArrayList<Column> columns) {
        // Keeps the presenter's list reference itself rather than a copy.
        this.subscribedColumns = columns;
    }

    @Override
    public void showItemsByColumn(HashMap<Integer, ArrayList<HashMap<String, String>>> columnArticles) {
        LogUtil.info("getSubscribeColumnArticalsList: columnArticles:" + columnArticles);
        this.columnArticles = columnArticles;
        // The inner list is shown when any column has articles, or when there is at least one
        // module; otherwise the empty text is shown. For example, empty articles with null modules
        // shows the empty text.
        if ((subscribedColumns != null && columnArticles != null && columnArticles.size() > 0) || (insertModules != null && insertModules.size() > 0)) {
            HomeColumnAdapter homeColumnAdapter = new HomeColumnAdapter(context, readApp, attId, column, this);
            homeColumnAdapter.setArticlesByColumn(columnArticles);
            // columnListView is null until the outer list draws its second row. Until then only
            // the articles field changes, and nothing on screen.
            if (columnListView != null) {
                columnListView.setAdapter(homeColumnAdapter);
                emptyText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                columnListView.setVisibility(View.VISIBLE);
            }
        } else if (columnListView != null) {
            emptyText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            columnListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showModules(ArrayList<InsertModuleBean> modules) {
        // The progress bar is hidden when modules arrive, not when articles arrive.
        hideLoading();
        this.insertModules = modules;
        // Uses the same test as showItemsByColumn, combining the last stored articles with the new
        // modules, so whichever callback arrives last draws with both.
        if ((subscribedColumns != null && columnArticles != null && columnArticles.size() > 0) || (insertModules != null && insertModules.size() > 0)) {
            HomeColumnAdapter homeColumnAdapter = new HomeColumnAdapter(context, readApp, attId, column, this);
            homeColumnAdapter.setArticlesByColumn(columnArticles);
            if (columnListView != null) {
                columnListView.setAdapter(homeColumnAdapter);
                emptyText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                columnListView.setVisibility(View.VISIBLE);
            }
        } else if (columnListView != null) {
            emptyText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            columnListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFavoriteResult(int resultCode, int favorite, View parent) {

    }

    private class SubscribeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Exactly two rows: the add header first, then the container for the inner column
            // list.
            return 2;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position == 0) {
                // convertView is ignored and a fresh layout is inflated on every call.
                convertView = View.inflate(context, R.layout.subscribe_top_add, null);
                LinearLayout addBtn = (LinearLayout) convertView.findViewById(R.id.subscribe_add);
                addBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AddSubColumnActivity.class);

                        Bundle extras = new Bundle();
                        extras.putInt("theParentColumnId", attId);
                        intent.putExtras(extras);

                        startActivity(intent);
                    }
                });
                ImageView add_style = (ImageView) convertView.findViewById(R.id.sub_add_icon);
                // isGray comes from the base fragment; when it is set, the add icon is drawn with
                // the gray color filter.
                if (isGray) {
                    add_style.setColorFilter(DrawableUtil.getGrayFilter());
                }
                return convertView;
            } else {
                convertView = View.inflate(context, R.layout.subscribe_listview, null);
                // These fields point at the views of the most recently drawn second row, and the
                // show methods update those views.
                columnListView = (LinearLayoutForListView) convertView.findViewById(R.id.subscribe_columnitem_LV);
                emptyText = (TextView) convertView.findViewById(R.id.subscribe_no);
                progressBar = (NfProgressBar) convertView.findViewById(R.id.subscribe_list_progressbar);
                presenter.start();
                return convertView;
            }
        }
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    /**
     * 加载下一页
     */
    @Override
    public void onLoadMore() {

    }
}
