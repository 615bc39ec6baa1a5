/*
 * Shows recommended articles in a RecyclerView, one row per string map, and opens the matching
 * screen when a row is tapped. Every row inflates one layout that holds a compact and a large
 * variant. onBindViewHolder shows one of them based on the viewType given to the constructor. It
 * fills in title, cover image, publish time and read count, using the item's column and the app's
 * global configuration to decide what is shown. A tap goes to openItem, which records the read and
 * submits a browse task. It then chooses an open method from the item's articleType; that method
 * builds a Bundle of the item's fields and starts a detail activity.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.home.ui.XHSpecialActivity;
import com.telvizo.founder.product.newsdetail.DetailAudioNewActivity;
import com.telvizo.founder.product.newsdetail.DetailVideoActivity;
import com.telvizo.founder.product.newsdetail.ImageViewActivity;
import com.telvizo.founder.product.newsdetail.LinkWebViewActivity;
import com.telvizo.founder.product.newsdetail.LivingListItemDetailActivity;
import com.telvizo.founder.product.newsdetail.NewsDetailService;
import com.telvizo.founder.product.newsdetail.bean.SeeLiving;
import com.telvizo.founder.product.util.DateUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.util.ReadRecordManager;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.TaskSubmitUtil;
import com.telvizo.founder.product.view.SelfadaptionRoundImageView;

import java.util.ArrayList;
import java.util.HashMap;

import jp.wasabeef.glide.transformations.GrayscaleTransformation;

public class RecommendSpecialsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private LayoutInflater inflater;

	private ReaderApplication app;  //全局变量类

	/**
	 * Each map holds one article's fields as strings, such as title, fileId, articleType and the
	 * pic keys. The constructor replaces this list with the caller's list.
	 */
	private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

	private Column column;

	private Context context;

	/**
	 * When true, every cover image load adds a grayscale transformation.
	 */
	private boolean grayMode = false;

	/**
	 * A value of 2 selects the large row layout; any other value selects the compact one.
	 */
	private int viewType = 0;

	/**
	 * The raw ArrayList is stored as is, so later changes to the caller's list show up in
	 * getItemCount and onBindViewHolder. Gray mode is read once here, so a later change to the
	 * app's turnGray setting has no effect on this adapter.
	 */
	public RecommendSpecialsAdapter(Context context, Column column, ArrayList items, int viewType) {
		super();
		this.context = context;
        this.column  = column;
		this.items = items;
		this.viewType = viewType;
		this.app = ReaderApplication.getInstance();
		inflater = LayoutInflater.from(context);
		if (app.specialConfig.getTurnGray() == 1) {
			grayMode = true;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The viewType parameter is passed along but never used to pick a layout. The layout
		// choice comes from the field set in the constructor.
		return createArticlesViewHolder(parent, viewType);
	}

	public ArticlesViewHolder createArticlesViewHolder(ViewGroup parent, int viewType) {
		// Inflating with attachToRoot false lets the RecyclerView attach the row itself while the
		// parent still supplies layout params.
		return new ArticlesViewHolder(inflater.inflate(R.layout.recommend_specials_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// The cast holds because onCreateViewHolder only ever creates ArticlesViewHolder
		// instances.
		ArticlesViewHolder articlesViewHolder = (ArticlesViewHolder)holder;
		final HashMap<String, String> item = items.get(position);
		// A null entry leaves the holder's views as they were.
		if (item != null){
			if (viewType == 2){
				// Both variants are in every row, so the unused one must be set GONE on each bind
				// to keep recycled rows from showing both.
				articlesViewHolder.layout.setVisibility(View.GONE);
				articlesViewHolder.layout_big.setVisibility(View.VISIBLE);
				String title = MapUtils.getString(item, "title");
				articlesViewHolder.columnName_big.setText(title);
				// The time and the read count are each hidden when their formatted string is
				// blank.
				String time = getPublishTime(item,column);
				if(!StringUtils.isBlank(time)){
					articlesViewHolder.time_big.setText(""+time);
					articlesViewHolder.time_big.setVisibility(View.VISIBLE);
				}else{
					articlesViewHolder.time_big.setVisibility(View.GONE);
				}
				String readCount = getReadCount(item,column);
				if(!StringUtils.isBlank(readCount)){
					articlesViewHolder.readCount_big.setText(readCount);
					articlesViewHolder.readCount_big.setVisibility(View.VISIBLE);
					// The count text and its icon are shown or hidden together.
					articlesViewHolder.img_readCount_big.setVisibility(View.VISIBLE);
				}else {
					articlesViewHolder.readCount_big.setVisibility(View.GONE);
					articlesViewHolder.img_readCount_big.setVisibility(View.GONE);
				}
				String imgUrl = getCoverImage(item);
				// The listener is set again on every bind so that it captures this position's item
				// and not the item of an earlier bind.
				articlesViewHolder.layout_big.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openItem(item);
					}
				});
				// A blank URL becomes an empty string, so Glide is never handed null and the
				// nflogo placeholder stays visible.
				if (StringUtils.isBlank(imgUrl)) imgUrl = "";
				((SelfadaptionRoundImageView)articlesViewHolder.columnImage_big).setRatio(1.78f);
				// The gray chain differs from the normal one only by the added GrayscaleTransformation;
				// keep the two chains in step.
				if(grayMode){
					Glide.with(context).load(imgUrl).centerCrop().crossFade()
							.bitmapTransform(new GrayscaleTransformation(context))
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.placeholder(R.drawable.nflogo)
							.into(articlesViewHolder.columnImage_big);
				}else{
					Glide.with(context).load(imgUrl).centerCrop().crossFade()
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.placeholder(R.drawable.nflogo)
							.into(articlesViewHolder.columnImage_big);
				}
			}else {
				// The compact variant shows only the title and the cover image. Its image ratio is
				// 1.33 instead of 1.78.
				articlesViewHolder.layout.setVisibility(View.VISIBLE);
				articlesViewHolder.layout_big.setVisibility(View.GONE);
				String title = MapUtils.getString(item, "title");
				articlesViewHolder.columnName.setText(title);
				String imgUrl = getCoverImage(item);
				articlesViewHolder.layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openItem(item);
					}
				});
				if (StringUtils.isBlank(imgUrl)) imgUrl = "";
				((SelfadaptionRoundImageView)articlesViewHolder.columnImage).setRatio(1.33f);
				if(grayMode){
					Glide.with(context).load(imgUrl).centerCrop().crossFade()
							.bitmapTransform(new GrayscaleTransformation(context))
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.placeholder(R.drawable.nflogo)
							.into(articlesViewHolder.columnImage);
				}else{
					Glide.with(context).load(imgUrl).centerCrop().crossFade()
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.placeholder(R.drawable.nflogo)
							.into(articlesViewHolder.columnImage);
				}
			}

		}
	}

	/**
	 * Returns the formatted publish time, or an empty string when the time is not to be shown.
	 * Column ids -1000 and -2000 always yield an empty string. Otherwise the column's
	 * publishTimeConfig decides: 0 follows the global showPubTime flag, 1 hides the time, and 2
	 * shows it. Any other config value leaves the empty string. A null column follows the global
	 * flag. An empty publishtime always gives an empty string.
	 */
	public String getPublishTime(HashMap<String, String> item,Column _column) {
		String time = "";
		String publishTime =  MapUtils.getString(item, "publishtime");
		if(_column!=null){
			int columnId = _column.getColumnId();
			if (columnId!=-1000&&columnId!=-2000){//特殊栏目不显示时间
				switch (_column.getPublishTimeConfig()) {
					case 0:	//按全局配置
						if (app.globalConfig.getShowPubTime() == 1) {
							if (!TextUtils.isEmpty(publishTime))
								time = DateUtil.formatDate(publishTime);
						}
						break;
					case 1:	//不显示
						time = "";
						break;
					case 2:	//显示时间
						if (!TextUtils.isEmpty(publishTime))
							time = DateUtil.formatDate(publishTime);
						break;
				}
			}
		}else {
			if (app.globalConfig.getShowPubTime() == 1) {
				if (!TextUtils.isEmpty(publishTime))
					time = DateUtil.formatDate(publishTime);
			}
		}
		return time;
	}
	/**
	 * Returns the read count text under the same rules as getPublishTime, but uses
	 * countClickConfig and the global showCountClick flag. When countClick is non-empty it must be
	 * a decimal integer string, because Integer.parseInt throws otherwise.
	 */
	public String getReadCount(HashMap<String, String> item,Column _column) {
		String readCount = "";
		String countClick = MapUtils.getString(item, "countClick");
		if(_column!=null){
			int columnId = _column.getColumnId();
			if (columnId!=-1000&&columnId!=-2000){//特殊栏目不显示阅读数
				switch (_column.getCountClickConfig()) {
					case 0:	//按全局配置
						if (app.globalConfig.getShowCountClick() == 1) {
                            int clicks = 0;
                            if (!TextUtils.isEmpty(countClick))
                                clicks = Integer.parseInt(countClick);
                            // Counts above 9999 are shown in units of ten thousand with one
                            // truncated decimal. For example, 123456 gives wan 12 and qian
                            // (3456)/1000 = 3, so the text is "12.3万".
                            if (clicks > 9999) {
                                int wan = clicks / 10000;
                                int qian = (clicks % 10000) / 1000;
                                readCount = wan + "." + qian + "万";
                            } else {
                                // Counts up to 9999 show the original string unchanged, so "9999"
                                // stays "9999" and an empty countClick gives an empty string.
                                readCount = "" + countClick;
                            }
                        }
						break;
					case 1:	//不显示
						readCount = "";
						break;
					case 2:	//显示
						int clicks = 0;
						if (!TextUtils.isEmpty(countClick))
							clicks = Integer.parseInt(countClick);
						if (clicks > 9999) {
							int wan = clicks / 10000;
							int qian = (clicks % 10000) / 1000;
							readCount = wan + "." + qian + "万";
						}else{
							readCount = "" + countClick;
						}
						break;
				}
			}
		}else {
			// With no column, only the global flag decides.
			if (app.globalConfig.getShowCountClick() == 1) {
                int clicks = 0;
                if (!TextUtils.isEmpty(countClick))
                    clicks = Integer.parseInt(countClick);
                if (clicks > 9999) {
                    int wan = clicks / 10000;
                    int qian = (clicks % 10000) / 1000;
                    readCount = wan + "." + qian + "万";
                } else {
                    readCount = "" + countClick;
                }
            } else {
				readCount = "";
			}
		}
		return readCount;
	}

	/**
	 * Picks the first non-blank of picSmall, picMiddle and picBig. For example, blank picSmall
	 * with a set picMiddle returns picMiddle. If all three are blank, picBig's value is returned.
	 */
	public static String getCoverImage(HashMap<String, String> item) {
		String imageUrl =MapUtils.getString(item, "picSmall") ;
		if (StringUtils.isBlank(imageUrl)) {
			imageUrl = MapUtils.getString(item, "picMiddle") ;
		}
		return  StringUtils.isBlank(imageUrl)?MapUtils.getString(item, "picBig") :imageUrl;
	}
	@Override
	public int getItemCount() {
		// A null list counts as zero rows.
		return items == null ? 0 : items.size();
	}



	/**
	 * Each field is filled by ButterKnife.bind from the matching ViewBinder. The fields are
	 * package-visible so that the binder can assign them.
	 */
	static class ArticlesViewHolder extends RecyclerView.ViewHolder {
		ArticlesViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
		@Bind(R.id.column_iamge)
		ImageView columnImage;
		@Bind(R.id.column_title)
		TextView columnName;
		@Bind(R.id.column_layout)
		View layout;
		@Bind(R.id.column_iamge_big)
		ImageView columnImage_big;
		@Bind(R.id.column_title_big)
		TextView columnName_big;
		@Bind(R.id.column_time_big)
		TextView time_big;
		@Bind(R.id.column_readCount_big)
		TextView readCount_big;
		@Bind(R.id.column_img_readCount_big)
		ImageView img_readCount_big;
		@Bind(R.id.column_layout_big)
		View layout_big;
	}

	public void openItem(HashMap<String, String> item) {
		// Uses articleType both to allow the open and to choose the target screen.
		String type = MapUtils.getString(item, "articleType");
		// An empty articleType makes the tap do nothing: nothing is recorded and no screen opens.
		if (!StringUtils2.isEmpty(type)){
			int theType =Integer.parseInt(type);
			// History, read record and browse task are recorded for every tap with a type, before
			// the target screen is chosen.
			ReadHistoryManager.getInstance(app).addHistory(MapUtils.getString(item, "fileId"), MapUtils.getString(item, "colName"), false);
			ReadRecordManager.getInstance(ReaderApplication.getInstance()).addRecord(MapUtils.getString(item, "fileId"), 0, 0, null);
			//阅读List文章
			app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, MapUtils.getString(item, "fileId"));
			// Types 72, 8, 12 and 4 all open the web page. Type 3 opens the special. Any type not
			// listed falls to the news detail screen, as 14 does.
			switch (theType) {
				case 1:
					openImageView(item);
					break;
				case 6:
					openLive(item);
					break;
				case 2:
					openVideo(item);
					break;
                case 72:
				case 8:
				case 12:
				case 4:
					openWebPage(item);
					break;
				case 14:
					openNewsDetail(item);
					break;
				case 10:
					openTopic(item);
					break;
				case 7:
					openLiveInfo(item);
					break;
				case 15:
					openAudio(item);
					break;
				case 3://专题
					openSpecial(item);
					break;
				default:
					openNewsDetail(item);
					break;
			}
		}

	}
	/*进入图集新闻*/
	protected void openImageView(HashMap<String, String> item){
		// The column and parent column ids are fixed at -1. Only the item's fileId identifies the
		// gallery.
		Intent intent  = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("column_id", -1);
		bundle.putInt("theParentColumnId", -1);
		bundle.putInt("news_id", MapUtils.getInt(item, "fileId"));
		intent.putExtras(bundle);
		intent.setClass(context, ImageViewActivity.class);
		context.startActivity(intent);
	}

	/*进入专题*/
	protected void openSpecial(HashMap<String, String> item){
		// The item's linkID is passed as the special node id. The cover image uses the same
		// fallback as the row image.
		String specialnodeid = MapUtils.getString(item,"linkID");
		Intent intent = new Intent(context, XHSpecialActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("specialnodeid", specialnodeid);
		bundle.putString("title", MapUtils.getString(item,"title"));
		bundle.putString("imageUrl", getCoverImage(item));
		bundle.putInt("newsid", MapUtils.getInt(item,"fileId"));
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	protected void openWebPage(HashMap<String, String> item){
		// Falls back to the url field when contentUrl is blank, but shareUrl always carries
		// contentUrl.
		String url = MapUtils.getString(item,"contentUrl");
		if (StringUtils.isBlank(url))
			url = MapUtils.getString(item,"url");
		//处理url为大写HTTP问题
		if (url.startsWith("HTTP://"))
			url = "http" + url.substring(4);
		else if (url.startsWith("HTTPS://"))
			url = "https" + url.substring(5);

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("URL", url);
		bundle.putString("shareUrl", MapUtils.getString(item,"contentUrl"));
		bundle.putInt("fileId", MapUtils.getInt(item,"fileId"));
		bundle.putInt("theNewsID", MapUtils.getInt(item,"fileId"));
		bundle.putString("title", MapUtils.getString(item,"title"));
		bundle.putString("imageUrl", MapUtils.getString(item,"picSmall"));
		bundle.putString("title", MapUtils.getString(item,"title"));
		bundle.putString("isHasShare", "true");
		intent.putExtras(bundle);
		intent.setClass(context, LinkWebViewActivity.class);
		context.startActivity(intent);
	}

	protected void openAudio(HashMap<String, String> item){
		// colID is passed both as a string columnId and as the int keys thisParentColumnId and
		// column_id.
		int columnId = MapUtils.getInt(item, "colID");
		Intent intent = new Intent(this.context,
				DetailAudioNewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("imageUrl", MapUtils.getString(item, "picSmall"));
		bundle.putString("columnId", columnId+"");
		MapUtils.getString(item, "extproperty");
		bundle.putInt("theNewsID", MapUtils.getInt(item, "fileId"));
		bundle.putInt("thisParentColumnId",columnId);
		bundle.putInt("countPraise",MapUtils.getInt(item,"countPraise"));
		bundle.putInt("news_id", MapUtils.getInt(item, "fileId"));
		bundle.putInt("column_id", columnId);
		bundle.putString("leftImageUrl", MapUtils.getString(item, "picSmall"));

		// The detail screen gets a one-item dataList at position 0 with an empty Column.
		intent.putExtra("current_pos", 0);
		intent.putExtra("currentColumn", new Column());
		intent.putExtra("headerFlag", true);
        intent.putExtra("CollectOrHistory", true);
        intent.putExtra("isReconmmend",true);
		ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
		dataList.add(item);
		intent.putExtra("dataList", dataList);
		intent.putExtras(bundle);
		((Activity) this.context).startActivityForResult(intent,1001);
	}

	protected void openVideo(HashMap<String, String> item){
		// Passes the same keys as openAudio, but starts the screen normally with no dataList.
		int columnId = MapUtils.getInt(item, "colID");
		Intent intent = new Intent(this.context,
				DetailVideoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("imageUrl", MapUtils.getString(item, "picSmall"));
		bundle.putString("columnId", columnId+"");
		MapUtils.getString(item, "extproperty");
		bundle.putInt("theNewsID", MapUtils.getInt(item, "fileId"));
		bundle.putInt("thisParentColumnId",columnId);
		bundle.putInt("countPraise",MapUtils.getInt(item,"countPraise"));
		bundle.putInt("news_id", MapUtils.getInt(item, "fileId"));
		bundle.putInt("column_id", columnId);
		bundle.putString("leftImageUrl", MapUtils.getString(item, "picSmall"));
		intent.putExtras(bundle);
		this.context.startActivity(intent);
	}

	protected void openLive(HashMap<String, String> item){
		// The SeeLiving fileId takes the item's linkID, while newsid is parsed from the item's
		// fileId string. Both must be present for the live screen to identify the event and the
		// article.
		SeeLiving seeLiving = new SeeLiving();
		LogUtil.debug("RecommendSpecialsAdapter-dealLive-thisMap-"+item.toString());
        //点赞数字
		seeLiving.countPraise = MapUtils.getInt(item,"countPraise");
		seeLiving.fileId = MapUtils.getString(item, "linkID");
		seeLiving.title = MapUtils.getString(item, "title");
		//发布时间
		seeLiving.publishtime = MapUtils.getString(item, "publishtime");
		seeLiving.content = MapUtils.getString(item, "attAbstract");
		seeLiving.url = MapUtils.getString(item, "url");
		seeLiving.multimediaLink = MapUtils.getString(item, "multimediaLink");

		Intent livingIntent = new Intent(context,LivingListItemDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("seeLiving", seeLiving);
		bundle.putString("sourceType","1");
		bundle.putInt("newsid",Integer.valueOf(MapUtils.getString(item,"fileId")).intValue());
		livingIntent.putExtras(bundle);
		context.startActivity(livingIntent);
	}

	protected void openNewsDetail(HashMap<String, String> item){
		// The item is identified only by fileId, passed as both theNewsID and news_id.
		// fullNodeName is always empty.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("theNewsID", MapUtils.getInt(item, "fileId"));
		bundle.putInt("countPraise",MapUtils.getInt(item,"countPraise"));
		bundle.putString("fullNodeName", "");
		bundle.putInt("news_id", MapUtils.getInt(item, "fileId"));
		bundle.putString("leftImageUrl", NewsAdapter.getThumbnailUrl(item));
		bundle.putString("theTitle", MapUtils.getString(item, "title"));
		intent.putExtras(bundle);
		intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
		context.startActivity(intent);
	}
	protected void openTopic(HashMap<String, String> item){
		// Opens the same detail screen as openNewsDetail. It adds isTopic true and the item's
		// linkID.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("theNewsID", MapUtils.getInt(item,"fileId"));
		bundle.putInt("countPraise",MapUtils.getInt(item,"countPraise"));
		bundle.putString("fullNodeName", "");
		bundle.putInt("news_id", MapUtils.getInt(item,"fileId"));
		bundle.putString("leftImageUrl", NewsAdapter.getThumbnailUrl(item));
		bundle.putString("theTitle", MapUtils.getString(item,"title"));
		bundle.putBoolean("isTopic", true);
		bundle.putInt("linkID", MapUtils.getInt(item, "linkID"));
		intent.putExtras(bundle);
		intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
		context.startActivity(intent);
	}
	protected void openLiveInfo(HashMap<String, String> item){
		// Also opens the news detail screen. It adds the articleType string, the info field as
		// liveInfo, and linkID parsed with Integer.valueOf, so linkID must be a numeric string.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("theNewsID", MapUtils.getInt(item,"fileId"));
		bundle.putInt("countPraise",MapUtils.getInt(item,"countPraise"));
		bundle.putString("fullNodeName", "");
		bundle.putInt("news_id", MapUtils.getInt(item,"fileId"));
		bundle.putString("leftImageUrl", NewsAdapter.getThumbnailUrl(item));
		bundle.putString("theTitle", MapUtils.getString(item,"title"));
		bundle.putString("articleType", MapUtils.getString(item,"articleType"));
		bundle.putString("liveInfo", MapUtils.getString(item,"info"));
		bundle.putInt("linkID", Integer.valueOf(MapUtils.getString(item,"linkID")));
		intent.putExtras(bundle);
		intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
		context.startActivity(intent);
	}
}
