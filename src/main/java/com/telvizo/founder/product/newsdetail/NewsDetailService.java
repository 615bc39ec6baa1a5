/*
 * Pairs a started service that only logs with static helpers that cut text into fixed-size pieces,
 * and nests the article detail screen, NewsDetailActivity. The activity copies its extras into
 * fields in readArguments and builds a WebView in initView. initData calls loadContent, which asks
 * a presenter for the detail; the result reaches onDataLoaded, which picks an HTML template and
 * loads it. The page talks back by navigating to custom URL schemes, which
 * shouldOverrideUrlLoading handles, and the activity talks to the page by loading javascript:
 * URLs. Presenter callbacks for collecting, praising, following and subscribing update the native
 * bars and push the same state into the page.
 */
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
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Toast;
import android.content.res.Configuration;
import android.view.WindowManager;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.webkit.URLUtil;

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
import com.telvizo.founder.product.provider.PriseProvider;
import com.telvizo.founder.product.subscribe.presenter.AddSubscribePresenter;
import com.telvizo.founder.product.subscribe.presenter.MySubscribeColumnPresenter2;
import com.telvizo.founder.product.subscribe.view.ColumnListView;
import com.telvizo.founder.product.subscribe.view.EntityCallback;
import com.telvizo.founder.product.util.FileUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.view.MyVideoPlayerView;
import com.telvizo.founder.product.view.TextSizeView;
import com.telvizo.founder.product.view.CommonDialog.AccessDialog;
import com.telvizo.founder.product.welcome.beans.ConfigResponse;
import com.telvizo.founder.product.widget.MyAudioPlayerView;
import com.telvizo.founder.product.widget.TypefaceTextView;
import com.telvizo.founder.product.widget.TypefaceTextViewInCircle;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import com.founder.mobile.common.StringUtils;
import com.google.zxing.Result;
import com.iflytek.sunflower.FlowerCollector;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.comment.bean.Comment;
import com.telvizo.founder.product.comment.ui.CommentReplyListActivity;
import com.telvizo.founder.product.comment.ui.ReportPopupWindow;
import com.telvizo.founder.product.core.network.api.HttpRequestManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.digital.util.ClickFilter;
import com.telvizo.founder.product.memberCenter.api.GlobalState;
import com.telvizo.founder.product.memberCenter.beans.ResultBean;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.newsdetail.bean.DetailResponse;
import com.telvizo.founder.product.newsdetail.model.CommentBlackManager;
import com.telvizo.founder.product.search.ui.SearchNewsActivity;
import com.telvizo.founder.product.subscribe.bean.XYSelfMediaBean;
import com.telvizo.founder.product.subscribe.ui.SelfMediaSubscribeDetailActivity;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.WindowAlphaUtil;
import com.telvizo.founder.product.util.QrCodeUtil;
import com.telvizo.founder.product.util.PlayerUtil;
import com.telvizo.founder.product.util.multiplechoicealbun.ImageDelActivity;
import com.telvizo.founder.product.util.ReadHistoryManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import butterknife.OnClick;
import com.telvizo.founder.product.askgov.ui.AskGovSubmitActivity;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.newsdetail.model.PraiseStore;
import com.telvizo.founder.product.newsdetail.presenter.TopicDetailPresenter;
import com.telvizo.founder.product.newsdetail.view.ArticleActionListener;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.view.CommonDialog;
import com.google.gson.JsonObject;
import com.telvizo.founder.product.comment.api.CommentSubmitPresenter;
import com.telvizo.founder.product.comment.ui.CommentActivity;
import com.telvizo.founder.product.newsdetail.presenter.ArticleDetailPresenter;
import com.telvizo.founder.product.newsdetail.base.BaseDetailPresenter;
import com.telvizo.founder.product.util.ParamEncryptor;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.telvizo.founder.product.common.AccessChecker;
import com.telvizo.founder.product.share.ShareHelper;
import com.telvizo.founder.product.home.ui.XHSpecialActivity;
import com.telvizo.founder.product.memberCenter.api.GlobalState.RangedPayload;
import com.telvizo.founder.product.newsdetail.bean.SeeLiving;
import com.telvizo.founder.product.util.ReadRecordManager;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.TaskSubmitUtil;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import cn.sharesdk.dingding.friends.Dingding;
import cn.sharesdk.tencent.qzone.QZone;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.memberCenter.ui.SettingActivity;
import com.telvizo.founder.product.view.SharePicCardChannelsView;
import com.telvizo.founder.product.view.SharePicCardView;
import org.greenrobot.eventbus.EventBus;
import com.iflytek.cloud.SpeechConstant;
import com.telvizo.founder.product.helper.PrefHelper;
import com.telvizo.founder.product.view.BottomDialog;
import com.telvizo.founder.product.view.TextSizeItem;
import com.umeng.analytics.MobclickAgent;
import com.telvizo.founder.product.home.ui.ColumnFragmentActivity;
import com.telvizo.founder.product.newsdetail.bean.ActivityDetailBean;
import com.telvizo.founder.product.newsdetail.model.EpaperDetailData;
import com.telvizo.founder.product.util.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

/**
 * Started twice by NewsDetailActivity.initView and stopped in its onDestroy. It keeps no state of
 * its own, so its lifecycle methods only log or hand on to Service.
 */
public class NewsDetailService extends Service{

	/**
	 * Returning null means no client can bind. The service is only ever started and stopped with
	 * intents.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * START_NOT_STICKY tells the system not to recreate the service after killing it while no
	 * start request is pending. Each start only logs its start id and intent, so the two starts
	 * from initView show up as two log lines for the same instance.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.log("NewsDetailService  onStartCommand start id " + startId + " : " + intent);
		return START_NOT_STICKY;
	}

	/**
	 * The remaining lifecycle overrides only call through to Service and add no behaviour of their
	 * own.
	 */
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

	/**
	 * Cuts content into pieces of at most length characters, and the last piece holds the
	 * remainder. Example: 5000 characters with length 2048 give part 2 and remainder 904, so three
	 * pieces of 2048, 2048 and 904 characters. Empty content gives part 0 and remainder 0, so the
	 * list is empty. length must be positive, because zero makes the division throw, and null
	 * content throws at length().
	 */
	public static List<String> splitByLength(String content, int length) {
		List<String> result;
		// part counts only the full pieces. Integer division drops the remainder, which the check
		// below adds back as one extra piece.
		int part = content.length() / length;
		if (content.length() % length != 0)// 如果不能整除
		{

			// Uneven split: one extra piece takes the tail. substringSafe clamps its end to the
			// string length, so the tail is shorter instead of throwing.
			result = splitByCount(content, length, part + 1);
		}

		else// 能够整除
		{
			// Even split: for example 4096 characters with length 2048 give exactly two pieces and
			// no empty tail.
			result = splitByCount(content, length, part);
		}

		return result;
	}

