/*
 * Feeds a news ListView from string maps, one map per article or inserted module. getItemViewType
 * turns each row into a numeric layout code. It uses the row's module JSON, articleType, bigPic
 * and picture keys, plus the column's style, and leaves the code in the shared viewType field that
 * holders read while binding. getView sends module codes to buildModuleView, which caches one view
 * per position until notifyDataSetChanged. Every other code gets a holder from createItemView,
 * which BaseHolder.setData fills. Row taps pass through openItem to an open… method that records
 * the read and starts a detail screen, and questionnaire ads detour through PollPresenter and come
 * back in onScoreLoaded.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.text.TextUtils;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.widget.Toast;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import com.founder.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.home.bean.InsertModuleBean;
import com.telvizo.founder.product.home.ui.newsFragments.NewsColumnListFragment;
import com.telvizo.founder.product.newsdetail.bean.FocusData;
import com.telvizo.founder.product.newsdetail.view2.FocusActionListener;
import com.telvizo.founder.product.util.JsonValidator;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ColumnHelper;
import com.telvizo.founder.product.util.ThemeUtil;
import com.telvizo.founder.product.util.JsonParser;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.telvizo.founder.product.common.ArticleParser;
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.digital.util.ClickFilter;
import com.telvizo.founder.product.home.ui.GlobalArticlesRecommendActivity;
import com.telvizo.founder.product.home.ui.XHSpecialActivity;
import com.telvizo.founder.product.newsdetail.SubscribeColumnDetailActivity;
import com.telvizo.founder.product.subscribe.ui.AddSubColumnActivity2;
import com.telvizo.founder.product.util.DensityUtils;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.view.AutoPollRecyclerView;
import com.telvizo.founder.product.view.FlowTagView.FlowLayout;
import com.telvizo.founder.product.view.FlowTagView.TagAdapter;
import com.telvizo.founder.product.view.FlowTagView.TagFlowLayout;
import com.telvizo.founder.product.view.RecommendLiveHeaderView;
import com.telvizo.founder.product.widget.TextBanner;
import org.json.JSONArray;
import com.telvizo.founder.product.view.SelfadaptionRoundImageView;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.newsdetail.LinkWebViewActivity;
import com.telvizo.founder.product.newsdetail.LivingListItemDetailActivity;
import com.telvizo.founder.product.newsdetail.NewsDetailService;
import com.telvizo.founder.product.newsdetail.bean.SeeLiving;
import com.telvizo.founder.product.newsdetail.bean.WenJuanScoreBean;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.util.ReadRecordManager;
import com.telvizo.founder.product.util.ReadRecordStore;
import com.telvizo.founder.product.util.TaskSubmitUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.founder.mobile.common.InfoHelper;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.newsdetail.DetailAudioNewActivity;
import com.telvizo.founder.product.newsdetail.DetailVideoActivity;
import com.telvizo.founder.product.newsdetail.ImageViewActivity;
import com.telvizo.founder.product.newsdetail.presenter.PollPresenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.telvizo.founder.product.util.DateUtil;
import com.telvizo.founder.product.common.AccessChecker;
import com.telvizo.founder.product.core.network.api.HttpRequestManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.api.GlobalState.RangedPayload;
import com.telvizo.founder.product.memberCenter.beans.ResultBean;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.video.TextSpanUtil;
import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;
import jp.wasabeef.glide.transformations.GrayscaleTransformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Adapter for the news list and its item views.
/**
 * List adapter for the news feed. Each numeric item type maps to one layout and one holder class,
 * and createItemView builds them.
 *
 * Adapter over article rows stored as string maps. It picks a row layout code from articleType,
 * module and bigPic, and opens the matching detail page on click. It also handles the
 * questionnaire score callback from FocusActionListener.
 *
 * It implements FocusActionListener so it can be handed to PollPresenter as the callback for ad
 * polls.
 *
 * Binds news list rows. Each bind reads two codes: the adapter-wide viewType and the per-row
 * itemType passed to setData. The holder subclass used for a row must match the casts both codes
 * lead to.
 */
public class NewsAdapter extends ArrayAdapter implements FocusActionListener {

	public interface PositionCallback {
		void onPosition(int first, int second);
	}

    /**
     * 专栏类
     *
     * Holder for follow-style rows, where viewType 26 switches between showing the counts and
     * showing the tag.
     */
    final class MultiTextHolder extends BaseHolder {
        /**
         * commentCountView shows the article count and countNoteView the note text beside it.
         */
        TextView commentCountView, countNoteView;     //文章数，文字
        /**
         * attentionNumber and attentionNote carry the follow count and its note, and attention is
         * the follow button. setData uses all three without null checks, so every layout built for
         * this holder (codes 26, 27 and 42) must contain them.
         */
        TextView attentionNumber, attentionNote, attention;//专栏关注数，文字

        MultiTextHolder() {
            super();
        }
        TextView nameView;
        TextView dateView;
        TextView contentView;
        TextView statusView;
        TextView countView;

	}

	public PositionCallback positionCallback;
	public int currentIndex;
	/**
	 * Holds the linkID of the special page most recently opened by openSpecialPage; it is written
	 * there and passed on as the specialnodeid extra.
	 */
	private String pageKey;
	private boolean attentionVisible;
	/**
	 * 关注，组件
	 */
	private FocusData focusData;

	final int typeSingleImage = 46;
	final int typeMultiImage = 1;
	final int viewTypeTopic = 2;
	final int viewTypeVideo = 3;
	final int typeFooter = 4;
	final int viewTypeLive = 5;
	final int typeSpecial = 6;
	final int typeLive = 7;
	final int viewTypeSpecial = 8;
	final int typeTopicDown = 9;// 专题新闻的下面部分
	final int typeTopicUp = 11;// 专题新闻的上面部分
	final int typeImagesOne = 24; // 组图1sm 则显示
	final int typeStoreAd = 12;//电子商城广告
	final int typeMultiText = 10;//单文字，多文字
	final int typeActivity = 21;
	final int viewTypeAlbum = 22; // 专辑类型
	final int typeDivider2 = 25;// 插入分隔符
	final int typeNewsNoImage = 26;//无图轮播，无图新闻
	final int typeHeader= 27; //头部广告大图
	final int viewTypeRank = 28; // 榜单，级联列表，下钻列表
	final int typeSpecialLeft = 13;//专题左图
	final int viewTypeTag = 14; // 标签类型
	final int typeNewsImage = 15; // 新闻图文混排
	final int typeLive2 = 16; // 视频直播
	final int typeAd = 23;
	final int viewTypeEvent = 36;
	final int typeDefault = 37;
	final int viewTypePoll = 38;
	final int viewTypeShare = 39;
	final int typeDivider = 43;// 插入普通分隔符
	final int viewTypeMedia = 44;	//插入媒体工作台
	final int typeAudio = 45;		//插入听新闻布局
	final int typeLiveBig = 17;
	final int viewTypeNewsStrip = 18;
	final int typeSpecialA = 19; // 横版专题
	final int typeSpecialB = 20; // 竖版专题
	final int viewTypeSubscribe = 29; // 报刊
	final int viewTypeCalendar = 30; // 日历类型
	final int viewTypeMap = 31;
	final int viewTypeComment = 32;
	final int viewTypeLiveRoom = 33;
	final int viewTypeRadio = 34;
	final int viewTypeVideoList = 35;
	final int viewTypeRecommend = 40;
	final int viewTypeHotWords = 41;
	final int viewTypeFooterBar = 42;
	/**
	 * Scratch list for getItemViewType. It gathers the non-empty picture URLs of the row being
	 * classified and is cleared before that call returns, so its size always describes a single
	 * row (0 to 3 entries).
	 */
	private List<String> imageUrls = new ArrayList<String>();
	final String imagePageTag = "NewsImagePage";

	private LayoutInflater inflater = null;
	/**
	 * The rows behind the adapter. getCount, getItem, getItemViewType, getView and the open…
	 * methods all read this reference, and setNewsList or setNewsListAndColumn can swap it for
	 * another list.
	 */
	private ArrayList<HashMap<String, String>> articleList = null;
	private ArrayList<HashMap<String, String>> pendingItems = new ArrayList<HashMap<String, String>>();
	private String serverAddress = null;
	/** 主栏目的id */
	private int parentColumnId = 0;
	/** 主栏目名称 */
	private String parentColumnName = "";
	/**
	 * Source of the display settings read on every bind: connectionState for ratios, margins,
	 * colours and wifi rules, uiConfig for the theme colour, globalConfig for list style and info
	 * visibility.
	 */
	private ReaderApplication application = null;
	/**
	 * Completed in the constructor as "&size=" followed by the NewsListTopImageSize string, then
	 * "&resolution=" and the application's resolution.
	 */
	private String sizeParam = "&size=";
	/** 当前栏目的id */
	private String columnId = "&columnId=";
	/** casNames */
	private String casNames = "";
	private boolean isLoading = false;
	private int loadCount = 0;
	/** 显示栏目 */
	private boolean showColumns = true;
	private boolean isMyFocus = false;
	private boolean compactMode = false;
	private boolean colorFilterEnabled = false;
	private boolean showImage = true;
	private boolean hideArticleCount=false;
	private HashMap<String, String> currentItem = null;
	private String titleText = "";
	private String sourceText = "";
	private int imageWidth = 0;
	private float imageRatio = 0.0F;
	private boolean isCountingDown = false;
	/**
	 * Vote countdowns started in setData, keyed by row position. A later timer for the same
	 * position replaces the earlier entry in the map, and cancelAllTimers stops every stored timer
	 * and empties it.
	 */
	private SparseArray<CountDownTimer> countDownTimers = new SparseArray<CountDownTimer>();
	/**
	 * Copied from the application once, in the constructor. Module backgrounds, tag backgrounds
	 * and the ended-badge outlines read this copy, while the card and title colours in setData
	 * read application.nightMode on each bind.
	 */
	private boolean nightMode = false;
	/**
	 * A fileId, -1 by default, that setData compares with each row's fileId; -1 matches no numeric
	 * id that is not itself -1.
	 */
	private int selectedFileId = -1;
	/**
	 * Playlist for the audio player. openAudioDetail sends it with the tapped row's position; when
	 * it is null or empty only the tapped row is sent.
	 */
	private ArrayList<HashMap<String, String>> focusItems = new ArrayList<HashMap<String, String>>();
	/**
	 * Passed on to the nested NewsAdapter that a subscription module (code 14) builds for its
	 * ListView.
	 */
	private ColumnHelper columnHelper;
	/**
	 * May be null, since the shorter constructors pass null. setData calls its onRefresh when the
	 * selected row's bottom divider is tapped.
	 */
	private final NewsColumnListFragment columnFragment;
	/** 是否有大图 */
	private boolean hasImages;

	private int columnLevel = 0;

	/**
	 * The hosting activity, or its parent when it has one. Detail screens are started from this
	 * activity.
	 */
	Activity activity;
	/**
	 * The activity passed to the constructor, kept for inflating, resources and Glide even when
	 * activity points at the parent.
	 */
	Context context;
	/** 当前栏目的名字 */
	private String fullNodeName;

	/**
	 * Returns the row map from articleList rather than from the ArrayAdapter's own storage, so it
	 * follows setNewsList.
	 */
	@Override
	public Object getItem(int position) {
		return getNewsMap(position);
	}


	/**
	 * Stores the column data and copies display settings from the application. hasImages is true
	 * only for a column whose style index is -1, and it goes into every read-history entry.
	 * colorFilterEnabled and nightMode are read once here. columnId becomes "&columnId=" plus the
	 * id, so 25 gives "&columnId=25", and detail screens receive that string as their columnId
	 * extra. Without a column, fullNodeName falls back to parentColumnName and casNames stays
	 * empty.
	 */
	public NewsAdapter(Activity activity,
                       ArrayList<HashMap<String, String>> articleList, int parentColumnId,
                       String parentColumnName, int viewType, int columnId, int columnLevel,
                       Column column, NewsColumnListFragment columnFragment, ColumnHelper columnHelper) {
		super(activity, 0, articleList);
		this.columnHelper = columnHelper;
		this.columnFragment = columnFragment;
		// The cache field has no initializer, so it is created here before getView or
		// notifyDataSetChanged can use it.
		moduleViewCache = new HashMap<Integer, View>();
		if(column != null && column.getColumnStyleIndex() == -1){
			hasImages = true;
		}else{
			hasImages = false;
		}
		this.columnLevel = columnLevel;
		// A child activity is swapped for its parent, so startActivity calls go through the parent
		// while inflation keeps the child as context.
		this.activity = activity.getParent() != null ? activity.getParent()
				: activity;
		this.context = activity;
		inflater = LayoutInflater.from(context);
		this.articleList = articleList;
		application = (ReaderApplication) this.activity.getApplication();
		serverAddress = application.apiAddress;
		// Gray mode is on when the special config's turnGray equals 1. Images then get a grayscale
		// transform or a colour filter, and badges switch to the theme colour.
		colorFilterEnabled = application.specialConfig.getTurnGray()==1;
		nightMode = application.nightMode;

		this.parentColumnId = parentColumnId;
		this.parentColumnName = parentColumnName;

		this.columnId += columnId;

		sizeParam += context.getString(R.string.NewsListTopImageSize)
				+ "&resolution=" + application.resolution;

		// 当前栏目名
		this.column = column;
		LogUtil.debug("currentColumn===" + this.column);
		if(column != null) {
			this.fullNodeName = column.getFullNodeName();
			this.casNames = column.getCasNames();
		}else{
			this.fullNodeName = this.parentColumnName;
		}

	}
	/**
	 * Module views keyed by list position. buildModuleView returns a cached view untouched, so a
	 * module row is built only once until notifyDataSetChanged clears this map.
	 */
	private HashMap<Integer,View> moduleViewCache;
    /**
     * Current column, which may be null. Its style index (225, 313, -1) and its id (-1000, -2000)
     * switch layouts, colours and text rules across getItemViewType, buildModuleView and setData.
     */
    private Column column;// 当前栏目

	/**
	 * Same setup as the constructor above, plus hideArticleCount, which decides which events a
	 * successful unfollow posts from setData.
	 */
	public NewsAdapter(Activity activity,
                       ArrayList<HashMap<String, String>> articleList, int parentColumnId,
                       String parentColumnName, int viewType, int columnId, int columnLevel,
                       Column column, NewsColumnListFragment columnFragment, ColumnHelper columnHelper, boolean hideArticleCount) {
		super(activity, 0, articleList);
		this.hideArticleCount = hideArticleCount;
		this.columnHelper = columnHelper;
		this.columnFragment = columnFragment;
		moduleViewCache = new HashMap<Integer, View>();
		if(column != null && column.getColumnStyleIndex() == -1){
			hasImages = true;
		}else{
			hasImages = false;
		}
		this.columnLevel = columnLevel;
		this.activity = activity.getParent() != null ? activity.getParent()
				: activity;
		this.context = activity;
		inflater = LayoutInflater.from(context);
		this.articleList = articleList;
		application = (ReaderApplication) this.activity.getApplication();
		serverAddress = application.apiAddress;
		colorFilterEnabled = application.specialConfig.getTurnGray()==1;
		nightMode = application.nightMode;

		this.parentColumnId = parentColumnId;
		this.parentColumnName = parentColumnName;

		this.columnId += columnId;

		sizeParam += context.getString(R.string.NewsListTopImageSize)
				+ "&resolution=" + application.resolution;

		// 当前栏目名
		this.column = column;
		LogUtil.debug("currentColumn===" + this.column);
		if(column != null) {
			this.fullNodeName = column.getFullNodeName();
			this.casNames = column.getCasNames();
		}else{
			this.fullNodeName = this.parentColumnName;
		}

	}

	/**
	 * Sets the fileId that setData compares with each row. Only a matching row's bottom divider
	 * gets the refresh click listener.
	 */
	public void setSelectedFileId(int fileId) {
		selectedFileId = fileId;
	}

	/**
	 * Variant without a fragment. columnFragment stays null, so tapping the selected row's divider
	 * refreshes nothing.
	 */
	public NewsAdapter(Activity activity,
					   ArrayList<HashMap<String, String>> articleList, int parentColumnId,
					   String parentColumnName, int viewType, int columnId, int columnLevel,
					   Column column, ColumnHelper columnHelper) {
		this(activity, articleList, parentColumnId,parentColumnName, viewType,
				columnId, columnLevel, column, null, columnHelper);
	}

	/**
	 * Delegates to the constructor that takes hideArticleCount, again with no fragment.
	 */
	public NewsAdapter(Activity activity,
					   ArrayList<HashMap<String, String>> articleList, int parentColumnId,
					   String parentColumnName, int viewType, int columnId, int columnLevel,
					   Column column, ColumnHelper columnHelper, boolean hideArticleCount) {
		this(activity, articleList, parentColumnId,parentColumnName, viewType,
				columnId, columnLevel, column, null, columnHelper, hideArticleCount);
		// The delegated constructor assigns the field as well; it is set here too.
		this.hideArticleCount = hideArticleCount;
	}

	/**
	 * Short form with viewType 0, columnLevel 0, no fragment and the article-count flag off.
	 */
	public NewsAdapter(Activity activity,
					   ArrayList<HashMap<String, String>> articleList, int parentColumnId,
					   String parentColumnName, int columnId,
					   Column column, ColumnHelper columnHelper) {
		this(activity, articleList, parentColumnId,parentColumnName, 0,
				columnId, 0,column,columnHelper);
	}
	/**
	 * Replaces the audio playlist. openAudioDetail sends the tapped row's adapter position as the
	 * index into this list.
	 */
	public void setFocusItems(ArrayList<HashMap<String, String>> items){
		this.focusItems = items;
	}
	/**
	 * When false, code-23 module rows skip building their column header and the markType setup
	 * that goes with it. The change only reaches module views that are not cached yet.
	 */
	public void setShowColumns(boolean showColumns){
		this.showColumns = showColumns;
	}

	/**
	 * Module codes re-parse the row's module JSON on every call, but buildModuleView hands back
	 * its cached view when it has one. Other rows reuse convertView when it carries a holder tag.
	 * ListView only offers a recycled view built for the same code, which keeps the holder class
	 * in line with the casts in setData. getItemViewType must run before setData here, because
	 * setData reads the shared viewType field that call sets.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThemeUtil.applyTypeface(context, convertView, application.getTypeface());
		int viewType = getItemViewType(position);
		if (isSpecialViewType(viewType)) {
			// 插入模块单独布局
			LogUtil.debug("AAA-city-currentID:" + position);
			LogUtil.debug("AAA-city-dataListsize:" + articleList.size());
			// The module JSON stored under "module" becomes an InsertModuleBean; a null result
			// makes buildModuleView return null.
			InsertModuleBean data = JsonParser.fromJson(
					articleList.get(position).get("module"), InsertModuleBean.class);
			// columns and articles may come back as parsed objects whose toString is not JSON.
			// They are re-serialized with Gson so buildModuleView can hand them as strings to
			// JSONArray and ArticleParser. Any failure here is ignored and the fields stay as
			// parsed.
			try{
				if (data != null && data.columns != null && !StringUtils.isBlank(data.columns.toString()) && !JsonValidator.isJson(data.columns.toString())) {
					data.columns=new Gson().toJson(data.columns);
				}
				if (data != null && data.articles != null && !StringUtils.isBlank(data.articles.toString()) && !JsonValidator.isJson(data.articles.toString())) {
					data.articles=new Gson().toJson(data.articles);
				}
			}catch (Exception e){

			}


			convertView = buildModuleView(position, data,viewType);
			return convertView;
		}
		// A view without a tag was not built by createItemView, so a fresh view and holder are
		// made for this code.
		if (convertView == null || convertView.getTag() == null) {
			convertView = createItemView(viewType, convertView, parent);
		}
		BaseHolder holder = (BaseHolder) convertView.getTag();
		LogUtil.debug("AAA-city-dataListsize:" + articleList.size());
		// setData receives the row map, the row view, the code and the whole list with the
		// position. The follow-button callbacks later write back into list.get(position), which is
		// this same map.
		holder.setData(articleList.get(position),context, convertView, application,viewType,articleList,position);
		return convertView;
	}

	/**
	 * Clearing the cache after the base notification makes every module row rebuild from the
	 * current data on its next getView. Without it, a changed module would keep showing its old
	 * view.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		moduleViewCache.clear();
	}
    /**
     * Receives the module's list position and the tapped child index when a hot-rank item or a hot
     * word is tapped. It is set through setOnItemActionListener and read at tap time.
     */
    public ItemClickListener itemClickListener;

    /**
     * 文章、直播、门店等通用
     *
     * Holder for live rows. setData fills its views only for viewType 7, 8, 30 and 20.
     */
    final class LiveHolder extends BaseHolder {
        LinearLayout groupLayout;
        TextView liveStatus;//直播状态
        ImageView liveStatusImage;
        TextView detailText;
        View coverView;

        LiveHolder() {
            super();
        }
    }

    /**
     * 活动类
     *
     * Holder for activity rows, viewType 11, 24 and 33. leftText carries the start or end date,
     * and activityStatus carries the state badge.
     */
    final class ActivityHolder extends BaseHolder {
        TextView leftText = null;
        TextView activityStatus = null;

        ActivityHolder() {
            super();
        }
    }


    /**
     * position is the module row in this adapter, and postioninChildItem is the index tapped
     * inside that module.
     */
    public interface ItemClickListener {
        void onPositionChanged(int position, int postioninChildItem);
    }

