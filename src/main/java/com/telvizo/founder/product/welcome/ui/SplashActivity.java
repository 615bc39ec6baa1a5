/*
 * Runs the app's launch screen and ends by starting HelpActivity or HomeActivity. initView, a
 * permission result with code 1, or a tap on the error layout posts showAdRunnable; it creates the
 * presenter and starts the config download, and the presenter reports back through the LoadingView
 * callbacks. onConfigLoaded shows the privacy dialog on first launch, otherwise it calls
 * initAppServices and then displayAd. displayAd picks one ad and posts SHOW_AD or OPEN to
 * SplashHandler, whose handleSplashMessage shows picture pages, a video or a web page and arms
 * timers and listeners that post OPEN. Many paths post OPEN; the handler navigates only once,
 * gated by the shared flags adFinished, exiting and jumpedHome.
 */
package com.telvizo.founder.product.welcome.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jiguang.jmlinksdk.api.JMLinkAPI;
import cn.jiguang.jmlinksdk.api.JMLinkCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dm.mdstream.MdStream;
import com.dm.mdstream.bridge.model.ShareChannel;
import com.dm.mdstream.bridge.model.ShareInfo;
import com.dm.mdstream.internal.ShareCallBack;
import com.dm.mdstream.ui.ActivityContext;
import com.founder.mobile.common.InfoHelper;
import com.founder.mobile.common.StringUtils;
import com.igexin.sdk.PushManager;
import com.liulishuo.filedownloader.FileDownloader;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.activity.HelpActivity;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.share.ShareHelper;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.digital.FileTypes;
import com.telvizo.founder.product.home.ui.HomeActivity;
import com.telvizo.founder.product.home.ui.PeoplesDailyDetailActivity;
import com.telvizo.founder.product.push.MyGetuiIntentService;
import com.telvizo.founder.product.push.MyGetuiService;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.util.RootChecker;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.ThemeUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.view.DialogHelper;
import com.telvizo.founder.product.view.NfProgressBar;
import com.telvizo.founder.product.view.VideoView;
import com.telvizo.founder.product.welcome.view.LoadingView;
import com.telvizo.founder.product.welcome.beans.AdvBean;
import com.telvizo.founder.product.welcome.beans.ConfigResponse;
import com.telvizo.founder.product.welcome.presenter.AuthPresenterImpl;
import com.telvizo.founder.product.welcome.presenter.SplashPresenter;
import com.telvizo.founder.product.welcome.presenter.SplashPresenterImpl;
import com.telvizo.founder.product.widget.TypefaceTextView;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.function.Predicate;

/**
 * Implements LoadingView so that the splash presenter can report the loading state, errors and the
 * loaded config back to this screen.
 */
public class SplashActivity extends BaseActivity  implements LoadingView {


    /**
     * These fields are filled when the layout is bound by SplashActivity$$ViewBinder, which fails
     * if any id is absent. Unbinding sets them back to null.
     */
    @Bind(R.id.viewpagerSpash)
    ViewPager viewPager;
    @Bind(R.id.ivSpash)
    ImageView ivSpash;
    @Bind(R.id.video_splash)
    RelativeLayout videoLayoutView;
    @Bind(R.id.progress_bar_splash)
    NfProgressBar progressBar;
    @Bind(R.id.vdoViSpash)
    VideoView vdoViSpash;
    @Bind(R.id.seekbar_splash)
    SeekBar seekBarView;
    @Bind(R.id.flSplashWebview)
    FrameLayout flSplashWebview;
    @Bind(R.id.btnSplashSkip)
    Button btnSplashSkip;
    @Bind(R.id.btnSplashjump)
    Button btnSplashjump;

    /**错误页面*/
    @Bind(R.id.layout_error)
    LinearLayout layoutError;
    /**内容视图容器*/
    @Bind(R.id.layout_content)
    FrameLayout layoutContent;
    /**根视图*/
    @Bind(R.id.layout_splash)
    FrameLayout layout;

    /**
     * Created lazily by initWebView, and only in web mode. It is detached and destroyed in
     * onDestroy.
     */
    private WebView webView;


    private DialogHelper.DialogBuilder privacyDialog;




    /**
     * These final int fields are initialised with the SplashHandler constants, so they are
     * constant expressions and can serve as case labels in handleSplashMessage.
     */
    private final int imageMode = SplashHandler.IMAGE_MODE;
    private final int imageFadeMode = SplashHandler.IMAGE_FADE_MODE;
    private final int videoMode = SplashHandler.VIDEO_MODE;
    private final int webMode = SplashHandler.WEB_MODE;
    /**
     * Set by the skip button. It ends the loop of every running CountdownRunnable.
     */
    private boolean skipped;
    /** The extras handed on to the next screen; a launch without extras starts with an empty bundle. */
    private Bundle intentExtras = new Bundle();
    /**
     * Stays null until onConfigLoaded runs, which is why the picture tap handler checks it.
     */
    private ConfigResponse configResponse;
    /**
     * Makes sure the close timer is armed only on the first onPageFinished of the web ad, even
     * when the page fires that callback again.
     */
    private boolean pageFinished;
    /**
     * -1 means no position has been saved. onPause records the position, and onResume seeks only
     * when the value is above 0.
     */
    private int videoPosition = -1;
    /**
     * Set when the user taps through to the ad. openNextActivity then adds the ad's article entity
     * to the extras.
     */
    private boolean hasArticleAd = false;
    private boolean showHelp = false;
    /**
     * Set at the start of openNextActivity. The OPEN handler checks it, so later OPEN messages
     * from timers or listeners start no second screen.
     */
    private boolean jumpedHome = false;
    /**
     * The one splash ad chosen by displayAd. It is null until then, and stays null if no ad
     * survives the filtering.
     */
    private AdvBean currentAd;
    private String jumpUrl = null;
    /**
     * Set only when parseJMLinkParams returns a non-null map for the launch URI.
     */
    private boolean fromJMLink = false;


    /**
     * These flags are static, so their values are shared by every SplashActivity in the process.
     * OPEN navigates only while adFinished is true and exiting is false.
     */
    private static boolean adFinished;
    private static boolean exiting;
    /**
     * Replaced by parseJMLinkParams and by its assignment in initAppServices. It can therefore
     * become null.
     */
    private HashMap<String, String> jmLinkMap = new HashMap<>();

