/*
 * Video news detail screen: plays the article's video in a JCVideoPlayerStandard and shows detail,
 * related items and comments in one ListViewOfNews through a VideoListAdapter. initData starts
 * several async loads whose callbacks arrive in any order; whichever of showRelated,
 * showNewsDetail or showCommentList runs first builds the adapter, and later ones update it.
 * Comments arrive through two callbacks, each setting its own loaded flag, and are merged and
 * shown only once both flags are set. The refreshing and skipVideoReload flags keep the player
 * from restarting when detail reloads after a pull-to-refresh or a praise. Follow changes for
 * related rows come in through EventBus and a local broadcast receiver, which edit attentionList
 * in place.
 */
package com.telvizo.founder.product.newsdetail;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.base.CommentBaseActivity;
import com.telvizo.founder.product.share.ShareHelper;
import com.telvizo.founder.product.comment.api.CommentSubmitPresenter;
import com.telvizo.founder.product.comment.bean.Comment;
import com.telvizo.founder.product.comment.ui.CommentActivity;
import com.telvizo.founder.product.comment.view.OnReasonSubmitListener;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.digital.util.ClickFilter;
import com.telvizo.founder.product.home.bean.EventMessage;
import com.telvizo.founder.product.memberCenter.api.GlobalState;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.newsdetail.presenter.NewsDetailPresenter;
import com.telvizo.founder.product.newsdetail.contract.VideoPresenter;
import com.telvizo.founder.product.newsdetail.adapter.VideoListAdapter;
import com.telvizo.founder.product.newsdetail.bean.NewsDetailResponse;
import com.telvizo.founder.product.newsdetail.model.CommentBlackManager;
import com.telvizo.founder.product.newsdetail.model.NewsDetailModel;
import com.telvizo.founder.product.newsdetail.model.PraiseStore;
import com.telvizo.founder.product.newsdetail.presenter.VideoPresenterImpl;
import com.telvizo.founder.product.newsdetail.view.CollectView;
import com.telvizo.founder.product.newsdetail.video.VideoDetailView;
import com.telvizo.founder.product.provider.PriseProvider;
import com.telvizo.founder.product.util.ActivityUtil;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.NetworkUtil;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.WindowAlphaUtil;
import com.telvizo.founder.product.util.ParamEncryptor;
import com.telvizo.founder.product.widget.ListViewOfNews;
import com.telvizo.founder.product.widget.TypefaceTextView;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Acts as the view for VideoPresenterImpl and for NewsDetailPresenter's collect flow, as the
 * list's refresh listener, and as reply and reason callback for the adapter and dialogs, so most
 * methods here are entry points called from those objects.
 */
public class DetailVideoActivity extends CommentBaseActivity implements OnReasonSubmitListener, VideoListAdapter.ReplyCallback, CollectView, VideoDetailView, ListViewOfNews.LoadMoreListener {

    @Bind(R.id.video_videoview)
    JCVideoPlayerStandard vVideoView;
    @Bind(R.id.video_progress)
    MaterialProgressBar mProgressView;
    @Bind(R.id.video_list)
    ListViewOfNews mListView;
    @Bind(R.id.img_btn_detail_share)
    public View shareBtn;//分享
    @Bind(R.id.img_btn_detail_collect)
    public View collectBtn;

    @Bind(R.id.img_btn_detail_collect_cancle)
    public ImageButton collectCancleBtn;//取消收藏

    @Bind(R.id.img_btn_comment_publish)
    public View commontBtn;//评论

    @Bind(R.id.img_btn_detail_speak)
    public View speakCommontBtn;// 评论图标框

    @Bind(R.id.img_btn_commont_viewer)
    View imgBtnCommontViewer;//评论内的图标
    @Bind(R.id.img_detail_praise)
    public ImageButton praiseBtn;// 点赞按钮
    @Bind(R.id.img_detail_praise_cancle)
    public ImageButton praiseCancleBtn;// 已点赞
    @Bind(R.id.tv_detail_praise_num)
    public TypefaceTextView praiseNumTV;//点赞数量

    @Bind(R.id.layout_detail_bottom)
    public RelativeLayout layoutBottom;//底部栏
    @Bind(R.id.content_view_audio)
    FrameLayout frame_audio;
    @Bind(R.id.tv_detailed_comment_num)
    TypefaceTextView commentNumText;//评论数量
    @Bind(R.id.comment_list_layout)
    LinearLayout commentListLayout;//评论列表
    @Bind(R.id.empty_layout)
    RelativeLayout empty_layout;
    @Bind(R.id.layout_video_content)
    LinearLayout layout_video_content;

    /**
     * Both presenters capture newsId and columnId at construction in initView, so readArguments
     * must already have run by then or they load article 0.
     */
    private VideoPresenter newsDetailPresenter;
    private VideoListAdapter videoAdapter;

    /**
     * userId and uid stay "0" when no account is signed in; they are passed to the adapter, the
     * blocked-comment lookup and the collect calls.
     */
    private String userId = "0";
    private String uid = "0";
    private String username;
    //收藏状态标识,1已收藏,0未收藏
    private int collectState = 0;
    private boolean collected = false;
    private String favoriteId = "0";
    /**
     * Set when a collect request is sent and cleared only in onCollectResult, so a second tap
     * while a request is pending just shows a toast.
     */
    private boolean collectInProgress = false;

    // 是否喜欢
    private boolean praised = false;
    private int praiseCount = 0;



    private NewsDetailResponse detailResponse;

    /**
     * commentsOpen is recomputed from detailResponse.discussClosed in updateCommentVisibility.
     */
    private boolean commentsOpen = true;
    private String attAbstract = "";
    private int pageIndex = 0;

    private int auditType = 0;// 2 不能发布评论 只能看

    private boolean showAnonymous = false;
    private boolean showCommentCount = true;

    /**
     * commentCount and commentPermitted are set only by setLastCommentId.
     */
    private int commentCount = 0;
    private boolean commentPermitted = false;
    // -----------------------评论------------------------
    private ArrayList<Comment> hotComments = new ArrayList<>();
    private ArrayList<Comment> normalComments = new ArrayList<>();
    private ArrayList<Comment> newComments = new ArrayList<>();
    /**
     * Each comment callback sets its own flag; showCommentList clears both, so the next refresh
     * again waits for both callbacks.
     */
    private boolean normalCommentsLoaded = false;
    private boolean newCommentsLoaded = false;
    private WeakReference<TopicReceiver> topicReceiverRef;
    // --------------------------------------------------

