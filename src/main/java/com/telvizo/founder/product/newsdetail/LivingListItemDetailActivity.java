/*
 * Shows one live broadcast item: a header that is either a banner image or a video player, a title
 * and info block, and a pager with a live-post tab and a chat-room tab. Extras from the caller
 * seed seeLiving, newsId and the share fields. initView builds the presenters, pager and theme. A
 * LiveDetailMessage posted on the EventBus then supplies the live's type, status and play URL,
 * which drive bindLiveInfo and applyLiveState. The status picks the banner, PLVideoView live play
 * or JCVideoPlayer replay, while playing, shouldPlay, isFullScreen and the wake lock are kept in
 * step across click handlers, lifecycle callbacks and the accelerometer listener. Collect, praise
 * and share go through NewsDetailPresenter, NewsDetailModel and ShareHelper, and the presenter
 * calls back into the view methods of this class.
 */
package com.telvizo.founder.product.newsdetail;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.founder.mobile.common.StringUtils;
import com.google.gson.JsonObject;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.CommentBaseActivity;
import com.telvizo.founder.product.comment.api.CommentSubmitPresenter;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.digital.util.ClickFilter;
import com.telvizo.founder.product.home.bean.EventMessage;
import com.telvizo.founder.product.home.bean.LiveDetailMessage;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.newsdetail.bean.CountsBean;
import com.telvizo.founder.product.newsdetail.bean.DetailVideoPlayEvent;
import com.telvizo.founder.product.newsdetail.bean.LivingMessageEvent;
import com.telvizo.founder.product.newsdetail.bean.LivingNoticeMessageEvent;
import com.telvizo.founder.product.newsdetail.bean.LivingResponse;
import com.telvizo.founder.product.newsdetail.bean.NewsDetailResponse;
import com.telvizo.founder.product.newsdetail.bean.SeeLiving;
import com.telvizo.founder.product.newsdetail.fragments.DetailLivingFragment;
import com.telvizo.founder.product.newsdetail.model.NewsDetailModel;
import com.telvizo.founder.product.newsdetail.model.PraiseStore;
import com.telvizo.founder.product.newsdetail.presenter.NewsDetailPresenter;
import com.telvizo.founder.product.newsdetail.view.CollectView;
import com.telvizo.founder.product.newsdetail.view.NewsDetailView;
import com.telvizo.founder.product.newsdetail.view2.LoadCallback;
import com.telvizo.founder.product.newsdetail.view2.OrientationListener;
import com.telvizo.founder.product.provider.PriseProvider;
import com.telvizo.founder.product.share.ShareHelper;
import com.telvizo.founder.product.util.CircleTransform;
import com.telvizo.founder.product.util.DateUtil;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.NetworkUtil;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.util.ActivityUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.WindowAlphaUtil;
import com.telvizo.founder.product.util.ParamEncryptor;
import com.telvizo.founder.product.view.FontTextView;
import com.telvizo.founder.product.view.NewUIRoundImageView;
import com.telvizo.founder.product.view.SelfadaptionImageView;
import com.telvizo.founder.product.widget.TabTitleView;
import com.telvizo.founder.product.widget.TypefaceTextView;
import com.telvizo.founder.product.widget.TypefaceTextViewInCircle;
import com.telvizo.founder.product.widget.hipraiseanimationlib.HiPraiseAnimationView;
import com.telvizo.founder.product.widget.hipraiseanimationlib.OnDrawListener;
import com.telvizo.founder.product.widget.hipraiseanimationlib.PraiseItem;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.lang.ref.SoftReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 直播
 */

public class LivingListItemDetailActivity extends CommentBaseActivity implements View.OnClickListener, CollectView, NewsDetailView, LoadCallback, DetailLivingFragment.HostCallback {

    /**
     * Whether playback may begin without a user tap. initData seeds it from the mobile-play
     * setting, and the continue-play button forces it true. updateContinuePlay starts the player
     * when it is true; otherwise it pauses the player and shows the continue-play prompt.
     */
    private boolean shouldPlay;
    /**
     * Bright-screen lock held while PLVideoView plays. Each start path acquires it only when it is
     * not held, and each pause or stop path releases it only when it is held, so repeated starts
     * or stops never take or free it twice.
     */
    private PowerManager.WakeLock wakeLock;
    private PowerManager powerManager;
    /**
     * Header banner view, assigned by findViewById in initView rather than by a binding.
     * applyLiveState, setLivingTipStatus and bindLiveInfo all use it, so they must run after
     * initView.
     */
    public static SelfadaptionImageView headerImage;
    @Bind(R.id.btn_order)
    TypefaceTextView btn_order;
    /**
     * Starts true, matching the list's initial order; only toggleOrder flips it.
     */
    private boolean isAscending = true;
    @Bind(R.id.live_info)
    FontTextView liveInfoView;
    @Bind(R.id.live_detail_top_logo)
    NewUIRoundImageView topLogoView;
    @Bind(R.id.live_detail_top_name)
    TextView topNameView;
    @Bind(R.id.layout_live_onlinepeoples)
    LinearLayout layout_onlinepeoples;
    @Bind(R.id.unfold_layout)
    LinearLayout unfold_layout;
    @Bind(R.id.layout_living_content)
    RelativeLayout layout_living_content;
    @Bind(R.id.layout_live_scrollview)
    ScrollView layout_live_scrollview;
    @Bind(R.id.unfold_icon)
    ImageView unfold_icon;
    @Bind(R.id.living_start_time)
    TypefaceTextView living_start_time;
    @Bind(R.id.textview_live_onlinepeoples)
    TypefaceTextViewInCircle text_onlinepeoples;
    @Bind(R.id.live_title)
    TextView liveTitle;
    @Bind(R.id.livestatus)
    TextView liveStatusView;
    @Bind(R.id.btn_is_play)
    TextView goOnPlay;
    @Bind(R.id.is_play_layout)
    LinearLayout isContinuePlayLayout;
    @Bind(R.id.play_stop_layout)
    FrameLayout play_stop_layout;
    @Bind(R.id.layout_error_404)
    LinearLayout layout_error_404;
    @Bind(R.id.bottom_divider_line)
    View bottom_divider_line;
    @Bind(R.id.see_list_item_detail_footer)
    LinearLayout see_list_item_detail_footer;
    @Bind(R.id.see_list_item_detail_share)
    ImageView seeListItemDetailShare;
    @Bind(R.id.see_list_item_detail_comment)
    RelativeLayout seeListItemDetailComment;

    @Bind(R.id.see_list_item_detail_collect)
    public View collectBtn;
    @Bind(R.id.isee_list_item_detail_collect_cancle)
    public ImageButton collectCancleBtn;

    /**
     * Holds exactly two pages: the live-post fragment at index 0 and the chat-room fragment at
     * index 1. DetailPagerAdapter and the navigator read this list, and the page-change listener
     * relies on those indexes.
     */
    private List<Fragment> fragments;
    private DetailPagerAdapter pagerAdapter;
    @Bind(R.id.question_viewPager)
    ViewPager mViewPager;
    @Bind(R.id.tablayout)
    MagicIndicator mTablayout;
    @Bind(R.id.view_live_onlinepeoples_point)
    View view_live_onlinepeoples_point;
    private boolean isLandscape = false;
    /**
     * True while the player frame uses the tall layout (mode 0). onResume returns early when this
     * is false, so a collapsed player is neither resumed nor paused on return.
     */
    private boolean expandedMode = true;
    private int newsId;
    /**
     * Local praise state, read from PraiseStore in initData and set true after a successful
     * praise. doPraise refuses a second praise while it is true.
     */
    private boolean isPraised = false;
    /**
     * Hearts queued by the handler in the current burst. Both the handler and onDrawComplete
     * compare it with praiseMaxCount.
     */
    private int praiseCount = 0;
    /**
     * Burst size: the handler adds hearts while praiseCount is at most this value, so each tap
     * gives seven.
     */
    private int praiseMaxCount = 7;
    @Bind(R.id.video_layout)
    FrameLayout videoLayout;
    @Bind(R.id.PLVideoView)
    PLVideoView mVideoView;
    @Bind(R.id.switch_mode_btn)
    ImageView switchBtn;
    @Bind(R.id.player_seekbar_process)
    SeekBar playSeekBar;
    @Bind(R.id.player_button_play)
    ImageView playBtn;
    @Bind(R.id.player_button_fullScreen)
    ImageView fullScreenBtn;
    @Bind(R.id.player_icon_close_bottom)
    ImageView closeBtn;
    @Bind(R.id.palyer_switchmode_button)
    TextView switchmodeBtn;
    @Bind(R.id.player_bottombar)
    LinearLayout playCtrlLayout;
    @Bind(R.id.playback_tag)
    View playback_tag;
    @Bind(R.id.left_bottom_back)
    ImageView left_bottom_back;
    @Bind(R.id.img_detail_praise)
    ImageView img_detail_praise;
    @Bind(R.id.img_detail_praise_cancle)
    ImageView img_detail_praise_cancle;
    @Bind(R.id.praise_animation)
    HiPraiseAnimationView praise_animation;
    @Bind(R.id.video_videoview)
    JCVideoPlayerStandard vVideoView;
    @Bind(R.id.addsubscribe_right_column)
    LinearLayout ll_title;
    @Bind(R.id.md_pro_living_progressbar)
    MaterialProgressBar progressBar;

