// Stand-in for the Youzan shop SDK's browser (com.youzan.androidsdkx5.YouzanBrowser, an X5 WebView;
// vendor repository only): a platform WebView that loads the shop URL and hands the page events
// the app subscribes to: sign-in (AbsAuthEvent: the shop's pages are for its customers, so a page
// loaded while no customer is signed in asks for one), page loaded (AbsStateEvent), share
// (AbsShareEvent, from sharePage) and file choosing (AbsChooserEvent, answered through receiveFile).
package com.youzan.androidsdkx5;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.event.AbsStateEvent;
import com.youzan.androidsdk.event.Event;
import com.youzan.androidsdk.model.goods.GoodsShareModel;

import java.util.ArrayList;
import java.util.List;

public class YouzanBrowser extends WebView {

    /** Request code of the file chooser started through AbsChooserEvent. */
    private static final int REQUEST_CODE_FILE = 0x2001;

    private final List<Event> events = new ArrayList<>();
    private ValueCallback<Uri[]> pendingFiles;
    /** The customer signed in to the shop (handed on by sync); null for a guest. */
    private YouzanToken token;

    public YouzanBrowser(Context context) {
        this(context, null);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                for (Event event : new ArrayList<>(events)) {
                    if (event instanceof AbsStateEvent) {
                        ((AbsStateEvent) event).call(getContext());
                    }
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                for (Event event : events) {
                    if (event instanceof AbsChooserEvent) {
                        pendingFiles = callback;
                        try {
                            ((AbsChooserEvent) event).call(getContext(), params.createIntent(), REQUEST_CODE_FILE);
                            return true;
                        } catch (ActivityNotFoundException e) {
                            pendingFiles = null;
                            return false;
                        }
                    }
                }
                return false;
            }
        });
    }

    /** Loads a shop page; while no customer is signed in, the page asks the app to sign its user in. */
    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        if (token != null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (Event event : new ArrayList<>(events)) {
                    if (event instanceof AbsAuthEvent) {
                        ((AbsAuthEvent) event).call(getContext(), true);
                    }
                }
            }
        });
    }

    /** Whether the SDK shows its own loading view; the stand-in has none. */
    public void needLoading(boolean needLoading) {
    }

    public void subscribe(Event event) {
        events.add(event);
    }

    public boolean pageCanGoBack() {
        return canGoBack();
    }

    /** Goes back one page; false when there is none. */
    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    /** Asks the app (its AbsShareEvent) to share the page shown. */
    public void sharePage() {
        GoodsShareModel share = new GoodsShareModel(getTitle(), "", getUrl());
        for (Event event : events) {
            if (event instanceof AbsShareEvent) {
                ((AbsShareEvent) event).call(getContext(), share);
            }
        }
    }

    /** Shows the page again, now signed in as the token's customer. */
    public void sync(YouzanToken token) {
        this.token = token;
        reload();
    }

    /** Tells the page that the user did not sign in; the stand-in page has nothing to undo. */
    public void syncNot() {
    }

    /** Hands the chooser's result (from the app's onActivityResult) to the page that asked for it. */
    public void receiveFile(int requestCode, Intent data) {
        if (pendingFiles != null && requestCode == REQUEST_CODE_FILE) {
            pendingFiles.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(
                    data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data));
            pendingFiles = null;
        }
    }
}