    private int discussClosed = 0;// 评论关闭标识：0-开启；1-关闭

    private String title = "";

    ArrayList<NewsDetailResponse.RelatedEntity> relatedList;

    private String imageUrl;
    private String fullNodeName;
    private String casNames;

    /**
     * Related rows as string maps, keyed by names such as linkID, fileId, isAttention and
     * countFollow; the event handlers and TopicReceiver edit these maps in place before notifying
     * the adapter.
     */
    private ArrayList<HashMap<String, String>> attentionList = new ArrayList<HashMap<String, String>>();
    private NewsDetailPresenter collectPresenter;

    private TopicReceiver topicReceiver;
    private LocalBroadcastManager broadcastManager;

    /**
     * Only when isFromList is true does scrollToTargetItem move the list.
     */
    private boolean isFromList = false;
    /**
     * One-shot flag: the next showVideo outside a refresh consumes it and skips reloading the
     * player.
     */
    private boolean skipVideoReload = false;
    /**
     * True from onRefresh until showNewsDetail; showVideo does nothing while it is set.
     */
    private boolean refreshing = false;
    /**
     * Comment total from the latest showComments, passed to the adapter on creation and on each
     * comment update.
     */
    private int commentTotal = 0;

    //分享
    private String sharePicUrl;
    private String shareContent;//分享内容
    private PowerManager powerManager;
    /**
     * A new wake lock is acquired in each onResume and released in onPause, keeping the screen on
     * only while the activity is in front.
     */
    private PowerManager.WakeLock wakeLock;
    private boolean needResumePlay;
    private int columnId;
    private int newsId;

    /**
     * 短链
     */
    private String shortUrl = "";
    /**
     * When true, onDestroy leaves the players running instead of releasing all videos.
     */
    private boolean fromCardList = false;

    /**
     * Message 1 pushes the collect state into the adapter once it exists. It is posted from
     * onCollectStatus when the adapter is still null, and if it is still null after the
     * delay, nothing happens.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    if (videoAdapter != null)
                        videoAdapter.updateCollectState(collected, favoriteId, collectState, false);
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        // The result is set to OK at once, so the caller gets RESULT_OK however this screen is
        // closed.
        setResult(RESULT_OK);
        WindowAlphaUtil.setAlpha(context, 1.0f);
        // Registration is needed for the sticky PraiseMessage and the RangedPayload subscribers
        // below; onDestroy unregisters.
        EventBus.getDefault().register(this);
        newsDetailPresenter = new VideoPresenterImpl(this, newsId, readerApp, columnId);
        collectPresenter = new NewsDetailPresenter(context, columnId, newsId, false, false, false);
        // The comment entry points stay hidden until showNewsDetail knows whether commenting is
        // allowed.
        imgBtnCommontViewer.setVisibility(View.INVISIBLE);
        commontBtn.setVisibility(View.INVISIBLE);
        setCommentNumStyle();
        // The player's own back control releases every video before finishing, so playback does
        // not outlive the screen.
        vVideoView.setOnBackLinstener(new JCVideoPlayerStandard.OnBackListener() {
            @Override
            public void onBack(boolean isFullScreen) {
                JCVideoPlayer.releaseAllVideos();
                finish();
            }
        });

        // submitPresenter, account and commentDialog are fields of the base class; this screen
        // only fills them in.
        submitPresenter = new CommentSubmitPresenter(this, readerApp);
        collectPresenter.setCollectView(this);
        mListView.setonRefreshListener(this);

        account = getAccount();
        if (account != null && account.getData() != null) {
            userId = account.getData().getId();
            uid = account.getData().getUid();
            username = account.getData().getUsername();
        }

        // Without a discuss config, the defaults apply: auditType 0, anonymous comments off and
        // the count badge shown.
        if (readerApp != null && readerApp.discussConfig != null) {
            auditType = readerApp.discussConfig.getAuditType();
            showAnonymous = readerApp.discussConfig.isShowAnonymous();
            showCommentCount = readerApp.discussConfig.isShowCount();
        }

        if (showCommentCount) {
            commentNumText.setVisibility(View.VISIBLE);
        } else {
            commentNumText.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Draws the comment count as a white label on a rounded badge (radius 40) in the theme colour;
     * Color.parseColor throws IllegalArgumentException if themeColor is not a parsable colour
     * string.
     */
    private void setCommentNumStyle() {
        int cornerRadius = 40;
        Drawable drawable = DrawableUtil.createRoundDrawable(Color.parseColor(themeColor), Color.parseColor(themeColor), 0, 0, 0, cornerRadius);
        commentNumText.setBackgroundDrawable(drawable);
        commentNumText.setTextColor(Color.WHITE);
    }

    /**
     * Runs at start and again from onRefresh. Each load is async and reports through the view
     * callbacks below, so nothing after these calls can rely on their results.
     */
    @Override
    protected void initData() {
        ActivityUtil.init(this);
        newsDetailPresenter.loadNewsDetail();
        loadCommentCount();
        fetchCollectStatus();
        refreshPraiseState();
        // Adds a read-history entry for this article each time it runs, including on refresh.
        ReadHistoryManager.getInstance(readerApp).addHistory(newsId + "", casNames);

        // The receiver listens for local broadcasts only, under the action string below, sent
        // within this app through LocalBroadcastManager.
        broadcastManager = LocalBroadcastManager.getInstance(context);
        // initData runs again on pull-to-refresh, so any earlier receiver is unregistered first to
        // keep exactly one registered.
        if (topicReceiver != null) {
            if (broadcastManager != null) broadcastManager.unregisterReceiver(topicReceiver);
            topicReceiver = null;
        }
        if (topicReceiver == null) {
            topicReceiver = new TopicReceiver();
            topicReceiverRef = new WeakReference<>(topicReceiver);
            if (broadcastManager != null)
                broadcastManager.registerReceiver(topicReceiver, new IntentFilter("com.founder.topic.update"));
        }
    }

    /**
     * Praise state comes from the local PraiseStore keyed by the article id as a string, not from
     * the server, and sets both praise buttons to match.
     */
    private void refreshPraiseState() {
        praised = PraiseStore.getInstance().isPraised("" + newsId);
        updatePraiseButtons(praised);
    }

