/*
 * Turns a list of string maps into news list rows, picking a layout for each item from its
 * articleType and bigPic fields and binding text and Glide-loaded pictures through view holders.
 * The first topCount items are gathered into one header row at position 0. The rest are reached
 * through an index table, and a column shows at most five rows. getView calls getItemViewType
 * first, and that call also sets the shared bigPicMode field the binding code then reads. Clicks
 * record the read, submit a browse task and open a detail, image, live, special or web page.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.mobile.common.InfoHelper;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.bean.Weather;
import com.telvizo.founder.product.common.AccessChecker;
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.digital.util.JsonMapUtil;
import com.telvizo.founder.product.home.ui.XHSpecialActivity;
import com.telvizo.founder.product.newsdetail.ImageViewActivity;
import com.telvizo.founder.product.newsdetail.LinkWebViewActivity;
import com.telvizo.founder.product.newsdetail.LivingListItemDetailActivity;
import com.telvizo.founder.product.newsdetail.NewsDetailService;
import com.telvizo.founder.product.newsdetail.bean.SeeLiving;
import com.telvizo.founder.product.util.DateUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ReadRecordManager;
import com.telvizo.founder.product.util.TaskSubmitUtil;
import com.telvizo.founder.product.view.DynamicHeightImageView;
import com.telvizo.founder.product.view.ImageSlideView;
import com.telvizo.founder.product.view.NewsCardView;
import com.telvizo.founder.product.view.SelfadaptionImageView;
import com.telvizo.founder.product.widget.NewHeaderView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ArrayAdapter whose getCount, getItemViewType and getView are overridden together, so a list
 * position is not the same as a data index. getDataIndex converts a body position to a data index.
 * The header row and the 205, 212 and 216 column types each shift the numbering.
 */
public class NewsListAdapter3 extends ArrayAdapter {

	/**
	 * Static, so every adapter instance shares it. When true, pictures are loaded only when
	 * mobileNetwork is false; on a mobile network a placeholder is shown instead.
	 */
	public static boolean saveTrafficMode = false;

	/**
	 * Static and rewritten by every constructor through isOnMobileNetwork. Together with
	 * saveTrafficMode it decides whether picture loading is skipped.
	 */
	public static boolean mobileNetwork = false;

	/**
	 * Static and reset to -1 by every constructor, and at -1 none of the typeface branches in
	 * getView apply. A value of 0 selects Typeface.DEFAULT and 1 selects the application typeface,
	 * except activity rows, which load one from assets.
	 */
	public static int fontStyle;

	/**
	 * Replaced by a new empty list each time the header row is bound.
	 */
	public List<ImageView> imageViews;

	/**
	 * Last type worked out by getItemViewType. For a position whose data index lies at or past the
	 * end of newsList, the method returns this value unchanged from the previous call.
	 */
	public int currentViewType;

	/**
	 * Set by dealSpecial to the clicked item's linkID and sent as the special page's node id.
	 */
	private String specialNodeId;

	/**
	 * Recomputed on each five-argument doNext click. It is true when the item's extproperty text
	 * contains "integral", and then the whole list is put into the intent.
	 */
	private boolean isScoreMode;

	String pendingLabel;

	private boolean headerEnabled;

	private Weather weather;// 用作轮播样式传参用

	private DynamicHeightImageView dynamicImageView;

	/**
	 * Replaced by a new empty list each time the header row is bound.
	 */
	private ArrayList<HashMap<String, String>> detailMaps;

	/**
	 * Reallocated with topCount slots each time the header row is bound.
	 */
	public String[] imageTitles;

	/**
	 * ListView needs every value returned by getItemViewType to be below this count. The type
	 * values below run from 0 to 18, so adding a type value of 19 or more needs this raised.
	 */
	final int VIEW_TYPE_COUNT = 19;
	/**
	 * Type 0 is the row at position 0 holding the slide, card or header view. No articleType value
	 * maps to it.
	 */
	final int TYPE_NEWS_DEFAULT = 0;
	final int TYPE_NEWS_IMAGE_LEFT = 1;
	final int TYPE_ACTIVITY = 2;
	final int TYPE_STORE_AD = 3;
	final int TYPE_LINK = 4;
	final int TYPE_IMAGE_LIST = 5;
	final int TYPE_TOPIC = 6;
	final int TYPE_BALLOT = 7;
	final int TYPE_EMPTY = 8;
	final int TYPE_VIEWSPOT = 9;
	final int TYPE_LIVE = 10;
	final int TYPE_GRID = 11;
	final int TYPE_SPECIAL_NEWS = 12;
	final int TYPE_BIG_IMAGE = 13;
	final int TYPE_DYNAMIC_IMAGE = 14;
	/**
	 * Types 15 to 18 are the bigPic == 1 variants of the news, live, image-list and link rows.
	 * getItemViewType switches to them, and getView inflates the larger layouts for them.
	 */
	final int TYPE_NEWS_WITH_PIC = 15;
	final int TYPE_LINK_PIC = 18;
	final int TYPE_LIVE_PIC = 16;
	final int TYPE_IMAGE_LIST_PIC = 17;
	// 图文新闻详情页面tag
	final String IMAGE_PAGE_TAG = "NewsImagePage";

	/**
	 * Kept as strings because they are compared both with String.valueOf(columnType) and, ignoring
	 * case, with the column's style text.
	 */
	final String STYLE_CODE_205 = String.valueOf(205);
	final String STYLE_CODE_212 = String.valueOf(212);

	private LayoutInflater inflater = null;

	/**
	 * The same list object handed to the ArrayAdapter superclass. Callers that change it must call
	 * rebuildIndexes so the two index tables match its size again.
	 */
	private ArrayList<HashMap<String, String>> newsList = null;

	/**
	 * Holds the header items handed to the header view, in data order. It is cleared and refilled
	 * on each header bind.
	 */
	private ArrayList<HashMap<String, String>> displayList = null;

	/**
	 * Prefix put in front of any picture name that does not contain "http". It is taken from the
	 * application's apiAddress.
	 */
	private String imageBaseUrl = null;

	private int parentColumnId = 0;

	private String parentColumnName = "";

	private ReaderApplication app = null;

	/**
	 * Completed in the constructor to "&size=" plus the NewsListTopImageSize string plus
	 * "&resolution=" plus the app's resolution.
	 */
	private String sizeParam = "&size=";

	/**
	 * Completed in the constructor, for example to "&columnId=37" when columnIdValue is 37. The
	 * completed text is sent as the columnId extra and given to the header views.
	 */
	private String columnIdParam = "&columnId=";

	private int pendingCount = 0;

	/**
	 * Data indexes of the items not in the header, in ascending order. Body position p shows
	 * normalIndexes.get(p).
	 */
	private List normalIndexes = new ArrayList();

	/**
	 * Data indexes of the header items. rebuildIndexes fills it with 0 up to topCount - 1.
	 */
	private List<Integer> topIndexes = new ArrayList<Integer>();

	private boolean hideDate = false;

	/**
	 * When set, news rows get an alternating row background instead of a picture, and summaries
	 * turn blue instead of grey.
	 */
	private boolean plainMode = false;

	/**
	 * Data index, as text, of the ended activity that carries the end marker. It stays empty until
	 * the first ended activity row is bound.
	 */
	private String lastDayTag = "";

	/**
	 * When this holds at least one entry, every searchable row type uses the compact search
	 * layout, which has only a title and a time.
	 */
	private List<String> searchKeywords = null;

	private ArrayList<Column> columnList = new ArrayList<Column>();

	private boolean hideStatus = false;

	/**
	 * Shared by all binds. An item whose isRel is blank keeps the value left by the previously
	 * bound item rather than starting from 0.
	 */
	private int relationType = 0;

	/**
	 * Shared by all binds, like relationType. Each tag block overwrites it before reading it.
	 */
	private String tagText = "";

	private boolean pendingFlag = false;

	/**
	 * Written by getItemViewType from the item's bigPic field, 0 when blank. getView reads it for
	 * the same position right after, so the two calls must stay in that order.
	 */
	private int bigPicMode = 0;

	/**
	 * 216 adds a picture row at position 0 and makes position p show item p - 1. 205 and 212
	 * reserve position 0 for their own view. Any other value uses the header-and-index numbering.
	 */
	private int columnType = 0;

	Activity activity;

	Context context;

	/**
	 * Number of items gathered into the header row. It is forced to 0 for column types 216, 205
	 * and 212, and rebuildIndexes may lower it to the list size.
	 */
	private int topCount;

	private int columnIdValue;

	/**
	 * Read from the isNewHeaderView string resource. Only the exact text "yes" turns on the
	 * NewHeaderView header row.
	 */
	private String headerSetting;

	private SharedPreferences fontPrefs;

	/**
	 * May be null. Every style check tests it for null before calling getColumnStyle.
	 */
	private Column currentColumn;

	/**
	 * Taken from currentColumn when present, otherwise the column name. It is stored with every
	 * read record.
	 */
	private String fullNodeName;

	/**
	 * Views of the big-image row. In getView only image1 receives a picture; image2 and image3 are
	 * held but not loaded.
	 */
	static class ThreePicHolder {
		ImageView image1;
		ImageView image2;
		ImageView image3;
		TextView title;
		TextView picCount;
		TextView readCount;
		TextView commentCount;
		TextView time;
		TextView tag;
		RelativeLayout gridLayout;
		View tagStation;
	}

	private static final class ImageTextHolder {

		ImageView image;

		TextView title;

		TextView summary;
	}

	/**
	 * Holds the 212 card view. Binding skips this row because the card view loads its own content.
	 */
	private static final class NewsCardHolder {

		NewsCardView cardView = null;

	}

	/**
	 * Holds the 205 slide view. Binding skips this row because the slide view loads its own
	 * content.
	 */
	private static final class ImageSlideHolder {

		ImageSlideView slideView = null;

	}

	/**
	 * Holds the header view. During binding its updateData receives displayList.
	 */
	private static final class HeaderHolder {

		NewHeaderView headerView = null;

	}

	private static final class EmptyHolder {

	}

	/**
	 * View-spot row views. discount and jobPosition are shown or hidden per item from extproperty
	 * and keyWord.
	 */
	private static final class ViewSpotHolder {
		TextView readCount = null;
		TextView title = null;
		TextView summary = null;
		ImageView image = null;
		TextView time = null;
		TextView tag = null;// tag标签
		TextView discount = null;// 优惠图标
		TextView jobPosition = null;// 岗位
	}

	private static final class ButtonHolder {

		Button button;

		ImageView image;

		TextView titleText;

		TextView descText;

		TextView infoText;
	}

	/**
	 * Views of the ballot row. Clicks go to dealBallot.
	 */
	private static final class BallotHolder {

		TextView title = null;

		TextView summary = null;

		ImageView image = null;
		// 投票截止时间
		TextView deadline = null;

	}

	/**
	 * Views of the image-list row. image1 to image3 are filled in this order, and unused slots are
	 * cleared.
	 */
	private static final class ImageListHolder {

		public TextView commentCount;

		TextView title = null;

		TextView time = null;

		TextView tag = null;

		TextView readCount = null;

		ImageView image1 = null;

		ImageView image2 = null;

		ImageView image3 = null;

		LinearLayout tagStation = null;
	}

	/**
	 * Views of the activity row. endLine and endAssist form the end marker shown for one ended
	 * activity.
	 */
	private static final class ActivityHolder {

		ImageView image = null;

		TextView title = null;

		TextView time = null;

		TextView status = null;

		TextView endLine = null;

		TextView endAssist = null;

		TextView applyCount = null;

	}

	/**
	 * Views of the store advertisement row. The image is a SelfadaptionImageView so that setRatio
	 * can be called on it.
	 */
	private static final class AdHolder {

		TextView title = null;

		TextView tag = null;

		TextView readCount = null;

		SelfadaptionImageView image = null;
	}

	/**
	 * Shared by all news-type rows and topic rows. The search layout fills only title and time and
	 * leaves the other fields null.
	 */
	private static final class NewsHolder {

		View itemView;

		TextView readCount = null;

		TextView commentCount = null;

		TextView title = null;

		TextView summary = null;

		ImageView image = null;

		TextView time = null;

		TextView tag = null;
	}

	/**
	 * Takes a raw data index, not a list position. With a header row, or in a 205, 212 or 216
	 * column, getItem(position) is not the item that row shows. For example, with topCount 2,
	 * position 1 shows item 2 but getItem(1) returns item 1.
	 */
	@Override
	public Object getItem(int i) {
		return getItemMap(i);
	}

