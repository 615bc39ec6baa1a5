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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Adapter for the news list and its item views.
public class NewsAdapter extends ArrayAdapter implements FocusActionListener {

	public interface PositionCallback {
		void onPosition(int first, int second);
	}

	final class MultiTextHolder extends BaseHolder{
		TextView dateTextView,attention;
		TextView commentCountView,attentionNote,attentionNumber;

	}

	public PositionCallback positionCallback;
	public int currentIndex;
	private String pageKey;
	private boolean attentionVisible;
	/**
	 * 关注，组件
	 */
	private FocusData focusData;

	/**
	 * Row type ids. Together they cover 1 to 46, each value used once, so a new type needs a fresh
	 * value.
	 */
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
	private List<String> imageUrls = new ArrayList<String>();
	final String imagePageTag = "NewsImagePage";

	private LayoutInflater inflater = null;
	private ArrayList<HashMap<String, String>> articleList = null;
	private ArrayList<HashMap<String, String>> pendingItems = new ArrayList<HashMap<String, String>>();
	private String userToken = null;
	/** 主栏目的id */
	private int parentColumnId = 0;
	/** 主栏目名称 */
	private String parentColumnName = "";
	private ReaderApplication application = null;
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
	private SparseArray<CountDownTimer> countDownTimers = new SparseArray<CountDownTimer>();
	private boolean cacheEnabled = false;
	/**
	 * A value of -1 means no row is selected.
	 */
	private int selectedPosition = -1;
	private ArrayList<HashMap<String, String>> focusItems = new ArrayList<HashMap<String, String>>();
	private ColumnHelper columnHelper;
	private final NewsColumnListFragment columnFragment;
	/** 是否有大图 */
	private boolean hasImages;

	private int columnLevel = 0;

	Activity activity;
	Context context;
	/** 当前栏目的名字 */
	private String fullNodeName;

	/**
	 * Items come from getNewsMap rather than ArrayAdapter's own lookup.
	 */
	@Override
	public Object getItem(int position) {
		return getNewsMap(position);
	}


	public NewsAdapter(Activity activity,
                       ArrayList<HashMap<String, String>> articleList, int parentColumnId,
                       String parentColumnName, int viewType, int columnId, int columnLevel,
                       Column column, NewsColumnListFragment columnFragment, ColumnHelper columnHelper) {
		// Resource id 0 is passed because getView is overridden, so ArrayAdapter never inflates a
		// layout itself. articleList is the list backing the adapter, so changes made through the
		// adapter show up in it.
		super(activity, 0, articleList);
		this.columnHelper = columnHelper;
		this.columnFragment = columnFragment;
		moduleViewCache = new HashMap<Integer, View>();
		// Images are flagged only when a column is given and its style index is -1. A null column
		// always gives false.
		if(column != null && column.getColumnStyleIndex() == -1){
			hasImages = true;
		}else{
			hasImages = false;
		}
		this.columnLevel = columnLevel;
		// When this activity is nested inside a parent activity, the parent is kept for
		// application access, while context stays the child activity that is used for inflating
		// and strings.
		this.activity = activity.getParent() != null ? activity.getParent()
				: activity;
		this.context = activity;
		inflater = LayoutInflater.from(context);
		this.articleList = articleList;
		application = (ReaderApplication) this.activity.getApplication();
		userToken = application.appAddress2;
		colorFilterEnabled = application.specialConfig.getTurnGray()==1;
		cacheEnabled = application.nightMode;

		this.parentColumnId = parentColumnId;
		this.parentColumnName = parentColumnName;

		// The numeric id is appended to the "&columnId=" prefix, so a columnId of 12 gives
		// "&columnId=12".
		this.columnId += columnId;

		// This builds "&size=" + NewsListTopImageSize + "&resolution=" + application.resolution as
		// one query fragment.
		sizeParam += context.getString(R.string.NewsListTopImageSize)
				+ "&resolution=" + application.resolution;

		// 当前栏目名
		this.column = column;
		LogUtil.debug("currentColumn===" + this.column);
		// With no column, fullNodeName falls back to the parent column name and casNames stays "".
		if(column != null) {
			this.fullNodeName = column.getFullNodeName();
			this.casNames = column.getCasNames();
		}else{
			this.fullNodeName = this.parentColumnName;
		}

	}
	private HashMap<Integer,View> moduleViewCache;
	private Column column;