    /**
     * Reads the article ids and display and share data from the launch bundle; any missing key
     * simply leaves its field at the bundle's default.
     */
    @Override
    protected void readArguments(Bundle bundle) {
        if (bundle != null) {
            columnId = bundle.getInt("column_id");
            newsId = bundle.getInt("news_id");
            if (newsId + "" != null) {
                // Any non-positive id is normalized to 0; for example, a news_id of -3 becomes 0.
                if (StringUtils.isBlank(newsId + "") || newsId <= 0) {
                    newsId = 0;
                }
            } else {
                newsId = 0;
            }

            fullNodeName = bundle.getString("fullNodeName");
            casNames = bundle.getString("casNames");
            imageUrl = bundle.getString("leftImageUrl");
            isFromList = bundle.getBoolean("isFromList", false);
            fromCardList = bundle.getBoolean("isFromCardList", false);

            // praiseCount changes only when the key is present, so an absent key keeps 0 rather
            // than being overwritten.
            if (bundle.containsKey("countPraise")) {
                praiseCount = bundle.getInt("countPraise");
            }

            //分享
            shortUrl = bundle.getString("share_shortUrl");
            // sharePic and shareContent default to empty strings; showBottomShareView uses them
            // only when they are not blank.
            sharePicUrl = bundle.getString("sharePic", "");
            shareContent = bundle.getString("shareContent", "");

        }
    }

    @Override
    public void showLoading() {
        mProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgressView.setVisibility(View.GONE);
    }

    /**
     * The message is ignored; any error just reveals the empty-state layout over the content.
     */
    @Override
    public void showError(String msg) {
        empty_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void showException(String msg) {
    }

    /**
     * Loads the player only on a first or normal load: during a refresh nothing happens, and
     * outside a refresh a pending skipVideoReload is consumed instead of reloading.
     */
    @Override
    public void showVideo(String url, String coverImage) {
        if (!refreshing) {
            if (!skipVideoReload) {
                // The player is given the article id before setUp, so its own per-article handling
                // sees the right id.
                vVideoView.setNewsId(String.valueOf(newsId));
                vVideoView.setUp(url, 0, "");
                if (!StringUtils.isBlank(coverImage)) {
                    Glide.with(context)
                            .load(coverImage)
                            .centerCrop()
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.nflogo)
                            .into(vVideoView.thumbImageView);
                    // In night mode the cover gets the dark filter so it matches the rest of the
                    // screen.
                    if (isNightMode)
                        vVideoView.thumbImageView.setColorFilter(DrawableUtil.getNightColorFilter());//夜间模式黑色遮罩
                } else {
                    vVideoView.thumbImageView.setImageResource(R.drawable.list_image_default);
                }
                // Autoplay happens only on Wi‑Fi; on other networks the play button is hidden and
                // the mobile-data prompt is shown, so the user has to confirm.
                if (NetworkUtil.isWifi(context)) {
                    vVideoView.startVideo();
                } else {
                    vVideoView.hidePlayButton();
                    vVideoView.showMobileNetworkPrompt();
                }
                // isFullScreen is a static flag shared by all players; clearing it keeps onKeyDown
                // from routing back presses to a stale full-screen state.
                JCVideoPlayerStandard.isFullScreen = false;
            } else {
                skipVideoReload = false;
            }
        }
    }

    @Override
    public void showRelated(ArrayList<HashMap<String, String>> reads) {
        // attentionList is replaced by the new list object, so the follow handlers edit the rows
        // passed here.
        attentionList = reads;
        if (videoAdapter == null) {
            // Builds the same URL as getShareUrl: with shortUrl "s" it is "s?appVersion=" plus the
            // app version; without it, the template's url2 with encoded params; otherwise empty.
            String url = "";
            if (!StringUtils.isBlank(shortUrl)) {
                url = shortUrl + "?appVersion=" + ReaderApplication.appVersion;
            } else if (readerApp != null
                    && readerApp.templateConfig != null
                    && !StringUtils.isBlank(readerApp.templateConfig.getShareTemplate().getUrl2())) {
                url = readerApp.templateConfig.getShareTemplate().getUrl2()
                        + "?data=" + buildShareParams(true);
            }
            // Blocked comments are filtered out before the adapter first sees hotComments.
            hotComments = removeBlockedComments(hotComments);
            videoAdapter = new VideoListAdapter(this, columnId, reads, hotComments, normalComments.size(), this, detailResponse, newsId, this, userId, uid, this, imageUrl, title, discussClosed, collectPresenter, casNames, url, commentTotal);
            mListView.setAdapter(videoAdapter);
        } else {
            videoAdapter.updateRecommendList(reads);
            videoAdapter.notifyDataSetChanged();
        }
        // Called after every list change so a screen opened from a list lands on the related or
        // comment section once it exists.
        scrollToTargetItem();
    }

    /**
     * 滚动到焦点
     */
    public void scrollToTargetItem() {
        if (isFromList && mListView != null) {
            if (attentionList != null && attentionList.size() > 0) {
                mListView.setSelection(attentionList.size() - 1);
            } else if (hotComments != null && hotComments.size() > 0 && videoAdapter != null && videoAdapter.getCount() > 2) {
                mListView.setSelection(2);
            }
        }
    }

    /**
     * The latest comments fill newComments: the first countNew entries of the result. For
     * example, countNew 5 with 8 comments keeps 5, while 3 comments keep all 3. With countNew <= 0
     * or no discussConfig, the list stays empty.
     */
    @Override
    public void showComments(ArrayList<Comment> comments, int total) {
        // hotComments is cleared because it is rebuilt from both lists by mergeComments once the
        // other callback has also arrived.
        commentTotal = total;
        newCommentsLoaded = true;
        newComments.clear();
        hotComments.clear();

        // comments.size() > countNew is what decides between copying a prefix and copying all.
        if (comments != null && comments.size() > 0 && readerApp.discussConfig != null) {
            int countNew = readerApp.discussConfig.getCountNew();
            if (countNew > 0) {
                if (comments != null && comments.size() > countNew) {
                    for (int i = 0; i < countNew; i++) {
                        newComments.add(comments.get(i));
                    }
                } else {
                    newComments.addAll(comments);
                }

            }
        }
        // Which callback arrives first does not matter; the later one triggers the merge.
        if (normalCommentsLoaded && newCommentsLoaded) {
            hotComments = mergeComments(normalComments, newComments);
            showCommentList(hotComments, normalComments.size());
        }
    }

