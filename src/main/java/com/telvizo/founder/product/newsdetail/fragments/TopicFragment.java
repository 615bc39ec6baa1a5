/*
 * Lists either the user's own topics or the topics they follow, chosen once from the TOPIC_TYPE
 * argument (0 or any other value). initViewsAndEvents builds the adapter, request URL and
 * presenter for that mode, and onRefresh and onLoadMore then ask that presenter for page
 * pageIndex. In own-topic mode the presenter answers through showTopics and appendTopics, and in
 * followed mode through showTopicList. These replace or extend the list behind the adapter and
 * switch between the list and the empty tip. An EventBus event handled on the main thread can also
 * remove a followed item by its fileId.
 */
package com.telvizo.founder.product.newsdetail.fragments;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.NewsListBaseFragment;
import com.telvizo.founder.product.home.ui.adapter.NewsAdapter;
import com.telvizo.founder.product.memberCenter.api.GlobalState;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.newsdetail.adapter.TopicAdapter;
import com.telvizo.founder.product.newsdetail.presenter.TopicPresenter;
import com.telvizo.founder.product.newsdetail.bean.TopicInBean;
import com.telvizo.founder.product.newsdetail.view2.TopicView;
import com.telvizo.founder.product.newsdetail.view2.SubscribeView;
import com.telvizo.founder.product.util.ColumnHelper;
import com.telvizo.founder.product.util.ArticleDataUtils;
import com.telvizo.founder.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.telvizo.founder.product.newsdetail.presenter.TopicListPresenter;

public class TopicFragment extends NewsListBaseFragment implements NewsListBaseFragment.NewsListCallback, TopicView, SubscribeView, ColumnHelper {

    private TopicAdapter topicAdapter;
    /**
     * Stays empty when no account is logged in; its value is used as the userID query parameter.
     */
    private String userId = "";
    /**
     * The list behind topicAdapter; it is only cleared and refilled in place, then the adapter is
     * notified.
     */
    private List<TopicInBean> topicList = new ArrayList<TopicInBean>();
    /**
     * The list behind subscribeAdapter; showTopicList fills it and updateListView prunes it.
     */
    private ArrayList<HashMap<String, String>> subscribeList = new ArrayList<>();
    private int topicType = 0;//0表示我的话题，1表示关注话题
    private TopicPresenter topicPresenter = null;
    private TopicListPresenter subscribePresenter = null;
    private NewsAdapter subscribeAdapter = null;
    private String requestUrl = "";
    /**
     * Zero-based page number sent to the presenter; onRefresh resets it and onLoadMore advances
     * it.
     */
    private int pageIndex = 0;
    /**
     * Taken from the last response; while it is false, onLoadMore sends no request.
     */
    private boolean hasMore = true;

    @Bind(R.id.topic_newslist)
    ListViewOfNews listViewOfNews;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    @Bind(R.id.rl_erro_tip)
    RelativeLayout rl_erro_tip; //显示空访问样式
    @Bind(R.id.tv_error_tip)
    TextView tv_error_tip;

