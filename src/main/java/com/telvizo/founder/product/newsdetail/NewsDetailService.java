package com.telvizo.founder.product.newsdetail;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.askgov.bean.AskGovBean;
import com.telvizo.founder.product.base.CommentBaseActivity;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.comment.adapter.CommentAdapter;
import com.telvizo.founder.product.comment.api.CommentPresenter;
import com.telvizo.founder.product.comment.view.OnReasonSubmitListener;
import com.telvizo.founder.product.home.bean.NightMessage;
import com.telvizo.founder.product.home.callback.ColumnClickListener;
import com.telvizo.founder.product.home.presenter.SubscribePresenter;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.newsdetail.presenter.NewsDetailPresenter;
import com.telvizo.founder.product.newsdetail.bean.FocusData;
import com.telvizo.founder.product.newsdetail.bean.NewsDetailResponse;
import com.telvizo.founder.product.newsdetail.bean.TopicDetailBean;
import com.telvizo.founder.product.newsdetail.bean.TopicInBean;
import com.telvizo.founder.product.newsdetail.view.ArticleActionView;
import com.telvizo.founder.product.newsdetail.view.ArticleView;
import com.telvizo.founder.product.newsdetail.view.CollectView;
import com.telvizo.founder.product.newsdetail.view.FollowCallback;
import com.telvizo.founder.product.newsdetail.view.NewsDetailView;
import com.telvizo.founder.product.newsdetail.view2.NewsDetailModel;
import com.telvizo.founder.product.provider.PraiseProvider;
import com.telvizo.founder.product.subscribe.presenter.AddSubscribePresenter;
import com.telvizo.founder.product.subscribe.presenter.MySubscribeColumnPresenter2;
import com.telvizo.founder.product.subscribe.view.ColumnListView;
import com.telvizo.founder.product.subscribe.view.EntityCallback;
import com.telvizo.founder.product.util.FileUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.view.MyVideoPlayerView;
import com.telvizo.founder.product.view.TextSizeView;
import com.telvizo.founder.product.view.AccessDialog;
import com.telvizo.founder.product.welcome.beans.ConfigResponse;
import com.telvizo.founder.product.widget.MyAudioPlayerView;
import com.telvizo.founder.product.widget.TypefaceTextView;
import com.telvizo.founder.product.widget.TypefaceTextViewInCircle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class NewsDetailService extends Service{

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so clients can only start the service.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.log("NewsDetailService  onStartCommand start id " + startId + " : " + intent);
		// If the process is killed, the system does not restart this service unless new start
		// intents are pending.
		return START_NOT_STICKY;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	public static List<String> splitByLength(String content, int length) {
		List<String> result;
		// This is a ceiling division. A content length of 10 with a length of 4 gives part 2 with
		// remainder 2, so three pieces are made: 0-4, 4-8 and 8-10. A length of 0 throws
		// ArithmeticException. Empty content gives an empty list, and null content throws.
		int part = content.length() / length;
		if (content.length() % length != 0)// 如果不能整除
		{

			result = splitByCount(content, length, part + 1);
		}

		else// 能够整除
		{
			result = splitByCount(content, length, part);
		}

		return result;
	}

	public static List<String> splitByCount(String content, int length, int count) {
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			// Piece i covers [i * length, (i + 1) * length). If count is larger than needed, the
			// extra entries are "" for start equal to the content length and null past it.
			result.add(substringSafe(content, i * length, (i + 1) * length));
		}
		return result;
	}

	public static String substringSafe(String content, int start, int end) {

		// A start beyond the end yields null rather than throwing. A start equal to the length
		// falls through and yields "". A negative start still throws.
		if (start > content.length()) {
			return null;
		}

		// The end is clipped to the content length so that the last, shorter piece is kept whole.
		if (end > content.length()) {
			return content.substring(start, content.length());
		}

		return content.substring(start, end);
	}

	public static class NewsDetailActivity extends CommentBaseActivity implements CommentAdapter.OnReplyListener, OnReasonSubmitListener, ColumnClickListener, ArticleView, ArticleActionView, CollectView, FollowCallback, NewsDetailView, NewsDetailModel, ColumnListView, EntityCallback {

		/**
		 * These static fields are shared by every instance of the activity. A value set by one
		 * page is seen by the next.
		 */
		private static String shareSubject = "";

		private static String defaultType = "7";

		public static int initialSource = 5;

		@Bind(R.id.lldetail_more)
		LinearLayout rightMore;

		/** 标题内容 */
		@Bind(R.id.tv_title)
		public TextView tv_title;

		/** 收藏按钮 */
		@Bind(R.id.img_btn_detail_collect)
		public View collectBtn;
		@Bind(R.id.img_btn_detail_collect_cancle)
		public ImageButton collectCancleBtn;

		/** 评论按钮 */
		@Bind(R.id.img_btn_comment_publish)
		public RelativeLayout commontBtn;

		/** 评论按钮 */
		@Bind(R.id.img_btn_comment_publish_topic)
		public RelativeLayout commontBtnTopic;

		/** 评论查看 */
		@Bind(R.id.img_btn_commont_viewer)
		View imgBtnCommontViewer;

		/** 赞 */
		@Bind(R.id.img_detail_praise)
		public View praiseBtn;
		@Bind(R.id.img_detail_praise_cancle)
		public ImageButton praiseCancleBtn;
		@Bind(R.id.tv_detail_praise_num)
		public TypefaceTextView praiseNumTV;
		/** 语音播报 */
		@Bind(R.id.img_btn_detail_speak)
		public View speakCommontBtn;
		/** 主题内容分享 */
		@Bind(R.id.layout_topic_content_share)
		public View shareBtn_topic_content;

		/** 分享 */
		@Bind(R.id.img_btn_detail_share)
		public View shareBtn;

		/** 分享 */
		@Bind(R.id.img_btn_detail_share_topic)
		public View shareBtnTopic;

		/** 顶部栏分享 */
		@Bind(R.id.bt_news_detail_share)
		ImageButton bt_share;

		/** 收藏列表视图 */
		@Bind(R.id.collect_layout)
		View collectLayout;

		/** 评论列表视图 */
		@Bind(R.id.comment_list_layout)
		LinearLayout commentListLayout;

		@Bind(R.id.praise_list_layout)
		LinearLayout praise_list_layout;

		/** 评论数量 */
		@Bind(R.id.tv_detailed_comment_num)
		TextView commentNumText;

		@Bind(R.id.content_view_audio)
		FrameLayout frame_audio;

		/** 专题内容底部栏 */
		@Bind(R.id.content_topic_bottom)
		LinearLayout content_topic_bottom;

		/** 主体部分底部栏 */
		@Bind(R.id.content_botom)
		LinearLayout content_botom;
		/** 正文顶部状态栏 */
		@Bind(R.id.newsdetail_bar)
		View bar;

		@Bind(R.id.video_videoview)
		MyVideoPlayerView vVideoView;

		@Bind(R.id.video_audioview)
		MyAudioPlayerView vAudioView;

		@Bind(R.id.flVideoContainer)
		FrameLayout flVideoContainer;

		@Bind(R.id.linearLayout)
		LinearLayout linearLayout;

		@Bind(R.id.rl_content)
		RelativeLayout rl_content;

		@Bind(R.id.content_init_progressbar)
		public MaterialProgressBar nfProgressBar;

		@Bind(R.id.newsdetail_empty)
		ImageView emptyView;

		@Bind(R.id.lldetail_back)
		public LinearLayout backBtn;

		@Bind(R.id.layout_topic_detail_bottom)
		public RelativeLayout layoutBottom_topic;

		@Bind(R.id.layout_detail_bottom)
		public RelativeLayout layoutBottom;

		@Bind(R.id.layout_error)
		public LinearLayout layoutError;

		@Bind(R.id.error_text)
		public TextView errorText;

		@Bind(R.id.tv_activity_detail_comment_num)
		TypefaceTextView tv_activity_commnetNum;

		@Bind(R.id.tv_activity_detail_bottom_sign_up)
		TypefaceTextView tv_activity_signUp;

		@Bind(R.id.imageView_activity_detail_bottom_collect)
		ImageView img_activity_collect;

		@Bind(R.id.layout_activity_detail_bottom_comment)
		RelativeLayout layout_activity_comment;

		@Bind(R.id.layout_activity_bottom)
		LinearLayout layout_activity_bottom;

		com.telvizo.founder.product.newsdetail.core.DetailPresenter presenter;

		/** 新闻详情标题 */
		@Bind(R.id.tv_news_detail_title)
		TypefaceTextViewInCircle tv_detial_title;

		/** 根布局 */
		@Bind(R.id.layout_newdetail)
		FrameLayout mLayoutNewDetal;

		@Bind(R.id.news_detail_audio_image)
		FrameLayout news_detail_audio_image;

		@Bind(R.id.view_btn_audio)
		ImageButton audioBtn;

		@Bind(R.id.view_btn_audio_cancle)
		ImageButton cancleAudioBtn;

		@Bind(R.id.news_detail_audio_content)
		TextView audioContentTitle;

		/** 停止播放 */
		@Bind(R.id.news_detail_audio_cancel)
		ImageView audioCancel;

		/** 暂停播放 */
		@Bind(R.id.news_detail_audio_pause)
		ImageView audioPause;

		/** 开始播放 */
		@Bind(R.id.news_detail_audio_resume)
		ImageView audioResume;

		private String topicShareContentOut = "";

		private String topicShareImageUrl = "";

		private String shareUrlTemplate = "";

		@Bind(R.id.qa_btn)
		TextView qaBtn;

		@Bind(R.id.ll_detail_audio)
		RelativeLayout audioLayout;

		private CommentPresenter commentPresenter = null;
		private ArrayList<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();
		PopupWindow sharePopup;
		private PopupWindow popupWindow;
		private boolean isCollecting = false;
		private String tag = "NewsDetailActivity";
		private String title = "";
		private int collectStatus = 0;
		private boolean isCollected = false;
		private String articleKind = "0";

		private boolean speechStatus = false;
		private int articleType;
		private int columnId;
		private int newsId;
		private String imageUrl;
		private int columnIndex;

		private String authorId;
		private String authorName;
		private boolean isDisclose;
		private FocusData authorFocusData = null;
		/** 是否订阅此作者 */
		private boolean isSubscribedAuthor = false;
		private boolean followEnabled = true;
		private NewsDetailPresenter focusPresenter;
		private SharedPreferences ttsPreferences = null;
		private Account account;

		private String theTitle = "";
		private String picSmall = "";
		private String attAbstract = "";

		private String voiceName = "xiaoyan";

		private String engineType = "cloud";

		private SpeechSynthesizer speechSynthesizer;

		private int bufferProgress = 0;
		private int speakProgress = 0;

		private boolean isAudioPaused = false;
		private String fileName;
		private String filePath;

		private int speechRetry = 0;

		private boolean isCommentEnabled = false;
		private boolean isTitleShown = true;

		private boolean hasAdArticle = false;

		private boolean isFollowPending = false;
		private Bundle argsBundle;
		private SharedPreferences helpPreferences;
		private ConfigResponse.ArticleEntity adArticle;
		// 是否全屏
		private boolean isFullScreen;
		private boolean isLiveMode;
		private boolean isSpeechActive;
		private SharedPreferences settingsPreferences;
		private boolean isSubscribed;
		private boolean isSubscribedChanged;
		private boolean commentEnabled;

		private NightMessage nightMessage = new NightMessage();
		// 字体大小
		private int textSizeBase = -5;
		private int pageState = 0;
		private int savedTextSize = -5;

		private SubscribePresenter subscribePresenter;

		private AddSubscribePresenter addSubscribePresenter;
		private AskGovBean askGovBean;

		private MySubscribeColumnPresenter2 subscribeFocus;

		private TextSizeView textSizeView;

		private Button button;

		private WebView webView;

		private String pendingAction;

		private AccessDialog accessDialog;

		public boolean isLoading = false;

		private String speechSource;

		private Column column;

		/**
		 * Segments read aloud in order. speechIndex points at the one currently playing and is
		 * advanced only in onCompleted.
		 */
		private List<String> speechTexts = new ArrayList<String>();

		private int speechIndex = 0;

		private boolean isActivityFinished = false;

		private String extraUrl;

		private String liveInfo = "";

		private boolean isLiveVisible = false;

		private String cachedContent = "";

		private boolean isTopic = false;

		public String articleType2;

		private int linkId;

		private long startTime;

		private long stopTime;

		private int lastLinkId = 0;

		private boolean isTopicContentDetail = false;

		private String shareData = "";

		private PraiseProvider praiseProvider;

		/**
		 * The no-argument Handler binds to the looper of the thread that builds the activity. That
		 * makes handleMessage run on that thread. Message 0 opens the downloaded file and message
		 * 1 reports a failed download.
		 */
		private Handler messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) { // 非UI线程主动通知UI，显示数据
				super.handleMessage(msg);
				if (msg.what == 0) {
					// filePath and fileName must be set before message 0 is sent. If the file is
					// absent, nothing is shown.
					if (new File(filePath).exists()) {
						FileUtil.openFile(NewsDetailActivity.this, fileName, filePath);
					}
				} else if (msg.what == 1) {
					showToast("下载文件失败");
				}
			}
		};

		private InitListener initListener = new InitListener() {

			@Override
			public void onInit(int code) {
				LogUtil.log("InitListener init() code = " + code);
				// Only a failed engine initialisation is reported to the user. Success is just
				// logged.
				if (code != ErrorCode.SUCCESS) {
					ToastUtil.showShortToast(NewsDetailActivity.this.mContext,"初始化失败,错误码：" + code);
				}
			}
		};

		private SynthesizerListener synthesizerListener = new SynthesizerListener() {

			@Override
			public void onSpeakBegin() {
				LogUtil.log("audio  开始播放");
			}

			@Override
			public void onSpeakPaused() {
				LogUtil.log("audio  暂停播放");
			}

			@Override
			public void onSpeakResumed() {
				LogUtil.log("audio  继续播放");
			}

			@Override
			public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
				// These are percentages in the range 0 to 100 from the synthesizer. Only the
				// latest value is kept.
				bufferProgress = percent;
			}

			@Override
			public void onSpeakProgress(int percent, int beginPos, int endPos) {
				speakProgress = percent;
			}

			@Override
			public void onCompleted(SpeechError error) {
				if (error == null) {
					// The spoken text plays as a chain of segments. Each successful completion
					// starts the next segment from this same listener. The index moves on only
					// while a later segment exists.
					if (speechTexts != null && speechTexts.size() > 1 && speechIndex + 1 < speechTexts.size()) {
						speechIndex++;
						if (speechTexts != null && !TextUtils.isEmpty(speechTexts.get(speechIndex))) {
							int code = speechSynthesizer.startSpeaking(speechTexts.get(speechIndex), NewsDetailActivity.this.synthesizerListener);
							if (code != ErrorCode.SUCCESS) {
								ToastUtil.showShortToast(NewsDetailActivity.this.mContext,"语音合成失败");
							}
							// Returning here skips the completion toast and keeps the audio bar
							// visible. This holds even when startSpeaking fails, so the bar stays
							// shown after a failed segment.
							return;
						}
					}
					// This is reached at the last segment, when there is only one segment, or when
					// the next segment is null or empty. In each case any remaining segments are
					// dropped.
					ToastUtil.showShortToast(NewsDetailActivity.this.mContext,"播放完成");
					audioLayout.setVisibility(View.GONE);
				} else if (error != null) {
					// The else branch can only be reached with a non-null error. The user sees the
					// error's plain description.
					ToastUtil.showShortToast(NewsDetailActivity.this.mContext,error.getPlainDescription(true));
				}
			}

			@Override
			public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {}
		};
		private int replyCount = 0;
		private int commentPage = 0;
		/**
		 * "0" means no logged-in user. These values are replaced after a login result returns.
		 */
		private String userId = "0";
		private String accountId = "0";
		private String userName = "";
		private String userHead = "";
		private String userPhone = "";
		private int praiseCount = 0;
		private boolean isFavorite = false;
		private String abstractText = "";
		private boolean isLoaded = false;
		private boolean isDataLoaded = false;
		private TopicInBean topicInBean = null;
		private int topicId = 0;
		private boolean hasTopicData = false;

		private String topicIdText = "0";

		private PowerManager.WakeLock wakeLock;

		/** 专题的标题 */
		private String pageTitle = "";

		private boolean isNormalLayout = true;
		private String editor;
		private String liability;
		/** 专题顶部的封装类 */
		private TopicDetailBean topicDetail = null;

		private boolean isFooterVisible = true;

		private String shareShortUrl;

		private String shareImageOverride = "";

		private String shareContent;

		private NewsDetailResponse newsDetail;

		private String columnKey = "0";

		private String fullNodeName;
		private String casNames;

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// The result from request 10084 must carry extras, and authorFocusData must already be
			// set, or this throws. Any other result code for 10084 is ignored.
			if (requestCode == 10084 && resultCode == 1005) {
				isSubscribedAuthor = data.getExtras().getBoolean("isSubAuthorInt");
				authorFocusData.setIsSubAuthor(isSubscribedAuthor);
				updateFollowImage(isSubscribedAuthor);
			} else if (requestCode == 2000) {
				// After a login result the account is read again. If there is no account or no
				// data, the previous values stay, which are "0" and "" unless an earlier login set
				// them.
				account = getAccountInfo();
				if (account != null && account.getData() != null) {
					userId = account.getData().getUid();
					accountId = account.getData().getId();
					userName = account.getData().getUsername();
					userHead = account.getData().getHead();
					userPhone = account.getData().getPhone();
				}
				// Every value is escaped because each one is placed inside a single-quoted
				// JavaScript string. A null value is concatenated as the text null.
				if (webView != null) {
					webView.loadUrl("javascript:loginSuccess('" + escapeJs(accountId) + "','" + escapeJs(userName) + "','" + escapeJs(userHead) + "','" + escapeJs(userPhone) + "','"
							+ String.valueOf(readApp.siteId) + "',)");
				}
			}
		}

		/** 转义单引号字符串中的特殊字符，供拼接 JavaScript 使用 */
		private static String escapeJs(String value) {
			if (value == null) {
				return null;
			}
			// Backslashes must be doubled before quotes are escaped. Otherwise the backslash added
			// in front of each quote would be doubled as well. For example, a'b becomes a\'b, and
			// a\b becomes a\\b.
			return value.replace("\\", "\\\\").replace("'", "\\'");
		}

	}

}
