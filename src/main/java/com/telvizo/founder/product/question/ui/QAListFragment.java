/*
 * Shows the answer list for the item given by newsId in a RecyclerView. The bundle arguments give
 * that id, a mode and a discussion-closed flag. initViewsAndEvents hands the first two to
 * QuestionAnswerListPresenter, starts it, then builds the adapter. Results come back through
 * setQuestionList, appendQuestionList and setHasMoreData, which change the shared questionList in
 * place, refresh the adapter and hide the loading views.
 */
package com.telvizo.founder.product.question.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.NewsListBaseFragment;
import com.telvizo.founder.product.question.presenter.QuestionAnswerListPresenter;
import com.telvizo.founder.product.question.bean.QuestionAnwserBean;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.ArrayList;
import java.util.List;

public class QAListFragment
        extends NewsListBaseFragment
        implements BaseView {

    @Bind(R.id.question_recycler)
    RecyclerView recyclerView;
    @Bind(R.id.pro_newslist)
    View progressBar;
    @Bind(R.id.progress_view)
    View progressView;

    QuestionAnswerListPresenter presenter;

    private com.telvizo.founder.product.question.ui.adapter.QuestionAnswerAdapter adapter;
    /**
     * Shared with the adapter by reference, so it is only cleared and refilled, which lets
     * notifyDataSetChanged see the new content.
     */
    private List<QuestionAnwserBean> questionList=new ArrayList<QuestionAnwserBean>();
    private int newsId;
    private int mode = 0;
    private int totalCount;
    private int discussClosed;

    @Override
    protected void readArguments(Bundle bundle) {
        // A default of 0 applies when a key is missing; discussClosed also reads 0 then.
        mode = bundle.getInt("mode",0);
        newsId = bundle.getInt("newsId",0);
        discussClosed = bundle.getInt("discussClosed");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.question_answer_list_fragment;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected boolean isCacheEnabled() {
        return false;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {

    }
    private void initRecyclerView(){
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        // When ReaderApplication.isConnected is false the adapter gets uid "0"; otherwise it gets
        // the account's member uid.
        String uid="0";
        if (ReaderApplication.isConnected) {
            account = getAccount();
            uid=account.getMember().getUid();
        }
        adapter = new com.telvizo.founder.product.question.ui.adapter.QuestionAnswerAdapter(context,questionList,uid,discussClosed);
        recyclerView.setAdapter(adapter);
    }
    @Override
    protected void initViewsAndEvents() {
        // The presenter starts before initRecyclerView. A list delivered before the adapter exists
        // is still shown, because refreshAdapter then builds the adapter.
        presenter = new QuestionAnswerListPresenter(newsId,mode,this,readApp);
        presenter.start();
        initRecyclerView();
    }

    @Override
    public void showLoading() {
        if(progressBar!=null)
            progressBar.setVisibility(View.VISIBLE);
        if(progressView !=null)
            progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        if(progressBar!=null)
            progressBar.setVisibility(View.GONE);
        if(progressView !=null)
            progressView.setVisibility(View.GONE);
    }

    @Override
    public void showError(String errorMessage) {

    }

    public void setQuestionList(List<QuestionAnwserBean> list){
        if (questionList == null) {
            questionList = new ArrayList<QuestionAnwserBean>();
        }
        // An empty list keeps the current entries on screen; the loading views are hidden either
        // way.
        if (list.size() > 0) {
            LogUtil.debug(TAG,TAG
                    + "-getNextData-" + list.size());
            questionList.clear();
            questionList.addAll(list);
            refreshAdapter();
        }
        hideLoading();
    }
    /**
     * Adds a further page to the end; an empty page leaves the list as it is.
     */
    public void appendQuestionList(List<QuestionAnwserBean> list){
        if (questionList == null) {
            questionList = new ArrayList<QuestionAnwserBean>();
        }
        if (list.size() > 0) {
            LogUtil.debug(TAG,TAG
                    + "-getNextData-" + list.size());
            // When isRefreshing is set, the list is replaced, so a refresh does not duplicate earlier
            // pages.
            if (isRefreshing) {
                questionList.clear();
            }
            questionList.addAll(list);
            refreshAdapter();
        }
        hideLoading();

    }
    @Override
    public void showException(String errorMessage) {

    }

    @Override
    public void showNetError() {

    }
    /**
     * Builds the adapter on first use; because the adapter wraps questionList, later calls only
     * need notifyDataSetChanged.
     */
    private void refreshAdapter() {
        if(null != adapter) {
            adapter.notifyDataSetChanged();
        }else {
            initRecyclerView();
        }
    }
    public void setHasMoreData(boolean hasMoreData, int totalCount) {
        LogUtil.debug(TAG,TAG
                + "-setHasMoretData-" + hasMoreData + "," + totalCount);
        // Sets the base fragment's hasMore flag from the presenter's answer.
        hasMore = hasMoreData;
        this.totalCount = totalCount;
        hideLoading();
    }
}
