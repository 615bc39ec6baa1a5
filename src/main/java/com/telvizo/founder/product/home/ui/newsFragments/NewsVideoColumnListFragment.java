/*
 * Shows a column's articles as a list of inline video players and drives paging through
 * NewsListPresenter, which calls back through the HomeView methods. The first page arrives through
 * showSections or showModules and replaces newsList. Later pages arrive through showBanners and
 * are appended. showState records the last file id, which onLoadMore passes back to ask for the
 * next page. refreshAdapter builds VideoListAdapter2 on the first data and afterwards only hands
 * it the list again. The pause, stop and full-screen methods act on that adapter and do nothing
 * before it exists.
 */
package com.telvizo.founder.product.home.ui.newsFragments;

import android.os.Bundle;
import android.view.View;

import com.founder.mobile.common.InfoHelper;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.NewsListBaseFragment;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.home.bean.InsertModuleBean;
import com.telvizo.founder.product.home.callback.HomeView;
import com.telvizo.founder.product.home.presenter.NewsListPresenter;
import com.telvizo.founder.product.home.ui.adapter.VideoListAdapter2;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;
import org.greenrobot.eventbus.EventBus;

/**
 * A video column (style 203 with tvStyle 0): the column's articles, each a player in the list
 * (VideoListAdapter2), paged by NewsListPresenter. The home screen and the channel pager pause or
 * stop the playing video when they leave the page, and leave full screen on back.
 */
public class NewsVideoColumnListFragment extends NewsListBaseFragment implements NewsListBaseFragment.NewsListCallback, HomeView {

    private ListViewOfNews newsListFragment;
    private MaterialProgressBar proNewslist;

    private NewsListPresenter presenter;
    private VideoListAdapter2 adapter;
    private Column column;
    private int parentColumnId;
    /**
     * Last file id reported by the presenter through showState, and sent as-is with the next
     * loadMore request. It stays 0 until the presenter reports one.
     */
    private int lastDocId;
    /**
     * Holds every loaded page. It is replaced on a first page and appended to on later ones.
     */
    private ArrayList<HashMap<String, String>> newsList = new ArrayList<HashMap<String, String>>();

    @Override
    protected int getLayoutId() {
        return R.layout.news_column_list_fragment;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        column = (Column) bundle.getSerializable("column");
        // Defaults to 0 when the argument is absent.
        parentColumnId = bundle.getInt("theParentColumnID", 0);
    }

    @Override
    protected void initViewsAndEvents() {
        newsListFragment = (ListViewOfNews) getView().findViewById(R.id.newslist_fragment);
        proNewslist = (MaterialProgressBar) getView().findViewById(R.id.pro_newslist);
        // The two views are looked up before the base setup runs. The list is then given this
        // fragment as its refresh and load-more callback.
        super.initViewsAndEvents();
        initListView(newsListFragment, this);
        newsListFragment.setHeaderDividersEnabled(false);
    }

    @Override
    protected void initPresenter() {
        // The presenter is built from the column and parent id read from the arguments.
        presenter = new NewsListPresenter(context, this, column, parentColumnId, readApp);
        presenter.start();
    }

    @Override
    public void onRefresh() {
        presenter.reload();
    }

    @Override
    public void onLoadMore() {
        // Without a network no request is made. Only the list's refresh state is ended, so it
        // leaves its loading state.
        if (InfoHelper.checkNetWork(context)) {
            presenter.loadMore(lastDocId);
        } else {
            newsListFragment.onRefreshComplete();
        }
    }

    /**
     * Replaces the whole list, clears isLoading and ends the list's refresh state. It is used for
     * a first page.
     */
    private void showNewData(ArrayList<HashMap<String, String>> results) {
        newsList.clear();
        newsList.addAll(results);
        refreshAdapter();
        isLoading = false;
        newsListFragment.onRefreshComplete();
    }

    private void refreshAdapter() {
        // The adapter is built once, on the first data, with the user id and nickname. Each of
        // these falls back to "0" when there is no account or no member.
        if (adapter == null) {
            Account account = readApp.getAccount();
            String userId = account != null && account.getMember() != null ? account.getMember().getUserid() : "0";
            String userName = account != null && account.getMember() != null ? account.getMember().getNickname() : "0";
            adapter = new VideoListAdapter2(activity, newsList, column, newsListFragment, userId, userName,
                    column != null ? column.getColumnId() : 0);
            newsListFragment.setAdapter(adapter);
            // The adapter also serves as the list's scroll listener.
            newsListFragment.setOnScrollListener(adapter);
        } else {
            // Later data only passes the same list to the existing adapter.
            adapter.setData(newsList);
        }
    }

    @Override
    public void showSections(ArrayList<HashMap<String, String>> sections, ArrayList<HashMap<String, String>> more) {
        showNewData(sections);
    }

    @Override
    public void showModules(ArrayList<HashMap<String, String>> banners, ArrayList<HashMap<String, String>> sections, List<InsertModuleBean> modules) {
        // Only the banners become the list; the sections and modules passed with them are not put
        // into it.
        showNewData(banners);
    }

    /** A following page. */
    @Override
    public void showBanners(ArrayList<HashMap<String, String>> banners) {
        // An empty page leaves the list and the adapter untouched.
        if (banners.size() > 0) {
            newsList.addAll(banners);
            refreshAdapter();
        }
    }

    @Override
    public void showColumn(Column column) {
    }

    @Override
    public void setLoading(boolean hasMore) {
        // Passes whether more pages exist, together with the current item count.
        updateLoadMore(hasMore, newsList.size());
    }

    @Override
    public void setRefreshing(boolean refreshing, boolean fromBottom) {
        // A refresh from the top and a load from the bottom both count as loading.
        isLoading = refreshing || fromBottom;
    }

    @Override
    public void showState(int lastFileId) {
        lastDocId = lastFileId;
    }

    @Override
    public void hideLoading() {
        if (proNewslist != null) {
            proNewslist.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String msg) {
        if (newsListFragment != null) {
            newsListFragment.onRefreshComplete();
        }
    }

    /** Stops the playing video (the page is left). */
    public void stopVideo() {
        // Does nothing until the first data has created the adapter.
        if (adapter != null) {
            adapter.releaseVideo();
        }
    }

    /** Pauses the playing video (the tab is left). */
    public void pauseVideo() {
        if (adapter != null) {
            adapter.pauseVideo();
        }
    }

    public boolean isFullScreenShown() {
        return adapter != null && adapter.isFullScreen();
    }

    /** Back from a full-screen video: the player leaves full screen. */
    public void exitFullScreen() {
        if (adapter != null) {
            adapter.pauseVideo();
        }
    }

    @Override
    public void onPause() {
        // Playback is paused before the base class handles onPause.
        pauseVideo();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Frees the player and unregisters the adapter from EventBus before the fragment is
        // destroyed.
        if (adapter != null) {
            adapter.destroyPlayer();
            EventBus.getDefault().unregister(adapter);
        }
        super.onDestroy();
    }
}
