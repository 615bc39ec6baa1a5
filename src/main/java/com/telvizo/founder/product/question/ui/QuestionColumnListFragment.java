/*
 * Shows a paged list of questions in a pull-to-refresh list view, driven by a
 * QuestionFeedPresenter that answers through the QuestionListView callbacks. A full result
 * replaces questionList and a further page is appended to it. The adapter is built from the first
 * result and only notified after that. The footer is attached while the presenter reports more
 * data, and reaching the bottom asks for the next page, using the current item count as the
 * offset. EventBus subscriptions refresh follow states that change on the detail page.
 */
package com.telvizo.founder.product.question.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.founder.mobile.common.InfoHelper;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.BaseFragment;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.memberCenter.api.GlobalState;
import com.telvizo.founder.product.question.bean.QuestionListBean;
import com.telvizo.founder.product.question.bean.QuestionTypeBean;
import com.telvizo.founder.product.question.contract.QuestionListView;
import com.telvizo.founder.product.question.presenter.QuestionFeedPresenter;
import com.telvizo.founder.product.question.ui.adapter.QuestionAdapter;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.widget.ListViewOfNews;
import com.telvizo.founder.product.widget.LoadMoreFooter;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuestionColumnListFragment extends BaseFragment implements QuestionListView, ListViewOfNews.OnGetBottomListener, ListViewOfNews.LoadMoreListener {

    @Bind(R.id.title_tv)
    TextView titleTextview;
    @Bind(R.id.title_bar)
    View titleBar;
    @Bind(R.id.newslist_fragment)
    ListViewOfNews newsListFragment;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    @Bind(R.id.add_btn)
    FloatingActionButton addBtn;

    /**
     * Built from questionList by the first list or page result. Later changes only call
     * notifyDataSetChanged.
     */
    private QuestionAdapter adapter = null;

    /**
     * Set from the presenter by setHasMoreData. onLoadMore requests another page only while this
     * is true.
     */
    private boolean hasMoreData;
    private String loadingText = "";
    protected int currentPage = 0;
    private int pageNumber = 0;
    /**
     * Holds every loaded item in order. Its size is the offset sent to the presenter for the next
     * page.
     */
    private List<QuestionListBean> questionList = new ArrayList<>();
    private boolean isMyFollow;
    private QuestionFeedPresenter questionPresenter;
    /**
     * With isMyFollow false, a null type makes initPresenter also request the list of types.
     */
    private QuestionTypeBean questionType;
    private List<QuestionTypeBean> questionTypes;
    /**
     * When true, the next full list result shows a toast once and then resets this flag.
     */
    private boolean showLatestToast = false;
    private Column column;
    boolean showTitle;


    protected boolean isPullToRefreshEnabled() {
        return true;
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    //刷新
    private boolean refreshing;
    /**
     * Created by initFooter and attached to or detached from the list by updateFooter.
     */
    private LoadMoreFooter footerView;

    @Override
    protected int getLayoutId() {
        return R.layout.questionbar_list_fragment;
    }

    @Override
    protected void readArguments(Bundle argument) {
        // Missing keys give false or null here, and setting the title argument is optional.
        isMyFollow = argument.getBoolean("isMyFollow");
        questionType = (QuestionTypeBean) argument.getSerializable("type");
        showTitle = argument.getBoolean("showTitle", false);
        column = (Column) argument.getSerializable("column");
    }

    @Override
    protected void initPresenter() {
        // The presenter is built from the parsed arguments, so readArguments must run before
        // this.
        questionPresenter = new QuestionFeedPresenter(questionType, QuestionColumnListFragment.this, readApp, isMyFollow);
        questionPresenter.start();
        // Types are requested only for the general feed, not for followed questions or a fixed
        // type.
        if (!isMyFollow && questionType == null)
            questionPresenter.loadTypes();
        // The title bar is only ever made visible here. Its text is set only when a column was
        // passed.
        if (showTitle) {
            titleBar.setVisibility(View.VISIBLE);
            if(column!=null)
                titleTextview.setText(column.getColumnName());
        }
    }

    @Override
    protected void onUserVisible() {
        LogUtil.log(TAG, TAG + "-onUserVisible-");
    }

    @Override
    protected void onUserInvisible() {
        LogUtil.log(TAG, TAG + "-onUserInvisible-");
    }

    @Override
    protected void initViewsAndEvents() {
        // Paired with the unregister in onDestroy, so the subscriber methods below receive events
        // until the fragment is destroyed.
        EventBus.getDefault().register(this);
        setupListView(newsListFragment);
        newsListFragment.setHeaderDividersEnabled(false);
    }

    /**
     * The footer is built before any listener is attached, because updateFooter dereferences
     * footerView once the presenter reports paging.
     */
    private void setupListView(ListViewOfNews listView) {
        newsListFragment = listView;
        initFooter();
        if (isPullToRefreshEnabled())
            newsListFragment.setonRefreshListener(this);
        if (isLoadMoreEnabled())
            newsListFragment.setOnGetBottomListener(this);
    }

    /**
     * Dispatches on the view id. Only the add button is wired to this handler.
     */
    @OnClick(R.id.add_btn)
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.add_btn:
                openAddTopic();
                break;
        }
    }

    private void openAddTopic() {
        Intent intent = new Intent(getActivity(), AddTopicActivity.class);
        startActivity(intent);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Skips the work once unbind has nulled the field.
        if (proNewslist != null)
            proNewslist.setVisibility(View.GONE);
    }


    @Override
    public void showNetError() {

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showError(String msg) {

    }

    /**
     * Replaces the list rather than appending to it, so it serves both the first load and a
     * reload. It also ends the list's refresh indicator.
     */
    @Override
    public void showQuestionList(List<QuestionListBean> questions) {
        LogUtil.log(TAG, TAG + "-getNewData-" + questions.size());
        questionList.clear();
        questionList.addAll(questions);
        refreshAdapter();
        refreshing = false;
        if (newsListFragment != null)
            newsListFragment.onRefreshComplete();
        if (showLatestToast) {
            showLatestToast = false;
            ToastUtil.showCustomToast(context, null, "已为您加载了最新数据");
        }
    }

    @Override
    public void setHasMoreData(boolean hasMoreData, int pageCount) {
        // pageCount is only logged. Only the flag affects state and the footer.
        LogUtil.log(TAG, TAG + "-setHasMoretData-" + hasMoreData + "," + pageCount);
        this.hasMoreData = hasMoreData;
        updateFooter(hasMoreData);
    }

    @Override
    public void showQuestionTypes(List<QuestionTypeBean> types) {
        // The types may arrive before the first list. In that case, createAdapter later picks them
        // up from this field.
        questionTypes = types;
        if (adapter != null) {
            adapter.setTypes(questionTypes);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * When true, the next non-empty page replaces the list instead of being appended.
     */
    private boolean clearOnNextLoad;

    @Override
    public void showMoreQuestionList(List<QuestionListBean> listBean) {
        // An empty page leaves the list and the adapter untouched.
        if (listBean.size() > 0) {
            LogUtil.log(TAG, TAG + "-getNextData-" + listBean.size());
            if (clearOnNextLoad)
                questionList.clear();
            questionList.addAll(listBean);
            refreshAdapter();
        }
    }

    private void createAdapter() {
        adapter = new QuestionAdapter(activity, questionList, questionTypes, questionPresenter);
        if (adapter != null)
            newsListFragment.setAdapter(adapter);
    }

    /**
     * Single step after questionList changes: notify the existing adapter, or create one the first
     * time.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            createAdapter();
        }
    }

    private void loadNextPage() {
        LogUtil.log(TAG, TAG + "-getNextData-thisLastdocID:" + questionList.size());
        // The offset is the number of items held, so with 20 loaded the presenter is asked to
        // continue from 20.
        questionPresenter.loadMore(questionList.size());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so an event posted before registration is still delivered. Removing it stops it from
     * being delivered again to later registrations. Here it only logs the flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ListViewToTop(GlobalState.FlagHolder flagHolder) {
        LogUtil.log(TAG, TAG + "-ListViewToTop-" + flagHolder.flag);
        EventBus.getDefault().removeStickyEvent(flagHolder);
    }

    /**
     * Runs on the posting thread, since no thread mode is given. It looks up the question by file
     * id and pushes the presenter's stored follow state for it.
     */
    @Subscribe
    public void detailPageFollow(GlobalState.QuestionHolder questionHolder) {
        QuestionListBean questionListBean = questionHolder.question;
        for (QuestionListBean listBean : questionList) {
            // Only the first match is handled, and the loop stops there.
            if (listBean.getFileId() == questionListBean.getFileId()) {
                QuestionFeedPresenter.updateFollowState(listBean.getFileId(), QuestionFeedPresenter.isFollowed(listBean.getFileId()));
                break;
            }
        }
        // Redraws whether or not an item matched.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * listview底部的footer，显示加载更多
     */
    public void initFooter() {
        footerView = new LoadMoreFooter(context);
        footerView.setTextView(context.getString(R.string.newslist_more_loading_text));
        footerView.setGravity(Gravity.CENTER);
    }


    /**
     * listView 滑动到底部回调
     */
    @Override
    public void onLoadMore() {
        // Without a network connection it stops the list's loading indicator and requests nothing.
        if (!InfoHelper.checkNetWork(context)) {
            newsListFragment.onRefreshComplete();
            return;
        }
        if (hasMoreData) {
            loadNextPage();
        }
    }

    @Override
    public void onRefresh() {
        questionPresenter.reload();
    }

    /**
     * 更新底部加载更多状态
     */
    public void updateFooter(boolean hasMore) {
        // The footer count check keeps the same footer from being added a second time when it is
        // already attached.
        if (hasMore) {
            footerView.setTextView(context.getString(R.string.newslist_more_loading_text));
            if (newsListFragment != null && newsListFragment.getFooterViewsCount() != 1) {
                newsListFragment.addFooterView(footerView);
            }
        } else {
            // Removal is also called when the footer was never added.
            if (newsListFragment != null)
                newsListFragment.removeFooterView(footerView);
        }
    }
}
