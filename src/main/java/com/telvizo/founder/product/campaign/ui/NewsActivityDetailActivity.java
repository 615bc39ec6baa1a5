/*
 * Shows one campaign's detail page in a WebView and handles sharing, comments, collecting and
 * joining for it. initView builds the WebView in code, puts it in mLayoutNewDetal and configures
 * it. initData reads the launch extras, works out the content URL and calls loadPage, which needs
 * that WebView already in place. loadPage installs the page clients and calls loadContent, which
 * starts the detail, comment count and collect status requests. When the presenter delivers data,
 * onDataLoaded stores the response, recomputes full, redraws the join bar and loads the local
 * active.html template. Click handlers and presenter callbacks share the state in activityBean,
 * activityDetail, full, collected, collectState and requestPending.
 */
package com.telvizo.founder.product.campaign.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.founder.mobile.common.InfoHelper;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.activity.VideoViewActivity;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.campaign.bean.ActivityBean;
import com.telvizo.founder.product.campaign.bean.ActivityDetailResponse;
import com.telvizo.founder.product.campaign.presenter.ActivityDetailPresenter;
import com.telvizo.founder.product.campaign.presenter.SaveActivityPresenter;
import com.telvizo.founder.product.campaign.view.JoinView;
import com.telvizo.founder.product.comment.ui.CommentActivity;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.digital.util.ClickFilter;
import com.telvizo.founder.product.common.AccessChecker;
import com.telvizo.founder.product.helper.PrefHelper;
import com.telvizo.founder.product.home.bean.EventMessage;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.newsdetail.model.NewsDetailModel;
import com.telvizo.founder.product.newsdetail.view.CollectView;
import com.telvizo.founder.product.newsdetail.view.NewsDetailView;
import com.telvizo.founder.product.provider.CollectProvider;
import com.telvizo.founder.product.share.ShareHelper;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.util.ReadRecordManager;
import com.telvizo.founder.product.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情页面
 */
public class NewsActivityDetailActivity extends BaseActivity implements JoinView, CollectView, NewsDetailView {
    /**
     * Static, so all instances share it; loadTemplate sets it each time to active.html under the
     * app's files directory.
     */
    private static String templateUrl = "";
    /**
     * The bound fields are package-visible so the generated binder in this package can assign
     * them.
     */
    @Bind(R.id.view_btn_left)
    LinearLayout backBtn;

    @Bind(R.id.btn_share)
    ImageView shareBtn;

    @Bind(R.id.comment_image)
    ImageView commentBtn;

    @Bind(R.id.view_btn_collect)
    ImageView collectBtn;

    @Bind(R.id.view_btn_collect_cancle)
    ImageView cancleCollectBtn;

    @Bind(R.id.join_activity)
    TextView joinActivity;

    @Bind(R.id.comment_activity)
    TextView commentActivity;

    @Bind(R.id.ll_webview)
    FrameLayout mLayoutNewDetal;//WebView的父view，动态添加WebView
    @Bind(R.id.content_init)
    View webViewInit;//加载失败页布局
    @Bind(R.id.content_init_progressbar1)
    View nfProgressBar;//进度条

    @Bind(R.id.join_icon)
    ImageView joinIcon;

    @Bind(R.id.join_layout)
    FrameLayout joinLayout;