    //移除接口评论列表中被屏蔽的评论
    public ArrayList<Comment> removeBlockedComments(ArrayList<Comment> comments) {
        ArrayList<Integer> blackCommentIds = CommentBlackManager.getInstance().getBlackCommentIds(userId, "" + newsId);
        if (blackCommentIds == null || blackCommentIds.size() == 0) {
            // With no blocked ids, the list is returned untouched, even when it is null.
            return comments;
        }
        try {
            // For each blocked id, the scan stops at the first top-level match, but replies with
            // that id are removed under every parent met before it. Example: blocked [5] on [3
            // with replies {5,6}, 5] gives [3 with {6}].
            for (int blackId : blackCommentIds) {
                if (comments == null) {
                    return comments;
                }
                for (int i = 0; i < comments.size(); i++) {
                    if (comments.get(i).getId() == blackId) {
                        comments.remove(comments.get(i));
                        // Breaking right after remove keeps the index loop from reading past a
                        // shifted element for this id.
                        break;
                    } else {
                        if (comments.get(i).getTopDiscuss() != null) {
                            ArrayList<Comment> topCmmment = comments.get(i).getTopDiscuss().getList();
                            if (topCmmment != null && topCmmment.size() > 0) {
                                for (Comment top : topCmmment) {
                                    if (top.getId() == blackId) {
                                        int parentId = comments.get(i).getId();
                                        for (int j = 0; j < comments.size(); j++) {
                                            if (comments.get(j).getId() == parentId) {
                                                comments.get(j).getTopDiscuss().getList().remove(top);
                                                break;
                                            }
                                        }
                                        // The break right after removing from topCmmment ends the
                                        // for-each before it can continue over the modified list.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }


        return comments;
    }

    /**
     * The counterpart of showComments. Its comments are later flagged hot and placed first
     * by mergeComments.
     */
    @Override
    public void appendComments(ArrayList<Comment> comments) {
        // Setting the flag before the merge check lets this callback complete the pair when
        // showComments came first.
        normalCommentsLoaded = true;
        normalComments.clear();
        hotComments.clear();
        if (comments != null) {
            normalComments.addAll(comments);
        }
        if (normalCommentsLoaded && newCommentsLoaded) {
            hotComments = mergeComments(normalComments, newComments);
            showCommentList(hotComments, normalComments.size());
        }
    }

    @Override
    public void setLastCommentId(int total, boolean permitted) {
        commentCount = total;
        commentPermitted = permitted;
    }

    /**
     * Completes a pull-to-refresh and clears refreshing, so the next showVideo loads again
     * normally.
     */
    @Override
    public void showNewsDetail(NewsDetailResponse detail) {
        mListView.onRefreshComplete();
        refreshing = false;
        detailResponse = detail;
        if (detailResponse != null) {
            // Server-side share text and picture override any passed in the launch bundle.
            shareContent = detailResponse.getShareContent();//分享内容
            sharePicUrl = detailResponse.getSharePicUrl();//分享图片
        }
        if (detailResponse != null && detailResponse.getInfo() != null) {
            // 设置短链
            if (!StringUtils.isBlank(detailResponse.getInfo().getUrlShorter())) {
                // A new short URL is pushed into an existing adapter so its share links match
                // getShareUrl.
                shortUrl = detailResponse.getInfo().urlShorter;
                if (videoAdapter != null) {
                    videoAdapter.setShareUrl(getShareUrl());
                }
            }
        }

        // auditType 2 means read-only: both comment entry points stay hidden; otherwise
        // updateCommentVisibility can still hide them when the article's discussion is closed.
        if (auditType != 2) {
            commontBtn.setVisibility(View.VISIBLE);
            imgBtnCommontViewer.setVisibility(View.VISIBLE);
            updateCommentVisibility();
        } else {
            // 只能看，不能评论
            commontBtn.setVisibility(View.INVISIBLE);
            imgBtnCommontViewer.setVisibility(View.INVISIBLE);
        }

        // content stays "" when detail is null, so the adapter gets an empty body rather than
        // null.
        String content = "";
        if (detail != null) {
            relatedList = detail.getRelated();
            discussClosed = detail.discussClosed;
            title = detail.title;
            attAbstract = detail.attAbstract;
            content = StringUtils2.getPlainText(detail.content);
        }

        if (videoAdapter == null) {
            String url = "";
            if (!StringUtils.isBlank(shortUrl)) {
                url = shortUrl + "?appVersion=" + ReaderApplication.appVersion;
            } else if (readerApp != null
                    && readerApp.templateConfig != null
                    && !StringUtils.isBlank(readerApp.templateConfig.getShareTemplate().getUrl2())) {
                url = readerApp.templateConfig.getShareTemplate().getUrl2()
                        + "?data=" + buildShareParams(true);
            }
            hotComments = removeBlockedComments(hotComments);
            // Only the first of showRelated, showNewsDetail and showCommentList to run creates
            // the adapter; the later ones update it.
            videoAdapter = new VideoListAdapter(this, columnId, attentionList, hotComments, normalComments.size(), this, detail, newsId, this, userId, uid, this, imageUrl, title, discussClosed, collectPresenter, casNames, url, commentTotal);
            mListView.setAdapter(videoAdapter);
        } else {
            if (detail != null) {
                // The "" + prefix turns a null abstract into the text "null" instead of passing
                // null.
                videoAdapter.updateNewsDetail("" + detail.attAbstract, content, detail);
            } else {
                videoAdapter.updateNewsDetail("", content, detail);
            }

            videoAdapter.notifyDataSetChanged();
        }
        scrollToTargetItem();
    }

    /**
     * discussClosed 1 closes comments; 0, any other value, or a null detail leaves them open,
     * which also reloads the count badge.
     */
    private void updateCommentVisibility() {
        if (detailResponse == null || detailResponse.discussClosed == 0) {
            commentsOpen = true;
        } else if (detailResponse.discussClosed == 1) {
            commentsOpen = false;
        } else {
            commentsOpen = true;
        }
        if (commentsOpen) {
            loadCommentCount();
            imgBtnCommontViewer.setVisibility(View.VISIBLE);
            commontBtn.setVisibility(View.VISIBLE);
        } else {
            imgBtnCommontViewer.setVisibility(View.INVISIBLE);
            commontBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Resets both loaded flags first, so the next pair of comment callbacks is waited for again.
     * mCommentData is the hotComments list in both callers, so the block filter also applies to
     * the list shown here.
     */
    private void showCommentList(ArrayList<Comment> mCommentData, int normalCommentCount) {
        newCommentsLoaded = false;
        normalCommentsLoaded = false;
        hotComments = removeBlockedComments(hotComments);
        LogUtil.info(TAG, TAG + ":mCommentData:" + mCommentData.size());
        if (videoAdapter == null) {
            String url = "";
            if (!StringUtils.isBlank(shortUrl)) {
                url = shortUrl + "?appVersion=" + ReaderApplication.appVersion;
            } else if (readerApp != null
                    && readerApp.templateConfig != null
                    && !StringUtils.isBlank(readerApp.templateConfig.getShareTemplate().getUrl2())) {
                url = readerApp.templateConfig.getShareTemplate().getUrl2()
                        + "?data=" + buildShareParams(true);
            }
            // Built with a null related list when comments arrive before showRelated; showRelated
            // then takes the updateRecommendList path.
            videoAdapter = new VideoListAdapter(this, columnId, null, mCommentData, normalCommentCount, this, detailResponse, newsId, this, userId, uid, this, imageUrl, title, discussClosed, collectPresenter, casNames, url, commentTotal);
            mListView.setAdapter(videoAdapter);
        } else {
            // The total is set before the comments so the adapter renders the new list with the
            // matching count.
            videoAdapter.setCommentTotal(commentTotal);
            videoAdapter.updateComments(mCommentData, normalCommentCount);
            videoAdapter.notifyDataSetChanged();
        }
        scrollToTargetItem();
    }

    /**
     * Flags each hot entry and puts those first, then the latest ones; two hot and three latest
     * give five items, with the first two flagged. If either list is null, the result is empty.
     */
    private ArrayList<Comment> mergeComments(ArrayList<Comment> hotList, ArrayList<Comment> latestList) {
        ArrayList<Comment> merged = new ArrayList<>();
        if (hotList != null && latestList != null) {
            int len = hotList.size();
            for (int i = 0; i < len; i++) {
                // setIsHotComment changes the Comment objects shared with normalComments, not
                // copies.
                hotList.get(i).setIsHotComment(true);
                merged.add(hotList.get(i));
            }
            merged.addAll(latestList);
        }
        return merged;
    }

    /**
     * In full screen, back only leaves full screen through the player; otherwise it finishes the
     * activity. Both paths return false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean fullScreen = JCVideoPlayerStandard.isFullScreen;
            LogUtil.debug("onKeyDown: currentScreen:" + fullScreen);
            if (JCVideoPlayerStandard.isFullScreen) {
                vVideoView.backPress();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.lldetail_back, R.id.img_btn_comment_publish, R.id.img_btn_detail_speak, R.id.img_btn_commont_viewer, R.id.img_detail_praise, R.id.img_detail_praise_cancle, R.id.img_btn_detail_collect, R.id.img_btn_detail_collect_cancle, R.id.img_btn_detail_share})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lldetail_back:
                finish();
                break;
            // Publish and speak open the same input dialog; reply mode is off here, unlike
            // onReplySelected.
            case R.id.img_btn_comment_publish://评论
            case R.id.img_btn_detail_speak:
                if (ClickFilter.isDoubleClick()) {//防重复点击
                    return;
                }
                account = getAccount();
                // With anonymous comments enabled, input opens without a signed-in account;
                // otherwise, without an account, the login screen is opened instead.
                if (showAnonymous) {
                    openInputComment();
                    showCommentInput(false);
                    commentDialog.show();
                } else {
                    if (account != null) {
                        openInputComment();
                        showCommentInput(false);
                        commentDialog.show();
                    } else {
                        ToastUtil.showShortToast(context, "请先登录");
                        startActivity(new Intent(context, NewLoginActivity.class));
                    }
                }
                break;
            case R.id.img_btn_commont_viewer://查看评论列表
                if (ClickFilter.isDoubleClick()) {
                    return;
                }
                // Opens the full comment list with the input closed; openCommentActivity needs
                // detailResponse to be non-null.
                openCommentActivity(false);
                break;
            case R.id.img_detail_praise://喜欢
                praise();
                break;
            // One branch serves both collect buttons; collectState tells the presenter which way
            // to toggle.
            case R.id.img_btn_detail_collect://已收藏
            case R.id.img_btn_detail_collect_cancle://取消收藏
                if (ClickFilter.isDoubleClick()) {
                    return;
                }
                // When the app reports no connection, this opens the login screen rather than
                // sending a request.
                if (ReaderApplication.isConnected) {
                    if (!collectInProgress) {
                        collectInProgress = true;
                        collectPresenter.collect(readerApp.apiAddress, imageUrl, uid, ReaderApplication.siteId, favoriteId, newsId, collectState);
                    } else {
                        ToastUtil.showShortToast(context, "正在处理请稍后");
                    }
                } else {
                    startActivity(new Intent(context, NewLoginActivity.class));
                }

                break;
            case R.id.img_btn_detail_share://分享
                if (ClickFilter.isDoubleClick()) {
                    return;
                }
                // The share sheet is anchored on the video content layout.
                showBottomShareView(layout_video_content);
                break;
            default:
                break;
        }

    }

    /**
     * 喜欢
     */
    private Call requestCall;

    /**
     * Sends one praise event unless praised is already true. The uid comes from
     * account.getMember() here, and "0" is used when nobody is signed in.
     */
    private void praise() {
        if (ClickFilter.isDoubleClick()) {
            return;
        }
        if (!praised) {
            Account account = getAccount();
            LogUtil.debug(TAG + "-account-" + new Gson().toJson(account));
            requestCall = NewsDetailModel.getInstance().sendEvent(account != null ? account.getMember().getUid() : "0", newsId + "", 0, new ApiListener<String>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String response) {
                    if (requestCall != null) {
                        LogUtil.debug(TAG + "-dealPrise-onSuccess:" + response);
                        // Only the literal response "true" counts as success; anything else,
                        // including null, shows the failure toast.
                        if (response != null && response.equals("true")) {
                            ReadHistoryManager.getInstance(readerApp).recordPraise(newsId + "", casNames);
                            // A row is stored in PriseProvider keyed by the article id alongside
                            // the history record.
                            Uri uri = PriseProvider.CONTENT_URI;
                            ContentValues values = new ContentValues();
                            values.put("PRISED_NEWSID", newsId);
                            getContentResolver().insert(uri, values);
                            // Set before loadNewsDetail so the refreshed detail, which carries the new
                            // praise count, does not restart the video.
                            skipVideoReload = true;
                            praised = true;
                            updatePraiseButtons(praised);
                            if (newsDetailPresenter != null) {
                                newsDetailPresenter.loadNewsDetail();
                            }
                            ToastUtil.showShortToast(context, getResources().getString(R.string.prise_sucess));
                        } else {
                            ToastUtil.showShortToast(context, getResources().getString(R.string.prise_failed));
                        }

                    }
                }

                @Override
                public void onError(String error) {
                    if (requestCall != null) {
                        LogUtil.debug(TAG + "-dealPrise-onFail:" + error);
                        ToastUtil.showShortToast(context, getResources().getString(R.string.prise_failed));
                    }
                }
            });

        } else {
            ToastUtil.showShortToast(context, "您已经点过赞了");
        }
    }

    /**
     * useCancle true shows the already-praised button and hides the praise button; false does the
     * reverse. Only the praised button gets the night filter.
     */
    public void updatePraiseButtons(boolean useCancle) {
        praiseBtn.setVisibility(useCancle ? View.GONE : View.VISIBLE);
        praiseCancleBtn.setVisibility(useCancle ? View.VISIBLE : View.GONE);

        if (isNightMode)//夜间模式黑色遮罩
            praiseCancleBtn.setColorFilter(DrawableUtil.getNightColorFilter());
    }

    /**
     * 打开评论发布输入框
     */
    private void openInputComment() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInput", true);
        bundle.putInt("newsid", newsId);
        bundle.putInt("source", 0);
        bundle.putInt("type", 0);
        bundle.putBoolean("isPdf", false);
        bundle.putString("imageUrl", imageUrl);
        if (detailResponse != null && !StringUtils.isBlank(detailResponse.title)) {
            bundle.putString("title", detailResponse.title);
        } else {
            bundle.putString("title", "");
        }
        bundle.putString("fullNodeName", casNames);
        initCommentDialog(bundle);
    }

    /**
     * 分享
     */
    public void showBottomShareView(View view) {
        if (detailResponse != null) {
            String shareUrl = this.getShareUrl();
            if (StringUtils.isBlank(attAbstract) && readerApp != null && !StringUtils.isBlank(readerApp.defaultAbstract)) {
                attAbstract = readerApp.defaultAbstract;
            }
            if (!StringUtils.isBlank(shareContent)) {//分享内容
                attAbstract = shareContent;
            }
            if (!StringUtils.isBlank(sharePicUrl)) {//分享图片
                // imageUrl is replaced for the rest of the screen, so later comment bundles also
                // carry the share picture.
                imageUrl = sharePicUrl;
            }
            ShareHelper.getInstance(this).showShareView(context, view, isNightMode, readerApp, detailResponse.title,
                    attAbstract, detailResponse.attAbstract, "", imageUrl, shareUrl, newsId, newsId, casNames);
        }
    }

    /**
     * Same order as the inline builders: short URL plus appVersion, else template url2 with
     * encoded params, else "".
     */
    public String getShareUrl() {
        String shareUrl = "";
        if (!StringUtils.isBlank(shortUrl)) {
            shareUrl = shortUrl + "?appVersion=" + ReaderApplication.appVersion;
        } else if (readerApp != null
                && readerApp.templateConfig != null
                && !StringUtils.isBlank(readerApp.templateConfig.getShareTemplate().getUrl2())) {
            shareUrl = readerApp.templateConfig.getShareTemplate().getUrl2()
                    + "?data=" + buildShareParams(true);
        } else {
            shareUrl = "";
        }
        return shareUrl;
    }

    /**
     * 分享参数
     */
    private String buildShareParams(boolean isShare) {
        String data = "";
        // This local userId shadows the field and is "0" when signed out, but the username field
        // is overwritten from the account as a side effect.
        String userId = "0";
        account = getAccount();
        if (account != null && account.getData() != null) {
            userId = account.getData().getId();
            username = account.getData().getUsername();
        }
        try {
            JsonObject paramObject = new JsonObject();
            paramObject.addProperty("articleId", newsId);
            paramObject.addProperty("rootUrl", readerApp.apiAddress); // rootUrl
            paramObject.addProperty("articleType", 2);
            paramObject.addProperty("colId", columnId);
            paramObject.addProperty("siteId", readerApp.siteId); // 站点id
            paramObject.addProperty("linkId", 0); // linkId
            paramObject.addProperty("isShare", isShare); // 是否是分享
            paramObject.addProperty("systemType", 0); // 系统类型
            paramObject.addProperty("appVersion", ReaderApplication.appVersion); // appVersion
            paramObject.addProperty("userId", userId); // userId
            paramObject.addProperty("userName", username); // userName
            paramObject.addProperty("appId", getString(R.string.app_Id)); // APPid

            // getBytes() uses the platform default charset for the JSON text before encoding.
            data = ParamEncryptor.encode(paramObject.toString().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 打开评论列表
     */
    public void openCommentActivity(boolean openInput) {
        Intent intent = new Intent(context, CommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInput", openInput);
        bundle.putInt("newsid", newsId);
        bundle.putInt("source", 0);
        bundle.putInt("type", 0);
        bundle.putBoolean("isPdf", false);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("title", detailResponse.title);
        bundle.putString("fullNodeName", casNames);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onPostCreateExtra(Bundle savedInstanceState) {
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected String getSubtitle() {
        return null;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detailvideo;
    }

    /**
     * Unregisters EventBus and the topic receiver and records the close in read history. Videos
     * are released unless the screen was opened from a card list.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (topicReceiver != null) {
            if (broadcastManager != null) {
                broadcastManager.unregisterReceiver(topicReceiver);
                broadcastManager = null;
            }
            topicReceiver = null;
        }

        if (!fromCardList)
            JCVideoPlayer.releaseAllVideos();

        ReadHistoryManager.getInstance(readerApp).recordClose(newsId + "", casNames);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // Pauses whichever player is current, since pauseCurrent is a static call on the player
        // class.
        JCVideoPlayerStandard.pauseCurrent();
        if (wakeLock != null)
            wakeLock.release();
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on during playback, and ON_AFTER_RELEASE
        // extends the user-activity timer when onPause releases it.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "DetailVideoActivity");
        wakeLock.acquire();

        if (needResumePlay) {
            needResumePlay = false;
            vVideoView.resume();
        }
    }


    // 分享
    @Override
    public void showAudio(String platform, String action, String result, String channelId, String bulletinId, String title) {
    }

    /**
     * The reply arrives in onCollectStatus, after onCollectStart; favoriteId is still "0" at this
     * point.
     */
    private void fetchCollectStatus() {
        collectPresenter.checkCollect(readerApp.apiAddress, uid, newsId, ReaderApplication.siteId, favoriteId);
    }

    /**
     * Shows the server's text unchanged on the badge, ignores an empty reply, and sets "0" on
     * error; the view is checked for null because the reply can arrive after unbind.
     */
    public void loadCommentCount() {
        NewsDetailModel.getInstance().fetchCommentCount(readerApp.apiAddress, newsId, 0, new ApiListener<String>() {
            @Override
            public void onSuccess(String response) {
                if (response != null && response.length() > 0) {
                    if (commentNumText != null)
                        commentNumText.setText(response);
                }
            }

            @Override
            public void onError(String error) {
                if (commentNumText != null)
                    commentNumText.setText("0");
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Swipe-right closes only in portrait; in landscape it returns false and leaves the gesture to
     * others.
     */
    @Override
    public boolean onSwipeRight(float velocityX, float velocityY) {
        // 竖屏时右滑关闭页面
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            return true;
        }
        return false;
    }

    /**
     * Both collect buttons stay unclickable until onCollectStatus turns them back on.
     */
    @Override
    public void onCollectStart() {
        collectBtn.setClickable(false);
        collectCancleBtn.setClickable(false);
    }

    /**
     * Result of the collect-state query. isCollected is true when the article is already
     * collected. It also re-enables the buttons that onCollectStart turned off.
     */
    @Override
    public void onCollectStatus(boolean isCollected) {
        collectBtn.setClickable(true);
        collectCancleBtn.setClickable(true);
        if (isCollected) {
            collected = true;
            collectState = 1;
            collectBtn.setVisibility(View.GONE);
            collectCancleBtn.setVisibility(View.VISIBLE);
            if (isNightMode)//夜间模式黑色遮罩
                collectCancleBtn.setColorFilter(DrawableUtil.getNightColorFilter());
            if (videoAdapter != null) {
                videoAdapter.updateCollectState(collected, favoriteId, collectState, false);
            } else {
                LogUtil.debug("test55", "====adapter空812");
                // Retries the adapter update once after one second through messageHandler; if the
                // adapter is still null then, the state reaches the adapter only when another
                // collect update arrives.
                messageHandler.sendEmptyMessageDelayed(1, 1 * 1000);
            }
        } else {
            collected = false;
            collectState = 0;
            collectBtn.setVisibility(View.VISIBLE);
            collectCancleBtn.setVisibility(View.GONE);
            if (videoAdapter != null) {
                videoAdapter.updateCollectState(collected, favoriteId, collectState, false);
            }
        }
    }

    /**
     * On "true", flips the collect state from its previous value and updates both buttons and the
     * adapter; any other result changes nothing. collectInProgress is cleared in every case so the
     * next tap can send again.
     */
    @Override
    public void onCollectResult(String result) {
        if (!StringUtils.isBlank(result)) {
            if ("true".equals(result)) {
                MobclickAgent.onEvent(context, "android_collect_news", fullNodeName);
                if (collected) {
                    ToastUtil.showShortToast(context, "已从我的收藏中移除");
                    collectBtn.setVisibility(View.VISIBLE);
                    collectCancleBtn.setVisibility(View.GONE);
                    collected = false;
                    collectState = 0;
                } else {
                    ReadHistoryManager.getInstance(readerApp).recordCollect(newsId + "", casNames);
                    ToastUtil.showShortToast(context, "收藏成功");
                    collectBtn.setVisibility(View.GONE);
                    collectCancleBtn.setVisibility(View.VISIBLE);
                    if (isNightMode)//夜间模式黑色遮罩
                        collectCancleBtn.setColorFilter(DrawableUtil.getNightColorFilter());
                    collected = true;
                    collectState = 1;

                    MobclickAgent.onEvent(context, "add2Fav");
                }
                if (videoAdapter != null) {
                    videoAdapter.updateCollectState(collected, favoriteId, collectState, false);
                }
            }
        }
        collectInProgress = false;
    }


    /**
     * A non-empty reason counts as a successful delete and reloads the detail.
     */
    @Override
    public void onSubmit(String reason) {
        if (!StringUtils2.isEmpty(reason)) {
            newsDetailPresenter.loadNewsDetail();
            ToastUtil.showShortToast(context, "删除成功");
        } else {
            ToastUtil.showShortToast(context, "删除失败");
        }
    }

    /**
     * data must be a Comment; the reply target is set through setReplyInfo before the dialog opens
     * so the input is tied to that comment.
     */
    @Override
    public void onReplySelected(Object data) {
        Comment comment = (Comment) data;
        String commentContent = "回复 " + DeviceUtil.formatUserName(comment.getUserName());
        this.setReplyInfo(comment.getId(), newsId + "", "0", commentContent);
        openInputComment();
        showCommentInput(true);
        commentDialog.show();
    }

    /**
     * Sticky delivery means a praise posted before this screen registered still updates the
     * buttons; removing the event afterwards stops it being delivered again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getNewDetailImgData(EventMessage.PraiseMessage message) {
        LogUtil.debug("getNewDetailImgData: Message");
        if (null != message)
            updatePraiseButtons(message.isPraise);
        EventBus.getDefault().removeStickyEvent(message);
    }

    /**
     * refreshing stays true until showNewsDetail, so showVideo does not reload the player while
     * the whole initData sequence reruns.
     */
    @Override
    public void onRefresh() {
        refreshing = true;
        initData();
    }


    /**
     * 更新话题关注及取消关注列表相关新闻
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateListViewTopic(GlobalState.RangedPayload event) {
        // Follow event for a topic. Every row whose linkID equals event.payload is marked followed
        // and its countFollow goes up by one, for example "7" becomes "8".
        if (event.start == 400006) {
            int linkId = (int) event.payload;

            // Integer.parseInt throws if countFollow is missing or not a number, and that happens
            // on the main thread.
            for (int k = 0; k < attentionList.size(); k++) {
                if (linkId == MapUtils.getInt(attentionList.get(k), "linkID")) {

                    attentionList.get(k).put("isAttention", "1");//关注该话题,0为取消，1为关注
                    attentionList.get(k).put("countFollow", String.valueOf(Integer.parseInt(MapUtils.getString(attentionList.get(k), "countFollow")) + 1));//关注增加1
                }
            }

            videoAdapter.notifyDataSetChanged();

        }
    }


    /**
     * 更新视频列表相关新闻
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateListView(GlobalState.RangedPayload event) {
        if (event.start == 400007) {
            int fileId = (int) event.payload;
            for (int k = 0; k < attentionList.size(); k++) {
                if (fileId == MapUtils.getInt(attentionList.get(k), "fileId")) {
                    attentionList.get(k).put("isAttention", "0");//取消关注该新闻
                    if (Integer.parseInt(MapUtils.getString(attentionList.get(k), "countFollow")) - 1 < 0) {
                        attentionList.get(k).put("countFollow", "0");//关注-1
                    } else {
                        attentionList.get(k).put("countFollow", String.valueOf(Integer.parseInt(MapUtils.getString(attentionList.get(k), "countFollow")) - 1));//关注-1
                    }
                    break;
                }
            }
            videoAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Adds one to the displayed count after a submit, so "12" becomes "13", whatever posted says.
     * Blank text is left alone, and non-numeric text throws and is swallowed.
     */
    @Override
    public void onCommentSubmitted(boolean posted) {
        super.onCommentSubmitted(posted);

        try {
            //发表评论后对评论数量+1
            if (commentNumText != null) {
                if (!StringUtils.isBlank(commentNumText.getText().toString())) {
                    int count = Integer.parseInt(commentNumText.getText().toString().trim());
                    count++;
                    commentNumText.setText(count + "");
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Handles two independent parts of one broadcast. An "id" extra updates every related row
     * whose linkID matches, and a news_id extra updates the first row whose fileId matches. In
     * both, type 0 unfollows, decrementing countFollow with a floor of zero; any other type
     * follows and increments it. Blank counts are left as they are.
     */
    public class TopicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                if (!TextUtils.isEmpty(intent.getStringExtra("id"))) {
                    if (intent.getIntExtra("type", 0) == 0) {
                        // Integer.parseInt throws if the id extra is not a number, ending
                        // onReceive before the news_id part runs.
                        int linkId = Integer.parseInt(intent.getStringExtra("id"));

                        for (int k = 0; k < attentionList.size(); k++) {
                            if (linkId == MapUtils.getInt(attentionList.get(k), "linkID")) {


                                attentionList.get(k).put("isAttention", "0");//取消关注该话题
                                if (!StringUtils.isBlank(MapUtils.getString(attentionList.get(k), "countFollow"))) {
                                    if (Integer.parseInt(MapUtils.getString(attentionList.get(k), "countFollow")) - 1 < 0) {
                                        attentionList.get(k).put("countFollow", "0");//关注-1
                                    } else {
                                        if (!StringUtils.isBlank(MapUtils.getString(attentionList.get(k), "countFollow"))) {
                                            attentionList.get(k).put("countFollow", String.valueOf(Integer.parseInt(MapUtils.getString(attentionList.get(k), "countFollow")) - 1));//关注-1
                                        }
                                    }
                                }

                            }
                        }
                    } else {
                        int linkId = Integer.parseInt(intent.getStringExtra("id"));
                        for (int k = 0; k < attentionList.size(); k++) {
                            if (linkId == MapUtils.getInt(attentionList.get(k), "linkID")) {
                                attentionList.get(k).put("isAttention", "1");//关注该话题
                                if (!StringUtils.isBlank(MapUtils.getString(attentionList.get(k), "countFollow"))) {
                                    attentionList.get(k).put("countFollow", String.valueOf(Integer.parseInt(MapUtils.getString(attentionList.get(k), "countFollow")) + 1));//关注增加1
                                }
                            }
                        }
                    }
                    // The topic part notifies the adapter once after all matches; the news part
                    // below returns right after its first match.
                    if (videoAdapter != null) videoAdapter.notifyDataSetChanged();
                }

                int newid = intent.getIntExtra("news_id", 0);
                if (newid != 0) {
                    if (intent.getIntExtra("type", 0) == 0) {
                        for (int k = 0; k < attentionList.size(); k++) {
                            if (newid == MapUtils.getInt(attentionList.get(k), "fileId")) {
                                attentionList.get(k).put("isAttention", "0");//取消关注该新闻
                                if (!StringUtils.isBlank(MapUtils.getString(attentionList.get(k), "countFollow"))) {
                                    if (Integer.parseInt(MapUtils.getString(attentionList.get(k), "countFollow")) - 1 < 0) {
                                        attentionList.get(k).put("countFollow", "0");//关注-1
                                    } else {
                                        if (!StringUtils.isBlank(MapUtils.getString(attentionList.get(k), "countFollow"))) {
                                            attentionList.get(k).put("countFollow", String.valueOf(Integer.parseInt(MapUtils.getString(attentionList.get(k), "countFollow")) - 1));//关注-1
                                        }
                                    }
                                }
                                videoAdapter.notifyDataSetChanged();
                                return;
                            }
                        }

                    } else {
                        for (int k = 0; k < attentionList.size(); k++) {
                            if (newid == MapUtils.getInt(attentionList.get(k), "fileId")) {
                                attentionList.get(k).put("isAttention", "1");//关注该新闻
                                if (!StringUtils.isBlank(MapUtils.getString(attentionList.get(k), "countFollow"))) {
                                    attentionList.get(k).put("countFollow", String.valueOf(Integer.parseInt(MapUtils.getString(attentionList.get(k), "countFollow")) + 1));//关注增加1
                                }
                                videoAdapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

}
