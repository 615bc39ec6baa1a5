package com.telvizo.founder.product.newsdetail;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.dingding.friends.Dingding;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.founder.mobile.common.StringUtils;
import com.google.gson.JsonObject;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.CommentBaseActivity;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.comment.api.CommentSubmitPresenter;
import com.telvizo.founder.product.comment.bean.Comment;
import com.telvizo.founder.product.comment.ui.CommentActivity;
import com.telvizo.founder.product.comment.ui.ReportPopupWindow;
import com.telvizo.founder.product.comment.view.OnReasonSubmitListener;
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.digital.FileTypes;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.digital.util.ClickFilter;
import com.telvizo.founder.product.home.bean.EventMessage;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.newsdetail.adapter.AudioListAdapter;
import com.telvizo.founder.product.newsdetail.adapter.VideoListAdapter;
import com.telvizo.founder.product.newsdetail.bean.NewsDetailResponse;
import com.telvizo.founder.product.newsdetail.presenter.NewsDetailPresenter;
import com.telvizo.founder.product.newsdetail.model.MediaAudioService;
import com.telvizo.founder.product.newsdetail.model.NewsDetailModel;
import com.telvizo.founder.product.newsdetail.model.PraiseStore;
import com.telvizo.founder.product.newsdetail.presenter.VideoPresenterImpl;
import com.telvizo.founder.product.newsdetail.ui.DetailAudioView;
import com.telvizo.founder.product.newsdetail.view.CollectView;
import com.telvizo.founder.product.provider.PriseProvider;
import com.telvizo.founder.product.share.ShareHelper;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.NetworkUtil;
import com.telvizo.founder.product.util.PlaybackHelper;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.util.ReadRecordManager;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.TaskSubmitUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.WindowAlphaUtil;
import com.telvizo.founder.product.util.ParamEncryptor;
import com.telvizo.founder.product.view.SharePicCardChannelsView;
import com.telvizo.founder.product.view.SharePicCardView;
import com.telvizo.founder.product.widget.ListViewOfNews;
import com.telvizo.founder.product.widget.LoadMoreFooter;
import com.telvizo.founder.product.widget.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Serves as its own service connection, seek-bar listener, presenter view, collect view and
 * progress Runnable. The binder, seek callbacks, presenter results and the polling loop therefore
 * all arrive on this one object and share its fields.
 */
