/*
 * Shows a column's activity list in a list that can refresh and load more pages, and acts as the
 * view for NewsActivityListPresenter. The arguments supply the column, and the presenter is
 * created and started. Pull-to-refresh and load-more call the presenter, which answers through
 * showActivities, appendActivities, setHasMore and setLoadingState. Each answer copies items into
 * the shared activities list. updateList then either creates and binds the adapter on first use,
 * or hands the list to the existing adapter and redraws.
 */
package com.telvizo.founder.product.campaign.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import butterknife.Bind;

import com.founder.mobile.common.InfoHelper;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.NewsListBaseFragment;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.campaign.adapter.ActivityAdapter;
import com.telvizo.founder.product.campaign.presenter.NewsActivityListPresenter;
import com.telvizo.founder.product.campaign.bean.ActivityBean;
import com.telvizo.founder.product.campaign.view.NewsActivityListView;
import com.telvizo.founder.product.memberCenter.api.IdCaptionPair;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SideNewsActivityFragment extends NewsListBaseFragment implements
		NewsListBaseFragment.NewsListCallback,NewsActivityListView {

	@Bind(R.id.pro_newslist)
	MaterialProgressBar progressView;

	private NewsActivityListPresenter presenter;
	private Column column;

	private List<ActivityBean> activities=new ArrayList<>();
	private BaseAdapter adapter = null;
	private boolean refreshing = false;
	/**
	 * The page last requested. onRefresh resets it to 0 and onLoadMore pre-increments it, so the
	 * first load-more asks for page 1.
	 */
	private int pageIndex;

	@Bind(R.id.activitylist_fragment)
	ListViewOfNews dataView;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_silde_news_acitivity;
	}

	@Override
	protected boolean isRefreshEnabled() {
		return true;
	}

	@Override
	protected boolean isLoadMoreEnabled() {
		return true;
	}


	@Override
	protected void initPresenter() {
		presenter=new NewsActivityListPresenter(this, readApp);
		presenter.start();
	}

	@Override
	protected void onUserVisible() {
		LogUtil.log(TAG, TAG+"-onUserVisible-");
	}

	@Override
	protected void onUserInvisible() {
		LogUtil.log(TAG, TAG+"-onUserInvisible-");
	}

	@Override
	protected void initViewsAndEvents() {
		initListView(dataView, this);
		dataView.setHeaderDividersEnabled(false);
	}

	@Override
	protected void readArguments(Bundle bundle) {
		column = (Column) bundle.getSerializable("column");
		LogUtil.log(TAG, TAG+"--columnStyle:"+column);
	}

	@Override
	public void hideLoading() {
		// The null check covers calls made after unbind has cleared the field.
		if (progressView != null)
			progressView.setVisibility(View.GONE);
	}

	@Override
	public void showLoading() {

	}

	@Override
	public void showError(String error) {

	}

	@Override
	public void showException(String error) {

	}

	@Override
	public void showNetError() {

	}

	private void bindAdapter() {
		adapter = createAdapter();
		if (adapter != null) {
			dataView.setAdapter(adapter);
		}
		// Uses column, so readArguments must have run with a "column" argument before the first
		// list update.
		dataView.setDateByColumnId(column.getColumnId());
	}

	private BaseAdapter createAdapter() {
		return new ActivityAdapter(mContext, activities, column);
	}

	private void updateList() {
		// The adapter is created on the first data arrival and reused for every later update.
		if (adapter != null) {
			((ActivityAdapter) adapter).setData(activities);
			adapter.notifyDataSetChanged();
		} else {
			bindAdapter();
		}
	}

	@Override
	public void setLoadingState(boolean loading, boolean loadingMore) {
		isLoading = loading;
		if (loading)
			dataView.showRefreshing();
		this.hasMore = loadingMore;
	}

	@Override
	public void showActivities(List<ActivityBean> newsList) {

		LogUtil.log(TAG, TAG+"-getNewData-"+newsList.size());


		activities.clear();
		activities.addAll(newsList);
		updateList();
		isLoading = false;
		dataView.onRefreshComplete();
	}

	@Override
	public void appendActivities(List<ActivityBean> newsList) {
		// An empty page leaves the list and the adapter untouched.
		if (newsList.size() <= 0)
			return;
		LogUtil.log(TAG, TAG+"-getNextData-"+newsList.size());
		// shouldClearData comes from the base class. When it is set, the appended page replaces
		// the current items instead of extending them.
		if (shouldClearData) {
			activities.clear();
		}
		activities.addAll(newsList);
		updateList();
	}

	@Override
	public void setHasMore(boolean more) {
		hasMore = more;
		// Passes the flag together with the current item count to the base class's updateLoadMore.
		updateLoadMore(more, activities.size());
	}

	@Override
	public void onRefresh() {
		refreshing = true;
		pageIndex = 0;
		presenter.refresh();
	}

	@Override
	public void onLoadMore() {
		// Without network or further pages no request is sent and the list's refresh indicator is
		// stopped. pageIndex only advances when a request goes out.
		if (InfoHelper.checkNetWork(mContext)&&hasMore) {
			presenter.loadMore(++pageIndex);
		} else
			dataView.onRefreshComplete();
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshType(IdCaptionPair idCaptionPair) {
		// Only events with id 2 redraw the list, and they reuse the existing data.
		if (idCaptionPair.id == 2) {
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
	}

}
