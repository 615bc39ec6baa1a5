/*
 * Searches self-media accounts by keyword: the text in etKeyWord goes to SubscribePresenter, and
 * the results come back to showSelfMedia, which fills SearchColumnAdapter or shows the no-result
 * panel. Each row receives AddSubscribePresenter plus the user id, nickname and device id, and
 * subscribe or cancel outcomes return through onEntitySelected, which shows a toast and on success
 * updates the shared subscription set before redrawing the rows. The identity values are read in
 * onResumeLoad, so a search sends whatever was last read there. Both presenters are created in
 * initPresenter and released in onDestroy.
 */
package com.telvizo.founder.product.subscribe.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.home.callback.SelfMediaView;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.subscribe.adapter.SearchColumnAdapter;
import com.telvizo.founder.product.subscribe.bean.SelfMediaDetailBean;
import com.telvizo.founder.product.subscribe.bean.XYSelfMediaBean;
import com.telvizo.founder.product.subscribe.presenter.AddSubscribePresenter;
import com.telvizo.founder.product.subscribe.presenter.SubscribePresenter;
import com.telvizo.founder.product.subscribe.view.EntityCallback;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.widget.ListViewOfNews;
import com.telvizo.founder.product.widget.TypefaceEditText;

import java.util.ArrayList;
import java.util.HashMap;

/***
 * 自媒体搜索页面
 * 
 */
