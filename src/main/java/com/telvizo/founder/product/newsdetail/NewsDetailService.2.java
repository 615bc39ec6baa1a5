package com.telvizo.founder.product.newsdetail;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.founder.mobile.common.StringUtils;
import com.google.zxing.Result;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.sunflower.FlowerCollector;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.askgov.bean.AskGovBean;
import com.telvizo.founder.product.base.CommentBaseActivity;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.comment.adapter.CommentAdapter;
import com.telvizo.founder.product.comment.api.CommentPresenter;
import com.telvizo.founder.product.comment.bean.Comment;
import com.telvizo.founder.product.comment.ui.CommentReplyListActivity;
import com.telvizo.founder.product.comment.ui.ReportPopupWindow;
import com.telvizo.founder.product.comment.view.OnReasonSubmitListener;
import com.telvizo.founder.product.core.network.api.HttpRequestManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.digital.util.ClickFilter;
import com.telvizo.founder.product.home.callback.ColumnClickListener;
import com.telvizo.founder.product.home.presenter.SubscribePresenter;
import com.telvizo.founder.product.memberCenter.api.GlobalState;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.beans.ResultBean;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.newsdetail.bean.DetailResponse;
import com.telvizo.founder.product.newsdetail.bean.NewsDetailResponse;
import com.telvizo.founder.product.newsdetail.bean.TopicDetailBean;
import com.telvizo.founder.product.newsdetail.bean.TopicInBean;
import com.telvizo.founder.product.newsdetail.helper.DetailHelper;
import com.telvizo.founder.product.newsdetail.model.CommentBlackManager;
import com.telvizo.founder.product.newsdetail.presenter.NewsDetailPresenter;
import com.telvizo.founder.product.newsdetail.view.CollectView;
import com.telvizo.founder.product.newsdetail.view.DetailDataView;
import com.telvizo.founder.product.newsdetail.view.DetailStateView;
import com.telvizo.founder.product.newsdetail.view.FollowCallback;
import com.telvizo.founder.product.newsdetail.view.NewsDetailView;
import com.telvizo.founder.product.newsdetail.view2.NewsDetailModel;
import com.telvizo.founder.product.provider.PraiseProvider;
import com.telvizo.founder.product.search.ui.SearchNewsActivity;
import com.telvizo.founder.product.subscribe.presenter.AddSubscribePresenter;
import com.telvizo.founder.product.subscribe.presenter.MySubscribeColumnPresenter2;
import com.telvizo.founder.product.subscribe.bean.XYSelfMediaBean;
import com.telvizo.founder.product.subscribe.view.ColumnListView;
import com.telvizo.founder.product.subscribe.view.EntityCallback;
import com.telvizo.founder.product.subscribe.ui.SelfMediaSubscribeDetailActivity;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.LogUtil2;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.WindowAlphaUtil;
import com.telvizo.founder.product.util.FileUtil;
import com.telvizo.founder.product.util.QrCodeUtil;
import com.telvizo.founder.product.util.PlayerUtil;
import com.telvizo.founder.product.util.multiplechoicealbun.ImageDelActivity;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.view.AccessDialog;
import com.telvizo.founder.product.view.MyVideoPlayerView;
import com.telvizo.founder.product.widget.MyAudioPlayerView;
import com.telvizo.founder.product.widget.TypefaceTextView;
import com.telvizo.founder.product.widget.TypefaceTextViewInCircle;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailService extends Service {

   
    public static class NewsDetailActivity extends CommentBaseActivity implements CommentAdapter.OnReplyListener, OnReasonSubmitListener, ColumnClickListener, DetailDataView, DetailStateView,
             CollectView, FollowCallback, NewsDetailView, NewsDetailModel, ColumnListView, EntityCallback {

        private static String staticInfo = "";
        private static String activityArticleType = "7";
        private PowerManager.WakeLock wakeLock;

        //底部bar的控件
        @Bind(R.id.newsdetail_bar) View bar;

        @Bind(R.id.layout_activity_bottom)  LinearLayout layout_activity_bottom;
        
        @Bind(R.id.layout_activity_detail_bottom_comment)  RelativeLayout layout_activity_comment;

        //聊一聊
        @Bind(R.id.img_btn_comment_publish) public RelativeLayout commontBtn;

        @Bind(R.id.tv_activity_detail_comment_num) TypefaceTextView tv_activity_commnetNum;
        //评论
        @Bind(R.id.img_btn_commont_viewer) View imgBtnCommontViewer;
        //评论数目
        @Bind(R.id.tv_detailed_comment_num) TextView commentNumText;

        
        //语音播放
        @Bind(R.id.ll_detail_audio) RelativeLayout audioLayout;
        @Bind(R.id.news_detail_audio_content) TextView audioContentTitle;
        @Bind(R.id.news_detail_audio_pause) ImageView audioPause;
        @Bind(R.id.news_detail_audio_resume) ImageView audioResume;
        @Bind(R.id.content_view_audio) FrameLayout frame_audio;

        @Bind(R.id.layout_newdetail) FrameLayout mLayoutNewDetal;

        private NewsDetailPresenter focusPresenter;
        //视频
        @Bind(R.id.video_videoview) MyVideoPlayerView vVideoView;
        //音频
        @Bind(R.id.video_audioview) MyAudioPlayerView vAudioView;

        @Bind(R.id.flVideoContainer) FrameLayout flVideoContainer;
        //分享
        @Bind(R.id.bt_news_detail_share) ImageButton bt_share;
        @Bind(R.id.layout_topic_detail_bottom) public RelativeLayout layoutBottom_topic;
        @Bind(R.id.img_btn_comment_publish_topic) public RelativeLayout commontBtnTopic;
        @Bind(R.id.tv_news_detail_title)   TypefaceTextViewInCircle tv_detial_title;
        private AccessDialog accessDialog;
        @Bind(R.id.layout_detail_bottom)
        public RelativeLayout layoutBottom;

        private String abstractText = "";

        private String downloadName;
        private String downloadPath;

        private WebView webView;

        private boolean isLoaded = false;

        private boolean isDataLoaded = false;

        private int auditType = 0;
        private boolean isCommentEnabled = false;
        private boolean showCount = true;
        private boolean isFollowPending = false;
        private String ownerId = "0";
        public boolean followBusy = false;

        //语音合成
        private SpeechSynthesizer speechSynthesizer;

        private boolean isAudioPaused = false;

        private PraiseProvider dataProvider;

        private AddSubscribePresenter addSubscribePresenter;

        private int linkId;

        private String shareData = "";
        private TopicDetailBean topicDetail = null;
        private String shareUrlTemplate = "";
        private String currentVideoUrl;
        private int lastLinkId = 0;
        private boolean isTopicContentDetail = false;

        private String topicId2 = "0";

        private long startDate;
        private long endDate;

        private int columnId;
        private int newsId;
        private String imageUrl;
        private boolean isPdf;
        private NewsDetailResponse newsDetail;
        private String casNames;
        private SharedPreferences helpPreferences;
        private SharedPreferences settingsPreferences;
        private boolean isLiveMode;
        private boolean pageLoaded;
        private AskGovBean askGovBean;
        private String pendingAction;
        private String deviceId;
        private boolean isSubscribed;
        private Account account;
        private Column column;
        private String authorId;
        private SubscribePresenter columnPresenter;
        private boolean commentEnabled;
        private MySubscribeColumnPresenter2 subscribeFocus;
        public String articleType2;
        DetailHelper detailHelper;
        private boolean discussEnabled = true;
        private boolean commentBarEnabled = true;
        private boolean isFavorite = false;
        private int praiseCount = 0;
        private int commentPage = 0;
        private String userId = "0";
        private String accountId = "0";
        private String userName = "";
        private String userHead = "";
        private String userPhone = "";
        private String articleKind = "0";
        private boolean isSubscribedAuthor = false;
        private CommentPresenter commentPresenter = null;
        private SharedPreferences ttsPreferences = null;
        private String voicerName = "";
        private List<String> speechTexts = new ArrayList<>();
        private int speechIndex = 0;
        private String liveInfo = "";
        private boolean isTopic = false;
        private String topicShareContentOut = "";
        private String topicShareImageUrl = "";
        private TopicInBean topicInBean = null;
        private String pageTitle = "";
        private String shareShortUrl = "";

        @Override
        protected void initViews() {
            setResult(RESULT_OK);
            SharedPreferences mSharedPreferences = readApp.getSharedPreferences("NightModeMsg", Context.MODE_PRIVATE);
            commentEnabled = mSharedPreferences.getBoolean("nightState", false);

            audioLayout.getBackground().setAlpha(120);

            applyThemeColor();
            
            if (!TextUtils.isEmpty(articleType2) && articleType2.equals(activityArticleType)) {
                if (!StringUtils.isBlank(liveInfo)) {
                    try {
                        final JSONObject object = new JSONObject(liveInfo);
                        endDate = object.optLong("endDate");
                        startDate = object.optLong("startDate");
                        setActivityDate(startDate, endDate);
                        if (endDate == 0 && startDate == 0) {
                            liveInfo = "";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (isTopic) {
                showTopicLayout();
            } else {
                setBottomBarMode(false);
            }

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

            if (topicInBean != null) {
                isTopicContentDetail = true;
                pageTitle = topicInBean.getTopic();
                shareUrlTemplate = topicInBean.getUrlShorter();
                shareData = topicInBean.getFileId() + "";
                topicShareContentOut = topicInBean.getContent();
                if (topicInBean.getImgUrl() != null && topicInBean.getImgUrl().size() > 0) {
                    topicShareImageUrl = (String) topicInBean.getImgUrl().get(0);
                }
            }

            if (isTopicContentDetail) {
                showNormalLayout();
            }

            account = getAccount();
            if (account != null) {
                if (account.getData() != null) {
                    userId = account.getData().getUid();
                    accountId = account.getData().getUserid();
                    userName = account.getData().getUsername();
                    pendingAction = account.getData().getNickname();
                }
            }

            final String process = LogUtil2.getProcessName(getApplicationContext());
            startService(new Intent(this, NewsDetailService.class));
            columnPresenter = new SubscribePresenter(mContext, readApp);
            columnPresenter.setTopicView(this);
            addSubscribePresenter = new AddSubscribePresenter(mContext, readApp);
            addSubscribePresenter.setView(this);
            commentPresenter = new CommentPresenter();
            commentPresenter.setDeleteView(this);
            subscribeFocus = new MySubscribeColumnPresenter2(mContext, readApp);
            subscribeFocus.setSubscribeView(this);
            if (column != null) {
                for (XYSelfMediaBean.XYEntity cat : readApp.subscribeCats) {
                    if (Integer.parseInt(cat.getXyID()) == column.getColumnId()) {
                        isSubscribed = true;
                        break;
                    }
                }
            }

            deviceId = DeviceUtil.getDeviceId(mContext);

            LogUtil.log("process:" + process);
            startService(new Intent(this, NewsDetailService.class));

            //初始化合成对象
            speechSynthesizer = SpeechSynthesizer.createSynthesizer(mContext, ttsInitListener);

            settingsPreferences = getSharedPreferences("readerMsg", MODE_PRIVATE);
            ttsPreferences = getSharedPreferences("voice", Context.MODE_PRIVATE);
            if (readApp.discussConfig != null) {
                auditType = readApp.discussConfig.getAuditType();
                isCommentEnabled = readApp.discussConfig.isShowAnonymous();
                showCount = readApp.discussConfig.isShowCount();
            }

            WindowAlphaUtil.setAlpha(mContext, 1f);
            helpPreferences = getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
            org.greenrobot.eventbus.c.a().a(this);

            dataProvider = new PraiseProvider(mContext);

                layoutBottom.setVisibility(View.GONE);
                layoutBottom_topic.setVisibility(View.GONE);
                layout_activity_bottom.setVisibility(View.GONE);

            webView = new WebView(this);

            // 夜间模式下先隐藏，页面加载完成后再显示
            if (commentEnabled) {
                webView.setVisibility(View.INVISIBLE);
            } else {
                webView.setVisibility(View.VISIBLE);
            }

            // 按屏幕密度选择缩放
            final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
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
            settings.setSavePassword(false);
            settings.setJavaScriptEnabled(true);
            settings.setTextSize(WebSettings.TextSize.NORMAL);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
// 应用可以有缓存   
            settings.setAppCacheMaxSize(20 * 1024 * 1024); // 20MiB   
            settings.setJavaScriptCanOpenWindowsAutomatically(true);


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
            settings.setBlockNetworkImage(true); // 把图片加载放在最后来加载渲染
            settings.setLoadsImagesAutomatically(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                settings.setAllowFileAccessFromFileURLs(true);
                settings.setAllowUniversalAccessFromFileURLs(true);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 5.0以上开启混合模式加载
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            webView.setScrollbarFadingEnabled(false);
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");

            webView.setWebChromeClient(new WebChromeClient() {

                private CustomViewCallback customViewCallback;

                @Override
                public void onProgressChanged(WebView webView, final int progress) {
                    super.onProgressChanged(webView, progress);
                    if (progress == 100) {
                        if (!pageLoaded) {
                            ReadHistoryManager.getInstance(readApp).addRecord(newsId + "", casNames);

                            NewsDetailActivity.this.toggleBottomBarsPlaceholder(isPdf);

                            setSubscribeArticleState(isLiveMode);
                            refreshStatus();
                            if (authorId != null && !authorId.equals("")) {
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("userID", userId);
                                params.put("authorID", authorId);
                                focusPresenter.submitForm(readApp.addressL, params);
                            }

                            if (isDataLoaded) {
                                frame_audio.setVisibility(View.VISIBLE);
                            } else {
                                frame_audio.setVisibility(View.GONE);
                            }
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
                            if(topicInBean != null){
                                commontBtn.setVisibility(View.VISIBLE);
                            }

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
                            updatePraiseState(isFavorite);

                            pageLoaded = true;
                        }
                    }
                }

                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                    LogUtil.log("ToVmp  onShowCustomView");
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
                    webView.setVisibility(View.VISIBLE);
                    flVideoContainer.setVisibility(View.GONE);
                    flVideoContainer.removeAllViews();
                    super.onHideCustomView();
                }
            });

            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);

                    LogUtil.log(TAG + "-onReceivedError-");
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    String jsIcon = "javascript:!function(){"
                            + "s=document.createElement('style');"
                            + "s.innerHTML=\""
                            + "@font-face{font-family:myhyqh;src:url('****/fonts/FZSSK.TTF');}"
                            + "*{font-family:myhyqh !important;}\";"
                            + "document.getElementsByTagName('head')[0].appendChild(s);"
                            + "document.getElementsByTagName('body')[0].style.fontFamily = \"myhyqh\";"
                            + "}()";
                    //js重新加載字體
                    view.loadUrl(jsIcon);
                    super.onPageFinished(view, url);

                    if (!TextUtils.isEmpty(articleType2) && articleType2.equals(activityArticleType)) {
                        layoutBottom.setVisibility(View.GONE);
                        layoutBottom_topic.setVisibility(View.GONE);
                        layout_activity_bottom.setVisibility(View.VISIBLE);
                    } else {
                        layoutBottom.setVisibility(View.VISIBLE);
                        layoutBottom_topic.setVisibility(View.VISIBLE);
                        layout_activity_bottom.setVisibility(View.GONE);
                    }

                    setProgressVisible(false);
                    setContentVisible(true);
                    LogUtil.log(TAG + "-onPageFinished-");
                    if (commentEnabled) {
                        view.loadUrl("javascript:isNight(true)");
                    } else {
                        view.loadUrl("javascript:isNight(false)");
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            settings.setBlockNetworkImage(false);
                            if (!settings.getLoadsImagesAutomatically()) {
                                settings.setLoadsImagesAutomatically(true);
                            }
                        }
                    }, 400);
                    if (commentEnabled) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (webView != null)
                                    webView.setVisibility(View.VISIBLE);
                            }
                        }, 100);
                    }
                    final ArrayList<String> blackList = CommentBlackManager.getInstance().getBlackCommentIds(accountId, newsId + "");
                    final WebView webView = view;
                    if (webView != null)
                        webView.loadUrl("javascript:hideDiscuss(" + blackList.toString() + ")");
                    loadFontSize();

                }


