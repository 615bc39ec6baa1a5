/*
 * Shows an invitation web page inside a WebView and turns special links from that page into native
 * actions. initView creates and configures the WebView and adds it to the bound container.
 * initData then loads the page at once if a saved location exists; otherwise it polls for one
 * every 200 ms and loads anyway after about six tries. The page address is the application's share
 * template plus an encrypted JSON query built by buildEncryptedParams. The WebView client opens
 * the login screen or shares the invite code on a chosen platform, and a login round trip sets
 * needsReload so that onResume reloads the page with fresh parameters.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.Bind;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.JsonObject;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.share.ShareHelper;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.ParamEncryptor;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.NetworkUtil;
import com.telvizo.founder.product.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 邀请码界面
 */

public class InviteCodeActivity extends BaseActivity {

    /**
     * Filled by the view binder: the container that receives the WebView, and the progress bar
     * shown while a page loads.
     */
    @Bind(R.id.fl_news_webview)
    FrameLayout flNewsWebview;
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;

    /**
     * Set in initData; loadShareUrl and buildEncryptedParams read the share template and API
     * address from it.
     */
    private ReaderApplication app;

    /**
     * Last page address built, including the encrypted ?data= query.
     */
    private String shareUrl;
    /**
     * Created in initView rather than taken from the layout; loadShareUrl does nothing while this
     * is still null.
     */
    private WebView webView;
    /**
     * Text after the first '=' of the most recent share link; put into the shared message as the
     * invite code.
     */
    private String inviteCode = "";
    /**
     * Set when the page sends the user to log in, so that onResume rebuilds the address with the
     * new user id and then clears the flag.
     */
    private boolean needsReload = false;
    /**
     * Number of location polls run so far; incremented on the timer thread and read on the UI
     * thread.
     */
    private int pollCount = 0;
    /**
     * One timer for the location poll; it is cancelled and nulled when the poll ends or the
     * activity is destroyed, and a null timer is never scheduled.
     */
    private Timer timer = new Timer();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_code;
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
    }

    /**
     * loadShareUrl skips loading while webView is null, so the WebView must be created and its
     * clients attached here before any page is requested.
     */
    @Override
    protected void initView() {
        webView = new WebView(context);
        // 配置浏览器
        configWebSettings();
        // 处理WebView点击连接
        webView.setWebViewClient(new UrlWebViewClient());
        // 监听页面加载进度的变化
        webView.setWebChromeClient(new ProgressChromeClient());
        // 将网页控件添加到界面中
        flNewsWebview.addView(webView);
        // themeColor must be a string Color.parseColor accepts, or this throws
        // IllegalArgumentException.
        if (proNewslist != null)
            proNewslist.setProgressTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
    }

    @Override
    protected void initData() {
        // app must be set before loadShareUrl runs, because loadShareUrl treats a null app as a
        // bad address.
        app = ReaderApplication.getInstance();
        SharedPreferences settings = getSharedPreferences("locMsg", Context.MODE_PRIVATE);
        String loc = settings.getString("location", "");
        if (!TextUtils.isEmpty(loc)) {
            loadShareUrl();
        } else {
            // 每200毫秒检查一次定位结果，最多约6次后无论是否定位成功都加载页面
            pollCount = 0;
            if (proNewslist != null)
                proNewslist.setVisibility(View.VISIBLE);
            // Each tick counts itself on the timer thread and hands the check to the UI thread,
            // because the WebView may only be used there. With ticks at 0, 200, 400 ms and so on,
            // the sixth tick (about 1000 ms) sees pollCount 6 and loads without a location.
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    pollCount = pollCount + 1;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferences sp = getSharedPreferences("locMsg", Context.MODE_PRIVATE);
                            String city = sp.getString("location", "");
                            if (!TextUtils.isEmpty(city)) {
                                // Cancelling and nulling the timer stops further ticks; the null
                                // check covers a timer already cleared by onDestroy.
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                loadShareUrl();
                            } else if (pollCount > 5) {
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                                loadShareUrl();
                            }
                        }
                    });
                }
            };
            // A cancelled Timer cannot be scheduled again, so nothing is scheduled once the field
            // has been nulled.
            if (timer != null)
                timer.schedule(task, 0, 200);
        }


    }

    /**
     * Shows an error toast when the application or its share template is missing. Example: a
     * template address '.../router/invite' becomes '.../rest/invite?data=' followed by the
     * encrypted parameters; replace changes every occurrence of the substring.
     */
    public void loadShareUrl() {
        if (webView != null) {
            if (app != null && app.templateConfig != null && app.templateConfig.getShareTemplate() != null) {
                shareUrl = app.templateConfig.getShareTemplate().getUrl2();
                shareUrl = shareUrl.replace("router", "rest");
                shareUrl = shareUrl + "?data=" + buildEncryptedParams();
                webView.loadUrl(shareUrl);
            } else {
                ToastUtil.showShortToast(context, "地址错误");
            }
        }
    }

    /**
     * Builds a JSON object with a fixed key set (rootUrl, type, imei, uid, siteID, location, ip);
     * any missing value is written as "" so every key is present. The "imei" key is filled from
     * androidId. Returns "" if encryption yields nothing.
     */
    public String buildEncryptedParams() {
        // A uid is written only when the account has member data with a non-empty id; otherwise
        // uid is an empty string.
        Account account = ReaderApplication.getInstance().getAccount();
        Account.MemberEntity user = null;
        if (account != null)
            user = account.getData();
        JsonObject sourceParams = new JsonObject();
        sourceParams.addProperty("rootUrl", app.apiAddress);
        sourceParams.addProperty("type", 0);
        if (!TextUtils.isEmpty(ReaderApplication.getInstance().androidId)) {
            sourceParams.addProperty("imei", ReaderApplication.getInstance().androidId);
        } else {
            sourceParams.addProperty("imei", "");
        }
        if (user != null && !TextUtils.isEmpty(user.getId())) {
            sourceParams.addProperty("uid", account.getMember().getId());
        } else {
            sourceParams.addProperty("uid", "");
        }
        if (!TextUtils.isEmpty(ReaderApplication.siteId + "")) {
            sourceParams.addProperty("siteID", ReaderApplication.siteId + "");
        } else {
            sourceParams.addProperty("siteID", "");
        }
        // The location is read at call time, so a reload from onResume includes a location that
        // arrived after the first load.
        SharedPreferences settings = getSharedPreferences("locMsg", Context.MODE_PRIVATE);
        String loc = settings.getString("location", "");
        if (!TextUtils.isEmpty(loc)) {
            sourceParams.addProperty("location", loc);
        } else {
            sourceParams.addProperty("location", "");
        }
        if (!TextUtils.isEmpty(NetworkUtil.getIpAddress())) {
            sourceParams.addProperty("ip", NetworkUtil.getIpAddress());
        } else {
            sourceParams.addProperty("ip", "");
        }
        // The JSON text becomes bytes in the platform default charset before encryption, and the
        // result is appended to the URL as is.
        String encryptParams = ParamEncryptor.encrypt(sourceParams.toString().getBytes());
        if (!TextUtils.isEmpty(encryptParams)) {
            return encryptParams;
        } else {
            return "";
        }
    }

    /**
     * WebView配置
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void configWebSettings() {
        // 不保存密码
        webView.getSettings().setSavePassword(false);
        // 禁止浏览器访问文件
        webView.getSettings().setAllowFileAccess(false);
        // 禁止JS访问文件
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        // Together with the two lines above, this keeps file: pages from the file system and from
        // other origins, while JavaScript stays on.
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // 启用JS功能
        webView.getSettings().setJavaScriptEnabled(true);
        // 启用网页的缩放功能
        webView.getSettings().setSupportZoom(true);
        // 启用数据库存储
        webView.getSettings().setDatabaseEnabled(true);
        // 启用localStorage
        webView.getSettings().setDomStorageEnabled(true);
        // 启用插件
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // 媒体播放不需要用户手势
        if (DeviceUtil.isApiSupported())
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 自适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Removes JavaScript interfaces registered under these names, so page scripts cannot reach
        // them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * 监视网页加载进度的变化
     */
    private class ProgressChromeClient extends WebChromeClient {
        /**
         * Progress runs from 0 to 100. The bar stays visible for every value below 100 and hides
         * at 100, so it shows again whenever a new page loads.
         */
        @Override
        public void onProgressChanged(WebView view, int progress) {
            if (progress == 100) {
                if (proNewslist != null)
                    proNewslist.setVisibility(View.GONE);
            } else {
                if (proNewslist != null)
                    proNewslist.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 监视网页栏点击连接
     */
    private class UrlWebViewClient extends WebViewClient {
        /**
         * Shows the bar as soon as a page starts, before the first progress callback arrives.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            proNewslist.setVisibility(View.VISIBLE);
        }

        /**
         * Returning true stops the WebView from loading the URL; false lets it load normally.
         * Empty URLs, login links and share links are all consumed, and any other URL falls
         * through to the WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            LogUtil.debug(TAG + "-shouldOverrideUrlLoading-url-" + url);
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            // After login, the uid encrypted into the current page address is stale, so a reload
            // is flagged for when this activity resumes.
            if (url.startsWith("invite:///login")) {
                Intent intent = new Intent(InviteCodeActivity.this, NewLoginActivity.class);
                InviteCodeActivity.this.startActivity(intent);
                needsReload = true; // 标记从登录返回时需要重新加载URL
                return true;
            } else if (url.contains("share://")) {
                String imgUrl = application.shareAddress;
                if (TextUtils.isEmpty(imgUrl)) {
                    return true;
                } else {
                    inviteCode = url.substring(url.indexOf("=") + 1);
                    // 'wechatmoments' is tested before 'wechat' because a moments link also
                    // contains 'wechat'. A share link matching none of the four names is still
                    // consumed without sharing.
                    if (url.contains("wechatmoments")) {
                        shareToPlatform(WechatMoments.NAME, imgUrl);
                    } else if (url.contains("wechat")) {
                        shareToPlatform(Wechat.NAME, imgUrl);
                    } else if (url.contains("qzone")) {
                        shareToPlatform(QQ.NAME, imgUrl);
                    } else if (url.contains("sinaweibo")) {
                        shareToPlatform(SinaWeibo.NAME, imgUrl);
                    }
                    return true;
                }
            }
            return false;
        }

        /**
         * Tags the ShareHelper instance with "isInvit", then shares the invite code as both title
         * and text, with the image address and platform name. inviteCode must already have been
         * set from the link.
         */
        public void shareToPlatform(String platform, String imgUrl) {
            ShareHelper.getInstance(InviteCodeActivity.this).setTag("isInvit");
            ShareHelper.getInstance(InviteCodeActivity.this).share("邀请你一起加入哦，邀请码为" + inviteCode, "邀请你一起加入哦，邀请码为" + inviteCode, "", "", imgUrl, platform);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    }

    /**
     * Rebuilds the address as loadShareUrl does, so the page receives the logged-in user's id, and
     * clears the flag so that later resumes do not reload.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (needsReload && webView != null) {
            shareUrl = app.templateConfig.getShareTemplate().getUrl2();
            shareUrl = shareUrl.replace("router", "rest");
            shareUrl = shareUrl + "?data=" + buildEncryptedParams();
            webView.loadUrl(shareUrl); // 恢复时重新加载URL
            needsReload = false;
        }
        if (webView != null)
            webView.onResume();
    }

    /**
     * Pauses extra WebView processing, such as animations, while the activity is not in front;
     * onResume resumes it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null)
            webView.onPause();
    }

    /**
     * Cancels the poll first so that no pending tick loads into a destroyed WebView, then stops
     * and destroys the WebView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            System.gc();
        }
    }

    /**
     * Back first walks through the WebView's own history, and falls to the default handling only
     * when there is no earlier page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This screen shows a toolbar titled "邀请码" and does not use immersive mode.
     */
    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected boolean isImmersiveMode() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "邀请码";
    }
}
