/*
 * Shows a special-topic page: a header row with banner, title, description and column tabs,
 * followed by one section per sub-column listing some of its articles and a link to the full
 * column list. Loading is chained through the column presenter: initView asks for the topic node,
 * showColumn then asks for its sub-columns, and showColumns requests articles for each column
 * index. showItems and appendItems store returned articles in columnNewsMap keyed by position,
 * which ColumnAdapter reads as row index minus one. A separate detail presenter supplies the short
 * link, title, share text and share picture used by the share sheet. The activity also binds the
 * audio service to show its floating window, asking for overlay permission when needed, and reacts
 * to live-event and audio-update messages.
 */
package com.telvizo.founder.product.home.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.founder.mobile.common.StringUtils;
import com.google.gson.JsonObject;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.cache.ArticleCache;
import com.telvizo.founder.product.base.NewsListBaseActivity;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.digital.FileTypes;
import com.telvizo.founder.product.home.callback.HomeItemView;
import com.telvizo.founder.product.home.presenter.ColumnPresenter;
import com.telvizo.founder.product.home.ui.adapter.NewsAdapter;
import com.telvizo.founder.product.home.ui.adapter.ScreenItemAdapter;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.newsdetail.bean.LivingMessageEvent;
import com.telvizo.founder.product.newsdetail.bean.NewsDetailResponse;
import com.telvizo.founder.product.newsdetail.model.MediaAudioService;
import com.telvizo.founder.product.newsdetail.presenter.NewsDetailPresenter;
import com.telvizo.founder.product.newsdetail.view.NewsDetailView;
import com.telvizo.founder.product.share.ShareHelper;
import com.telvizo.founder.product.util.ArticleDataUtils;
import com.telvizo.founder.product.util.ColumnHelper;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.util.ReadRecordManager;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.WindowAlphaUtil;
import com.telvizo.founder.product.util.ParamEncryptor;
import com.telvizo.founder.product.view.SelfadaptionImageView;
import com.telvizo.founder.product.widget.ListViewOfNews;
import com.telvizo.founder.product.widget.MyGridView;
import com.telvizo.founder.product.widget.MyListView;
import com.telvizo.founder.product.widget.MySpannableTextView;
import com.telvizo.founder.product.widget.TypefaceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XHSpecialActivity extends NewsListBaseActivity implements ServiceConnection, NewsListBaseActivity.PullRefreshListener, HomeItemView, NewsDetailView, ColumnHelper {
    private String tag = XHSpecialActivity.class.getSimpleName();

    /**
     * Filled by ButterKnife.bind in initView; these views are null until that call.
     */
    @Bind(R.id.special_activity_lv)
    ListViewOfNews listView;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar progress;
    @Bind(R.id.special_back)
    ImageView back;
    @Bind(R.id.special_title)
    TextView titleView;
    @Bind(R.id.special_share)
    ImageView share;
    @Bind(R.id.layout_special_content)
    LinearLayout layout_special_content;

    /**
     * Sub-columns of the topic in display order; index i here is row i+1 in ColumnAdapter and key
     * i in columnNewsMap and showMoreMap. showColumns replaces the list object rather than only
     * refilling it.
     */
    private ArrayList<Column> columns = new ArrayList<Column>();
    /**
     * Articles shown per column, keyed by column index; in multi-column mode each list is cut to
     * listCount, in single-column mode it holds every loaded article.
     */
    private final HashMap<Integer, ArrayList<HashMap<String, String>>> columnNewsMap = new HashMap<Integer, ArrayList<HashMap<String, String>>>();
    /**
     * Untrimmed article count per column index, compared with listCount to decide whether the
     * view-more link shows; for example 5 loaded with listCount 3 shows it.
     */
    private final HashMap<Integer, Integer> showMoreMap = new HashMap<>();
    /**
     * Article id of the topic itself, used for the detail request, read history and share
     * parameters.
     */
    private int newsId;
    private int legacyNewsId;
    private Account account;
    private Activity hostActivity;

    int screenWidth = 0, headerHeight = 0;
    float scrollRatio = 0, scaleFactor = 0;
    Paint paint = new Paint();
    boolean loadingFlag = false;

    private HashMap<Integer, NewsAdapter> columnAdapterMap = new HashMap<Integer, NewsAdapter>();
    private int specialNodeId;
    private String title;
    private ColumnPresenter presenter;
    private SharedPreferences fontPrefs;
    public int fontStyle;
    /**
     * Names of the sub-columns in load order, appended by showColumns and cleared only by
     * onRefresh before a reload.
     */
    private ArrayList<String> columnNames = new ArrayList<String>();
    private String description;
    private String columnName;
    private String topIcon;
    /**
     * Per-column article limit taken from the topic column; also passed when requesting each
     * column's articles.
     */
    private int listCount;
    /**
     * Tab labels currently shown in the header grid, rebuilt on every header draw; grid click
     * positions index into this list.
     */
    private ArrayList<String> visibleTabNames = new ArrayList<>();

    /**
     * Accumulates articles for the single-column list: showItems resets it to the first page and
     * appendItems adds later pages.
     */
    private ArrayList<HashMap<String, String>> allNewsItems = new ArrayList<HashMap<String, String>>();
    private List<String> pendingList = null;
    private String shareText = "";
    private String shareUrl;
    private String imageUrl;
    private String fullNodeName;
    private String casNames;
    private String shareShortUrl = "";
    private int iconScale = 0;
    private String themeColor = "#D24844";
    private Column currentColumn;
    private String userId = "0", userName = "";
    private ColumnAdapter columnAdapter;
    /**
     * True when only one section is shown, either because the topic has one sub-column or as the
     * fallback when none load; it enables load-more and untrimmed lists.
     */
    private boolean singleColumn = false;
    /**
     * Paging cursor received through scrollTo and sent back by onLoadMore.
     */
    public int lastFileId = 0;
    private boolean refreshing = false;
    /**
     * Set only when the topic really has one sub-column, so load-more pages that column's id
     * rather than the topic node id.
     */
    private boolean isSingleColumnPage = false;
    private MyListView columnListView;
    private MediaAudioService.AudioBinder audioBinder;
    /**
     * True from the bindService call until onDestroy unbinds.
     */
    private boolean audioBound = false;
    private DetailAudioReceiver audioReceiver;
    private LocalBroadcastManager broadcastManager;
    /**
     * Set when no sub-columns come back; the single fallback section then hides its column title.
     */
    private boolean loadFailed = false;
    private int retryCount = 0;
    private int selectedTab = -1;//专题标签选中下标
    private ScreenItemAdapter tabAdapter;//专题标签适配器
    private boolean showAllTabs = false;//展开标签
    private boolean overlayRequested = false;
    /**
     * When true, the next onServiceConnected skips the floating-window steps and clears the flag;
     * onServiceDisconnected also clears it.
     */
    private boolean ignoreConnect = false;
    private int liveId;
    //分享图用到的参数
    private String sharePic;
    private String shareContent;
    private NewsDetailPresenter newsLoader;

    private boolean hasLiveEvent = false;

    @Override
    protected int getLayoutId() {
        return R.layout.xh_special_activity;
    }

    /**
     * Registers listeners, reads the launch extras, then starts both loads: the topic column
     * through ColumnPresenter and the topic article detail through NewsDetailPresenter.
     */
    @Override
    protected void initView() {
        // The isRegistered check avoids registering the same subscriber twice, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The caller sees success however this screen is closed.
        setResult(Activity.RESULT_OK);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // Any receiver left from an earlier call is removed first, so only one receiver for the
        // audio update action stays registered.
        if (audioReceiver != null) {
            broadcastManager.unregisterReceiver(audioReceiver);
            audioReceiver = null;
        }
        if (audioReceiver == null) {
            audioReceiver = new DetailAudioReceiver();
            broadcastManager.registerReceiver(audioReceiver, new IntentFilter("com.founder.audio.update.special"));
        }
        this.initListView(listView, this);
        hostActivity = this;
        context = this;
        readApp = (ReaderApplication)this.getApplication();

        // Views are bound here; readIntentExtras and applyThemeColor below use titleView and
        // progress, so they must run after this call.
        ButterKnife.bind(this);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        // Font choice 0 keeps the default typeface and 1 uses the application typeface for the
        // header description.
        fontPrefs = getSharedPreferences("fontSytleMsg", MODE_PRIVATE);
        fontStyle = fontPrefs.getInt("fontSytle", 0);

        readIntentExtras();
        applyThemeColor();

        // themeColor keeps its default unless the app config supplies a non-blank color; it tints
        // the split lines and column numbers drawn by ColumnAdapter.
        if (readApp.uiConfig.getThemeColor() != null && !StringUtils.isBlank(readApp.uiConfig.getThemeColor())) {
            themeColor = readApp.uiConfig.getThemeColor();
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 返回按钮事件
                finish();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomShareView(view);
            }
        });

        // The presenter reports back through this activity's view callbacks, so setDataView must
        // precede loadColumn; the adapter is attached first so the header row can render before
        // any data arrives.
        this.presenter = new ColumnPresenter(this.context, readApp);
        this.presenter.setDataView(this);
        this.columnAdapter = new ColumnAdapter();
        this.listView.setAdapter(this.columnAdapter);
        this.presenter.loadColumn(specialNodeId);
        // 恢复页面透明度
        WindowAlphaUtil.setAlpha(context, 1.0F);


        // 解析newsDetail
        newsLoader = new NewsDetailPresenter(context, 0, newsId, false, false, false);
        // attachView comes before loadDetail so the result can reach onDataLoaded; onDestroy
        // detaches it.
        newsLoader.attachView(this);
        newsLoader.loadDetail();
    }

    /**
     * If the audio binder asks to resume, bindAudioService runs again and the request is cleared;
     * every cached column adapter is then notified so its rows redraw.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (audioBinder != null && audioBinder.shouldResume()) {
            bindAudioService();
            audioBinder.setShouldResume(false);
        }
        if (columnAdapterMap != null && columnAdapterMap.size() > 0) {
            for (NewsAdapter mAdapter : columnAdapterMap.values()) {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Keeps the live event id in memory and in the cache under online_liveId, which onRestart
     * reads to decide whether to leave the live session.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLiveData(LivingMessageEvent event) {
        hasLiveEvent = true;
        liveId = event.getLiveId();
        CacheManager.getInstance(getApplicationContext()).put("online_liveId", liveId + "");
    }

    /**
     * A blank cached id means the session was already cleared, so the flag is dropped; otherwise
     * the live session is exited once and the cached id blanked so it is not exited again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (StringUtils.isBlank(CacheManager.getInstance(getApplicationContext()).getAsString("online_liveId"))) {
            hasLiveEvent = false;
        }
        if (hasLiveEvent) {
            hasLiveEvent = false;
            new NewsDetailPresenter().exitLive(liveId);
            CacheManager.getInstance(getApplicationContext()).put("online_liveId", "");
        }
    }

    /**
     * 解析传递过来的值
     */
    private void readIntentExtras() {
        // Requires launch extras; a blank specialnodeid becomes -1, which later skips the fallback
        // article load in showColumns.
        Bundle bundle = this.getIntent().getExtras();
        String value = bundle.getString("specialnodeid");
        this.title = bundle.getString("title");
        imageUrl = bundle.getString("imageUrl", "");
        fullNodeName = bundle.getString("fullNodeName", "");
        titleView.setText(title);
        // newsid and news_id are separate keys; only newsId feeds the detail request, history and
        // sharing.
        newsId = bundle.getInt("newsid");
        legacyNewsId = bundle.getInt("news_id");
        if (!StringUtils.isBlank(value)) {
            this.specialNodeId = Integer.parseInt(value);
        } else {
            this.specialNodeId = -1;
        }
        shareShortUrl = bundle.getString("share_shortUrl", "");
        sharePic = bundle.getString("sharePic","");
        shareContent = bundle.getString("shareContent","");
    }

    /**
     * Tints the initial progress bar with the configured theme color, falling back to the same
     * default as themeColor when it is blank.
     */
    private void applyThemeColor() {
        String color = StringUtils.isBlank(readApp.uiConfig.getThemeColor()) ? "#D24844" : readApp.uiConfig.getThemeColor();
        progress.setProgressTintList(ColorStateList.valueOf(Color.parseColor(color)));
    }

    /**
     * Teardown mirrors initView: the EventBus registration, the local receiver, the service
     * binding and the detail presenter are each released, and the close of the topic is recorded
     * in read history.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ReadHistoryManager.getInstance(readApp).recordClose(newsId + "", casNames);
        if (audioReceiver != null) {
            broadcastManager.unregisterReceiver(audioReceiver);
            audioReceiver = null;
            broadcastManager = null;
        }
        // Unbinds whenever bindService was called, whether or not the service connected.
        if (audioBound) {
            unbindService(this);
            audioBound = false;
        }

        if (newsLoader != null) {
            newsLoader.detachView();
            newsLoader =null;
        }
    }

    /**
     * Handles the topic node result: copies its banner, description, name, per-column limit and
     * icon scale, then requests the sub-columns, which continue in showColumns. A null column
     * stops the chain here, so no sections load.
     */
    @Override
    public void showColumn(Column column) {

        if (column != null) {
            this.currentColumn = column;
            this.topIcon = column.getTopIcon();
            this.description = column.getDescription();
            this.columnName = column.getColumnName();
            this.listCount = column.getListCount();
            this.iconScale = column.getIconScale();
            casNames = column.getCasNames();
            title = column.getColumnName();
            // The description is the default share text; showBottomShareView may replace it.
            shareText = description;
            presenter.loadColumns(specialNodeId);
            if (columnAdapter != null) {
                columnAdapter.notifyDataSetChanged();
            }
            // History is added for each loaded node; onDestroy records the close with the same
            // casNames.
            ReadHistoryManager.getInstance(readApp).addHistory(newsId + "", casNames);
            if (!StringUtils.isBlank(columnName)) {
                titleView.setText(columnName + "");
            }
        }
    }

    /**
     * With sub-columns, replaces the column list, clears cached articles and counts, and requests
     * each column's first page. Without any, it falls back to one section that loads articles
     * straight from the topic node id, unless that id is -1.
     */
    @Override
    public void showColumns(ArrayList<Column> columns) {
        if (columns != null && columns.size() > 0) {
            this.columns.clear();
            this.columns = columns;

            columnNewsMap.clear();
            // A single sub-column turns on paged loading: its list keeps every article and
            // onLoadMore fetches by that column's id.
            if (columns.size() == 1) {
                singleColumn = true;
                isSingleColumnPage = true;
                presenter.setRefreshing(true);
                resetLoadState();
            }
            showMoreMap.clear();
            for (int i = 0; i < columns.size(); i++) {
                Column column = columns.get(i);
                if (column != null) {
                    // columnNames is not cleared here, so a reload relies on onRefresh clearing it
                    // first, or the tab labels would repeat.
                    columnNames.add(columns.get(i).getColumnName());
                    // Passing the column index i lets the results be stored under the key
                    // ColumnAdapter reads for row i+1.
                    presenter.loadArticles(column.getColumnId(), 0, listCount, 0, i);
                }
            }

        } else {
            resetLoadState();
            progress.setVisibility(View.GONE);
            this.columns.clear();
            columnNewsMap.clear();
            showMoreMap.clear();
            loadFailed = true;
            // The fallback section reuses currentColumn as its only column, so ColumnAdapter still
            // has one row to draw.
            if (specialNodeId != -1) {
                if (currentColumn != null) {
                    this.columns.add(currentColumn);
                }


                this.singleColumn = true;
                this.presenter.setRefreshing(true);
                this.presenter.loadArticles(specialNodeId, 0, listCount, 0,0);
            }
        }
    }

    /**
     * Stores one column's first page under position: runs items through processArticles, records
     * the full count in showMoreMap, then either trims to listCount (multi-column) or keeps all
     * and seeds allNewsItems (single column). For example, 7 articles with listCount 4 store the
     * first 4 and record 7, so the view-more link appears. A null or empty result stores no
     * article list for that column.
     */
    @Override
    public void showItems(ArrayList<HashMap<String, String>> items, int position) {
        progress.setVisibility(View.GONE);
        // Cleared on every first page, so a later appendItems continues from this page only.
        allNewsItems.clear();
        if (items != null) {
            ArrayList<HashMap<String, String>> datas = ArticleDataUtils.processArticles(context, items);
            showMoreMap.put(position, datas.size());
            if (datas.size() > 0) {
                if (!singleColumn) {

                    int newsCount = datas.size();
                    ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
                    if (newsCount > listCount) {
                        for (int i = 0; i < listCount; i++) {
                            dataList.add(datas.get(i));
                        }
                        columnNewsMap.put(position, dataList);
                    } else {
                        columnNewsMap.put(position, datas);
                    }
                } else {
                    allNewsItems.addAll(datas);
                    columnNewsMap.put(position, datas);
                }
            }
        }
        if (columnAdapter != null) {
            columnAdapter.notifyDataSetChanged();
        }
        // Ends the pull-to-refresh state whether or not items arrived.
        listView.onRefreshComplete();
    }

    /**
     * Adds a further page to the single-column list: the new articles join allNewsItems, and that
     * same list object is stored under position, so the column's adapter shows the whole
     * accumulated list. An empty page only ends the refresh.
     */
    @Override
    public void appendItems(ArrayList<HashMap<String, String>> items, int position) {
        listView.onRefreshComplete();

        if (items != null && items.size() > 0) {

            ArrayList<HashMap<String, String>> datas = ArticleDataUtils.processArticles(context, items);
            presenter.setRefreshing(true);
            allNewsItems.addAll(datas);
            columnNewsMap.put(position, allNewsItems);
            if (columnAdapter != null) {
                columnAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stores the cursor that onLoadMore sends with the next request.
     */
    @Override
    public void scrollTo(int lastFileId) {
        this.lastFileId = lastFileId;
    }

    @Override
    public void onRequestResult(boolean refreshing, Throwable exception, String message) {

    }

    /**
     * Passes the refresh state and the number of columns holding articles on to updateLoadMore.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        updateLoadMore(refreshing, columnNewsMap.size());

    }

    @Override
    public void setProgressVisible(boolean visible) {

    }

    /**
     * Pull-to-refresh restarts the whole chain from the topic node; tab names are cleared because
     * showColumns appends them again.
     */
    @Override
    public void onRefresh() {
        columnNames.clear();
        presenter.loadColumn(specialNodeId);
    }

    /**
     * Load-more acts only in single-column mode: a real single sub-column pages by its own id, the
     * fallback pages by the topic node id, and multi-column pages do nothing. lastFileId, last set
     * by scrollTo, is sent as the cursor.
     */
    @Override
    public void onLoadMore() {
        if (isSingleColumnPage && columns != null && columns.get(0) != null) {

            presenter.loadMoreArticles(columns.get(0).getColumnId(), lastFileId, 0);
        } else if (singleColumn) {
            presenter.loadMoreArticles(specialNodeId, lastFileId, 0);
        }
    }

    @Override
    public void setContentVisible(boolean openOrClose) {

    }

    @Override
    public void showMessage(String keyword) {

    }

    public void onViewAction(int columnIndex, int viewId, View clickView) {

    }

    /**
     * Takes the topic article detail: a non-blank short URL replaces the one from the extras and
     * becomes the first choice in buildShareUrl, a non-blank title replaces the header title, and
     * share content and picture are taken as given, overriding the launch extras.
     */
    @Override
    public void onDataLoaded(Object object) {
        NewsDetailResponse detailBean = (NewsDetailResponse) object;
        if (detailBean != null && detailBean.getInfo() != null && !StringUtils.isBlank(detailBean.getInfo().getUrlShorter())) {
            shareShortUrl = detailBean.getInfo().urlShorter;
        }
        if (detailBean != null && !StringUtils.isBlank(detailBean.title)) {
            titleView.setText(detailBean.title + "");
        }
        if (detailBean != null) {
            shareContent = detailBean.getShareContent();
            sharePic = detailBean.getSharePicUrl();
        }

    }

    public void onItemClick(View child) {

    }

    /**
     * Keeps one NewsAdapter per column id across row redraws: the first call creates it, later
     * calls swap in the new list and notify it. onResume walks these cached adapters.
     */
    private NewsAdapter getOrCreateColumnAdapter(ArrayList<HashMap<String, String>> dataList, Column column) {
        NewsAdapter adapter = columnAdapterMap.get(column.getColumnId());
        if (adapter == null) {
            adapter = new NewsAdapter(
                    hostActivity,
                    dataList,
                    specialNodeId,
                    "",
                    column.getColumnId(), column,
                    XHSpecialActivity.this);
            columnAdapterMap.put(column.getColumnId(), adapter);
        } else {
            adapter.setNewsList(dataList);
            adapter.notifyDataSetChanged();
        }
        return adapter;
    }

    /**
     * Outer list adapter: row 0 is the topic header and row p (p at least 1) is column p-1, so the
     * count is the column count plus one, giving a header-only list before columns load. Every
     * call inflates a fresh view.
     */
    class ColumnAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return columns == null ? 0 : columns.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // The header row has no column, so it returns null; row 3, for example, returns the
            // column at index 2.
            return position == 0 ? null : columns.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (position == 0) {
                ArticleCache.update(hostActivity, specialNodeId);
                convertView = View.inflate(context, R.layout.special_columnitem_topitem, null);
                SelfadaptionImageView specialTopImage = (SelfadaptionImageView) convertView
                        .findViewById(R.id.special_topItem_Image);
                // iconScale 0 sets ratio 3 and 1 sets 1.7778; 2 and any other value leave the
                // image's own ratio.
                switch (iconScale) {
                    case 0:
                        specialTopImage.setRatio(3);
                        break;
                    case 1:
                        specialTopImage.setRatio((float) 1.7778);
                        break;
                    case 2:

                        break;

                    default:
                        break;
                }
                final TypefaceTextView specialTopTitle = (TypefaceTextView) convertView
                        .findViewById(R.id.special_topItem_title);
                final TypefaceTextView specialTopText = (TypefaceTextView) convertView
                        .findViewById(R.id.special_topItem_Text);
                final MySpannableTextView expandTextView = (MySpannableTextView) convertView.findViewById(R.id.special_topItem_ExpendText);
                LinearLayout titleLayout = (LinearLayout) convertView.findViewById(R.id.special_topTitle_layout);
                MyGridView gridView = (MyGridView) convertView.findViewById(R.id.special_topItem_gv);
                View split = convertView.findViewById(R.id.splite_line);
                split.setBackgroundColor(Color.parseColor(themeColor));
                // The visible tab list is rebuilt each time the header is drawn, from columnNames
                // and the showAllTabs state.
                visibleTabNames.clear();

                // Tabs appear only with two or more columns. With six or more, the collapsed state
                // shows the first five plus an expand entry and the expanded state shows all plus
                // a collapse entry; for example 8 names give 6 tabs collapsed and 9 expanded.
                // Fewer than six are shown as they are.
                if (columnNames != null && columnNames.size() > 1) {
                    if (columnNames.size() >= 6 && !showAllTabs) {
                        for (int i = 0; i < 5; i++) {
                            visibleTabNames.add(columnNames.get(i));
                        }
                        visibleTabNames.add("展开更多");
                    } else if (columnNames.size() < 6) {
                        visibleTabNames.addAll(columnNames);
                    } else {
                        visibleTabNames.addAll(columnNames);
                        visibleTabNames.add("收起");
                    }
                    // A new tab adapter is made on each header draw, seeded with selectedTab so
                    // the highlight survives redraws.
                    tabAdapter = new ScreenItemAdapter(context, selectedTab);
                    tabAdapter.setItems(visibleTabNames);
                    gridView.setAdapter(tabAdapter);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            LogUtil.debug("columnNanes===" + visibleTabNames.get(position));

                            // The expand and collapse entries only toggle showAllTabs and redraw,
                            // which rebuilds the tab list; any other entry is a real column.
                            if ("展开更多".equals(visibleTabNames.get(position))) {
                                showAllTabs = true;
                                notifyDataSetChanged();
                            } else if ("收起".equals(visibleTabNames.get(position))) {
                                showAllTabs = false;
                                notifyDataSetChanged();
                            } else {
                                // The tab position is used directly as the column index, which
                                // lines up because the expand and collapse entries always come
                                // after the column names.
                                selectedTab = position;
                                if(tabAdapter != null){
                                    tabAdapter.setSelectedPosition(selectedTab);
                                }
                                //专题列表浏览记录
                                ReadRecordManager.getInstance(ReaderApplication.getInstance()).addRecord(columns.get(position).getColumnId() + "",ReadRecordManager.TYPE_COLUMN,ReadRecordManager.EVENT_VIEW,null);
                                // The list is scrolled to row position + 2 for the chosen tab; tab
                                // 0, for example, selects row 2.
                                int newPosition = position + 2;
                                // 滚动到对应栏目
                                if (listView != null) {
                                    LogUtil.debug("newPosition===" + newPosition);
                                    listView.setSelection(newPosition);
                                }
                            }
                        }
                    });
                } else {
                    gridView.setVisibility(View.GONE);
                }

                LogUtil.debug(tag + "XHSpecialActivity imageUrl == " + topIcon);
                // With the wifi-only images setting on and no wifi, the banner stays visible but
                // nothing is loaded into it; a blank icon URL hides it.
                if (!StringUtils.isBlank(topIcon)) {
                    LogUtil.debug(tag + "XHSpecialActivity imageUrl == " + topIcon);
                    if (readApp.connectionState.wifiOnlyImages) {
                        if (readApp.connectionState.isWifi) {
                            Glide.with(XHSpecialActivity.this.context).load((topIcon)).crossFade().centerCrop().into(specialTopImage);
                        }
                    } else {
                        Glide.with(XHSpecialActivity.this.context).load((topIcon)).crossFade().centerCrop().into(specialTopImage);

                    }
                } else {
                    specialTopImage.setVisibility(View.GONE);
                }
                if (isGrayMode) {
                    specialTopImage.setColorFilter(DrawableUtil.getColorFilter());
                }
                // A blank description hides both the short text and the title layout; otherwise
                // both description views get the same text and one is chosen after layout below.
                if (!StringUtils.isBlank(description)) {
                    specialTopText.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.VISIBLE);
                    specialTopText.setText(description);
                    expandTextView.setText(description);
                } else {
                    specialTopText.setVisibility(View.GONE);
                    titleLayout.setVisibility(View.GONE);
                }
                if (!StringUtils.isBlank(title)) {
                    specialTopTitle.setText(title);
                } else {
                    specialTopTitle.setVisibility(View.GONE);
                }
                if (fontStyle == 0) {
                    specialTopText.setTypeface(Typeface.DEFAULT);
                } else if (fontStyle == 1) {
                    specialTopText.setTypeface(readApp.getTypeface());
                }
                // Runs after the text view has been laid out, since getLayout is null before that.
                // If the last line is ellipsized, the short text is hidden and the expandable view
                // shown instead; a null layout leaves the short text.
                specialTopText.post(new Runnable() {
                    @Override
                    public void run() {
                        Layout layout = specialTopText.getLayout();
                        if (layout != null) {
                            int lines = specialTopText.getLayout().getLineCount();
                            if (lines > 0) {
                                // Text is ellipsized
                                if (specialTopText.getLayout().getEllipsisCount(lines - 1) > 0) {
                                    LogUtil.debug("run: Text is ellipsized");
                                    specialTopText.setVisibility(View.GONE);
                                    expandTextView.setVisibility(View.VISIBLE);
                                }
                            }

                        } else {

                            LogUtil.debug("run: Layout is null");
                        }
                    }
                });

            } else {
                // Column rows take their title, numbering and split line from the column at
                // position - 1; the article list renders only once that column's articles are in
                // columnNewsMap.
                convertView = View.inflate(context, R.layout.special_column_item, null);
                TextView columnName = (TextView) convertView.findViewById(R.id.special_columnitem_TV);
                TypefaceTextView firstNum = (TypefaceTextView) convertView.findViewById(R.id.specialitem_chose_firstnum);
                TypefaceTextView secondNum = (TypefaceTextView) convertView.findViewById(R.id.specialitem_chose_secondtnum);
                LinearLayout more = (LinearLayout) convertView.findViewById(R.id.special_more);
                View splite = convertView.findViewById(R.id.special_splite_line);
                splite.setBackgroundColor(Color.parseColor(themeColor));

                // Once any column has articles, each row shows its number as position over the
                // column count, so row 2 of 4 shows 2 and /4; a single column hides the numbering
                // and shows its title unless the fallback path set loadFailed.
                if (columnNewsMap != null && columnNewsMap.size() > 0) {
                    LogUtil.debug("getView: datas:" + columnNewsMap.size());
                    columnName.setText(columns.get(position - 1).getColumnName());

                    firstNum.setText(String.valueOf(position));
                    secondNum.setText("/" + columns.size());
                    firstNum.setTextColor(Color.parseColor(themeColor));
                    int columnSie = columns.size();

                    if (columnSie == 1) {
                        firstNum.setVisibility(View.GONE);
                        secondNum.setVisibility(View.GONE);
                        if (loadFailed) {
                            columnName.setVisibility(View.GONE);
                        } else {
                            columnName.setVisibility(View.VISIBLE);
                        }
                    } else {
                        firstNum.setVisibility(View.VISIBLE);
                        secondNum.setVisibility(View.VISIBLE);
                        columnName.setVisibility(View.VISIBLE);
                    }

                    columnListView = (MyListView) convertView.findViewById(R.id.special_columnitem_LV);
                    // Null for a column whose articles have not arrived or came back empty; the
                    // inner list then gets no adapter.
                    final ArrayList<HashMap<String, String>> datas = columnNewsMap.get(position - 1);
                    if (showMoreMap != null && showMoreMap.size() > 0) {
                        LogUtil.debug("getView: showMoreMap:" + String.valueOf(showMoreMap));
                        // No count yet for this column leaves the link as inflated; a count at or
                        // below listCount hides it and a larger one shows it.
                        if (showMoreMap.get(position - 1) == null) {

                        } else if (showMoreMap.get(position - 1) <= listCount) {
                            more.setVisibility(View.GONE);
                        } else {
                            more.setVisibility(View.VISIBLE);
                        }
                    }

                    // A single column never shows the link, since its list already pages through
                    // load-more, and shows the split line instead.
                    if (columnSie == 1) {
                        more.setVisibility(View.GONE);
                        splite.setVisibility(View.VISIBLE);
                    } else {
                        splite.setVisibility(View.GONE);
                    }
                    if (datas != null) {
                        LogUtil.debug(tag + "XHSpecialActivity dataList == " + datas.size() + ",specailCount:" + listCount);
                        NewsAdapter mAdapter = getOrCreateColumnAdapter(datas, columns.get(position - 1));
                        columnListView.setAdapter(mAdapter);
                        columnListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long itemId) {
                            }
                        });
                    }
                    // Captured as final so the click handler opens the column of this row.
                    final Column column = columns.get(position - 1);
                    // 查看更多，跳转到栏目列表页
                    more.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            //专题列表浏览记录
                            ReadRecordManager.getInstance(ReaderApplication.getInstance()).addRecord(column.getColumnId() + "",ReadRecordManager.TYPE_COLUMN,ReadRecordManager.EVENT_VIEW,null);
                            // Opens the full column list, passing the column id as a string, the
                            // serialized column and the topic node id as parent.
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("thisAttID", column.getColumnId() + "");
                            bundle.putSerializable("column", column);
                            bundle.putInt("theParentColumnID", specialNodeId);
                            bundle.putString("columnName", column.getColumnName());
                            bundle.putBoolean("isFromSubscribe", false);
                            intent.putExtras(bundle);
                            intent.setClass(XHSpecialActivity.this, ColumnFragmentActivity.class);
                            XHSpecialActivity.this.startActivity(intent);
                        }
                    });
                } else {
                    // Before any articles arrive, rows show only names and numbering; a single
                    // column hides its name too.
                    if (columns.size() > 0) {
                        columnName.setText(columns.get(position - 1).getColumnName());

                        firstNum.setText(String.valueOf(position));
                        secondNum.setText("/" + columns.size());
                        firstNum.setTextColor(Color.parseColor(themeColor));
                        if (columns.size() == 1) {
                            firstNum.setVisibility(View.GONE);
                            secondNum.setVisibility(View.GONE);
                            columnName.setVisibility(View.GONE);

                        } else {
                            firstNum.setVisibility(View.VISIBLE);
                            secondNum.setVisibility(View.VISIBLE);
                            columnName.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }
            return convertView;
        }
    }

    /**
     * Receives the audio update broadcast registered in initView and, when a binder is held,
     * refreshes the player and its floating window; with no binder it does nothing.
     */
    public class DetailAudioReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (audioBinder != null) {
                    audioBinder.refresh();
                    audioBinder.updateFloatWindow();
                }
            }
        }
    }

    /**
     * Builds the share link, then picks the share text in rising priority: topic description, the
     * app default abstract when that is blank, then non-blank detail share content. A non-blank
     * share picture replaces the launch image, and newsId fills both id arguments.
     */
    public void showBottomShareView(View layout) {
        shareUrl = buildShareUrl();
        if (StringUtils.isBlank(shareText)
                && readApp != null
                && !StringUtils.isBlank(readApp.defaultAbstract)) {
            shareText = readApp.defaultAbstract;
        }
        if (!StringUtils.isBlank(shareContent)) {
            shareText = shareContent;
        }
        if (!StringUtils.isBlank(sharePic)) {
            imageUrl = sharePic;
        }
        ShareHelper.getInstance(context).showShareView(context, layout, isGrayMode, readApp, title, shareText, "", "", imageUrl, shareUrl, newsId, newsId, casNames);
    }

    /**
     * Prefers the short URL with the app version appended as a query; otherwise uses the share
     * template URL with the encrypted parameters as data; with neither it returns an empty string.
     */
    public String buildShareUrl() {
        String shareLink = "";
        // 优先使用短链接，否则使用分享模板地址
        if (!StringUtils.isBlank(shareShortUrl)) {
            shareLink = shareShortUrl + "?appVersion=" + ReaderApplication.appVersion;
        } else if (readApp != null
                && readApp.templateConfig != null
                && !StringUtils.isBlank(readApp.templateConfig.getShareTemplate().getUrl2())) {
            shareLink = readApp.templateConfig.getShareTemplate().getUrl2() + "?data=" + buildShareParams(true);
        }
        return shareLink;
    }

    /**
     * Serializes article, column, site and user fields to JSON and encrypts its bytes; any
     * exception yields an empty string, so the link then ends with an empty data value.
     */
    private String buildShareParams(boolean isshare) {
        // 分享参数
        try {

            // User id and name keep their defaults of 0 and empty unless an account with data is
            // returned.
            account = getAccount();
            if (account != null && account.getData() != null) {
                userId = account.getData().getUserid();
                userName = account.getData().getUsername();
            }
            JsonObject msg = new JsonObject();
            msg.addProperty("articleId", newsId);
            msg.addProperty("rootUrl", readApp.rootUrl);
            msg.addProperty("articleType", 3);
            // -1 is sent for the column when the topic node has not loaded.
            msg.addProperty("colId", currentColumn == null ? -1 : currentColumn.getColumnId());
            msg.addProperty("siteId", readApp.siteId);
            msg.addProperty("linkId", specialNodeId);
            msg.addProperty("isShare", isshare);
            msg.addProperty("systemType", 0);
            msg.addProperty("appVersion", ReaderApplication.appVersion);
            msg.addProperty("userId", userId);
            msg.addProperty("userName", userName);
            // Image ratio types 0, 1 and 2 pass through; any other value is sent as 1.
            if (readApp.connectionState.imageRatioType == 0) {
                msg.addProperty("imageRatio", 0);
            } else if (readApp.connectionState.imageRatioType == 1) {
                msg.addProperty("imageRatio", 1);
            } else if (readApp.connectionState.imageRatioType == 2) {
                msg.addProperty("imageRatio", 2);
            } else {
                msg.addProperty("imageRatio", 1);
            }
            msg.addProperty("appId", getString(R.string.app_Id));
            String parmsStr = msg.toString();
            return ParamEncryptor.encrypt(parmsStr.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Stores the binder and marks the service as created in the cache. Unless ignoreConnect is
     * set, it shows the floating window where overlays are allowed; on Android 6 and later without
     * the permission, it opens the overlay settings the first time and afterwards hides the window
     * with a toast, since onActivityResult marks the prompt as asked.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
        audioBinder = (MediaAudioService.AudioBinder) iBinder;
        if (audioBinder != null) {
            CacheManager.getInstance(getApplicationContext()).putObject(FileTypes.audioServiceCreate, true);
        }
        if (!ignoreConnect) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(XHSpecialActivity.this)) {
                    if (audioBinder != null) {
                        audioBinder.showFloatWindow();
                    }
                } else {
                    String prompted = CacheManager.getInstance(getApplicationContext()).getAsString(FileTypes.OVERLAY_PERMISSION_ASKED);
                    if (!StringUtils.isBlank(prompted) && prompted.equals("1")) {
                        if (audioBinder != null) {
                            audioBinder.hideFloatWindow();
                        }
                        ToastUtil.show(XHSpecialActivity.this, "请开启悬浮窗权限！");
                    } else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 1002);
                    }
                }
            } else if (audioBinder != null) {
                audioBinder.showFloatWindow();
            }
        } else {
            ignoreConnect = false;
        }
    }

    /**
     * Drops the binder so the next bindAudioService binds again; audioBound stays set so onDestroy
     * still unbinds.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        audioBinder = null;
        ignoreConnect = false;
    }

    /**
     * Binds the service when no binder is held, leaving the floating window to onServiceConnected;
     * with a binder it applies the same overlay permission steps directly.
     */
    public void bindAudioService() {
        if (audioBinder == null) {
            bindService(new Intent(XHSpecialActivity.this, MediaAudioService.class), this, Context.BIND_AUTO_CREATE);
            audioBound = true;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(XHSpecialActivity.this)) {
                    if (audioBinder != null) {
                        audioBinder.showFloatWindow();
                    }
                } else {
                    String prompted = CacheManager.getInstance(getApplicationContext()).getAsString(FileTypes.OVERLAY_PERMISSION_ASKED);
                    if (!StringUtils.isBlank(prompted) && prompted.equals("1")) {
                        if (audioBinder != null) {
                            audioBinder.hideFloatWindow();
                        }
                        ToastUtil.show(XHSpecialActivity.this, "请开启悬浮窗权限！");
                    } else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 1002);
                    }
                }
            } else if (audioBinder != null) {
                audioBinder.showFloatWindow();
            }
        }
    }

    /**
     * Request 1001 retries the bind. Request 1002 returns from the overlay settings: it records
     * that the user was asked, then shows the window if the permission is now granted or shows a
     * toast otherwise.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (overlayRequested) {
                overlayRequested = false;
            }
            bindAudioService();
        } else if (requestCode == 1002) {
            CacheManager.getInstance(getApplicationContext()).put(FileTypes.OVERLAY_PERMISSION_ASKED, "1");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(XHSpecialActivity.this)) {
                    if (audioBinder != null) {
                        audioBinder.showFloatWindow();
                    }
                } else {
                    ToastUtil.show(XHSpecialActivity.this, "请开启悬浮窗权限！");
                }
            } else {
                if (audioBinder != null) {
                    audioBinder.showFloatWindow();
                }
            }
        }
    }

    /**
     * Base-class switches: no cache, pull refresh on, swipe off, no toolbar and no subtitle;
     * readArguments is empty because the extras are read in readIntentExtras.
     */
    @Override
    protected boolean isCacheEnabled() {
        return false;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected String getSubtitle() {
        return null;
    }

    @Override
    protected void readArguments(Bundle arguments) {

    }
}
