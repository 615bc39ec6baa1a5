/*
 * Shows one column's video articles in a two-column grid with pull-to-refresh and load-more.
 * NewsListPresenter fetches the pages and reports back through the HomeView methods here.
 * showModules and showSections replace items with only articleType 2 entries, showBanners appends
 * to them, showState stores the cursor for the next loadMore, and setLoading decides whether
 * load-more stays open. The items list is shared with VideoCardAdapter and is also replaced by
 * VideoBundle events from EventBus. readArguments must set column before initViewsAndEvents runs,
 * and the presenter exists only after that method ends, so onFirstUserVisible's reload depends on
 * both.
 */
package com.telvizo.founder.product.newsdetail.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.BaseFragment;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.digital.util.ClickFilter;
import com.telvizo.founder.product.home.bean.InsertModuleBean;
import com.telvizo.founder.product.home.callback.HomeView;
import com.telvizo.founder.product.home.presenter.NewsListPresenter;
import com.telvizo.founder.product.newsdetail.adapter.VideoCardAdapter;
import com.telvizo.founder.product.newsdetail.bean.ExposeArticleEventBean;
import com.telvizo.founder.product.util.ArticleDataUtils;
import com.telvizo.founder.product.util.BackgroundUtil;
import com.telvizo.founder.product.util.DensityUtils;
import com.telvizo.founder.product.video.ListVideoActivity;
import com.telvizo.founder.product.video.VideoBundle;
import com.telvizo.founder.product.widget.TypefaceTextView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 卡片视频栏目
 */
public class CardVideoFragment extends BaseFragment implements HomeView {

    /**
     * These fields are filled by CardVideoFragment$$ViewBinder and set back to null by its unbind.
     */
    @Bind(R.id.layout_video_card_tool_bar)
    LinearLayout tool_bar_layout;
    @Bind(R.id.video_card_title)
    TypefaceTextView titleView;
    @Bind(R.id.recyclerViewVideo)
    RecyclerView recyclerView;
    @Bind(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @Bind(R.id.layout_card_video_content)
    LinearLayout layout_content;
    @Bind(R.id.line_top_split)
    View line_top_split;
    @Bind(R.id.ll_actionBar)
    View ll_actionBar;

    /**
     * Null until initViewsAndEvents creates it; every method that delivers data calls it directly.
     */
    VideoCardAdapter adapter = null;

    /**
     * The list the grid shows. It is reassigned to the list that processArticles returns, or to an
     * incoming VideoBundle's list, so every reassignment is passed on to adapter.setData.
     */
    ArrayList<HashMap<String, String>> items = new ArrayList<>();
    Column column = null;
    /**
     * Cleared by setLoading(false); set back to true by a refresh and by the first visibility.
     */
    boolean hasMore = true;
    /**
     * The paging cursor from the latest showState; it is 0 until showState is called.
     */
    int lastFileId = 0;
    private int style = 1;
    /**
     * Gets reload and loadMore requests and answers through this fragment's HomeView callbacks.
     */
    private NewsListPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_card_video;
    }


