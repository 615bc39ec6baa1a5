/*
 * Shows one news column's detail page. It has a header with the column's images, description and
 * counts, a list of the column's articles or a question list, and an action-bar button that
 * subscribes to or unsubscribes from the column. onCreate reads the column from the intent extras
 * and builds the custom action bar before the other views. It then fills the header, prepares the
 * footer and starts a DiscoveryPresenter, which calls back into showArticles, appendArticles,
 * setLastFileId and setHasMore. A NewsDiscoveryPresenter reports subscribe results through
 * onColumnAction, which updates the application-wide subscribedColumns list. A scroll listener
 * moves the toolbar and header with the list, fades the header text and title, allows
 * pull-to-refresh only at the top and triggers paging at the bottom.
 */
package com.telvizo.founder.product.discovery.ui;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.digital.BaseFragmentActivity;
import com.telvizo.founder.product.discovery.presenter.DiscoveryPresenter;
import com.telvizo.founder.product.discovery.presenter.NewsDiscoveryPresenter;
import com.telvizo.founder.product.discovery.ui.column.QuestionAdapter2;
import com.telvizo.founder.product.discovery.view.AlphaForegroundColorSpan;
import com.telvizo.founder.product.discovery.view.DiscoveryListView;
import com.telvizo.founder.product.discovery.view.ColumnActionListener;
import com.telvizo.founder.product.home.ui.adapter.NewsAdapter;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ColumnHelper;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.widget.LoadMoreFooter;
import com.telvizo.founder.product.widget.TypefaceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 新闻推荐订阅
 */
public class NewsDiscoveryDetailActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener, DiscoveryListView, ColumnActionListener, ColumnHelper {

    final String TAG = "NewsDiscoveryDetaiActivity";
    private Context context2;
    private ReaderApplication app2;

    private SwipeRefreshLayout swipeRefresh;
    private ListView listView;
    private LinearLayout discoveryDetailLayout;
    private NewsAdapter listAdapter;

    private TypefaceTextView discoveryTitle;
    private TypefaceTextView discoveryAbstract;
    private TypefaceTextView articleTitle;
    private TypefaceTextView articleNum;
    private TypefaceTextView articleFans;
    private TypefaceTextView articleFansNum;

    private View articleSplit;
    private ImageView mHeaderPicture;

    private TypefaceTextView discoveryArticles;
    private TypefaceTextView discoveryQuesitons;

    private View mDiscoverySplit;

    private LinearLayout discoveryCare;
    private ImageView discoveryCareState;
    /**
     * Defaults to empty so the title views and the span get a non-null string when the intent
     * carries no columnName extra.
     */
    private String columnName = "";
    /**
     * Taken from the Column when one is passed, otherwise parsed from the thisAttID extra; it is
     * passed to NewsAdapter as two of its id arguments.
     */
    private int columnId;
    private Column column;

    private QuestionAdapter2 questionAdapter;

    /**
     * One backing list shared with NewsAdapter: showArticles replaces its contents, appendArticles
     * extends it, and updateAdapter hands the same list back to the adapter before notifying it.
     */
    private ArrayList<HashMap<String, String>> articleList = new ArrayList<HashMap<String, String>>();
    /**
     * Either "articles" or "questions"; the two header tabs compare against it so that reselecting
     * the current tab only shows a toast.
     */
    private String tabType = "articles";

    private LoadMoreFooter loadingFooter;
    /**
     * Latch set when the bottom is reached so that one load request is issued per arrival; it is
     * cleared once the last row leaves the screen.
     */
    private boolean loadingMore = false;
    /**
     * Holds the last file id reported by setLastFileId and is passed unchanged to loadMore as the
     * paging cursor.
     */
    private int nextPage = 0;
    /**
     * Set through setHasMore; while false, reaching the bottom sends no request and the footer is
     * removed.
     */
    private boolean hasMore = false;
    private DiscoveryPresenter articleLoader;

    /**
     * Tracks whether the column is in the app's subscribedColumns, and decides whether a click
     * subscribes or cancels.
     */
    private boolean subscribed = false;
    private NewsDiscoveryPresenter subscribeHelper;

    private View backView;

    private View listHeaderView;
    private TypefaceTextView titleText;
    private int blackColor;
    private SpannableString columnNameSpan;