	/**
	 * @param topNum
	 *            :置顶文章数量
	 */
	public NewsListAdapter3(Activity parent, ArrayList<HashMap<String, String>> currentList, int column_id, String columnName,
			int topNum, int columnIdValue, int columnType, Column currentColumn) {
		// Passing currentList to the superclass makes ArrayAdapter's list and newsList the same
		// object. The rest of the constructor derives the shared settings, then builds the index
		// tables. Those tables depend on newsList and topCount, so they are built only after both
		// are set.
		super(parent, 0, currentList);
		this.columnType = columnType;

		if (IMAGE_PAGE_TAG.equals(columnType + "")) {
			// 为图片的是没有置顶
			topNum = 0;
		}
		// activity 是执行TextView点击事件的实例，context是加载布局的实例
		activity = parent.getParent() == null ? parent : parent.getParent();
		context = parent;
		inflater = LayoutInflater.from(context);
		newsList = currentList;
		// 216、205、212样式不要置顶
		if (216 == columnType || STYLE_CODE_205.equals(String.valueOf(columnType)) || STYLE_CODE_212.equals(String.valueOf(columnType))) {
			// In these column types position 0 holds a special view rather than header items, so
			// no items are set aside. rebuildIndexes keeps topCount at 0 from then on.
			topCount = 0;
		} else {
			topCount = topNum;
		}

		LogUtil.debug("AAA-this.topArticleNum:" + topCount);
		// The application object comes from activity, which is the parent of the passed activity
		// when it has one.
		app = (ReaderApplication) activity.getApplication();
		imageBaseUrl = app.apiAddress;
		parentColumnId = column_id;
		parentColumnName = columnName;
		this.columnIdValue = columnIdValue;
		columnIdParam = columnIdParam + columnIdValue;
		// Example: with "&size=" plus size text S and resolution R, sizeParam becomes
		// "&size=S&resolution=R".
		sizeParam = sizeParam
				+ context.getString(R.string.NewsListTopImageSize)
				+ "&resolution=" + app.resolution;
		headerSetting = context.getString(R.string.isNewHeaderView);
		// Updates the static flag for every adapter instance, not only this one.
		mobileNetwork = isOnMobileNetwork(context);
		LogUtil.debug("is2Gor3G===" + mobileNetwork);
		// Needs newsList and topCount assigned above. It may lower topCount when the list holds
		// fewer items than requested.
		rebuildIndexes();
		fontPrefs = parent.getSharedPreferences("fontSytleMsg", Activity.MODE_PRIVATE);
		// Resets the shared static for every instance, so typeface changes apply only after it is
		// set again.
		fontStyle = -1;
		this.currentColumn = currentColumn;
		LogUtil.debug("currentColumn===" + this.currentColumn);
		// Items opened from this list are recorded under this name. Without a column object, the
		// plain column name is used.
		if (currentColumn != null) {
			fullNodeName = currentColumn.getFullNodeName();
		} else {
			fullNodeName = parentColumnName;
		}
		displayList = new ArrayList<HashMap<String, String>>();
	}

	/**
	 * 用于专题页 /城市页面
	 */
	public NewsListAdapter3(Activity parent, ArrayList<HashMap<String, String>> currentList, int column_id, String columnName,
			int columnIdValue, Column currentColumn) {
		// Passes topNum 0 and columnType 0. The rows then follow the plain numbering with no
		// header row, so position p shows item p, capped at five rows.
		this(parent, currentList, column_id, columnName, 0, columnIdValue, 0, currentColumn);
	}

	/**
	 * 除去置顶文章，剩余文章贴子的索引按增序排列
	 */
	public void rebuildIndexes() {
		// Both tables are cleared before refilling, so this can be called again after newsList
		// changes.
		topIndexes.clear();
		normalIndexes.clear();
		int i = 0;
		// Example: size 6 and topCount 2 give topIndexes [0, 1] and normalIndexes [2, 3, 4, 5].
		// Size 1 and topCount 3 stop at the end of the list with topIndexes [0].
		for (int j = 0; (j < newsList.size()) && (topIndexes.size() != topCount); j++) {
			topIndexes.add(new Integer(j));
		}
		// topCount is overwritten with the number found. Because the loop aims at the current
		// topCount, a later call can keep or lower it but not raise it again. For example, an
		// adapter built on an empty list keeps topCount 0 after items arrive.
		topCount = topIndexes.size();
		Set topSet = new HashSet();
		for (Integer index : topIndexes) {
			topSet.add(index.intValue());
		}
		// Every data index not in the header is appended in list order, so normalIndexes stays
		// ascending.
		for (Object item : newsList) {
			if (!topSet.contains(i)) {
				normalIndexes.add(new Integer(i));
			}
			i++;
		}
	}

