/*
 * Feeds the list on a video detail screen: row 0 is the article header with title, metadata,
 * praise, collect and share controls; when recommendations exist, row 1 is their heading and row 2
 * hosts a nested NewsAdapter; the remaining rows are one per comment. getCount, getItemViewType
 * and getItem all derive from this same position layout, so a change to one must be matched in the
 * others. Callers push state through the constructor and the update methods, each of which
 * refreshes the list, and getView rebinds rows from the fields they set. Comment deletes go
 * through commentPresenter, and collect clicks go through collectPresenter and stay blocked until
 * updateCollectState is called.
 */
package com.telvizo.founder.product.newsdetail.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.activity.ImageGalleryActivity;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.share.ShareHelper;
import com.telvizo.founder.product.comment.adapter.ReplyCommentAdapter;
import com.telvizo.founder.product.comment.api.CommentPresenter;
import com.telvizo.founder.product.comment.bean.Comment;
import com.telvizo.founder.product.comment.ui.CommentActivity;
import com.telvizo.founder.product.comment.ui.CommentReplyListActivity;
import com.telvizo.founder.product.comment.ui.ReportPopupWindow;
import com.telvizo.founder.product.comment.view.OnReasonSubmitListener;
import com.telvizo.founder.product.core.network.api.HttpRequestManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.digital.util.ClickFilter;
import com.telvizo.founder.product.home.bean.EventMessage;
import com.telvizo.founder.product.home.ui.adapter.NewsAdapter;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.beans.ResultBean;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.newsdetail.LinkWebViewActivity;
import com.telvizo.founder.product.newsdetail.presenter.NewsDetailPresenter;
import com.telvizo.founder.product.newsdetail.bean.NewsDetailResponse;
import com.telvizo.founder.product.newsdetail.model.NewsDetailModel;
import com.telvizo.founder.product.newsdetail.model.PraiseStore;
import com.telvizo.founder.product.newsdetail.view2.CollectView;
import com.telvizo.founder.product.provider.PriseProvider;
import com.telvizo.founder.product.util.DateUtil;
import com.telvizo.founder.product.util.DensityUtils;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.util.ReadRecordManager;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.multiplechoicealbun.ui.NoScrollGridView;
import com.telvizo.founder.product.video.TextSpanUtil;
import com.telvizo.founder.product.view.CommonDialog;
import com.telvizo.founder.product.view.NewUIRoundImageView;
import com.telvizo.founder.product.view.NonScrollListView;
import com.telvizo.founder.product.widget.MoreExpandTextview;
import com.telvizo.founder.product.widget.MyListView;
import com.telvizo.founder.product.widget.TypefaceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class VideoListAdapter extends BaseAdapter {
	/**
	 * context must be an Activity: the constructor casts it into activity, which
	 * createRecommendAdapter passes to NewsAdapter.
	 */
	private Context context;
	private Activity activity;

	/**
	 * Recommendation rows as string maps; a non-empty list adds the two recommend rows and shifts
	 * the first comment from position 1 to position 3.
	 */
	private ArrayList<HashMap<String, String>> recommendList;
	private NewsAdapter recommendAdapter;
	private int channelId;
	/**
	 * Comment rows in display order, the first hotCommentCount of them forming the hot block;
	 * hiding a reported comment removes its entry from this list directly.
	 */
	private List<Comment> comments;
	/**
	 * recommendCount and commentCount cache list sizes at update time; getCount reads the lists
	 * themselves.
	 */
	private int recommendCount = 0;
	private int commentCount = 0;
	private NewsDetailResponse newsDetail;
	//分享链接
	private String shareUrl = "";
	private String title;
	private String imageUrl;
	private String fullNodeName;
	/**
	 * Last result of getCount, read in getView to recognise the final comment row for the
	 * more-comments link.
	 */
	private int itemCount = 0;
	/**
	 * Sent as the user id with collect requests.
	 */
	private String userId = "0";
	private ReplyCallback replyCallback;
	private ReaderApplication app;
	private Animation praiseAnimation;//点赞动画
	/**
	 * Local record of comments praised on this device; its saved copy supplies the praise count
	 * and praised icon for those comments.
	 */
	private PriseProvider praiseStore;
	/**
	 * Article praise flag, re-read from PraiseStore on every header bind and set true by a
	 * successful praise request.
	 */
	private boolean isPraised = false;//是否已经点赞
	/**
	 * Article praise count shown on great_tv, copied from newsDetail.countPraise on each header
	 * bind.
	 */
	private int praiseCount = 0;//点赞数量
	private boolean isCollected =false;//是否已经收藏
	/**
	 * collectState and articleKind come from updateCollectState and are passed unchanged to
	 * collectPresenter.collect on the next collect click.
	 */
	private int collectState = 0;
	private String articleKind = "0";
	private boolean isCollecting = false;//正在执行请求收藏的操作
	private int totalCommentCount = 0;//评论总数

	private CollectView newsModel;
	private int newsId;
	/**
	 * A value of 1 makes reply clicks show a toast instead of calling replyCallback; it is also
	 * passed to the reply list screen.
	 */
	private int discussClosed;	//是否禁止评论
	private CommentPresenter commentPresenter;		// 删除评论
	private NewsDetailPresenter collectPresenter;		// 收藏
	private CommonDialog.AccessDialog deleteDialog;
	/**
	 * Compared with each comment's author id to decide whether the delete action is shown.
	 */
	private String currentUserId;
	/**
	 * Size of the hot block at the front of comments; getView uses it to place the two section
	 * headings and the more-comments link.
	 */
	private int hotCommentCount;

	private boolean needRefresh = false;
	private LayoutInflater inflater;
	/**
	 * Holds the Call returned by the article praise request; its callbacks do nothing while this
	 * is null.
	 */
	private Call praiseCall;
	/**
	 * isGrayMode is fixed in the constructor; in gray mode themeColor is gray as well, and several
	 * icons and texts get a gray filter or colour.
	 */
	private final boolean isGrayMode;
	private String themeColor;

	/**
	 * Changes only the number compared with app.discussConfig.getCountNew(); there is no notify,
	 * so the more-comments link follows on the next bind.
	 */
	public void setCommentTotal(int total){
		this.totalCommentCount = total;
	}

	/**
	 * Replaces the comment rows and the hot-block size together, since heading placement depends
	 * on both. A null list leaves commentCount unchanged, but getCount then counts no comments.
	 */
	public void updateComments(List comments,int hotCommentCount){
		this.comments = comments;
		this.hotCommentCount = hotCommentCount;
		if (this.comments != null){
			this.commentCount = this.comments.size();
		}
		notifyDataSetChanged();
	}

	/**
	 * No notify: the new URL is used by the next share click.
	 */
	public void setShareUrl(String shareUrl){
		this.shareUrl = shareUrl;
	}

	/**
	 * context is cast to Activity and its application context to ReaderApplication, so both must
	 * be of those types or construction throws ClassCastException. The first hotComentCount
	 * entries of comments are treated as the hot block.
	 */
	public VideoListAdapter(Context context,int channelId,ArrayList<HashMap<String, String>> recommendList,List<Comment> comments,int hotComentCount, CollectView newsModel, NewsDetailResponse newsDetail, int newsId, ReplyCallback replyCallback, String currentUserId, String userId, OnReasonSubmitListener deleteListener, String imageUrl, String title,int discussClosed, NewsDetailPresenter collectPresenter, String fullNodeName, String shareUrl, int totalCommentCount) {
		this.context = context;
		this.discussClosed = discussClosed;
		this.activity = (Activity)context;
		this.channelId = channelId;
		this.comments = comments;
		this.hotCommentCount = hotComentCount;
		this.newsDetail = newsDetail;
		this.newsId = newsId;
		this.imageUrl = imageUrl;
		this.fullNodeName = fullNodeName;
		this.shareUrl = shareUrl;
		this.title = title;

		// Null lists leave the cached counts at 0.
		if (comments != null){
			commentCount = this.comments.size();
		}

		this.recommendList = recommendList;
		if (this.recommendList != null){
			recommendCount = recommendList.size();
		}
		app = (ReaderApplication) context.getApplicationContext();

		praiseStore = new PriseProvider(context);
		praiseAnimation = AnimationUtils.loadAnimation(context, R.anim.dianzan);

		this.newsModel = newsModel;
		inflater = LayoutInflater.from(context);
		this.replyCallback = replyCallback;
		this.currentUserId = currentUserId;
		this.userId = userId;

		// Theme colour resolution, for example: a blank configured colour gives the built-in
		// default, gray mode replaces any colour with #999999, and a configured value longer than
		// 7 characters such as #FF123456 is reset to the default, so 9-character #AARRGGBB values
		// are never used.
		isGrayMode = (app.specialConfig.getTurnGray() == 1);
		themeColor = StringUtils.isBlank(app.uiConfig.getThemeColor()) ? "#D24844" : app.uiConfig.getThemeColor();
		themeColor = isGrayMode ? "#999999" : themeColor;
		if (themeColor.length()>7){
			themeColor = "#D24844";
		}

		// Delete results go to deleteListener.
		commentPresenter = new CommentPresenter();
		commentPresenter.setDeleteView(deleteListener);

		this.collectPresenter = collectPresenter;
		this.totalCommentCount = totalCommentCount;
	}

	/**
	 * Dropping recommendAdapter makes the next bind of the recommend row build a fresh NewsAdapter
	 * around the new list and attach it. A null list keeps the old recommendCount, while getCount
	 * then drops the recommend rows.
	 */
	public void updateRecommendList(ArrayList<HashMap<String, String>> recommendList){
		this.recommendList = recommendList;
		recommendAdapter = null;
		if (this.recommendList != null) {
			recommendCount = this.recommendList.size();
		}
		notifyDataSetChanged();
	}

	/**
	 * newsDetail must be non-null. title and discussClosed are copied so that reply clicks and the
	 * more-replies and more-comments screens see the new values; the header row re-reads
	 * newsDetail on the refresh this triggers.
	 */
	public void updateNewsDetail(String url,String recommendUrl, final NewsDetailResponse newsDetail){
		title = newsDetail.title;
		discussClosed = newsDetail.discussClosed;

		this.newsDetail = newsDetail;
		notifyDataSetChanged();
	}

	/**
	 * articleKind and collectState are kept in the fields of the same names, which the collect button
	 * passes back to collectPresenter.collect. This is the only place isCollecting can be cleared,
	 * so the collect button stays blocked until it is called. needRefresh makes the next bind of
	 * the recommend row skip its notify.
	 */
	public void updateCollectState(boolean isCollected,String articleKind,int collectState,boolean isCollecting){
		LogUtil.debug("test55","====="+isCollected);
		this.isCollected = isCollected;
		this.articleKind = articleKind;
		this.collectState = collectState;
		this.isCollecting = isCollecting;
		needRefresh = true;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Row count example: 2 recommendations and 4 comments give 3 + 4 = 7 rows; no
		// recommendations and 4 comments give 1 + 4 = 5; with neither there is just the header
		// row. The result is also stored in itemCount.
		int count = 1;
		if (recommendList != null && recommendList.size()>0){
			count = 3 ;
		}
		if (comments != null && comments.size()>0){
			count += comments.size();
		}
		itemCount = count;
		return itemCount;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0){
			return 4;
		}
		if (recommendList != null && recommendList.size()>0){
			if (position == 1){
				return 0;
			}
			if (position == 2){
				return 1;
			}
			return 3;
		}
		return 3;
	}

	@Override
	public Object getItem(int position) {
		if (position == 0){
			return null;
		}
		if (recommendList != null && recommendList.size()>0){
			if (position == 1){
				return null;
			}else if(position == 2){
				return null;
			}
			return comments.get(position - 3);
		}
		return comments.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 5;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent){
		final int type = getItemViewType( position);
		// Binding the last row ends a refresh pass started by updateCollectState.
		if(position == getCount() - 1){
			needRefresh = false;
		}

		RecommendViewHolder recommendViewHolder = null;
		RecommendTagHolder headHolder = null;
		RecommendHeaderInfo headerHolder = null;
		CommentViewHolder viewHolder = null;
		// ListView hands back convertView only for the same row type, so the tag read in the else
		// branch is the holder created for that type.
		if (convertView == null){
			switch (type) {
				case 0:
					convertView = LayoutInflater.from(context).inflate(R.layout.video_list_recommend_header, parent, false);
					headHolder = new RecommendTagHolder(convertView);
					convertView.setTag(headHolder);
					break;
				case 1:
					convertView = LayoutInflater.from(context).inflate(R.layout.video_list_recommend_item, parent, false);
					recommendViewHolder = new RecommendViewHolder(convertView);
					convertView.setTag(recommendViewHolder);
					break;
				case 3:
					convertView = LayoutInflater.from(context).inflate(R.layout.xdkb_newcomment_list_item, parent, false);
					viewHolder = new CommentViewHolder(convertView);
					convertView.setTag(viewHolder);
					break;
				case 4:
					convertView = LayoutInflater.from(context).inflate(R.layout.video_list_recommend_header_info, parent, false);
					headerHolder = new RecommendHeaderInfo(convertView);
					convertView.setTag(headerHolder);
					break;
				default:
					break;
			}
		}else {
			switch (type) {
				case 0:
					headHolder = (RecommendTagHolder) convertView.getTag();
					break;
				case 1:
					recommendViewHolder = (RecommendViewHolder) convertView.getTag();
					break;
				case 3:
					viewHolder = (CommentViewHolder) convertView.getTag();
					break;
				case 4:
					headerHolder = (RecommendHeaderInfo) convertView.getTag();
					break;
				default:
					break;
			}
		}
		switch (type) {
			case 0:
				// The heading row is shown only when recommendations exist, and its divider takes
				// the theme colour.
				if (headHolder != null){
					headHolder.fl_comment_head.setVisibility(View.VISIBLE);
					headHolder.splite_line.setBackgroundColor(Color.parseColor(themeColor));
					if (recommendList == null || recommendList.size() == 0){
						headHolder.fl_comment_head.setVisibility(View.GONE);
					}else {
						headHolder.fl_comment_head.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 1:
				if (recommendViewHolder != null && recommendList != null && recommendList.size() > 0) {
					// The recommend adapter is created once per recommend list and attached to any
					// row view that lacks it. Later binds only notify
					// it, and they skip that while needRefresh is set, so a collect-state refresh
					// does not redraw the list.
					if (recommendAdapter == null) {
						recommendAdapter = createRecommendAdapter(recommendList);
						recommendViewHolder.recommendListView.setAdapter(recommendAdapter);
					} else if (recommendViewHolder.recommendListView.getAdapter() != recommendAdapter) {
						recommendViewHolder.recommendListView.setAdapter(recommendAdapter);
					} else {
						if (!needRefresh) {
							recommendAdapter.notifyDataSetChanged();
						}
					}
				}
				// needRefresh is cleared after one recommend-row bind, so only the refresh started
				// by updateCollectState skips the nested notify.
				if (needRefresh) {
					needRefresh = false;
				}
				break;
			case 3://评论
				if(viewHolder != null && comments != null && comments.size() > 0){
					// getItem applies the position offset, so comment is the list entry for this
					// row, and every listener below captures it.
					Comment comment =(Comment)getItem(position);
					// Heading example with recommendations and hotCommentCount 2: position 3 gets
					// the hot heading, 4 none, and 5 the other heading; with hotCommentCount 0 the
					// first branch is skipped and position 3 gets the other heading. The branch
					// without recommendations does the same counting from position 1.
					if (recommendList != null && recommendList.size()>0) {
						if (position == 3 && hotCommentCount > 0){
							viewHolder.flCommentHead.setVisibility(View.VISIBLE);
							viewHolder.commentListHeader.setText("热门评论");
						}else if (position == hotCommentCount + 3){
							viewHolder.flCommentHead.setVisibility(View.VISIBLE);
							viewHolder.commentListHeader.setText("最新评论");
						}else {
							viewHolder.flCommentHead.setVisibility(View.GONE);
						}
					}else {
						if (position == 1 && hotCommentCount > 0){
							viewHolder.flCommentHead.setVisibility(View.VISIBLE);
							viewHolder.commentListHeader.setText("热门评论");
						}else if (position == hotCommentCount + 1){
							viewHolder.flCommentHead.setVisibility(View.VISIBLE);
							viewHolder.commentListHeader.setText("最新评论");
						}else {
							viewHolder.flCommentHead.setVisibility(View.GONE);
						}
					}
					viewHolder.splite_line.setBackgroundColor(Color.parseColor(themeColor));
					// Hidden first because a recycled row may still show it from its previous
					// comment; the reply block below shows it again when needed.
					viewHolder.moreReplyText.setVisibility(View.GONE);
					int userId = comment.getUserID();
					// The delete action appears only when the comment's author id, as a string,
					// equals currentUserId.
					if (currentUserId.equals("" + userId)) {
						viewHolder.deleteView.setVisibility(View.VISIBLE);
					} else {
						viewHolder.deleteView.setVisibility(View.GONE);
					}
					viewHolder.reply.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// ReaderApplication.isConnected gates replying: when false the user
							// gets a toast and NewLoginActivity; when true, discussClosed 1 blocks
							// the reply with a toast, otherwise replyCallback receives the
							// comment.
							if (ReaderApplication.isConnected) {
								if (discussClosed == 1){
									ToastUtil.showShortToast(context, "禁止评论");
								}else {
									replyCallback.onReplySelected(comment);
								}
							} else {
								ToastUtil.showShortToast(context, "请先登录");
								Intent intent = new Intent(context, NewLoginActivity.class);
								context.startActivity(intent);
							}
						}
					});
				viewHolder.tipoffs.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// When the report popup hides a comment, the first entry with that id is
						// removed from comments and the list refreshes; getCount reads comments
						// directly, so the row count shrinks with it.
						ReportPopupWindow reportPopupWindow = new ReportPopupWindow(context, parent, comment.id, comment.getArticleID(),0);
						reportPopupWindow.setOnHideListener(new ReportPopupWindow.OnHideListener() {
							@Override
							public void onHide(int id) {
								int size = comments.size();
								for (int i = 0; i < size; i++) {
									if (comments.get(i).getId() == id) {
										comments.remove(comments.get(i));
										break;
									}

								}

								notifyDataSetChanged();
							}
						});
					}
				});

				viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The deleteDialog field is passed as the argument; showDeleteDialog
						// creates a new dialog whenever that argument is null.
						showDeleteDialog(context,deleteDialog, comment);

					}
				});

				// The more-comments link appears only on the last row, and only when
				// totalCommentCount exceeds app.discussConfig.getCountNew(). Example without
				// recommendations, hotCommentCount 1 and 3 comments: itemCount is 4, position 3 is
				// last and 3 >= 2, so the link shows when the total is 12 against a limit of 10.
				if(position>=hotCommentCount+1 && position == (itemCount - 1) ){
					if(totalCommentCount>0 && totalCommentCount > app.discussConfig.getCountNew()){
						viewHolder.tv_check_more_comments.setVisibility(View.VISIBLE);
					}else{
						viewHolder.tv_check_more_comments.setVisibility(View.GONE);
					}
				}else{
					viewHolder.tv_check_more_comments.setVisibility(View.GONE);
				}
				viewHolder.tv_check_more_comments.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (ClickFilter.isDoubleClick()) {
							return;
						}
						openComment(false, imageUrl, title,fullNodeName);
					}
				});
				viewHolder.textNewcommentAuthor.setText(DeviceUtil.formatUserName(comment.getUserName()));
				viewHolder.textNewcommentContent.setText(comment.getContent());
					// A reply list is shown only when the comment carries a non-empty topDiscuss
					// list; a new ReplyCommentAdapter for that comment is built on each bind.
					if (comment.getTopDiscuss() != null && comment.getTopDiscuss().getList() != null && comment.getTopDiscuss().getList().size() != 0) {//二级回复
						viewHolder.replyLv.setVisibility(View.VISIBLE);

						ReplyCommentAdapter replyCommentAdapter = new ReplyCommentAdapter(context, app, comment, comment.getTopDiscuss().getList(), currentUserId,commentPresenter);
						final CommentViewHolder replyHolder = viewHolder;
						replyCommentAdapter.setOnCountChangeListener(new ReplyCommentAdapter.OnCountChangeListener() {
							@Override
							public void onCountChanged(int count) {
								// The nested adapter reports its remaining reply count: at 1 or
								// fewer the more-replies link is hidden, and at 0 the whole reply
								// list is hidden as well. replyHolder is the holder of this bind.
								if (count <= 1) {
									replyHolder.moreReplyText.setVisibility(View.GONE);
								}
								if (count == 0) {
									replyHolder.replyLv.setVisibility(View.GONE);
								}
							}
						});
						viewHolder.replyLv.setAdapter(replyCommentAdapter);
						//代表有分页
						if (comment.getTopDiscuss().getList().size() < comment.getTopDiscuss().getTotalCount()) {
							// Shown when fewer replies are loaded than the total, e.g. 3 of 10;
							// the link opens CommentReplyListActivity with the parent comment, its
							// ids, discussClosed, image and title.
							viewHolder.moreReplyText.setVisibility(View.VISIBLE);
							// This colour comes straight from app.uiConfig rather than from
							// themeColor, so it skips the gray-mode and length handling; a blank
							// config leaves the layout's colour.
							if(app != null && app.uiConfig != null && !StringUtils.isBlank(app.uiConfig.getThemeColor())){
								viewHolder.moreReplyText.setTextColor(Color.parseColor(app.uiConfig.getThemeColor()));
							}
							viewHolder.moreReplyText.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(context, CommentReplyListActivity.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("parentComment", comment);
									bundle.putInt("parentId", comment.getId());
									bundle.putString("theNewsID", comment.getArticleId());
									bundle.putInt("discussClosed",discussClosed);
									bundle.putInt("type", 0);
									bundle.putString("imageUrl", imageUrl);
									bundle.putString("title", title);
									intent.putExtras(bundle);
									context.startActivity(intent);
								}
							});
						}
					} else {
						viewHolder.replyLv.setVisibility(View.GONE);
					}
					// A comment praised on this device is read from praiseStore, whose saved copy
					// supplies the count and the praised icon; otherwise the count carried by the
					// comment is used.
					Comment prisedComment = praiseStore.getPraisedComment(comment.getId());
					int count = 0;
					if (prisedComment != null) {//如果已经点赞
						viewHolder.newcommentGreatImage.setVisibility(View.GONE);
						viewHolder.newcommentGreatCancleImage.setVisibility(View.VISIBLE);
						count = prisedComment.getCountPraise();
					} else {
						viewHolder.newcommentGreatImage.setVisibility(View.VISIBLE);
						viewHolder.newcommentGreatCancleImage.setVisibility(View.GONE);
						count = comment.getCountPraise();
					}
					// A zero count uses INVISIBLE rather than GONE, so the number's space stays in
					// the layout.
					if (count > 0) {
						viewHolder.newcommentGreatCount.setText(String.valueOf(count));
						viewHolder.newcommentGreatCount.setVisibility(View.VISIBLE);
					} else {
						viewHolder.newcommentGreatCount.setVisibility(View.INVISIBLE);
					}
					viewHolder.textNewcommentTime.setText(StringUtils2.formatCommentTime(comment.getCreated()));
					//用户头像
					if (app.connectionState.wifiOnlyImages) {
						if (app.connectionState.isWifi) {
							Glide.with(context).load(comment.getUserIcon()).asBitmap().placeholder(R.drawable.comment_icon_head).error(R.drawable.comment_icon_head).centerCrop()
								.into(viewHolder.newcommentUserPhoto);
						} else {
							viewHolder.newcommentUserPhoto.setImageResource(R.drawable.comment_icon_head);
						}
					} else {
						Glide.with(context).load(comment.getUserIcon()).asBitmap().placeholder(R.drawable.comment_icon_head).error(R.drawable.comment_icon_head).centerCrop()
							.into(viewHolder.newcommentUserPhoto);
					}

					// isGrayMode is final, so rows built by this adapter are either gray-styled on
					// every bind or never.
					if(isGrayMode){
						viewHolder.newcommentUserPhoto.setImageGray(true);
						viewHolder.reply.setTextColor(context.getResources().getColor(R.color.isGray_color));
						viewHolder.tipoffs.setTextColor(context.getResources().getColor(R.color.isGray_color));
						viewHolder.dianzanTv.setTextColor(context.getResources().getColor(R.color.isGray_color));
						viewHolder.newcommentGreatCancleImage.setColorFilter(DrawableUtil.getGrayFilter());
					}

					// The shared praiseAnimation is cancelled and the floating praise label
					// hidden, so a recycled row does not keep a running praise effect.
					if (praiseAnimation != null) {
						praiseAnimation.cancel();
					}
					viewHolder.dianzanTv.setVisibility(View.GONE);
					final CommentViewHolder priseHolder = viewHolder;
					viewHolder.commentPriseFl.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The click is refused when the PraiseStore singleton already records
							// this comment id; that store is separate from praiseStore, which
							// drives the icon.
							if (PraiseStore.getInstance().hasPraised("" + comment.getId())) {
								Toast.makeText(context, "您已经点过赞了！", Toast.LENGTH_SHORT).show();
								return;
							}
							// uid stays 0 unless ReaderApplication.isConnected is true and the
							// account lookup succeeds; a failing lookup is logged and the request
							// still goes out with 0.
							String uid = "0";
							if (ReaderApplication.isConnected) {
								try {
									uid = app.getAccount().getMember().getUid();
								} catch (Exception e) {
									LogUtil.error("TAG" + e.getMessage());
								}
							}
							// Sends the praise event for this comment to getEventUrl() with the
							// parameters from buildEventParams.
							HttpRequestManager.getInstance().fetchWithParams(getEventUrl(), buildEventParams(uid, "" + comment.getId()), new ApiListener<String>() {
								@Override
								public void onStart() {

								}

								@Override
								public void onSuccess(String result) {
									LogUtil.info("prise-onSuccess:" + result);
									// The answer is read from the data member of a ResultBean as
									// JSON with a result key. If that JSON cannot be parsed,
									// result keeps the raw response text, so the check below
									// compares the whole response with true.
									ResultBean object = ResultBean.objectFromData(result);
									try {
										JSONObject json = new JSONObject(object.getData().toString());
										result = json.optString("result");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									if (result.equals("true")) {
										// Success raises the comment's own count by one, switches
										// the captured holder to the praised icon, shows the
										// praise label with praiseAnimation and hides it again
										// 1000 ms later through a Handler.
										int count = comment.getCountPraise() + 1;
										comment.setCountPraise(count);
										if (priseHolder.newcommentGreatCount != null) {
											priseHolder.newcommentGreatImage.setVisibility(View.GONE);
											priseHolder.newcommentGreatCancleImage.setVisibility(View.VISIBLE);

											if(isGrayMode){
												priseHolder.newcommentGreatCancleImage.setColorFilter(DrawableUtil.getGrayFilter());
											}
											if (praiseAnimation != null) {
												praiseAnimation.cancel();
											}
											priseHolder.dianzanTv.setVisibility(View.VISIBLE);
											priseHolder.dianzanTv.startAnimation(praiseAnimation);
											priseHolder.newcommentGreatCount.setText(count + "");
											priseHolder.newcommentGreatCount.setVisibility(View.VISIBLE);
											new Handler().postDelayed(new Runnable() {
												@Override
												public void run() {
													priseHolder.dianzanTv.setVisibility(View.GONE);
												}
											}, 1000);
										}


										// The comment is saved in praiseStore so later binds show
										// it as praised with its new count, and its id is inserted
										// at PriseProvider.CONTENT_URI.
										praiseStore.savePraisedComment(comment);
										Uri uri = PriseProvider.CONTENT_URI;
										ContentValues value = new ContentValues();
										value.put("PRISED_NEWSID", comment.getId());
										context.getContentResolver().insert(uri, value);
									} else {
										Toast.makeText(context, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
									}
								}

								@Override
								public void onError(String error) {
									LogUtil.info("prise-onFail-0:" + error);
									Toast.makeText(context, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
								}
							});
						}
					});


					// Image grid example: 2 attachments give 2 columns at scale 1.5, while 5
					// attachments give 3 columns at scale 1.0.
					ArrayList<Comment.Attachment> attachments = comment.getAttachments();
					final ArrayList<String> urls = new ArrayList<>();
					int columns = attachments.size() < 3 ? attachments.size() : 3;
					float imageScale = attachments.size() < 3 ? 1.5f : 1.0f;
					for (int i = 0; i < attachments.size(); i++) {
						urls.add(attachments.get(i).url);
					}
					viewHolder.imgGrid.setNumColumns(columns);
					viewHolder.imgGrid.setAdapter(new ImageGridAdapter(context, urls, imageScale));
					// Tapping an image opens ImageGalleryActivity with all of the comment's image
					// URLs and the tapped index.
					viewHolder.imgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Intent intent = new Intent(context, ImageGalleryActivity.class);
								intent.putStringArrayListExtra("urls", urls);
								intent.putExtra("position", position);
								context.startActivity(intent);
						}
					});
				}
					break;
				case 4:
					if (headerHolder != null) {
						if (newsDetail != null) {
							headerHolder.title.setText(newsDetail.title);
							//设置标题设置字体轮廓粗细
							TextPaint tp = headerHolder.title.getPaint();
							tp.setStyle(Paint.Style.FILL_AND_STROKE);
							tp.setStrokeWidth(DensityUtils.dp2px(context, 0.2f));

							String time = DateUtil.formatTimeDiff(newsDetail.publishtime);
							headerHolder.time.setText(time);
							// The play count is countClick followed by a fixed suffix; the
							// abstract is the plain text of newsDetail.content, and a blank
							// abstract hides expand_tv1.
							headerHolder.readCount.setText(newsDetail.countClick + "次播放");
							String abstractStr = StringUtils2.getPlainText(newsDetail.content);
							if (!StringUtils.isBlank(abstractStr)) {
								headerHolder.expand_tv1.setText(abstractStr);
								headerHolder.expand_tv1.setVisibility(View.VISIBLE);
							} else {
								headerHolder.expand_tv1.setVisibility(View.GONE);
							}
							// The praise success path writes newsDetail.countPraise, so this copy
							// keeps the raised count on later binds.
							praiseCount = newsDetail.countPraise;
						}
						if (newsDetail != null) {
								if (!StringUtils.isBlank(newsDetail.getLeadTitle())) {
									headerHolder.primersTitleTv.setVisibility(View.VISIBLE);
									headerHolder.primersTitleTv.setText("" + newsDetail.getLeadTitle());

								} else {
									headerHolder.primersTitleTv.setVisibility(View.GONE);
								}

								if (!StringUtils.isBlank(newsDetail.getSubtitle().toString())) {
									headerHolder.subTitleTv.setVisibility(View.VISIBLE);
									headerHolder.subTitleTv.setText("" + newsDetail.getSubtitle().toString());

								} else {
									headerHolder.subTitleTv.setVisibility(View.GONE);
								}

								String publishTime = "";
								// The publish time string is parsed as a long and formatted as
								// yyyy-MM-dd; a blank result hides the row.
								publishTime = DateUtil.format(Long.parseLong(newsDetail.getPublishtime()), "yyyy-MM-dd");
								if (StringUtils.isBlank(publishTime)) {
									publishTime = "";
								}
								if (!StringUtils.isBlank(publishTime)) {
									headerHolder.publishTimeTv.setVisibility(View.VISIBLE);
									headerHolder.publishTimeTv.setText("" + publishTime);

								} else {
									headerHolder.publishTimeTv.setVisibility(View.GONE);
								}

								String author = newsDetail.getAuthor().toString();
								String author_txt = "";
								// The author, editor, liability and reporter rows each show a
								// fixed label plus the value and are hidden when the value is
								// blank.
								if (!StringUtils.isBlank(author)) {
									author_txt = "作者:" + author;
								}

								if (!StringUtils.isBlank(author_txt)) {
									headerHolder.authorTv.setVisibility(View.VISIBLE);
									headerHolder.authorTv.setText("" + author_txt);

								} else {
									headerHolder.authorTv.setVisibility(View.GONE);
								}

								String sourceStr = newsDetail.getSource().toString();
								String sourceUrlStr = newsDetail.getSourceUrl().toString();

								String appendTxtStr = "来源:";
								String showSourceStr = "";

								if (!StringUtils.isBlank(sourceStr)) {
									// Source text is cut to 20 characters plus an ellipsis, e.g. a
									// 25-character source shows its first 20 characters and "...",
									// and then gets the fixed label in front.
									if (sourceStr.length() > 20) {
										sourceStr = sourceStr.substring(0, 20) + "...";
									}
									showSourceStr = appendTxtStr + sourceStr;
								} else {
									sourceStr = "";
								}
								if (headerHolder.sourceTv != null) {
									headerHolder.sourceTv.setText("" + showSourceStr);

									// With an http or https source URL the source name is styled
									// as a span (gray in gray mode, a fixed link colour
									// otherwise), and a click opens LinkWebViewActivity on that
									// URL with isScore, bottomBar and isHasShare set false; any
									// other URL leaves text_color_999 text.
									if (URLUtil.isHttpUrl(sourceUrlStr) || URLUtil.isHttpsUrl(sourceUrlStr)) {
										List<TextSpanUtil.SpanConfig> spanConfigs = new ArrayList<>();
										if (isGrayMode){
											spanConfigs.add(new TextSpanUtil.SpanConfig(sourceStr, 0, Color.parseColor("#999999"), 0, 9, true, false));
										}else {
											spanConfigs.add(new TextSpanUtil.SpanConfig(sourceStr, 0, Color.parseColor("#1CA3F4"), 0, 9, true, false));
										}
										headerHolder.sourceTv.setText(TextSpanUtil.buildSpannable(context, showSourceStr, spanConfigs));
										headerHolder.sourceTv.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												if (URLUtil.isHttpUrl(sourceUrlStr) || URLUtil.isHttpsUrl(sourceUrlStr)) {
													Intent intentSource = new Intent(context, LinkWebViewActivity.class);
													Bundle bunSource = new Bundle();
													bunSource.putBoolean("isScore", false);
													bunSource.putString("URL", sourceUrlStr);
													bunSource.putString("title", "来源");
													bunSource.putString("bottomBar", "false");
													bunSource.putString("isHasShare", "false");
													intentSource.putExtras(bunSource);
													context.startActivity(intentSource);
												}
											}
										});
									} else {
										headerHolder.sourceTv.setTextColor(context.getResources().getColor(R.color.text_color_999));
									}
								}
								// sourceTv is hidden when there is no source text, even if a link
								// was set up above.
								if (!StringUtils.isBlank(showSourceStr)) {
									headerHolder.sourceTv.setVisibility(View.VISIBLE);
								} else {
									headerHolder.sourceTv.setVisibility(View.GONE);
								}

								//编辑
								String editor = newsDetail.getEditor();
								if (!StringUtils.isBlank(editor)) {
									headerHolder.editorTv.setText("编辑:" + editor);
									headerHolder.editorTv.setVisibility(View.VISIBLE);
								} else {
									headerHolder.editorTv.setVisibility(View.GONE);
								}

								String main_editor = newsDetail.getLiability();
								if (!StringUtils.isBlank(main_editor)) {
									headerHolder.mainEditorTv.setText("责任编辑:" + main_editor);
									headerHolder.mainEditorTv.setVisibility(View.VISIBLE);
								} else {
									headerHolder.mainEditorTv.setVisibility(View.GONE);
								}

								if (!StringUtils.isBlank(newsDetail.getReporter())) {
									String reporterStr = newsDetail.getReporter();
									headerHolder.reporterTv.setVisibility(View.VISIBLE);
									headerHolder.reporterTv.setText("记者:" + reporterStr);
								} else {
									headerHolder.reporterTv.setVisibility(View.GONE);
								}

								// Extra fields are rebuilt from scratch: removeAllViews runs first
								// so rebinding a recycled header does not stack duplicate rows,
								// and each field becomes a single-line, end-ellipsized 12 sp
								// TextView in text_color_999 with a 10 dp bottom margin.
								if (newsDetail.getExtFields() != null && newsDetail.getExtFields().size() > 0 && headerHolder.layout_customize_words != null) {
									List<NewsDetailResponse.ExtField> extFields = newsDetail.getExtFields();
									headerHolder.layout_customize_words.removeAllViews();
									for (NewsDetailResponse.ExtField extField : extFields) {
										TextView tv = new TextView(context);
										tv.setText(extField.getName() + ":" + extField.getValue());
										tv.setTextColor(context.getResources().getColor(R.color.text_color_999));
										tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
										tv.setSingleLine();
										tv.setEllipsize(TextUtils.TruncateAt.END);
										LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
										layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(context, 10f));
										tv.setLayoutParams(layoutParams);
										headerHolder.layout_customize_words.addView(tv);

									}
								}
							}

						// Share icons follow the boolean resources, and in gray mode each gets the
						// gray filter.
						setShareVisibility(headerHolder.share_wechat, headerHolder.share_wechatmemonts,headerHolder.share_sina, headerHolder.share_qq, headerHolder.share_layout);

						if(isGrayMode){
							headerHolder.share_wechat.setColorFilter(DrawableUtil.getGrayFilter());
							headerHolder.share_wechatmemonts.setColorFilter(DrawableUtil.getGrayFilter());
							headerHolder.share_sina.setColorFilter(DrawableUtil.getGrayFilter());
							headerHolder.share_qq.setColorFilter(DrawableUtil.getGrayFilter());
						}

						// The article praise state is re-read from PraiseStore on every bind, so a
						// praise recorded elsewhere under the same news id shows here too.
						isPraised = PraiseStore.getInstance().hasPraised(""+newsId);
						setPraiseIcon(isPraised, headerHolder.great_tv, praiseCount);
						final RecommendHeaderInfo headerHolder1 = headerHolder;
						headerHolder.great_tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Taps for which ClickFilter.isDoubleClick() is true are ignored,
								// here and on the collect, share and more-comments buttons.
								if (ClickFilter.isDoubleClick()) {
									return;
								}
								if (!isPraised) {
									Account account = app.getAccount();
									// The request uses the account's uid, or 0 without an account,
									// and its Call is kept in praiseCall.
									praiseCall = NewsDetailModel.getInstance().sendEvent(account != null ? account.getData().getUid() : "0", "" + newsId, 0, new ApiListener<String>() {
										@Override
										public void onStart() {

										}

										@Override
										public void onSuccess(String result) {
											if (praiseCall != null) {
												LogUtil.info("VideoListAdapter-dealPrise-onSuccess:" + result);
												// Only a literal true response counts as success.
												// Success records the praise in ReadHistoryManager,
												// inserts the news id into PriseProvider, sets
												// isPraised and posts a sticky PraiseMessage(true)
												// on EventBus.
												if (result != null && result.equals("true")) {
													ReadHistoryManager.getInstance(app).recordPraise("" + newsId, fullNodeName);
													Uri uri = PriseProvider.CONTENT_URI;
													ContentValues value = new ContentValues();
													value.put("PRISED_NEWSID", newsId);
													context.getContentResolver().insert(uri, value);
													isPraised = true;
													if (newsDetail != null) {
														try {
															// The new count is the number currently shown on
															// great_tv plus one, e.g. 12 becomes 13; non-numeric
															// text leaves newsDetail.countPraise unchanged.
															newsDetail.countPraise = Integer.valueOf(headerHolder1.great_tv.getText().toString().trim()) + 1;
														} catch (Exception e) {
														}
													}
													setPraiseIcon(isPraised, headerHolder1.great_tv, Integer.valueOf(headerHolder1.great_tv.getText().toString().trim()) + 1);
													EventBus.getDefault().postSticky(new EventMessage.PraiseMessage(true));
													ToastUtil.showShortToast(context, context.getResources().getString(R.string.prise_sucess));
												} else {
													ToastUtil.showShortToast(context, context.getResources().getString(R.string.prise_failed));
												}
											}
										}

										@Override
										public void onError(String error) {
											if (praiseCall != null) {
												LogUtil.info("VideoListAdapter-dealPrise-onFail:" + error);
												ToastUtil.showShortToast(context, context.getResources().getString(R.string.prise_failed));
											}
										}
									});
								} else {
									ToastUtil.showShortToast(context, "您已经点过赞了");
								}
							}
						});
						// The collect icon follows isCollected as last given to
						// updateCollectState.
						setCollectIcon(isCollected, headerHolder.collect_tv);
						headerHolder.collect_tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (ClickFilter.isDoubleClick()) {
									return;
								}
								// Collecting needs ReaderApplication.isConnected; otherwise
								// NewLoginActivity opens.
								if (ReaderApplication.isConnected) {
									// isCollecting blocks overlapping collect requests until
									// updateCollectState reports back.
									if (!isCollecting) {
										isCollecting = true;
										collectPresenter.collect(app.apiAddress, imageUrl, userId, ReaderApplication.siteId, articleKind, newsId, collectState);
									} else {
										ToastUtil.showShortToast(context, "正在处理请稍后");
									}
								} else {
									Intent intent = new Intent(context, NewLoginActivity.class);
									context.startActivity(intent);
								}
							}
						});

						// Each share icon passes its platform's NAME constant to share().
						headerHolder.share_wechat.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (ClickFilter.isDoubleClick()) {
									return;
								}
								share(Wechat.NAME);
							}
						});
						headerHolder.share_wechatmemonts.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (ClickFilter.isDoubleClick()) {
									return;
								}
								share(WechatMoments.NAME);
							}
						});

						headerHolder.share_sina.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (ClickFilter.isDoubleClick()) {
									return;
								}
								share(SinaWeibo.NAME);
							}
						});
						headerHolder.share_qq.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (ClickFilter.isDoubleClick()) {
									return;
								}
								share(QQ.NAME);
							}
						});
					}
			default:
					break;
			}
		return convertView;
	}

	/**
	 * Praised state uses the great_cancel_button drawable, tinted with themeColor in gray mode;
	 * the count text is written in both states.
	 */
	private void setPraiseIcon(boolean isPraised, TypefaceTextView tv, int count) {
		if (isPraised) {
			tv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.great_cancel_button), null, null, null);
			if (isGrayMode) {
                tv.setCompoundDrawablesWithIntrinsicBounds(DrawableUtil.tint(context.getResources().getDrawable(R.drawable.great_cancel_button), Color.parseColor(themeColor)), null, null, null);
			}
		} else {
			tv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.great_button), null, null, null);
		}
		tv.setText(count + "");
	}

	/**
	 * hiddenCount counts icons switched off by resources; share_layout is removed only when all
	 * four are hidden, e.g. with 3 hidden the bar still shows one icon.
	 */
	private void setShareVisibility(ImageView share_wechat,ImageView share_wechatmemonts,ImageView share_sina,ImageView share_qq,LinearLayout share_layout) {
		int hiddenCount = 0;
		if (context.getResources().getBoolean(R.bool.isShowWechat)){
			share_wechat.setVisibility(View.VISIBLE);
		}else {
			share_wechat.setVisibility(View.GONE);
			hiddenCount ++;
		}
		if (context.getResources().getBoolean(R.bool.isShowWechatMoments)){
			share_wechatmemonts.setVisibility(View.VISIBLE);
		}else {
			share_wechatmemonts.setVisibility(View.GONE);
			hiddenCount ++;
		}
		if (context.getResources().getBoolean(R.bool.isShowSina)){
			share_sina.setVisibility(View.VISIBLE);
		}else {
			share_sina.setVisibility(View.GONE);
			hiddenCount ++;
		}
		if (context.getResources().getBoolean(R.bool.isShowQQ)){
			share_qq.setVisibility(View.VISIBLE);
		}else {
			share_qq.setVisibility(View.GONE);
			hiddenCount ++;
		}
		if (hiddenCount >= 4){
			share_layout.setVisibility(View.GONE);
		}else {
			share_layout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The comment praise endpoint is the app_global_address string with event appended.
	 */
	private String getEventUrl() {
		return ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "event";
	}

	/**
	 * Parameters for a comment praise: the comment id, fixed type and eventType values, the user
	 * id (0 when not signed in), the device androidId and the site id.
	 */
	private HashMap buildEventParams(String userId, String disscussId) {
		HashMap params = new HashMap<>();
		params.put("id", disscussId);
		params.put("type", "1");
		params.put("eventType", "1");
		params.put("userID", userId);
		params.put("userOtherID", ReaderApplication.getInstance().androidId);
		params.put("siteID", ReaderApplication.siteId + "");
		return params;
	}

	/**
	 * The nested NewsAdapter gets a Column built here with a fixed id, name and style, plus the
	 * adapter's channelId; the activity field is its context.
	 */
	private NewsAdapter createRecommendAdapter(ArrayList<HashMap<String, String>> recommendList){
		Column column = new Column();
		column.setColumnId(-1000);
		column.setColumnName("视频稿件专用栏目");
		column.setColumnStyle(201);
		return new NewsAdapter(activity, recommendList, channelId,"",channelId, column, null);
	}

	/**
	 * Holder for the recommend heading row; ButterKnife.bind fills its fields through the matching
	 * ViewBinder.
	 */
	class RecommendTagHolder {
		@Bind(R.id.fl_comment_head)
		LinearLayout fl_comment_head;
		@Bind(R.id.splite_line)
		View splite_line;
		@Bind(R.id.comment_list_header)
		TextView commentListHeader;
		RecommendTagHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}


	/**
	 * Holder for the row that hosts the nested recommendation list.
	 */
	class RecommendViewHolder {
		@Bind(R.id.video_recommend_listview)
		MyListView recommendListView;

		RecommendViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}

	/**
	 * Holder for the article header row at position 0.
	 */
	class RecommendHeaderInfo {
		@Bind(R.id.video_detail_title)
		TextView title;
		@Bind(R.id.expand_tv1)
		MoreExpandTextview expand_tv1;
		@Bind(R.id.great_tv)
		TypefaceTextView great_tv;
		@Bind(R.id.collect_tv)
		TypefaceTextView collect_tv;
		@Bind(R.id.share_wechat)
		ImageView share_wechat;
		@Bind(R.id.share_wechatmemonts)
		ImageView share_wechatmemonts;
		@Bind(R.id.share_sina)
		ImageView share_sina;
		@Bind(R.id.share_qq)
		ImageView share_qq;
		@Bind(R.id.share_layout)
		LinearLayout share_layout;

		@Bind(R.id.video_detail_time)
		TextView time;
		@Bind(R.id.video_detail_read)
		TextView readCount;
		@Bind(R.id.video_detail_primers_title)
		TextView primersTitleTv;
		@Bind(R.id.video_detail_subtitle)
		TextView subTitleTv;
		@Bind(R.id.video_detail_publish_time)
		TextView publishTimeTv;
		@Bind(R.id.video_detail_source)
		TextView sourceTv;
		@Bind(R.id.video_detail_author)
		TextView authorTv;
		//涉及到自定义时间和自定义来源
		@Bind(R.id.layout_detail_time_and_source)
		LinearLayout layout_time_and_source;

		@Bind(R.id.video_detail_reporter)
		TextView reporterTv;
		@Bind(R.id.video_detail_editor)
		TextView editorTv;
		@Bind(R.id.video_detail_main_editor)
		TextView mainEditorTv;

		@Bind(R.id.layout_customize_words)
		LinearLayout layout_customize_words;
		RecommendHeaderInfo(View view) {
			ButterKnife.bind(this, view);
		}

	}

	/**
	 * Holder for one comment row, including its optional section heading, reply list and image
	 * grid.
	 */
	class CommentViewHolder {
		@Bind(R.id.fl_comment_head)
		FrameLayout flCommentHead;
		@Bind(R.id.splite_line)
		View splite_line;
		@Bind(R.id.comment_list_header)
		TextView commentListHeader;
		@Bind(R.id.newcomment_user_photo)
		NewUIRoundImageView newcommentUserPhoto;
		@Bind(R.id.text_newcomment_author)
		TextView textNewcommentAuthor;
		@Bind(R.id.text_newcomment_time)
		TextView textNewcommentTime;
		@Bind(R.id.newcomment_great_image)
		ImageView newcommentGreatImage;
		@Bind(R.id.newcomment_great_cancle_image)
		ImageView newcommentGreatCancleImage;
		@Bind(R.id.comment_prise_fl)
		FrameLayout commentPriseFl;
		@Bind(R.id.newcomment_great_count)
		TextView newcommentGreatCount;
		@Bind(R.id.dianzan_tv)
		TextView dianzanTv;


		@Bind(R.id.text_newcomment_content)
		TextView textNewcommentContent;
		@Bind(R.id.reply_lv)
		NonScrollListView replyLv;
		@Bind(R.id.more_reply_text)
		TextView moreReplyText;
		@Bind(R.id.comment_img_grid)
		NoScrollGridView imgGrid;
		@Bind(R.id.text_reply)
		TextView reply;
		@Bind(R.id.text_tipoffs)
		TextView tipoffs;
		@Bind(R.id.text_delete)
		TextView deleteView;
		@Bind(R.id.tv_video_check_more_comments)
		TextView tv_check_more_comments;
		CommentViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Confirms before deleting: the cancel button only closes the dialog, while the confirm button
	 * closes it and sends a one-element id list to commentPresenter.deleteComments. A null dialog
	 * argument makes it create a new AccessDialog.
	 */
	public void showDeleteDialog(Context context,CommonDialog.AccessDialog deleteDialog, final Comment comment) {
		if (deleteDialog == null) {
			deleteDialog = new CommonDialog.AccessDialog(context);
		}
		deleteDialog.setMessage("确认删除此评论吗？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				ArrayList<Integer> discussIds = new ArrayList<>();
				discussIds.add(comment.getId());
				commentPresenter.deleteComments(discussIds);
			}
		});
		deleteDialog.create().show();
	}


	/**
	 * Does nothing without newsDetail. Otherwise it records the share in ReadHistoryManager and
	 * ReadRecordManager, builds the share text and hands title, text, image and shareUrl to
	 * ShareHelper for the given platform.
	 */
	public void share(String platformName) {
		if (newsDetail != null) {
			ReadHistoryManager.getInstance(app).recordShare("" + newsId, fullNodeName);

			ReadRecordManager.getInstance(ReaderApplication.getInstance()).addRecord("" + newsId, 0, 2, null);
			String attAbstract = newsDetail.attAbstract;
			if (StringUtils.isBlank(attAbstract) && app != null && !StringUtils.isBlank(app.defaultAbstract)) {
				attAbstract = app.defaultAbstract;
			}
			// Share text prefers getShareContent, then attAbstract, then app.defaultAbstract.
			String summary =  newsDetail.getShareContent();
			String picUrl = newsDetail.getSharePicUrl();
			String shareContent = "";
			if (!StringUtils.isBlank(summary)) {
				shareContent = summary;
			} else {
				shareContent = attAbstract;
			}
			if (!StringUtils.isBlank(picUrl)) {
				// A share picture overwrites the imageUrl field itself, so later openComment calls
				// and the more-replies screen receive it too.
				imageUrl = picUrl;
			}
			ShareHelper.getInstance(context).share(newsDetail.title, shareContent, "",imageUrl, shareUrl, platformName);
		}
	}
	/**
	 * Same pattern as setPraiseIcon for the collect button, without touching its text.
	 */
	public void setCollectIcon(boolean isCollected,TypefaceTextView collect_tv) {
		if (isCollected) {
			collect_tv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.toolbar_new_cancle_collect), null, null, null);
			if (isGrayMode) {
				collect_tv.setCompoundDrawablesWithIntrinsicBounds(DrawableUtil.tint(context.getResources().getDrawable(R.drawable.toolbar_new_cancle_collect), Color.parseColor(themeColor)), null, null, null);
			}
		} else {
			collect_tv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.news_detail_collect), null, null, null);
		}
	}
	/**
	 * Opens CommentActivity for this news id; showNavView is sent as isInput, and the
	 * more-comments link passes false.
	 */
	public void openComment(boolean showNavView, String imageUrl, String title, String nodeName) {
		Intent intent = new Intent(context, CommentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isInput", showNavView);
		bundle.putInt("newsid", newsId);
		bundle.putInt("source", 0);
		bundle.putInt("type", 0);
		bundle.putBoolean("isPdf", false);
		bundle.putString("imageUrl", imageUrl);
		bundle.putString("title", title);
		bundle.putString("fullNodeName", nodeName);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	/**
	 * Receives the comment whose reply button was tapped while replying is allowed.
	 */
	public interface ReplyCallback {
		public void onReplySelected(Object item);
	}
}