//                WebResourceResponse shouldInterceptRequest(WebView view, String url) 这个函数用来拦截url，返回#WebResourceResponse.WebResourceResponse，
//                        就是如果url是下面中的一个，就从assets读取一个相应的文件，设置一个mimetype,UTF-8。其他的还继续走网络访问。
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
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
                    LogUtil2.debug("test55", "====" + url);
                    if (!StringUtils.isBlank(url) && !url.contains("audio://") && ClickFilter.isFastClick()) {
                        return true;
                    }
                    if (StringUtils.isBlank(url)) {
                        return true;
                    }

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
                    if (handleRelatedLink(url)){
                        return true;
                    }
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
                            if (!isAudioPaused) {
                                if (speechSynthesizer == null) {
                                    isAudioPaused = false;
                                    ToastUtil.show(mContext, "创建播报失败");
                                    return true;
                                }
                                isAudioPaused = true;
                                audioContentTitle.setText(newsDetail.title);
                                audioLayout.setVisibility(View.VISIBLE);
                                audioPause.setVisibility(View.VISIBLE);
                                audioResume.setVisibility(View.GONE);

                                FlowerCollector.onEvent(mContext, "tts_play");

                                String content = newsDetail.content;
                                if (content.contains("<body") && content.contains("</body>")) {
                                    content = content.substring(content.indexOf("<body"), content.indexOf("</body>") + 7);
                                }
                                content = content.replaceAll("<!--(.|[\r\n])*?-->", "");
                                content = content.replaceAll("</?[^<]+>", "");
                                content = content.replaceAll(System.getProperty("line.separator"), "");
                                content = content.replaceAll(" ", "");
                                content = content.replaceAll("&nbsp;", "");
                                configureTts();
                    /*
                     语音合成分段
                      */
                                if (!TextUtils.isEmpty(content)) {
                                    speechTexts.clear();
                                    speechTexts.addAll(splitByLength(content, 2048));
                                }
                                pauseMedia();
                                speechIndex = 0;
                                if (speechTexts != null && speechTexts.size() > speechIndex &&
                                        !TextUtils.isEmpty(speechTexts.get(speechIndex))) {
                                    //合成并播放
                                    int code = speechSynthesizer.startSpeaking(speechTexts.get(speechIndex), synthesizerListener);
                                    if (code != 0) {
                                        ToastUtil.show(mContext, "语音合成失败");
                                    }
                                }
                                return true;
                            } else {
                                audioLayout.setVisibility(View.GONE);
                                isAudioPaused = false;
                                speechSynthesizer.stopSpeaking();
                                return true;
                            }
                        }
                        return true;
                    }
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
                                replyToComment(comment);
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
                                            final ArrayList<String> blackList = CommentBlackManager.getInstance().
                                                    getBlackCommentIds(accountId, newsId + "");
                                            final WebView webView = view;
                                            if (webView != null)
                                                webView.loadUrl("javascript:hideDiscuss(" + blackList.toString() + ")");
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
                    if (url.contains("deletemycomment:///")) {
                        String temp = null;
                        try {
                            temp = URLDecoder.decode(url.substring(url.indexOf("/") + 3, url.length()), "utf-8");
                            temp = URLDecoder.decode(temp, "utf-8");
                            JSONObject jsonObject = new JSONObject(temp);
                            Comment comment = new Comment(jsonObject);
                            deleteMyComment(mContext, accessDialog, comment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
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
                        String entityId = url.substring(url.lastIndexOf("/") + 1);
                        try {
                            if (ReaderApplication.isLogin) {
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
                                        subscribeFocus.submitSubscribe(params);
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
                    if (url.contains("image")) {
                        if (url.contains("imagerecognition:///")) {
                            String subString = url.substring("imagerecognition:///".length(), url.length());
                            final String httpURL = subString;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    final Bitmap bitmap = loadBitmap(httpURL);
                                    Result result = QrCodeUtil.decode(bitmap);
                                    final Result finalResult = result;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showScanResult(finalResult);
                                        }
                                    });
                                }
                            }).start();
                            return true;
                        }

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

                        httpURL = url.substring(url.lastIndexOf("///") + 3, url.length());
                        LogUtil.log(TAG + "image--httpURL:" + httpURL);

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
                        b.putInt("newDetailImgCurrentPosition", getDetailImagePosition(httpURL));
                        b.putSerializable("detailImgBeanArray", detailImgBeanArray);
                        b.putInt("source", commentPage);
                        b.putString("share_shortUrl", shareShortUrl);

                        DetailResponse detailResponse = new DetailResponse();
                        detailResponse.setTitle(newsDetail.title);
                        detailResponse.setFileId(newsDetail.fileId);
                        detailResponse.setShareUrl(newsDetail.shareUrl);
                        detailResponse.setSubtitle((String) newsDetail.subtitle);

                        b.putSerializable("detailResponse", detailResponse);
                        b.putString("type", articleKind);

                        intent.putExtras(b);

                        if (askGovBean != null) {
                            intent.setClass(mContext, GovImageViewActivity.class);
                        } else {
                            intent.setClass(mContext, ImageViewActivity.class);
                        }
                        mContext.startActivity(intent);
                    } else if (url.contains("video://")) {

                        if (url.indexOf("http") < 0) {
                            ToastUtil.show(mContext, "音视频加载有误");
                            return true;
                        }

                        String currentItemUrl = url.substring(url.indexOf("http"));

                        if ((vVideoView.isShown() || vAudioView.isShown()) && currentItemUrl.equals(currentVideoUrl)) {
                            ToastUtil.show(mContext, "正在播放");
                            return true;
                        }

                        if (vVideoView.isShown()) {
                            vVideoView.release();
                            vVideoView.setVisibility(View.GONE);
                        }
                        if (vAudioView.isShown()) {
                            vAudioView.stop();
                            vAudioView.setVisibility(View.GONE);
                        }
                        currentVideoUrl = currentItemUrl;
                        vVideoView.setSourceType(1);

                        vVideoView.setAutoGone(true);
                        if (url.endsWith(".mp3")) {
                            playAudio(currentItemUrl);
                        } else {
                            vVideoView.setMode(10);
                            vVideoView.resetPlayer();
                            vVideoView.setVideoURI(currentItemUrl);
                            vVideoView.setVisibility(View.VISIBLE);
                            wakeLock.acquire();
                        }


                    } else if (url.contains("share://")) {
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
                        loadShareTemplate(topicId);

                        isTopicContentDetail = true;
                        showNormalLayout();

                    } else if (url.contains("sharesubjectqa:///")) {
                        //话题详情：数据编号，分享正文，分享图片，分享URL(short)
                        String split[] = url.split("///");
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
                            addSubscribePresenter.addSubscribe(entity, userId, pendingAction, deviceId);
                        } else{
                            XYSelfMediaBean.XYEntity entity = new XYSelfMediaBean.XYEntity();
                            entity.setXyID(newsDetail.xyAccountID + "");
                            addSubscribePresenter.removeSubscribe(entity, userId, deviceId);
                        }
                    } else if (url.contains("attention:///add")) {
                        if (ReaderApplication.isLogin) {
                            HashMap<String, Object> params = new HashMap();
                            params.put("siteID", ReaderApplication.getInstance().siteId + "");
                            params.put("id", lastLinkId);
                            params.put("userID", ReaderApplication.getInstance().getAccount().getData().getId());
                            params.put("type", 3);
                            params.put("articleID", newsId);
                            HttpRequestManager.getInstance().postMemberCenter(ReaderApplication.getInstance().appAddress2 + "/topicSub", params, new ApiListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(Object data) {
                                    ResultBean bean = (ResultBean) data;
                                    if (bean != null && bean.getData() != null) {
                                        try {
                                            JSONObject object = new JSONObject(((ResultBean) data).getData().toString());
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
                        if (ReaderApplication.isLogin) {
                            HashMap<String, Object> params = new HashMap();
                            params.put("siteID", ReaderApplication.getInstance().siteId + "");
                            params.put("id", lastLinkId);
                            params.put("userID", ReaderApplication.getInstance().getAccount().getData().getId());
                            params.put("type", 3);
                            params.put("articleID", newsId);
                            HttpRequestManager.getInstance().postMemberCenter(ReaderApplication.getInstance().appAddress2 + "/topicSubCancel", params, new ApiListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(Object data) {
                                    ResultBean bean = (ResultBean) data;
                                    if (bean != null && bean.getData() != null) {
                                        try {
                                            JSONObject object = new JSONObject(((ResultBean) data).getData().toString());
                                            if (object.getBoolean("result")) {
                                                setAttentionState(false);

                                                GlobalState.RangedPayload payload = new GlobalState.RangedPayload(4001, 0, newsId);
                                                org.greenrobot.eventbus.c.a().d(payload);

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
                        downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/pendant/" + newsId + "/" + downloadName;

                        File file = new File(downloadPath);
                        File downloadFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/pendant/" + newsId);
                        if (!isInsideFolder(downloadFolder, file)) {
                            return true;
                        }
                        if (file.exists()) {
                            //已存在，打开文件
                            FileUtil.openFile(NewsDetailActivity.this, downloadName, downloadPath);
                        } else {
                            //下载文件
                            String name = Environment.getExternalStorageDirectory().getAbsolutePath()
                                    + "/pendant/" + newsId;
                            downloadFile(url, name, downloadName);
                        }
                    }
                    //问答载入视频
                    if (url.contains("qavideoplay:///")) {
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
                        return true;
                    }

                    if (url.contains("login:///")) {
                        if (!ReaderApplication.isLogin) {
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
                                webView.loadUrl("javascript:loginSuccess('" + accountId + "','" + userName + "','" + userHead + "','" + userPhone + "','" + String.valueOf(readApp.siteId) + "')");
                            }
                        }
                        return true;
                    }

                    return true;
                }
            });
            vVideoView.setActivity(this);
            if (webView != null)
                webView.loadUrl("javascript:funFromjs()");
            mLayoutNewDetal.addView(webView);

        }

        private static boolean isInsideFolder(File folder, File file) {
            try {
                String base = folder.getCanonicalPath();
                String path = file.getCanonicalPath();
                return path.startsWith(base + File.separator);
            } catch (IOException e) {
                return false;
            }
        }
    }
}