    @Override
    protected void initViewsAndEvents() {
        // Registers for the VideoBundle and ExposeArticleEventBean events handled by the
        // @Subscribe methods below; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // updateToolBar dereferences column, so readArguments must already have set it.
        updateToolBar();
        // A span count of 2 with no span size lookup gives two cards per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        style = column.getTvStyle();

        // The side padding is 7.5dp on the left and right, converted to pixels for the screen
        // density, with no top or bottom padding.
        recyclerView.setPadding(DensityUtils.dip2px(mContext, 7.5f), 0, DensityUtils.dip2px(mContext, 7.5f), 0);

        // The adapter gets the column's tvStyle and the same items reference this fragment holds.
        adapter = new VideoCardAdapter(getContext(), column.getTvStyle(), items);
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // A refresh re-allows load more after setLoading(false) has cleared hasMore.
                hasMore = true;
                presenter.reload();
            }
        });
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                // Load more runs only while hasMore is true; otherwise the footer pull takes
                // the else branch.
                if (hasMore) {
                    loadMore();
                } else {
                    refreshLayout.finishLoadmoreWithNoMoreData();
                }
            }
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));


        /**
         * 点击事件
         */
        adapter.setOnItemClickListener(new VideoCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                if (ClickFilter.isDoubleClick()) {
                    return;
                }

                // Sends ListVideoActivity the column, the whole current items list wrapped in a
                // VideoBundle, and pos, which is an index into that list.
                Intent intent = new Intent(mContext, ListVideoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("column", column);
                /**发送给 list视频Activity*/


                bundle.putSerializable("list", new VideoBundle(items));
                bundle.putInt("position", pos);
                intent.putExtras(bundle);
                startActivity(intent);


            }
        });
        // Created last, after the adapter and listeners are in place; no data is requested here,
        // and the first reload comes from onFirstUserVisible.
        presenter = new NewsListPresenter(mContext, this, column, 0, readApp);
    }

    /**
     * Only columnType "4003" shows the toolbar, titled with casNames or else "视频栏目". For example,
     * "4001" hides the toolbar. The list background is set by night mode in every case.
     */
    public void updateToolBar() {
        if (!StringUtils.isBlank(column.getColumnType()) && "4003".equals(column.getColumnType())) {
            tool_bar_layout.setVisibility(View.VISIBLE);
            titleView.setTextColor(getResources().getColor(R.color.white));
            if (!StringUtils.isBlank(column.getCasNames())) {
                titleView.setText(column.getCasNames() + "");
            } else {
                titleView.setText("视频栏目");
            }

            // themeStyle 1 gets the white style and the split line. Any other theme colours the
            // bar with uiConfig's theme colour, if one is set.
            if (readApp != null && readApp.themeStyle == 1) {
                BackgroundUtil.applyWhiteStyle(mContext, tool_bar_layout, titleView);
                if (line_top_split != null) {
                    line_top_split.setVisibility(View.VISIBLE);
                }
            } else {
                if (readApp.uiConfig != null && !StringUtils.isBlank(readApp.uiConfig.getThemeColor())) {
                    tool_bar_layout.setBackgroundColor(Color.parseColor(readApp.uiConfig.getThemeColor()));
                }
            }

            /**设置顶部图*/
            if (readApp.uiConfig != null && !StringUtils.isBlank(readApp.uiConfig.getTopImage())) {
                // With a top image the split line is hidden and the title is set to white again,
                // after whatever the theme branch applied.
                if (line_top_split != null) {
                    line_top_split.setVisibility(View.GONE);
                }
                titleView.setTextColor(getResources().getColor(R.color.white));

                // getLayoutParams returns the type the parent supplied, so this cast needs the
                // toolbar's parent to be a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tool_bar_layout.getLayoutParams();
                // getDimension already returns pixels. For example, 72px for the status bar plus
                // 50dp at density 3 (150px) gives 222px, and the int cast truncates any fraction.
                params.height = (int) mContext.getResources().getDimension(R.dimen.statusbar_view_height) + DensityUtils.dp2px(mContext, 50f);
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;

                tool_bar_layout.setLayoutParams(params);

                if (!StringUtils.isBlank(readApp.uiConfig.getTopImage())) {
                    // Activity.class.cast throws ClassCastException when mContext is not an
                    // Activity.
                    BackgroundUtil.loadBackgroundImage(Activity.class.cast(mContext), tool_bar_layout, readApp.uiConfig.getTopImage());
                }
            }
        } else {
            tool_bar_layout.setVisibility(View.GONE);
        }

        /**设置列表部分容器的背景色*/
        if (isNight) {
            // Runs whether or not the toolbar was shown, so every column gets the night or day
            // background.
            layout_content.setBackgroundColor(mContext.getResources().getColor(R.color.card_bg_night));
        } else {
            layout_content.setBackgroundColor(mContext.getResources().getColor(R.color.card_bg_day));
        }

    }

    @Override
    protected void onFirstUserVisible() {
        // Reopens load-more before the first page is requested.
        hasMore = true;
        presenter.reload();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        // column is read from the "column" entry of the bundle passed in; initViewsAndEvents and
        // updateToolBar use it without a null check.
        column = (Column) savedInstanceState.getSerializable("column");
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setRefreshing(boolean refreshing, boolean loadingMore) {

    }

    @Override
    public void showSections(ArrayList<HashMap<String, String>> sectionList, ArrayList<HashMap<String, String>> sectionConList) {
        // Sections are handled exactly like modules, with no insert modules.
        showModules(sectionList, sectionConList, null);
    }

    @Override
    public void showModules(ArrayList<HashMap<String, String>> moduleList, ArrayList<HashMap<String, String>> moduleConList, List<InsertModuleBean> insertModuleBeans) {
        // The refresh animation ends on any answer, even when moduleList is null.
        refreshLayout.finishRefresh();

        if (moduleList != null) {
            // Clearing first makes this a replace rather than an append; a null moduleList keeps
            // the old items.
            items.clear();
            items.addAll(moduleList);

            /** 去除非视频类型的文章*/
            for (Iterator<HashMap<String, String>> it = items.iterator(); it.hasNext(); ) {
                // Only articleType 2 stays: types [2, 1, 2] leave two items. Removing through the
                // iterator avoids ConcurrentModificationException.
                HashMap<String, String> item = it.next();
                if (MapUtils.getInt(item, "articleType") != 2) {
                    it.remove();
                }
            }

            // The returned list becomes items, so the adapter gets that result and not the old
            // reference.
            items = ArticleDataUtils.processArticles(mContext, items);
            adapter.setData(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showBanners(ArrayList<HashMap<String, String>> bannerList) {
        // Unlike showModules, this appends to the current items. The filtering removes entries
        // from the caller's bannerList itself.
        if (bannerList != null) {
            /** 去除非视频类型的文章*/
            for (Iterator<HashMap<String, String>> it = bannerList.iterator(); it.hasNext(); ) {
                HashMap<String, String> item = it.next();
                if (MapUtils.getInt(item, "articleType") != 2) {
                    it.remove();
                }
            }
            items.addAll(bannerList);

            items = ArticleDataUtils.processArticles(mContext, items);
            adapter.setData(items);
            adapter.notifyDataSetChanged();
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
    public void showColumn(Column column) {
    }

    public void loadMore() {
        // Passes back the lastFileId received through showState.
        presenter.loadMore(lastFileId);
    }


    @Override
    public void showState(int lastFileId) {
        this.lastFileId = lastFileId;
    }

    @Override
    public void setLoading(boolean loading) {
        // true means more pages remain, so load-more just finishes. false shows no more data, and
        // later pulls skip the request until a refresh.
        hasMore = loading;
        if (hasMore) {
            refreshLayout.finishLoadmore();
        } else {
            refreshLayout.finishLoadmoreWithNoMoreData();
        }
    }

    /**
     * 接收订阅的事件并处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getListData(VideoBundle videoBundle) {
        // An empty list is ignored, so the grid keeps its current items.
        if (videoBundle != null && videoBundle.getList() != null) {
            if (videoBundle.getList().size() <= 0) {
                return;
            }
            // Replaces items and hands the new list to the adapter.
            this.items = videoBundle.getList();
            items = ArticleDataUtils.processArticles(mContext, items);
            adapter.setData(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initViewsAndEvents.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收曝光文章事件并处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshExposedArticleList(ExposeArticleEventBean bean) {
        // Reruns processArticles on the current items and hands the result to the adapter, with no
        // notifyDataSetChanged call.
        items = ArticleDataUtils.processArticles(mContext, items);
        adapter.setData(items);
    }
}