    /**
     * Live type taken from the LiveDetailMessage, and -1 until the first message arrives.
     * Throughout the class, 0 is treated as an image-text live and any other value as a video
     * live.
     */
    private int liveType = -1;
    private boolean isCollected = false;
    private String sourceType = "1";
    private Call praiseCall;
    /**
     * Set before a collect request and cleared in onCollectResult. While a request is in flight, a
     * second tap only shows the wait toast.
     */
    private boolean collectBusy = false;
    /**
     * User uid sent with collect checks and requests. It is refreshed from the account in
     * initView, onResume and before each collect, and stays "0" when no account is logged in.
     */
    private String userId = "0";
    private String defaultUserId = "0";
    private String userName = "";
    private Account account;
    /**
     * Read from the extras. A value of 1 makes the first status load post a
     * LivingNoticeMessageEvent instead of a LivingMessageEvent.
     */
    private int noticeFlag = 0;
    /**
     * Mirrors isCollected as 1 or 0 and is sent with each collect request.
     */
    private int collectFlag = 0;
    /**
     * True when the title-and-info block is folded away; only toggleUnfold flips it.
     */
    private boolean isUnfolded = false;
    /**
     * Guards the video branch of applyLiveState so the player is set up once. The continue-play
     * button clears it to force another setup.
     */
    private boolean liveViewStarted = false;
    private LivingResponse livingResponse;
    /**
     * Limits the live-data and online-count loads in setData to the first message that qualifies.
     */
    private boolean firstLoad = true;
    /**
     * The frame's portrait layout params, captured in initView. Height changes are written into
     * this same object, and exitFullScreen restores it after full screen replaced it with
     * MATCH_PARENT params.
     */
    private ViewGroup.LayoutParams videoLayoutParams;
    /**
     * 0 for the expanded player frame and 1 for the collapsed one, as set by setPlayerMode.
     */
    private int switchMode;
    /**
     * Intended play state, separate from the player's own state. setData calls reapplyLiveResponse
     * when this is true but the view is idle and not in full screen.
     */
    private boolean playing = true;
    private boolean isFullScreen = false;
    private boolean fromLiveNotice = false;
    private String playUrl;
    private String casNames;
    private String fullNodeName;
    private String bannerUrl;
    /**
     * Status from the LiveDetailMessage. Per the switch comments: 0 not started, 1 running, 2 and
     * 4 ended, 3 replay. It stays -1 until the first message arrives.
     */
    private int liveStatus = -1;
    /**
     * One-shot flag set by the order button. The next LiveDetailMessage is dropped and the flag is
     * cleared.
     */
    private boolean skipNextData = false;
    private int auditType = 0;
    private boolean showAnonymous = false;

    /**
     * Set from the player's reported size. When true, entering full screen keeps the portrait
     * orientation.
     */
    private boolean isVerticalVideo = false;
    /**
     * Decoded praise bitmaps keyed by drawable id, held softly so memory pressure can clear them.
     * getPraiseBitmap decodes again when a reference has been cleared.
     */
    private SparseArray<SoftReference<Bitmap>> bitmapCache = new SparseArray<>();
    private NewsDetailPresenter newsDetailPresenter;
    private PraiseItem praiseDrawer;

    private String shortUrl = "";
    private String shareTitle;
    private String shareContent;
    private String sharePic;
    private int discussClosed = 0;
    private PlayerClickListener playerClickListener;
    private String titleImageUrl;
    private SensorManager sensorManager;
    private OrientationListener orientationListener;
    private CommonNavigator magicNavigator;

    private int columnId;
    private DetailLivingFragment detailFragment;
    private LiveCommentListFragment commentFragment;
    /**
     * The activity's own extras bundle. After initViewPager adds its keys, it is also handed to
     * the comment fragment and the comment dialog.
     */
    private Bundle bundle;
    private SeeLiving seeLiving;

