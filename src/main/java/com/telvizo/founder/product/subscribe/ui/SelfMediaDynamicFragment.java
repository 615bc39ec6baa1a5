/*
 * Shows the article feed of one self-media account, whose id arrives in the arguments as attId.
 * loadData builds SelfMediaPresenter for that id and requests the first page; pull-to-refresh
 * reloads it and load-more sends the lastFileId the presenter last reported. Pages arrive in
 * showSubscribeList, which replaces items, or appendSubscribeList, which adds to them, and both
 * redraw through refreshAdapter. showHasMore then updates the footer from the current item count.
 */
package com.telvizo.founder.product.subscribe.ui;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.founder.mobile.common.InfoHelper;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.NewsListBaseFragment;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.subscribe.adapter.SMDynamicListAdapter;
import com.telvizo.founder.product.subscribe.presenter.SelfMediaPresenter;
import com.telvizo.founder.product.subscribe.view.SubscribeListView;
import com.telvizo.founder.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/***
 * 自媒体详情界面-动态
 * 
 */
public class SelfMediaDynamicFragment extends NewsListBaseFragment
									  implements NewsListBaseFragment.NewsListCallback, SubscribeListView{

	@Bind(R.id.pro_newslist) MaterialProgressBar progressBar;
	@Bind(R.id.dynamic_newslist_fragment)ListViewOfNews listViewOfNews;

	/**
	 * Set by the presenter through showLastFileId and handed back on the next loadMore.
	 */
	private int lastFileId = 0;
	private Column column;
	private SelfMediaPresenter dynamicPresenter;
	private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
	private SMDynamicListAdapter adapter;
	private String attId = "-1",
			 	   description = "",
			 	   phoneIcon = "";

	@Override
	protected void readArguments(Bundle bundle) {
		if (null != bundle) {
			column = (Column) bundle.getSerializable("column");
			// getInt returns 0 for a missing key, so with any bundle passed attId becomes "0"
			// rather than keeping its "-1" default.
			attId = "" + bundle.getInt("thisAttID");
			// description and phoneIcon stay empty without a column; the adapter receives them
			// again on every refresh.
			if (column != null) {
				description = column.getDescription();
				phoneIcon = column.getPhoneIcon();
			}
		}
	}
	@Override
	protected void initViewsAndEvents() {
		super.initViewsAndEvents();
		initListView(listViewOfNews,this);
	}
	@Override
	protected void loadData() {
		dynamicPresenter = new SelfMediaPresenter(context, readApp);
		// The view and column id are set before start and refresh, because the presenter needs
		// both to load and report the first page.
		dynamicPresenter.setListView(this);
		dynamicPresenter.setColumnId(attId);
		dynamicPresenter.start();
		dynamicPresenter.refresh();
	}
	@Override
	public void onRefresh() {
		// Jumps back to the top before reloading so the new first page is shown from its start.
		listViewOfNews.setSelectionAfterHeaderView();
		listViewOfNews.smoothScrollToPosition(0);
		dynamicPresenter.refresh();
	}

	@Override
	public void onLoadMore() {
		// Without a network no request is made, so the footer is closed at once instead of waiting
		// for a reply.
		if (InfoHelper.checkNetWork(context)) {
			dynamicPresenter.loadMore(this.lastFileId);
		} else {
			listViewOfNews.onLoadComplete();
		}
	}
	@Override
	public void showSubscribeList(ArrayList<HashMap<String, String>> mData) {
		if ( null != progressBar){
			progressBar.setVisibility(View.GONE);
		}
		// A null page becomes an empty list, so items.size() in showHasMore and the adapter never
		// meet null.
		items = mData != null ? mData : new ArrayList<HashMap<String, String>>();
		if (mData == null
				|| listViewOfNews != null) {
			listViewOfNews.onLoadComplete();
		}
		refreshAdapter();
	}
	@Override
	public void appendSubscribeList(ArrayList<HashMap<String, String>> mData) {
		progressBar.setVisibility(View.GONE);
		// Rows are added to the existing items; a null or empty page adds nothing but still ends
		// the load.
		if (mData != null && mData.size() > 0) {
			items.addAll(mData);
		}
		if (mData == null
				|| listViewOfNews != null) {
			listViewOfNews.onLoadComplete();
		}
		refreshAdapter();
	}
	@Override
	public void showLastFileId(int lastFileId) {
		this.lastFileId = lastFileId;
	}
	@Override
	public void showHasMore(boolean hasMore) {
		// SelfMediaPresenter.checkHasMore passes true when the next page has articles.
		updateLoadMore(hasMore, items.size());
	}
	void refreshAdapter(){
		// The first call creates the adapter and attaches it only if the list view is bound; later
		// calls reuse it with the current items and column info.
		if (adapter == null){
			adapter = new SMDynamicListAdapter(context,readApp,column);
			adapter.setData(items);
			adapter.setColumnInfo(attId,description,phoneIcon);
			adapter.notifyDataSetChanged();
			if(listViewOfNews!=null){
				listViewOfNews.setAdapter(adapter);
			}
		}else{
			adapter.setData(items);
			adapter.setColumnInfo(attId, description, phoneIcon);
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void initHeader() {

	}
	@Override
	protected void initFooter() {

	}
	@Override
	protected int getLayoutId() {
		return R.layout.selfmedia_detail_dynamic;
	}
	/**
	 * Header and footer are turned on for the base list, while initHeader and initFooter add
	 * nothing here.
	 */
	@Override protected boolean hasHeader() {
		return true;
	}
	@Override protected boolean hasFooter() {
		return true;
	}
	@Override public void showNetError() {

	}

	@Override
	public void showError(String errorMsg) {

	}

	@Override
	public void showException(String runException) {
	}
	@Override
	public void showLoading() {

	}
	@Override
	public void hideLoading() {

	}
}