	/**
	 * Takes count consecutive windows [i*length, (i+1)*length) through substringSafe. If count
	 * asks for more windows than the content covers, an extra entry is "" when its start equals
	 * the length and null when its start is past it. Callers should therefore pass the count that
	 * splitByLength derives. Example: "abcde" with length 2 and count 3 gives "ab", "cd", "e".
	 */
	public static List<String> splitByCount(String content, int length, int count) {
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			result.add(substringSafe(content, i * length, (i + 1) * length));
		}
		return result;
	}

	/**
	 * Clamps end to the string length instead of throwing. Returns null when start is past the
	 * end, and "" when start equals the length. A negative start, or a start greater than an
	 * unclamped end, still throws from substring.
	 */
	public static String substringSafe(String content, int start, int end) {

		if (start > content.length()) {
			return null;
		}

		if (end > content.length()) {
			return content.substring(start, content.length());
		}

		return content.substring(start, end);
	}

	/**
	 * A static nested class, so instances hold no reference to an enclosing NewsDetailService.
	 *
	 * This is the article detail screen. It receives detail, collect, state, action, follow and
	 * column callbacks, and it loads the article body into a WebView template.
	 */
	public static class NewsDetailActivity extends CommentBaseActivity implements CommentAdapter.OnReplyListener, OnReasonSubmitListener, ColumnClickListener, ArticleView, ArticleActionView, CollectView, FollowCallback, NewsDetailView, NewsDetailModel, ColumnListView, EntityCallback,
			ArticleActionListener {

		/**
		 * Static, so the last template URL chosen by onDataLoaded, loadShareTemplate or
		 * loadTopicTemplate is shared by every instance of this screen. Each of those methods
		 * rewrites it just before loading, so the WebView always gets the value that was just
		 * built.
		 */
		private static String templateUrl = "";

		private static String defaultType = "7";

		public static int initialSource = 5;

		/**
		 * The top-right more button. showNormalLayout hides it for topic sub-articles and
		 * onDataLoaded hides it for disclose articles. Its click goes to the lldetail_more case of
		 * onClick, which opens the share menu, or shares directly for activity articles.
		 */
		@Bind(R.id.lldetail_more)
		LinearLayout rightMore;

		/** 标题内容 */
		@Bind(R.id.tv_title)
		public TextView tv_title;

		/** 收藏按钮 */
		@Bind(R.id.img_btn_detail_collect)
		public View collectBtn;
		/**
		 * Shown instead of collectBtn while the article is collected. onCollectStatus and
		 * onCollectResult swap the two, and applyThemeColor tints it with the theme color in gray
		 * mode.
		 */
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

        // 点赞按钮
        @Bind(R.id.img_detail_praise_cancle)
        public ImageButton praiseCancleBtn;
        // 点赞数量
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

		/**
		 * Praise list row. Only showTopicBottomBar touches it here, hiding it for the topic
		 * content bar.
		 */
		@Bind(R.id.praise_list_layout)
		LinearLayout praise_list_layout;

		/** 评论数量 */
		@Bind(R.id.tv_detailed_comment_num)
		TextView commentNumText;

		/**
		 * Shown when the page first reaches 100% if isDataLoaded is set, and hidden otherwise.
		 */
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
        /**
         * 视频播放
         */
        @Bind(R.id.video_videoview)
        MyVideoPlayerView vVideoView;
        /**
         * 音频播放
         */
        @Bind(R.id.video_audioview)
        MyAudioPlayerView vAudioView;

		/**
		 * Receives the full-screen view the WebView hands over in onShowCustomView.
		 * onHideCustomView empties it again.
		 */
		@Bind(R.id.flVideoContainer)
		FrameLayout flVideoContainer;

		/**
		 * Anchor for the QR result popup in showQrDialog, which is found through findViewById
		 * rather than through this field.
		 */
		@Bind(R.id.linearLayout)
		LinearLayout linearLayout;

		@Bind(R.id.rl_content)
		RelativeLayout rl_content;

		/**
		 * Shown by initData before the request starts, and hidden by onPageFinished together with
		 * showing the content. applyThemeColor tints it with the theme color.
		 */
		@Bind(R.id.content_init_progressbar)
		public MaterialProgressBar nfProgressBar;

		/**
		 * Made visible by onRequestResult when the presenter reports an empty result.
		 */
		@Bind(R.id.newsdetail_empty)
		ImageView emptyView;

		@Bind(R.id.lldetail_back)
		public LinearLayout backBtn;

		/**
		 * This bar and layoutBottom below start hidden in initView. onPageFinished then shows
		 * either these two or layout_activity_bottom, depending on whether articleType2 is the
		 * activity type.
		 */
		@Bind(R.id.layout_topic_detail_bottom)
		public RelativeLayout layoutBottom_topic;

		@Bind(R.id.layout_detail_bottom)
		public RelativeLayout layoutBottom;
        // 错误页面
        @Bind(R.id.layout_error)
        public LinearLayout layoutError;                                                 //错误提示

		@Bind(R.id.error_text)
		public TextView errorText;

		/**
		 * Comment count on the activity bottom bar. Wherever commentNumText is updated or tinted,
		 * this view follows, but only when articleType2 equals activityArticleType.
		 */
		@Bind(R.id.tv_activity_detail_comment_num)
		TypefaceTextView tv_activity_commnetNum;

		/**
		 * Sign-up button. updateSignUpButton sets its text, colour and clickability from the
		 * activity's time window.
		 */
		@Bind(R.id.tv_activity_detail_bottom_sign_up)
		TypefaceTextView tv_activity_signUp;

        @Bind(R.id.imageView_activity_detail_bottom_collect)
        ImageView img_activity_collect;//收藏按钮
        @Bind(R.id.layout_activity_detail_bottom_comment)
        RelativeLayout	layout_activity_comment;//评论布局

		/**
		 * Bottom bar used instead of layoutBottom and layoutBottom_topic for activity articles.
		 * onPageFinished chooses between them.
		 */
		@Bind(R.id.layout_activity_bottom)
		LinearLayout layout_activity_bottom;

		/**
		 * Created once in loadContent: ArticleDetailPresenter for column styles 5001, 5002, 222
		 * and 311, and NewsDetailPresenter otherwise. loadArticle, the collect clicks and
		 * onDataLoaded call it directly, so loadContent has to have run before any of them.
		 */
		BaseDetailPresenter presenter;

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

		/**
		 * Share text used when sharing a topic sub-article. It is filled from topicInBean in
		 * initView or from topicsubdetail and sharesubjectqa links. A non-blank shareContent
		 * replaces it in doShare.
		 */
		private String topicShareContentOut = "";

		/**
		 * Share picture for topic shares, from topicInBean or split[3] of a topic link. A link
		 * that carries the literal string null leaves it empty.
		 */
		private String topicShareImageUrl = "";

		/**
		 * Short share URL of the current topic sub-article. When it is blank, getTemplateShareUrl
		 * and the topic branch of doShare build a URL from the app's share template instead.
		 */
		private String shareUrlTemplate = "";

		/**
		 * Action button for questions from the askGov flow. initData labels it for editing when
		 * the status is 0, 1 or 6, or for rating when the status is 5 and no rating exists yet.
		 * submitQaEvaluation hides it after the rating request returns.
		 */
		@Bind(R.id.qa_btn)
		TextView qaBtn;

        
        //语音播放
        @Bind(R.id.ll_detail_audio) RelativeLayout audioLayout;

		/**
		 * Deletes comments for showDeleteDialog. initView sets this screen as its delete view, so
		 * the delete result comes back through onSubmit.
		 */
		private CommentPresenter commentPresenter = null;
		private ArrayList<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();
		PopupWindow sharePopup;
		/**
		 * The share menu built by showSharePopup. Its row listeners dismiss it through this field,
		 * so it always refers to the latest menu.
		 */
		private PopupWindow popupWindow;
		/**
		 * Guards collect requests. It is set before presenter.collect and cleared at the end of
		 * onCollectResult, so a tap in between only shows a wait toast and sends nothing.
		 */
		private boolean isCollecting = false;
		private String tag = "NewsDetailActivity";
		private String title = "";
		/**
		 * Sent with every collect request: 0 while not collected and 1 while collected.
		 * onCollectStatus and onCollectResult keep it in step with isCollected.
		 */
		private int collectStatus = 0;
		private boolean isCollected = false;
		/**
		 * Article kind sent with collect and state requests. It is "0" by default, "3" for PDF
		 * articles, "5" for askGov questions and "6" for activity articles. readArguments, the
		 * collect click and loadArticle all force "6" when the type is "7".
		 */
		private String articleKind = "0";

		private boolean speechStatus = false;
		/**
		 * Numeric type copied from the detail in onDataLoaded. The template parameters send it for
		 * every article that is not an activity.
		 */
		private int articleType;
		/**
		 * -1 for ad articles, the group id for askGov questions, and otherwise the column_id
		 * extra. It is sent as colId in template parameters and to the image gallery.
		 */
		private int columnId;

        /* the newsID */
        private int newsId;
        private String imageUrl;//封面图片url
		private int columnIndex;

		/**
		 * Filled by updateDiscussVisibility from the detail's author map. While it is blank, the
		 * follow actions and the author page do nothing.
		 */
		private String authorId;
		private String authorName;
        /**
         * From the dynamicArticle extra. onDataLoaded then picks detailDisclose.html and hides the
         * more button, and dealPraise sends event type 10 unless the article is a PDF.
         */
        private boolean isDisclose;//是否为信息公开
		/**
		 * Built in updateDiscussVisibility only when the author field parsed as a map. It is
		 * passed to the author page, and the follow callbacks write the current follow flag into
		 * it.
		 */
		private FocusData authorFocusData = null;
		/** 是否订阅此作者 */
		private boolean isSubscribedAuthor = false;
		/**
		 * False between the start of a follow or unfollow request and its result. While it is
		 * false, toggleAuthorFollow builds no request.
		 */
		private boolean followEnabled = true;
		/**
		 * Recreated on every loadContent and attached to this screen. It checks the follow state
		 * when the page first reaches 100% and sends follow and unfollow requests.
		 */
		private NewsDetailPresenter focusPresenter;
		/**
		 * The "voice" preferences. configureTts reads the audio stream type from them, with "3" as
		 * the default.
		 */
		private SharedPreferences ttsPreferences = null;
		private Account account;

		/**
		 * Title extra. On topic pages it replaces the detail title when sharing and blanks the
		 * abstract in getShareAbstract.
		 */
		private String theTitle = "";
		/**
		 * Topic cover from the extras. When a topic page is shared it replaces imageUrl.
		 */
		private String picSmall = "";
        /**
         * First the extra, then replaced in onDataLoaded by the detail's abstract, or by the full
         * content when that abstract is blank. On topic pages doShare prefers it as the share
         * text.
         */
        private String attAbstract = "";//摘要

		private String voiceName = "xiaoyan";

		/**
		 * Only "cloud" is ever assigned to this private field, so configureTts takes its cloud
		 * branch.
		 */
		private String engineType = "cloud";

        //语音合成
        private SpeechSynthesizer speechSynthesizer;

		/**
		 * Latest buffering and speaking percentages reported by synthesizerListener.
		 */
		private int bufferProgress = 0;
		private int speakProgress = 0;

		private boolean isSpeechOn = false;
		/**
		 * fileName and filePath are set by the download callback before it sends the what-0
		 * message, so messageHandler opens the file that was just saved.
		 */
		private String fileName;
		private String filePath;

		private int speechRetry = 0;

		/**
		 * From the discuss config. When it is true, the comment input opens without a logged-in
		 * account.
		 */
		private boolean showAnonymous = false;
		private boolean isTitleShown = true;

        /**
         * 是否为广告文章
         */
        private boolean hasAdArticle = false;
        /**
         * Set by toggleAuthorFollow and cleared by the follow and unfollow results. While it is
         * set, a relatedauthor link only shows a wait toast.
         */
        private boolean isFollowPending = false;  // 关注/取消关注请求是否进行中
		private Bundle argsBundle;
		/**
		 * readerMsg preferences. saveTextSize writes contentViewFontSize into them.
		 */
		private SharedPreferences helpPreferences;
        /**
         * 广告文章数据
         */
        private ConfigResponse.ArticleEntity adArticle;
		// 是否离线下载的文章
		private boolean isOffline;
		/**
		 * From the scribeArticle extra. The page gets it through isSubscribeArticle and isWx when
		 * it first reaches 100%, and dealPraise sends event type 10 for it.
		 */
		private boolean isSubscribeArticle;
		private boolean isSpeechActive;
		/**
		 * readerMsg preferences that configureTts reads for the voice index (default 0) and for
		 * speed, pitch and volume (each default 50).
		 */
		private SharedPreferences settingsPreferences;
        /**
         * Set in initView when the column id matches an entry in readApp.subscribeCats. Subscribe
         * callbacks update it later and pass it to the page through changeSub.
         */
        private boolean isSubscribed;  // 文章所属栏目是否订阅(快速订阅/取消快速订阅的切换)
		private boolean isSubscribedChanged;
		/**
		 * The stored nightState from the NightModeMsg preferences, read in initView. While it is
		 * true, the WebView starts invisible and appears 100 ms after the page finishes, and the
		 * page is told isNight(true).
		 */
		private boolean nightState;

		/**
		 * One reusable event object. The night row of the share menu sets its flag and posts it on
		 * EventBus.
		 */
		private NightMessage nightMessage = new NightMessage();
		// 字体大小
		private int textSizeBase = -5;
		/**
		 * Step index, 0 to 3, of the font size when the size dialog opened. showTextSizeDialog
		 * maps it back to openingTextSize for the cancel button.
		 */
		private int openingTextSizeIndex = 0;
		private int savedTextSize = -5;

		private SubscribePresenter subscribePresenter;

		/**
		 * Subscribes to, or cancels, the self-media account named by subscribe/// links. initView
		 * sets this screen as its result view, and onEntitySelected receives the outcome.
		 */
		private AddSubscribePresenter addSubscribePresenter;
		/**
		 * Non-null only for questions opened from the askGov flow. It switches the qaBtn handling
		 * in initData and makes gallery links open GovImageViewActivity.
		 */
		private AskGovBean askGovBean;

		private MySubscribeColumnPresenter2 subscribeFocus;

		private TextSizeView textSizeView;

		private Button button;
        /**
         * Created in initView and added to mLayoutNewDetal. onDestroy sets it to null, so the
         * callbacks that may arrive later check it before loading javascript: URLs.
         */
        private WebView webView;  // 应用的WebView，用于显示文章内容

		private String nickname;

		/**
		 * Passed to showDeleteDialog, which creates a new CommonDialog when this is null.
		 */
		private AccessDialog accessDialog;

		/**
		 * Public flag that setColumnChecked clears when a column subscription result arrives.
		 */
		public boolean isLoading = false;

		private String speechSource;

        /**
         * 专栏信息
         */
        private Column column;

		/**
		 * Plain-text chunks of the article, at most 2048 characters each, spoken in order.
		 * onCompleted in synthesizerListener starts the next chunk.
		 */
		private List<String> speechTexts = new ArrayList<String>();

		/**
		 * Index into speechTexts of the chunk being spoken. Each new session resets it to 0 before
		 * speaking the first chunk.
		 */
		private int speechIndex = 0;

		private boolean isActivityFinished = false;

		private String extraUrl;

		/**
		 * JSON with startDate and endDate for activity articles. initView sets the sign-up button
		 * from it and clears it when both are 0. showActivityDetail uses the server times only
		 * while it is blank.
		 */
		private String liveInfo = "";

		private boolean isLiveVisible = false;

		/**
		 * Activity content from showActivityDetail. For activity articles it is the first fallback
		 * when the share abstract is blank.
		 */
		private String cachedContent = "";

        //是否是专题
        private boolean isTopic = false;

        /**
         * 文章类型
         */
        public String articleType2;

		/**
		 * The linkID extra for activity articles, then the detail's linkID from onDataLoaded. It
		 * is sent as linkId in template parameters and to the sign-up screen.
		 */
		private int linkId;
        //活动的开始、结束时间
        private long startTime;

		private long stopTime;
        /**
         * The linkID extra, then the detail's linkID. It is the topic id for attention links,
         * topic comments and subjectDetail requests.
         */
        private int lastLinkId = 0;

        /**
         * 专题相关
         */
        private boolean isTopicContentDetail = false;

		/**
		 * Sub-article id used by template share URLs. It comes from topicInBean or from split[1]
		 * of topic links.
		 */
		private String shareData = "";

		private PriseProvider praiseProvider;

		/**
		 * Built in a field initializer, so the handler is bound to the thread that constructs the
		 * activity, and downloadFile's messages are handled there. what 0 opens the saved file if
		 * it exists, what 1 shows a failure toast, and any other code, such as progress 11, is
		 * ignored.
		 */
		private Handler messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) { // 非UI线程主动通知UI，显示数据
				super.handleMessage(msg);
				if (msg.what == 0) {
					if (new File(filePath).exists()) {
						FileUtil.openFile(NewsDetailActivity.this, fileName, filePath);
					}
				} else if (msg.what == 1) {
					showToast("下载文件失败");
				}
			}
		};

		/**
		 * Success is only logged. A failed engine start shows a toast with its error code, and
		 * speaking is still attempted later.
		 */
		private InitListener initListener = new InitListener() {

			@Override
			public void onInit(int code) {
				LogUtil.log("InitListener init() code = " + code);
				if (code != ErrorCode.SUCCESS) {
					ToastUtil.showShortToast(NewsDetailActivity.this.mContext,"初始化失败,错误码：" + code);
				}
			}
		};

		/**
		 * Receives the synthesizer's events. Only completion drives the chunk chain; progress
		 * values are stored and the other events are only logged.
		 */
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
				bufferProgress = percent;
			}

			@Override
			public void onSpeakProgress(int percent, int beginPos, int endPos) {
				speakProgress = percent;
			}

			@Override
			public void onCompleted(SpeechError error) {
				// Chains the chunks. When a chunk ends without error and another one remains, the
				// next one starts and the method returns before the completion toast. Example:
				// three chunks give two chained starts, then the done toast and the hidden panel
				// after the third.
				if (error == null) {
					// With a single chunk, size > 1 fails and the session finishes at once. The
					// index test stops the chain after the last chunk.
					if (speechTexts != null && speechTexts.size() > 1 && speechIndex + 1 < speechTexts.size()) {
						speechIndex++;
						// An empty next chunk ends the chain as if it had completed.
						if (speechTexts != null && !TextUtils.isEmpty(speechTexts.get(speechIndex))) {
							int code = speechSynthesizer.startSpeaking(speechTexts.get(speechIndex), NewsDetailActivity.this.synthesizerListener);
							if (code != ErrorCode.SUCCESS) {
								ToastUtil.showShortToast(NewsDetailActivity.this.mContext,"语音合成失败");
							}
							return;
						}
					}
					ToastUtil.showShortToast(NewsDetailActivity.this.mContext,"播放完成");
					audioLayout.setVisibility(View.GONE);
				} else if (error != null) {
					ToastUtil.showShortToast(NewsDetailActivity.this.mContext,error.getPlainDescription(true));
				}
			}

			@Override
			public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {}
		};
		private int replyCount = 0;

        /**
         * Set by readArguments: 0 normally, 3 for PDF, 5 for askGov, or taken from the "source"
         * extra.
         */
        private int commentSource = 0;
		/**
		 * Account uid, "0" until an account is read. It is sent with the state, collect and follow
		 * requests and with self-media subscriptions.
		 */
		private String userId = "0";
        /**
         * Sent to the page in loginSuccess and as userId in template parameters. It also selects
         * this user's list of hidden comments.
         */
        private String accountId = "0";//网站用户id
		private String userName = "";
		private String userHead = "";
		private String userPhone = "";

        /**
         * 点过赞的数量
         */
        private int praiseCount = 0;

        /**
         * 是否已点赞
         */
        private boolean hasPraised = false;

        /**
         * Share text assembled in doShare. The field keeps its value between calls, and each call
         * first cleans it, then fills it from the fallbacks when it is blank.
         */
        private String abstractText = "";
		private boolean isVoteArticle = false;

        /* 获取文章详情数据 */
        private boolean isDataLoaded = false;
		/**
		 * Topic sub-article passed as "data". When it is set, loadContent loads the topic template
		 * instead of requesting the article detail.
		 */
		private TopicInBean topicInBean = null;
		private int topicId = 0;
		/**
		 * True when topicInBean was passed, or after loadShareTemplate has loaded a sub-article.
		 * The comment screens then get source 4.
		 */
		private boolean hasTopicData = false;

		private String topicIdText = "0";

		/**
		 * Screen-on lock for inline video. It is created on the first video link and released in
		 * pauseMediaPlayers and onDestroy.
		 */
		private PowerManager.WakeLock wakeLock;

		/** 专题的标题 */
		private String pageTitle = "";

		private boolean isNormalLayout = true;
        private String editor;//网络编辑
        private String liability;//责任编辑
		/** 专题顶部的封装类 */
		private TopicDetailBean topicDetail = null;

		private boolean isFooterVisible = true;

        /**
         * From the extras or the detail. When it is set, getShareUrl returns it with an appVersion
         * query instead of building a template URL.
         */
        private String shareShortUrl = "";//文章短标识

		/**
		 * Share picture from the extras or the detail. When it is not blank, doShare uses it
		 * instead of the usual share image.
		 */
		private String shareImageOverride = "";

		/**
		 * Share text from the extras or the detail. When it is not blank, doShare uses it instead
		 * of the assembled abstract.
		 */
		private String shareContent;

        /**
         * Set in onDataLoaded. The link handlers, the share and comment methods and the speech
         * code read its fields once the detail has arrived.
         */
        private NewsDetailResponse newsDetail;  // 文章数据

		private String columnKey = "0";

		/**
		 * The fullNodeName extra. A successful collect sends it as the analytics label.
		 */
		private String fullNodeName;
        /**
         * The casNames extra. History records, share records and the comment screens receive it.
         */
        private String casNames;//分类全名

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (requestCode == 10084 && resultCode == 1005) {
				isSubscribedAuthor = data.getExtras().getBoolean("isSubAuthorInt");
				authorFocusData.setIsSubAuthor(isSubscribedAuthor);
				updateFollowImage(isSubscribedAuthor);
			} else if (requestCode == 2000) {
				account = getAccount();
				if (account != null && account.getData() != null) {
					userId = account.getData().getUid();
					accountId = account.getData().getId();
					userName = account.getData().getUsername();
					userHead = account.getData().getHead();
					userPhone = account.getData().getPhone();
				}
				// The account values are escaped, so a quote or backslash in a name cannot end the
				// JavaScript string early.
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
			// Backslashes are doubled first and quotes escaped second, so the backslashes added
			// for quotes are not doubled again. Example: a'b\c becomes a\'b\\c.
			return value.replace("\\", "\\\\").replace("'", "\\'");
		}

        private static String staticInfo = "";

        private static String activityArticleType = "7";//活动类型

        private String downloadName;
        private String downloadPath;

        /**
         * From the discuss config. The value 2 hides every comment entry when the page first
         * reaches 100%.
         */
        private int auditType = 0;
        /**
         * From the discuss config. When it is false, the comment count badges become invisible.
         */
        private boolean showCount = true;
        private String ownerId = "0";
        public boolean followBusy = false;

        /**
         * Stores the comment praises reported by commentpraiseclick links.
         */
        private PriseProvider dataProvider;
        private String currentVideoUrl;
        /**
         * Topic id taken from a topicsubdetail link and parsed as an int for comment targets on
         * topic pages. It starts as "0".
         */
        private String topicId2 = "0";

        /**
         * Activity window read from liveInfo in initView and passed to updateSignUpButton.
         */
        private long startDate;
        private long endDate;
        /**
         * Also set when the source extra is 3. It controls comment source 3, praise event type 7,
         * the PDF share URL and the presenter's PDF mode.
         */
        private boolean isPdf;//是否为PDF
        /**
         * Makes the work at 100% progress run only once, on the first report of 100, however often
         * the WebView reports it afterwards.
         */
        private boolean pageLoaded;
        private String deviceId;
        private SubscribePresenter columnPresenter;
        /**
         * Sent to the comment screens as isDiscuss and canReply, and it decides the comment
         * buttons when auditType is not 2.
         */
        private boolean discussEnabled = true;
        /**
         * Whether comments may be written. It is set together with the comment buttons' visibility
         * when the page first reaches 100%, and checked before a commentreply link opens the reply
         * input.
         */
        private boolean commentBarEnabled = true;
        private String voicerName = "";

        /**
         * Builds the screen from fields that readArguments set (articleType2, isTopic,
         * topicInBean, liveInfo, column), so those must be in place first. It sets the theme and
         * bars, reads the account, binds the presenters, creates the synthesizer, configures the
         * WebView with its two clients and attaches it. Loading the content is left to initData.
         */
        @Override
        protected void initView() {
            // RESULT_OK is set first, so every way of leaving the screen reports OK to the caller.
            setResult(RESULT_OK);
            SharedPreferences mSharedPreferences = readApp.getSharedPreferences("NightModeMsg", Context.MODE_PRIVATE);
            nightState = mSharedPreferences.getBoolean("nightState", false);

            // Alpha 120 of 255 makes the speech bar background about 47% opaque. getBackground
            // returns the view's shared drawable, which is changed in place.
            audioLayout.getBackground().setAlpha(120);

            applyThemeColor();
            
            // For activity articles, the dates in liveInfo set the sign-up button at once. When
            // both are 0, liveInfo is cleared so showActivityDetail uses the server times.
            // Example: startDate 0 and endDate 0 show the ended state, since now > 0, until the
            // server data arrives.
            if (!TextUtils.isEmpty(articleType2) && articleType2.equals(activityArticleType)) {
                if (!StringUtils.isBlank(liveInfo)) {
                    try {
                        final JSONObject object = new JSONObject(liveInfo);
                        endDate = object.optLong("endDate");
                        startDate = object.optLong("startDate");
                        updateSignUpButton(startDate, endDate);
                        if (endDate == 0 && startDate == 0) {
                            liveInfo = "";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Topic pages put the content above the topic bar and hide the top bar. All other
            // pages use the article bar.
            if (isTopic) {
                showTopicLayout();
            } else {
                setBottomBarMode(false);
            }

            // Activity articles get the share icon on the top-right button and a visible "活动详情"
            // title, greyed in night mode. Other articles hide the title and show the more icon.
            if ((!StringUtils.isBlank(articleType2) && articleType2.equals(activityArticleType))) {
                bt_share.setBackgroundResource(R.drawable.activity_share_icon);
                tv_detial_title.setVisibility(View.VISIBLE);
                tv_detial_title.setText("活动详情");
                if(isNightMode){
                    tv_detial_title.setTextColor(getResources().getColor(R.color.night_666666));
                }
            } else {
                tv_detial_title.setVisibility(View.GONE);
                bt_share.setBackgroundResource(R.drawable.detail_right_more);
            }

            if (isTopic) {
                bar.setVisibility(View.GONE);
            }

            // A topic sub-article passed in fills the share fields from topicInBean and marks the
            // page as a sub-article, so the normal article layout below is shown.
            if (topicInBean != null) {
                isTopicContentDetail = true;
                pageTitle = topicInBean.getTopic();
                shareUrlTemplate = topicInBean.getUrlShorter();
                shareData = topicInBean.getFileId() + "";
                topicShareContentOut = topicInBean.getContent();
                if (topicInBean.getImgUrl() != null && topicInBean.getImgUrl().size() > 0) {
                    topicShareImageUrl = topicInBean.getImgUrl().get(0);
                }
            }

            if (isTopicContentDetail) {
                showNormalLayout();
            }

            // The account's uid, user id, name and nickname are copied here. onResume and the
            // login paths refresh them later.
            account = getAccount();
            if (account != null) {
                if (account.getData() != null) {
                    userId = account.getData().getUid();
                    accountId = account.getData().getUserid();
                    userName = account.getData().getUsername();
                    nickname = account.getData().getNickname();
                }
            }

            // The process name is only logged, further down.
            final String process = LogUtil.getProcessName(getApplicationContext());
            // The service is started here and again below. Both requests reach the same running
            // instance, which only logs them, and onDestroy stops it.
            startService(new Intent(this, NewsDetailService.class));
            // Each presenter gets this screen as its callback view, so their results arrive in the
            // ColumnListView, EntityCallback and delete callbacks further down.
            columnPresenter = new SubscribePresenter(mContext, readApp);
            columnPresenter.setTopicView(this);
            addSubscribePresenter = new AddSubscribePresenter(mContext, readApp);
            addSubscribePresenter.setResultView(this);
            commentPresenter = new CommentPresenter();
            commentPresenter.setDeleteView(this);
            subscribeFocus = new MySubscribeColumnPresenter2(mContext, readApp);
            subscribeFocus.setSubscribeView(this);
            // The column counts as subscribed when any subscribed self-media entry has the same
            // id. The ids are compared as numbers after parseInt.
            if (column != null) {
                for (XYSelfMediaBean.XYEntity cat : readApp.subscribeCats) {
                    if (Integer.parseInt(cat.getXyID()) == column.getColumnId()) {
                        isSubscribed = true;
                        break;
                    }
                }
            }

            // Device id sent with the self-media subscribe and cancel requests.
            deviceId = DeviceUtil.getDeviceId(mContext);

            LogUtil.log("process:" + process);
            startService(new Intent(this, NewsDetailService.class));

            //初始化合成对象
            speechSynthesizer = SpeechSynthesizer.createSynthesizer(mContext, initListener);

            // Both readerMsg handles point at the same preferences file: this one feeds
            // configureTts, and helpPreferences below is written by saveTextSize.
            settingsPreferences = getSharedPreferences("readerMsg", MODE_PRIVATE);
            ttsPreferences = getSharedPreferences("voice", Context.MODE_PRIVATE);
            // Comment rules from the discuss config. Without a config, auditType 0, anonymous off
            // and visible counts are kept.
            if (readApp.discussConfig != null) {
                auditType = readApp.discussConfig.getAuditType();
                showAnonymous = readApp.discussConfig.isShowAnonymous();
                showCount = readApp.discussConfig.isShowCount();
            }

            // Sets the window to full opacity, the same value the popups restore when they are
            // dismissed.
            WindowAlphaUtil.setAlpha(mContext, 1f);
            helpPreferences = getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
            // Registers updateSuscribeState and getData for EventBus events. onDestroy
            // unregisters.
            EventBus.getDefault().register(this);

            dataProvider = new PriseProvider(mContext);

                // All bottom bars start hidden. onPageFinished shows the bar that fits the article
                // type once the page has finished loading.
                layoutBottom.setVisibility(View.GONE);
                layoutBottom_topic.setVisibility(View.GONE);
                layout_activity_bottom.setVisibility(View.GONE);

            // The WebView is built in code instead of in the layout, and added to mLayoutNewDetal
            // at the end of this method.
            webView = new WebView(this);

            // 夜间模式下先隐藏，页面加载完成后再显示
            if (nightState) {
                webView.setVisibility(View.INVISIBLE);
            } else {
                webView.setVisibility(View.VISIBLE);
            }

            // 按屏幕密度选择缩放
            final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Only low, medium and high densities are mapped. Any other density, such as xhdpi,
            // keeps MEDIUM.
            WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
            switch (displayMetrics.densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    zoomDensity = WebSettings.ZoomDensity.CLOSE;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    zoomDensity = WebSettings.ZoomDensity.FAR;
                    break;
            }

            final WebSettings settings = webView.getSettings();
            // JavaScript is on because the templates are driven through javascript: calls such as
            // changeFontSize, isNight and loginSuccess.
            settings.setSavePassword(false);
            settings.setJavaScriptEnabled(true);
            settings.setTextSize(WebSettings.TextSize.NORMAL);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
// 应用可以有缓存   
            settings.setAppCacheMaxSize(20 * 1024 * 1024); // 20MiB   
            settings.setJavaScriptCanOpenWindowsAutomatically(true);


            // DOM storage and a wide viewport let the template's scripts and viewport meta tag
            // work. Zoom and its controls are switched off.
            settings.setDomStorageEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            settings.setDisplayZoomControls(false);

            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setDefaultZoom(zoomDensity);

            settings.setAllowFileAccess(true);
            settings.setAllowContentAccess(true);
            // Images stay blocked until 400 ms after onPageFinished, when both settings below are
            // reversed.
            settings.setBlockNetworkImage(true); // 把图片加载放在最后来加载渲染
            settings.setLoadsImagesAutomatically(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
            }
            // Mixed content is allowed, so http resources still load inside https share-template
            // pages.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 5.0以上开启混合模式加载
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            webView.setScrollbarFadingEnabled(false);
            // These bridge names are removed from the WebView. The page reports back only through
            // the URL navigations that shouldOverrideUrlLoading handles.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");

            // Tracks the load progress for the one-time setup at 100% and moves full-screen video
            // in and out of flVideoContainer.
            webView.setWebChromeClient(new WebChromeClient() {

                private CustomViewCallback customViewCallback;

                @Override
                public void onProgressChanged(WebView webView, final int progress) {
                    super.onProgressChanged(webView, progress);
                    // Runs once, at the first report of 100%. It records history, picks the bottom
                    // bar, tells the page the subscribe state, loads the comment rules and count,
                    // checks the author follow state, and sets the comment and praise controls.
                    if (progress == 100) {
                        if (!pageLoaded) {
                            ReadHistoryManager.getInstance(readApp).addHistory(newsId + "", casNames);

                            NewsDetailActivity.this.toggleBottomBarsPlaceholder(isPdf);

                            setSubscribeArticleState(isSubscribeArticle);
                            refreshStatus();
                            // The follow state is requested only when the detail named an author.
                            if (authorId != null && !authorId.equals("")) {
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("userID", userId);
                                params.put("authorID", authorId);
                                focusPresenter.checkFollowState(readApp.apiAddress, params);
                            }

                            if (isDataLoaded) {
                                frame_audio.setVisibility(View.VISIBLE);
                            } else {
                                frame_audio.setVisibility(View.GONE);
                            }
                            // auditType 2 closes commenting whatever discussEnabled says.
                            // Otherwise discussEnabled decides, and its true branch repeats the
                            // visibility just set above it.
                            if (auditType == 2) {
                                imgBtnCommontViewer.setVisibility(View.INVISIBLE);
                                if (!TextUtils.isEmpty(articleType2) && articleType2.equals(activityArticleType)) {
                                    layout_activity_comment.setVisibility(View.INVISIBLE);
                                }
                                commontBtn.setVisibility(View.INVISIBLE);
                                commontBtnTopic.setVisibility(View.INVISIBLE);
                                commentBarEnabled = false;
                            } else {
                                imgBtnCommontViewer.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(articleType2) && articleType2.equals(activityArticleType)) {
                                    layout_activity_comment.setVisibility(View.VISIBLE);
                                }
                                commontBtn.setVisibility(View.VISIBLE);
                                commontBtnTopic.setVisibility(View.VISIBLE);
                                commentBarEnabled = true;
                                if (discussEnabled) {
                                    imgBtnCommontViewer.setVisibility(View.VISIBLE);
                                    if (!TextUtils.isEmpty(articleType2) && articleType2.equals(activityArticleType)) {
                                        layout_activity_comment.setVisibility(View.VISIBLE);
                                    }
                                    commontBtn.setVisibility(View.VISIBLE);
                                    commontBtnTopic.setVisibility(View.VISIBLE);
                                    commentBarEnabled = true;
                                } else {
                                    imgBtnCommontViewer.setVisibility(View.INVISIBLE);
                                    if (!TextUtils.isEmpty(articleType2) && articleType2.equals(activityArticleType)) {
                                        layout_activity_comment.setVisibility(View.INVISIBLE);
                                    }
                                    commontBtn.setVisibility(View.INVISIBLE);
                                    commontBtnTopic.setVisibility(View.INVISIBLE);
                                    commentBarEnabled = false;
                                }
                            }
                            // A topic sub-article always shows the comment button, even right
                            // after commenting was hidden above.
                            if(topicInBean != null){
                                commontBtn.setVisibility(View.VISIBLE);
                            }

                            // The comment count badges follow showCount. The activity badge
                            // changes only for activity articles.
                            if (showCount) {
                                commentNumText.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(articleType2) && articleType2.equals(activityArticleType)) {
                                    tv_activity_commnetNum.setVisibility(View.VISIBLE);
                                }
                            } else {
                                commentNumText.setVisibility(View.INVISIBLE);
                                if (!TextUtils.isEmpty(articleType2) && articleType2.equals(activityArticleType)) {
                                    tv_activity_commnetNum.setVisibility(View.INVISIBLE);
                                }
                            }
                            LogUtil.log(TAG + "-onProgressChanged-");
                            // Shows the cancel-praise icon when this device has already praised
                            // the article.
                            updatePraiseState(hasPraised);

                            pageLoaded = true;
                        }
                    }
                }

                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                    LogUtil.log("ToVmp  onShowCustomView");
                    // Full-screen video from the page: the WebView is hidden and the supplied view
                    // fills flVideoContainer. The orientation then follows the sensor, so the
                    // video can turn to landscape.
                    webView.setVisibility(View.GONE);
                    flVideoContainer.setVisibility(View.VISIBLE);
                    flVideoContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    customViewCallback = callback;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    super.onShowCustomView(view, callback);
                }

                @Override
                public void onHideCustomView() {
                    LogUtil.log("ToVmp  onHideCustomView");
                    // Undoes onShowCustomView: the WebView comes back and the video container is
                    // emptied and hidden.
                    webView.setVisibility(View.VISIBLE);
                    flVideoContainer.setVisibility(View.GONE);
                    flVideoContainer.removeAllViews();
                    super.onHideCustomView();
                }
            });

            // Handles page completion, the bundled font, and every navigation the page starts.
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);

                    LogUtil.log(TAG + "-onReceivedError-");
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Injects a style that gives every element the myhyqh font with !important,
                    // overriding the page's own font rules. shouldInterceptRequest answers the
                    // font file's URL.
                    String fontScript = "javascript:!function(){"
                            + "s=document.createElement('style');"
                            + "s.innerHTML=\""
                            + "@font-face{font-family:myhyqh;src:url('****/fonts/FZSSK.TTF');}"
                            + "*{font-family:myhyqh !important;}\";"
                            + "document.getElementsByTagName('head')[0].appendChild(s);"
                            + "document.getElementsByTagName('body')[0].style.fontFamily = \"myhyqh\";"
                            + "}()";
                    //js重新加載字體
                    view.loadUrl(fontScript);
                    super.onPageFinished(view, url);

                    // With the page ready, the bar that fits the article type is shown: the
                    // activity bar for type "7", and the article and topic bars otherwise.
                    if (!TextUtils.isEmpty(articleType2) && articleType2.equals(activityArticleType)) {
                        layoutBottom.setVisibility(View.GONE);
                        layoutBottom_topic.setVisibility(View.GONE);
                        layout_activity_bottom.setVisibility(View.VISIBLE);
                    } else {
                        layoutBottom.setVisibility(View.VISIBLE);
                        layoutBottom_topic.setVisibility(View.VISIBLE);
                        layout_activity_bottom.setVisibility(View.GONE);
                    }

                    // The progress bar goes away and the content container appears only now, so no
                    // half-rendered page is shown.
                    setProgressVisible(false);
                    setContentVisible(true);
                    LogUtil.log(TAG + "-onPageFinished-");
                    // The page applies its own night styling from the isNight flag.
                    if (nightState) {
                        view.loadUrl("javascript:isNight(true)");
                    } else {
                        view.loadUrl("javascript:isNight(false)");
                    }

                    // 400 ms after the page finishes, image loading is unblocked, so the text
                    // shows before the pictures download.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            settings.setBlockNetworkImage(false);
                            if (!settings.getLoadsImagesAutomatically()) {
                                settings.setLoadsImagesAutomatically(true);
                            }
                        }
                    }, 400);
                    // In night mode the WebView stays invisible until 100 ms after load, giving
                    // the page's night styling time to apply.
                    if (nightState) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (webView != null)
                                    webView.setVisibility(View.VISIBLE);
                            }
                        }, 100);
                    }
                    // Comments this user has hidden are passed to hideDiscuss as a JavaScript
                    // array literal. ArrayList.toString gives, for example, [12, 34].
                    final ArrayList<Integer> blackList = CommentBlackManager.getInstance().getBlackCommentIds(accountId, newsId + "");
                    if (view != null)
                        view.loadUrl("javascript:hideDiscuss(" + blackList.toString() + ")");
                    // The saved font size is re-applied after every page load, since a new page
                    // starts at its own default size.
                    loadFontSize();

                }