    @Override
    public void showLoading() {
        proNewslist.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        proNewslist.setVisibility(View.GONE);
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showException(String errorMsg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    protected void loadData() {
        onRefresh();
    }

    @Override
    protected void initViewsAndEvents() {
        // Registered here and unregistered in onDestroy; updateListView is the subscriber method.
        EventBus.getDefault().register(this);
        loadMoreEnabled = true;
        super.initViewsAndEvents();
        initListView(listViewOfNews, this);
        listViewOfNews.setHeaderDividersEnabled(false);
        Account account = getAccount();
        if (account != null && account.getData() != null) {
            userId = account.getData().getId();
        }
        // Without a user id the empty tip appears at once, but the adapter, URL and presenter
        // below are still created, so later refresh calls have a presenter to use.
        if (TextUtils.isEmpty(userId)) {
            showEmptyTip();
        }
        // Only the presenter for the selected mode is created and the other stays null; onRefresh
        // and onLoadMore rely on the same topicType check to pick the one that exists.
        if (topicType == 0) {
            topicAdapter = new TopicAdapter(getActivity(), topicList);
            listViewOfNews.setAdapter(topicAdapter);
            requestUrl = ReaderApplication.getInstance().apiAddress + "mySubject?siteID=" + ReaderApplication.getInstance().siteId + "&userID=" + userId;
            topicPresenter = new TopicPresenter(this);
        } else {
            subscribeAdapter = new NewsAdapter(getActivity(), subscribeList, 0, "", 0, 0, 0, null, this, true);
            listViewOfNews.setAdapter(subscribeAdapter);
            requestUrl = ReaderApplication.getInstance().apiAddress + "mySubjectSubscribe?siteID=" + ReaderApplication.getInstance().siteId + "&userID=" + userId;
            subscribePresenter = new TopicListPresenter(this);
        }
        // The tint is applied only when a non-empty theme color is configured.
        if (proNewslist != null && readApp.uiConfig != null && !TextUtils.isEmpty(readApp.uiConfig.getThemeColor())) {
            proNewslist.setProgressTintList(ColorStateList.valueOf(Color.parseColor(readApp.uiConfig.getThemeColor())));
        }
    }

    @Override
    protected void readArguments(Bundle args) {
        // TOPIC_TYPE defaults to 0 (own topics), and initViewsAndEvents picks its adapter and
        // presenter from this value.
        topicType = args.getInt("TOPIC_TYPE", 0);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from the first page: after pages 0 to 2 have loaded, the next
        // request asks for page 0 again.
        pageIndex = 0;
        if (topicType == 0) {
            topicPresenter.loadTopicList(requestUrl, pageIndex);
        } else {
            subscribePresenter.loadTopics(requestUrl, pageIndex);
        }
    }

    @Override
    public void onLoadMore() {
        // When hasMore is false no request is made at all, so pageIndex never moves past the last
        // page.
        if (hasMore) {
            pageIndex++;
            if (topicType == 0) {
                topicPresenter.loadTopicList(requestUrl, pageIndex);
            } else {
                subscribePresenter.loadTopics(requestUrl, pageIndex);
            }
        }
    }

    @Override
    public void onItemClick(int topType, int position, View v) {

    }

    @Override
    public void showTopics(List<TopicInBean> list, boolean hasMoreOrNot) {
        // The list stops its refresh indicator even when the response is null.
        if (listViewOfNews != null) {
            listViewOfNews.onRefreshComplete();
        }
        // updateLoadMore receives the page size only for a non-null list; a null list still
        // updates hasMore below.
        if (list != null) {
            updateLoadMore(hasMoreOrNot, list.size());
        }
        hasMore = hasMoreOrNot;
        if (list != null) {
            // A non-empty page replaces the whole list, while an empty or null page hides the list
            // and shows the own-topics tip.
            if (list.size() > 0) {
                hideEmptyTip();
                topicList.clear();
                topicList.addAll(list);
                if (topicAdapter != null) {
                    topicAdapter.notifyDataSetChanged();
                }
            } else {
                if (listViewOfNews != null) {
                    listViewOfNews.setVisibility(View.GONE);
                }
                showEmptyTip();
            }
        } else {
            if (listViewOfNews != null) {
                listViewOfNews.setVisibility(View.GONE);
            }
            showEmptyTip();
        }
    }

    @Override
    public void appendTopics(List<TopicInBean> list, boolean hasMoreOrNot) {
        // Appended pages extend topicList instead of replacing it; an empty page only updates
        // hasMore and the load-more state.
        listViewOfNews.onRefreshComplete();
        hasMore = hasMoreOrNot;
        if (list != null) {
            updateLoadMore(hasMoreOrNot, list.size());
        }
        if (list != null && list.size() > 0) {
            topicList.addAll(list);
            topicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showTopicList(ArrayList<HashMap<String, String>> list, boolean hasMoreOrNot) {
        listViewOfNews.onRefreshComplete();
        hasMore = hasMoreOrNot;
        // 进行本地过滤
        if (list != null && list.size() > 0) {
            // Local filtering runs before the empty check, so a page filtered down to nothing
            // shows the empty tip.
            list = ArticleDataUtils.filterArticles(context, list);
        }
        if (list != null) {
            if (list.size() > 0) {
                hideEmptyTip();
                subscribeList.clear();
                subscribeList.addAll(list);
                subscribeAdapter.notifyDataSetChanged();
            } else {
                listViewOfNews.setVisibility(View.GONE);
                showEmptyTip();
            }
        } else {
            listViewOfNews.setVisibility(View.GONE);
            showEmptyTip();
        }
    }

    /**
     * 显示没有数据的布局
     */
    public void showEmptyTip() {
        //无网络时隐藏ListView
        if (!ReaderApplication.isConnected) {
            // Only when offline does this method hide the list itself; in the other cases, callers
            // hide it before or after calling.
            listViewOfNews.setVisibility(View.GONE);
        }
        rl_erro_tip.setVisibility(View.VISIBLE);
        // The message depends on the mode: own topics or followed topics.
        if (topicType == 0) {
            tv_error_tip.setText("还没有参与任何话题哦~");
        } else {
            tv_error_tip.setText("还没有关注任何话题哦~");
        }
    }

    public void hideEmptyTip() {

        if (rl_erro_tip != null) {
            rl_erro_tip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_topic_fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateListView(GlobalState.RangedPayload event) {
        // Only events whose start is 4001 are handled; any other value is ignored.
        switch (event.start) {
            case 4001:
                // In own-topic mode there is no subscribeAdapter, so the event is dropped.
                if (subscribeAdapter == null) {
                    return;
                }
                int fileId = (int) event.payload;
                // Collects every entry whose fileId differs from the payload: fileIds 3, 7 and 9
                // with payload 7 leave 3 and 9.
                ArrayList fileter = new ArrayList();
                for (int i = 0; i < subscribeList.size(); i++) {
                    if (fileId != com.telvizo.founder.product.common.MapUtils.getIntValue(subscribeList.get(i), "fileId")) {
                        fileter.add(subscribeList.get(i));
                    }
                }
                // Together the two checks always set subscribeList to the collected entries,
                // including when none remain.
                if (!fileter.isEmpty()) {
                    subscribeList.clear();
                    subscribeList.addAll(fileter);
                }
                if (fileter.size() == 0) {
                    subscribeList.clear();
                    subscribeList.addAll(fileter);
                }
                subscribeAdapter.notifyDataSetChanged();
                // Removing the last entry (for example a list holding only 3 with payload 3) hides
                // the list and shows the empty tip; otherwise the list is made visible and the tip
                // is hidden.
                if (subscribeList.size() == 0) {
                    showEmptyTip();
                    listViewOfNews.setVisibility(View.GONE);
                } else {
                    hideEmptyTip();
                    listViewOfNews.setVisibility(View.VISIBLE);
                }
                return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each presenter that was created is detached and its reference dropped.
        if (topicPresenter != null) {
            topicPresenter.detachView();
            topicPresenter = null;
        }
        if (subscribePresenter != null) {
            subscribePresenter.detachView();
            subscribePresenter = null;
        }
        // Pairs with the register call in initViewsAndEvents.
        EventBus.getDefault().unregister(this);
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
    protected void initListeners() {

    }

    @Override
    protected void onLoadCache() {

    }

}