    @Bind(R.id.view_bottom_comment_num)
    TextView commentNumText;
    /**
     * Read from the extras and shown at once; loadCommentCount later replaces the shown text with
     * the server's count.
     */
    int commentCount;
    /**
     * Created in initView rather than inflated, and set to null in onDestroy, which is why several
     * methods check it for null first.
     */
    WebView webView;
    private Account account;//用户信息
    private int newsId;//文章id
    private int entryType;
    private String nodeName;//栏目名称
    public String articleType;
    private int pageIndex = 0;
    public int defaultFontSize = 0;
    protected Activity activity;
    private boolean webVisible = true;
    private String sourceType = "6";
    private String altSourceType = "7";
    private boolean collected;
    /**
     * 1 while the article is collected, 0 otherwise; sent with every collect request and flipped
     * in onCollectStatus and onCollectResult.
     */
    private int collectState;
    private int source = 6;
    private String contentUrl;
    private ActivityBean activityBean;
    private ActivityDetailResponse activityDetail;
    /**
     * Created in loadContent; the collect click handler and checkCollectStatus both use it, so
     * they need loadContent to have run first.
     */
    ActivityDetailPresenter requestModel;//收藏
    /**
     * Set true when a collect request is sent and cleared in onCollectResult, so only one collect
     * request is in flight at a time.
     */
    private boolean requestPending = false;
    /**
     * Stays false until updateFullState has run on loaded data; updateJoinButton and tryJoin both
     * read it.
     */
    private boolean full;
    private SharedPreferences imagePrefs;
    private SharedPreferences readerPrefs;
    private String username;
    private WindowManager.LayoutParams layoutParams;
    private Window window;
    private PopupWindow popupWindow;
    private SaveActivityPresenter activityPresenter;
    private final String phoneEmptyTip;
    private final String nameEmptyTip;
    private final String phoneFormatTip;

