/*
 * Shows one subscribable column: a collapsing header with logo, background, name, description and
 * subscriber count over a ViewPager of at most five sub-column pages. initView creates both
 * presenters and requests the sub-columns; showSubColumns receives them, fills the header and
 * builds fragments, titles and columns as parallel lists. Subscribe and cancel taps go to
 * MySubscribeColumnPresenter2, whose reply in setColumnChecked flips the buttons, updates
 * app.subscribedColumns and releases the requesting guard. The activity also binds
 * MediaAudioService to show its floating window, asking for overlay permission when needed, and
 * leaves a cached live session on restart.
 */
package com.telvizo.founder.product.newsdetail;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.founder.mobile.common.StringUtils;
import com.google.gson.JsonObject;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.share.ShareHelper;
import com.telvizo.founder.product.digital.FileTypes;
import com.telvizo.founder.product.home.bean.AddSubscribeEvent;
import com.telvizo.founder.product.home.ui.ColumnFragmentActivity;
import com.telvizo.founder.product.home.ui.adapter.NewsFragmentPagerAdapter;
import com.telvizo.founder.product.home.ui.newsFragments.NewsWebViewFragment;
import com.telvizo.founder.product.memberCenter.api.GlobalState;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.newsdetail.presenter.NewsDetailPresenter;
import com.telvizo.founder.product.newsdetail.bean.LivingMessageEvent;
import com.telvizo.founder.product.newsdetail.presenter.SubColumnPresenter;
import com.telvizo.founder.product.newsdetail.model.MediaAudioService;
import com.telvizo.founder.product.newsdetail.view2.DetailView;
import com.telvizo.founder.product.subscribe.presenter.MySubscribeColumnPresenter2;
import com.telvizo.founder.product.subscribe.view.ColumnListView;
import com.telvizo.founder.product.util.AppBarStateChangeListener;
import com.telvizo.founder.product.util.ColumnUtil;
import com.telvizo.founder.product.util.DensityUtils;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.ParamEncryptor;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.MiniProgramUtil;
import com.telvizo.founder.product.util.TaskSubmitUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.WindowAlphaUtil;
import com.telvizo.founder.product.view.SubscribeNavigator;
import com.telvizo.founder.product.view.SubscribePagerTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 订阅栏目详情
 */
public class SubscribeColumnDetailActivity extends BaseActivity implements ColumnListView, DetailView, ServiceConnection, ViewPager.OnPageChangeListener {

	@Bind(R.id.mydynamic_bg)
	ImageView bgView;
	@Bind(R.id.mydynamic_user_photo)
	ImageView photoView;

	@Bind(R.id.mydynamic_user_name)
	TextView nameView;

	@Bind(R.id.title)
	TextView title;
	@Bind(R.id.addsubscribe_right_add)
	TextView addSubcribeView;
	@Bind(R.id.addsubscribe_right_cancel)
	TextView cancleSubcribeView;

	@Bind(R.id.mydynamic_focus)
	TextView subscribeNumView;

	@Bind(R.id.mydynamic_user_abstract)
	TextView infoView;

	@Bind(R.id.subcribedetail_top)
	RelativeLayout topLayoutView;

	@Bind(R.id.mydynamic_back)
	ImageView backView;

	@Bind(R.id.mydynamic_add)
	ImageView toolAddView;

	@Bind(R.id.mydynamic_share)
	ImageView shareView;

	@Bind(R.id.mydynamic_viewpager)
	ViewPager mViewPager;
	@Bind(R.id.mydynamic_indicator)
	MagicIndicator magicIndicator;
	@Bind(R.id.layout_mydynamic_indicator)
	LinearLayout layout_mydynamic_indicator;
	@Bind(R.id.appbar_layout)
	AppBarLayout mAppBarLayout;
	@Bind(R.id.layout_subscribe_content)
	RelativeLayout layout_subscribe_content;
	@Bind(R.id.collapsingLayout)
	CollapsingToolbarLayout collapsingToolbarLayout;
	@Bind(R.id.main_layout)
	CoordinatorLayout main_layout;

	private String logTag = SubscribeColumnDetailActivity.class.getSimpleName();
	private SubColumnPresenter detailPresenter;
	private MySubscribeColumnPresenter2 subscribePresenter;
	private int columnId;
	/**
	 * Sent as userID in subscribe requests and to loadSubColumns. It keeps "0" until an account
	 * with data is found, and each refresh that finds an account overwrites it with that account's
	 * id.
	 */
	private String userId = "0";
	/**
	 * Subscription flag taken from the loaded column and later updated by setColumnChecked. The
	 * code treats 1 as subscribed and any other value as not, which decides which header button
	 * shows and whether the collapsed toolbar add icon appears.
	 */
	private int subscribeState;
	private String columnImage = "";
	private String shareContent = "";
	private String columnName = "";
	private String columnDescription = "";
	/**
	 * Set true once a subscribe or cancel request is sent, and cleared by setColumnChecked
	 * whatever the result; while it is true, further subscribe taps only show a wait toast.
	 */
	public boolean requesting = false;

