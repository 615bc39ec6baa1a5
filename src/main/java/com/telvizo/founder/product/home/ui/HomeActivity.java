/*
 * Runs the home screen: a bottom grid of at most five columns, a container that shows one column
 * fragment at a time, and a navigation drawer locked closed. The hooks readArguments, initView and
 * initData read the launch extras, build the views and restore login. They then load the columns
 * from AppRepository and may open a pushed article, an ad article or a web-wake link, and
 * onActivityResult carries that chain on until the advert dialog is shown. Column changes go
 * through switchColumn, which creates fragments lazily into the fragments array, kept index for
 * index with application.columns, and sets the status bar style. EventBus events, two system
 * broadcasts, a local audio broadcast and a bound audio service drive the rest; onCreate and
 * initData register them and onDestroy releases them.
 */
package com.telvizo.founder.product.home.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;

import com.founder.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.iflytek.cloud.SpeechUtility;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.askgov.ui.AskGovListFragment;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.digital.FileTypes;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.digital.epaper.ui.EpaperFragment;
import com.telvizo.founder.product.activity.HomeReceiver;
import com.telvizo.founder.product.home.data.AdvTimeStore;
import com.telvizo.founder.product.home.bean.EventMessage;
import com.telvizo.founder.product.home.bean.InsertModuleBean;
import com.telvizo.founder.product.home.bean.NightMessage;
import com.telvizo.founder.product.home.bean.TopHotWordsMessage;
import com.telvizo.founder.product.home.presenter.AccountPresenter;
import com.telvizo.founder.product.home.presenter.RedDotLoader;
import com.telvizo.founder.product.home.ui.adapter.HomeBottomAdapter;
import com.telvizo.founder.product.home.ui.newsFragments.NewsColumnListFragment;
import com.telvizo.founder.product.home.ui.newsFragments.NewsVideoColumnListFragment;
import com.telvizo.founder.product.home.ui.newsFragments.NewsViewPagerFragment;
import com.telvizo.founder.product.home.ui.newsFragments.NewsWebViewFragment;
import com.telvizo.founder.product.memberCenter.api.GlobalState;
import com.telvizo.founder.product.memberCenter.api.IdCaptionPair;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.ui.InviteCodeActivity;
import com.telvizo.founder.product.memberCenter.ui.fragments.MemberCenterFragment;
import com.telvizo.founder.product.memberCenter.ui.fragments.MemberCenterNavigationDrawerFragment;
import com.telvizo.founder.product.newsdetail.DetailAudioNewActivity;
import com.telvizo.founder.product.newsdetail.DetailVideoActivity;
import com.telvizo.founder.product.newsdetail.ImageViewActivity;
import com.telvizo.founder.product.newsdetail.LinkWebViewActivity;
import com.telvizo.founder.product.newsdetail.LivingListItemDetailActivity;
import com.telvizo.founder.product.newsdetail.NewsDetailService;
import com.telvizo.founder.product.newsdetail.presenter.NewsDetailPresenter;
import com.telvizo.founder.product.newsdetail.bean.LivingMessageEvent;
import com.telvizo.founder.product.newsdetail.bean.SeeLiving;
import com.telvizo.founder.product.newsdetail.model.MediaAudioService;
import com.telvizo.founder.product.receiver.ConnectionChangeReceiver;
import com.telvizo.founder.product.search.presenter.SearchPresenter;
import com.telvizo.founder.product.search.view.SearchResultView;
import com.telvizo.founder.product.subscribe.ui.SelfMediaSubscribeDetailActivity;
import com.telvizo.founder.product.tvOrbroadcast.ui.TVColumnChannelDetailH5Fragment;
import com.telvizo.founder.product.util.AdManager;
import com.telvizo.founder.product.util.ApkDownloader;
import com.telvizo.founder.product.util.BackgroundUtil;
import com.telvizo.founder.product.util.ColumnUtil;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.JsonParser;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.MiniProgramUtil;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.util.ReadRecordManager;
import com.telvizo.founder.product.util.RomUtil;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.TaskSubmitUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.view.AdvDialog;
import com.telvizo.founder.product.view.updateversionprogress.NumberProgressBar;
import com.telvizo.founder.product.welcome.data.AppRepository;
import com.telvizo.founder.product.welcome.beans.AdvBean;
import com.telvizo.founder.product.welcome.beans.ColumnsResponse;
import com.telvizo.founder.product.welcome.beans.ConfigResponse;
import com.telvizo.founder.product.welcome.ui.SplashActivity;
import com.telvizo.founder.product.zxing.MipcaActivityCapture;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Predicate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页 Activity
 */