    /**
     * 构建推荐模块的视图，按位置缓存，已缓存时直接返回缓存的视图
     */
    private View buildModuleView(final int position, InsertModuleBean bean, int moduleType) {
        if (bean == null) {
            return null;
        }
        View moduleView = moduleViewCache.get(position);
        // For position 0 the index -1 is out of range, so getItemViewType returns the viewType
        // field unchanged. getView has just set that field to this module's code, so the previous
        // row counts as special and the top divider hides. The call also overwrites the shared
        // viewType field with the previous row's code.
        final boolean previousIsSpecial = isSpecialViewType(getItemViewType(position - 1));

        if (null == moduleView) {
            // Every module code shares one layout that holds all possible containers, and the
            // branches below leave exactly one of the seven visible.
            moduleView = View.inflate(context, R.layout.newslistview_item_recommend_articlecolumn, null);

            LinearLayout titleLayout = (LinearLayout) moduleView.findViewById(R.id.recommend_title_view);

            RecyclerView recyclerView = (RecyclerView) moduleView.findViewById(R.id.recommend_recycler_view);
            ListView listView = (ListView) moduleView.findViewById(R.id.recommend_list_view);
            LinearLayout layout = (LinearLayout) moduleView.findViewById(R.id.recommend_livecolumn_layout);
            TextBanner textBanner = (TextBanner) moduleView.findViewById(R.id.textBanner_recommend_rolling);
            LinearLayout layout_recommend_rolling = (LinearLayout) moduleView.findViewById(R.id.layout_recommend_rolling);
            ImageView img_recommend_rolling = (ImageView) moduleView.findViewById(R.id.img_recommend_rolling);
            LinearLayout newsLayout = (LinearLayout) moduleView.findViewById(R.id.news_item_recommend_bg);

            LinearLayout layout_hot_search = (LinearLayout) moduleView.findViewById(R.id.layout_recommend_hot_search);
            RecyclerView rv_hot_rank = (RecyclerView) moduleView.findViewById(R.id.rv_recommend_hot_rank);
            TagFlowLayout fl_hot_words = (TagFlowLayout) moduleView.findViewById(R.id.fl_recommend_hot_words);

            LinearLayout layout_search_articles = (LinearLayout) moduleView.findViewById(R.id.layout_recommend_search_articles);
            LinearLayout recyclerview_rolling = (LinearLayout) moduleView.findViewById(R.id.layout_recommend_recycler_rolling);
            // The auto-polling list is created in code and added to its container on every build.
            // Only code 44 fills it and shows the container.
            final AutoPollRecyclerView recommendRollingRecyclerview = new AutoPollRecyclerView(context);
            recyclerview_rolling.addView(recommendRollingRecyclerview);

            // When nightMode is set, the night card background and the night text and divider
            // colours below are used.
            if (nightMode) {
                // The card background is fixed at build time from the nightMode copy, so a cached
                // module keeps its colour until the cache is cleared.
                newsLayout.setBackgroundColor(context.getResources().getColor(R.color.card_bg_night));
            } else {
                newsLayout.setBackgroundColor(context.getResources().getColor(R.color.card_bg_day));
            }
            // Codes 13, 15, 16 and 43 lay items out in a horizontal RecyclerView, spaced by
            // connectionState.itemSpacing through GridSpacingDecoration.
            if (moduleType == 13 ||
                    moduleType == 15 ||
                    moduleType == 16 ||//特刊
                    moduleType == 43//推荐视频
                    ) {
                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(manager);
                recyclerView.addItemDecoration(new GridSpacingDecoration(application.connectionState.itemSpacing));//item之间的间距
                recyclerView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                layout_recommend_rolling.setVisibility(View.GONE);
                layout_hot_search.setVisibility(View.GONE);
                layout_search_articles.setVisibility(View.GONE);
                recyclerview_rolling.setVisibility(View.GONE);
            } else if (moduleType == 23) {
                listView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                layout_recommend_rolling.setVisibility(View.GONE);
                layout_hot_search.setVisibility(View.GONE);
                layout_search_articles.setVisibility(View.GONE);
                recyclerview_rolling.setVisibility(View.GONE);
            } else if (moduleType == 36) {//推荐滚动
                listView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                layout_hot_search.setVisibility(View.GONE);
                layout_recommend_rolling.setVisibility(View.VISIBLE);
                layout_search_articles.setVisibility(View.GONE);
                recyclerview_rolling.setVisibility(View.GONE);
                // Type 36 falls back to the bundled rolling icon when the module has no icon of
                // its own. The same drawable is shown when a remote icon fails to load.
                if (bean == null || StringUtils.isBlank(bean.icon)) {
                    if (img_recommend_rolling != null) {
                        img_recommend_rolling.setImageResource(R.drawable.icon_news_recomend_rolling);
                    }
                } else {
                    if (img_recommend_rolling != null) {
                        Glide.with(context).load(bean.icon).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.icon_news_recomend_rolling).into(img_recommend_rolling);
                    }
                }
                if (colorFilterEnabled && img_recommend_rolling != null) {
                    img_recommend_rolling.setColorFilter(DrawableUtil.getColorFilter());
                }
            } else if (moduleType == 37 || moduleType == 38) {//热门搜索
                layout_hot_search.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                layout_recommend_rolling.setVisibility(View.GONE);
                layout_search_articles.setVisibility(View.GONE);
                recyclerview_rolling.setVisibility(View.GONE);
                if (moduleType == 37) {//热门排行
                    rv_hot_rank.setVisibility(View.VISIBLE);
                    fl_hot_words.setVisibility(View.GONE);
                } else if (moduleType == 38) {//热门词汇
                    rv_hot_rank.setVisibility(View.GONE);
                    fl_hot_words.setVisibility(View.VISIBLE);
                }
            } else if (moduleType == 39) {//列表搜索
                listView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                layout_recommend_rolling.setVisibility(View.GONE);
                layout_hot_search.setVisibility(View.GONE);
                layout_search_articles.setVisibility(View.VISIBLE);
                recyclerview_rolling.setVisibility(View.GONE);
            } else if (moduleType == 44) {//栏目滚动
                recyclerView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                layout_recommend_rolling.setVisibility(View.GONE);
                layout_hot_search.setVisibility(View.GONE);
                layout_search_articles.setVisibility(View.GONE);
                recyclerview_rolling.setVisibility(View.VISIBLE);
            } else {
                listView.setDividerHeight(0);
                listView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                layout_recommend_rolling.setVisibility(View.GONE);
                layout_hot_search.setVisibility(View.GONE);
                layout_search_articles.setVisibility(View.GONE);
                recyclerview_rolling.setVisibility(View.GONE);
            }
            // Code 23 is filled in the else branch further down. Every other code fills its
            // container in this switch, and a code with no case, such as 45, gets no content.
            if (moduleType != 23) {
                switch (moduleType) {
                    case 13: {
                        // columns holds a JSON array whose entries are column JSON strings. Blank
                        // entries and ones Column.objectFromData returns null for are skipped, and
                        // a parse error keeps the columns collected so far.
                        ArrayList<Column> columns = new ArrayList<>();
                        try {
                            if (bean.columns != null) {
                                JSONArray array = new JSONArray(bean.columns.toString());
                                int columnCount = array.length();
                                for (int i = 0; i < columnCount; i++) {
                                    String columnJson = array.getString(i);
                                    if (!StringUtils.isBlank(columnJson)) {
                                        Column parsedColumn = Column.objectFromData(columnJson);
                                        if (parsedColumn != null) {
                                            columns.add(parsedColumn);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        recyclerView.setAdapter(new RecommendColumnAdapter(context, columns));
                        break;
                    }
                    case 14: {//订阅
                        // Subscription module: the first parsed column drives a nested NewsAdapter
                        // in the ListView, with the module's articles as its rows. If no column
                        // parses, a blank Column stands in.
                        Column firstColumn = new Column();
                        ArrayList<HashMap<String, String>> articlesList = null;
                        try {
                            if (bean.articles != null) {
                                articlesList = ArticleParser.parseArticles(bean.articles.toString());
                            }
                            ArrayList<Column> columnsList = new ArrayList<>();
                            try {
                                if (bean.columns != null) {
                                    JSONArray array = new JSONArray(bean.columns.toString());
                                    int columnCount = array.length();
                                    for (int i = 0; i < columnCount; i++) {
                                        String columnJson = array.getString(i);
                                        if (!StringUtils.isBlank(columnJson)) {
                                            Column column = Column.objectFromData(columnJson);
                                            if (column != null) {
                                                columnsList.add(column);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The nested column takes the click-count and publish-time rules from
                            // this adapter's column, so bindTextField formats nested rows the same
                            // way. If this adapter's column is null the call throws, the outer
                            // catch logs it, and firstColumn keeps its own settings.
                            if (columnsList.size() > 0) {
                                firstColumn = columnsList.get(0);
                                firstColumn.setCountClickConfig(column.getCountClickConfig());
                                firstColumn.setPublishTimeConfig(column.getPublishTimeConfig());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The nested adapter gets the first column's style index as its
                        // columnLevel and no fragment. articlesList is still null when the module
                        // has no articles; getCount treats a null list as empty.
                        NewsAdapter articleAdapter = new NewsAdapter(activity, articlesList, firstColumn.getColumnId(), firstColumn.getColumnName(), 0, firstColumn.getColumnId(), firstColumn.getColumnStyleIndex(), firstColumn, columnHelper);
                        listView.setAdapter(articleAdapter);
                        break;
                    }
                    case 15: {
                        ArrayList<HashMap<String, String>> articles = null;
                        try {
                            if (bean.articles != null) {
                                articles = ArticleParser.parseArticles(bean.articles.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        recyclerView.setAdapter(new RecommendArticlesAdapter(context, column, articles));
                        break;
                    }
                    case 16: {//特刊
                        ArrayList<HashMap<String, String>> specials = null;
                        try {
                            if (bean.articles != null)
                                specials = ArticleParser.parseArticles(bean.articles.toString());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // With no specials the recycler hides and the title bar alone remains,
                        // padded by 15dp on every side.
                        if (specials != null && specials.size() > 0) {
                            recyclerView.setAdapter(new RecommendSpecialsAdapter(context, column, specials, bean.style));
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            titleLayout.setPadding(DensityUtils.dip2px(context, 15.0F), DensityUtils.dip2px(context, 15.0F), DensityUtils.dip2px(context, 15.0F), DensityUtils.dip2px(context, 15.0F));
                        }
                        break;
                    }
                    case 36: {
                        ArrayList<HashMap<String, String>> articles_hardnews = new ArrayList<>();
                        try {
                            if (bean.articles != null) {
                                articles_hardnews = ArticleParser.parseArticles(bean.articles.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The text banner gets setOnlist(true) before its adapter is attached.
                        // With no articles the rolling row hides and only the padded title bar
                        // remains.
                        if (articles_hardnews != null && articles_hardnews.size() > 0) {
                            NewsBannerAdapter adapter = new NewsBannerAdapter(articles_hardnews, context, R.layout.item_text_banner_hardnews);
                            if (textBanner != null) {
                                textBanner.setOnlist(true);
                                textBanner.setAdapter(adapter);
                            }
                        } else {
                            layout_recommend_rolling.setVisibility(View.GONE);
                            titleLayout.setPadding(DensityUtils.dip2px(context, 15.0F), DensityUtils.dip2px(context, 15.0F), DensityUtils.dip2px(context, 15.0F), DensityUtils.dip2px(context, 15.0F));
                        }
                        break;
                    }
                    case 37: {//热门排行
                        // Each top word's getTop value becomes a string, and the grid has two
                        // columns, so eight words fill four rows. A tap forwards this module's
                        // list position and the tapped index to itemClickListener when one is set.
                        List<String> list = new ArrayList<>();
                        if (bean.tops != null) {
                            list.clear();
                            for (InsertModuleBean.TopWords t : bean.tops) {
                                list.add(t.getTop() + "");
                            }
                        }
                        RecommendHotRankAdapter adapter = new RecommendHotRankAdapter(context, list);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
                        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);

                        rv_hot_rank.setLayoutManager(gridLayoutManager);
                        rv_hot_rank.setAdapter(adapter);
                        adapter.setOnRankClickListener(new RecommendHotRankAdapter.OnRankClickListener() {
                            @Override
                            public void onRankClick(int chindPosition) {
                                if (null != itemClickListener) {
                                    itemClickListener.onPositionChanged(position, chindPosition);
                                }
                            }
                        });
                        break;
                    }
                    case 38: {//热门词汇
                        List<String> alist = new ArrayList<>();
                        if (bean.tops != null) {
                            alist.clear();
                            for (InsertModuleBean.TopWords t : bean.tops) {
                                alist.add(t.getTop() + "");
                            }
                        }
                        fl_hot_words.setAdapter(new TagAdapter<String>(alist) {
                            @Override
                            public View getView(FlowLayout parent, int position, String word) {
                                TextView tv = (TextView) LayoutInflater.from(NewsAdapter.this.context).inflate(
                                        R.layout.layout_search_item_history, fl_hot_words, false);
                                // 热门搜索词过长时截断
                                if (!StringUtils.isBlank(word) && word.length() > 10) {
                                    // Words longer than 10 characters keep their first 9 followed
                                    // by "...". A 12-character word shows 9 characters and the
                                    // ellipsis, while a word of exactly 10 shows in full.
                                    tv.setText(word.substring(0, 9) + "...");
                                } else {
                                    tv.setText("" + word);
                                }
                                return tv;
                            }
                        });
                        //标签点击事件
                        fl_hot_words.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                            @Override
                            public void onTagClick(View view, int childPostion, FlowLayout flowLayout) {
                                // Same callback as the rank grid: the module's position plus the
                                // tapped word's index.
                                if (null != itemClickListener) {
                                    itemClickListener.onPositionChanged(position, childPostion);
                                }
                            }
                        });
                        break;
                    }
                    case 39://列表搜索
                        // Shows the titles of the first two parsed articles. With one article the
                        // second slot becomes INVISIBLE rather than GONE, so it keeps its space.
                        // With no articles, or no articles field, the search block hides and the
                        // title bar gets padding.
                        try {
                            if (bean.articles != null) {
                                final ArrayList<HashMap<String, String>> search_articles = ArticleParser.parseArticles(bean.articles.toString());
                                LinearLayout layout_search_recommend_one = (LinearLayout) moduleView.findViewById(R.id.layout_search_recommend_one);
                                LinearLayout layout_search_recommend_two = (LinearLayout) moduleView.findViewById(R.id.layout_search_recommend_two);
                                TextView tv_search_recommend_one = (TextView) moduleView.findViewById(R.id.tv_search_recommend_one);
                                TextView tv_search_recommend_two = (TextView) moduleView.findViewById(R.id.tv_search_recommend_two);
                                if (search_articles != null && search_articles.size() > 0) {
                                    String titleOne = MapUtils.getString(search_articles.get(0), "title");
                                    if (search_articles.size() >= 2) {
                                        layout_search_recommend_one.setVisibility(View.VISIBLE);
                                        layout_search_recommend_two.setVisibility(View.VISIBLE);
                                        String titleTwo = MapUtils.getString(search_articles.get(1), "title");

                                        tv_search_recommend_one.setText("" + titleOne);
                                        tv_search_recommend_two.setText("" + titleTwo);

                                    } else {
                                        layout_search_recommend_one.setVisibility(View.VISIBLE);
                                        layout_search_recommend_two.setVisibility(View.INVISIBLE);
                                        tv_search_recommend_one.setText("" + titleOne);
                                    }
                                    layout_search_recommend_one.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (ClickFilter.isFastClick()) {
                                                return;
                                            }
                                            // Opens the article through openItem with the code
                                            // from resolveViewType, which also overwrites the
                                            // shared viewType field. No title or abstract view
                                            // exists here, so openItem gets null for both.
                                            HashMap<String, String> map = search_articles.get(0);
                                            MapUtils.getString(map, "articleType");
                                            String imageUrl = getCoverImageUrl(map);
                                            openItem(null, null, map, imageUrl, resolveViewType(map), 0);
                                        }
                                    });
                                    layout_search_recommend_two.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            HashMap<String, String> map = search_articles.get(1);
                                            MapUtils.getString(map, "articleType");
                                            String imageUrl = getCoverImageUrl(map);
                                            openItem(null, null, map, imageUrl, resolveViewType(map), 1);
                                        }
                                    });
                                } else {
                                    layout_search_recommend_one.setVisibility(View.GONE);
                                    layout_search_recommend_two.setVisibility(View.GONE);
                                    layout_search_articles.setVisibility(View.GONE);
                                    titleLayout.setPadding(DensityUtils.dip2px(context, 15.0F), DensityUtils.dip2px(context, 15.0F), DensityUtils.dip2px(context, 15.0F), DensityUtils.dip2px(context, 15.0F));
                                }
                            } else {
                                layout_search_articles.setVisibility(View.GONE);
                                titleLayout.setPadding(DensityUtils.dip2px(context, 15.0F), DensityUtils.dip2px(context, 15.0F), DensityUtils.dip2px(context, 15.0F), DensityUtils.dip2px(context, 15.0F));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 43: {//推荐视频
                        ArrayList<HashMap<String, String>> articlesVideo = null;
                        try {
                            if (bean.articles != null) {
                                articlesVideo = ArticleParser.parseArticles(bean.articles.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        recyclerView.setAdapter(new ReconmmendVideosAdapter(context, articlesVideo));
                        break;
                    }
                    case 44: {//栏目滚动
                        // Vertical auto-polling list that also receives the module icon. Polling
                        // starts only with more than two articles, exactly one article shrinks the
                        // container to 30dp, and two articles stay static at the layout's height.
                        // Tapping any item stops the polling.
                        ArrayList<HashMap<String, String>> articles_rolling = new ArrayList<>();
                        try {
                            if (bean.articles != null) {
                                articles_rolling = ArticleParser.parseArticles(bean.articles.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (articles_rolling != null && articles_rolling.size() > 0) {
                            final AutoPollAdapter rollingAdapter = new AutoPollAdapter(context, articles_rolling, bean.icon);

                            recommendRollingRecyclerview.setAdapter(rollingAdapter);
                            recommendRollingRecyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                            rollingAdapter.setListener(new AutoPollAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    if (recommendRollingRecyclerview != null) {
                                        recommendRollingRecyclerview.stop();
                                    }
                                }
                            });
                            if (articles_rolling.size() > 2) {
                                recommendRollingRecyclerview.start();
                            } else if (articles_rolling.size() == 1) {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerview_rolling.getLayoutParams();
                                params.height = DensityUtils.dip2px(context, 30.0F);
                                recyclerview_rolling.setLayoutParams(params);
                            }
                        }
                        break;
                    }
                }
            } else {
                // Code 23 builds a RecommendLiveHeaderView from the module's columns, paged by
                // showType, and adds it to the column layout.
                if (showColumns) {
                    ArrayList<Column> columnsViewType = new ArrayList<>();
                    try {
                        if (bean.columns != null) {
                            JSONArray array = new JSONArray(bean.columns.toString());
                            int columnCount = array.length();
                            for (int i = 0; i < columnCount; i++) {
                                String columnJsonType = array.getString(i);
                                if (!StringUtils.isBlank(columnJsonType)) {
                                    Column parsedColumn = Column.objectFromData(columnJsonType);
                                    if (parsedColumn != null) {
                                        columnsViewType.add(parsedColumn);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 按栏目数和展示方式算出页数，用于选择宽高比
                    int allCount = 0;
                    int remainder = 0;//余数
                    int pageCount = 1;//商
                    // Example: showType 3 with 7 columns gives 7 / 6 = 1 remainder 1, so pageCount
                    // becomes 2. showType 1 and 2 divide by the showType itself, so 5 columns at
                    // showType 2 give 2 remainder 1, which is 3 pages. A showType of 0, or one
                    // above 5, keeps pageCount at 1.
                    if (columnsViewType.size() > 0) {
                        if (bean.showType > 0) {
                            allCount = columnsViewType.size();
                            if (bean.showType == 1 || bean.showType == 2) {
                                // pageCount takes the quotient, and a non-zero remainder adds one
                                // more page.
                                remainder = allCount % bean.showType;
                                pageCount = allCount / bean.showType;
                            } else if (bean.showType == 3) {
                                remainder = allCount % 6;
                                pageCount = allCount / 6;
                            } else if (bean.showType == 4) {
                                remainder = allCount % 8;
                                pageCount = allCount / 8;
                            } else if (bean.showType == 5) {
                                remainder = allCount % 10;
                                pageCount = allCount / 10;
                            }
                            if (remainder != 0) {
                                pageCount = pageCount + 1;
                            }
                        }
                    }

                    // The view's ratio depends on markType being 2 or not, on having more than one
                    // page, and on showType. For showType 3 to 5 on a single page it also depends
                    // on whether the column count exceeds showType. Example: markType 0, showType
                    // 4 and 10 columns give pageCount 2 and ratio 1.704. A showType with no branch
                    // leaves the view's own ratio.
                    RecommendLiveHeaderView liveHeaderView = new RecommendLiveHeaderView(context, columnsViewType, bean.showType);
                    if (bean.markType == 2) {
                        if (pageCount > 1) {
                            if (bean.showType == 1) {
                                liveHeaderView.setRatio(2.467);
                            } else if (bean.showType == 2) {
                                liveHeaderView.setRatio(2.778);
                            } else if (bean.showType == 3) {
                                liveHeaderView.setRatio(1.804);
                            } else if (bean.showType == 4) {
                                liveHeaderView.setRatio(1.804);
                            } else if (bean.showType == 5) {
                                liveHeaderView.setRatio(1.804);
                            }
                        } else {
                            if (bean.showType == 1) {
                                liveHeaderView.setRatio(2.64);
                            } else if (bean.showType == 2) {
                                liveHeaderView.setRatio(3.0);
                            } else if (bean.showType == 3) {
                                if (allCount > 3) {
                                    liveHeaderView.setRatio(1.975);
                                } else {
                                    liveHeaderView.setRatio(3.676);
                                }
                            } else if (bean.showType == 4) {
                                if (allCount > 4) {
                                    liveHeaderView.setRatio(1.975);
                                } else {
                                    liveHeaderView.setRatio(3.676);
                                }
                            } else if (bean.showType == 5) {
                                if (allCount > 5) {
                                    liveHeaderView.setRatio(1.975);
                                } else {
                                    liveHeaderView.setRatio(3.676);
                                }
                            }
                        }

                    } else {
                        if (pageCount > 1) {
                            if (bean.showType == 1) {
                                liveHeaderView.setRatio(2.038);
                            } else if (bean.showType == 2) {
                                liveHeaderView.setRatio(2.245);
                            } else if (bean.showType == 3) {
                                liveHeaderView.setRatio(1.704);
                            } else if (bean.showType == 4) {
                                liveHeaderView.setRatio(1.704);
                            } else if (bean.showType == 5) {
                                liveHeaderView.setRatio(1.704);
                            }
                        } else {
                            if (bean.showType == 1) {
                                liveHeaderView.setRatio(2.155);
                            } else if (bean.showType == 2) {
                                liveHeaderView.setRatio(2.388);
                            } else if (bean.showType == 3) {
                                if (allCount > 3) {
                                    liveHeaderView.setRatio(1.785);
                                } else {
                                    liveHeaderView.setRatio(3.099);
                                }
                            } else if (bean.showType == 4) {
                                if (allCount > 4) {
                                    liveHeaderView.setRatio(1.785);
                                } else {
                                    liveHeaderView.setRatio(3.099);
                                }
                            } else if (bean.showType == 5) {
                                if (allCount > 5) {
                                    liveHeaderView.setRatio(1.785);
                                } else {
                                    liveHeaderView.setRatio(3.099);
                                }
                            }
                        }

                    }
                    layout.addView(liveHeaderView);
                }
            }
            // The view is cached before the header is configured. The rest of the setup still runs
            // in this same build, so the cached view is complete by the time it is returned.
            moduleViewCache.put(position, moduleView);
            TextView title = (TextView) moduleView.findViewById(R.id.news_item_title);
            if (title != null) {
                if (nightMode)
                    title.setTextColor(context.getResources().getColor(R.color.night_999999));
                title.setText(bean.moduleName);
            }

            View more = moduleView.findViewById(R.id.show_more);
            TextView right_text = (TextView) moduleView.findViewById(R.id.modult_right_text);
            if (nightMode)
                right_text.setTextColor(context.getResources().getColor(R.color.night_999999));
            ImageView right_icon = (ImageView) moduleView.findViewById(R.id.module_right_icon);
            ImageView subscriptionLogo = (ImageView) moduleView.findViewById(R.id.news_item_image);
            View defaultImage = moduleView.findViewById(R.id.news_item_image_default);
            TextView mark = (TextView) moduleView.findViewById(R.id.news_item_mark);
            ImageView markIcon = (ImageView) moduleView.findViewById(R.id.news_item_mark_icon);


            // All four mark views start hidden. The rules below turn on only the ones that the
            // markType and the module code call for.
            subscriptionLogo.setVisibility(View.GONE);
            mark.setVisibility(View.GONE);
            defaultImage.setVisibility(View.GONE);
            markIcon.setVisibility(View.GONE);
            // For every module code except 14, 23 and 45, markType picks the header: 0 a
            // theme-coloured rounded tag with markTag, 1 a theme-coloured block, 2 no title bar, 3
            // a remote icon. The tag text is only set when a theme colour is configured.
            if (moduleType == 36 || moduleType == 13 ||
                    moduleType == 15 ||
                    moduleType == 16 ||//特刊
                    moduleType == 38 ||//热门词汇
                    moduleType == 37 ||//热门排行
                    moduleType == 39 ||//列表搜索
                    moduleType == 43 ||//推荐视频
                    moduleType == 44//栏目滚动
                    ) {
                if (bean.markType == 0) {
                    titleLayout.setVisibility(View.VISIBLE);
                    mark.setVisibility(View.VISIBLE);
                    if (application != null && application.uiConfig != null && !StringUtils.isBlank(application.uiConfig.getThemeColor())) {
                        mark.setBackgroundDrawable(DrawableUtil.createRoundDrawable(Color.parseColor(application.uiConfig.getThemeColor()), Color.parseColor(application.uiConfig.getThemeColor()), 0, 0.0F, 0.0F, 4.0F));
                        mark.setText(bean.markTag);
                    }
                } else if (bean.markType == 1) {
                    subscriptionLogo.setVisibility(View.GONE);
                    mark.setVisibility(View.GONE);
                    defaultImage.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.VISIBLE);
                    if (application != null && application.uiConfig != null && !StringUtils.isBlank(application.uiConfig.getThemeColor())) {
                        defaultImage.setBackgroundColor(Color.parseColor(application.uiConfig.getThemeColor()));
                    }
                } else if (bean.markType == 2) {
                    titleLayout.setVisibility(View.GONE);
                } else if (bean.markType == 3) {
                    titleLayout.setVisibility(View.VISIBLE);
                    markIcon.setVisibility(View.VISIBLE);
                }
            }

            // Code 23 uses the same markType rules only while showColumns is true. Here markType 2
            // also hides the title and the more view, so the layout must provide both.
            if(moduleType == 23 && showColumns){
                if (bean.markType == 0) {
                    subscriptionLogo.setVisibility(View.GONE);
                    defaultImage.setVisibility(View.GONE);
                    mark.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.VISIBLE);
                    if (application != null && application.uiConfig != null && !StringUtils.isBlank(application.uiConfig.getThemeColor())) {
                        mark.setBackgroundDrawable(DrawableUtil.createRoundDrawable(Color.parseColor(application.uiConfig.getThemeColor()), Color.parseColor(application.uiConfig.getThemeColor()), 0, 0.0F, 0.0F, 4.0F));
                        mark.setText(bean.markTag);
                    }
                } else if (bean.markType == 1) {
                    subscriptionLogo.setVisibility(View.GONE);
                    mark.setVisibility(View.GONE);
                    defaultImage.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.VISIBLE);
                    if (application != null && application.uiConfig != null && !StringUtils.isBlank(application.uiConfig.getThemeColor())) {
                        defaultImage.setBackgroundColor(Color.parseColor(application.uiConfig.getThemeColor()));
                    }
                }else if (bean.markType == 2) {
                    titleLayout.setVisibility(View.GONE);
                    subscriptionLogo.setVisibility(View.GONE);
                    mark.setVisibility(View.GONE);
                    defaultImage.setVisibility(View.GONE);
                    title.setVisibility(View.GONE);
                    more.setVisibility(View.GONE);
                } else if (bean.markType == 3) {
                    titleLayout.setVisibility(View.VISIBLE);
                    markIcon.setVisibility(View.VISIBLE);
                }
            }

            // markType 3 loads markIcon for any module code, with nflogo as placeholder.
            // setResource swaps in a rounded copy with 4dp corners, and gray mode adds the colour
            // filter on top.
            if ( bean.markType == 3) {
                Glide.with(context).load(bean.markIcon).asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.nflogo)
                        .into(new BitmapImageViewTarget(markIcon) {

                            @Override
                            protected void setResource(Bitmap resource) {
                                super.setResource(resource);
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(NewsAdapter.this.context.getResources(), resource);
                                circularBitmapDrawable.setCornerRadius(DensityUtils.dip2px(NewsAdapter.this.context, 4.0f));
                                markIcon.setImageDrawable(circularBitmapDrawable);
                            }
                        });
                if (colorFilterEnabled) {
                    markIcon.setColorFilter(DrawableUtil.getColorFilter());
                }
            }

            // Subscription modules parse the columns again, separately from the case 14 setup
            // above, to find the column whose pad icon becomes the logo.
            if (moduleType == 14) { // 订阅
                Column firstColumn = new Column();
                ArrayList<Column> columnsList = new ArrayList<>();
                try {
                    if (bean.columns != null) {
                        JSONArray array = new JSONArray(bean.columns.toString());
                        int columnCount = array.length();
                        for (int i = 0; i < columnCount; i++) {
                            String columnJson = array.getString(i);
                            if (!StringUtils.isBlank(columnJson)) {
                                Column column = Column.objectFromData(columnJson);
                                if (column != null) {
                                    columnsList.add(column);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (columnsList.size() > 0) {
                    firstColumn = columnsList.get(0);
                }

                // A subscription module shows the first column's pad icon in place of any mark.
                // firstColumn is either a new Column or a non-null list entry.
                subscriptionLogo.setVisibility(View.VISIBLE);
                mark.setVisibility(View.GONE);
                defaultImage.setVisibility(View.GONE);
                if (firstColumn != null) {
                    Glide.with(context).load(firstColumn.getPadIcon()).asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.nflogo)
                            .into(new BitmapImageViewTarget(subscriptionLogo) {

                                @Override
                                protected void setResource(Bitmap resource) {
                                    super.setResource(resource);
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(NewsAdapter.this.context.getResources(), resource);
                                    circularBitmapDrawable.setCornerRadius(DensityUtils.dip2px(NewsAdapter.this.context, 4.0f));
                                    subscriptionLogo.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                    if (colorFilterEnabled) {
                        subscriptionLogo.setColorFilter(DrawableUtil.getColorFilter());
                    }
                }
            }
            // Codes 23, 37 and 38 have no more button. For the rest, right_text shows for 13 and
            // 15, for 16 only when articles exist and hasMore is true, and for 39 only with more
            // than two articles. Codes 36, 43 and 44 show neither view, and any other code shows
            // only right_icon.
            if (moduleType == 23 || moduleType == 38 || moduleType == 37) {
                if (more != null) {
                    more.setVisibility(View.GONE);
                }
            } else {
                if (more != null) {
                    if (moduleType == 13 || moduleType == 15) {
                        right_text.setVisibility(View.VISIBLE);
                        right_icon.setVisibility(View.GONE);
                    } else if (moduleType == 16) {//特刊
                        if (bean != null) {
                            try {
                                if (bean.articles != null) {
                                    // The parse result is discarded. A parse error skips the
                                    // hasMore check and leaves both views as the layout had them.
                                    ArticleParser.parseArticles(bean.articles.toString());
                                    if (bean.hasMore) {
                                        right_text.setVisibility(View.VISIBLE);
                                        right_icon.setVisibility(View.GONE);
                                    } else {
                                        right_text.setVisibility(View.GONE);
                                        right_icon.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } else if (moduleType == 36 || moduleType == 44 || moduleType == 43) {//文字滚动、栏目滚动、推荐视频
                        right_text.setVisibility(View.GONE);
                        right_icon.setVisibility(View.GONE);
                    } else if (moduleType == 39) {//列表搜索
                        if (bean != null) {
                            try {
                                if (bean.articles != null) {
                                    ArrayList<HashMap<String, String>> searchArticles = ArticleParser.parseArticles(bean.articles.toString());
                                    if (searchArticles.size() > 2) {
                                        right_text.setVisibility(View.VISIBLE);
                                        right_icon.setVisibility(View.GONE);
                                    } else {
                                        right_text.setVisibility(View.GONE);
                                        right_icon.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        right_text.setVisibility(View.GONE);
                        right_icon.setVisibility(View.VISIBLE);
                    }
                    // The listener re-parses columns on each tap to find the first column. Only
                    // codes 13, 14, 15, 16 and 39 start an activity, and other codes that reach
                    // this listener do nothing on tap.
                    more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A tap that ClickFilter.isFastClick flags is dropped before any
                            // parsing happens.
                            if (ClickFilter.isFastClick()) {
                                return;
                            }
                            Column firstColumn = new Column();
                            try {
                                ArrayList<Column> columnsList = new ArrayList<>();
                                try {
                                    if (bean.columns != null) {
                                        JSONArray array = new JSONArray(bean.columns.toString());
                                        int columnCount = array.length();
                                        for (int i = 0; i < columnCount; i++) {
                                            String columnJson = array.getString(i);
                                            if (!StringUtils.isBlank(columnJson)) {
                                                Column column = Column.objectFromData(columnJson);
                                                if (column != null) {
                                                    columnsList.add(column);
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (columnsList.size() > 0) {
                                    firstColumn = columnsList.get(0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            switch (moduleType) {
                                case 13:
                                    // Code 13 opens the subscription picker with a parent column
                                    // id of 0.
                                    Intent intent = new Intent(context, AddSubColumnActivity2.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("theParentColumnId", 0);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                    break;
                                case 14://订阅
                                    // Code 14 opens the first column's detail with both its id and
                                    // the serialized Column. With no parsed columns this is the
                                    // blank Column.
                                    intent = new Intent();
                                    bundle = new Bundle();
                                    bundle.putInt("columnId", firstColumn.getColumnId());
                                    bundle.putSerializable("column", firstColumn);
                                    intent.putExtras(bundle);
                                    intent.setClass(context, SubscribeColumnDetailActivity.class);
                                    activity.startActivity(intent);
                                    break;
                                case 16://特刊
                                case 39://列表搜索
                                    // Codes 16 and 39 share the global recommendation screen,
                                    // which receives the module id, the module name and this
                                    // adapter's current column.
                                    intent = new Intent(activity, GlobalArticlesRecommendActivity.class);
                                    if (bean != null) {
                                        intent.putExtra("moduleID", bean.module);
                                        intent.putExtra("moduleName", bean.moduleName);
                                        intent.putExtra("CurrentColumn", column);
                                    } else {
                                        intent.putExtra("moduleID", 0);
                                        intent.putExtra("moduleName", "全局稿件推荐");
                                        intent.putExtra("CurrentColumn", column);
                                    }

                                    activity.startActivity(intent);
                                    break;
                                case 15:
                                    // Code 15 opens a special page keyed by the first column's
                                    // specialColumn, sent as a string, with its columnId as
                                    // newsid.
                                    intent = new Intent(activity, XHSpecialActivity.class);
                                    bundle = new Bundle();
                                    bundle.putString("specialnodeid", firstColumn.specialColumn + "");
                                    bundle.putInt("newsid", firstColumn.columnId);
                                    intent.putExtras(bundle);
                                    activity.startActivity(intent);
                                    break;
                            }
                        }
                    });
                }
            }
            View itemLayout = moduleView.findViewById(R.id.item_top_divider);
            View bottomDivider = moduleView.findViewById(R.id.item_bottom_divider);
            if(nightMode){
                bottomDivider.setBackgroundColor(context.getResources().getColor(R.color.night_1E1E1E));
                itemLayout.setBackgroundColor(context.getResources().getColor(R.color.night_1E1E1E));
            }
            // In a column of style 313, the module in the last list position loses its bottom
            // divider.
            if (column != null && column.getColumnStyleIndex() == 313 && articleList != null) {
                if (position == (articleList.size() - 1)) {
                    if (bottomDivider != null) {
                        bottomDivider.setVisibility(View.GONE);
                    }
                }
            }
            if (previousIsSpecial) {
                if (itemLayout != null) {
                    itemLayout.setVisibility(View.GONE);
                }
            } else {
                if (itemLayout != null) {
                    itemLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        return moduleView;
    }

    /**
     * 按类型创建列表项视图，并把ViewHolder存入tag
     */
    private View createItemView(int type, View convertView, ViewGroup parent) {
        View v;
        // The holder class stored as the tag depends on the type. LiveHolder is used for 1, 2,
        // 4–10, 12, 20, 29–32, 35, 40 and 41. ActivityHolder is used for 11, 24 and 33, VoteHolder
        // for 22, 25 and 34, and MultiTextHolder for 26, 27 and 42. ImagesOneHolder is used for
        // 28, and ThreeImageHolder for 3 and 21. Code that casts the tag must use the same mapping.
        switch (type) {

            // Big-video row. It is the layout that assigns badgeImage and labelTwo, which setData
            // uses without checks for code 10.
            case 10:  //视频大图
                v = inflater.inflate(R.layout.newslistview_video_big_item, parent, false);
                BaseHolder bh = new LiveHolder();
                //文章item外层ViewGroup
                bh.bottomLayout = (LinearLayout) v.findViewById(R.id.news_item_cardview);
                bh.lastPositionView = v.findViewById(R.id.lastposition);
                //文章标题
                bh.newsTitleView = (TextView) v.findViewById(R.id.imagelist_tv);
                //文章图片，复写的圆角ImageView
                bh.headerImage = (SelfadaptionRoundImageView) v.findViewById(R.id.iamgelist_iv1);
                //横线分隔的标签
                bh.tagLabelView = (TextView) v.findViewById(R.id.tv_newsitem_tag);
                bh.sourceView = (TextView) v.findViewById(R.id.detail0);
                bh.publishTimeIcon = (ImageView) v.findViewById(R.id.time_ico);
                bh.summaryView = (TextView) v.findViewById(R.id.detail1);
                bh.tagView = (TextView) v.findViewById(R.id.detail2);
                bh.countClickView = (TextView) v.findViewById(R.id.detail3);
                bh.clickCountIcon = (ImageView) v.findViewById(R.id.readCount_ico);
                //图片数量
                bh.labelOne = (TextView) v.findViewById(R.id.image_count);
                bh.badgeImage = (ImageView) v.findViewById(R.id.video_icon);
                bh.labelTwo = (TextView) v.findViewById(R.id.video_length);
                //头部分割线
                bh.topDivider = v.findViewById(R.id.splite_line);
                //底部分割线
                bh.bottomDivider = v.findViewById(R.id.mews_item_divider);
                applyItemMargins(bh);
                v.setTag(bh);
                break;

            case 11:  //活动 左右图
                //获取外层ViewGroup
                if (application.globalConfig.getNewsListStyle() == 0) {
                    v = inflater.inflate(R.layout.activity_list_item_special_left, parent, false);
                } else {
                    v = inflater.inflate(R.layout.activity_list_item_special_right, parent, false);
                }

                // activityHolder is declared here and reassigned by types 24 and 33.
                ActivityHolder activityHolder = new ActivityHolder();

                activityHolder.lastPositionView = v.findViewById(R.id.lastposition);
                //活动item外层ViewGroup
                activityHolder.bottomLayout = (LinearLayout) v.findViewById(R.id.activity_item_cardview);
                //活动标题图
                activityHolder.headerImage = (ImageView) v.findViewById(R.id.imageView_activity_item_smallPic);
                //活动标题
                activityHolder.newsTitleView = (TextView) v.findViewById(R.id.news_item_title);
                //活动时间
                activityHolder.leftText = (TextView) v.findViewById(R.id.activity_start_end_time);
                //活动状态
                activityHolder.activityStatus = (TextView) v.findViewById(R.id.activity_status);
                //活动标签
                activityHolder.tagLabelView = (TextView) v.findViewById(R.id.activity_tag);
                //底部分割线
                activityHolder.bottomDivider = v.findViewById(R.id.mews_item_divider);
                applyItemMargins(activityHolder);
                v.setTag(activityHolder);
                break;

            // Live-column row (code 20, which getItemViewType gives live articles in a style-225
            // column). It also fills the LiveHolder live-status and online-count views.
            case 20:  //直播
                //获取外层ViewGroup
                v = inflater.inflate(R.layout.newslistview_live_item, parent, false);
                bh = new LiveHolder();
                //文章item外层ViewGroup
                bh.bottomLayout = (LinearLayout) v.findViewById(R.id.news_item_cardview);
                bh.iconOne = (ImageView) v.findViewById(R.id.news_item_mediaicon);
                bh.lastPositionView = v.findViewById(R.id.lastposition);
                //文章标题
                bh.newsTitleView = (TextView) v.findViewById(R.id.news_item_title);
                //文章简介
                bh.abstractView = (TextView) v.findViewById(R.id.news_item_abstract);
                //文章图片
                bh.headerImage = (ImageView) v.findViewById(R.id.news_item_image);
                bh.sourceView = (TextView) v.findViewById(R.id.detail0);
                bh.publishTimeIcon = (ImageView) v.findViewById(R.id.time_ico);
                bh.summaryView = (TextView) v.findViewById(R.id.detail1);
                bh.tagView = (TextView) v.findViewById(R.id.detail2);
                bh.countClickView = (TextView) v.findViewById(R.id.detail3);
                //横线分隔的标签
                bh.tagLabelView = (TextView) v.findViewById(R.id.tv_newsitem_tag);
                bh.clickCountIcon = (ImageView) v.findViewById(R.id.readCount_ico);
                LiveHolder liveHolder = (LiveHolder) bh;
                //直播状态
                liveHolder.liveStatus = (TextView) v.findViewById(R.id.livestatus);
                //直播新样式，当文章为直播类型的时候显示接下开始的直播状态等文字信息
                liveHolder.liveStatusImage = (ImageView) v.findViewById(R.id.news_item_livestatus_image);
                liveHolder.coverView = v.findViewById(R.id.news_item_image_title_space);
                //新样式直播在线人数
                liveHolder.groupLayout = (LinearLayout) v.findViewById(R.id.layout_live_item_online);
                liveHolder.detailText = (TextView) v.findViewById(R.id.tv_live_item_online_people);
                //底部分割线
                bh.bottomDivider = v.findViewById(R.id.mews_item_divider);
                applyItemMargins(bh);
                v.setTag(bh);
                break;

            // Vote row without a big image. titleView later gets the end date or the countdown,
            // and subtitleView the state badge.
            case 22:   //投票无图
                if (application.globalConfig.getNewsListStyle() == 0) {
                    v = inflater.inflate(R.layout.listview_vote_item, parent, false);
                } else {
                    v = inflater.inflate(R.layout.listview_vote_item_right, parent, false);
                }
                VoteHolder vh = new VoteHolder();
                //投票Item的外层ViewGroup
                vh.bottomLayout = (LinearLayout) v.findViewById(R.id.news_item_cardview);
                vh.lastPositionView = v.findViewById(R.id.lastposition);
                //投票标题
                vh.newsTitleView = (TextView) v.findViewById(R.id.imagelist_tv);
                //投票图片
                vh.headerImage = (ImageView) v.findViewById(R.id.iamgelist_iv1);
                //投票标签
                vh.tagLabelView = (TextView) v.findViewById(R.id.vote_tag);
                //投票时间
                vh.titleView = (TextView) v.findViewById(R.id.vote_time);
                //投票状态
                vh.subtitleView = (TextView) v.findViewById(R.id.vote_status);
                vh.bottomDivider = v.findViewById(R.id.mews_item_divider);
                applyItemMargins(vh);

                v.setTag(vh);
                break;

            // The big activity layout has two title slots. Only the one chosen by bigPicTitlePos
            // is stored and made visible.
            case 24:
            case 33:  //活动大图
                v = inflater.inflate(R.layout.activity_list_item_big, parent, false);
                activityHolder = new ActivityHolder();
                activityHolder.lastPositionView = v.findViewById(R.id.lastposition);
                //活动item外层ViewGroup
                activityHolder.bottomLayout = (LinearLayout) v.findViewById(R.id.activity_item_cardview);
                //活动标题图
                activityHolder.headerImage = (ImageView) v.findViewById(R.id.imageView_activity_item_bigPic);
                //活动标题
                if (application != null && application.bigPicTitlePos == 1)
                    activityHolder.newsTitleView = (TextView) v.findViewById(R.id.news_item_title_up);
                else
                    activityHolder.newsTitleView = (TextView) v.findViewById(R.id.news_item_title);
                activityHolder.newsTitleView.setVisibility(View.VISIBLE);
                //活动时间
                activityHolder.leftText = (TextView) v.findViewById(R.id.activity_start_end_time);
                //活动状态
                activityHolder.activityStatus = (TextView) v.findViewById(R.id.activity_status);
                //活动标签
                activityHolder.tagLabelView = (TextView) v.findViewById(R.id.activity_tag);

                //底部分割线
                activityHolder.bottomDivider = v.findViewById(R.id.mews_item_divider);
                applyItemMargins(activityHolder);
                v.setTag(activityHolder);
                break;

            // Big vote row. voteLayout's background alpha is set to 200 of 255, about 78% opaque,
            // behind the participation count.
            case 25:
            case 34:   //投票有图
                v = inflater.inflate(R.layout.listview_vote_item_big, parent, false);
                vh = new VoteHolder();
                vh.bottomLayout = (LinearLayout) v.findViewById(R.id.news_item_cardview);
                vh.lastPositionView = v.findViewById(R.id.lastposition);
                if (application != null && application.bigPicTitlePos == 1)
                    //投票标题
                    vh.newsTitleView = (TextView) v.findViewById(R.id.imagelist_tv_up);
                else
                    vh.newsTitleView = (TextView) v.findViewById(R.id.imagelist_tv);
                vh.newsTitleView.setVisibility(View.VISIBLE);
                //投票图片
                vh.headerImage = (ImageView) v.findViewById(R.id.iamgelist_iv1);
                vh.voteLayout = (RelativeLayout) v.findViewById(R.id.rl_count);
                //投票期数
                vh.timeView = (TextView) v.findViewById(R.id.vote_count);
                vh.voteLayout.getBackground().setAlpha(200);
                //投票标签
                vh.tagLabelView = (TextView) v.findViewById(R.id.vote_tag);
                //投票时间
                vh.titleView = (TextView) v.findViewById(R.id.vote_time);
                //投票状态
                vh.subtitleView = (TextView) v.findViewById(R.id.vote_status);
                vh.bottomDivider = v.findViewById(R.id.mews_item_divider);
                applyItemMargins(vh);
                v.setTag(vh);
                break;

            // Topic row. MultiTextHolder gives setData the follow button and the counts, which are
            // grey here and white in the image-top layout used by 27 and 42.
            case 26:  //专栏 左右图
                if (application.globalConfig.getNewsListStyle() == 0) {
                    v = inflater.inflate(R.layout.layout_topic_image_left, parent, false);
                } else {
                    v = inflater.inflate(R.layout.layout_topic_image_right, parent, false);
                }
                MultiTextHolder mTopicHolder2 = new MultiTextHolder();
                //文章item外层ViewGroup
                mTopicHolder2.bottomLayout = (LinearLayout) v.findViewById(R.id.news_item_cardview);
                mTopicHolder2.lastPositionView = v.findViewById(R.id.lastposition);

                //文章标题
                mTopicHolder2.newsTitleView = (TextView) v.findViewById(R.id.news_item_title);
                //文章图片
                mTopicHolder2.headerImage = (ImageView) v.findViewById(R.id.news_item_image);
                //专栏标签
                mTopicHolder2.tagLabelView = (TextView) v.findViewById(R.id.topic_tag);
                //关注数
                mTopicHolder2.attentionNumber = (TextView) v.findViewById(R.id.topic_attention_number);
                mTopicHolder2.attentionNote = (TextView) v.findViewById(R.id.topic_attention_note);
                //文章数
                mTopicHolder2.commentCountView = (TextView) v.findViewById(R.id.topic_in_number);
                // commentCountView is bound to the article count and countNoteView to the note
                // beside it, matching the attentionNumber and attentionNote pair.
                mTopicHolder2.countNoteView = (TextView) v.findViewById(R.id.topic_in_note);
                mTopicHolder2.attention = (TextView) v.findViewById(R.id.topic_attention);

                mTopicHolder2.attentionNumber.setTextColor(Color.parseColor("#999999"));
                mTopicHolder2.attentionNote.setTextColor(Color.parseColor("#999999"));
                mTopicHolder2.commentCountView.setTextColor(Color.parseColor("#999999"));
                mTopicHolder2.countNoteView.setTextColor(Color.parseColor("#999999"));

                //底部分割线
                mTopicHolder2.bottomDivider = v.findViewById(R.id.mews_item_divider);
                applyItemMargins(mTopicHolder2);
                v.setTag(mTopicHolder2);
                break;

            case 27:
            case 42:  //专栏 上方为图片，文字为白色
                v = inflater.inflate(R.layout.layout_topic_image_down, parent, false);

                MultiTextHolder mTopicHolder = new MultiTextHolder();
                //文章item外层ViewGroup
                mTopicHolder.bottomLayout = (LinearLayout) v.findViewById(R.id.news_item_cardview);
                mTopicHolder.lastPositionView = v.findViewById(R.id.lastposition);

                //文章标题
                mTopicHolder.newsTitleView = (TextView) v.findViewById(R.id.imagelist_tv);
                //文章图片
                mTopicHolder.headerImage = (ImageView) v.findViewById(R.id.iamgelist_iv1);
                //专栏标签
                mTopicHolder.tagLabelView = (TextView) v.findViewById(R.id.topic_tag);
                //关注数
                mTopicHolder.attentionNumber = (TextView) v.findViewById(R.id.topic_attention_number);
                mTopicHolder.attentionNote = (TextView) v.findViewById(R.id.topic_attention_note);
                //文章数
                mTopicHolder.commentCountView = (TextView) v.findViewById(R.id.topic_in_number);
                mTopicHolder.countNoteView = (TextView) v.findViewById(R.id.topic_in_note);
                mTopicHolder.attention = (TextView) v.findViewById(R.id.topic_attention);

                mTopicHolder.attentionNumber.setTextColor(Color.parseColor("#FFFEFE"));
                mTopicHolder.attentionNote.setTextColor(Color.parseColor("#FFFEFE"));
                mTopicHolder.commentCountView.setTextColor(Color.parseColor("#FFFEFE"));
                mTopicHolder.countNoteView.setTextColor(Color.parseColor("#FFFEFE"));

                //底部分割线
                mTopicHolder.bottomDivider = v.findViewById(R.id.mews_item_divider);
                applyItemMargins(mTopicHolder);
                v.setTag(mTopicHolder);
                break;

            // ImagesOneHolder fills coverImage, which setData reaches through the ImageHolder cast
            // for code 28. headerImage stays null, so the shared image step in setData skips this
            // row.
            case 28:  //图片模块 单图
                if (application.globalConfig.getNewsListStyle() == 0) {
                    v = inflater.inflate(R.layout.layout_images_item_one, parent, false);
                } else {
                    v = inflater.inflate(R.layout.layout_images_item_one_right, parent, false);
                }
                ImagesOneHolder imagesOneHolder = new ImagesOneHolder();
                //文章item外层ViewGroup
                imagesOneHolder.bottomLayout = (LinearLayout) v.findViewById(R.id.news_item_cardview);
                imagesOneHolder.lastPositionView = v.findViewById(R.id.lastposition);
                //文章标题
                imagesOneHolder.newsTitleView = (TextView) v.findViewById(R.id.imagelist_tv);
                imagesOneHolder.coverImage = (ImageView) v.findViewById(R.id.iamgelist_iv1);
                imagesOneHolder.thirdImage = (ImageView) v.findViewById(R.id.iamgelist_iv3);
                //横线分隔的标签
                imagesOneHolder.tagLabelView = (TextView) v.findViewById(R.id.tv_newsitem_tag);
                imagesOneHolder.sourceView = (TextView) v.findViewById(R.id.detail0);
                imagesOneHolder.publishTimeIcon = (ImageView) v.findViewById(R.id.time_ico);
                imagesOneHolder.summaryView = (TextView) v.findViewById(R.id.detail1);
                imagesOneHolder.tagView = (TextView) v.findViewById(R.id.detail2);
                imagesOneHolder.countClickView = (TextView) v.findViewById(R.id.detail3);
                imagesOneHolder.clickCountIcon = (ImageView) v.findViewById(R.id.readCount_ico);
                //图片数量
                imagesOneHolder.labelOne = (TextView) v.findViewById(R.id.image_count);
                //头部分割线
                imagesOneHolder.topDivider = v.findViewById(R.id.splite_line);
                //底部分割线
                imagesOneHolder.bottomDivider = v.findViewById(R.id.mews_item_divider);
                applyItemMargins(imagesOneHolder);
                v.setTag(imagesOneHolder);
                break;

            // Same views as the 2, 4, 6, 8, 9, 40 case below, but without applyItemMargins, so
            // these rows keep the margins from the layout.
            case 29:
            case 30:
            case 31:
            case 32:
            case 41:
                v = inflater.inflate(R.layout.store_ad_item, parent, false);
                bh = new LiveHolder();
                //文章item外层ViewGroup
                bh.bottomLayout = (LinearLayout) v.findViewById(R.id.news_item_cardview);

                bh.lastPositionView = v.findViewById(R.id.lastposition);
                if (application != null && application.bigPicTitlePos == 1)
                    //文章标题
                    bh.newsTitleView = (TextView) v.findViewById(R.id.imagelist_tv_up);
                else
                    bh.newsTitleView = (TextView) v.findViewById(R.id.imagelist_tv);
                if (bh.newsTitleView != null) bh.newsTitleView.setVisibility(View.VISIBLE);
                //文章图片，复写的圆角ImageView
                bh.headerImage = (SelfadaptionRoundImageView) v.findViewById(R.id.iamgelist_iv1);
                //专题专用标签
                bh.badgeText = (TextView) v.findViewById(R.id.special_item_tag);
                //横线分隔的标签
                bh.tagLabelView = (TextView) v.findViewById(R.id.tv_newsitem_tag);
                bh.sourceView = (TextView) v.findViewById(R.id.detail0);
                bh.publishTimeIcon = (ImageView) v.findViewById(R.id.time_ico);
                bh.summaryView = (TextView) v.findViewById(R.id.detail1);
                bh.tagView = (TextView) v.findViewById(R.id.detail2);
                bh.countClickView = (TextView) v.findViewById(R.id.detail3);
                bh.clickCountIcon = (ImageView) v.findViewById(R.id.readCount_ico);
                //图片数量
                bh.labelOne = (TextView) v.findViewById(R.id.image_count);
                bh.badgeImage = (ImageView) v.findViewById(R.id.video_icon);
                bh.iconTwo = (ImageView) v.findViewById(R.id.news_item_audio);
                bh.labelTwo = (TextView) v.findViewById(R.id.video_length);

                //头部分割线
                bh.topDivider = v.findViewById(R.id.splite_line);
                liveHolder = (LiveHolder) bh;
                //直播新样式，当文章为直播类型的时候显示接下开始的直播状态等文字信息
                liveHolder.liveStatusImage = (ImageView) v.findViewById(R.id.news_item_livestatus_image);
                liveHolder.liveStatus = (TextView) v.findViewById(R.id.livestatus);
                //新样式直播在线人数
                liveHolder.groupLayout = (LinearLayout) v.findViewById(R.id.layout_live_item_online);
                liveHolder.detailText = (TextView) v.findViewById(R.id.tv_live_item_online_people);
                //底部分割线
                bh.bottomDivider = v.findViewById(R.id.mews_item_divider);
                v.setTag(bh);
                break;

            // Three-image row. The pictures go into imageView, secondImage and thirdImage rather
            // than headerImage, and ThreeImageHolder.setData loads them. imageListTitlePos 1 puts
            // the title above the images.
            case 3:
            case 21:  //图片模块 多图
                v = inflater.inflate(R.layout.imagelistview_item, parent, false);
                ThreeImageHolder imageListHolder = new ThreeImageHolder();
                //文章item外层ViewGroup
                imageListHolder.bottomLayout = (LinearLayout) v.findViewById(R.id.news_item_cardview);
                imageListHolder.lastPositionView = v.findViewById(R.id.lastposition);
                if (application != null && application.imageListTitlePos == 1)
                    //文章标题
                    imageListHolder.newsTitleView = (TextView) v.findViewById(R.id.imagelist_tv_up);
                else
                    imageListHolder.newsTitleView = (TextView) v.findViewById(R.id.imagelist_tv);
                if (imageListHolder.newsTitleView != null) imageListHolder.newsTitleView.setVisibility(View.VISIBLE);
                imageListHolder.imageView = (ImageView) v.findViewById(R.id.iamgelist_iv1);
                imageListHolder.secondImage = (ImageView) v.findViewById(R.id.iamgelist_iv2);
                imageListHolder.thirdImage = (ImageView) v.findViewById(R.id.iamgelist_iv3);
                //横线分隔的标签
                imageListHolder.tagLabelView = (TextView) v.findViewById(R.id.tv_newsitem_tag);
                imageListHolder.sourceView = (TextView) v.findViewById(R.id.detail0);
                imageListHolder.publishTimeIcon = (ImageView) v.findViewById(R.id.time_ico);
                imageListHolder.summaryView = (TextView) v.findViewById(R.id.detail1);
                imageListHolder.tagView = (TextView) v.findViewById(R.id.detail2);
                imageListHolder.countClickView = (TextView) v.findViewById(R.id.detail3);
                imageListHolder.clickCountIcon = (ImageView) v.findViewById(R.id.readCount_ico);
                //图片数量
                imageListHolder.labelOne = (TextView) v.findViewById(R.id.image_count);
                //头部分割线
                imageListHolder.topDivider = v.findViewById(R.id.splite_line);
                //底部分割线
                imageListHolder.bottomDivider = v.findViewById(R.id.mews_item_divider);
                applyItemMargins(imageListHolder);
                v.setTag(imageListHolder);
                break;

            case 2:
            case 4:
            case 6:
            case 8:
            case 9:
            case 40:
                v = inflater.inflate(R.layout.store_ad_item, parent, false);
                bh = new LiveHolder();
                //文章item外层ViewGroup
                bh.bottomLayout = (LinearLayout) v.findViewById(R.id.news_item_cardview);

                bh.lastPositionView = v.findViewById(R.id.lastposition);
                if (application != null && application.bigPicTitlePos == 1)
                    //文章标题
                    bh.newsTitleView = (TextView) v.findViewById(R.id.imagelist_tv_up);
                else
                    bh.newsTitleView = (TextView) v.findViewById(R.id.imagelist_tv);
                if (bh.newsTitleView != null) bh.newsTitleView.setVisibility(View.VISIBLE);
                //文章图片，复写的圆角ImageView
                bh.headerImage = (SelfadaptionRoundImageView) v.findViewById(R.id.iamgelist_iv1);
                //专题专用标签
                bh.badgeText = (TextView) v.findViewById(R.id.special_item_tag);
                //横线分隔的标签
                bh.tagLabelView = (TextView) v.findViewById(R.id.tv_newsitem_tag);
                bh.sourceView = (TextView) v.findViewById(R.id.detail0);
                bh.publishTimeIcon = (ImageView) v.findViewById(R.id.time_ico);
                bh.summaryView = (TextView) v.findViewById(R.id.detail1);
                bh.tagView = (TextView) v.findViewById(R.id.detail2);
                bh.countClickView = (TextView) v.findViewById(R.id.detail3);
                bh.clickCountIcon = (ImageView) v.findViewById(R.id.readCount_ico);
                //图片数量
                bh.labelOne = (TextView) v.findViewById(R.id.image_count);
                bh.badgeImage = (ImageView) v.findViewById(R.id.video_icon);
                bh.iconTwo = (ImageView) v.findViewById(R.id.news_item_audio);
                bh.labelTwo = (TextView) v.findViewById(R.id.video_length);

                //头部分割线
                bh.topDivider = v.findViewById(R.id.splite_line);
                liveHolder = (LiveHolder) bh;
                //直播新样式，当文章为直播类型的时候显示接下开始的直播状态等文字信息
                liveHolder.liveStatusImage = (ImageView) v.findViewById(R.id.news_item_livestatus_image);
                liveHolder.liveStatus = (TextView) v.findViewById(R.id.livestatus);
                //新样式直播在线人数
                liveHolder.groupLayout = (LinearLayout) v.findViewById(R.id.layout_live_item_online);
                liveHolder.detailText = (TextView) v.findViewById(R.id.tv_live_item_online_people);
                //底部分割线
                bh.bottomDivider = v.findViewById(R.id.mews_item_divider);
                applyItemMargins(bh);
                v.setTag(bh);
                break;

            // Standard row. It carries both title views, the audio footer and the special badge,
            // so setData can switch codes 1 and 35 to the text-only form and show the footer for
            // 35.
            case 1:
            case 5:
            case 7:
            case 12:
            case 35:
                if (application.globalConfig.getNewsListStyle() == 0) {
                    v = inflater.inflate(R.layout.newslistview_item, parent, false);
                } else {
                    v = inflater.inflate(R.layout.newslistview_image_right_item, parent, false);
                }
                bh = new LiveHolder();
                bh.badgeText = (TextView) v.findViewById(R.id.special_item_tag);
                bh.bottomLayout = (LinearLayout) v.findViewById(R.id.news_item_cardview);
                bh.iconOne = (ImageView) v.findViewById(R.id.news_item_mediaicon);
                bh.iconTwo = (ImageView) v.findViewById(R.id.news_item_audio);
                bh.lastPositionView = v.findViewById(R.id.lastposition);
                bh.newsTitleView = (TextView) v.findViewById(R.id.news_item_title);
                bh.noImageTitleView = (TextView) v.findViewById(R.id.news_item_title_no_img);
                bh.specialLayout = (LinearLayout) v.findViewById(R.id.layout_item_special);
                bh.abstractView = (TextView) v.findViewById(R.id.news_item_abstract);
                bh.headerImage = (ImageView) v.findViewById(R.id.news_item_image);
                bh.sourceView = (TextView) v.findViewById(R.id.detail0);
                bh.publishTimeIcon = (ImageView) v.findViewById(R.id.time_ico);
                bh.summaryView = (TextView) v.findViewById(R.id.detail1);
                bh.tagView = (TextView) v.findViewById(R.id.detail2);
                bh.countClickView = (TextView) v.findViewById(R.id.detail3);
                bh.clickCountIcon = (ImageView) v.findViewById(R.id.readCount_ico);
                bh.footerLayout = (LinearLayout) v.findViewById(R.id.layout_news_detail_audio_flag);
                bh.audioDividerView = v.findViewById(R.id.line_news_detail_audio_divider);
                bh.tagLabelView = (TextView) v.findViewById(R.id.tv_newsitem_tag);
                bh.topDivider = v.findViewById(R.id.splite_line);
                liveHolder = (LiveHolder) bh;
                liveHolder.coverView = v.findViewById(R.id.news_item_image_title_space);
                //直播新样式，当文章为直播类型的时候显示接下开始的直播状态等文字信息
                liveHolder.liveStatusImage = (ImageView) v.findViewById(R.id.news_item_livestatus_image);
                //新样式直播在线人数
                liveHolder.groupLayout = (LinearLayout) v.findViewById(R.id.layout_live_item_online);
                liveHolder.detailText = (TextView) v.findViewById(R.id.tv_live_item_online_people);
                //底部分割线
                bh.bottomDivider = v.findViewById(R.id.mews_item_divider);
                applyItemMargins(bh);
                v.setTag(bh);
                break;

            default:
                return convertView;
        }

        return v;
    }


    /**
     * 投票类
     *
     * Holder for vote rows, viewType 22, 25 and 34. countDownTimer belongs to the holder so a
     * later bind can cancel it before reuse.
     */
    final class VoteHolder extends BaseHolder {
        TextView titleView = null;
        TextView subtitleView = null;
        RelativeLayout voteLayout = null;
        TextView timeView = null;
        CountDownTimer countDownTimer = null;
    }
    private boolean scribeArticle;// 是否关注栏目
    /**
     * Reset from the row's extproperty on each news, video or audio open. When true, the whole
     * articleList travels to the detail screen as dataList.
     */
    private boolean isScore;//计分阅读

    /**
     * Shared code of the row last classified. getItemViewType and resolveViewType overwrite it,
     * and setData reads it, so each bind must follow the getItemViewType call for its own row with
     * no other classification in between.
     */
    public int viewType;//视图风格
    /**
     * Questionnaire id taken from the last path segment of an ad URL in onAdItemClick;
     * onScoreLoaded checks it against the cached list and submits it.
     */
    private String lastSource;
    /**
     * Ad URL saved by onAdItemClick; onScoreLoaded opens it when no score data comes back.
     */
    private String adContentUrl;
    /**
     * Row map of the ad whose poll is pending; its title, fileId and picture fill the web-view
     * extras in onScoreLoaded.
     */
    private HashMap<String, String> adItemMap;

    public interface OnItemActionListener {
        void onItemAction(int position, int type);
    }

    final class TextHolder extends BaseHolder {
        TextView labelView;
        TextView tagView;
        TextView titleView;
        TextView summaryView;
        TextView dateView;

        TextHolder() {
            super();
        }
    }

    /**
     * Swaps the list that getCount, getItem and getView read; the list given to the ArrayAdapter
     * constructor stays in the base class. Nothing is redrawn until notifyDataSetChanged is
     * called.
     */
    public void setNewsList(ArrayList<HashMap<String, String>> data) {
        articleList = data;
    }

    /**
     * Also replaces the column, which changes the style checks in getItemViewType and setData for
     * later binds. fullNodeName and casNames keep the values set in the constructor.
     */
    public void setNewsListAndColumn(ArrayList<HashMap<String, String>> data, Column mcolumn) {
        column = mcolumn;
        articleList = data;
    }

    /**
     * A null list counts as empty, so the nested subscription adapter with no articles shows no
     * rows.
     */
    @Override
    public int getCount() {
        return articleList == null ? 0 : articleList.size();
    }

    /**
     * When connectionState.enabled is set, gives the card equal margins on the left, top and right
     * and none at the bottom: a margin of 12 yields (12, 12, 12, 0). The new
     * LinearLayout.LayoutParams copies width and height from the current ones. Errors are printed
     * and the layout stays as inflated.
     */
    private void applyItemMargins(BaseHolder holder) {
        try {
            if (application.connectionState.enabled) {
                if (holder.bottomLayout != null) {
                    int margin = application.connectionState.margin;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(holder.bottomLayout.getLayoutParams());
                    layoutParams.setMargins(margin, margin, margin, 0);
                    holder.bottomLayout.setLayoutParams(layoutParams);
                } else {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(holder.bottomLayout.getLayoutParams());
                    layoutParams.setMargins(0, 0, 0, 0);
                    holder.bottomLayout.setLayoutParams(layoutParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Out-of-range positions return the field unchanged. In range, a non-blank module picks a
     * module code; otherwise articleType picks a base code that bigPic, the picture keys and the
     * column style then refine in order. bigPic goes through Integer.parseInt, so it must be blank
     * or numeric. Every returned code must stay below getViewTypeCount's 46.
     */
    @Override
    public int getItemViewType(int position) {

        if (position >= 0 && position < articleList.size()) {
            HashMap<String, String> thisMap = articleList.get(position);

            String articletype = MapUtils.getString(thisMap, "articleType");
            int bigPic = 0;
            if (!StringUtils.isBlank(MapUtils.getString(thisMap, "bigPic")))
                bigPic = Integer.parseInt(MapUtils.getString(thisMap, "bigPic"));

            // Only non-empty picture keys are added, so imageUrls.size() counts this row's
            // pictures.
            String picBig = MapUtils.getString(thisMap, "picBig");
            if (!TextUtils.isEmpty(picBig)) {
                imageUrls.add(picBig);
            }
            String picMiddle = MapUtils.getString(thisMap, "picMiddle");
            if (!TextUtils.isEmpty(picMiddle)){
                imageUrls.add(picMiddle);
            }
            String picSmall = MapUtils.getString(thisMap, "picSmall");
            if (!TextUtils.isEmpty(picSmall)){
                imageUrls.add(picSmall);
            }
            // isPic3 needs all three keys non-blank; later it turns a plain code 1 into the
            // three-image code 21.
            boolean isPic3 = false;
            if (!StringUtils.isBlank(picBig) && !StringUtils.isBlank(picMiddle) && !StringUtils.isBlank(picSmall)) {
                isPic3 = true;
            }

            // A module row never takes the articleType refinements, because none of its codes (13,
            // 14, 15, 16, 23, 36, 37, 38, 39, 43, 44, 45) is tested below.
            if (!StringUtils.isBlank(thisMap.get("module"))) {
                InsertModuleBean insertModuleBean = JsonParser.parse(thisMap.get("module"), InsertModuleBean.class);
                if (insertModuleBean.type == 0) {//1个模块
                    viewType = 13;
                } else if (insertModuleBean.type == 1) {//2个模块
                    viewType = 14;
                } else if (insertModuleBean.type == 2) {//3个模块
                    viewType = 15;
                } else if (insertModuleBean.type == 3) {//轮播图
                    viewType = 16;
                    if (insertModuleBean.style == 1) {//轮播+多连播
                        viewType = 36;
                    } else if (insertModuleBean.style == 3) {//轮播+二维码
                        viewType = 44;
                    }
                    // A style-313 column turns every carousel module into code 39, overriding the
                    // style checks above.
                    if (column != null && column.getColumnStyleIndex() == 313) {
                        viewType = 39;
                    }
                } else if (insertModuleBean.type == 4) {//专题模块
                    viewType = 23;
                } else if (insertModuleBean.type == 5) {//多图
                    viewType = 37;
                    if (insertModuleBean.topStyle == 1) {
                        viewType = 38;
                    }
                } else if (insertModuleBean.type == 6) {//九宫格
                    viewType = 43;
                } else {
                    viewType = 45;
                }
            } else if ("7".equals(articletype)) {
                viewType = 11;
            } else if ("8".equals(articletype)) {
                viewType = 9;
            } else if ("10".equals(articletype)) {
                viewType = 26;
            } else if ("1".equals(articletype)) {
                viewType = 3;
            } else if ("3".equals(articletype)) {
                viewType = 5;
            } else if ("72".equals(articletype)) {
                viewType = 11;
            } else if ("6".equals(articletype)) {
                viewType = 7;
            } else if ("2".equals(articletype)) {
                viewType = 12;
            } else if ("14".equals(articletype)) {
                viewType = 22;
            } else if ("12".equals(articletype)) {
                viewType = 1;
            } else if("4".equals(articletype)){
                viewType = 1;
            }else if ("15".equals(articletype)) {
                viewType = 35;
            } else {
                viewType = 1;
            }
            // The refinements run in this order and each one tests the current code, so the codes
            // chain. Example: articleType "6" with bigPic "1" becomes 7, then 8, and in a
            // style-225 column finally 20.
            if (viewType == 1 && bigPic == 1) {
                viewType = 2;
            } else if (viewType == 1 && bigPic == 2) {
                viewType = 29;
            }
            if (viewType == 26 && bigPic == 1) {
                viewType = 27;
            } else if (viewType == 26 && bigPic == 2) {
                viewType = 42;
            }
            if (viewType == 7 && bigPic == 1) {
                viewType = 8;
            } else if (viewType == 7 && bigPic == 2) {
                viewType = 30;
            }

            if (viewType == 3 && bigPic == 1) {
                viewType = 4;
            } else if (viewType == 3 && bigPic == 2) {
                viewType = 32;
            }
            // A picture-set row still at code 3 (bigPic neither 1 nor 2) with at most one picture
            // uses the single-image code 28. Example: articleType "1", a blank bigPic and only
            // picSmall give 3, then 28.
            if (viewType == 3 && (imageUrls.size() == 0 || imageUrls.size() == 1)) {
                viewType = 28;
            }
            // Cleared here so the next call starts from an empty list.
            imageUrls.clear();

            // Special articles: bigPic 1 gives 6, and bigPic 2 or 3 gives 31.
            if (viewType == 5 && bigPic == 1) {
                viewType = 6;
            } else if (viewType == 5 && (bigPic == 2 || bigPic == 3)) {
                viewType = 31;
            }



            if (viewType == 11 && bigPic == 1) {
                viewType = 24;
            } else if (viewType == 11 && bigPic == 2) {
                viewType = 33;
            }

            if (viewType == 22 && bigPic == 1) {
                viewType = 25;
            } else if (viewType == 22 && bigPic == 2) {
                viewType = 34;
            }

            // In a style-225 column every live code (7, 8 or 30) becomes 20, after bigPic has been
            // applied.
            if ((viewType == 7 || viewType == 8 || viewType == 30) && column != null && column.getColumnStyleIndex() == 225)
                viewType = 20;
            // Video rows (12) with bigPic 1 or 2 share the big-video code 10.
            if (viewType == 12 && (bigPic == 1 || bigPic == 2)) {
                viewType = 10;
            }
            // A plain row with all three pictures becomes 21 only if bigPic left it at 1. Example:
            // articleType "4", bigPic "0" and three pictures give 21; with bigPic "1" the row
            // would already be code 2.
            if (viewType == 1 && isPic3) {
                viewType = 21;
            }

            //新闻账户类型指定
            if (viewType == 35 && bigPic == 1) {
                viewType = 40;
            } else if (viewType == 35 && bigPic == 2) {
                viewType = 41;
            }
        }
        return viewType;
    }


    /**
     * Returns the stored map itself, so changes made through it show up in the adapter.
     */
    public HashMap<String, String> getNewsMap(int position) {
        return articleList.get(position);
    }

    /**
     * Callback from the PollPresenter started in onAdItemClick. Without score data it opens the
     * saved ad URL in the web view. Otherwise it requires login for rewarded questionnaires and
     * checks mScore against rewardScore for rewardType 2 when the id is new. It submits the
     * questionnaire task for status 1 when the id is new, then opens the questionnaire URL.
     */
    @Override
    public void onScoreLoaded(WenJuanScoreBean wenJuanScoreBean) {


        if (wenJuanScoreBean == null) {
            Intent theIntent = new Intent(activity, LinkWebViewActivity.class);

            if (adContentUrl.startsWith("HTTP://")) {
                adContentUrl = "http" + adContentUrl.substring(4);
            } else if (adContentUrl.startsWith("HTTPS://")) {
                adContentUrl = "https" + adContentUrl.substring(5);
            }
            theIntent.putExtra("URL", adContentUrl);
            Bundle theBundle = new Bundle();
            if (column != null) {
                theBundle.putInt("columnId", column.getColumnId());
            } else {
                theBundle.putInt("columnId", 0);
            }
            // The extras describe adItemMap, the row whose ad started the poll, and use this
            // adapter's column id or 0.
            theBundle.putString("shareUrl", MapUtils.getString(adItemMap, "contentUrl"));
            theBundle.putInt("theNewsID", MapUtils.getInt(adItemMap, "fileId"));
            theBundle.putString("title", MapUtils.getString(adItemMap, "title"));
            theBundle.putString("imageUrl", MapUtils.getString(adItemMap, "picSmall"));

            theBundle.putString("title", MapUtils.getString(adItemMap, "title"));
            theBundle.putString("fullNodeName", fullNodeName);
            theBundle.putString("casNames", casNames);
            theBundle.putString("isHasShare", "true");
            theIntent.putExtras(theBundle);
            activity.startActivity(theIntent);
            return;
        }
        // userId stays empty unless an account with a non-empty id is signed in.
        Account account = ReaderApplication.getInstance().getAccount();
        String userId = "";
        if (account != null) {
            if (account.getData() != null) {
                if (!TextUtils.isEmpty(account.getData().getId())) {
                    userId = account.getData().getId();
                }
            }
        }

        // Status 1 with rewardType 1 or 2 needs a signed-in user; otherwise a toast shows and
        // nothing opens.
        if (wenJuanScoreBean.getStatus() == 1
                && (wenJuanScoreBean.getRewardType() == 1 || wenJuanScoreBean.getRewardType() == 2)) {
            if (TextUtils.isEmpty(userId)) {
                ToastUtil.showShortToast(context, "请先登录客户端");
                return;
            }
        }

        // A null questionnaire URL ends with a failure toast before any task is submitted.
        String url = wenJuanScoreBean.getUrl();
        if (url == null) {
            ToastUtil.showShortToast(context, "问卷稿件访问失败");
            return;
        }
        List<String> nIdsStringList = null;
        // The cache key combines the site id and user id and holds a JSON array of questionnaire
        // ids. An id already in the array skips the score check. Example: a new id with rewardType
        // 2, mScore 30 and rewardScore 50 stops with a toast.
        String nIdsString = CacheManager.getInstance(context).
                getString("wenjuan_siteID_" + ReaderApplication.siteId + "_userId_" + userId);
        if (!TextUtils.isEmpty(nIdsString)) {
            nIdsStringList = com.alibaba.fastjson.JSONObject.parseArray(nIdsString, String.class);
            if (nIdsStringList != null && !nIdsStringList.contains(lastSource)) {
                if (wenJuanScoreBean.getStatus() == 1 && wenJuanScoreBean.getRewardType() == 2) {
                    if (wenJuanScoreBean.getmScore() < wenJuanScoreBean.getRewardScore()) {
                        ToastUtil.showShortToast(context, "积分抵扣不足");
                        return;
                    }
                }
            }
        } else if (wenJuanScoreBean.getStatus() == 1 && wenJuanScoreBean.getRewardType() == 2) {
            if (wenJuanScoreBean.getmScore() < wenJuanScoreBean.getRewardScore()) {
                ToastUtil.showShortToast(context, "积分抵扣不足");
                return;
            }
        }

        // With a cached list the task goes out only when lastSource is not yet in it; with no
        // list, every status-1 open submits it.
        if (nIdsStringList != null) {
            if (!nIdsStringList.contains(lastSource)) {
                if (wenJuanScoreBean.getStatus() == 1) {
                    //积分添加
                    application.taskSubmitUtil.submit(context, TaskSubmitUtil.TaskType.WENJUAN, lastSource);
                }
            }
        } else {
            if (wenJuanScoreBean.getStatus() == 1) {
                //积分添加
                application.taskSubmitUtil.submit(context, TaskSubmitUtil.TaskType.WENJUAN, lastSource);
            }
        }

        // Opens the URL from the score data, not adContentUrl, with the same extras as the
        // fallback above.
        Intent theIntent = new Intent(activity, LinkWebViewActivity.class);
        theIntent.putExtra("URL", url);
        Bundle theBundle = new Bundle();
        if (column != null) {
            theBundle.putInt("columnId", column.getColumnId());
        } else {
            theBundle.putInt("columnId", 0);
        }
        theBundle.putString("shareUrl", MapUtils.getString(adItemMap, "contentUrl"));
        theBundle.putInt("theNewsID", MapUtils.getInt(adItemMap, "fileId"));
        theBundle.putString("title", MapUtils.getString(adItemMap, "title"));
        theBundle.putString("imageUrl", MapUtils.getString(adItemMap, "picSmall"));

        theBundle.putString("title", MapUtils.getString(adItemMap, "title"));
        theBundle.putString("fullNodeName", fullNodeName);
        theBundle.putString("casNames", casNames);
        theBundle.putString("isHasShare", "true");
        theIntent.putExtras(theBundle);
        activity.startActivity(theIntent);
    }

    /**
     * 点击item
     *
     * @param titleView
     * @param abstractView
     * @param newsMap
     * @param url
     * @param viewType
     * @param position
     */
    public final void openItem(final TextView titleView, final TextView abstractView, HashMap<String, String> newsMap, String
            url, int viewType, int position) {
        // Special-page codes 5, 6 and 31 skip the read record here, and every other code is saved.
        // AccessChecker.check then runs for all codes with the row's fileId before any handler.
        if (viewType != 5 && viewType != 6 && viewType != 31) {
            ReadRecordStore.saveRecord(newsMap);
        }
        AccessChecker.check(activity, context, MapUtils.getInt(newsMap, "fileId"));
        // Codes group by handler. Anything not listed, such as 1, 2, 11, 21 or 29, falls to
        // default, where the row's articleType decides. Example: articleType "4" with bigPic "1"
        // gives code 2, and articleType 4 sends it to onAdItemClick. An activity row (11,
        // articleType 7) opens the news detail.
        switch (viewType) {
            case 3:
            case 4:
            case 28:
            case 32:
                openImageDetail(titleView, abstractView, newsMap);
                return;
            case 5:
            case 6:
            case 31:
                openSpecialPage(newsMap);
                return;
            case 7:
            case 8:
            case 20:
            case 30:
                openLiveDetail(newsMap);
                return;
            case 9:
                onAdItemClick(titleView, abstractView, newsMap);
                return;
            case 10:
            case 12:
                openVideoDetail(titleView, abstractView, newsMap, url);
                return;
            case 22:
            case 25:
            case 34:
                openMyFocusDetail(titleView, abstractView, newsMap, url);
                return;
            case 26:
            case 27:
            case 42:
                openTopicDetail(titleView, abstractView, newsMap);
                break;
            case 35:
            case 40:
            case 41:
                openAudioDetail(titleView, abstractView, newsMap, url, position);
                return;
            default:
                if (MapUtils.getInt(newsMap, "articleType") != 4 && MapUtils.getInt(newsMap, "articleType") != 12) {
                    openNewsDetail(titleView, abstractView, newsMap, url);
                    return;
                } else {
                    onAdItemClick(titleView, abstractView, newsMap);
                    return;
                }
        }
    }

    /**
     * 打开新闻详情页
     *
     * @param titleView    标题
     * @param abstractView 摘要
     * @param thisMap    adapter传入的对应item 的map
     * @param imageUrl     稿件的第一张图的url
     */
    protected void openNewsDetail(TextView titleView, final TextView abstractView, final HashMap<String, String> thisMap, String imageUrl) {

        // History, read record and browse task are recorded first; then the news detail starts
        // with the row, column and share data.
        LogUtil.d("NewsAdapter: casNames:" + casNames);
        //记录已读稿件
        ReadHistoryManager.getInstance(application).addHistory(MapUtils.getString(thisMap, "fileId"), casNames, hasImages);
        ReadRecordManager.getInstance(ReaderApplication.getInstance()).addRecord(MapUtils.getString(thisMap, "fileId"), 0, 0,null);
        //阅读计数
        application.taskSubmitUtil.submit(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, MapUtils.getString(thisMap, "fileId"));

        Intent theIntent = new Intent();
        Bundle theBundle = new Bundle();
        theBundle.putString("imageUrl", imageUrl);
        // columnId here is the "&columnId=…" fragment built in the constructor, not a bare number.
        theBundle.putString("columnId", columnId);
        // A row whose extproperty contains "integral" sets isScore, and then the whole articleList
        // goes along as dataList.
        String extproperty = MapUtils.getString(thisMap, "extproperty");
        if (extproperty != null && !StringUtils.isBlank(extproperty)) {
            isScore = extproperty.contains("integral");
        } else {
            isScore = false;
        }
        theBundle.putBoolean("isScore", isScore);
        if (isScore) {
            theBundle.putSerializable("dataList", articleList);
        }
        theBundle.putBoolean("isMyFocus", isMyFocus);
        if (isMyFocus) {
            theBundle.putSerializable("myfocusData", focusData);
        }
        theBundle.putInt("totalCounter", articleList.size());
        theBundle.putInt("theNewsID", MapUtils.getInt(thisMap, "fileId"));
        theBundle.putInt("thisParentColumnId", parentColumnId);

        theBundle.putInt("countPraise", MapUtils.getInt(thisMap, "countPraise"));
        theBundle.putString("thisParentColumnName", parentColumnName);
        theBundle.putString("fullNodeName", fullNodeName);
        theBundle.putString("casNames", casNames);
        theBundle.putInt("news_id", MapUtils.getInt(thisMap, "fileId"));
        theBundle.putInt("column_id", parentColumnId);
        theBundle.putString("leftImageUrl", imageUrl);
        theBundle.putString("theTitle", MapUtils.getString(thisMap, "title"));
        theBundle.putBoolean("scribeArticle", scribeArticle);
        theBundle.putSerializable("column", column);
        theBundle.putString("articleType", MapUtils.getString(thisMap, "articleType"));
        String articleType = MapUtils.getString(thisMap, "articleType");
        // Articles of type "7" also carry their live info and linkID. linkID goes through
        // Integer.valueOf, so it must be numeric.
        if (!StringUtils.isBlank(articleType) && articleType.equals("7")) {
            theBundle.putString("liveInfo", MapUtils.getString(thisMap, "info"));
            theBundle.putInt("linkID", Integer.valueOf(MapUtils.getString(thisMap, "linkID")));
        }

        //新稿件分享
        theBundle.putString("share_shortUrl", buildShareShortUrl(thisMap));
        theBundle.putString("sharePic", MapUtils.getString(thisMap, "sharePic"));
        theBundle.putString("shareContent", MapUtils.getString(thisMap, "shareContent"));

        theIntent.putExtras(theBundle);
        theIntent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        activity.startActivity(theIntent);
    }


    /**
     * Builds a SeeLiving from the row, with linkID as its fileId, and opens the live detail with
     * sourceType "1". The row's fileId goes through Integer.valueOf as newsid, so it must be
     * numeric.
     */
    protected void openLiveDetail(HashMap<String, String> liveMap) {
        //记录已读稿件
        ReadHistoryManager.getInstance(application).addHistory(MapUtils.getString(liveMap, "fileId"), casNames, hasImages);
        ReadRecordManager.getInstance(ReaderApplication.getInstance()).addRecord(MapUtils.getString(liveMap, "fileId"), 0, 0,null);
        //阅读计数
        application.taskSubmitUtil.submit(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, MapUtils.getString(liveMap, "fileId"));

        SeeLiving thisLiving = new SeeLiving();
        LogUtil.d("NewsAdapter-dealLive-thisMap-" + liveMap.toString());
        thisLiving.countPraise = MapUtils.getInt(liveMap, "countPraise");
        thisLiving.fileId = MapUtils.getString(liveMap, "linkID");
        thisLiving.title = MapUtils.getString(liveMap, "title");
        thisLiving.publishtime = MapUtils.getString(liveMap, "publishtime");
        thisLiving.content = MapUtils.getString(liveMap, "attAbstract");
        thisLiving.url = MapUtils.getString(liveMap, "url");
        thisLiving.multimediaLink = MapUtils.getString(liveMap, "multimediaLink");
        Intent theIntent = new Intent(activity, LivingListItemDetailActivity.class);
        Bundle theBundle = new Bundle();
        theBundle.putSerializable("seeLiving", thisLiving);
        theBundle.putString("sourceType", "1");
        theBundle.putInt("newsid", Integer.valueOf(MapUtils.getString(liveMap, "fileId")));
        theBundle.putInt("column_id", parentColumnId);
        theBundle.putString("casNames", casNames);
        theBundle.putString("fullNodeName", fullNodeName);
        // The title image is the first non-blank of picSmall, picMiddle and picBig.
        theBundle.putString("titleImageUrl", getCoverImageUrl(liveMap));
        theBundle.putString("share_shortUrl", buildShareShortUrl(liveMap));
        theBundle.putString("sharePic", MapUtils.getString(liveMap, "sharePic"));
        theBundle.putString("shareContent", MapUtils.getString(liveMap, "shareContent"));

        theIntent.putExtras(theBundle);
        activity.startActivity(theIntent);
    }


    /**
     * Records the read, then opens the special page keyed by linkID, which is also kept in
     * pageKey. The row's fileId is sent as newsid.
     */
    protected void openSpecialPage(HashMap<String, String> thisMap) {
        //记录已读稿件
        ReadHistoryManager.getInstance(application).addHistory(MapUtils.getString(thisMap, "fileId"), casNames, hasImages);
        ReadRecordManager.getInstance(ReaderApplication.getInstance()).addRecord(MapUtils.getString(thisMap, "fileId"), 0, 0,null);
        //阅读计数
        application.taskSubmitUtil.submit(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, MapUtils.getString(thisMap, "fileId"));

        pageKey = MapUtils.getString(thisMap, "linkID");
        Intent theIntent = new Intent(activity, XHSpecialActivity.class);
        Bundle theBundle = new Bundle();
        theBundle.putString("specialnodeid", pageKey);
        theBundle.putString("title", MapUtils.getString(thisMap, "title"));
        // The special page's image comes from the thumbnail lookup, picSmall first.
        theBundle.putString("imageUrl", getThumbnailUrl(thisMap));
        theBundle.putString("fullNodeName", fullNodeName);
        theBundle.putInt("newsid", MapUtils.getInt(thisMap, "fileId"));

        // 专题分享
        theBundle.putString("share_shortUrl", buildShareShortUrl(thisMap));
        theBundle.putString("sharePic", MapUtils.getString(thisMap, "sharePic"));
        theBundle.putString("shareContent", MapUtils.getString(thisMap, "shareContent"));

        theIntent.putExtras(theBundle);
        activity.startActivity(theIntent);
    }

    /**
     * Returns the row's urlShorter value. A null map gives an empty string, and an error is
     * printed with url left empty.
     */
    public String buildShareShortUrl(HashMap<String, String> map) {
        String url = "";
        if (map == null) {
            return url;
        }
        try {
            url = MapUtils.getString(map, "urlShorter");
        } catch (Exception e) {
            e.printStackTrace();

        }
        return url;
    }


    /**
     * 打开我关注的新闻详情；
     */
    protected void openMyFocusDetail(TextView titleTxtV,
                                     TextView abstractTxtV, HashMap<String, String> thisMap,
                                     String imageUrl) {
        // Opens the news detail for vote rows (22, 25, 34) with isVoteArticle set. Unlike
        // openNewsDetail it sends no isScore or dataList.
        ReadHistoryManager.getInstance(application).addHistory(
                MapUtils.getString(thisMap, "fileId"), casNames, hasImages);
        // tracking下

        ReadRecordManager.getInstance(ReaderApplication.getInstance())
                .record(MapUtils.getString(thisMap, "fileId"), 0,
                        0, null);

        application.taskSubmitUtil.submitTask(context,
                TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT,
                MapUtils.getString(thisMap, "fileId"));

        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putString("imageUrl", imageUrl);
        extras.putString("columnId", columnId);
        extras.putBoolean("isMyFocus", isMyFocus);
        if (isMyFocus) {
            extras.putSerializable("myfocusData", focusData);
        }
        extras.putInt("totalCounter", articleList.size());
        extras.putInt("theNewsID", MapUtils.getInt(thisMap, "fileId"));
        extras.putInt("thisParentColumnId", parentColumnId);
        extras.putInt("countPraise",
                MapUtils.getInt(thisMap, "countPraise"));
        extras.putString("thisParentColumnName", parentColumnName);
        extras.putString("fullNodeName", fullNodeName);
        extras.putString("casNames", casNames);

        extras.putInt("news_id", MapUtils.getInt(thisMap, "fileId"));
        extras.putInt("column_id", parentColumnId);
        extras.putString("leftImageUrl", imageUrl);
        extras.putString("theTitle", MapUtils.getString(thisMap, "title"));
        extras.putString("articleType",
                MapUtils.getString(thisMap, "articleType"));
        extras.putBoolean("scribeArticle", scribeArticle);
        extras.putBoolean("isVoteArticle", true);
        extras.putSerializable("column", column);
        extras.putString("share_shortUrl", buildShareShortUrl(thisMap));
        extras.putString("sharePic",
                MapUtils.getString(thisMap, "sharePic"));
        extras.putString("shareContent", MapUtils.getString(thisMap,
                "shareContent"));
        intent.putExtras(extras);
        intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 打开专题文章
     */
    protected void openTopicDetail(TextView titleTxtV,
                                   TextView abstractTxtV, HashMap<String, String> thisMap
    ) {
        // Topic rows (26, 27, 42) open the news detail with isTopic set, and also pass linkID,
        // picSmall and attAbstract. No imageUrl extra is sent.
        ReadHistoryManager.getInstance(application).addHistory(
                MapUtils.getString(thisMap, "fileId"), casNames, hasImages);
        // tracking下

        ReadRecordManager.getInstance(ReaderApplication.getInstance())
                .record(MapUtils.getString(thisMap, "fileId"), 0,
                        0, null);

        application.taskSubmitUtil.submitTask(context,
                TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT,
                MapUtils.getString(thisMap, "fileId"));
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putString("columnId", columnId);
        extras.putBoolean("isMyFocus", isMyFocus);
        if (isMyFocus) {
            extras.putSerializable("myfocusData", focusData);
        }
        extras.putInt("totalCounter", articleList.size());
        extras.putInt("theNewsID", MapUtils.getInt(thisMap, "fileId"));
        extras.putInt("thisParentColumnId", parentColumnId);
        extras.putInt("countPraise",
                MapUtils.getInt(thisMap, "countPraise"));
        extras.putString("thisParentColumnName", parentColumnName);
        extras.putString("fullNodeName", fullNodeName);
        extras.putString("casNames", casNames);
        extras.putInt("news_id", MapUtils.getInt(thisMap, "fileId"));
        extras.putInt("column_id", parentColumnId);
        extras.putString("theTitle", MapUtils.getString(thisMap, "title"));
        extras.putString("articleType",
                MapUtils.getString(thisMap, "articleType"));
        extras.putInt("linkID", MapUtils.getInt(thisMap, "linkID"));
        extras.putString("picSmall",
                MapUtils.getString(thisMap, "picSmall"));
        extras.putString("attAbstract",
                MapUtils.getString(thisMap, "attAbstract"));
        extras.putBoolean("scribeArticle", scribeArticle);
        extras.putBoolean("isTopic", true);
        extras.putSerializable("column", column);
        extras.putString("share_shortUrl", buildShareShortUrl(thisMap));
        extras.putString("sharePic",
                MapUtils.getString(thisMap, "sharePic"));
        extras.putString("shareContent", MapUtils.getString(thisMap,
                "shareContent"));
        intent.putExtras(extras);
        intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 新闻详情，视频播放
     */
    protected void openVideoDetail(TextView titleTxtV,
                                   TextView abstractTxtV, HashMap<String, String> thisMap,
                                   String imageUrl) {
        // Video rows (10, 12) open the video detail. The extras match a news article's without
        // theTitle, articleType, column, isMyFocus and scribeArticle.
        ReadHistoryManager.getInstance(application).addHistory(
                MapUtils.getString(thisMap, "fileId"), casNames, hasImages);
        // tracking下

        ReadRecordManager.getInstance(ReaderApplication.getInstance())
                .record(MapUtils.getString(thisMap, "fileId"), 0,
                        0, null);

        application.taskSubmitUtil.submitTask(context,
                TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT,
                MapUtils.getString(thisMap, "fileId"));

        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putString("imageUrl", imageUrl);
        extras.putString("columnId", columnId);


        String extproperty = MapUtils.getString(thisMap, "extproperty");
        if (extproperty != null && !StringUtils.isBlank(extproperty)) {
            isScore = extproperty.contains("integral");
        } else {
            isScore = false;
        }
        extras.putBoolean("isScore", isScore);

        //计分阅读
        if (isScore) {
            extras.putSerializable("dataList", articleList);
        }

        extras.putInt("totalCounter", articleList.size());
        extras.putInt("theNewsID", MapUtils.getInt(thisMap, "fileId"));
        extras.putInt("thisParentColumnId", parentColumnId);
        extras.putInt("countPraise",
                MapUtils.getInt(thisMap, "countPraise"));
        extras.putString("thisParentColumnName", parentColumnName);
        extras.putString("fullNodeName", fullNodeName);
        extras.putString("casNames", casNames);

        extras.putInt("news_id", MapUtils.getInt(thisMap, "fileId"));
        extras.putInt("column_id", parentColumnId);
        extras.putString("leftImageUrl", imageUrl);

        extras.putString("share_shortUrl", buildShareShortUrl(thisMap));
        extras.putString("sharePic",
                MapUtils.getString(thisMap, "sharePic"));
        extras.putString("shareContent", MapUtils.getString(thisMap,
                "shareContent"));
        intent.putExtras(extras);
        intent.setClass(activity, DetailVideoActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 音频播放
     */
    public void openAudioDetail(TextView titleTxtV,
                                TextView abstractTxtV, HashMap<String, String> thisMap,
                                String imageUrl, int position) {
        // Unlike the other openers it records no history and submits no browse task. It starts the
        // player for a result with request code 1001.
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putString("imageUrl", imageUrl);
        extras.putString("columnId", columnId);

        String extproperty = MapUtils.getString(thisMap, "extproperty");
        if (extproperty != null && !StringUtils.isBlank(extproperty)) {
            isScore = extproperty.contains("integral");
        } else {
            isScore = false;
        }
        extras.putBoolean("isScore", isScore);
        if (isScore) {
            extras.putSerializable("dataList", articleList);
        }
        extras.putInt("totalCounter", articleList.size());
        extras.putInt("theNewsID", MapUtils.getInt(thisMap, "fileId"));
        extras.putInt("thisParentColumnId", parentColumnId);
        extras.putInt("countPraise",
                MapUtils.getInt(thisMap, "countPraise"));
        extras.putString("thisParentColumnName", parentColumnName);
        extras.putString("fullNodeName", fullNodeName);
        extras.putString("casNames", casNames);

        extras.putInt("news_id", MapUtils.getInt(thisMap, "fileId"));
        extras.putInt("column_id", parentColumnId);
        extras.putString("leftImageUrl", imageUrl);

        extras.putString("share_shortUrl", buildShareShortUrl(thisMap));
        extras.putString("sharePic",
                MapUtils.getString(thisMap, "sharePic"));
        extras.putString("shareContent", MapUtils.getString(thisMap,
                "shareContent"));
        intent.putExtra("currentColumn", column);
        //没有列表数据时只播放当前条目
        if (focusItems == null || focusItems.size() == 0) {
            intent.putExtra("headerFlag", true);
            intent.putExtra("current_pos", 0);
            intent.putExtra("isReconmmend", true);
            intent.putExtra("CollectOrHistory", true);
            ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
            dataList.add(thisMap);
            intent.putExtra("dataList", dataList);
        } else {
            intent.putExtra("isReconmmend", false);
            intent.putExtra("headerFlag", false);
            // The tapped row's adapter position is sent as current_pos, the index into focusItems.
            intent.putExtra("current_pos", position);
            intent.putExtra("CollectOrHistory", false);
            intent.putExtra("dataList", focusItems);
        }
        intent.putExtras(extras);
        intent.setClass(activity, DetailAudioNewActivity.class);
        activity.startActivityForResult(intent, 1001);
    }

    protected void openImageDetail(TextView titleTxtV,
                                   TextView abstractTxtV, HashMap<String, String> thisMap) {
        // Picture-set rows (3, 4, 28, 32) open the image viewer. fullNodeName comes from the
        // column itself and is left out when column is null.
        ReadHistoryManager.getInstance(application).addHistory(
                MapUtils.getString(thisMap, "fileId"), casNames, hasImages);
        // tracking下

        ReadRecordManager.getInstance(ReaderApplication.getInstance())
                .record(MapUtils.getString(thisMap, "fileId"), 0,
                        0, null);

        application.taskSubmitUtil.submitTask(context,
                TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT,
                MapUtils.getString(thisMap, "fileId"));

        Intent intent = new Intent();
        Bundle extras = new Bundle();
        LogUtil.debug("点击查看某一个图片");
        extras.putString("shareUrl",
                MapUtils.getString(thisMap, "shareUrl"));
        extras.putString("theContentUrl",
                MapUtils.getString(thisMap, "contentUrl"));
        extras.putBoolean("isCollect", false);
        extras.putString("fileId", MapUtils.getString(thisMap, "fileId"));
        extras.putString("columnId", columnId);
        extras.putInt("theParentColumnId", parentColumnId);
        extras.putInt("countPraise",
                MapUtils.getInt(thisMap, "countPraise"));
        extras.putString("theParentColumnName", parentColumnName);
        extras.putString("version", MapUtils.getString(thisMap, "version"));
        extras.putString("title", MapUtils.getString(thisMap, "title"));
        extras.putString("articleType", MapUtils.getString(thisMap, "articleType"));
        if (column != null) {
            extras.putString("fullNodeName", column.getFullNodeName());
        }
        extras.putString("casNames", casNames);

        extras.putInt("news_id", MapUtils.getInt(thisMap, "fileId"));
        extras.putInt("column_id", parentColumnId);
        extras.putString("leftImageUrl", getThumbnailUrl(thisMap));

        extras.putString("share_shortUrl", buildShareShortUrl(thisMap));
        extras.putString("sharePic",
                MapUtils.getString(thisMap, "sharePic"));
        extras.putString("shareContent", MapUtils.getString(thisMap,
                "shareContent"));


        intent.putExtras(extras);
        intent.setClass(context, ImageViewActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 广告item打开处理;
     * 第一步是判断是否是投票，如果是投票打开投票；
     * 如果不是投票需要判断是否有视频资源，如果有打开播放器，如果没有视频在打开web页；
     */
    protected void onAdItemClick(TextView titleTxtV,
                                 TextView abstractTxtV, HashMap<String, String> thisMap) {
        // History and read record are written for every ad tap; the browse task is submitted only
        // on the path without a questionnaire.
        ReadHistoryManager.getInstance(application).addHistory(
                MapUtils.getString(thisMap, "fileId"), casNames, hasImages);
        // tracking下
        ReadRecordManager.getInstance(ReaderApplication.getInstance())
                .record(MapUtils.getString(thisMap, "fileId"), 0,
                        0, null);
        //投票逻辑
        String contentUrl = MapUtils.getString(thisMap, "contentUrl");
        // adContentUrl keeps the URL as it was before the trailing slash is trimmed; onScoreLoaded
        // opens it when no score data arrives.
        adContentUrl = contentUrl;
        if (!TextUtils.isEmpty(contentUrl) && contentUrl.contains("www.wenjuan.com")) {
            // 如果以"/"结尾的地址
            String lastChar = String.valueOf(contentUrl.charAt(contentUrl.length() - 1));
            if ("/".equals(lastChar)) {
                contentUrl = contentUrl.substring(0, contentUrl.length() - 1);
            }
            lastSource = contentUrl.substring(contentUrl.lastIndexOf("/") + 1);
            adItemMap = thisMap;
            if (StringUtils.isBlank(adContentUrl)) {
                adContentUrl = MapUtils.getString(thisMap, "url");
            }
            // The presenter calls back onScoreLoaded on this adapter, so lastSource and adItemMap
            // are set before the request starts.
            new PollPresenter(context, this).loadPollInfo(lastSource);
        } else {
            //更新统计接口
            application.taskSubmitUtil.submitTask(context,
                    TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT,
                    MapUtils.getString(thisMap, "fileId"));
            //判断是否有视频资源
            String playUrl = MapUtils.getString(thisMap, "videoUrl");
            LogUtil.debug("要播放的url===="+playUrl);
            if (playUrl != null && !playUrl.equals("")) {
                LogUtil.debug("广告稿件中有视频资源");
                boolean hasNetwork = InfoHelper.checkNetWork(context);
                if (!hasNetwork) {
                    Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                } else {
                    //开始播放视频
                    LogUtil.debug("开始播放视频了");
                    Uri uri = Uri.parse(playUrl);
                    final Intent videoIntent = new Intent(Intent.ACTION_VIEW);
                    videoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    videoIntent.setType("video/*");
                    videoIntent.setDataAndType(uri, "video/*");
                    try {
                        activity.startActivityForResult(videoIntent, 202);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "该视频无法播放", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                LogUtil.debug("广告稿件中没有视频资源");
                //如果没有就直接使用webview打开
                String coontentUrl = contentUrl;
                // Without a contentUrl the row's url is used before the scheme is lowered.
                if (StringUtils.isBlank(coontentUrl)) {
                    coontentUrl = MapUtils.getString(thisMap, "url");
                }
                //协议名转为小写
                if (coontentUrl.startsWith("HTTP://")) {
                    coontentUrl = "http" + coontentUrl.substring(4);
                } else if (coontentUrl.startsWith("HTTPS://")) {
                    coontentUrl = "https" + coontentUrl.substring(5);
                }
                LogUtil.debug("NewsAdapter-dealAdItemClick-thisMap:" + thisMap.toString());
                Intent mIntent = new Intent(activity, LinkWebViewActivity.class);
                mIntent.putExtra("URL", coontentUrl);
                Bundle extras = new Bundle();
                //检测是否是投票链接
                if (coontentUrl.contains("vote.html?")) {
                    int vTypeEnd = coontentUrl.lastIndexOf("&uid");
                    String vType = coontentUrl.substring(coontentUrl.lastIndexOf("vType=") + "vType=".length(),
                            vTypeEnd != -1 ? vTypeEnd : coontentUrl.length());
                    LogUtil.debug("NewsAdapter--vType--" + vType);
                    if (vType != null && vType.equals("0")){
                        if (!ReaderApplication.isConnected) {
                            Toast.makeText(context, "请登录后再进行投票", Toast.LENGTH_SHORT).show();
                            activity.startActivity(new Intent(activity, NewLoginActivity.class));
                            return;
                        }
                        Account account = ReaderApplication.getInstance()
                                .getAccount();
                        if (account != null && account.getMember() != null) {
                            extras.putString("uid", account.getMember().getUserid());
                        }
                    }
                }
                if (column != null) {
                    extras.putInt("columnId", column.getColumnId());
                } else {
                    extras.putInt("columnId", 0);
                }
                extras.putString("shareUrl",
                        MapUtils.getString(thisMap, "contentUrl"));
                extras.putInt("theNewsID", MapUtils.getInt(thisMap, "fileId"));
                extras.putString("title", MapUtils.getString(thisMap, "title"));
                extras.putString("imageUrl",
                        MapUtils.getString(thisMap, "picSmall"));
                extras.putString("title", MapUtils.getString(thisMap, "title"));
                extras.putString("fullNodeName", fullNodeName);
                extras.putString("casNames", casNames);
                extras.putString("isHasShare", "true");

                extras.putString("share_shortUrl", buildShareShortUrl(thisMap));
                extras.putString("sharePic",
                        MapUtils.getString(thisMap, "sharePic"));
                extras.putString("shareContent", MapUtils.getString(thisMap,
                        "shareContent"));
                mIntent.putExtras(extras);
                // A missing web-view activity is only logged.
                try {
                    activity.startActivity(mIntent);
                } catch (ActivityNotFoundException e) {
                    LogUtil.e("Nothing available to handle " + mIntent);
                }
            }
        }
    }

    /**
     * When true, news, vote and topic details also receive focusData as myfocusData.
     */
    public void setMyFocus(boolean flag) {
        this.isMyFocus = flag;
    }

    public void setFocusData(FocusData data) {
        this.focusData = data;
    }

    /**
     * Returns the first non-blank of picSmall, picMiddle and picBig, or picBig's value when all
     * three are blank.
     */
    public static String getThumbnailUrl(HashMap<String, String> thisMap) {

        String summaryPicUrl = MapUtils.getString(thisMap, "picSmall");
        if (StringUtils.isBlank(summaryPicUrl)) {
            summaryPicUrl = MapUtils.getString(thisMap, "picMiddle");
        }
        if (StringUtils.isBlank(summaryPicUrl)) {
            summaryPicUrl = MapUtils.getString(thisMap, "picBig");
        }
        return summaryPicUrl;
    }

    /**
     * Same lookup order as getThumbnailUrl, so both return picSmall whenever it is set.
     */
    public static String getCoverImageUrl(HashMap<String, String> thisMap) {

        String summaryPicUrl = MapUtils.getString(thisMap, "picSmall");
        if (StringUtils.isBlank(summaryPicUrl)) {
            summaryPicUrl = MapUtils.getString(thisMap, "picMiddle");
        }
        if (StringUtils.isBlank(summaryPicUrl)) {
            summaryPicUrl = MapUtils.getString(thisMap, "picBig");
        }
        return summaryPicUrl;
    }

    /**
     * Gives setData an empty slot order for style-225 columns, which leaves their info slots
     * unbound.
     */
    private ArrayList<Integer> createIntegerList() {
        return new ArrayList<Integer>();
    }

    /**
     * 设置是否为关注栏目；
     */
    public void setScribeArticle(boolean scribeArticle) {
        this.scribeArticle = scribeArticle;
    }
    private boolean stateFlag;
    private int stateValue;

    /**
     * Replaces the column alone. fullNodeName and casNames keep the values from the constructor's
     * column.
     */
    public void setColumn(Column column) {
        this.column = column;
    }

    /**
     * Stops every vote countdown stored by setData and empties the map; a CountDownTimer otherwise
     * keeps running until it finishes.
     */
    public void cancelAllTimers() {
        if (this.countDownTimers.size() > 0) {
            for (int i = 0; i < this.countDownTimers.size(); i++) {
                int key = this.countDownTimers.keyAt(i);
                CountDownTimer timer = this.countDownTimers.get(key);
                if (timer != null) {
                    timer.cancel();
                }
            }
        }
        this.countDownTimers.clear();
    }

    /**
     * Rounds dp times density to the nearest pixel: 4dp at density 2.75 gives 11.0 + 0.5 = 11.5,
     * truncated to 11.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((dpValue * scale) + 0.5f);
    }

    /**
     * Maps articleType to a base code like the first step of getItemViewType, without the module,
     * bigPic, picture or column refinements, and writes the shared viewType field. Example:
     * articleType "6" gives 7 even when bigPic is "1".
     */
    public int resolveViewType(HashMap<String, String> item) {
        String articleType = MapUtils.getString(item, "articleType");
        if ("7".equals(articleType)) {
            this.viewType = 11;
        } else if ("8".equals(articleType)) {
            this.viewType = 9;
        } else if ("10".equals(articleType)) {
            this.viewType = 26;
        } else if ("1".equals(articleType)) {
            this.viewType = 3;
        } else if ("3".equals(articleType)) {
            this.viewType = 5;
        } else if ("72".equals(articleType)) {
            this.viewType = 11;
        } else if ("6".equals(articleType)) {
            this.viewType = 7;
        } else if ("2".equals(articleType)) {
            this.viewType = 12;
        } else if ("14".equals(articleType)) {
            this.viewType = 22;
        } else if ("12".equals(articleType)) {
            this.viewType = 1;
        } else if ("4".equals(articleType)) {
            this.viewType = 1;
        } else if ("15".equals(articleType)) {
            this.viewType = 35;
        } else {
            this.viewType = 1;
        }

        return this.viewType;
    }

    /**
     * Registers the listener that hot-rank and hot-word modules call. Those taps read the field
     * when they happen, so modules already built use it too.
     */
    public void setOnItemActionListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    /**
     * These are exactly the module codes getItemViewType can return. A new module code must be
     * added to both, or getView will send it to createItemView instead of buildModuleView.
     */
    private boolean isSpecialViewType(int viewType) {
        if (viewType == 13 || viewType == 14 || viewType == 15 || viewType == 16 || viewType == 36 || viewType == 44 || viewType == 23 || viewType == 37 || viewType == 38 || viewType == 39 || viewType == 43 || viewType == 45) {
            return true;
        }
        return false;
    }

    /**
     * Row ids are positions, so ids shift when rows are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * ListView needs every code from getItemViewType to stay below this count; the largest code
     * returned is 45.
     */
    @Override
    public int getViewTypeCount() {
        return 46;
    }

    /**
     * Holder for one picture. After the base bind, setData loads the first non-empty of picSmall,
     * picMiddle and picBig into image.
     */
    private final class SingleImageHolder extends BaseHolder {
        ImageView image = null;

        private SingleImageHolder() {
            super();
        }

        @Override
        public void setData(HashMap<String, String> map, Context context, View view, ReaderApplication application, int itemType,
                ArrayList<HashMap<String, String>> list, int position) {
            super.setData(map, context, view, application, itemType, list, position);
            ArrayList<String> urls = new ArrayList<>();
            String picSmall = MapUtils.getString(map, "picSmall");
            if (!TextUtils.isEmpty(picSmall)) {
                urls.add(picSmall);
            }
            String picMiddle = MapUtils.getString(map, "picMiddle");
            if (!TextUtils.isEmpty(picMiddle)) {
                urls.add(picMiddle);
            }
            String picBig = MapUtils.getString(map, "picBig");
            if (!TextUtils.isEmpty(picBig)) {
                urls.add(picBig);
            }
            // The placeholder is set first, so a row with no URL shows nflogo rather than the
            // previous row's picture.
            image.setImageResource(R.drawable.nflogo);
            if (urls.size() > 0) {
                String url = urls.get(0);
                if (!StringUtils.isBlank(url)) {
                    // Wifi-only mode loads only on wifi, with a grayscale transform in gray mode,
                    // and otherwise keeps the placeholder. Without wifi-only mode, gray mode uses
                    // a colour filter on the view instead of a transform.
                    if (application.connectionState.wifiOnlyImages) {
                        if (application.connectionState.isWifi) {
                            if (NewsAdapter.this.colorFilterEnabled) {
                                Glide.with(NewsAdapter.this.activity).load(url).centerCrop().crossFade()
                                        .bitmapTransform(new Transformation[]{new GrayscaleTransformation(NewsAdapter.this.context)})
                                        .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(image);
                            } else {
                                Glide.with(NewsAdapter.this.activity).load(url).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo).into(image);
                            }
                        } else {
                            image.setImageResource(R.drawable.nflogo);
                        }
                    } else {
                        Glide.with(NewsAdapter.this.activity).load(url).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.nflogo).into(image);
                        if (NewsAdapter.this.colorFilterEnabled) {
                            image.setColorFilter(ThemeUtil.getColorFilter());
                        }
                    }
                }
            }
        }
    }

    /**
     * Holder for three-picture rows (3 and 21). After the base bind it sizes each image by
     * imageRatioType and loads picSmall, picMiddle and picBig into the three slots in that order.
     */
    private final class ThreeImageHolder extends BaseHolder {
        ImageView secondImage = null;
        ImageView thirdImage = null;

        private ThreeImageHolder() {
            super();
        }

        @Override
        public void setData(HashMap<String, String> map, Context context, View view, ReaderApplication application, int itemType,
                ArrayList<HashMap<String, String>> list, int position) {
            super.setData(map, context, view, application, itemType, list, position);
            ArrayList<String> urls = new ArrayList<>();
            ArrayList<ImageView> images = new ArrayList<>();
            // Each present slot is cast to SelfadaptionRoundImageView. imageRatioType 0 and 1 pick
            // their own ratios, and any other value picks ratioTypeOther.
            if (imageView != null) {
                if (application.connectionState.imageRatioType == 0) {
                    ((SelfadaptionRoundImageView) imageView).setRatio(application.connectionState.ratioTypeZero);
                } else if (application.connectionState.imageRatioType == 1) {
                    ((SelfadaptionRoundImageView) imageView).setRatio(application.connectionState.ratioTypeOne);
                } else {
                    ((SelfadaptionRoundImageView) imageView).setRatio(application.connectionState.ratioTypeOther);
                }
            }
            images.add(imageView);
            if (secondImage != null) {
                if (application.connectionState.imageRatioType == 0) {
                    ((SelfadaptionRoundImageView) secondImage).setRatio(application.connectionState.ratioTypeZero);
                } else if (application.connectionState.imageRatioType == 1) {
                    ((SelfadaptionRoundImageView) secondImage).setRatio(application.connectionState.ratioTypeOne);
                } else {
                    ((SelfadaptionRoundImageView) secondImage).setRatio(application.connectionState.ratioTypeOther);
                }
            }
            images.add(secondImage);
            if (thirdImage != null) {
                if (application.connectionState.imageRatioType == 0) {
                    ((SelfadaptionRoundImageView) thirdImage).setRatio(application.connectionState.ratioTypeZero);
                } else if (application.connectionState.imageRatioType == 1) {
                    ((SelfadaptionRoundImageView) thirdImage).setRatio(application.connectionState.ratioTypeOne);
                } else {
                    ((SelfadaptionRoundImageView) thirdImage).setRatio(application.connectionState.ratioTypeOther);
                }
            }
            images.add(thirdImage);
            // urls always holds three entries, one per key with blank values included, so slot i
            // always uses the key at index i. A blank URL leaves that slot on the visible
            // placeholder.
            urls.add(MapUtils.getString(map, "picSmall"));
            urls.add(MapUtils.getString(map, "picMiddle"));
            urls.add(MapUtils.getString(map, "picBig"));
            // Each slot starts as a visible placeholder, then loads with the same wifi and gray
            // rules as the single-image holder.
            for (int i = 0; i < images.size(); i++) {
                images.get(i).setImageResource(R.drawable.nflogo);
                images.get(i).setVisibility(View.VISIBLE);
                if (urls.size() > 0 && i < urls.size()) {
                    String url = urls.get(i);
                    if (!StringUtils.isBlank(url)) {
                        images.get(i).setVisibility(View.VISIBLE);
                        if (application.connectionState.wifiOnlyImages) {
                            if (application.connectionState.isWifi) {
                                if (NewsAdapter.this.colorFilterEnabled) {
                                    Glide.with(NewsAdapter.this.activity).load(url).centerCrop().crossFade()
                                            .bitmapTransform(new Transformation[]{new GrayscaleTransformation(NewsAdapter.this.context)})
                                            .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo)
                                            .into(images.get(i));
                                } else {
                                    Glide.with(NewsAdapter.this.activity).load(url).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.nflogo).into(images.get(i));
                                }
                            } else {
                                images.get(i).setImageResource(R.drawable.nflogo);
                            }
                        } else {
                            Glide.with(NewsAdapter.this.activity).load(url).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.nflogo).into(images.get(i));
                            if (NewsAdapter.this.colorFilterEnabled) {
                                images.get(i).setColorFilter(ThemeUtil.getColorFilter());
                            }
                        }
                    }
                } else {
                    images.get(i).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    final class CountDownHolder extends BaseHolder {
        TextView startTimeView = null;
        TextView endTimeView = null;
        RelativeLayout countDownLayout = null;
        TextView countDownView = null;
        CountDownTimer countDownTimer = null;

        CountDownHolder() {
            super();
        }
    }

    final class DoubleTextHolder extends BaseHolder {
        TextView leftTextView = null;
        TextView rightTextView = null;

        DoubleTextHolder() {
            super();
        }
    }

    final class IconTextHolder extends BaseHolder {
        LinearLayout contentLayout;
        TextView nameView;
        View headerView;
        TextView descView;
        ImageView iconView;

        IconTextHolder() {
            super();
        }
    }

    /**
     * Image-module row (itemType 28): setData sets the ratio of coverImage.
     */
    class ImageHolder extends BaseHolder {
        ImageView coverImage = null;
    }

    /**
     * 图片模块 单图: the first and third pictures of layout_images_item_one.
     */
    final class ImagesOneHolder extends ImageHolder {
        ImageView thirdImage = null;
    }

    /**
     * Shared view slots for all row layouts. Any slot may stay null when a layout lacks that view,
     * so callers check before use.
     *
     * Common row views. Any of them may be null when a layout lacks it, and most uses check for
     * that. Each bind rewrites visibility because holders are reused across rows.
     */
    private class BaseHolder {
        Drawable placeholder = null;
        TextView titleView = null;
        TextView summaryView = null;
        LinearLayout infoLayout = null;
        ImageView imageView = null;
        TextView tagView = null;
        TextView timeView = null;
        TextView commentView = null;
        TextView clickView = null;
        TextView sourceView = null;
        ImageView publishTimeIcon = null;
        ImageView clickCountIcon = null;
        LinearLayout bottomLayout = null;//背景布局
        View clickCountDivider = null;
        TextView typeTagView = null;
        LinearLayout tagLayout = null;
        View dividerView = null;
        ImageView playIcon = null;
        ImageView tagIcon = null;
        TextView extraTextView = null;
        TextView readCountView = null;
        ImageView markIcon = null;
        TextView labelView = null;
        View topDivider = null;
        View bottomDivider = null;
        BaseHolder self = this;
        View rootView = null;
        View lastPositionView = null;
        LinearLayout specialLayout = null;
        View audioDividerView = null;

        // infoKind: 0 publish time, 1 comment count, 2 click count, 3 source
        public void bindTextField(int itemViewType, TextView view, int infoKind, HashMap<String, String> map) {
            String text = null;
            // Builds the text for one info slot. Column ids -1000 and -2000 blank both the publish
            // time and the click count.
            switch (infoKind) {
                case 0:
                    {
                        String publishTime = MapUtils.getString(map, "publishtime");
                        if (NewsAdapter.this.column != null) {
                            if (NewsAdapter.this.column.getColumnId() != -1000 && NewsAdapter.this.column.getColumnId() != -2000) {
                                // publishTimeConfig 0 follows globalConfig.getShowPubTime() == 1,
                                // 1 hides the time, and 2 shows it whenever present. Any other
                                // value leaves text null, so the slot hides.
                                switch (NewsAdapter.this.column.getPublishTimeConfig()) {
                                    case 0:
                                        if (NewsAdapter.this.application.globalConfig.getShowPubTime() == 1) {
                                            if (!TextUtils.isEmpty(publishTime)) {
                                                text = DateUtil.formatTimeDiff(publishTime);
                                                break;
                                            }
                                            text = "";
                                            break;
                                        }
                                        text = "";
                                        break;
                                    case 1:
                                        text = "";
                                        break;
                                    case 2:
                                        if (!TextUtils.isEmpty(publishTime)) {
                                            text = DateUtil.formatTimeDiff(publishTime);
                                            break;
                                        }
                                        text = "";
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                text = "";
                            }
                        } else if (NewsAdapter.this.application.globalConfig.getShowPubTime() == 1) {
                            if (!TextUtils.isEmpty(publishTime)) {
                                text = DateUtil.formatTimeDiff(publishTime);
                            } else {
                                text = "";
                            }
                        } else {
                            text = "";
                        }
                        // The clock icon follows the text: shown when the time is non-blank,
                        // hidden otherwise.
                        if (!StringUtils.isBlank(text)) {
                            if (publishTimeIcon != null) {
                                publishTimeIcon.setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                        if (publishTimeIcon != null) {
                            publishTimeIcon.setVisibility(View.GONE);
                        }
                        break;
                    }
                case 1:
                    // The count is joined to a fixed suffix, so this kind always yields non-blank
                    // text.
                    text = MapUtils.getString(map, "countDiscuss") + "\u4eba\u8bc4\u8bba";
                    break;
                case 2:
                    {
                        String countClick = MapUtils.getString(map, "countClick");
                        // A style-225 column shows the raw count with a participation suffix,
                        // bypassing the click-count config and the 10 000 format.
                        if (NewsAdapter.this.column != null && NewsAdapter.this.column.getColumnStyleIndex() == 225) {
                            text = countClick + "\u4eba\u53c2\u4e0e";
                        } else if (NewsAdapter.this.column != null) {
                            if (NewsAdapter.this.column.getColumnId() != -1000 && NewsAdapter.this.column.getColumnId() != -2000) {
                                switch (NewsAdapter.this.column.getCountClickConfig()) {
                                    case 0:
                                        if (NewsAdapter.this.application.globalConfig.getShowCountClick() == 1) {
                                            int clicks;
                                            if (!TextUtils.isEmpty(countClick)) {
                                                clicks = Integer.parseInt(countClick);
                                            } else {
                                                clicks = 0;
                                            }
                                            // Counts above 9999 show in units of 10 000 with one
                                            // truncated decimal: 25300 gives 2 + "." + 5, so "2.5"
                                            // plus the unit suffix. Counts up to 9999 show as
                                            // given.
                                            if (clicks > 9999) {
                                                text = clicks / 10000 + "." + clicks % 10000 / 1000 + "\u4e07";
                                                break;
                                            }
                                            text = "" + countClick;
                                            break;
                                        }
                                        text = "";
                                        break;
                                    case 1:
                                        text = "";
                                        break;
                                    case 2:
                                        {
                                            int clicks = !TextUtils.isEmpty(countClick) ? Integer.parseInt(countClick) : 0;
                                            if (clicks > 9999) {
                                                text = clicks / 10000 + "." + clicks % 10000 / 1000 + "\u4e07";
                                                break;
                                            }
                                            text = "" + countClick;
                                            break;
                                        }
                                    default:
                                        break;
                                }
                            } else {
                                text = "";
                            }
                        } else if (NewsAdapter.this.application.globalConfig.getShowCountClick() == 1) {
                            int clicks = !TextUtils.isEmpty(countClick) ? Integer.parseInt(countClick) : 0;
                            if (clicks > 9999) {
                                text = clicks / 10000 + "." + clicks % 10000 / 1000 + "\u4e07";
                            } else {
                                text = "" + countClick;
                            }
                        } else {
                            text = "";
                        }
                        // The click icon and its divider follow the text, like the clock icon
                        // above.
                        if (!StringUtils.isBlank(text)) {
                            if (clickCountIcon != null) {
                                clickCountIcon.setVisibility(View.VISIBLE);
                            }
                            if (clickCountDivider != null) {
                                clickCountDivider.setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                        if (clickCountIcon != null) {
                            clickCountIcon.setVisibility(View.GONE);
                        }
                        if (clickCountDivider != null) {
                            clickCountDivider.setVisibility(View.GONE);
                        }
                        break;
                    }
                case 3:
                    // The source falls back to the app name, so apart from code 9 this slot always
                    // shows.
                    text = MapUtils.getString(map, "source");
                    if (StringUtils.isBlank(text)) {
                        text = NewsAdapter.this.context.getResources().getString(R.string.app_name);
                    }
                    break;
                default:
                    break;
            }
            // Code 9 rows hide every info slot regardless of the text; otherwise a slot shows
            // exactly when its text is non-blank.
            if (view != null) {
                if (itemViewType == 9) {
                    view.setVisibility(View.GONE);
                } else if (!StringUtils.isBlank(text)) {
                    view.setText(text);
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
        TextView newsTitleView = null;//新闻标题
        /**
         * Receives the same title text as newsTitleView. It stays hidden except in the text-only
         * layout for viewType 1 and 35.
         */
        TextView noImageTitleView = null;//新闻标题
        LinearLayout headerLayout = null;//照片部分
        ImageView headerImage = null;//照片
        TextView abstractView = null;
        TextView countClickView = null;
        LinearLayout footerLayout = null;//文字标题脚部
        TextView tagLabelView = null;//标签文字
        ImageView iconOne = null;//media_icon
        ImageView iconTwo = null;
        TextView labelOne = null;
        TextView labelTwo = null;
        ImageView badgeImage = null;
        TextView badgeText = null;//角标
        View tagDivider = null;
        /**
         * Reference to this holder that the anonymous countdown uses to reach the vote title.
         */
        BaseHolder holder = this;

        View backgroundView = null;//整体的背景

        /**
         * Binds one row. It reads both itemType, the parameter, and the adapter's viewType field,
         * and getView passes the same value for both. The steps run in a fixed order: titles, tag,
         * image by code, media icons, live status, follow button, vote and activity state, info
         * slots, picture count, click listener, read colours, selected-row divider. Later steps
         * override visibility set by earlier ones, and each bind rewrites it because holders are
         * reused.
         */
        public void setData(final HashMap<String, String> map, final Context context, View view, final ReaderApplication application, final int itemType, final ArrayList<HashMap<String, String>> list, final int position) {

            //设置整体的背景色
            if (backgroundView != null) {
                if (application != null && application.nightMode) {
                    backgroundView.setBackgroundColor(NewsAdapter.this.context.getResources().getColor(R.color.night_404040));
                } else {
                    backgroundView.setBackgroundColor(NewsAdapter.this.context.getResources().getColor(R.color.background_list));
                }
            }

            //文章标题
            String title = MapUtils.getString(map, "title");
            //标签
            String tag = MapUtils.getString(map, "tag");

            //视频播放地址
            MapUtils.getString(map, "videoUrl");

            // The theme colour string goes through Color.parseColor wherever it is used below, so
            // uiConfig must carry a valid colour.
            String colorString = application.uiConfig.getThemeColor();
            String copyrightString = "";
            try {
                if (Integer.valueOf(MapUtils.getString(map, "copyRight")) == 1) {
                    copyrightString = "原创";
                }
            } catch (Exception ignored) {

            }

            if (newsTitleView != null) {
                newsTitleView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(copyrightString) && !TextUtils.isEmpty(title)) {
                    String s = copyrightString + "  " + title;
                    List<TextSpanUtil.SpanConfig> spanConfigs = new ArrayList<>();
                    // 原创标签使用主题色
                    int textColor = Color.parseColor(colorString);
                    int backgroundColor = Color.parseColor(colorString);
                    spanConfigs.add(new TextSpanUtil.SpanConfig(copyrightString, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE, textColor, backgroundColor, 5, false, true));
                    newsTitleView.setText(TextSpanUtil.buildSpannable(context, s, spanConfigs));
                } else if (!TextUtils.isEmpty(title)) {
                    newsTitleView.setText(title);
                }
            }
            if (noImageTitleView != null) {
                if (!TextUtils.isEmpty(copyrightString) && !TextUtils.isEmpty(title)) {
                    String s = copyrightString + "  " + title;
                    List<TextSpanUtil.SpanConfig> spanConfigs = new ArrayList<>();
                    // 原创标签使用主题色
                    int textColor = Color.parseColor(colorString);
                    int backgroundColor = Color.parseColor(colorString);
                    spanConfigs.add(new TextSpanUtil.SpanConfig(copyrightString, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE, textColor, backgroundColor, 5, false, true));
                    noImageTitleView.setText(TextSpanUtil.buildSpannable(context, s, spanConfigs));
                } else if (!TextUtils.isEmpty(title)) {
                    noImageTitleView.setText(title);
                }

                // layoutMode 1 allows three title lines; 0 and any other value allow two.
                if (application.connectionState.layoutMode == 0) {
                    noImageTitleView.setMaxLines(2);
                } else if (application.connectionState.layoutMode == 1) {
                    noImageTitleView.setMaxLines(3);
                } else {
                    noImageTitleView.setMaxLines(2);
                }

            }

            // noImageTitleView is always hidden at this point, even though its text was just set.
            // Only the no-image branch for viewType 1 or 35 shows it again, so this reset must
            // stay before the image block.
            if (noImageTitleView != null) {
                noImageTitleView.setVisibility(View.GONE);
            }

            // The audio footer starts hidden; only the text-only branch for code 35 shows it
            // again.
            if (footerLayout != null) {
                footerLayout.setVisibility(View.GONE);
            }

            if (headerLayout != null) {
                headerLayout.setVisibility(View.VISIBLE);
            }

            //设置背景色
            if (bottomLayout != null) {
                // Night and day cards differ only in colour, and a column with id -2000 uses black
                // in both.
                if (application != null && application.nightMode) {
                    if (column != null && column.getColumnId() == -2000) {
                        bottomLayout.setBackgroundColor(NewsAdapter.this.context.getResources().getColor(R.color.black));
                    } else {
                        bottomLayout.setBackgroundColor(NewsAdapter.this.context.getResources().getColor(R.color.card_bg_night));
                    }
                } else {
                    if (column != null && column.getColumnId() == -2000) {
                        bottomLayout.setBackgroundColor(NewsAdapter.this.context.getResources().getColor(R.color.black));
                    } else {
                        bottomLayout.setBackgroundColor(NewsAdapter.this.context.getResources().getColor(R.color.card_bg_day));
                    }
                }
            }

            // Only the first of several ";"-separated tags is shown: "news;local" gives "news".
            if (!StringUtils.isBlank(tag) && tag.contains(";")) {
                String[] strings = tag.split(";");
                if (strings != null && strings.length > 0) {
                    tag = strings[0];
                }
            }

            if (tagLabelView != null) {
                LogUtil.verbose("tag===" + tag);
                // Code 9 always shows the fixed ad label, whatever the tag. Code 20 sets the tag
                // text but keeps the label hidden.
                if (viewType == 9) {
                    tagLabelView.setText("广告");
                    tagLabelView.setVisibility(View.VISIBLE);
                } else if (viewType == 20) {
                    if (!StringUtils.isBlank(tag)) {
                        tagLabelView.setText(tag);
                        tagLabelView.setVisibility(View.GONE);
                    } else {
                        tagLabelView.setVisibility(View.GONE);
                    }
                } else if (!StringUtils.isBlank(tag)) {
                    tagLabelView.setText(tag);
                    tagLabelView.setVisibility(View.VISIBLE);
                    if (tagDivider != null) {
                        tagDivider.setVisibility(View.GONE);
                    }
                } else {
                    tagLabelView.setVisibility(View.GONE);
                    if (tagDivider != null) {
                        tagDivider.setVisibility(View.GONE);
                    }
                }
                //Tags标签的背景需要根据夜间模式和主题色设置
                if (!StringUtils.isBlank(application.uiConfig.getThemeColor())) {
                    application.uiConfig.getThemeColor();
                }

                // nightMode chooses the night_404040 fill for the tag background. Otherwise it
                // is #EFEFEF. The text colour is text_color_999 either way.
                if (nightMode) {
                    Drawable drawable = DrawableUtil.createShape(NewsAdapter.this.context.getResources().getColor(R.color.night_404040),
                            NewsAdapter.this.context.getResources().getColor(R.color.night_404040), 3, 0.0f, 0.0f, 4.0f);
                    tagLabelView.setBackgroundDrawable(drawable);
                } else {
                    Drawable drawable = DrawableUtil.createShape(Color.parseColor("#EFEFEF"),
                            Color.parseColor("#EFEFEF"), 3, 0.0f, 0.0f, 4.0f);
                    tagLabelView.setBackgroundDrawable(drawable);
                }
                tagLabelView.setTextColor(NewsAdapter.this.context.getResources().getColor(R.color.text_color_999));
            }

            // badgeText shows only for the special-page codes 5, 6 and 31.
            if (viewType == 5 || viewType == 6 || viewType == 31) {
                if (badgeText != null) {
                    badgeText.setVisibility(View.VISIBLE);
                }
            } else {
                if (badgeText != null) {
                    badgeText.setVisibility(View.GONE);
                }
            }

            String imageUrl;
            // itemType picks the image URL and the header ratio. The cover and thumbnail lookups
            // share one order, so either gives the same picture. Codes 3 and 28 use holders
            // without headerImage and leave imageUrl null.
            switch (itemType) {
                case 2:
                case 4:
                case 6:
                case 8:
                case 10:
                case 26:
                case 27:
                case 29:
                case 30:
                case 31:
                case 32:
                case 40:
                case 41:
                case 42:
                    imageUrl = NewsAdapter.getCoverImageUrl(map);
                    if (headerImage != null && headerImage instanceof SelfadaptionRoundImageView) {
                        // bigPic "1", "2" or "3" picks the matching ratioBig value. Any other
                        // non-blank value falls back to the layoutMode ratio. In the layoutMode
                        // branches newsTitleView is used without a null check, so these layouts
                        // must provide it.
                        if (!StringUtils.isBlank(MapUtils.getString(map, "bigPic"))) {//检查首幅图的大图类型
                            if (MapUtils.getString(map, "bigPic").equals("1")) {
                                ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioBig1);
                            } else if (MapUtils.getString(map, "bigPic").equals("2")) {
                                ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioBig2);
                            } else if (MapUtils.getString(map, "bigPic").equals("3")) {
                                ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioBig3);
                            } else if (application.connectionState.layoutMode == 0) {
                                ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout0);
                                newsTitleView.setMaxLines(2);
                            } else if (application.connectionState.layoutMode == 1) {
                                ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout1);
                                newsTitleView.setMaxLines(3);
                            } else {
                                ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout2);
                                newsTitleView.setMaxLines(2);
                            }
                        } else {
                            if (application.connectionState.layoutMode == 0) {
                                ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout0);
                                newsTitleView.setMaxLines(2);
                            } else if (application.connectionState.layoutMode == 1) {
                                ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout1);
                                newsTitleView.setMaxLines(3);
                            } else {
                                ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout2);
                                newsTitleView.setMaxLines(2);
                            }
                        }
                    }
                    break;
                case 3:
                    imageUrl = null;
                    break;
                case 9:
                    imageUrl = NewsAdapter.getThumbnailUrl(map);
                    if (headerImage != null && headerImage instanceof SelfadaptionRoundImageView) {
                        ((SelfadaptionRoundImageView) headerImage).setRatio(2f);
                    }
                    break;
                case 11:
                case 24:
                case 33:
                    imageUrl = NewsAdapter.getCoverImageUrl(map);
                    if (headerImage != null && headerImage instanceof SelfadaptionRoundImageView) {
                        if (!StringUtils.isBlank(MapUtils.getString(map, "bigPic"))) {
                            // Activity rows use ratioBig1 or ratioBig2 for bigPic 1 or 2; any
                            // other value, blank included, falls back to the layoutMode ratio.
                            if (MapUtils.getString(map, "bigPic").equals("1")) {
                                ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioBig1);
                            } else if (MapUtils.getString(map, "bigPic").equals("2")) {
                                ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioBig2);
                            } else {
                                if (application.connectionState.layoutMode == 0) {
                                    ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout0);
                                    newsTitleView.setMaxLines(2);
                                } else if (application.connectionState.layoutMode == 1) {
                                    ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout1);
                                    newsTitleView.setMaxLines(3);
                                } else {
                                    ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout2);
                                    newsTitleView.setMaxLines(2);
                                }
                            }
                        } else {
                            if (application.connectionState.layoutMode == 0) {
                                ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout0);
                                newsTitleView.setMaxLines(2);
                            } else if (application.connectionState.layoutMode == 1) {
                                ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout1);
                                newsTitleView.setMaxLines(3);
                            } else {
                                ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout2);
                                newsTitleView.setMaxLines(2);
                            }
                        }
                    }
                    break;
                // Live-column rows always use ratioBig1.
                case 20:
                    if (headerImage != null && headerImage instanceof SelfadaptionRoundImageView) {
                        ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioBig1);
                    }
                    imageUrl = NewsAdapter.getCoverImageUrl(map);
                    break;
                case 21:
                    if (newsTitleView != null) {
                        newsTitleView.setMaxLines(2);
                    }
                    imageUrl = NewsAdapter.getThumbnailUrl(map);
                    break;
                case 22:
                    if (headerImage != null && headerImage instanceof SelfadaptionRoundImageView) {
                        if (application.connectionState.layoutMode == 0) {
                            ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout0);
                            newsTitleView.setMaxLines(2);
                        } else if (application.connectionState.layoutMode == 1) {
                            ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout1);
                            newsTitleView.setMaxLines(3);
                        } else {
                            ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout2);
                            newsTitleView.setMaxLines(2);
                        }
                    }
                    imageUrl = NewsAdapter.getThumbnailUrl(map);
                    break;
                case 25:
                case 34:
                    // Big vote rows use ratioBig1 for bigPic 1 or blank and ratioBig2 for 2. Any
                    // other value leaves the ratio from this holder's last bind.
                    imageUrl = NewsAdapter.getCoverImageUrl(map);
                    if (headerImage != null && headerImage instanceof SelfadaptionRoundImageView) {
                        if (!StringUtils.isBlank(MapUtils.getString(map, "bigPic"))) {//检查首幅图的大图类型
                            if (MapUtils.getString(map, "bigPic").equals("1")) {
                                ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioBig1);
                            } else if (MapUtils.getString(map, "bigPic").equals("2")) {
                                ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioBig2);
                            }
                        } else {
                            ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioBig1);
                        }
                    }
                    break;
                case 28:
                    // The cast expects the ImagesOneHolder from createItemView, whose coverImage
                    // must be a SelfadaptionRoundImageView.
                    if (application.connectionState.layoutMode == 0) {
                        ((SelfadaptionRoundImageView) ((ImageHolder) this).coverImage).setRatio(application.connectionState.ratioLayout0);
                        newsTitleView.setMaxLines(2);
                    } else if (application.connectionState.layoutMode == 1) {
                        ((SelfadaptionRoundImageView) ((ImageHolder) this).coverImage).setRatio(application.connectionState.ratioLayout1);
                        newsTitleView.setMaxLines(3);
                    } else {
                        ((SelfadaptionRoundImageView) ((ImageHolder) this).coverImage).setRatio(application.connectionState.ratioLayout2);
                        newsTitleView.setMaxLines(2);
                    }

                    imageUrl = null;
                    break;
                default:
                    if (headerImage != null && headerImage instanceof SelfadaptionRoundImageView) {
                        if (application.connectionState.layoutMode == 0) {
                            ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout0);
                            newsTitleView.setMaxLines(2);
                        } else if (application.connectionState.layoutMode == 1) {
                            ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout1);
                            newsTitleView.setMaxLines(3);
                        } else {
                            ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout2);
                            newsTitleView.setMaxLines(2);
                        }
                    }
                    imageUrl = NewsAdapter.getThumbnailUrl(map);
                    break;
            }

            // showImage is an adapter field shared by all rows; it is recomputed below before use.
            showImage = true;

            // With a URL, the image and cover show and the picture loads. Without one, the
            // placeholder is set, a Glide request is still made with the blank value, and then
            // visibility is decided by code.
            if (headerImage != null) {
                if (!StringUtils.isBlank(imageUrl)) {
                    if (this instanceof LiveHolder) {
                        if (((LiveHolder) this).coverView != null) {
                            ((LiveHolder) this).coverView.setVisibility(View.VISIBLE);
                        }
                    }
                    headerImage.setVisibility(View.VISIBLE);
                    // nflogo sits in the view until the Glide request replaces it, so a reused
                    // holder does not keep the previous row's picture.
                    headerImage.setImageResource(R.drawable.nflogo);
                    LogUtil.info("NewsAdapter imageUrl == " + imageUrl);
                    LogUtil.verbose("setData: isSetOpen:" + application.connectionState.wifiOnlyImages + ",isConnWIFI:" + application.connectionState.isWifi);
                    // With wifiOnlyImages on, the Glide request is made only while isWifi is
                    // true. Otherwise only nflogo is shown. With wifiOnlyImages off, the request is
                    // made on any connection.
                    if (application.connectionState.wifiOnlyImages) {
                        if (application.connectionState.isWifi) {
                            // colorFilterEnabled selects the request variant that also passes a
                            // GrayscaleTransformation built on the adapter context.
                            if (colorFilterEnabled) {
                                Glide.with(context).load(imageUrl).skipMemoryCache(false).centerCrop().crossFade()
                                        .bitmapTransform(new Transformation[]{new GrayscaleTransformation(NewsAdapter.this.context)})
                                        .placeholder(R.drawable.nflogo).into(headerImage);
                            } else {
                                Glide.with(context).load(imageUrl).skipMemoryCache(false).centerCrop().crossFade().placeholder(R.drawable.nflogo).into(headerImage);
                            }
                        } else {
                            headerImage.setImageResource(R.drawable.nflogo);
                        }
                    } else if (colorFilterEnabled) {
                        Glide.with(context).load(imageUrl).skipMemoryCache(false).centerCrop().crossFade()
                                .bitmapTransform(new Transformation[]{new GrayscaleTransformation(NewsAdapter.this.context)})
                                .placeholder(R.drawable.nflogo).into(headerImage);
                    } else {
                        Glide.with(context).load(imageUrl).skipMemoryCache(false).centerCrop().crossFade().placeholder(R.drawable.nflogo).into(headerImage);
                    }
                } else {
                    headerImage.setImageResource(R.drawable.nflogo);
                    if (colorFilterEnabled) {
                        Glide.with(context).load(imageUrl).skipMemoryCache(false).centerCrop().crossFade()
                                .bitmapTransform(new Transformation[]{new GrayscaleTransformation(NewsAdapter.this.context)})
                                .placeholder(R.drawable.nflogo).into(headerImage);
                    } else {
                        Glide.with(context).load(imageUrl).skipMemoryCache(false).centerCrop().crossFade().placeholder(R.drawable.nflogo).into(headerImage);
                    }
                    // These codes always keep the image slot, placeholder included. Codes 1 and 35
                    // collapse to the text-only form. Any other code keeps whatever visibility
                    // this holder had from its last bind.
                    if (viewType == 4 || viewType == 32 || viewType == 8 || viewType == 30 || viewType == 2
                            || viewType == 29 || viewType == 6 || viewType == 31 || viewType == 10
                            || viewType == 11 || viewType == 24
                            || viewType == 33 || viewType == 7 || viewType == 40 || viewType == 41) {
                        headerImage.setVisibility(View.VISIBLE);
                    } else if (viewType == 1 || viewType == 35) {
                        //无图时只显示文字标题
                        if (this instanceof LiveHolder) {
                            if (((LiveHolder) this).coverView != null) {
                                ((LiveHolder) this).coverView.setVisibility(View.GONE);
                            }
                        }
                        // Text-only layout: the image, header and newsTitleView are hidden, and
                        // noImageTitleView, which carries the same title, takes their place.
                        // newsTitleView is used unchecked before its null test, so these layouts
                        // must provide it.
                        headerImage.setVisibility(View.GONE);
                        if (application.connectionState.layoutMode == 0) {
                            newsTitleView.setMaxLines(2);
                        }
                        if (application.connectionState.layoutMode == 1) {
                            newsTitleView.setMaxLines(3);
                        } else {
                            newsTitleView.setMaxLines(2);
                        }
                        if (newsTitleView != null) {
                            newsTitleView.setVisibility(View.GONE);
                        }
                        if (noImageTitleView != null) {
                            noImageTitleView.setVisibility(View.VISIBLE);
                        }
                        if (headerLayout != null) {
                            headerLayout.setVisibility(View.GONE);
                        }
                        // In the text-only form only code 35 shows the audio footer.
                        if (viewType == 35) {
                            if (footerLayout != null) {
                                footerLayout.setVisibility(View.VISIBLE);
                            }
                        } else if (footerLayout != null) {
                            footerLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Codes 35, 40 and 41 show the audio icon in iconTwo, and codes 10 and 12 the video
            // icon in iconOne; all other codes hide both. Within this branch iconOne becomes
            // INVISIBLE rather than GONE, so it keeps its space.
            if (viewType == 12 || viewType == 10 || viewType == 35 || viewType == 40 || viewType == 41) {
                showImage = true;
            } else {
                showImage = false;
            }
            LogUtil.verbose("setData: isShowMediaIcon:" + showImage);
            if (showImage) {
                if (viewType == 35 || viewType == 40 || viewType == 41) {
                    if (iconTwo != null) {
                        iconTwo.setImageResource(R.drawable.media_icon_mp3);
                        iconTwo.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (iconTwo != null) {
                        iconTwo.setVisibility(View.GONE);
                    }
                }
                if (viewType == 12 || viewType == 10) {
                    if (iconOne != null) {
                        iconOne.setImageResource(R.drawable.media_icon);
                        iconOne.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (iconOne != null) {
                        iconOne.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                if (iconTwo != null) {
                    iconTwo.setVisibility(View.GONE);
                }
                if (iconOne != null) {
                    iconOne.setVisibility(View.GONE);
                }
            }
            // duration is in seconds: 3725 gives 1 hour, 2 minutes and 5 seconds, so "1:02:05".
            // 125 gives "02:05", since a zero hour part is dropped. The text is set but labelTwo
            // stays hidden while badgeImage shows; createItemView assigns both for code 10.
            if (viewType == 10) {
                int duration = MapUtils.getInt(map, "duration");
                int hours = duration / 60 / 60;
                int minutes = duration / 60 % 60;
                int seconds = duration % 60;
                String h = hours > 0 ? hours + ":" : "";
                String m = minutes < 10 ? "0" + minutes + ":" : minutes + ":";
                String s = seconds < 10 ? "0" + seconds : "" + seconds;
                LogUtil.debug("time = " + hours + minutes + seconds);
                String time = h + m + s;
                labelTwo.setText(time);
                labelTwo.setVisibility(View.GONE);
                badgeImage.setVisibility(View.VISIBLE);
            } else {
                if (labelTwo != null) {
                    labelTwo.setVisibility(View.GONE);
                }
            }

            // Live codes 7, 8, 30 and 20 read the row's info JSON. A parse error hides the status
            // text and image, and live_type or live_status left at the -1 default keeps the
            // matching view as it was.
            if ((this instanceof LiveHolder) && (viewType == 7 || viewType == 8 || viewType == 30 || viewType == 20)) {
                String info = MapUtils.getString(map, "info");
                if (!StringUtils.isBlank(info)) {
                    try {
                        JSONObject object = new JSONObject(info);
                        // The comment count is shown only when liveUserOpen equals 1. A missing allCount
                        // shows "0".
                        if (((LiveHolder) this).detailText != null && application != null && application.liveUserOpen == 1) {
                            if (((LiveHolder) this).groupLayout != null) {
                                ((LiveHolder) this).groupLayout.setVisibility(View.VISIBLE);
                            }
                            String comentCount;
                            // allCount above 9999 uses the same 10 000 format: 12345 gives 1 + "."
                            // + 2, so "1.2" plus the unit.
                            int commentCountInt = object.optInt("allCount", 0);
                            if (commentCountInt > 9999) {
                                comentCount = (commentCountInt / 10000 + "." + commentCountInt % 10000 / 1000 + "万");
                            } else {
                                comentCount = commentCountInt + "";
                            }

                            ((LiveHolder) this).detailText.setText(comentCount);
                        }

                        int live_type = object.optInt("live_type", -1);
                        int status = object.optInt("live_status", -1);

                        if (((LiveHolder) this).liveStatus != null && live_type != -1) {
                            ((LiveHolder) this).liveStatus.setVisibility(View.VISIBLE);
                        }

                        if (((LiveHolder) this).liveStatusImage != null && status != -1) {
                            ((LiveHolder) this).liveStatusImage.setVisibility(View.VISIBLE);
                        }

                        // live_status 0 and 1 use a theme-coloured badge with 3dp corners, 2 and 4
                        // the ended background, and 3 the replay background, or the theme badge in
                        // gray mode. Other values leave the text unchanged.
                        switch (status) {
                            case 0://未开始
                                if (((LiveHolder) this).liveStatus != null) {
                                    Drawable drawable = DrawableUtil.createShape(Color.parseColor(application.uiConfig.getThemeColor()),
                                            Color.parseColor(application.uiConfig.getThemeColor()), 0, 0.0f, 0.0f, DeviceUtil.dip2px(context, 3.0f));
                                    ((LiveHolder) this).liveStatus.setBackgroundDrawable(drawable);
                                    ((LiveHolder) this).liveStatus.setText("直播将开始");

                                }
                                break;
                            case 1://进行中
                                if (((LiveHolder) this).liveStatus != null) {
                                    Drawable drawable = DrawableUtil.createShape(Color.parseColor(application.uiConfig.getThemeColor()),
                                            Color.parseColor(application.uiConfig.getThemeColor()), 0, 0.0f, 0.0f, DeviceUtil.dip2px(context, 3.0f));
                                    ((LiveHolder) this).liveStatus.setBackgroundDrawable(drawable);
                                    ((LiveHolder) this).liveStatus.setText("直播进行中");
                                }
                                break;
                            case 2://已结束
                                if (((LiveHolder) this).liveStatus != null) {
                                    ((LiveHolder) this).liveStatus.setBackgroundResource(R.drawable.bg_corner_live_end);
                                    ((LiveHolder) this).liveStatus.setText("直播已结束");
                                }
                                break;
                            case 3://直播回看
                                if (((LiveHolder) this).liveStatus != null) {
                                    if (colorFilterEnabled) {
                                        Drawable drawable = DrawableUtil.createShape(Color.parseColor(application.uiConfig.getThemeColor()),
                                                Color.parseColor(application.uiConfig.getThemeColor()), 0, 0.0f, 0.0f, DeviceUtil.dip2px(context, 3.0f));
                                        ((LiveHolder) this).liveStatus.setBackgroundDrawable(drawable);
                                    } else {
                                        ((LiveHolder) this).liveStatus.setBackgroundResource(R.drawable.bg_corner_live_back);
                                    }
                                    ((LiveHolder) this).liveStatus.setText("直播回看");
                                }
                                break;
                            case 4://已结束
                                if (((LiveHolder) this).liveStatus != null) {
                                    ((LiveHolder) this).liveStatus.setBackgroundResource(R.drawable.bg_corner_live_end);
                                    ((LiveHolder) this).liveStatus.setText("直播已结束");
                                }

                                break;
                        }

                        // live_type 0 picks the picture icon, and any other value, the -1 default
                        // included, picks the video icon. Code 20 uses its own icon pair.
                        if (live_type != 0) {//视频
                            if (((LiveHolder) this).liveStatusImage != null) {
                                if (viewType == 20) {
                                    ((LiveHolder) this).liveStatusImage.setImageResource(R.drawable.livestatus_video);
                                } else {
                                    ((LiveHolder) this).liveStatusImage.setImageResource(R.drawable.livestatus_news_video);
                                }
                            }
                        } else {//图文
                            if (((LiveHolder) this).liveStatusImage != null) {
                                if (viewType == 20) {
                                    ((LiveHolder) this).liveStatusImage.setImageResource(R.drawable.livestatus_image);
                                } else {
                                    ((LiveHolder) this).liveStatusImage.setImageResource(R.drawable.livestatus_news_image);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (((LiveHolder) this).liveStatus != null) {
                            ((LiveHolder) this).liveStatus.setVisibility(View.GONE);
                        }
                        if (((LiveHolder) this).liveStatusImage != null) {
                            ((LiveHolder) this).liveStatusImage.setVisibility(View.GONE);
                        }
                    }
                }
            }

            if (this instanceof MultiTextHolder) {
                // For viewType 26, a blank tag shows the counts and the note and hides the tag
                // label, while a tag shows the label and hides the counts. The MultiTextHolder
                // views and tagLabelView are not null-checked, so the layout must provide them
                // all.
                if (StringUtils.isBlank(tag) && viewType == 26) {
                    tagLabelView.setVisibility(View.GONE);
                    ((MultiTextHolder) this).attentionNumber.setVisibility(View.VISIBLE);
                    ((MultiTextHolder) this).attentionNote.setVisibility(View.VISIBLE);
                    ((MultiTextHolder) this).commentCountView.setVisibility(View.VISIBLE);
                    ((MultiTextHolder) this).countNoteView.setVisibility(View.VISIBLE);
                } else if (viewType == 26) {
                    tagLabelView.setVisibility(View.VISIBLE);
                    ((MultiTextHolder) this).attentionNumber.setVisibility(View.GONE);
                    ((MultiTextHolder) this).commentCountView.setVisibility(View.GONE);
                    ((MultiTextHolder) this).attentionNote.setVisibility(View.GONE);
                    ((MultiTextHolder) this).countNoteView.setVisibility(View.GONE);
                }
                // countFollow is parsed into the shared newCount field, and values above 9999 show
                // as "9999+". countQA below gets the same cap.
                if (!TextUtils.isEmpty(MapUtils.getString(map, "countFollow"))) {
                    newCount = Integer.parseInt(MapUtils.getString(map, "countFollow"));
                    if (Integer.parseInt(MapUtils.getString(map, "countFollow")) > 9999) {
                        ((MultiTextHolder) this).attentionNumber.setText("9999+");
                    } else {
                        ((MultiTextHolder) this).attentionNumber.setText(MapUtils.getString(map, "countFollow"));
                    }
                }
                if (!TextUtils.isEmpty(MapUtils.getString(map, "countQA"))) {
                    if (Integer.parseInt(MapUtils.getString(map, "countQA")) > 9999) {
                        ((MultiTextHolder) this).commentCountView.setText("9999+");
                    } else {
                        ((MultiTextHolder) this).commentCountView.setText(MapUtils.getString(map, "countQA"));
                    }
                }

                // isAttention "0" shows a filled theme-colour button; any other value, a missing
                // one included, shows the outlined followed state.
                if ("0".equals(MapUtils.getString(map, "isAttention"))) {
                    Drawable drawable = DrawableUtil.createShape(Color.parseColor(application.uiConfig.getThemeColor()), Color.parseColor(application.uiConfig.getThemeColor()), 0, 0.0f, 0.0f, 55.0f);
                    ((MultiTextHolder) this).attention.setBackgroundDrawable(drawable);
                    ((MultiTextHolder) this).attention.setText("关注");
                    ((MultiTextHolder) this).attention.setTextColor(Color.parseColor("#ffffff"));

                } else {
                    Drawable drawable = DrawableUtil.createShape(0, Color.parseColor(application.uiConfig.getThemeColor()), 2, 0.0f, 0.0f, 55.0f);
                    ((MultiTextHolder) this).attention.setBackgroundDrawable(drawable);
                    ((MultiTextHolder) this).attention.setText("已关注");
                    ((MultiTextHolder) this).attention.setTextColor(Color.parseColor(application.uiConfig.getThemeColor()));
                }
                ((MultiTextHolder) this).attention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Users who are not signed in go to login. Otherwise the row map's current
                        // isAttention picks subscribe or cancel; the map is list.get(position)
                        // itself, so a successful call flips the state that the next tap reads.
                        Account account = ReaderApplication.getInstance().getAccount();
                        if (account != null && account.getData() != null && !TextUtils.isEmpty(account.getData().getId())) {

                            if ("0".equals(MapUtils.getString(map, "isAttention"))) {
                                // Both requests send the site id, linkID as id, the user id, type
                                // 3 and fileId as articleID; only the path differs.
                                HashMap params = new HashMap<>();
                                params.put("siteID", "" + ReaderApplication.getInstance().siteId);
                                params.put("id", MapUtils.getInt(map, "linkID"));
                                params.put("userID", account.getData().getId());
                                params.put("type", 3);
                                params.put("articleID", MapUtils.getInt(map, "fileId"));
                                HttpRequestManager.getInstance().postMemberCenter(ReaderApplication.getInstance().apiAddress + "/topicSub", params, new ApiListener() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        ResultBean resultBean = (ResultBean) object;
                                        if (resultBean != null && resultBean.getData() != null) {
                                            try {
                                                JSONObject resultJson = new JSONObject(resultBean.getData().toString());
                                                // Only a result of true updates the row map, the
                                                // counter and the button. attentionNumber is not
                                                // redrawn here, so the new count shows on the next
                                                // bind, and onError and onStart do nothing, so a
                                                // failed request leaves everything as it was.
                                                if (resultJson.getBoolean("result")) {
                                                    list.get(position).put("isAttention", "1");
                                                    newCount = 0;
                                                    if (!TextUtils.isEmpty(MapUtils.getString(list.get(position), "countFollow"))) {
                                                        // countFollow is re-read from the list before adding
                                                        // 1. Example: "12" becomes "13". When countFollow is
                                                        // empty the +1 starts from 0.
                                                        newCount = Integer.parseInt(MapUtils.getString(list.get(position), "countFollow"));
                                                    }
                                                    list.get(position).put("countFollow", String.valueOf(newCount + 1));
                                                    int fileid = MapUtils.getInt(list.get(position), "fileId");
                                                    ToastUtil.show(NewsAdapter.this.context, "关注成功");
                                                    // Posts a RangedPayload of 4000, 0 and the fileId on
                                                    // the default EventBus for any subscriber to that
                                                    // payload.
                                                    RangedPayload payload = new RangedPayload(4000, 0, fileid);
                                                    EventBus.getDefault().post(payload);
                                                    Drawable drawable = DrawableUtil.createShape(0, Color.parseColor(application.uiConfig.getThemeColor()), 2, 0.0f, 0.0f, 55.0f);
                                                    ((TextView) v).setBackgroundDrawable(drawable);
                                                    ((TextView) v).setText("已关注");
                                                    ((TextView) v).setTextColor(Color.parseColor(application.uiConfig.getThemeColor()));
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Object object) {
                                    }

                                    @Override
                                    public void onStart() {
                                    }
                                });
                            } else {
                                HashMap params = new HashMap<>();
                                params.put("siteID", "" + ReaderApplication.getInstance().siteId);
                                params.put("id", MapUtils.getInt(map, "linkID"));
                                params.put("userID", account.getData().getId());
                                params.put("type", 3);
                                params.put("articleID", MapUtils.getInt(map, "fileId"));
                                HttpRequestManager.getInstance().postMemberCenter(ReaderApplication.getInstance().apiAddress + "/topicSubCancel", params, new ApiListener() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        try {
                                            ResultBean resultBean = (ResultBean) object;
                                            if (resultBean != null && resultBean.getData() != null) {
                                                JSONObject resultJson = new JSONObject(resultBean.getData().toString());
                                                if (resultJson.getBoolean("result")) {
                                                    // Cancelling sets isAttention to "0" but leaves
                                                    // countFollow unchanged.
                                                    list.get(position).put("isAttention", "0");
                                                    int fileid = MapUtils.getInt(list.get(position), "fileId");
                                                    MapUtils.getInt(list.get(position), "linkID");
                                                    ToastUtil.show(NewsAdapter.this.context, "已取消关注");
                                                    Drawable drawable = DrawableUtil.createShape(Color.parseColor(application.uiConfig.getThemeColor()), Color.parseColor(application.uiConfig.getThemeColor()), 0, 0.0f, 0.0f, 55.0f);
                                                    ((TextView) v).setBackgroundDrawable(drawable);
                                                    ((TextView) v).setText("关注");
                                                    ((TextView) v).setTextColor(Color.parseColor("#ffffff"));
                                                    // hideArticleCount decides which RangedPayload
                                                    // values go out. In the hideArticleCount case, one
                                                    // payload is posted and a second one posted sticky.
                                                    if (!hideArticleCount) {
                                                        RangedPayload payload = new RangedPayload(400007, 0, fileid);
                                                        EventBus.getDefault().post(payload);
                                                    } else {
                                                        RangedPayload payload = new RangedPayload(4001, 0, fileid);
                                                        EventBus.getDefault().post(payload);
                                                        RangedPayload payload2 = new RangedPayload(400002, 0, fileid);
                                                        EventBus.getDefault().postSticky(payload2);
                                                    }
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(Object object) {
                                    }

                                    @Override
                                    public void onStart() {
                                    }
                                });
                            }
                        } else {
                            Intent intent = new Intent(NewsAdapter.this.context, NewLoginActivity.class);
                            NewsAdapter.this.context.startActivity(intent);
                        }
                    }
                });
            }


            // Vote (22, 25, 34) and activity (11, 24, 33) rows read start and end times in
            // milliseconds from info, as they are compared with System.currentTimeMillis. optLong
            // gives 0 for a missing key.
            if (viewType == 22 || viewType == 25 || viewType == 34 || viewType == 11 || viewType == 24 || viewType == 33) {
                String info = MapUtils.getString(map, "info");
                if (!StringUtils.isBlank(info)) {
                    try {
                        JSONObject object = new JSONObject(info);
                        long startDate = object.optLong("startDate");
                        long endDate = object.optLong("endDate");
                        LogUtil.verbose("setData: voteStartDate:" + startDate + ",voteEndDate:" + endDate);

                        String endTime = DateUtil.formatDate(endDate, "yyyy-MM-dd");

                        DateUtil.formatDate(startDate, "yyyy-MM-dd");
                        String endTime2 = DateUtil.formatDate(endDate, "yyyy-MM-dd");
                        String startTime = DateUtil.formatDate(startDate, "yyyy-MM-dd");

                        // On small vote rows (22) a tag hides the end date; big vote rows (25, 34)
                        // always show it.
                        if ((viewType == 22 || viewType == 25 || viewType == 34)) {
                            if (!StringUtils.isBlank(endTime)) {
                                if (((VoteHolder) this).titleView != null) {
                                    if (!StringUtils.isBlank(tag) && viewType != 25 && viewType != 34) {
                                        if (((VoteHolder) this).titleView != null) {
                                            ((VoteHolder) this).titleView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        ((VoteHolder) this).titleView.setVisibility(View.VISIBLE);
                                        ((VoteHolder) this).titleView.setText(endTime + " 结束");
                                    }

                                }

                            }

                        }

                        // Big vote rows show the participation count, capped at "999999+" above
                        // 999 999.
                        if (viewType == 25 || viewType == 34) {
                            int userCount = object.optInt("countUser");
                            if (((VoteHolder) this).timeView != null) {
                                if (userCount > 999999) {
                                    ((VoteHolder) this).timeView.setText("当前参与投票总次数999999+");
                                } else {
                                    ((VoteHolder) this).timeView.setText("当前参与投票总次数" + userCount);
                                }
                            }
                        }

                        long now = System.currentTimeMillis();
                        // Before its start an activity shows its start date and a theme-outlined
                        // badge; from the start on, it shows the end date. As with votes, a tag
                        // hides the date on small rows (11).
                        if (viewType == 11 || viewType == 24 || viewType == 33) {
                            if (now < startDate) {
                                if (((ActivityHolder) this).leftText != null) {
                                    if (!StringUtils.isBlank(tag) && viewType != 24 && viewType != 33) {
                                        ((ActivityHolder) this).leftText.setVisibility(View.GONE);
                                    } else {
                                        ((ActivityHolder) this).leftText.setVisibility(View.VISIBLE);
                                        ((ActivityHolder) this).leftText.setText(startTime + " 开始");
                                    }
                                }
                                if (((ActivityHolder) this).activityStatus != null) {
                                    ((ActivityHolder) this).activityStatus.setVisibility(View.VISIBLE);
                                    ((ActivityHolder) this).activityStatus.setTextColor(Color.parseColor(application.uiConfig.getThemeColor()));
                                    Drawable drawable = DrawableUtil.createShape(0, Color.parseColor(application.uiConfig.getThemeColor()), 2, 0.0f, 0.0f, dp2px(context, 4.0f));
                                    ((ActivityHolder) this).activityStatus.setBackgroundDrawable(drawable);
                                    ((ActivityHolder) this).activityStatus.setText("活动将开始");
                                }
                            } else {
                                if (((ActivityHolder) this).leftText != null) {
                                    if (!StringUtils.isBlank(tag) && viewType != 24 && viewType != 33) {
                                        ((ActivityHolder) this).leftText.setVisibility(View.GONE);
                                    } else {
                                        ((ActivityHolder) this).leftText.setVisibility(View.VISIBLE);
                                        ((ActivityHolder) this).leftText.setText(endTime2 + " 结束");
                                    }
                                }
                            }
                        }

                        // The state is chosen by comparing now with startDate and endDate: before
                        // the start, after the end, or in between. The before and after branches
                        // cancel any countdown left on this holder from an earlier row.
                        if (now < startDate) {//即将开始
                            if (viewType == 22 || viewType == 25 || viewType == 34) {
                                if (((VoteHolder) this).subtitleView != null) {
                                    ((VoteHolder) this).subtitleView.setVisibility(View.VISIBLE);
                                    ((VoteHolder) this).subtitleView.setTextColor(Color.parseColor(application.uiConfig.getThemeColor()));
                                    Drawable drawable = DrawableUtil.createShape(0, Color.parseColor(application.uiConfig.getThemeColor()), 2, 0.0f, 0.0f, dp2px(context, 4.0f));
                                    ((VoteHolder) this).subtitleView.setBackgroundDrawable(drawable);
                                    if (((VoteHolder) this).countDownTimer != null) {
                                        ((VoteHolder) this).countDownTimer.cancel();
                                    }
                                    ((VoteHolder) this).subtitleView.setText("投票将开始");
                                }
                            }
                        } else if (now > endDate) {//已结束
                            if (viewType == 22 || viewType == 25 || viewType == 34) {
                                if (((VoteHolder) this).subtitleView != null) {
                                    ((VoteHolder) this).subtitleView.setVisibility(View.VISIBLE);
                                    ((VoteHolder) this).subtitleView.setTextColor(Color.parseColor("#999999"));
                                    Drawable drawable;
                                    // nightMode chooses the darker #666666 outline for the
                                    // ended badge. Otherwise the outline is #C9C9C9.
                                    if (nightMode) {
                                        drawable = DrawableUtil.createShape(0, Color.parseColor("#666666"), 2, 0.0f, 0.0f, dp2px(context, 4.0f));
                                    } else {
                                        drawable = DrawableUtil.createShape(0, Color.parseColor("#C9C9C9"), 2, 0.0f, 0.0f, dp2px(context, 4.0f));
                                    }
                                    ((VoteHolder) this).subtitleView.setBackgroundDrawable(drawable);
                                    ((VoteHolder) this).subtitleView.setText("投票已结束");
                                    if (((VoteHolder) this).countDownTimer != null) {
                                        ((VoteHolder) this).countDownTimer.cancel();
                                    }
                                    if (!StringUtils.isBlank(endTime)) {
                                        if (((VoteHolder) this).titleView != null) {
                                            if (!StringUtils.isBlank(tag) && viewType != 25 && viewType != 34) {
                                                if (((VoteHolder) this).titleView != null) {
                                                    ((VoteHolder) this).titleView.setVisibility(View.GONE);
                                                }
                                            } else {
                                                ((VoteHolder) this).titleView.setVisibility(View.VISIBLE);
                                                ((VoteHolder) this).titleView.setText(endTime + " 结束");
                                            }

                                        }
                                    }
                                }
                            } else if (viewType == 24 || viewType == 11 || viewType == 33) {
                                if (((ActivityHolder) this).activityStatus != null) {
                                    ((ActivityHolder) this).activityStatus.setVisibility(View.VISIBLE);
                                    ((ActivityHolder) this).activityStatus.setTextColor(Color.parseColor("#999999"));

                                    Drawable drawable;
                                    if (nightMode) {
                                        drawable = DrawableUtil.createShape(0, Color.parseColor("#666666"), 2, 0.0f, 0.0f, dp2px(context, 4.0f));
                                    } else {
                                        drawable = DrawableUtil.createShape(0, Color.parseColor("#C9C9C9"), 2, 0.0f, 0.0f, dp2px(context, 4.0f));
                                    }
                                    ((ActivityHolder) this).activityStatus.setBackgroundDrawable(drawable);

                                    ((ActivityHolder) this).activityStatus.setText("活动已结束");
                                }
                            }

                        } else {
                            if (viewType == 22 || viewType == 25 || viewType == 34) {
                                if (((VoteHolder) this).subtitleView != null) {
                                    ((VoteHolder) this).subtitleView.setVisibility(View.VISIBLE);
                                    ((VoteHolder) this).subtitleView.setTextColor(Color.parseColor(application.uiConfig.getThemeColor()));
                                    Drawable drawable = DrawableUtil.createShape(0, Color.parseColor(application.uiConfig.getThemeColor()), 2, 0.0f, 0.0f, dp2px(context, 4.0f));
                                    ((VoteHolder) this).subtitleView.setBackgroundDrawable(drawable);
                                    ((VoteHolder) this).subtitleView.setText("投票进行中");

                                    if (!StringUtils.isBlank(endTime)) {
                                        if (((VoteHolder) this).titleView != null) {
                                            if (!StringUtils.isBlank(tag) && viewType != 25 && viewType != 34) {
                                                if (((VoteHolder) this).titleView != null) {
                                                    ((VoteHolder) this).titleView.setVisibility(View.GONE);
                                                }
                                            } else {
                                                ((VoteHolder) this).titleView.setVisibility(View.VISIBLE);
                                                // A running vote counts down to endDate once per
                                                // second in titleView, replacing the end-date text,
                                                // and onFinish clears it. The timer is also stored
                                                // in countDownTimers under this position so that
                                                // cancelAllTimers can stop it.
                                                if (endDate - System.currentTimeMillis() > 0) {
                                                    if (((VoteHolder) this).countDownTimer != null) {
                                                        ((VoteHolder) this).countDownTimer.cancel();
                                                    }
                                                    ((VoteHolder) this).countDownTimer = new CountDownTimer(endDate - System.currentTimeMillis(), 1000) {
                                                        @Override
                                                        public void onTick(long millisUntilFinished) {
                                                            ((VoteHolder) holder).titleView.setText(DateUtil.formatCountdown(millisUntilFinished));
                                                        }

                                                        @Override
                                                        public void onFinish() {
                                                            ((VoteHolder) holder).titleView.setText("");
                                                        }
                                                    };

                                                    ((VoteHolder) this).countDownTimer.start();
                                                    countDownTimers.put(position, ((VoteHolder) this).countDownTimer);
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (viewType == 24 || viewType == 33 || viewType == 11) {
                                if (((ActivityHolder) this).activityStatus != null) {
                                    ((ActivityHolder) this).activityStatus.setVisibility(View.VISIBLE);
                                    ((ActivityHolder) this).activityStatus.setTextColor(Color.parseColor(application.uiConfig.getThemeColor()));
                                    Drawable drawable = DrawableUtil.createShape(0, Color.parseColor(application.uiConfig.getThemeColor()), 2, 0.0f, 0.0f, dp2px(context, 4.0f));
                                    ((ActivityHolder) this).activityStatus.setBackgroundDrawable(drawable);
                                    ((ActivityHolder) this).activityStatus.setText("活动进行中");
                                }
                            }
                        }

                        // A vote without a start date (startDate 0) hides both its badge and its
                        // date.
                        if ((viewType == 22 || viewType == 25 || viewType == 34) && startDate == 0) {
                            ((VoteHolder) this).subtitleView.setVisibility(View.GONE);
                            ((VoteHolder) this).titleView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Activities without info show as ended, with an empty date text on rows that
                    // show the date.
                    if (viewType == 24 || viewType == 33 || viewType == 11) {
                        if (((ActivityHolder) this).activityStatus != null) {
                            ((ActivityHolder) this).activityStatus.setVisibility(View.VISIBLE);
                            ((ActivityHolder) this).activityStatus.setTextColor(Color.parseColor("#999999"));

                            Drawable drawable;
                            if (nightMode) {
                                drawable = DrawableUtil.createShape(0, Color.parseColor("#666666"), 2, 0.0f, 0.0f, dp2px(context, 4.0f));
                            } else {
                                drawable = DrawableUtil.createShape(0, Color.parseColor("#C9C9C9"), 2, 0.0f, 0.0f, dp2px(context, 4.0f));
                            }
                            ((ActivityHolder) this).activityStatus.setBackgroundDrawable(drawable);
                            ((ActivityHolder) this).activityStatus.setText("活动已结束");
                        }
                        if (((ActivityHolder) this).leftText != null) {
                            if (!StringUtils.isBlank(tag) && viewType != 24 && viewType != 33) {
                                ((ActivityHolder) this).leftText.setVisibility(View.GONE);
                            } else {
                                ((ActivityHolder) this).leftText.setVisibility(View.VISIBLE);
                                ((ActivityHolder) this).leftText.setText("");
                            }
                        }
                    }
                }
            }


            List<Integer> moduleIndex;

            // moduleIndex lists which infoKind goes into each of the four info slots. A style-225
            // column gets an empty list, and vote and activity rows get none, so their slots stay
            // as the layout or the last bind left them.
            if (column != null && column.getColumnStyleIndex() == 225) {
                moduleIndex = createIntegerList();
            } else if (viewType == 22 || viewType == 25 || viewType == 34) {
                moduleIndex = null;
            } else if (viewType == 11 || viewType == 24 || viewType == 33) {
                moduleIndex = null;
            } else {
                moduleIndex = application.connectionState.moduleIndexes;
            }

            //按模块顺序填充各文字项
            if (moduleIndex != null && moduleIndex.size() > 0) {
                if (moduleIndex.size() > 0) {
                    bindTextField(itemType, sourceView, moduleIndex.get(0), map);
                }
                if (moduleIndex.size() > 1) {
                    bindTextField(itemType, summaryView, moduleIndex.get(1), map);
                } else {
                    if (summaryView != null) {
                        summaryView.setVisibility(View.GONE);
                    }
                }
                if (moduleIndex.size() > 2) {
                    bindTextField(itemType, tagView, moduleIndex.get(2), map);
                } else {
                    if (tagView != null) {
                        tagView.setVisibility(View.GONE);
                    }
                }
                if (moduleIndex.size() > 3) {
                    bindTextField(itemType, countClickView, moduleIndex.get(3), map);
                } else {
                    if (countClickView != null) {
                        countClickView.setVisibility(View.GONE);
                    }
                }
            }

            //多图字样式
            String picCount = MapUtils.getString(map, "picCount");

            int count = 0;//图片总数
            try {
                if (!TextUtils.isEmpty(picCount)) {
                    count = Integer.valueOf(picCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // labelOne gets the count text when picCount is positive, but visibility is then
            // decided by code alone: shown for 3, 4, 28 and 32, hidden otherwise.
            if (labelOne != null) {
                if (count > 0) {
                    labelOne.setText(count + "图");
                    labelOne.setVisibility(View.VISIBLE);
                } else {
                    labelOne.setVisibility(View.GONE);
                }
                if (viewType == 3 || viewType == 4 || viewType == 32 || viewType == 28) {
                    labelOne.setVisibility(View.VISIBLE);
                } else {
                    labelOne.setVisibility(View.GONE);
                }

            }


            //为整体布局添加点击事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps go through ClickFilter, then to openItem with itemType, so the handler
                    // matches the code this row was bound with even after the shared viewType has
                    // moved on.
                    if (ClickFilter.isFastClick()) return;
                    openItem(newsTitleView, abstractView, map, imageUrl, itemType, position);
                }
            });

            //根据已读/未读状态设置字体颜色
            if (AccessChecker.isEnabled(context)) {
                // Read-state colours apply only while AccessChecker is enabled. Style-225 columns,
                // id -2000 columns and code 10 rows keep white titles; other titles use
                // connectionState's read or unread colour for day or night.
                if (AccessChecker.hasRead(activity, context, MapUtils.getInt(map, "fileId"))) {
                    //文章标题的字体颜色
                    if (newsTitleView != null) {
                        if (column != null && column.getColumnStyleIndex() == 225) {
                            newsTitleView.setTextColor(Color.parseColor("#FFFFFF"));
                        } else if (column != null && column.getColumnId() == -2000) {
                            newsTitleView.setTextColor(Color.parseColor("#FFFFFF"));
                        } else {
                            if (itemType != 10) {
                                if (application != null && application.nightMode) {
                                    //NewsTitleView设置为已读字体颜色
                                    newsTitleView.setTextColor(application.connectionState.textColorNightRead);
                                    //NoImageTitleView设置为已读字体颜色
                                    if (noImageTitleView != null) {
                                        noImageTitleView.setTextColor(application.connectionState.textColorNightRead);
                                    }
                                } else {
                                    newsTitleView.setTextColor(application.connectionState.textColorDayRead);
                                    if (noImageTitleView != null) {
                                        noImageTitleView.setTextColor(application.connectionState.textColorDayRead);
                                    }
                                }
                            } else {
                                newsTitleView.setTextColor(Color.parseColor("#FFFFFF"));
                            }
                        }
                    }
                    if (abstractView != null) {
                        abstractView.setTextColor(Color.parseColor("#a7a7a7"));
                    }

                } else {
                    //文章标题的字体颜色
                    if (newsTitleView != null) {
                        if (column != null && column.getColumnStyleIndex() == 225) {
                            newsTitleView.setTextColor(Color.parseColor("#FFFFFF"));
                        } else if (column != null && column.getColumnId() == -2000) {
                            newsTitleView.setTextColor(Color.parseColor("#FFFFFF"));
                        } else {
                            if (itemType != 10) {
                                if (application != null && application.nightMode) {
                                    //NewsTitleView设置为未读字体颜色
                                    newsTitleView.setTextColor(application.connectionState.textColorNight);
                                    //NoImageTitleView设置为未读字体颜色
                                    if (noImageTitleView != null) {
                                        noImageTitleView.setTextColor(application.connectionState.textColorNight);
                                    }
                                } else {
                                    newsTitleView.setTextColor(application.connectionState.textColorDay);
                                    if (noImageTitleView != null) {
                                        noImageTitleView.setTextColor(application.connectionState.textColorDay);
                                    }
                                }
                            } else {
                                newsTitleView.setTextColor(Color.parseColor("#FFFFFF"));
                            }

                        }
                    }
                    // Unread abstract text uses textColorDay in both day and night mode, while read
                    // abstract text is always #a7a7a7.
                    if (abstractView != null) {
                        abstractView.setTextColor(application.connectionState.textColorDay);
                    }
                }
            }
            // selectedFileId is compared with the row's fileId, not with a list index. A fileId
            // that is not a number throws here, because this parse is not guarded.
            if (!StringUtils.isBlank(map.get("fileId"))) {
                int id = Integer.valueOf(map.get("fileId"));

                // Both branches hide bottomDivider; only the selected row also gets a listener
                // that asks columnFragment to refresh.
                if (selectedFileId == id) {
                    if (bottomDivider != null) {
                        bottomDivider.setVisibility(View.GONE);
                        bottomDivider.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (columnFragment != null) {
                                    columnFragment.onRefresh();
                                }

                            }
                        });
                    }
                } else {
                    if (bottomDivider != null) {
                        bottomDivider.setVisibility(View.GONE);
                    }
                }
            }

        }
    }

    /**
     * Counter shared by all rows. Each bind sets it from countFollow, and a successful follow
     * recomputes it from the row map.
     */
    private int newCount;
}
