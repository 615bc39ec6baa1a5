/*
 * Backs a ListView of news rows held as string maps, choosing for each row a view type from its
 * fields and then either binding it through a holder-backed layout or building an embedded module
 * block. getItemViewType classifies a row and stores the result in the shared viewType field.
 * getView then sends rows carrying "module" JSON to getRecommendView, and ordinary articles to
 * inflateItemView and the holder's bind. Module blocks are built once per position and kept in
 * viewCache until notifyDataSetChanged clears it. A tap on an article row goes through the
 * holder's onItemClick to one of the open methods, which record the read, submit a browse task and
 * start the matching screen with the row's fields as extras.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.mobile.common.InfoHelper;
import com.founder.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.askgov.adapter.AskGovAdapter;
import com.telvizo.founder.product.askgov.bean.AskGovBean;
import com.telvizo.founder.product.common.AccessChecker;
import com.telvizo.founder.product.common.ArticleParser;
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.campaign.bean.ActivityBean;
import com.telvizo.founder.product.digital.util.ClickFilter;
import com.telvizo.founder.product.home.bean.EventMessage;
import com.telvizo.founder.product.home.bean.InsertModuleBean;
import com.telvizo.founder.product.home.ui.XHSpecialActivity;
import com.telvizo.founder.product.home.ui.newsFragments.NewsColumnListFragment;
import com.telvizo.founder.product.newsdetail.ImageViewActivity;
import com.telvizo.founder.product.newsdetail.LinkWebViewActivity;
import com.telvizo.founder.product.newsdetail.LivingListItemDetailActivity;
import com.telvizo.founder.product.newsdetail.NewsDetailService;
import com.telvizo.founder.product.newsdetail.bean.FocusData;
import com.telvizo.founder.product.newsdetail.bean.SeeLiving;
import com.telvizo.founder.product.question.bean.QuestionListBean;
import com.telvizo.founder.product.question.presenter.QuestionFeedPresenter;
import com.telvizo.founder.product.subscribe.adapter.RecommendXYSelfMediaAdapter;
import com.telvizo.founder.product.subscribe.bean.XYSelfMediaBean;
import com.telvizo.founder.product.subscribe.ui.SelfMediaSubscribeDetailActivity;
import com.telvizo.founder.product.util.ColumnHelper;
import com.telvizo.founder.product.util.ColumnUtil;
import com.telvizo.founder.product.util.DateUtil;
import com.telvizo.founder.product.util.JsonParser;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.util.ReadRecordManager;
import com.telvizo.founder.product.util.TaskSubmitUtil;
import com.telvizo.founder.product.util.ThemeUtil;
import com.telvizo.founder.product.view.SelfadaptionImageView;
import com.telvizo.founder.product.widget.TagTextView;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class NewsListAdapter2 extends ArrayAdapter {
	/**
	 * View type codes returned by getItemViewType. Codes 13 to 19 mark inserted modules drawn by
	 * getRecommendView; the others are article rows drawn through a holder.
	 */
	final int liveViewType = 20;
	final int newsViewType = 1;
	final int newsImageViewType = 2;
	final int imageListViewType = 3;
	final int bigImageListViewType = 4;
	final int topicViewType =5;
	final int bigTopicViewType =6;
	final int liveNewsViewType = 7;
	final int bigLiveNewsViewType = 8;
	final int adViewType =9;
	final int activityViewType = 11;
	final int videoViewType = 12;
	final int storeAdViewType =10;
	final int columnViewType =13;

	final int columnListViewType = 14;
	final int askViewType =15;
	final int askGovViewType = 16;
	final int activityListViewType=17;
	final int selfMediaViewType=18;
	final int specialTopicViewType=19;
	final int liveItemViewType=20;
	final private String imagePageTag = "NewsImagePage";
	private LayoutInflater inflater = null;
	/**
	 * Rows shown by this adapter. getCount, getItem and getView read this list rather than the one
	 * ArrayAdapter keeps, so updateData can swap it.
	 */
	private ArrayList<HashMap<String, String>> dataList = null;
	private ArrayList<HashMap<String, String>> cachedList = new ArrayList ();
	private String serverAddress = null;
	private int parentColumnId = 0;
	private String parentColumnName = "";
	private ReaderApplication app= null;
	/**
	 * Starts as a bare query fragment; the constructor appends the list image size resource, then
	 * "&resolution=" and the app's resolution.
	 */
	private String sizeParam = "&size=";
	/**
	 * The constructor appends the column id, so 42 gives "&columnId=42"; the detail screens
	 * receive this whole fragment, not a bare id.
	 */
	private String columnParam = "&columnId=";
	/**
	 * Used to start screens; the constructor stores the parent activity here when there is one.
	 */
	Activity activity;
	/**
	 * The activity as passed in, used for inflation, resources, toasts and Glide.
	 */
	Context context;
	private String specialNodeId;
	private String fullNodeName;
	private boolean isScore;
	/**
	 * True when the column style is "-1"; passed along each time read history is added.
	 */
	private boolean flatStyle;
	private Column currentColumn;
	// view type of the item classified last; the holders read it to pick the tag label
	public int viewType;
	/**
	 * Module row views keyed by list position, filled by getRecommendView and emptied by
	 * notifyDataSetChanged.
	 */
	private HashMap<Integer, View> viewCache;
	/**
	 * Asked to refresh when the last-position marker is tapped.
	 */
	final private NewsColumnListFragment fragment;
	/**
	 * Handed to the nested adapters built for module rows.
	 */
	private ColumnHelper callback;

	/**
	 * Holds the child views of one article row and is stored as the row's tag, so a recycled row
	 * skips the view lookups. A field stays null when the layout lacks that view, and bind checks
	 * most of them before use.
	 */
	private class BaseNewsHolder {
		Drawable background = null;
		TextView titleView = null;
		ImageView imageView = null;
		TextView abstractView = null;
		TextView detailView0 = null;
		TextView detailView1 = null;
		TextView detailView2 = null;
		TextView detailView3 = null;
		TagTextView tagView = null;
		LinearLayout cardView = null;
		View lastPositionView=null;
		ImageView mediaIconView =null;
		TextView imageCountView =null;
		TextView videoLengthView =null;
		ImageView videoIconView =null;

		/**
		 * Dispatches a tap by the view type captured when the row was bound. Image lists open the
		 * gallery, topics the special page, live rows the live detail and ads the ad target; every
		 * other type opens the article detail.
		 */
		public final void onItemClick(TextView titleView, TextView abstractView, HashMap<String, String> thisNewsMapSet, String leftImageUrl, int itemType){
			switch(itemType) {
				case imageListViewType:
				case bigImageListViewType:
					openImagePage(titleView, abstractView, thisNewsMapSet);
					break;
				case topicViewType:
				case bigTopicViewType:
					openSpecialPage(thisNewsMapSet);
					break;
				case liveNewsViewType:
				case bigLiveNewsViewType:
					openLiveDetail(thisNewsMapSet);
					break;
				case adViewType:
					openAdItem(titleView, abstractView, thisNewsMapSet);
					break;
				default:
					openNewsDetail(titleView, abstractView, thisNewsMapSet, leftImageUrl);
					break;
			}
		}
		/**
		 * Fills the row from the map in order: title, tag label, image, detail line, click
		 * handler, text colours and last-position marker. Steps set visibility both ways because
		 * the view may have shown another row before.
		 */
		public void bind(HashMap<String, String> map, Context context, View view, ReaderApplication app, int viewType, int position) {
			String title = MapUtils.getString(map, "title");
			String tag = MapUtils.getString(map, "tag");

			titleView.setText(title);
			// The label follows the adapter's viewType field, which getItemViewType set for this
			// row in getView. The image logic below uses the viewType parameter instead.
			if (tagView != null) {
				LogUtil.debug("tag===" + tag);
				String theMark = "";
				if (!StringUtils.isBlank(theMark)) {
					tagView.setText("");
					tagView.setVisibility(View.VISIBLE);
					tagView.setType(TagTextView.TYPE_THEME);
				} else if (NewsListAdapter2.this.viewType == adViewType) {
					tagView.setText("广告");
					tagView.setVisibility(View.VISIBLE);
					tagView.setType(TagTextView.TYPE_GRAY);
				} else if (NewsListAdapter2.this.viewType == topicViewType || NewsListAdapter2.this.viewType == bigTopicViewType) {
					tagView.setText("专题");
					tagView.setVisibility(View.VISIBLE);
					tagView.setType(TagTextView.TYPE_THEME);
				} else if (NewsListAdapter2.this.viewType == liveNewsViewType || NewsListAdapter2.this.viewType == bigLiveNewsViewType) {
					tagView.setText("直播");
					tagView.setVisibility(View.VISIBLE);
					tagView.setType(TagTextView.TYPE_THEME);
				} else {
					tagView.setVisibility(View.GONE);
				}
			}

			String imageUrl = null;
			// Large-image layouts use the middle picture at the small ratio, and ads use it at the
			// big ratio. Image lists use no single image, because ImageListHolder fills three.
			// Other types use the small picture at the normal ratio. A row with only picBig yields
			// picBig from either lookup.
			switch (viewType) {
				case newsImageViewType:
				case bigLiveNewsViewType:
				case bigImageListViewType:
				case bigTopicViewType:
					imageUrl = getMiddlePicUrl(map);
					if (imageView != null && imageView instanceof SelfadaptionImageView) {
						((SelfadaptionImageView)imageView).setRatio(app.connectionState.ratioSmall);
					}
					break;
				case adViewType:
					imageUrl = getMiddlePicUrl(map);
					if (imageView != null && imageView instanceof SelfadaptionImageView) {
						((SelfadaptionImageView)imageView).setRatio(app.connectionState.ratioBig);
					}
					break;
				case imageListViewType:
					imageUrl = null;
					break;
				default:
					if (imageView != null && imageView instanceof SelfadaptionImageView) {
						((SelfadaptionImageView)imageView).setRatio(app.connectionState.ratioNormal);
					}
					imageUrl = getSmallPicUrl(map);
			}

			// With an image, both the image and the title spacer are shown; without one, both are
			// gone, so a text-only row closes the gap.
			if (!StringUtils.isBlank(imageUrl) && imageView != null) {
				if (this instanceof NewsItemHolder) {
					NewsItemHolder newsItemHolder = (NewsItemHolder) this;
					if (newsItemHolder.imageTitleSpace != null)
						newsItemHolder.imageTitleSpace.setVisibility(View.VISIBLE);
				}
				imageView.setVisibility(View.VISIBLE);
				// Reset to the placeholder first, so a recycled view does not show the previous
				// row's picture while the load runs.
				imageView.setImageResource(R.drawable.nflogo);
				if (!StringUtils.isBlank(imageUrl)) {
					LogUtil.info("NewsAdapter imageUrl == "+imageUrl);
					// In no-image mode, a remote image is fetched only when isWifi is also
					// set. Otherwise the placeholder stays.
					if(app.connectionState.wifiOnlyImages){
						if (app.connectionState.isWifi) {
							Glide.with(context)
									.load(imageUrl)
									.centerCrop().crossFade()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.nflogo).into(imageView);
						} else {
							imageView.setImageResource(R.drawable.nflogo);
						}
					}else{
						Glide.with(context)
								.load(imageUrl)
								.centerCrop().crossFade()
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.nflogo).into(imageView);
					}
				}
			} else {
				if(imageView!=null){
					if (this instanceof NewsItemHolder) {
						NewsItemHolder newsItemHolder = (NewsItemHolder) this;
						if (newsItemHolder.imageTitleSpace != null) {
							newsItemHolder.imageTitleSpace.setVisibility(View.GONE);
						}
					}
					imageView.setVisibility(View.GONE);
				}
			}
			// Each of up to four slots shows the field coded at that index in detailTypes. For
			// example, [3, 0] puts the source in detailView0 and the date in detailView1; slots
			// past the list's size are left as they were.
			List<Integer> detailTypes = app.connectionState.detailTypes;
			if(detailTypes!=null&&detailTypes.size()>0){
				if(detailTypes.size()>0)
					setDetailText(detailView0, detailTypes.get(0), map);
				if(detailTypes.size()>1)
					setDetailText(detailView1, detailTypes.get(1), map);
				if(detailTypes.size()>2)
					setDetailText(detailView2, detailTypes.get(2), map);
				if(detailTypes.size()>3)
					setDetailText(detailView3, detailTypes.get(3), map);
			}
			// Captured as final for the click listener below.
			final String leftImageUrl = imageUrl;

			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A second tap arriving right after the first is ignored.
					if (ClickFilter.isDoubleClick())
						return;
					onItemClick(titleView, abstractView, map, leftImageUrl, viewType);
				}
			});
			// Colours change only when the one-argument access check passes. The per-article check
			// on fileId then picks either the read title colour with a red abstract, or the normal
			// title colour for both.
			if (AccessChecker.checkAccess(context)) {
				if (AccessChecker.checkAccess(activity, context, MapUtils.getInt(map, "fileId"))) {
					if (titleView != null) {
						titleView.setTextColor(app.connectionState.titleReadColor);
					}
					if (abstractView != null) {
						abstractView.setTextColor(Color.parseColor("#F54343"));
					}
				} else {
					if (titleView != null) {
						titleView.setTextColor(app.connectionState.titleColor);
					}
					if (abstractView != null) {
						abstractView.setTextColor(app.connectionState.titleColor);
					}
				}

			}
			// fileId must be a numeric string here; a missing or non-numeric value throws.
			int newsId = Integer.valueOf(map.get("fileId"));
			// The marker shows only on the row whose fileId equals lastPositionId, and tapping it
			// triggers the fragment's refresh.
			if (lastPositionView != null && lastPositionId == newsId) {
				lastPositionView.setVisibility(View.VISIBLE);
				lastPositionView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (fragment != null)
							fragment.onRefresh();
					}
				});
			} else if (lastPositionView != null) {
				lastPositionView.setVisibility(View.GONE);
			}
		}


		/**
		 * Maps a type code to text: 0 is the formatted publish time, 1 the comment count plus
		 * "人评论" (people commented), 2 the read count plus "人阅读" (people read), and 3 the source.
		 * For example, countDiscuss "12" gives "12人评论". An unknown code or blank text hides the
		 * view.
		 */
		public void setDetailText(TextView detailTextView, int type, HashMap<String, String> map){
			String detailText = null;
			switch(type){
				case 0:
					detailText = DateUtil.formatDate(MapUtils.getString(map, "publishtime"));
					break;
				case 1:
					detailText =MapUtils.getString(map, "countDiscuss")+"人评论";
					break;
				case 2:
					detailText = MapUtils.getString(map, "countClick")+"人阅读";
					break;
				case 3:
					detailText = MapUtils.getString(map, "source");
					break;
			}
			if(detailTextView!=null){
				if (!StringUtils.isBlank(detailText)) {
					detailTextView.setText(detailText);
					detailTextView.setVisibility(View.VISIBLE);
				} else {
					detailTextView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Holder for activity rows. Its inflation fills only the image, title, time, status and end
	 * views, with no card view or card style.
	 */
	final class ActivityHolder extends BaseNewsHolder {
		TextView startEndTimeView = null;
		TextView statusView = null;
		TextView endLineView  =null;
		TextView endAssistView =null;
	}
	
	/**
	 * Article row holder; the base bind shows or hides imageTitleSpace together with the image.
	 */
	final class NewsItemHolder extends BaseNewsHolder {
		View imageTitleSpace ;
	}
	
	/**
	 * Holder for rows of up to three pictures, taken from pic0, pic1 and pic2.
	 */
	private final class ImageListHolder extends BaseNewsHolder {
		ImageView imageView2 = null;
		ImageView imageView3 = null;

		@Override
		public void bind(HashMap<String, String> map, Context context, View view, ReaderApplication app, int viewType, int position) {
			// The base bind runs first and, for image lists, hides the first image view; the loop
			// below shows it again when there is a picture.
			super.bind(map, context, view, app, viewType, position);
			ArrayList <String>imageArray = new ArrayList ();
			ArrayList <ImageView> imageViews = new ArrayList<ImageView> ();
			imageViews.add(imageView);
			imageViews.add(imageView2);
			imageViews.add(imageView3);
			// Each non-blank pic field gets ".0" appended and fills the next free slot. So if pic0
			// is empty and pic1 and pic2 are set, pic1 goes in the first view.
			String fileUrl = MapUtils.getString(map,"pic0");
			if(!StringUtils.isBlank(fileUrl))
				imageArray.add(fileUrl +".0");
			
			fileUrl = MapUtils.getString(map,"pic1");
			if(!StringUtils.isBlank(fileUrl))
				imageArray.add(fileUrl +".0");
			
			fileUrl = MapUtils.getString(map,"pic2");
			if(!StringUtils.isBlank(fileUrl))
				imageArray.add(fileUrl +".0");

			// Images fill the views from the first one on, with up to three. Views beyond
			// imageCount are hidden; the first view is already hidden by the base bind.
			int imageCount = imageArray.size();
			if (imageCount > 0) {
				for (int i = 0; i < imageArray.size(); i++) {
					imageViews.get(i).setImageResource(R.drawable.nflogo);
					String imageUrl = imageArray.get(i);
					if (!imageUrl.equals("")) {
						imageViews.get(i).setVisibility(View.VISIBLE);
						// Same wifi-only rule as the base bind: without wifi, the placeholder
						// stays.
						if(app.connectionState.wifiOnlyImages){
							if (app.connectionState.isWifi) {
								Glide.with(activity).load(imageUrl).centerCrop()
										.crossFade()
										.diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo)
										.into(imageViews.get(i));
							} else {
								imageViews.get(i).setImageResource(R.drawable.nflogo);
							}
						}else{
							Glide.with(activity).load(imageUrl).centerCrop()
									.crossFade()
									.diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo)
									.into(imageViews.get(i));
						}
					} else {
						imageViews.get(i).setVisibility(View.INVISIBLE);
					}
				}
			}
			for (int i = Math.max(imageCount, 1); i < imageViews.size(); i++) {
				imageViews.get(i).setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Captures the column context used later by the click handlers and query fragments.
	 * currentColumn may be null, in which case fullNodeName falls back to parentColumnName.
	 */
	public NewsListAdapter2(Activity activity, ArrayList<HashMap<String, String>> list, int parentColumnId, String parentColumnName, int parentColumnStyle, int theColumnID, int index, Column currentColumn, NewsColumnListFragment fragment, ColumnHelper callback) {
		super(activity, 0, list);
		this.fragment = fragment;
		viewCache = new HashMap();
		if (currentColumn != null && currentColumn.getColumnStyle().equalsIgnoreCase("-1"))
			flatStyle = true;
		this.currentColumnIndex = index;

		// When the activity is embedded in a parent, screens are started from the parent, while
		// context stays the passed activity.
		if (activity.getParent() == null) {
			this.activity = activity;
		} else {
			this.activity = activity.getParent();
		}

		this.context = activity;
		inflater = LayoutInflater.from(context);
		dataList = list;
		// The application is read from the stored activity, which may be the parent.
		app = ((ReaderApplication) this.activity.getApplication());
		serverAddress = app.apiAddress;
		this.parentColumnId = parentColumnId;
		this.parentColumnName = parentColumnName;
		columnParam += theColumnID;
		this.theColumnId = theColumnID;
		sizeParam += context.getString(R.string.NewsListTopImageSize)+"&resolution="+app.resolution;
		this.currentColumn = currentColumn;
		LogUtil.debug("currentColumn===" + this.currentColumn);
		if (currentColumn != null) {
			fullNodeName = currentColumn.getFullNodeName();
		} else {
			fullNodeName = this.parentColumnName;
		}
		this.callback = callback;
	}


	/**
	 * Module rows skip holder recycling and come from getRecommendView, with the module JSON
	 * parsed again. Other rows reuse convertView only if it carries a tag; a view without one is
	 * inflated anew before the holder is read.
	 */
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		View view = convertView;
		ThemeUtil.applyTypeface(context, view, app.getTypeface());

		// This call also sets the viewType field that bind reads for the tag label.
		final int itemViewType = getItemViewType(position);
		if (isRecommendType(itemViewType)){
			LogUtil.debug("AAA-city-currentID:"+position);
			LogUtil.debug("AAA-city-dataListsize:"+dataList.size());
			return getRecommendView(position, JsonParser.fromJson(dataList.get(position).get("module"),InsertModuleBean.class), itemViewType);
		}

		if (view == null || view.getTag() == null) {
			view = inflateItemView(itemViewType, view, parent);
		}
		BaseNewsHolder holder = (BaseNewsHolder) view.getTag();
		LogUtil.debug("AAA-city-dataListsize:"+dataList.size());
		holder.bind(dataList.get(position), context, view, app, itemViewType, position);

		return view;
	}

	/**
	 * Cached module views are dropped, since after a data change a position may hold a different
	 * row.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		viewCache.clear();
	}


	/**
	 * True for the seven module view types, 13 to 19.
	 */
	private boolean isRecommendType(int viewType) {
		return viewType == columnViewType ||
				viewType == columnListViewType||
				viewType == askViewType||
				viewType == askGovViewType||
				viewType == activityListViewType||
				viewType ==specialTopicViewType||
				viewType ==selfMediaViewType;
	}

	/**
	 * Builds a module block once per position and returns the cached view after that. All setup,
	 * including the shown data and the divider, happens only on the first build, so fresh data
	 * needs notifyDataSetChanged. Horizontal kinds go in the RecyclerView and list kinds in the
	 * ListView, and the other of the two is hidden.
	 */
	private View getRecommendView(int position, InsertModuleBean data, int viewType) {
		View view = viewCache.get(position);
		// Reads the previous row's type. At position 0 the out-of-range call returns the viewType
		// field unchanged, which getView has just set to this module's type, so the top divider is
		// hidden.
		boolean lastIsRecommendType = isRecommendType(getItemViewType(position - 1));

		if (view == null) {
			view = View.inflate(context, R.layout.newslistview_item_recommend_articlecolumn, null);
			RecyclerView recyclerView = view.findViewById(R.id.recommend_recycler_view);
			ListView listView = view.findViewById(R.id.recommend_list_view);

			ArrayList<HashMap<String, String>> theNewsList=null;
			boolean showBottomItem=true;
			// Column lists, questions, activities and self media scroll sideways with grid spacing
			// and never show the show-more footer.
			if (viewType == columnListViewType || viewType == askViewType || viewType == activityListViewType ||viewType== selfMediaViewType ) {
				LinearLayoutManager manager = new LinearLayoutManager(context);
				manager.setOrientation(LinearLayoutManager.HORIZONTAL);
				recyclerView.setLayoutManager(manager);
				recyclerView.addItemDecoration(new GridSpacingDecoration(app.connectionState.gridSpacing));
				recyclerView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				showBottomItem = false;
			} else {
				listView.setDividerHeight(0);
				listView.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);
			}

			switch (viewType) {
				case columnViewType://推荐文章
					// A parse failure is printed and leaves the nested list null.
					String value = data.data.list;
					try {
						theNewsList = null;
						if (!StringUtils.isBlank(value)) {
							theNewsList = ArticleParser.parse(value);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					listView.setAdapter(new NewsAdapter(activity, theNewsList, parentColumnId,
							currentColumn != null ? currentColumn.getColumnName() : parentColumnName, 0,
							currentColumn != null ? currentColumn.getColumnId() : theColumnId,
							currentColumn != null ? currentColumn.getColumnStyleIndex() : currentColumnIndex, currentColumn,callback));

					break;
				case columnListViewType: //推荐栏目
					Type type = new TypeToken<ArrayList<Column>>() {}.getType();
					ArrayList<Column> columnList = new Gson().fromJson(data.data.list, type);


					HashSet<Integer> subscribedSet = new HashSet<>();
					if (app.subscribedColumns != null) {
						// subIDs is a comma-separated id list, e.g. "3,7", and listed columns with
						// id 3 or 7 are added to the subscribed columns. A non-numeric id or a
						// null subIDs throws before any column is added; the exception is printed.
						String theIDS = data.subIDs;
						try {
							String[] ids = theIDS.split(",");
							for (String theID : ids) {
								subscribedSet.add(Integer.valueOf(theID));
							}
							for (Column column : columnList) {
								if (subscribedSet.contains(column.getColumnId())) {
									app.subscribedColumns.add(column);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					recyclerView.setAdapter(new RecommendColumnAdapter(context, columnList));
					break;
				case askViewType://问答
					// Non-blank followed ids are handed to the question presenter before the list
					// is shown.
					String theIDS = data.subIDs;

					if (!StringUtils.isBlank(theIDS)) {
						QuestionFeedPresenter.setFollowedIds(theIDS);
					}
					Type questionListType = new TypeToken<ArrayList<QuestionListBean>>() {
					}.getType();
					ArrayList<QuestionListBean> theNewList = new Gson().fromJson(data.data.list, questionListType);
					recyclerView.setAdapter(new RecommendAskAdapter(context, theNewList, null, data));

					break;

				case askGovViewType://问政
					// The ask-government list gets a new Column whose only set field is style 222.
					Column govColumn=new Column();
					govColumn.setColumnStyle(222);
					ArrayList<AskGovBean> theAskGovList = JsonParser.fromJsonList(data.data.list);
					listView.setAdapter(new AskGovAdapter(context,activity,theAskGovList,govColumn,false));
					break;

				case activityListViewType: //活动
					Type activityListType = new TypeToken<ArrayList<ActivityBean>>() {
					}.getType();
					ArrayList<ActivityBean> activityBeanList = (ArrayList<ActivityBean>) JsonParser.fromJson(data.data.list, activityListType);
					recyclerView.setAdapter(new RecommendActivityAdapter(context, activityBeanList, null, data));

					break;
				case selfMediaViewType: //自媒体列表
					Type selfMediaListType = new TypeToken<ArrayList<XYSelfMediaBean.XYEntity>>() {
					}.getType();
					if (data != null){
						ArrayList<XYSelfMediaBean.XYEntity> xyBeans = new Gson().fromJson(data.data.list,selfMediaListType);
						if (xyBeans != null)
							recyclerView.setAdapter(new RecommendXYSelfMediaAdapter(context, app,xyBeans,callback,data.showMore()));
					}
					break;
				case specialTopicViewType://专题
					// The module's name and target column give the nested list its name, id and
					// style, and the nested adapter is flagged with setScribeArticle(true).
					String list = data.data.list;
					Column column =new Column();
					column.setColumnName(data.name);
					column.setColumnId(data.targetColumn.id);
					column.setColumnStyle(data.targetColumn.style);
					try {
						theNewsList = null;
						if (!StringUtils.isBlank(list)) {
							theNewsList = ArticleParser.parse(list);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					NewsAdapter specialTopicAdapter = new NewsAdapter(activity, theNewsList, parentColumnId,
							column.getColumnName(), 0, column.getColumnId(), column.getColumnStyleIndex(), column,callback);
					specialTopicAdapter.setScribeArticle(true);
					listView.setAdapter(specialTopicAdapter);
					break;
			}
			// Cached before the header is filled; the header is still filled once, since later
			// calls return the cached view.
			viewCache.put(position, view);

			ImageView topImageView = view.findViewById(R.id.news_item_image);
			View topDefaultView = view.findViewById(R.id.news_item_image_default);
			// Only special topics show the target column's icon as a header image; other kinds
			// show the default header view.
			if(viewType==specialTopicViewType){
				topImageView .setVisibility(View.VISIBLE);
				topDefaultView .setVisibility(View.GONE);
				if(data.targetColumn!=null){
					String imageUrl=data.targetColumn.icon;
					Glide.with(context)
							.load(imageUrl)
							.asBitmap()
							.centerCrop()
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.placeholder(R.drawable.nflogo)
							.into(topImageView );
				}

			}else {
				topImageView .setVisibility(View.GONE);
				topDefaultView .setVisibility(View.VISIBLE);
			}
			TextView title = view.findViewById(R.id.news_item_title);
			if (title != null) {
				title.setText(data.name);
			}

			TextView markView = view.findViewById(R.id.tv_newsitem_tag);
			if (markView != null) {
				markView.setText(data.mark);
			}

			View showMore = view.findViewById(R.id.show_more);
			if (showMore != null) {
				// The footer shows only for list kinds whose module reports showMore.
				if(showBottomItem&&data.showMore()){
					showMore.setVisibility(View.VISIBLE);
				}else{
					showMore.setVisibility(View.GONE);
				}
				showMore.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (ClickFilter.isDoubleClick())
							return;
						handleModuleClick(data);
					}
				});

			}

			final View topdiver = view.findViewById(R.id.item_top_divider);
			if (lastIsRecommendType) {
				if (topdiver != null) {
					topdiver.setVisibility(View.GONE);
				}
			} else {
				if (topdiver != null) {
					topdiver.setVisibility(View.VISIBLE);
				}
			}

		}

		return view;
	}

	/**
	 * Opens the screen behind a module's footer, by module type. Type 0 switches to an existing
	 * tab when the target column is in allColumns, otherwise it opens the column. Types 1 to 4
	 * open fixed styles 215, 107, 222 and 221, and type 6 uses the target's own style. Types 1 and
	 * 6 need targetColumn; other types do nothing.
	 */
	private void handleModuleClick(InsertModuleBean module) {
		Column columnToOpen = new Column();
		switch (module.type) {
			case 0:
				if(module.targetColumn!=null){
					boolean exist=false;
					int index=0;
					// index counts the entries before the match, so a target that is the third
					// entry posts index 2.
					for (Column column : ReaderApplication.allColumns ) {
						if(column.getColumnId()==module.targetColumn.id){
							exist=true;
							break;
						}
						index++;
					}
					if(exist){
						EventBus.getDefault().post(new EventMessage.ChangePageEvent(false, index));
					}else {
						columnToOpen.setColumnName(module.name);
						columnToOpen.setColumnStyle(module.targetColumn.style);
						columnToOpen.setColumnId(module.targetColumn.id);
						ColumnUtil.openColumn(context, columnToOpen);
					}
				}

				break;
			case 1:
				columnToOpen.setColumnName(module.name);
				columnToOpen.setColumnId(module.targetColumn.id);
				columnToOpen.setColumnStyle(215);
				ColumnUtil.openColumn(context,columnToOpen);
				break;
			case 2:
				columnToOpen.setColumnName(module.name);
				columnToOpen.setColumnStyle(107);
				ColumnUtil.openColumn(context,columnToOpen);
				break;
			case 3:
				columnToOpen.setColumnName(module.name);
				columnToOpen.setColumnStyle(222);
				ColumnUtil.openColumn(context,columnToOpen);
				break;
			case 4:
				columnToOpen.setColumnName(module.name);
				columnToOpen.setColumnStyle(221);
				ColumnUtil.openColumn(context,columnToOpen);
				break;
			case 6:
				columnToOpen.setColumnName(module.name);
				columnToOpen.setColumnId(module.targetColumn.id);
				columnToOpen.setColumnStyle(module.targetColumn.style);
				ColumnUtil.openColumn(context, columnToOpen);
				break;

		}
	}

	/**
	 * Inflates the layout for an article type and fills a new holder, stored as the view's tag.
	 * Large-image, store ad and ad rows share store_ad_item. Video, live, topic and plain news
	 * rows share the layout chosen by the global list style. A type with no case returns
	 * convertView unchanged.
	 */
	private View inflateItemView(int viewType, View convertView, ViewGroup parent) {
		View item = convertView;
		switch (viewType) {
			case imageListViewType: {
				item = inflater.inflate(R.layout.imagelistview_item,
						parent, false);
				ImageListHolder holder = new ImageListHolder();
				holder.cardView = (LinearLayout) item
						.findViewById(R.id.news_item_cardview);
				holder.lastPositionView=item.findViewById(R.id.lastposition);
				holder.titleView = (TextView) item
						.findViewById(R.id.imagelist_tv);
				holder.imageView = (ImageView) item
						.findViewById(R.id.iamgelist_iv1);
				holder.imageView2 = (ImageView) item
						.findViewById(R.id.iamgelist_iv2);
				holder.imageView3 = (ImageView) item
						.findViewById(R.id.iamgelist_iv3);
				holder.tagView = (TagTextView) item
						.findViewById(R.id.tv_newsitem_tag);
				holder.detailView0 = (TextView) item
						.findViewById(R.id.detail0);
				holder.detailView1 = (TextView) item
						.findViewById(R.id.detail1);
				holder.detailView2 = (TextView) item
						.findViewById(R.id.detail2);
				holder.detailView3 = (TextView) item
						.findViewById(R.id.detail3);
				holder.imageCountView = (TextView) item
						.findViewById(R.id.image_count);
				applyCardStyle(holder);
				item.setTag(holder);
				break;
			}

			case newsImageViewType:
			case bigImageListViewType:
			case storeAdViewType:
			case bigLiveNewsViewType:
			case adViewType:
			case bigTopicViewType:
			{
				item = inflater.inflate(R.layout.store_ad_item,
						parent, false);
				NewsItemHolder holder = new NewsItemHolder();
				holder.cardView = (LinearLayout) item
						.findViewById(R.id.news_item_cardview);
				holder.lastPositionView=item.findViewById(R.id.lastposition);
				holder.titleView = (TextView) item
						.findViewById(R.id.imagelist_tv);
				// The cast relies on this layout's image being a SelfadaptionImageView, which bind
				// resizes by ratio.
				holder.imageView = (SelfadaptionImageView) item
						.findViewById(R.id.iamgelist_iv1);

				holder.tagView = (TagTextView) item
						.findViewById(R.id.tv_newsitem_tag);
				holder.detailView0 = (TextView) item
						.findViewById(R.id.detail0);
				holder.detailView1 = (TextView) item
						.findViewById(R.id.detail1);
				holder.detailView2 = (TextView) item
						.findViewById(R.id.detail2);
				holder.detailView3 = (TextView) item
						.findViewById(R.id.detail3);
				holder.imageCountView = (TextView) item
						.findViewById(R.id.image_count);

				holder.videoIconView =(ImageView)item.findViewById(R.id.video_icon) ;
				holder.videoLengthView= (TextView)item.findViewById(R.id.video_length) ;
				applyCardStyle(holder);
				item.setTag(holder);
				break;
			}
			case videoViewType:
			case liveNewsViewType:
			case topicViewType:
			case newsViewType: {
				// Style 0 uses newslistview_item; any other value uses the image-right layout.
				if (app.globalConfig.getNewsListStyle() == 0)
					item = inflater.inflate(R.layout.newslistview_item, parent,
						false);
					else {
					item = inflater.inflate(R.layout.newslistview_image_right_item, parent,
							false);
				}
				NewsItemHolder holder = new NewsItemHolder();
				holder.cardView = (LinearLayout) item
						.findViewById(R.id.news_item_cardview);
				holder.mediaIconView = (ImageView) item
						.findViewById(R.id.news_item_mediaicon);
				holder.lastPositionView=item.findViewById(R.id.lastposition);
				holder.titleView = (TextView) item
						.findViewById(R.id.news_item_title);
				holder.abstractView = (TextView) item
						.findViewById(R.id.news_item_abstract);
				holder.imageView = (ImageView) item
						.findViewById(R.id.news_item_image);
				holder.detailView0 = (TextView) item
						.findViewById(R.id.detail0);
				holder.detailView1 = (TextView) item
						.findViewById(R.id.detail1);
				holder.detailView2 = (TextView) item
						.findViewById(R.id.detail2);
				holder.detailView3 = (TextView) item
						.findViewById(R.id.detail3);
				holder.tagView = (TagTextView) item
						.findViewById(R.id.tv_newsitem_tag);
				holder.imageTitleSpace = item.findViewById(R.id.news_item_image_title_space);
				applyCardStyle(holder);
				item.setTag(holder);
				break;
			}
			case activityViewType: {
				item = inflater.inflate(R.layout.activitylist_item, parent,
						false);
				ActivityHolder holder = new ActivityHolder();
				
				holder.imageView = (ImageView) item
						.findViewById(R.id.imageView_top);
				holder.titleView = (TextView) item
						.findViewById(R.id.news_item_title);
				holder.startEndTimeView = (TextView) item
						.findViewById(R.id.activity_start_end_time);
				holder.endLineView = (TextView) item
						.findViewById(R.id.end_line);
				holder.endAssistView = (TextView) item
						.findViewById(R.id.end_assist);
				holder.statusView = (TextView) item
						.findViewById(R.id.activity_status);
				item.setTag(holder);
				break;
			}
			case liveItemViewType:
				item = inflater.inflate(R.layout.newslistview_live_item, parent,
						false);

				NewsItemHolder holder = new NewsItemHolder();
				holder.cardView = (LinearLayout) item
						.findViewById(R.id.news_item_cardview);
				holder.mediaIconView = (ImageView) item
						.findViewById(R.id.news_item_mediaicon);
				holder.lastPositionView=item.findViewById(R.id.lastposition);
				holder.titleView = (TextView) item
						.findViewById(R.id.news_item_title);
				holder.abstractView = (TextView) item
						.findViewById(R.id.news_item_abstract);
				holder.imageView = (ImageView) item
						.findViewById(R.id.news_item_image);
				holder.detailView0 = (TextView) item
						.findViewById(R.id.detail0);
				holder.detailView1 = (TextView) item
						.findViewById(R.id.detail1);
				holder.detailView2 = (TextView) item
						.findViewById(R.id.detail2);
				holder.detailView3 = (TextView) item
						.findViewById(R.id.detail3);
				holder.tagView = (TagTextView) item
						.findViewById(R.id.tv_newsitem_tag);
				holder.imageTitleSpace = item.findViewById(R.id.news_item_image_title_space);
				applyCardStyle(holder);
				item.setTag(holder);
				break;
		}
		return item;
	}

	/**
	 * Gives the row press feedback over connectionState.backgroundColor: a ripple on Lollipop and
	 * later, a focused-state list before it. Any exception is printed and ignored, so inflation
	 * goes on without the style.
	 */
	private void applyCardStyle(BaseNewsHolder holder) {
		try {
			int pressedColor =context.getResources().getColor(R.color.background_list);
			int defaultColor = context.getResources().getColor(R.color.gray);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				int colors[] = new int[] { pressedColor, defaultColor };
				// The empty state set matches any state, so it must come after the pressed entry
				// for the pressed colour to win.
				int states[][] = new int[][] { new int[] { android.R.attr.state_pressed }, new int[] {} };
				ColorStateList rippleColors = new ColorStateList(states, colors);
				holder.background = new RippleDrawable(rippleColors,
						new ColorDrawable(app.connectionState.backgroundColor), null);
			} else {
				holder.background = new StateListDrawable();
				((StateListDrawable) holder.background).addState(
						new int[] { android.R.attr.state_focused }, context
								.getResources().getDrawable(
										R.color.background_list));
				((StateListDrawable) holder.background).addState(
						new int[] {}, new ColorDrawable(
								app.connectionState.backgroundColor));
			}
			holder.cardView.setBackgroundDrawable(holder.background);
		// With card margins on, the card gets the margin on left, top and right and none at the
		// bottom, e.g. 8 gives (8, 8, 8, 0), so stacked cards are spaced once between them.
		if (app.connectionState.useCardMargin) {
			if (holder.cardView != null) {
				int margin = app.connectionState.cardMargin;
				LinearLayout.LayoutParams lbp = new LinearLayout.LayoutParams(
						holder.cardView.getLayoutParams());
				lbp.setMargins(margin,margin,margin,0);
				holder.cardView.setLayoutParams(lbp);
			} else {
				LinearLayout.LayoutParams lbp = new LinearLayout.LayoutParams(
						holder.cardView.getLayoutParams());
				lbp.setMargins(0,0,0,0);
				holder.cardView.setLayoutParams(lbp);
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Records the read, submits the browse task and opens the live detail with a SeeLiving built
	 * from the row. The SeeLiving fileId takes linkID, while newsid takes fileId, which must be
	 * numeric.
	 */
	protected void openLiveDetail(HashMap<String, String> map) {
        ReadRecordManager.getInstance(app).addRecord(MapUtils.getString(map, "fileId"), fullNodeName);
		app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, MapUtils.getString(map, "fileId"));

		SeeLiving seeliving = new SeeLiving();
		LogUtil.debug("NewsAdapter-dealLive-thisMap-" + map.toString());
		seeliving.countPraise = MapUtils.getInt(map, "countPraise");
		seeliving.fileId = MapUtils.getString(map, "linkID");
		seeliving.title = MapUtils.getString(map, "title");
		seeliving.publishtime = MapUtils.getString(map, "publishtime");
		seeliving.content = MapUtils.getString(map, "attAbstract");
		seeliving.url = MapUtils.getString(map, "url");
		seeliving.multimediaLink = MapUtils.getString(map,"multimediaLink");


		Intent intent = new Intent(activity, LivingListItemDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("seeLiving", seeliving);
		bundle.putString("sourceType", "1");
		bundle.putInt("newsid", Integer.valueOf(MapUtils.getString(map, "fileId")));
		bundle.putString("fullNodeName", fullNodeName);

		intent.putExtras(bundle);
		activity.startActivity(intent);
		
	}

	/**
	 * Stores linkID as the special node id and opens the special topic screen with it, the title
	 * and fileId.
	 */
	protected void openSpecialPage(HashMap<String, String> map) {
        ReadRecordManager.getInstance(app).addRecord(MapUtils.getString(map, "fileId"), fullNodeName);
		app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, MapUtils.getString(map, "fileId"));

		specialNodeId = MapUtils.getString(map, "linkID");
		Intent intent = new Intent(activity, XHSpecialActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("specialnodeid", specialNodeId);
		bundle.putString("title", MapUtils.getString(map, "title"));
		bundle.putInt("newsid", MapUtils.getInt(map, "fileId"));

		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	private int lastPositionId;
	private int currentColumnIndex;
	private int theColumnId;

	@Override
	public int getViewTypeCount() {
		return 20;
	}

	/**
	 * Swaps the rows and the column without notifying. Call notifyDataSetChanged after it, so the
	 * list re-reads its size and cached module views are dropped.
	 */
	public void updateData(ArrayList<HashMap<String, String>> list,Column currentColumn) {
		this.currentColumn = currentColumn;
		dataList = list;
	}


	@Override
	public int getCount() {
		// A null list counts as empty.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return getMap(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not follow a row when the data changes.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		if (position >= 0 && position < dataList.size()) {
			HashMap<String, String> rowMap = dataList.get(position);
			// articleType "7" and "72" are activities, "8" ads, "1" image lists, "3" topics, "6"
			// live, "2" video, and anything else plain news.
			String articleType = MapUtils.getString(rowMap, "articleType");
			int isBigPic = 0;
			// A non-blank bigPic must parse as an integer; only 1 counts as a large picture.
			if (!StringUtils.isBlank(MapUtils.getString(rowMap, "bigPic")))
				isBigPic = Integer.parseInt(MapUtils.getString(
						rowMap, "bigPic"));
			if(!StringUtils.isBlank(rowMap.get("module"))){
				InsertModuleBean module = JsonParser.fromJson(rowMap.get("module"),InsertModuleBean.class);
				if(module.type==0){
					viewType=columnViewType;
				}else if(module.type==1){
					viewType=columnListViewType;
				}else if(module.type==2){
					viewType=askViewType;
				}else if(module.type==3){
					viewType=askGovViewType;
				}else if(module.type==4){
					viewType=activityListViewType;
				}else if(module.type==5){
					viewType=selfMediaViewType;
				}else if(module.type==6){
					viewType=specialTopicViewType;
				}

			}else if ("7".equals(articleType)) {
				viewType = activityViewType;
			} else if ("8".equals(articleType)) {
				viewType = adViewType;
			} else if ("1".equals(articleType)) {
				viewType = imageListViewType;
			} else if ("3".equals(articleType)) {
				viewType = topicViewType;
			} else if ("72".equals(articleType)) {
				viewType = activityViewType;
			}else if ("6".equals(articleType)) {
				viewType = liveNewsViewType;
			}else if ("2".equals(articleType)) {
				viewType = videoViewType;
			}else{
				viewType = newsViewType;
			}				
			// For example, articleType "0" with bigPic "1" ends as newsImageViewType.
			if(viewType== newsViewType&&isBigPic==1){
				viewType= newsImageViewType;
			}
			// && binds tighter than ||, so a row becomes bigLiveNewsViewType either when the column
			// style is "225" or when bigPic is 1, whatever the column.
			if(viewType== liveNewsViewType&&(currentColumn!=null&&currentColumn.getColumnStyle().equalsIgnoreCase("225")||isBigPic==1)){

				viewType= bigLiveNewsViewType;
			}
			if(viewType== imageListViewType&&isBigPic==1){
				viewType= bigImageListViewType;
			}
			if(viewType== topicViewType&&isBigPic==1){
				viewType= bigTopicViewType;
			}
		}
		return viewType;
	}

	/**
	 * Throws for a position outside the list.
	 */
	public HashMap<String, String> getMap(int position) {
		return dataList.get(position);
	}

	/**
	 * Sent to the detail screen; the focus data is attached only when it is true.
	 */
	private boolean isMyFocus = false;
	private FocusData myfocusData;

	/**
	 * Records history and the read, submits the browse task, greys the title at once so the row
	 * looks read, and opens the article detail. fileId goes out as both theNewsID and news_id, and
	 * columnId carries the "&columnId=N" fragment.
	 */
	protected void openNewsDetail(TextView titleView, TextView abstractView, HashMap<String, String> thisMap, String imageUrl) {
        ReadHistoryManager.getInstance(app).addHistory(MapUtils.getString(thisMap, "fileId"), fullNodeName,flatStyle);
        ReadRecordManager.getInstance(app).addRecord(MapUtils.getString(thisMap, "fileId"), fullNodeName);
		app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT,
				MapUtils.getString(thisMap, "fileId"));
		if (titleView != null) {
			titleView.setTextColor(Color.parseColor("#a7a7a7"));
		}

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("imageUrl", imageUrl);
		bundle.putString("columnId", columnParam);
		String extproperty = MapUtils.getString(thisMap, "extproperty");
		// An extproperty containing "integral" sets isScore, and then the whole row list travels
		// in the extras.
		if(extproperty!=null&&!StringUtils.isBlank(extproperty)){
			isScore = extproperty.contains("integral");
		}else {
			isScore = false;
		}
		bundle.putBoolean("isScore", isScore);
		if (isScore)

			bundle.putSerializable("dataList", dataList);
		bundle.putBoolean("isMyFocus", isMyFocus);
		if (isMyFocus)
			bundle.putSerializable("myfocusData", myfocusData);
		// The count of the whole list, not only the tapped row.
		bundle.putInt("totalCounter", dataList.size());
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
		intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Same bookkeeping as openNewsDetail, then opens the image viewer with the row's share and
	 * content URLs. fullNodeName is sent only when a current column is set.
	 */
	protected void openImagePage(TextView titleView, TextView abstractView, HashMap<String, String> thisMap) {
        ReadHistoryManager.getInstance(app).addHistory(MapUtils.getString(thisMap, "fileId"), fullNodeName,flatStyle);
        ReadRecordManager.getInstance(app).addRecord(MapUtils.getString(thisMap, "fileId"), fullNodeName);
		app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, MapUtils.getString(thisMap, "fileId"));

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
		bundle.putString("columnId", columnParam);
		bundle.putInt("theParentColumnId", parentColumnId);
		bundle.putInt("countPraise", MapUtils.getInt(thisMap, "countPraise"));
		bundle.putString("theParentColumnName", parentColumnName);
		bundle.putString("version", MapUtils.getString(thisMap, "version"));
		bundle.putString("title", MapUtils.getString(thisMap, "title"));
		bundle.putString("articleType",MapUtils.getString(thisMap, "articleType"));
		if (currentColumn != null) {
			bundle.putString("fullNodeName", currentColumn.getFullNodeName());
		}
		bundle.putInt("news_id", MapUtils.getInt(thisMap, "fileId"));
		bundle.putInt("column_id", parentColumnId);

		intent.putExtras(bundle);
		intent.setClass(this.context, ImageViewActivity.class);
		activity.startActivity(intent);

	}
	

	/**
	 * Without a videoUrl, the ad's contentUrl opens in the in-app web view. With one, a network
	 * check comes first, and the video goes to any player through ACTION_VIEW with request code
	 * 202.
	 */
	protected void openAdItem(TextView titleView, TextView abstractView, HashMap<String, String> thisMap) {
        ReadHistoryManager.getInstance(app).addHistory(MapUtils.getString(thisMap, "fileId"), fullNodeName,flatStyle);
        ReadRecordManager.getInstance(app).addRecord(MapUtils.getString(thisMap, "fileId"), fullNodeName);
		app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, MapUtils.getString(thisMap, "fileId"));

		if (titleView != null) {
			titleView.setTextColor(Color.parseColor("#a7a7a7"));
		}
		String contentUrl = MapUtils.getString(thisMap, "contentUrl");
		String url	=	MapUtils.getString(thisMap, "videoUrl");
		LogUtil.debug("要播放的url===="+url);
		if(url==null||url.equals("")){
			LogUtil.debug("广告稿件中没有视频资源");
			if(contentUrl.startsWith("HTTP://")){
				contentUrl = "http"+contentUrl.substring(4);
			}else if(contentUrl.startsWith("HTTPS://")){
				contentUrl = "https"+contentUrl.substring(5);
			}
			LogUtil.debug("NewsAdapter-dealAdItemClick-thisMap:"+thisMap.toString());
			Intent intent = new Intent(activity, LinkWebViewActivity.class);
			// The normalized URL goes in the URL extra, while shareUrl gets the raw contentUrl.
			intent.putExtra("URL", contentUrl);
			Bundle bundle = new Bundle();
			bundle.putString("shareUrl",MapUtils.getString(thisMap, "contentUrl"));
			bundle.putInt("theNewsID",MapUtils.getInt(thisMap, "fileId"));
			bundle.putString("title",MapUtils.getString(thisMap, "title"));
			bundle.putString("imageUrl",MapUtils.getString(thisMap, "picSmall"));
			
            bundle.putString("title", MapUtils.getString(thisMap, "title"));
    		bundle.putString("fullNodeName", currentColumn.getFullNodeName());

			
            bundle.putString("isHasShare", "true");
            intent.putExtras(bundle);
			// A missing target activity is logged instead of crashing.
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				LogUtil.error("Nothing available to handle " + intent);
			}
		}else{
			LogUtil.debug("广告稿件中有视频资源");
			// Without a network connection, a toast reports the error and nothing opens.
			if(InfoHelper.checkNetWork(context)){
				LogUtil.debug("开始播放视频了");
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setType("video/*");
				intent.setDataAndType(uri, "video/*");
				try {
					activity.startActivityForResult(intent, 202);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(context, "该视频无法播放", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context, context.getString(R.string.network_error),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Prefers picSmall, then picMiddle, then picBig; a row with only picMiddle returns it.
	 */
	public static String getSmallPicUrl(HashMap<String, String> map){
		String imageUrl  = MapUtils.getString(map, "picSmall");
		if(StringUtils.isBlank(imageUrl)){
			imageUrl= MapUtils.getString(map, "picMiddle");
		}
		if(StringUtils.isBlank(imageUrl)){
			imageUrl= MapUtils.getString(map, "picBig");
		}
		return imageUrl;
	}

	/**
	 * Prefers picMiddle, then picBig, then picSmall; a blank result means the row has no picture
	 * at all.
	 */
	public static String getMiddlePicUrl(HashMap<String, String> map){

		String imageUrl  = MapUtils.getString(map, "picMiddle");
		if(StringUtils.isBlank(imageUrl)){
			imageUrl= MapUtils.getString(map, "picBig");
		}
		if(StringUtils.isBlank(imageUrl)){
			imageUrl= MapUtils.getString(map, "picSmall");
		}
		return imageUrl;
	}
}