	/**
	 * This repeats the setup of the constructor above, so keep the two in step.
	 */
	public NewsAdapter(Activity activity,
                       ArrayList<HashMap<String, String>> articleList, int parentColumnId,
                       String parentColumnName, int viewType, int columnId, int columnLevel,
                       Column column, NewsColumnListFragment columnFragment, ColumnHelper columnHelper, boolean hideArticleCount) {
		super(activity, 0, articleList);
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
		userToken = application.appAddress2;
		colorFilterEnabled = application.specialConfig.getTurnGray()==1;
		cacheEnabled = application.nightMode;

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

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public NewsAdapter(Activity activity,
					   ArrayList<HashMap<String, String>> articleList, int parentColumnId,
					   String parentColumnName, int viewType, int columnId, int columnLevel,
					   Column column, ColumnHelper columnHelper) {
		// No fragment is passed, so columnFragment is null for adapters built this way.
		this(activity, articleList, parentColumnId,parentColumnName, viewType,
				columnId, columnLevel, column, null, columnHelper);
	}

	public NewsAdapter(Activity activity,
					   ArrayList<HashMap<String, String>> articleList, int parentColumnId,
					   String parentColumnName, int viewType, int columnId, int columnLevel,
					   Column column, ColumnHelper columnHelper, boolean hideArticleCount) {
		this(activity, articleList, parentColumnId,parentColumnName, viewType,
				columnId, columnLevel, column, null, columnHelper, hideArticleCount);
		// The field is set here because the delegated constructor does not assign it.
		this.hideArticleCount = hideArticleCount;
	}

	public NewsAdapter(Activity activity,
					   ArrayList<HashMap<String, String>> articleList, int parentColumnId,
					   String parentColumnName, int columnId,
					   Column column, ColumnHelper columnHelper) {
		// The viewType and columnLevel both default to 0.
		this(activity, articleList, parentColumnId,parentColumnName, 0,
				columnId, 0,column,columnHelper);
	}
	public void setFocusItems(ArrayList<HashMap<String, String>> items){
		this.focusItems = items;
	}
	/**
	 * This toggles showColumns.
	 */
	public void setShowSummary(boolean showSummary){
		this.showColumns = showSummary;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Runs before the reuse check, so convertView may still be null at this point.
		ThemeUtil.applyTypeface(context, convertView, application.getTypeface());
		int viewType = getItemViewType(position);
		// Special view types skip holder recycling. The row's "module" JSON is parsed and a fresh
		// view is built on every call, so the convertView passed in is never reused for these
		// rows.
		if (isSpecialViewType(viewType)) {
			// 插入模块单独布局
			LogUtil.debug("AAA-city-currentID:" + position);
			LogUtil.debug("AAA-city-dataListsize:" + articleList.size());
			InsertModuleBean data = JsonParser.fromJson(
					articleList.get(position).get("module"), InsertModuleBean.class);
			try{
				// Only columns or articles that are non-blank and not already valid JSON go
				// through the conversion. Any exception leaves data as JsonParser returned it, so
				// the module still gets built.
				if (data != null && data.columns != null && !StringUtils.isBlank(data.columns.toString()) && !JsonValidator.isJson(data.columns.toString())) {
					data.columns=new Gson().b(data.columns);
				}
				if (data != null && data.articles != null && !StringUtils.isBlank(data.articles.toString()) && !JsonValidator.isJson(data.articles.toString())) {
					data.articles=new Gson().b(data.articles);
				}
			}catch (Exception e){

			}


			convertView = buildModuleView(position, data,viewType);
			return convertView;
		}
		// The holder lives in the view's tag, so a recycled view with no tag is treated like a
		// missing one.
		if (convertView == null || convertView.getTag() == null) {
			convertView = createItemView(viewType, convertView, parent);
		}
		BaseHolder holder = (BaseHolder) convertView.getTag();
		LogUtil.debug("AAA-city-dataListsize:" + articleList.size());
		// The holder also gets the whole list and the position, not just this row's map.
		holder.setData(articleList.get(position),context, convertView, application,viewType,articleList,position);
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Cached module views belong to the old data, so the cache is emptied whenever the data
		// set changes.
		moduleViewCache.clear();
	}
}