	private NewsFragmentPagerAdapter pagerAdapter;
	/**
	 * fragments, titles and columns are filled so that one index names the same page in each; tab
	 * clicks and onPageSelected look up columns by the fragment's position.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ArrayList<String> titles = new ArrayList<String>();

	private LocalBroadcastManager localBroadcastManager;
	private DetailAudioReceiver audioReceiver;

	private boolean isLoaded = false;

	/**
	 * Column id from the "pSubscribe" argument, -1 when the key is absent; showSubColumns opens
	 * the page whose column id equals it.
	 */
	private int targetColumnId;

	/**
	 * Column from the arguments. Its count-click and publish-time config is copied onto every page
	 * column in showSubColumns, so it must be non-null by then.
	 */
	private Column column;

	/**
	 * Page index chosen in showSubColumns; it keeps its last value when no page matches
	 * targetColumnId.
	 */
	private int initialPosition = 0;

	private boolean overlayRequestPending = false;

	private MediaAudioService.AudioBinder audioBinder;
	private boolean audioBound = false;
	/**
	 * When true, the next onServiceConnected only stores the binder and returns without touching
	 * the floating window. The flag resets itself there and on disconnect.
	 */
	private boolean skipNextConnect = false;

	/**
	 * Server-provided share link taken from showSubColumns; while it is blank, getShareUrl builds
	 * a link from the share template instead.
	 */
	private String shareUrl = "";

	/**
	 * Set by getLiveData; together with the cached "online_liveId" it decides in onRestart whether
	 * exitLive is sent for liveId.
	 */
	private boolean hasLiveMessage = false;

	private int liveId;

	private ArrayList<Column> columns = new ArrayList<>();

	/**
	 * Page before and after the latest selection, updated in onPageSelected so that a link or
	 * mini-program tab can send the pager back to where it was.
	 */
	private int previousPosition = 0;
	private int currentPosition = 0;

	private Fragment previousFragment, currentFragment;

