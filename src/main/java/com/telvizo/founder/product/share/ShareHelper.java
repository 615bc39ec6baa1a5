/*
 * A single shared ShareHelper sends a title, text, image and address to one ShareSDK platform.
 * Every path ends in doShare. share(...) with a platform name calls it directly. showShareView and
 * the longer share overload go through showPanel, which builds a popup of buttons tagged with
 * platform names, and a tap calls doShare. The helper keeps state between calls. contextRef holds
 * the latest Context weakly, for the result toasts. popup holds the open panel, so release can
 * close it. tag is cleared after each share that reaches a platform.
 */
package com.telvizo.founder.product.share;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.util.ReadRecordManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import cn.sharesdk.dingding.friends.Dingding;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Shares an article through ShareSDK: share(...) to one platform, or a panel (showShare*) with a
 * button for each platform the app's share switches allow (ReaderApplication.showWechat …). A
 * blank text falls back to the app's default share text, a blank address to the share template's.
 */
public class ShareHelper {

    private static ShareHelper instance;
    /**
     * Weak, so the helper does not keep a finished screen alive; toasts are skipped once that
     * screen has been collected.
     */
    private WeakReference<Context> contextRef;
    private String tag;
    private PopupWindow popup;

    public static synchronized ShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ShareHelper();
        }
        // Each call replaces the stored Context, even on an existing instance, so toasts go to the
        // screen that called last.
        instance.contextRef = new WeakReference<Context>(context);
        return instance;
    }

    /** Names the share that follows (for example "isInvit" for an invitation). */
    public ShareHelper setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public void share(String title, String text, String titleUrl, String imageUrl, String url, String platformName) {
        doShare(title, text, imageUrl, url, platformName);
    }

    private void doShare(String title, String text, String imageUrl, String url, String platformName) {
        // A null name, or one ShareSDK does not know, ends the call quietly: nothing is shared and
        // no toast is shown.
        Platform platform = platformName == null ? null : ShareSDK.getPlatform(platformName);
        if (platform == null) {
            return;
        }
        ReaderApplication app = ReaderApplication.getInstance();
        // With no application instance the empty text is passed on unchanged.
        if (TextUtils.isEmpty(text) && app != null) {
            text = app.defaultAbstract;
        }
        // Each link of the chain is checked for null, so a missing template config or share
        // template leaves the address empty.
        if (TextUtils.isEmpty(url) && app != null && app.templateConfig != null && app.templateConfig.getShareTemplate() != null) {
            url = app.templateConfig.getShareTemplate().getUrl2();
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(text);
        params.setImageUrl(imageUrl);
        params.setUrl(url);
        // A new listener is set for each share; it reads contextRef only when the platform reports
        // back.
        platform.setPlatformActionListener(new ResultToast());
        platform.share(params);
        // Clearing here limits a setTag call to the next share that gets this far; a share that
        // stops at the platform check leaves the tag in place.
        tag = null;
    }

    /** Reports the share's outcome with a toast. */
    private class ResultToast implements PlatformActionListener {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            toast("分享成功");
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            toast("分享失败");
        }

        @Override
        public void onCancel(Platform platform, int action) {
            toast("取消分享");
        }

        private void toast(String text) {
            // The Context may be gone by the time the platform reports back, and then the toast is
            // dropped.
            Context context = contextRef == null ? null : contextRef.get();
            if (context != null) {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void showShareView(Context context, View anchor, boolean dark, ReaderApplication app, String title, String text,
                              String abstractText, String titleUrl, String imageUrl, String url, int recordId, int articleId, String casNames) {
        // Text falls back to abstractText first; if that is empty too, doShare falls back to the
        // app's default share text.
        showPanel(context, anchor, dark, app, title, TextUtils.isEmpty(text) ? abstractText : text, imageUrl, url, recordId, casNames);
    }

    public void share(Context context, View anchor, boolean dark, ReaderApplication app, String title, String text,
                      String abstractText, String titleUrl, String imageUrl, String url, int recordId, int articleId, String casNames) {
        showShareView(context, anchor, dark, app, title, text, abstractText, titleUrl, imageUrl, url, recordId, articleId, casNames);
    }

    /**
     * A bottom panel of platform buttons; choosing one shares, records the share of recordId
     * (when it is an article's id) and closes the panel.
     */
    private void showPanel(final Context context, View anchor, boolean dark, ReaderApplication app, final String title, final String text, final String imageUrl,
                           final String url, final int recordId, final String casNames) {
        // Without a context or an anchor no panel is shown and nothing is recorded.
        if (context == null || anchor == null) {
            return;
        }
        // Points the result toasts at the screen that opens this panel.
        contextRef = new WeakReference<Context>(context);
        // Closes any panel still open before a new one is built, so only one panel shows at a
        // time.
        release();
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.HORIZONTAL);
        panel.setGravity(Gravity.CENTER);
        panel.setBackgroundColor(dark ? Color.parseColor("#333333") : Color.WHITE);
        // With no app instance at all, every platform's switch counts as on and all six buttons
        // appear.
        if (app == null) {
            app = ReaderApplication.getInstance();
        }
        addButton(panel, "微信", Wechat.NAME, app == null || app.showWechat);
        addButton(panel, "朋友圈", WechatMoments.NAME, app == null || app.showWechatMoments);
        addButton(panel, "微博", SinaWeibo.NAME, app == null || app.showSina);
        addButton(panel, "QQ", QQ.NAME, app == null || app.showQQ);
        addButton(panel, "QQ空间", QZone.NAME, app == null || app.showQZone);
        addButton(panel, "钉钉", Dingding.NAME, app == null || app.showDingDing);
        // Focusable, with a background drawable set, so a touch outside the panel dismisses it.
        final PopupWindow window = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        // Listeners are attached after all buttons exist; each button's tag, set in addButton,
        // carries the platform name that doShare looks up.
        for (int i = 0; i < panel.getChildCount(); i++) {
            final View button = panel.getChildAt(i);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                    // Only a positive recordId is recorded; for example 0 shares without
                    // recording. The id is passed as text, so 42 becomes "42".
                    if (recordId > 0) {
                        ReadHistoryManager.getInstance(ReaderApplication.getInstance()).recordShare(recordId + "", casNames);
                        ReadRecordManager.getInstance(ReaderApplication.getInstance()).record(recordId + "", 0, 2, null);
                    }
                    doShare(title, text, imageUrl, url, (String) button.getTag());
                }
            });
        }
        // Kept so that release, or the next showPanel, can dismiss this window.
        popup = window;
        window.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * A switched-off platform adds no button; width 0 with weight 1 makes the shown buttons share
     * the width equally, for example a quarter each for four buttons.
     */
    private static void addButton(LinearLayout panel, String label, String platformName, boolean shown) {
        if (!shown) {
            return;
        }
        Button button = new Button(panel.getContext());
        button.setText(label);
        button.setTag(platformName);
        panel.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /** Closes the panel if it is showing. */
    public void release() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        // Forgotten even when it was not showing, so a later release does nothing.
        popup = null;
    }
}