public class HomeActivity extends BaseActivity implements ServiceConnection, MemberCenterNavigationDrawerFragment.NavigationDrawerCallbacks,
		SearchResultView
{
	/**
	 * Request code for every detail screen opened from here. onActivityResult matches it to move
	 * the start-up chain of pushed article, web-wake link and adverts forward.
	 */
	private static int ACTIVITY_REQUEST_CODE = 10008;
	/**
	 * 当前fragment
	 */
	public Fragment currentFragment;
	/**
	 * 切换栏目前的fragment
	 */
	private Fragment lastFragment;
	// 当前位置
	public int currentPosition = 0;
	public MemberCenterNavigationDrawerFragment drawerFragment;
	@Bind(R.id.gv_home_bottom)
	GridView bottomGridView;
	@Bind(R.id.drawer_layout)
	DrawerLayout drawerLayout;
	@Bind(R.id.help_image)
	ImageView help_image;
	@Bind(R.id.container)
	FrameLayout layoutContainer;
	@Bind(R.id.layout_error)
	LinearLayout layoutError;
	@Bind(R.id.view_status_bar)
	View view_status_bar;
	private FragmentManager fragmentManager;
	/**
	 * One slot per entry of application.columns, at the same index. setColumns recreates it with
	 * every slot null, and switchColumn fills a slot the first time its column is shown.
	 */
	private Fragment[] fragments;
	private String getuiData;
	private boolean showHelp;
	private ConfigResponse.ArticleEntity adArticle;
	private SharedPreferences prefs;
	private boolean fromShortcut;
	private ApkDownloader apkDownloader;
	private NumberProgressBar progressBar;
	private AlertDialog downloadDialog;
	private ConnectionChangeReceiver connectionReceiver;
	private HomeReceiver homeReceiver;
	private DetailAudioReceiver audioReceiver;
	private String className = "HomeActivity";
	/**
	 * Set by the first back press in exitApp and cleared by a timer 2000 ms later; a second press
	 * while it is true exits.
	 */
	private boolean backPressed = false;
	
	/**
	 * Start-up chain flags. fromHtmlWake means a web-wake link from the extras is still to be
	 * opened, adPending that the launch ad article was opened, and htmlJumped that the link was
	 * opened. onActivityResult reads them to decide whether adverts come next.
	 */
	public boolean fromHtmlWake = false;
	public boolean adPending = false;
	public boolean htmlJumped = false;
	public boolean htmlPending = false;
	private HashMap<String, String> jpushLinkMap;
	
	public List<InsertModuleBean.TopWords> topWords;
	
	/**
	 * 是否是来自个推（个推透传过来的消息，有数据）
	 */
	private boolean fromGeTui = false;
	private boolean hasAdArticle = false;
	private Bundle extras;
	private MediaAudioService.AudioBinder mAudioBinder;
	private LocalBroadcastManager localBroadcast;
	private AdvDialog.Builder advDialogBuilder;
	private AdvDialog advDialog;
	
	private SearchPresenter searchHelper;
	
	/**
	 * Replaced in readArguments by the adverts from the extras, possibly null. showAdvert filters
	 * this same list in place, so later calls see only the adverts it kept.
	 */
	private List<AdvBean> advList = new ArrayList<>();
	/**
	 * Sent as strings with the column request in loadColumns.
	 */
	private long lastRequestTime = 0, lastColumnTime = 0;
	private HomeBottomAdapter bottomAdapter;
	RedDotLoader homePresenter;
	
	private boolean liveFlag = false;
	private int liveId;
	/**
	 * Column index read in initView from the CurrentFragmentFlag preferences, which switchColumn
	 * writes only while the member center is shown. It is used instead of the default selection
	 * when changeNightFlag is set.
	 */
	private int savedPosition = 0;
	private boolean pendingReload = false;
	/**
	 * 由 onRestart 重新绑定音频服务时，跳过 onServiceConnected 中的悬浮窗处理
	 */
	private boolean skipServiceRebind = false;
	/**
	 * Whether bindService has been called and not yet matched by unbindService.
	 */
	private boolean audioServiceBound = false;
	/**
	 * Picks one advert in showAdvert when several remain after filtering.
	 */
	private Random random = new Random();
	boolean changeNightFlag = false;
	/**
	 * Lets setColumns keep only the first style-218 column of a list. It is set back to true at
	 * the end of every setColumns call.
	 */
	private boolean firstColumnPending = true;
	/**
	 * 夜间模式更改
	 */
	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void changeNightMode(NightMessage nightMessage)
	{
		// Setting the same adapter again makes the grid rebuild every item view after a night-mode
		// change. The call is skipped before initView has created the adapter.
		if (bottomAdapter != null)
		{
			bottomGridView.setAdapter(bottomAdapter);
		}
		
	}
	@Override
	protected void readArguments(Bundle bundle)
	{
		// bundle must be non-null, since values are read from it without a check; missing booleans
		// read as false.
		LogUtil.i(TAG + "HomeActivity getBundleExtras-extras " + bundle);
		this.extras = bundle;
		fromGeTui = extras.getBoolean("isFromGeTui");
		if (fromGeTui)
		{
			//个推透传给过来的， 只通过该方法传递比较好
			getuiData = extras.getString("getuiData");
		}
		
		hasAdArticle = extras.getBoolean("isHasAdArticalContent");
		fromHtmlWake = extras.getBoolean("htmlWakeApp");
		// Used by openFromPush when the app was woken from a web link; it is null when the extra
		// is absent.
		jpushLinkMap = (HashMap<String, String>) extras.getSerializable("jMLinkMap");
		
		if (hasAdArticle)
		{
			adArticle = (ConfigResponse.ArticleEntity) extras.getSerializable("AdArticalContent");
		}
		
		prefs = getSharedPreferences("HomeActivity", Context.MODE_PRIVATE);
		// The help overlay flag defaults to false and is written back as false when the overlay is
		// tapped.
		showHelp = prefs.getBoolean("showHelp", false);
		fromShortcut = extras.getBoolean("isFromShortcut");
		changeNightFlag = extras.getBoolean("changeNightFlag",false);
		advList = (List<AdvBean>) extras.getSerializable("adv_alert");
	}
	/**
	 * Maps the link map's keys to openArticle's arguments. The map must be non-null, and its
	 * fileId, articleType and colID values must be numeric strings, because openArticle parses
	 * them.
	 */
	protected void openFromPush(HashMap<String, String> linkMap)
	{
		String fileId = linkMap.get("fileId");
		String articleType = linkMap.get("articleType");
		String imageUrl = linkMap.get("imageUrl");
		String colId = linkMap.get("colID");
		String linkId = linkMap.get("linkID");
		
		openArticle(fileId, articleType, colId, linkMap.get("colName"), linkId, imageUrl);
	}
	public void openArticle(String fileId, String articleType, String colId, String colName, String linkId, String imageUrl)
	{
		// Builds one intent whose target depends on articleType and starts it for a result with
		// ACTIVITY_REQUEST_CODE, so the start-up chain continues when that screen returns. fileId,
		// colId and articleType are parsed with Integer.parseInt, so each must be a decimal
		// integer string or a NumberFormatException is thrown; type 7 also parses linkId.
		Intent mIntent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putBoolean("scribeArticle", false);
		mBundle.putString("articleType", articleType);
		mBundle.putInt("news_id", Integer.parseInt(fileId));
		mBundle.putString("leftImageUrl", imageUrl);
		mBundle.putInt("column_id", Integer.parseInt(colId));
		mBundle.putString("casNames", colName);

		int type = Integer.parseInt(articleType);
		switch (type)
		{
			// Types 5, 8, 12 and 101 start nothing, so no result comes back and onActivityResult
			// does not advance the chain for them.
			case 5:
			case 8:
			case 12:
			case 101:
				break;

			case 1:// 图集
				mIntent.putExtras(mBundle);
				mIntent.setClass(this, ImageViewActivity.class);
				startActivityForResult(mIntent, ACTIVITY_REQUEST_CODE);
				break;

			case 3:// 专题
				// Type 3 builds its own bundle, so none of the shared mBundle keys reach the
				// special screen. Its return leaves the method just as a break would.
				Bundle bundle = new Bundle();
				bundle.putString("specialnodeid", String.valueOf(linkId));
				bundle.putString("imageUrl", imageUrl);
				bundle.putString("fullNodeName", "");
				bundle.putInt("newsid", Integer.parseInt(fileId));
				mIntent.putExtras(bundle);
				mIntent.setClass(this, XHSpecialActivity.class);
				startActivityForResult(mIntent, ACTIVITY_REQUEST_CODE);
				return;
			case 4:// 外链
				// URL and shareUrl are empty strings here; the web screen gets the article id
				// through theNewsID.
				mIntent.putExtra("URL", "");
				mBundle.putString("shareUrl", "");
				mBundle.putString("imageUrl", imageUrl);
				mBundle.putInt("theNewsID", Integer.parseInt(fileId));
				mBundle.putString("fullNodeName", "");
				mBundle.putString("casNames", colName);
				mBundle.putString("isHasShare", "true");
				mIntent.putExtras(mBundle);
				mIntent.setClass(this, LinkWebViewActivity.class);
				startActivityForResult(mIntent, ACTIVITY_REQUEST_CODE);
				break;
			case 2:// 视频
				mIntent.putExtras(mBundle);
				mIntent.setClass(this, DetailVideoActivity.class);
				startActivityForResult(mIntent, ACTIVITY_REQUEST_CODE);
				break;
			case 6:// 直播
				mBundle.putString("titleImageUrl", imageUrl);
				mBundle.putInt("newsid", Integer.parseInt(fileId));
				// The live screen receives a SeeLiving built from linkId, with the title image and
				// news id alongside.
				mBundle.putSerializable("seeLiving", new SeeLiving(linkId));
				mIntent.putExtras(mBundle);
				mIntent.setClass(this, LivingListItemDetailActivity.class);
				startActivityForResult(mIntent, ACTIVITY_REQUEST_CODE);
				break;
			case 7:
				mBundle.putInt("linkID", Integer.parseInt(linkId));
				mIntent.putExtras(mBundle);
				mIntent.setClass(this, NewsDetailService.NewsDetailActivity.class);
				startActivityForResult(mIntent, ACTIVITY_REQUEST_CODE);
				break;
			case 10:// 微话题
				mBundle.putBoolean("isTopic", true);
				// linkID is fixed at 2 for type 10 and is not taken from the linkId argument.
				mBundle.putInt("linkID", 2);
				mIntent.putExtras(mBundle);
				mIntent.setClass(this, NewsDetailService.NewsDetailActivity.class);
				startActivityForResult(mIntent, ACTIVITY_REQUEST_CODE);
				break;
			case 15:// 音频
				// Type 15 hands the audio screen a one-item playlist built from fileId, plus a
				// Column built from colId and colName. colId must parse with Integer.valueOf.
				mIntent.putExtra("current_pos", 0);
				Column audioColumn = new Column();
				audioColumn.setColumnId(Integer.valueOf(colId));
				audioColumn.setColumnName(colName);
				audioColumn.setColumnTopNum(0);
				mIntent.putExtra("currentColumn", audioColumn);
				mIntent.putExtra("headerFlag", true);
				ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
				HashMap<String, String> audioData = new HashMap<String, String>();
				audioData.put("title", "");
				audioData.put("fileId", fileId);
				audioData.put("articleType", "15");
				dataList.add(audioData);
				mIntent.putExtra("dataList", dataList);
				mIntent.putExtra("CollectOrHistory", true);
				mIntent.putExtra("IsGeTui", true);
				mIntent.putExtras(mBundle);
				mIntent.setClass(this, DetailAudioNewActivity.class);
				startActivityForResult(mIntent, ACTIVITY_REQUEST_CODE);
				break;
			case 14:// 投票
				mBundle.putBoolean("isVoteArticle", true);
				mIntent.putExtras(mBundle);
				mIntent.setClass(this, NewsDetailService.NewsDetailActivity.class);
				startActivityForResult(mIntent, ACTIVITY_REQUEST_CODE);
				break;
			default:
				// Any other type, including unknown ones, opens the generic detail screen with the
				// shared bundle.
				mIntent.putExtras(mBundle);
				mIntent.setClass(this, NewsDetailService.NewsDetailActivity.class);
				startActivityForResult(mIntent, ACTIVITY_REQUEST_CODE);
				break;
		}

	}
	
	@Override
	protected void initView()
	{
		// Restores the column index saved by switchColumn and the night-mode flag. They fall back
		// to 0 and false when nothing has been stored yet.
		SharedPreferences fragmentFlag = application.getSharedPreferences("CurrentFragmentFlag", Context.MODE_PRIVATE);
		savedPosition = fragmentFlag.getInt("currentPos", 0);
		SharedPreferences readState = application.getSharedPreferences("NightModeMsg", Context.MODE_PRIVATE);
		boolean nightState = readState.getBoolean("nightState", false);
		if (application != null)
		{
			application.setNightMode(nightState);
		}
		if(nightState){
			layoutContainer.setBackgroundColor(getResources().getColor(R.color.night_262626));
		}else{
			layoutContainer.setBackgroundColor(getResources().getColor(R.color.card_bg_day));
		}
		// 获取已订阅栏目
		application.loadSubscribeColumns();
		
		fragmentManager = getSupportFragmentManager();
		// 添加左边栏Fragment
		if (fragmentManager.findFragmentById(R.id.id_left_menu_container) == null)
		{
			drawerFragment = new MemberCenterNavigationDrawerFragment();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.id_left_menu_container, drawerFragment).commit();
		}
		else
		{
			drawerFragment = (MemberCenterNavigationDrawerFragment) fragmentManager.findFragmentById(R.id.id_left_menu_container);
		}
		// If wiring up the drawer throws, day mode starts SplashActivity; in night mode the
		// failure is ignored and start-up goes on.
		try
		{
			drawerFragment.setUp(this,toolbar, drawerFragment.getId(), (DrawerLayout) findViewById(R.id.drawer_layout));
		}
		catch (Exception e)
		{
			if (!nightState)
			{
				startActivity(new Intent(context, SplashActivity.class));
			}
		}
		// Locked closed, so a swipe does not open the drawer; onKeyDown still closes it when it is
		// open.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		
		Bundle mbundle = new Bundle();
		mbundle.putSerializable("column", ColumnUtil.findColumnByStyle(application.columns, 218));
		
		if (showHelp)
		{
			help_image.setVisibility(View.VISIBLE);
			help_image.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					help_image.setVisibility(View.GONE);
					prefs.edit().putBoolean("showHelp", false).commit();
				}
			});
		}
		// The adapter is built on the shared application.columns list, so changes that setColumns
		// makes to it appear after notifyDataSetChanged.
		bottomAdapter = new HomeBottomAdapter(context, application.columns);
		bottomAdapter.setSelectedPosition(getFirstSelectedPos());
		bottomGridView.setAdapter(bottomAdapter);
		
		bottomGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{

				// A tap on position 0 when it is a style-101 column reloads the search modules,
				// and the tap still goes on to switch to that column.
				if (position == 0)
				{

					if (application.columns.get(position).getColumnStyleIndex() == 101)
					{
						if (searchHelper != null)
						{
							searchHelper.loadModules();
						}
					}
				}

				// Style 313 opens the column through ColumnUtil instead of switching, so the
				// selection and the shown fragment stay as they were.
				if(application.columns.get(position).getColumnStyleIndex()==313){
					ColumnUtil.openColumn(ReaderApplication.instance,application.columns.get(position));
					return;
				}

				// For style 206 at any position but 0, a column with mini-program parameters opens
				// that program, and one with linkStyle 1 opens through ColumnUtil. At position 0
				// both checks are skipped and the column is shown in place.
				if (application.columns.get(position).getColumnStyleIndex() == 206)
				{

					Column column = application.columns.get(position);

					if (column != null && !StringUtils.isBlank(column.getXcxParams()) && position != 0)
					{

						MiniProgramUtil.openProgram(context, column.getXcxParams());

						return;
					}

					if (column != null && column.getLinkStyle() == 1 && position != 0)
					{
						ColumnUtil.openColumn(context, application.columns.get(position));
						return;
					}

				}

				// currentPosition is set before switchColumn and the adapter learns the selection
				// afterwards, so the highlighted cell matches the fragment shown.
				currentPosition = position;
				switchColumn(position);
				bottomAdapter.setSelectedPosition(position);
				bottomAdapter.notifyDataSetChanged();
				onColumnSwitched(false);
			}
		});
	}
	/**
	 * Filters list in place to adverts inside their time window and, for frequency 0, those not
	 * yet shown at their current modified time. It then shows one of them, picked at random when
	 * several remain, in an AdvDialog. A null or empty list returns at once.
	 */
	public void showAdvert(List<AdvBean> list)
	{
		List<AdvBean> tempList = new ArrayList<>();
		if (list == null || list.size() == 0)
		{
			return;
		}
		// Before API 24 removeIf is not available, so the loop walks a copy and removes from list.
		// Removing from the list being indexed would skip the element that follows each removal.
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
		{
			tempList.addAll(list);
			long now =System.currentTimeMillis();
			for(int i = 0;i<tempList.size();i++){
				AdvBean bean = tempList.get(i);
				if(bean!=null){
					// An advert is dropped when its start is after its end, or now is outside
					// start..end. For example start 100 and end 200 keep it only while now is
					// between 100 and 200 inclusive.
					if(bean.getStartTime()>bean.getEndTime() ||now<bean.getStartTime() ||now>bean.getEndTime()){
						list.remove(bean);
					}
				}
			}
		}
		else
		{
			
			// An exception from removeIf, such as on a list that cannot be modified, is printed,
			// and the list is then used as it stands.
			try
			{
				final long now = System.currentTimeMillis();
				list.removeIf(new Predicate<AdvBean>()
				{
					@Override
					public boolean test(AdvBean advBean)
					{
						if (advBean.getStartTime() > advBean.getEndTime() || now < advBean.getStartTime() || now > advBean.getEndTime())
						{
							return true;
						}

						return false;
					}
				});
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
		}
		List<AdvBean> showableAdverts = new ArrayList<>();
		// A frequency 0 advert whose stored update time equals its modified time was already shown
		// at this version, so it is left out. Every other advert is kept.
		for(AdvBean bean:list){
			if(bean!=null && bean.getFrequency()==0){
				long saveTime = AdvTimeStore.getInstance().getUpdateTime(bean.getAdvID());
				if(bean!=null && saveTime == bean.getModified())
					continue;
			}
			showableAdverts.add(bean);
		}
		
		// When some adverts can be shown, the list is narrowed to them. When none can but list is
		// non-empty, every remaining advert was already shown, so nothing is displayed.
		if (showableAdverts.size() > 0)
		{
			list.clear();
			list.addAll(showableAdverts);
		}
		else
		{
			if (list != null && list.size() > 0)
			{
				return;
			}
		}
		AdvBean bean = null;
		// random.nextInt(size) yields an index from 0 to size-1; with 3 adverts, each has one
		// chance in three.
		if (list.size() > 1)
		{
			bean = list.get(random.nextInt(list.size()));
		}
		else if (list.size() > 0)
		{
			bean = list.get(0);
		}
		if (bean == null)
			return;
		// Storing modified under the advert id makes a frequency 0 advert show once per
		// modification. The check repeats the earlier filter for the chosen bean.
		if(bean!=null && bean.getFrequency()==0){
			long saveTime = AdvTimeStore.getInstance().getUpdateTime(bean.getAdvID());
			if(bean!=null && saveTime == bean.getModified())
				return;
			AdvTimeStore.getInstance().saveUpdateTime(bean.getAdvID(),bean.getModified());
		}
		// Dialog type is 0 without info, and 2 when there is a link URL or a titled article. It
		// becomes 1 when there is a link URL and no titled article. For example: link only gives
		// 1, link with a titled article gives 2, titled article alone gives 2.
		int type = 0;
		if (bean.getInfo() != null)
		{
			if (!StringUtils.isBlank(bean.getInfo().getLinkUrl()) || (bean.getInfo().getArticle() != null && !StringUtils.isBlank(bean.getInfo().getArticle().getTitle())))
			{
				type = 2;
			}
			if (!StringUtils.isBlank(bean.getInfo().getLinkUrl()) && (bean.getInfo().getArticle() == null || StringUtils.isBlank(bean.getInfo().getArticle().getTitle())))
			{
				type = 1;
			}
		}
		
		String url = "";
		// The first picture URL, if any, becomes the dialog image. The dialog is built and shown
		// only when info is present.
		if (bean.getInfo() != null)
		{
			List<AdvBean.InfoBean.PicsBean> pics = bean.getInfo().getPics();
			if (pics != null && pics.size() > 0)
			{
				url = pics.get(0).getUrl();
			}
			advDialogBuilder = new AdvDialog.Builder(context);
			advDialog = advDialogBuilder.create(bean.getType(), type, url, bean.getInfo().getLinkUrl(), bean.getTitle(), bean.getInfo().getContent(), bean.getPageTime());
			// Final copies let the click listener reach the chosen advert and its type.
			final AdvBean capturedBean = bean;
			final int capturedType = type;
			advDialogBuilder.setClickListener(new AdvDialog.Builder.AdvClickListener()
			{

				/**
				 * 点击广告：按类型打开广告内容，随后关闭广告弹窗
				 */
				@Override
				public void onClick()
				{
					// Only showType 1 navigates. Type 1 opens the link through buildAdIntent; any
					// other type opens the embedded article through openArticle, after turning its
					// numeric ids into strings.
					if (capturedBean.getShowType() == 1)
					{
						if (capturedType == 1)
						{
							Intent intent = buildAdIntent(capturedBean);
							if (intent != null)
								startActivity(intent);
						}
						else
						{
							if (capturedBean.getInfo().getArticle() != null)
							{
								AdvBean.InfoBean.ArticleBean articleBean = capturedBean.getInfo().getArticle();
								openArticle(articleBean.getFileId() + "", articleBean.getArticleType() + "",
										articleBean.getColID() + "", articleBean.getColName(),
										articleBean.getLinkID() + "", articleBean.getImageUrl());
							}
						}
					}
					
					// The dialog is dismissed 500 ms after the click by a background thread that
					// posts back to the UI thread, where dismiss must run. The dialog closes even
					// when the click opened nothing.
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								Thread.sleep(500);
								runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										if (advDialog != null && advDialog.isShowing())
										{
											advDialog.dismiss();
										}
									}
								});
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
								Thread.currentThread().interrupt();
							}
						}
					}).start();
					
				}
			});
			if (advDialog != null)
			{
				advDialog.show();
			}
		}
	}

	public int getFirstSelectedPos()
	{
		// Returns the index of the first column whose isSelected is 1, or 0 when none is or the
		// list is null or empty. For example isSelected values 0, 0, 1, 1 give 2.
		int pos = 0;
		ReaderApplication application = ReaderApplication.getInstance();
		if (application == null || application.columns == null || application.columns.size() <= 0)
		{
			return pos;
		}
		for (int i = 0; i < application.columns.size(); i++)
		{
			Column column = application.columns.get(i);
			if (column != null && column.getIsSelected() == 1)
			{
				pos = i;
				return pos;
			}
		}
		
		return pos;
	}
	private Intent buildAdIntent(AdvBean bean)
	{
		// Wraps the advert in an ArticleEntity, with the advert id as file id and the advert type
		// as article type, and opens its link in LinkWebViewActivity with the bottom bar off. A
		// blank link or title leaves that field at the entity's default.
		Intent mIntent = new Intent();
		Bundle mBundle = new Bundle();
		ConfigResponse.ArticleEntity article = new ConfigResponse.ArticleEntity();
		article.setArticleType(bean.getType());
		article.setFileId(bean.getAdvID());
		if (bean.getInfo() != null && !StringUtils2.isBlank(bean.getInfo().getLinkUrl()))
		{
			article.setContentUrl(bean.getInfo().getLinkUrl());
		}
		if (!StringUtils2.isBlank(bean.getTitle()))
		{
			article.setTitle(bean.getTitle());
		}
		mBundle.putInt("fileId", article.getFileId());
		mBundle.putInt("theNewsID", article.getFileId());
		mBundle.putString("title", article.getTitle());
		mBundle.putString("URL", article.getContentUrl());
		mBundle.putString("shareUrl", article.getContentUrl());
		mBundle.putString("bottomBar", "false");
		mBundle.putSerializable("adArticalContent", article);
		mIntent.putExtras(mBundle);
		mIntent.setClass(this, LinkWebViewActivity.class);
		return mIntent;
	}
	/**
	 * 栏目切换
	 */
	private void switchColumn(int position)
	{
		// Pauses media in the outgoing fragment and records the view in the read history and read
		// records. Then, in one transaction, it shows or creates the fragment at position and
		// hides every other fragment already created. position must be a valid index of
		// application.columns; when fragments is null or empty, nothing is shown and
		// currentFragment keeps the old fragment.
		lastFragment = currentFragment;
		// 切换栏目时暂停正在播放的视频
		if (lastFragment != null && lastFragment instanceof TVColumnChannelDetailH5Fragment)
		{
			((TVColumnChannelDetailH5Fragment) lastFragment).setStopVideo();
		}
		else if (lastFragment != null && lastFragment instanceof NewsViewPagerFragment)
		{
			((NewsViewPagerFragment) lastFragment).stopTvVideo();
			((NewsViewPagerFragment) lastFragment).stopVideoColumn();
			((NewsViewPagerFragment) lastFragment).pauseWebPage();
		}
		else if (lastFragment != null && lastFragment instanceof NewsVideoColumnListFragment)
		{
			((NewsVideoColumnListFragment) lastFragment).pauseVideo();
		}else if(lastFragment instanceof NewsWebViewFragment){
			((NewsWebViewFragment) lastFragment).onPause();
		}
		ReadHistoryManager.getInstance(application).recordColumn(application.columns.get(position).getCasNames());
		ReadRecordManager.getInstance(ReaderApplication.getInstance()).record(
				String.valueOf(application.columns.get(position).getColumnId()), ReadRecordManager.TYPE_COLUMN, ReadRecordManager.EVENT_VIEW, null);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (fragments != null && fragments.length > 0)
		{
			for (int i = 0; i < fragments.length; i++)
			{
				Fragment fragment = fragments[i];
				LogUtil.d("LogUtil readApp.columns:" + String.valueOf(application.columns.get(position)));
				if (i == position)
				{
					if (fragment == null)
					{
						// A column shown for the first time gets its fragment from
						// ColumnUtil.createColumnFragment, which receives the open transaction.
						// The result is stored, so later switches only show it.
						fragment = ColumnUtil.createColumnFragment(application.columns.get(position), transaction);
						fragments[position] = fragment;
					}
					else
					{
						transaction.show(fragment);
					}
					currentFragment = fragment;
					// Only the member center stores its position and night flag; initView reads
					// currentPos back as savedPosition.
					if(fragment instanceof MemberCenterFragment)
					{
						((MemberCenterFragment)fragment).refreshData();
						SharedPreferences prefs = application.getSharedPreferences("CurrentFragmentFlag",Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = prefs.edit();
						editor.putInt("currentPos", position);
						editor.putBoolean("currentNight",application.nightMode);
						editor.commit();
					}
					// All three branches call updateStatusBar with the new fragment. The style it
					// sets depends only on the theme and on whether the fragment is a
					// NewsWebViewFragment.
					if (currentFragment instanceof HomeServiceFragment || fragment instanceof EpaperFragment || (fragment instanceof AskGovListFragment))
					{
						updateStatusBar(fragment);
					}
					else if (fragment instanceof NewsColumnListFragment)
					{
						updateStatusBar(fragment);
					}else{
						updateStatusBar(fragment);
					}
				}
				else
				{
					if (fragment != null)
					{
						transaction.hide(fragment);
					}
				}
				LogUtil.d("LogUtil readApp.columns：" + String.valueOf(application.columns.get(position)));
			}
		}
		if (transaction != null)
		{
			// commitAllowingStateLoss lets a switch also run from the asynchronous column callback
			// or from an event after state has been saved, where commit would throw.
			transaction.commitAllowingStateLoss();
		}
		// After the commit, the incoming web fragment or pager web page is resumed, matching the
		// pause applied to the outgoing fragment above.
		if(currentFragment!=null && currentFragment instanceof NewsWebViewFragment)
		{
			((NewsWebViewFragment) currentFragment).onResume();
		}else if(currentFragment!=null && currentFragment instanceof NewsViewPagerFragment){
			((NewsViewPagerFragment) currentFragment).resumeWebPage();
		}
	}
	public void updateStatusBar(Fragment fragment)
	{
		// On API 21 and up the status bar becomes transparent, with the layout drawn beneath it;
		// on API 19 and 20 it is made translucent through the window flags.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				Window window = getWindow();
				View decorView = window.getDecorView();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(0x00000000);
			}
			else
			{
				Window window = getWindow();
				WindowManager.LayoutParams localLayoutParams = window.getAttributes();
				localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
				window.setAttributes(localLayoutParams);
			}
		}
		// Picks dark status bar text. With themeStyle 1 and a blank top image it is always dark;
		// otherwise, including when uiConfig is null, it is dark only for a NewsWebViewFragment.
		if (application != null && application.themeStyle == 1)
		{
			if (application.uiConfig != null && StringUtils.isBlank(application.uiConfig.getTopImage()))
			{
				setStatusBarStyle((Activity) context, true);
			}
			else
			{
				if (fragment != null && fragment instanceof NewsWebViewFragment)
					setStatusBarStyle((Activity) context, true);
				else
					setStatusBarStyle((Activity) context, false);
			}
		}
		else
		{
			if (fragment != null && fragment instanceof NewsWebViewFragment)
			{
				
				setStatusBarStyle((Activity) context, true);
			}
			else
				setStatusBarStyle((Activity) context, false);
		}
	}
	public static void setStatusBarStyle(Activity activity, boolean isDarkStyle)
	{
		// Dispatches on RomUtil.getRomType: types 1 and 2 use the reflection helpers, type 3 the
		// system light-status-bar flag. Any other value, or an API below 19, changes nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			switch (RomUtil.getRomType())
			{
				case 1://MIUI
					setMiuiStatusBarDark(activity, isDarkStyle);
					break;
				case 2://FLYME
					setMeizuStatusBarDark(activity, isDarkStyle);
					break;
				case 3://原生 Android
					setDefaultLightStatusBar(activity, isDarkStyle);
					break;
				default://其他
					break;
			}
		}
	}
	/**
	 * 通过 setSystemUiVisibility 实现状态栏深色字样
	 */
	private static void setDefaultLightStatusBar(Activity activity, boolean dark)
	{
		// setSystemUiVisibility replaces every visibility flag, so both branches restate the
		// layout flags that updateStatusBar set. SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is what turns the
		// icons dark.
		View decorView = activity.getWindow().getDecorView();
		if (dark)
		{
			
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		else
		{
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
	}
	/**
	 * 设置小米状态栏深色字样
	 */
	public static boolean setMiuiStatusBarDark(Activity activity, boolean dark)
	{
		// Reads a dark-mode bit from a vendor LayoutParams class and calls the window's
		// setExtraFlags(value, mask) by reflection. Dark passes the bit as both value and mask to
		// set it; light passes 0 with the bit as mask to clear it. A reflection failure returns
		// false before the system API is tried. Otherwise the result is true, even when that
		// second step fails; a null window gives false.
		Window window = activity.getWindow();
		if (window != null)
		{
			Class clazz = window.getClass();
			try
			{
				int darkModeFlag = 0;
				Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
				Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
				// The field is static, so the object passed to getInt is ignored.
				darkModeFlag = field.getInt(layoutParams);
				Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
				if (dark)
				{
					setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);//黑色字体
				}
				else
				{
					setExtraFlags.invoke(window, 0, darkModeFlag);//清除黑色字体
				}
			}
			catch (Exception e)
			{
				return false;
			}
			// Android 6.0 及以上的 MIUI 同时使用系统 API 设置
			try
			{
				// On API 23 and up the system light-status-bar flag is applied as well.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && RomUtil.isMiui())
				{
					if (dark)
					{
						activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
					}
					else
					{
						activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
					}
				}
			}
			catch (Exception e)
			{
			
			}
			return true;
		}
		return false;
	}
	/**
	 * 设置魅族状态栏深色字体
	 */
	private static boolean setMeizuStatusBarDark(Activity activity, boolean dark)
	{
		if (activity != null)
		{
			try
			{
				// Flips one bit of a vendor int field on the window's LayoutParams by reflection,
				// then reapplies the attributes. For example, with bit 4 and a current value of 1,
				// dark gives 5 and light gives 1. Returns false for a null activity or when either
				// field is missing.
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
				Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
				darkFlag.setAccessible(true);
				meizuFlags.setAccessible(true);
				// getInt(null) works because the flag constant is a static field.
				int bit = darkFlag.getInt(null);
				int value = meizuFlags.getInt(lp);
				if (dark)
				{
					value |= bit;
				}
				else
				{
					value &= ~bit;
				}
				meizuFlags.setInt(lp, value);
				activity.getWindow().setAttributes(lp);
				return true;
			}
			catch (Exception e)
			{
				return false;
			}
		}
		return false;
	}
	@Override
	protected void initData()
	{
		localBroadcast = LocalBroadcastManager.getInstance(HomeActivity.this);
		// An existing receiver is unregistered first, so a repeated initData does not leave two
		// registered.
		if (audioReceiver != null)
		{
			localBroadcast.unregisterReceiver(audioReceiver);
			audioReceiver = null;
		}
		if (audioReceiver == null)
		{
			audioReceiver = new DetailAudioReceiver();
			localBroadcast.registerReceiver(audioReceiver, new IntentFilter("com.founder.audio.update.home"));
		}
		// A live id cached by getLiveData means a live session was not exited last time; it is
		// exited now and the cache entry blanked.
		String liveId = CacheManager.getInstance(getApplicationContext()).getString("online_liveId");
		if (!StringUtils.isBlank(liveId))
		{
			new NewsDetailPresenter().exitLive(Integer.parseInt(liveId));
			CacheManager.getInstance(getApplicationContext()).put("online_liveId", "");
		}
		if (application != null && application.uiConfig != null && !StringUtils.isBlank(application.uiConfig.getTopImage()))
		{
			BackgroundUtil.loadBackgroundImage(this, null, application.uiConfig.getTopImage());
		}
		// Login is restored synchronously before the asynchronous column request starts.
		syncLoginState();
		loadColumns();
		if (fromGeTui)
		{
			LogUtil.i(TAG + "-isFromGeTui-" + fromGeTui);
			// fromGeTui is cleared only when an intent was built. That screen is started without a
			// result, so it does not advance the chain in onActivityResult.
			Intent intent = buildGetuiIntent();
			if (intent != null)
			{
				fromGeTui = false;
				startActivity(intent);// 跳转到个推传递的文章详情
			}
		}
		if (hasAdArticle)
		{
			LogUtil.i(TAG + "-isHasAdArticalContent-" + hasAdArticle);
			// buildAdContentIntent runs before hasAdArticle is cleared, so its bundle carries
			// isHasAdArticalContent as true. adPending makes onActivityResult show adverts when
			// the ad screen returns, and the web-wake link waits for that return too.
			Intent intent = buildAdContentIntent();
			if (intent != null)
			{
				adPending = true;
				hasAdArticle = false;
				startActivityForResult(intent, ACTIVITY_REQUEST_CODE);// 跳转到广告详情
			}
		}else{
			// Without an ad article, a pending web-wake link is opened now and marked by
			// htmlJumped, and adverts wait for its result; with neither, adverts are shown at
			// once.
			if (fromHtmlWake)
			{
				fromHtmlWake = false;
				htmlJumped = true;
				htmlPending = false;
				openFromPush(jpushLinkMap);
			}else if (advList != null && advList.size() > 0)
			{
				showAdvert(advList);
			}
		}
		if (fromShortcut)
		{
			Intent intent = new Intent();
			// The launch extras themselves, with the shortcut flag set, are forwarded to the
			// subscription detail screen.
			extras.putBoolean("isFromShortcut", fromShortcut);
			intent.putExtras(extras);
			intent.setClass(context, SelfMediaSubscribeDetailActivity.class);
			startActivity(intent);
		}
		searchHelper = new SearchPresenter(context, application, this,0,-1);
		if (searchHelper != null)
		{
			
			// loadModules reports back through showModules, which stores the hot words.
			searchHelper.loadModules();
		}
	}
	@Override
	public void showModules(List<InsertModuleBean> insertModuleBean,List<InsertModuleBean.TopWords> topWords)
	{
		// Keeps the top words in a public field and posts a TopHotWordsMessage so listeners can
		// read them; insertModuleBean is not kept.
		this.topWords = topWords;
		EventBus.getDefault().post(new TopHotWordsMessage(true));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first event of a press is handled, so holding the key does not repeat. The
		// order is: close an open drawer, leave full-screen video, step back in a web fragment,
		// repeat those checks one level down inside a NewsViewPagerFragment, and only when none
		// applies call exitApp.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			if (drawerFragment != null && drawerFragment.isDrawerOpen())
			{
				drawerFragment.closeDrawer();
				// Returns false after closing the drawer, reporting the key as not consumed,
				// unlike the other branches.
				return false;
			}
			else if (currentFragment != null && currentFragment instanceof NewsVideoColumnListFragment
								 && ((NewsVideoColumnListFragment) currentFragment).isFullScreenShown())
			{
				((NewsVideoColumnListFragment) currentFragment).exitFullScreen();
				return true;
			}
			else if (currentFragment != null && currentFragment instanceof NewsWebViewFragment && ((NewsWebViewFragment)currentFragment).canGoBack())
			{
				((NewsWebViewFragment)currentFragment).goBack(this);
				return true;
			}
			else if (currentFragment != null && currentFragment instanceof NewsViewPagerFragment)
			{
				Fragment fragment = ((NewsViewPagerFragment) currentFragment).getCurrentFragment();
				if (fragment != null && fragment instanceof NewsVideoColumnListFragment)
				{
					NewsVideoColumnListFragment videoColumnListFragment = (NewsVideoColumnListFragment) fragment;
					if (videoColumnListFragment.isFullScreenShown())
					{
						videoColumnListFragment.exitFullScreen();
						return true;
					}
				}
				// When the child list shows a video fragment, its current third-level fragment is
				// cast to NewsVideoColumnListFragment, so it must be of that type.
				if (fragment != null && fragment instanceof NewsColumnListFragment
						&& ((NewsColumnListFragment) fragment).isVideoFragmentShown())
				{
					NewsColumnListFragment columnListFragment = (NewsColumnListFragment) fragment;
					Fragment videoFragment = columnListFragment.getCurrentThirdFragment();
					if (videoFragment != null)
					{
						NewsVideoColumnListFragment videoColumnListFragment = (NewsVideoColumnListFragment) videoFragment;
						if (videoColumnListFragment.isFullScreenShown())
						{
							videoColumnListFragment.exitFullScreen();
							return true;
						}
					}
				}else{
					if(fragment!=null && fragment instanceof NewsWebViewFragment){
						if(((NewsWebViewFragment)fragment).canGoBack()){
							((NewsWebViewFragment)fragment).goBack(this);
							return true;
						}
					}
					if(fragment!=null && fragment instanceof NewsColumnListFragment){
						if(((NewsColumnListFragment)fragment).isWebFragmentShown()){
							// Likewise, when a web fragment is shown, the third-level child is
							// cast to NewsWebViewFragment.
							Fragment childFragment = ((NewsColumnListFragment) fragment).getCurrentThirdFragment();
							if(childFragment!=null){
								if(((NewsWebViewFragment)childFragment).canGoBack()){
									((NewsWebViewFragment)childFragment).goBack(this);
									return true;
								}
							}
						}
					}
				}

				// Reached when nothing inside the pager consumed the press.
				exitApp();
			}
			else
				exitApp();
			return true;
		}
		else
			return super.onKeyDown(keyCode, event);
	}

	public void exitApp()
	{
		// 退出程序
		if (!backPressed)
		{
			backPressed = true;
			Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
			new Timer().schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					backPressed = false;
				}
			}, 2000);
		}
		else
		{
			// Everything is saved before System.exit(0), because the process ends right after that
			// call.
			CacheManager.getInstance(getApplicationContext()).put("subscribeCats", application.subscribeCats);// 订阅分类
			// 缓存已订阅的列表
			CacheManager.getInstance(getApplicationContext()).put("cache_subscribeColumn_siteID_" + ReaderApplication.siteId,
					new Gson().toJson(application.subscribedColumns));
			ReadHistoryManager.getInstance(application).save();
			finish();
			getAppManager().exitApp();
			System.exit(0);
		}
	}
	public void onClick(View view)
	{
		if (view.getId() == R.id.layout_error)
		{
			// Tapping the error layout retries loadColumns.
			loadColumns();
			ToastUtil.showLongToast(this, "aaa");
		}

	}
	/**
	 * 解析个推透传的数据，并拼装intent
	 */
	private Intent buildGetuiIntent()
	{
		// Parses getuiData as JSON and chooses a screen by its type field. A missing type reads as
		// 0 through optInt and falls through to the generic detail screen. Returns null for null
		// or empty data. getInt and getString throw JSONException for missing keys; the exception
		// is printed, and an intent already created for that type is still returned with whatever
		// extras were set before the failure.
		Bundle bundle = new Bundle();
		bundle.putBoolean("isFromGeTui", fromGeTui);
		Intent intent = null;
		if (null != getuiData && !getuiData.equals(""))
		{
			try
			{
				JSONObject pushData = new JSONObject(getuiData);
				int type = pushData.optInt("type");

				if (type == 4)
				{
					// 外链
					intent = new Intent(this, LinkWebViewActivity.class);
					bundle.putInt("theNewsID", pushData.getInt("theNewsID"));
					bundle.putString("URL", pushData.getString("linkurl"));
				}
				else if (type == 1)
				{

					// 组图
					intent = new Intent(this, ImageViewActivity.class);
					bundle.putInt("news_id", pushData.getInt("theNewsID"));
					bundle.putInt("column_id", 0);
					bundle.putInt("countPraise", 0);
				}
				else if (type == 2)
				{
					// 视频

					intent = new Intent(this, DetailVideoActivity.class);
					bundle.putInt("countPraise", 0);
					bundle.putInt("news_id", pushData.getInt("theNewsID"));
					bundle.putInt("column_id", 0);
					bundle.putString("theTitle", pushData.getString("getui_title"));
				}
				else if (type == 3)
				{
					// 专题
					intent = new Intent(this, XHSpecialActivity.class);
					// The linkID integer is turned into a string for the special screen.
					bundle.putString("specialnodeid", "" + pushData.getInt("linkID"));
					bundle.putInt("newsid", pushData.getInt("theNewsID"));
					bundle.putString("title", pushData.getString("getui_title"));
				}
				else if (type == 6)
				{
					// 直播
					intent = new Intent(this, LivingListItemDetailActivity.class);
					SeeLiving seeLiving = new SeeLiving();
					seeLiving.fileId = pushData.getString("linkID");
					seeLiving.title = pushData.getString("getui_title");
					// url and multimediaLink use optString, so they may be missing without failing
					// the parse.
					seeLiving.url = pushData.optString("url");
					seeLiving.multimediaLink = pushData.optString("multimediaLink");
					bundle.putSerializable("seeLiving", seeLiving);
					bundle.putInt("newsid", pushData.getInt("theNewsID"));
				}

				else if (type == 15)
				{
					// 音频
					intent = new Intent(this, DetailAudioNewActivity.class);
					bundle.putInt("countPraise", 0);
					bundle.putInt("news_id", pushData.getInt("theNewsID"));
					bundle.putInt("column_id", 0);
					bundle.putString("theTitle", pushData.getString("getui_title"));
					intent.putExtra("current_pos", 0);
					// The audio screen gets a column with id 0 and a fixed name, plus a one-item
					// playlist built from the pushed id and title.
					Column audioColumn = new Column();
					audioColumn.setColumnId(0);
					audioColumn.setColumnName("11");
					audioColumn.setColumnTopNum(0);
					intent.putExtra("currentColumn", audioColumn);
					intent.putExtra("headerFlag", true);
					ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
					HashMap<String, String> audioData = new HashMap<String, String>();
					audioData.put("title", pushData.getString("getui_title"));
					audioData.put("fileId", String.valueOf(pushData.getInt("theNewsID")));
					audioData.put("articleType", "15");
					dataList.add(audioData);
					intent.putExtra("dataList", dataList);
					intent.putExtra("CollectOrHistory", true);
					intent.putExtra("IsGeTui", true);

				}
				else
				{

					// 普通图文或微话题
					intent = new Intent(this, NewsDetailService.NewsDetailActivity.class);
					bundle.putInt("countPraise", 0);
					bundle.putInt("news_id", pushData.getInt("theNewsID"));
					bundle.putInt("column_id", 0);
					bundle.putString("theTitle", pushData.getString("getui_title"));
					// The type is passed on as a string, and isTopic is true only for type 10.
					bundle.putString("articleType", type + "");
					if (type == 10)
					{
						bundle.putBoolean("isTopic", true);// 微话题
					}
					else
					{
						bundle.putBoolean("isTopic", false);
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			
			if (intent != null)
			{
				intent.putExtras(bundle);
			}
		}
		return intent;
	}
	/**
	 * 构建广告页文章详情的意图
	 */
	private Intent buildAdContentIntent()
	{
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Requires adArticle to be set, which readArguments does only when hasAdArticle is true.
		// Type 3 opens the detail screen and type 1 the web screen, both carrying the article
		// itself; any other type leaves the intent with no target and no extras.
		int articleType = adArticle.getArticleType();
		if (articleType == 3)
		{
			// 专题
			LogUtil.i(TAG + "-isHasAdArticalContent-" + 0);
			bundle.putBoolean("isHasAdArticalContent", hasAdArticle);
			bundle.putInt("theNewsID", adArticle.getFileId());
			bundle.putString("theTitle", adArticle.getTitle());
			bundle.putString("contentUrl", adArticle.getContentUrl());
			bundle.putSerializable("adArticalContent", adArticle);
			intent.putExtras(bundle);
			intent.setClass(this, NewsDetailService.NewsDetailActivity.class);
		}
		else if (articleType == 1)
		{
			// 外链
			LogUtil.i(TAG + "-isHasAdArticalContent-" + 1);
			bundle.putBoolean("isHasAdArticalContent", hasAdArticle);
			bundle.putInt("fileId", adArticle.getFileId());
			bundle.putString("title", adArticle.getTitle());
			bundle.putString("URL", adArticle.getContentUrl());
			bundle.putString("shareUrl", adArticle.getContentUrl());
			bundle.putString("bottomBar", "false");
			bundle.putSerializable("adArticalContent", adArticle);
			intent.putExtras(bundle);
			intent.setClass(this, LinkWebViewActivity.class);
		}
		return intent;
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registers with EventBus and for two system broadcasts, and starts loading the red dots;
		// onDestroy undoes each registration. Registering also delivers stored sticky events such
		// as AccountHolder, LogoutEvent and SaveNightModeState to their handlers at once.
		EventBus.getDefault().register(this);
		homePresenter=new RedDotLoader(this);
		homePresenter.loadRedDot();
		connectionReceiver = new ConnectionChangeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectionReceiver, filter);
		homeReceiver = new HomeReceiver();
		// ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when system dialogs are dismissed, for example
		// when the home key is pressed.
		registerReceiver(homeReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		
		//语音合成
		StringBuffer param = new StringBuffer();
		// Builds the appid parameter and initializes the speech SDK with it.
		param.append("appid="+"YOUR_IFLYTEK_APP_ID");
		SpeechUtility.createUtility(context, param.toString());
	}
	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState)
	{
		super.onSaveInstanceState(outState, outPersistentState);
	}
	/**
	 * Clears the start-up chain flags and saves the subscribed columns. The audio binder is
	 * paused and released if a connection exists, and the service is unbound if it was bound.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		adPending = false;
		htmlJumped = false;
		htmlPending = false;
		EventBus.getDefault().unregister(this);
		if (connectionReceiver != null)
		{
			unregisterReceiver(connectionReceiver);
			connectionReceiver = null;
		}
		if (homeReceiver != null)
		{
			unregisterReceiver(homeReceiver);
			homeReceiver = null;
		}
		// 缓存用户已订阅的列表
		CacheManager.getInstance(getApplicationContext()).put("cache_subscribeColumn_siteID_" + ReaderApplication.siteId,
				new Gson().toJson(application.subscribedColumns));
		if (mAudioBinder != null)
		{
			mAudioBinder.pausePlayback();
			mAudioBinder.release();
		}
		// unbindService is called only while a bind is outstanding, because unbinding a connection
		// that is not bound throws IllegalArgumentException.
		if (audioServiceBound)
		{
			unbindService(this);
			audioServiceBound = false;
		}
		// localBroadcast is cleared only together with the receiver, so it is still set for the
		// unregister call.
		if (audioReceiver != null)
		{
			localBroadcast.unregisterReceiver(audioReceiver);
			audioReceiver = null;
			localBroadcast = null;
		}
		// An open advert dialog is dismissed so its window is not left on a destroyed activity.
		if (advDialog != null)
		{
			if (advDialog.isShowing())
			{
				advDialog.dismiss();
			}
		}
		advDialog = null;
		advDialogBuilder = null;
		
		if (searchHelper != null)
		{
			searchHelper.detachView();
		}
		searchHelper = null;
	}
	private void syncLoginState()
	{
		// When a cached server address exists and differs from the current API address, the cached
		// login and subscriptions are removed and the user counts as logged out. The method then
		// returns, so no start task is submitted.
		String apAdress = cache.getString("app_pubServer");
		if (!StringUtils.isBlank(apAdress) && !(apAdress.equals(ReaderApplication.getInstance().apiAddress)))
		{
			ReaderApplication.isConnected = false;
			try
			{
				this.cache.remove("login_siteID_" + ReaderApplication.siteId);
				this.cache.remove("cache_subscribeColumn_siteID_" + ReaderApplication.siteId);
			}
			catch (Exception e)
			{
			}
			return;
		}
		
		String account_str = cache.getString("login_siteID_" + ReaderApplication.siteId);
		
		LogUtil.i(TAG + "-setLoginInfo-account_str-" + account_str);
		// A blank cache entry leaves isConnected as it was.
		if (account_str != null && !account_str.trim().equals(""))
		{
			account = Account.objectFromData(account_str);
			if (account != null && account.getMember() != null)
			{
				ReaderApplication.isConnected = true;
				// With forced phone binding (getBindPhone 1), a third-party account without a
				// phone is logged out: the caches are removed, the device is reported and account
				// is set to null, so the AccountHolder posted next carries null.
				if (account.getIsThirdPartyLogin())
				{
					application.thirdPartyLogin = true;
					if (application.specialConfig.getBindPhone() == 1)
					{
						if (StringUtils.isBlank(account.getMember().getPhone()))
						{
							//强制绑定手机号时，未绑定
							ToastUtil.showShortToast(context, "强制退出");
							application.thirdPartyLogin = false;
							ReaderApplication.isConnected = false;
							cache.remove("login_siteID_" + ReaderApplication.siteId);
							cache.remove("cache_subscribeColumn_siteID_" + ReaderApplication.siteId);
							new AccountPresenter().reportDevice(account, application.androidId, ReaderApplication.appVersion);
							account = null;
						}
					}
				}
				// Posted sticky, so subscribers that register later still receive the current
				// account, this activity's refreshLoginInfo included.
				EventBus.getDefault().postSticky(new GlobalState.AccountHolder(account));//通知登录状态发生变化
			}
			else
			{
				// A stored value that does not parse into an account with a member is removed from
				// the cache.
				ReaderApplication.isConnected = false;
				cache.remove("login_siteID_" + ReaderApplication.siteId);
				cache.remove("cache_subscribeColumn_siteID_" + ReaderApplication.siteId);
			}
		}
		
		// The app-start task is submitted only for a logged-in user.
		if (ReaderApplication.isConnected)
		{
			// 已登录时提交启动app任务
			application.taskSubmitUtil.submitTask(context,TaskSubmitUtil.TaskType.APP_START);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void refreshLoginInfo(GlobalState.AccountHolder accountHolder)
	{
		// Only a non-null account sets the connected flag; a null account leaves it unchanged. The
		// log line calls getMember, so that account's member must be set.
		if(accountHolder.account!=null){
			ReaderApplication.isConnected = true;
			LogUtil.i(TAG+"-refreshLoginInfo-"+accountHolder.account.getMember().getUsername());
		}
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_home;
	}

	@SuppressWarnings("unused")
	@Subscribe
	public void refreshRedDoc(GlobalState.RedDotUpdatedEvent event)
	{
		// Default EventBus subscriptions run on the posting thread, and this one uses
		// bottomAdapter without a null check. It must therefore be posted on the main thread after
		// initView; the same holds for download, which builds a dialog.
		bottomAdapter.notifyDataSetChanged();
	}
	
	@SuppressWarnings("unused")
	@Subscribe
	public void download(GlobalState.DownloadEvent event)
	{
		showDownloadDialog();
	}
	
	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void loginout(GlobalState.LogoutEvent event)
	{
		// Being sticky, a stored logout event is also applied when the activity registers in
		// onCreate.
		ReaderApplication.isConnected = false;
		
	}
	
	public void loadColumns()
	{
		// Requests the site's columns. A blank response, or one without columns, hides the
		// container and shows the error layout. Otherwise setColumns rebuilds the list, the grid
		// gets one cell per column, and a column is selected: savedPosition after a night-mode
		// restart, otherwise the first isSelected column. A single column hides the grid.
		AppRepository.getInstance().getColumns(ReaderApplication.siteId + "", lastRequestTime + "", lastColumnTime + "", new ApiListener<String>()
		{
			@Override
			public void onSuccess(String response)
			{
				if (StringUtils.isBlank(response) || response == null || response.length() <= 0)
				{
					layoutContainer.setVisibility(View.GONE);
					layoutError.setVisibility(View.VISIBLE);
					return;
				}
				
				ColumnsResponse columnsResponse = JsonParser.fromJson(response, ColumnsResponse.class);
				if (columnsResponse != null && columnsResponse.columns != null && columnsResponse.columns.size() > 0)
				{
					setColumns(columnsResponse.columns);
					if (application.columns != null && application.columns.size() > 0)
					{
						bottomGridView.setNumColumns(application.columns.size());
						bottomAdapter.notifyDataSetChanged();
					}
				}
				else
				{
					layoutContainer.setVisibility(View.GONE);
					layoutError.setVisibility(View.VISIBLE);
					return;
				}
				// savedPosition comes from the preferences, so it must be below the new column
				// count, which is at most five.
				if (application.columns.size() > 0 && changeNightFlag)
				{
					switchColumn(savedPosition);
					bottomAdapter.setSelectedPosition(savedPosition);
					bottomAdapter.notifyDataSetChanged();
				}
				else
				{
					if (application.columns.size() > 0)
					{
						switchColumn(getFirstSelectedPos());
						bottomAdapter.setSelectedPosition(getFirstSelectedPos());
						bottomAdapter.notifyDataSetChanged();
					}
				}
				if (application.columns.size() == 1)
				{
					bottomGridView.setVisibility(View.GONE);
				}
				// A style-218 current column set by setColumns is posted on EventBus to
				// subscribers that take a Column.
				if (application.currentColumn != null && application.currentColumn.getColumnStyleIndex() == 218)
				{
					EventBus.getDefault().post(application.currentColumn);
				}
				
			}
			
			@Override
			public void onError(String error)
			{
				layoutContainer.setVisibility(View.GONE);
				layoutError.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onStart()
			{
			
			}
		});
	}
	
	private void setColumns(ArrayList<Column> list){
		// Rebuilds application.columns in place. Type 4003 columns are kept, except that only the
		// first style-218 one is kept. The first type 4004 column becomes currentColumn and the
		// first type 4005 column becomes parentColumn, but only while those are still null. Every
		// other type is dropped.
		application.columns.clear();
		for (Column column : list) {
			
			if(column.getColumnTypeIndex() == 4003){
				
				if(column.getColumnStyleIndex() != 218){
					application.columns.add(column);
				}else{
					// 218 样式的栏目只保留第一个
					if(firstColumnPending){
						application.columns.add(column);
						firstColumnPending = false;
					}
				}
			}else if (column.getColumnTypeIndex() == 4004)
			{
				if (application.currentColumn == null)
				{
					application.currentColumn = column;
				}
			}else if(column.getColumnTypeIndex() == 4005){
				
				if(application.parentColumn == null){
					application.parentColumn = column;
				}
			}
		}
		
		int size = application.columns.size();
		// Columns past the fifth are removed by object, using a snapshot so indices 5 to size-1
		// stay valid while the live list shrinks. For example, 7 columns lose the sixth and
		// seventh.
		if (size > 5)
		{
			ArrayList<Column> temp = new ArrayList<>();
			temp.addAll(application.columns);
			for (int i = 5; i < size; i++)
			{
				application.columns.remove(temp.get(i));
			}
		}
		
		// fragments is recreated with one null slot per column, so each column gets a new fragment
		// on its next switch. With no columns, the error layout is shown.
		fragments = new Fragment[application.columns.size()];
		if (fragments.length <= 0)
			layoutError.setVisibility(View.VISIBLE);
		firstColumnPending = true;
	}
	private void showDownloadDialog(){
		// The builder goes to ApkDownloader, and the download starts before the builder is
		// configured and the dialog is created. downloadDialog can therefore still be null when a
		// callback arrives, which is why the callbacks check it. Cancel stops the download and
		// drops the downloader.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		progressBar = new NumberProgressBar(context, null);
		progressBar.setPadding(DeviceUtil.dp2px(context, 30), DeviceUtil.dp2px(context, 30), DeviceUtil.dp2px(context, 30), 0);
		apkDownloader = new ApkDownloader(context, progressBar, builder, ReaderApplication.allColumns, new ApiListener()
		{
			@Override
			public void onSuccess(Object obj)
			{
				ToastUtil.showShortToast(context, "下载完成");
				if (downloadDialog != null)
				{
					try
					{
						downloadDialog.dismiss();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onStart()
			{
			
			}
			
			@Override
			public void onError(Object obj)
			{
				ToastUtil.showShortToast(context, "下载失败");
				if (downloadDialog != null)
				{
					try
					{
						downloadDialog.dismiss();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		});
		apkDownloader.start();
		builder.setTitle("下载中");
		builder.setCancelable(false);
		builder.setView(progressBar);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialogInterface, int which)
			{
				apkDownloader.cancel();
				apkDownloader = null;
				dialogInterface.dismiss();
			}
		});
		downloadDialog = builder.create();
		downloadDialog.show();
		
	}

	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshType(IdCaptionPair event)
	{
		// Only IdCaptionPair events with id 2 refresh the grid, and only once initView has built
		// the adapter.
		if (event.id == 2 && bottomAdapter != null)
		{
			bottomAdapter.notifyDataSetChanged();
		}
	}
	
	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void ListViewToTop(GlobalState.FlagHolder flagHolder)
	{
		
	}
	
	@SuppressWarnings("unused")
	@Subscribe
	public void refreshDrawerLayout(GlobalState.ColumnListEvent columnListEvent)
	{
		// Replaces the columns from the event through setColumns; this handler neither switches
		// column nor notifies the adapter.
		setColumns(columnListEvent.columns);
	}
	
	@SuppressWarnings("unused")
	@Subscribe
	public void refreshFirstView(GlobalState.IntValue position){
		// Reselects the saved or the first selected column, then removes the event from EventBus's
		// sticky store so it is not delivered again. The event's value itself is not used.
		if(position != null){
			if (changeNightFlag)
			{
				switchColumn(savedPosition);
				bottomAdapter.setSelectedPosition(savedPosition);
				bottomAdapter.notifyDataSetChanged();
			}
			else
			{
				switchColumn(getFirstSelectedPos());
				bottomAdapter.setSelectedPosition(getFirstSelectedPos());
				bottomAdapter.notifyDataSetChanged();
			}
			EventBus.getDefault().removeStickyEvent(position);
		}
	}
	
	/**
	 * 切换到事件指定的首页栏目
	 */
	@SuppressWarnings("unused")
	@Subscribe
	public void changePage(EventMessage.ChangePageEvent enventMessage)
	{
		
		// Events not marked isMain are ignored. Unlike a grid tap, the special column styles are
		// not checked here, so the column at position is always shown in place.
		if (!enventMessage.isMain)
		{
			return;
		}
		currentPosition = enventMessage.position;
		switchColumn(enventMessage.position);
		bottomAdapter.setSelectedPosition(enventMessage.position);
		bottomAdapter.notifyDataSetChanged();
		onColumnSwitched(false);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty result array means the request was interrupted, and nothing is done. Only the
		// first result is checked: 101 leads to the scanner screen and 102 to the invite-code
		// screen, each with a toast on denial.
		if (grantResults.length == 0)
		{
			return;
		}
		else
		{
			switch (requestCode)
			{
				case 101:
				{
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
					{
						AdManager helper = new AdManager(ReaderApplication.getInstance());
						Intent intent = new Intent(HomeActivity.this, MipcaActivityCapture.class);
						startActivity(intent);
					}
					else
					{
						ToastUtil.showShortToast(this, "请开启相机权限!");
					}
					break;
				}
				case 102:
				{
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
					{
						AdManager helper = new AdManager(ReaderApplication.getInstance());
						Intent intent = new Intent(HomeActivity.this, InviteCodeActivity.class);
						startActivity(intent);
					}
					else
					{
						ToastUtil.showShortToast(this, "请开启定位权限!");
					}
					break;
				}
			}
		}
	}
	
	/**
	* 配置变化的回调,当屏幕进行切换（横屏、竖屏切换时）调用
	*/
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Fullscreen handling runs only for the TV channel fragment, or for a pager fragment in
		// full-screen playback. With any other fragment the window is left unchanged.
		if (currentFragment instanceof TVColumnChannelDetailH5Fragment)
		{
			updateOrientationLayout();
		}
		else if (currentFragment != null && currentFragment instanceof NewsViewPagerFragment)
		{
			if (((NewsViewPagerFragment) currentFragment).isFullScreenPlayback())
			{
				updateOrientationLayout();
			}
		}
	}
	public void updateOrientationLayout()
	{
		// Landscape swaps FLAG_FORCE_NOT_FULLSCREEN for FLAG_FULLSCREEN and hides the bottom grid;
		// portrait does the reverse. Any other orientation changes nothing.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			//横屏
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if (null != bottomGridView)
			{
				bottomGridView.setVisibility(View.GONE);
			}
		}
		else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			//竖屏
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			if (null != bottomGridView)
			{
				bottomGridView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	//获取直播的消息
	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getLiveData(LivingMessageEvent livingMessageEvent)
	{
		// The joined live id is cached so that onRestart, or initData on the next start, can exit
		// that live session.
		liveFlag = true;
		liveId = livingMessageEvent.getLiveId();
		CacheManager.getInstance(getApplicationContext()).put("online_liveId", liveId + "");
	}
	@Override
	protected void onRestart()
	{
		super.onRestart();
		
		// 音频服务曾创建过但尚未绑定时重新绑定
		if (mAudioBinder == null)
		{
			// Rebinds only when an earlier connection recorded that the service was created and no
			// binder is held. skipServiceRebind makes onServiceConnected return before its
			// float-window handling.
			Boolean audioServiceCreated = (Boolean) CacheManager.getInstance(getApplicationContext()).get(FileTypes.audioServiceCreate);
			if (Boolean.TRUE.equals(audioServiceCreated) && mAudioBinder == null)
			{
				bindService(new Intent(this, MediaAudioService.class), this, Context.BIND_AUTO_CREATE);
				audioServiceBound = true;
				skipServiceRebind = true;
			}
		}
		
		// If the cached live id was cleared elsewhere, the flag is dropped without calling
		// exitLive.
		if (StringUtils.isBlank(CacheManager.getInstance(getApplicationContext()).getString("online_liveId")))
		{
			liveFlag = false;
		}
		if (liveFlag)
		{
			liveFlag = false;
			new NewsDetailPresenter().exitLive(liveId);
			CacheManager.getInstance(getApplicationContext()).put("online_liveId", "");
		}
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// When the service asks for the float window, bindAudioService runs its
		// permission-and-show path, since a binder is held, and the binder is then told the window
		// is not visible.
		if (mAudioBinder != null && mAudioBinder.isFloatWindowNeeded())
		{
			bindAudioService();
			mAudioBinder.setFloatWindowVisible(false);
		}
	}
	/**
	 * 保存夜间模式状态后关闭当前页面
	 */
	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void refreshHomeNight(EventMessage.SaveNightModeState event)
	{
		// Being sticky, an event already posted is delivered when onCreate registers, so an
		// activity created while the event is still stored finishes as well.
		finish();
	}

	/**
	 * Records that the audio service exists, then shows the float window. Without overlay
	 * permission the user is sent to the settings page once. After returning,
	 * OVERLAY_PERMISSION_ASKED is "1", and a still missing permission only hides the window and
	 * shows a toast.
	 */
	@Override
	public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

		mAudioBinder = ((MediaAudioService.AudioBinder) iBinder);
		// This cache flag is what lets onRestart know the service has been created.
		if (mAudioBinder != null)
			CacheManager.getInstance(getApplicationContext()).put(FileTypes.audioServiceCreate, true);
		// 由 onRestart 发起的重新绑定不处理悬浮窗
		if (skipServiceRebind)
		{
			skipServiceRebind = false;
			return;
		}
		// Below API 23 no overlay permission is needed, and the window is shown directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			boolean isHasPermission = Settings.canDrawOverlays(HomeActivity.this);
			if (isHasPermission)
			{
				if (mAudioBinder != null)
				{
					mAudioBinder.showFloatWindow();
				}
			}
			else
			{
				String state = CacheManager.getInstance(getApplicationContext()).getString(FileTypes.OVERLAY_PERMISSION_ASKED);
				if (!StringUtils2.isBlank(state) && state.equals("1"))
				{
					if (mAudioBinder != null)
					{
						mAudioBinder.hideFloatWindow();
					}
					ToastUtil.showShortToast(this, "请开启悬浮窗权限！");
				}
				else
				{
					Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
					intent.setData(Uri.parse("package:" + getPackageName()));
					startActivityForResult(intent, 1002);
				}
			}
		}
		else
		{
			if (mAudioBinder != null)
			{
				mAudioBinder.showFloatWindow();
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {

		// Clears the binder so that bindAudioService and onRestart bind again. audioServiceBound
		// stays set because the binding itself lasts until unbindService.
		mAudioBinder = null;
		skipServiceRebind = false;
	}

	public void bindAudioService() {
		// With no binder, it binds and leaves the display to onServiceConnected. With a binder, it
		// runs the same overlay logic at once: show when permitted, open the settings page
		// (request 1002) while the permission has not been asked, and afterwards only hide the
		// window and toast.
		if (mAudioBinder == null)
		{
			bindService(new Intent(this, MediaAudioService.class), this, Context.BIND_AUTO_CREATE);
			audioServiceBound = true;
		}
		else
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				boolean isHasPermission = Settings.canDrawOverlays(HomeActivity.this);
				if (isHasPermission)
				{
					if (mAudioBinder != null)
					{
						mAudioBinder.showFloatWindow();
					}
				}
				else
				{
					String state = CacheManager.getInstance(getApplicationContext()).getString(FileTypes.OVERLAY_PERMISSION_ASKED);
					if (!StringUtils2.isBlank(state) && state.equals("1"))
					{
						if (mAudioBinder != null)
						{
							mAudioBinder.hideFloatWindow();
						}
						ToastUtil.showShortToast(this, "请开启悬浮窗权限！");
					}
					else
					{
						Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
						intent.setData(Uri.parse("package:" + getPackageName()));
						startActivityForResult(intent, 1002);
					}
				}
			}
			else
			{
				if (mAudioBinder != null)
				{
					mAudioBinder.showFloatWindow();
				}
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 1001 binds the audio service, or shows its window. 1002 returns from the overlay
		// settings page and records the permission as asked, so that page is not opened again.
		if (requestCode == 1001)
		{
			bindAudioService();
		}
		else if (requestCode == 4096)
		{
			// Request 4096 is passed to super a second time.
			super.onActivityResult(requestCode, resultCode, data);
		}
		else if (requestCode == 1002)
		{
			CacheManager.getInstance(getApplicationContext()).put(FileTypes.OVERLAY_PERMISSION_ASKED, "1");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				boolean isHasPermission = Settings.canDrawOverlays(HomeActivity.this);
				if (isHasPermission)
				{
					if (mAudioBinder != null)
					{
						mAudioBinder.showFloatWindow();
					}
				}
				else
				{
					ToastUtil.showShortToast(this, "请开启悬浮窗权限！");
				}
			}
			else
			{
				if (mAudioBinder != null)
				{
					mAudioBinder.showFloatWindow();
				}
			}
		}
		else if (requestCode == ACTIVITY_REQUEST_CODE)
		{
			// Start-up chain. A web-wake link still pending, as when an ad article went first, is
			// opened now and htmlJumped is set. When that screen returns, htmlJumped leads to the
			// advert dialog. For example, with an ad and a link: the ad returns and the link
			// opens; the link returns and the adverts show. Results from other detail screens only
			// clear htmlPending.
			if (fromHtmlWake)
			{
				fromHtmlWake = false;
				htmlJumped = true;
				openFromPush(jpushLinkMap);
			}
			else
			{
				htmlPending = false;
				if (htmlJumped || adPending)
				{
					htmlJumped = false;
					adPending = false;
					if (advList != null && advList.size() > 0)
					{
						showAdvert(advList);
					}
				}
			}
		}
	}
	@Override
	protected String getTitleText() {
		return "首页";
	}
	@Override
	protected boolean hasToolbar() {
		return true;
	}
	@Override
	protected boolean isSwipeEnabled() {
		return false;
	}
	@Override
	public void showLoading() {

	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void showError(String msg) {

	}

	@Override
	public void showNetError() {

	}

	@Override
	public void showException(String msg) {

	}
	@Override
	public void showSearchResults(ArrayList<HashMap<String, String>> dataList, boolean hasMore)
	{
	}

	public void onColumnSwitched(boolean LockedOpen)
	{
	}
	@Override
	public boolean canSwipeBack(float x, float y) {
		return false;
	}

	/**
	 * Registered in initData for the local action com.founder.audio.update.home. Any such
	 * broadcast pauses and releases the audio binder, which stays set and bound.
	 */
	public class DetailAudioReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent != null)
			{
				if (mAudioBinder != null)
				{
					mAudioBinder.pausePlayback();
					mAudioBinder.release();
				}
			}
		}
	}
	
}