	@OnClick({R.id.addsubscribe_right_add, R.id.addsubscribe_right_cancel, R.id.mydynamic_back,
			  R.id.mydynamic_add, R.id.mydynamic_share})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.addsubscribe_right_add:
				// When app.isConnected is false, no request is made and the login screen opens
				// instead.
				if (app.isConnected) {
					// requesting blocks a second request until setColumnChecked answers the first
					// one.
					if (!requesting) {
						EventBus.getDefault().post(new GlobalState.RangedPayload(400005, 0, 0));
						Account acc = app.getAccount();
						// Refreshes userId from the current account; with no account data, the
						// previous value (initially "0") is sent.
						if (acc != null && acc.getData() != null) {
							userId = acc.getData().getId();
						}
						try {
							JSONObject requestData = new JSONObject();
							requestData.putOpt("siteID", app.siteId);
							requestData.putOpt("id", columnId);
							requestData.putOpt("userID", userId);
							requestData.putOpt("type", 1);

							subscribePresenter.subscribeTopic(requestData);
						} catch (Exception e) {
							e.printStackTrace();
						}
						requesting = true;
					} else {
						ToastUtil.showShortToast(context, "正在处理请稍候");
					}
				} else {
					Intent loginIntent = new Intent();
					loginIntent.setClass(context, NewLoginActivity.class);
					startActivity(loginIntent);
				}
				break;
			case R.id.addsubscribe_right_cancel:
				if (app.isConnected) {
					if (!requesting) {
						EventBus.getDefault().post(new GlobalState.RangedPayload(400005, 0, 0));
						Account acc = app.getAccount();
						if (acc != null && acc.getData() != null) {
							userId = acc.getData().getId();
						}
						try {
							JSONObject requestData = new JSONObject();
							requestData.putOpt("siteID", app.siteId);
							requestData.putOpt("id", columnId);
							requestData.putOpt("userID", userId);
							requestData.putOpt("type", 1);

							subscribePresenter.cancelTopic(requestData);
						} catch (Exception e) {
							e.printStackTrace();
						}
						requesting = true;
					} else {
						ToastUtil.showShortToast(context, "正在处理请稍候");
					}
				} else {
					Intent loginIntent = new Intent();
					loginIntent.setClass(context, NewLoginActivity.class);
					startActivity(loginIntent);
				}
				break;
			case R.id.mydynamic_back:
				finish();
				break;
			case R.id.mydynamic_add:
				if (app.isConnected) {
					if (!requesting) {
						Account acc = app.getAccount();
						if (acc != null && acc.getData() != null) {
							userId = acc.getData().getId();
						}
						try {
							JSONObject requestData = new JSONObject();
							requestData.putOpt("siteID", app.siteId);
							requestData.putOpt("id", columnId);
							requestData.putOpt("userID", userId);
							requestData.putOpt("type", 1);

							subscribePresenter.subscribeTopic(requestData);
						} catch (Exception e) {
							e.printStackTrace();
						}
						requesting = true;
					} else {
						ToastUtil.showShortToast(context, "正在处理请稍候");
					}
				} else {
					Intent loginIntent = new Intent();
					loginIntent.setClass(context, NewLoginActivity.class);
					startActivity(loginIntent);
				}
				break;
			case R.id.mydynamic_share:
				// main_layout is the anchor view passed to the share panel.
				showBottomShareView(main_layout);
				break;
		}
	}

	@Override
	protected void readArguments(Bundle arguments) {
		// With null arguments all three fields keep their defaults: columnId 0, targetColumnId 0
		// (the field default, not -1) and column null. With arguments but no "columnId" key,
		// getInt also yields 0.
		if (arguments != null) {
			columnId = arguments.getInt("columnId");
			targetColumnId = arguments.getInt("pSubscribe", -1);
			column = (Column) arguments.getSerializable("column");
		}
	}

	@Override
	protected boolean isImmersiveMode() {
		return false;
	}

	@Override
	protected String getTitleText() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.subscribecolumn_detailactivity;
	}

	@Override
	protected boolean hasToolbar() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the binder is flagged pendingShow, playAudio shows its floating window now, and the
		// flag is then cleared so this happens once per request.
		if (audioBinder != null && audioBinder.isPendingShow()) {
			playAudio();
			audioBinder.setPendingShow(false);
		}
		// userId is refreshed on every resume, so a login completed in another screen is used by
		// the next subscribe tap.
		Account acc = getAccount();
		if (acc != null && acc.getData() != null) {
			userId = acc.getData().getId();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getLiveData(LivingMessageEvent event) {
		// 获取消息
		hasLiveMessage = true;
		// The live id is written to the cache as a string, so onRestart can tell whether something
		// else has already cleared it.
		liveId = event.getLiveId();
		CacheManager.get(getApplicationContext()).put("online_liveId", liveId + "");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A blank cached id means the live session was already closed elsewhere, so the flag is
		// dropped before the check below and no exitLive is sent. Example: the event stored "12";
		// if the cache still holds "12" on restart, exitLive(12) runs and the cache is emptied.
		if(StringUtils.isBlank(CacheManager.get(getApplicationContext()).getAsString("online_liveId"))){
			hasLiveMessage = false;
			CacheManager.get(getApplicationContext()).put("online_liveId", "");
		}
		if (hasLiveMessage) {
			hasLiveMessage = false;
			NewsDetailPresenter presenter = new NewsDetailPresenter();
			presenter.exitLive(liveId);
			CacheManager.get(getApplicationContext()).put("online_liveId", "");
		}
	}

	@Override
	protected void initView() {
		// On Lollipop and later the layout extends under a transparent status bar, so the header
		// image shows behind it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			//设置状态栏为透明
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
		WindowAlphaUtil.setWindowAlpha(context, 1f);

		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
		// configured theme colour must be a valid colour string.
		subscribeNumView.setTextColor(Color.parseColor(app.uiConfig.getThemeColor()));

		Drawable addDrawable = DrawableUtil.createShapeDrawable(Color.parseColor(app.uiConfig.getThemeColor()), Color.parseColor(app.uiConfig.getThemeColor()), 0, 0, 0, 8);
		addSubcribeView.setBackground(addDrawable);

		if (isNightMode) {
			Drawable cancleDrawable = DrawableUtil.createShapeDrawable(Color.parseColor("#000000"), Color.parseColor("#666666"), 0, 0, 0, 8);
			cancleSubcribeView.setBackground(cancleDrawable);
		}

		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		// Any receiver left from an earlier call is unregistered first, so only one
		// DetailAudioReceiver listens for the subscribe audio-update action.
		if (audioReceiver != null) {
			localBroadcastManager.unregisterReceiver(audioReceiver);
			audioReceiver = null;
		}
		if (audioReceiver == null) {
			audioReceiver = new DetailAudioReceiver();
			localBroadcastManager.registerReceiver(audioReceiver, new IntentFilter("com.founder.audio.update.subscribe"));
		}

		Account acc = getAccount();
		if (acc != null && acc.getData() != null) {
			userId = acc.getData().getId();
		}


		// Both presenters report back to this activity, so setView and setSubscribeView must run
		// before loadSubColumns, whose result arrives in showSubColumns.
		detailPresenter = new SubColumnPresenter(context, app);
		detailPresenter.setView(this);
		subscribePresenter = new MySubscribeColumnPresenter2(context, app);
		subscribePresenter.setSubscribeView(this);


		detailPresenter.loadSubColumns(userId, columnId);


		// Expanded shows the header block and hides the toolbar title and add icon. Collapsed
		// swaps them and shows the add icon only while subscribeState is not 1. Any in-between
		// state keeps the header block and hides the title.
		mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
			@Override
			public void onStateChanged(AppBarLayout appBarLayout, State state) {
				LogUtil.debug("STATE  " + state.name());
				if (state == State.EXPANDED) {
					title.setVisibility(View.GONE);
					toolAddView.setVisibility(View.GONE);
					layout_subscribe_content.setVisibility(View.VISIBLE);
					//展开状态
				} else if (state == State.COLLAPSED) {
					title.setVisibility(View.VISIBLE);
					if (subscribeState == 1) {
						toolAddView.setVisibility(View.GONE);
					} else {
						toolAddView.setVisibility(View.VISIBLE);
					}

					layout_subscribe_content.setVisibility(View.GONE);
					//折叠状态

				} else {
					if (title.getVisibility() == View.VISIBLE) {
						title.setVisibility(View.GONE);
					}
					layout_subscribe_content.setVisibility(View.VISIBLE);
					//中间状态
				}
			}
		});


		// EventBus throws when one object registers twice, hence the check. Registration lets
		// getLiveData receive LivingMessageEvent on the main thread until onDestroy unregisters
		// it.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		EventBus.getDefault().post(new AddSubscribeEvent());
	}

	@Override
	public void showSubscribedColumns(ArrayList<Column> columnList) {

	}

	@Override
	public void showColumns(int subscribeStatus, ArrayList<Column> columnList) {


	}

	@Override
	public void showColumnTree(int subscribeStatus, ArrayList<Column> groupList, HashMap<Column, ArrayList<Column>> subItems) {

	}

	@Override
	public void showColumnGroups(ArrayList<Column> columnGroupList, HashMap<Integer, ArrayList<HashMap<String, String>>> groupColumnMap) {

	}

	/**
	 * Fills the header and the pager from the loaded column and its sub-columns; a null column
	 * leaves the screen unchanged. The parameter shadows the field, and the field this.column is
	 * what supplies the copied configs below.
	 */
	@Override
	public void showSubColumns(Column column, String newUrl, ArrayList<Column> columnList) {
		if (column != null) {
			columnName = column.getColumnName();
			columnDescription = column.getDescription();
			subscribeState = column.getIsSubscribe();

			// A blank newUrl keeps any share link stored by an earlier call.
			if (!StringUtils.isBlank(newUrl)) {
				shareUrl = newUrl;
			}

			// getRssCount is the subscriber count, shown as "<n> 订阅".
			int ranking = column.getRssCount();

			if (subscribeState == 1) {
				addSubcribeView.setVisibility(View.GONE);
				cancleSubcribeView.setVisibility(View.VISIBLE);
			} else {
				addSubcribeView.setVisibility(View.VISIBLE);
				cancleSubcribeView.setVisibility(View.GONE);
			}

			nameView.setText(columnName);
			title.setText(columnName);
			infoView.setText(columnDescription);
			subscribeNumView.setText(ranking + " 订阅");

			String logoImage = column.getColumnImage();
			// The logo falls back to the phone icon. When both are blank, the bundled default
			// image goes through the same rounded-corner target, so both paths look alike.
			if (StringUtils.isBlank(logoImage)) {
				logoImage = column.getPhoneIcon();
			}
			columnImage = logoImage;
			shareContent = columnDescription;
			if (!StringUtils.isBlank(logoImage)) {
				// setResource wraps the decoded bitmap in a RoundedBitmapDrawable with 3dp corners
				// before showing it; in night mode DrawableUtil's colour filter is added on top.
				Glide.with(context).load(logoImage).asBitmap().placeholder(R.drawable.default_image).error(R.drawable.default_image).diskCacheStrategy(DiskCacheStrategy.ALL).into(new BitmapImageViewTarget(photoView) {
					@Override
					protected void setResource(Bitmap resource) {
						super.setResource(resource);
						RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
						circularBitmapDrawable.setCornerRadius(DensityUtils.dip2px(context, 3));
						photoView.setImageDrawable(circularBitmapDrawable);
					}
				});
				if (isNightMode) {
					photoView.setColorFilter(DrawableUtil.createColorFilter());
				}
			} else {
				Glide.with(context).load(Integer.valueOf(R.drawable.default_image)).asBitmap().placeholder(R.drawable.default_image).error(R.drawable.default_image).diskCacheStrategy(DiskCacheStrategy.ALL).into(new BitmapImageViewTarget(photoView) {
					@Override
					protected void setResource(Bitmap resource) {
						super.setResource(resource);
						RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
						circularBitmapDrawable.setCornerRadius(DensityUtils.dip2px(context, 3));
						photoView.setImageDrawable(circularBitmapDrawable);
					}
				});
			}
			String bgImage = column.getTopIcon();
			// Without a top image, bgView is not loaded and the collapsed toolbar gets a fixed
			// dark scrim instead.
			if (!StringUtils.isBlank(bgImage)) {
				Glide.with(context).load(bgImage).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.subscribecolumn_detail_bg).into(bgView);
				if (isNightMode) {
					bgView.setColorFilter(DrawableUtil.createColorFilter());
				}
			} else {
				collapsingToolbarLayout.setContentScrimColor(Color.parseColor("#424448"));
			}

			ArrayList<Column> columnList1 = new ArrayList<Column>();
			// columns and fragments are cleared so that a repeat call rebuilds the pages from
			// scratch rather than appending to them.
			columns.clear();
			fragments.clear();
			if (columnList != null && columnList.size() > 0) {
				int size = columnList.size();
				// Only the first five sub-columns become pages: with eight, indices 0 to 4 are
				// used and the rest are dropped.
				if (size > 5) {
					size = 5;
				}
				for (int i = 0; i < size; i++) {
					// Each page column inherits the parent column's count-click and publish-time
					// config.
					columnList.get(i).setCountClickConfig(this.column.getCountClickConfig());
					columnList.get(i).setPublishTimeConfig(this.column.getPublishTimeConfig());
					columnList1.add(columnList.get(i));
					columns.add(columnList.get(i));
				}


				// createFragments also refills titles, so titles matches fragments by index when
				// both are handed to the adapter.
				fragments = createFragments(columnList1);
				pagerAdapter = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
				// currentFragment starts at page 0, so the first onPageSelected has a previous
				// fragment to record.
				currentFragment = fragments.get(0);
				mViewPager.setAdapter(pagerAdapter);
				// The tab strip, and with it the page-change listener set in initMagicIndicator,
				// is set up only when there are two or more pages.
				if (size > 1) {
					magicIndicator.setVisibility(View.VISIBLE);
					layout_mydynamic_indicator.setVisibility(View.VISIBLE);
					initMagicIndicator();
				} else {
					magicIndicator.setVisibility(View.GONE);
					layout_mydynamic_indicator.setVisibility(View.GONE);
				}
				// Looks for the page whose column id equals targetColumnId. With ids 10, 42 and 57
				// and a target of 42, the pager opens on index 1; with no match, initialPosition
				// keeps its previous value.
				for (int i = 0; i < columnList1.size(); i++) {
					Column col1 = columnList1.get(i);
					if (col1 != null) {
						int cid = col1.getColumnId();
						if (targetColumnId == cid) {
							initialPosition = i;
							break;
						}
					}
				}
				mViewPager.setCurrentItem(initialPosition);

			} else {

				// With no sub-columns, a single page is built for the column itself, with style
				// 201 and type "-111111". columns stays empty, so onPageSelected's link checks
				// skip that page.
				Column col = new Column();
				col.setColumnStyle(201);
				col.setColumnId(column.getColumnId());
				col.setColumnName(column.getColumnName());
				col.setCountClickConfig(this.column.getCountClickConfig());
				col.setPublishTimeConfig(this.column.getPublishTimeConfig());
				col.setColumnType("-111111");
				columnList1.add(col);
				fragments = createFragments(columnList1);
				pagerAdapter = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
				currentFragment = fragments.get(0);
				mViewPager.setAdapter(pagerAdapter);
				magicIndicator.setVisibility(View.GONE);
				layout_mydynamic_indicator.setVisibility(View.GONE);
			}

		}

	}

	@Override
	public void showNetError() {

	}

	@Override
	public void showError(String error) {

	}

	@Override
	public void showException(String error) {

	}

	@Override
	public void showLoading() {

	}

	@Override
	public void hideLoading() {

	}

	@Override
	public boolean canSwipeBack(float x, float y) {
		return false;
	}

	/**
	 * Presenter reply to a subscribe ("Add") or cancel ("Cancle") request. On success it updates
	 * the buttons, subscribeState, the app-wide subscribedColumns list and its saved copy, then
	 * posts an AddSubscribeEvent; on failure it only shows a toast.
	 */
	@Override
	public void setColumnChecked(String type, boolean checked) {

		if (checked) {
			if ("Add".equals(type)) {
				ToastUtil.showShortToast(context, "订阅成功");
				addSubcribeView.setVisibility(View.GONE);
				cancleSubcribeView.setVisibility(View.VISIBLE);
				subscribeState = 1;
				// Only the id is set on the Column added to subscribedColumns, so readers of that
				// list can rely on getColumnId alone.
				Column column = new Column();
				column.setColumnId(columnId);
				app.subscribedColumns.add(column);
				app.saveSubscribeColumns();

				if (toolAddView.getVisibility() == View.VISIBLE) {
					toolAddView.setVisibility(View.GONE);
				}

				EventBus.getDefault().post(new AddSubscribeEvent(columnId, 0));
				// Subscribing also submits a SUBCIRB task, passing the column id as text.
				app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.SUBCIRB, columnId + "");
			} else if ("Cancle".equals(type)) {
				final Column col = new Column();
				col.setColumnId(columnId);
				// Below Android N, the code scans a copy of the list and removes only the first
				// entry with this id. From N on, removeIf drops every entry with this id.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
					List<Column> dataSet = new ArrayList<>();
					dataSet.addAll(app.subscribedColumns);
					int size = dataSet.size();
					for (int i = 0; i < size; i++) {
						Column column = dataSet.get(i);
						if (column != null && column.getColumnId() == columnId) {
							app.subscribedColumns.remove(column);
							break;
						}
					}
				} else {
					app.subscribedColumns.removeIf(new Predicate() {
						@Override
						public boolean test(Object o) {
							return isTargetColumn((Column) o);
						}

						public boolean isTargetColumn(Column column) {
							return column.getColumnId() == columnId;
						}
					});
				}
				app.saveSubscribeColumns();
				ToastUtil.showShortToast(context, "取消订阅成功");

				addSubcribeView.setVisibility(View.VISIBLE);
				cancleSubcribeView.setVisibility(View.GONE);
				EventBus.getDefault().post(new AddSubscribeEvent(columnId, 0));
				subscribeState = 0;
			}
		} else {
			if ("Add".equals(type)) {
				ToastUtil.showShortToast(context, "订阅失败，请重试");
			} else if ("Cancle".equals(type)) {
				ToastUtil.showShortToast(context, "取消订阅失败，请重试");
			}
		}
		// Runs after every outcome, including a failed request, so the buttons accept taps again.
		requesting = false;
	}

	/**
	 * Builds one fragment per non-null column through ColumnUtil and refills titles in step with
	 * them. Titles longer than four characters are cut to their first four, so "Headlines" becomes
	 * "Head"; blank titles are kept unchanged.
	 */
	private ArrayList<Fragment> createFragments(ArrayList<Column> columnList) {
		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		titles.clear();
		if (columnList != null && columnList.size() > 0) {
			int size = columnList.size();
			for (int i = 0; i < size; i++) {
				Column column = columnList.get(i);
				if (column != null) {
					String title = column.getColumnName();
					if (!StringUtils.isBlank(title) && title.length() > 4) {
						title = title.substring(0, 4);
					}
					titles.add(title);
					ColumnUtil.createColumnFragment(column, null);
					Fragment fragment = ColumnUtil.createColumnFragment(column, null);
					fragmentList.add(fragment);
				}
			}
		}
		return fragmentList;
	}


	private void initMagicIndicator() {
		SubscribeNavigator commonNavigator = new SubscribeNavigator(this);
		commonNavigator.setAdjustMode(true);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				return fragments == null ? 0 : fragments.size();
			}

			@Override
			public IPagerTitleView getTitleView(final Context context, final int index) {
				SubscribePagerTitleView colorTransitionPagerTitleView = new SubscribePagerTitleView(context);
				// Each tab takes the title at its own index. The normal and selected text colours
				// are the same, so only the indicator line marks the current tab.
				colorTransitionPagerTitleView.setText(titles.get(index));
				colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.text_color_333));
				String themeColorString = app.uiConfig.getThemeColor();
				colorTransitionPagerTitleView.setGravity(Gravity.CENTER);
				colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.text_color_333));
				colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// On web-view pages other than the first, a column with mini-program
						// params opens that program, and one with linkStyle 1 opens
						// ColumnFragmentActivity with its linkUrl; both leave the pager where it
						// is. Every other tab, and index 0 always, just switches page.
						final Fragment targetFrag = fragments.get(index);
						Column col = columns.get(index);
						if (targetFrag instanceof NewsWebViewFragment) {
							if (col != null && !StringUtils.isBlank(col.getXcxParams()) && index != 0) {
								MiniProgramUtil.open(SubscribeColumnDetailActivity.this.context, col.getXcxParams());
							} else {
								if (col != null && col.getLinkStyle() == 1 && index != 0) {
									final Intent intent = new Intent();
									intent.setClass(context, ColumnFragmentActivity.class);
									intent.putExtra("URL", col.getLinkUrl());
									Bundle bundle = new Bundle();
									bundle.putSerializable("column", col);
									intent.putExtras(bundle);
									startActivity(intent);
								} else {
									mViewPager.setCurrentItem(index);
								}
							}
						} else {
							mViewPager.setCurrentItem(index);
						}

					}
				});
				return colorTransitionPagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					indicator.setForegroundGravity(Gravity.BOTTOM);
				}
				// The underline takes the theme colour and wraps to the width of its title.
				indicator.setColors(Color.parseColor(app.uiConfig.getThemeColor()));
				return indicator;
			}

		});
		// The page listener is added only here, so onPageSelected runs only for pagers that got a
		// tab strip.
		mViewPager.addOnPageChangeListener(this);
		magicIndicator.setNavigator(commonNavigator);
		ViewPagerHelper.bind(magicIndicator, mViewPager);
	}


	/**
	 * 构造分享链接的data参数
	 * @return 编码后的字符串
	 */
	private String buildShareParams(boolean shareFlag) {
		String url = "";
		try {
			JsonObject params = new JsonObject();
			params.addProperty("rootUrl",app.apiAddress);
			params.addProperty("articleType", 201);

			params.addProperty("colId", columnId);
			params.addProperty("siteId", app.siteId);
			// isShare takes shareFlag; getShareUrl passes true.
			params.addProperty("isShare", shareFlag);
			params.addProperty("systemType", 0);
			params.addProperty("appVersion", ReaderApplication.appVersion);

			// Types 0, 1 and 2 keep their own value and every other type yields 1.
			if (app.connectionState.imageRatioType == 0) {
				params.addProperty("imageRatio", 0);
			} else if (app.connectionState.imageRatioType == 1) {
				params.addProperty("imageRatio", 1);
			} else if (app.connectionState.imageRatioType == 2) {
				params.addProperty("imageRatio", 2);
			} else {
				params.addProperty("imageRatio", 1);
			}
			params.addProperty("appId", getString(R.string.app_Id));

			// The JSON text is encoded by ParamEncryptor. If building or encoding throws, the
			// empty string is returned, and getShareUrl appends it after "?data=".
			url = ParamEncryptor.encode(params.toString().getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	public void showBottomShareView(View view) {
		String url = getShareUrl();
		// A blank description is replaced by app.defaultAbstract, and the replacement stays in
		// shareContent for later shares.
		if (StringUtils.isBlank(shareContent)) {
			if (app != null && !StringUtils.isBlank(app.defaultAbstract)) {
				shareContent = app.defaultAbstract;
			}
		}

		LogUtil.info("shareShow: shareUrl:" + url);
		// The share title wraps columnName in 【】 after a fixed prefix; columnImage and the URL
		// from getShareUrl complete the card.
		ShareHelper.getInstance(context).showShareView(context, view, isNightMode, app, "推荐你订阅【" + columnName + "】", shareContent, "", "", columnImage, url, -1,columnId,"");
	}


	/**
	 * A server URL gets "?appVersion=<appVersion>" appended, so it must not already carry a
	 * query. Otherwise the template url2 plus "?data=<encoded params>" is used. An empty string is
	 * returned when neither exists.
	 */
	public String getShareUrl() {
		String url = "";
		if (!StringUtils.isBlank(shareUrl)) {
			url = shareUrl + "?appVersion=" + ReaderApplication.appVersion;
		} else {
			if (app != null && app.templateConfig != null) {
				if (!StringUtils.isBlank(app.templateConfig.getShareTemplate().getUrl2())) {
					url = app.templateConfig.getShareTemplate().getUrl2() + "?data=" + buildShareParams(true);
				}
			}
		}
		return url;
	}


	/**
	 * Runs after playAudio's bindService succeeds. The binder is stored, and its creation flagged
	 * in the cache, before the skip check, so a skipped connect still leaves a usable binder. From
	 * Android M the floating window needs overlay permission: if granted, it is shown; if never
	 * asked, the system settings screen opens with request 1002; if already asked (cache value
	 * "1"), the window is hidden and a toast appears. Older versions show it directly.
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		audioBinder = (MediaAudioService.AudioBinder) service;
		if (audioBinder != null) {
			CacheManager.get(getApplicationContext()).put(FileTypes.audioServiceCreate, true);
		}
		if (skipNextConnect) {
			skipNextConnect = false;
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (Settings.canDrawOverlays(this)) {
				if (audioBinder != null) {
					audioBinder.showFloatWindow();
				}
			} else {
				String isReject = CacheManager.get(getApplicationContext()).getAsString(FileTypes.OVERLAY_PERMISSION_ASKED);
				if (StringUtils.isBlank(isReject) || !isReject.equals("1")) {
					Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
					permissionIntent.setData(Uri.parse("package:" + getPackageName()));
					startActivityForResult(permissionIntent, 1002);
				} else {
					if (audioBinder != null) {
						audioBinder.hideFloatWindow();
					}
					ToastUtil.showShortToast(this, "请开启悬浮窗权限！");
				}
			}
		} else {
			if (audioBinder != null) {
				audioBinder.showFloatWindow();
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Clearing the binder makes the next playAudio call bind again; audioBound stays set, so
		// onDestroy still unbinds.
		audioBinder = null;
		skipNextConnect = false;
	}

	/**
	 * The first call binds the service and leaves the window decision to onServiceConnected. Later
	 * calls, with a binder present, apply the same overlay-permission rules straight away.
	 */
	public void playAudio() {
		if (audioBinder == null) {
			Intent intent = new Intent(this, MediaAudioService.class);
			// When bindService returns false, audioBound stays false and no connection callback
			// follows.
			if (bindService(intent, this, BIND_AUTO_CREATE)) {
				audioBound = true;
			}
		} else {
			// 检查悬浮窗权限
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (Settings.canDrawOverlays(this)) {
					if (audioBinder != null) {
						audioBinder.showFloatWindow();
					}
				} else {
					String isReject = CacheManager.get(getApplicationContext()).getAsString(FileTypes.OVERLAY_PERMISSION_ASKED);
					if (StringUtils.isBlank(isReject) || !isReject.equals("1")) {
						// 请求权限
						Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
						permissionIntent.setData(Uri.parse("package:" + getPackageName()));
						startActivityForResult(permissionIntent, 1002);
					} else {
						if (audioBinder != null) {
							audioBinder.hideFloatWindow();
						}
						ToastUtil.showShortToast(this, "请开启悬浮窗权限！");
					}
				}
			} else {
				if (audioBinder != null) {
					audioBinder.showFloatWindow();
				}
			}
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1001 clears the pending overlay flag and retries playAudio.
		if (requestCode == 1001) {
			if (overlayRequestPending) {
				overlayRequestPending = false;
			}
			playAudio();
		} else if (requestCode == 1002) {
			// Marking the permission as asked means a later refusal shows a toast instead of
			// opening the settings screen again.
			CacheManager.get(getApplicationContext()).put(FileTypes.OVERLAY_PERMISSION_ASKED, "1");
			// 检查悬浮窗权限
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (Settings.canDrawOverlays(this)) {
					if (audioBinder != null) {
						audioBinder.showFloatWindow();
					}
				} else {
					ToastUtil.showShortToast(this, "请开启悬浮窗权限！");
				}
			} else {
				if (audioBinder != null) {
					audioBinder.showFloatWindow();
				}
			}
		}
	}

	/**
	 * Registered in initView for the subscribe audio-update broadcast. Each broadcast refreshes
	 * the play state and the floating window, and is ignored while no binder is connected.
	 */
	public class DetailAudioReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && audioBinder != null) {
				audioBinder.updatePlayState();
				audioBinder.refreshFloatWindow();
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Records the old page, then handles web-view pages other than index 0 whose column is a mini
	 * program or a linkStyle 1 link: it opens the target and calls selectPage(previousPosition) so
	 * the pager snaps back. Example: from page 1 the user swipes to page 3, a link column;
	 * ColumnFragmentActivity opens and page 1 is selected again, which runs this method once more
	 * for page 1.
	 */
	@Override
	public void onPageSelected(int position) {
		previousFragment = currentFragment;
		previousPosition = currentPosition;
		currentFragment = fragments.get(position);
		currentPosition = position;
		if (currentFragment != null && currentFragment instanceof NewsWebViewFragment) {
			if (columns != null) {
				// columns can be shorter than fragments, as in the single-page fallback where it
				// stays empty, so the index is checked before the lookup.
				if (currentPosition < columns.size()) {
					Column col = columns.get(position);
					if (col != null && !StringUtils.isBlank(col.getXcxParams()) && position != 0) {
						MiniProgramUtil.open(context, col.getXcxParams());
						selectPage(previousPosition);
						return;
					}
					if (col != null && col.getLinkStyle() == 1 && position != 0) {
						Intent intent = new Intent();
						intent.setClass(context, ColumnFragmentActivity.class);
						intent.putExtra("URL", col.getLinkUrl());
						Bundle bundle = new Bundle();
						bundle.putSerializable("column", col);
						intent.putExtras(bundle);
						startActivity(intent);
						selectPage(previousPosition);
						return;
					}
				}
			}
		}
	}

	/**
	 * A null pager is skipped, and any exception from setCurrentItem is ignored.
	 */
	public void selectPage(int position) {
		try {
			if (mViewPager != null) {
				mViewPager.setCurrentItem(position);
			}
		} catch (Exception e) {

		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from EventBus and drops the audio receiver. localBroadcastManager is cleared
		// along with it, so the receiver branch is skipped if this runs again.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		if (audioReceiver != null) {
			localBroadcastManager.unregisterReceiver(audioReceiver);
			audioReceiver = null;
			localBroadcastManager = null;

		}
		// unbindService runs whenever playAudio bound the service.
		if (audioBound) {
			audioBound = false;
			unbindService(this);
		}
	}

	@Override
	protected void initListeners() {

	}
}