    private LinearLayout llheader;
    private ImageView header_logo;
    private View toolbarView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context2 = this;
        app2 = (ReaderApplication) this.getApplicationContext();
        // Must run before the presenters, initHeaderData and createAdapter, which all read column
        // or columnId.
        getBundleParams();

        // With no stored login, userId stays "0" and nickname stays empty, and those values are
        // sent with subscribe requests.
        Account account = getAccountInfo();
        if (account != null) {
            Account.MemberEntity memberBean = account.getMember();
            if (memberBean != null) {
                userId = memberBean.getUid();
                nickname = memberBean.getNickname();
            }
        }
        deviceId = DeviceUtil.getDeviceId(context2);

        interpolator = new AccelerateDecelerateInterpolator();
        headerHeight = getResources().getDimensionPixelSize(R.dimen.llheader_height1);
        // Negative offset at which the header stops moving, so it can slide up until a strip one
        // action bar high remains; a 600 px header and a 168 px action bar give -432.
        maxTranslation = -headerHeight + getActionBarHeight();

        setContentView(R.layout.newsdiscoverydetatil_activity);

        // Must run before initView, because discoveryCare and backView, whose listeners initView
        // sets, are looked up in the custom action bar view.
        initActionBar();
        initView();
        initHeaderData();
        initFooterView();
        articleLoader = new DiscoveryPresenter(context2, this,
                column, 0, app2);
        // Started only after the views, header and footer exist, since its callbacks touch
        // swipeRefresh, listView, articleNum and loadingFooter.
        articleLoader.start();
        subscribeHelper = new NewsDiscoveryPresenter(context2,
                app2);
        subscribeHelper.setSubscribeView(this);