public class DetailAudioNewActivity extends CommentBaseActivity implements ServiceConnection, SeekBar.OnSeekBarChangeListener, OnReasonSubmitListener
        , VideoListAdapter.ReplyCallback, CollectView, DetailAudioView, ListViewOfNews.OnRefreshListener, Runnable {
    /**
     * Article currently shown and played. Track changes overwrite it in place, so initPresenters
     * must run afterwards, because each presenter takes the value current when it is built.
     */
    private int newsId; 
    private int columnId;
    private LocalBroadcastManager localBroadcast;
    /**
     * Listens for MediaAudioService.ACTION_UPDATE on the local broadcast manager. initPresenter
     * unregisters and recreates it on every call, so repeated track changes leave a single
     * registered instance.
     */
    DetailAudioReceiver detailAudioReceiver;
    @Bind(R.id.tv_audio_title)
    TextView tv_audio_title;
    @Bind(R.id.img_playing_play)
    ImageView playingPlay;
    @Bind(R.id.tv_audio_endtime)
    TextView tv_endTime;
    @Bind(R.id.tv_audio_starttime)
    TextView tv_startTime;
    @Bind(R.id.audio_seek_bar)
    SeekBar mSeekBar;
    @Bind(R.id.img_playing_next)
    ImageView playingNext;
    @Bind(R.id.img_playing_pre)
    ImageView playingPre;
    @Bind(R.id.image_audio_cover)
    RoundedImageView image_cover;
    @Bind(R.id.image_audio_menu)
    ImageView image_audio_menu;
    /**
     * Loads the audio detail and comments for newsId. initPresenters replaces it on every track
     * change, so a reference kept from before a switch still points at the old article.
     */
    private VideoPresenterImpl detailPresenter;
    @Bind(R.id.audio_detail_progress)
    MaterialProgressBar progressBar_audio_detail;
    @Bind(R.id.progressbar_playing)
    MaterialProgressBar progressbar_playing;
    @Bind(R.id.audio_detail_list)
    ListViewOfNews listview_audio_detail;
    @Bind(R.id.activity_audio_main)
    RelativeLayout layout_audio_main;
    @Bind(R.id.lldetail_back)
    LinearLayout lldetail_back;
    @Bind(R.id.comment_list_layout)
    LinearLayout commentListLayout;
    @Bind(R.id.tv_audio_author)
    TextView tv_audio_author;
    @Bind(R.id.tv_audio_source)
    TextView tv_audio_source;
    ArrayList<NewsDetailResponse.RelatedEntity> relatedList;
    private Call praiseCall;
    private String casNames;
    private String fullNodeName;
    /**
     * Checks and toggles the collected state. This activity is attached as its view and receives
     * onCollectStart, onCollectStatus and onCollectResult.
     */
    private NewsDetailPresenter favoritePresenter;
    private String userName;
    @Bind(R.id.img_detail_praise)
    ImageButton praiseBtn;
    @Bind(R.id.img_detail_praise_cancle)
    ImageButton praiseCancleBtn;
    @Bind(R.id.img_btn_detail_collect)
    ImageButton collectBtn;
    @Bind(R.id.img_btn_detail_collect_cancle)
    ImageButton collectCancleBtn;
    @Bind(R.id.img_btn_comment_publish)
    View commontBtn;
    @Bind(R.id.tv_detailed_comment_num)
    TextView commentNumText;
    @Bind(R.id.img_btn_commont_viewer)
    View imgBtnCommontViewer;
    @Bind(R.id.img_btn_detail_share)
    LinearLayout shareBtn;
    private PopupWindow sharePopup;
    /**
     * Mirrors the service's playing state for the play button. startPlayback and pausePlayback set
     * it, and onResume, onServiceConnected and the list popup read or resync it. While it is true
     * the button shows icon_audio_play; while it is false the button shows icon_audio_pause.
     */
    private boolean isPlaying = false;
    /**
     * Loop condition for run() on the polling thread. onStart sets it and onDestroy clears it, and
     * volatile makes the background loop see the change.
     */
    private volatile boolean progressRunning = false;
    /**
     * The account id and uid default to "0" when there is no account or no account data. initView
     * overwrites them, and the collect, praise and adapter calls pass them on.
     */
    private String userId = "0";
    private String memberUid = "0";
    /**
     * Numeric twin of collected: 1 when collected, 0 when not. This is the value
     * favoritePresenter.collect receives. onCollectStatus and onCollectResult always update the
     * two together.
     */
    private int collectState = 0;
    private boolean collected = false;
    private String channelId = "0";
    /**
     * Blocks a second collect request from either the bottom button or the share popup until
     * onCollectResult clears it, on success or failure.
     */
    private boolean collectBusy = false;
    private boolean praised = false;
    private int praiseCount = 0;
    /**
     * Only when true does scrollToSelection move the detail list.
     */
    private boolean fromList = false;
    /**
     * Set by updateCommentButtons from newsDetail.discussClosed; decides whether the comment
     * buttons show.
     */
    private boolean discussOpen = true;
    /**
     * Index into playList of the current entry. Previous and next wrap it around the list,
     * readArguments may shift it by the column's top count and then re-point it inside the
     * filtered list, and the list popup sets it directly.
     */
    public int currentPosition = 0;
    /**
     * Paging state handed over by setLastCommentId.
     */
    private int commentPageIndex = 0;
    private boolean commentHasMore = false;
    /**
     * comments holds the list from appendComments and latestComments holds the list from
     * showComments. hotComments is the merged list from mergeHotComments that the adapter
     * displays.
     */
    private ArrayList<Comment> hotComments = new ArrayList<>();
    private ArrayList<Comment> comments = new ArrayList<>();
    private ArrayList<Comment> latestComments = new ArrayList<>();
    /**
     * Both flags must be true before the two comment lists are merged, whichever callback arrives
     * first. refreshComments resets both, so the next pair of loads merges again.
     */
    private boolean hotLoaded = false;
    private boolean latestLoaded = false;
    private int discussClosed = 0;
    private String title = "";
    /**
     * Shared by reference with the detail adapter, so changes TopicReceiver makes to these maps
     * appear after notifyDataSetChanged without rebuilding the adapter.
     */
    private ArrayList<HashMap<String, String>> relatedMaps = new ArrayList<>();
    /**
     * Set after a successful praise. The detail reload that the praise triggers then skips
     * resetting the title and restarting the URL in showAudio, which consumes the flag once.
     */
    private boolean skipNextTitle = false;
    /**
     * True during a pull-to-refresh. While it is set, showAudio updates the labels and cover but
     * does not touch the title or playback. showNewsDetail clears it.
     */
    private boolean loadingNews = false;
    private int commentTotal = 0;
    /**
     * Maps that carry at least "fileId", and "articleType" when they come from extras. The same
     * list object goes to the service and to AudioListAdapter.
     */
    private ArrayList<HashMap<String, String>> playList = new ArrayList<>();
    /**
     * Set when the screen is reopened from the floating window. onServiceConnected and showAudio
     * then keep the service's current playback, and showAudio clears the flag after its first use.
     */
    private boolean fromFloating = false;
    /**
     * Set when the service already holds this newsId. showAudio consumes it once.
     */
    private boolean reloaded = false;
    public boolean praiseFlag = false;
    public boolean collectFlag = false;
    public LoadMoreFooter shareView = null;
    private int scrollOffset = 0;
    private VideoListAdapter detailAdapter;
    private AudioListAdapter audioListAdapter;
    private Column currentColumn = null;
    /**
     * Polls for the binder when showAudio runs before onServiceConnected. It cancels itself once
     * the binder appears, and onDestroy cancels it as well.
     */
    private Timer pollTimer = null;
    /**
     * Set when opened from collect or history. Previous, next and the list menu are disabled,
     * completion does not advance, list taps skip browse recording, and an error pauses instead of
     * skipping.
     */
    private boolean fromCollectOrHistory = false;
    /**
     * Passed to the service. When a collect or history item completes, a true value starts the
     * same item again right after pausing.
     */
    private boolean recommended = false;
    /**
     * Millisecond position that startPlayback seeks to once and then resets to 0. onResume fills
     * it from the service's last position after a home-key return.
     */
    private long resumePosition = 0;
    /**
     * Cleared while this screen opens the login or comment screens, so the home-key path in
     * onHomeKeyPressed is skipped. onResume sets it back to true.
     */
    private boolean resumeAllowed = true;
    /**
     * Set by onHomeKeyPressed when the floating window is shown. onResume uses it to resync the
     * play icon or replay the current entry, then clears it.
     */
    private boolean pausedByHome = false;
    /**
     * Set when opened from a push. Back then goes through exitWithOverlayCheck, completion
     * advances even in collect mode, and showAudio retitles the first playlist entry.
     */
    private boolean fromPush = false;
    /**
     * Short link from the detail response. When present, getShareUrl prefers it over the template
     * URL.
     */
    private String shortUrl = "";
    private String imageUrl;
    private String shareAbstract = "";
    /**
     * From the discussion config. A value of 2 keeps both comment buttons hidden in
     * showNewsDetail.
     */
    private int auditType = 0;
    private boolean showAnonymous = false;
    private boolean showCount = true;
    private NewsDetailResponse newsDetail;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected, so most uses check it
     * first.
     */
    private MediaAudioService.AudioBinder mediaBinder;
    /**
     * Created in onServiceConnected and released in onDestroy.
     */
    private PlaybackHelper playbackHelper;
    private HomeKeyReceiver homeKeyReceiver;
    private String sharePic;
    private String shareContent;
    private PopupWindow audioListPopup;
    MaterialProgressBar audioProgressBar;
    ListViewOfNews audioListView;
    private PowerManager powerManager;
    /**
     * Acquired in every onResume and released in every onPause, so the screen stays bright while
     * this activity is in front.
     */
    private PowerManager.WakeLock wakeLock;
    private TopicReceiver topicReceiver;
    private WeakReference<TopicReceiver> topicReceiverRef;

    // Retries the collect-state update once the list adapter exists
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        // Only what == 1 is handled, and nothing resends the message, so if the adapter is still
        // null after the delay the update is dropped.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && detailAdapter != null) {
                detailAdapter.updateCollectState(collected, channelId, collectState, false);
            }
        }
    };

    @Override
    protected void readArguments(Bundle extra) {
        super.readArguments(extra);
        if (extra != null) {
            columnId = extra.getInt("column_id");
            newsId = extra.getInt("news_id");
            // A negative id is stored as 0. onServiceConnected never treats 0 as the service's
            // current article.
            if (newsId + "" == null || StringUtils.isBlank(newsId + "") || newsId <= 0)
                newsId = 0;
            fullNodeName = extra.getString("fullNodeName");
            casNames = extra.getString("casNames");
            imageUrl = extra.getString("leftImageUrl");
            fromList = extra.getBoolean("isFromList", false);
            if (extra.containsKey("countPraise"))
                praiseCount = extra.getInt("countPraise");
            if (extra.containsKey("current_pos"))
                currentPosition = extra.getInt("current_pos");
            // A Column in the extras replaces columnId, fullNodeName and casNames that were read
            // from the plain extras.
            if (extra.containsKey("currentColumn")) {
                currentColumn = (Column) extra.getSerializable("currentColumn");
                if (currentColumn != null) {
                    columnId = currentColumn.getColumnId();
                    fullNodeName = currentColumn.getFullNodeName();
                    casNames = currentColumn.getCasNames();
                }
            }
            // When headerFlag is present and false, the incoming position is shifted by the
            // column's top count. For example, position 2 with 3 top items becomes 5.
            if (extra.containsKey("headerFlag")) {
                if (!extra.getBoolean("headerFlag", true)) {
                    if (currentColumn != null) {
                        currentPosition += currentColumn.getColumnTopNum();
                    }
                }
            }
            // For any column style index other than 204, and only if the shifted position is
            // within the list, this keeps only the maps whose articleType is "15" and points
            // currentPosition at the kept entry whose fileId equals newsId. For example, types
            // [15, 1, 15] with the match at the last entry give a two-item list and position 1.
            if (extra.containsKey("dataList")) {
                playList = (ArrayList<HashMap<String, String>>) extra.getSerializable("dataList");
                if (playList != null && currentColumn != null) {
                    if (currentColumn.getColumnStyleIndex() != 204) {
                        if (currentPosition < playList.size()) {
                            ArrayList<HashMap<String, String>> audioList = new ArrayList<>();
                            for (HashMap<String, String> map : playList) {
                                String articleType = MapUtils.getString(map, "articleType");
                                int fileId = MapUtils.getInt(map, "fileId");
                                if (articleType.equals("15")) {
                                    audioList.add(map);
                                    if (fileId == newsId) {
                                        currentPosition = audioList.size() - 1;
                                    }
                                }
                            }
                            // The list is rewritten in place only when at least one entry was
                            // kept. Otherwise the original list stays, with the unfiltered
                            // position.
                            if (audioList.size() > 0) {
                                playList.clear();
                                playList.addAll(audioList);
                            }
                        }
                    }
                }
            }
            if (extra.containsKey("fromFloating"))
                fromFloating = extra.getBoolean("fromFloating", false);

            if (extra.containsKey("CollectOrHistory"))
                fromCollectOrHistory = extra.getBoolean("CollectOrHistory", false);
            else
                fromCollectOrHistory = false;

            if (extra.containsKey("isReconmmend"))
                recommended = extra.getBoolean("isReconmmend", false);
            else
                recommended = false;

            if (extra.containsKey("IsGeTui"))
                fromPush = extra.getBoolean("IsGeTui", false);
            else
                fromPush = false;
            // Both default to empty here. showNewsDetail later overwrites them from the response,
            // and the share methods let them override the abstract and image.
            sharePic = extra.getString("sharePic", "");
            shareContent = extra.getString("shareContent", "");
        }
    }

    @Override
    protected void initView() {
        // From API 21 on, lets the content draw under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // Resets any dimming left by a popup on this window back to full opacity.
        WindowAlphaUtil.setBackgroundAlpha(context, 1.0f);
        // Registers for the sticky PraiseMessage handled by getNewDetailImgData; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        // Collect and history entries play alone, so previous, next and the list menu are greyed
        // and made unclickable.
        if (fromCollectOrHistory) {
            playingNext.setImageResource(R.drawable.icon_audio_next_unable);
            playingPre.setImageResource(R.drawable.icon_audio_pre_unable);
            playingNext.setClickable(false);
            playingPre.setClickable(false);
            image_audio_menu.setColorFilter(Color.parseColor("#7E7E7E"));
            image_audio_menu.setClickable(false);
        }
        // Built here so that audioListAdapter exists before playCurrentItem or showAudioList first
        // use it.
        initAudioListPopup();
        mSeekBar.setOnSeekBarChangeListener(this);
        mSeekBar.setProgress(0);
        mSeekBar.setSecondaryProgress(0);
        // The binder arrives later in onServiceConnected. Until then mediaBinder is null, and
        // showAudio covers that gap with pollTimer.
        Intent audioService = new Intent(this, MediaAudioService.class);
        startService(audioService);
        bindService(audioService, this, Context.BIND_AUTO_CREATE);
        // Listens to the system close-dialogs broadcast to detect the home key; onDestroy
        // unregisters it.
        homeKeyReceiver = new HomeKeyReceiver();
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        initThemeColors();
        listview_audio_detail.setonRefreshListener(this);
        account = getAccount();
        if (account != null) {
            if (account.getData() != null) {

                userId = account.getData().getId();
                memberUid = account.getData().getUid();
                userName = account.getData().getUsername();
            }
        }
        // The audit type and anonymous and count switches come from the app's discussion config
        // and keep their defaults when it is absent.
        if (app != null) {
            if (app.discussConfig != null) {
                auditType = app.discussConfig.getAuditType();
                showAnonymous = app.discussConfig.isShowAnonymous();
                showCount = app.discussConfig.isShowCount();
            }
        }
        if (showCount) {
            commentNumText.setVisibility(View.VISIBLE);
        } else {
            commentNumText.setVisibility(View.INVISIBLE);
        }
        // Both comment buttons start hidden; showNewsDetail shows them once it knows the audit
        // type and discussion state.
        imgBtnCommontViewer.setVisibility(View.INVISIBLE);
        commontBtn.setVisibility(View.INVISIBLE);
        initPresenters();
    }

    /**
     * Rebuilds all three presenters with the current newsId and columnId. It runs from initView
     * and after every track change, and the previous presenters are dropped.
     */
    public void initPresenters() {
        detailPresenter = new VideoPresenterImpl(this, newsId, app, columnId);
        favoritePresenter = new NewsDetailPresenter(context, columnId, newsId, false, false, false);
        submitPresenter = new CommentSubmitPresenter(this, app);
        favoritePresenter.attachView(this);
    }

    @Override
    protected void initPresenter() {
        localBroadcast = LocalBroadcastManager.getInstance(this);
        if (detailAudioReceiver != null) {
            localBroadcast.unregisterReceiver(detailAudioReceiver);
            detailAudioReceiver = null;
        }
        if (detailAudioReceiver == null) {
            detailAudioReceiver = new DetailAudioReceiver();
            localBroadcast.registerReceiver(detailAudioReceiver, new IntentFilter(MediaAudioService.ACTION_UPDATE));
        }
        if (detailPresenter != null) {
            detailPresenter.loadAudioDetail();
        }
        loadCommentCount();
        loadCollectState();
        loadPraiseState();
        // Records the article in read history on every load, including each track switch.
        ReadHistoryManager.getInstance(app).addHistory(newsId + "", casNames);
        if (topicReceiver != null) {
            if (localBroadcast != null) {
                localBroadcast.unregisterReceiver(topicReceiver);
            }
            topicReceiver = null;
        }

        if (topicReceiver == null) {
            topicReceiver = new TopicReceiver();
            topicReceiverRef = new WeakReference<TopicReceiver>(topicReceiver);
            if (localBroadcast != null) {
                localBroadcast.registerReceiver(topicReceiver,
                        new IntentFilter("com.founder.topic.update"));
            }
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onResume() {
        // Runs on every return to this screen. If the floating window is up, it hides it and
        // copies the service's playing state into the icon. If the home key was used and the
        // window has since gone, it replays the current entry and stores the service's last
        // position. startPlayback then seeks to that position when FLAG_PREPARED arrives, which is
        // why setting it after playCurrentItem is still in time.
        super.onResume();
        resumeAllowed = true;
        if (mediaBinder != null && mediaBinder.isFloatWindowShowing()) {
            mediaBinder.hideFloatWindow();
            if (pausedByHome) {
                pausedByHome = false;
                if (!mediaBinder.isPlaying()) {
                    playingPlay.setImageResource(R.drawable.icon_audio_pause);
                    this.isPlaying = false;
                } else {
                    playingPlay.setImageResource(R.drawable.icon_audio_play);
                    this.isPlaying = true;
                }
            }
        } else if (mediaBinder != null && !mediaBinder.isFloatWindowShowing()) {
            if (pausedByHome) {
                mediaBinder.setReplay(true);
                pausedByHome = false;
                playCurrentItem();
                resumePosition = mediaBinder.getLastPosition();
            }
        }
        // A new wake lock is taken on each resume; onPause releases it.
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = this.powerManager.newWakeLock(PowerManager.ON_AFTER_RELEASE
                | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "====");
        wakeLock.acquire();
    }

    @OnClick(value = {R.id.img_audio_back, R.id.img_audio_list, R.id.img_audio_more, R.id.img_playing_pre, R.id.image_audio_menu, R.id.img_playing_play,
            R.id.img_playing_next, R.id.lldetail_back, R.id.img_btn_comment_publish, R.id.img_btn_detail_speak, R.id.img_btn_commont_viewer, R.id.img_detail_praise, R.id.img_btn_detail_collect, R.id.img_btn_detail_collect_cancle, R.id.img_btn_detail_share})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_audio_back:
                onBackPressed();
                break;
            case R.id.img_audio_more:
                if (ClickFilter.isDoubleClick()) {
                    return;
                }
                showSharePopup(layout_audio_main);
                break;
            // Action 1 records the direction so that a later FLAG_ERROR keeps skipping backwards.
            // Index 0 wraps to the last entry, for example to 3 in a list of 4. With an empty list
            // the index becomes -1 and playCurrentItem does nothing.
            case R.id.img_playing_pre:
                if (ClickFilter.isDoubleClick()) {
                    return;
                }
                if (mediaBinder != null) {
                    mediaBinder.setPlayAction(1);
                }
                currentPosition = currentPosition - 1;
                if (playList != null) {
                    if (currentPosition < 0) {
                        currentPosition = playList.size() - 1;
                    }
                }
                playCurrentItem();
                break;
            case R.id.image_audio_menu:
                if (fromCollectOrHistory) {
                    return;
                }
                if (ClickFilter.isDoubleClick()) {
                    return;
                }
                showAudioList();
                break;
            // An error state of 1 from the service blocks playing with a toast. Otherwise action 0
            // is recorded and isPlaying decides between resume and pause.
            case R.id.img_playing_play:
                if (ClickFilter.isDoubleClick()) {
                    return;
                }
                if (mediaBinder!=null&&mediaBinder.getErrorState() == 1) {
                    ToastUtil.showShortToast(context, "该素材已被删除");
                    return;
                }
                if (mediaBinder != null) {
                    mediaBinder.setPlayAction(0);
                }
                if (!isPlaying) {
                    startPlayback();
                } else {
                    pausePlayback();
                }
                break;
            // Action 2 records a forward skip. The last index wraps to 0, for example 3 becomes 0
            // in a list of 4.
            case R.id.img_playing_next:
                if (ClickFilter.isDoubleClick()) {
                    return;
                }
                if (mediaBinder != null) {
                    mediaBinder.setPlayAction(2);
                }
                currentPosition = currentPosition + 1;
                if (playList != null) {
                    if (currentPosition >= playList.size()) {
                        currentPosition = 0;
                    }
                }
                playCurrentItem();
                break;
            case R.id.lldetail_back:
                finish();
                break;
            // When anonymous comments are allowed the dialog opens without an account. Otherwise a
            // missing account opens login, and resumeAllowed is cleared so that leaving for login
            // is not treated as a home-key press.
            case R.id.img_btn_comment_publish:
            case R.id.img_btn_detail_speak:
                if (ClickFilter.isDoubleClick()) {
                    return;
                }
                account = getAccount();
                if (showAnonymous) {
                    openCommentInput();
                    showCommentInput(false);
                    commentDialog.show();
                } else {
                    if (account != null) {
                        openCommentInput();
                        showCommentInput(false);
                        commentDialog.show();
                    } else {
                        resumeAllowed = false;
                        ToastUtil.showShortToast(context, "请先登录");
                        startActivity(new Intent(context, NewLoginActivity.class));
                    }
                }
                break;
            // Opens the full comment screen without the input box. The button is invisible until
            // showNewsDetail runs, so newsDetail is set by then.
            case R.id.img_btn_commont_viewer:
                if (ClickFilter.isDoubleClick()) {
                    return;
                }
                openCommentActivity(false);
                break;
            case R.id.img_detail_praise:
                praise();
                break;
            case R.id.img_btn_detail_share:
                if (ClickFilter.isDoubleClick()) {
                    return;
                }
                showBottomShareView(layout_audio_main);
                break;
            // The request is only sent while ReaderApplication.isConnected is true; otherwise the
            // login screen opens. collectBusy stays set until onCollectResult.
            case R.id.img_btn_detail_collect:
            case R.id.img_btn_detail_collect_cancle:
                if (ClickFilter.isDoubleClick()) {
                    return;
                }
                if (ReaderApplication.isConnected) {
                    if (!collectBusy) {
                        collectBusy = true;
                        favoritePresenter.collect(app.apiAddress, imageUrl, memberUid, ReaderApplication.siteId, channelId, newsId, collectState);
                    } else {
                        ToastUtil.showShortToast(context, "正在处理请稍后");
                    }
                } else {
                    Intent login = new Intent(context, NewLoginActivity.class);
                    startActivity(login);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears the seek bar and both time labels before a new entry loads.
     */
    public void resetProgressUi() {
        mSeekBar.setProgress(0);
        tv_startTime.setText("00:00");
        tv_endTime.setText("00:00");
    }

    /**
     * Reads newsDetail.title directly, so it expects showNewsDetail to have stored a response.
     * Passes casNames under the "fullNodeName" key.
     */
    public void openCommentActivity(boolean isInput) {
        resumeAllowed = false;
        Intent intent = new Intent(context, CommentActivity.class);
        Bundle extras = new Bundle();
        extras.putBoolean("isInput", isInput);
        extras.putInt("newsid", newsId);
        extras.putInt("source", 0);
        extras.putInt("type", 0);
        extras.putBoolean("isPdf", false);
        extras.putString("imageUrl", imageUrl);
        extras.putString("title", newsDetail.title);
        extras.putString("fullNodeName", casNames);
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * Sends a praise event only once per article on this screen. The uid is the member's, or "0"
     * without an account. Only a result of exactly "true" counts as success: it stores the praise
     * in read history and PriseProvider, switches the button, and reloads the detail with
     * skipNextTitle set so that reload does not restart the audio.
     */
    private void praise() {
        if (ClickFilter.isDoubleClick()) {
            return;
        }
        if (!praised) {
            Account account = getAccount();
            LogUtil.debug(TAG + "-account-" + (account != null));
            praiseCall = NewsDetailModel.getInstance().sendEvent(account != null ? account.getMember().getUid() : "0"
                    , newsId + "", 0, new ApiListener<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // Results are ignored while praiseCall is null.
                            if (praiseCall == null) {
                                return;
                            }
                            LogUtil.debug(TAG + "-dealPrise-onSuccess:" + result);
                            if (result != null && result.equals("true")) {
                                ReadHistoryManager readHistoryManager = ReadHistoryManager.getInstance(app);
                                readHistoryManager.recordPraise(newsId+"",casNames);
                                Uri uri = PriseProvider.CONTENT_URI;
                                ContentValues values = new ContentValues();
                                values.put("PRISED_NEWSID", newsId);
                                getContentResolver().insert(uri, values);
                                skipNextTitle = true;
                                praised = true;
                                updatePraiseButton(praised);
                                if (detailPresenter != null) {
                                    detailPresenter.loadAudioDetail();
                                }
                                ToastUtil.showShortToast(context, getResources().getString(R.string.prise_sucess));
                            } else {
                                ToastUtil.showShortToast(context, getResources().getString(R.string.prise_failed));
                            }
                        }

                        @Override
                        public void onError(String error) {
                            if (praiseCall == null)
                                return;
                            LogUtil.debug(TAG + "-dealPrise-onFail:" + error);
                            ToastUtil.showShortToast(context, getResources().getString(R.string.prise_failed));
                        }

                        @Override
                        public void onStart() {

                        }
                    });
        } else {
            ToastUtil.showShortToast(context, "您已经点过赞了");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    /**
     * Reads the praised state from the local PraiseStore with no network call.
     */
    private void loadPraiseState() {
        praised = PraiseStore.getInstance().isPraised(newsId + "");
        updatePraiseButton(praised);
    }

    /**
     * Exactly one of the two praise buttons is visible at a time; in gray mode the praised one is
     * filtered gray.
     */
    public void updatePraiseButton(boolean praised) {
        praiseBtn.setVisibility(!praised ? View.VISIBLE : View.GONE);
        praiseCancleBtn.setVisibility(praised ? View.VISIBLE : View.GONE);
        if (isGrayMode) {
            praiseCancleBtn.setColorFilter(DrawableUtil.getGrayFilter());
        }
    }

    /**
     * The answer comes back through onCollectStatus.
     */
    private void loadCollectState() {
        favoritePresenter.checkCollect(app.apiAddress, memberUid, newsId, ReaderApplication.siteId, channelId);
    }

    /**
     * Fetches the comment count for the badge. A null or empty answer leaves the current text, and
     * an error shows "0".
     */
    public void loadCommentCount() {
        NewsDetailModel.getInstance().fetchCommentCount(app.apiAddress, newsId, 0, new ApiListener<String>() {
            @Override
            public void onSuccess(String number) {
                if (number != null && number.length() > 0) {
                    commentNumText.setText(number);
                }
            }

            @Override
            public void onError(String msg) {
                if (commentNumText != null)
                    commentNumText.setText("0");
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Prepares the base class's comment dialog for this article. Callers then call
     * showCommentInput and commentDialog.show in that order, so this must run first. A missing or
     * blank title is sent as "".
     */
    private void openCommentInput() {
        Bundle extras = new Bundle();
        extras.putBoolean("isInput", true);
        extras.putInt("newsid", newsId);
        extras.putInt("source", 0);
        extras.putInt("type", 0);
        extras.putBoolean("isPdf", false);
        extras.putString("imageUrl", imageUrl);
        if (newsDetail != null && !StringUtils.isBlank(newsDetail.title)) {
            extras.putString("title", newsDetail.title);
        } else {
            extras.putString("title", "");
        }
        extras.putString("fullNodeName", casNames);
        initCommentDialog(extras);
    }

    @SuppressWarnings("deprecation")
    private void showSharePopup(View parent) {
        View contentView = View.inflate(context, R.layout.newsdetail_popwindow, null);
        sharePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        sharePopup.setOutsideTouchable(true);
        sharePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowAlphaUtil.setBackgroundAlpha(context, 0.5f);
        sharePopup.setAnimationStyle(R.style.PopupAnimation);
        sharePopup.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(context, 1f);
            }
        });
        LinearLayout wechatmoments, wechat, popwindow_qq, popwindow_qzone, popwindow_sinaweibo, popwindow_night, popwindow_fontsize;
        LinearLayout copyURL;
        LinearLayout collectLayout;
        LinearLayout moreShareLayout;
        ImageView collect_img;
        ImageView night_im;
        LinearLayout popwindow_dingding;
        LinearLayout popwindow_expose;
        ImageView share_wechatmoments;
        ImageView share_wechat;
        ImageView share_sina;
        ImageView share_qq;
        ImageView share_qzone;
        LinearLayout layout_share_custom_channels;
        wechatmoments = (LinearLayout) contentView.findViewById(R.id.popwindow_wechatmoments);
        wechat = (LinearLayout) contentView.findViewById(R.id.popwindow_wechat);
        share_wechatmoments = (ImageView) contentView.findViewById(R.id.share_wechatmoments);
        share_wechat = (ImageView) contentView.findViewById(R.id.share_wechat);
        share_sina = (ImageView) contentView.findViewById(R.id.share_sina);
        share_qq = (ImageView) contentView.findViewById(R.id.share_qq);
        share_qzone = (ImageView) contentView.findViewById(R.id.share_qzone);
        popwindow_qq = (LinearLayout) contentView.findViewById(R.id.popwindow_qq);
        popwindow_qzone = (LinearLayout) contentView.findViewById(R.id.popwindow_qzone);
        popwindow_sinaweibo = (LinearLayout) contentView.findViewById(R.id.popwindow_sinaweibo);
        popwindow_night = (LinearLayout) contentView.findViewById(R.id.popwindow_night);
        popwindow_fontsize = (LinearLayout) contentView.findViewById(R.id.popwindow_fontsize);
        copyURL = (LinearLayout) contentView.findViewById(R.id.popwindow_copy_url);
        collectLayout = (LinearLayout) contentView.findViewById(R.id.popwindow_collect);
        moreShareLayout = (LinearLayout) contentView.findViewById(R.id.popwindow_more_share);
        collect_img = (ImageView) contentView.findViewById(R.id.popwindow_collect_img);
        night_im = (ImageView) contentView.findViewById(R.id.popwindow_night_im);
        popwindow_dingding = (LinearLayout) contentView.findViewById(R.id.popwindow_dingding);
        popwindow_expose = (LinearLayout) contentView.findViewById(R.id.popwindow_expose);
        popwindow_night.setVisibility(View.GONE);
        popwindow_fontsize.setVisibility(View.GONE);

        final LinearLayout layout_share_pic_title = (LinearLayout) contentView.findViewById(R.id.popwindow_pic);
        final SharePicCardView layout_share_picview = (SharePicCardView) contentView.findViewById(R.id.layout_share_picview);
        final SharePicCardChannelsView view_new_share_pic_channels = (SharePicCardChannelsView) contentView.findViewById(R.id.view_new_share_pic_channels);
        layout_share_custom_channels = (LinearLayout) contentView.findViewById(R.id.layout_share_custom_channels);

        // Choosing a channel in the picture-card row closes the sheet.
        view_new_share_pic_channels.setOnClick(new SharePicCardChannelsView.OnChannelClickListener() {
            @Override
            public void onChannelClick() {
                sharePopup.dismiss();
            }
        });
        layout_share_picview.setLongClick(new SharePicCardView.OnPicLongClickListener() {


        });

        // The picture card uses the article title, abstract and cover when the detail has loaded,
        // and empty texts otherwise.
        if (newsDetail != null) {
            layout_share_picview.setContent(newsDetail.title, newsDetail.attAbstract, imageUrl);
        } else {
            layout_share_picview.setContent("", "", imageUrl);
        }

        layout_share_picview.setShareUrl(getShareUrl());
        contentView.findViewById(R.id.layout_share_blank_bg).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sharePopup.dismiss();

            }
        });
        // app is re-fetched when null, because the visibility checks and the night-mode lookup
        // below read it.
        if (app == null) {
            app = ReaderApplication.getInstance();
        }
        if (app != null) {
            if (app.showWechatMoments) {
                wechatmoments.setVisibility(View.VISIBLE);
            } else {
                wechatmoments.setVisibility(View.GONE);
            }
            if (app.showWechat) {
                wechat.setVisibility(View.VISIBLE);
            } else {
                wechat.setVisibility(View.GONE);
            }
            if (app.showSina) {
                popwindow_sinaweibo.setVisibility(View.VISIBLE);
            } else {
                popwindow_sinaweibo.setVisibility(View.GONE);
            }
            if (app.showQQ) {
                popwindow_qq.setVisibility(View.VISIBLE);
            } else {
                popwindow_qq.setVisibility(View.GONE);
            }
            if (app.showQZone) {
                popwindow_qzone.setVisibility(View.VISIBLE);
            } else {
                popwindow_qzone.setVisibility(View.GONE);
            }

            if (app.showDingDing) {
                popwindow_dingding.setVisibility(View.VISIBLE);
            } else {
                popwindow_dingding.setVisibility(View.GONE);
            }

            // The report entry shows only when audioVideoMode is 1.
            if (app.audioVideoMode == 1) {
                popwindow_expose.setVisibility(View.VISIBLE);
            } else {
                popwindow_expose.setVisibility(View.GONE);
            }
        }

        if (isGrayMode) {
            share_wechatmoments.setColorFilter(DrawableUtil.getGrayFilter());
            share_wechat.setColorFilter(DrawableUtil.getGrayFilter());
            share_sina.setColorFilter(DrawableUtil.getGrayFilter());
            share_qq.setColorFilter(DrawableUtil.getGrayFilter());
            share_qzone.setColorFilter(DrawableUtil.getGrayFilter());
        }
        // The collect icon reflects collected when the sheet opens and is not updated while the
        // sheet stays open.
        if (collected) {
            if (isGrayMode) {
                collect_img.setImageResource(R.drawable.share_collect_cancle);
                collect_img.setColorFilter(DrawableUtil.getGrayFilter());
            } else {
                collect_img.setImageResource(R.drawable.share_collect_cancle);
            }
        } else {
            collect_img.setImageResource(R.drawable.share_collect);
        }
        // In night mode without gray mode, the collect icon is also filtered gray.
        boolean isNight = app.getSharedPreferences("NightModeMsg", Context.MODE_PRIVATE).getBoolean("nightState", false);
        if (!isNight) {
            night_im.setBackgroundResource(R.drawable.share_night);
        } else if (isNight) {
            if (isGrayMode) {
                night_im.setBackgroundResource(R.drawable.share_day);
            } else {

                night_im.setBackgroundResource(R.drawable.share_day);
                collect_img.setColorFilter(DrawableUtil.getGrayFilter());
            }
        }
        wechatmoments.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                shareToPlatform(WechatMoments.NAME);
                sharePopup.dismiss();
            }
        });
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(Wechat.NAME);
                sharePopup.dismiss();
            }
        });
        popwindow_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(QQ.NAME);
                sharePopup.dismiss();
            }
        });
        popwindow_qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(QZone.NAME);
                sharePopup.dismiss();
            }
        });
        popwindow_sinaweibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(SinaWeibo.NAME);
                sharePopup.dismiss();
            }
        });
        // Falls back to the system chooser with plain text: title, a newline, then getShareUrl.
        // Unlike the other entries it leaves the sheet open.
        moreShareLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String text = "";
                if (newsDetail != null) {
                    text = newsDetail.title + "";
                }
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.putExtra(android.content.Intent.EXTRA_TEXT, text + "\n" + getShareUrl());
                intent.setType("text/plain"); //分享发送的数据类型
                Intent dc = Intent.createChooser(intent, "分享到");
                startActivity(dc);
            }
        });
        popwindow_dingding.setOnClickListener(new View.OnClickListener() {
            //分享到钉钉
            @Override
            public void onClick(View v) {
                shareToPlatform(Dingding.NAME);
                sharePopup.dismiss();
            }
        });
        //地址复制
        copyURL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = getShareUrl();
                DetailAudioNewActivity.this.copyToClipboard(url);
                sharePopup.dismiss();
            }
        });
        //收藏
        collectLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ReaderApplication.isConnected) {
                    if (!collectBusy) {
                        collectBusy = true;
                        favoritePresenter.collect(app.apiAddress, imageUrl, memberUid, ReaderApplication.siteId, channelId, newsId, collectState);
                        sharePopup.dismiss();
                    } else {
                        ToastUtil.showShortToast(context, "正在处理请稍后");
                    }
                } else {
                    Intent login = new Intent(context, NewLoginActivity.class);
                    startActivity(login);
                }
            }
        });
        //曝光
        popwindow_expose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ReportPopupWindow reportPopupWindow = new ReportPopupWindow(context, parent, 0, newsId, 1);
                sharePopup.dismiss();
            }
        });

        // Switches the sheet from the custom channel row to the picture card and its channel row,
        // and uses a fixed fallback title when the detail has not loaded.
        layout_share_pic_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                layout_share_picview.setVisibility(View.VISIBLE);
                layout_share_custom_channels.setVisibility(View.GONE);
                view_new_share_pic_channels.setVisibility(View.VISIBLE);


                if (newsDetail != null) {

                    view_new_share_pic_channels.showChannels(layout_share_picview, newsDetail.title, newsId, casNames);

                } else {
                    view_new_share_pic_channels.showChannels(layout_share_picview, "音频", newsId, casNames);
                }

            }

        });
    }

    /**
     * Puts the text on the clipboard with the app-name label and confirms with a toast.
     */
    public void copyToClipboard(String content) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(context.getString(R.string.app_name_plus), content);
        cm.setPrimaryClip(clip);
        Toast.makeText(context, "所选内容已成功复制到剪贴板", Toast.LENGTH_SHORT).show();
    }

    public void shareToPlatform(String name) {
        shareNewsTo(name);

    }

    /**
     * Records the share in read history and as a read-record event before checking the detail, so
     * it is logged even when nothing is shared. The abstract is chosen as shareContent first, then
     * the existing shareAbstract, then app.defaultAbstract. For example, a blank abstract, default
     * "A" and shareContent "B" give "B". A non-blank sharePic replaces the imageUrl field for
     * every later use.
     */
    public void shareNewsTo(String platform) {
        ReadHistoryManager readHistoryManager = ReadHistoryManager.getInstance(app);
        readHistoryManager.recordShare(newsId + "", casNames);
        ReadRecordManager.getInstance(ReaderApplication.getInstance()).addEvent(newsId + "", 0, 2, null);
        if (newsDetail != null) {
            String url = getShareUrl();
            if (StringUtils.isBlank(shareAbstract)) {
                if (app != null) {
                    if (!StringUtils.isBlank(app.defaultAbstract)) {
                        shareAbstract = app.defaultAbstract;
                    }
                }
            }
            if (!StringUtils.isBlank(shareContent)) {
                shareAbstract = shareContent;
            }
            if (!StringUtils.isBlank(sharePic)) {
                imageUrl = sharePic;
            }
            ShareHelper.getInstance(this).share(newsDetail.title, shareAbstract, "", imageUrl, url, platform);

        }
    }

    /**
     * Same abstract and image precedence as shareNewsTo, but it opens the helper's bottom share
     * view and does nothing until the detail has loaded.
     */
    public void showBottomShareView(View anchorView) {
        if (newsDetail != null) {
            String url = getShareUrl();
            if (StringUtils.isBlank(shareAbstract)) {
                if (app != null) {
                    if (!StringUtils.isBlank(app.defaultAbstract)) {
                        shareAbstract = app.defaultAbstract;
                    }
                }
            }
            if (!StringUtils.isBlank(shareContent)) {
                shareAbstract = shareContent;
            }
            if (!StringUtils.isBlank(sharePic)) {
                imageUrl = sharePic;
            }
            ShareHelper.getInstance(this).showShareView(context, anchorView, isGrayMode,
                    app, newsDetail.title, shareAbstract, newsDetail.attAbstract, "", imageUrl, url, newsId, newsId, casNames);
        }
    }

    /**
     * The short URL wins, with "?appVersion=" and the app version appended. Otherwise the
     * template's url2 is used with "?data=" and the encrypted parameters. With neither, the result
     * is an empty string.
     */
    public String getShareUrl() {
        String res = "";
        if (!StringUtils.isBlank(shortUrl)) {
            return shortUrl + "?appVersion=" + ReaderApplication.appVersion;
        }
        if (app != null && app.templateConfig != null && !StringUtils.isBlank(app.templateConfig.getShareTemplate().getUrl2())) {
            res = app.templateConfig.getShareTemplate().getUrl2() + "?data=" + buildShareParams(true);
        }
        return res;
    }

    /**
     * Builds a JSON object describing this article and the current user, and returns it encrypted
     * by ParamEncryptor. Any exception gives "". Without account data the user id is "0", and this
     * method also refreshes the userName field.
     */
    private String buildShareParams(boolean isShare) {
        account = getAccount();
        String userId = "0";
        if (account != null) {
            if (account.getData() != null) {
                userId = account.getData().getId();
                userName = account.getData().getUsername();
            }
        }
        String result = "";
        try {
            JsonObject jsonObj = new JsonObject();
            jsonObj.addProperty("articleId", newsId);
            jsonObj.addProperty("rootUrl", app.apiAddress);
            jsonObj.addProperty("articleType", 15);
            jsonObj.addProperty("colId", columnId);
            jsonObj.addProperty("siteId", app.siteId);
            jsonObj.addProperty("linkId", 0);
            jsonObj.addProperty("isShare", isShare);
            jsonObj.addProperty("systemType", 0);
            jsonObj.addProperty("appVersion", ReaderApplication.appVersion);
            jsonObj.addProperty("userId", userId);
            jsonObj.addProperty("userName", userName);
            jsonObj.addProperty("appId", getString(R.string.app_Id));
            result = ParamEncryptor.encrypt(jsonObj.toString().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * Paints the comment badge and both progress bars in the configured theme colour; the bars
     * keep their default tint when no UI theme colour is configured.
     */
    private void initThemeColors() {
        Drawable drawable = DrawableUtil.createRoundDrawable(Color.parseColor(themeColor),
                Color.parseColor(themeColor), 0, 0, 0, 40);
        commentNumText.setBackgroundDrawable(drawable);
        commentNumText.setTextColor(Color.WHITE);
        if (progressbar_playing != null && app.uiConfig != null && !StringUtils.isBlank(app.uiConfig.getThemeColor())) {
            progressbar_playing.setProgressTintList(ColorStateList.valueOf(Color.parseColor(app.uiConfig.getThemeColor())));
        }
        if (progressBar_audio_detail != null && app.uiConfig != null && !StringUtils.isBlank(app.uiConfig.getThemeColor())) {
            progressBar_audio_detail.setProgressTintList(ColorStateList.valueOf(Color.parseColor(app.uiConfig.getThemeColor())));
        }
    }

    /**
     * Resumes the service and applies resumePosition at most once, resetting it to 0 so later
     * resumes start from wherever the service is.
     */
    private void startPlayback() {
        playingPlay.setImageResource(R.drawable.icon_audio_play);
        if (mediaBinder != null) {
            mediaBinder.play();
            if (resumePosition > 0) {
                mediaBinder.seekTo((int) resumePosition);
                resumePosition = 0;
            }
        }
        isPlaying = true;
    }

    private void pausePlayback() {
        if (mediaBinder != null) {
            mediaBinder.pause();
        }
        playingPlay.setImageResource(R.drawable.icon_audio_pause);
        isPlaying = false;
    }

    /**
     * Loads the entry at currentPosition and starts it. newsId must be set before initPresenters,
     * because the presenters take newsId when they are built. initPresenter then loads the detail,
     * and that load reaches showAudio, which starts the new URL. An index outside 0..size-1
     * does nothing, so an empty list is a no-op.
     */
    private void playCurrentItem() {
        if (playList != null) {
            if (currentPosition >= 0 && currentPosition < playList.size()) {
                HashMap<String, String> item = playList.get(currentPosition);
                newsId = MapUtils.getInt(item, "fileId");
                initPresenters();
                initPresenter();
                resetProgressUi();
                if (audioListAdapter != null) {
                    audioListAdapter.setPlaying(currentPosition, true);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        // Sets the flag before starting the thread so its loop runs. onStop leaves the flag set,
        // and only onDestroy ends the loop.
        super.onStart();
        progressRunning = true;
        new Thread(this).start();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressRunning = false;
        EventBus.getDefault().unregister(this);
        try {
            // The service was started as well as bound in initView, so unbinding does not stop
            // it. The floating window keeps it visible after this screen closes, but only when
            // overlay drawing is allowed on API 23+.
            if (mediaBinder != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(this)) {
                        if (mediaBinder != null)
                            mediaBinder.showFloatWindow();
                    }
                } else {
                    if (mediaBinder != null)
                        mediaBinder.showFloatWindow();
                }
            }
            unbindService(this);
            if (detailAudioReceiver != null) {
                if (localBroadcast != null) {
                    localBroadcast.unregisterReceiver(detailAudioReceiver);
                    if (topicReceiver != null)
                        localBroadcast.unregisterReceiver(topicReceiver);
                    localBroadcast = null;
                }
                detailAudioReceiver = null;
                topicReceiver = null;
            }
            unregisterReceiver(homeKeyReceiver);
            if (pollTimer != null) {
                pollTimer.cancel();
                pollTimer = null;
            }
            ReadHistoryManager readHistoryManager = ReadHistoryManager.getInstance(app);
            readHistoryManager.addHistory(newsId+"",casNames);
            if (playbackHelper != null) {
                playbackHelper.release();
                playbackHelper = null;
            }
        } catch (Exception e) {
        }

    }

    /**
     * Sets the seek bar to the played percentage, guarding a zero duration as 1. For example,
     * 45000 ms of 180000 gives 25. Times are shown as mm:ss. At 100 percent both labels show the
     * total. The buffering spinner shows while the played percentage has caught up with the
     * buffered one and buffering is below 100; for example, played 40 and buffered 38 shows it,
     * and buffered 100 hides it.
     */
    public void updateProgressUi() {
        if(mediaBinder==null) {
            return;
        }
        long totalDuration = mediaBinder.getDuration();
        long currentPosition = mediaBinder.getCurrentPosition();

        int playedPercent = (int) (currentPosition * 100 / (totalDuration == 0 ? 1 : totalDuration));
        Date date = new Date(totalDuration);
        SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
        Date positionDate = new Date(currentPosition);
        mSeekBar.setMax(100);
        mSeekBar.setProgress(playedPercent);
        if (playedPercent == 100) {
            tv_endTime.setText(timeFormat.format(date));
            tv_startTime.setText(timeFormat.format(date));
        } else {
            tv_endTime.setText(timeFormat.format(date));
            tv_startTime.setText(timeFormat.format(positionDate));
        }

        int bufferPercent = mediaBinder.getBufferPercent();
        if (playedPercent >= bufferPercent && mediaBinder.getBufferPercent() < 100) {
            if (progressbar_playing != null) {
                progressbar_playing.setVisibility(View.VISIBLE);
            }
        } else {
            if (progressbar_playing != null) {
                progressbar_playing.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void run() {
        try {
            while (progressRunning) {
                if(mediaBinder!=null) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mediaBinder.isPlaying()) {
                                    updateProgressUi();
                                }
                            }
                        });

                    } catch (Exception e) {

                    }
                }
                Thread.sleep(500);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        mediaBinder = (MediaAudioService.AudioBinder) service;
        if (mediaBinder != null) {

            if (mediaBinder.getErrorState() == 1) {
                if (progressbar_playing != null) {
                    progressbar_playing.setVisibility(View.GONE);
                }
            }
            // The service already holds this newsId and the screen did not come from the floating
            // window. The reloaded flag makes showAudio keep the current playback instead of
            // starting the URL again.
            if (newsId != 0 && newsId == mediaBinder.getNewsId() && !fromFloating) {
                reloaded = true;
                ReadHistoryManager readHistoryManager = ReadHistoryManager.getInstance(app);
                readHistoryManager.addHistory(newsId + "", casNames, false);
                ReadRecordManager.getInstance(ReaderApplication.getInstance()).addEvent(newsId + "", 0, 0, null);
            }
            mediaBinder.setRecommend(recommended);
            mediaBinder.setFromCollect(fromCollectOrHistory);
            mediaBinder.setFromPush(fromPush);
            mediaBinder.hideFloatWindow();
            mediaBinder.setColumn(currentColumn);
            mediaBinder.setPlayList(playList, currentPosition);
            mediaBinder.setThemeColor(themeColor);
            if (fromFloating || reloaded) {
                if (progressbar_playing != null)
                    progressbar_playing.setVisibility(View.GONE);
                if (mediaBinder != null && mediaBinder.isPlaying()) {
                    playingPlay.setImageResource(R.drawable.icon_audio_play);
                    this.isPlaying = true;
                } else {
                    playingPlay.setImageResource(R.drawable.icon_audio_pause);
                    this.isPlaying = false;
                }
            }
            // The helper's three callbacks have empty bodies; onDestroy releases it.
            playbackHelper = new PlaybackHelper();
            if (playbackHelper != null) {
                playbackHelper.setCallback(new PlaybackHelper.PlaybackCallback() {

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onStop() {

                    }

                    @Override
                    public void onPlay() {


                    }
                });
            }
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mediaBinder = null;
    }

    /**
     * Asks the service to stop. Under Android's rules a service that is still bound keeps running
     * until it is unbound.
     */
    public void btnStopService(View v) {
        Intent audioService = new Intent(this, MediaAudioService.class);
        stopService(audioService);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mediaBinder != null) {
            long totalDuration = mediaBinder.getDuration();
            int playProgress = (int) (seekBar.getProgress() * (totalDuration == 0 ? 1 : totalDuration) / 100);
            mediaBinder.seekTo(playProgress);
        } else {
            seekBar.setProgress(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getNewDetailImgData(EventMessage.PraiseMessage message) {
        LogUtil.debug("getNewDetailImgData: Message");
        if (message != null) {
            updatePraiseButton(message.isPraise);
        }
        EventBus.getDefault().removeStickyEvent(message);
    }

    @Override
    public void showLoading() {
        if (progressBar_audio_detail != null) {
            progressBar_audio_detail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (progressBar_audio_detail != null) {
            progressBar_audio_detail.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String errorMsg) {
        if (progressBar_audio_detail != null) {
            progressBar_audio_detail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showException(String message) {

    }

    @Override
    public void onSubmit(String result) {
        if (!StringUtils2.isEmpty(result)) {
            detailPresenter.loadComments();
            ToastUtil.showShortToast(context, "删除成功");
        } else {
            ToastUtil.showShortToast(context, "删除失败");
        }
    }

    @Override
    public void onReplySelected(Object holder) {
        Comment target = (Comment) holder;
        String content = "回复 " + DeviceUtil.formatUserName(target.getUserName());
        setReplyInfo(target.getId(), newsId + "", "0", content);
        openCommentInput();
        showCommentInput(true);
        commentDialog.show();
    }

    @Override
    public void onCollectStart() {
        collectBtn.setClickable(false);
        collectCancleBtn.setClickable(false);
    }

    @Override
    public void onCollectStatus(boolean collected) {
        collectBtn.setClickable(true);
        collectCancleBtn.setClickable(true);
        if (collected) {
            this.collected = true;
            collectState = 1;
            collectBtn.setVisibility(View.GONE);
            collectCancleBtn.setVisibility(View.VISIBLE);
            if (isGrayMode) {
                collectCancleBtn.setColorFilter(DrawableUtil.getGrayFilter());
            }
            if (detailAdapter != null) {
                detailAdapter.updateCollectState(this.collected, channelId, collectState, false);
            } else {
                LogUtil.info("test55",
                        "====adapter空812");
                messageHandler.sendEmptyMessageDelayed(1, 1000);
            }
        } else {
            this.collected = false;
            collectState = 0;
            collectBtn.setVisibility(View.VISIBLE);
            collectCancleBtn.setVisibility(View.GONE);
            if (detailAdapter != null) {
                detailAdapter.updateCollectState(this.collected, channelId, collectState, false);
            }
        }

    }

    @Override
    public void onCollectResult(String result) {
        if (!StringUtils.isBlank(result)) {
            if ("true".equals(result)) {
                MobclickAgent.onEvent(context, "android_collect_news", fullNodeName);
                if (collected) {
                    ToastUtil.showShortToast(context, "已从我的收藏中移除");
                    collectBtn.setVisibility(View.VISIBLE);
                    collectCancleBtn.setVisibility(View.GONE);
                    this.collected = false;
                    collectState = 0;
                } else {
                    ReadHistoryManager readHistoryManager = ReadHistoryManager
                            .getInstance(app);
                    readHistoryManager.recordCollect(newsId+"",casNames);
                    ToastUtil.showShortToast(context, "收藏成功");
                    collectBtn.setVisibility(View.GONE);
                    collectCancleBtn.setVisibility(View.VISIBLE);
                    if (isGrayMode) {
                        collectCancleBtn.setColorFilter(DrawableUtil.getGrayFilter());
                    }
                    this.collected = true;
                    collectState = 1;
                    MobclickAgent.onEvent(context, "add2Fav");
                }
                if (detailAdapter != null) {
                    detailAdapter.updateCollectState(this.collected, channelId, collectState, false);
                }
            }
        }
        collectBusy = false;
    }

    /**
     * Rounds half up. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Logs a browse and a read event for the entry's fileId and submits a browse-news task.
     */
    public void recordBrowse(HashMap<String, String> item, String casName) {
        ReaderApplication app = ReaderApplication.getInstance();
        ReadRecordManager.getInstance(ReaderApplication.getInstance()).addEvent(MapUtils.getString(item, "fileId"), 0, 0, null);
        ReadRecordManager.getInstance(app).addBrowse(MapUtils.getString(item, "fileId"), fullNodeName);
        app.taskSubmitUtil.submitTask(
                getApplicationContext(), TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT,
                MapUtils.getString(item, "fileId"));
    }

    @Override
    public void showAudio(String audioUrl, String title, String cover, String origin, String originUrl, String author) {
        if (!StringUtils.isBlank(author)) {
            tv_audio_author.setText("作者:" + author);
            tv_audio_author.setVisibility(View.VISIBLE);
        } else {
            tv_audio_author.setVisibility(View.INVISIBLE);
        }
        if (!StringUtils.isBlank(origin)) {
            tv_audio_source.setVisibility(View.VISIBLE);
            tv_audio_source.setText("来源:" + origin);
            // The source label only becomes clickable for http or https links; the listener checks
            // the URL again before opening the web screen.
            if (URLUtil.isHttpUrl(originUrl) || URLUtil.isHttpsUrl(originUrl)) {
                tv_audio_source.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (URLUtil.isHttpUrl(originUrl) || URLUtil.isHttpsUrl(originUrl)) {
                            Intent intent = new Intent(context, LinkWebViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isScore", false);
                            bundle.putString("URL", originUrl);
                            bundle.putString("title", "来源");
                            bundle.putString("bottomBar", "false");
                            bundle.putString("isHasShare", "false");
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        } else {
            tv_audio_source.setVisibility(View.INVISIBLE);
        }
        if (StringUtils.isBlank(cover)) {
            cover = "";
        }
        // For a push the first list entry takes the loaded title, and the list is pushed to the
        // service again.
        if (fromPush) {
            if (playList != null && playList.size() > 0) {
                HashMap<String, String> pushMap = playList.get(0);
                pushMap.put("title", title);
                if (mediaBinder != null) {
                    mediaBinder.setPlayList(playList, currentPosition);
                }
            }
        }
        // Loads the cover as a bitmap with a placeholder and replaces it with a drawable rounded
        // to 10 dp corners.
        Glide.with(context).load(cover).asBitmap().centerCrop().placeholder(R.drawable.icon_audio_cover).diskCacheStrategy(DiskCacheStrategy.ALL).into(new BitmapImageViewTarget(image_cover) {
            @Override
            protected void setResource(Bitmap resource) {
                super.setResource(resource);
                RoundedBitmapDrawable roundedBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                roundedBitmapDrawable.setCornerRadius(dpToPx(DetailAudioNewActivity.this.context, 10));
                image_cover.setImageDrawable(roundedBitmapDrawable);
            }
        });
        if (isGrayMode) {
            image_cover.setColorFilter(DrawableUtil.getGrayFilter());
        }
        // Both branches show the title and current progress without restarting the stream, and
        // return before the playback block below.
        if (fromFloating) {
            fromFloating = false;
            tv_audio_title.setText("" + title);
            if (progressbar_playing != null) {
                progressbar_playing.setVisibility(View.GONE);
            }
            if (mediaBinder != null && mediaBinder.getErrorState() == 0) {
                updateProgressUi();
            }
            return;
        } else if (reloaded) {
            reloaded = false;
            tv_audio_title.setText("" + title);
            if (progressbar_playing != null) {
                progressbar_playing.setVisibility(View.GONE);
            }
            if (mediaBinder != null && mediaBinder.getErrorState() == 0) {
                updateProgressUi();
            }
            return;
        }
        if (!loadingNews) {
            if (!skipNextTitle) {
                tv_audio_title.setText("" + title);
                resetProgressUi();
                if (NetworkUtil.isNetworkAvailable(context)) {
                    if (mediaBinder != null) {
                        if (progressbar_playing != null) {
                            progressbar_playing.setVisibility(View.VISIBLE);
                        }
                        // Starts the new URL and then sends the list and position so the service's
                        // list matches the entry being played.
                        mediaBinder.playUrl(audioUrl, currentPosition);
                        mediaBinder.setPlayList(playList, currentPosition);
                    } else {
                        // Waits for the service binding before starting playback
                        if (pollTimer != null) {
                            pollTimer.cancel();
                        }
                        // First check after 100 ms, then every 500 ms. Once the binder exists the
                        // timer cancels itself and starts the URL on the UI thread. A new call
                        // cancels any earlier timer, so only the latest URL is started.
                        pollTimer = new Timer();
                        pollTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (mediaBinder != null) {
                                    if (pollTimer != null) {
                                        pollTimer.cancel();
                                        pollTimer = null;
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (progressbar_playing != null) {
                                                progressbar_playing.setVisibility(View.VISIBLE);
                                            }
                                            mediaBinder.playUrl(audioUrl, currentPosition);
                                            mediaBinder.setPlayList(playList, currentPosition);
                                        }
                                    });
                                }
                            }
                        }, 100, 500);
                    }
                } else {
                    // Without a network the service is paused and a toast is shown; no retry is
                    // scheduled.
                    if (mediaBinder != null)
                        mediaBinder.pause();
                    ToastUtil.showShortToast(this, "无网络连接！");
                }
            } else {
                // Consumes the praise flag so the next detail load plays normally.
                skipNextTitle = false;
            }
        }
    }

    @Override
    public void showComments(ArrayList<Comment> commentData, int totalCount) {
        commentTotal = totalCount;
        latestLoaded = true;
        latestComments.clear();
        hotComments.clear();
        if (commentData != null && commentData.size() > 0) {
            int discussNewSize = app.discussConfig.getCountNew();
            if (discussNewSize > 0) {
                if (commentData != null && commentData.size() > discussNewSize) {
                    for (int i = 0; i < discussNewSize; i++)
                        latestComments.add(commentData.get(i));
                } else {
                    latestComments.addAll(commentData);
                }
            }
        }
        // The count passed on is comments.size(), not the server total, which travels separately
        // as commentTotal.
        if (hotLoaded && latestLoaded) {
            hotComments = mergeHotComments(comments, latestComments);
            refreshComments(hotComments, comments.size());
        }
    }

    @Override
    public void appendComments(ArrayList<Comment> commentData) {
        hotLoaded = true;
        comments.clear();
        hotComments.clear();
        if (commentData != null) {
            comments.addAll(commentData);
        }
        if (hotLoaded && latestLoaded) {
            hotComments = mergeHotComments(comments, latestComments);
            refreshComments(hotComments, comments.size());
        }
    }

    @Override
    public void setLastCommentId(int pageIndex, boolean hasMore) {
        commentPageIndex = pageIndex;
        commentHasMore = hasMore;
    }


    @Override
    public void onRefresh() {
        loadingNews = true;
        initPresenter();
    }

    @Override
    public void showNewsDetail(NewsDetailResponse newsDetail) {
        listview_audio_detail.onRefreshComplete();
        loadingNews = false;
        this.newsDetail = newsDetail;
        if (this.newsDetail != null) {
            shareContent = this.newsDetail.getShareContent();
            sharePic = this.newsDetail.getSharePicUrl();
        }
        if (this.newsDetail != null && this.newsDetail.getInfo() != null && !StringUtils.isBlank(this.newsDetail.getInfo().getUrlShorter())) {
            shortUrl = this.newsDetail.getInfo().urlShorter;
        }
        if (auditType != 2) {
            commontBtn.setVisibility(View.VISIBLE);
            imgBtnCommontViewer.setVisibility(View.VISIBLE);
            updateCommentButtons();
        } else {
            commontBtn.setVisibility(View.INVISIBLE);
            imgBtnCommontViewer.setVisibility(View.INVISIBLE);
        }
        String relateNews = "";
        if (newsDetail != null) {
            relatedList = newsDetail.getRelated();
            discussClosed = newsDetail.discussClosed;
            title = newsDetail.title;
            shareAbstract = newsDetail.attAbstract;
            relateNews = StringUtils2.getPlainText(newsDetail.content);
        }
        if (detailAdapter == null) {
            String shareUrl="";
            if (app!= null && app.templateConfig != null && !StringUtils.isBlank(app.templateConfig.getShareTemplate().getUrl2())) {
                shareUrl=app.templateConfig.getShareTemplate().getUrl2()+ "?data=" + buildShareParams(true);
            }
            detailAdapter = new VideoListAdapter(this, columnId, relatedMaps, hotComments,
                    comments.size(), this, newsDetail, newsId, this, userId, memberUid, this, imageUrl,
                    newsDetail.title, newsDetail.discussClosed, favoritePresenter, casNames,
                    shareUrl,commentTotal);
            listview_audio_detail.setAdapter(detailAdapter);
        } else {
            if (newsDetail != null) {
                detailAdapter.updateNewsDetail("" + newsDetail.attAbstract, relateNews, newsDetail);
            } else {
                detailAdapter.updateNewsDetail("", relateNews, newsDetail);
            }
            detailAdapter.notifyDataSetChanged();
        }
        scrollToSelection();
    }

    private void updateCommentButtons() {
        // Only discussClosed == 1 closes comments; any other value counts as open and refreshes
        // the badge count.
        if (newsDetail.discussClosed == 0) {
            discussOpen = true;
        } else if (newsDetail.discussClosed == 1) {
            discussOpen = false;
        } else {
            discussOpen = true;
        }
        if (discussOpen) {
            loadCommentCount();
            imgBtnCommontViewer.setVisibility(View.VISIBLE);
            commontBtn.setVisibility(View.VISIBLE);
        } else {
            imgBtnCommontViewer.setVisibility(View.INVISIBLE);
            commontBtn.setVisibility(View.INVISIBLE);
        }
    }

    public void scrollToSelection() {
        // Only for screens opened from a list: it jumps to the last related row when there are
        // related rows. Otherwise, with comments shown and more than two rows, it jumps to row 2.
        if (fromList && listview_audio_detail != null) {
            if (relatedMaps != null && relatedMaps.size() > 0) {
                listview_audio_detail.setSelection(relatedMaps.size() - 1);
            } else if (hotComments != null && hotComments.size() > 0 && detailAdapter != null && detailAdapter.getCount() > 2) {
                listview_audio_detail.setSelection(2);
            }
        }
    }

    // 刷新评论列表
    private void refreshComments(ArrayList<Comment> commentData, int totalCount) {
        latestLoaded = false;
        hotLoaded = false;
        LogUtil.debug(TAG, TAG + ":mCommentData:" + commentData.size());
        if (detailAdapter == null) {
            String shareUrl = "";
            if (app != null && app.templateConfig != null && !StringUtils.isBlank(app.templateConfig.getShareTemplate().getUrl2())) {
                shareUrl = app.templateConfig.getShareTemplate().getUrl2() + "?data=" + buildShareParams(true);
            }
            detailAdapter = new VideoListAdapter(this, columnId, null, commentData, totalCount, this, newsDetail,
                    newsId, this, userId, memberUid, this, imageUrl, title, discussClosed, favoritePresenter, casNames,
                    shareUrl, commentTotal);
            listview_audio_detail.setAdapter(detailAdapter);
        } else {
            detailAdapter.setCommentTotal(commentTotal);
            detailAdapter.updateComments(commentData, totalCount);
            detailAdapter.notifyDataSetChanged();
        }
        scrollToSelection();
    }

    /**
     * Marks each entry of hotDataList as hot on the shared Comment objects and places them before
     * the latest ones. For example, hot [a, b] and latest [c] give [a*, b*, c]. Either list null
     * gives an empty list.
     */
    private ArrayList<Comment> mergeHotComments(ArrayList<Comment> hotDataList, ArrayList<Comment> newDataList) {
        ArrayList<Comment> commentDataList = new ArrayList<>();
        if (hotDataList == null || newDataList == null) {
            return commentDataList;
        }
        int commentNum = hotDataList.size();
        for (int i = 0; i < commentNum; i++) {
            hotDataList.get(i).setIsHotComment(true);
            commentDataList.add(hotDataList.get(i));
        }
        commentDataList.addAll(newDataList);
        return commentDataList;
    }

    /**
     * Builds the popup if needed, dims the window, and highlights the current entry with the
     * current playing state.
     */
    public void showAudioList() {
        if (audioListPopup == null) {
            initAudioListPopup();
        }
        WindowAlphaUtil.setBackgroundAlpha(context, 0.5f);
        audioListPopup.showAtLocation(layout_audio_main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        if (audioListAdapter != null)
            audioListAdapter.setPlaying(currentPosition, isPlaying);
    }

    /**
     * Builds the playlist popup once, with its adapter reading the same playList object. A tap on
     * the highlighted entry toggles play and pause. A tap on another entry switches newsId and
     * reloads the presenters; playback then starts through showAudio, and the browse is recorded
     * unless opened from collect or history.
     */
    public void initAudioListPopup() {
        View contentView = View.inflate(context, R.layout.layout_dialog_audio_list, null);
        audioListPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        audioListPopup.setOutsideTouchable(true);
        audioListPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.audio_detail_list_bg));
        audioListPopup.setAnimationStyle(R.style.PopupAnimation);
        audioListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(context, 1f);
            }
        });
        ImageView img_list_close = (ImageView) contentView.findViewById(R.id.img_dialog_audio_list_close);
        img_list_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (audioListPopup != null && audioListPopup.isShowing()) {
                    audioListPopup.dismiss();
                }
            }
        });
        audioListView = (ListViewOfNews) contentView.findViewById(R.id.dialog_audio_list);
        audioProgressBar = (MaterialProgressBar) contentView.findViewById(R.id.dialog_audio_progress);
        audioListAdapter = new AudioListAdapter(this, playList, currentPosition, isPlaying);
        audioListView.setAdapter(audioListAdapter);
        audioListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter-view position is one ahead of the playList index; for example,
                // position 3 maps to index 2.
                int pos = position - 1;
                currentPosition = pos;
                if (audioListAdapter != null) {
                    if (pos == audioListAdapter.getSelectedPosition()) {
                        if (isPlaying) {
                            audioListAdapter.setPlaying(pos, false);
                            pausePlayback();
                        } else {
                            audioListAdapter.setPlaying(pos, true);
                            startPlayback();
                        }
                    } else {
                        audioListAdapter.setPlaying(pos, true);
                        if (playList != null) {
                            HashMap<String, String> item = playList.get(pos);
                            newsId = MapUtils.getInt(item, "fileId");
                            initPresenters();
                            initPresenter();
                        }
                        if (playList != null) {
                            if (currentPosition < playList.size() && currentPosition >= 0) {
                                if (!fromCollectOrHistory) {
                                    HashMap<String, String> selectedItem = playList.get(currentPosition);
                                    recordBrowse(selectedItem, casNames);
                                }
                            }
                        }
                    }
                }

            }
        });
    }

    // 当一首歌播放完毕时，切到下一首
    public class DetailAudioReceiver extends BroadcastReceiver {
        /**
         * Reacts to the service's state flag. Prepared starts playing, which applies any
         * resumePosition. Completed either stops on the full bar or advances with wrap-around. An
         * error skips in the last chosen direction when the list has more than one entry, and
         * pauses otherwise.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int flag = intent.getIntExtra("audioFlag", 0);
                switch (flag) {
                    case MediaAudioService.FLAG_PREPARED:
                        if (progressbar_playing != null)
                            progressbar_playing.setVisibility(View.GONE);
                        if (mediaBinder != null)
                            startPlayback();
                        break;
                    case MediaAudioService.FLAG_COMPLETED:
                        // Collect and history entries that did not come from a push stay on the
                        // same item with the bar at 100 percent.
                        if (fromCollectOrHistory && !fromPush) {
                            if (mediaBinder != null) {
                                try {
                                    long totalDuration = mediaBinder.getDuration();
                                    Date date = new Date(totalDuration);
                                    SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
                                    mSeekBar.setMax(100);
                                    mSeekBar.setProgress(100);
                                    tv_endTime.setText(timeFormat.format(date));
                                    tv_startTime.setText(timeFormat.format(date));
                                } catch (Exception e) {

                                }
                            }
                            pausePlayback();
                            if (recommended)
                                startPlayback();
                        } else {
                            currentPosition = currentPosition + 1;
                            if (playList != null) {
                                if (currentPosition >= playList.size()) {
                                    currentPosition = 0;
                                }
                            }
                            playCurrentItem();
                        }
                        break;

                    case MediaAudioService.FLAG_BUFFERING:
                        int percent = intent.getIntExtra("percent", 0);
                        break;

                    case MediaAudioService.FLAG_ERROR:
                        ToastUtil.showShortToast(DetailAudioNewActivity.this.context, "该素材已被删除");
                        if(mediaBinder==null) {
                            return;
                        }
                        if (fromCollectOrHistory) {
                            if (progressbar_playing != null) {
                                progressbar_playing.setVisibility(View.GONE);
                            }
                            pausePlayback();
                        } else if (playList != null && playList.size() > 1) {
                            // Action 1, set by the previous button, keeps skipping backwards; any
                            // other action skips forwards. Both wrap around the list ends.
                            if (mediaBinder.getPlayAction() == 1) {
                                currentPosition = currentPosition - 1;
                                if (playList != null) {
                                    if (currentPosition < 0) {
                                        currentPosition = playList.size() - 1;
                                    }
                                }
                            } else {
                                currentPosition = currentPosition + 1;
                                if (playList != null) {
                                    if (currentPosition >= playList.size()) {
                                        currentPosition = 0;
                                    }
                                }
                            }
                            playCurrentItem();
                        } else {
                            if (progressbar_playing != null) {
                                progressbar_playing.setVisibility(View.GONE);
                            }
                            pausePlayback();
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    public void onBackPressed() {
        if (fromPush) {
            exitWithOverlayCheck();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            CacheManager.getInstance(getApplicationContext()).put(FileTypes.OVERLAY_PERMISSION_ASKED, "1");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    if (mediaBinder != null)
                        mediaBinder.showFloatWindow();
                } else {
                    ToastUtil.showShortToast(this, "请开启悬浮窗权限！");
                }
            } else {
                if (mediaBinder != null)
                    mediaBinder.showFloatWindow();
            }
            finish();
        }
    }

    /**
     * Without a binder it only binds and stays open; a later back press takes the other branch
     * once onServiceConnected has run. With a binder it stores the service flag and shows the
     * floating window when allowed. On API 23+ without permission, it opens the settings screen
     * the first time and returns, leaving the finish to onActivityResult. On later attempts it
     * stops the audio and shows a toast.
     */
    public void exitWithOverlayCheck() {
        if (mediaBinder == null) {
            Intent audioService = new Intent(this, MediaAudioService.class);
            bindService(audioService, this, Context.BIND_AUTO_CREATE);
        } else {
            if (mediaBinder != null)
                CacheManager.getInstance(getApplicationContext()).put(FileTypes.audioServiceCreate, Boolean.valueOf(true));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    if (mediaBinder != null)
                        mediaBinder.showFloatWindow();
                } else {
                    String overlayAsked = CacheManager.getInstance(getApplicationContext()).getAsString(FileTypes.OVERLAY_PERMISSION_ASKED);
                    if (StringUtils2.isEmpty(overlayAsked)
                            || !overlayAsked.equals("1")) {
                        Intent intent = new Intent(
                                Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 1002);
                        return;
                    } else {
                        if (mediaBinder != null)
                            mediaBinder.stopAudio();
                        ToastUtil.showShortToast(this, "请开启悬浮窗权限！");
                    }
                }
            } else {
                if (mediaBinder != null)
                    mediaBinder.showFloatWindow();
            }
            finish();
        }
    }

    @Override
    public void onCommentSubmitted(boolean posted) {
        super.onCommentSubmitted(posted);
        try {
            if (commentNumText != null && !StringUtils.isBlank(commentNumText.getText().toString())) {
                int oldValue = Integer.parseInt(commentNumText.getText().toString().trim());
                int newValue = oldValue + 1;
                commentNumText.setText(newValue + "");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Only the "homekey" reason triggers anything; "recentapps" and any other reason are ignored.
     */
    class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if (reason.equals("homekey")) {
                        onHomeKeyPressed();
                    } else if (reason.equals("recentapps")) {

                    }
                }
            }
        }
    }

    /**
     * Acts only with a binder and while resumeAllowed is true. On API 23+ without overlay
     * permission the flag is cleared again, so onResume then treats the return as a plain resume.
     */
    public void onHomeKeyPressed() {
        if (mediaBinder != null && resumeAllowed) {
            pausedByHome = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    if (mediaBinder != null)
                        mediaBinder.showFloatWindow();
                } else {
                    pausedByHome = false;
                }
            } else {
                if (mediaBinder != null)
                    mediaBinder.showFloatWindow();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_audio;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isImmersiveMode() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected boolean hasLeftMenu() {
        return true;
    }


    @Override
    public boolean canSwipeBack(float x, float y) {
        return false;
    }

    @Override
    public void showVideo(String url, String text) {

    }

    @Override
    public void showRelated(ArrayList<HashMap<String, String>> list) {

    }

    /**
     * Applies follow changes sent on the local topic broadcast to relatedMaps. A "type" of 0
     * clears "isAttention" and lowers "countFollow", keeping it at 0 or above (for example "5"
     * becomes "4" and "0" stays "0"). Any other type sets it and raises the count by one. The id
     * part updates every entry whose linkID matches.
     */
    public class TopicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;

            //判断如果标签有刷新
            if (!TextUtils.isEmpty(intent.getStringExtra("id"))) {
                if (intent.getIntExtra("type", 0) == 0) {
                    int id = Integer.parseInt(intent.getStringExtra("id"));
                    for (int i = 0; i < relatedMaps.size(); i++) {
                        if (id == MapUtils.getInt(relatedMaps.get(i), "linkID")) {
                            relatedMaps.get(i).put("isAttention", "0");
                            if (!StringUtils.isBlank(MapUtils.getString(relatedMaps.get(i), "countFollow")) && Integer.parseInt(MapUtils.getString(relatedMaps.get(i), "countFollow")) - 1 < 0) {
                                relatedMaps.get(i).put("countFollow", "0");
                            } else if (!StringUtils.isBlank(MapUtils.getString(relatedMaps.get(i), "countFollow"))) {
                                relatedMaps.get(i).put("countFollow", (Integer.parseInt(MapUtils.getString(relatedMaps.get(i), "countFollow")) - 1) + "");
                            }
                        }
                    }
                } else {
                    int id = Integer.parseInt(intent.getStringExtra("id"));
                    for (int i = 0; i < relatedMaps.size(); i++) {
                        if (id == MapUtils.getInt(relatedMaps.get(i), "linkID")) {
                            relatedMaps.get(i).put("isAttention", "1");
                            if (!StringUtils.isBlank(MapUtils.getString(relatedMaps.get(i), "countFollow"))) {
                                relatedMaps.get(i).put("countFollow", (Integer.parseInt(MapUtils.getString(relatedMaps.get(i), "countFollow")) + 1) + "");
                            }
                        }
                    }
                }
                if (detailAdapter != null) detailAdapter.notifyDataSetChanged();
            }
            // A news_id of 0 means only a TAG changed. Otherwise the matching related entry is
            // updated by fileId, and the first match ends the loop.
            int newsId = intent.getIntExtra("news_id", 0);//如果有刷新新闻 则新闻id有值
            if (newsId == 0) {
                return;
            }
            if (intent.getIntExtra("type", 0) == 0) {
                for (int i = 0; i < relatedMaps.size(); i++) {
                    if (newsId == MapUtils.getInt(relatedMaps.get(i), "fileId")) {
                        relatedMaps.get(i).put("isAttention", "0");
                        if (!StringUtils.isBlank(MapUtils.getString(relatedMaps.get(i), "countFollow")) && Integer.parseInt(MapUtils.getString(relatedMaps.get(i), "countFollow")) - 1 < 0) {
                            relatedMaps.get(i).put("countFollow", "0");
                        } else if (!StringUtils.isBlank(MapUtils.getString(relatedMaps.get(i), "countFollow"))) {
                            relatedMaps.get(i).put("countFollow", (Integer.parseInt(MapUtils.getString(relatedMaps.get(i), "countFollow")) - 1) + "");
                        }
                        detailAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            } else {
                for (int i = 0; i < relatedMaps.size(); i++) {
                    if (newsId == MapUtils.getInt(relatedMaps.get(i), "fileId")) {
                        relatedMaps.get(i).put("isAttention", "1");
                        if (!StringUtils.isBlank(MapUtils.getString(relatedMaps.get(i), "countFollow"))) {
                            relatedMaps.get(i).put("countFollow", (Integer.parseInt(MapUtils.getString(relatedMaps.get(i), "countFollow")) + 1) + "");
                        }
                        detailAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }
}
