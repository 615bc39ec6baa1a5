/*
 * Shows a web page in a WebView that is created at runtime inside flWebView, with a bottom bar for
 * praise, collect, comments and share, and a popup of share and reading options. readArguments
 * fills url and the share fields from the bundle. initView builds the presenter and the WebView
 * and may extend url for vote pages or finish early. initPresenter returns early while webView is
 * null; otherwise it checks collect and praise state and calls resolveUrlAndLoad, which fills
 * placeholders in url and loads it. onDataLoaded later decides whether comments show and supplies
 * a url when none came in. File uploads from the page go through a popup that starts the camera or
 * gallery and hands the result back to the WebView's pending callback in onActivityResult.
 */
package com.telvizo.founder.product.newsdetail;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.FileChooserParams;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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

import com.founder.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.base.CommentBaseActivity;
import com.telvizo.founder.product.share.ShareHelper;
import com.telvizo.founder.product.comment.ui.CommentActivity;
import com.telvizo.founder.product.comment.ui.ReportPopupWindow;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.digital.util.ClickFilter;
import com.telvizo.founder.product.home.bean.NightMessage;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.memberCenter.ui.SettingActivity;
import com.telvizo.founder.product.newsdetail.presenter.NewsDetailPresenter;
import com.telvizo.founder.product.newsdetail.bean.NewsDetailResponse;
import com.telvizo.founder.product.newsdetail.model.ImageSaver;
import com.telvizo.founder.product.newsdetail.model.NewsDetailModel;
import com.telvizo.founder.product.newsdetail.model.PraiseStore;
import com.telvizo.founder.product.newsdetail.presenter.PollPresenter;
import com.telvizo.founder.product.newsdetail.view.CollectView;
import com.telvizo.founder.product.newsdetail.view.NewsDetailView;
import com.telvizo.founder.product.provider.PriseProvider;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.WindowAlphaUtil;
import com.telvizo.founder.product.util.ReadRecordManager;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.view.BottomDialog;
import com.telvizo.founder.product.view.SharePicCardChannelsView;
import com.telvizo.founder.product.view.SharePicCardView;
import com.telvizo.founder.product.view.TextSizeItem;
import com.telvizo.founder.product.view.TextSizeView;
import com.telvizo.founder.product.widget.TypefaceTextView;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import retrofit2.Call;

/**
 * Shows a link in a WebView built in code, with a bottom bar for praise, collect, comments and
 * share. It implements CollectView and NewsDetailView to receive presenter callbacks. Of the
 * NewsDetailView methods, only onDataLoaded does work here; the loading and error hooks are
 * empty.
 */
public class LinkWebViewActivity extends CommentBaseActivity implements CollectView,NewsDetailView {
    /**
     * Container for the WebView added in initView. onDestroy empties it before destroying the
     * WebView.
     */
    @Bind(R.id.fl_web_view)
    FrameLayout flWebView;
    /**
     * Created in initView only if the vote login check does not finish the activity first. It
     * stays null otherwise, and initPresenter returns early in that case.
     */
    private WebView webView;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    @Bind(R.id.img_back)
    ImageView imgBack;
    @Bind(R.id.img_close)
    ImageView imgClose;
    @Bind(R.id.img_share)
    ImageView imgShare;
    @Bind(R.id.lldetail_back)
    public LinearLayout backBtn;
    @Bind(R.id.lldetail_more)
    LinearLayout rightMore;
    @Bind(R.id.collect_layout)
    View collectLayout;
    @Bind(R.id.img_btn_detail_share)
    public View shareBtn;
    @Bind(R.id.img_btn_detail_collect)
    public View collectBtn;
    @Bind(R.id.img_btn_detail_collect_cancle)
    public ImageButton collectCancleBtn;

    @Bind(R.id.comment_list_layout)
    LinearLayout commentListLayout;
    @Bind(R.id.layout_content)
    RelativeLayout layout_content;
    @Bind(R.id.img_btn_comment_publish)
    public View commontBtn;
    @Bind(R.id.img_btn_commont_viewer)
    View imgBtnCommontViewer;
    @Bind(R.id.img_detail_praise)
    ImageButton img_detail_praise;
    @Bind(R.id.img_detail_praise_cancle)
    ImageButton img_detail_praise_cancle;
    @Bind(R.id.content_botom)
    LinearLayout bottomLayoutView;
    @Bind(R.id.tv_detailed_comment_num)
    TypefaceTextView tv_detailed_comment_num;
    @Bind(R.id.empty_layout)
    RelativeLayout empty_layout;

    private String logTag = "LinkWebViewActivity";
    /**
     * The page to load. initView may append a uid to it, resolveUrlAndLoad replaces placeholders
     * in it, and onDataLoaded fills it when it is blank. The back button and back key compare it
     * with the current history entry to decide between goBack and finish.
     */
    private String url;
    private String title;
    private String imageUrl;
    private int newsId;
    private String fullNodeName;
    private String isHasShare;// 分享按钮是否显示
    private String bottomBar;// 底部栏是否显示
    /**
     * Starts as the bundle value, but resolveUrlAndLoad overwrites it with the resolved url, and
     * onReceivedTitle replaces it for the listed hosts. Shares and the copy button use whatever it
     * holds at that moment.
     */
    private String shareUrl;
    private String uid;// 投票uid
    /**
     * Share summary. onDataLoaded replaces it with the article abstract, and the share methods
     * fall back to the app's default abstract when it is blank.
     */
    private String abstractText = "";
    /**
     * Mirrors collected as 1 or 0 and is passed to collect so the presenter knows which way
     * to toggle.
     */
    private int collectState = 0;
    /**
     * True while the article is in the user's collection. onCollectResult uses it to tell whether
     * a successful call added or removed the article.
     */
    private boolean collected = false;
    private String channelId = "0";
    /**
     * userId stays "0" when no account is logged in. checkCollect and collect are then sent with
     * "0".
     */
    private String userId = "0";
    private String userCode = "0";
    /**
     * Serves both the news detail load and collect toggling. It is created in initView, so it is
     * null before that.
     */
    NewsDetailPresenter collectPresenter;
    /**
     * Set when a collect request is sent and cleared in onCollectResult. While it is set, further
     * collect taps only show a toast, so two requests never overlap from this screen.
     */
    private boolean collectBusy = false;
    private Account account;
    private String userName;
    private String casNames;
    private int auditType = 0;// 评论审核类型
    private boolean showAnonymous = false;// 是否允许匿名评论
    private boolean showCount = true;
    private int columnId = 0;
    private PopupWindow popupWindow;
    private boolean nightMode;
    private TextSizeView textSizeView;
    private Button cancelButton;
    private NightMessage nightMessage = new NightMessage();
    /**
     * Starts from PraiseStore in loadPraiseState and becomes true after a successful praise. Once
     * true, further praise taps only show a toast.
     */
    private boolean praised = false;
    /**
     * Holds the pending praise request. The callbacks act only while it is non-null.
     */
    private Call priseCall;
    /**
     * Passed to fetchCommentCount. It stays 0 in this class.
     */
    private int commentPage = 0;
    /**
     * Result of updateCommentVisibility. It decides whether the comment buttons and count are
     * shown.
     */
    private boolean discussOpen = true;
    private String extraText = "";
    /**
     * Article detail delivered to onDataLoaded. Share and picture-card code check it for null,
     * because it stays null until the presenter answers.
     */
    private NewsDetailResponse newsDetail;
    private PollPresenter praisePresenter = null;

    boolean initialized = false;