	/**
	 * topIndexes holds 0 up to topCount - 1 in order, so an in-range i returns i itself.
	 */
	public int getTopIndex(int i) {
		// 数据尚未加入时返回-1
		if (topIndexes.size() <= i) {
			return -1;
		}
		return topIndexes.get(i).intValue();
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	/**
	 * 将列表位置换算为数据索引，越界时返回-1
	 */
	public int getDataIndex(int i) {

		// 216 columns map one to one here. getView subtracts one from the position itself, and
		// getItemViewType subtracts one when the column style is "216".
		if (216 == columnType)
			return i;

		if (STYLE_CODE_205.equals(String.valueOf(columnType))
				|| STYLE_CODE_212.equals(String.valueOf(columnType))) {
			// Position 0 is the slide or card view, so position 3 shows item 2.
			if (topCount == 0) {
				return i - 1;
			}
			return i;
		}

		// A body position past the table gives -1. getItemViewType treats any negative index as a
		// plain news row.
		if (i >= normalIndexes.size())
			return -1;

		return (Integer) normalIndexes.get(i);
	}

	/**
	 * Works in three steps. It creates a row and holder when convertView is missing or untagged,
	 * otherwise it recovers the holder from the tag. It then binds the item for the row's type.
	 * Each data row type reads its map through the same position mapping, fills the fields, and
	 * attaches a click listener. It also sets the read or unread title colour when AccessChecker
	 * is enabled.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Body position = position - headerRows. Example with topCount 2: position 1 is body 0,
		// and normalIndexes[0] is item 2.
		final int headerRows = topCount > 0 ? 1 : 0;// 包含top条数，0或1
		// This call also sets bigPicMode for this item, which the image code below reads.
		final int viewType = getItemViewType(position);

		ImageSlideHolder imageSlideHolder = null;
		NewsCardHolder newsCardHolder = null;
		HeaderHolder headerHolder = null;
		View rowView = convertView;
		NewsHolder newsHolder = null;
		AdHolder adHolder = null;
		ImageListHolder imageListHolder = null;
		BallotHolder ballotHolder = null;
		ActivityHolder activityHolder = null;
		ViewSpotHolder viewSpotHolder = null;
		ThreePicHolder threePicHolder = null;

		// A view with a null tag counts as new. Search rows of the activity, image-list, view-spot
		// and big-image types are tagged null, so they are rebuilt each time. The dynamic image
		// row is never tagged, so dynamicImageView always refers to the view made here.
		if (convertView == null || convertView.getTag() == null) {

			switch (viewType) {
			case TYPE_NEWS_DEFAULT:
				// This choice follows currentColumn's style text, while row counting and type
				// selection follow the columnType argument. When none of the three cases applies,
				// rowView stays as convertView.
				if (null != currentColumn &&
						currentColumn.getColumnStyle().equalsIgnoreCase(STYLE_CODE_205)) {
					// 数据展示样式为205：轮播图形式
					ImageSlideView slideView = new ImageSlideView(context, parentColumnId, parentColumnName, columnIdParam, currentColumn, app, headerEnabled, weather);
					rowView = slideView;
					imageSlideHolder = new ImageSlideHolder();
					imageSlideHolder.slideView = slideView;
					rowView.setTag(imageSlideHolder);
				} else if (null != currentColumn &&
						currentColumn.getColumnStyle().equalsIgnoreCase(STYLE_CODE_212)) {
					// 数据展示样式为212：入驻列表形式
					NewsCardView cardView = new NewsCardView(context, null, parentColumnId, parentColumnName, columnIdParam);
					rowView = cardView;
					newsCardHolder = new NewsCardHolder();
					newsCardHolder.cardView = cardView;
					rowView.setTag(newsCardHolder);
				} else if (headerSetting != null && headerSetting.equals("yes")) {
					// The header colour is the theme colour while turnGray is 0, otherwise grey.
					// The turnGray value itself is passed along as well.
					NewHeaderView headerView = new NewHeaderView(context, parentColumnId, parentColumnName, columnIdParam, topCount, currentColumn,
							app.specialConfig.getTurnGray() == 0 ? app.uiConfig.getThemeColor() : "#999999", app.specialConfig.getTurnGray());
					rowView = headerView;
					headerHolder = new HeaderHolder();
					headerHolder.headerView = headerView;
					rowView.setTag(headerHolder);
				}
				break;

			case TYPE_NEWS_IMAGE_LEFT:
			case TYPE_LINK:
			case TYPE_LIVE:
			case TYPE_NEWS_WITH_PIC:
			case TYPE_LINK_PIC:
			case TYPE_LIVE_PIC:
				// The search layout has no summary, picture, tag or counts, so those holder fields
				// stay null and the binding code null-checks them.
				if (searchKeywords != null && searchKeywords.size() > 0) {// 搜索
					rowView = inflater.inflate(R.layout.search_listview_item,
							parent, false);
					newsHolder = new NewsHolder();
					newsHolder.title = (TextView) rowView
							.findViewById(R.id.news_item_title);
					newsHolder.time = (TextView) rowView.findViewById(R.id.time);
					rowView.setTag(newsHolder);
				} else {
					// 大图样式使用xinhua_newlist_big布局
					boolean bigLayout = viewType == TYPE_NEWS_WITH_PIC || viewType == TYPE_LINK_PIC
							|| viewType == TYPE_LIVE_PIC;
					// Only the three bigPic variants use the larger news layout; every other type
					// here uses the standard row layout.
					rowView = inflater.inflate(
							bigLayout ? R.layout.xinhua_newlist_big : R.layout.specialnewslistview_item, parent, false);
					newsHolder = new NewsHolder();
					newsHolder.title = (TextView) rowView
							.findViewById(R.id.news_item_title);
					newsHolder.summary = (TextView) rowView
							.findViewById(R.id.news_item_abstract);
					newsHolder.image = (ImageView) rowView
							.findViewById(R.id.news_item_image);
					newsHolder.time = (TextView) rowView.findViewById(R.id.time);
					newsHolder.tag = (TextView) rowView
							.findViewById(R.id.tv_newsitem_tag);
					newsHolder.readCount = (TextView) rowView
							.findViewById(R.id.readCount_tv);
					newsHolder.commentCount = (TextView) rowView
							.findViewById(R.id.commentCount_tv);
					// News rows keep their tag container under new_station, whereas topic rows use
					// station.
					newsHolder.itemView = rowView.findViewById(R.id.new_station);
					rowView.setTag(newsHolder);
				}
				break;
			case TYPE_TOPIC:
				if (searchKeywords != null && searchKeywords.size() > 0) {// 搜索
					rowView = inflater.inflate(R.layout.search_listview_item,
							parent, false);
					newsHolder = new NewsHolder();
					newsHolder.title = (TextView) rowView
							.findViewById(R.id.news_item_title);
					newsHolder.time = (TextView) rowView.findViewById(R.id.time);
					rowView.setTag(newsHolder);
				} else {
					rowView = inflater.inflate(R.layout.specialnewslistview_item,
							parent, false);
					newsHolder = new NewsHolder();
					newsHolder.title = (TextView) rowView
							.findViewById(R.id.news_item_title);
					newsHolder.summary = (TextView) rowView
							.findViewById(R.id.news_item_abstract);
					newsHolder.image = (ImageView) rowView
							.findViewById(R.id.news_item_image);
					newsHolder.time = (TextView) rowView.findViewById(R.id.time);
					newsHolder.tag = (TextView) rowView
							.findViewById(R.id.tv_newsitem_tag);
					newsHolder.itemView = rowView.findViewById(R.id.station);
					newsHolder.readCount = (TextView) rowView
							.findViewById(R.id.readCount_tv);
					rowView.setTag(newsHolder);
				}
				break;
			case TYPE_ACTIVITY:
				if (searchKeywords != null && searchKeywords.size() > 0) {// 搜索
					rowView = inflater.inflate(R.layout.search_listview_item,
							parent, false);
					activityHolder = new ActivityHolder();
					activityHolder.title = (TextView) rowView
							.findViewById(R.id.news_item_title);
					activityHolder.time = (TextView) rowView
							.findViewById(R.id.time);
					// A null tag means this row is inflated again on its next use instead of being
					// recycled.
					rowView.setTag(null);
				} else {
					rowView = inflater.inflate(R.layout.activitylist_item,
							parent, false);
					activityHolder = new ActivityHolder();
					activityHolder.image = (ImageView) rowView
							.findViewById(R.id.imageView_top);
					activityHolder.title = (TextView) rowView
							.findViewById(R.id.news_item_title);
					activityHolder.time = (TextView) rowView
							.findViewById(R.id.activity_start_end_time);
					activityHolder.endLine = (TextView) rowView
							.findViewById(R.id.end_line);
					activityHolder.endAssist = (TextView) rowView
							.findViewById(R.id.end_assist);
					activityHolder.status = (TextView) rowView
							.findViewById(R.id.activity_status);
					rowView.setTag(activityHolder);
				}
				break;
			case TYPE_IMAGE_LIST:
			case TYPE_IMAGE_LIST_PIC:
				if (searchKeywords != null && searchKeywords.size() > 0) {// 搜索
					rowView = inflater.inflate(R.layout.search_listview_item,
							parent, false);
					imageListHolder = new ImageListHolder();
					imageListHolder.title = (TextView) rowView
							.findViewById(R.id.news_item_title);
					imageListHolder.time = (TextView) rowView
							.findViewById(R.id.time);
					rowView.setTag(null);
				} else {
					// The plain image-list type uses the three-picture layout, and its bigPic
					// variant uses the large layout.
					rowView = inflater.inflate(
							viewType == TYPE_IMAGE_LIST ? R.layout.specialimagelistview_item : R.layout.xinhua_imagelist_big,
							parent, false);

					imageListHolder = new ImageListHolder();
					imageListHolder.title = (TextView) rowView
							.findViewById(R.id.imagelist_tv);
					imageListHolder.image1 = (ImageView) rowView
							.findViewById(R.id.iamgelist_iv1);
					imageListHolder.image2 = (ImageView) rowView
							.findViewById(R.id.iamgelist_iv2);
					imageListHolder.image3 = (ImageView) rowView
							.findViewById(R.id.iamgelist_iv3);
					imageListHolder.time = (TextView) rowView
							.findViewById(R.id.time);
					imageListHolder.tag = (TextView) rowView
							.findViewById(R.id.tv_newsitem_tag);
					imageListHolder.readCount = (TextView) rowView
							.findViewById(R.id.readCount_tv);
					imageListHolder.commentCount = (TextView) rowView
							.findViewById(R.id.commentCount_tv);
					imageListHolder.tagStation = (LinearLayout) rowView.findViewById(R.id.image_station);
					rowView.setTag(imageListHolder);
				}
				break;
			case TYPE_STORE_AD:
				rowView = inflater.inflate(R.layout.store_ad_item, parent,
						false);

				adHolder = new AdHolder();
				adHolder.title = (TextView) rowView
						.findViewById(R.id.imagelist_tv);
				adHolder.readCount = (TextView) rowView
						.findViewById(R.id.readCount_tv);
				adHolder.image = (SelfadaptionImageView) rowView
						.findViewById(R.id.iamgelist_iv1);
				adHolder.tag = (TextView) rowView.findViewById(R.id.tv_newsitem_tag);
				rowView.setTag(adHolder);
				break;
			case TYPE_BALLOT:
				rowView = inflater.inflate(R.layout.ballotlistview_item, parent,
						false);

				ballotHolder = new BallotHolder();
				ballotHolder.image = (ImageView) rowView
						.findViewById(R.id.ballot_imageView_top);
				ballotHolder.title = (TextView) rowView
						.findViewById(R.id.ballot_item_title);
				ballotHolder.summary = (TextView) rowView
						.findViewById(R.id.ballot_item_abstract);
				rowView.setTag(ballotHolder);
				break;
			case TYPE_VIEWSPOT:
				if (searchKeywords != null && searchKeywords.size() > 0) {// 搜索
					rowView = inflater.inflate(R.layout.search_listview_item,
							parent, false);
					viewSpotHolder = new ViewSpotHolder();
					viewSpotHolder.title = (TextView) rowView
							.findViewById(R.id.news_item_title);
					viewSpotHolder.time = (TextView) rowView.findViewById(R.id.time);
					rowView.setTag(null);
				} else {
					rowView = inflater.inflate(
							R.layout.newslistview_item_viewspot, parent, false);
					viewSpotHolder = new ViewSpotHolder();
					viewSpotHolder.title = (TextView) rowView
							.findViewById(R.id.news_item_title);
					viewSpotHolder.summary = (TextView) rowView
							.findViewById(R.id.news_item_abstract);
					viewSpotHolder.image = (ImageView) rowView
							.findViewById(R.id.news_item_image);
					viewSpotHolder.time = (TextView) rowView
							.findViewById(R.id.time);
					viewSpotHolder.tag = (TextView) rowView
							.findViewById(R.id.tv_newsitem_tag);
					viewSpotHolder.readCount = (TextView) rowView
							.findViewById(R.id.readCount_tv);
					viewSpotHolder.discount = (TextView) rowView
							.findViewById(R.id.tv_newsitem_discount);
					viewSpotHolder.jobPosition = (TextView) rowView
							.findViewById(R.id.tv_newsitem_position);
					rowView.setTag(viewSpotHolder);
				}
				break;
			case TYPE_BIG_IMAGE:
				if (searchKeywords != null && searchKeywords.size() > 0) {// 搜索
					rowView = inflater.inflate(R.layout.search_listview_item, parent, false);
					threePicHolder = new ThreePicHolder();
					threePicHolder.title = (TextView) rowView.findViewById(R.id.news_item_title);
					threePicHolder.time = (TextView) rowView.findViewById(R.id.time);
					rowView.setTag(null);
				} else {
					threePicHolder = new ThreePicHolder();
					// Inflated with no parent, unlike the other rows, so the layout's root
					// parameters are not applied against the list.
					rowView = inflater.inflate(R.layout.gjdw_imagelist_big1, null);
					threePicHolder.image1 = (ImageView) rowView.findViewById(R.id.iamgelist_iv1);
					threePicHolder.commentCount = (TextView) rowView.findViewById(R.id.commentCount_tv);
					threePicHolder.image2 = (ImageView) rowView.findViewById(R.id.iamgelist_iv2);
					threePicHolder.image3 = (ImageView) rowView.findViewById(R.id.iamgelist_iv3);
					threePicHolder.gridLayout = (RelativeLayout) rowView
							.findViewById(R.id.grid_linearlayout);
					threePicHolder.title = (TextView) rowView.findViewById(R.id.image_item_textview);
					threePicHolder.picCount = (TextView) rowView.findViewById(R.id.count_pic_tv);
					threePicHolder.time = (TextView) rowView.findViewById(R.id.time);
					threePicHolder.readCount = (TextView) rowView.findViewById(R.id.readCount_tv);
					threePicHolder.tag = (TextView) rowView.findViewById(R.id.tv_newsitem_tag);
					threePicHolder.tagStation = rowView.findViewById(R.id.new_station);
					rowView.setTag(threePicHolder);
				}
				break;

			case TYPE_DYNAMIC_IMAGE:
				// Kept in a field because the binding step loads the column's pad icon into it. A
				// height ratio of 0.4531 is set with centre cropping.
				dynamicImageView = new DynamicHeightImageView(context);
				dynamicImageView.setHeightRatio(0.4531);
				dynamicImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				rowView = dynamicImageView;
				break;
			default:
				break;
			}

		} else {
			// These casts rely on ListView passing back only views that were created for the same
			// view type. The topic type is grouped with the news types because all of them carry a
			// NewsHolder.
			switch (viewType) {
			case TYPE_NEWS_DEFAULT:
				if (currentColumn != null && currentColumn.getColumnStyle().equalsIgnoreCase(STYLE_CODE_205)) {
					imageSlideHolder = (ImageSlideHolder) convertView.getTag();
				} else if (currentColumn != null && currentColumn.getColumnStyle().equalsIgnoreCase(STYLE_CODE_212)) {
					newsCardHolder = (NewsCardHolder) convertView.getTag();
				} else if (headerSetting != null && headerSetting.equals("yes")) {
					headerHolder = (HeaderHolder) convertView.getTag();
				}
				break;
			case TYPE_NEWS_IMAGE_LEFT:
			case TYPE_LINK:
			case TYPE_TOPIC:
			case TYPE_LIVE:
			case TYPE_NEWS_WITH_PIC:
			case TYPE_LIVE_PIC:
			case TYPE_LINK_PIC:
				newsHolder = (NewsHolder) convertView.getTag();
				break;
			case TYPE_ACTIVITY:
				activityHolder = (ActivityHolder) convertView.getTag();
				break;
			case TYPE_STORE_AD:
				adHolder = (AdHolder) convertView.getTag();
				break;
			case TYPE_IMAGE_LIST:
			case TYPE_IMAGE_LIST_PIC:
				imageListHolder = (ImageListHolder) convertView.getTag();
				break;
			case TYPE_BALLOT:
				ballotHolder = (BallotHolder) convertView.getTag();
				break;
			case TYPE_VIEWSPOT:
				viewSpotHolder = (ViewSpotHolder) convertView.getTag();
				break;
			case TYPE_GRID:
				EmptyHolder emptyHolder = (EmptyHolder) convertView.getTag();
				break;
			case TYPE_BIG_IMAGE:
				threePicHolder = (ThreePicHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}

		// Binding step. Each data case looks up its item, fills the recovered holder and replaces
		// the row's click listener. A null holder stops the case before any view is touched.
		switch (viewType) {
		case TYPE_NEWS_DEFAULT: {
			// 205轮播、212入驻列表由自身视图加载数据
			if (null != currentColumn && (currentColumn.getColumnStyle().equalsIgnoreCase(STYLE_CODE_205)
					|| currentColumn.getColumnStyle().equalsIgnoreCase(STYLE_CODE_212))) {
				// These rows fill themselves from the column passed at creation, so no binding is
				// needed.
				break;
			}
			// The header collections are rebuilt on every bind, so repeated binds do not add
			// duplicates.
			imageViews = new ArrayList<ImageView>();
			imageTitles = new String[topCount];
			detailMaps = new ArrayList<HashMap<String, String>>();
			displayList.clear();
			// Copies the first topCount items in order; getTopIndex(i) equals i here.
			for (int i = 0; i < topCount; i++) {
				final int dataIndex = getTopIndex(i);
				final HashMap<String, String> thisMap = newsList.get(dataIndex);
				displayList.add(thisMap);
			}
			if (headerHolder != null && headerHolder.headerView != null && null != currentColumn &&
					currentColumn.getColumnStyle().equalsIgnoreCase(STYLE_CODE_205)) {
				if (imageSlideHolder != null && imageSlideHolder.slideView != null) {
					imageSlideHolder.slideView.setImageViews(imageViews, imageTitles);
				}
				break;
			}
			// Only the NewHeaderView style gets the header items pushed into it.
			if (headerHolder != null && headerHolder.headerView != null && headerSetting != null && headerSetting.equals("yes")) {
				// 新/老版本首页最新头
				headerHolder.headerView.updateData(displayList);
			}
			break;
		}
		case TYPE_NEWS_IMAGE_LEFT:
		case TYPE_LINK:
		case TYPE_NEWS_WITH_PIC:
		case TYPE_LINK_PIC: {
			// 216 columns show item position - 1; other columns go through the index table.
			// Example: topCount 0 in a normal column, position 4 shows normalIndexes[4], which is
			// item 4.
			final int dataIndex = (216 == columnType ? position - 1 : getDataIndex(position - headerRows));

			LogUtil.debug("AAA-city-currentID:" + dataIndex);
			LogUtil.debug("AAA-city-dataListsize:" + newsList.size());
			// dataIndex has to be a valid index. newsList.get throws for -1 or for an index past
			// the end.
			final HashMap<String, String> thisMap = newsList.get(dataIndex);
			final String title = MapUtils.getString(thisMap, "title");

			final String time = MapUtils.getString(thisMap, "publishtime");
			String displayTime = DateUtil.formatTime(time);

			if (newsHolder == null) {
				break;
			}
			if (newsHolder.time != null) {
				newsHolder.time.setText(displayTime);
			}

			final String readCount = MapUtils.getString(thisMap, "countClick");
			final String commentCount = MapUtils.getString(thisMap, "commentCount");

			setRead(newsHolder, true, true, true);

			if (newsHolder.readCount != null) {
				// The count is shown with a fixed suffix, for example "120人阅读" for countClick
				// "120".
				newsHolder.readCount.setText(readCount + "人阅读");
			}

			if (newsHolder.commentCount != null)
				newsHolder.commentCount.setText(commentCount);

			newsHolder.title.setText(title);
			if (newsHolder.tag != null) {

				// A blank isRel leaves relationType as the previous row set it. A non-numeric
				// value makes parseInt throw.
				if (!StringUtils.isBlank(MapUtils.getString(thisMap, "isRel"))) {
					relationType = Integer.parseInt(MapUtils
							.getString(thisMap, "isRel"));
				}
				if (relationType == 0) {
					tagText = MapUtils.getString(thisMap, "tag");
				} else if (relationType == 1) {
					tagText = MapUtils.getString(thisMap, "colName");
					// Keeps the part after the last "~": "News~Local" gives "Local". Text without
					// "~" gives lastIndexOf -1, so substring(0) keeps all of it.
					tagText = tagText.substring(tagText.lastIndexOf("~") + 1);
				}

				// 隐藏tag
				LogUtil.debug("tag===" + tagText);
				// Clearing the text makes the check below always hide the tag and its container
				// for these rows.
				tagText = "";

				if (!StringUtils.isBlank(tagText)) {
					newsHolder.tag.setText(tagText);
					newsHolder.tag.setVisibility(View.VISIBLE);
					newsHolder.itemView.setVisibility(View.VISIBLE);
				} else {
					newsHolder.tag.setVisibility(View.GONE);
					newsHolder.itemView.setVisibility(View.GONE);
				}
			}

			String imageUrl = "";
			// Outside plainMode the row gets a picture. In plainMode the picture code is skipped
			// and the background alternates instead.
			if (!plainMode) {
				// Small-picture mode prefers picSmall, then picMiddle, then picBig.
				if (bigPicMode == 0) {

					String imageName = MapUtils.getString(thisMap, "picSmall");

					if (StringUtils.isBlank(imageName)) {
						imageName = MapUtils.getString(thisMap, "picMiddle");
					}

					if (StringUtils.isBlank(imageName)) {
						imageName = MapUtils.getString(thisMap, "picBig");
					}

					if (!StringUtils.isBlank(imageName) && newsHolder.image != null) {
						imageUrl = imageUrl + imageName;
						newsHolder.image.setVisibility(View.VISIBLE);

						if (!saveTrafficMode) {
							// Names without "http" are made absolute, for example "pic/a.jpg"
							// becomes imageBaseUrl + "pic/a.jpg".
							if (imageUrl.indexOf("http") < 0) {
								imageUrl = imageBaseUrl + imageUrl;
							}

							// Setting the placeholder first replaces any picture left from the row
							// this view showed before.
							newsHolder.image
									.setImageResource(R.drawable.nflogo);

							if (!StringUtils.isBlank(imageUrl)) {
								LogUtil.info("NewsAdapter imageUrl == "
										+ imageUrl);

								Glide.with(activity).load(imageUrl)
										.centerCrop()
										.crossFade()
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.nflogo)
										.into(newsHolder.image);
							}
						} else {
							// Saving traffic on a mobile network shows only the placeholder.
							// imageUrl is emptied, so the click passes no picture.
							if (mobileNetwork) {
								newsHolder.image
										.setImageResource(R.drawable.nflogo);
								imageUrl = "";
							} else {
								if (imageUrl.indexOf("http") < 0) {
									imageUrl = imageBaseUrl + imageUrl;
								}

								newsHolder.image
										.setImageResource(R.drawable.nflogo);

								if (!StringUtils.isBlank(imageUrl)) {
									LogUtil.info("NewsAdapter imageUrl == " +
											imageUrl);

									Glide.with(activity)
											.load(imageUrl).centerCrop()
											.crossFade()
											.diskCacheStrategy(DiskCacheStrategy.ALL)
											.placeholder(R.drawable.nflogo)
											.into(newsHolder.image);
								}
							}
						}
					} else {

						// In small mode a row without a picture hides the image slot.
						if (newsHolder.image != null) {
							newsHolder.image.setVisibility(View.GONE);
							newsHolder.image
									.setImageResource(R.drawable.nflogo);
						}
						imageUrl = "";
					}
				} else {
					// Big-picture mode prefers picMiddle, then picBig, then picSmall, and loads
					// without centre cropping.
					String imageName = MapUtils.getString(thisMap, "picMiddle");

					if (StringUtils.isBlank(imageName)) {
						imageName = MapUtils.getString(thisMap, "picBig");
					}

					if (StringUtils.isBlank(imageName)) {
						imageName = MapUtils.getString(thisMap, "picSmall");
					}

					if (!StringUtils.isBlank(imageName) && newsHolder.image != null) {
						imageUrl = imageUrl + imageName;
						newsHolder.image.setVisibility(View.VISIBLE);

						if (!saveTrafficMode) {
							if (imageUrl.indexOf("http") < 0) {
								imageUrl = imageBaseUrl + imageUrl;
							}

							newsHolder.image
									.setImageResource(R.drawable.list_image_default_big);

							if (!StringUtils.isBlank(imageUrl)) {
								LogUtil.info("NewsAdapter imageUrl == "
										+ imageUrl);

								Glide.with(activity).load(imageUrl)
										.crossFade()
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.list_image_default_big)
										.into(newsHolder.image);
							}
						} else {
							if (mobileNetwork) {
								newsHolder.image
										.setImageResource(R.drawable.list_image_default_big);
								imageUrl = "";
							} else {
								if (imageUrl.indexOf("http") < 0) {
									imageUrl = imageBaseUrl + imageUrl;
								}

								newsHolder.image
										.setImageResource(R.drawable.list_image_default_big);

								if (!StringUtils.isBlank(imageUrl)) {
									LogUtil.info("NewsAdapter imageUrl == " +
											imageUrl);

									Glide.with(activity)
											.load(imageUrl)
											.crossFade()
											.diskCacheStrategy(DiskCacheStrategy.ALL)
											.placeholder(R.drawable.list_image_default_big)
											.into(newsHolder.image);
								}
							}
						}
					} else {

						// In big mode a row without a picture keeps the slot visible, unlike small
						// mode, which hides it.
						if (newsHolder.image != null) {
							newsHolder.image.setVisibility(View.VISIBLE);
						}
						imageUrl = "";
					}
				}
			} else {
				// Even data indexes get white and odd ones get fix_item, so item 4 is white and
				// item 5 is tinted.
				switch (dataIndex % 2) {
				case 0:
					rowView.setBackgroundColor(context.getResources()
							.getColor(R.color.white));
					break;
				case 1:
					rowView.setBackgroundColor(context.getResources()
							.getColor(R.color.fix_item));
					break;
				}
			}

			// Under fontStyle 1 the typeface changes only when neither hideDate nor plainMode is
			// set.
			if (fontStyle == 0) {
				if (plainMode) {
					newsHolder.title
							.setTypeface(Typeface.DEFAULT);
					newsHolder.summary
							.setTypeface(Typeface.DEFAULT);
				} else {
					newsHolder.title.setTypeface(Typeface.DEFAULT);
					newsHolder.summary
							.setTypeface(Typeface.DEFAULT);
					newsHolder.time
							.setTypeface(Typeface.DEFAULT);
				}

			} else if (fontStyle == 1 && !hideDate && !plainMode) {
				newsHolder.title.setTypeface(app.getTypeface());
				newsHolder.summary.setTypeface(app.getTypeface());
				newsHolder.time.setTypeface(app.getTypeface());
			}

			// These values are copied into finals because the click listener outlives this call.
			final TextView titleCapture = (newsHolder == null ? null : newsHolder.title);
			final TextView abstractCapture = (newsHolder == null ? null : newsHolder.summary);
			final String clickImageUrl = imageUrl;
			// Every bind replaces the listener, so a recycled row always opens the item it
			// currently shows. The link types go to the link or video handler, and the rest go to
			// the article detail.
			rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LogUtil.debug("SpecialNewsAdapter4-type-"
							+ getItemViewType(position));

					if (TYPE_LINK == viewType || TYPE_LINK_PIC == viewType) {
						dealAdItemClick(titleCapture, abstractCapture, thisMap, dataIndex);
					} else {
						doNext(titleCapture, abstractCapture, thisMap, dataIndex, clickImageUrl);
					}
				}
			});

			// 已读稿件标题置灰
			if (AccessChecker.isEnabled(context)) {
				// Both branches set a colour, so a recycled row does not keep the grey of the item
				// it showed before.
				if (AccessChecker.hasRead(activity, context, MapUtils.getInt(thisMap, "fileId"))) {
					if (newsHolder.title != null)
						newsHolder.title.setTextColor(Color.parseColor("#a7a7a7"));
					if (newsHolder.summary != null)
						newsHolder.summary.setTextColor(Color.parseColor("#a7a7a7"));
				} else {
					if (newsHolder.title != null)
						newsHolder.title.setTextColor(Color.parseColor("#414347"));
					if (plainMode) {
						if (newsHolder.summary != null)
							newsHolder.summary.setTextColor(Color.parseColor("#3D7FBE"));
					} else {
						if (newsHolder.summary != null)
							newsHolder.summary.setTextColor(Color.parseColor("#8A8D94"));
					}
				}
			}
		}
		break;

		case TYPE_TOPIC: {
			// Same position mapping as the news rows.
			final int dataIndex = (216 == columnType ? position - 1 : getDataIndex(position - headerRows));

			final HashMap<String, String> thisMap = newsList.get(dataIndex);

			if (newsHolder == null) {
				break;
			}
			newsHolder.title.setText(MapUtils.getString(thisMap, "title"));
			// Topic rows never show a time.
			newsHolder.time.setVisibility(View.GONE);

			String imageName = MapUtils.getString(thisMap, "picMiddle");

			if (StringUtils.isBlank(imageName)) {
				imageName = MapUtils.getString(thisMap, "picBig");
			}

			if (StringUtils.isBlank(imageName)) {
				imageName = MapUtils.getString(thisMap, "picSmall");
			}
			LogUtil.debug("SpecialNewsAdapter-TYPE_7-imageName-" + imageName);

			if (newsHolder.image != null && !StringUtils.isBlank(imageName)) {
				newsHolder.image.setVisibility(View.VISIBLE);

				if (!saveTrafficMode) {
					// Normal mode makes relative names absolute with imageBaseUrl.
					if (imageName.indexOf("http") < 0) {
						imageName = imageBaseUrl + imageName;
					}

					if (!StringUtils.isBlank(imageName)) {
						Glide.with(activity).load(imageName)
								.crossFade()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.list_image_default_big)
								.into(newsHolder.image);
					}
				} else {
					if (mobileNetwork) {
						newsHolder.image
								.setImageResource(R.drawable.list_image_default_big);
					} else {
						// In traffic-saving mode off a mobile network a relative name is dropped
						// rather than prefixed, so only absolute picture URLs load.
						if (imageName.indexOf("http") < 0) {
							imageName = "";
						}
						if (!StringUtils.isBlank(imageName)) {
							Glide.with(activity).load(imageName)
									.crossFade()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.list_image_default_big)
									.into(newsHolder.image);
						}
					}
				}
			} else if (newsHolder.image != null) {
				newsHolder.image.setVisibility(View.VISIBLE);
				newsHolder.image
						.setImageResource(R.drawable.list_image_default_big);
			}

			// When attAbstract is blank, the title is repeated in the summary line.
			final String abstractText = MapUtils.getString(thisMap, "attAbstract");
			if (newsHolder.summary != null && !StringUtils.isBlank(abstractText)) {
				newsHolder.summary.setText(abstractText);
			} else if (newsHolder.summary != null) {
				newsHolder.summary.setText(MapUtils.getString(thisMap, "title"));
			}

			final String readCount = MapUtils.getString(thisMap, "countClick");
			setRead(newsHolder, true, true, true);
			if (newsHolder.readCount != null) {
				newsHolder.readCount.setText(readCount + "人阅读");
			}

			if (newsHolder.tag != null && newsHolder.itemView != null) {

				// The tag is worked out here, but the three lines at the end of this block clear
				// it and hide it for every topic row.
				if (!StringUtils.isBlank(MapUtils.getString(thisMap, "isRel"))) {
					relationType = Integer.parseInt(MapUtils
							.getString(thisMap, "isRel"));
				}
				if (relationType == 0) {
					tagText = MapUtils.getString(thisMap, "tag");
				} else if (relationType == 1) {
					tagText = MapUtils.getString(thisMap, "colName");
					tagText = tagText.substring(tagText.lastIndexOf("~") + 1);
				}
				if (!StringUtils.isBlank(tagText)) {
					newsHolder.tag.setText(tagText);
					newsHolder.tag.setVisibility(View.VISIBLE);
					newsHolder.itemView.setVisibility(View.VISIBLE);
				} else {
					newsHolder.tag.setText("专题");
					newsHolder.tag.setVisibility(View.VISIBLE);
					newsHolder.itemView.setVisibility(View.VISIBLE);
				}

				newsHolder.tag.setText("");
				newsHolder.tag.setVisibility(View.GONE);
				newsHolder.itemView.setVisibility(View.GONE);
			}

			if (fontStyle == 0) {
				newsHolder.title.setTypeface(Typeface.DEFAULT);
				newsHolder.summary.setTypeface(Typeface.DEFAULT);
			} else if (fontStyle == 1) {
				newsHolder.title.setTypeface(app.getTypeface());
				newsHolder.summary.setTypeface(app.getTypeface());
			}

			// Topic rows open the special page keyed by the item's linkID.
			rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Topic rows open the special page keyed by the item's linkID.
					dealSpecial(thisMap);
				}
			});

			if (AccessChecker.isEnabled(context)) {
				if (AccessChecker.hasRead(activity, context, MapUtils.getInt(thisMap, "fileId"))) {
					if (newsHolder.title != null)
						newsHolder.title.setTextColor(Color.parseColor("#a7a7a7"));
					if (newsHolder.summary != null)
						newsHolder.summary.setTextColor(Color.parseColor("#a7a7a7"));
				} else {
					if (newsHolder.title != null)
						newsHolder.title.setTextColor(Color.parseColor("#414347"));
					if (newsHolder.summary != null)
						newsHolder.summary.setTextColor(Color.parseColor("#8A8D94"));
				}
			}
		}
		break;

		case TYPE_LIVE:
		case TYPE_LIVE_PIC: {
			final int dataIndex = (216 == columnType ? position - 1 : getDataIndex(position - headerRows));

			final HashMap<String, String> thisMap = newsList.get(dataIndex);

			if (newsHolder == null) {
				break;
			}
			newsHolder.title.setText(MapUtils.getString(thisMap, "title"));

			// The small layout prefers picSmall, and the big-picture path prefers picMiddle and
			// uses the larger placeholder.
			if (newsHolder.image != null && bigPicMode == 0) {
				String imageName = MapUtils.getString(thisMap, "picSmall");

				if (StringUtils.isBlank(imageName)) {
					imageName = MapUtils.getString(thisMap, "picMiddle");
				}

				if (StringUtils.isBlank(imageName)) {
					imageName = MapUtils.getString(thisMap, "picBig");
				}

				if (!StringUtils.isBlank(imageName)) {
					newsHolder.image.setVisibility(View.VISIBLE);

					if (!saveTrafficMode) {
						if (imageName.indexOf("http") < 0) {
							imageName = imageBaseUrl + imageName;
						}

						newsHolder.image
								.setImageResource(R.drawable.nflogo);

						if (!StringUtils.isBlank(imageName)) {
							LogUtil.debug("TYPE_11===imageUrl===" + imageName);

							Glide.with(activity).load(imageName)
									.centerCrop()
									.crossFade()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.nflogo)
									.into(newsHolder.image);
						} else {
							newsHolder.image.setVisibility(View.GONE);
							newsHolder.image
									.setImageResource(R.drawable.nflogo);
						}
					} else {
						if (mobileNetwork) {
							newsHolder.image
									.setImageResource(R.drawable.nflogo);
						} else {
							if (imageName.indexOf("http") < 0) {
								imageName = imageBaseUrl + imageName;
							}

							if (!StringUtils.isBlank(imageName)) {

								Glide.with(activity).load(imageName)
										.centerCrop()
										.crossFade()
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.nflogo)
										.into(newsHolder.image);
							}
						}
					}
				} else {
					newsHolder.image.setVisibility(View.GONE);
					newsHolder.image
							.setImageResource(R.drawable.nflogo);
				}

			} else if (newsHolder.image != null) {
				String imageName = MapUtils.getString(thisMap, "picMiddle");

				if (StringUtils.isBlank(imageName)) {
					imageName = MapUtils.getString(thisMap, "picBig");
				}

				if (StringUtils.isBlank(imageName)) {
					imageName = MapUtils.getString(thisMap, "picSmall");
				}

				if (!StringUtils.isBlank(imageName)) {
					newsHolder.image.setVisibility(View.VISIBLE);

					if (!saveTrafficMode) {
						if (imageName.indexOf("http") < 0) {
							imageName = imageBaseUrl + imageName;
						}

						newsHolder.image
								.setImageResource(R.drawable.list_image_default_big);

						if (!StringUtils.isBlank(imageName)) {
							LogUtil.debug("TYPE_11===imageUrl===" + imageName);

							Glide.with(activity).load(imageName)
									.centerCrop()
									.crossFade()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.list_image_default_big)
									.into(newsHolder.image);
						}
					} else {
						if (mobileNetwork) {
							newsHolder.image
									.setImageResource(R.drawable.list_image_default_big);
						} else {
							if (imageName.indexOf("http") < 0) {
								imageName = imageBaseUrl + imageName;
							}
							if (!StringUtils.isBlank(imageName)) {

								Glide.with(activity).load(imageName)
										.centerCrop()
										.crossFade()
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.list_image_default_big)
										.into(newsHolder.image);
							}
						}
					}
				} else {
					newsHolder.image.setVisibility(View.VISIBLE);
				}
			}

			final String abstractText = MapUtils.getString(thisMap, "attAbstract");

			if (newsHolder.summary != null && !StringUtils.isBlank(abstractText)) {
				newsHolder.summary.setText(abstractText);
			} else if (newsHolder.summary != null) {
				newsHolder.summary.setText(MapUtils.getString(thisMap, "title"));
			}

			final String time = MapUtils.getString(thisMap, "publishtime");
			String displayTime = DateUtil.formatTime(time);

			LogUtil.debug("TYPE_11===displayTime===" + displayTime);
			// Unlike the news rows, the time view is set without a null check, so the live layouts
			// must contain one.
			newsHolder.time.setText(displayTime);

			final String readCount = MapUtils.getString(thisMap, "countClick");
			if (newsHolder.readCount != null) {
				newsHolder.readCount.setText(readCount + "人阅读");
			}

			if (newsHolder.tag != null) {
				if (!StringUtils.isBlank(MapUtils.getString(thisMap, "isRel"))) {
					relationType = Integer.parseInt(MapUtils
							.getString(thisMap, "isRel"));
				}
				if (relationType == 0) {
					tagText = MapUtils.getString(thisMap, "tag");
				} else if (relationType == 1) {
					tagText = MapUtils.getString(thisMap, "colName");
					tagText = tagText.substring(tagText.lastIndexOf("~") + 1);
				}
				// 不显示tag
				tagText = "";
				// tagText was just cleared, so live rows always hide the tag and its container.
				if (!StringUtils.isBlank(tagText)) {
					newsHolder.tag.setText(tagText);
					newsHolder.tag.setVisibility(View.VISIBLE);
					newsHolder.itemView.setVisibility(View.VISIBLE);
				} else {
					newsHolder.tag.setVisibility(View.GONE);
					newsHolder.itemView.setVisibility(View.GONE);
				}
			}
			if (fontStyle == 0) {
				newsHolder.title.setTypeface(Typeface.DEFAULT);
				newsHolder.summary.setTypeface(Typeface.DEFAULT);
			} else if (fontStyle == 1) {
				newsHolder.title.setTypeface(app.getTypeface());
				newsHolder.summary.setTypeface(app.getTypeface());
			}

			rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Live rows always open the live detail page.
					dealLive(thisMap);
				}
			});

			if (AccessChecker.isEnabled(context)) {
				if (AccessChecker.hasRead(activity, context, MapUtils.getInt(thisMap, "fileId"))) {
					if (newsHolder.title != null)
						newsHolder.title.setTextColor(Color.parseColor("#a7a7a7"));
					if (newsHolder.summary != null)
						newsHolder.summary.setTextColor(Color.parseColor("#a7a7a7"));
				} else {
					if (newsHolder.title != null)
						newsHolder.title.setTextColor(Color.parseColor("#414347"));
					if (newsHolder.summary != null)
						newsHolder.summary.setTextColor(Color.parseColor("#8A8D94"));
				}
			}
		}

		break;

		case TYPE_ACTIVITY: {
			final int dataIndex = (216 == columnType ? position - 1 : getDataIndex(position - headerRows));

			final HashMap<String, String> thisMap = newsList.get(dataIndex);

			final String title = MapUtils.getString(thisMap, "title");
			if (activityHolder == null) {
				break;
			}
			activityHolder.title.setText(title);

			String imageUrl = "";
			// hideStatus hides the picture, status, count, title and time, leaving only the rest
			// of the layout.
			if (hideStatus) {
				activityHolder.image.setVisibility(View.GONE);

				activityHolder.status.setVisibility(View.GONE);
				activityHolder.applyCount.setVisibility(View.GONE);
				activityHolder.title.setVisibility(View.GONE);
				activityHolder.time.setVisibility(View.GONE);

			} else {
				String imageName = MapUtils.getString(thisMap, "picSmall");

				if (StringUtils.isBlank(imageName)) {
					imageName = MapUtils.getString(thisMap, "picMiddle");
				}

				if (StringUtils.isBlank(imageName)) {
					imageName = MapUtils.getString(thisMap, "picBig");
				}

				if (!StringUtils.isBlank(imageName) && activityHolder.image != null) {
					imageUrl = imageUrl + imageName;

					activityHolder.image.setVisibility(View.VISIBLE);

					if (!saveTrafficMode) {
						if (imageUrl.indexOf("http") < 0) {
							imageUrl = imageBaseUrl + imageUrl;
						}

						if (!StringUtils.isBlank(imageUrl)) {

							Glide.with(activity).load(imageUrl)
									.centerCrop()
									.crossFade()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.nflogo)
									.into(activityHolder.image);
						}
					} else {
						// Traffic saving on a mobile network sets a background drawable and
						// empties imageUrl, so the click passes no picture.
						if (mobileNetwork) {
							activityHolder.image
									.setBackgroundResource(R.drawable.default_grid);
							imageUrl = "";
						} else {
							if (imageUrl.indexOf("http") < 0) {
								imageUrl = imageBaseUrl + imageUrl;
							}

							if (!StringUtils.isBlank(imageUrl)) {

								Glide.with(activity).load(imageUrl)
										.centerCrop()
										.crossFade()
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.nflogo)
										.into(activityHolder.image);
							}
						}
					}
				} else if (activityHolder.image != null) {
					activityHolder.image.setVisibility(View.GONE);
				}
			}

			final String extProperty = MapUtils.getString(thisMap, "extproperty");
			// The first and last characters are stripped before parsing. For example,
			// "[{"endTime":...}]" becomes the inner JSON object.
			if (extProperty.length() > 0) {
				String objectJson = extProperty.substring(1,
						extProperty.length() - 1);
				JSONObject mapObj = null;
				try {
					mapObj = new JSONObject(objectJson);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// These keep their initial values when a key is missing, because the whole read
				// sits in one try block.
				String endTime = null, stratTime = null, inteCount = "", nowCount = "";
				try {

					endTime = mapObj.getString("endTime");

					stratTime = mapObj.getString("stratTime");
					inteCount = mapObj.getString("inteCount");
					nowCount = mapObj.getString("nowCount");

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Shown as now over target, for example "12/50".
				String applyPerson = nowCount + "/" + inteCount;
				if (activityHolder.applyCount != null)
					activityHolder.applyCount.setText(applyPerson);

				activityHolder.time.setVisibility(View.VISIBLE);
				activityHolder.time.setText("活动时间:" + stratTime);
				activityHolder.time.setTextColor(activity.getResources()
						.getColor(R.color.activity_start_end_time));

				// Both end markers are hidden first, so only the chosen ended row shows them
				// again.
				activityHolder.endLine.setVisibility(View.GONE);
				activityHolder.endAssist.setVisibility(View.GONE);

				Date now = new Date();
				// endTime must match "yyyy-MM-dd HH:mm". A parse failure is swallowed, and the
				// status text is then left as it was.
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");

				String status = "";
				try {
					Date endDate = format.parse(endTime);
					if (endDate.after(now)) {
						status = "进行中";
						activityHolder.status.setBackgroundColor(activity
								.getResources().getColor(
										R.color.activity_status_background));
					} else {
						status = "已结束";
						activityHolder.status.setBackgroundColor(Color.GRAY);

						// The marker goes to the first ended row bound, and its index is kept in
						// lastDayTag. Example: items 3 and 5 have ended and 3 binds first, so
						// lastDayTag is "3". Item 5 then shows no marker, while item 3 shows it
						// again on every rebind.
						String indexTag = dataIndex + "";
						if ("".equals(lastDayTag)
								|| indexTag.equals(lastDayTag)) {
							activityHolder.endLine.setVisibility(View.VISIBLE);
							activityHolder.endAssist.setVisibility(View.VISIBLE);
							lastDayTag = indexTag;
						}
					}
					activityHolder.status.setText(status);
				} catch (Exception e) {

				}
			} else {
				activityHolder.time.setVisibility(View.GONE);
			}

			if (fontStyle == 0) {
				activityHolder.title.setTypeface(Typeface.DEFAULT);
				activityHolder.time.setTypeface(Typeface.DEFAULT);
				activityHolder.status.setTypeface(Typeface.DEFAULT);
				activityHolder.endLine.setTypeface(Typeface.DEFAULT);
			} else if (fontStyle == 1) {
				// Activity rows load their typeface from assets on every bind instead of using the
				// application's typeface.
				Typeface typeFace = Typeface.createFromAsset(activity
						.getAssets(), "fonts/FZLTZHUNH_GB18030_YS.ttf");
				activityHolder.title.setTypeface(typeFace);
				activityHolder.time.setTypeface(typeFace);
				activityHolder.status.setTypeface(typeFace);
				activityHolder.endLine.setTypeface(typeFace);
			}

			final String contentUrl = MapUtils.getString(thisMap, "contentUrl");
			final TextView theTitle = (activityHolder == null ? null : activityHolder.title);
			// Items whose contentUrl contains "getArticleContent" open the article detail, and all
			// others open the link handler.
			if (contentUrl.contains("getArticleContent")) {
				final String finalImageUrl = imageUrl;
				rowView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doNext(theTitle, null, thisMap, dataIndex, finalImageUrl);
					}
				});

			} else {
				rowView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dealAdItemClick(theTitle, null, thisMap, dataIndex);
					}
				});

			}

			if (AccessChecker.isEnabled(context)) {
				if (AccessChecker.hasRead(activity, context, MapUtils.getInt(thisMap, "fileId"))) {
					if (activityHolder.title != null)
						activityHolder.title.setTextColor(Color.parseColor("#a7a7a7"));
					if (activityHolder.time != null)
						activityHolder.time.setTextColor(Color.parseColor("#a7a7a7"));
				} else {
					if (activityHolder.title != null)
						activityHolder.title.setTextColor(Color.parseColor("#414347"));
					if (activityHolder.time != null)
						activityHolder.time.setTextColor(Color.parseColor("#8A8D94"));
				}
			}

		}
		break;

		case TYPE_IMAGE_LIST_PIC:
		case TYPE_IMAGE_LIST: {
			// Same position mapping as the news rows.
			final int dataIndex = (216 == columnType ? position - 1 : getDataIndex(position - headerRows));

			final HashMap<String, String> thisMap = newsList.get(dataIndex);
			final String title = MapUtils.getString(thisMap, "title");

			if (imageListHolder == null) {
				break;
			}
			imageListHolder.title.setText(title);

			final String time = MapUtils.getString(thisMap, "publishtime");
			String displayTime = DateUtil.formatTime(time);

			imageListHolder.time.setText(displayTime);

			if (!StringUtils.isBlank(MapUtils.getString(thisMap, "isRel"))) {
				relationType = Integer
						.parseInt(MapUtils.getString(thisMap, "isRel"));
			}
			if (relationType == 0) {
				tagText = MapUtils.getString(thisMap, "tag");
			} else if (relationType == 1) {
				tagText = MapUtils.getString(thisMap, "colName");
				tagText = tagText.substring(tagText.lastIndexOf("~") + 1);
			}
			// 不显示tag
			tagText = "";
			if (!StringUtils.isBlank(tagText)) {
				imageListHolder.tag.setText(tagText);
				imageListHolder.tag.setVisibility(View.VISIBLE);
				imageListHolder.tagStation.setVisibility(View.VISIBLE);
			} else if (imageListHolder.tag != null) {
				imageListHolder.tag.setVisibility(View.GONE);
				imageListHolder.tagStation.setVisibility(View.GONE);
			}

			final String readCount = MapUtils.getString(thisMap, "countClick");
			if (imageListHolder.readCount != null) {
				imageListHolder.readCount.setText(readCount + "人阅读");
			}

			final String commentCount = MapUtils.getString(thisMap, "commentCount");
			if (imageListHolder.commentCount != null) {
				imageListHolder.commentCount.setText(commentCount);
			}

			String imageUrl = "";

			// The three slots are filled in order from imageUrlArray, so the first URL goes to
			// image1.
			ArrayList<String> imageUrlArray = new ArrayList<String>();
			final ArrayList<ImageView> imageViewArray = new ArrayList<ImageView>();
			imageViewArray.add(imageListHolder.image1);
			imageViewArray.add(imageListHolder.image2);
			imageViewArray.add(imageListHolder.image3);
			if (bigPicMode == 0) {

				// pic0 to pic2 are used as given, with no base URL, and ".2" is appended to each
				// non-blank one. Blank entries are skipped, so later pictures move into earlier
				// slots.
				imageUrl = MapUtils.getString(thisMap, "pic0");
				if (!StringUtils.isBlank(imageUrl)) {
					imageUrlArray.add(imageUrl + ".2");
				}

				imageUrl = MapUtils.getString(thisMap, "pic1");
				if (!StringUtils.isBlank(imageUrl)) {
					imageUrlArray.add(imageUrl + ".2");
				}

				imageUrl = MapUtils.getString(thisMap, "pic2");
				if (!StringUtils.isBlank(imageUrl)) {
					imageUrlArray.add(imageUrl + ".2");
				}

				if (imageUrlArray.size() > 0) {
					// Example: with pic0 and pic2 set, slot 0 gets pic0 + ".2" and slot 1 gets
					// pic2 + ".2", and slot 2 is cleared below.
					for (int i = 0; i < imageUrlArray.size(); i++) {
						imageViewArray.get(i).setImageResource(
								R.drawable.nflogo);

						if (!saveTrafficMode) {
							String tmpUrl = imageUrlArray.get(i);
							if (!tmpUrl.equals("")) {

								Glide.with(activity).load(tmpUrl)
										.centerCrop()
										.crossFade()
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.nflogo)
										.into(imageViewArray.get(i));
							} else {
								imageViewArray.get(i).setImageResource(
										R.drawable.nflogo);
							}
						} else {
							if (mobileNetwork) {
								imageViewArray.get(i).setImageResource(
										R.drawable.nflogo);
							} else {
								String tmpUrl = imageUrlArray.get(i);
								if (!tmpUrl.equals("")) {

									Glide.with(activity).load(tmpUrl)
											.centerCrop()
											.crossFade()
											.diskCacheStrategy(DiskCacheStrategy.ALL)
											.placeholder(R.drawable.nflogo)
											.into(imageViewArray.get(i));
								} else {
									imageViewArray.get(i).setImageResource(
											R.drawable.nflogo);
								}
							}
						}
					}
				}
			} else {
				// Big mode adds exactly one entry, picMiddle, then picBig, then picSmall. That
				// entry may be empty, and an empty one gets the default picture.
				imageUrl = MapUtils.getString(thisMap, "picMiddle");
				if (StringUtils.isBlank(imageUrl)) {
					imageUrl = MapUtils.getString(thisMap, "picBig");
				}

				imageUrlArray
						.add(!StringUtils.isBlank(imageUrl) ? imageUrl : MapUtils.getString(
								thisMap, "picSmall"));

				if (imageUrlArray.size() > 0) {
					for (int i = 0; i < imageUrlArray.size(); i++) {
						imageViewArray.get(i).setImageResource(
								R.drawable.list_image_default_big);

						if (!saveTrafficMode) {
							String tmpUrl = imageUrlArray.get(i);
							if (!tmpUrl.equals("")) {
								Glide.with(activity).load(tmpUrl)
										.crossFade()
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.list_image_default_big)
										.into(imageViewArray.get(i));
							} else {
								imageViewArray
										.get(i)
										.setImageResource(
												R.drawable.list_image_default_big);
							}
						} else {
							// The default picture was already set at the start of this loop pass,
							// so nothing more is done on a mobile network.
							if (mobileNetwork) {
							} else {
								String tmpUrl = imageUrlArray.get(i);
								if (!tmpUrl.equals("")) {
									Glide.with(activity).load(tmpUrl)
											.crossFade()
											.diskCacheStrategy(DiskCacheStrategy.ALL)
											.placeholder(R.drawable.list_image_default_big)
											.into(imageViewArray.get(i));
								} else {
									imageViewArray
											.get(i)
											.setImageResource(
													R.drawable.list_image_default_big);
								}
							}
						}
					}
				}
			}
			// Slots past this row's pictures are emptied, so they do not keep an earlier row's.
			for (int i = imageUrlArray.size(); i < imageViewArray.size(); i++) {
				if (imageViewArray.get(i) != null) {
					Glide.clear(imageViewArray.get(i));
					imageViewArray.get(i).setImageDrawable(null);
				}
			}

			if (fontStyle == 0) {
				imageListHolder.title.setTypeface(Typeface.DEFAULT);
			} else if (fontStyle == 1) {
				imageListHolder.title.setTypeface(app.getTypeface());
			}

			final TextView titleCapture = imageListHolder.title;
			rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The four-argument doNext opens the image viewer, not the article detail.
					doNext(titleCapture, null, thisMap, dataIndex);
				}
			});

			if (AccessChecker.isEnabled(context)) {
				if (AccessChecker.hasRead(activity, context, MapUtils.getInt(thisMap, "fileId"))) {
					if (imageListHolder.title != null)
						imageListHolder.title.setTextColor(Color.parseColor("#a7a7a7"));
				} else {
					if (imageListHolder.title != null)
						imageListHolder.title.setTextColor(Color.parseColor("#414347"));
				}
			}
		}
		break;

		case TYPE_BALLOT: {
			// Same position mapping as the news rows.
			final int dataIndex = (216 == columnType ? position - 1 : getDataIndex(position - headerRows));

			final HashMap<String, String> thisMap = newsList.get(dataIndex);

			if (ballotHolder == null) {
				break;
			}
			ballotHolder.title.setText(MapUtils.getString(thisMap, "title"));

			final String abstractText = MapUtils.getString(thisMap, "attAbstract");
			// 摘要为空时显示标题
			if (!StringUtils.isBlank(abstractText)) {
				ballotHolder.summary.setText(abstractText);
			} else {
				ballotHolder.summary.setText(MapUtils.getString(thisMap, "title"));
			}

			String imageName = MapUtils.getString(thisMap, "picSmall");

			if (StringUtils.isBlank(imageName)) {
				imageName = MapUtils.getString(thisMap, "picMiddle");
			}

			if (StringUtils.isBlank(imageName)) {
				imageName = MapUtils.getString(thisMap, "picBig");
			}

			if (!StringUtils.isBlank(imageName)) {
				String imageUrl = "";
				imageUrl = imageUrl + imageName;
				ballotHolder.image.setVisibility(View.VISIBLE);

				if (!saveTrafficMode) {
					if (imageUrl.indexOf("http") < 0) {
						imageUrl = imageBaseUrl + imageUrl;
					}

					if (!StringUtils.isBlank(imageUrl)) {
						Glide.with(activity).load(imageUrl)
								.centerCrop()
								.crossFade()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.nflogo)
								.into(ballotHolder.image);
					}
				} else {
					// The mobile fallback sets a background rather than the image itself.
					if (mobileNetwork) {
						ballotHolder.image
								.setBackgroundResource(R.drawable.list_image_default_logo);
					} else {
						if (imageUrl.indexOf("http") < 0) {
							imageUrl = imageBaseUrl + imageUrl;
						}

						if (!StringUtils.isBlank(imageUrl)) {
							Glide.with(activity).load(imageUrl)
									.centerCrop()
									.crossFade()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.nflogo)
									.into(ballotHolder.image);
						}
					}
				}
			} else {
				ballotHolder.image.setVisibility(View.GONE);
			}

			if (fontStyle == 0) {
				ballotHolder.title.setTypeface(Typeface.DEFAULT);
				ballotHolder.summary.setTypeface(Typeface.DEFAULT);
			} else if (fontStyle == 1) {
				ballotHolder.title.setTypeface(app.getTypeface());
				ballotHolder.summary.setTypeface(app.getTypeface());
			}

			rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dealBallot(thisMap);
				}
			});

			if (AccessChecker.isEnabled(context)) {
				if (AccessChecker.hasRead(activity, context, MapUtils.getInt(thisMap, "fileId"))) {
					if (ballotHolder.title != null)
						ballotHolder.title.setTextColor(Color.parseColor("#a7a7a7"));
					if (ballotHolder.summary != null)
						ballotHolder.summary.setTextColor(Color.parseColor("#a7a7a7"));
				} else {
					if (ballotHolder.title != null)
						ballotHolder.title.setTextColor(Color.parseColor("#414347"));
					if (ballotHolder.summary != null)
						ballotHolder.summary.setTextColor(Color.parseColor("#8A8D94"));
				}
			}
		}
		break;

		case TYPE_EMPTY: {
			final int dataIndex = (216 == columnType ? position - 1 : getDataIndex(position - headerRows));
			newsList.get(dataIndex);
			// This type has no layout in the creation step, so a bare View stands in when no view
			// was recycled.
			if (rowView == null) {
				rowView = new View(context);
			}
		}
		break;

		case TYPE_STORE_AD: {

			// Same position mapping as the news rows.
			final int dataIndex = (216 == columnType ? position - 1 : getDataIndex(position - headerRows));

			final HashMap<String, String> thisMap = newsList.get(dataIndex);

			if (adHolder == null) {
				break;
			}
			adHolder.title.setText(MapUtils.getString(thisMap, "title"));
			final String readCount = MapUtils.getString(thisMap, "countClick");
			adHolder.readCount.setText(readCount + "人阅读");

			if (adHolder.tag != null) {
				if (!StringUtils.isBlank(MapUtils.getString(thisMap, "isRel"))) {
					relationType = Integer.parseInt(MapUtils
							.getString(thisMap, "isRel"));
				}
				if (relationType == 0) {
					tagText = MapUtils.getString(thisMap, "tag");
				} else if (relationType == 1) {
					tagText = MapUtils.getString(thisMap, "colName");
					tagText = tagText.substring(tagText.lastIndexOf("~") + 1);
				}
				// 不显示tag
				tagText = "";
				if (!StringUtils.isBlank(tagText)) {
					adHolder.tag.setText(tagText);
					adHolder.tag.setVisibility(View.VISIBLE);
				} else {
					adHolder.tag.setVisibility(View.GONE);
				}
			}

			// Advertisement rows prefer picMiddle, then picSmall, then picBig.
			String imageName = MapUtils.getString(thisMap, "picMiddle");

			if (StringUtils.isBlank(imageName)) {
				imageName = MapUtils.getString(thisMap, "picSmall");
			}

			if (StringUtils.isBlank(imageName)) {
				imageName = MapUtils.getString(thisMap, "picBig");
			}

			// The ratio is set before loading so the view sizes itself the same way whether or not
			// a picture arrives.
			adHolder.image.setRatio(3.0f);

			if (!StringUtils.isBlank(imageName)) {

				String imageUrl = "";
				imageUrl = imageUrl + imageName;
				adHolder.image.setVisibility(View.VISIBLE);

				if (!saveTrafficMode) {
					if (imageUrl.indexOf("http") < 0) {
						imageUrl = imageBaseUrl + imageUrl;
					}

					adHolder.image
							.setImageResource(R.drawable.list_image_default_logo);

					if (!StringUtils.isBlank(imageUrl)) {
						Glide.with(activity).load(imageUrl)
								.centerCrop()
								.crossFade()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.nflogo)
								.into(adHolder.image);
					}
				} else {
					if (mobileNetwork) {
						adHolder.image
								.setImageResource(R.drawable.list_image_default_logo);
					} else {
						if (imageUrl.indexOf("http") < 0) {
							imageUrl = imageBaseUrl + imageUrl;
						}

						if (!StringUtils.isBlank(imageUrl)) {
							LogUtil.info("NewsAdapter imageUrl == " + imageUrl);

							Glide.with(activity).load(imageUrl)
									.centerCrop()
									.crossFade()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.nflogo)
									.into(adHolder.image);
						}
					}
				}
			} else {
				// Without a picture, the default logo is set as a background and the image slot
				// keeps its visibility.
				adHolder.image
						.setBackgroundResource(R.drawable.list_image_default_logo);
			}

			rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// No title is passed, so the title is not greyed at click time; the read
					// colour applies on the next bind.
					dealAdItemClick(null, null, thisMap, dataIndex);
				}
			});

			if (AccessChecker.isEnabled(context)) {
				if (AccessChecker.hasRead(activity, context, MapUtils.getInt(thisMap, "fileId"))) {
					if (adHolder.title != null)
						adHolder.title.setTextColor(Color.parseColor("#a7a7a7"));
				} else {
					if (adHolder.title != null)
						adHolder.title.setTextColor(Color.parseColor("#414347"));
				}
			}
		}
		break;

		case TYPE_VIEWSPOT: {
			// Same position mapping as the news rows.
			final int dataIndex = (216 == columnType ? position - 1 : getDataIndex(position - headerRows));

			final HashMap<String, String> thisMap = newsList.get(dataIndex);
			final String title = MapUtils.getString(thisMap, "title");

			final String time = MapUtils.getString(thisMap, "publishtime");
			String displayTime = DateUtil.formatTime(time);

			final String extProperty = MapUtils.getString(thisMap, "extproperty");
			final String keyWords = MapUtils.getString(thisMap, "keyWord");

			if (viewSpotHolder == null) {
				break;
			}

			// A non-blank keyWord is shown in the position label, otherwise the label is hidden.
			if (viewSpotHolder.jobPosition != null && !StringUtils.isBlank(keyWords)) {
				viewSpotHolder.jobPosition.setText(keyWords);
				viewSpotHolder.jobPosition.setVisibility(View.VISIBLE);
			} else if (viewSpotHolder.jobPosition != null) {
				viewSpotHolder.jobPosition.setVisibility(View.GONE);
			}

			HashMap<String, String> extPropertyMap = null;
			if (!StringUtils.isBlank(extProperty)) {
				extPropertyMap = JsonMapUtil.parseExtProperty(extProperty);
			}

			// The discount label shows only when extproperty parses to a map with a non-blank
			// discountUrl.
			if (extPropertyMap != null) {
				String discountUrl = MapUtils.getString(extPropertyMap, "discountUrl");
				if (!StringUtils.isBlank(discountUrl)) {
					viewSpotHolder.discount.setVisibility(View.VISIBLE);
				} else {
					viewSpotHolder.discount.setVisibility(View.GONE);
				}
			} else {
				viewSpotHolder.discount.setVisibility(View.GONE);
			}

			viewSpotHolder.time.setText(displayTime);
			// View-spot rows read the readCount key and show it without the suffix the news rows
			// add.
			final String readCount = MapUtils.getString(thisMap, "readCount");
			if (viewSpotHolder.readCount != null) {
				viewSpotHolder.readCount.setText(readCount);
			}

			viewSpotHolder.title.setText(title);

			if (viewSpotHolder.tag != null) {
				if (!StringUtils.isBlank(MapUtils.getString(thisMap, "isRel"))) {
					relationType = Integer.parseInt(MapUtils
							.getString(thisMap, "isRel"));
				}
				if (relationType == 0) {
					tagText = MapUtils.getString(thisMap, "tag");
				} else if (relationType == 1) {
					tagText = MapUtils.getString(thisMap, "colName");
					tagText = tagText.substring(tagText.lastIndexOf("~") + 1);
				}
				// Unlike the news rows, view-spot rows keep the computed tag and show it when it
				// is non-blank.
				if (!StringUtils.isBlank(tagText)) {
					viewSpotHolder.tag.setText(tagText);
					viewSpotHolder.tag.setVisibility(View.VISIBLE);
				} else {
					viewSpotHolder.tag.setVisibility(View.GONE);
				}
			}
			String imageUrl = "";

			String imageName = MapUtils.getString(thisMap, "picSmall");

			if (StringUtils.isBlank(imageName)) {
				imageName = MapUtils.getString(thisMap, "picMiddle");
			}

			if (StringUtils.isBlank(imageName)) {
				imageName = MapUtils.getString(thisMap, "picBig");
			}

			if (!StringUtils.isBlank(imageName)) {
				imageUrl = imageUrl + imageName;
				viewSpotHolder.image.setVisibility(View.VISIBLE);

				if (!saveTrafficMode) {
					if (imageUrl.indexOf("http") < 0) {
						imageUrl = imageBaseUrl + imageUrl;
					}

					viewSpotHolder.image
							.setImageResource(R.drawable.list_image_default_logo);

					if (!StringUtils.isBlank(imageUrl)) {
						LogUtil.info("NewsAdapter imageUrl == " + imageUrl);

						Glide.with(activity).load(imageUrl)
								.centerCrop()
								.crossFade()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.nflogo)
								.into(viewSpotHolder.image);
					}
				} else {
					if (mobileNetwork) {
						viewSpotHolder.image
								.setImageResource(R.drawable.list_image_default_logo);
						imageUrl = "";
					} else {
						if (imageUrl.indexOf("http") < 0) {
							imageUrl = imageBaseUrl + imageUrl;
						}

						viewSpotHolder.image
								.setImageResource(R.drawable.list_image_default_logo);

						if (!StringUtils.isBlank(imageUrl)) {
							LogUtil.info("NewsAdapter imageUrl == " + imageUrl);

							Glide.with(activity).load(imageUrl)
									.centerCrop()
									.crossFade()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.nflogo)
									.into(viewSpotHolder.image);
						}
					}
				}
			} else {
				viewSpotHolder.image.setVisibility(View.GONE);
			}

			// Under fontStyle 0, hideDate takes precedence over plainMode. Under fontStyle 1
			// nothing changes when either of them is set.
			if (fontStyle == 0) {
				if (hideDate) {
					viewSpotHolder.title.setTypeface(Typeface.DEFAULT);
					viewSpotHolder.time.setTypeface(Typeface.DEFAULT);
				} else if (plainMode) {
					viewSpotHolder.title.setTypeface(Typeface.DEFAULT);
					viewSpotHolder.summary.setTypeface(Typeface.DEFAULT);
				} else {
					viewSpotHolder.title.setTypeface(Typeface.DEFAULT);
					viewSpotHolder.summary.setTypeface(Typeface.DEFAULT);
					viewSpotHolder.time.setTypeface(Typeface.DEFAULT);
				}

			} else if (fontStyle == 1) {
				if (!hideDate && !plainMode) {
					viewSpotHolder.title.setTypeface(app.getTypeface());
					viewSpotHolder.summary.setTypeface(app.getTypeface());
					viewSpotHolder.time.setTypeface(app.getTypeface());
				}
			}

			final TextView titleCapture = (viewSpotHolder == null ? null
					: viewSpotHolder.title);
			final TextView abstractCapture = (viewSpotHolder == null ? null
					: viewSpotHolder.summary);
			final String clickImageUrl = imageUrl;
			rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doNext(titleCapture, abstractCapture, thisMap, dataIndex, clickImageUrl);
				}
			});

			if (AccessChecker.isEnabled(context)) {
				if (AccessChecker.hasRead(activity, context, MapUtils.getInt(thisMap, "fileId"))) {
					if (viewSpotHolder.title != null)
						viewSpotHolder.title.setTextColor(Color.parseColor("#a7a7a7"));
					if (viewSpotHolder.summary != null)
						viewSpotHolder.summary.setTextColor(Color.parseColor("#a7a7a7"));
				} else {
					if (viewSpotHolder.title != null)
						viewSpotHolder.title.setTextColor(Color.parseColor("#414347"));
					// Unread summaries are blue in plainMode and grey otherwise, as in the news
					// rows.
					if (plainMode) {
						if (viewSpotHolder.summary != null)
							viewSpotHolder.summary.setTextColor(Color.parseColor("#3D7FBE"));
					} else {
						if (viewSpotHolder.summary != null)
							viewSpotHolder.summary.setTextColor(Color.parseColor("#8A8D94"));
					}
				}
			}
		}
		break;

		case TYPE_SPECIAL_NEWS: {
			final int dataIndex = (216 == columnType ? position - 1 : getDataIndex(position - headerRows));
			MapUtils.getString(newsList.get(dataIndex), "title");
		}
		break;

		case TYPE_BIG_IMAGE: {
			// Same position mapping as the news rows.
			final int dataIndex = (216 == columnType ? position - 1 : getDataIndex(position - headerRows));
			LogUtil.debug("image执行了getview方法，position===" + position);

			final HashMap<String, String> thisMap = newsList.get(dataIndex);

			final String fileId = MapUtils.getString(thisMap, "fileId");
			final String picSmall = MapUtils.getString(thisMap, "picSmall");
			final String title = MapUtils.getString(thisMap, "title");
			final String picCount = MapUtils.getString(thisMap, "picCount");
			final String time = MapUtils.getString(thisMap, "publishtime");
			String displayTime = DateUtil.formatTime(time);
			final String readCount = MapUtils.getString(thisMap, "countClick");
			if (threePicHolder == null) {
				break;
			}

			final String commentCount = MapUtils.getString(thisMap, "commentCount");

			if (threePicHolder.commentCount != null) {
				threePicHolder.commentCount.setText(commentCount);
			}

			if (threePicHolder.title != null) {
				threePicHolder.title.setText(title);
			}
			if (threePicHolder.readCount != null) {
				threePicHolder.readCount.setText(readCount + "人阅读");
			}

			if (threePicHolder.time != null) {
				threePicHolder.time.setText(displayTime);
			}

			if (threePicHolder.tag != null) {
				if (!StringUtils.isBlank(MapUtils.getString(thisMap, "isRel"))) {
					relationType = Integer.parseInt(MapUtils
							.getString(thisMap, "isRel"));
				}
				if (relationType == 0) {
					tagText = MapUtils.getString(thisMap, "tag");
				} else if (relationType == 1) {
					tagText = MapUtils.getString(thisMap, "colName");
					tagText = tagText.substring(tagText.lastIndexOf("~") + 1);
				}
				LogUtil.debug("category===" + tagText);
				// Big-image rows always hide the tag and its container because the text is cleared
				// here.
				tagText = "";
				if (!StringUtils.isBlank(tagText)) {
					threePicHolder.tag.setText(tagText);
					threePicHolder.tag.setVisibility(View.VISIBLE);
					threePicHolder.tagStation.setVisibility(View.VISIBLE);
				} else {
					threePicHolder.tag.setVisibility(View.GONE);
					threePicHolder.tagStation.setVisibility(View.GONE);
				}
			}

			String extProperty = MapUtils.getString(thisMap, "extproperty");
			if (extProperty != null && !StringUtils.isBlank(extProperty)) {
				HashMap<String, String> extPropertyMap = JsonMapUtil.parseToMap(extProperty);
				if (extPropertyMap != null && extPropertyMap.size() > 0) {
					MapUtils.getInt(extPropertyMap, "detailsStyle");
				}
			}

			ArrayList<String> imageUrlArray = new ArrayList<String>();
			final ArrayList<ImageView> imageViewArray = new ArrayList<ImageView>();
			imageViewArray.add(threePicHolder.image1);
			imageViewArray.add(threePicHolder.image2);
			imageViewArray.add(threePicHolder.image3);

			String images = MapUtils.getString(thisMap, "threePhotosUrl");
			LogUtil.debug("images===" + images);

			if (images != null) {
				try {
					if (!images.trim().equals("")) {
						String imageTemp = images.substring(
								images.indexOf("[") + 1,
								images.lastIndexOf("]"));
						LogUtil.debug("imageTemp===" + imageTemp);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The picture prefers picMiddle, then picBig, then picSmall, and only the first slot
			// is loaded.
			String imageName = MapUtils.getString(thisMap, "picMiddle");

			if (StringUtils.isBlank(imageName)) {
				imageName = MapUtils.getString(thisMap, "picBig");
			}

			if (StringUtils.isBlank(imageName)) {
				imageName = MapUtils.getString(thisMap, "picSmall");
			}

			if (!StringUtils.isBlank(imageName)) {
				LogUtil.debug("大图稿件有图片");

				if (!saveTrafficMode) {
					imageViewArray.get(0).setImageResource(R.drawable.list_image_default_big);
					if (!StringUtils.isBlank(imageName)) {

						LogUtil.info("NewsAdapter imageUrl == ");

						// The name is loaded as given, with no imageBaseUrl prefix, so only
						// absolute URLs resolve.
						Glide.with(activity).load(imageName)
								.crossFade()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.into(imageViewArray.get(0));
					}
				} else {
					if (mobileNetwork) {
						imageViewArray.get(0).setImageResource(R.drawable.list_image_default_big);
					} else {
						imageViewArray.get(0).setImageResource(R.drawable.list_image_default_big);
						if (!StringUtils.isBlank(imageName)) {

							LogUtil.info("NewsAdapter imageUrl == ");

							Glide.with(activity).load(imageName)
									.centerCrop()
									.crossFade()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.list_image_default_big)
									.into(imageViewArray.get(0));
						}
					}
				}
			} else {
				LogUtil.debug("大图稿件没有图片");
				imageViewArray.get(0).setImageResource(R.drawable.list_image_default_big);

			}
			// A blank articleType counts as 1. A non-numeric value makes parseInt throw.
			int articleType = 1;
			if (!StringUtils.isBlank(MapUtils.getString(thisMap, "articleType"))) {
				articleType = Integer.parseInt(MapUtils.getString(thisMap, "articleType"));
			}
			final int clickArticleType = articleType;
			final TextView titleCapture = (threePicHolder.title == null ? null : threePicHolder.title);
			rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Type 0 opens the article detail with picSmall, type 6 opens the live page,
					// and any other value, including the default 1, opens the image viewer.
					if (clickArticleType == 0) {
						doNext(titleCapture, null, thisMap, dataIndex, picSmall);
					} else if (clickArticleType == 6) {
						dealLive(thisMap);
					} else {
						doNext(titleCapture, null, thisMap, dataIndex);
					}
				}
			});

			if (AccessChecker.isEnabled(context)) {
				if (AccessChecker.hasRead(activity, context, MapUtils.getInt(thisMap, "fileId"))) {
					if (threePicHolder.title != null)
						threePicHolder.title.setTextColor(Color.parseColor("#a7a7a7"));
				} else {
					if (threePicHolder.title != null)
						threePicHolder.title.setTextColor(Color.parseColor("#414347"));
				}
			}
		}
		break;

		case TYPE_DYNAMIC_IMAGE: {
			// Without a column the empty URL is loaded, which leaves the placeholder showing.
			String url = "";
			if (currentColumn != null) {
				url = currentColumn.getPadIcon();
			}
			Glide.with(activity).load(url).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.list_image_default_logo).into(dynamicImageView);
			break;
		}
		default:
			break;
		}

		return rowView;
	}

	/**
	 * Records the read, submits a browse task, then opens the live detail page. The SeeLiving
	 * object carries the item's fields, and the bundle carries the numeric news id.
	 */
	protected void dealLive(HashMap<String, String> thisMap) {
		ReadRecordManager.getInstance(app).addRecord(
				MapUtils.getString(thisMap, "fileId"), fullNodeName);
		app.taskSubmitUtil.submitTask(
				context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, MapUtils.getString(thisMap, "fileId"));

		SeeLiving data = new SeeLiving();

		LogUtil.debug("SpecialNewsAdapter-dealLive-thisMap-" + thisMap.toString());
		data.countPraise = MapUtils.getInt(thisMap, "countPraise");
		// The live page receives linkID as its file id, while the read record and the newsid extra
		// use fileId.
		data.fileId = MapUtils.getString(thisMap, "linkID");
		data.title = MapUtils.getString(thisMap, "title");
		data.publishtime = MapUtils.getString(thisMap, "publishtime");
		data.content = MapUtils.getString(thisMap, "attAbstract");
		data.url = MapUtils.getString(thisMap, "url");
		data.multimediaLink = MapUtils.getString(thisMap, "multimediaLink");

		Intent intent = new Intent(activity, LivingListItemDetailActivity.class);

		Bundle bundle = new Bundle();
		bundle.putSerializable("seeLiving", data);
		// fileId must be numeric text here, because Integer.valueOf throws otherwise.
		bundle.putInt("newsid", Integer.valueOf(MapUtils.getString(thisMap, "fileId")));
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * Records the read and submits a browse task, then opens the special page with the item's
	 * linkID as node id and fileId as news id.
	 */
	protected void dealSpecial(HashMap<String, String> thisMap) {
		ReadRecordManager.getInstance(app).addRecord(
				MapUtils.getString(thisMap, "fileId"), fullNodeName);
		app.taskSubmitUtil.submitTask(
				context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, MapUtils.getString(thisMap, "fileId"));
		specialNodeId = MapUtils.getString(thisMap, "linkID");
		Intent intent = new Intent(activity, XHSpecialActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("specialnodeid", specialNodeId);
		bundle.putInt("newsid", MapUtils.getInt(thisMap, "fileId"));
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * Row count, capped at five rows in every column type. 216 and header-less 205 or 212 columns
	 * add one row for the picture or slide. Other columns add one header row when topCount is
	 * above 0. An empty list in an ordinary column gives 0 rows.
	 */
	@Override
	public int getCount() {
		int dataSize = 0;
		if (216 == columnType) {
			// Example: eight items give 9, capped to 5. Two items give 3, and a null list gives 1.
			dataSize = newsList == null ? 1 : newsList.size() + 1;
			if (dataSize > 5) {
				dataSize = 5;
			} else {
				dataSize = newsList == null ? 1 : newsList.size() + 1;
			}
		} else {
			if (STYLE_CODE_205.equals(String.valueOf(columnType)) || STYLE_CODE_212.equals(String.valueOf(columnType))) {
				// 轮播/入驻列表样式多占位置：无置顶为+1；有置顶为+2
				if (topCount == 0) {
					dataSize = newsList == null ? 1 : newsList.size() + 1;
					if (dataSize > 5) {
						dataSize = 5;
					} else {
						dataSize = newsList == null ? 1 : newsList.size() + 1;
					}
				} else {
					dataSize = newsList != null && newsList.size() > topCount ? newsList.size() - topCount + 2 : 2;
					if (dataSize > 5) {
						dataSize = 5;
					} else {
						dataSize = newsList != null && newsList.size() > topCount ? newsList.size() - topCount + 2 : 2;
					}
				}

			} else {
				// Only an ordinary column with an empty list yields zero rows; the special column
				// types always keep at least one.
				if (null != newsList && newsList.size() == 0) {
					dataSize = 0;
				} else {
					if (topCount == 0) {
						// With no header, a non-empty list gives its size capped at 5, and a null
						// list gives 1.
						dataSize = newsList != null && newsList.size() > topCount ? newsList.size() - topCount : 1;
						if (dataSize > 5) {// 不能大于5条
							dataSize = 5;
						} else {
							dataSize = newsList != null && newsList.size() > topCount ? newsList.size() - topCount : 1;
						}
					} else {
						// Example: eight items and topCount 3 give 8 - 3 + 1 = 6, capped to 5,
						// which is the header plus four body rows. Three items and topCount 3 give
						// only the header row.
						dataSize = newsList != null && newsList.size() > topCount ? newsList.size() - topCount + 1 : 1;
						if (dataSize > 5) {// 不能大于5条
							dataSize = 5;
						} else {
							dataSize = newsList != null && newsList.size() > topCount ? newsList
									.size() - topCount + 1 : 1;
						}
					}
				}

			}

		}
		return dataSize;
	}

	/**
	 * Position 0 is the special row for 216, 205 and 212 columns, and the header row when topCount
	 * is above 0. Other positions are mapped to a data index, and the item's articleType chooses
	 * the type. bigPic == 1 then switches four of the types to their large variants. As a side
	 * effect, bigPicMode and currentViewType are updated.
	 */
	@Override
	public int getItemViewType(int position) {

		if (216 == columnType && 0 == position) {
			currentViewType = TYPE_DYNAMIC_IMAGE;
			return currentViewType;
		}
		if (STYLE_CODE_205.equals(String.valueOf(columnType)) && position == 0) {
			currentViewType = TYPE_NEWS_DEFAULT;
			return currentViewType;
		}
		if (STYLE_CODE_212.equals(String.valueOf(columnType)) && position == 0) {
			currentViewType = TYPE_NEWS_DEFAULT;
			return currentViewType;
		}
		if (0 != topCount && (0 == position)) {
			currentViewType = TYPE_NEWS_DEFAULT;
		} else {
			final int headerRows = topCount > 0 ? 1 : 0;
			int currentID = getDataIndex(position - headerRows);
			// Here the column's style text, not columnType, decides the extra shift. Example in a
			// 216 column: position 1 gives getDataIndex(1) = 1, then 0, which matches getView's
			// position - 1.
			if (null != currentColumn && currentColumn.getColumnStyle().equalsIgnoreCase("216")) {
				currentID = currentID - 1;
			}

			LogUtil.debug("position===" + position + ",nCnt===" + headerRows + ",currentID==="
					+ currentID);
			// Negative indexes come from getDataIndex past the table, or from the 216 shift.
			if (currentID < 0) {
				return TYPE_NEWS_IMAGE_LEFT;
			}

			// An index past the list sets nothing and returns currentViewType as the previous call
			// left it.
			if (currentID < newsList.size()) {
				HashMap<String, String> map = newsList
						.get(currentID);

				// 稿件类型
				String articleType = MapUtils.getString(map, "articleType");
				LogUtil.debug("SpecialNewsAdapter-headerType===" + articleType);

				// A blank bigPic gives 0, and a non-numeric value makes parseInt throw.
				if (!StringUtils.isBlank(MapUtils.getString(map, "bigPic"))) {
					bigPicMode = Integer.parseInt(MapUtils.getString(map, "bigPic"));
				} else {
					bigPicMode = 0;
				}

				int viewType;
				// Both "7" and "72" give activity rows. Any unlisted articleType becomes a plain
				// news row.
				if ("7".equals(articleType)) {
					// 活动
					viewType = TYPE_ACTIVITY;
				} else if ("8".equals(articleType)) {
					viewType = TYPE_STORE_AD;
				} else if ("4".equals(articleType)) {
					viewType = TYPE_LINK;
				} else if ("1".equals(articleType)) {
					viewType = TYPE_IMAGE_LIST;
				} else if ("3".equals(articleType)) {
					viewType = TYPE_TOPIC;
				} else if ("68".equals(articleType)) {
					viewType = TYPE_BALLOT;
				} else if ("70".equals(articleType)) {
					viewType = TYPE_EMPTY;
				} else if ("71".equals(articleType)) {
					viewType = TYPE_VIEWSPOT;
				} else if ("72".equals(articleType)) {
					viewType = TYPE_ACTIVITY;
				} else if ("6".equals(articleType)) {
					viewType = TYPE_LIVE;
				} else {
					viewType = TYPE_NEWS_IMAGE_LEFT;
				}
				// With bigPic 1, the link, news, live and image-list types become 18, 15, 16 and
				// 17.
				currentViewType = viewType;
				// 大图模式
				if (currentViewType == TYPE_LINK && bigPicMode == 1) {
					currentViewType = TYPE_LINK_PIC;
				}
				if (currentViewType == TYPE_NEWS_IMAGE_LEFT && bigPicMode == 1) {
					currentViewType = TYPE_NEWS_WITH_PIC;
				}
				if (currentViewType == TYPE_LIVE && bigPicMode == 1) {
					currentViewType = TYPE_LIVE_PIC;
				}
				if (currentViewType == TYPE_IMAGE_LIST && bigPicMode == 1) {
					currentViewType = TYPE_IMAGE_LIST_PIC;
				}
			}
		}

		return currentViewType;
	}

	/**
	 * Direct list access by data index. It throws when i is outside the list.
	 */
	public HashMap<String, String> getItemMap(int i) {
		return newsList.get(i);
	}

	/**
	 * Records the read, submits a browse task and greys the title at once. It then opens the news
	 * detail activity. The list size and this item's data index go into the bundle, and in score
	 * mode the whole list does too.
	 */
	protected void doNext(TextView title, TextView abstractView,
			HashMap<String, String> thisMap, int index, String imageUrl) {
		ReadRecordManager.getInstance(app).addRecord(
				MapUtils.getString(thisMap, "fileId"), fullNodeName);
		app.taskSubmitUtil.submitTask(
				context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, MapUtils.getString(thisMap, "fileId"));

		if (title != null) {
			title.setTextColor(Color.parseColor("#a7a7a7"));
		}

		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		// The same picture URL is sent under both imageUrl and leftImageUrl.
		bundle.putString("imageUrl", imageUrl);

		bundle.putString("columnId", columnIdParam);

		String extProperty = MapUtils.getString(thisMap, "extproperty");
		if (extProperty != null && !StringUtils.isBlank(extProperty)) {
			// Score mode depends only on whether the raw extproperty text contains "integral"; the
			// JSON is not parsed.
			isScoreMode = extProperty.contains("integral") ? true : false;
		} else {
			isScoreMode = false;
		}
		bundle.putBoolean("isScore", isScoreMode);
		if (isScoreMode) {
			bundle.putSerializable("dataList", newsList);
		}
		bundle.putInt("totalCounter", newsList.size());
		// index is a data index into newsList, not a list position, and it pairs with
		// totalCounter.
		bundle.putInt("currentID", index);
		bundle.putInt("theNewsID", MapUtils.getInt(thisMap, "fileId"));
		bundle.putInt("thisParentColumnId", parentColumnId);
		bundle.putInt("countPraise", MapUtils.getInt(thisMap, "countPraise"));
		bundle.putString("thisParentColumnName", parentColumnName);
		bundle.putString("fullNodeName", fullNodeName);
		bundle.putInt("news_id", MapUtils.getInt(thisMap, "fileId"));
		bundle.putInt("column_id", parentColumnId);
		bundle.putString("leftImageUrl", imageUrl);
		bundle.putString("theTitle", MapUtils.getString(thisMap, "title"));
		intent.putExtras(bundle);
		intent.setClass(activity,
				NewsDetailService.NewsDetailActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Image-viewer variant of doNext. It records the read and greys the title the same way. It
	 * then sends the item's share and content URLs, version and type to ImageViewActivity.
	 * fullNodeName is sent only when the column is known.
	 */
	protected void doNext(TextView titleView, TextView abstractView,
			HashMap<String, String> thisMap, int currentID) {
		ReadRecordManager.getInstance(app).addRecord(
				MapUtils.getString(thisMap, "fileId"), fullNodeName);
		app.taskSubmitUtil.submitTask(
				context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, MapUtils.getString(thisMap, "fileId"));

		if (titleView != null) {
			titleView.setTextColor(Color.parseColor("#a7a7a7"));
		}

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		LogUtil.debug("点击查看某一个图片");
		bundle.putString("shareUrl", MapUtils.getString(thisMap, "shareUrl"));
		bundle.putString("theContentUrl", MapUtils.getString(thisMap, "contentUrl"));
		bundle.putBoolean("isCollect", false);
		bundle.putString("fileId", MapUtils.getString(thisMap, "fileId"));
		bundle.putString("columnId", columnIdParam);
		bundle.putInt("theParentColumnId", parentColumnId);
		bundle.putInt("countPraise", MapUtils.getInt(thisMap, "countPraise"));
		bundle.putString("theParentColumnName", parentColumnName);
		bundle.putString("version", MapUtils.getString(thisMap, "version"));
		bundle.putString("title", MapUtils.getString(thisMap, "title"));
		bundle.putString("articleType", MapUtils.getString(thisMap, "articleType"));
		if (currentColumn != null) {
			bundle.putString("fullNodeName", currentColumn.getFullNodeName());
		}
		bundle.putInt("news_id", MapUtils.getInt(thisMap, "fileId"));
		bundle.putInt("column_id", parentColumnId);
		intent.putExtras(bundle);
		intent.setClass(context, ImageViewActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Opens the item's video in an external player when it has a videoUrl. Otherwise it opens
	 * contentUrl in the in-app web page. The read is recorded and the title greyed before either
	 * path.
	 */
	protected void dealAdItemClick(TextView title, TextView abstractView,
			HashMap<String, String> thisMap, int currentID) {

		ReadRecordManager.getInstance(app).addRecord(
				MapUtils.getString(thisMap, "fileId"), fullNodeName);
		app.taskSubmitUtil.submitTask(
				context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, MapUtils.getString(thisMap, "fileId"));
		if (title != null) {
			title.setTextColor(Color.parseColor("#a7a7a7"));
		}

		String contentUrl = MapUtils.getString(thisMap, "contentUrl");
		String videoUrl = MapUtils.getString(thisMap, "videoUrl");
		LogUtil.debug("要播放的url====" + videoUrl);
		// A video needs a working network. Without one, the network error message is shown and
		// nothing opens.
		if (videoUrl != null && !videoUrl.equals("")) {
			LogUtil.debug("广告稿件中有视频资源");
			if (InfoHelper.checkNetWork(context)) {
				LogUtil.debug("开始播放视频了");
				Uri uri = Uri.parse(videoUrl);

				Intent it = new Intent(Intent.ACTION_VIEW);

				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.setType("video/*");

				it.setDataAndType(uri, "video/*");

				try {
					// Started for a result with request code 202. When no player can handle video,
					// a short message is shown instead.
					activity.startActivityForResult(it, 202);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(context, "该视频无法播放", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context,
						context.getString(R.string.network_error),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			LogUtil.debug("广告稿件中没有视频资源");
			if (contentUrl.startsWith("HTTP://")) {
				contentUrl = "http" + contentUrl.substring(4);
			} else if (contentUrl.startsWith("HTTPS://")) {
				contentUrl = "https" + contentUrl.substring(5);
			}

			LogUtil.debug("SpecialNewsAdapter-dealAdItemClick-thisMap:" + thisMap.toString());
			Intent intent = new Intent(activity, LinkWebViewActivity.class);
			intent.putExtra("URL", contentUrl);

			Bundle bundle = new Bundle();
			bundle.putString("shareUrl", MapUtils.getString(thisMap, "contentUrl"));
			bundle.putInt("theNewsID", MapUtils.getInt(thisMap, "fileId"));
			bundle.putString("title", MapUtils.getString(thisMap, "title"));
			String imageUrl = MapUtils.getString(thisMap, "picSmall");// 获取新闻图标
			bundle.putString("imageUrl", imageUrl);
			bundle.putString("title", MapUtils.getString(thisMap, "title"));
			if (currentColumn != null) {
				bundle.putString("fullNodeName", currentColumn.getFullNodeName());
			}

			bundle.putString("isHasShare", "true");
			intent.putExtras(bundle);

			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				LogUtil.e("Nothing available to handle " + intent);
			}
		}
	}

	/**
	 * Reports whether the active connection is something other than Wi-Fi, and stores the answer
	 * in the static mobileNetwork field too.
	 */
	public static boolean isOnMobileNetwork(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();

			// The type name is compared ignoring case, so "WIFI" and "wifi" both count as Wi-Fi.
			if (info.getTypeName().toLowerCase().equalsIgnoreCase("wifi")) {
				mobileNetwork = false;
			} else {
				String type = info.getExtraInfo().toLowerCase();

				mobileNetwork = true;
			}
			return mobileNetwork;

		} catch (Exception e) {

			// Any failure, such as having no active network, returns false and leaves the static
			// field as it was.
			return false;
		}
	}

	private void setRead(NewsHolder item, boolean isReaded, boolean isFirst,
			boolean isLast) {
	}

	protected void dealItem(HashMap<String, String> thisMap, String url) {
	}

	protected void dealBallot(HashMap<String, String> thisMap) {
	}

	/**
	 * The id is simply the list position, so ids are not stable when items move.
	 */
	@Override
	public long getItemId(int i) {
		return i;
	}
}