    /**
     * After the base onCreate, creates a bright-screen wake lock without acquiring it and
     * registers the accelerometer listener, which onDestroy unregisters. The window alpha is reset
     * to fully opaque.
     */
    @Override
    @SuppressLint("InvalidWakeLockTag")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "LivingListItemActivity");
        initOrientationListener();
        WindowAlphaUtil.setBackgroundAlpha(mContext, 1.0F);
    }

    /**
     * Shows the 404 layout only when the live's fileId is the string "0"; the message itself is
     * not used. seeLiving must already be set from the extras.
     */
    @Override
    public void showError(String msg) {
        if (!StringUtils.isBlank(seeLiving.fileId) && seeLiving.fileId.equals("0")) {
            layout_error_404.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the caller's extras into fields. Missing ints read as 0 unless a default is given, so
     * liveType falls back to -1 and noticeFlag to 0. Strings read without a default stay null when
     * missing.
     */
    @Override
    protected void readArguments(Bundle extras) {
        bundle = extras;
        // initView, initViewPager and showError use seeLiving without a null check, so the extras
        // must carry it.
        seeLiving = (SeeLiving) bundle.getSerializable("seeLiving");
        //直播从上个页面依次传过来的数据
        columnId = bundle.getInt("column_id");
        fullNodeName = bundle.getString("fullNodeName", "");
        casNames = bundle.getString("casNames");
        liveType = bundle.getInt("liveType", -1);
        newsId = bundle.getInt("newsid");
        titleImageUrl = bundle.getString("titleImageUrl");
        fromLiveNotice = bundle.getBoolean("isFromLiveNoticeActivity");
        noticeFlag = bundle.getInt("noticeFlag", 0);
        shortUrl = bundle.getString("share_shortUrl");
        sharePic = bundle.getString("sharePic","");
        shareContent = bundle.getString("shareContent","");
    }

    /**
     * Wires the presenters to this activity, fills the header from seeLiving and the app config,
     * and builds the pager. It then shows the banner and checks the collect state. No
     * LiveDetailMessage has arrived yet, so liveStatus is still -1 and applyLiveState takes the
     * image-text branch.
     */
    @TargetApi(23)
    @Override
    protected void initView() {

        // The result is set to OK up front, so the caller gets RESULT_OK however the page is left.
        setResult(Activity.RESULT_OK);
        // The presenter reports back through the NewsDetailView, CollectView and LoadCallback
        // methods of this class.
        newsDetailPresenter = new NewsDetailPresenter(mContext, -1, newsId, false, false, false);
        newsDetailPresenter.setNewsDetailView(this);
        newsDetailPresenter.setCollectView(this);
        newsDetailPresenter.setLoadCallback(this);

        submitPresenter = new CommentSubmitPresenter(this, readApp);


        liveTitle.setText(seeLiving.title);
        if (!StringUtils.isBlank(seeLiving.content)) {
            // The content is shown in full-width characters, so ASCII letters, digits and spaces
            // take the same width as Chinese text.
            liveInfoView.setText(toFullWidth(seeLiving.content));
        }

        // Registers a one-shot measurement that runs after the next layout pass, once the title
        // and info text are set.
        adjustScrollHeight();

        headerImage = (SelfadaptionImageView) findViewById(R.id.header_image);
        // Captured before any change, so setPlayerMode, setVideoHeightRatio and exitFullScreen all
        // edit and restore this one params object.
        videoLayoutParams = videoLayout.getLayoutParams();

        account = getAccount();
        if (account != null && account.getData() != null) {
            userId = account.getData().getUid();
        }


        // The app logo is loaded as a circle-cropped bitmap. Without a logo URL, the bundled icon
        // is set as the background.
        if (readApp != null) {
            if (!StringUtils.isBlank(readApp.logoUrl)) {
                Glide.with(this)
                        .load(readApp.logoUrl)
                        .asBitmap()
                        .centerCrop()
                        .transform(new BitmapTransformation[]{new CircleTransform(mContext)})
                        .placeholder(R.drawable.icon)
                        .into(topLogoView);
            } else {
                topLogoView.setBackgroundResource(R.drawable.icon);
            }

        }


        // The app name falls back to the app_name string when the config has none.
        if (!StringUtils.isBlank(readApp.appName)) {
            topNameView.setText(readApp.appName);
        } else {
            topNameView.setText(mContext.getResources().getString(R.string.app_name));
        }
        applyThemeColors();
        initViewPager();
        // auditType and showAnonymous keep their defaults when there is no discuss config.
        // showAnonymous lets the comment entry open without a login.
        if (readApp != null && readApp.discussConfig != null) {
            auditType = readApp.discussConfig.getAuditType();
            showAnonymous = readApp.discussConfig.isShowAnonymous();
        }
        applyLiveState(0, liveStatus);
        // Asks the presenter whether this newsId is already collected; onCollectStatus receives
        // the answer.
        loadNewsDetail();
    }



    /**
     * Creates the tab strip once and binds it to the pager; later calls only refresh the existing
     * navigator. Titles come from DetailPagerAdapter, and the selected title and underline take
     * the theme colour, or #999999 in gray mode.
     */
    private void initNavigator() {

        if (magicNavigator == null) {

            magicNavigator = new CommonNavigator(this);
            magicNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // The count follows the fragments list, while the adapter's own count is a
                    // fixed 2.
                    return fragments.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    TabTitleView simplePagerTitleView = new TabTitleView(context);
                    simplePagerTitleView.setText(pagerAdapter.getPageTitle(index));
                    simplePagerTitleView.setTextSize(20.0F);
                    simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_color_333));
                    // The selected colour parses the page theme colour; gray mode
                    // overrides it with #999999.
                    simplePagerTitleView.setSelectedColor(Color.parseColor(themeColor));
                    if (isGrayMode) {
                        simplePagerTitleView.setSelectedColor(Color.parseColor("#999999"));
                    }
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mViewPager.setCurrentItem(index);
                        }
                    });
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                    indicator.setXOffset(-55F);
                    indicator.setColors(Color.parseColor(themeColor));
                    if (isGrayMode) {
                        indicator.setColors(Color.parseColor("#999999"));
                    }

                    return indicator;
                }
            });
            mTablayout.setNavigator(magicNavigator);
            // Keeps the tab strip's selection and scrolling in step with the pager swipes.
            ViewPagerHelper.bind(mTablayout, mViewPager);
        } else {
            magicNavigator.notifyDataSetChanged();
        }

    }

    /**
     * Tints the continue-play button and the progress bar with themeColor and draws the order
     * button as a gray outlined rounded rect. The online-count dot uses the configured theme
     * colour, or #D24844 when that is blank; gray mode replaces either with #999999.
     */
    private void applyThemeColors() {
        Drawable continuePlayBg = DrawableUtil.createRoundRect(Color.parseColor(themeColor), Color.parseColor(themeColor), 0, 0, 0, 4);
        goOnPlay.setBackgroundDrawable(continuePlayBg);
        progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));


        Drawable orderBg = DrawableUtil.createRoundRect(0, Color.parseColor("#CCCCCC"), 2, 0, 0, 4);
        btn_order.setBackgroundDrawable(orderBg);
        if (isGrayMode) {
            topLogoView.setImageGray(true);
        }
        // The dot colour reads readApp.uiConfig directly, so readApp and its uiConfig must be set
        // here.
        String pointColor = "";
        if (StringUtils.isBlank(readApp.uiConfig.getThemeColor())) {
            if (!isGrayMode) {
                pointColor = "#D24844";
            } else {
                pointColor = "#999999";
            }
        } else {
            if (!isGrayMode) {
                pointColor = readApp.uiConfig.getThemeColor();
            } else {
                pointColor = "#999999";
            }
        }
        Drawable pointBg = DrawableUtil.colorDrawable(Color.parseColor(pointColor));
        view_live_onlinepeoples_point.setBackgroundDrawable(pointBg);
    }


    /**
     * liveKind 0 loads the banner into the header and sizes the frame from the banner's aspect
     * ratio. liveKind 1 sets up the video once, for a non-blank playUrl, according to status. A
     * status outside 0 to 4 still marks the view as started without touching the player.
     */
    private void applyLiveState(int liveKind, int status) {
        videoLayout.setVisibility(View.VISIBLE);
        switch (liveKind) {
            case 0: //图文
                // Before the first LiveDetailMessage, livingResponse is null, so bannerUrl keeps
                // its previous value, which is null on the first call.
                if (livingResponse != null) {
                    bannerUrl = livingResponse.getMain().getConfig().getAppBannerUrl();
                }

                // The target runs once the bitmap is decoded, after this method has returned, so
                // the frame height is set later than the rest of this call.
                Glide.with(mContext).load(bannerUrl)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // This is floating-point division, so the 3:1 layout is taken when
                                // the width is more than twice the height. 900x400 gives 2.25 and
                                // picks 3:1; 700x400 gives 1.75 and falls to the 16:9 layout.
                                if ((float) resource.getWidth() / resource.getHeight() > 2) {//广告宽高比例3：1
                                    headerImage.setRatio(3f);
                                    setVideoHeightRatio(0.3f);
                                } else {
                                    headerImage.setRatio(1.78f);//广告宽高比例16：9
                                    setVideoHeightRatio(0.56f);
                                }
                                headerImage.setImageBitmap(resource);
                            }
                        });
                // The gray filter is applied at once, whenever the bitmap arrives.
                if (isGrayMode) {
                    headerImage.setColorFilter(DrawableUtil.grayColorFilter());
                }
                break;
            case 1: //直播
                // playUrl only comes from setData, so before the first message this branch does
                // nothing and liveViewStarted stays false.
                if (!liveViewStarted && !StringUtils.isBlank(playUrl)) {
                    liveTitle.setVisibility(View.VISIBLE);
                    switch (status) {
                        case 0: //未开始
                            setLivingTipStatus(11);
                            break;
                        case 1: //进行中
                            setupLiveVideo();
                            setLivingTipStatus(12);
                            break;
                        case 2: //已结束
                            setupLiveVideo();
                            setLivingTipStatus(15);
                            break;
                        case 3: //回看中
                            setupLiveVideo();
                            setLivingTipStatus(16);
                            break;
                        case 4: //已结束
                            setupLiveVideo();
                            setLivingTipStatus(15);
                            break;
                    }
                    // Set after any status, so later calls skip the setup until the continue-play
                    // button clears the flag.
                    liveViewStarted = true;
                }
                break;
        }
    }

    private void setVideoHeightRatio(double heightRatio) {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int widthPixels = windowManager.getDefaultDisplay().getWidth();
        // The height is the screen width times the ratio. On a 1080 px wide screen, 0.3 gives 324
        // px and 0.56 gives 604 px after truncation.
        videoLayoutParams.height = (int) (widthPixels * heightRatio);
        videoLayout.setLayoutParams(videoLayoutParams);
        //隐藏播放控件
        playCtrlLayout.setVisibility(View.GONE);
        // Banner mode hides the video view and every player control, including both switch
        // buttons.
        mVideoView.setVisibility(View.GONE);
        switchBtn.setVisibility(View.GONE);
        switchmodeBtn.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.see_list_item_detail;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "直播";
    }

    @Override
    protected boolean isImmersiveMode() {
        return false;
    }

    /**
     * Registers for EventBus posts, restores the praise state and records the read in the history.
     * It then asks the presenter for the article detail, which comes back in onDataLoaded.
     */
    @Override
    protected void initData() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        refreshPraiseState();
        ReadHistoryManager.getInstance(readApp).addHistory(newsId + "", casNames);
        // When mobile play is not allowed, shouldPlay starts false and live playback waits behind
        // the continue-play prompt.
        shouldPlay = readApp.connectionState.allowMobilePlay;
        if (newsDetailPresenter != null) {
            newsDetailPresenter.loadDetail();
        }
    }

    /**
     * PraiseStore is keyed by the newsId as a string.
     */
    private void refreshPraiseState() {
        isPraised = PraiseStore.getInstance().isPraised(newsId + "");
        updatePraiseIcons(isPraised);
    }

    /**
     * Shows exactly one of the two praise icons; gray mode filters the praised icon.
     */
    public void updatePraiseIcons(boolean isPraised) {
        img_detail_praise.setVisibility(isPraised ? View.GONE : View.VISIBLE);
        img_detail_praise_cancle.setVisibility(isPraised ? View.VISIBLE : View.GONE);
        if (isGrayMode) {
            img_detail_praise_cancle.setColorFilter(DrawableUtil.grayColorFilter());
        }
    }

    /**
     * 初始化
     */
    private void initViewPager() {
        // Builds the two pages with their own arguments, attaches the adapter and navigator, and
        // listens for page changes to show the order button only where it applies.
        fragments = new ArrayList<>();

        //直播
        detailFragment = new DetailLivingFragment();
        // The live-post page gets a fresh bundle holding only seeLiving and newsId.
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("seeLiving", seeLiving);
        mBundle.putInt("newsid", newsId);
        detailFragment.setArguments(mBundle);

        //评论
        commentFragment = new LiveCommentListFragment();
        // The comment fragment gets the activity's own extras bundle with extra keys added, so it
        // also sees seeLiving and the other extras. "newsid" is overwritten with the numeric
        // fileId. The newsId field was already read in readArguments and stays unchanged.
        bundle.putBoolean("showSubmitFrame",true);
        bundle.putBoolean("canReply", false);
        // fileId must parse as an int, or NumberFormatException stops initView.
        bundle.putInt("newsid", Integer.valueOf(seeLiving.fileId));
        bundle.putInt("source", 1);
        bundle.putString("sourceType", "1");
        bundle.putInt("type", 0);
        // liveStatus is still -1 at this point, so this starts false. setData later passes the
        // real value through setShowLiveAdapter.
        bundle.putBoolean("showLiveAdapter", liveStatus == 2 || liveStatus == 3);
        commentFragment.setArguments(bundle);
        // The comment entry's box posts to the live (its fileId) under the same source and type.
        initCommentDialog(bundle);

        fragments.add(detailFragment);
        fragments.add(commentFragment);

        // FragmentPagerAdapter keeps each fragment instance in the FragmentManager once it is
        // created, so the two fields keep pointing at the live pages.
        pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        initNavigator();

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                LogUtil.debug("getCurrentItem   = " + mViewPager.getCurrentItem());
                LogUtil.info("onPageSelected: position:" + index);
                // The order button is hidden on the chat page. On the live page it shows only for
                // statuses 2, 3 and 4, and any other status leaves it as it was.
                if (index == 1) {
                    btn_order.setVisibility(View.INVISIBLE);
                } else if (index == 0) {
                    switch (liveStatus) {
                        case 0://直播未开始
                            btn_order.setVisibility(View.INVISIBLE);
                            break;
                        case 1://直播进行中
                            btn_order.setVisibility(View.INVISIBLE);
                            break;
                        case 2://直播已结束
                            btn_order.setVisibility(View.VISIBLE);
                            break;
                        case 3://回看中
                            btn_order.setVisibility(View.VISIBLE);
                            break;
                        case 4://直播已结束
                            btn_order.setVisibility(View.VISIBLE);
                            break;
                    }
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * Single handler for the bound views and for the player controls registered in
     * initVideoListeners. Each case reads and updates the shared play, full-screen and collect
     * state.
     */
    @OnClick({R.id.see_list_item_detail_collect, R.id.see_list_item_detail_comment, R.id.see_list_item_detail_share,
            R.id.img_detail_praise, R.id.left_bottom, R.id.img_detail_praise_cancle, R.id.isee_list_item_detail_collect_cancle, R.id.unfold_icon, R.id.switch_mode_btn, R.id.palyer_switchmode_button, R.id.player_button_play, R.id.player_button_fullScreen, R.id.btn_order,
            R.id.video_layout, R.id.btn_is_play, R.id.player_icon_close_bottom})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_detail_praise://点赞
                doPraise();
                break;
            case R.id.img_detail_praise_cancle://已点赞，再次播放点赞动画
                // Replaying the burst resets the counter, so a full seven hearts are queued again.
                praiseCount = 0;
                praise_animation.setVisibility(View.VISIBLE);
                showPraiseAnimation();
                break;
            case R.id.palyer_switchmode_button://开始播放
                // A collapsed player is expanded first, which also resizes the frame, before
                // playback restarts from playUrl.
                if (switchMode == 1) {
                    setPlayerMode(0);
                }
                switchmodeBtn.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);
                playCtrlLayout.setVisibility(View.VISIBLE);
                playBtn.setImageResource(R.drawable.ic_media_pause);
                mVideoView.setVideoPath(playUrl);
                mVideoView.start();
                //标记进入播放状态
                playing = true;
                if (wakeLock != null && !wakeLock.isHeld()) wakeLock.acquire();
                break;
            case R.id.player_button_play:
                // Pause keeps the stream open, unlike the close button, which calls stopPlayback.
                if (mVideoView.isPlaying()) {
                    playBtn.setImageResource(R.drawable.ic_media_play);
                    mVideoView.pause();
                    if (wakeLock != null && wakeLock.isHeld())
                        wakeLock.release();
                    //标记进入暂停状态
                    playing = false;
                } else {
                    playBtn.setImageResource(R.drawable.ic_media_pause);
                    mVideoView.start();
                    if (wakeLock != null && !wakeLock.isHeld()) wakeLock.acquire();
                    //标记进入播放状态
                    playing = true;
                    // Resuming also refreshes the adapter of the live-post list.
                    detailFragment.getAdapter().notifyDataSetChanged();
                }
                break;
            case R.id.player_button_fullScreen:
                // The title bar is hidden in full screen and shown again on exit.
                if (isFullScreen) {
                    ll_title.setVisibility(View.VISIBLE);
                    exitFullScreen();
                } else {//点击进入全屏模式
                    ll_title.setVisibility(View.GONE);
                    enterFullScreen();
                }
                break;
            case R.id.player_icon_close_bottom://点击底部关闭按钮
                // After a close, playback comes back only through the switch-mode button, which is
                // shown unless the live has not started.
                mVideoView.stopPlayback();
                playing = false;
                if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
                if (isFullScreen) {
                    exitFullScreen();
                }
                if (liveStatus != 0) {
                    switchmodeBtn.setVisibility(View.VISIBLE);
                }
                mVideoView.setVisibility(View.GONE);
                playCtrlLayout.setVisibility(View.GONE);
                break;
            case R.id.video_layout:
                // Taps on the player frame toggle the control bar for video lives only. The bar is
                // never shown when the page was opened from the live notice or before the live
                // starts.
                if (liveType != 0) {
                    if (playCtrlLayout.getVisibility() == View.VISIBLE) {
                        playCtrlLayout.setVisibility(View.GONE);
                    } else if (playCtrlLayout.getVisibility() == View.GONE) {
                        if (fromLiveNotice) {
                            playCtrlLayout.setVisibility(View.GONE);
                            return;
                        }
                        if (liveStatus == 0) {
                            playCtrlLayout.setVisibility(View.GONE);
                            return;
                        }
                        playCtrlLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.btn_is_play://点击继续播放按键
                // Ignored while already playing. Otherwise it forces shouldPlay true and clears
                // liveViewStarted, so applyLiveState runs the status setup again and
                // updateContinuePlay starts the player. livingResponse must already be stored by
                // setData.
                if (mVideoView.isPlaying()) {
                    return;
                }
                shouldPlay = true;
                liveViewStarted = false;
                reapplyLiveResponse();
                break;
            case R.id.unfold_icon://展开
                toggleUnfold();
                break;
            case R.id.btn_order://正序,倒序
                skipNextData = true;
                toggleOrder();
                break;
            case R.id.switch_mode_btn://点击切换播放器模式
                switchPlayerMode();
                break;
            case R.id.left_bottom:
                onBackPressed();
                break;
            case R.id.see_list_item_detail_comment://评论
                // The account is read again here, so a login made after the page opened counts.
                account = getAccount();
                // With anonymous comments on, the dialog opens without an account. Otherwise a
                // missing account gives a toast and opens the login screen.
                if (showAnonymous) {
                    showCommentInput(false);
                    commentDialog.show();
                } else {
                    if (account != null) {
                        showCommentInput(false);
                        commentDialog.show();
                    } else {
                        ToastUtil.showShortToast(mContext, "请先登录");
                        startActivity(new Intent(mContext, NewLoginActivity.class));
                    }
                }
                break;
            case R.id.see_list_item_detail_share://分享
                showBottomShareView(layout_living_content);
                break;
            case R.id.see_list_item_detail_collect://收藏
            case R.id.isee_list_item_detail_collect_cancle://取消收藏
                // 防止连续点击
                if (ClickFilter.isRepeatedClick()) {
                    return;
                }
                // Without a connection, the tap opens the login screen instead of sending a
                // request.
                if (ReaderApplication.isConnected) {
                    if (!collectBusy) {
                        account = getAccount();
                        if (account != null && account.getData() != null) {
                            userId = account.getData().getUid();
                        }
                        // onCollectStart disables both buttons, and onCollectResult clears this
                        // flag once the answer comes back.
                        collectBusy = true;
                        newsDetailPresenter.collect(readApp.apiAddress, titleImageUrl, userId, ReaderApplication.siteId, sourceType, newsId, collectFlag);

                    } else {
                        ToastUtil.showShortToast(mContext, "正在处理请稍后");
                    }
                } else {
                    startActivity(new Intent(mContext, NewLoginActivity.class));
                }
                break;
        }
    }

    /**
     * Flips isAscending, redraws the order button and tells the live-post fragment which order to
     * use. Only the branch that sets isAscending to false also sets the label colour to #999999.
     */
    private void toggleOrder() {//排序
        // After each tap the label names the other order. setSortOrder(1) goes with isAscending
        // false and setSortOrder(0) with true.
        if (isAscending) {
            isAscending = false;

            Drawable orderBg = DrawableUtil.createRoundRect(0, Color.parseColor("#CCCCCC"), 2, 0, 0, 4);
            btn_order.setBackgroundDrawable(orderBg);
            btn_order.setText("正序");
            btn_order.setTextColor(Color.parseColor("#999999"));
            detailFragment.setSortOrder(1);
        } else {
            isAscending = true;

            Drawable orderBg = DrawableUtil.createRoundRect(0, Color.parseColor("#CCCCCC"), 2, 0, 0, 4);
            btn_order.setBackgroundDrawable(orderBg);
            btn_order.setText("倒序");
            detailFragment.setSortOrder(0);
        }
    }

    /**
     * Sizes the scroll area to the title, the info plus 14 dp, the start time plus 15 dp (only
     * before the start), and a 14 dp margin, capped at 200 dp. Blank texts count as zero. At
     * density 3, a 60 px title and 300 px info give 60 + 342 + 42 = 444 px, under the 600 px cap.
     */
    private void adjustScrollHeight() {
        liveTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first layout pass, so each call measures
                // once; callers register it again after the text changes.
                liveTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int titleHeight = 0;
                int infoHeight = 0;
                int time_living_height = 0;
                if (!StringUtils.isBlank(liveTitle.getText().toString())) {
                    titleHeight = liveTitle.getHeight();
                }
                if (!StringUtils.isBlank(liveInfoView.getText().toString())) {
                    infoHeight = liveInfoView.getHeight() + DeviceUtil.dipToPx(mContext, 14f);
                }
                // The start-time row counts only before the live starts, the only status in which
                // bindLiveInfo shows it.
                if (liveStatus == 0) {
                    time_living_height = living_start_time.getHeight() + DeviceUtil.dipToPx(mContext, 15f);
                }
                ViewGroup.LayoutParams params = layout_live_scrollview.getLayoutParams();
                int scrollHeight = titleHeight + infoHeight + time_living_height + DeviceUtil.dipToPx(mContext, 14f);
                if (scrollHeight < DeviceUtil.dipToPx(mContext, 200f)) {
                    params.height = scrollHeight;
                } else {
                    params.height = DeviceUtil.dipToPx(mContext, 200f);
                }
                layout_live_scrollview.setLayoutParams(params);
            }
        });
    }

    /**
     * isUnfolded true means the block is hidden. Unfolding registers a fresh measurement before
     * the views become visible, and folding hides both the info block and the scroll area.
     */
    private void toggleUnfold() {
        if (isUnfolded) {
            adjustScrollHeight();
            unfold_icon.setImageDrawable(getResources().getDrawable(R.drawable.unfold_down));
            unfold_layout.setVisibility(View.VISIBLE);
            layout_live_scrollview.setVisibility(View.VISIBLE);
            isUnfolded = false;
        } else {
            unfold_icon.setImageDrawable(getResources().getDrawable(R.drawable.unfold_up));
            unfold_layout.setVisibility(View.GONE);
            layout_live_scrollview.setVisibility(View.GONE);
            isUnfolded = true;
        }
    }

    /**
     * Stops playback, leaves full screen and flips between the expanded and collapsed frame
     * heights. Playback does not resume by itself; the switch-mode button, shown unless the live
     * has not started, starts it again.
     */
    private void switchPlayerMode() {
        //点击切换按键，重置播放器为初始状态
        mVideoView.stopPlayback();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (isFullScreen) {
            exitFullScreen();
        }
        if (liveStatus != 0) {
            switchmodeBtn.setVisibility(View.VISIBLE);
        }
        mVideoView.setVisibility(View.GONE);
        playCtrlLayout.setVisibility(View.GONE);
        if (switchMode == 0) {
            setPlayerMode(1);
        } else {
            setPlayerMode(0);
        }
    }

    /**
     * 设置播放器模式
     */
    private void setPlayerMode(int mode) {
        // Mode 0 sets the frame height to 0.5625 of the screen width (16:9) and mode 1 to 0.2625;
        // on a 1080 px screen these give 607 and 283 px. Callers pass only 0 or 1.
        double heightRatio = 0;
        switch (mode) {
            case 0: //展开
                expandedMode = true;
                playing = true;
                switchMode = 0;
                heightRatio = 0.5625;
                updateSwitchIcon(false);
                break;
            case 1: //收起
                expandedMode = false;
                playing = false;
                switchMode = 1;
                heightRatio = 0.2625;
                updateSwitchIcon(true);
                break;
        }
        //非横屏时按比例调整播放区域高度
        if (!isLandscape) {
            // In landscape the height is left alone, and full screen uses its own MATCH_PARENT
            // params.
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int widthPixels = windowManager.getDefaultDisplay().getWidth();

            videoLayoutParams.height = (int) (widthPixels * heightRatio);
            videoLayout.setLayoutParams(videoLayoutParams);
        }
    }

    /**
     * The collapsed player shows the down arrow, the expanded player the up arrow.
     */
    private void updateSwitchIcon(boolean collapsed) {
        if (collapsed) {
            switchBtn.setImageResource(R.drawable.down_btn);
        } else {
            switchBtn.setImageResource(R.drawable.up_btn);
        }
    }

    /*底部分享*/
    public void showBottomShareView(View view) {
        // Chooses the share text and picture, then opens the share sheet anchored at the given
        // view. shareContent from the article detail wins over the app's default abstract.
        // sharePic replaces titleImageUrl, which the collect request also reads later.
        if (seeLiving != null) {
            String shareUrl = buildShareUrl(); //分享URL
            if (StringUtils.isBlank(shareTitle)) {
                if (readApp != null && !StringUtils.isBlank(readApp.defaultAbstract)) {
                    shareTitle = readApp.defaultAbstract;
                }
            }
            if (!StringUtils.isBlank(shareContent)){
                shareTitle = shareContent;
            }
            if (!StringUtils.isBlank(sharePic)){
                titleImageUrl = sharePic;
            }
            // newsId fills two separate id arguments of showShareView.
            ShareHelper.getInstance(mContext).showShareView(mContext, view, isGrayMode, readApp, seeLiving.title, shareTitle, "", "", titleImageUrl, shareUrl, newsId,newsId,casNames);
        }
    }

    /**
     * Prefers the short URL with appVersion appended. Otherwise it uses the share template's url2
     * with the encoded parameters as data. With neither, it returns an empty string.
     */
    public String buildShareUrl() {
        String url = "";
        if (!StringUtils.isBlank(shortUrl)) {
            url = shortUrl + "?appVersion=" + ReaderApplication.appVersion;
        } else {

            if (readApp != null && readApp.templateConfig != null && !StringUtils.isBlank(readApp.templateConfig.getShareTemplate().getUrl2())) {
                url = readApp.templateConfig.getShareTemplate().getUrl2()
                        + "?data="
                        + buildShareParams(true);
            }
        }
        return url;
    }

    /**
     * Builds the share JSON (article id, column, site, fileId as linkId, user) and encodes its
     * bytes with ParamEncryptor; any exception leaves the result empty. userId here is a local
     * taken from the account's getId, separate from the uid field used for collect, while userName
     * updates the field.
     */
    private String buildShareParams(boolean isShare) {
        account = getAccount();
        String userId = "0";
        if (account != null && account.getData() != null) {
            userId = account.getData().getId();
            userName = account.getData().getUsername();
        }
        String data = "";
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("articleId", newsId);
            jsonObject.addProperty("rootUrl", readApp.rootUrl);
            jsonObject.addProperty("articleType", 6);//稿件类型
            jsonObject.addProperty("colId", columnId);
            jsonObject.addProperty("siteId", readApp.siteId);
            jsonObject.addProperty("linkId", seeLiving.fileId);
            jsonObject.addProperty("isShare", isShare);
            jsonObject.addProperty("systemType", 0);
            jsonObject.addProperty("appVersion", ReaderApplication.appVersion);
            jsonObject.addProperty("userId", userId);
            jsonObject.addProperty("userName", userName);
            jsonObject.addProperty("appId", getString(R.string.app_Id));

            data = ParamEncryptor.encode(jsonObject.toString().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Only requests the collect status. It runs from initView and from onResume, so the collect
     * icons are checked again on return to the page.
     */
    private void loadNewsDetail() {
        newsDetailPresenter.checkCollect(readApp.apiAddress, userId,newsId, ReaderApplication.siteId, sourceType);
    }


    //收藏请求开始
    @Override
    public void onCollectStart() {
        // Both collect buttons stay unclickable until onCollectStatus enables them again.
        collectBtn.setClickable(false);
        collectCancleBtn.setClickable(false);
    }

    //检查收藏状态完毕
    @Override
    public void onCollectStatus(boolean isCollected) {
        // Sets isCollected and collectFlag together and shows the matching button; gray mode
        // filters the collected icon.
        collectBtn.setClickable(true);
        collectCancleBtn.setClickable(true);
        if (isCollected) {
            this.isCollected = true;
            collectFlag = 1;
            collectBtn.setVisibility(View.GONE);
            collectCancleBtn.setVisibility(View.VISIBLE);
            if (isGrayMode) {
                collectCancleBtn.setColorFilter(DrawableUtil.grayColorFilter());
            }
        } else {
            this.isCollected = false;
            collectFlag = 0;
            collectBtn.setVisibility(View.VISIBLE);
            collectCancleBtn.setVisibility(View.GONE);
        }
    }

    /**
     * A result is a success only when it is exactly "true". On success the state flips from its
     * value before the request: a collected item is removed, otherwise it is added and recorded in
     * the read history. collectBusy is cleared in every case, so the buttons work again.
     */
    @Override
    public void onCollectResult(String issuccess) {
        if (!StringUtils.isBlank(issuccess) && "true".equals(issuccess)) {
            MobclickAgent.onEvent(mContext, "android_collect_news", fullNodeName);
            if (isCollected) {
                ToastUtil.showShortToast(mContext, "已从我的收藏中移除");
                collectBtn.setVisibility(View.VISIBLE);
                collectCancleBtn.setVisibility(View.GONE);
                isCollected = false;
                collectFlag = 0;
            } else {
                ReadHistoryManager.getInstance(readApp).recordCollect(newsId + "", casNames);
                ToastUtil.showShortToast(mContext, "收藏成功");
                collectBtn.setVisibility(View.GONE);
                collectCancleBtn.setVisibility(View.VISIBLE);
                if (isGrayMode) {
                    collectCancleBtn.setColorFilter(DrawableUtil.grayColorFilter());
                }
                isCollected = true;
                collectFlag = 1;
                MobclickAgent.onEvent(mContext, "add2Fav");
            }
        } else {
            ToastUtil.showShortToast(mContext, "收藏接口异常");
        }
        collectBusy = false;
    }

    /*在线人数*/
    @Override
    public void showOnlineCount(int count) {
        // Counts above 9999 are shown in units of 万 with one truncated decimal. 123456 gives 12
        // and 3, so "12.3万", and 129999 gives "12.9万". Counts of 9999 and below show the plain
        // number.
        if (text_onlinepeoples != null) {
            String countStr;
            if (count > 9999) {
                countStr = count / 10000 + "." + count % 10000 / 1000 + "万";
            } else {
                countStr = count + "";
            }
            text_onlinepeoples.setText("在线人数" + countStr);
        }
    }

    @Override
    public void showMessage(String errMsg) {
        // Blank messages are dropped without a toast.
        if (!StringUtils.isBlank(errMsg)) {
            ToastUtil.showShortToast(mContext, "" + errMsg);
        }
    }

    /**
     * Takes the short URL, share text, share picture and discuss flag from the article detail. A
     * discussClosed of 1 hides the comment entry with INVISIBLE, so the footer keeps its layout,
     * and the chat fragment gets the same flag.
     */
    @Override
    public void onDataLoaded(Object object) {
        NewsDetailResponse newsDetailResponse = (NewsDetailResponse) object;
        // shortUrl keeps the value from the extras unless the detail carries a non-blank one.
        if (newsDetailResponse != null && newsDetailResponse.getInfo() != null && !StringUtils.isBlank(newsDetailResponse.getInfo().getUrlShorter())) {
            shortUrl = newsDetailResponse.getInfo().urlShorter;
        }
        if (newsDetailResponse != null) {
            // These replace the values read from the extras.
            shareContent = newsDetailResponse.getShareContent();
            sharePic = newsDetailResponse.getSharePicUrl();
            discussClosed = newsDetailResponse.discussClosed;
            if (discussClosed == 1) {
                seeListItemDetailComment.setVisibility(View.INVISIBLE);
            } else {
                seeListItemDetailComment.setVisibility(View.VISIBLE);
            }
            commentFragment.setDiscussClosed(discussClosed);
        }
    }

    /**
     * A comment posted from the entry shows in the chat room's list at once, not at the live's
     * next 10 s poll (which stops once the live is no longer running).
     */
    @Override
    public void onCommentSubmitted(boolean posted) {
        if (posted) {
            commentFragment.reload();
        }
    }

    public void onItemClick(View comment) {

    }

    @Override
    public boolean onSwipeRight(float x, float y) {
        LogUtil.debug("flingToLeft  = " + mViewPager.getCurrentItem());
        if (liveStatus == 3) {
            return false;
        }
        // A left fling closes the page only in portrait on the live tab; in replay (3) it is
        // never consumed.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && mViewPager.getCurrentItem() == 0) {
            finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            return true;
        }
        return false;
    }

    //开启直播
    private void setupLiveVideo() {
        //初始为展开模式
        resetPlayerMode();
        //回看不初始化播放器
        if (liveStatus != 3) {
            // Replay is handled by the JC player in showReplay, so PLVideoView listeners are
            // attached only for other statuses.
            initVideoListeners();
        }
    }


    //重置播放器为展开模式
    private void resetPlayerMode() {
        // Expanded mode also sets expandedMode and playing to true.
        setPlayerMode(0);
    }


    /**
     * 初始化播放器
     */
    private void initVideoListeners() {
        // Routes the player controls to this activity's onClick and attaches PLVideoView
        // callbacks. The callbacks drive the buffering spinner, reload the URL on completion and
        // classify the video as vertical or not.
        playerClickListener = new PlayerClickListener();

        playBtn.setOnClickListener(this);
        fullScreenBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        switchmodeBtn.setOnClickListener(this);
        videoLayout.setOnClickListener(this);


        goOnPlay.setOnClickListener(this);

        // Fit-parent scaling keeps the whole picture inside the frame; full screen switches to
        // paved scaling.
        mVideoView.setDisplayAspectRatio(PLVideoView.ASPECT_RATIO_FIT_PARENT);
        mVideoView.setOnPreparedListener(new PLOnPreparedListener() {
            @Override
            public void onPrepared(int result) {
                //缓冲视图
                if (progressBar != null && shouldPlay) {
                    // The spinner only shows when shouldPlay is true.
                    progressBar.setVisibility(View.VISIBLE);
                }

            }
        });
        mVideoView.setOnInfoListener(new PLOnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                // Info code 701 shows the spinner, again only when play is allowed. Code 3 falls
                // through to 702, and both hide it.
                switch (what) {
                    case 701:
                        if (progressBar != null && shouldPlay) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                        //开始渲染与缓冲结束时都隐藏进度条
                    case 702:
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                }
            }
        });
        mVideoView.setOnCompletionListener(new PLOnCompletionListener() {
            @Override
            public void onCompletion() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // On completion the same playUrl is set again and the wake lock is taken; no start
                // call is made here.
                mVideoView.setVideoPath(playUrl);
                if (wakeLock != null && !wakeLock.isHeld()) wakeLock.acquire();
            }
        });
        mVideoView.setOnVideoSizeChangedListener(new PLOnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                float videoRatio = 0;
                // A zero dimension is ignored and leaves isVerticalVideo unchanged.
                if (height == 0 || width == 0) {
                    return;
                } else {
                    DecimalFormat decimalFormat = new DecimalFormat("0.0");
                    // height/width is rounded to one decimal. A 1080 wide by 1920 high video gives
                    // 1.777, read as 1.8, which is vertical. 1920 by 1080 gives 0.5625, read as
                    // 0.6, which is not. Exactly 1.5 does not count as vertical.
                    videoRatio = Float.valueOf(decimalFormat.format(height / (float) width));
                }
                if (videoRatio > 1.5) {
                    isVerticalVideo = true;
                } else {
                    isVerticalVideo = false;
                }
            }
        });
        mVideoView.setOnErrorListener(new PLOnErrorListener() {
            @Override
            public boolean onError(int errorCode) {
                // The spinner is hidden for every error code except -3.
                if (errorCode != -3) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });
    }

    //允许播放时继续播放，否则暂停并显示继续播放提示
    private void updateContinuePlay() {
        // When play is allowed, hides the prompt and starts the player with the pause icon and the
        // wake lock. Otherwise it pauses the player and shows the prompt, whose button sets
        // shouldPlay and runs the setup again.
        if (shouldPlay) {
            isContinuePlayLayout.setVisibility(View.GONE);
            if (mVideoView != null) {
                mVideoView.start();
                playing = true;
                if (wakeLock != null && !wakeLock.isHeld()) wakeLock.acquire();
                if (playBtn != null) {
                    playBtn.setImageResource(R.drawable.ic_media_pause);
                }
            }
        } else {
            if (mVideoView != null) {
                mVideoView.pause();
            }
            isContinuePlayLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setPortraitOrientation() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void setLandscapeOrientation() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Hides the footer, stretches the frame with new MATCH_PARENT params and switches to paved
     * scaling. videoLayoutParams is left untouched so exitFullScreen can restore it. Landscape is
     * requested only for videos not marked vertical.
     */
    public void enterFullScreen() {
        /** 隐藏底部分享,直播状态 */
        see_list_item_detail_footer.setVisibility(View.GONE);
        bottom_divider_line.setVisibility(View.GONE);

        /** 播放区域铺满 */
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        videoLayout.setLayoutParams(params);
        /**竖屏视频不切换横屏**/
        if (!isVerticalVideo) {
            setLandscapeOrientation();
        }
        /**适应全屏,去黑边*/
        mVideoView.setDisplayAspectRatio(PLVideoView.ASPECT_RATIO_PAVED_PARENT);
        isFullScreen = true;
    }

    private void setReverseLandscape() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
    }

    /**
     * Works like enterFullScreen but requests reverse landscape, for a device turned the other
     * way.
     */
    public void enterReverseFullScreen() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        videoLayout.setLayoutParams(params);
        /** 隐藏底部分享,直播状态 */
        see_list_item_detail_footer.setVisibility(View.GONE);
        bottom_divider_line.setVisibility(View.GONE);

        if (!isVerticalVideo) {
            setReverseLandscape();
        }
        /**适应全屏,去黑边*/
        mVideoView.setDisplayAspectRatio(PLVideoView.ASPECT_RATIO_PAVED_PARENT);
        isFullScreen = true;
    }

    /**
     * Restores the footer, fit-parent scaling and saved frame params, and always requests
     * portrait, whichever orientation full screen used.
     */
    public void exitFullScreen() {
        see_list_item_detail_footer.setVisibility(View.VISIBLE);
        bottom_divider_line.setVisibility(View.VISIBLE);

        //视频等比例缩放
        mVideoView.setDisplayAspectRatio(PLVideoView.ASPECT_RATIO_FIT_PARENT);
        videoLayout.setLayoutParams(videoLayoutParams);
        setPortraitOrientation();
        isFullScreen = false;
    }

    /**
     * Back leaves full screen first; only the next back reaches the default handling.
     */
    @Override
    public void onBackPressed() {
        if (isFullScreen) {
            exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Detaches the presenter, stops the player and frees the lock, and records the close in the
     * read history. It also releases JC videos and undoes the EventBus and sensor registrations
     * made in initData and onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (newsDetailPresenter != null) {
            newsDetailPresenter.detachView();
            newsDetailPresenter = null;
        }
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
        ReadHistoryManager.getInstance(readApp).recordClose(newsId + "", casNames);
        JCVideoPlayer.releaseAllVideos();
        EventBus.getDefault().unregister(this);
        sensorManager.unregisterListener(orientationListener);
    }

    /**
     * Pauses live playback and frees the lock. playing is cleared, so a LiveDetailMessage arriving
     * while the page is in the background does not restart playback.
     */
    @Override
    protected void onPause() {
        super.onPause();
        playBtn.setImageResource(R.drawable.ic_media_play);
        mVideoView.pause();
        if (vVideoView != null) {
            vVideoView.resume();
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        //标记MediaPlayer为停止(不播放)状态
        playing = false;
    }

    /**
     * Refreshes the account, resumes the JC player and the praise animation, then starts or pauses
     * live playback before checking the collect state again. A collapsed player returns early and
     * skips both the play toggle and the collect check.
     */
    @Override
    protected void onResume() {
        super.onResume();
        account = getAccount();
        if (account != null && account.getData() != null) {
            userId = account.getData().getUid();
        }
        if (vVideoView != null) {
            vVideoView.resume();
        }
        praise_animation.start();
        //非展开模式下，直接返回
        if (!expandedMode) {
            return;
        }
        // Toggles the play state: a stopped player is started only for a running video live that
        // may play, otherwise paused, with the button icon and wake lock kept in step.
        if (!mVideoView.isPlaying() && shouldPlay && liveType != 0 && liveStatus == 1) {
            playBtn.setImageResource(R.drawable.ic_media_pause);
            mVideoView.start();
            if (wakeLock != null && !wakeLock.isHeld()) wakeLock.acquire();
            //标记MediaPlayer为播放状态
            playing = true;
        } else {
            playBtn.setImageResource(R.drawable.ic_media_play);
            mVideoView.pause();
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
            //标记MediaPlayer为暂停状态
            playing = false;
        }

        loadNewsDetail();
    }

    /**
     * Main-thread EventBus handler that carries the live's current state. It stores the response
     * and takes the play URL (the record URL for replay), type and status. It then refreshes the
     * chat list, rebinds the header, and restarts playback when the page means to play but the
     * player is idle. For a live that is not started or running, the first message also starts the
     * live-data and online-count loads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setData(LiveDetailMessage liveDetailMessage) {
        if (!skipNextData) {
            // A message without a main entity is ignored and leaves every field unchanged.
            if (liveDetailMessage != null && liveDetailMessage.livingResponse != null && liveDetailMessage.livingResponse.getMain() != null) {
                this.livingResponse = liveDetailMessage.livingResponse;
                if (liveDetailMessage.livingResponse != null && liveDetailMessage.livingResponse.getMain() != null) {

                    LivingResponse.MainEntity mainEntity = liveDetailMessage.livingResponse.getMain();

                    if (mainEntity != null) {
                        playUrl = mainEntity.getConfig().getCdnUrl();
                        liveType = mainEntity.getType();
                        liveStatus = mainEntity.getStatus();
                        if (liveType != 0 && (liveStatus == 1 || liveStatus == 3)) {
                            ActivityUtil.init(this);
                        }
                        // Replay (3) swaps the CDN URL for the record URL, which showReplay hands
                        // to the JC player.
                        if (liveStatus == 3) {
                            playUrl = mainEntity.getConfig().getRecordUrl();
                        }
                        shareTitle = mainEntity.getContent();
                        // Statuses 2 and 3 switch the chat list to its live adapter, and reload
                        // fetches the list again with that choice.
                        commentFragment.setShowLiveAdapter(liveStatus == 2 || liveStatus == 3);
                        commentFragment.reload();
                    }
                }
                bindLiveInfo(livingResponse);
                // For video lives, liveViewStarted still limits this to the first setup or one
                // requested by the continue-play button. For image-text lives it loads the banner
                // again each time.
                if (playing && !mVideoView.isPlaying() && !isFullScreen) {
                    reapplyLiveResponse();
                }

                // fileId must be numeric here as well, since each call below parses it.
                if (!StringUtils.isBlank(seeLiving.fileId) && livingResponse.getMain().getType() != -1 && (livingResponse.getMain().getStatus() == 0 || livingResponse.getMain().getStatus() == 1)) {
                    if (firstLoad) {
                        //* 是否为首次加载
                        firstLoad = false;
                        newsDetailPresenter.loadLiveData(Integer.parseInt(seeLiving.fileId));
                        newsDetailPresenter.loadOnlineCount(Integer.parseInt(seeLiving.fileId));
                        // noticeFlag chooses which event type carries the fileId and status to
                        // subscribers.
                        if (noticeFlag == 1) {
                            EventBus.getDefault().post(new LivingNoticeMessageEvent(Integer.parseInt(seeLiving.fileId), livingResponse.getMain().getStatus()));
                        } else {
                            EventBus.getDefault().post(new LivingMessageEvent(Integer.parseInt(seeLiving.fileId), livingResponse.getMain().getStatus()));
                        }
                    }
                }

            }
        } else {
            // The skipped message is not stored, so livingResponse keeps the previous state.
            skipNextData = false;
        }
    }

    /**
     * Applies the last stored response again, so setData must already have stored one.
     */
    private void reapplyLiveResponse() {
        applyLiveResponse(livingResponse);
    }

    /**
     * Refreshes type and status from the response and sends any non-zero type to the video branch.
     */
    private void applyLiveResponse(LivingResponse livingResponse) {
        liveType = livingResponse.getMain().getType();
        liveStatus = livingResponse.getMain().getStatus();
        if (liveType != 0) {
            applyLiveState(1, liveStatus);
        } else {
            applyLiveState(0, liveStatus);
        }
    }

    /**
     * 设置直播状态栏
     */
    private void bindLiveInfo(LivingResponse result) {


        // A blank title keeps the one set from seeLiving, while blank content hides the info view.
        if (!StringUtils.isBlank(result.getMain().getTitle())) {
            liveTitle.setText(result.getMain().getTitle());
        }

        if (!StringUtils.isBlank(result.getMain().getContent())) {
            liveInfoView.setVisibility(View.VISIBLE);
            liveInfoView.setText(result.getMain().getContent());
        } else {
            liveInfoView.setVisibility(View.GONE);
        }

        // For each status, sets the badge text and background and shows the banner, the
        // PLVideoView or the JC player. Status 4 changes only the badge, start-time row and order
        // button, leaving the player views as they were. A status outside 0 to 4 changes nothing
        // here.
        switch (liveStatus) {
            case 0://未开始
                // Statuses 0 and 1 use the same theme-coloured badge with 3 dp corners.
                Drawable notStartedBg = DrawableUtil.createRoundRect(Color.parseColor(themeColor), Color.parseColor(themeColor), 0, 0, 0, DeviceUtil.dipToPx(this, 3f));
                liveStatusView.setBackgroundDrawable(notStartedBg);

                liveStatusView.setText("直播将开始");
                //开始直播时间
                living_start_time.setText("开始直播时间:" + DateUtil.formatDate(result.getMain().getStartTime()));
                living_start_time.setVisibility(View.VISIBLE);

                headerImage.setVisibility(View.VISIBLE);
                vVideoView.setVisibility(View.GONE);
                mVideoView.setVisibility(View.GONE);
                playCtrlLayout.setVisibility(View.GONE);
                switchmodeBtn.setVisibility(View.GONE);
                btn_order.setVisibility(View.INVISIBLE);
                break;
            case 1://进行中
                Drawable runningBg = DrawableUtil.createRoundRect(Color.parseColor(themeColor), Color.parseColor(themeColor), 0, 0, 0, DeviceUtil.dipToPx(this, 3f));
                liveStatusView.setBackgroundDrawable(runningBg);
                liveStatusView.setText("直播进行中");

                living_start_time.setVisibility(View.GONE);
                btn_order.setVisibility(View.INVISIBLE);
                if (liveType != 0) {//视频
                    vVideoView.setVisibility(View.GONE);
                    mVideoView.setVisibility(View.VISIBLE);
                    headerImage.setVisibility(View.GONE);
                } else {//图文
                    vVideoView.setVisibility(View.GONE);
                    mVideoView.setVisibility(View.GONE);
                    headerImage.setVisibility(View.VISIBLE);
                }
                break;
            case 2://已结束
                liveStatusView.setBackgroundResource(R.drawable.bg_corner_live_end);
                liveStatusView.setText("直播已结束");
                vVideoView.setVisibility(View.GONE);
                living_start_time.setVisibility(View.GONE);
                btn_order.setVisibility(View.VISIBLE);
                if (liveType != 0) {
                    mVideoView.setVisibility(View.VISIBLE);
                    headerImage.setVisibility(View.GONE);
                } else {
                    mVideoView.setVisibility(View.GONE);
                    headerImage.setVisibility(View.VISIBLE);
                }
                break;
            case 3://回看中
                if (isGrayMode) {
                    Drawable replayBg = DrawableUtil.createRoundRect(Color.parseColor(readApp.uiConfig.getThemeColor()), Color.parseColor(readApp.uiConfig.getThemeColor()), 0, 0, 0, DeviceUtil.dipToPx(this, 3f));
                    liveStatusView.setBackgroundDrawable(replayBg);
                } else {
                    liveStatusView.setBackgroundResource(R.drawable.bg_corner_live_back);
                }
                liveStatusView.setText("直播回看");
                living_start_time.setVisibility(View.GONE);
                btn_order.setVisibility(View.VISIBLE);
                if (liveType != 0) {
                    mVideoView.setVisibility(View.GONE);
                    playCtrlLayout.setVisibility(View.GONE);
                    switchmodeBtn.setVisibility(View.GONE);
                    vVideoView.setVisibility(View.VISIBLE);
                    headerImage.setVisibility(View.GONE);
                } else {
                    mVideoView.setVisibility(View.GONE);
                    vVideoView.setVisibility(View.GONE);
                    headerImage.setVisibility(View.VISIBLE);
                }
                break;
            case 4://已结束
                liveStatusView.setBackgroundResource(R.drawable.bg_corner_live_end);
                liveStatusView.setText("直播已结束");
                vVideoView.setVisibility(View.GONE);
                living_start_time.setVisibility(View.GONE);
                btn_order.setVisibility(View.VISIBLE);
                break;
        }
        // The text and the start-time row may have changed, so the scroll area is measured again.
        adjustScrollHeight();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Paired with praise_animation.start() in onResume.
        praise_animation.stop();
    }

    /**
     * Applies the player side of a status. 11 loads the banner before the start, 12 plays the live
     * URL, 15 stops the player and shows the stopped layout, and 16 hands replay to the JC player.
     * The online-count row shows for 11 and 12 only when the app enables it, and is hidden for 15
     * and 16.
     */
    private void setLivingTipStatus(int state) {
        switch (state) {
            case 11://未开始
                if (layout_onlinepeoples != null && readApp.showOnlineCount == 1) {
                    layout_onlinepeoples.setVisibility(View.VISIBLE);
                }
                if (livingResponse != null) {
                    bannerUrl = livingResponse.getMain().getConfig().getAppBannerUrl();
                }
                liveTitle.setVisibility(View.VISIBLE);
                // Same banner sizing as in applyLiveState: a width-to-height ratio above 2 uses
                // 3:1, otherwise 16:9.
                Glide.with(mContext).load(bannerUrl)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                if ((float) resource.getWidth() / resource.getHeight() > 2) {//广告宽高比例3：1
                                    headerImage.setRatio(3f);
                                    setVideoHeightRatio(0.3f);
                                } else {
                                    headerImage.setRatio(1.78f);//广告宽高比例16：9
                                    setVideoHeightRatio(0.56f);
                                }
                                headerImage.setImageBitmap(resource);
                            }
                        });
                break;
            case 12://播放直播地址
                if (layout_onlinepeoples != null && readApp.showOnlineCount == 1) {
                    layout_onlinepeoples.setVisibility(View.VISIBLE);
                }
                LogUtil.info("setLivingTipStatus: cdnUrl:" + playUrl);
                // A blank URL only shows a toast; playback is still attempted.
                if (liveType != 0 && StringUtils.isBlank(playUrl)) {
                    ToastUtil.showShortToast(mContext, "直播地址异常");
                }
                progressBar.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);
                LogUtil.info("setLivingTipStatus: mVideoView.isPlaying():" + mVideoView.isPlaying());
                // Both branches set the path. The idle branch also starts the player and takes the
                // lock, and updateContinuePlay pauses it again when play is not allowed.
                if (mVideoView.isPlaying()) {
                    mVideoView.setVideoPath(playUrl);
                    updateContinuePlay();
                } else {
                    mVideoView.setVideoPath(playUrl);
                    mVideoView.start();
                    playing = true;
                    if (wakeLock != null && !wakeLock.isHeld()) wakeLock.acquire();

                    playBtn.setImageResource(R.drawable.ic_media_pause);
                    updateContinuePlay();
                }
                break;
            case 15://结束
                if (layout_onlinepeoples != null) {
                    layout_onlinepeoples.setVisibility(View.GONE);
                }
                progressBar.setVisibility(View.GONE);
                mVideoView.setVisibility(View.GONE);
                // The stream is stopped and playing cleared, so setData does not restart it.
                mVideoView.stopPlayback();
                playing = false;
                if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
                play_stop_layout.setVisibility(View.VISIBLE);
                break;
            case 16://回看播放回看地址
                if (layout_onlinepeoples != null) {
                    layout_onlinepeoples.setVisibility(View.GONE);
                }
                LogUtil.info("setLivingTipStatus: 回看地址:" + playUrl);
                if (liveType != 0 && StringUtils.isBlank(playUrl)) {
                    ToastUtil.showShortToast(mContext, "直播回看地址异常");
                }
                showReplay();
                break;
        }
    }

    /**
     * Hides the live player and its controls and prepares the JC player with playUrl and newsId.
     * On Wi-Fi it starts at once; otherwise it hides its play button and shows the mobile-network
     * prompt.
     */
    public void showReplay() {
        mVideoView.setVisibility(View.GONE);
        playCtrlLayout.setVisibility(View.GONE);
        switchmodeBtn.setVisibility(View.GONE);
        vVideoView.setVisibility(View.VISIBLE);
        vVideoView.setNewsId(String.valueOf(newsId));
        vVideoView.setBackbtShowOrHide(false);
        vVideoView.setUp(playUrl, 0, new Object[]{""});
        vVideoView.thumbImageView.setImageResource(R.drawable.list_image_default);
        if (NetworkUtil.isWifi(mContext)) {
            vVideoView.startVideo();
        } else {
            vVideoView.hidePlayButton();
            vVideoView.showMobileNetworkPrompt();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setData(EventMessage.CountsMessage countsMessage) {
        if (countsMessage != null) {
            CountsBean countsBean = countsMessage.countsBean;
        }
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showLoading() {

    }


    @Override
    public void hideLoading() {

    }

    @Override
    public void onRequestResult(boolean failed, Throwable throwable, String msg) {

    }

    /**
     * 点赞
     */
    private void doPraise() {

        // Sends one praise for newsId through NewsDetailModel with the member uid, or "0" when
        // logged out. Success records it in the history and the PriseProvider table, switches the
        // icons and plays the burst. Failure shows a toast and makes the icon clickable again.
        // Once praised, a tap only shows a toast.
        if (!isPraised) {
            account = getAccount();
            LogUtil.info(TAG + "-account-" + (account != null));
            praiseCall = NewsDetailModel.getInstance().sendEvent(account != null ? account.getMember().getUid() : "0",
                    newsId + "", 0, new ApiListener<String>() {
                        @Override
                        public void onStart() {
                            // The icon stays unclickable until a failure or a finished heart draw
                            // enables it again.
                            img_detail_praise.setClickable(false);
                        }

                        @Override
                        public void onSuccess(String result) {
                            // Results are acted on only while praiseCall is non-null.
                            if (praiseCall != null) {
                                LogUtil.info(TAG + "-dealPrise-onSuccess:" + result);
                                // Success means the body is exactly "true"; anything else counts
                                // as a failure.
                                if (result != null && result.equals("true")) {
                                    ReadHistoryManager.getInstance(readApp).recordPraise(newsId + "", casNames);
                                    // The insert stores newsId under PRISED_NEWSID in the praise
                                    // content provider.
                                    Uri uri = PriseProvider.CONTENT_URI;
                                    ContentValues values = new ContentValues();
                                    values.put("PRISED_NEWSID", newsId);
                                    ContentResolver resolver = getContentResolver();
                                    resolver.insert(uri, values);
                                    //修改点赞图片
                                    isPraised = true;
                                    updatePraiseIcons(isPraised);
                                    ToastUtil.showShortToast(mContext, getResources().getString(R.string.prise_sucess));
                                    praise_animation.setVisibility(View.VISIBLE);
                                    showPraiseAnimation();
                                } else {
                                    ToastUtil.showShortToast(mContext, getResources().getString(R.string.prise_failed));
                                    img_detail_praise.setClickable(true);
                                }

                            }
                        }

                        @Override
                        public void onError(String err) {
                            if (praiseCall != null) {
                                LogUtil.info(TAG + "-dealPrise-onFail:" + err);
                                ToastUtil.showShortToast(mContext, getResources().getString(R.string.prise_failed));
                                img_detail_praise.setClickable(true);
                            }
                        }
                    });
        } else {
            ToastUtil.showShortToast(mContext, "您已经点过赞了");
        }
    }

    /**
     * Builds the heart drawer once from the cached bitmap, then sends message 1 to start the
     * handler's timed burst.
     */
    private void showPraiseAnimation() {
        if (praiseDrawer == null) {
            // 设Bitmap，就是我们要画的赞的图片
            praiseDrawer = new PraiseItem(getPraiseBitmap(), isGrayMode, new OnDrawListener() {
                @Override
                public void onDrawComplete() {// 观察一个个Item绘制完成
                    LogUtil.debug("绘制完成了！");
                    // The view is hidden only while praiseCount is at or above the max, that is
                    // between the seventh heart and the handler's reset. Each finished draw makes
                    // the praise icon clickable again.
                    if (praiseCount >= praiseMaxCount) {
                        praise_animation.setVisibility(View.GONE);
                    }
                    img_detail_praise.setClickable(true);
                }
            });
        }
        handler.sendMessage(handler.obtainMessage(1));
    }

    /**
     * Runs the burst on the main thread. Message 1 adds a heart and posts itself again after 200
     * ms until praiseCount passes the max; then message 2 clears any pending 1s and the count
     * returns to 0. A burst adds seven hearts, at 0, 200 and on to 1200 ms, and ends at 1400 ms.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    praiseCount++;
                    if (praiseCount <= praiseMaxCount) {
                        praise_animation.addPraise(praiseDrawer);
                        sendMessageDelayed(handler.obtainMessage(1), 200);
                    } else {
                        sendMessage(handler.obtainMessage(2));
                        praiseCount = 0;
                    }
                    break;

                case 2:
                    handler.removeMessages(1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns the cached heart bitmap. When the soft reference is empty or was cleared, it decodes
     * the drawable again and caches it anew.
     */
    private Bitmap getPraiseBitmap() {
        Bitmap bitmap = null;
        SoftReference<Bitmap> reference = bitmapCache.get(R.drawable.ic_favorite_red);
        if (reference != null)
            bitmap = reference.get();
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_favorite_red);
            bitmapCache.put(R.drawable.ic_favorite_red, new SoftReference<>(bitmap));
        }
        return bitmap;
    }

    @Override
    public void setContentVisible(boolean visible) {

    }

    @Override
    public void onResult(String data) {

    }

    @Override
    public void setProgressVisible(boolean visible) {

    }

    /**
     * Listens to the accelerometer and turns rotation into entering or leaving full screen for
     * video lives. Nothing happens unless system auto-rotate is on. Portrait leaves full screen
     * when isLandscape is set; landscape enters full screen, and reverse landscape enters reverse
     * full screen.
     */
    private void initOrientationListener() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        orientationListener = new OrientationListener(new OrientationListener.OrientationCallback() {
            @Override
            public void onOrientationChanged(int orientation) {
                LogUtil.info("orientationChanged: rotation:" + orientation);
                // Stays -1 when the setting cannot be read, which counts as auto-rotate off.
                int autoRotate = -1;
                try {
                    autoRotate = Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //视频直播还没开始,不支持旋转
                if (liveType != 0 && liveStatus == 0) return;
                //系统允许自动旋转
                if (autoRotate == 1) {
                    //视频已经横屏播放，手机返回竖排，退出全屏
                    if (isLandscape) {
                        // isLandscape is set in onConfigurationChanged, so this follows the
                        // orientation actually applied, not the sensor reading.
                        if (orientation == 1 && liveType != 0) {
                            ll_title.setVisibility(View.VISIBLE);
                            exitFullScreen();
                        }
                        //视频竖屏，手机横向，全屏播放视频
                    } else {
                        //普通横屏
                        if (orientation == 0 && liveType != 0) {
                            ll_title.setVisibility(View.GONE);//隐藏title
                            enterFullScreen();
                            //反向横屏
                        } else if (orientation == 8 && liveType != 0) {
                            ll_title.setVisibility(View.GONE);
                            enterReverseFullScreen();
                        }
                    }
                }
            }
        });
        // Registered for the life of the activity; onDestroy unregisters it.
        sensorManager.registerListener(orientationListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }
    /**
     * Records the applied orientation for setPlayerMode and the rotation listener. In landscape it
     * hides the status bar with the fullscreen and no-limits window flags, and in portrait it
     * clears both.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

    }

    /**
     * Separate control handler. Its play toggle stops playback and later sets the path again
     * instead of pausing. Its frame tap toggles the control bar without checking live type or
     * status.
     */
    private class PlayerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.palyer_switchmode_button://开始播放
                    switchmodeBtn.setVisibility(View.GONE);
                    mVideoView.setVisibility(View.VISIBLE);
                    playCtrlLayout.setVisibility(View.VISIBLE);
                    playBtn.setImageResource(R.drawable.ic_media_pause);
                    mVideoView.setVideoPath(playUrl);
                    if (wakeLock != null && !wakeLock.isHeld()) wakeLock.acquire();
                    playing = true;
                    break;
                case R.id.player_button_play:
                    if (mVideoView.isPlaying()) {
                        playBtn.setImageResource(R.drawable.ic_media_play);
                        mVideoView.stopPlayback();

                        if (wakeLock != null && wakeLock.isHeld())
                            wakeLock.release();
                        playing = false;
                    } else {
                        playBtn.setImageResource(R.drawable.ic_media_pause);
                        mVideoView.setVideoPath(playUrl);
                        if (wakeLock != null && !wakeLock.isHeld()) wakeLock.acquire();
                        playing = true;
                    }
                    break;
                case R.id.player_button_fullScreen:
                    if (isFullScreen) {
                        exitFullScreen();
                    } else {
                        enterFullScreen();
                    }
                    break;
                case R.id.player_icon_close_bottom://点击底部关闭按钮
                    mVideoView.stopPlayback();
                    if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
                    if (isFullScreen) {
                        exitFullScreen();
                    }
                    switchmodeBtn.setVisibility(View.VISIBLE);
                    mVideoView.setVisibility(View.GONE);
                    playCtrlLayout.setVisibility(View.GONE);
                    playing = false;
                    break;
                case R.id.video_layout:
                    if (playCtrlLayout.getVisibility() == View.VISIBLE) {
                        playCtrlLayout.setVisibility(View.GONE);
                    } else if (playCtrlLayout.getVisibility() == View.GONE) {
                        playCtrlLayout.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    /**
     * Converts text to full-width for display. A space becomes the ideographic space U+3000. Every
     * printable char from 0x21 to 0x7E is shifted by 65248 (0xFEE0) into the full-width block, so "A1!"
     * becomes "Ａ１！". Control chars and chars at or above 0x7F, Chinese included, are kept as they are. A null source
     * throws, so callers check for blank first.
     */
    public static String toFullWidth(String source) {
        char[] chars = source.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == ' ') {
                chars[i] = '\u3000';
            } else if (chars[i] > ' ' && chars[i] < '\177') {
                chars[i] = (char) (chars[i] + 65248);
            }
        }

        return new String(chars);
    }

    /**
     * During replay, a JC player in full screen handles the key itself. While a running live is in
     * full screen, the key leaves full screen. Any key, not only back, is consumed in these cases;
     * otherwise the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (liveStatus == 3 && vVideoView != null) {
            if (vVideoView.getFullScreenFlag()) {
                vVideoView.backPress();
                return true;
            }
        } else if (liveStatus == 1 && isFullScreen) {
            ll_title.setVisibility(View.VISIBLE);
            exitFullScreen();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Replay toggles the JC player. A running live pauses PLVideoView and updates the icon, the
     * lock and the playing flag. Other statuses ignore the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DetailVideoPlay(DetailVideoPlayEvent detailVideoPlayEvent) {
        if (liveStatus == 3 && vVideoView != null) {
            vVideoView.togglePlay();
        } else if (liveStatus == 1 && mVideoView != null) {
            playBtn.setImageResource(R.drawable.ic_media_play);
            mVideoView.pause();
            if (wakeLock != null && wakeLock.isHeld())
                wakeLock.release();
            playing = false;
        }
    }

    /**
     * Serves the two pages from fragments with fixed titles. The count is a fixed 2, so fragments
     * must hold two entries.
     */
    private class DetailPagerAdapter extends FragmentPagerAdapter {
        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "直播" : "聊天室";
        }
    }

}
