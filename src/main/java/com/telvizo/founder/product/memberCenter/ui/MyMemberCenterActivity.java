/*
 * Shows one member-center list chosen by the integer "mctype" argument and ties that screen to an
 * audio playback service with a floating window. After readArguments stores the Bundle, initData
 * reads the type, sets the title, adds the matching fragment once, and for the collection screen
 * passes the delete-mode views to that fragment. The activity is its own ServiceConnection:
 * startAudioService binds on first use, and once connected the floating window is shown when
 * overlay permission is granted, the system overlay settings open with request code 1002 the first
 * time it is not, and later only a toast appears. A local broadcast refreshes the window's collect
 * state, an EventBus event records a live id that onRestart uses to exit that live, and onDestroy
 * unregisters both and unbinds.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.digital.FileTypes;
import com.telvizo.founder.product.home.ui.newsFragments.MyQuizFragmentV2;
import com.telvizo.founder.product.home.ui.newsFragments.NewsColumnListFragment;
import com.telvizo.founder.product.memberCenter.ui.fragments.MyCollectionFragment;
import com.telvizo.founder.product.memberCenter.ui.fragments.MyCommentListFragment;
import com.telvizo.founder.product.memberCenter.ui.fragments.MyQuestionListFragment;
import com.telvizo.founder.product.newsdetail.presenter.NewsDetailPresenter;
import com.telvizo.founder.product.newsdetail.bean.LivingMessageEvent;
import com.telvizo.founder.product.newsdetail.model.MediaAudioService;
import com.telvizo.founder.product.question.ui.QuestionColumnListFragment;
import com.telvizo.founder.product.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyMemberCenterActivity extends BaseActivity implements ServiceConnection {
	@Bind(R.id.tv_home_title)
	TextView tvHomeTitle;
	@Bind(R.id.my_delete)
	ImageView my_delete;
	@Bind(R.id.my_delete_quxiao)
	TextView my_delete_quxiao;
	//我的收藏 删除 tab分割线
	@Bind(R.id.delete_split)
	View deleteSplitView;
	//我的收藏 删除 底部 删除布局
	@Bind(R.id.delete_bottom)
	LinearLayout deleteBottomLayout;
	//我的收藏 底部 全选操作
	@Bind(R.id.delete_all_textview)
	TextView delete_all_textview;
	//我的收藏 底部 删除操作
	@Bind(R.id.delete_textview)
	TextView delete_textview;

	private FragmentManager fragmentManager;
	private Fragment currentFragment;
	/**
	 * Screen type read from "mctype": 1 comments, 4 collection, 7 system messages, 8 follows, 9
	 * questions, 5001 and 5002 the two MyQuizFragmentV2 lists; any other value gets no title and
	 * no fragment.
	 */
	private int mcType;

	/**
	 * Set by readArguments and read in initData, which throws a NullPointerException if the stored
	 * Bundle is null.
	 */
	private Bundle arguments = null;
	@Override
	protected void readArguments(Bundle arguments) {
		this.arguments = arguments;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.member_center_activity_fullscreen;
	}

	@Override
	protected boolean isFullScreen() {
		return true;
	}

	@Override
	protected String getTitleText() {
		return "个人中心";
	}

	@Override
	protected boolean showBackButton() {
		return false;
	}

	@Override
	protected void initListeners() {
		//设置EventBus
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);

		//本地广播
		broadcastManager = LocalBroadcastManager.getInstance(this);
		// If initListeners runs again, the old receiver is dropped first so only one receiver listens
		// to the collect-update broadcast.
		if (audioReceiver != null) {
			broadcastManager.unregisterReceiver(audioReceiver);
			audioReceiver = null;
		}
		if (audioReceiver == null) {
			audioReceiver = new DetailAudioReceiver();
			broadcastManager.registerReceiver(audioReceiver, new IntentFilter("com.founder.audio.update.collect"));
		}
	}

	@Override
	protected void initData() {
		// With no "mctype" entry the default 0 matches no case in showTitle or showFragment, so
		// the title is set to null and the container stays empty.
		mcType = arguments.getInt("mctype", 0);

		fragmentManager = getSupportFragmentManager();
		//设置标题
		showTitle(mcType);
		//根据操作切换相应的Fragment显示
		showFragment(mcType);

		// The delete icon stays hidden unless the shown fragment is the collection list; the
		// instanceof test also covers a collection fragment the fragment manager restored.
		my_delete.setVisibility(View.GONE);
		my_delete_quxiao.setTextColor(Color.parseColor(themeColor));
		delete_all_textview.setTextColor(Color.parseColor(themeColor));
		if (currentFragment instanceof MyCollectionFragment) {
			my_delete.setVisibility(View.VISIBLE);
			MyCollectionFragment cf = (MyCollectionFragment)currentFragment;
			// The collection fragment receives the activity's delete-mode views and drives them
			// itself from here on.
			cf.bindDeleteViews(my_delete,my_delete_quxiao,deleteSplitView,deleteBottomLayout,delete_all_textview,delete_textview);
		}
	}

	/**
	 * 设置当前标题
	 */
	private void showTitle(int type) {
		String titleStr = null;
		switch (type) {
			case 4:
				titleStr = "我的收藏";
				break;
			case 7:
				titleStr = "系统消息";
				break;
			case 8:
				titleStr = "我的关注";
				break;
			case 9:
				titleStr = "我的提问";
				break;
			case 1:
				titleStr = "我的评论";
				break;
			case 5001:
				titleStr = "我的拍客";
				break;
			case 5002:
				titleStr = "我的报料";
				break;
		}
		//设置标题
		tvHomeTitle.setText(titleStr);
	}

	/**
	 * 根据操作切换相应的Fragment显示
	 */
	private void showFragment(int type) {
		// Looking up the container first means a fragment restored after recreation is reused, so
		// a fresh fragment is built and added only when the container is empty.
		currentFragment = fragmentManager.findFragmentById(R.id.fl_member_center_container);
		if (currentFragment == null) {
			switch (type) {
				case 4:
					currentFragment = new MyCollectionFragment();
					break;
				case 7:
					currentFragment = new NewsColumnListFragment();
					Bundle bd = new Bundle();
					Column column = new Column();
					column.setColumnName("系统消息");
					// The system messages list is driven by a locally built Column with id 71 and
					// parent id 0.
					column.columnId = 71;
					column.columnStyle = "";
					bd.putInt("theParentColumnID", 0);
					bd.putString("theParentColumnName", "系统消息");
					bd.putSerializable("column", column);
					currentFragment.setArguments(bd);
					break;
				case 8:
					currentFragment = new QuestionColumnListFragment();
					Bundle bd2 = new Bundle();
					bd2.putBoolean("isMyFollow", true);
					currentFragment.setArguments(bd2);
					break;
				case 9:
					currentFragment = new MyQuestionListFragment();
					break;
				case 1:
					currentFragment = new MyCommentListFragment();
					break;
				case 5001:
					currentFragment = new MyQuizFragmentV2();
					Bundle bd_5001 = new Bundle();
					bd_5001.putInt("type", 5001);// 我的拍客
					currentFragment.setArguments(bd_5001);
					break;
				case 5002:
					currentFragment = new MyQuizFragmentV2();
					Bundle bd_5002 = new Bundle();
					bd_5002.putInt("type", 5002);// 我的报料
					currentFragment.setArguments(bd_5002);
					break;
			}
			// An unmatched type leaves currentFragment null, so no transaction is committed.
			if (currentFragment != null) {
				fragmentManager.beginTransaction().add(R.id.fl_member_center_container, currentFragment).commit();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The binder is already set here, so startAudioService goes straight to the
		// permission-checked show path; clearing the flag afterwards keeps this to one show per
		// request.
		if (null != audioBinder && audioBinder.isNeedShowFloat()) {
			startAudioService();
			audioBinder.setNeedShowFloat(false);
		}
	}

	private MediaAudioService.AudioBinder audioBinder;//音频播放service
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		audioBinder = (MediaAudioService.AudioBinder) service;
		if (audioBinder != null) {
			// Records in the cache that the audio service exists once a binder arrives.
			CacheManager.getInstance(getApplicationContext()).put(FileTypes.audioServiceCreate, true);
		}
		// When skipNextConnect is set, this one connection skips the floating-window handling and
		// resets the flag, so only the next connection is affected.
		if (!skipNextConnect) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (Settings.canDrawOverlays(this)) {
					if (null != audioBinder) audioBinder.showFloatWindow();
				} else {
					String permissionFlag = CacheManager
							.getInstance(getApplicationContext()).getAsString(
									FileTypes.OVERLAY_PERMISSION_ASKED);
					// A stored "1" means the overlay settings screen was already opened once, so
					// the window is hidden and only a toast is shown instead of sending the user
					// there again.
					if (!StringUtils.isBlank(permissionFlag) && permissionFlag.equals("1")) {
						if (null != audioBinder) audioBinder.hideFloatWindow();
						ToastUtil.showShortToast(this, "请开启悬浮窗权限！");
					} else {
						Intent intent = new Intent(
								Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
						intent.setData(Uri.parse("package:" + getPackageName()));
						startActivityForResult(intent, 1002);
					}
				}
			} else {
				// Before Android M overlay permission is granted at install, so the window is
				// shown without a check.
				if (null != audioBinder) audioBinder.showFloatWindow();
			}
		} else {
			skipNextConnect = false;
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Dropping the binder makes the next startAudioService bind again instead of using a
		// disconnected binder.
		audioBinder = null;
		skipNextConnect = false;
	}
	//音频相关收藏
	private LocalBroadcastManager broadcastManager;
	private DetailAudioReceiver audioReceiver;
	private boolean skipNextConnect = false;
	private boolean permissionPending = false;
	/**
	 * Set as soon as bindService is called, not on connection, so onDestroy unbinds even if the
	 * connection never completed.
	 */
	private boolean serviceBound = false;
	/**
	 * 音频收藏广播
	 */
	public class DetailAudioReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts arriving before the service connects are ignored, since there is no
			// binder to refresh.
			if (null != intent && null != audioBinder) {
				audioBinder.updateCollectState();
				audioBinder.refreshFloatWindow();
			}
		}
	}

	public void startAudioService() {
		// The first call only binds; the floating-window handling then runs in onServiceConnected
		// when the binder arrives, while later calls run the same permission logic directly with
		// the existing binder.
		if (audioBinder == null) {
			Intent intent = new Intent(this, MediaAudioService.class);
			bindService(intent, this, Context.BIND_AUTO_CREATE);
			serviceBound = true;
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (Settings.canDrawOverlays(this)) {
					if (null != audioBinder) audioBinder.showFloatWindow();
				} else {
					String permissionFlag = CacheManager
							.getInstance(getApplicationContext()).getAsString(
									FileTypes.OVERLAY_PERMISSION_ASKED);
					if (!StringUtils.isBlank(permissionFlag)
							&& permissionFlag.equals("1")) {
						if (null != audioBinder) audioBinder.hideFloatWindow();
						ToastUtil.showShortToast(this, "请开启悬浮窗权限！");
					} else {
						Intent intent = new Intent(
								Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
						intent.setData(Uri.parse("package:" + getPackageName()));
						startActivityForResult(intent, 1002);
					}
				}
			} else {
				if (null != audioBinder) audioBinder.showFloatWindow();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 1001 clears the pending-permission mark and retries startAudioService, which
		// binds or shows the window depending on whether the binder is set.
		if (requestCode == 1001) {
			if (permissionPending) {
				permissionPending = false;
			}
			startAudioService();
		} else if (requestCode == 1002) {
			// Marking the overlay settings as visited means later failed checks toast instead of
			// reopening settings: the first denial opens the settings screen, the second only
			// toasts.
			CacheManager.getInstance(getApplicationContext()).put(
					FileTypes.OVERLAY_PERMISSION_ASKED, "1");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (Settings.canDrawOverlays(this)) {
					if (null != audioBinder) audioBinder.showFloatWindow();
				} else {
					ToastUtil.showShortToast(this, "请开启悬浮窗权限！");
				}
			} else {
				if (null != audioBinder) audioBinder.showFloatWindow();
			}
		}
	}


	private int liveId;
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with the guarded register in initListeners, so a destroyed activity receives no
		// further LivingMessageEvent calls.
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);

		if (audioReceiver != null) {
			broadcastManager.unregisterReceiver(audioReceiver);
			audioReceiver = null;
			// The broadcast manager is cleared together with the receiver, since initListeners
			// fetches it again before any new registration.
			broadcastManager = null;
		}

		// Unbinds whenever a bind was requested.
		if (serviceBound) {
			unbindService(this);
			serviceBound = false;
		}
	}


	/**
	 * 收到直播消息后置为true
	 */
	private boolean liveMessagePending = false;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getLiveData(LivingMessageEvent messageEvent) {
		// The live id is kept in a field and also written to the cache as a string under
		// "online_liveId", so onRestart can check that entry before acting.
		liveMessagePending = true;
		liveId = messageEvent.getLiveId();
		CacheManager.getInstance(getApplicationContext()).put("online_liveId", liveId + "");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		String online_liveId = CacheManager.getInstance(getApplicationContext()).getAsString("online_liveId");
		// A blank cache entry cancels the pending exit even after an event, so exitLive runs only
		// while a stored id is present.
		if (StringUtils.isBlank(online_liveId)) {
			liveMessagePending = false;
		}
		if (liveMessagePending) {
			liveMessagePending = false;
			NewsDetailPresenter mPresenter = new NewsDetailPresenter();
			// Uses the last received id: an event with id 12 followed by a restart calls
			// exitLive(12) once, then the cache entry is emptied so a later restart does nothing.
			mPresenter.exitLive(liveId);
			CacheManager.getInstance(getApplicationContext()).put("online_liveId", "");
		}
	}

}