    protected SharedPreferences readerPrefs;
    private SharedPreferences helpPrefs = null;
    SharedPreferences isOpenFirstPrefs;
    private SharedPreferences checkStatePrefs;
    private SplashPresenter presenter = null;
    /**
     * The pictures of the current ad. showImageAds and preloadAdImages both iterate this list.
     */
    private List<AdvBean.InfoBean.PicsBean> adPics;
    private List<AdvBean.InfoBean.VideoBean> adVideos;
    /**
     * Collects the ads whose showType is 1 while displayAd runs. openNextActivity passes them on
     * as "adv_alert".
     */
    private List<AdvBean> advList = new ArrayList<>();

    private static String storagePermissions[] = { "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };

    /**
     * Created during field initialisation, on the thread that constructs the activity. It
     * therefore handles messages on that thread, including messages sent from Timer and countdown
     * threads.
     */
    private SplashHandler handler=new SplashHandler(this);
    private String logTag= "SplashActivity";

    @Override
    protected void readArguments(Bundle extras) {
        LogUtil.info(TAG+"SplashActivity getBundleExtras-extras "+extras);
        intentExtras = extras;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The first-run flag defaults to true when it was never stored.
        isOpenFirstPrefs =getSharedPreferences("isOpenFirst", Context.MODE_PRIVATE);
        isFirstLaunch=isOpenFirstPrefs.getBoolean("isFirst", true);

        // Posting through the decor view defers the config download until the window's view
        // hierarchy can run posted work. showAdRunnable is then queued on the splash handler.
        SplashActivity.this.getWindow().getDecorView().post(new Runnable() {

            @Override
            public void run() {
                SplashActivity.this.handler.post(showAdRunnable);
            }

        });
    }

    /**
     * handleSplashMessage calls this in web mode only while webView is null, so the activity gets
     * at most one WebView. The new view is added to the screen only when flSplashWebview is bound.
     */
    public void initWebView() {
        webView = new WebView(SplashActivity.this);
        //禁用密码保存提示框
        webView.getSettings().setSavePassword(false);
        //禁止文件访问
        webView.getSettings().setAllowFileAccess(false);
        //禁止file协议的URL跨源访问
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        //禁止file协议的URL访问任意来源
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        //启用JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        //设置缩小或放大
        webView.getSettings().setSupportZoom(true);
        //启用数据库
        webView.getSettings().setDatabaseEnabled(true);
        //设置localStorage 有效
        webView.getSettings().setDomStorageEnabled(true);
        //设定webview 可以加载flash等插件
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        //允许web页面上的视频播放不需要用户手势
        if(DeviceUtil.isApiSupported()){
            // The setter exists only from API level 17. This call is guarded by
            // DeviceUtil.isApiSupported.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        //设置localStorage 有效
        webView.getSettings().setDomStorageEnabled(true);

        // SINGLE_COLUMN lays page content out in one column to fit the view width.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置自适应屏幕，两者合用
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        if (flSplashWebview != null) {
            flSplashWebview.addView(webView);
        }

        //移除系统注入的Javascript接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }



    /**
     * Gets its result in two passes. First it strips the text name=& for each of the seven known
     * keys, so parameters left empty before another parameter disappear. Then it reparses the URL
     * and reads the seven values. For example, ?fileId=&title=a becomes ?title=a, so fileId is
     * null and the method returns null. An empty value at the very end of the URL, such as
     * colName=, has no following & and is kept, and it reads back as an empty string.
     */
    public HashMap<String, String> parseJMLinkParams(Uri uri){
        try {
            String url = uri.toString();
            String fileId = null;
            String articleType = null;
            String imageUrl = null;
            String colId = null;
            String linkId = null;
            String title = null;
            String colName = null;
            // 去掉值为空的参数
            if(url.contains("fileId=&")){
                url = url.replace("fileId=&", "");
            }

            if(url.contains("articleType=&")){
                url = url.replace("articleType=&", "");
            }

            if(url.contains("imageUrl=&")){
                url = url.replace("imageUrl=&", "");
            }

            if(url.contains("colID=&")){
                url = url.replace("colID=&", "");
            }

            if(url.contains("linkID=&")){
                url = url.replace("linkID=&", "");
            }

            if(url.contains("title=&")){
                url = url.replace("title=&", "");
            }

            if(url.contains("colName=&")){
                url = url.replace("colName=&", "");
            }

            uri = Uri.parse(url);

            fileId = uri.getQueryParameter("fileId");
            articleType = uri.getQueryParameter("articleType");
            imageUrl = uri.getQueryParameter("imageUrl");
            colId = uri.getQueryParameter("colID");
            linkId = uri.getQueryParameter("linkID");
            title = uri.getQueryParameter("title");
            colName = uri.getQueryParameter("colName");

            // A blank fileId or the literal text "undefined" means there is no article to open.
            // Returning null leaves fromJMLink false in initAppServices.
            if(StringUtils2.isBlank(fileId) || fileId.equals("undefined")){
                return null;
            }
            // A fresh map is built so that keys from an earlier parse do not carry over.
            // Parameters that are absent are stored as null values.
            jmLinkMap = new HashMap<>();
            jmLinkMap.put("fileId", fileId);
            jmLinkMap.put("articleType", articleType);
            jmLinkMap.put("imageUrl", imageUrl);
            jmLinkMap.put("colID", colId);
            jmLinkMap.put("linkID", linkId);
            jmLinkMap.put("title", title);
            jmLinkMap.put("colName", colName);
        }catch (Exception e){
            // 解析失败时返回当前保存的参数
        }

        // If an exception occurred, this returns the map as it was before the call.
        return jmLinkMap;
    }


    /**
     * 判断用户权限改变后的结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 re-runs the same deferred config load as initView. Any other code only
        // reaches the superclass.
        if(requestCode==1){
            SplashActivity.this.getWindow().getDecorView().post(new Runnable() {

                @Override
                public void run() {
                    SplashActivity.this.handler.post(showAdRunnable);
                }
            });
        }
    }

    /**
     * Read from the "isOpenFirst" preferences in initView and again in onConfigLoaded. Both agree
     * buttons store false there.
     */
    private boolean isFirstLaunch=true;
    boolean hasPermission=false;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public boolean canSwipeBack(float x, float y) {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "Splash";
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }


    /**
     * Runs only after consent, called from onConfigLoaded or from either dialog's agree action,
     * and always just before displayAd. The SDKs and link callbacks are set up before the finish
     * check, so they are initialised even when this splash then closes; in that case displayAd
     * sees isFinishing and returns.
     */
    public void initAppServices() {

        initThirdPartySdks();


        // Both callbacks have empty bodies. The link data reaches this screen through
        // getIntent().getData() further down instead. onDestroy unregisters both callbacks.
        JMLinkAPI.getInstance().registerDefault(new JMLinkCallback() {

            @Override
            public void execute(Map<String, String> params, Uri uri) {

            }
        });


        JMLinkAPI.getInstance().register("article_detail", new JMLinkCallback() {
            @Override
            public void execute(Map<String, String> params, Uri uri) {

            }
        });

        //没有数据且Activity是被带到前台时，不走闪屏页，直接返回
        if (getIntent().getData() == null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // A launch that only brings the existing task to the front and carries no URI closes
            // this splash without showing anything.
            finish();
            return;
        }
        // Restores the cached credentials into the application. Any exception is swallowed, for
        // example a non-numeric authTokenTime that makes Long.valueOf throw. Fields assigned
        // before the failure keep their new values; the rest keep their old ones.
        try {
            CacheManager cacheManager = CacheManager.get(ReaderApplication.instance);
            ReaderApplication application = ReaderApplication.getInstance();
            application.authToken = cacheManager.getAsString("authToken");
            application.appKey = cacheManager.getAsString("appKey");
            application.appSecret = cacheManager.getAsString("appSecret");

            String tokenTime = cacheManager.getAsString("authTokenTime");
            // A blank stored time leaves authTokenExpiry unchanged.
            if (!StringUtils2.isBlank(tokenTime)) {
                application.authTokenExpiry = Long.valueOf(tokenTime);
            }

        } catch (Exception e) {
        }

        // 接收极光跳转的网页链接
        Uri uri = getIntent().getData();

        // jmLinkMap can become null here. openNextActivity adds the map to the extras only when
        // fromJMLink is true.
        if(uri != null){
            jmLinkMap = parseJMLinkParams(uri);
            if(jmLinkMap != null){
                fromJMLink = true;
            }
        }

        // 检测设备是否root
        if(RootChecker.isRooted()){
            ToastUtil.showShortToast(context, "检测到您的手机已root,可能存在盗取信息风险！");
        }

        readerPrefs = getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
        helpPrefs = getSharedPreferences("helpMsg", Context.MODE_PRIVATE);
        checkStatePrefs=getSharedPreferences("checkStateMsg", Context.MODE_PRIVATE);
        // pushState defaults to true when it was never stored. Here it is only logged.
        boolean pushState = checkStatePrefs.getBoolean("pushState", true);
        LogUtil.info(TAG+"-initData-pushState-"+pushState);



        // 个推进程维护
        PushManager.getInstance().initialize(this.getApplicationContext(), MyGetuiService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), MyGetuiIntentService.class);


        // Must run before any ad is shown, because it sets the application's night flag and card
        // colour from the saved preference.
        applyNightMode();

        initViewPager(viewPager);

        // Resets the cached "topic" entry to the text of an empty JSON array, [].
        CacheManager.get(this).put("topic", JSONArray.parseArray(JSON.toJSONString(new ArrayList<Object>())).toString());

        // The time is stored only when the key is absent, so it keeps the time of the first run
        // that reached this point for this site id.
        String myEventTimeKey = "myEventTime_siteID_" + ReaderApplication.siteId;
        if(cache.getAsObject(myEventTimeKey)==null){
            cache.put(myEventTimeKey,Calendar.getInstance());
        }

        // Clears the audio-service-created flag on every run that reaches this point.
        CacheManager.get(getApplicationContext()).put(FileTypes.audioServiceCreate, false);
    }

    /**
     * Reads the saved night flag, which is false when never saved. It hands the flag to the
     * application and picks the matching day or night card background colour.
     */
    public void applyNightMode() {

        //夜间切换
        SharedPreferences nightModePrefs=getSharedPreferences("NightModeMsg", Context.MODE_PRIVATE);
        boolean selected= nightModePrefs.getBoolean("nightState",false);
        if(app!=null){
            app.setNightMode(selected);
        }
        if(selected){
            //夜间模式
            app.connectionState.setCardBgColor(getResources().getColor(R.color.card_bg_night));
        }else {
            //默认模式
            app.connectionState.setCardBgColor(getResources().getColor(R.color.card_bg_day));
        }
        app.nightMode=selected;
    }





    @OnClick({R.id.ivSpash, R.id.btnSplashSkip, R.id.btnSplashjump, R.id.layout_error})
    public void onClick(View view) {
        // Every case that leaves the screen sets adFinished before it sends OPEN; without it the
        // OPEN handler ignores the message.
        switch (view.getId()) {
            case R.id.ivSpash:
                // The splash picture can be tapped while the config is still loading, before there is one.
                if (configResponse != null && configResponse.getArticle() != null) {
                    btnSplashSkip.setVisibility(View.GONE);
                    btnSplashjump.setVisibility(View.GONE);
                    // hasArticleAd makes openNextActivity pass the ad's article on to the next
                    // screen.
                    adFinished = true;
                    hasArticleAd = true;
                    handler.obtainMessage(SplashHandler.OPEN).sendToTarget();
                }
                break;
            case R.id.btnSplashSkip:
                btnSplashSkip.setVisibility(View.GONE);
                btnSplashjump.setVisibility(View.GONE);
                adFinished = true;
                // Stops the countdown loops. A close timer that is already scheduled still sends
                // OPEN later, and jumpedHome blocks that second navigation.
                skipped = true;
                handler.obtainMessage(SplashHandler.OPEN).sendToTarget();
                break;

            case R.id.btnSplashjump:
                // Only article ads (type 1) open from this button, matching handleSplashMessage,
                // which shows the button only for that type. For other types the tap does nothing.
                if (currentAd != null && currentAd.getType() == 1) {
                    btnSplashSkip.setVisibility(View.GONE);
                    btnSplashjump.setVisibility(View.GONE);
                    adFinished = true;
                    hasArticleAd = true;
                    handler.obtainMessage(SplashHandler.OPEN).sendToTarget();
                }
                break;

            case R.id.layout_error://加载失败 重新加载页面
                // Retries the config load along the same deferred path as initView. showAdRunnable
                // hides the error layout again.
                SplashActivity.this.getWindow().getDecorView().post(new Runnable() {

                    @Override
                    public void run() {
                        SplashActivity.this.handler.post(showAdRunnable);
                    }
                });
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // exiting is set before finish so that an OPEN still in the queue cannot start the next
        // screen. System.exit then ends the whole process.
        exiting = true;
        finish();
        System.exit(0);
    }

    @Override
    protected boolean isImmersiveMode() {
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the video at the position saved by onPause.
        if (videoPosition > 0) {
            vdoViSpash.seekTo(videoPosition);
            vdoViSpash.start();
        }

        if (layout != null) {
            ThemeUtil.applyTypeface(this,layout, app.getTypeface());
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // The video is paused before its position is read, so onResume restarts it from the point
        // where it stopped.
        vdoViSpash.pause();
        videoPosition = vdoViSpash.getCurrentPosition();
    }

    /**
     * The link callbacks registered in initAppServices and the video's progress updater are
     * removed here. The WebView is detached before it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        JMLinkAPI.getInstance().unregisterDefault();
        JMLinkAPI.getInstance().unregister("article_detail");
        mainHandler.removeCallbacks(progressUpdater);
        vdoViSpash.destroyDrawingCache();
        if (flSplashWebview != null) {
            flSplashWebview.removeAllViews();
        }
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        System.gc();
    }

    /**
     * One ImageView per ad picture, built by showImageAds and served by SplashPagerAdapter.
     */
    private List<View> pageViews=new ArrayList<>();
    private List<String> pageTitles = new ArrayList<>();


    @Override
    public void showLoading() {
        LogUtil.info(TAG+"开始加载配置文件");
    }


    @Override
    public void showException(String msg) {

    }

    @Override
    public void showError(String errorMsg) {
        LogUtil.info(TAG+"-showError-"+errorMsg);
        layoutContent.setVisibility(View.GONE);
        layoutError.setVisibility(View.VISIBLE);
    }


    @Override
    public void showNetError() {
        LogUtil.info(TAG+"-showNetError-");
        // A network error takes the same path as any other error, with an empty message.
        showError("");
    }

    @Override
    public void hideLoading() {
        LogUtil.info(TAG+"配置文件加载完成");
    }



    @Override
    public void onConfigLoaded(ConfigResponse configResponse) {
        this.configResponse=configResponse;
        //判断是否第一次安装
        isOpenFirstPrefs =getSharedPreferences("isOpenFirst", Context.MODE_PRIVATE);
        isFirstLaunch=isOpenFirstPrefs.getBoolean("isFirst", true);
        if(isFirstLaunch){
            showPrivacyDialog();
        }else{
            initAppServices();
            displayAd();
        }
    }

    /**
     * Splits the configured ads, picks one valid splash ad and posts SHOW_AD with the page time in
     * arg1 and the mode in arg2. Every path without a showable ad posts OPEN instead. A splash that
     * initAppServices has finished (brought to front without data) shows and opens nothing.
     */
    public void displayAd() {
        // This is true when initAppServices has just finished the activity. In that case no
        // message is sent.
        if (isFinishing()) {
            return;
        }
        //初始化阅读历史管理器
        ReadHistoryManager.getInstance(ReaderApplication.getInstance()).init();


        if(null!=configResponse){
             //灰色模式
            if(configResponse!=null && configResponse.getApp_specialConf()!=null){
                // A turnGray value of 1 turns gray mode on and any other value turns it off.
                // Without a special config the previous gray-mode value stays.
                isGrayMode=configResponse.getApp_specialConf().getTurnGray()==1?true:false;
            }
            if(isGrayMode){
                btnSplashjump.setBackgroundResource(R.drawable.splash_skipbt_graybg);
                btnSplashSkip.setBackgroundResource(R.drawable.splash_skipbt_graybg);
            }

            // Obtained first so that the image and video branches can fill it. Those branches may
            // replace it with an OPEN message.
            Message message = handler.obtainMessage(SplashHandler.SHOW_AD);

            LogUtil.info(TAG + "-splashPage-time-" + configResponse.toString());

            List<AdvBean> ads = configResponse.getAd();

            List<AdvBean> adLists = new ArrayList<>();



            // Splits the ads by showType: 0 becomes a splash candidate, 1 is saved in advList for
            // the next screen, and any other value is dropped.
            if(ads!=null&&ads.size()>0){
                for(int i =0;i<ads.size();i++){
                    if(ads.get(i).getShowType()==0){
                        adLists.add(ads.get(i));
                    }else if(ads.get(i).getShowType()==1){
                        advList.add(ads.get(i));
                    }
                }
            }


            List<AdvBean> adLocalLists = new ArrayList<>();

            if(adLists.size()>0){

                // removeIf is available only from API 24 (N). Older devices walk a copy of the
                // list instead, so removing ads from adLists does not shift the indices being
                // visited.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                    adLocalLists.addAll(adLists);
                    int size = adLocalLists.size();
                    long currentTimeMillis = System.currentTimeMillis();

                    for (int i = 0; i < size; i++) {
                        AdvBean ad = adLocalLists.get(i);
                        // An ad is dropped if its start is after its end, or if now lies outside
                        // [start, end]. Both ends count as inside. For example, with start 1000,
                        // end 2000 and now 2500, the ad is removed; with now 2000 it is kept.
                        if (ad != null && (ad.getStartTime() > ad.getEndTime() || currentTimeMillis < ad.getStartTime() || currentTimeMillis > ad.getEndTime())) {
                            adLists.remove(ad);
                        }
                    }
                } else {
                    try {
                        final long now = System.currentTimeMillis();
                        adLists.removeIf(new Predicate<AdvBean>() {
                            @Override
                            public boolean test(AdvBean ad) {
                                if (ad.getStartTime() > ad.getEndTime() || now < ad.getStartTime() || now > ad.getEndTime()) {

                                    return true;
                                }
                                return false;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Picks one valid ad uniformly at random. With three valid ads, nextInt(3) gives
                // index 0, 1 or 2.
                if(adLists.size()>1){
                        currentAd = adLists.get(random.nextInt(adLists.size()));
                }else if(adLists.size()>0){
                    currentAd = adLists.get(0);
                }

                if (currentAd != null) {
                    int showtime = currentAd.getPageTime();
                    // The page time becomes the countdown start shown on the skip button.
                    displaySeconds=showtime;
                    switch (currentAd.getType()) {
                        case 0://图集
                        case 1://文章
                            if(currentAd.getInfo()!=null && currentAd.getInfo().getPics()!=null){
                                adPics = currentAd.getInfo().getPics();
                                showImageAds();
                                //图片广告预加载
                                preloadAdImages();
                            }else{
                                adFinished = true;
                                message=handler.obtainMessage(SplashHandler.OPEN);
                            }
                            // Showing pictures needs a page time above 1 second and at least one
                            // picture. For example, a page time of 5 with two pictures sends
                            // SHOW_AD with arg1 5 and arg2 IMAGE_MODE. A page time of 1 or 0 opens
                            // the next screen at once.
                            if (showtime > 1 && adPics != null && adPics.size() != 0) {
                                message.arg1 = showtime;
                                message.arg2 = imageMode;
                                message.sendToTarget();
                            } else {
                                adFinished = true;
                                handler.obtainMessage(SplashHandler.OPEN).sendToTarget();
                            }
                            break;
                        case 2://视频
                            if(currentAd.getInfo()!=null){
                                adVideos = currentAd.getInfo().getVideos();
                                if(!prepareVideoAd()){
                                    adFinished = true;
                                    message=handler.obtainMessage(SplashHandler.OPEN);
                                }
                            }else{
                                adFinished = true;
                                message=handler.obtainMessage(SplashHandler.OPEN);
                            }
                            // When info or its video address is missing, message has already been
                            // replaced by an OPEN message, so sending it navigates instead of
                            // showing a video. OPEN ignores arg1 and arg2. In video mode the page
                            // closes on playback completion, not after arg1 seconds.
                            message.arg1 = showtime;
                            message.arg2 = videoMode;
                            message.sendToTarget();
                            break;
                        // An unknown ad type opens the next screen at once.
                        default:
                            adFinished = true;
                            handler.obtainMessage(SplashHandler.OPEN).sendToTarget();
                            break;
                    }
                }  else {
                    adFinished = true;
                    handler.obtainMessage(SplashHandler.OPEN).sendToTarget();
                }

            } else {
                adFinished = true;
                handler.obtainMessage(SplashHandler.OPEN).sendToTarget();
            }

        }else {
            adFinished = true;
            handler.obtainMessage(SplashHandler.OPEN).sendToTarget();
        }

    }

    /**
     * 跳转至HomeActivity
     */
    private void openNextActivity() {
        // Set before anything else so that any OPEN handled later starts no second screen.
        jumpedHome = true;
        // 判断是否显示引导页
        showHelp = DeviceUtil.shouldShowHelp(context,true);

        LogUtil.info(TAG + "-isShowHelp-:" + showHelp);

        if (fromJMLink){
            // The link map can be put as a Serializable because it is a HashMap.
            intentExtras.putBoolean("isHasAdArticalContent", hasArticleAd);
            intentExtras.putBoolean("htmlWakeApp", fromJMLink);
            intentExtras.putSerializable("jMLinkMap", jmLinkMap);
        }

        if (hasArticleAd) {
            intentExtras.putBoolean("isHasAdArticalContent", hasArticleAd);
            // The entity takes its article type from the ad type and its file id from the ad id.
            // The link URL and the title are copied only when they are not blank.
            ConfigResponse.ArticleEntity articleEntity = new ConfigResponse.ArticleEntity();
            articleEntity.setArticleType(currentAd.getType());
            articleEntity.setFileId(currentAd.getAdvID());
            if(null!=currentAd.getInfo()){
                if (!StringUtils2.isBlank(currentAd.getInfo().getLinkUrl())) {
                    articleEntity.setContentUrl(currentAd.getInfo().getLinkUrl());
                }
            }

            if (!StringUtils2.isBlank(currentAd.getTitle())) {
                articleEntity.setTitle(currentAd.getTitle());
            }

            intentExtras.putSerializable("AdArticalContent", articleEntity);
        }

        if (advList != null && advList.size() > 0) {
            // The cast holds because advList is an ArrayList.
            intentExtras.putSerializable("adv_alert", (Serializable) advList);
        }

        // The help page is shown only when the device check and the application's showHelpPage
        // flag are both true. Otherwise HomeActivity opens.
        if(showHelp&& app.connectionState.showHelpPage){
            Intent intent = new Intent();
            intent.setClass(getApplication().getApplicationContext(), HelpActivity.class);
            if (intentExtras != null) {
                intent.putExtras(intentExtras);
            }
            startActivity(intent);
            finish();
        }else{
            Intent intent = new Intent();
            intent.setClass(getApplication().getApplicationContext(), HomeActivity.class);
            if (intentExtras != null) {
                // A non-blank "getuiData" extra marks the launch as coming from a push message.
                if(!StringUtils2.isBlank(intentExtras.getString("getuiData"))){
                    intentExtras.putBoolean("isFromGeTui",true);
                }
                intent.putExtras(intentExtras);
            }
            startActivity(intent);
            finish();
        }
    }

    /**
     * Runs on its own thread. Each second it sends COUNT_DOWN, and the handler decrements
     * displaySeconds on the UI thread while it updates the skip button. The loop ends once
     * displaySeconds reaches 0 or skip is pressed.
     */
    public class CountdownRunnable implements Runnable {
        public void run() {
            while (displaySeconds > 0 && !skipped) {
                try {
                    LogUtil.info("run: displayTime:"+displaySeconds);
                    Thread.sleep(1000);
                   Message message = handler.obtainMessage(SplashHandler.COUNT_DOWN);
                    handler.sendMessage(message);
                } catch (Exception e) {
                }
            }
        }
    }



    /**
     * Shows the ad only when a network is available; without one it opens the next screen at once.
     * arg2 carries the mode and arg1 the page time in seconds.
     */
    private void handleSplashMessage(Message msg) {

        if(InfoHelper.checkNetWork(context)){
            // The label is set only while the button is still hidden, so a repeated SHOW_AD does
            // not reset it. For example, with 5 seconds the label is the skip text followed by 5.
            if(btnSplashSkip.getVisibility()!= View.VISIBLE){
                btnSplashSkip.setText(getResources().getText(R.string.splashSkipButtonText).toString() +displaySeconds);
                btnSplashSkip.setVisibility(View.VISIBLE);
            }
            // The jump button appears only for article ads, matching the onClick check.
            if (currentAd != null && currentAd.getType() == 1) {
                btnSplashjump.setVisibility(View.VISIBLE);
            }
            long displayMillis = 0;
            // Only image modes arm the close timer here: arg1 seconds times 1000. For example,
            // arg1 = 5 gives 5000 ms. The L suffix keeps the product a long. For other modes
            // displayMillis stays 0.
            if (msg.arg2 == SplashHandler.IMAGE_MODE || msg.arg2 == SplashHandler.IMAGE_FADE_MODE) {
                displayMillis = msg.arg1 * 1000L;
                // The Timer thread goes back to the UI thread by sending OPEN through the handler.
                new Timer().schedule(new TimerTask() {
                    public void run() {
                        adFinished = true;
                        handler.obtainMessage(SplashHandler.OPEN).sendToTarget();
                    }
                }, displayMillis);
                new Thread(new CountdownRunnable()).start();
            }
            switch (msg.arg2) {

                case imageMode:
                    vdoViSpash.setVisibility(View.GONE);
                    ivSpash.setVisibility(View.GONE);
                    videoLayoutView.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                    // A new adapter is set over the pages that showImageAds built.
                    viewPager.setAdapter(new SplashPagerAdapter());

                    // The zoom lasts as long as the close timer. It is requested only when the
                    // application's splashAnimType is 0.
                    if(app.connectionState.splashAnimType == 0){
                        startZoomAnimation(displayMillis);
                    }

                    break;

                case imageFadeMode:
                    // Fade mode hides the picture and video views and leaves the pager's
                    // visibility unchanged.
                    ivSpash.setVisibility(View.GONE);
                    videoLayoutView.setVisibility(View.GONE);
                    vdoViSpash.setVisibility(View.GONE);
                    break;


                case videoMode:
                    // In video mode the label has no seconds, because the page closes on
                    // completion rather than on a countdown.
                    btnSplashSkip.setText(getResources().getText(R.string.splashSkipButtonText).toString());
                    ivSpash.setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);
                    videoLayoutView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    vdoViSpash.setVisibility(View.VISIBLE);

                    // Once the video is prepared, the spinner hides, playback starts, the seek
                    // bar's maximum becomes the duration in milliseconds, and progressUpdater
                    // starts keeping the bar in step.
                    vdoViSpash.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            LogUtil.info("onPrepared: 视频准备完成");
                            progressBar.setVisibility(View.GONE);
                            vdoViSpash.setVisibility(View.VISIBLE);
                            mainHandler.postDelayed(progressUpdater, 0);
                            vdoViSpash.start();
                            seekBarView.setMax(vdoViSpash.getDuration());
                        }
                    });

                    LogUtil.info("videoView.start():--->" );

                    // The end of the video is what closes a video ad.
                    vdoViSpash.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                            LogUtil.info("onCompletion: 播放完成");
                            adFinished = true;
                            handler.obtainMessage(SplashHandler.OPEN).sendToTarget();
                        }
                    });
                    break;

                case webMode:
                    ivSpash.setVisibility(View.GONE);
                    videoLayoutView.setVisibility(View.GONE);
                    flSplashWebview.setVisibility(View.VISIBLE);
                    // initWebView builds and attaches the WebView only on the first web-mode
                    // message.
                    if (webView == null) {
                        initWebView();
                    }
                    if (webView != null) {
                        webView.setVisibility(View.VISIBLE);
                        // In web mode the page address travels in msg.obj, not in arg1 or arg2.
                        String jumpUrl = (String) msg.obj;
                        setNoRedirectClient(webView);
                        webView.loadUrl(jumpUrl);
                        webView.setWebViewClient((new WebViewClient() {
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                                // The timer length comes from the remaining seconds; for example,
                                // 4 gives 4000 ms. pageFinished keeps later page loads from arming
                                // more timers.
                                if (!pageFinished) {
                                    long webShowTime = displaySeconds * 1000L;
                                    new Timer().schedule(new TimerTask() {
                                        public void run() {
                                            adFinished = true;
                                            handler.obtainMessage(SplashHandler.OPEN).sendToTarget();
                                        }
                                    }, webShowTime);
                                    new Thread(new CountdownRunnable()).start();
                                    pageFinished = true;
                                }
                            }

                            @Override
                            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                                super.onReceivedError(view, request, error);
                                // A load error also arms the close timer, so a page that fails
                                // still leads to the next screen.
                                long webShowTime = displaySeconds * 1000L;
                                new Timer().schedule(new TimerTask() {
                                    public void run() {
                                        adFinished = true;
                                        handler.obtainMessage(SplashHandler.OPEN).sendToTarget();
                                    }
                                }, webShowTime);
                                new Thread(new CountdownRunnable()).start();
                            }
                        }));
                    }
                    break;
            }
        }else{
            adFinished = true;
            handler.obtainMessage(SplashHandler.OPEN).sendToTarget();
        }


    }

    /**
     * Loads every followed link inside the same WebView. Returning true tells the WebView that the
     * URL has been handled.
     */
    protected void setNoRedirectClient(WebView mWebView) {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Pages are the views in pageViews. instantiateItem returns the view itself, which lets
     * isViewFromObject compare by identity. saveState returns null, so no pager state is kept.
     */
    private class SplashPagerAdapter extends PagerAdapter {

        @Override
        public void startUpdate(View container) {

        }

        //这个方法用来实例化页卡
        @Override
        public Object instantiateItem(View container, int position) {
            // A missing list, an index past the end, or a null entry adds nothing and returns
            // null.
            if(pageViews==null || pageViews.size()<=position){
                return null;
            }
            if(pageViews.get(position)==null){
                return null;
            }
            ((ViewPager) container).addView(pageViews.get(position), 0);
            return pageViews.get(position);
        }

        //这个方法用来判断是否由对象来生成界面
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            if(pageViews!=null){
                return pageViews.size();
            }
            return 0;

        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {
            // Asks the pager to redraw after each batch of page changes.
            container.postInvalidate();
        }

    }

    /**
     * Grows the picture from 1x to 1.2x over the given time, around its centre in pixels. For a
     * 1080×1920 view the pivot is (540, 960). setFillAfter keeps the enlarged frame once the
     * animation ends. Nothing happens unless ivSpash is visible.
     */
    private void startZoomAnimation(long duration) {
        if (ivSpash != null && ivSpash.getVisibility() == View.VISIBLE) {
            int x = ivSpash.getWidth()/2;
            int y = ivSpash.getHeight()/2;
            ScaleAnimation mScaleAnimation = new ScaleAnimation(1, 1.2f, 1, 1.2f, x, y);
            mScaleAnimation.setDuration(duration);
            mScaleAnimation.setFillAfter(true);

            mScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            ivSpash.startAnimation(mScaleAnimation);
        }
    }


    /**
     * Attached to each page image. It mirrors the jump button: only an article ad (type 1) leaves
     * the screen and marks hasArticleAd.
     */
    private class SplashClickListener implements View.OnClickListener {


        @Override
        public void onClick(View v) {
            if (currentAd != null && currentAd.getType() == 1) {
                btnSplashSkip.setVisibility(View.GONE);
                btnSplashjump.setVisibility(View.GONE);
                adFinished = true;
                hasArticleAd = true;
                handler.obtainMessage(SplashHandler.OPEN).sendToTarget();
            }
        }
    }

    /**
     * Builds one centre-cropped page per ad picture, all sharing one LayoutParams object. In gray
     * mode Glide adds a grayscale transformation. A failed load shows the built-in splash
     * drawable, and DiskCacheStrategy.ALL keeps both the source image and the transformed result
     * on disk.
     */
    private void showImageAds() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < adPics.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(layoutParams);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (isGrayMode) {
                Glide.with(getApplicationContext()).load(adPics.get(i).getUrl())
                        .crossFade(300)
                        .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.GrayscaleTransformation(context)})
                        .error(R.drawable.splash)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            } else {
                Glide.with(getApplicationContext()).load(adPics.get(i).getUrl())
                        .crossFade(300)
                        .error(R.drawable.splash)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            }
            imageView.setOnClickListener(new SplashClickListener());
            pageViews.add(imageView);
        }
    }

    // 拖动进度条后跳转到对应的视频位置
    SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int pos = seekBar.getProgress();
            // A seek is applied only while the video plays. A drag made while it is paused is
            // ignored.
            if(vdoViSpash != null && vdoViSpash.isPlaying()){
                vdoViSpash.seekTo(pos);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
        }
    };

    /**
     * Only the first video is used. A missing list or a blank URL shows an error toast, sets no
     * source and answers false.
     */
    private boolean prepareVideoAd() {
        // The seek listener is attached before the checks, so it is set even when no video source
        // is set.
        seekBarView.setOnSeekBarChangeListener(seekListener);
        if (adVideos != null && adVideos.size() > 0) {
            AdvBean.InfoBean.VideoBean videoBean = adVideos.get(0);
            if (videoBean != null && !StringUtils2.isBlank(videoBean.getUrl())) {
                Uri uri = Uri.parse(videoBean.getUrl());

                vdoViSpash.setVideoURI(uri);
                return true;
            } else {
                ToastUtil.showLongToast(context, "视频出错了");
            }
        } else {
            ToastUtil.showLongToast(context, "视频出错了");
        }
        return false;
    }

    /**
     * Runs on the splash handler's thread. It switches back from the error view to the content
     * view and creates the presenter only once, so a retry reuses it. It starts fetching the auth
     * info and then starts the config download, which reports back through the LoadingView
     * methods.
     */
    Runnable showAdRunnable = new Runnable() {

        @Override
        public void run() {
            layoutContent.setVisibility(View.VISIBLE);
            layoutError.setVisibility(View.GONE);

            if (presenter == null) {
                presenter = new SplashPresenterImpl(context, SplashActivity.this);
            }
            //取token
            new AuthPresenterImpl().fetchAuthInfo();
            presenter.startDownload();
        }
    };


    /**
     * Created during field initialisation, so the progress updater runs on the thread that
     * constructed the activity.
     */
    Handler mainHandler = new Handler();
    /**
     * Once started, it reposts itself every 100 ms until onDestroy. Progress moves only while the
     * video is playing.
     */
    Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {
            if (vdoViSpash.isPlaying()) {
                int currentPos = vdoViSpash.getCurrentPosition();
                seekBarView.setProgress(currentPos);
            }

            mainHandler.postDelayed(this, 100);
        }

    };



    /**
     * Downloads the ad pictures one after another on a background thread. future.get blocks that
     * thread until each download ends. A failed picture is logged and the loop moves on to the
     * next one. Interruption is logged, and the thread's interrupt flag is set again.
     */
    public void preloadAdImages() {
        new Thread(){
            @Override
            public void run() {
                super.run();
                for (int i = 0; i < adPics.size(); i++) {
                    com.bumptech.glide.request.FutureTarget<File> future = Glide
                            .with(context)
                            .load(adPics.get(i).getUrl())
                            .downloadOnly(500, 500);
                    try {
                        future.get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }



    /**
     * Message codes go in what: SHOW_AD is 206, OPEN 207 and COUNT_DOWN 208. The mode codes (5 to
     * 8) go in arg2 of SHOW_AD. handleMessage returns without action once the weakly held activity
     * is gone.
     */
    private class SplashHandler extends Handler{

        public static final int SHOW_AD = 206;
        public static final int OPEN = SHOW_AD + 1;
        public static final int COUNT_DOWN = SHOW_AD+2;
        public static final int GONE = 209;
        public static final int FINISH_SELF = 210;
        public static final int IMAGE_MODE = 5;
        public static final int IMAGE_FADE_MODE = 6;
        public static final int VIDEO_MODE = 7;
        public static final int WEB_MODE = 8;

        WeakReference<Activity> activityRef = null;
        SplashHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            } else {
                switch (msg.what) {
                    case SHOW_AD:
                        handleSplashMessage(msg);
                        break;
                    case OPEN:
                        // Opens the next screen only when an ad path has set adFinished, back was
                        // not pressed, and no screen was opened yet. adFinished is cleared before
                        // navigating.
                        if (adFinished && !exiting && !jumpedHome) {
                            adFinished = false;
                            openNextActivity();
                        }
                        break;
                    case COUNT_DOWN:
                        // The post-decrement shows the current value and then lowers it. For
                        // example, 5 sets the skip text followed by 5 and leaves displaySeconds at
                        // 4.
                        btnSplashSkip.setText(getResources().getText(R.string.splashSkipButtonText).toString() + displaySeconds--);
                        break;
                    case GONE:
                        ivSpash.setVisibility(View.INVISIBLE);
                        break;
                    case FINISH_SELF:
                        finish();
                        break;
                }
            }
        };
    }



    /**
     * Set from the ad's page time. The UI thread decrements it on each COUNT_DOWN, and the
     * countdown threads read it to decide when to stop.
     */
    private int displaySeconds=0;
    Random random = new Random();
    /**
     *
     * 弹出隐私协议对话框
     */
    public void showPrivacyDialog() {
        if(isFirstLaunch){
                if (privacyDialog == null) {
                    privacyDialog = new DialogHelper.DialogBuilder(context);
                }
            privacyDialog.setNegativeButton("退出应用", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showServiceTipsDialog();
                    }
                })
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences.Editor editor = isOpenFirstPrefs.edit();
                        editor.putBoolean("isFirst", false);
                        // commit writes synchronously, so the flag is saved before initAppServices
                        // and displayAd run.
                        editor.commit();
                        dialog.dismiss();
                        initAppServices();
                        displayAd();

                    }
                });
            privacyDialog.create()
                    .show();
        }
    }

    /**
     * Shows a dialog that cannot be cancelled by back or an outside tap, giving the user a last
     * choice. The link reopens the privacy dialog, agree does what the privacy dialog's agree
     * button does, and refuse finishes the activity.
     */
    public void showServiceTipsDialog() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Dialog dialog = new Dialog(context, R.style.MyUpdateVersionDialog);
        //填充对话框的布局
        View dialogView = inflater.inflate(R.layout.layout_dialog_service_tips, null);
        dialog.addContentView(dialogView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TypefaceTextView tv_service_tip_msg = (TypefaceTextView) dialogView.findViewById(R.id.tv_service_tip_msg);
        TypefaceTextView service_tip_positiveButton = (TypefaceTextView) dialogView.findViewById(R.id.service_tip_positiveButton);
        TypefaceTextView service_tip_negativeButton = (TypefaceTextView) dialogView.findViewById(R.id.service_tip_negativeButton);
        dialog.setCancelable(false);
        dialog.show();

        SpannableString guideLink = new SpannableString("个人信息保护引导");

        // The span covers the whole link text. It is drawn in the configured theme colour when one
        // is set, otherwise in the built-in theme colour, without an underline.
        guideLink.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                dialog.dismiss();
                showPrivacyDialog();
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                if (app != null && app.uiConfig != null &&  !StringUtils.isBlank(app.uiConfig.getThemeColor())) {
                    ds.setColor(Color.parseColor(app.uiConfig.getThemeColor()));
                } else {
                    ds.setColor(context.getResources().getColor(R.color.theme_color));
                }
                ds.setUnderlineText(false);
            }
        }, 0, "个人信息保护引导".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The link is appended after the message text from the layout, then the closing text is
        // appended. LinkMovementMethod is what makes the span react to taps, and the transparent
        // highlight hides the tap highlight.
        tv_service_tip_msg.append(guideLink);
        tv_service_tip_msg.setMovementMethod(LinkMovementMethod.getInstance());
        tv_service_tip_msg.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        tv_service_tip_msg.append(",否则将退出应用");



        if (app != null && app.uiConfig != null &&  !StringUtils.isBlank(app.uiConfig.getThemeColor())) {
            service_tip_positiveButton.setTextColor(Color.parseColor(app.uiConfig.getThemeColor()));
        } else {
            service_tip_positiveButton.setTextColor(context.getResources().getColor(R.color.theme_color));
        }

        // 同意
        service_tip_positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = isOpenFirstPrefs.edit();
                editor.putBoolean("isFirst", false);
                editor.commit();
                dialog.cancel();
                initAppServices();
                displayAd();
            }
        });

        service_tip_negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * Initialises the third-party SDKs in a fixed order: analytics, the link SDK, the ORM, the
     * downloader, the application's ad manager, and last the MdStream builder with its share
     * handler.
     */
    private void initThirdPartySdks() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        JMLinkAPI.getInstance().init(this);
        // 激活SugarORM
        com.orm.SugarContext.init(this);
        //初始化FileDownloader
        FileDownloader.setup(getApplicationContext());
        final ReaderApplication reader = ReaderApplication.getInstance();
        reader.initAdManager();

       //人民日报sdk初始化
        MdStream.newBuilder()
                .context(SplashActivity.this)
                .userId("")
                .loggable(true)
                .appKey(reader.peopleDailyAppKey)
                .streamDetailsActivityClass(PeoplesDailyDetailActivity.class)
                .supportShareChannels(new ShareChannel[]{ShareChannel.QQ,ShareChannel.SINA_WEIBO,ShareChannel.WECHAT_FRIEND})
                .shareCallBack(new ShareCallBack()  {
                    @Override
                    public void onShare(ActivityContext context, ShareInfo shareInfo) {
                        if(shareInfo != null){
                            String platform = "";
                            // Maps the two spellings of each share channel to one platform name.
                            // Any other channel leaves the platform empty and is still passed to
                            // ShareHelper.
                            switch (shareInfo.sChannel) {
                                case "QQ":
                                case "qq":
                                    platform = QQ.NAME;
                                    break;
                                case "sinaWeibo":
                                case "weibo":
                                    platform = SinaWeibo.NAME;
                                    break;
                                case "wxAppMessage":
                                case "wechatFriend":
                                    platform = Wechat.NAME;
                                    break;
                            }
                            ShareHelper.getInstance(context.getContext()).share(shareInfo.shareTitle,
                                    reader.shareAppKey, "", shareInfo.shareImageUrl, shareInfo.shareWebUrl, platform);
                        }else{
                            ToastUtil.showShortToast(context.getContext(), "分享数据异常");
                        }
                    }
                })
                .build();
    }






}