    public NewsActivityDetailActivity() {
        phoneEmptyTip = "请输入手机号";
        nameEmptyTip = "请输入姓名";
        phoneFormatTip = "手机号码格式错误";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activity_detail;
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    //设置评论数的样式等
    private void styleCommentNum() {
        // Builds a background shape filled and outlined in the theme color; Color.parseColor
        // throws if themeColor is not a valid color string.
        Drawable drawable = DrawableUtil.createShapeDrawable(Color.parseColor(themeColor), Color.parseColor(themeColor),0, 0, 0, 40);

        commentNumText.setBackgroundDrawable(drawable);
        commentNumText.setTextColor(Color.WHITE);
    }


    @Override
    protected void initView() {
        window = getWindow();
        layoutParams = window.getAttributes();
        activityPresenter = new SaveActivityPresenter(this, readerApp);
        imagePrefs = getSharedPreferences("sharedImagePath", MODE_PRIVATE);
        styleCommentNum();
        account = getAccount();
        // username is set only when both the account and its member exist; otherwise it stays
        // null.
        if (account != null && account.getMember() != null) {
            username = account.getMember().getUsername();
        }
        activity = this;
        context = this;
        account = getAccount();
        //初始化WebView配置
        webView = new WebView(this);
        mLayoutNewDetal.addView(webView);

        // Chooses the default zoom from screen density: high density gives FAR, low gives CLOSE,
        // and medium or any other density, such as extra-high, keeps MEDIUM.
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
        }
        WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptEnabled(true);//支持js
        settings.setTextSize(WebSettings.TextSize.NORMAL);//正常文字大小
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不加载缓存的内容，只从网络获取
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持js打开新窗口
        settings.setDomStorageEnabled(true);//开启DOM storage API 功能
        settings.setDefaultZoom(zoomDensity);//设置默认缩放大小
        settings.setAllowFileAccess(true);//启用WebView对文件系统的访问 (file协议)
        settings.setAllowContentAccess(true);//启用WebView内容URL访问

        webView.setScrollbarFadingEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);//file协议中不允许访问其他file URL
            settings.setAllowUniversalAccessFromFileURLs(false);//file协议中不允许跨域访问
        }
        // Removes the bridge objects that older WebView versions add on their own, so page scripts
        // cannot call them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }


    @Override
    protected void initData() {
        context = this;
        Intent intent = this.getIntent();
        // The launching intent is changed in place to carry the collect provider URI and an INSERT
        // action.
        intent.setData(CollectProvider.CONTENT_URI);
        intent.setAction("android.intent.action.INSERT");
        readerApp = (ReaderApplication) getApplication();
        readerPrefs = getSharedPreferences("readerMsg", MODE_PRIVATE);
        // The extras must exist and hold at least theNewsID and a serializable ActivityBean under
        // "data"; the code below dereferences both without checks.
        Bundle bundle = intent.getExtras();
        newsId = bundle.getInt("theNewsID");
        nodeName = bundle.getString("fullNodeName");

        //评论数
        commentCount = bundle.getInt("thecommentCount", 0);
        commentNumText.setText(commentCount + "");

        entryType = bundle.getInt("entryType");
        articleType = bundle.getString("articleType");

        // With entryType 1 the comment bar is hidden and commentActivity, which also starts a
        // join, is shown in its place.
        if (entryType == 1) {
            commentActivity.setVisibility(View.VISIBLE);
            findViewById(R.id.comment_layout).setVisibility(View.GONE);
        }
        activityBean = (ActivityBean) bundle.getSerializable("data");
        updateJoinButton();
        // With no content URL in the bean, the detail endpoint is built from the API address, site
        // id and file id, plus the current time in milliseconds; for site 3 and file 42 the query
        // is "activityDetail?siteID=3&fileId=42&time=<ms>".
        if (StringUtils.isBlank(activityBean.getTheContentUrl())) {
            contentUrl = readerApp.apiAddress + "activityDetail?siteID=" + ReaderApplication.siteId + "&fileId=" + activityBean.getFileId()
                    + "&time=" + System.currentTimeMillis();
        } else {
            contentUrl = activityBean.getTheContentUrl();
        }

        bundle.containsKey("thecommentCount");
        LogUtil.debug("NewsContentViewActivity==theNewsID=initParams=" + newsId);
        String tempName = bundle.getString("fullNodeName");
        if (!StringUtils.isBlank(tempName)) {
            nodeName = tempName;
        }
        // This value only holds until the page finishes loading, when restoreFontSize overwrites
        // it from CacheManager.
        currentTextSize = readerPrefs.getInt("contentViewFontSize", defaultFontSize);
        ReadRecordManager.getInstance(ReaderApplication.getInstance()).report(newsId + "", 4, 0, null);
        //友盟打开文章数量
        MobclickAgent.onEvent(context, "newsView");
        // The progress bar shows and the WebView container hides until onPageFinished reverses
        // both.
        setProgressVisible(true);
        setContentVisible(false);
        loadPage(0);
    }

    /**
     * Picks the join bar's label and color from the status index and full: 0 shows not started, 2
     * shows ended, full shows no places left, all three on gray. Any other case, such as status 1
     * with places left, shows the theme color and the join label. Runs once with full still false
     * in initData and again after the detail data arrives.
     */
    private void updateJoinButton() {
        if (activityBean.getStatusIndex() == 0) {
            joinIcon.setVisibility(View.GONE);
            joinActivity.setText("活动未开始");
            commentActivity.setText("活动未开始");
            joinLayout.setBackgroundResource(R.color.gray);
        } else if (2 == activityBean.getStatusIndex()) {
            joinIcon.setVisibility(View.GONE);
            joinActivity.setText("活动已结束");
            commentActivity.setText("活动已结束");
            joinLayout.setBackgroundResource(R.color.gray);
        } else if (full) {
            joinIcon.setVisibility(View.GONE);
            joinActivity.setText("报名人数已满");
            commentActivity.setText("报名人数已满");
            joinLayout.setBackgroundResource(R.color.gray);
        } else {
            joinIcon.setVisibility(View.VISIBLE);
            joinActivity.setText("我要报名");
            commentActivity.setText("我要报名");
            Drawable drawable = DrawableUtil.createShapeDrawable(Color.parseColor(themeColor), Color.parseColor(themeColor),
                    0, 0, 0, 0);
            joinLayout.setBackgroundDrawable(drawable);
        }
    }

    @Override
    protected boolean isImmersiveMode() {
        return false;
    }

    /**
     * The binder forwards all seven buttons here as well; the switch on the view id picks the
     * action.
     */
    @OnClick({R.id.view_btn_left, R.id.btn_share, R.id.comment_image, R.id.view_btn_collect_cancle, R.id.view_btn_collect, R.id.join_activity,
            R.id.comment_activity})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.view_btn_left:
                // Back first steps through the WebView's page history and closes the activity only
                // when no history is left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.btn_share:
                // ClickFilter.isDoubleClick drops a repeated tap, so a double tap opens only one
                // share dialog or comment screen.
                if (ClickFilter.isDoubleClick()) {
                    return;
                }
                shareArticle(null);
                break;
            case R.id.comment_image:
                if (ClickFilter.isDoubleClick()) {
                    return;
                }
                openComment(false);
                break;
            case R.id.view_btn_collect:
            case R.id.view_btn_collect_cancle:
                // Both collect buttons take the same path; the server is told the current
                // collectState, and the result callback flips it.
                if (requestPending == false) {
                    requestPending = true;
                    if ("64".equals(articleType)) {
                        sourceType = "6";
                    }
                    requestModel.collectArticle(readerApp.apiAddress, activityBean.getImageUrl(), ReaderApplication.siteId, sourceType, newsId, collectState);
                } else {
                    ToastUtil.showShortToast(context, "正在处理请稍后");
                }
                break;
            case R.id.join_activity:
            case R.id.comment_activity:
                // Being logged in is judged by the app-wide isConnected flag; without it the user
                // is sent to the login screen.
                if (!ReaderApplication.isConnected) {
                    ToastUtil.showShortToast(this, "请先登录");
                    Intent loginIntent = new Intent(this, NewLoginActivity.class);
                    startActivity(loginIntent);
                    return;
                }
                // The stored value is treated as ids separated by '&'. Appending '&' and searching
                // for '&id&' matches whole ids only: with "false&12&345" stored, id 34 looks for
                // "&34&" in "false&12&345&" and misses, while id 345 matches.
                SharedPreferences signPreferences = context.getSharedPreferences("SignMsg", MODE_PRIVATE);
                String signMsg = signPreferences.getString("SignMsg", "false");
                if ((signMsg + "&").contains("&" + newsId + "&")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "你已成功报名", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    tryJoin();
                }
                break;
        }
    }

    /**
     * isInput is passed to CommentActivity; the source type is fixed to "6" and the source to this
     * activity's source field.
     */
    public void openComment(boolean isInput) {
        Intent intent = new Intent(context, CommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInput", isInput);
        bundle.putInt("newsid", newsId);
        bundle.putInt("source", source);
        bundle.putString("sourceType", "6");
        bundle.putString("imageUrl", activityBean.getImageUrl());
        bundle.putString("title", activityBean.getTitle());
        bundle.putInt("type", 0);
        bundle.putBoolean("isPdf", false);
        bundle.putString("fullNodeName", nodeName);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //请求参加活动
    private void tryJoin() {
        if (ReaderApplication.isConnected) {
            if (2 == activityBean.getStatusIndex()) {
                Toast.makeText(this, "活动已结束", Toast.LENGTH_SHORT).show();
            } else if (activityBean.getStatusIndex() == 0) {
                Toast.makeText(this, "活动还没开始", Toast.LENGTH_SHORT).show();
            } else if (full) {
                Toast.makeText(this, "报名人数已满", Toast.LENGTH_SHORT).show();
            } else if (1 == activityBean.getStatusIndex()) {
                Intent joinIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", activityBean);
                bundle.putInt("articleId", newsId);
                bundle.putString("deviceId", DeviceUtil.getDeviceId(context));
                bundle.putString("articleUrl", activityBean.getShareUrl());
                bundle.putString("articleTitle", activityBean.getTitle());
                joinIntent.putExtras(bundle);
                joinIntent.setClass(context, JoinActivity.class);
                startActivity(joinIntent);
            }

        } else {
            Intent intent = new Intent();
            intent.setClass(context, NewLoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Clears the cache, hides the WebView and shows the init layout until the page reports 100
     * percent. The clients are installed again on each call.
     */
    private void loadPage(int refresh) {
        webView.clearCache(true);
        webView.setVisibility(View.INVISIBLE);
        webViewInit.setVisibility(View.VISIBLE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // At 100 percent the read is recorded in history, the init layout goes away, the
                // WebView shows if webVisible allows it, and the stored font size is sent to the
                // page.
                if (progress == 100) {
                    ReadHistoryManager.getInstance(readerApp).addHistory(newsId + "", nodeName);
                    webViewInit.setVisibility(View.GONE);
                    if (webVisible == true) {
                        webView.setVisibility(View.VISIBLE);
                    }
                    restoreFontSize();//设置默认字号
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webViewInit.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.debug("shouldOverrideUrlLoading url = " + url);
                if (StringUtils.isBlank(url)) {
                    return true;
                } else if (url.startsWith("http://") || url.startsWith("https://") || (url.startsWith("file://") && isTemplateFile(url))) {
                    LogUtil.debug("NewsActivityDetailActivity-shouldOverrideUrlLoading-url-" + url);
                    webView.loadUrl(url);
                }

                if (url.contains("share://")) {
                    // "wechatmoments" is tested before "wechat" because the shorter word is part
                    // of the longer one, which would otherwise send moments shares to chat.
                    if (url.contains("wechatmoments") == true) {
                        shareArticle(WechatMoments.NAME);
                    } else if (url.contains("wechat") == true) {
                        shareArticle(Wechat.NAME);
                    } else if (url.contains("qzone") == true) {
                        shareArticle(QQ.NAME);
                    } else if (url.contains("sinaweibo") == true) {
                        shareArticle(SinaWeibo.NAME);
                    }
                    return true;
                }
                // handleCustomUrl returns true for any URL that starts with http after decoding,
                // so only other URLs reach the video branch.
                if (true == handleCustomUrl(url)) {
                    return true;
                }

                if (url.contains("video")) {
                    if (url.indexOf("http") != -1) {
                        Uri.parse(url.substring(url.indexOf("http")));
                        Intent intent = new Intent();
                        intent.setClass(NewsActivityDetailActivity.this, VideoViewActivity.class);
                        intent.putExtra("url", url.substring(url.indexOf("http")));
                        startActivityForResult(intent, 0xca);
                    } else {
                        ToastUtil.showShortToast(context, "视频路径或格式错误");
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setProgressVisible(false);
                setContentVisible(true);
            }
        });

        webView.setOnTouchListener(new BaseActivity.TouchEventBlocker());
        if (webView != null) {
            webView.loadUrl("javascript:funFromjs()");
        }
        //请求内容
        loadContent();
    }


    @Override
    protected void saveTextSize(int n) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // 缓存字号
        map.put("contentViewFontSize", n);
        PrefHelper.save(readerPrefs, map);
        CacheManager.getInstance(this).put("detailFontSize_siteID_" + ReaderApplication.siteId, n + "");

    }


    /**
     * A missing, empty or "null" cached value falls back to size 0; any other value goes through
     * Integer.parseInt, which throws on non-numeric text.
     */
    protected void restoreFontSize() {
        String savedSize = CacheManager.getInstance(this).get("detailFontSize_siteID_" + ReaderApplication.siteId);
        if (savedSize != null && !"".equalsIgnoreCase(savedSize) && !"null".equalsIgnoreCase(savedSize)) {
            // 缓存中有字号配置
            currentTextSize = Integer.parseInt(savedSize);
        } else {
            currentTextSize = 0;
        }
        applyFontSize(currentTextSize);
    }

    @Override
    protected void applyFontSize(int n) {
        // 字号设置
        String url = "javascript:changeFontSize('" + n + "')";
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void onItemClick(View v) {

    }

    public void shareArticle(String name) {
        ReadHistoryManager.getInstance(readerApp).recordShare(newsId + "", nodeName);
        ReadRecordManager.getInstance(readerApp).reportShare(newsId + "", nodeName);
        if (activityDetail!=null) {
            String shareUrl = readerApp.shareBaseUrl + "/" + newsId;
            if (activityDetail.subtitle != null) {
                try {
                    activityDetail.subtitle.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ShareHelper.getInstance(this).share(activityDetail.title, activityDetail.content, "", "", shareUrl, name);
        }

    }

    /**
     * Runs on the main thread when a share-success event is posted and reports the share for this
     * article.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void getShareSuccess(EventMessage.ShareSuccess event) {
        ReadRecordManager.getInstance(ReaderApplication.getInstance()).report(newsId + "", 4, 2, null);
    }

    // 页面传来的JSON：含map时直接拦截，含numbers时拨打第一个号码
    private boolean handleCustomUrl(String url) {
        url = decodeUrl(url);
        String urlHelper = url.replace("file:///", "");
        if (url.startsWith("http")) {
            return true;
        }
        JSONObject json = null;
        try {
            json = new JSONObject(urlHelper);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json == null) {
            return false;
        }
        String resultString = null;
        try {
            // getString throws for a missing key; the catch leaves resultString null, so the next
            // check falls through to "numbers".
            resultString = json.getString("map");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String numbersString = null;
        String[] numbers = null;
        try {
            numbersString = json.getString("numbers");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (resultString != null) {
            return true;
        } else if (numbersString != null) {
            numbers = numbersString.split(",");
            Intent telIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + numbers[0]));
            startActivity(telIntent);
            return true;
        }
        return false;
    }

    /**
     * Resolves the URL path to a canonical path, which removes ".." and follows links, and accepts
     * it only if it lies below the template folder. Because the separator is appended, the folder
     * itself and a sibling such as "localClientTemplate2" are rejected. An unreadable path or an
     * IOException gives false.
     */
    private boolean isTemplateFile(String url) {
        File base = new File(getApplicationContext().getFilesDir(), "FounderReader/localClientTemplate");
        try {
            String path = Uri.parse(url).getPath();
            if (path == null) {
                return false;
            }
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Decodes percent-escapes and '+' as UTF-8; on UnsupportedEncodingException it returns an
     * empty string.
     */
    private String decodeUrl(String url) {
        try {
            return URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";

        }
    }

    /**
     * The presenter is always created, but it gets this activity as its views, and the template
     * check runs, only when the network is up and contentUrl is not blank. The comment count and
     * collect status are requested in either case.
     */
    private void loadContent() {
        prepareLaunch();
        requestModel = new ActivityDetailPresenter(221, newsId, contentUrl);
        if (InfoHelper.checkNetWork(context) && !StringUtils.isBlank(contentUrl)) {
            requestModel.setView(this);
            requestModel.setCollectView(this);
            requestModel.checkTemplate();
        }

        loadCommentCount();
        checkCollectStatus();
    }


    private void checkCollectStatus() {
        requestModel.queryCollected(readerApp.apiAddress, newsId, ReaderApplication.siteId, sourceType);
    }

    public void loadCommentCount() {
        // A non-empty result replaces the shown count, an error shows "0", and an empty success
        // leaves the text as it was.
        NewsDetailModel.getInstance().fetchCommentCount(readerApp.apiAddress, newsId, source, new ApiListener<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null && result.length() > 0) {
                    commentNumText.setText(result);
                }
            }

            @Override
            public void onError(String result) {
                if (commentNumText != null) {
                    commentNumText.setText("0");
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    private void prepareLaunch() {

        // The access check runs only when AccessChecker reports it enabled for this context.
        if (AccessChecker.isEnabled(context)) {
            AccessChecker.check(activity, context, newsId);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showException(String message) {

    }

    @Override
    public void showNetError() {

    }


    @Override
    public void setProgressVisible(boolean isShow) {
        //加载WebView父View，进度显示与否
        nfProgressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setContentVisible(boolean isShow) {
        //加载webView
        mLayoutNewDetal.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDataLoaded(Object value) {
        // The response must be an ActivityDetailResponse. Its start and end times are copied into
        // the bean, and full is recomputed before updateJoinButton so the label reflects it; only
        // then is the local template loaded.
        activityDetail = (ActivityDetailResponse) value;
        activityBean.setStartTime(activityDetail.startTime);
        activityBean.setEndTime(activityDetail.endTime);
        updateFullState();
        updateJoinButton();
        loadTemplate();
    }

    private void updateFullState() {
        try {
            // Full once participants reach the target: a target of "50" with 50 participants gives
            // full true, 49 gives false. If this throws, the exception is caught and full keeps
            // its previous value.
            if (Integer.valueOf(activityDetail.targetNum) > activityDetail.participatorNum) {
                full = false;
            } else {
                full = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCollectStart() {
        // Both collect buttons stop taking clicks until onCollectStatus arrives.
        collectBtn.setClickable(false);
        cancleCollectBtn.setClickable(false);
    }

    @Override
    public void onCollectStatus(boolean isCollected) {
        // Turns the buttons back on and shows the button for the opposite action: cancel-collect
        // when collected, collect when not.
        collectBtn.setClickable(true);
        cancleCollectBtn.setClickable(true);
        if (isCollected) {
            collected = true;
            collectState = 1;
            collectBtn.setVisibility(View.GONE);
            cancleCollectBtn.setVisibility(View.VISIBLE);
        } else {
            collected = false;
            collectState = 0;
            collectBtn.setVisibility(View.VISIBLE);
            cancleCollectBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCollectResult(String result) {
        // Only the exact text "true" counts as success, and it flips collected, collectState and
        // the visible button. Any other reply shows an error toast and leaves the state unchanged.
        // requestPending is cleared in both cases, which allows the next collect request.
        if (!StringUtils.isBlank(result) && "true".equals(result)) {
            //友盟
            MobclickAgent.onEvent(context, "android_collect_news", nodeName);
            if (collected) {
                ToastUtil.showShortToast(context, "已从我的收藏中移除");
                collectBtn.setVisibility(View.VISIBLE);
                cancleCollectBtn.setVisibility(View.GONE);
                collected = false;
                collectState = 0;
            } else {
                ReadHistoryManager.getInstance(readerApp).recordCollect(newsId + "", nodeName);//收藏操作成功后后添加收藏历史记录
                ToastUtil.showShortToast(context, "收藏成功");
                collectBtn.setVisibility(View.GONE);
                cancleCollectBtn.setVisibility(View.VISIBLE);
                collected = true;
                collectState = 1;
                //友盟收藏资讯
                MobclickAgent.onEvent(context, "add2Fav");
            }
        } else {
            ToastUtil.showShortToast(context, "收藏接口异常");
        }
        requestPending = false;
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onSaveResult(java.lang.String result) {
        //结果为空时提示提交失败
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(getApplicationContext(), "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
        } else {
            //判断result值来响应
            switch (result) {
                case "true":
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), "成功参加活动", Toast.LENGTH_SHORT).show();
                    break;
                case "false":
                    Toast.makeText(getApplicationContext(), "系统错误，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @Override
    public void onRequestResult(boolean result, Throwable t, String msg) {

    }

    @Override
    public void showError(String message) {

    }

    private void loadTemplate() {
        String base = "file://" + getApplicationContext().getFilesDir() + "/FounderReader/localClientTemplate/";
        templateUrl = base + "active.html";
        if (webView != null && templateUrl != null && !templateUrl.trim().equals("")) {
            LogUtil.debug("NewsActivityDetailActivityTEMPLATE_URL===" + templateUrl);
            webView.loadUrl(templateUrl);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its children, destroyed and set to null, so later callbacks
        // that check webView for null skip it.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
