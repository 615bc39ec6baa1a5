/*
 * Shows one group's questions in a pull-to-refresh list that AskGovPresenter fills through the
 * AskGovView callbacks. showList replaces the rows and appendList adds a page. setLastFileId,
 * setHasMore and setLoadingState keep the paging state that onLoadMore reads. The adapter shares
 * the items list, so each change is followed by notifyDataSetChanged.
 */
package com.telvizo.founder.product.askgovold.ui;

import android.os.Bundle;
import android.view.View;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.askgov.bean.AskGovBean;
import com.telvizo.founder.product.askgovold.adapter.AskGovListAdapter;
import com.telvizo.founder.product.askgovold.presenter.AskGovPresenter;
import com.telvizo.founder.product.askgovold.view.AskGovView;
import com.telvizo.founder.product.base.NewsListBaseFragment;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.widget.ListViewOfNews;

import java.util.ArrayList;

/**
 * The older ask-gov list of one question group ("groupId" of the arguments, 0 for all): pages of
 * 20 from AskGovPresenter, pull to refresh, the next page when the last row shows (sent with the
 * last item's fileId). A row opens the question's detail (AskGovListAdapter).
 */
public class AskGovListFragment extends NewsListBaseFragment implements AskGovView, NewsListBaseFragment.NewsListCallback {

    /**
     * This exact list is handed to the adapter. It is changed in place and never replaced, so the
     * adapter keeps seeing it.
     */
    private final ArrayList<AskGovBean> items = new ArrayList<>();
    private AskGovListAdapter adapter;
    private AskGovPresenter presenter;
    private View progress;
    private Column column;
    private int groupId;
    /**
     * The paging cursor that the presenter reports through setLastFileId; it is 0 until the first
     * report.
     */
    private int lastFileId;

    @Override
    protected int getLayoutId() {
        return R.layout.ask_gov_list_fragment;
    }

    @Override
    protected void readArguments(Bundle args) {
        column = (Column) args.getSerializable("column");
        // Bundle.getInt gives 0 when the key is absent, which is the all-groups case.
        groupId = args.getInt("groupId");
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        View root = getView();
        progress = root.findViewById(R.id.pro_newslist);
        root.findViewById(R.id.add_btn).setVisibility(View.GONE);
        ListViewOfNews list = (ListViewOfNews) root.findViewById(R.id.newslist_fragment);
        initListView(list, this);
        adapter = new AskGovListAdapter(getActivity(), items, column);
        list.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        presenter = new AskGovPresenter(context, this, readApp, groupId);
        presenter.start();
    }

    @Override
    public void onRefresh() {
        presenter.refresh(groupId);
    }

    @Override
    public void onLoadMore() {
        // isLoading is set before the request, so repeated calls while a page is on its way return
        // at once; setLoadingState or showError clears it again.
        if (hasMore && !isLoading) {
            isLoading = true;
            presenter.loadMore(lastFileId, groupId, lastFileId);
        }
    }

    @Override
    public void showList(ArrayList<AskGovBean> dataList) {
        // A refresh replaces the rows: the list is cleared first, then filled with the new page,
        // so, e.g., 40 shown rows become the rows of the new first page.
        items.clear();
        items.addAll(dataList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void appendList(ArrayList<AskGovBean> dataLists) {
        items.addAll(dataLists);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadingState(boolean refreshing, boolean loadingMore) {
        isRefreshing = refreshing;
        isLoading = loadingMore;
    }

    @Override
    public void setHasMore(boolean hasMore) {
        // Passes the current row count along with hasMore to the base's updateLoadMore.
        updateLoadMore(hasMore, items.size());
    }

    @Override
    public void setLastFileId(int lastFileId) {
        this.lastFileId = lastFileId;
    }

    @Override
    public void showLoading() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void showError(String msg) {
        // Clears isLoading so onLoadMore can retry, and ends the pull-to-refresh indicator if the
        // list exists. The toast shows the network error text, not msg.
        isLoading = false;
        if (listView != null) {
            listView.onRefreshComplete();
        }
        ToastUtil.showShortToast(context, getString(R.string.network_error));
    }
}
