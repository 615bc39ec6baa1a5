/*
 * Shows one news column as a pull-to-refresh article list, or, when the column has sub-columns, as
 * a tab bar whose tabs host child fragments. readArguments reads the column and options,
 * onCreateView styles the header bars, and loadData creates a NewsListPresenter that calls back
 * into showModules, showBanners, showColumns, showColumn and showLiveNotices. Those callbacks
 * merge results into the shared newsList, add module pseudo-rows, and hand everything to
 * updateAdapter, which feeds whichever adapter createAdapter built for the column style. EventBus
 * subscribers and a local broadcast receiver registered in onStart patch follow and praise counts
 * in newsList in place. When flag is 1, pinned rows, modules, secondary items and sub-columns are
 * all suppressed.
 */
package com.telvizo.founder.product.home.ui.newsFragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.founder.mobile.common.InfoHelper;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.askgov.ui.AskGovListFragment;
import com.telvizo.founder.product.base.NewsListBaseFragment;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.home.presenter.NewsListPresenter;
import com.telvizo.founder.product.home.bean.AddSubscribeEvent;
import com.telvizo.founder.product.home.bean.ColumBean;
import com.telvizo.founder.product.home.bean.InsertModuleBean;
import com.telvizo.founder.product.home.bean.LiveNotivceModel;
import com.telvizo.founder.product.home.bean.NightMessage;
import com.telvizo.founder.product.home.bean.TopHotWordsMessage;
import com.telvizo.founder.product.home.callback.HomeView;
import com.telvizo.founder.product.home.callback.LiveNoticeView;
import com.telvizo.founder.product.home.callback.ColumnErrorView;
import com.telvizo.founder.product.home.callback.ColumnEditView;
import com.telvizo.founder.product.home.ui.ColumnFragmentActivity;
import com.telvizo.founder.product.home.ui.HomeActivity;
import com.telvizo.founder.product.home.ui.InteractionSubmitActivity;
import com.telvizo.founder.product.home.ui.adapter.NewsAdapter;
import com.telvizo.founder.product.home.ui.adapter.NewsListAdapter;
import com.telvizo.founder.product.home.ui.adapter.HeaderWrapperAdapter;
import com.telvizo.founder.product.home.ui.adapter.NewsListAdapter2;
import com.telvizo.founder.product.memberCenter.api.GlobalState;
import com.telvizo.founder.product.memberCenter.api.IdCaptionPair;
import com.telvizo.founder.product.newsdetail.bean.ExposeArticleEventBean;
import com.telvizo.founder.product.politicalSituation.bean.PSEventBean;
import com.telvizo.founder.product.search.ui.SearchNewsActivity;
import com.telvizo.founder.product.subscribe.bean.XYSelfMediaBean;
import com.telvizo.founder.product.subscribe.ui.SelfMediaSubscribeDetailActivity;
import com.telvizo.founder.product.tvOrbroadcast.ui.TVColumnChannelDetailH5Fragment;
import com.telvizo.founder.product.util.ArticleDataUtils;
import com.telvizo.founder.product.util.BackgroundUtil;
import com.telvizo.founder.product.util.ColumnHelper;
import com.telvizo.founder.product.util.ColumnUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.JsonParser;
import com.telvizo.founder.product.util.MiniProgramUtil;
import com.telvizo.founder.product.util.DensityUtils;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.util.ReadRecordManager;
import com.telvizo.founder.product.util.ThemeUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.view.ThirdTabBarView;
import com.telvizo.founder.product.widget.HotWordsHeaderView;
import com.telvizo.founder.product.widget.ListViewOfNews;
import com.telvizo.founder.product.widget.TypefaceTextView;
import com.telvizo.founder.product.widget.TypefaceTextViewInCircle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsColumnListFragment extends NewsListBaseFragment implements NewsListBaseFragment.NewsListCallback, HomeView, LiveNoticeView, ColumnErrorView, ColumnEditView, ColumnHelper {

    @Bind(R.id.tv_living_title)
    TypefaceTextViewInCircle titleName;
    @Bind(R.id.title_bar_layout)
    View titleBar;
    /**
     * Stays null until initAdapterOnUiThread runs; createAdapter picks NewsListAdapter2,
     * NewsListAdapter or HeaderWrapperAdapter from the column style, and most callbacks branch on
     * the concrete type.
     */
    BaseAdapter adapter = null;
    /**
     * The column being shown. showColumn, onColumnsMoved and tab selection in showColumns replace
     * it, so once tabs are loaded it holds the selected sub-column rather than the one passed in
     * the arguments.
     */
    Column currentColumn2 = null;
    private String columnName = "";
    /**
     * Read from "theParentColumnID", 0 when the key is absent; passed to the presenter and to
     * NewsListAdapter2.
     */
    protected int parentColumnId = 0;
    private int adapterFlag = 0;
    /**
     * Paging cursor that showState stores; loadNextPage sends it to the presenter to fetch the
     * following page.
     */
    private int lastDocId = 0;
    /**
     * The rows the adapter shows, each a String map with keys such as fileId, articleType, linkID
     * and countFollow. A row holding a "module" key is a pseudo-row carrying an InsertModuleBean
     * as JSON. showModules clears and refills this same list object, and the event handlers edit
     * its rows in place.
     */
    protected ArrayList<HashMap<String, String>> newsList = new ArrayList<HashMap<String, String>>();
    // 专题
    protected List<InsertModuleBean> insertModules = new ArrayList<>();
    // 模块
    protected List<InsertModuleBean> sortedInsertModules = new ArrayList<>();
    /**
     * Last non-null secondary list from showModules; updateAdapter hands it to
     * HeaderWrapperAdapter as insert items.
     */
    private ArrayList<HashMap<String, String>> secondaryNewsList;
    // 直播中的list数据
    private ArrayList<LiveNotivceModel> liveNoticeList = new ArrayList<>();
    /**
     * Set by showLiveNotices and cleared by createAdapter, so a wrapper built after the notices
     * arrived still receives them.
     */
    private boolean liveNoticePending = false;
    /**
     * Set by showColumn so that the next wrapper adapter is given the updated column;
     * createAdapter and updateAdapter clear it.
     */
    private boolean columnUpdatePending = false;
    /**
     * Set by onRefresh and the retry button; showModules clears it and shows the "latest data"
     * toast, but only for columns whose style is "-1".
     */
    private boolean refreshRequested = false;
    private int selectedThirdIndex = 0;
    @Bind(R.id.newslist_fragment)
    ListViewOfNews newsListFragment;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    @Bind(R.id.add_btn)
    FloatingActionButton addBtn;

    /**
     * fileId of the top article before a refresh, handed to NewsAdapter.setSelectedFileId. 0
     * means nothing is marked.
     */
    private Integer latestFileId = 0;
    /**
     * Holds the column type, and is set only when the column style is non-empty. The value "4003"
     * enables the title bars in onCreateView, and "-111111" stops the column metadata refetch in
     * loadData and onRefresh.
     */
    public String columnStyleText = "";
    /**
     * Created in loadData; every reload, paging and event-driven refresh goes through it, so those
     * paths need loadData to have run.
     */
    private NewsListPresenter newsPresenter;
    /**
     * True from a retry-button click until the next showModules or showError. While set,
     * setRefreshing skips the pull animation, and showError may reveal the error layout.
     */
    private boolean retryLoading = false;
    // third column
    private Map<Object, Fragment> fragmentCache = new HashMap<>();
    @Bind(R.id.third_column_bg)
    LinearLayout thirdColummBg;
    @Bind(R.id.news_third_column)
    ThirdTabBarView thirdColumnView;
    @Bind(R.id.fl_third_center_container)
    FrameLayout thirdContainer;
    /**
     * From the "showTitleBar" argument, false when absent; it only gates titleBar in onCreateView.
     */
    private boolean showTitleBar;
    // isPolitication 参数
    private int flag;
    private FragmentManager childFragmentManager;
    /**
     * Used only for the first tab's add in showColumns; tab switches open their own transaction.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * The tab fragment that is visible now. A tab switch saves the old one in
     * previousThirdFragment, and a redirecting tab restores it.
     */
    private Fragment currentThirdFragment;
    private Fragment previousThirdFragment;
    private boolean isPaused = false;
    /**
     * True once non-empty sub-columns arrive. While true, showModules and showError leave the
     * error layout hidden, and onConfigurationChanged may hide the tab bar; onDestroy resets it.
     */
    private boolean thirdColumnsLoaded = false;
    /**
     * These two indexes let a tab that redirects elsewhere roll the selection back to the tab that
     * was showing before.
     */
    private int previousThirdIndex = 0;
    private int currentThirdIndex = 0;
    @Bind(R.id.main_news)
    LinearLayout layout_bg;

    //title
    @Bind(R.id.home_toolbar_layout)
    LinearLayout home_toolbar_layout;

    @Bind(R.id.layout_error)
    LinearLayout layout_error;
    @Bind(R.id.btn_refresh)
    Button btn_refresh;
    @Bind(R.id.image_eorror_nodata)
    ImageView image_eorror_nodata;
    @Bind(R.id.layout_list_content)
    FrameLayout layout_list_content;

    /**
     * Top count cached by readArguments; onColumnsMoved compares it with the edited column to
     * decide whether the list must be rebuilt.
     */
    private int topCount;
    /**
     * Integer form of the column style, 0 when the style is empty; the value 3000002 makes the
     * adapters call setScribeArticle(true) and makes loadData skip the sub-column request.
     */
    private int columnStyleType = 0;

    @Bind(R.id.layout_video_tool_bar)
    RelativeLayout tool_bar_layout;
    @Bind(R.id.video_title)
    TypefaceTextView titleView;

    @Bind(R.id.line_top_split)
    View line_top_split;
    // 头部搜索框
    HotWordsHeaderView hotWordsHeader;
    private TopicReceiver topicReceiver;
    private WeakReference<TopicReceiver> weakTopicReceiver;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Starts as the "topWordsList" argument; setupHeaderSearch and getNewHotWords replace it with
     * the host HomeActivity's list when there is one.
     */
    private List<InsertModuleBean.TopWords> topWords = new ArrayList<>();

    @Override
    protected void readArguments(Bundle arguments) {
        if (null == arguments) return;
        topWords = (List<InsertModuleBean.TopWords>) arguments.getSerializable("topWordsList");
        currentColumn2 = (Column) arguments.getSerializable("column");
        flag = arguments.getInt("isPolitication");
        if (currentColumn2 != null) {
            // In isPolitication mode the top count is zeroed on the column object itself before it
            // is cached. As a result, findInsertIndex and updateAdapter, which read it from the
            // column, treat no rows as pinned.
            if (flag == 1) {
                currentColumn2.setTopCount(0);
            }
            topCount = currentColumn2.getTopCount();
            columnName = currentColumn2.getColumnName();
            // An empty style gives type 0. Any other style must parse as an integer, or parseInt
            // throws NumberFormatException; for example "3000002" gives columnStyleType 3000002.
            // columnStyleText is filled only in this branch.
            if (currentColumn2.getColumnStyle().equalsIgnoreCase("")) {
                columnStyleType = 0;
            } else {
                columnStyleType = Integer.parseInt(currentColumn2.getColumnStyle());
                columnStyleText = currentColumn2.getColumnType();
            }
        }
        parentColumnId = arguments.containsKey("theParentColumnID") ?
                arguments.getInt("theParentColumnID") : 0;
        showTitleBar = arguments.getBoolean("showTitleBar", false);
        LogUtil.debug(TAG, TAG + "--columnStyle:" + columnStyleType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        if (showTitleBar && !StringUtils.isBlank(columnStyleText) && "4003".equals(columnStyleText)) {
            titleBar.setVisibility(View.VISIBLE);
            titleName.setText(columnName);
            titleName.setTextColor(getResources().getColor(R.color.white));

            // topWhite == 1 uses BackgroundUtil's title styling. Otherwise the theme color is
            // applied if it is set. Color.parseColor throws on a malformed color string.
            if (readApp != null && readApp.topWhite == 1) {
                BackgroundUtil.applyWhiteStyle(context, titleBar, titleName);
            } else {

                if (readApp.uiConfig != null && !StringUtils.isBlank(readApp.uiConfig.getThemeColor())) {

                    titleBar.setBackgroundColor(Color.parseColor(readApp.uiConfig.getThemeColor()));
                }
            }

            if (readApp.uiConfig != null && !StringUtils.isBlank(readApp.uiConfig.getTopImage())) {

                titleName.setTextColor(getResources().getColor(R.color.white));
                // With a top image the bar is resized to the status bar height plus 50dp and the
                // image becomes its background; for example, a 48 px status bar dimension plus 100
                // px from dip2px gives a height of 148 px. The cast assumes the bar sits in a
                // LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
                int statusH = (int) context.getResources().getDimension(R.dimen.statusbar_view_height);
                int titleH = DensityUtils.dip2px(context, 50.0F);
                params.height = statusH + titleH;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                titleBar.setLayoutParams(params);
                if (!StringUtils.isBlank(readApp.uiConfig.getTopImage())) {
                    BackgroundUtil.loadBackgroundImage((Activity) context, titleBar, readApp.uiConfig.getTopImage());
                }
            }
        } else {
            titleBar.setVisibility(View.GONE);
        }
        // Uses the same theme-color and top-image steps as titleBar, but gated on
        // connectionState.toolbarMode being 0 rather than on showTitleBar.
        if (readApp.connectionState.toolbarMode == 0 && !StringUtils.isBlank(columnStyleText) && "4003".equals(columnStyleText)) {
            home_toolbar_layout.setVisibility(View.VISIBLE);

            if (readApp.uiConfig != null && !StringUtils.isBlank(readApp.uiConfig.getThemeColor())) {

                home_toolbar_layout.setBackgroundColor(Color.parseColor(readApp.uiConfig.getThemeColor()));
            }

            if (readApp.uiConfig != null && !StringUtils.isBlank(readApp.uiConfig.getTopImage())) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) home_toolbar_layout.getLayoutParams();
                int statusH = (int) context.getResources().getDimension(R.dimen.statusbar_view_height);
                int titleH = DensityUtils.dip2px(context, 50.0F);
                params.height = statusH + titleH;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                home_toolbar_layout.setLayoutParams(params);
                if (!StringUtils.isBlank(readApp.uiConfig.getTopImage())) {
                    BackgroundUtil.loadBackgroundImage((Activity) context, home_toolbar_layout, readApp.uiConfig.getTopImage());
                }
            }

        } else {
            home_toolbar_layout.setVisibility(View.GONE);
        }

        // The progress bar tint follows the theme color; a malformed color string makes
        // Color.parseColor throw.
        if (proNewslist != null && readApp.uiConfig != null && !StringUtils.isBlank(readApp.uiConfig.getThemeColor())) {
            proNewslist.setProgressTintList(ColorStateList.valueOf(Color.parseColor(readApp.uiConfig.getThemeColor())));
        }

        // Only the error view is recolored here for night mode; the list and tab backgrounds are
        // set later in applyBackground.
        if (isNight) {
            if (layout_error != null) {
                layout_error.setBackgroundColor(context.getResources().getColor(R.color.night_262626));
            }
            if (btn_refresh != null) {
                btn_refresh.setBackgroundResource(R.drawable.bg_corner_inner_transparent_grag_night);
            }
            if (image_eorror_nodata != null) {
                image_eorror_nodata.setBackgroundResource(R.drawable.no_data_error_night);
            }
        }
        // Style index 204 columns get their own toolbar, titled with getCasNames or a fixed
        // fallback title when that is blank. This dereferences currentColumn2, so the arguments
        // must have carried a column.
        if (currentColumn2.getColumnStyleIndex() == 204) {
            if (!StringUtils.isBlank(columnStyleText) && "4003".equals(columnStyleText)) {
                tool_bar_layout.setVisibility(View.VISIBLE);
                titleView.setTextColor(getResources().getColor(R.color.white));
                if (!StringUtils.isBlank(currentColumn2.getCasNames())) {
                    titleView.setText("" + currentColumn2.getCasNames());
                } else {
                    titleView.setText("音频栏目");
                }

                // White styling also shows the split line under the bar; a configured top image
                // hides it again in the block below.
                if (readApp != null && readApp.topWhite == 1) {
                    BackgroundUtil.applyWhiteStyle(context, tool_bar_layout, titleView);
                    if (line_top_split != null) {
                        line_top_split.setVisibility(View.VISIBLE);
                    }
                } else {

                    if (readApp.uiConfig != null && !StringUtils.isBlank(readApp.uiConfig.getThemeColor())) {

                        tool_bar_layout.setBackgroundColor(Color.parseColor(readApp.uiConfig.getThemeColor()));
                    }
                }

                if (readApp.uiConfig != null && !StringUtils.isBlank(readApp.uiConfig.getTopImage())) {
                    if (line_top_split != null) {
                        line_top_split.setVisibility(View.GONE);
                    }
                    titleView.setTextColor(getResources().getColor(R.color.white));
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tool_bar_layout.getLayoutParams();
                    int statusH = (int) context.getResources().getDimension(R.dimen.statusbar_view_height);
                    int titleH = DensityUtils.dip2px(context, 50.0F);
                    params.height = statusH + titleH;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    tool_bar_layout.setLayoutParams(params);
                    if (!StringUtils.isBlank(readApp.uiConfig.getTopImage())) {
                        BackgroundUtil.loadBackgroundImage((Activity) context, tool_bar_layout, readApp.uiConfig.getTopImage());
                    }
                }

            } else {
                tool_bar_layout.setVisibility(View.GONE);
            }
        }


        return view;
    }

    @Override
    protected void loadData() {
        newsPresenter = new NewsListPresenter(context, this, currentColumn2, parentColumnId, readApp);
        latestFileId = newsPresenter.getCachedLastFileId();
        newsPresenter.setLiveView(this);
        if (currentColumn2 != null && currentColumn2.getColumnStyleIndex() == 225){
        	newsPresenter.loadLiveNotice(readApp.apiAddress, ReaderApplication.siteId + "");
        }
        newsPresenter.setSubColumnView(this);
        if (currentColumn2 != null && currentColumn2.getColumnStyleIndex() == 3000002) {
            newsPresenter.setColumn(currentColumn2);
        } else
            newsPresenter.loadSubColumns();

        // Column metadata is refetched only for a positive id and when columnStyleText is not
        // "-111111". onRefresh repeats this condition.
        if (null != currentColumn2 && currentColumn2.getColumnId() > 0 && (StringUtils.isBlank(columnStyleText) || (!columnStyleText.equals("-111111")))) {
            newsPresenter.loadColumn(currentColumn2.getColumnId());
        }
    }

    @Override
    protected void onUserVisible() {
        LogUtil.debug(TAG, TAG + "-onUserVisible-");
        if (adapter != null && adapter instanceof NewsAdapter)
            adapter.notifyDataSetChanged();
    }

    @Override
    protected void onUserInvisible() {
        LogUtil.debug(TAG, TAG + "-onUserInvisible-");
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // Both branches set the list up the same way.
        if (flag == 1) {
            initListView(newsListFragment, this);
        } else {
            initListView(newsListFragment, this);
        }
        applyBackground();
        newsListFragment.setHeaderDividersEnabled(false);
        newsListFragment.setDividerHeight(0);
        addBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, InteractionSubmitActivity.class);
                Bundle mBundle = new Bundle();
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        });
        // 设置顶部搜索框
        // 头条默认热搜
        if(!TextUtils.isEmpty(columnName)&&columnName
                .equals(ReaderApplication.headlineColumnName)){

            if (readApp.uiConfig.getTopSyle() != 0) {
                if (readApp.uiConfig.getTopSyle() == 1) {
                    if ((readApp.currentColumn != null && readApp.currentColumn.getColumnStyle().equals(313)) || (readApp.parentColumn != null && readApp.parentColumn.getColumnStyle().equals(313))) {
                        return;
                    }

                    setupHeaderSearch();

                } else if (readApp.uiConfig.getTopSyle() == 2) {
                    setupHeaderSearch();
                }

            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        localBroadcastManager  = LocalBroadcastManager.getInstance(context);
        if (topicReceiver != null) {
            localBroadcastManager.unregisterReceiver(topicReceiver);
            topicReceiver = null;
        }
        // Always true here, because the block above has just nulled any earlier receiver.
        if (topicReceiver == null) {
            topicReceiver = new TopicReceiver();
            weakTopicReceiver = new WeakReference<TopicReceiver>(topicReceiver);
            localBroadcastManager.registerReceiver(topicReceiver,
                    new IntentFilter("com.founder.topic.update"));
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        thirdColumnsLoaded = false;

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (topicReceiver != null) {
            if (localBroadcastManager != null) {
                localBroadcastManager.unregisterReceiver(topicReceiver);
                localBroadcastManager = null;
            }
            topicReceiver = null;
        }

        if (adapter != null && adapter instanceof NewsAdapter) {
            ((NewsAdapter) adapter).cancelAllTimers();
        }
        if (adapter != null && adapter instanceof HeaderWrapperAdapter) {
            BaseAdapter adapterContent = ((HeaderWrapperAdapter) adapter).getContentAdapter();
            ((NewsAdapter) adapterContent).cancelAllTimers();
        }
    }

    /**
     * Night mode uses dark colors throughout. In day mode with isAllTopTransparent the page and
     * list backgrounds become transparent, while the tab bar keeps its background color.
     */
    private void applyBackground() {

        if (isNight) {
            layout_bg.setBackgroundColor(context.getResources().getColor(R.color.night_262626));
            layout_list_content.setBackgroundColor(context.getResources().getColor(R.color.night_262626));
            thirdColummBg.setBackgroundColor(context.getResources().getColor(R.color.night_1E1E1E));
        } else {
            if (!isAllTopTransparent) {
                layout_bg.setBackgroundColor(context.getResources().getColor(R.color.card_bg_day));
                layout_list_content.setBackgroundColor(context.getResources().getColor(R.color.card_bg_day));
                thirdColummBg.setBackgroundColor(context.getResources().getColor(R.color.background));
            } else {
                thirdColummBg.setBackgroundColor(context.getResources().getColor(R.color.background));
                layout_bg.setBackgroundColor(Color.TRANSPARENT);

                layout_list_content.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    public void setRefreshing(boolean loading, boolean refreshing) {
        isLoading = loading;
        if (isLoading && null != newsListFragment && !retryLoading && flag != 1) {
            newsListFragment.startRefresh();
        }

        isRefreshing = refreshing;
    }

    @Override
    public void showSections(ArrayList<HashMap<String, String>> newsList,
                             ArrayList<HashMap<String, String>> secondaryNewsList) {

        showModules(newsList, secondaryNewsList, null);
    }


    /**
     * Removes, in place, each row whose articleType is blank or differs from articleType, and
     * returns the same list. The loop walks a copy so that removing from the original does not
     * shift its indexes. For example, types ["2","15",blank,"2"] filtered with "2" leave the two
     * "2" rows. A null list or blank type returns the input unchanged, and an exception stops the
     * filtering with only part of the list done.
     */
    public ArrayList<HashMap<String, String>> filterByArticleType(ArrayList<HashMap<String, String>> newsList, String articleType) {
        if (newsList == null || StringUtils.isBlank(articleType)) {
            return newsList;
        }
        if (newsList != null && newsList.size() > 0) {
            ArrayList<HashMap<String, String>> CopyList = new ArrayList<HashMap<String, String>>();
            CopyList.addAll(newsList);
            try {
                for (int i = 0; i < CopyList.size(); i++) {
                    HashMap<String, String> map = CopyList.get(i);
                    String strArticleType = MapUtils.getString(map, "articleType");
                    if (StringUtils.isBlank(strArticleType) || !strArticleType.equals(articleType)) {
                        if (newsList != null && newsList.contains(map)) {
                            newsList.remove(map);
                        }
                    }
                }
            } catch (Exception e) {
            }
            CopyList.clear();
        }
        return newsList;
    }

    @Override
    public void showModules(ArrayList<HashMap<String, String>> newsList,
                            ArrayList<HashMap<String, String>> secondaryNewsList, List<InsertModuleBean> insertModules) {
        // isPolitication 为 1 时不显示插入内容和模块
        if (flag == 1) {
            secondaryNewsList = new ArrayList<HashMap<String, String>>();
            insertModules = new ArrayList<>();
        }
        // Style indexes 203, 204 and 225 keep only articleType 2, 15 and 6. If fewer than 10 rows
        // remain, including zero, another page is requested at once and arrives in showBanners.
        // For example, a 20-row page with 7 type-15 rows under style 204 keeps those 7 and fetches
        // more.
        if (currentColumn2.getColumnStyleIndex() == 203) {
            if (newsList != null && newsList.size() > 0) {
                newsList = filterByArticleType(newsList, "2");
            }
            if (newsList != null && newsList.size() < 10) {
                loadNextPage();
            }
        } else if (currentColumn2.getColumnStyleIndex() == 204) {
            if (newsList != null && newsList.size() > 0) {
                newsList = filterByArticleType(newsList, "15");
            }
            if (newsList != null && newsList.size() < 10) {
                loadNextPage();
            }
        } else if (currentColumn2.getColumnStyleIndex() == 225) {
            if (newsList != null && newsList.size() > 0) {
                newsList = filterByArticleType(newsList, "6");
            }
            if (newsList != null && newsList.size() < 10) {
                loadNextPage();
            }
        }
        newsList = ArticleDataUtils.filterArticles(context, newsList);

        if (retryLoading) {
            retryLoading = false;
        }
        // A null argument keeps the previous modules. When non-null, both fields point to the same
        // list object, so the in-place sort in insertModulesIntoList also reorders insertModules.
        if (insertModules != null) {
            this.insertModules = insertModules;
        }
        if (insertModules != null) {
            sortedInsertModules = insertModules;
        }
        if (secondaryNewsList != null) {
            this.secondaryNewsList = secondaryNewsList;
        }
        // A null page leaves the current rows untouched. A non-null page clears this same list
        // object and refills it, so references to newsList held elsewhere see the new rows.
        if (newsList != null) {
            this.newsList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (newsList.size() > 0) {
                LogUtil.debug(TAG, TAG + "-getNewData-" + newsList.size());

                // The marker survives only when the old top article reappears below index 0,
                // meaning newer articles arrived above it. For example, with an old top of 500, a
                // page [510, 505, 500, …] finds 500 at index 2 and keeps it. A page that starts
                // with 500, a page without it, or a row whose fileId fails to parse resets it to
                // 0.
                boolean keepLatestFileId = false;
                try {
                    for (int i = 0; i < newsList.size(); i++) {
                        int fileId = Integer.valueOf(newsList.get(i).get("fileId"));
                        if (latestFileId == fileId) {
                            keepLatestFileId = i != 0;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    keepLatestFileId = false;
                }
                if (!keepLatestFileId) {
                    latestFileId = 0;
                }
                this.newsList.clear();

                this.newsList.addAll(newsList);
                // 列表有数据设置为隐藏
                if (layout_error != null) {
                    layout_error.setVisibility(View.GONE);
                }

            } else if (insertModules != null && insertModules.size() > 0) {
                // 列表有数据设置为隐藏
                if (layout_error != null) {
                    layout_error.setVisibility(View.GONE);
                }
            } else {
                //显示没有数据
                LogUtil.info(TAG, "没数据===");
                listView.stopRefresh();
                if (layout_error != null && !thirdColumnsLoaded) {
                    layout_error.setVisibility(View.VISIBLE);
                }
                if (liveNoticeList != null && liveNoticeList.size() > 0) {
                    // 列表有数据设置为隐藏
                    if (layout_error != null) {
                        layout_error.setVisibility(View.GONE);
                    }
                }
                if (null != this.insertModules && this.insertModules.size() > 0){
                    LogUtil.print("getNewData: 没走到这吗？");
                    if (layout_error != null) {
                        layout_error.setVisibility(View.GONE);
                    }

                }
            }
        } else {
            // 这里兼容模块给了后台，但是文章不给的情况，error不显示
            if (null != this.insertModules && this.insertModules.size() > 0) {
                LogUtil.print("getNewData: 没走到这吗？");
                if (layout_error != null) {
                    layout_error.setVisibility(View.GONE);
                }

            }
        }
        // Module rows are added outside isPolitication mode only; this runs after newsList is
        // final so positions count the filtered rows.
        if (flag != 1) {
            insertModulesIntoList();
        }

        if (adapter != null && adapter instanceof NewsAdapter) {
            ((NewsAdapter) adapter).setShowColumns(true);
        }
        updateAdapter();
        isLoading = false;
        if (null != newsListFragment) {
            newsListFragment.stopRefresh();
        }
        if (refreshRequested
                && currentColumn2.getColumnStyle().equalsIgnoreCase("-1")) {
            refreshRequested = false;
            ToastUtil.showCustomToast(context, null, "已为您加载了最新数据");
        }
    }

    //模块插入列表
    private void insertModulesIntoList() {
        for (Iterator<HashMap<String, String>> iterator = newsList.iterator(); iterator.hasNext(); ) {
            String valueString = iterator.next().get("module");
            if (!StringUtils.isBlank(valueString)) {
                iterator.remove();
            }
        }

        // The comparator is b.position - a.position, which gives descending order; a list of 0 or
        // 1 modules needs no sort.
        if (sortedInsertModules != null && sortedInsertModules.size() > 1) {
            Collections.sort(sortedInsertModules, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareInsertModules((InsertModuleBean) o1, (InsertModuleBean) o2);
                }

                public int compareInsertModules(InsertModuleBean a, InsertModuleBean b) {
                    return b.position - a.position;
                }
            });
        }

        if (newsList != null && sortedInsertModules != null && sortedInsertModules.size() > 0) {
            for (InsertModuleBean module : sortedInsertModules) {
                int size = newsList.size();
                HashMap<String, String> modulePseudoMap = new HashMap<>();
                // The module is stored as JSON under "module" so the list stays a list of String
                // maps; findInsertIndex and openTopWord parse it back.
                modulePseudoMap.put("module", JsonParser.toJson(module));
                if (module.position >= 0) {
                    int insertPosition = findInsertIndex(newsList, module.position);
                    newsList.add(insertPosition, modulePseudoMap);
                }
            }
        }
    }

    /**
     * Returns the index for a module at the given position, shifted by the column's top count so
     * pinned rows come first. It defaults to the position clamped to the list size, which means
     * appending when the position is past the end. It then walks the rows and stops at the
     * matching article index or before a module placed for a later slot. For example, with
     * topCount 2, six rows and position 3, the target is 5; with position 10 the target is 6.
     */
    private int findInsertIndex(ArrayList<HashMap<String, String>> newsList, int position) {
        int pos = 0;
        boolean shouldInsert = false;
        int topCount = 0;
        if (currentColumn2 != null) {
            topCount = currentColumn2.getTopCount();
            position += topCount;
        }

        pos = newsList != null && newsList.size() > 0 ? newsList.size() : 0;
        if (pos > position) {
            pos = position;
        }

        if (newsList != null && newsList.size() > 0) {
            for (int index = 0; index < newsList.size(); index++) {
                HashMap<String, String> map = newsList.get(index);
                if (map.containsKey("module")) {
                    String moduleString = map.get("module");
                    if (!StringUtils.isBlank(moduleString)) {
                        InsertModuleBean module = JsonParser.fromJson(moduleString, InsertModuleBean.class);
                        if (module != null) {
                            // An existing module meant for a later slot stops the search, so the
                            // new module goes in front of it.
                            if (position < module.position + topCount) {
                                pos = index;
                                break;
                            }
                            // An existing module at the same position sets shouldInsert, so the
                            // next article row becomes the target and the new module lands after
                            // it. Two modules at position 3 over plain articles therefore end up
                            // at indexes 3 and 4.
                            if (position == module.position + topCount) {
                                shouldInsert = true;
                            }
                        }
                    }
                } else {
                    if (position == index || shouldInsert) {
                        pos = index;
                        break;
                    }
                }
            }
        }
        return pos;
    }


    @Override
    public void showState(int lastDocID) {
        this.lastDocId = lastDocID;
    }

    @Override
    public void setLoading(boolean hasMore) {
        isRefreshing = hasMore;
        updateLoadMore(isRefreshing, newsList.size());
    }

    @Override
    public void showColumn(Column column) {
        columnUpdatePending = true;
        if (column != null) {
            currentColumn2 = column;
            if (flag == 1) {
                currentColumn2.setTopCount(0);
            }
        }
        if (adapter != null) {
            if (adapter instanceof NewsAdapter) {
                ((NewsAdapter) adapter).setShowColumns(true);
            }
            updateAdapter();
        } else {
            initAdapterOnUiThread();
        }
    }

    /**
     * Appends a further page of articles to newsList after the same type filtering as showModules.
     * With shouldClearData set, it replaces the list instead. An empty or fully filtered page
     * changes nothing.
     */
    @Override
    public void showBanners(
            ArrayList<HashMap<String, String>> bannerNewsList) {
        // Here filterArticles runs before the type filter, the reverse of showModules. A short
        // filtered page does not trigger another fetch here, unlike in showModules.
        bannerNewsList = ArticleDataUtils.filterArticles(context, bannerNewsList);
        if (currentColumn2.getColumnStyleIndex() == 203) {
            if (bannerNewsList != null && bannerNewsList.size() > 0) {
                bannerNewsList = filterByArticleType(bannerNewsList, "2");
            }
        } else if (currentColumn2.getColumnStyleIndex() == 204) {
            if (bannerNewsList != null && bannerNewsList.size() > 0) {
                bannerNewsList = filterByArticleType(bannerNewsList, "15");
            }
        } else if (currentColumn2.getColumnStyleIndex() == 225) {
            if (bannerNewsList != null && bannerNewsList.size() > 0) {
                bannerNewsList = filterByArticleType(bannerNewsList, "6");
            }
        }
        if (bannerNewsList != null && bannerNewsList.size() > 0) {
            LogUtil.debug(TAG, TAG + "-getNextData-" + bannerNewsList.size());
            // shouldClearData comes from the base class; when set, this page replaces the rows
            // instead of being appended.
            if (shouldClearData) {
                newsList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            newsList.addAll(bannerNewsList);

            if (adapter != null && adapter instanceof NewsAdapter) {
                ((NewsAdapter) adapter).setShowColumns(true);
            }
            updateAdapter();
        }
    }

    @Override
    public void onRefresh() {

        if (adapter != null && adapter instanceof NewsAdapter) {

            ((NewsAdapter) adapter).cancelAllTimers();
        } else if (adapter != null && adapter instanceof HeaderWrapperAdapter) {
            BaseAdapter adapterContent = ((HeaderWrapperAdapter) adapter).getContentAdapter();
            ((NewsAdapter) adapterContent).cancelAllTimers();
        }
        refreshRequested = true;
        listView.setSelectionAfterHeaderView();
        listView.smoothScrollToPosition(0);
        if (newsList.size() > 0) {
            try {
                // If the first row has no fileId key, as with a module row, latestFileId keeps its
                // previous value instead of being reset; an unparsable value resets it to 0.
                if (newsList.get(0).containsKey("fileId")) {
                    latestFileId = Integer.valueOf(newsList.get(0).get("fileId"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                latestFileId = 0;
            }
        } else {
            latestFileId = 0;
        }
        if (null != currentColumn2 && currentColumn2.getColumnId() > 0 && (StringUtils.isBlank(columnStyleText) || (!columnStyleText.equals("-111111")))) {
            newsPresenter.loadColumn(currentColumn2.getColumnId());
        }
        newsPresenter.reload();
        if (currentColumn2 != null && currentColumn2.getColumnStyleIndex() == 225) {
            newsPresenter.loadLiveNotice(readApp.apiAddress, ReaderApplication.siteId + "");
        }
    }

    @Override
    public void onLoadMore() {
        if (!InfoHelper.checkNetWork(context)) {
            newsListFragment.stopRefresh();
        } else {
            loadNextPage();
        }
    }


    /**
     * runOnUiThread runs the block at once when already on the main thread and posts it otherwise,
     * so presenter callbacks on any thread can call this. activity must be attached.
     */
    void initAdapterOnUiThread() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter = createAdapter();
                if (adapter != null) {
                    newsListFragment.setAdapter(adapter);
                }
                newsListFragment.setDateByColumnId(currentColumn2.getColumnId());
            }
        });
    }

    /**
     * 更新Adapter 主要设置数据给Adapter
     */
    public void updateAdapter() {
        newsList = ArticleDataUtils.filterArticles(context, newsList);
        if (adapter != null) {
            if (currentColumn2.getColumnStyle().equalsIgnoreCase("-1")) {

                if (adapter instanceof NewsListAdapter2) {
                    ((NewsListAdapter2) adapter).updateData(newsList,
                            currentColumn2);
                }
            } else if (adapter instanceof NewsAdapter) {
                ((NewsAdapter) adapter).setNewsListAndColumn(newsList,
                        currentColumn2);
                ((NewsAdapter) adapter).setSelectedFileId(latestFileId);
                ((NewsAdapter) adapter).setFocusItems(newsList);
                if (3000002 == columnStyleType) {
                    ((NewsAdapter) adapter).setScribeArticle(true);
                }

            } else if (adapter instanceof HeaderWrapperAdapter) {
                ((HeaderWrapperAdapter) adapter).setInsertItems(secondaryNewsList);
                ((HeaderWrapperAdapter) adapter).setInsertModules(insertModules);
                ((HeaderWrapperAdapter) adapter).setArticles(newsList);
                BaseAdapter contentAdapter = ((HeaderWrapperAdapter) adapter).getContentAdapter();
                if (contentAdapter instanceof NewsAdapter) {
                    NewsAdapter newsAdapter = (NewsAdapter) contentAdapter;
                    newsAdapter.setSelectedFileId(latestFileId);
                    newsAdapter.setColumn(currentColumn2);

                    // 免费置顶的时候，列表list设置隐藏
                    if (currentColumn2 != null && currentColumn2.getTopCount() > 0) {
                        ArrayList<HashMap<String, String>> newsListNew = new ArrayList<>();
                        newsListNew.addAll(newsList);
                        int topCount = currentColumn2.getTopCount();
                        int removeNum = Math.min(newsListNew.size(), topCount);

                        int count = 0;
                        for (Iterator<HashMap<String, String>> iterator = newsListNew.iterator(); iterator.hasNext(); ) {
                            if (count < removeNum) {
                                HashMap<String, String> map = iterator.next();
                                if (!map.containsKey("module")) {//判断是否含有模块类型.含有不删除
                                    count++;
                                    iterator.remove();
                                }
                            } else {
                                break;
                            }
                        }
                        newsAdapter.setNewsListAndColumn(newsListNew,
                                currentColumn2);
                    } else {
                        newsAdapter.setNewsListAndColumn(newsList,
                                currentColumn2);
                    }

                    // Focus items are taken from the full list, including the pinned rows that
                    // were removed from the content adapter's copy.
                    newsAdapter.setFocusItems(newsList);
                    newsAdapter.notifyDataSetChanged();

                }
                // Style 225 columns get the stored live notices on every update, not only when
                // liveNoticePending is set.
                if (liveNoticeList != null
                        && currentColumn2 != null
                        && currentColumn2.getColumnStyleIndex() == 225) {
                    ((HeaderWrapperAdapter) adapter)
                            .setLiveModels(liveNoticeList);
                }
                if (columnUpdatePending) {
                    columnUpdatePending = false;
                }
                ((HeaderWrapperAdapter) adapter).setColumn(currentColumn2);
            }

            adapter.notifyDataSetChanged();
        } else {
            initAdapterOnUiThread();
        }
    }

    /**
     * 创建adapter
     */
    BaseAdapter createAdapter() {

        newsList = ArticleDataUtils.filterArticles(context, newsList);
        BaseAdapter adapter;
        LogUtil.debug(TAG, TAG + "-currentColumn-" + currentColumn2.toString());
        if (currentColumn2.getColumnStyle().equalsIgnoreCase("-1")) {
            adapter = new NewsListAdapter2(activity, newsList, parentColumnId,
                    columnName, currentColumn2.getColumnTopNum(), adapterFlag,columnStyleType,currentColumn2,this,this);
        } else if (currentColumn2.getColumnStyle().equalsIgnoreCase("220")) {
            adapter = new NewsListAdapter(activity, newsList,currentColumn2);
        } else {
            adapter = new HeaderWrapperAdapter(activity, newsList, currentColumn2, this, secondaryNewsList, this);

            if (liveNoticePending && liveNoticeList != null) {
                liveNoticePending = false;
                ((HeaderWrapperAdapter) adapter).setLiveModels(liveNoticeList);
            }
            if (columnUpdatePending) {
                columnUpdatePending = false;
                ((HeaderWrapperAdapter) adapter).setColumn(currentColumn2);
            }
            NewsAdapter newsAdapter = (NewsAdapter) ((HeaderWrapperAdapter) adapter).getContentAdapter();
            newsAdapter.setSelectedFileId(latestFileId);
            newsAdapter.setFocusItems(newsList);
            newsAdapter.setOnItemActionListener(new NewsAdapter.ItemClickListener() {
                @Override
                public void onPositionChanged(int position, int wordIndex) {
                    // The listener turns the tapped row position into its module map and opens the
                    // search for the tapped word.
                    openTopWord(newsAdapter.getNewsMap(position), wordIndex);
                }
            });
            if (3000002 == columnStyleType) {
                newsAdapter.setScribeArticle(true);
            }
        }
        return adapter;
    }

    /** A word tapped in a hot-word or hot-rank module row opens the search with it, as HotWordsAdapter does. */
    private void openTopWord(HashMap<String, String> moduleRow, int wordIndex) {
        InsertModuleBean module = JsonParser.fromJson(moduleRow.get("module"), InsertModuleBean.class);
        Intent intent = new Intent(context, SearchNewsActivity.class);
        // wordIndex must be a valid index into module.tops, and the row must hold a parsable
        // module; otherwise this throws.
        intent.putExtra("hintHotWord", module.tops.get(wordIndex));
        startActivity(intent);
    }

    /**
     * Requests the page after lastDocId; the reply is appended in showBanners.
     */
    private void loadNextPage() {
        LogUtil.debug(TAG, TAG + "-getNextData-" + "thisLastdocID:" + lastDocId);
        newsPresenter.loadMore(lastDocId);
    }

    @Subscribe
    public void detailPageFollow(GlobalState.IndexHolder holder) {
        if(220 == currentColumn2.getColumnStyleIndex()){
            int fileID = holder.index;
            readApp.favoriteIds.add(fileID);
            for (HashMap<String, String> map : newsList) {
                if(fileID ==  MapUtils.getInt(map,"fileId")){
                    int num = MapUtils.getInt(map,"countPraise");
                    num++;
                    map.put("countPraise",num+"");
                    break;
                }

            }
            if(adapter != null){
                if(adapter instanceof  NewsAdapter){
                    ((NewsAdapter)adapter).setShowColumns(false);
                }
                adapter.notifyDataSetChanged();
            }
        }else {
            return;
        }

    }

    /**
     * 标记是否需要回到顶部
     *
     * @param holder 是否需要回到顶部
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ListViewToTop(final GlobalState.FlagHolder holder) {
        LogUtil.debug(TAG, TAG + "-ListViewToTop-" + holder.flag);
        EventBus.getDefault().removeStickyEvent(holder);

    }


    /**
     * 话题关注的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateListViewTopic(final GlobalState.RangedPayload payload) {
        //添加话题
        if (payload.start == 400006) {
            int topicID = (int) payload.payload;
            for (int i = 0; i < newsList.size(); i++) {
                if (topicID == MapUtils.getInt(newsList.get(i), "linkID")) {
                    newsList.get(i).put("isAttention", "1");
                    String countFollow = String.valueOf(Integer.parseInt(MapUtils.getString(newsList.get(i), "countFollow")) + 1);
                    newsList.get(i).put("countFollow", countFollow);
                }
            }
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * 取消关注
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateListView(final GlobalState.RangedPayload payload) {
        // Code 400007 matches by fileId rather than linkID and changes only the first match. It
        // lowers countFollow and floors it at 0, so "0" stays "0".
        if (payload.start == 400007) {
            int fileId = (int) payload.payload;
            for (int i = 0; i < newsList.size(); i++) {
                if (fileId == MapUtils.getInt(newsList.get(i), "fileId")) {
                    newsList.get(i).put("isAttention", "0");
                    int countFollow = Integer.parseInt(MapUtils.getString(newsList.get(i), "countFollow")) - 1;
                    if (countFollow < 0) {
                        newsList.get(i).put("countFollow", "0");
                    } else {
                        newsList.get(i).put("countFollow", String.valueOf(countFollow));
                    }
                    break;
                }

            }
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * 添加话题的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void updateAddTopicListView(final GlobalState.RangedPayload payload) {
        // Code 400003 does the same as 400006 but without redrawing. Removing the sticky event
        // keeps a later registration from adding the increment a second time.
        if (payload.start == 400003) {
            int topicID = (int) payload.payload;
            for (int i = 0; i < newsList.size(); i++) {
                if (topicID == MapUtils.getInt(newsList.get(i), "linkID")) {
                    newsList.get(i).put("isAttention", "1");
                    String countFollow = String.valueOf(Integer.parseInt(MapUtils.getString(newsList.get(i), "countFollow")) + 1);
                    newsList.get(i).put("countFollow", countFollow);
                }
            }
            EventBus.getDefault().removeStickyEvent(payload);
        }
    }


    /**
     * 取消关注的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void updateCancleTopicListView(final GlobalState.RangedPayload payload) {
        // Code 400002 undoes a follow for the first row with that fileId, floored at 0 like
        // 400007, and removes the sticky event.
        if (payload.start == 400002) {
            int fileId = (int) payload.payload;
            for (int i = 0; i < newsList.size(); i++) {
                if (fileId == MapUtils.getInt(newsList.get(i), "fileId")) {
                    newsList.get(i).put("isAttention", "0");
                    int countFollow = Integer.parseInt(MapUtils.getString(newsList.get(i), "countFollow")) - 1;
                    if (countFollow < 0) {
                        newsList.get(i).put("countFollow", "0");
                    } else {
                        newsList.get(i).put("countFollow", String.valueOf(countFollow));
                    }
                    break;
                }

            }
            EventBus.getDefault().removeStickyEvent(payload);

        }
    }

    public Fragment getCurrentThirdFragment() {
        return currentThirdFragment;
    }

    public Column getCurrentColumn() {
        return currentColumn2;
    }

    @Override
    public void showColumns(ArrayList<Column> list) {
        if (flag == 1) {
            list = null;
        }
        final ArrayList<Column> columns = list;
        if (columns != null && columns.size() > 0) {
            thirdColumnsLoaded = true;
            // 三级栏目有数据设置为隐藏
            layout_error.setVisibility(View.GONE);
        }
        // The list is made visible and the tab container hidden first; only the tab path below
        // reverses this.
        listView.setVisibility(View.VISIBLE);
        if (thirdContainer != null) {
            thirdContainer.setVisibility(View.GONE);
        }
        // Styles 227 and 205 keep the list and hand the sub-columns to the wrapper's header
        // instead of showing tabs. Style 205 also drops sub-columns that are themselves style 205.
        // With any other adapter, no sub-columns are shown.
        if (currentColumn2.getColumnStyleIndex() == 227 || currentColumn2.getColumnStyleIndex() == 205) {
            if (adapter != null && adapter instanceof HeaderWrapperAdapter) {
                if (columns != null && columns.size() > 0) {
                    ArrayList<Column> tempColumns = new ArrayList<>();
                    // 判断是第二种类型并且子栏目也是第二种样式的 ,剔除掉此子栏目
                    if (currentColumn2.getColumnStyleIndex() == 205) {
                        for (int i = 0; i < columns.size(); i++) {
                            if (columns.get(i).getColumnStyleIndex() != 205) {
                                tempColumns.add(columns.get(i));
                            }
                        }
                    } else {
                        tempColumns.addAll(columns);
                    }
                    ((HeaderWrapperAdapter) adapter).setColumns(tempColumns);
                    adapter.notifyDataSetChanged();
                }
            }
            // The list stays, so it still loads this column's own articles.
            newsPresenter.setColumn(currentColumn2);
            return;
        }
        // Tab path. The list is hidden and the container shown. The selected sub-column, or the
        // first one, becomes currentColumn2, and its fragment is created, cached under its index
        // and added. The tab bar is then bound with a listener that switches fragments.
        if (columns != null && columns.size() > 0) {
            listView.setVisibility(View.GONE);
            if (thirdContainer != null) {
                thirdContainer.setVisibility(View.VISIBLE);
            }
            hideLoading();
            childFragmentManager = getChildFragmentManager();
            if (childFragmentManager != null) {
                fragmentTransaction = childFragmentManager.beginTransaction();
                if (fragmentTransaction != null) {
                    int index = findSelectedColumnIndex(columns);
                    currentColumn2 = columns.get(index);
                    // createColumnFragment can return null; then no fragment is added, but the tab
                    // bar is still bound.
                    currentThirdFragment = ColumnUtil.createColumnFragment(currentColumn2, null);
                    fragmentCache.put(index, currentThirdFragment);
                    Bundle args = new Bundle();
                    if (currentThirdFragment instanceof AskGovListFragment) {
                        args.putBoolean("isShowTitleBar", true);
                    }
                    // The sub-column's own id goes under both thisAttID and theParentColumnID, and
                    // the column itself under both "column" and "Coloum", so each child fragment
                    // type finds the keys it reads.
                    args.putInt("thisAttID", currentColumn2.getColumnId());
                    args.putString("theParentColumnName", currentColumn2.getColumnName());
                    args.putInt("theParentColumnID", currentColumn2.getColumnId());
                    args.putString("URL", currentColumn2.getLinkUrl());
                    args.putSerializable("column", currentColumn2);
                    args.putSerializable("Coloum", currentColumn2);//互动传参
                    if (currentThirdFragment != null) {
                        currentThirdFragment.setArguments(args);
                        // commitAllowingStateLoss lets the add go through even after the state has
                        // been saved, at the cost of the add being lost if that state is restored.
                        fragmentTransaction.add(R.id.fl_third_center_container, currentThirdFragment).commitAllowingStateLoss();
                    }
                    thirdColumnView.clear();
                    thirdColummBg.setVisibility(View.VISIBLE);
                    // Three tabs or fewer use setAdjust(true), and more than three use false.
                    if (columns == null || columns.size() > 3) {
                        thirdColumnView.setAdjust(false);
                    } else {
                        thirdColumnView.setAdjust(true);
                    }
                    thirdColumnView.bind(context, columns, selectedThirdIndex,
                            new BaseActivity.OnIndexChangedListener() {
                                @Override
                                public void onIndexChanged(int position) {
                                    // Playback in the outgoing video or TV fragment is stopped
                                    // before the switch.
                                    if (null != currentThirdFragment) {
                                        if (currentThirdFragment instanceof NewsVideoColumnListFragment) {
                                            ((NewsVideoColumnListFragment) currentThirdFragment)
                                                    .stopVideo();
                                        }else if (currentThirdFragment instanceof TVColumnChannelDetailH5Fragment){
                                            ((TVColumnChannelDetailH5Fragment) currentThirdFragment).setStopVideo();
                                        }
                                    }
                                    Column currentThirdColumn = columns
                                            .get(position);
                                    previousThirdIndex = currentThirdIndex;
                                    currentThirdIndex = position;
                                    if (null != currentThirdColumn) {
                                        LogUtil.print("callBack: 点击了栏目："
                                                + currentThirdColumn
                                                .getColumnName() + ",栏目id：" +
                                                currentThirdColumn.getColumnId());
                                        // History and read records are written before the switch,
                                        // so they are recorded even when the tab then redirects
                                        // and rolls back.
                                        ReadHistoryManager.getInstance(readApp).recordColumn(currentThirdColumn.getCasNames());
                                        ReadRecordManager.getInstance(ReaderApplication.getInstance()).addRecord(currentThirdColumn.getColumnId() + "", ReadRecordManager.TYPE_COLUMN,ReadRecordManager.EVENT_VIEW, null);
                                        thirdColumnView.setCurrentIndex(position);
                                        currentColumn2 = currentThirdColumn;
                                        FragmentManager fm = getChildFragmentManager();
                                        if (fm != null) {
                                            FragmentTransaction ft = fm
                                                    .beginTransaction();
                                            if (ft != null) {
                                                previousThirdFragment = currentThirdFragment;
                                                boolean isReuseFragment = false;

                                                // 如果检测到了该第三级栏目已经访问过，则重用该页面
                                                if (fragmentCache.get(position) == null) {
                                                    currentThirdFragment = ColumnUtil.createColumnFragment(currentColumn2, null);
                                                    fragmentCache.put(position,
                                                            currentThirdFragment);
                                                } else {
                                                    currentThirdFragment = fragmentCache
                                                            .get(position);
                                                    isReuseFragment = true;
                                                }
                                                // A web tab other than the first can open a mini
                                                // program when xcxParams is set, or
                                                // ColumnFragmentActivity when linkStyle is 1,
                                                // instead of showing in place. Index, fragment and
                                                // column are then rolled back so the container keeps
                                                // the tab that was showing.
                                                if (currentThirdFragment != null
                                                        && currentThirdFragment instanceof NewsWebViewFragment) {
                                                    if (currentColumn2 != null
                                                            && !StringUtils
                                                            .isBlank(currentColumn2
                                                                    .getXcxParams())
                                                            && position != 0) {
                                                        MiniProgramUtil
                                                                .open(context,
                                                                        currentColumn2
                                                                                .getXcxParams());
                                                        currentThirdIndex = previousThirdIndex;
                                                        thirdColumnView.setCurrentIndex(currentThirdIndex);
                                                        currentThirdFragment = previousThirdFragment;
                                                        currentColumn2 = columns.get(currentThirdIndex);
                                                        return;
                                                    } else if (currentColumn2 != null
                                                            && currentColumn2
                                                            .getLinkStyle() == 1
                                                            && position != 0) {
                                                        Intent intent = new Intent();
                                                        intent.setClass(activity,
                                                                ColumnFragmentActivity.class);
                                                        intent.putExtra("URL",
                                                                currentColumn2
                                                                        .getLinkUrl());
                                                        Bundle mBundle = new Bundle();
                                                        mBundle.putSerializable(
                                                                "column",
                                                                currentColumn2);
                                                        intent.putExtras(mBundle);
                                                        startActivity(intent);
                                                        currentThirdIndex = previousThirdIndex;
                                                        thirdColumnView.setCurrentIndex(currentThirdIndex);
                                                        currentThirdFragment = previousThirdFragment;
                                                        currentColumn2 = columns.get(currentThirdIndex);
                                                        return;
                                                    }
                                                }
                                                Bundle args = new Bundle();
                                                if (currentThirdFragment instanceof AskGovListFragment) {
                                                    args.putBoolean("isShowTitleBar",
                                                            true);
                                                }
                                                if (null != currentColumn2) {
                                                    args.putInt("thisAttID",
                                                            currentColumn2.getColumnId());
                                                    args.putString(
                                                            "theParentColumnName",
                                                            currentColumn2.getColumnName());
                                                    args.putInt("theParentColumnID", currentColumn2.getColumnId());
                                                    args.putString("URL",
                                                            currentColumn2.getLinkUrl());
                                                    args.putSerializable(
                                                            "column",
                                                            currentColumn2);
                                                    args.putSerializable(
                                                            "Coloum",
                                                            currentColumn2);
                                                }
                                                // An outgoing web fragment is paused by hand. A new
                                                // fragment is added after the old one is hidden; a
                                                // reused one is shown and, if it is a web fragment,
                                                // resumed.
                                                if (null != currentThirdFragment) {
                                                    currentThirdFragment.setArguments(args);

                                                    // 如果是H5页面
                                                    if (previousThirdFragment != null && previousThirdFragment instanceof NewsWebViewFragment) {
                                                        ((NewsWebViewFragment) previousThirdFragment).onPause();
                                                    }
                                                    if (!isReuseFragment) {
                                                        ft.hide(previousThirdFragment).add(R.id.fl_third_center_container, currentThirdFragment)
                                                                .commit();
                                                    } else {
                                                        // 重用页面时，显示对应Fragment
                                                        ft.hide(previousThirdFragment).show(currentThirdFragment).commit();
                                                        // 如果是H5页面
                                                        if (currentThirdFragment != null && currentThirdFragment instanceof NewsWebViewFragment) {
                                                            ((NewsWebViewFragment) currentThirdFragment).onResume();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                    // Marks the initially selected tab on the bar.
                    thirdColumnView.setCurrentIndex(index);
                }
            }
        } else {
            // With no sub-columns the tab bar stays hidden and this column's own articles are
            // loaded.
            if (thirdColummBg != null) {
                thirdColummBg.setVisibility(View.GONE);
            }
            newsPresenter.setColumn(currentColumn2);
        }

    }


    /**
     * Returns the index of the first non-null column with isSelected 1, or 0 when none is marked;
     * for example, flags [0, 1, 1] give 1.
     */
    public int findSelectedColumnIndex(
            ArrayList<Column> channels) {
        int index = 0;
        for (int i = 0; i < channels.size(); i++) {
            Column c = channels.get(i);
            if (c != null && c.getIsSelected() == 1) {
                index = i;
                return index;
            }
        }
        return index;
    }


    @Override
    public void showError2(String message) {
        thirdColummBg.setVisibility(View.GONE);
    }

    /**
     * Takes the hot words from the host HomeActivity when there is one. For top style 1 the header
     * is added only if neither the current nor the parent column has style index 313; any other
     * style always adds it. A click listener on the whole header, opening the search, is set only
     * when there are no hot words.
     */
    private void setupHeaderSearch() {
        if (context != null && context instanceof HomeActivity) {
            topWords = ((HomeActivity) context).topWords;
        }
        int style = readApp.uiConfig.getTopSyle();
        if (style == 1) {
            boolean currentIsStyle313 = true;
            if (readApp.currentColumn == null || (readApp.currentColumn != null && readApp.currentColumn.getColumnStyleIndex() != 313)) {
                currentIsStyle313 = false;
            }
            boolean parentIsStyle313 = true;
            if (readApp.parentColumn == null || (readApp.parentColumn != null && readApp.parentColumn.getColumnStyleIndex() != 313)) {
                parentIsStyle313 = false;
            }
            if (!currentIsStyle313 && !parentIsStyle313) {
                hotWordsHeader = new HotWordsHeaderView(context, topWords);
                newsListFragment.addHeaderView(hotWordsHeader);
                if (topWords == null || topWords.size() == 0) {
                    hotWordsHeader.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(context, SearchNewsActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            }
        } else {
            hotWordsHeader = new HotWordsHeaderView(context, topWords);
            newsListFragment.addHeaderView(hotWordsHeader);
            if (topWords == null || topWords.size() == 0) {
                hotWordsHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, SearchNewsActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAdapter(IdCaptionPair pair) {
        if (pair.id == 2) {
            if (adapter != null && adapter instanceof NewsAdapter) {
                ((NewsAdapter) adapter).setShowColumns(true);
            }
            updateAdapter();
            if (layout_bg != null) {
                ThemeUtil.applyTypeface(context, layout_bg, readApp.getTypeface());
            }
        }
    }


    @Override
    public void showLiveNotices(ArrayList<LiveNotivceModel> liveNoticeList) {
        liveNoticePending = true;
        if (liveNoticeList != null) {
            this.liveNoticeList = liveNoticeList;
        }
        if (this.liveNoticeList!=null&&this.liveNoticeList.size()>0){
            if (layout_error!=null){
                layout_error.setVisibility(View.GONE);
            }
        }
        if (null != adapter && adapter instanceof NewsAdapter) {

            ((NewsAdapter) adapter).setShowColumns(true);

        }
        updateAdapter();
    }

    @Override
    public void setColumnChecked(int rawOrder, boolean checked) {

    }

    @Override
    public void onItemClick(int type, int position, View v) {
        if (1 == type) {
            XYSelfMediaBean.XYEntity entity = (XYSelfMediaBean.XYEntity) v
                    .getTag();
            Intent mIntent = new Intent(context,
                    SelfMediaSubscribeDetailActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putString("xyID", entity.getXyID());
            mBundle.putSerializable("entity", entity);
            mIntent.putExtras(mBundle);
            context.startActivity(mIntent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SelfMediaData(ColumBean columbean) {
        if (adapter != null) {
            if (adapter instanceof NewsAdapter) {
                ((NewsAdapter) adapter).setShowColumns(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEditable(ArrayList<Column> list) {

    }

    @Override
    public void showSelected(ArrayList<Column> list) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSubscribeData(AddSubscribeEvent event) {
        newsPresenter.reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshlistView(PSEventBean event) {
        newsPresenter.reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeNightMode(NightMessage message) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getNewHotWords(TopHotWordsMessage message) {
        if (message != null && message.isHasNews()) {
            if (context != null && context instanceof HomeActivity) {
                topWords = ((HomeActivity) context).topWords;
            }
            updateHotWords();
        }
    }

    public void updateHotWords(){
        if (hotWordsHeader != null) {
            hotWordsHeader.setTopWords(topWords);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshExposedArticleList(ExposeArticleEventBean eventBean) {
        newsList = ArticleDataUtils.filterArticles(context, newsList);
        if (null != adapter && adapter instanceof NewsAdapter) {

            ((NewsAdapter) adapter).setShowColumns(false);
            adapter.notifyDataSetChanged();
        }

        if (adapter != null) {
            updateAdapter();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshLoginInfo(GlobalState.AccountHolder holder) {
        onRefresh();
    }

    @OnClick(R.id.btn_refresh)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_refresh:
                retryLoading = true;
                if (proNewslist != null) {
                    proNewslist.setVisibility(View.VISIBLE);
                }
                if (layout_error != null) {
                    layout_error.setVisibility(View.GONE);
                }
                LogUtil.print("onViewClicked: 点击刷新");
                refreshRequested = true;
                listView.setSelectionAfterHeaderView();
                listView.smoothScrollToPosition(0);
                // Records the top fileId the same way onRefresh does, but without refetching
                // column metadata.
                if (newsList.size() > 0) {
                    try {
                        // A blank or missing fileId on the top row keeps the previous
                        // latestFileId, unlike onRefresh, which checks only that the key exists.
                        if (!StringUtils.isBlank(newsList.get(0).get("fileId"))) {
                            latestFileId = Integer.valueOf(newsList.get(0).get(
                                    "fileId"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        latestFileId = 0;
                    }
                } else {
                    latestFileId = 0;
                }
                newsPresenter.reload();
                if (currentColumn2 != null && currentColumn2.getColumnStyleIndex() == 225) {
                    newsPresenter.loadLiveNotice(readApp.apiAddress, ReaderApplication.siteId + "");
                }
                break;
        }
    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void hideLoading() {
        if (null != newsListFragment) {
            newsListFragment.stopRefresh();
        }
        if (proNewslist != null) {
            proNewslist.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String error) {
        if (retryLoading && !thirdColumnsLoaded) {
            retryLoading = false;
            layout_error.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_column_list_fragment;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public void onColumnsMoved(ArrayList<Column> columns, int position, Column currentColumn, Column targetColumn) {
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).getColumnId() == currentColumn2.getColumnId()) {//栏目id相同
                if (columns.get(i).getTopCount() != topCount) {//免费置顶数不同
                    currentColumn2 = columns.get(i);
                    topCount = currentColumn2.getTopCount();
                    initAdapterOnUiThread();//重新加载列表
                }
                break;
            }
        }
    }

    @Override
    public void onEditFinished() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null && getActivity() instanceof HomeActivity && ((HomeActivity) getActivity()).adPending) {
            ((HomeActivity) getActivity()).adPending = false;
            ((HomeActivity) getActivity()).htmlPending = true;
        } else if (getActivity() != null && getActivity() instanceof HomeActivity && ((HomeActivity) getActivity()).htmlJumped) {
            if (!((HomeActivity) getActivity()).htmlPending) {
                ((HomeActivity) getActivity()).htmlJumped = false;
                ((HomeActivity) getActivity()).htmlPending = true;
            }
        } else if (getActivity() != null && getActivity() instanceof HomeActivity) {
            if (!((HomeActivity) getActivity()).htmlPending) {
                if (adapter != null && adapter instanceof NewsAdapter) {
                    ((NewsAdapter) adapter).setShowColumns(false);
                    adapter.notifyDataSetChanged();
                }
                if (account == null) {
                    account = getAccount();
                }
                if (adapter != null) {
                    updateAdapter();
                }
            }
        } else {
            if (adapter != null && adapter instanceof NewsAdapter) {
                ((NewsAdapter) adapter).setShowColumns(false);
                adapter.notifyDataSetChanged();
            }
            if (account == null) {
                account = getAccount();
            }
            if (adapter != null) {
                updateAdapter();
            }
        }
    }

    /**
     * Handles "com.founder.topic.update" broadcasts. An "id" extra is matched against linkID in
     * every row, and a "news_id" extra against fileId in the first matching row. Type 0 means
     * unfollow, with the count lowered and floored at 0; any other type means follow, with the
     * count raised by one. A blank countFollow is left alone. Both parts run when both extras are
     * present, and outLog true triggers a full refresh.
     */
    public class TopicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            } else {
                if (!TextUtils.isEmpty(intent.getStringExtra("id"))) {
                    if (intent.getIntExtra("type", 0) == 0) {
                        // The "id" extra must be numeric, or parseInt throws.
                        int id = Integer.parseInt(intent.getStringExtra("id"));
                        for (int i = 0; i < newsList.size(); i++) {
                            if (id == MapUtils.getInt(newsList.get(i), "linkID")) {
                                newsList.get(i).put("isAttention", "0");
                                int countFollow = 0;

                                if (!StringUtils.isBlank(MapUtils.getString(newsList.get(i), "countFollow"))) {
                                    countFollow = Integer.parseInt(MapUtils.getString(newsList.get(i), "countFollow")) - 1;
                                    if (countFollow < 0) {
                                        newsList.get(i).put("countFollow", "0");
                                    } else {
                                        newsList.get(i).put("countFollow", String.valueOf(countFollow));
                                    }
                                }
                            }
                        }
                    } else {
                        int id = Integer.parseInt(intent.getStringExtra("id"));
                        for (int i = 0; i < newsList.size(); i++) {
                            if (id == MapUtils.getInt(newsList.get(i), "linkID")) {
                                newsList.get(i).put("isAttention", "1");
                                if (!StringUtils.isBlank(MapUtils.getString(newsList.get(i), "countFollow")))
                                    newsList.get(i).put("countFollow", String.valueOf(Integer.parseInt(MapUtils.getString(newsList.get(i), "countFollow")) + 1));
                            }
                        }
                    }
                    if (adapter != null) adapter.notifyDataSetChanged();
                }

                int newsID = intent.getIntExtra("news_id", 0);//新闻id
                if (newsID != 0) {
                    if (intent.getIntExtra("type", 0) == 0) {
                        for (int i = 0; i < newsList.size(); i++) {
                            if (newsID == MapUtils.getInt(newsList.get(i), "fileId")) {
                                newsList.get(i).put("isAttention", "0");
                                int countFollow = 0;
                                if (!StringUtils.isBlank(MapUtils.getString(newsList.get(i), "countFollow"))) {
                                    countFollow = Integer.parseInt(MapUtils.getString(newsList.get(i), "countFollow")) - 1;
                                    if (countFollow < 0) {
                                        newsList.get(i).put("countFollow", "0");
                                    } else {
                                        newsList.get(i).put("countFollow", String.valueOf(countFollow));
                                    }
                                }

                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    } else {
                        for (int i = 0; i < newsList.size(); i++) {
                            if (newsID == MapUtils.getInt(newsList.get(i), "fileId")) {
                                newsList.get(i).put("isAttention", "1");
                                if (!StringUtils.isBlank(MapUtils.getString(newsList.get(i), "countFollow")))
                                    newsList.get(i).put("countFollow", String.valueOf(Integer.parseInt(MapUtils.getString(newsList.get(i), "countFollow")) + 1));
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }

                // A true outLog extra reloads the whole list, as after an account change.
                boolean outLog = intent.getBooleanExtra("outLog", false);

                if (outLog) {
                    onRefresh();
                }


            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (thirdColumnsLoaded && currentThirdFragment != null && currentThirdFragment instanceof TVColumnChannelDetailH5Fragment) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (thirdColummBg != null) {
                    thirdColummBg.setVisibility(View.GONE);
                }
            } else {
                if (thirdColummBg != null) {
                    thirdColummBg.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * These three checks report the type of the visible tab fragment and are all false before any
     * tab is loaded.
     */
    public boolean isTvFragmentShown() {
        return currentThirdFragment != null && currentThirdFragment instanceof TVColumnChannelDetailH5Fragment;
    }

    public boolean isVideoFragmentShown() {
        return currentThirdFragment != null && currentThirdFragment instanceof NewsVideoColumnListFragment;
    }

    public boolean isWebFragmentShown() {
        return currentThirdFragment != null && currentThirdFragment instanceof NewsWebViewFragment;
    }

}