    /**
     * Single entry point for all nine bound bottom-bar views. The view id picks the action, and
     * some cases also pass the ClickFilter double-click check.
     */
    @OnClick({R.id.lldetail_more, R.id.lldetail_back, R.id.img_btn_comment_publish, R.id.img_btn_commont_viewer, R.id.img_detail_praise, R.id.img_detail_praise_cancle, R.id.img_btn_detail_collect, R.id.img_btn_detail_collect_cancle, R.id.img_btn_detail_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_detail_praise:
                praise();
                break;
            case R.id.lldetail_more:
                showSharePopup(flWebView);
                break;
            case R.id.lldetail_back:
                if (ClickFilter.isDoubleClick()) {
                    return;
                }
                // Back button rule. It goes back inside the WebView only while history exists and
                // the current entry is not the starting url. For example, with url "A" and the
                // user now on "B", the button calls goBack; once the current entry is "A" again it
                // finishes, even if older entries remain. A null current entry gives a null
                // currentUrl, which never equals url, so goBack is used.
                final WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
                WebHistoryItem currentItem = mWebBackForwardList.getCurrentItem();
                String currentUrl = currentItem != null ? currentItem.getOriginalUrl() : null;//获取url地址
                if (webView != null && webView.canGoBack()) {
                    if (url.equals(currentUrl)) {
                        finish();
                    } else {
                        webView.goBack();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.img_btn_comment_publish:
                if (ClickFilter.isDoubleClick()) {
                    return;
                }
                // When showAnonymous is on, the comment editor opens without an account. Otherwise
                // a missing account sends the user to the login screen instead.
                account = getAccount();
                if (showAnonymous) {
                    openCommentEditor();
                    showCommentInput(false);
                    commentDialog.show();
                } else {
                    // 评论入口
                    if (account == null) {
                        ToastUtil.showShortToast(mContext, "请先登录");
                        Intent intent = new Intent(mContext, NewLoginActivity.class);
                        startActivity(intent);
                    } else {
                        openCommentEditor();
                        showCommentInput(false);
                        commentDialog.show();
                    }
                }
                break;
            case R.id.img_btn_commont_viewer:
                if (ClickFilter.isDoubleClick()) {
                    return;
                }
                openComments(false);
                break;
            case R.id.img_btn_detail_collect:
            // The collect and cancel buttons share one path. collectState, 1 when collected and 0
            // when not, tells the presenter which way to toggle, and the visible button is swapped
            // in onCollectResult.
            case R.id.img_btn_detail_collect_cancle:
                if (ReaderApplication.isConnected) {
                    // 收藏点击入口
                    if (!collectBusy) {
                        // The account is fetched only when none is cached yet, and userId is then
                        // taken from its member.
                        if (account == null) {
                            account = getAccount();
                            userId = account.getMember().getUid();
                        }
                        collectBusy = true;
                        collectPresenter.collect(readApp.apiAddress, imageUrl, userId, ReaderApplication.siteId, channelId, newsId, collectState);
                    }else {
                        ToastUtil.showShortToast(mContext,"正在处理请稍后");
                    }
                } else {
                    // While ReaderApplication.isConnected is false, the tap opens the login screen
                    // instead of sending a request.
                    Intent intent = new Intent(mContext, NewLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.img_btn_detail_share:
                if (ClickFilter.isDoubleClick()) {
                    return;
                }
                showBottomShareView(flWebView);
                break;
        }

    }

    /**
     * Sends the praise event once per article. A new request is sent only while praised is false.
     * On a result of exactly "true" it records the praise in read history, inserts the news id
     * into PriseProvider and switches the buttons. Any other result, or an error, only shows the
     * failure toast and leaves praised false.
     */
    private void praise() {
        if (!praised) {
            Account account = getAccount();
            LogUtil.d(TAG + "-account-" + new Gson().toJson(account));
            // A user who is not logged in is sent as uid "0".
            String uid = "0";
            if (account != null) {
                uid = account.getMember().getUid();
            }
            priseCall = NewsDetailModel.getInstance().sendEvent(uid, "" + newsId, 0, new ApiListener<String>() {

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String result) {
                    if (priseCall != null) {
                        LogUtil.d(TAG + "-dealPrise-onSuccess:" + result);
                        if (result != null && result.equals("true")) {
                            ReadHistoryManager.getInstance(readApp).recordPraise("" + newsId, casNames);
                            Uri uri = PriseProvider.CONTENT_URI;
                            ContentValues values = new ContentValues();
                            values.put("PRISED_NEWSID", newsId);
                            getContentResolver().insert(uri, values);
                            praised = true;
                            updatePraiseButtons(praised);
                            ToastUtil.showShortToast(mContext, getResources().getString(R.string.prise_sucess));
                        } else {
                            ToastUtil.showShortToast(mContext, getResources().getString(R.string.prise_failed));
                        }
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    if (priseCall != null) {
                        LogUtil.d(TAG + "-dealPrise-onFail:" + errorMsg);
                        ToastUtil.showShortToast(mContext, getResources().getString(R.string.prise_failed));
                    }
                }
            });
        } else {
            ToastUtil.showShortToast(mContext, "您已经点过赞了");
        }
    }

    /**
     * Builds the same bundle as openComments but opens the inherited comment dialog in place
     * instead of starting CommentActivity. Note that the "fullNodeName" key carries casNames, not
     * the fullNodeName field.
     */
    private void openCommentEditor() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInput", true);
        bundle.putInt("newsid", newsId);
        bundle.putInt("source", 0);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("title", title);
        bundle.putInt("type", 0);
        bundle.putBoolean("isPdf", false);
        bundle.putString("fullNodeName", casNames);
        initCommentDialog(bundle);
    }

    /**
     * isInput is passed through to CommentActivity. The bottom-bar viewer button passes false,
     * which opens the list rather than the editor.
     */
    public void openComments(boolean isInput) {
        Intent intent = new Intent(mContext, CommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInput", isInput);
        bundle.putInt("newsid", newsId);
        bundle.putInt("source", 0);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("title", title);
        bundle.putInt("type", 0);
        bundle.putBoolean("isPdf", false);
        bundle.putString("fullNodeName", casNames);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.link_webview_activity;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        if (bundle != null) {
            url = bundle.getString("URL");// 界面的URL
            title = bundle.getString("title");
            newsId = bundle.getInt("theNewsID");
            imageUrl = bundle.getString("imageUrl");
            fullNodeName = bundle.getString("fullNodeName");
            casNames = bundle.getString("casNames");
            isHasShare = bundle.getString("isHasShare");
            bottomBar = bundle.getString("bottomBar");
            shareUrl = bundle.getString("shareUrl");
            uid = bundle.getString("uid");
            columnId = bundle.getInt("columnId");
            sharePicUrl = bundle.getString("sharePic","");
            shareContent = bundle.getString("shareContent","");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean hasLeftMenu() {
        return false;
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
    protected void initView() {
        // The result is set to OK up front, so the caller receives RESULT_OK however the screen is
        // closed.
        setResult(Activity.RESULT_OK);
        // Both comment buttons start hidden. Only updateCommentVisibility, run after the detail
        // loads, can show them.
        imgBtnCommontViewer.setVisibility(View.INVISIBLE);
        commontBtn.setVisibility(View.INVISIBLE);
        // The detail view is attached before loadDetail so the result has a receiver.
        collectPresenter = new NewsDetailPresenter(mContext, columnId, newsId, false, false, false);
        collectPresenter.setNewsDetailView(this);
        collectPresenter.loadDetail();
        // The collect view is attached after loadDetail is called but before any collect request,
        // which initPresenter and the click handlers send later.
        collectPresenter.setCollectView(this);
        if (readApp != null && readApp.discussConfig != null) {
            auditType = readApp.discussConfig.getAuditType();
            showAnonymous = readApp.discussConfig.isShowAnonymous();
            showCount = readApp.discussConfig.isShowCount();
        }

        // showCount comes from the discussion config read just above and stays true when no config
        // exists. The progress callback applies it again when a page finishes.
        if (showCount) {
            tv_detailed_comment_num.setVisibility(View.VISIBLE);
        } else {
            tv_detailed_comment_num.setVisibility(View.INVISIBLE);
        }
        nightMode = readApp.getSharedPreferences("NightModeMsg", Context.MODE_PRIVATE).getBoolean("nightState", false);
        // 判断是否需要投票登陆
        account = getAccount();
        if (account != null && account.getMember() != null) {
            userId = account.getMember().getUid();
            userCode = account.getMember().getUserid();
            userName = account.getMember().getUsername();
        }
        // Vote pages get a user id appended. A non-blank uid argument is appended as is. Otherwise
        // the text between "vType=" and "&uid", or the end of the url, is read as the vote type.
        // For example, "vote.html?vType=0&uid=" gives "0", which needs a login, while "vType=1"
        // leaves url unchanged.
        if (url != null && url.contains("vote.html?")) {
            if (!StringUtils.isBlank(uid)) {
                url += uid;
            } else {
                int typeIndex = url.lastIndexOf("vType=");
                int uidIndex = url.lastIndexOf("&uid");
                String votetype = url.substring(typeIndex + "vType=".length(), uidIndex != -1 ? uidIndex : url.length());
                if (votetype != null && votetype.equals("0")) {// 登录投票
                    // A type-0 vote with a connection appends the member's user id when an account
                    // exists. If there is no account, url is left unchanged and loading continues.
                    if (ReaderApplication.isConnected) {
                        Account account = ReaderApplication.getInstance().getAccount();
                        if (account != null && account.getMember() != null) {
                            uid = account.getMember().getUserid();
                            url += uid;
                        }
                    } else {
                        Toast.makeText(mContext, "请登录后再进行投票", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(this, NewLoginActivity.class));
                        finish();
                        // Returns before the WebView is created, so webView stays null and
                        // initPresenter does nothing afterwards.
                        return;
                    }
                }
            }
        }
        // The WebView is configured before it is added to the container. registerForContextMenu
        // lets onCreateContextMenu offer image saving on long press.
        webView = new WebView(this);
        configureWebView();
        flWebView.addView(webView);
        registerForContextMenu(webView);
        applyTheme();
        // Only the exact string "false" hides the more button. A null, blank or any other value
        // shows it.
        if (!StringUtils.isBlank(isHasShare)) {
            if (isHasShare.equals("false")) {
                rightMore.setVisibility(View.INVISIBLE);
            } else {
                rightMore.setVisibility(View.VISIBLE);
            }
        } else {
            rightMore.setVisibility(View.VISIBLE);
        }
        // The same rule applies to bottomBar, but hiding uses GONE, so the web content takes the
        // freed space.
        if (!StringUtils.isBlank(bottomBar)) {
            if (bottomBar.equals("false")) {
                bottomLayoutView.setVisibility(View.GONE);
            } else {
                bottomLayoutView.setVisibility(View.VISIBLE);
            }
        } else {
            bottomLayoutView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * themeColor must be a string that Color.parseColor accepts, or it throws. Tinted cancel icons
     * are used only when isGrayMode is set. The window alpha is set back to 1, the value the
     * popups restore on dismiss.
     */
    private void applyTheme() {
        contentInitProgressbar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
        Drawable drawable = DrawableUtil.createRoundDrawable(Color.parseColor(themeColor), Color.parseColor(themeColor), 0, 0, 0, 40);
        tv_detailed_comment_num.setBackgroundDrawable(drawable);
        tv_detailed_comment_num.setTextColor(Color.WHITE);
        if (isGrayMode) {
            Drawable d = DrawableUtil.tintDrawable(getResources().getDrawable(R.drawable.great_cancel_button), Color.parseColor(themeColor));
            img_detail_praise_cancle.setImageDrawable(d);
            Drawable drawableCollect = DrawableUtil.tintDrawable(getResources().getDrawable(R.drawable.toolbar_new_cancle_collect), Color.parseColor(themeColor));
            collectCancleBtn.setImageDrawable(drawableCollect);
        }
        WindowAlphaUtil.setBackgroundAlpha(mContext, 1);
    }

    /**
     * Expects initView to have run first; it returns while webView is null, which is the case when
     * initView finished for a vote login. The collect check and the saved praise state are applied
     * before the page starts loading.
     */
    @Override
    protected void initPresenter() {
        if (webView == null) {
            return;
        }
        refreshCollectState();
        loadPraiseState();
        ReadHistoryManager.getInstance(readApp).addHistory("" + newsId, casNames);
        resolveUrlAndLoad();
    }

    /**
     * 自动参数拾取
     */
    public void resolveUrlAndLoad() {
        //如果登录,参数赋值登录的用户信息
        Account accoutData = readApp.getAccount();
        // With a logged-in account, each of the user, name, phone and head parameters whose
        // trimmed value is exactly its bracket token is filled from the account data, or emptied
        // if that data is empty. replace changes every occurrence of the token in the whole url.
        // For example, "p?user=[usercode]&x=1" with user id "u1" becomes "p?user=u1&x=1".
        if (!StringUtils2.isEmpty(url) && accoutData != null && accoutData.getData() != null) {


            Uri uri = Uri.parse(url);
            String user = uri.getQueryParameter("user");
            String name = uri.getQueryParameter("name");
            String phone = uri.getQueryParameter("phone");
            String head = uri.getQueryParameter("head");
            //usercode
            if (!StringUtils2.isEmpty(user) && user.trim().equals("[usercode]")) {
                String userCode = accoutData.getData().getUserid();
                if (!StringUtils2.isEmpty(userCode)) {
                    url = url.replace("[usercode]", userCode);
                } else {
                    url = url.replace("[usercode]", "");
                }
            }
            //username
            if (!StringUtils2.isEmpty(name) && name.trim().equals("[username]")) {
                String userName = accoutData.getData().getUsername();
                if (!StringUtils2.isEmpty(userName)) {
                    url = url.replace("[username]", userName);
                } else {
                    url = url.replace("[username]", "");
                }
            }
            //mobilenumber
            if (!StringUtils2.isEmpty(phone) && phone.trim().equals("[mobilenumber]")) {
                String userPhone = accoutData.getData().getPhone();
                if (!StringUtils2.isEmpty(userPhone)) {
                    url = url.replace("[mobilenumber]", userPhone);
                } else {
                    url = url.replace("[mobilenumber]", "");
                }
            }
            //userhead
            if (!StringUtils2.isEmpty(head) && head.trim().equals("[userhead]")) {
                String userHead = accoutData.getData().getHead();
                if (!StringUtils2.isEmpty(userHead)) {
                    url = url.replace("[userhead]", userHead);
                } else {
                    url = url.replace("[userhead]", "");
                }
            }

        } else if (!StringUtils2.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String user = uri.getQueryParameter("user");
            String name = uri.getQueryParameter("name");
            String phone = uri.getQueryParameter("phone");
            String head = uri.getQueryParameter("head");
            if (!StringUtils2.isEmpty(user) && user.trim().equals("[usercode]")) {
                url = url.replace("[usercode]", "");
            }

            if (!StringUtils2.isEmpty(name) && name.trim().equals("[username]")) {
                url = url.replace("[username]", "");
            }
            if (!StringUtils2.isEmpty(phone) && phone.trim().equals("[mobilenumber]")) {
                url = url.replace("[mobilenumber]", "");
            }
            if (!StringUtils2.isEmpty(head) && head.trim().equals("[userhead]")) {
                url = url.replace("[userhead]", "");
            }
        }

        // The tenant token is handled whether or not a user is logged in. It takes
        // readApp.tenantCode, and the token is removed when that code is empty.
        if (!StringUtils2.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String tenantCode = uri.getQueryParameter("tenant");
            if (!StringUtils2.isEmpty(tenantCode) && tenantCode.trim().equals("[tenantcode]")) {
                if (readApp != null) {
                    tenantCode = readApp.tenantCode;
                } else {
                    tenantCode = null;
                }
                if (!StringUtils2.isEmpty(tenantCode)) {
                    url = url.replace("[tenantcode]", tenantCode);
                } else {
                    url = url.replace("[tenantcode]", "");
                }
            }
        }
        // The share link always follows the resolved url, so a shareUrl from the bundle does not
        // survive this call.
        shareUrl = url;
        webView.setVisibility(View.VISIBLE);
        // A blank url shows the empty layout. When the detail later supplies a url, onDataLoaded
        // calls this method again, which loads the page and shows the content.
        if (StringUtils.isBlank(url)) {
            empty_layout.setVisibility(View.VISIBLE);
            layout_content.setVisibility(View.GONE);
        } else {
            webView.loadUrl(url);
            empty_layout.setVisibility(View.GONE);
            layout_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Because these presenter hooks do nothing, the progress bar and the empty layout are driven
     * only by the WebView callbacks.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void setContentVisible(boolean isRefreshing) {

    }

    @Override
    public void setProgressVisible(boolean isLoading) {

    }

    @Override
    public void onRequestResult(boolean hasLoadMoreData, Throwable e, String cause) {

    }

    /**
     * Returning false for every touch point keeps swipe-back from taking touches away from the
     * page.
     */
    @Override
    public boolean canSwipeBack(float rawX, float rawY) {
        return false;
    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showError(String msg) {

    }

    /**
     * Audit type 2 closes comments whatever the article says. Otherwise discussClosed 1 closes
     * them, and any other value, 0 included, leaves them open. The comment count is fetched only
     * when comments are open. newsDetail must be non-null here, which onDataLoaded ensures.
     */
    private void updateCommentVisibility() {
        // The config is read again here, so a change to auditType or showAnonymous since initView
        // is picked up.
        if (readApp != null && readApp.discussConfig != null) {
            auditType = readApp.discussConfig.getAuditType();
            showAnonymous = readApp.discussConfig.isShowAnonymous();
        }

        if (auditType != 2) {
            discussOpen = true;
            if (newsDetail.discussClosed == 0) {// 打开
                discussOpen = true;
            } else if (newsDetail.discussClosed == 1) {// 关闭
                discussOpen = false;
            } else {
                discussOpen = true;
            }
        } else {
            discussOpen = false;
        }
        // The comment count is fetched only when comments are open, so a closed article keeps the
        // count text from the layout.
        if (discussOpen) {
            loadCommentCount();
            imgBtnCommontViewer.setVisibility(View.VISIBLE);
            commontBtn.setVisibility(View.VISIBLE);
        } else {
            imgBtnCommontViewer.setVisibility(View.INVISIBLE);
            commontBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Answer to checkCollect. It re-enables both buttons disabled in onCollectStart and shows the
     * add button when not collected and the cancel button when collected, keeping collected and
     * collectState in step.
     */
    @Override
    public void onCollectStatus(boolean state) {
        collectBtn.setClickable(true);
        collectCancleBtn.setClickable(true);
        if (state) {
            collected = true;
            collectState = 1;
            collectBtn.setVisibility(View.GONE);
            collectCancleBtn.setVisibility(View.VISIBLE);
        } else {
            collected = false;
            collectState = 0;
            collectBtn.setVisibility(View.VISIBLE);
            collectCancleBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Both buttons stay unclickable until onCollectStatus runs. collectBusy guards the request
     * started from a tap.
     */
    @Override
    public void onCollectStart() {
        collectBtn.setClickable(false);
        collectCancleBtn.setClickable(false);
    }

    /**
     * Success is a result of exactly "true". The previous value of collected then decides the
     * direction: removal shows the add button, while adding records the collect in read history
     * and shows the cancel button. Any other result only shows an error toast and leaves the state
     * as it was. collectBusy is cleared in every case, so the next tap can send again.
     */
    @Override
    public void onCollectResult(String result) {
        if (!StringUtils.isBlank(result) && "true".equals(result)) {
            MobclickAgent.onEvent(mContext, "android_collect_news", fullNodeName);
            if (collected) {
                ToastUtil.showShortToast(mContext, "已从我的收藏中移除");
                collectBtn.setVisibility(View.VISIBLE);
                collectCancleBtn.setVisibility(View.GONE);
                collected = false;
                collectState = 0;
            } else {
                ReadHistoryManager.getInstance(readApp).recordCollect("" + newsId, casNames);
                ToastUtil.showShortToast(mContext, "收藏成功");
                collectBtn.setVisibility(View.GONE);
                collectCancleBtn.setVisibility(View.VISIBLE);
                collected = true;
                collectState = 1;
                MobclickAgent.onEvent(mContext, "add2Fav");
            }
        } else {
            ToastUtil.showShortToast(mContext, "收藏接口异常");
        }
        collectBusy = false;
    }

    /**
     * 获取评论总数
     */
    public void loadCommentCount() {
        // A null or empty response leaves the current text unchanged. An error sets the count to
        // "0".
        NewsDetailModel.getInstance().fetchCommentCount(readApp.apiAddress, newsId, commentPage, new ApiListener<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String res) {
                if (res != null && res.length() > 0) {
                    tv_detailed_comment_num.setText(res);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (tv_detailed_comment_num != null) {
                    tv_detailed_comment_num.setText("0");
                }
            }
        });
    }

    @Override
    public void showMessage(String message) {

    }

    /**
     * The praise state comes only from the local PraiseStore keyed by the news id. No server call
     * is made here.
     */
    private void loadPraiseState() {
        praised = PraiseStore.getInstance().isPraised("" + newsId);
        updatePraiseButtons(praised);

    }


    /**
     * Exactly one of the two praise buttons is visible at any time, and the hidden one uses GONE.
     */
    public void updatePraiseButtons(boolean praised) {
        img_detail_praise.setVisibility(!praised ? View.VISIBLE : View.GONE);
        img_detail_praise_cancle.setVisibility(praised ? View.VISIBLE : View.GONE);
    }

    /**
     * Turns on JavaScript, zoom, database and DOM storage while turning off file access and saved
     * passwords. It then installs this class's WebView and Chrome clients.
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void configureWebView() {
        // 设置webView的属性
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setJavaScriptEnabled(true); // 设置WebView属性,允许使用Javascript脚本
        webView.getSettings().setSupportZoom(true); // 设置webView支持缩放
        webView.getSettings().setDatabaseEnabled(true);// 设置支持数据库存储
        webView.getSettings().setDomStorageEnabled(true); // 使用localStorage则必须打开
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);// 支持插件
        // 设置视频播放无需手动交互
        if (DeviceUtil.isApiSupported()) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, compatibility mode lets some insecure content load inside
            // secure pages, following the platform's own rules.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setDomStorageEnabled(true);

        // SINGLE_COLUMN, overview mode and a wide viewport together size the page to the screen
        // width, with pinch zoom but no on-screen zoom buttons.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);   //将图片调整到适合webview的大小
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);// 可缩放
        webView.getSettings().setDisplayZoomControls(false);// 不显示缩放按钮

        webView.getSettings().setGeolocationEnabled(true);   // 启用地理定位

        // 设置webView的客户端
        webView.setWebViewClient(new WebViewHandler());

        webView.setWebChromeClient(new WebChromeHandler());

        // Removes any JavaScript interfaces registered under these three names, so page scripts
        // cannot call objects bound to them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * 判断是否为跳转支付宝的地址
     *
     * @param url 跳转地址
     */
    public boolean isAlipayUrl(String url) {
        // The match is a plain substring test, so the marker anywhere in the string counts, not
        // only at the start.
        if (url.contains("alipays://platformapi/startApp?")) {
            return true;
        }
        return false;
    }

    /**
     * Drives the progress bar and the comment count from load progress, turns error titles into
     * the empty view, and routes page file pickers to the upload popup.
     */
    private class WebChromeHandler extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar hides only at exactly 100. Any lower value shows it again, so each new
            // navigation brings it back.
            if (newProgress == 100) {
                contentInitProgressbar.setVisibility(View.GONE);
                if (showCount) {
                    tv_detailed_comment_num.setVisibility(View.VISIBLE);
                } else {
                    tv_detailed_comment_num.setVisibility(View.INVISIBLE);
                }
            } else {
                contentInitProgressbar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String h2TitleString) {
            // A title containing "error" in any case, for example "404 Error", swaps the content
            // for the empty layout.
            if ((!TextUtils.isEmpty(h2TitleString) && h2TitleString.toLowerCase().contains("error"))) {
                layout_content.setVisibility(View.GONE);
                empty_layout.setVisibility(View.VISIBLE);
            } else if (view.getUrl().contains("site1.example") || view.getUrl().contains("site2.example") || view.getUrl().contains("site3.example") || view.getUrl().contains("site4.example/")
                    || view.getUrl().contains("site5.example") || view.getUrl().contains("site6.example")) {
                LogUtil.i("silver_web_" + h2TitleString + ",url=" + view.getUrl());
                // For pages on the listed hosts, the current page url and title replace the share
                // link and share title, so a share reflects where the user navigated.
                shareUrl = view.getUrl();
                title = h2TitleString;
            }
        }

        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams) {
            // Returning true means the WebView waits for this callback. Every path must call
            // onReceiveValue once, either through handleFileResult or through clearFileCallbacks.
            fileCallbackArray = filePathCallback;
            LinkWebViewActivity.this.openFileChooser(fileChooserParams);
            return true;
        }
    }

    /**
     * WebView客户端 WebViewClient主要帮助WebView处理各种通知，请求事件
     */
    private class WebViewHandler extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load on any certificate error. No prompt is shown and the page
            // is not loaded.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The checks run in order: payment app links, the finish marker, APK downloads,
            // invalid URLs, and then normal loading. Each of the first four returns true so the
            // WebView does not load the url itself.
            LogUtil.d(logTag + "-shouldOverrideUrlLoading-url-" + url);
            if (isAlipayUrl(url)) {
                try {
                    Uri.parse(url);
                    // The URI is parsed as an intent. BROWSABLE is added and any component named
                    // in the link is cleared, so the system chooses which installed app handles
                    // it.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    startActivity(intent);
                } catch (Exception e) {
                    // The failure toast appears when no app can take the intent or the link fails
                    // to parse.
                    ToastUtil.showShortToast(mContext, "跳转支付宝失败!");
                }
                return true;
            }
            if (url.startsWith("weixin://wap/pay?")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showShortToast(mContext, "跳转微信失败!");
                }
                return true;
            }

            // A url containing this marker closes the screen instead of loading.
            if (url.contains("jihuochenggong:///")) {
                finish();
                return true;
            }

            //捕获apk下载的地址
            if (url.endsWith(".apk")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return true;
            }
            // URLUtil.isValidUrl rejects schemes such as "tel:" or custom app schemes. Those links
            // are swallowed and nothing happens.
            if (!URLUtil.isValidUrl(url)) {
                return true;
            }
            // Below Android O the url is loaded explicitly and true is returned. From O on,
            // returning false lets the WebView continue the same navigation itself.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                if (webView != null) {
                    webView.loadUrl(url);
                }
                return true;
            } else {
                return false;
            }
        }

        //页面加载完成后调用H5的isToApp
        @Override
        public void onPageFinished(WebView view, String url) {
            // This runs after every finished page load, so the script call repeats after each
            // navigation inside the WebView.
            webView.loadUrl("javascript:isToApp(1)");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any reported load error, including one from a later navigation, hides the content
            // and shows the empty layout until the url is resolved and loaded again.
            super.onReceivedError(view, errorCode, description, failingUrl);
            layout_content.setVisibility(View.GONE);
            empty_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The share icon is made clickable again each time the screen returns to the foreground.
        imgShare.setClickable(true);
        if (webView != null) {
            // The WebView is resumed only if it exists, because initView can finish before
            // creating it.
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key rule, the same as the back button's. It goes back only while history exists and
        // the current entry differs from the starting url, and otherwise finishes. For a back
        // press that finishes, and for every other key, false is returned.
        WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
        WebHistoryItem currentItem = mWebBackForwardList.getCurrentItem();
        String currentUrl = currentItem != null ? currentItem.getOriginalUrl() : null;//获取url地址
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack() && !url.equals(currentUrl)) {
            webView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its container before it is destroyed. The close is recorded
        // in read history, and the file popup is dismissed. Clearing messageHandler makes later
        // save callbacks find null and post nothing.
        super.onDestroy();
        if (flWebView != null) {
            flWebView.removeAllViews();
            flWebView.destroyDrawingCache();
        }
        if (webView != null) {
            webView.destroyDrawingCache();
            webView.clearCache(true);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }
        ReadHistoryManager.getInstance(readApp).recordClose("" + newsId, casNames);
        if (filePopup != null) {
            filePopup.dismiss();
            filePopup = null;
        }
        fromFileChooser = false;
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
        System.gc();
    }

    /**
     * Set from the bundle and replaced in onDataLoaded. When non-blank they override the share
     * picture and share summary at share time.
     */
    private String sharePicUrl;
    private String shareContent;

    /**
     * Records the share, then fills the share fields with fallbacks: shareUrl from url, the fixed
     * title when blank, and the summary from shareContent if set, else the existing abstract or
     * the app default. The imageUrl field itself is overwritten by sharePicUrl, so later collect
     * and comment calls also carry the share picture.
     */
    public void shareToPlatform(String platfromName) {
        ReadHistoryManager.getInstance(readApp).recordShare("" + newsId, casNames);
        ReadRecordManager.getInstance(ReaderApplication.getInstance()).record("" + newsId, 0, 2, null);
        if (StringUtils.isBlank(shareUrl)) {
            shareUrl = url;
        }
        if (StringUtils.isBlank(title)) {
            title = "链接";
        }
        if (StringUtils.isBlank(abstractText)) {
            if (readApp != null && !StringUtils.isBlank(readApp.defaultAbstract)) {
                abstractText = readApp.defaultAbstract;
            }
        }
        if (!StringUtils.isBlank(shareContent)) {
            abstractText = shareContent;
        }
        if(!StringUtils.isBlank(sharePicUrl)){
            imageUrl = sharePicUrl;
        }
        ShareHelper.getInstance(mContext).share(title, abstractText,  "",imageUrl, shareUrl, platfromName);
    }

    /**
     * After the inherited handling, the count text is increased by one, for example "12" becomes
     * "13". Text that is not a number throws inside the try and is left as it was.
     */
    @Override
    public void onCommentSubmitted(boolean posted) {
        super.onCommentSubmitted(posted);
        try {
            if (tv_detailed_comment_num != null && !StringUtils.isBlank(tv_detailed_comment_num.getText().toString())) {
                int count = Integer.parseInt(tv_detailed_comment_num.getText().toString().trim());
                count += 1;
                tv_detailed_comment_num.setText(count + "");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same fallbacks as shareToPlatform. It also passes the article abstract as separate
     * content when the detail has loaded, then opens the shared bottom share sheet.
     */
    public void showBottomShareView(View view) {
        if (StringUtils.isBlank(shareUrl)) {
            shareUrl = url;
        }
        if (StringUtils.isBlank(title)) {
            title = "链接";
        }
        if (StringUtils.isBlank(abstractText)) {
            if (readApp != null && !StringUtils.isBlank(readApp.defaultAbstract)) {
                abstractText = readApp.defaultAbstract;
            }
        }
        String content = "";
        if (newsDetail != null) {
            content = newsDetail.attAbstract + "";
        }
        if (!StringUtils.isBlank(shareContent)) {
            abstractText = shareContent;
        }
        if(!StringUtils.isBlank(sharePicUrl)){
            imageUrl = sharePicUrl;
        }
        ShareHelper.getInstance(mContext).showShareView(mContext, view, isGrayMode, readApp, title, abstractText, content, "",imageUrl, shareUrl, newsId, newsId, casNames);
    }

    private void showSharePopup(View view) {
        View contentView = View.inflate(mContext, R.layout.newsdetail_popwindow, null);
        // MATCH_PARENT both ways makes the popup cover the screen, and layout_share_blank_bg
        // dismisses it on tap. The background drawable lets an outside touch dismiss it, and the
        // dim set next is undone on dismiss.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The popup and the file popup both dim the window to 0.5 and restore it to 1 on dismiss.
        // applyTheme also sets 1 when the view is built.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowAlphaUtil.setBackgroundAlpha(mContext, 0.5f);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(mContext, 1.0f);
            }
        });

        LinearLayout momentsLayout = (LinearLayout) contentView.findViewById(R.id.popwindow_wechatmoments);
        LinearLayout wechatLayout = (LinearLayout) contentView.findViewById(R.id.popwindow_wechat);
        ImageView image_momentsLayout = (ImageView) contentView.findViewById(R.id.share_wechatmoments);
        ImageView image_wechatLayout = (ImageView) contentView.findViewById(R.id.share_wechat);
        ImageView share_sina = (ImageView) contentView.findViewById(R.id.share_sina);
        ImageView share_qq = (ImageView) contentView.findViewById(R.id.share_qq);
        ImageView share_qzone = (ImageView) contentView.findViewById(R.id.share_qzone);
        LinearLayout qqLayout = (LinearLayout) contentView.findViewById(R.id.popwindow_qq);
        LinearLayout qqzoneLayout = (LinearLayout) contentView.findViewById(R.id.popwindow_qzone);
        LinearLayout sinaLayout = (LinearLayout) contentView.findViewById(R.id.popwindow_sinaweibo);
        LinearLayout nightlayout = (LinearLayout) contentView.findViewById(R.id.popwindow_night);
        LinearLayout fontSizeLayout = (LinearLayout) contentView.findViewById(R.id.popwindow_fontsize);
        LinearLayout copybutton = (LinearLayout) contentView.findViewById(R.id.popwindow_copy_url);
        LinearLayout collectLayout = (LinearLayout) contentView.findViewById(R.id.popwindow_collect);
        LinearLayout shareMoreLayout = (LinearLayout) contentView.findViewById(R.id.popwindow_more_share);
        ImageView collectImg = (ImageView) contentView.findViewById(R.id.popwindow_collect_img);
        final ImageView imgNight = (ImageView) contentView.findViewById(R.id.popwindow_night_im);
        LinearLayout llDingDing = (LinearLayout) contentView.findViewById(R.id.popwindow_dingding);
        LinearLayout llExpose = (LinearLayout) contentView.findViewById(R.id.popwindow_expose);
        LinearLayout llPic = (LinearLayout)contentView.findViewById(R.id.popwindow_pic);
        final SharePicCardView picView = (SharePicCardView) contentView.findViewById(R.id.layout_share_picview);
        final SharePicCardChannelsView channelsView = (SharePicCardChannelsView) contentView.findViewById(R.id.view_new_share_pic_channels);
        final LinearLayout customChannels = (LinearLayout) contentView.findViewById(R.id.layout_share_custom_channels);
        // Choosing a channel on the picture card closes the whole popup.
        channelsView.setOnClick(new SharePicCardChannelsView.OnChannelClickListener() {
            @Override
            public void onChannelClick() {
                popupWindow.dismiss();
            }
        });
        picView.setLongClick(new SharePicCardView.OnPicLongClickListener() {});
        // Before the detail loads, the picture card gets an empty title and summary with only the
        // image.
        if (newsDetail != null) {
            picView.setContent(newsDetail.title, newsDetail.attAbstract, imageUrl);
        } else {
            picView.setContent("", "", imageUrl);
        }
        picView.setShareUrl(url);
        contentView.findViewById(R.id.layout_share_blank_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // readApp is refilled from the application when null, because the visibility flags and the
        // night state below read from it.
        if (readApp == null) {
            readApp = ReaderApplication.getInstance();
        }

        // Each share channel row is shown or hidden from the matching app flag. The report row is
        // shown only when audioVideoMode is 1.
        if (readApp != null) {
            if (readApp.showWechatMoments) {
                momentsLayout.setVisibility(View.VISIBLE);
            } else {
                momentsLayout.setVisibility(View.GONE);
            }
            if (readApp.showWechat) {
                wechatLayout.setVisibility(View.VISIBLE);
            } else {
                wechatLayout.setVisibility(View.GONE);
            }
            if (readApp.showSina) {
                sinaLayout.setVisibility(View.VISIBLE);
            } else {
                sinaLayout.setVisibility(View.GONE);
            }
            if (readApp.showQQ) {
                qqLayout.setVisibility(View.VISIBLE);
            } else {
                qqLayout.setVisibility(View.GONE);
            }
            if (readApp.showQZone) {
                qqzoneLayout.setVisibility(View.VISIBLE);
            } else {
                qqzoneLayout.setVisibility(View.GONE);
            }

            if (readApp.showDingDing) {
                llDingDing.setVisibility(View.VISIBLE);
            } else {
                llDingDing.setVisibility(View.GONE);
            }
            if (readApp.audioVideoMode == 1) {
                llExpose.setVisibility(View.VISIBLE);
            }else {
                llExpose.setVisibility(View.GONE);
            }
        }
        if (isGrayMode) {
            image_momentsLayout.setColorFilter(DrawableUtil.getColorFilter());
            image_wechatLayout.setColorFilter(DrawableUtil.getColorFilter());
            share_sina.setColorFilter(DrawableUtil.getColorFilter());
            share_qq.setColorFilter(DrawableUtil.getColorFilter());
            share_qzone.setColorFilter(DrawableUtil.getColorFilter());
        }
        // The collect icon reflects collected at the moment the popup opens. It is not updated
        // while the popup stays open.
        if (collected) {
            if (isGrayMode) {
                collectImg.setImageResource(R.drawable.share_collect_cancle);
                collectImg.setColorFilter(DrawableUtil.getColorFilter());
            } else {
                collectImg.setImageResource(R.drawable.share_collect_cancle);
            }
        } else {
            collectImg.setImageResource(R.drawable.share_collect);
        }

        // The night row shows the switch-to-day icon while the saved night state is on, and the
        // switch-to-night icon otherwise.
        SharedPreferences sp = readApp.getSharedPreferences("NightModeMsg", MODE_PRIVATE);
        boolean nightState = sp.getBoolean("nightState", false);
        if (!nightState) {
            imgNight.setBackgroundResource(R.drawable.share_night);
        } else if (nightState) {
            if (isGrayMode) {
                imgNight.setBackgroundResource(R.drawable.share_day);
            } else {
                imgNight.setBackgroundResource(R.drawable.share_day);
                collectImg.setColorFilter(DrawableUtil.getColorFilter());
            }
        }

        // Each platform row shares through shareToPlatform with that platform's name and then
        // closes the popup.
        momentsLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                shareToPlatform(WechatMoments.NAME);
                popupWindow.dismiss();
            }
        });

        wechatLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareToPlatform(Wechat.NAME);
                popupWindow.dismiss();
            }
        });

        qqLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareToPlatform(QQ.NAME);
                popupWindow.dismiss();
            }
        });

        qqzoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(QZone.NAME);
                popupWindow.dismiss();
            }
        });

        sinaLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareToPlatform(SinaWeibo.NAME);
                popupWindow.dismiss();
            }
        });

        // 钉钉点击
        llDingDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(Dingding.NAME);
                popupWindow.dismiss();
            }
        });

        // Sends the title and share link as plain text through the system chooser. The popup stays
        // open behind the chooser.
        shareMoreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent textIntent = new Intent(Intent.ACTION_SEND);
                textIntent.putExtra(Intent.EXTRA_TEXT, title + "\n" + shareUrl);
                textIntent.setType("text/plain");
                startActivity(Intent.createChooser(textIntent, "分享到"));
            }
        });

        nightlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles night mode from readApp.nightMode: it saves the setting, posts a
                // NightMessage on the EventBus for other screens, and tells the page through
                // isNight, so the page, the app and the icon switch together.
                if (readApp.nightMode == false) {
                    SettingActivity.setNightMode((BaseActivity) mContext, true);
                    nightMessage.setNight(true);
                    EventBus.getDefault().post(nightMessage);
                    webView.loadUrl("javascript:isNight(true)");
                    imgNight.setBackgroundResource(R.drawable.share_day);
                } else if (readApp.nightMode == true) {
                    SettingActivity.setNightMode((BaseActivity) mContext, false);
                    nightMessage.setNight(false);
                    EventBus.getDefault().post(nightMessage);
                    webView.loadUrl("javascript:isNight(false)");
                    imgNight.setBackgroundResource(R.drawable.share_night);
                }
                popupWindow.dismiss();
            }
        });
        fontSizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextSizeDialog();
                popupWindow.dismiss();
            }
        });

        copybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the current share link, not the original url, to the clipboard, labelled
                // with the app name string.
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText(mContext.getString(R.string.app_name_plus), shareUrl);
                cmb.setPrimaryClip(mClipData);
                Toast.makeText(mContext, "所选内容已成功复制到剪贴板", Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();
            }
        });

        collectLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same collect path as the bottom bar. The popup closes only when a request was
                // actually sent.
                if (ReaderApplication.isConnected) {
                    // 收藏点击入口
                    if (!collectBusy) {
                        if (account == null) {
                            account = getAccount();
                            userId = account.getMember().getUid();
                        }
                        collectBusy = true;
                        collectPresenter.collect(readApp.apiAddress, imageUrl, userId, ReaderApplication.siteId, channelId, newsId, collectState);
                        popupWindow.dismiss();
                    } else {
                        ToastUtil.showShortToast(mContext, "正在处理请稍后");
                    }
                } else {
                    Intent intent = new Intent(mContext, NewLoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        // 曝光
        llExpose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The report window is anchored to the view the popup was opened from.
                new ReportPopupWindow(mContext, view, 0, newsId, 1);
                popupWindow.dismiss();
            }
        });

        //图片分享
        llPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the picture card and swaps the custom channel row for the picture channel
                // row. The popup stays open so a channel can be chosen.
                picView.setVisibility(View.VISIBLE);
                customChannels.setVisibility(View.GONE);
                channelsView.setVisibility(View.VISIBLE);
                channelsView.showChannels(picView, "链接", newsId, casNames);
            }
        });
    }

    /**
     * Offers four sizes. The selected position maps to an offset: 1 to -5, 2 to 0, 3 to 5 and 4 to
     * 10; any other position keeps the previous selection. The difference from the current offset
     * is saved and applied, so moving from 0 to position 4 applies +10 and leaves currentTextSize
     * at 10.
     */
    private void showTextSizeDialog() {

        View view = View.inflate(mContext, R.layout.text_size_edit_view, null);
        final BottomDialog dialog = new BottomDialog(mContext).builder().setContentView(view).setCancelable(true);
        dialog.show();
        textSizeView = (TextSizeView) view.findViewById(R.id.custom_view);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);

        List<TextSizeItem> lists = new ArrayList<>();
        lists.add(new TextSizeItem("小", 12));
        lists.add(new TextSizeItem("中", 14));
        lists.add(new TextSizeItem("大", 15));
        lists.add(new TextSizeItem("超大", 16));
        textSizeView.addItems(lists);
        // The scale is zero-based while click positions start at 1, so the default offset 0 starts
        // the slider on the second item.
        textSizeView.setScale(textSizeIndex());
        textSizeView.setPositionClick(new TextSizeView.PositionClickListener() {
            @Override
            public void onPositionClick(int position) {
                switch (position) {
                    default:
                        break;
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
                }
                int changeSize = selectedTextSize - currentTextSize;
                LogUtil.d("AAA-selecterSize:" + selectedTextSize);
                LogUtil.d("AAA-changeSize:" + changeSize);
                saveTextSize(selectedTextSize);
                changeTextSize(changeSize);
                currentTextSize = selectedTextSize;
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Maps the current offset to a zero-based slider index: -5 to 0, 0 to 1, 5 to 2 and 10 to 3.
     * Any other offset falls back to 1.
     */
    private int textSizeIndex() {
        if (currentTextSize == -5) {
            return 0;
        } else if (currentTextSize == 0) {
            return 1;
        } else if (currentTextSize == 5) {
            return 2;
        } else if (currentTextSize == 10) {
            return 3;
        }
        return 1;
    }

    public void onItemClick(View view) {

    }

    /************************************** 收藏部分**/

    private void refreshCollectState() {
        // Requires collectPresenter, so it can run only after initView. The answer arrives in
        // onCollectStatus.
        collectPresenter.checkCollect(readApp.apiAddress, userId, newsId, ReaderApplication.siteId, channelId);
    }

    /**
     * A null result changes nothing. Otherwise the abstract and the share overrides come from the
     * detail, comment visibility is decided, and a blank url is filled from the detail and loaded.
     * The share fields may be set to null here, which the share methods treat as blank.
     */
    @Override
    public void onDataLoaded(Object result) {
        newsDetail = (NewsDetailResponse) result;
        if (newsDetail != null) {
            abstractText = newsDetail.attAbstract;
            updateCommentVisibility();
            sharePicUrl = newsDetail.getSharePicUrl();
            shareContent = newsDetail.shareContent;
            if (StringUtils.isBlank(url)) {
                url = newsDetail.url;
                shareUrl = newsDetail.shareUrl;
                resolveUrlAndLoad();
            }
        }
    }

    /**
     * 素材上传代码开始
     */

    private static int fileChooserRequest = 100;
    /**
     * Request codes that onActivityResult uses to tell a gallery pick (100) from a camera capture
     * (200).
     */
    private static int cameraRequest = 200;
    private String cameraImagePath;
    private ValueCallback<Uri> fileCallback;
    //兼容5.0以上的选择文件方法
    private ValueCallback<Uri[]> fileCallbackArray;
    /**
     * Content uri of the file the camera writes to, built in takePhoto and returned on the camera
     * result.
     */
    private Uri cameraImageUri;

    private void openFileChooser(FileChooserParams fileChooserParams) {
        showFileChooser(fileChooserParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == fileChooserRequest) {
            if (fileCallback == null && fileCallbackArray == null) {
                return;
            }
            Uri fielUri = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                fielUri = data.getData();
            }

            if (fileCallbackArray != null) {
                handleFileResult(requestCode, resultCode, data, null);
            } else if (fileCallback != null) {
                fileCallback.onReceiveValue(fielUri);
                fileCallback = null;
            }
        } else if (requestCode == cameraRequest) {
            if (fileCallback == null && fileCallbackArray == null) {
                return;
            }
            if (fileCallbackArray != null) {
                handleFileResult(requestCode, resultCode, null, cameraImageUri);
            } else if (fileCallback != null) {
                fileCallback.onReceiveValue(cameraImageUri);
                fileCallback = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileResult(int requestCode, int resultCode, Intent data, Uri cameraData) {
        Uri[] result = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (dataString != null) {
                    result = new Uri[]{Uri.parse(dataString)};
                } else if (clipData != null) {
                    result = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        result[i] = clipData.getItemAt(i).getUri();
                    }
                }
            } else if (cameraData != null) {
                result = new Uri[]{cameraData};
            }
        }
        fileCallbackArray.onReceiveValue(result);
        fileCallbackArray = null;
    }

    /**
     * The same array is requested by both the camera and gallery paths, asking for storage and
     * camera together.
     */
    private static String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };

    /**
     * A missing storage permission requests it with code 1 and cancels the pending callback at
     * once, so the user has to start the upload again. A missing camera permission uses code 103
     * and keeps the callback for onRequestPermissionsResult to retry.
     */
    public void takePhoto() {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext, storagePermissions, 1);
            clearFileCallbacks();
        } else if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext, storagePermissions, 1);
            clearFileCallbacks();
        } else if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext, storagePermissions,
                    103);
        } else {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                // The photo goes to a file at the root of external storage named by the current
                // time in milliseconds. It is exposed through FileProvider under the package name
                // plus ".provider", which must match the provider declared for the app.
                cameraImagePath = Environment.getExternalStorageDirectory() + "/" + System.currentTimeMillis() + ".jpg";
                File imgFile = new File(cameraImagePath);
                // A new path gets its parent directories created; an existing file with the same
                // name is deleted before capture.
                if (!imgFile.exists()) {
                    imgFile.getParentFile().mkdirs();
                } else {
                    if (imgFile.exists()) {
                        imgFile.delete();
                    }
                }
                cameraImageUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", imgFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                startActivityForResult(intent, cameraRequest);
            } catch (Exception e) {
                e.printStackTrace();
                // If the camera cannot be started, the pending callback is released so the page is
                // not left waiting.
                clearFileCallbacks();
            }

        }
    }

    /**
     * Delivers null to whichever callback is pending and clears it, which ends the WebView's
     * chooser request so a later file input can open a new one.
     */
    public void clearFileCallbacks() {
        //兼容5.0以上的文件选择回调
        if (fileCallbackArray != null) {
            fileCallbackArray.onReceiveValue(null);
            fileCallbackArray = null;
        }
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
    }

    /**
     * Set by a popup button before it dismisses the popup, so the dismiss listener knows the
     * pending callback is being handled and does not cancel it.
     */
    boolean fromFileChooser = false;

    public void showFileChooser(final FileChooserParams fileChooserParams) {
        View contentView = View.inflate(mContext, R.layout.layout_webview_openfile_dialog, null);

        // Full width and wrapped height give a sheet anchored at the bottom.
        filePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        filePopup.setOutsideTouchable(true);
        // -1 as an ARGB int is opaque white, and a background is needed for the outside touch to
        // dismiss the popup.
        filePopup.setBackgroundDrawable(new ColorDrawable(-1));
        WindowAlphaUtil.setBackgroundAlpha(mContext, 0.5f);
        filePopup.setAnimationStyle(R.style.PopupAnimation);
        filePopup.showAtLocation(webView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        filePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(mContext, 1.0f);
                // A dismissal caused by a button only resets the flag. An outside touch or the
                // back key leaves the flag false, which cancels the pending upload.
                if (fromFileChooser) {
                    fromFileChooser = false;
                } else {
                    clearFileCallbacks();
                }
            }
        });

        TextView takePhotoView = (TextView) contentView.findViewById(R.id.tv_takePhoto);
        TextView takeFileView = (TextView) contentView.findViewById(R.id.tv_takeFile);
        TextView cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);

        takePhotoView.setTextColor(Color.parseColor(themeColor));
        takeFileView.setTextColor(Color.parseColor(themeColor));
        cancelView.setTextColor(Color.parseColor(themeColor));

        takePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromFileChooser = true;
                filePopup.dismiss();
                takePhoto();
            }
        });
        takeFileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromFileChooser = true;
                filePopup.dismiss();
                openGallery(fileChooserParams);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sets the flag and then clears the callbacks itself, so the callbacks are
                // released once rather than twice.
                fromFileChooser = true;
                filePopup.dismiss();
                clearFileCallbacks();
            }
        });
    }

    private PopupWindow filePopup;

    /**
     * The storage checks mirror takePhoto's. With chooser params, as onShowFileChooser always
     * passes, an image pick is started that allows several images when the page asked for multiple
     * files. Without params, an openable image is requested through a chooser. Both report back
     * under fileChooserRequest.
     */
    public void openGallery(final FileChooserParams fileChooserParams) {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext, storagePermissions, 1);
            clearFileCallbacks();
        } else if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext, storagePermissions, 1);
            clearFileCallbacks();
        } else {
            if (fileChooserParams != null) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                if (fileChooserParams != null && fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE) {
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                }
                startActivityForResult(intent, fileChooserRequest);
            } else {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "Image Chooser"), fileChooserRequest);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0) {
            return;
        }
        if (requestCode == 103) {
            boolean allGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            if (allGranted) {
                takePhoto();
            } else {
                clearFileCallbacks();
            }
        }
    }

    /**
     * 素材上传代码结束
     */

    /**
     * 长按图片，保存到本地
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        // 如果是图片类型或者是带有图片链接的类型
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            // 弹出保存图片的对话框
            menu.add(0, 1, 0, "保存图片").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    //获取图片路径
                    String picUrl = hitTestResult.getExtra();
                    //获取图片
                    if (URLUtil.isValidUrl(picUrl)) {
                        saveImage(picUrl);
                    } else {
                        Toast.makeText(mContext, "图片地址无效！", Toast.LENGTH_LONG).show();
                    }
                    // Returning false leaves the menu's normal item handling in place after the
                    // save starts.
                    return false;
                }
            });
        }
    }


    /**
     * Message codes the save callbacks post to messageHandler, which turns each one into a toast
     * on the thread that created the handler.
     */
    private final int msgSaveOk = 0;
    private final int msgDownloadFailed = 1;
    private final int msgImageExists = 2;
    /**
     * Created with the activity on the main thread. Save callbacks post messages here instead of
     * showing toasts directly, and onDestroy removes pending messages and nulls it.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgSaveOk:
                    ToastUtil.showShortToast(mContext, "保存成功");
                    break;
                case msgDownloadFailed:
                    ToastUtil.showShortToast(mContext, "下载失败");
                    break;
                case msgImageExists:
                    ToastUtil.showShortToast(mContext, "图片已存在");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs ImageSaver on a new thread so the download stays off the main thread. Each outcome,
     * saved, failed or already present, becomes one message, and nothing is posted once
     * messageHandler has been cleared.
     */
    private void saveImage(String picUrl) {
        ImageSaver imageSaver = new ImageSaver(mContext, picUrl, new ImageSaver.ImageSaveCallback() {
            @Override
            public void onSaved(Bitmap bitmap) {
                if (messageHandler != null) {
                    Message msg = messageHandler.obtainMessage();
                    msg.what = msgSaveOk;
                    messageHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFailed() {
                if (messageHandler != null) {
                    Message msg = messageHandler.obtainMessage();
                    msg.what = msgDownloadFailed;
                    messageHandler.sendMessage(msg);
                }
            }

            @Override
            public void onAlreadyExists() {
                if (messageHandler != null) {
                    Message msg = messageHandler.obtainMessage();
                    msg.what = msgImageExists;
                    messageHandler.sendMessage(msg);
                }
            }
        });
        new Thread(imageSaver).start();
    }

}