public class SearchSubscribeCatActivity extends BaseActivity
											implements SelfMediaView, EntityCallback{

	private String tag = "SearchSubscribeColumnActivity";
	@Bind(R.id.bt_searchcolumn_searchbt)ImageView ImgSearchBtn;
	@Bind(R.id.et_searchcolumn_keyword)TypefaceEditText etKeyWord;
	@Bind(R.id.bt_searchcolumn_clearbt) ImageView imgClearBtn;
	@Bind(R.id.lv_searchcolumn_searchresult)ListViewOfNews lvSearchResult;
	@Bind(R.id.ll_searchcolumn_no_result)LinearLayout llSearchNoResult;
	@Bind(R.id.ll_searchcolumn_loading_mask)LinearLayout llSearchLoading;

	/**
	 * userId stays "0" and nickname stays empty when getAccount returns no account or no member.
	 */
	private String userId = "0", nickname = "";
	private String deviceId = "";
	private String keyword;
	private SearchColumnAdapter resultAdapter;
	private int parentColumnId;
	private SubscribePresenter searchPresenter;
	private AddSubscribePresenter subscribePresenter;

	/**
	 * Serves both the search and clear buttons. The search branch is repeated for the keyboard
	 * search action in initPresenter, so keep the two in step.
	 */
	@OnClick({R.id.bt_searchcolumn_searchbt,R.id.bt_searchcolumn_clearbt})
	public void OnClick(View view) {
		switch (view.getId()) {
		case R.id.bt_searchcolumn_searchbt:
			// Only an empty string is rejected; a keyword made only of spaces is sent as typed.
			keyword = etKeyWord.getText().toString();
			if (null == keyword || keyword.length() <= 0) {
				Toast.makeText(context, "请输入关键词", Toast.LENGTH_SHORT).show();
			} else {
				// The mask stays up until showSelfMedia hides it.
				llSearchLoading.setVisibility(View.VISIBLE);
				searchPresenter.loadSubscribedXys(userId,deviceId,keyword);
			}
			break;
		case R.id.bt_searchcolumn_clearbt:
			// Only the text is cleared; the shown results and the no-result panel stay as they
			// are.
			etKeyWord.setText(null);
			break;
		default:
			break;
		}
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_search_column;
	}

	@Override
	protected void initPresenter() {
		// searchPresenter is given this activity as its view and subscribePresenter as its result
		// view, so their answers land in showSelfMedia and onEntitySelected below.
		searchPresenter = new SubscribePresenter(context,readApp);
		subscribePresenter = new AddSubscribePresenter(context,readApp);
		subscribePresenter.setResultView(this);
		searchPresenter.setSubscribeView(this);
		etKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is consumed by returning true; any other
				// action returns false so the editor's default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH ) {
					keyword = etKeyWord.getText().toString();
					if (null == keyword || keyword.length() <= 0) {
						Toast.makeText(SearchSubscribeCatActivity.this.context, "请输入关键词", Toast.LENGTH_SHORT).show();
					} else {
						llSearchLoading.setVisibility(View.VISIBLE);
						searchPresenter.loadSubscribedXys(userId,deviceId,keyword);
					}
					return true;
				}
				return false;
			}
		});
	}


	@Override
	protected void onResumeLoad() {
		// The account is re-read on each call, so the next search uses whichever user is current
		// at that point.
		Account account =getAccount();
		if (null != account) {
			Account.MemberEntity member = account.getMember();
			if (null != member) {
				userId = member.getUid();
				nickname = member.getNickname();
			}
		}
		deviceId = DeviceUtil.getDeviceId(SearchSubscribeCatActivity.this.context);
	}
	
	@Override
	protected void readArguments(Bundle savedInstanceState) {
		// parentColumnId becomes -1 when the bundle lacks the key and stays 0 when no bundle is
		// given.
		if (null != savedInstanceState) {
			parentColumnId = savedInstanceState.getInt("theParentColumnId", -1);
		}
	}

	@Override
	protected boolean showBackButton() {
		return false;
	}

	@Override
	protected boolean hasToolbar() {
		return true;
	}

	@Override
	protected String getTitleText() {
		return "搜索";
	}

	@Override
	public void showColumns(ArrayList<Column> data) {

	}

	@Override
	public void showSelfMedia(ArrayList<SelfMediaDetailBean> data) {
		// The keyboard is hidden so it does not cover the results; with no focused view there is
		// no window token, and the step is skipped.
		if (getCurrentFocus() != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		}
		llSearchLoading.setVisibility(View.GONE);
		// A null or empty list counts as no result: the panel appears over whatever rows the
		// adapter still holds from an earlier search.
		if (null != data && data.size() > 0) {
			// The adapter is created once and reused; later searches swap in the new data and pass
			// the presenter and user info again, since onResumeLoad may have changed them.
			if (resultAdapter == null){
				resultAdapter = new SearchColumnAdapter(readApp,context, data);
				resultAdapter.setPresenter(subscribePresenter);
				resultAdapter.setUserInfo(userId,nickname,deviceId);
				lvSearchResult.setAdapter(resultAdapter);
			}else{
				resultAdapter.setData(data);
				resultAdapter.setPresenter(subscribePresenter);
				resultAdapter.setUserInfo(userId,nickname,deviceId);
				resultAdapter.notifyDataSetChanged();
			}
			llSearchNoResult.setVisibility(View.GONE);
		} else {
			llSearchNoResult.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showNetError() {
		// Only the loading mask is cleared; earlier results and the no-result panel are left
		// unchanged.
		llSearchLoading.setVisibility(View.GONE);
	}

	@Override
	public void showError(String errorMsg) {
		llSearchLoading.setVisibility(View.GONE);
		ToastUtil.showShortToast(SearchSubscribeCatActivity.this.context,errorMsg);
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

	@Override
	public void onEntitySelected(String action,
								 XYSelfMediaBean.XYEntity xyEntity, HashMap<String, String> result) {
		// A null or empty map is treated as a request that got no answer.
		if (result == null || result.size() <= 0) {
			ToastUtil.showShortToast(SearchSubscribeCatActivity.this.context, "请求失败");
			return;
		}

		// A map without a "success" key produces no toast and no change.
		if (result.containsKey("success")) {
			String resultSuccess = result.get("success");
			if (StringUtils.isBlank(resultSuccess)) {
				// action must equal "Add" or "Cancle" exactly; any other value shows nothing.
				if ("Add".equals(action)) {
					ToastUtil.showShortToast(SearchSubscribeCatActivity.this.context, "订阅失败，请重试");
				} else if ("Cancle".equals(action)) {
					ToastUtil.showShortToast(SearchSubscribeCatActivity.this.context, "取消订阅失败，请重试");
				}
				return;
			}
			// Only the exact string "true" counts as success; for example success="false" with
			// action "Add" falls to the else branch and shows the subscribe-failed toast.
			if ("true".equals(resultSuccess)) {
				if ("Add".equals(action)) {
					ToastUtil.showShortToast(SearchSubscribeCatActivity.this.context, "订阅成功");
					// Updates readApp.subscribeCats, then refreshes the list so it reflects
					// the changed subscription set.
					readApp.subscribeCats.add(xyEntity);
					resultAdapter.notifyDataSetChanged();
				} else if ("Cancle".equals(action)) {
					ToastUtil.showShortToast(SearchSubscribeCatActivity.this.context, "取消订阅成功");
					// Cancelling goes through SubscribeHelper.removeSubscription, not a direct
					// removal from readApp.subscribeCats.
					SubscribeHelper.removeSubscription(xyEntity);
					resultAdapter.notifyDataSetChanged();
				}
			} else {
				if ("Add".equals(action)) {
					ToastUtil.showShortToast(SearchSubscribeCatActivity.this.context, "订阅失败，请重试");
				} else if ("Cancle".equals(action)) {
					ToastUtil.showShortToast(SearchSubscribeCatActivity.this.context, "取消订阅失败，请重试");
				}
			}
		}
	}
	@Override
	protected void onDestroy() {
		// The null checks cover the case where initPresenter never ran. Nulling the fields drops
		// the references once they are released.
		super.onDestroy();
		if (null != searchPresenter) {
			searchPresenter.release();
			searchPresenter = null;
		}
		if(null != subscribePresenter) {
			subscribePresenter.release();
			subscribePresenter = null;
		}
	}
}