//                WebResourceResponse shouldInterceptRequest(WebView view, String url) 这个函数用来拦截url，返回#WebResourceResponse.WebResourceResponse，
//                        就是如果url是下面中的一个，就从assets读取一个相应的文件，设置一个mimetype,UTF-8。其他的还继续走网络访问。
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    // Any request whose URL contains FZSSK.TTF is answered from assets/fonts,
                    // whatever its host, so the injected @font-face works without the network.
                    // Other URLs get the default response. If the asset cannot be opened, the
                    // default response is returned.
                    WebResourceResponse response = super.shouldInterceptRequest(view, url);
                    LogUtil.log("webview  load intercept request:" + url);
                    if (url != null && url.contains("FZSSK.TTF")) {
                        try {
                            response = new WebResourceResponse("application/x-font-ttf", "UTF8", getAssets().open("fonts/FZSSK.TTF"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return response;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogUtil.debug("test55", "====" + url);
                    if (!StringUtils.isBlank(url) && !url.contains("audio://") && ClickFilter.isDoubleClick()) {
                        return true;
                    }
                    // A blank URL is consumed and does nothing.
                    if (StringUtils.isBlank(url)) {
                        return true;
                    }

                    // On pages that are not topics, http and https links open LinkWebViewActivity
                    // with the URL as both address and share link.
                    if (url.startsWith("http://") || url.startsWith("https://") ) {
                        if(isTopic){
                            return false;
                        }
                        Bundle b = new Bundle();
                        // intent要激活的类
                        Intent intent = new Intent(NewsDetailActivity.this, LinkWebViewActivity.class);
                        b.putString("URL", url);
                        b.putString("shareUrl", url);
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                    // Related-article links are handled by handleRelatedLink and end here.
                    if (handleRelatedLink(url)){
                        return true;
                    }
                    // Comment praise: the text after ":///" is URL-decoded twice, parsed as JSON
                    // into a Comment, and stored as a praise.
                    if (url.contains("commentpraiseclick:///")) {
                        try {
                            String temp = URLDecoder.decode(url.substring(url.indexOf("/") + 3, url.length()), "utf-8");
                            String info = URLDecoder.decode(temp, "utf-8");
                            JSONObject jsonObject = new JSONObject(info);
                            Comment comment = new Comment(jsonObject);
                            dataProvider.addPraise(comment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }

                    if (url.contains("audio://")) {
                        //取消前一次播放
                        PlayerUtil.cancelPrevious(mContext);

                        if (url.contains("audio://stop")) {
                            stopSpeech();
                        } else {
                            // A tap with no session starts one. A tap during a session hides the
                            // panel and stops speaking.
                            if (!isSpeechOn) {
                                if (speechSynthesizer == null) {
                                    isSpeechOn = false;
                                    ToastUtil.show(mContext, "创建播报失败");
                                    return true;
                                }
                                isSpeechOn = true;
                                audioContentTitle.setText(newsDetail.title);
                                audioLayout.setVisibility(View.VISIBLE);
                                audioPause.setVisibility(View.VISIBLE);
                                audioResume.setVisibility(View.GONE);

                                FlowerCollector.onEvent(mContext, "tts_play");

                                // The spoken text is the article HTML reduced to plain text: the
                                // body element if there is one, with HTML comments removed, tags
                                // removed, and line separators, spaces and &nbsp; dropped.
                                // Example: <body><p>Hi there</p></body> becomes Hithere.
                                String content = newsDetail.content;
                                if (content.contains("<body") && content.contains("</body>")) {
                                    content = content.substring(content.indexOf("<body"), content.indexOf("</body>") + 7);
                                }
                                content = content.replaceAll("<!--(.|[\r\n])*?-->", "");
                                content = content.replaceAll("</?[^<]+>", "");
                                content = content.replaceAll(System.getProperty("line.separator"), "");
                                content = content.replaceAll(" ", "");
                                content = content.replaceAll("&nbsp;", "");
                                // The synthesizer is reconfigured from the saved voice settings
                                // before every session, so changes in settings take effect at the
                                // next start.
                                configureTts();
                    /*
                     语音合成分段
                      */
                                if (!TextUtils.isEmpty(content)) {
                                    speechTexts.clear();
                                    // Pieces of 2048 characters. Example: 5000 characters give
                                    // pieces of 2048, 2048 and 904.
                                    speechTexts.addAll(splitByLength(content, 2048));
                                }
                                // Media in the page is paused, so speech does not play over an
                                // inline player.
                                pauseMedia();
                                speechIndex = 0;
                                // Only the first chunk starts here. onCompleted in
                                // synthesizerListener starts each following chunk.
                                if (speechTexts != null && speechTexts.size() > speechIndex &&
                                        !TextUtils.isEmpty(speechTexts.get(speechIndex))) {
                                    //合成并播放
                                    int code = speechSynthesizer.startSpeaking(speechTexts.get(speechIndex), synthesizerListener);
                                    if (code != ErrorCode.SUCCESS) {
                                        ToastUtil.show(mContext, "语音合成失败");
                                    }
                                }
                                return true;
                            } else {
                                audioLayout.setVisibility(View.GONE);
                                isSpeechOn = false;
                                speechSynthesizer.stopSpeaking();
                                return true;
                            }
                        }
                        return true;
                    }
                    // showauthorlist opens the author page, and relatedauthor toggles the follow
                    // state, unless a follow request is still pending.
                    if (url.contains("showauthorlist")) {
                        openFocusDetail();
                        return true;
                    } else if (url.contains("relatedauthor")) {
                        if (isFollowPending) {
                            ToastUtil.show(mContext, "正在操作，请稍后");
                            return true;
                        }
                        toggleAuthorFollow(isSubscribedAuthor);
                        return true;
                    }

                    //查看全部评论
                    if (url.contains("seeallcomments:///")) {
                        openCommentActivity(false);
                    }
                    //单条评论点击事件
                    if (url.contains("commentreply:///")) {
                        String temp = null;
                        try {
                            Comment comment;
                            temp = URLDecoder.decode(url.substring(url.indexOf("/") + 3, url.length()), "utf-8");
                            temp = URLDecoder.decode(temp, "utf-8");
                            JSONObject jsonObject = new JSONObject(temp);
                            comment = new Comment(jsonObject);
                            if (commentBarEnabled) {
                                onReply(comment);
                            } else {
                                ToastUtil.show(mContext, "禁止评论");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //更多评论
                    if (url.contains("morecomment:///")) {
                        String temp = null;
                        try {
                            temp = URLDecoder.decode(url.substring(url.indexOf("/") + 3, url.length()), "utf-8");
                            temp = URLDecoder.decode(temp, "utf-8");
                            JSONObject jsonObject = new JSONObject(temp);
                            Comment comment = new Comment(jsonObject);
                            Intent intent = new Intent(mContext, CommentReplyListActivity.class);
                            Bundle bu = new Bundle();
                            bu.putSerializable("parentComment", comment);
                            bu.putInt("parentId", comment.getId());
                            bu.putString("theNewsID", comment.getArticleId());
                            bu.putString("imageUrl", imageUrl);
                            bu.putString("title", newsDetail.title);

                            if (isTopic) {
                                bu.putInt("source", 4);
                                bu.putString("sourceType", "4");
                            } else if (column != null) {
                                if (column.getColumnStyleIndex() == 5001) {
                                    bu.putInt("source", 8);
                                    bu.putString("sourceType", "8");
                                } else if (column.getColumnStyleIndex() == 5002) {
                                    bu.putInt("source", 9);
                                    bu.putString("sourceType", "9");
                                } else if (column.getColumnStyleIndex() == 222) {
                                    bu.putInt("source", 5);
                                    bu.putString("sourceType", "5");
                                } else if (column.getColumnStyleIndex() == 221) {
                                    bu.putInt("source", 6);
                                    bu.putString("sourceType", "6");
                                }
                            }

                            if (!StringUtils.isBlank(articleType2) && articleType2.equals(activityArticleType)) {
                                bu.putInt("source", 6);
                                bu.putString("sourceType", "6");
                            }
                            bu.putInt("type", 0);
                            bu.putBoolean("isFromDetail", true);
                            bu.putInt("discussClosed", newsDetail.discussClosed);
                            bu.putBoolean("isDiscuss", discussEnabled);
                            intent.putExtras(bu);
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    //举报
                    if (url.contains("reportcomment:///")) {
                        String temp = null;
                        try {
                            temp = URLDecoder.decode(url.substring(url.indexOf("/") + 3, url.length()), "utf-8");
                            temp = URLDecoder.decode(temp, "utf-8");
                            JSONObject jsonObject = new JSONObject(temp);
                            Comment comment = new Comment(jsonObject);
                            new ReportPopupWindow(mContext, webView, comment.id, comment
                                    .getArticleID(), 0)
                                    .setOnHideListener(new ReportPopupWindow.OnHideListener() {
                                        @Override
                                        public void onHide(int type) {
                                            final ArrayList<Integer> blackList = CommentBlackManager.getInstance().
                                                    getBlackCommentIds(accountId, newsId + "");
                                            if (view != null)
                                                view.loadUrl("javascript:hideDiscuss(" + blackList.toString() + ")");
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //评论点赞
                    if (url.contains("commentpraiseclick:///")) {
                        String temp = null;
                        try {
                            temp = URLDecoder.decode(url.substring(url.indexOf("/") + 3, url.length()), "utf-8");
                            temp = URLDecoder.decode(temp, "utf-8");
                            JSONObject jsonObject = new JSONObject(temp);
                            Comment comment = new Comment(jsonObject);
                            dataProvider.addPraise(comment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Own comment delete: the decoded comment goes to showDeleteDialog, which asks
                    // for confirmation first.
                    if (url.contains("deletemycomment:///")) {
                        String temp = null;
                        try {
                            temp = URLDecoder.decode(url.substring(url.indexOf("/") + 3, url.length()), "utf-8");
                            temp = URLDecoder.decode(temp, "utf-8");
                            JSONObject jsonObject = new JSONObject(temp);
                            Comment comment = new Comment(jsonObject);
                            showDeleteDialog(mContext, accessDialog, comment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Opens a column's detail page from the column JSON in the link. JSON that
                    // yields no column opens nothing.
                    if (url.contains("gosubscribedetailpage:///")) {
                        String temp = null;
                        try {
                            temp = URLDecoder.decode(url.substring(url.indexOf("/") + 3, url.length()), "utf-8");
                            temp = URLDecoder.decode(temp, "utf-8");
                            Column column = Column.objectFromData(temp);
                            if (column != null) {
                                Intent intent = new Intent();
                                Bundle bu = new Bundle();
                                bu.putInt("columnId", column.getColumnId());
                                bu.putSerializable("column", column);
                                intent.putExtras(bu);
                                intent.setClass(mContext, SubscribeColumnDetailActivity.class);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //频道订阅
                    if (url.contains("subscribe:///add")) {
                        // The entity id is the text after the last "/". Logged-in users send a
                        // type-1 topic subscription with site, id and member id. Others are sent
                        // to login. followBusy blocks repeated requests.
                        String entityId = url.substring(url.lastIndexOf("/") + 1);
                        try {
                            if (ReaderApplication.isConnected) {
                                if (!followBusy) {
                                    Account account = readApp.getAccount();
                                    if (account != null) {
                                        if (account.getData() != null) {
                                            ownerId = account.getData().getId();
                                        }
                                    }
                                    JSONObject params = new JSONObject();
                                    try {
                                        params.putOpt("siteID", readApp.siteId);
                                        params.putOpt("id", entityId);
                                        params.putOpt("userID", ownerId);
                                        params.putOpt("type", 1);
                                        subscribeFocus.subscribeTopic(params);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    followBusy = true;
                                } else {
                                    ToastUtil.show(mContext, "正在处理请稍候");
                                }
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(mContext, NewLoginActivity.class);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Every URL containing "image" comes here: first QR recognition, then activity
                    // pictures, topic galleries, and finally the article gallery.
                    if (url.contains("image")) {
                        if (url.contains("imagerecognition:///")) {
                            // The picture is downloaded and decoded on a worker thread. The dialog
                            // is then shown on the UI thread, and it treats a null result as a
                            // failed recognition.
                            final String httpURL = url.substring("imagerecognition:///".length(), url.length());
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    final Bitmap bitmap = downloadBitmap(httpURL);
                                    final Result result = QrCodeUtil.decode(bitmap);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showQrDialog(result);
                                        }
                                    });
                                }
                            }).start();
                            return true;
                        }

                        // Activity articles (type "7") open the single picture named after the
                        // last "///".
                        if (!TextUtils.isEmpty(articleType2) && articleType2.equals("7")) {
                            Intent intent = new Intent();
                            Bundle b = new Bundle();
                            String httpURL = url.substring(url.lastIndexOf("///") + 3, url.length());
                            b.putString("topicImageUrl", httpURL);
                            intent.putExtras(b);
                            intent.setClass(mContext, TopicImageViewActivity.class);
                            mContext.startActivity(intent);
                            return true;
                        } else if (isTopic) {
                            Intent intent = new Intent();
                            Bundle b = new Bundle();
                            String httpURL = "";
                            String topicImageArrayStr = "";
                            int topicImgPosition = 0;
                            //是否包含[和]
                            if (!StringUtils.isBlank(url) && url.contains("[") && url.contains("]")) {
                                topicImageArrayStr = url.substring(url.indexOf("["), url.lastIndexOf("]") + 1);
                                try {
                                    // A position that is not a number leaves the start index at 0.
                                    topicImgPosition = Integer.valueOf(url.substring(url.lastIndexOf("///") + 3, url.length()));
                                } catch (Exception e) {
                                }
                                if (StringUtils.isBlank(topicImageArrayStr)) {
                                    return true;
                                }
                            } else {
                                if (!StringUtils.isBlank(url) && url.contains("///")) {
                                    httpURL = url.substring(url.lastIndexOf("///") + 3, url.length());
                                }
                            }

                            ArrayList<Object> topicArrayList = new ArrayList<>();
                            JSONArray array = null;
                            try {
                                array = new JSONArray(topicImageArrayStr);
                                if (array.length() == 0) {
                                    return true;
                                } else {
                                    for (int i = 0; i < array.length(); i++) {
                                        topicArrayList.add(array.get(i).toString());
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            b.putBoolean("isTopic", true);
                            if (topicDetail != null) {
                                b.putString("topicTitle", topicDetail.getTopic());
                            }
                            b.putString("topicImageUrl", httpURL);
                            b.putSerializable("topicArrayList", topicArrayList);
                            b.putInt("topicImgPosition", topicImgPosition);
                            intent.putExtras(b);
                            intent.setClass(mContext, TopicImageViewActivity.class);
                            mContext.startActivity(intent);
                            return true;
                        }

                        // Only pictures whose picType is not 2 and whose URL is not blank go to
                        // the gallery. With none, the tap is consumed and nothing opens.
                        ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> detailImgBeanArray = new ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean>();
                        if (newsDetail.images == null || newsDetail.images.size() == 0) {
                            return true;
                        }
                        if (newsDetail.images.get(0) == null || newsDetail.images.get(0).imagearray == null) {
                            return true;
                        }
                        if (newsDetail.images.get(0).imagearray.size() <= 0) {
                            return true;
                        }
                        for (int i = 0; i < newsDetail.images.get(0).imagearray.size(); i++) {
                            NewsDetailResponse.ImagesBean.ImagearrayBean imagearrayBean = newsDetail.images.get(0).imagearray.get(i);
                            if (imagearrayBean != null && (imagearrayBean.picType != 2) && !StringUtils.isBlank(imagearrayBean.imageUrl)) {
                                detailImgBeanArray.add(imagearrayBean);
                            }
                        }
                        if (detailImgBeanArray.size() == 0) {
                            return true;
                        }

                        Intent intent = new Intent();
                        Bundle b = new Bundle();

                        final String httpURL;

                        // The tapped picture's URL, taken after the last "///", selects the start
                        // position in the gallery.
                        httpURL = url.substring(url.lastIndexOf("///") + 3, url.length());
                        LogUtil.log(TAG + "image--httpURL:" + httpURL);

                        // Column styles 5001 and 5002 open the gallery with its buttons hidden.
                        if (column != null &&
                                (column.getColumnStyleIndex() == 5001 ||
                                        column.getColumnStyleIndex() == 5002)) {
                            b.putBoolean("hiddenButton", true);
                        }

                        b.putInt("news_id", newsId);
                        b.putInt("column_id", columnId);
                        b.putString("leftImageUrl", imageUrl);
                        b.putString("casNames", casNames);
                        b.putInt("countPraise", praiseCount);

                        //新闻详情图集
                        b.putBoolean("isNewDetail", true);
                        b.putString("newDetailTitle", newsDetail.title);
                        // getDetailImagePosition counts only the pictures the gallery shows, so
                        // this index matches detailImgBeanArray.
                        b.putInt("newDetailImgCurrentPosition", getDetailImagePosition(httpURL));
                        b.putSerializable("detailImgBeanArray", detailImgBeanArray);
                        b.putInt("source", commentSource);
                        b.putString("share_shortUrl", shareShortUrl);

                        DetailResponse detailResponse = new DetailResponse();
                        detailResponse.setTitle(newsDetail.title);
                        detailResponse.setFileId(newsDetail.fileId);
                        detailResponse.setShareUrl(newsDetail.shareUrl);
                        detailResponse.setSubtitle((String) newsDetail.subtitle);

                        b.putSerializable("detailResponse", detailResponse);
                        b.putString("type", articleKind);

                        intent.putExtras(b);

                        // askGov questions use the government image viewer. All other articles use
                        // the normal one.
                        if (askGovBean != null) {
                            intent.setClass(mContext, GovImageViewActivity.class);
                        } else {
                            intent.setClass(mContext, ImageViewActivity.class);
                        }
                        mContext.startActivity(intent);
                    } else if (url.contains("video://")) {

                        // The media URL is everything from the first "http". A link without it
                        // only shows a toast.
                        if (url.indexOf("http") < 0) {
                            ToastUtil.show(mContext, "音视频加载有误");
                            return true;
                        }

                        String currentItemUrl = url.substring(url.indexOf("http"));

                        // A second tap on the media already showing only shows a toast.
                        if ((vVideoView.isShown() || vAudioView.isShown()) && currentItemUrl.equals(currentVideoUrl)) {
                            ToastUtil.show(mContext, "正在播放");
                            return true;
                        }

                        // Any running player is stopped and hidden first, so only one plays at a
                        // time.
                        if (vVideoView.isShown()) {
                            vVideoView.release();
                            vVideoView.setVisibility(View.GONE);
                        }
                        if (vAudioView.isShown()) {
                            vAudioView.stop();
                            vAudioView.setVisibility(View.GONE);
                        }
                        currentVideoUrl = currentItemUrl;
                        vVideoView.setSourceType(MyVideoPlayerView.SOURCE_NETWORK);

                        vVideoView.setAutoGone(true);
                        // .mp3 links play in the audio bar. Anything else plays in the inline
                        // video view, which takes the screen-on lock.
                        if (url.endsWith(".mp3")) {
                            playAudio(currentItemUrl);
                        } else {
                            vVideoView.setMode(10);
                            vVideoView.resetPlayer();
                            vVideoView.setVideoURI(currentItemUrl);
                            vVideoView.setVisibility(View.VISIBLE);
                            if (wakeLock == null) {
                                // SCREEN_BRIGHT keeps the screen on during playback.
                                // ON_AFTER_RELEASE restarts the user-activity timer on release, so
                                // the screen does not go dark at once.
                                wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                                        | PowerManager.ON_AFTER_RELEASE, pageName);
                            }
                            // The lock is created once and reused; it is acquired only when it is
                            // not already held.
                            if (!wakeLock.isHeld())
                                wakeLock.acquire();
                        }


                    } else if (url.contains("share://")) {
                        // wechatmoments is tested before wechat because wechat is a substring of
                        // it. qzone shares to the QQ platform.
                        if (url.contains("wechatmoments")) {
                            shareNews(WechatMoments.NAME, false);
                        } else if (url.contains("wechat")) {
                            shareNews(Wechat.NAME, false);
                        } else if (url.contains("qzone")) {
                            shareNews(QQ.NAME, false);
                        } else if (url.contains("sinaweibo")) {
                            shareNews(SinaWeibo.NAME, false);
                        }
                        return true;
                    } else if (url.contains("articletag:///")) {

                        // The tag after "///" is URL-decoded and opened as a keyword search.
                        String tagName = url.split("\\/\\/\\/")[1];

                        try {
                            tagName = URLDecoder.decode(tagName, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        Intent intentSearch = new Intent();
                        intentSearch.setClass(mContext, SearchNewsActivity.class);
                        Bundle b = new Bundle();
                        b.putString("keyWordsStr", tagName);
                        intentSearch.putExtras(b);
                        startActivity(intentSearch);

                    } else if (url.contains("adv:///")) {
                        Bundle b = new Bundle();
                        b.putString("URL", url.substring(7));
                        b.putBoolean("isHasShare", true);
                        // intent要激活的类
                        Intent intent = new Intent();
                        intent.putExtras(b);
                        intent.setClass(mContext, LinkWebViewActivity.class);
                        startActivity(intent);

                    } else if (url.contains("topicsubdetail:///")) {
                        //话题详情：数据编号，分享正文，分享图片，分享URL(short)
                        String split[] = url.split("///");

                        String topicId = split[1];

                        if (split.length >= 5) {
                            shareData = split[1];
                            topicShareContentOut = split[2];
                            if (!StringUtils.isBlank(topicShareContentOut)) {
                                try {
                                    topicShareContentOut = URLDecoder.decode(topicShareContentOut, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            topicShareImageUrl = split[3];
                            if (null != topicShareImageUrl && topicShareImageUrl.equals("null")) {
                                topicShareImageUrl = "";
                            }
                            shareUrlTemplate = split[4];
                        } else {
                            shareUrlTemplate = "";
                            shareData = split[1];
                            topicShareImageUrl = "";
                            topicShareContentOut = "";
                        }
                        if (StringUtils.isBlank(shareUrlTemplate)) {
                            shareUrlTemplate = "";

                        } else if (null != shareUrlTemplate && shareUrlTemplate.equals("null")) {
                            shareUrlTemplate = "";
                        }
                        topicId2 = topicId;//话题id
                        // The sub-article loads through the share template, then the article
                        // layout replaces the topic layout.
                        loadShareTemplate(topicId);

                        isTopicContentDetail = true;
                        showNormalLayout();

                    } else if (url.contains("sharesubjectqa:///")) {
                        //话题详情：数据编号，分享正文，分享图片，分享URL(short)
                        String split[] = url.split("///");
                        // Same fields as topicsubdetail. The share view opens at once in topic
                        // mode, with the WebView as anchor.
                        if (split.length >= 5) {
                            shareData = split[1];
                            topicShareContentOut = split[2];
                            if (!StringUtils.isBlank(topicShareContentOut)) {
                                try {
                                    topicShareContentOut = URLDecoder.decode(topicShareContentOut, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            topicShareImageUrl = split[3];
                            if (StringUtils.isBlank(topicShareImageUrl)) {
                                topicShareImageUrl = "";
                            } else if (null != topicShareImageUrl && topicShareImageUrl.equals("null")) {
                                topicShareImageUrl = "";
                            }
                            shareUrlTemplate = split[4];
                            if (StringUtils.isBlank(shareUrlTemplate)) {
                                shareUrlTemplate = "";
                            } else if (null != shareUrlTemplate && shareUrlTemplate.equals("null")) {
                                shareUrlTemplate = "";
                            }
                        }
                        doShare(view, null, true);
                        return true;

                    }else if (url.contains("subscribe///")) {
                        // The action after the last "///": list opens the self-media page, add
                        // subscribes, and anything else cancels. Each uses the detail's account
                        // id.
                        String click = url.substring(url.lastIndexOf("///") + 3);
                        if("list".equals(click)){
                            //跳转自媒体详情
                            XYSelfMediaBean.XYEntity entity = new XYSelfMediaBean.XYEntity();
                            entity.setXyID(newsDetail.xyAccountID + "");
                            entity.setIcon(newsDetail.xyAccountIcon);
                            entity.setTopic(newsDetail.xyAccount);
                            Intent intent = new Intent(mContext, SelfMediaSubscribeDetailActivity.class);
                            Bundle bu = new Bundle();
                            bu.putString("xyID", entity.getXyID());
                            bu.putSerializable("entity", entity);
                            intent.putExtras(bu);
                            startActivity(intent);
                        }else if ("add".equals(click)) {
                            //添加订阅xyAccount
                            XYSelfMediaBean.XYEntity entity = new XYSelfMediaBean.XYEntity();
                            entity.setXyID(newsDetail.xyAccountID + "");
                            addSubscribePresenter.subscribeTopic(entity, userId, nickname, deviceId);
                        } else{
                            XYSelfMediaBean.XYEntity entity = new XYSelfMediaBean.XYEntity();
                            entity.setXyID(newsDetail.xyAccountID + "");
                            addSubscribePresenter.cancelSubscribeTopic(entity, userId, deviceId);
                        }
                    } else if (url.contains("attention:///add")) {
                        // Subscribes to the topic lastLinkId as type 3. On a true result the page
                        // is updated and the topic update action is sent as a synchronous local
                        // broadcast with type 1.
                        if (ReaderApplication.isConnected) {
                            HashMap<String, Object> params = new HashMap();
                            params.put("siteID", ReaderApplication.getInstance().siteId + "");
                            params.put("id", lastLinkId);
                            params.put("userID", ReaderApplication.getInstance().getAccount().getData().getId());
                            params.put("type", 3);
                            params.put("articleID", newsId);
                            HttpRequestManager.getInstance().postMemberCenter(ReaderApplication.getInstance().apiAddress + "/topicSub", params, new ApiListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(Object data) {
                                    ResultBean bean = (ResultBean) data;
                                    if (bean != null && bean.getData() != null) {
                                        try {
                                            JSONObject object = new JSONObject(bean.getData().toString());
                                            if (object.getBoolean("result")) {
                                                setAttentionState(true);
                                                Intent intent = new Intent();
                                                intent.setAction("com.founder.topic.update");
                                                intent.putExtra("type", 1);
                                                intent.putExtra("news_id", newsId);
                                                LocalBroadcastManager.getInstance(mContext).sendBroadcastSync(intent);
                                                ToastUtil.show(NewsDetailActivity.this, "关注成功");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ToastUtil.show(NewsDetailActivity.this, "关注失败");
                                    }
                                }

                                @Override
                                public void onError(Object data) {

                                }
                            });
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(mContext, NewLoginActivity.class);
                            startActivity(intent);
                        }
                    } else if (url.contains("attention:///cancel")) {
                        // Same request sent to topicSubCancel. Success also posts
                        // RangedPayload(4001, 0, newsId) on EventBus; this screen's own
                        // updateSuscribeState receives it and reloads the page.
                        if (ReaderApplication.isConnected) {
                            HashMap<String, Object> params = new HashMap();
                            params.put("siteID", ReaderApplication.getInstance().siteId + "");
                            params.put("id", lastLinkId);
                            params.put("userID", ReaderApplication.getInstance().getAccount().getData().getId());
                            params.put("type", 3);
                            params.put("articleID", newsId);
                            HttpRequestManager.getInstance().postMemberCenter(ReaderApplication.getInstance().apiAddress + "/topicSubCancel", params, new ApiListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(Object data) {
                                    ResultBean bean = (ResultBean) data;
                                    if (bean != null && bean.getData() != null) {
                                        try {
                                            JSONObject object = new JSONObject(bean.getData().toString());
                                            if (object.getBoolean("result")) {
                                                setAttentionState(false);

                                                GlobalState.RangedPayload payload = new GlobalState.RangedPayload(4001, 0, newsId);
                                                EventBus.getDefault().post(payload);

                                                Intent intent = new Intent();
                                                intent.setAction("com.founder.topic.update");
                                                intent.putExtra("type", 0);
                                                intent.putExtra("news_id", newsId);
                                                LocalBroadcastManager.getInstance(mContext).sendBroadcastSync(intent);
                                                ToastUtil.show(NewsDetailActivity.this, "已取消关注");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onError(Object data) {

                                }
                            });
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(mContext, NewLoginActivity.class);
                            startActivity(intent);
                        }
                    } else if (url.contains("download:///")) {
                        url = URLDecoder.decode(url);
                        String arr[] = url.split("///");
                        if (arr != null && arr.length > 2) {
                            //载入保存文件名
                            downloadName = arr[2];
                            //下载地址
                            url = arr[1];
                        }
                        // Files are saved per article under pendant/<newsId> on external storage.
                        downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/pendant/" + newsId + "/" + downloadName;

                        File file = new File(downloadPath);
                        File downloadFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/pendant/" + newsId);
                        // The canonical path must stay inside pendant/<newsId>. A name such as
                        // ../x resolves outside, and the link is ignored.
                        if (!isInsideFolder(downloadFolder, file)) {
                            return true;
                        }
                        // A file that already exists opens at once. Otherwise it is downloaded,
                        // and messageHandler opens it when it is complete.
                        if (file.exists()) {
                            //已存在，打开文件
                            FileUtil.openFile(NewsDetailActivity.this, downloadName, downloadPath);
                        } else {
                            //下载文件
                            String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                    + "/pendant/" + newsId;
                            downloadFile(url, folderPath, downloadName);
                        }
                    }
                    //问答载入视频
                    if (url.contains("qavideoplay:///")) {
                        // Q&A video: [1] is the video URL and [2] its optional cover image. A
                        // blank video URL only shows a toast.
                        String splits[] = url.split("///");
                        String httpVideoUrl = "";
                        String httpImageUrl = "";
                        if (null != splits && splits.length >= 3) {
                            httpVideoUrl = splits[1];
                            httpImageUrl = splits[2];
                        } else if (null != splits && splits.length == 2) {
                            httpVideoUrl = splits[1];
                        }

                        if (StringUtils.isBlank(httpVideoUrl)) {
                            ToastUtil.show(NewsDetailActivity.this, "视频地址为空");
                            return true;
                        }

                        Intent intentVideo = new Intent(mContext, ImageDelActivity.class);
                        intentVideo.putExtra("mediaType", "video");
                        intentVideo.putExtra("position", 0);
                        intentVideo.putExtra("path", httpImageUrl);
                        intentVideo.putExtra("videoPath", httpVideoUrl);
                        intentVideo.putExtra("qaDetailFlag", true);
                        NewsDetailActivity.this.startActivityForResult(intentVideo, 300);
                    }

                    //检查到视频播放关闭语音
                    if (url.contains("playstart:///video")) {
                        //取消前一次视频播放
                        PlayerUtil.cancelPrevious(mContext);

                        //关闭语音
                        stopSpeech();
                        // A video starting in the page cancels the previous player and stops
                        // speech, so only one sound source plays.
                        return true;
                    }

                    // Without a login, the login screen opens with request code 2000 and
                    // onActivityResult pushes the account later. With a login, the account is
                    // pushed to the page at once.
                    if (url.contains("login:///")) {
                        if (!ReaderApplication.isConnected) {
                            Intent intent = new Intent(mContext, NewLoginActivity.class);
                            startActivityForResult(intent, 2000);
                        } else {
                            account = getAccount();
                            if (account != null) {
                                if (account.getData() != null) {
                                    userId = account.getData().getUid();
                                    accountId = account.getData().getId();
                                    userName = account.getData().getUsername();
                                    userHead = account.getData().getHead();
                                    userPhone = account.getData().getPhone();
                                }
                            }
                            if (webView != null) {
                                webView.loadUrl("javascript:loginSuccess('" + escapeJs(accountId) + "','" + escapeJs(userName) + "','" + escapeJs(userHead) + "','" + escapeJs(userPhone) + "','" + String.valueOf(readApp.siteId) + "')");
                            }
                        }
                        return true;
                    }

                    // Unmatched links are consumed as well, so the WebView never navigates to
                    // them.
                    return true;
                }
            });
            // The video view gets this activity, which it uses for its full-screen switching.
            vVideoView.setActivity(this);
            if (webView != null)
                webView.loadUrl("javascript:funFromjs()");
            // Attaching the WebView last means every setting and client is in place before it
            // joins the layout.
            mLayoutNewDetal.addView(webView);

        }

        /**
         * Compares canonical paths, which resolve "..", "." and symbolic links. The folder path
         * plus a separator must be a prefix, so a sibling such as pendant/12x does not count as
         * inside pendant/12. A path that cannot be resolved counts as outside.
         */
        private static boolean isInsideFolder(File folder, File file) {
            try {
                String base = folder.getCanonicalPath();
                String path = file.getCanonicalPath();
                return path.startsWith(base + File.separator);
            } catch (IOException e) {
                return false;
            }
        }
        private static String currentUrl = "";

        public static int defaultCount = 5;

        private int currentIndex;

        /**
         * Article layout for a topic sub-article: top bar shown, article bottom bar, more button
         * hidden, and the title set to pageTitle when there is one. It also calls openFocusDetail,
         * which does nothing without an author id.
         */
        private void showNormalLayout(){
            bar.setVisibility(View.VISIBLE);
            setBottomBarMode(false);
            openFocusDetail();
            rightMore.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(pageTitle)){
                tv_title.setText(pageTitle);
            }
        }

        /**
         * Topic layout: no top bar, and the content sits above the topic bottom bar.
         */
        private void showTopicLayout(){
            bar.setVisibility(View.GONE);
            setBottomBarMode(true);
        }

        private void setBottomBarMode(boolean isTopic){
            if(!isTopic){
                // The params object is replaced
                // rather than edited, so any rule set earlier on mLayoutNewDetal is dropped and
                // only the ABOVE rule for the visible bottom bar remains.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ABOVE, R.id.content_botom);
                mLayoutNewDetal.setLayoutParams(params);
                content_botom.setVisibility(View.VISIBLE);
                content_topic_bottom.setVisibility(View.GONE);
            }else{
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ABOVE, R.id.content_topic_bottom);
                mLayoutNewDetal.setLayoutParams(params);
                content_botom.setVisibility(View.GONE);
                content_topic_bottom.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 按主题色设置底部栏与按钮
         */
        private void applyThemeColor() {
            // The comment badges get a shape filled with the theme color and white text (-1 is
            // 0xFFFFFFFF as an ARGB int).
            Drawable drawable = DrawableUtil.createShapeDrawable(Color.parseColor(themeColor),
                    Color.parseColor(themeColor), 0, 0.0F, 0.0F, 40.0F);
            commentNumText.setBackgroundDrawable(drawable);
            commentNumText.setTextColor(-1);
            if (!TextUtils.isEmpty(articleType2) && articleType2.equals(activityArticleType)) {
                tv_activity_commnetNum.setBackgroundDrawable(drawable);
                tv_activity_commnetNum.setTextColor(-1);
            }
            // The loading spinner takes the theme color.
            nfProgressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
            // In gray mode the cancel icons for praise and collect are tinted with the theme
            // color, and the activity collect icon also gets the gray filter.
            if (isGrayMode) {
                Drawable praiseDrawable = DrawableUtil.tintDrawable(getResources()
                        .getDrawable(R.drawable.great_cancel_button), Color.parseColor(themeColor));
                praiseCancleBtn.setImageDrawable(praiseDrawable);
                Drawable collectDrawable = DrawableUtil.tintDrawable(getResources()
                        .getDrawable(R.drawable.toolbar_new_cancle_collect), Color.parseColor(themeColor));
                collectCancleBtn.setImageDrawable(collectDrawable);
                if (!TextUtils.isEmpty(articleType2) && articleType2.equals(activityArticleType)) {
                    img_activity_collect.setImageDrawable(collectDrawable);
                }
                if (isGrayMode) {
                    img_activity_collect.setColorFilter(DrawableUtil.getColorFilter());
                }
            }
        }

        @Override
        protected void initData() {
            //是否点赞过
            setProgressVisible(true);
            setContentVisible(false);
            hasPraised = PraiseStore.getInstance().hasPraised("" + newsId);
            // Example: praiseCount 10 shows 11 when this device has already praised.
            praiseNumTV.setText(hasPraised ? "" + (praiseCount + 1) : ""
                    + praiseCount);

            //是否收藏过
            updateFavorite();

            // 问政处理
            if (this.askGovBean != null) {
                // Statuses 0, 1 and 6 allow editing the question. Status 5 with evaluation 0
                // allows one rating. Other statuses leave qaBtn as laid out.
                if("1".equals(askGovBean.getCurrentStatus())||"0".equals(askGovBean.getCurrentStatus())||"6".equals(askGovBean.getCurrentStatus())){
                            qaBtn.setText("修改");
                    qaBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent();
                            intent.setClass(context, AskGovSubmitActivity.class);
                            Bundle bundle =new Bundle();
                            bundle.putSerializable("column",column);
                            bundle.putSerializable("bean",askGovBean);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                }else if("5".equals(askGovBean.getCurrentStatus())){
                        if(askGovBean.getEvaluation()==0){
                            qaBtn.setText("评价");
                            qaBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CommonDialog.AccessDialog dialog = new CommonDialog.AccessDialog(context);
                                    dialog.setMessage("您对本次的回复满意么？");

                                    ///不满意
                                    dialog.setNegativeButton("不满意", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            // The rating sends 2 for dissatisfied and 1 for
                                            // satisfied.
                                            submitQaEvaluation(askGovBean.getFileId(),2);
                                            dialogInterface.dismiss();

                                        }
                                    }).setPositiveButton("满意", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            submitQaEvaluation(askGovBean.getFileId(),1);
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                                }
                            });
                        }
                }
            }

            //加载正文
            loadContent();

            // The topic header request uses getSubjectDetailUrl, and its result arrives in
            // showTopicDetail.
            if(isTopic){
                //专题类型文章
                new TopicDetailPresenter(this).loadTopicDetail(getSubjectDetailUrl());
            }


        }

        @Override
        protected void readArguments(Bundle bundle) {
            // Copies the extras into fields. Ad articles take their id and type from adArticle,
            // askGov questions from their bean, and all others from the plain extras, each branch
            // setting articleKind and commentSource its own way. A null bundle leaves every
            // default in place.
            if (bundle == null) {
                return ;
            }
            this.argsBundle = bundle;
            topicInBean = (TopicInBean) bundle.getSerializable("data");
            if (null != topicInBean ) {
                hasTopicData = true;
            }
            // Share fields from the extras. onDataLoaded later replaces shareContent and
            // shareImageOverride with the detail's values.
            shareShortUrl = bundle.getString("share_shortUrl","");
            shareImageOverride = bundle.getString("sharePic","");
            shareContent =bundle.getString("shareContent", "");
            hasAdArticle = bundle.getBoolean("isHasAdArticalContent", false);
            adArticle = (ConfigResponse.ArticleEntity) bundle.getSerializable("adArticalContent");
            isSubscribeArticle = bundle.getBoolean("scribeArticle", false);
            isDisclose = bundle.getBoolean("dynamicArticle", false);
            isVoteArticle = bundle.getBoolean("isVoteArticle", false);
            articleType2 =bundle.getString("articleType");
            isTopic = bundle.getBoolean("isTopic",false);
            // news_id and linkID are read early here, and the branches below may replace newsId
            // again.
            newsId = bundle.getInt("news_id", 0);
            lastLinkId = bundle.getInt("linkID",0);
            isTopicContentDetail = bundle.getBoolean("isTopicContentDeatail",false);
            topicId = bundle.getInt("topicID");
            theTitle =bundle.getString("theTitle", "");
            picSmall =bundle.getString("picSmall", "");
            attAbstract = bundle.getString("attAbstract", "");


            // Ad articles take id and type from the ad entry and use column -1, without PDF or
            // offline mode.
            if (adArticle != null) {
                // 加载广告数据
                newsId = adArticle.getFileId();
                articleType2 = adArticle.getArticleType() + "";
                columnId = -1;
                isPdf = false;
                isOffline = false;
            } else {
                // A question from the askGov flow takes id, group, image and title from its bean.
                AskGovBean bean = (AskGovBean) bundle.get("askGovBean");
                if (bean != null) {
                    newsId = bean.getFileId();
                    articleType2 =bundle.getString("articleType");
                    columnId = bean.getGroupId();
                    imageUrl = bean.getImageUrl();
                    title = bean.getTitle();
                    column = (Column) bundle.getSerializable("column");
                    // Questions from the askGov flow always use articleKind "5" and commentSource 5.
                    articleKind = "5";
                    commentSource = 5;
                    askGovBean = bean;

                } else {
                    // Plain articles take every field from the extras. Activity articles also read
                    // the finished flag, liveInfo and linkID.
                    fullNodeName = bundle.getString("fullNodeName");
                    casNames = bundle.getString("casNames");
                    columnId = bundle.getInt("column_id");
                    newsId = bundle.getInt("news_id");
                    imageUrl = bundle.getString("leftImageUrl");
                    praiseCount = bundle.getInt("countPraise");
                    isPdf = bundle.getBoolean("isPdf");
                    title = bundle.getString("theTitle");
                    column = (Column) bundle.getSerializable("column");
                    articleType2 = bundle.getString("articleType");
                    isOffline = bundle.getBoolean("isOffline");
                    if (!StringUtils.isBlank(articleType2)
                            && articleType2.equals(activityArticleType)) {
                        isActivityFinished = bundle.getBoolean("activityFinish", false);
                        liveInfo = bundle.getString("liveInfo", null);
                        linkId = bundle.getInt("linkID", 0);
                    }
                    // PDF articles use commentSource 3 and articleKind "3". Activity articles use 0
                    // and "6". All others use 0 and keep the default kind "0".
                    if (isPdf) {
                        commentSource = 3;
                        articleKind = "3";
                    } else {
                        if (!StringUtils.isBlank(articleType2)
                                && articleType2.equals(activityArticleType)) {
                            commentSource = 0;
                            articleKind = "6";
                        } else {
                            commentSource = 0;
                        }
                    }
                    // The "source" extra is read last, so it overrides the commentSource chosen from
                    // isPdf and articleType above, and a source of 3 also switches the article to
                    // PDF mode even when "isPdf" was false.
                    if (bundle.containsKey("source")) {
                        commentSource = bundle.getInt("source", 0);
                        if (commentSource == 3) {
                            isPdf = true;
                        }
                    }
                }


            }
        }


        private void submitQaEvaluation(int fileId,int evaluation) {
            // Sends the rating to assessQA as query parameters with the member's user id. Example:
            // userID=7, fileId=42, evaluation=1 gives assessQA?userID=7&fileId=42&evaluation=1
            // after apiAddress. qaBtn is hidden whether the call succeeds or fails. Without a
            // member nothing is sent.
            Account account = ReaderApplication.getInstance().getAccount();
            if (account != null && account.getMember() != null) {
                final StringBuilder url = new StringBuilder(ReaderApplication
                        .getInstance().apiAddress).append("assessQA?");
                url.append("userID=").append(account.getMember().getUserid())
                        .append("&fileId=").append(fileId).append("&evaluation=")
                        .append(evaluation);
                HttpRequestManager.getInstance().getCachedString(url.toString(),
                        new ApiListener<String>() {
                            @Override
                            public void onSuccess(String data) {
                                qaBtn.setVisibility(View.GONE);
                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onError(String msg) {
                                qaBtn.setVisibility(View.GONE);
                            }
                        });
            }
        }



        /**
         * 加载字体大小
         */
        private void loadFontSize() {
            // The size offset is cached per site. A missing, empty or "null" value falls back to
            // 0, the 中 step.
            String fontSize = CacheManager.get(this).getAsString("detailFontSize_siteID_" + ReaderApplication.siteId);
            if (fontSize != null && !"".equalsIgnoreCase(fontSize)
                    && !"null".equalsIgnoreCase(fontSize)) {
                NewsDetailActivity.this.currentTextSize = Integer.parseInt(fontSize);
            } else {
                NewsDetailActivity.this.currentTextSize = 0;
            }
            applyFontSize(NewsDetailActivity.this.currentTextSize);
        }

        /**
         * 通知网页改变字体大小
         */
        @Override
        protected void applyFontSize(int fontSize) {
            // Example: fontSize 5 becomes javascript:changeFontSize('5').
            StringBuffer fontSizeScript = new StringBuffer(
                    "javascript:changeFontSize('");
            fontSizeScript.append(fontSize).append("')");
            if (webView != null) {
                webView.loadUrl(fontSizeScript.toString());
            }
        }

        /**
         * One handler for the top bar, the bottom bars, the audio buttons and the speech panel
         * views listed here.
         */
        @OnClick({R.id.lldetail_more, R.id.lldetail_back, R.id.tv_activity_detail_bottom_sign_up,
                R.id.img_btn_commont_viewer, R.id.img_btn_comment_publish, R.id.img_btn_detail_speak,
                R.id.img_btn_detail_collect, R.id.img_btn_detail_collect_cancle,
                R.id.img_detail_praise, R.id.img_detail_praise_cancle,
                R.id.img_btn_detail_share, R.id.img_btn_detail_share_topic,
                R.id.view_btn_audio, R.id.view_btn_audio_cancle, R.id.layout_error,
                R.id.layout_activity_detail_bottom_comment, R.id.imageView_activity_detail_bottom_collect,
                R.id.img_btn_comment_publish_topic, R.id.layout_topic_content_share, R.id.lldetail_back_topic,
        R.id.news_detail_audio_cancel,R.id.news_detail_audio_resume,R.id.news_detail_audio_pause
        })
        public void onClick(View v) {
            switch (v.getId()) {
                // 返回
                case R.id.lldetail_back:
                case R.id.lldetail_back_topic:
                    if (ClickFilter.isDoubleClick()) {
                        return;
                    }
                    // A page without history closes the screen. With history, a topic sub-article
                    // steps back inside the WebView and restores the topic bar.
                    if (webView.canGoBack()) {
                        if( isTopicContentDetail){
                            webView.goBack();
                            showTopicLayout();
                        }
                    }else{
                        finish();
                    }
                    break;

                case R.id.tv_activity_detail_bottom_sign_up:
                    // 报名按钮
                    if (ClickFilter.isDoubleClick()) {
                        return;
                    }
                    // Sign-up needs a login. Without one, the login screen opens instead.
                    if (ReaderApplication.isConnected) {
                        Intent activityintent = new Intent(context, ActiveSubmitActivity.class);
                        activityintent.putExtra("newsID", newsId);
                        activityintent.putExtra("linkID", linkId);
                        startActivity(activityintent);
                    } else {
                        startActivity(new Intent(context, NewLoginActivity.class));
                    }
                    break;

                // 我要发表评论
                case R.id.img_btn_comment_publish:
                case R.id.img_btn_detail_speak:
                    if (ClickFilter.isDoubleClick()) {
                        return;
                    }
                    // The account is read again on every tap, so a login made elsewhere counts at
                    // once.
                    account = getAccount();
                    // Either anonymous commenting or a logged-in account opens the input.
                    // Resetting the reply state makes the new text a top-level comment rather than
                    // a reply.
                    if (showAnonymous) {
                        openCommentInput();
                        showCommentInput(false);
                        commentDialog.show();
                        return;
                    }
                    if (account != null) {
                        openCommentInput();
                        showCommentInput(false);
                        commentDialog.show();
                        return;
                    }
                    ToastUtil.showShortToast(context,"请先登录");
                    startActivity(new Intent(context,  NewLoginActivity.class));
                    break;

                // 点赞
                case R.id.img_detail_praise:
                    if (ClickFilter.isDoubleClick()) {
                        return;
                    }
                    // Once hasPraised is set the praise button sends nothing. The cancel button
                    // below calls dealPraise(false), which only says the praise was already given.
                    if (!hasPraised) {
                        dealPraise(true);
                    }
                    break;

                // 点赞取消
                case R.id.img_detail_praise_cancle:
                    if (ClickFilter.isDoubleClick()) {
                        return;
                    }
                    dealPraise(false);
                    break;

                // 收藏
                case R.id.img_btn_detail_collect:
                case R.id.img_btn_detail_collect_cancle:
                case R.id.imageView_activity_detail_bottom_collect:
                    // Collect taps use isRepeatedClick instead of isDoubleClick as their tap
                    // filter.
                    if(ClickFilter.isRepeatedClick()){
                        return;
                    }

                    if (ReaderApplication.isConnected) {
                        if (!isCollecting) {
                            account = getAccount();
                            if (account != null && account.getData() != null) {
                                userId = account.getData().getUid();
                            }

                            isCollecting = true;
                            // Activity articles ("7") are always collected with kind "6", matching
                            // the value readArguments sets for them. userId stays "0" when no
                            // account or uid is available.
                            if (!StringUtils.isBlank(articleType2)  && articleType2.equals("7")) {
                               articleKind = "6";
                            }
                            // collectStatus carries the current state, 1 while collected.
                            // onCollectResult flips the local state when the server answers true.
                            presenter.collect(app.apiAddress,imageUrl, userId, ReaderApplication.siteId, articleKind, newsId, collectStatus);
                        } else {
                            ToastUtil.showShortToast(context,"正在处理请稍后");

                        }
                    } else {
                        Intent lIntent = new Intent(context,
                                NewLoginActivity.class);
                        startActivity(lIntent);
                    }
                    break;
                // 分享
                case R.id.img_btn_detail_share:
                case R.id.img_btn_detail_share_topic:
                        if(ClickFilter.isDoubleClick()){
                            return;
                    }
                    // The bottom share buttons open the share view anchored on the WebView with
                    // the article's own URL. The topic content share uses the sub-article URL.
                    doShare(webView,null,false);
                    break;
                case R.id.layout_topic_content_share:
                    if(ClickFilter.isDoubleClick()){
                        return;
                    }
                    doShare(webView,null,true);
                    break;

                case R.id.view_btn_audio:
                    // Only swaps the two audio buttons. No playback starts or stops here.
                    updateAudioButtons(true);
                    break;
                case R.id.view_btn_audio_cancle:
                    updateAudioButtons(false);
                    break;

                case R.id.img_btn_commont_viewer:
                case R.id.layout_activity_detail_bottom_comment:
                    // 查看评论列表
                    if (ClickFilter.isDoubleClick()) {
                        return;
                    }
                    openCommentActivity(false);
                    break;

                // 关闭语音合成面板
                case R.id.news_detail_audio_cancel:
                    // Closing the panel also clears isSpeechOn, so the next audio link starts a new
                    // session.
                    audioLayout.setVisibility(View.GONE);
                    isSpeechOn = false;
                    speechSynthesizer.stopSpeaking();
                    break;
                // 语音合成暂停
                case R.id.news_detail_audio_pause:
                    // Pausing keeps isSpeechOn true, so a later audio link ends the session
                    // instead of starting another.
                    isSpeechOn = true;
                    audioPause.setVisibility(View.GONE);
                    audioResume.setVisibility(View.VISIBLE);
                    speechSynthesizer.pauseSpeaking();
                    break;
                // 语音合成继续
                case R.id.news_detail_audio_resume:
                    isSpeechOn = true;
                    audioPause.setVisibility(View.VISIBLE);
                    audioResume.setVisibility(View.GONE);
                    speechSynthesizer.resumeSpeaking();
                    // Resuming also pauses the page's media, so it does not play over the speech.
                    pauseMedia();
                    break;
                // 更多
                case R.id.lldetail_more:
                    // Other articles open the share menu. Activity articles go straight to the
                    // share view.
                    if (StringUtils.isBlank(articleType2)
                            || !articleType2.equals(activityArticleType)) {
                        showSharePopup(webView);
                    }else{
                        doShare(webView,null,false);
                    }
                    break;
                case R.id.img_btn_comment_publish_topic: {
                    //专题文章评论
                    if(ClickFilter.isDoubleClick()){
                        return;
                    }
                    // Topic comments need a login. They open the topic comment screen with
                    // lastLinkId as the file and the topic's audit type when the header has
                    // loaded.
                    if(!ReaderApplication.isConnected){
                        Intent intent  = new Intent();
                        intent.setClass(this,NewLoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    account = getAccount();
                    Intent intent = new Intent(this,CommitTopicActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("articleType",articleType2);
                    bundle.putInt("fileID",lastLinkId);
                    if(null != topicDetail){
                        bundle.putInt("auditType",topicDetail.getAuditType());
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                }
                case R.id.layout_error:
                    if (ClickFilter.isDoubleClick()) {
                        return;
                    }
                    // The error layout retries by running loadContent again, which keeps the
                    // existing presenter.
                    loadContent();
                    break;
                default:
                    break;
            }
        }

        private PowerManager.WakeLock mWakeLock;
        /**
         * Tag for the wake locks and page name for the analytics page events.
         */
        private String pageName = "NewsDetailActivity";
        /**
         * Column id of the detail, stored in onDataLoaded.
         */
        private int newsColumnId;

        // 打开评论输入
        private void openCommentInput() {
            // Builds the extras for the comment input dialog. The target id is the topicInBean
            // file id, else topicId2 on topic pages, else newsId. The source starts at 0; column
            // style 5001 gives 8, 5002 gives 9, 222 or 311 give 5, and topic data overrides all of
            // them with 4.
            Bundle bundle = new Bundle();
            bundle.putBoolean("isInput", true);
            if (topicInBean != null) {
                bundle.putInt("newsid", topicInBean.getFileId());
            } else if (isTopic) {
                if (!TextUtils.isEmpty(topicId2)) {
                    bundle.putInt("newsid", Integer.parseInt(topicId2));
                }
            } else {
                bundle.putInt("newsid", newsId);
            }
            bundle.putInt("source", 0);
            bundle.putString("imageUrl", imageUrl);
            if (newsDetail != null) {
                bundle.putString("title", newsDetail.title);
            }
            if (column != null) {
                if (column.getColumnStyleIndex() == 5001) {
                    bundle.putInt("source", 8);
                    bundle.putString("sourceType", "8");
                } else if (column.getColumnStyleIndex() == 5002) {
                    bundle.putInt("source", 9);
                    bundle.putString("sourceType", "9");
                } else if (column.getColumnStyleIndex() == 222 || column.getColumnStyleIndex() == 311) {
                    bundle.putInt("source", 5);
                    bundle.putString("sourceType", "5");
                }
            }
            if (hasTopicData) {
                bundle.putInt("source", 4);
                bundle.putString("sourceType", "4");
            }
            bundle.putInt("type", 0);
            bundle.putBoolean("isPdf", isPdf);
            bundle.putString("fullNodeName", casNames);
            initCommentDialog(bundle);
        }

        private void updateAudioButtons(boolean playing) {
            // true shows the cancel button and hides the play button; false does the reverse.
            if (playing) {
                audioBtn.setVisibility(View.GONE);
                cancleAudioBtn.setVisibility(View.VISIBLE);
            } else {
                audioBtn.setVisibility(View.VISIBLE);
                cancleAudioBtn.setVisibility(View.GONE);
            }
        }

        public void loadContent() {
            // Creates the detail presenter once, so a retry from the error layout keeps it. The
            // comment-submit and follow presenters are recreated on each call. Then the token is
            // restored, the article state requested, and either the topic template or the detail
            // is loaded; the detail's result arrives in onDataLoaded.
            if (presenter == null) {

                if (column != null) {

                    // Column styles 5001, 5002, 222 and 311 use the column-based presenter.
                    // Everything else, and a missing column, uses NewsDetailPresenter.
                    if (column.getColumnStyleIndex() != 5001 &&
                            column.getColumnStyleIndex() != 5002 && column.getColumnStyleIndex() != 222 &&
                            column.getColumnStyleIndex() != 311) {
                        presenter = new NewsDetailPresenter(context, columnId, newsId, isPdf, isVoteArticle, isOffline);
                    } else {
                        presenter = new ArticleDetailPresenter(context, column, newsId);
                    }

                } else {
                    presenter = new NewsDetailPresenter(context, columnId, newsId, isPdf, isVoteArticle, isOffline);
                }

                // This screen receives every presenter callback: detail, collect, state and
                // action.
                presenter.setNewsDetailView(this);
                presenter.setCollectView(this);
                presenter.setArticleStateListener(this);
                presenter.setArticleActionListener(this);
            }

            submitPresenter = new CommentSubmitPresenter(this, app);
            focusPresenter = new NewsDetailPresenter();
            focusPresenter.attachView(this);
            // 获取保存的token
            loadSavedToken();
            loadArticle();

            // A topic sub-article loads its template directly, so no detail request is made and
            // newsDetail stays unset.
            if (topicInBean != null) {
                loadTopicTemplate();
            } else {
                // 加载文章
                presenter.loadDetail();
            }
        }

        @Override
        protected void onResume() {
            // On every resume the token and account are refreshed, the article state is requested,
            // a screen-on lock is taken, comment praises saved under SignMsg are sent to the page
            // and cleared, and the page is asked to refresh its comments.
            super.onResume();
            LogUtil.log(tag, "onResume");
            loadSavedToken();
            account = getAccount();
            if (account != null && account.getData() != null) {
                userId = account.getData().getUid();
                accountId = account.getData().getId();
                userName = account.getData().getUsername();
                userHead = account.getData().getHead();
                userPhone = account.getData().getPhone();
            }

            // 用户和评论相关的加载
            loadArticle();


            FlowerCollector.onResume(this);
            FlowerCollector.onPageStart(pageName);

            // A new lock is created and acquired on every resume, tagged with pageName, and
            // released in onPause.
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, pageName);
            mWakeLock.acquire();

            // 刷新点赞状态
            ArrayList<Integer> commentIds = new ArrayList<>();
            SharedPreferences sharedPreferences = context.getSharedPreferences("SignMsg",
                    MODE_PRIVATE);
            // Saved ids are joined with "&". For example "3&15&" gives [3, 15], because blank
            // pieces are skipped. The stored value is then emptied, so each id is sent once.
            String joinedCommentIds = sharedPreferences.getString("SignMsg", "");
            try {
                if (!StringUtils.isBlank(joinedCommentIds)) {
                    String[] pieces = joinedCommentIds.split("&");
                    if (null != pieces && pieces.length > 0) {
                        for (String piece : pieces) {
                            if (!StringUtils.isBlank(piece)) {
                                commentIds.add(Integer.parseInt(piece));
                            }
                        }
                        if (commentIds.size() > 0) {
                            updateCommentPraise(commentIds);// 根据commentid更新评论赞状态
                        }
                    }
                }
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("SignMsg", "");
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
                commentIds.clear();
                cache.put("commentIds", commentIds);
            }

            refreshDiscuss2();// 刷新评论和赞数
            // Falls back to the application's account when getAccount found none.
            if (account == null) {
                account = app.getAccount();
            }
        }

        @Override
        public void setProgressVisible(boolean visible) {
            // show progress bar
            nfProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onRequestResult(boolean isEmpty, Throwable e, String msgIsDeleted) {
            // The error layout is hidden on every result. The empty view appears only for an empty
            // result.
            layoutError.setVisibility(View.GONE);
            if (isEmpty) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void setContentVisible(boolean visible) {
            // show content
            mLayoutNewDetal.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onDataLoaded(Object data) {

            // Receives the article detail, copies its ids and share fields, then picks a template.
            // Column styles 5001 and 5002 get blog pages; types 65, 70, 100, 101 and 14 get their
            // own pages; disclose articles and the default get theirs. When the app has a share
            // template URL, types 101, 14 and the default use it with encrypted parameters instead
            // of the local file.
            newsDetail = (NewsDetailResponse) data;

            if(newsDetail != null){
                this.newsColumnId = (int)newsDetail.columnID;
                this.articleType = newsDetail.articleType;
                this.linkId = newsDetail.linkID;
                lastLinkId = linkId;
                this.editor = newsDetail.editor;
                this.liability = newsDetail.liability;
                this.attAbstract = newsDetail.attAbstract;
                // A blank abstract falls back to the whole content.
                if (StringUtils.isBlank(attAbstract)) {
                    this.attAbstract = newsDetail.content;
                }

                shareContent = newsDetail.getShareContent();
                shareImageOverride = newsDetail.getSharePicUrl();

                this.imageUrl = newsDetail.imageUrl;
            }

            // The detail's short URL, when there is one, replaces the one from the extras. Column
            // style 222 always takes the detail's top-level short URL.
            if (newsDetail != null && newsDetail.getInfo() != null && !StringUtils.isBlank(newsDetail.getInfo().getUrlShorter())) {
                shareShortUrl = newsDetail.getInfo().urlShorter;
            }

            if (column != null && column.getColumnStyleIndex() == 222 && newsDetail != null) {
                shareShortUrl = newsDetail.getUrlShorter();
            }

            // Activity articles also request their activity data, which arrives in
            // showActivityDetail.
            if (!TextUtils.isEmpty(articleType2) && articleType2.equals(this.activityArticleType)) {
                presenter.loadActivityInfo(linkId, ReaderApplication.siteId);
            }

            // Local templates are read from FounderReader/localClientTemplate in the app's files
            // directory.
            String local_template_url = "file://" + getApplicationContext().getFilesDir() + "/FounderReader/localClientTemplate/";


            if (column != null && column.getColumnStyleIndex() == 5001) {
                templateUrl = local_template_url + "origin/blog.html";
                // Blog columns have no collect button and no comment list.
                hideCollect();
                hideCommentList();
            } else if (column != null && column.getColumnStyleIndex() == 5002) {
                templateUrl = local_template_url + "origin/bloke.html";
                hideCollect();
                hideCommentList();
            } else if (this.articleType2 != null && this.articleType2.equals("65")) {//食品模板
                templateUrl = local_template_url + "origin/food_template.html";
            } else if (this.articleType2 != null && this.articleType2.equals("70")) {//礼品模板

                templateUrl = local_template_url + "origin/content_template_gift.html";
            } else if (this.articleType2 != null && this.articleType2.equals("100")) {//公益活动模板
                templateUrl = local_template_url + "origin/charityPage.html";
            } else if (this.articleType2 != null && this.articleType2.equals("101")) {//问答模板

                templateUrl = local_template_url + "origin/qaPage.html";
                if (app != null && app.templateConfig != null) {
                    String share_url = app.templateConfig.getShareTemplate().getUrl2();
                    if (!StringUtils.isBlank(share_url)) {
                        // The local Q&A page is replaced by the share template's url2 with ?data=
                        // and the encrypted Q&A parameters.
                        templateUrl = share_url + "?data=" + buildQaParams(false);
                    }
                }
            } else if (this.articleType2 != null && this.articleType2.equals("14")) {//专题投票
                templateUrl = local_template_url + "vote/subjectVote.html?data=" + buildArticleParams(0);
                if (app != null && app.templateConfig != null) {
                    String share_url = app.templateConfig.getShareTemplate().getUrl2();
                    if (!StringUtils.isBlank(share_url)) {
                        templateUrl = share_url + "?data=" + buildArticleParams(0);
                    }
                }
            } else {
                if (this.isDisclose) {//文章由信息公开栏目点开时
                    rightMore.setVisibility(View.GONE);
                    templateUrl = local_template_url + "origin/detailDisclose.html";
                } else {
                    templateUrl = local_template_url + "origin/content_template.html";

                    if (app != null && app.templateConfig != null) {
                        String share_url = app.templateConfig.getShareTemplate().getUrl2();
                        if (!StringUtils.isBlank(share_url)) {
                            templateUrl = share_url + "?data=" + buildArticleParams(0);
                        }
                    }
                }
            }

            // Nothing loads when the WebView is gone or the URL is blank.
            if (webView != null && templateUrl != null && !templateUrl.trim().equals("")) {
                webView.loadUrl(templateUrl);
            }
        }


        private String buildArticleParams(int isShare) {
            // JSON of article, site, user and app fields, encrypted by ParamEncryptor for the
            // ?data= query. Activity articles send the string type, others the numeric
            // articleType. isShare is 1 for share URLs and 0 for display. Any failure returns "".
            String params = "";
            try {

                JsonObject json = new JsonObject();
                json.addProperty("articleId", newsId);
                json.addProperty("rootUrl", app.apiAddress);
                if (!TextUtils.isEmpty(articleType2) && articleType2.equals(activityArticleType)) {
                    json.addProperty("articleType", articleType2);
                } else {
                    json.addProperty("articleType", articleType);
                }
                json.addProperty("colId", columnId);
                json.addProperty("siteId", app.siteId);
                json.addProperty("linkId", linkId);
                json.addProperty("isShare", isShare);
                json.addProperty("systemType", 0);//系统类型，安卓为0
                json.addProperty("appVersion", ReaderApplication.appVersion);
                json.addProperty("userId", accountId);
                json.addProperty("userName", userName);
                json.addProperty("appId", getString(R.string.app_Id));
                params = ParamEncryptor.encrypt(json.toString().getBytes());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return params;
        }

        /**
         * 接口调用参数加密，单个子稿加载
         */
        private String buildSubShareParams(String subId, boolean isShare) {

            // Same fields as buildArticleParams, plus subId, with isShare sent as a boolean.
            String params = "";
            try {

                JsonObject json = new JsonObject();
                json.addProperty("articleId", newsId);
                json.addProperty("rootUrl", app.apiAddress);
                if (!TextUtils.isEmpty(articleType2) && articleType2.equals(activityArticleType)) {
                    json.addProperty("articleType", articleType2);
                } else {
                    json.addProperty("articleType", articleType);
                }
                json.addProperty("colId", columnId);
                json.addProperty("siteId", app.siteId);
                json.addProperty("linkId", linkId);
                json.addProperty("isShare", isShare);
                json.addProperty("systemType", 0);//系统类型，安卓为0
                json.addProperty("appVersion", ReaderApplication.appVersion);
                json.addProperty("userId", accountId);
                json.addProperty("userName", userName);
                json.addProperty("appId", getString(R.string.app_Id));
                json.addProperty("subId", subId);

                params = ParamEncryptor.encrypt(json.toString().getBytes());

            } catch (Exception e) {
                e.printStackTrace();
            }

            return params;
        }

        /**
         * 加载子稿模板，共用模板
         *
         * @param subId
         */
        public void loadShareTemplate(String subId) {
            // Loads a topic sub-article through the share template. Without a configured url2 it
            // returns and leaves the page as it is. After loading it marks topic data as present
            // and switches to the article bottom bar.
            if (app != null && app.templateConfig != null) {
                String share_url = app.templateConfig.getShareTemplate().getUrl2();
                if (!StringUtils.isBlank(share_url)) {
                    templateUrl = share_url + "?data=" + buildSubShareParams(subId, false);
                } else {
                    return;
                }
            } else {
                return;
            }

            if (webView != null && templateUrl != null && !templateUrl.trim().equals("")) {
                webView.loadUrl(templateUrl);
                hasTopicData = true;
                setBottomBarMode(false);
            }
        }
        private String buildTopicParams(boolean isShare) {
            // Parameters for a topic sub-article, taken from topicInBean: article id 0, type 10,
            // column 0, the root id as linkId and the file id as subId. The user fields come from
            // the bean, not from the logged-in account.
            String params = "";
            try {

                JsonObject json = new JsonObject();
                json.addProperty("articleId", 0);
                json.addProperty("rootUrl", app.apiAddress);
                json.addProperty("articleType", 10);
                json.addProperty("colId", 0);
                json.addProperty("siteId", app.siteId);
                json.addProperty("linkId", topicInBean.getRootID());
                json.addProperty("isShare", isShare);
                json.addProperty("systemType", 0);//系统类型，安卓为0
                json.addProperty("appVersion", ReaderApplication.appVersion);
                json.addProperty("userId", topicInBean.getUserID());
                json.addProperty("userName", topicInBean.getUserName());
                json.addProperty("appId", getString(R.string.app_Id));

                json.addProperty("subId", topicInBean.getFileId());

                params = ParamEncryptor.encrypt(json.toString().getBytes());

            } catch (Exception e) {
                e.printStackTrace();
            }

            return params;
        }

        /**
         * 加载子稿模板，共用模板
         */
        public void loadTopicTemplate() {
            // Shows a passed-in topic sub-article through the share template. Without a url2 the
            // page stays blank.
            if (app != null && app.templateConfig != null) {
                String share_url = app.templateConfig.getShareTemplate().getUrl2();
                if (!StringUtils.isBlank(share_url)) {
                    templateUrl = share_url + "?data=" + buildTopicParams(false);
                } else {
                    return;
                }
            } else {
                return;
            }

            if (webView != null && templateUrl != null && !templateUrl.trim().equals("")) {
                webView.loadUrl(templateUrl);
            }
        }

        private String buildQaParams(boolean isShare) {
            // Q&A parameters carry fileId and type 101 besides the site and app fields, and no
            // user data.
            String params = "";
            try {
                JsonObject json = new JsonObject();
                json.addProperty("rootUrl", app.apiAddress);
                json.addProperty("siteId", app.siteId);
                json.addProperty("isShare", isShare);
                json.addProperty("systemType", 0);//系统类型，安卓为0
                json.addProperty("appVersion", ReaderApplication.appVersion);
                json.addProperty("fileId", newsId);
                json.addProperty("articleType", 101);//问答稿件类型，101
                json.addProperty("appId", getString(R.string.app_Id));
                params = ParamEncryptor.encrypt(json.toString().getBytes());

            } catch (Exception e) {
                e.printStackTrace();
            }

            return params;
        }

        private void hideCommentList() {
            // Hides the comment list, and the activity comment entry for activity articles.
            commentListLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(articleType2) && articleType2.equals(activityArticleType)) {
                layout_activity_comment.setVisibility(View.GONE);
            }
        }

        private void hideCollect() {
            // Hides the collect entry, and the activity collect icon for activity articles.
            collectLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(articleType2) && articleType2.equals(activityArticleType)) {
                img_activity_collect.setVisibility(View.GONE);
            }
        }

        @Override
        public void showToast(String message) {
            ToastUtil.showShortToast(getApplicationContext(), message);
        }

        /** Opens the comment screen with the extras openCommentPage made. */
        private void openCommentActivity(Bundle bundle) {
            Intent intent = new Intent(context, CommentActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        // 正常跳转评论
        public void openCommentActivity(boolean isInput) {
            // The comment list targets topicId2 on topic pages and newsId otherwise. The detail
            // must already be loaded, since its title and discussClosed are read here.
            Intent intent = new Intent(context, CommentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isInput", isInput);
            if (isTopic) {
                bundle.putInt("newsid", Integer.parseInt(topicId2));
            } else {
                bundle.putInt("newsid", this.newsId);
            }
            bundle.putInt("source", commentSource);
            bundle.putString("imageUrl", imageUrl);
            if (isTopic) {
                if (topicDetail != null) {
                    bundle.putString("title", topicDetail.getTopic());
                }
            } else {
                bundle.putString("title", newsDetail.title);
            }
            // Topic wins over column style here. Style 311 has no mapping in this method and keeps
            // commentSource. The activity type check below runs last, so type "7" always sends
            // source 0.
            if (isTopic) {
                bundle.putInt("source", 4);
                bundle.putString("sourceType", "4");
            } else if (column != null) {
                if (column.getColumnStyleIndex() == 5001) {
                    bundle.putInt("source", 8);
                    bundle.putString("sourceType", 8 + "");
                } else if (column.getColumnStyleIndex() == 5002) {
                    bundle.putInt("source", 9);
                    bundle.putString("sourceType", 9 + "");
                } else if (column.getColumnStyleIndex() == 222) {
                    bundle.putInt("source", 5);
                    bundle.putString("sourceType", 5 + "");
                } else if (column.getColumnStyleIndex() == 221) {//子稿
                    bundle.putInt("source", 0);
                    bundle.putString("sourceType", 0 + "");
                }
            }
            if(!StringUtils.isBlank(articleType2) && articleType2.equals(activityArticleType)){
                bundle.putInt("source", 0);
                bundle.putString("sourceType", 0 + "");
            }

            bundle.putInt("type", 0);
            bundle.putBoolean("isPdf", isPdf);
            bundle.putInt("discussClosed", newsDetail.discussClosed);
            bundle.putString("fullNodeName", casNames);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        private void loadArticle() {
            // Requests the article's state for this user. The result comes back through the views
            // that loadContent registered on the presenter.
            if (!StringUtils.isBlank(articleType2) && articleType2.equals(activityArticleType)) {
                articleKind = "6";
            }
            presenter.loadArticleState(app.apiAddress, userId, newsId, ReaderApplication.siteId, articleKind);
        }

        /* 是否有评论权限 */
        private boolean discussOpen = true;

        /**
         * Set when the praise request starts and cleared by both results, so a tap while a request
         * is running is ignored.
         */
        private boolean isPraising;

        public void dealPraise(boolean isPraised) {
            // isPraised true sends a praise event. false only reminds the user that a praise was
            // already given. The member uid is sent, or "0" without an account.
            if (isPraising)
                return;
            if (isPraised) {
                Account account = getAccount();
                LogUtil.log(TAG + "-account-" + new Gson().toJson(account));
                // The event type defaults to 0 and becomes 10 for subscribe-article or disclose pages. A PDF
                // page always ends at 7 because that check runs last.
                int eventType = 0;
                if (isSubscribeArticle || isDisclose) {
                    eventType = 10;
                }
                if (isPdf) {
                    eventType = 7;
                }
                com.telvizo.founder.product.newsdetail.model.NewsDetailModel.getInstance().sendEvent(account != null ? account.getMember().getUid() : "0", newsId + "", eventType, new ApiListener<String>() {
                    @Override
                    public void onStart() {
                        isPraising = true;
                    }

                    @Override
                    public void onSuccess(String response) {
                        LogUtil.log(TAG + "-dealPrise-onSuccess:" + response);
                        // Only the literal "true" counts as success. The count then shows
                        // praiseCount + 1, the store records the praise, and the page is told.
                        if (response != null && response.equals("true")) {
                            ReadHistoryManager.getInstance(app).recordPraise(newsId + "", casNames);
                            hasPraised = PraiseStore.getInstance().addPraise(newsId + "");

                            notifyPraised(true);
                            ToastUtil.showShortToast(context,
                                    getResources().getString(R.string.prise_sucess));
                            praiseNumTV.setText("" + (praiseCount + 1));
                            updatePraiseState(true);
                        } else {
                            ToastUtil.showShortToast(
                                    context,
                                    getResources().getString(
                                            R.string.prise_failed));
                        }
                        isPraising = false;
                    }

                    @Override
                    public void onError(String errorMsg) {
                        LogUtil.log(TAG + "-dealPrise-onFail:" + errorMsg);
                        ToastUtil
                                .showShortToast(
                                        context,
                                        getResources().getString(
                                                R.string.prise_failed));
                        isPraising = false;
                    }
                });

            } else {
                ToastUtil.showShortToast(context, "您已经点过赞了");
            }
        }

        public void updatePraiseState(boolean isPraised) {
            // The praise and cancel icons swap, and a praised state is also sent to the page
            // through notifyPraised.
            praiseBtn.setVisibility(isPraised ? View.GONE : View.VISIBLE);
            praiseCancleBtn.setVisibility(isPraised ? View.VISIBLE : View.GONE);
            if (isPraised)
                notifyPraised(false);
        }

        public String getShareTitle() {
            // Topic pages prefer theTitle. Without a detail, a topic sub-article shares its topic.
            // Otherwise "" is returned.
            String shareTitle = "";
            if (newsDetail != null) {
                if (isTopic) {
                    if (!TextUtils.isEmpty(theTitle)) {
                        shareTitle = theTitle;
                    } else {
                        shareTitle = newsDetail.title;
                    }
                } else {
                    shareTitle = newsDetail.title;
                }
            } else if (isTopicContentDetail && topicInBean != null) {
                shareTitle = topicInBean.getTopic();
            }
            return shareTitle;
        }

        public String getShareAbstract() {
            // Mirrors getShareTitle: a topic page with theTitle gets "", other pages the detail's
            // abstract, and a topic sub-article without a detail its topic.
            String shareAbstract = "";
            if (newsDetail != null) {
                if (isTopic) {
                    if (!TextUtils.isEmpty(theTitle)) {
                        shareAbstract = "";
                    } else {
                        shareAbstract = newsDetail.attAbstract;
                    }
                } else {
                    shareAbstract = newsDetail.attAbstract;
                }
            } else if (isTopicContentDetail && topicInBean != null) {
                shareAbstract = topicInBean.getTopic();
            }

            return shareAbstract;
        }

        public void shareNews(String platform, boolean isTopicShare) {

            // Direct share to one named platform without the share view. doShare records history
            // first.
            doShare(null, platform, isTopicShare);
        }

        public void doShare(View anchor, String platform, boolean isTopicShare) {

            // With an anchor the share view opens; with null, the share goes straight to the
            // platform after the history and read records are written. isTopicShare picks the
            // sub-article URL and the topic share fields. Without a detail, only a topic
            // sub-article can be shared, and it uses its own URL rules.
            if (newsDetail != null) {

                String shareUrl = !isTopicShare ? getShareUrl() : getTemplateShareUrl();
                String shareTitle = newsDetail.title;
                if (newsDetail.subtitle != null) {
                    try {
                        newsDetail.subtitle.toString();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // Fallback chain for a blank abstract. Activity articles try the cached content
                // first, then app.defaultAbstract. Other types go straight to
                // app.defaultAbstract. A blank default leaves the abstract blank.
                abstractText = StringUtils2.clean(abstractText);
                if (StringUtils.isBlank(abstractText)) {
                    if (!TextUtils.isEmpty(articleType2) && articleType2.equals(activityArticleType)) {
                        abstractText = StringUtils2.clean(cachedContent);

                        if (StringUtils.isBlank(abstractText)) {
                            if (app != null && !StringUtils.isBlank(app.defaultAbstract)) {
                                abstractText = app.defaultAbstract;
                            }
                        }
                    } else {
                        if (app != null && !StringUtils.isBlank(app.defaultAbstract)) {
                            abstractText = app.defaultAbstract;
                        }
                    }
                }
                // A topic header with a picture replaces the abstract with its content.
                if (topicDetail != null && !TextUtils.isEmpty(topicDetail.getPicUrl())) {
                    abstractText = topicDetail.getContent();
                }

                // Topic pages use their own title, picture and abstract, with the topic header's
                // content or the app default as fallbacks.
                if (isTopic) {
                    if (!TextUtils.isEmpty(theTitle)) {
                        shareTitle = theTitle;
                    } else {
                        shareTitle = newsDetail.title;
                    }
                    if (!TextUtils.isEmpty(picSmall)) {
                        imageUrl = picSmall;
                    }
                    if (!TextUtils.isEmpty(attAbstract)) {
                        abstractText = attAbstract;
                    } else if (topicDetail != null) {
                        abstractText = topicDetail.getContent();
                    } else {
                        abstractText = ReaderApplication.getInstance().defaultAbstract;
                    }
                }
                // Article shares use the detail's share text and picture when they are set.
                if (!isTopicShare) {
                    if (!StringUtils.isBlank(shareContent)) {
                        abstractText = shareContent;
                    }
                    if (!StringUtils.isBlank(shareImageOverride)) {
                        imageUrl = shareImageOverride;
                    }
                    if (anchor != null) {
                        // Q&A articles (101) pass -1 in place of the first id to the share view.
                        if (!"101".equals(articleType2)) {
                            ShareHelper.getInstance(this).showShareView(context, anchor, isNightMode, app, shareTitle, abstractText, getShareAbstract(), "", imageUrl, shareUrl, newsId, newsId, casNames);
                        } else {
                            ShareHelper.getInstance(this).showShareView(context, anchor, isNightMode, app, shareTitle, abstractText, getShareAbstract(), "", imageUrl, shareUrl, -1, newsId, casNames);
                        }
                    } else {
                        ReadHistoryManager.getInstance(ReaderApplication.getInstance()).recordShare(newsId + "", casNames);
                        ReadRecordManager.getInstance(ReaderApplication.getInstance()).record(newsId + "", 0, 2, null);
                        ShareHelper.getInstance(this).share(shareTitle, abstractText, "", imageUrl, shareUrl, platform);
                    }
                } else {
                    // Topic shares also take the detail's share text and picture over the link
                    // values.
                    if (!StringUtils.isBlank(shareContent)) {
                        topicShareContentOut = shareContent;
                    }
                    if (!StringUtils.isBlank(shareImageOverride)) {
                        topicShareImageUrl = shareImageOverride;
                    }
                    if (anchor != null) {
                        ShareHelper.getInstance(this).showShareView(context, anchor, isNightMode, app, shareTitle, topicShareContentOut, getShareAbstract(), "", topicShareImageUrl, shareUrl, -1, newsId, casNames);
                    } else {
                        ReadHistoryManager.getInstance(ReaderApplication.getInstance()).recordShare(newsId + "", casNames);
                        ReadRecordManager.getInstance(ReaderApplication.getInstance()).record(newsId + "", 0, 2, null);
                        ShareHelper.getInstance(this).share(shareTitle, topicShareContentOut, "", topicShareImageUrl, shareUrl, platform);
                    }
                }
            } else if (isTopicContentDetail && topicInBean != null) {
                // Without a detail, the sub-article's own short URL is used, or the share template
                // with topic parameters.
                String shareUrl = "";
                if (!StringUtils.isBlank(shareUrlTemplate)) {
                    shareUrl = shareUrlTemplate + "?appVersion=" + ReaderApplication.appVersion;
                } else {
                    if (app != null && app.templateConfig != null && !StringUtils.isBlank(app.templateConfig.getShareTemplate().getUrl2())) {
                        shareUrl = app.templateConfig.getShareTemplate().getUrl2() + "?data=" + buildTopicParams(true);

                    }
                }

                if (anchor != null) {
                    if (!"101".equals(articleType2)) {
                        ShareHelper.getInstance(this).showShareView(context, anchor, isNightMode, app, topicInBean.getTopic(), topicShareContentOut, getShareAbstract(), "", topicShareImageUrl, shareUrl, newsId, newsId, casNames);

                    } else {
                        ShareHelper.getInstance(this).showShareView(context, anchor, isNightMode, app, topicInBean.getTopic(), topicShareContentOut, getShareAbstract(), "", topicShareImageUrl, shareUrl, -1, newsId, casNames);

                    }
                } else {
                    ReadHistoryManager.getInstance(ReaderApplication.getInstance()).recordShare(newsId + "", casNames);
                    ReadRecordManager.getInstance(ReaderApplication.getInstance()).record(newsId + "", 0, 2, null);
                    ShareHelper.getInstance(this).share(topicInBean.getTopic(), topicShareContentOut, "", topicShareImageUrl, shareUrl, platform);
                }
            }
        }

        private String getTemplateShareUrl() {
            // Example: a shareUrlTemplate S gives S?appVersion=<version>. A blank one falls back
            // to url2 with encrypted sub-article parameters, or "" when there is no template.
            String shareUrl = "";
            if (!StringUtils.isBlank(shareUrlTemplate)) {
                shareUrl = shareUrlTemplate + "?appVersion=" + ReaderApplication.appVersion;
            } else {
                if (app != null && app.templateConfig != null && !StringUtils.isBlank(app.templateConfig.getShareTemplate().getUrl2())) {
                    shareUrl = app.templateConfig.getShareTemplate().getUrl2() + "?data=" + buildSubShareParams(shareData, true);
                }
            }
            return shareUrl;
        }

        /**
         * 获取分享的URL地址
         */
        private String getShareUrl() {
            // Order of choice: the short URL with appVersion; otherwise the template URL, with Q&A
            // and vote types using their own parameters. Column styles 5001 and 5002 then replace
            // it with shareBaseUrl, and PDF articles finally use the detail's shareUrl.
            String shareUrl = "";
            if (!StringUtils.isBlank(shareShortUrl)) {
                shareUrl = shareShortUrl + "?appVersion=" + ReaderApplication.appVersion;
            } else if (app.templateConfig != null && app.templateConfig.getShareTemplate() != null && !StringUtils.isBlank(app.templateConfig.getShareTemplate().getUrl2())) {
                if (app != null && app.templateConfig != null && !StringUtils.isBlank(app.templateConfig.getShareTemplate().getUrl2())) {
                    shareUrl = app.templateConfig.getShareTemplate().getUrl2() + "?data=" + buildArticleParams(1);
                }

                if ("101".equals(articleType2)) {
                    if (app != null && app.templateConfig != null && !StringUtils.isBlank(app.templateConfig.getShareTemplate().getUrl2())) {
                        shareUrl = app.templateConfig.getShareTemplate().getUrl2() + "?data=" + buildQaParams(true);
                    }
                } else if (articleType2 != null && articleType2.equals("14")) {
                    if (app != null && app.templateConfig != null && !StringUtils.isBlank(app.templateConfig.getShareTemplate().getUrl2())) {
                        shareUrl = app.templateConfig.getShareTemplate().getUrl2() + "?data=" + buildArticleParams(1);
                    }
                }

                if (column != null) {
                    if (column.getColumnStyleIndex() == 5001) {
                        // Column styles 5001 and 5002 skip the template and point at shareBaseUrl
                        // with type=1 or type=2.
                        shareUrl = app.shareBaseUrl + "?siteID=" + ReaderApplication.siteId + "&fileId=" + newsId + "&type=1";
                    } else if (column.getColumnStyleIndex() == 5002) {
                        shareUrl = app.shareBaseUrl + "?siteID=" + ReaderApplication.siteId + "&fileId=" + newsId + "&type=2";
                    }
                }
                if (isPdf) {
                    shareUrl = newsDetail.shareUrl;
                }
            }

            return shareUrl;
        }

        /**
         * Collecting is attempted only when AccessChecker.isEnabled reports true. Otherwise the
         * call does nothing.
         */
        private void updateFavorite() {
            // AccessChecker.collect receives this screen, the context and the article id.
            if (AccessChecker.isEnabled(context)) {
                AccessChecker.collect(this, context, newsId);
            }
        }

        private int getDetailImagePosition(String imageurl) {
            // Example: with pictures A (type 2), B and C, tapping C returns 1, since A is not
            // counted and the gallery holds B and C. A URL that is not found gives 0.
            ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> imagearray = newsDetail.images.get(0).imagearray;
            // The gallery gets only the pictures that it shows, so only those are counted.
            int current_position = 0;
            for (int i = 0; i < imagearray.size(); i++) {
                String imageUrl = imagearray.get(i).imageUrl;
                if (imageUrl != null && imageUrl.equals(imageurl)) {
                    LogUtil.log(TAG + "-getDetailImagesPosition-current_position:" + current_position);
                    return current_position;
                }
                if (imagearray.get(i).picType != 2 && !StringUtils.isBlank(imageUrl)) {
                    current_position++;
                }
            }
            return 0;
        }

        /**
         * 解析相关推荐URL
         */
        public boolean handleRelatedLink(String targetUrl) {
            if (targetUrl.contains("relatedarticle")) {
                String articalID = targetUrl.substring("relatedarticle:///".length(), targetUrl.length() - 3);
                LogUtil.log(TAG + "-relatedarticleID:" + articalID);
                if (articalID != null && !articalID.equals("") && DeviceUtil.isNumeric(articalID)) {
                    int targetID = Integer.valueOf(articalID);
                    // The matching related entry opens by type: 4, 8 and 12 a web page, 1 the
                    // image viewer, 2 the video page, 3 the special page, 6 a live item, and any
                    // other type, including 101, this screen. No matching entry opens nothing.
                    if (targetID >= -1) {
                        NewsDetailResponse.RelatedEntity relatedEntity = null;
                        for (int i = 0; i < newsDetail.getRelated().size(); i++) {
                            if (newsDetail.getRelated().get(i).getFileId() == targetID) {
                                relatedEntity = newsDetail.getRelated().get(i);
                                break;
                            }
                        }
                        if (relatedEntity != null) {
                            // Opening a related article records history, a read record and a
                            // browse task before it starts.
                            ReadHistoryManager.getInstance(app).addHistory(relatedEntity.getFileId() + "", relatedEntity.getColName(), false);
                            ReadRecordManager.getInstance(ReaderApplication.getInstance()).record(relatedEntity.getFileId() + "", 0, 0, null);
                            app.taskSubmitUtil.submit(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, relatedEntity.getFileId() + "");
                            Bundle mBundle = new Bundle();
                            Intent intent = new Intent();
                            if (relatedEntity.getArticleType() == 4 || relatedEntity.getArticleType() == 8 || relatedEntity.getArticleType() == 12) {
                                mBundle.putString("URL", relatedEntity.getUrl());
                                mBundle.putString("title", relatedEntity.getTitle());
                                mBundle.putInt("theNewsID", relatedEntity.getFileId());
                                mBundle.putBoolean("isHasShare", true);
                                intent.setClass(context, LinkWebViewActivity.class);
                            } else if (relatedEntity.getArticleType() == 1) {
                                mBundle.putInt("column_id", relatedEntity.getColID());
                                mBundle.putInt("news_id", relatedEntity.getFileId());
                                mBundle.putInt("countPraise", relatedEntity.getCountPraise());
                                intent.setClass(context, ImageViewActivity.class);
                            } else if (relatedEntity.getArticleType() == 2) {
                                mBundle.putInt("column_id", relatedEntity.getColID());
                                mBundle.putInt("news_id", relatedEntity.getFileId());
                                mBundle.putInt("countPraise", relatedEntity.getCountPraise());
                                intent.setClass(context, DetailVideoActivity.class);
                            } else if (relatedEntity.getArticleType() == 3) {
                                mBundle.putString("specialnodeid", relatedEntity.getLinkID() + "");
                                mBundle.putString("title", relatedEntity.getTitle());
                                mBundle.putInt("column_id", relatedEntity.getColID());
                                mBundle.putInt("news_id", relatedEntity.getFileId());
                                mBundle.putInt("countPraise", relatedEntity.getCountPraise());
                                intent.setClass(context, XHSpecialActivity.class);
                            } else if (relatedEntity.getArticleType() == 6) {
                                SeeLiving item = new SeeLiving();
                                item.countPraise = relatedEntity.getCountPraise();
                                item.fileId = relatedEntity.getLinkID() + "";
                                item.title = relatedEntity.getTitle();
                                item.publishtime = relatedEntity.getPublishtime();
                                item.content = relatedEntity.getAttAbstract();
                                item.url = relatedEntity.getUrl();
                                item.multimediaLink = relatedEntity.getMultimediaLink();
                                mBundle.putSerializable("seeLiving", item);
                                mBundle.putString("sourceType", "1");
                                mBundle.putInt("column_id", relatedEntity.getColID());
                                mBundle.putInt("news_id", relatedEntity.getFileId());
                                intent.setClass(context, LivingListItemDetailActivity.class);

                            } else if (relatedEntity.getArticleType() == 101) {
                                mBundle.putInt("column_id", relatedEntity.getColID());
                                mBundle.putInt("news_id", relatedEntity.getFileId());
                                mBundle.putInt("countPraise", relatedEntity.getCountPraise());
                                mBundle.putString("articleType", "101");
                                intent.setClass(context, NewsDetailActivity.class);
                            } else {
                                mBundle.putInt("column_id", relatedEntity.getColID());
                                mBundle.putInt("news_id", relatedEntity.getFileId());
                                mBundle.putInt("countPraise", relatedEntity.getCountPraise());
                                intent.setClass(context, NewsDetailActivity.class);
                            }
                            intent.putExtras(mBundle);
                            startActivity(intent);

                        }
                    }
                } else {
                    ToastUtil.showShortToast(context, "数据异常");
                }
                return true;
            }
            return false;
        }

        private void updateDiscussVisibility() {
            // discussClosed 1 closes comments. 0, or any other value, leaves them open. A missing
            // detail closes them.
            if (newsDetail != null) {
                if (newsDetail.discussClosed == 0) {
                    discussOpen = true;
                } else if (newsDetail.discussClosed == 1) {
                    discussOpen = false;
                } else {
                    // 容错处理默认为true
                    discussOpen = true;
                }
                if (newsDetail.author instanceof LinkedTreeMap) {
                    authorFocusData = new FocusData();
                    // Gson parses numbers in an untyped map as Double, hence the cast through
                    // double before the int id.
                    double id = (double) ((LinkedTreeMap<String, Object>) newsDetail.author).get("id");
                    authorFocusData.setId((int) id);
                    authorFocusData.setDuty((String) ((LinkedTreeMap<String, Object>) newsDetail.author).get("duty"));
                    authorFocusData.setDescription((String) ((LinkedTreeMap<String, Object>) newsDetail.author).get("description"));
                    authorFocusData.setName((String) ((LinkedTreeMap<String, Object>) newsDetail.author).get("name"));
                    authorFocusData.setUrl((String) ((LinkedTreeMap<String, Object>) newsDetail.author).get("url"));
                    authorId = authorFocusData.getId() + "";
                    authorName = authorFocusData.getName();

                }
            } else {
                //获取详情失败为准,不允许评论
                isDataLoaded = false;
                discussOpen = false;
            }

            if (discussOpen) {
                // The AskDiscuss extra with discuss rule 1 hides every comment entry, even when
                // comments are open.
                if (getIntent().hasExtra("AskDiscuss") && app.qaConfig.getDiscussRule() == 1) {
                    imgBtnCommontViewer.setVisibility(View.INVISIBLE);
                    if (!TextUtils.isEmpty(articleType2) && articleType2.equals(activityArticleType)) {
                        layout_activity_comment.setVisibility(View.INVISIBLE);
                    }

                    commontBtn.setVisibility(View.INVISIBLE);
                    commontBtnTopic.setVisibility(View.INVISIBLE);
                    discussOpen = false;
                } else {
                    imgBtnCommontViewer.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(articleType2) && articleType2.equals(activityArticleType)) {
                        layout_activity_comment.setVisibility(View.VISIBLE);
                    }
                    commontBtn.setVisibility(View.VISIBLE);
                    commontBtnTopic.setVisibility(View.VISIBLE);
                    discussOpen = true;
                }
            }
        }

        /**
         * Any RangedPayload, including the one posted after cancelling attention here, reloads the
         * page so it reads the subscription state again.
         */
        @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
        public void updateSuscribeState(RangedPayload payload) {
            // reload subcation state
            if (payload != null) {
                webView.reload();
            }
        }
        /**
         * Offset the cancel button of the size dialog restores: -5, 0, 5 or 10.
         */
        private int openingTextSize = -5;
        private int scrollState = 0;

        @Override
        public void onCommentSubmitted(boolean posted) {
            super.onCommentSubmitted(posted);
            try {
                if (commentNumText != null && !StringUtils.isBlank(commentNumText.getText().toString())) {
                    int commentNum = Integer.parseInt(commentNumText.getText().toString().trim());
                    ++commentNum;
                    commentNumText.setText(commentNum + "");
                }
                if (!TextUtils.isEmpty(articleType2) && articleType2.equals(activityArticleType) && tv_activity_commnetNum != null && !StringUtils.isBlank(tv_activity_commnetNum.getText().toString())) {
                    int commentNum = Integer.parseInt(tv_activity_commnetNum.getText().toString().trim());
                    ++commentNum;
                    tv_activity_commnetNum.setText(commentNum + "");
                }
            } catch (Exception ignored) {
            }
        }
        private boolean flagR = true;
        private boolean flagS = true;
        private boolean hasScrolled = false;

        // 屏幕常亮
        private PowerManager.WakeLock wl;

        @Override
        protected void onDestroy() {
            // Releases in order: history close, presenter, WebView (destroyed and set to null so
            // later callbacks skip it), players and the video lock, synthesizer, pending handler
            // messages (the handler is set to null so download callbacks drop their results),
            // EventBus, the share helper, and finally the service.
            super.onDestroy();
            com.telvizo.founder.product.util.ReadHistoryManager.getInstance(application).recordClose(newsId + "", casNames);
            if (presenter != null) {
                presenter.detachView();
            }
            if (webView != null) {
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
            if (vVideoView != null) {
                vVideoView.release();
                if (wakeLock != null && wakeLock.isHeld())
                    wakeLock.release();
            }
            if (vAudioView != null) {
                vAudioView.release();
            }
            if (speechSynthesizer != null) {
                speechSynthesizer.stopSpeaking();
                speechSynthesizer.destroy();
            }

            if (messageHandler != null) {
                messageHandler.removeCallbacksAndMessages(null);
                messageHandler = null;
            }

            EventBus.getDefault().unregister(this);
            ShareHelper.getInstance(this).release();

            stopService(new Intent(this, NewsDetailService.class));
        }

        /**
         * Playback and speech are paused and the screen-on lock of onResume is released before
         * super.onPause, and the analytics page end is recorded before the session pause.
         */
        @Override
        protected void onPause() {
            pauseMediaPlayers();
            pauseSpeech();
            if (mWakeLock != null && mWakeLock.isHeld())
                mWakeLock.release();

            FlowerCollector.onPageEnd(pageName);
            FlowerCollector.onPause(this);
            super.onPause();
        }

        private void pauseMediaPlayers() {
            // The video lock is released only when video was actually playing. Audio pauses only
            // while its bar is showing and playing.
            if (vVideoView != null && vVideoView.getVideoPlayer().isPlaying()) {
                vVideoView.pause();
                if (wakeLock != null && wakeLock.isHeld())
                    wakeLock.release();
            }
            if (vAudioView != null && vAudioView.isShown() && vAudioView.audioPlayer.mediaPlayer.isPlaying()) {
                vAudioView.pause();
            }
        }

        private void pauseSpeech() {
            // Shows the resume icon and keeps isSpeechOn set, so the panel can resume later.
            if (speechSynthesizer != null && speechSynthesizer.isSpeaking()) {
                isSpeechOn = true;
                audioPause.setVisibility(View.GONE);
                audioResume.setVisibility(View.VISIBLE);
                speechSynthesizer.pauseSpeaking();
            }
        }

        /**
         * Unlike pausing, this hides the whole audio bar and clears isSpeechOn.
         */
        private void stopSpeech() {
            if (speechSynthesizer != null && speechSynthesizer.isSpeaking()) {
                audioLayout.setVisibility(View.GONE);
                isSpeechOn = false;
                speechSynthesizer.stopSpeaking();
            }
        }

        private void setShareState(boolean isShare) {
            if (webView != null) {
                // Example: true gives javascript:isShare(true).
                String jsStr = "javascript:isShare(" + isShare + ")";
                webView.loadUrl(jsStr);
            }
        }

        private void setSubState(boolean isSub) { // 设置订阅辅助字段
            if (webView != null) {
                // Example: true gives javascript:changeSub(1).
                String jsStr = "javascript:changeSub(" + (isSub ? 1 : 0) + ")";
                webView.loadUrl(jsStr);
            }
        }

        /**
         * The page is shown: the content sits above the bottom bar of its kind (the topic bar on a
         * topic page, the article bar otherwise; a paper page keeps the article bar).
         */
        private void toggleBottomBarsPlaceholder(boolean isPdf) {
            setBottomBarMode(isTopic && !isTopicContentDetail);
        }

        /** Once the page is shown: the comment state and author of the detail, and the comment count. */
        private void refreshStatus() {
            updateDiscussVisibility();
            loadCommentCount();
        }

        /** 获取保存的token: the auth token the start-up handshake kept in the cache. */
        private void loadSavedToken() {
            if (StringUtils.isBlank(app.authToken)) {
                app.authToken = CacheManager.getInstance(this).getAsString("authToken");
            }
        }

        private void setAttentionState(boolean isSub) { // 设置关注辅助字段
            if (webView != null) {
                // Example: false gives javascript:changeAttention(0).
                String jsStr = "javascript:changeAttention(" + (isSub ? 1 : 0) + ")";
                webView.loadUrl(jsStr);
            }
        }


        private void setSubscribeArticleState(boolean isSubscribe) { // 设置订阅文章的辅助字段
            if (webView != null) {
                // Both flags get the same value, so subscribe articles are also shown as
                // isWx(true).
                String jsStr = "javascript:isSubscribeArticle(" + isSubscribe + ")";
                webView.loadUrl(jsStr);
                //设置辅助字段isWx
                String wx = "javascript:isWx(" + (isSubscribe) + ")";
                webView.loadUrl(wx);
            }
        }


        /**
         * 展现分享界面
         */
        private void showSharePopup(View view) {
            // Builds a new share menu on every call. Platform rows follow the app's show flags,
            // report appears only when audioVideoMode is 1 and the article is not Q&A, and icons
            // are tinted in night mode. The window dims to 0.5 while it shows and returns to full
            // opacity on dismiss.
            View popupView = View.inflate(context, R.layout.newsdetail_popwindow, null);
            popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, true);
            // 点击其他地方消失
            popupWindow.setOutsideTouchable(true);
            // 设置透明背景
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));

            WindowAlphaUtil.setWindowAlpha(context, 0.5f);

            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowAlphaUtil.setWindowAlpha(context, 1.0f);
                }
            });

            LinearLayout wechatmoments = (LinearLayout) popupView
                    .findViewById(R.id.popwindow_wechatmoments);
            LinearLayout wechat = (LinearLayout) popupView
                    .findViewById(R.id.popwindow_wechat);
            ImageView shareWechatmoments = (ImageView) popupView.findViewById(R.id.share_wechatmoments);
            ImageView shareWechat = (ImageView) popupView.findViewById(R.id.share_wechat);
            ImageView shareSina = (ImageView) popupView.findViewById(R.id.share_sina);
            ImageView shareQq = (ImageView) popupView.findViewById(R.id.share_qq);
            ImageView shareQzone = (ImageView) popupView.findViewById(R.id.share_qzone);
            LinearLayout qq = (LinearLayout) popupView
                    .findViewById(R.id.popwindow_qq);
            LinearLayout qzone = (LinearLayout) popupView
                    .findViewById(R.id.popwindow_qzone);
            LinearLayout sinaWeibo = (LinearLayout) popupView
                    .findViewById(R.id.popwindow_sinaweibo);
            LinearLayout night = (LinearLayout) popupView
                    .findViewById(R.id.popwindow_night);
            LinearLayout fontsize = (LinearLayout) popupView
                    .findViewById(R.id.popwindow_fontsize);
            LinearLayout newsUrl = (LinearLayout) popupView
                    .findViewById(R.id.popwindow_copy_url);
            LinearLayout collect = (LinearLayout) popupView
                    .findViewById(R.id.popwindow_collect);
            LinearLayout otherApp = (LinearLayout) popupView
                    .findViewById(R.id.popwindow_more_share);
            final ImageView collect_img = (ImageView) popupView
                    .findViewById(R.id.popwindow_collect_img);
            final ImageView popwindow_night_im = (ImageView) popupView
                    .findViewById(R.id.popwindow_night_im);
            LinearLayout ding = (LinearLayout) popupView.findViewById(R.id.popwindow_dingding);
            LinearLayout report = (LinearLayout) popupView.findViewById(R.id.popwindow_expose);
            LinearLayout picShare = (LinearLayout) popupView.findViewById(R.id.popwindow_pic);
            final SharePicCardView shareView = (SharePicCardView)popupView.findViewById(R.id.layout_share_picview);
            final SharePicCardChannelsView channelsView = (SharePicCardChannelsView) popupView.findViewById(R.id.view_new_share_pic_channels);
            final LinearLayout LLChannels = (LinearLayout) popupView.findViewById(R.id.layout_share_custom_channels);
            // Choosing a picture-card channel closes the whole menu.
            channelsView.setOnClick(new SharePicCardChannelsView.OnChannelClickListener() {
                @Override
                public void onChannelClick() {
                    popupWindow.dismiss();
                }
            });
            shareView.setLongClick(new SharePicCardView.OnPicLongClickListener() {});

            // The picture card shows the same title, abstract, image and URL as a link share.
            shareView.setContent(getShareTitle(), getShareAbstract(), imageUrl);
            shareView.setShareUrl(getShareUrl());

            popupView.findViewById(R.id.layout_share_blank_bg).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            // Falls back to the application instance when the base field is unset, since the rows
            // below read its flags.
            if(application == null) {
                application = ReaderApplication.getInstance();
            }
            if (application != null) {
                if (application.showWechatMoments) { // 微信朋友圈
                    wechatmoments.setVisibility(View.VISIBLE);
                } else {
                    wechatmoments.setVisibility(View.GONE);
                }
                if (application.showWechat) { // 微信
                    wechat.setVisibility(View.VISIBLE);
                } else {
                    wechat.setVisibility(View.GONE);
                }
                if (application.showSina) { // sina微博
                    sinaWeibo.setVisibility(View.VISIBLE);
                } else {
                    sinaWeibo.setVisibility(View.GONE);
                }
                if (application.showQQ) { // QQ
                    qq.setVisibility(View.VISIBLE);
                } else {
                    qq.setVisibility(View.GONE);
                }
                if (application.showQZone) { // QQ空间
                    qzone.setVisibility(View.VISIBLE);
                } else {
                    qzone.setVisibility(View.GONE);
                }
            }

            // 钉钉
            if (application != null && application.showDingDing) {
                ding.setVisibility(View.VISIBLE);
            } else {
                ding.setVisibility(View.GONE);
            }

            // 举报
            if (application != null && application.audioVideoMode == 1) {
                if (!"101".equals(articleType2)) {
                    report.setVisibility(View.VISIBLE);
                } else {
                    report.setVisibility(View.GONE);
                }
            } else {
                report.setVisibility(View.GONE);
            }

            if (this.isNightMode) {
                shareWechatmoments.setColorFilter(DrawableUtil.getThemeColor());
                shareWechat.setColorFilter(DrawableUtil.getThemeColor());
                shareSina.setColorFilter(DrawableUtil.getThemeColor());
                shareQq.setColorFilter(DrawableUtil.getThemeColor());
                shareQzone.setColorFilter(DrawableUtil.getThemeColor());
            }


            // 如果是收藏
            if (isCollected) {
                if (this.isNightMode) {
                    collect_img.setImageResource(R.drawable.share_collect_cancle);
                    collect_img.setColorFilter(DrawableUtil.getThemeColor());
                } else
                    collect_img.setImageResource(R.drawable.share_collect_cancle);

            } else {
                collect_img.setImageResource(R.drawable.share_collect);

            }
            // The night icon follows the stored "nightState" preference, which defaults to false,
            // rather than this screen's isNightMode flag.
            SharedPreferences sharedPreferences = application.getSharedPreferences("NightModeMsg",
                    MODE_PRIVATE);
            boolean nightMode = sharedPreferences.getBoolean("nightState", false);
            // The night icon offers night while night mode is off, and day while it is on.
            if (!nightMode) {
                popwindow_night_im.setBackgroundResource(R.drawable.share_night);
            } else if (nightMode) {
                if (this.isNightMode) {
                    popwindow_night_im.setBackgroundResource(R.drawable.share_day);
                } else {
                    popwindow_night_im.setBackgroundResource(R.drawable.share_day);
                    collect_img.setColorFilter(DrawableUtil.getThemeColor());
                }
            }

            wechatmoments.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    shareNews(WechatMoments.NAME, false);
                    // 关闭分享窗口
                    popupWindow.dismiss();
                }
            });

            wechat.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    shareNews(Wechat.NAME, false);
                    // 关闭分享窗口
                    popupWindow.dismiss();
                }
            });

            qq.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    shareNews(QQ.NAME, false);
                    // 关闭分享窗口
                    popupWindow.dismiss();
                }
            });

            qzone.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    shareNews(QZone.NAME, false);
                    // 关闭分享窗口
                    popupWindow.dismiss();
                }
            });

            sinaWeibo.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    shareNews(SinaWeibo.NAME, false);
                    // 关闭分享窗口
                    popupWindow.dismiss();
                }
            });

            // Plain-text share through the system chooser: the title, a newline, then the share
            // URL.
            otherApp.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String newsTitle = "";

                    if (newsDetail != null) {
                        newsTitle += newsDetail.title;

                    }

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, newsTitle + "\n" + getShareUrl());
                    shareIntent.setType("text/plain");
                    //设置分享列表的标题，并且每次都显示分享列表
                    startActivity(Intent.createChooser(shareIntent, "分享到"));
                }
            });

            ding.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    shareNews(Dingding.NAME, false);
                    // 关闭分享窗口
                    popupWindow.dismiss();
                }
            });

            // 设置夜间模式
            night.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Switches night mode app-wide, posts nightMessage for other listeners, and
                    // tells this page at once.
                    if (!application.nightMode) {
                        SettingActivity.setNightMode((BaseActivity) context,
                                true);
                        nightMessage.setNight(true);
                        EventBus.getDefault()
                                .post(nightMessage);
                        webView.loadUrl("javascript:isNight(true)");
                        popwindow_night_im
                                .setBackgroundResource(R.drawable.share_day);
                    } else if (application.nightMode) {
                        SettingActivity.setNightMode((BaseActivity) context,
                                false);
                        nightMessage.setNight(false);
                        EventBus.getDefault()
                                .post(nightMessage);
                        webView.loadUrl("javascript:isNight(false)");
                        popwindow_night_im
                                .setBackgroundResource(R.drawable.share_night);
                    }

                    popupWindow.dismiss();
                }
            });

            // 设置文字大小
            fontsize.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    showTextSizeDialog();
                    popupWindow.dismiss();
                }
            });

            // 复制网址
            newsUrl.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Copies the same URL that sharing would send.
                    copyToClipboard(getShareUrl());

                    popupWindow.dismiss();
                }
            });

            // 收藏
            collect.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a logged-in member this opens the login screen instead of collecting.
                    if (ReaderApplication.isConnected) {
                        if (!isCollecting) {
                            if (account == null) {
                                account = getAccount();
                                userId = account.getMember().getUid();
                            }

                            isCollecting = true;
                            presenter.collect(application.apiAddress, imageUrl, userId, ReaderApplication.siteId, articleKind, newsId, collectStatus);
                            popupWindow.dismiss();
                        } else {
                            ToastUtil.showShortToast(context, "正在处理请稍后");
                        }

                    } else {
                        Intent intent = new Intent(context, NewLoginActivity.class);
                        startActivity(intent);
                    }
                }
            });

            // 举报进入点击事件
            report.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the article itself with id 0 and type 1, while a comment report uses
                    // the comment id and type 0.
                    new ReportPopupWindow(context, webView, 0, newsId, 1);
                    popupWindow.dismiss();
                }
            });

            //添加图片分享事件
            picShare.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picture card and its channel list replace the normal channels inside the
                    // same menu.
                    shareView.setVisibility(View.VISIBLE);
                    LLChannels.setVisibility(View.GONE);
                    channelsView.setVisibility(View.VISIBLE);
                    channelsView.showChannels(shareView,getShareTitle(),newsId,casNames);

                }
            });
        }

        // 复制到剪切板
        public void copyToClipboard(String url) {
            // The copied clip is labelled with the app_name_plus string.
            ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(context.getString(R.string.app_name_plus), url);
            clip.setPrimaryClip(clipData);
            Toast.makeText(context, "所选内容已成功复制到剪贴板",
                    Toast.LENGTH_SHORT).show();
        }
        private Button cancelButton;
        private boolean initialLoad = true;

        private void showTextSizeDialog() {
            // Four steps 小, 中, 大 and 超大 map to offsets -5, 0, 5 and 10. Each tap saves the new
            // offset and changes the page's text size by the difference. Example: from 0 to 超大
            // (position 4) saves 10 and changes the size by +10.
            final View view = View.inflate(context, R.layout.text_size_edit_view,
                    null);
            final BottomDialog dialog = new BottomDialog(context)
                    .builder()
                    .setContentView(view)
                    .setCancelable(true);
            dialog.show();
            textSizeView = (TextSizeView) view.findViewById(R.id.custom_view);
            cancelButton = (Button) view.findViewById(R.id.btn_cancel);
            List<TextSizeItem> list = new ArrayList<>();
            list.add(new TextSizeItem("小", 12));
            list.add(new TextSizeItem("中", 14));
            list.add(new TextSizeItem("大", 15));
            list.add(new TextSizeItem("超大", 16));
            textSizeView.addItems(list);
            textSizeView.setScale(getTextSizeIndex());
            textSizeBase = currentTextSize;
            openingTextSizeIndex = getTextSizeIndex();
            // Maps the opening index back to its offset (0 → -5, 1 → 0, 2 → 5, 3 → 10) so the
            // cancel button can restore it. textSizeBase and openingTextSizeIndex are also snapshotted here.
            switch (openingTextSizeIndex) {
                case 0:
                    openingTextSize = -5;
                    break;
                case 1:
                    openingTextSize = 0;
                    break;
                case 2:
                    openingTextSize = 5;
                    break;
                case 3:
                    openingTextSize = 10;
                    break;
                default:
                    break;
            }
            textSizeView
                    .setPositionClick(new TextSizeView.PositionClickListener() {
                        @Override
                        public void onPositionClick(int position) {
                            // Positions count from 1. Any other position keeps the previous
                            // selectedTextSize.
                            switch (position) {
                                case 1:
                                    selectedTextSize = -5;
                                    break;
                                case 2:
                                    selectedTextSize = 0;
                                    break;
                                case 3:
                                    selectedTextSize = 5;
                                    break;
                                case 4:
                                    selectedTextSize = 10;
                                    break;
                                default:
                                    break;
                            }

                            int changeSize = selectedTextSize
                                    - currentTextSize;
                            LogUtil.debug("AAA-selecterSize:" + selectedTextSize);
                            LogUtil.debug("AAA-changeSize:" + changeSize);
                            saveTextSize(selectedTextSize);
                            changeTextSize(changeSize);
                            currentTextSize = selectedTextSize;
                        }
                    });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 恢复打开对话框前的字号
                    saveTextSize(openingTextSize);
                    // Example: opened at 0 and moved to 10, cancel saves 0 and changes the size by
                    // -10.
                    changeTextSize(openingTextSize - selectedTextSize);
                    currentTextSize = openingTextSize;
                    dialog.dismiss();
                }
            });

        }

        private int getTextSizeIndex() {
            // Any offset outside the four steps shows as step 1, the 中 size.
            if (currentTextSize == -5) {
                return 0;
            } else if (currentTextSize == 0) {
                return 1;
            } else if (currentTextSize == 5) {
                return 2;
            } else if (currentTextSize == 10) {
                return 3;
            } else {
                return 1;
            }
        }

        @Override
        protected void saveTextSize(int selectedTextSize) {
            // Saved in two places: the readerMsg preferences under contentViewFontSize, and the
            // per-site cache key that loadFontSize reads.
            HashMap<String, Object> textSizeMap = new HashMap<>();
            textSizeMap.put("contentViewFontSize", selectedTextSize);
            PrefHelper.saveParams(helpPreferences, textSizeMap);
            CacheManager.getInstance(this).put("detailFontSize_siteID_" + ReaderApplication.siteId, selectedTextSize + "");
        }

        public void loadCommentCount() {
            // The count is requested with commentSource. A non-empty result is shown as it is, an
            // error shows 0, and an empty string leaves the count unchanged.
            com.telvizo.founder.product.newsdetail.model.NewsDetailModel.getInstance().fetchCommentCount(application.apiAddress, newsId, commentSource, new ApiListener<String>() {
                @Override
                public void onSuccess(String data) {
                    if (data != null && data.length() > 0) {
                        commentNumText.setText(data);
                        if(!TextUtils.isEmpty(articleType2)&&articleType2.equals(activityArticleType)) {
                            tv_activity_commnetNum.setText(data+"");
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    //这里没有给出错误的提示
                    if (commentNumText != null) {
                        commentNumText.setText("0");
                        if(!TextUtils.isEmpty(articleType2)&&articleType2.equals(activityArticleType)) {
                            tv_activity_commnetNum.setText("0");

                        }
                    }
                }

                @Override
                public void onStart() {
                }
            });

        }

        /*
         * 开始收藏文章和取消收藏
         */
        @Override
        public void onCollectStart() {
            // The collect buttons stay unclickable until onCollectStatus makes them clickable
            // again.
            collectBtn.setClickable(false);
            collectCancleBtn.setClickable(false);

            if(!TextUtils.isEmpty(articleType2)&&articleType2.equals(activityArticleType)){
                img_activity_collect.setClickable(false);
            }
        }

        @Override
        public void onCollectStatus(boolean isFavored) {

            // Sets buttons, isCollected and collectStatus from the server's state, without any
            // toast.
            collectBtn.setClickable(true);
            collectCancleBtn.setClickable(true);
            if(!TextUtils.isEmpty(articleType2)&&articleType2.equals(activityArticleType)) {
                img_activity_collect.setClickable(true);
            }
            if (isFavored) {
                isCollected = true;
                collectStatus = 1;

                collectBtn.setVisibility(View.GONE);
                collectCancleBtn.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(articleType2)&&articleType2.equals(activityArticleType)) {
                    img_activity_collect.setImageResource(R.drawable.toolbar_new_cancle_collect);
                }

                if (isGrayMode) {
                    img_activity_collect.setColorFilter(DrawableUtil.getColorFilter());
                }
            } else {
                isCollected = false;
                collectStatus = 0;

                collectBtn.setVisibility(View.VISIBLE);
                collectCancleBtn.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(articleType2)&&articleType2.equals(activityArticleType)) {
                    img_activity_collect.setImageResource(R.drawable.toolbar_new_collect);
                }
            }
        }

        //收藏接口的数据返回
        @Override
        public void onCollectResult(String collectResult) {
            // On a true result the local state flips. If the article was collected, a removal
            // toast follows; if not, a success toast follows together with history and analytics.
            // Any other result only shows a toast. isCollecting is cleared either way.
            if (!StringUtils.isBlank(collectResult) && "true".equals(collectResult)) {
                MobclickAgent.onEvent(context, "android_collect_news", fullNodeName);
                if (isCollected) {
                    ToastUtil.showShortToast(context, "已从我的收藏中移除");
                    collectBtn.setVisibility(View.VISIBLE);
                    collectCancleBtn.setVisibility(View.GONE);

                    if(!TextUtils.isEmpty(articleType2)&&articleType2.equals(activityArticleType)) {
                        img_activity_collect.setImageResource(R.drawable.toolbar_new_collect);
                    }

                    isCollected = false;
                    collectStatus = 0;
                } else {
                    ReadHistoryManager.getInstance(application).recordCollect("" + newsId, casNames);
                    ToastUtil.showShortToast(context, "收藏成功");
                    collectBtn.setVisibility(View.GONE);
                    collectCancleBtn.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(articleType2)&&articleType2.equals(activityArticleType)) {
                        img_activity_collect.setImageResource(R.drawable.toolbar_new_cancle_collect);
                    }

                    if (isGrayMode) {
                        img_activity_collect.setColorFilter(DrawableUtil.getColorFilter());
                    }

                    isCollected = true;
                    collectStatus = 1;
                    MobclickAgent.onEvent(context, "add2Fav");
                }
            } else {
                ToastUtil.showShortToast(context, "收藏接口异常");
            }

            isCollecting = false;
        }

        private void notifyPraised(boolean praised) {
            // Example: true gives javascript:isPraised(true).
            String jsStr = "javascript:isPraised(" + String.valueOf(praised) + ")";
            if (webView != null) {
                webView.loadUrl(jsStr);
            }
        }


        public void pauseMedia() {
            if (webView != null) {
                // Asks the page to pause its own video and audio players.
                webView.loadUrl("javascript:pauseVideoAndAudio()");
            }
        }

        /*
         * 作者的关注和取消关注
         */
        private void toggleAuthorFollow(boolean cancle) {
            if (ReaderApplication.isConnected) {
                isFollowPending = true;

                // Following sends userName and authorName through followAuthor. Unfollowing sends
                // only site, user and author IDs through unfollowAuthor.
                if (!cancle) {
                    // A request needs both the author id and the user id. When either is missing,
                    // nothing is sent.
                    if (authorId == null || authorId.equals("") || userId == null || userId.equals(""))
                        return;

                    if (followEnabled) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("siteID", ReaderApplication.siteId + "");
                        params.put("userID", userId);
                        params.put("userName", userName);
                        params.put("authorID", authorId);
                        params.put("authorName", authorName);
                        focusPresenter.followAuthor(application.apiAddress, params);
                    }
                } else {
                    if (authorId == null || authorId.equals("") || userId == null || userId.equals(""))
                        return;
                    if (followEnabled) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("siteID", ReaderApplication.siteId + "");
                        params.put("userID", userId);
                        params.put("authorID", authorId);
                        focusPresenter.unfollowAuthor(application.apiAddress, params);
                    }
                }
            } else {
                isFollowPending = false;
                // 请先登录
                ToastUtil.showShortToast(context, "请先登录");
                Intent intent = new Intent();
                intent.setClass(context, NewLoginActivity.class);
                startActivity(intent);
            }
        }

        private void openFocusDetail() {
            // Opens the author page with request code 10084. onActivityResult reads the follow
            // flag when it returns.
            if (authorId == null || authorId.equals("")) {
                return;
            }

            Intent intent = new Intent();
            intent.setClass(context, MyFocusDetaileActivity.class);

            Bundle bundle = new Bundle();
            bundle.putSerializable("current_focus_data", authorFocusData);
            intent.putExtras(bundle);

            startActivityForResult(intent, 10084);
        }

        private void updateCommentPraise(ArrayList<Integer> commentIds) {
            // Example: [3, 15] gives javascript:commentPraiseStatus([3, 15]).
            String jsStr = "javascript:commentPraiseStatus(" + commentIds + ")";
            if (webView != null) {
                webView.loadUrl(jsStr);
            }
        }

        private void refreshDiscuss2() {
            if (webView != null) {
                // Asks the page to reload its comments and praise counts.
                webView.loadUrl("javascript:refreshDiscuss()");
            }
        }

        private void updateFollowImage(boolean isSubscribedAuthor) {
            if (webView != null) {
                // Example: true gives javascript:changeFollowImg(1).
                String jsStr = "javascript:changeFollowImg(" + (isSubscribedAuthor ? "1" : "0") + ")";
                webView.loadUrl(jsStr);
            }
        }

        private void saveRefreshFlag(Boolean isRefresh) {
            // Writes isRefresh to helpMsg: true after an unfollow or a failed follow, false after
            // a follow or a failed unfollow.
            SharedPreferences.Editor editor = getSharedPreferences("helpMsg", Context.MODE_PRIVATE).edit();
            editor.putBoolean("isRefresh", isRefresh);
            editor.commit();
        }

        @Override
        public void onFollowRequestStart() {
            // Blocks new follow requests until onFollowResult arrives.
            followEnabled = false;
        }

        @Override
        public void onFollowResult(HashMap<String, String> result) {
            // A result without "success" keeps the earlier flag, but still writes it to
            // authorFocusData.
            followEnabled = true;
            isFollowPending = false;

            if (result.containsKey("success")) {
                String followStatus = result.get("success");
                if (followStatus.equals("true")) {
                    isSubscribedAuthor = true;
                    updateFollowImage(true);
                    saveRefreshFlag(false);
                    ToastUtil.showShortToast(context, "添加关注成功");
                } else {
                    isSubscribedAuthor = false;
                    updateFollowImage(false);
                    saveRefreshFlag(true);
                    ToastUtil.showShortToast(context, "添加关注失败,请稍后再试");
                }
            }

            authorFocusData.setIsSubAuthor(isSubscribedAuthor);
        }

        @Override
        public void onUnfollowRequestStart() {
            followEnabled = false;
        }

        @Override
        public void onUnfollowResult(HashMap<String, String> result) {
            // Mirror of onFollowResult: success clears the flag, failure keeps it set.
            followEnabled = true;
            isFollowPending = false;

            if (result.containsKey("success")) {
                String followStatus = result.get("success");
                if (followStatus.equals("true")) {
                    isSubscribedAuthor = false;
                    updateFollowImage(false);
                    saveRefreshFlag(true);
                    ToastUtil.showShortToast(context, "取消成功");
                } else {
                    isSubscribedAuthor = true;
                    updateFollowImage(true);
                    saveRefreshFlag(false);
                    ToastUtil.showShortToast(context, "取消失败,请稍后再试");
                }
            }

            authorFocusData.setIsSubAuthor(isSubscribedAuthor);
        }

        @Override
        public void onDataReady() {
            isSubscribedAuthor = false;
        }

        @Override
        public void onFlagChanged(Boolean on) {
            // The follow flag reported by the presenter is copied into the page and, when it
            // exists, into authorFocusData.
            isSubscribedAuthor = on;
            updateFollowImage(on);

            if (authorFocusData != null)
                authorFocusData.setIsSubAuthor(isSubscribedAuthor);
        }

        private void configureTts() {
            // 清空参数
            speechSynthesizer.setParameter(SpeechConstant.PARAMS, null);
            if (engineType.equals("cloud")) {
                speechSynthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
                // 设置发音人
                String voiceName = settingsPreferences.getInt("voice_announcer", 0) == 0 ? "xiaoyan" : "xiaoyu";
                speechSynthesizer.setParameter(SpeechConstant.VOICE_NAME, voiceName);
                // 设置合成语速
                speechSynthesizer.setParameter(SpeechConstant.SPEED, "" + settingsPreferences.getInt("voice_speechrate", 50));
                // 设置合成音调
                speechSynthesizer.setParameter(SpeechConstant.PITCH, "" + settingsPreferences.getInt("voice_tone", 50));
                // 设置合成音量
                speechSynthesizer.setParameter(SpeechConstant.VOLUME, "" + settingsPreferences.getInt("voice_volume", 50));
            } else {
                // 设置引擎类型
                speechSynthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_LOCAL);
                // 设置发音人
                speechSynthesizer.setParameter(SpeechConstant.VOICE_NAME, "");
            }

            // 设置播放器音频流类型
            speechSynthesizer.setParameter(SpeechConstant.STREAM_TYPE, ttsPreferences.getString("stream_preference", "3"));
            // 设置播放合成音频打断音乐播放
            speechSynthesizer.setParameter(SpeechConstant.KEY_REQUEST_FOCUS, "true");
        }

        private void playAudio(String url) {
            // The audio bar is shown before play starts, and gets the detail's title. Failures are
            // only logged.
            try {
                LogUtil.debug("audio " + " vVideoView=VISIBLE");
                vAudioView.setVisibility(View.VISIBLE);
                vAudioView.audioPlayer.play(url);
                vAudioView.setTitle(newsDetail.title);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // 视频横竖屏切换
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            // Landscape hides the top bar and goes full screen for the video. Portrait restores
            // both.
            LogUtil.info("onConfigurationChanged");
            super.onConfigurationChanged(newConfig);
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                LogUtil.info("切换为横屏");
                vVideoView.onLandscape();
                bar.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                LogUtil.info("切换为竖屏");
                vVideoView.onPortrait();
                bar.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        }

        @Override
        public void onBackPressed() {
            // A full-screen video returns to portrait first. Only the next back press leaves the
            // screen.
            if (vVideoView.isFullScreen) {
                LogUtil.info("切换为竖屏");
                vVideoView.switchToPortrait();
            } else {
                super.onBackPressed();
            }
        }

        @Override
        public void onColumnAction(String action, Column column, HashMap<String, String> result) {
            // An empty result shows a failure toast. "Add" and "Cancle" update and save the app's
            // subscribed columns and tell the page the new state.
            if (result == null || result.size() <= 0) {
                ToastUtil.showShortToast(context, "请求失败");
                return;
            }
            if (result.containsKey("success")) {
                String subscribeResut = result.get("success");
                if (!StringUtils.isBlank(subscribeResut) && "true".equals(subscribeResut)) {
                    if ("Add".equals(action)) {

                        ToastUtil.showShortToast(context, "订阅成功");
                        LogUtil.debug("onPostExecute: tempColumn:" + column);
                        application.subscribedColumns.add(column);
                        application.saveSubscribeColumns();
                        isSubscribed = true;
                    } else if ("Cancle".equals(action)) {
                        ToastUtil.showShortToast(context, "取消订阅成功");
                        LogUtil.debug("onPostExecute: tempColumn:" + column);
                        application.subscribedColumns.remove(column);
                        application.saveSubscribeColumns();
                        isSubscribed = false;
                    }
                    setSubState(isSubscribed);
                } else {
                    if ("Add".equals(action)) {
                        ToastUtil.showShortToast(context, "订阅失败，请重试");
                    } else if ("Cancle".equals(action)) {
                        ToastUtil.showShortToast(context, "取消订阅失败，请重试");
                    }
                }
            }
        }

        @Override
        public void onEntitySelected(String action, XYSelfMediaBean.XYEntity entity, HashMap<String, String> result) {

            // Same as onColumnAction, for self-media entities wrapped in a Column that holds only
            // the entity id. The list is not saved here.
            Column column=new Column();
            column.setColumnId(Integer.parseInt(entity.getXyID()));
            if (result == null || result.size() <= 0) {
                ToastUtil.showShortToast(context, "请求失败");
                return;
            }
            if (result.containsKey("success")) {
                String subscribeResut = result.get("success");
                if (!StringUtils.isBlank(subscribeResut) && "true".equals(subscribeResut)) {
                    if ("Add".equals(action)) {

                        ToastUtil.showShortToast(context, "订阅成功");
                        LogUtil.debug("onPostExecute: tempColumn:" + column);
                        application.subscribedColumns.add(column);
                        isSubscribed = true;
                    } else if ("Cancle".equals(action)) {
                        ToastUtil.showShortToast(context, "取消订阅成功");
                        LogUtil.debug("onPostExecute: tempColumn:" + column);
                        application.subscribedColumns.remove(column);
                        isSubscribed = false;
                    }
                    setSubState(isSubscribed);
                } else {
                    if ("Add".equals(action)) {
                        ToastUtil.showShortToast(context, "订阅失败，请重试");
                    } else if ("Cancle".equals(action)) {
                        ToastUtil.showShortToast(context, "取消订阅失败，请重试");
                    }
                }
            }
        }
        private boolean replyEnabled = true;
        private long endTime;


        @Override
        public void onReply(Object obj) {
            // The reply target is the topicInBean file id, topicId2 on topic pages, or the
            // detail's file id, which is 0 when blank. The hint names the comment's author.
            Comment comment = (Comment) obj;
            String replyHint = "回复 " + DeviceUtil.formatUserName(comment.getUserName());
            int fileId = 0;
            if (topicInBean != null) {
                fileId = topicInBean.getFileId();
            } else if (isTopic) {

                if (!TextUtils.isEmpty(topicId2)) {
                    fileId = Integer.parseInt(topicId2);
                }
            } else {
                if (!TextUtils.isEmpty(newsDetail.fileId)) {
                    fileId = Integer.parseInt(newsDetail.fileId);
                }
            }

            setReplyInfo(comment.getId(), fileId + "", "0", replyHint);
            // The comment list screen starts first, then the reply input dialog is shown on this
            // screen.
            openCommentPage();

            showCommentInput(true);
            commentDialog.show();
        }

        /**
         * 显示 专题下方的工具栏
         */
        public void showTopicBottomBar() {
            /**
             * 底部提交评论列表
             */
            if (commentListLayout != null) {
                // Hides the comment, praise, share and collect entries and shows only the topic
                // content share.
                commentListLayout.setVisibility(View.GONE);
            }

            if (praise_list_layout != null) {
                praise_list_layout.setVisibility(View.GONE);
            }
            if (praise_list_layout != null) {
                praise_list_layout.setVisibility(View.GONE);
            }
            if (shareBtn != null) {
                shareBtn.setVisibility(View.GONE);
            }
            if (collectLayout != null) {
                collectLayout.setVisibility(View.GONE);
            }

            if (shareBtn_topic_content != null) {
                shareBtn_topic_content.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected boolean isFullScreen() {
            return false;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.activity_newdetail;
        }

        @Override
        protected String getTitleText() {
            return null;
        }

        @Override
        protected boolean isImmersiveMode() {
            return false;
        }

        private void openCommentPage() {
            // Opens the comment list without the input. Replies follow discussEnabled, and the
            // source is 0, or 4 with topic data.
            Bundle bundle = new Bundle();
            bundle.putBoolean("isInput", false);
            if (topicInBean != null) {
                bundle.putInt("newsid", topicInBean.getFileId());
            } else if (isTopic) {
                if (!TextUtils.isEmpty(topicId2)) {
                    bundle.putInt("newsid", Integer.parseInt(topicId2));
                }
            } else {
                bundle.putInt("newsid", newsId);
            }

            bundle.putInt("source", 0);

            if (hasTopicData) {
                bundle.putInt("source", 4);
                bundle.putString("sourceType", "4");
            }

            bundle.putString("imageUrl", imageUrl);
            bundle.putString("title", newsDetail.title);
            bundle.putInt("type", 0);
            bundle.putBoolean("isPdf", false);
            bundle.putBoolean("canReply", discussEnabled);
            bundle.putBoolean("discussClosed", discussEnabled);
            bundle.putString("fullNodeName", casNames);
            openCommentActivity(bundle);
        }

        @Override
        public void onSubmit(String content) {
            // Delete result: non-empty content means success, and the page then refreshes its
            // comments.
            if (!StringUtils2.isEmpty(content)) {
                refreshDiscuss2();
                ToastUtil.showShortToast(context, "删除成功");
            } else {
                ToastUtil.showShortToast(context, "删除失败");
            }
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                // 专题内的稿件先在网页内后退
                if (isTopicContentDetail) {
                    webView.goBack();
                    showTopicLayout();
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            }
            return super.onKeyDown(keyCode, event);
        }

        public void showDeleteDialog(Context context, CommonDialog dialog, final Comment comment) {
            // On confirm, the single comment id goes to commentPresenter, whose result reaches
            // onSubmit.
            if (dialog == null) {
                dialog = new CommonDialog(context);
            }
            dialog.setMessage("确认删除此评论吗？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            di.cancel();
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            di.cancel();
                            ArrayList<Integer> list = new ArrayList<>();
                            list.add(Integer.valueOf(comment.getId()));
                            commentPresenter.deleteComments(list);
                        }
                    });
            dialog.create().show();
        }

        public void onItemClick(View view) {
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public void setColumnChecked(String currentState, boolean state) {

            // Clears isLoading, shows a toast for "Add", and passes the state to the page either
            // way.
            isLoading = false;
            if (state) {
                if ("Add".equals(currentState)) {
                    ToastUtil.showShortToast(context, "订阅成功");
                }

            } else {
                if ("Add".equals(currentState)) {
                    ToastUtil.showShortToast(context, "订阅失败，请重试");
                }
            }
            setSubState(state);
        }

        @Override
        public void showColumnTree(int state, ArrayList<Column> column, HashMap<Column, ArrayList<Column>> map) {

        }

        @Override
        public void showColumns(int state, ArrayList<Column> column) {

        }

        @Override
        public void showSubscribedColumns(ArrayList<Column> column) {

        }

        @Override
        public void showColumnGroups(ArrayList<Column> column, HashMap<Integer, ArrayList<HashMap<String, String>>> map) {

        }

        @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
        public void getData(EpaperDetailData data) {

        }

        /**
         * Download callbacks are passed on as handler messages, so the results are handled on the
         * handler's thread. what 0 means complete, with the file in fileName and filePath, 11 means
         * progress with an Integer in obj, and 1 means error with the Exception in obj. Once the
         * screen is destroyed and the handler is gone, nothing is passed on.
         */
        private void downloadFile(String url, String filepath, String fileName) {
            FileDownloader.getInstance().download(url, filepath, fileName, new FileDownloader.DownloadListener() {
                @Override
                public void onComplete(File file) {
                    // The handler is read once into a local, so the null check and the send use
                    // the same object even if onDestroy clears the field meanwhile.
                    Handler handler = messageHandler;
                    if (handler == null)
                        return;
                    NewsDetailActivity.this.fileName = file.getName();
                    NewsDetailActivity.this.filePath = file.getPath();
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }

                @Override
                public void onProgress(int progress) {
                    Handler handler = messageHandler;
                    if (handler == null)
                        return;
                    Message msg = handler.obtainMessage();
                    msg.what = 11;
                    msg.obj = progress;
                    handler.sendMessage(msg);
                }

                @Override
                public void onError(Exception e) {
                    Handler handler = messageHandler;
                    if (handler == null)
                        return;
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = e;
                    handler.sendMessage(msg);
                }
            });

        }

        @Override
        public void showActivityDetail(ActivityDetailBean bean) {
            // Server times for the activity set the sign-up button only when liveInfo gave none.
            cachedContent = bean.getContent();
            startTime = bean.getStartTime();
            endTime = bean.getEndTime();
            if (StringUtils.isBlank(liveInfo)) {
                updateSignUpButton(startTime, endTime);
            }
        }

        @Override
        public void showMessage(String info) {
            ToastUtil.showShortToast(this.context, "" + info);
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void showError(String info) {

        }

        @Override
        public void showNetError() {

        }

        @Override
        public void showException(String exception) {

        }

        @Override
        public void hideLoading() {

        }

        /**
         * @param startTime 活动开始时间
         * @param endTime   活动结束时间
         */
        public void updateSignUpButton(long startTime, long endTime) {
            // Times are epoch milliseconds, compared with now. After the end the button shows
            // ended, before the start it shows coming soon, both grey and unclickable. Between
            // them it offers sign-up, clickable and in the theme color when one is configured.
            // Example: start 1000, end 2000 and now 1500 give sign-up.
            long nowTime = Calendar.getInstance().getTimeInMillis();

            if (nowTime > endTime) {
                tv_activity_signUp.setClickable(false);
                tv_activity_signUp.setText("活动结束");
                tv_activity_signUp.setBackgroundColor(Color.parseColor("#C9C9C9"));
            } else if (nowTime < startTime) {
                tv_activity_signUp.setClickable(false);
                tv_activity_signUp.setText("即将开始");
                tv_activity_signUp.setBackgroundColor(Color.parseColor("#C9C9C9"));
            } else {
                tv_activity_signUp.setClickable(true);
                tv_activity_signUp.setText("我要报名");
                if (readerApp != null && readerApp.uiConfig != null && !StringUtils.isBlank(readerApp.uiConfig.getThemeColor())) {
                    tv_activity_signUp.setBackgroundColor(Color.parseColor(readerApp.uiConfig.getThemeColor()));
                }
            }
        }

        @Override
        public void showTopicDetail(TopicDetailBean topicDetail) {
            // A loaded topic header sets the title and keeps the bean for sharing and commenting.
            if (topicDetail != null) {
                this.topicDetail = topicDetail;
                pageTitle = topicDetail.getTopic();
                tv_title.setText(pageTitle);
            }
        }

        public String getSubjectDetailUrl() {
            // Example: apiAddress, then
            // subjectDetail?fileID=<lastLinkId>&articleID=<newsId>&userID=<member id, or empty>.
            String accountId = "";
            Account account = ReaderApplication.getInstance().getAccount();
            if (account != null && account.getData() != null) {
                accountId = account.getData().getId();
            }
            return ReaderApplication.getInstance().apiAddress + "subjectDetail?fileID=" + lastLinkId + "&articleID=" + newsId + "&userID=" + accountId;
        }

        public Bitmap downloadBitmap(String url) {
            // A plain GET with a 5 s connect timeout. Only HTTP 200 is decoded. Any other code, or
            // any exception, returns null. It blocks the calling thread, which is why the QR
            // handler calls it from a worker thread.
            InputStream is = null;//声明输入流
            HttpURLConnection connection = null;
            try {
                URL htpurl = new URL(url);//发起请求
                connection = (HttpURLConnection) htpurl
                        .openConnection();
                connection.setConnectTimeout(5000);//设置超时
                connection.setRequestMethod("GET");//设置请求方式
                //得到服务器返回的响应码
                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {//表示连接成功
                    //获得服务器返回的数据（一般为流）
                    is = connection.getInputStream();
                    //使用BitmapFactory解析流数据，解析成Bitmap本地图片
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    return bitmap;

                } else {

                    return null;//表示没获取到数据

                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (is != null) {//关闭输入流
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        /**
         * 显示二维码扫描的结果窗口
         */
        public void showQrDialog(final Result result) {
            // The open button accepts only http, https or file URLs read from the QR code. It
            // opens them in ColumnFragmentActivity through a column built with style 206 and type
            // 4001. Anything else shows a failure toast.
            View contentView = View
                    .inflate(context, R.layout.qr_dialog, null);
            qrPopupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            qrPopupWindow.setOutsideTouchable(true);
            qrPopupWindow.setBackgroundDrawable(new ColorDrawable(
                    Color.WHITE));
            // The window dims to 0.5 while the dialog shows. Dismissing it restores full opacity.
            WindowAlphaUtil.setAlpha(context, 0.5f);
            // 设置动画效果
            qrPopupWindow.setAnimationStyle(R.style.PopupAnimation);
            qrPopupWindow.showAtLocation((View) findViewById(R.id.linearLayout),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            qrPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {


                @Override
                public void onDismiss() {
                    //添加pop窗口关闭事件
                    WindowAlphaUtil.setAlpha(NewsDetailActivity.this.context, 1f);
                }
            });
            TextView tv_Start = (TextView) contentView.findViewById(R.id.tv_qRDialog_Start);
            TextView tv_Cancle = (TextView) contentView.findViewById(R.id.tv_qRDialog_Cancle);
            tv_Start.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (result == null || StringUtils.isBlank(result.getText()) || !(URLUtil.isHttpsUrl(result.getText()) || URLUtil.isHttpUrl(result.getText()) || URLUtil.isFileUrl(result.getText()))) {
                        ToastUtil.showShortToast(context, "二维码识别失败！");
                    } else {
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent();
                        bundle.putString("URL", result.getText());
                        Column column = new Column();
                        column.setColumnStyle("206");
                        column.setColumnType("4001");
                        column.setCasNames("");
                        column.setColumnName("");
                        column.setColumnId(0);
                        column.setLinkUrl(result.getText());
                        bundle.putSerializable("column", column);

                        intent.putExtras(bundle);
                        intent.setClass(context,
                                ColumnFragmentActivity.class);
                        startActivity(intent);
                    }
                    qrPopupWindow.dismiss();
                }
            });
            tv_Cancle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    qrPopupWindow.dismiss();
                }
            });
        }

        /**
         * The QR result popup, reassigned on every showQrDialog call.
         */
        PopupWindow qrPopupWindow;

	}

}