        // Registered last, once toolbarView, discoveryDetailLayout, listHeaderView and titleText
        // all exist, because onScroll reads each of them.
        initScrollListener();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.discoverydetial_swipe_refresh_widget);
        swipeRefresh.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        swipeRefresh.setOnRefreshListener(this);

        listView = (ListView) findViewById(R.id.listview);

        discoveryDetailLayout = (LinearLayout) findViewById(R.id.discoverydetail_ll);

        discoveryTitle = (TypefaceTextView) findViewById(R.id.discoverydetail_header_title);
        discoveryAbstract = (TypefaceTextView) findViewById(R.id.discoverydetail_header_abstract);
        articleTitle = (TypefaceTextView) findViewById(R.id.discoverydetail_header_article_title);
        articleNum = (TypefaceTextView) findViewById(R.id.discoverydetail_header_article_num);
        articleSplit = findViewById(R.id.discoverydetail_header_article_split);
        articleFans = (TypefaceTextView) findViewById(R.id.discoverydetail_header_article_fans);
        articleFansNum = (TypefaceTextView) findViewById(R.id.discoverydetail_header_article_fansnum);

        mHeaderPicture = (ImageView) findViewById(R.id.header_picture);


        // Inflated with the list as parent for layout params but not attached, then added as the
        // list header at position 0; getListScrollY adds its height once it scrolls off.
        listHeaderView = getLayoutInflater().inflate(R.layout.view_header_discovery, listView, false);

        llheader = (LinearLayout) findViewById(R.id.top_header);
        toolbarView = findViewById(R.id.header);
        header_logo = (ImageView) findViewById(R.id.header_logo);
        listView.addHeaderView(listHeaderView);

        blackColor = getResources().getColor(R.color.black);
        columnNameSpan = new SpannableString(columnName);

        questionAdapter = new QuestionAdapter2(context2);
        alphaSpan = new AlphaForegroundColorSpan(blackColor);

        discoveryArticles = (TypefaceTextView) findViewById(R.id.discoverydetail_header_articles);
        discoveryQuesitons = (TypefaceTextView) findViewById(R.id.discoverydetail_header_questions);
        discoveryArticles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching back to articles reuses listAdapter with its current data; if no
                // articles have arrived yet, listAdapter is null and the shown adapter stays as it
                // is.
                if (!StringUtils.isBlank(tabType) && !tabType.equals("articles")) {

                    tabType = "articles";
                    if (listAdapter != null && listView != null) {
                        listView.setAdapter(listAdapter);
                    }
                } else {
                    ToastUtil.showShortToast(context2, "当前就是文章");
                }
            }
        });
        discoveryQuesitons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isBlank(tabType) && !tabType.equals("questions")) {

                    tabType = "questions";

                    if (questionAdapter == null) {
                        questionAdapter = new QuestionAdapter2(context2);
                    }
                    // Replaces the article rows with the question adapter; header views already
                    // added to the ListView are kept across setAdapter.
                    listView.setAdapter(questionAdapter);

                } else {
                    ToastUtil.showShortToast(context2, "当前就是问答");
                }
            }
        });

        mDiscoverySplit = findViewById(R.id.discoverydetail_split);

        // The subscribing flag lets only one request run at a time. It is cleared in
        // onColumnAction on every path, including failures.
        discoveryCare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!subscribing) {
                    subscribing = true;
                    // Marks the shared application state as changed before the request is sent, so
                    // it is set even when the request later fails.
                    app2.subscribeChanged = true;
                    // The current subscribed flag picks the action; the icon and the flag change
                    // only when onColumnAction reports success.
                    if (subscribed) {
                        subscribeHelper.cancelSubscription(column, userId, deviceId);

                    } else {
                        subscribeHelper.subscribeColumn(column, userId, nickname, deviceId);

                    }
                } else {
                    ToastUtil.showShortToast(context2, "正在处理，请稍后");
                }

            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewsDiscoveryDetailActivity.this.finish();
            }
        });
    }

    private RectF tempRectA = new RectF();
    private RectF tempRectB = new RectF();
    private TypedValue actionBarValue = new TypedValue();

    private AlphaForegroundColorSpan alphaSpan;


    private int actionBarHeight;
    private int headerHeight;


    private int maxTranslation;


    private AccelerateDecelerateInterpolator interpolator;

    private void initScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Both values come from the same estimate: the toolbar and the header follow it
                // until they reach maxTranslation, then stay pinned there.
                int scrollY = getListScrollY();
                int tempScrollY = getListScrollY();
                LogUtil.debug(TAG, "tempScrollY:" + tempScrollY);

                // 平移action bar
                toolbarView.setTranslationY(Math.max(-scrollY, maxTranslation));

                // 平移background,大图
                discoveryDetailLayout.setTranslationY(Math.max(-tempScrollY, maxTranslation));

                // Fraction of the full travel the toolbar has moved: with maxTranslation -432,
                // scrollY 100 gives -100 / -432 ≈ 0.23, and any scroll of 432 or more gives 1.
                float scale = toolbarView.getTranslationY() / maxTranslation;
                float ratio = clamp(scale, 0.0F, 1.0F);

                // Below 200 px of scroll the header text gets 1.5 minus the ratio, from 200 px on
                // it gets 0.5 minus the ratio; ratio 0.23 at scrollY 100 gives 1.27.
                if (tempScrollY >= 200) {
                    setDetailAlpha(Math.abs(ratio - 1) - 0.5f);
                } else {
                    setDetailAlpha(Math.abs(ratio - 1) + 0.5f);
                }

                // The title stays transparent until the toolbar has moved 80% of its travel, then
                // fades in linearly: ratio 0.9 gives 0.5 and ratio 1 gives 1.
                setTitleAlpha(clamp(5 * ratio - 4, 0f, 1.0F));

                // Pull-to-refresh is allowed only at the very top, so a downward drag inside a
                // scrolled list scrolls it instead of starting a refresh.
                if (tempScrollY != 0)
                    swipeRefresh.setEnabled(false);
                else
                    swipeRefresh.setEnabled(true);

                // True when the last item, which is the loading footer while it is attached, is on
                // screen; firstVisibleItem > 0 stops a list that starts at its top from requesting
                // pages.
                if (visibleItemCount + firstVisibleItem > totalItemCount - 1) {
                    // Each arrival at the bottom calls onGetBottom once; loadingMore is cleared
                    // only when the last item scrolls out of view, not when the page arrives.
                    if (firstVisibleItem > 0 && !loadingMore) {
                        onGetBottom();
                        loadingMore = true;
                    }
                } else
                    loadingMore = false;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
    }


    /**
     * 动态调整文字详情控件的透明度
     **/
    private void setDetailAlpha(float alpha) {
        LogUtil.debug(TAG, "alpha:" + alpha);

        // Applies one alpha to every header text view and the split line so they fade together.
        discoveryTitle.setAlpha(alpha);
        discoveryAbstract.setAlpha(alpha);
        articleTitle.setAlpha(alpha);
        articleNum.setAlpha(alpha);
        articleSplit.setAlpha(alpha);
        articleFans.setAlpha(alpha);
        articleFansNum.setAlpha(alpha);
    }

    private void setTitleAlpha(float alpha) {
        // Runs on every scroll event; only the alpha varies, while the text is always the
        // columnName read from the intent.
        titleText.setAlpha(alpha);
        titleText.setText(columnName);
    }


    public static float clamp(float value, float min, float max) {
        // Returns min below the range, max above it, else the value; clamp(1.5, 0, 1) gives 1.
        return Math.max(Math.min(value, max), min);
    }


    public int getListScrollY() {
        View firstRow = listView.getChildAt(0); //this is the first visible row
        // With no rows laid out the offset is 0, which leaves the header in place and refresh
        // enabled.
        if (firstRow == null) {
            return 0;
        }
        // How far the first visible row has been pushed above the list's top edge, since ListView
        // exposes no pixel offset for its content.
        int scrollY = -firstRow.getTop();
        int headerHeight;

        int firstVisiblePosition = listView.getFirstVisiblePosition();


        // Position 0 is listHeaderView; once it has scrolled out of view, its height is added.
        if (firstVisiblePosition >= 1) {
            headerHeight = listHeaderView.getHeight();
        } else {
            headerHeight = 0;
        }

        // Rows above are counted at the current first row's height; first visible position 2, row
        // top -30, row height 100 and header 400 give 30 + 400 + 200 = 630.
        return scrollY + headerHeight + firstVisiblePosition * firstRow.getHeight();
    }

    private void initActionBar() {

        ActionBar actionBar = getActionBar();

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

        // Inflated without a parent; the MATCH_PARENT params passed to setCustomView stretch it
        // across the bar.
        View customView = View.inflate(context2, R.layout.discovery_toorbar_customize, null);
        titleText = (TypefaceTextView) customView.findViewById(R.id.tv_discovery_title);
        discoveryCare = (LinearLayout) customView.findViewById(R.id.discoverydetail_header_care);
        discoveryCareState = (ImageView) customView.findViewById(R.id.discoverydetail_header_care_state);
        backView = customView.findViewById(R.id.back);
        actionBar.setCustomView(customView, params);
        actionBar.setDisplayShowCustomEnabled(true);
        // Home and up are hidden, so backView in the custom layout is the only back control in the
        // bar.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
    }

    public int getActionBarHeight() {
        // 0 means not yet resolved: the first call reads the theme's actionBarSize and converts it
        // to pixels for this display, and later calls return the cached value.
        if (actionBarHeight != 0) {
            return actionBarHeight;
        }

        getTheme().resolveAttribute(android.R.attr.actionBarSize, actionBarValue, true);
        actionBarHeight = TypedValue.complexToDimensionPixelSize(actionBarValue.data, getResources().getDisplayMetrics());
        return actionBarHeight;
    }


    public void getBundleParams() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Without extras, columnName stays empty and column stays null.
                columnName = bundle.getString("columnName", "");
                column = (Column) bundle.getSerializable("column");
                if (column != null) {
                    columnId = column.getColumnId();
                } else {
                    // Without a Column, the id comes from the thisAttID string extra, which
                    // parseInt requires to be a decimal integer.
                    columnId = Integer
                            .parseInt(bundle.getString("thisAttID"));
                }
            }
        }
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void showException(String msg) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }


    @Override
    public void showArticles(ArrayList<HashMap<String, String>> list) {
        // Replaces rather than extends the rows, so a refresh discards earlier pages, then stops
        // the refresh spinner.
        articleList.clear();
        articleList.addAll(list);
        updateAdapter();
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void appendArticles(ArrayList<HashMap<String, String>> list) {
        // An empty page changes nothing; the footer is left to setHasMore.
        if (list.size() > 0) {
            LogUtil.debug(TAG, "-getNextData-" + list.size());
            articleList.addAll(list);
            updateAdapter();
        }
    }

    @Override
    public void setLastFileId(int lastFileId) {
        this.nextPage = lastFileId;
    }

    @Override
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        // The footer is shown or removed together with the flag, so the last page leaves no
        // loading row.
        showLoadingFooter(hasMore);
    }

    @Override
    public void showArticleCount(boolean loaded, int artCount) {
        // The loaded flag is not used here.
        articleNum.setText(artCount + "");
    }

    // 底部加载
    public void initFooterView() {
        // Created once; showLoadingFooter adds and removes this same instance.
        loadingFooter = new LoadMoreFooter(context2);
        loadingFooter.setTextView(context2.getString(R.string.newslist_more_loading_text));

        loadingFooter.setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL);
    }

    public void showLoadingFooter(boolean show) {
        if (show) {
            // 设置文字
            loadingFooter.setTextView(context2
                    .getString(R.string.newslist_more_loading_text));
            // 加载更多
            if (listView.getFooterViewsCount() != 1) {
                // Compared with 1 because this is the only footer the list gets, so repeated
                // setHasMore(true) calls do not add it twice.
                listView.addFooterView(loadingFooter);
            }
        } else {
            // ListView ignores the removal when the footer is not attached, so repeated false
            // calls are harmless.
            listView.removeFooterView(loadingFooter);
        }
    }

    /**
     * listview第一次加载数据
     */
    private void initAdapter() {
        // Called on the first data only, so the adapter is built around articleList once it has
        // content.
        listAdapter = createAdapter();
        if (listAdapter != null && listView != null) {
            listView.setAdapter(listAdapter);
        }
    }

    /**
     * listview通知更新数据
     */
    private void updateAdapter() {
        if (listAdapter != null) {
            // Passes the same list and column again before notifying, so appended rows become
            // visible.
            listAdapter.setNewsListAndColumn(articleList, column);
            listAdapter.notifyDataSetChanged();
        } else {
            initAdapter();
        }
    }

    private NewsAdapter createAdapter() {
        NewsAdapter recordAdapter = null;
        // An empty columnStyle gives style 0; otherwise the style string is parsed as an int and
        // must be numeric.
        if (!TextUtils.isEmpty(column.getColumnStyle())) {
            recordAdapter = new NewsAdapter(NewsDiscoveryDetailActivity.this, articleList,
                    columnId, "", column.getColumnTopNum(), columnId, Integer
                    .parseInt(column.getColumnStyle()), column, NewsDiscoveryDetailActivity.this);
        } else {
            recordAdapter = new NewsAdapter(NewsDiscoveryDetailActivity.this, articleList,
                    columnId, "", column.getColumnTopNum(), columnId, 0, column, NewsDiscoveryDetailActivity.this);
        }
        recordAdapter.setScribeArticle(true);
        return recordAdapter;

    }

    @Override
    public void onRefresh() {
        LogUtil.debug(TAG, "onRefresh");

        if (articleLoader != null) {
            // The presenter answers through showArticles, which replaces the list and ends the
            // spinner.
            articleLoader.refresh();
        }
    }

    public void onGetBottom() {
        LogUtil.debug(TAG, "onGetBottom");

        if (articleLoader != null) {
            // nextPage is the last file id from setLastFileId; when there are no more pages,
            // reaching the bottom is ignored.
            if (hasMore) {
                articleLoader.loadMore(nextPage);
            }
        }
    }

    @Override
    public void setEmptyState(boolean isLoading, boolean hasMore) {

    }

    @Override
    public void onItemClick(int nextPage, int column, View thisView) {

    }

    /**
     * Defaults for anonymous requests; onCreate overwrites them from the stored account and the
     * device.
     */
    private String userId = "0";
    private String nickname = "";
    private String deviceId = "";
    /**
     * Created along with the activity object, before onCreate, and read by getAccountInfo.
     */
    private CacheManager preferences = CacheManager.get(ReaderApplication.instance);

    private void initHeaderData() {
        if (column != null) {
            String phoneIcon = column.getPhoneIcon();
            if (!StringUtils.isBlank(phoneIcon)) {
                // With wifiOnlyImages set and no Wi-Fi, the local placeholder is shown and no
                // network load starts; otherwise Glide loads the URL and caches both source and
                // result on disk.
                if (app2.connectionState.wifiOnlyImages) {
                    if (app2.connectionState.isWifi) {
                        Glide.with(this).load(phoneIcon).asBitmap()
                                .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.discoverydetial_header)
                                .into(header_logo);
                    } else {
                        header_logo.setImageResource(R.drawable.discoverydetial_header);
                    }
                } else {
                    Glide.with(this).load(phoneIcon).asBitmap()
                            .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.discoverydetial_header)
                            .into(header_logo);
                }

            }

            // The pad icon fills the large header picture under the same Wi-Fi rule, with a
            // cross-fade instead of the bitmap load used for the logo.
            String padIcon = column.getPadIcon();
            if (!StringUtils.isBlank(padIcon)) {
                if (app2.connectionState.wifiOnlyImages) {
                    if (app2.connectionState.isWifi) {
                        Glide.with(this).load(padIcon).centerCrop()
                                .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.list_image_default_big)
                                .into(mHeaderPicture);
                    } else {
                        mHeaderPicture.setImageResource(R.drawable.list_image_default_big);
                    }
                } else {
                    Glide.with(this).load(padIcon).centerCrop()
                            .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.list_image_default_big)
                            .into(mHeaderPicture);
                }

            }

            discoveryTitle.setText(columnName);
            discoveryAbstract.setText(column.getDescription());
            articleFansNum.setText(column.getRssCount() + "");
            // Initial count from the Column; showArticleCount overwrites it when the presenter
            // reports a count.
            articleNum.setText(column.getArtCount() + "");

            // The initial button state comes from the app-wide subscribed list, not from a server
            // request.
            boolean isSubscribed = isSubscribed(column);
            if (isSubscribed) {

                discoveryCareState
                        .setImageResource(R.drawable.subscribe_cancle);
                subscribed = true;
            } else {

                discoveryCareState
                        .setImageResource(R.drawable.subscribe_plus);
                subscribed = false;
            }

        }
    }

    private boolean isSubscribed(Column column) {

        boolean isSubscribed = false;

        // Matches by column id only, so another Column object with the same id counts as
        // subscribed; an empty list gives false.
        List<Column> subscribeList = ReaderApplication.getInstance().subscribedColumns;
        for (Column item : subscribeList) {
            if (item.getColumnId() == column.getColumnId()) {
                isSubscribed = true;
                break;
            }
        }
        return isSubscribed;
    }

    public Account getAccountInfo() {
        Account accountBean = null;
        // The login is stored per site under "login_siteID_" plus the site id; a missing or blank
        // entry yields null.
        String loginString = preferences.getAsString("login_siteID_" + ReaderApplication.siteId);
        if (loginString != null && !loginString.trim().equals("")) {
            accountBean = Account.objectFromData(loginString);
        }
        return accountBean;
    }

    private boolean subscribing = false;

    @Override
    public void onColumnAction(String type, Column column, HashMap<String, String> result) {
        // A null or empty result counts as a failed request; a non-empty result without a success
        // key shows no toast.
        if (result != null && result.size() > 0) {
            if (result.containsKey("success")) {
                String success = result.get("success");
                // Only the exact string "true" counts as success.
                if (!StringUtils.isBlank(success) && "true".equals(success)) {
                    // type is "Add" or "Cancle" as spelled here; any other type changes neither
                    // the list nor the icon.
                    if ("Add".equals(type)) {
                        ToastUtil.showShortToast(context2, "订阅成功");
                        // Adds to the app-wide list that isSubscribed reads, so a later visit to
                        // this page starts in the subscribed state.
                        app2.subscribedColumns.add(column);
                        discoveryCareState
                                .setImageResource(R.drawable.subscribe_cancle);
                        subscribed = true;
                    } else if ("Cancle".equals(type)) {
                        ToastUtil.showShortToast(context2, "取消订阅成功");
                        // Removes through the iterator, which a for-each loop could not do safely,
                        // and drops every entry with this id, duplicates included.
                        Iterator iterator = app2.subscribedColumns.iterator();
                        while (iterator.hasNext()) {
                            Column subColumn = (Column) iterator.next();
                            if (subColumn.getColumnId() == column.getColumnId()) {
                                iterator.remove();
                            }
                        }
                        discoveryCareState
                                .setImageResource(R.drawable.subscribe_plus);
                        subscribed = false;
                    }
                } else {
                    if ("Add".equals(type)) {
                        ToastUtil.showShortToast(context2, "订阅失败，请重试");
                    } else if ("Cancle".equals(type)) {
                        ToastUtil.showShortToast(context2, "取消订阅失败，请重试");
                    }
                }
            }

        }else{
            ToastUtil.showShortToast(context2,"请求失败");
        }
        subscribing = false;
    }

}
