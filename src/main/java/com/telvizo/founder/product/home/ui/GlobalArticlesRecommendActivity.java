/*
 * Shows a paged list of recommended articles for one module and links it to a bound audio
 * service's floating window. initData binds the service, registers a local receiver, sets up the
 * list and asks the presenter for page 0. The presenter answers through showItems, which replaces
 * or extends the article list depending on the page index. onRefresh and onLoadMore move pageIndex
 * and the isLoading and hasMore flags. When the service connects or playback resumes, the overlay
 * permission decides whether the window is shown, closed with a toast, or the settings page is
 * opened once. onDestroy detaches the presenter, unregisters the receiver and unbinds.
 */
package com.telvizo.founder.product.home.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.founder.mobile.common.InfoHelper;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.NewsListBaseActivity;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.digital.FileTypes;
import com.telvizo.founder.product.home.callback.ItemListView;
import com.telvizo.founder.product.home.presenter.InsertModulePresenter;
import com.telvizo.founder.product.home.ui.adapter.NewsAdapter;
import com.telvizo.founder.product.newsdetail.model.MediaAudioService;
import com.telvizo.founder.product.util.ArticleDataUtils;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 全局稿件推荐
 */

public class GlobalArticlesRecommendActivity extends NewsListBaseActivity implements ServiceConnection, NewsListBaseActivity.PullRefreshListener, ItemListView{
    @Bind(R.id.newslist_articles_recommend)
    ListViewOfNews listViewOfNews;

    @Bind(R.id.layout_error)
    LinearLayout layout_error;


    @Bind(R.id.pro_newslist)
    MaterialProgressBar progressBar;


    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected. Null means there is no live
     * connection, so resumeAudioPlayback binds again instead of touching the window.
     */
    private MediaAudioService.AudioBinder audioBinder;
    /**
     * True from each bindService call until onDestroy, so unbindService runs only after a bind.
     */
    private boolean isServiceBound = false;
    private LocalBroadcastManager localBroadcastManager;
    private DetailAudioReceiver audioReceiver;

    private NewsAdapter adapter;
    /**
     * Backing list for the adapter: page 0 results replace it and later pages extend it.
     */
    private ArrayList<HashMap<String, String>> articles = new ArrayList<>();

    /**
     * Page requested next. onRefresh resets it to 0, and onLoadMore increments it before
     * requesting.
     */
    private int pageIndex = 0;
    /**
     * These defaults stay in use when readArguments gets no bundle.
     */
    private int moduleId = 0;
    private String moduleName = "全局稿件推荐";

    private Column currentColumn = new Column();

    private InsertModulePresenter presenter;

    private boolean overlayCheckPending = false;
    /**
     * True between the bind in initData and the resulting onServiceConnected, so that first
     * connection skips the overlay permission flow. onServiceDisconnected also resets it.
     */
    private boolean skipOverlayCheck = false;

    /**
     * onRefresh ignores calls while this is true. showItems and showMessage clear it.
     */
    private boolean isLoading = false;     //数据加载在等待状态

    /**
     * Copied from the presenter's last isMore. When it is false, onLoadMore returns at once.
     */
    private boolean hasMore = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_global_articles_recommend;
    }

    @Override
    protected String getTitleText() {
        return moduleName;
    }

    @Override
    protected void initData() {
        // Binds only when no binder is held yet.
        if (audioBinder == null){
            Intent audioIntent = new Intent(this, MediaAudioService.class);
            bindService(audioIntent, this, BIND_AUTO_CREATE);
            isServiceBound = true;
            skipOverlayCheck = true;
        }

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Any earlier receiver is removed before a new one is registered, so repeated initData
        // calls leave exactly one registration.
        if (audioReceiver != null) {
            localBroadcastManager.unregisterReceiver(audioReceiver);
            audioReceiver = null;
        }
        if (audioReceiver == null) {
            audioReceiver = new DetailAudioReceiver();
            localBroadcastManager.registerReceiver(audioReceiver, new IntentFilter("com.founder.audio.update.reconmmend"));
        }

        updateProgressTint();
        // The list is handed to the base class before the presenter exists, so the first page
        // request finds the list ready.
        initListView(listViewOfNews, this);
        presenter = new InsertModulePresenter(this, this,app);
        presenter.loadModule(moduleId, pageIndex);
    }

    public void updateProgressTint() {
        if (progressBar != null) {
            // themeColor comes from the base class, and Color.parseColor throws if it is not a
            // valid colour string.
            progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
        }
    }


    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isImmersiveMode() {
        return true;
    }

    @Override
    protected boolean hasToolbar() { return true; }

    @Override
    protected boolean needsRefreshOnResume() { return false; }

    @Override
    public void onPageShow() {
        super.onPageShow();
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // Without a bundle, the module id stays 0, the default title stays, and the Column stays
        // empty.
        if (null != arguments) {
            moduleId = arguments.getInt("moduleID");
            moduleName = arguments.getString("moduleName");
            currentColumn = (Column) arguments.getSerializable("CurrentColumn");
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showItems(ArrayList<HashMap<String, String>> list, boolean isMore, int pageIndex) {
        // A null result is treated as an empty page. Otherwise the list is filtered through
        // ArticleDataUtils before use.
        if(null != list){
            list = ArticleDataUtils.filterArticles(mContext,list);
        } else {
            list = new ArrayList<>();
        }

        // Example: page 0 with 10 items replaces the list (size 10). Page 1 with 10 more appends
        // them (size 20), and updateLoadMore then receives 20.
        if (pageIndex == 0) {
            articles.clear();
            articles = list;
        } else {
            articles.addAll(list);
        }

        this.hasMore = isMore;
        isLoading = false;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        if (listViewOfNews != null) {
            listViewOfNews.onRefreshComplete();
        }

        updateLoadMore(isMore, articles.size());
        // The adapter is created on the first non-empty result and reused afterwards with the
        // current list and column. An empty result shows the error layout and leaves the adapter
        // as it was.
        if (null != articles && articles.size() > 0){
            layout_error.setVisibility(View.GONE);
            if (adapter == null) {
                adapter = new NewsAdapter(this, articles, 0, "", 0, 0, 0, currentColumn, null);

                listViewOfNews.setAdapter(adapter);
            } else {
                adapter.setNewsListAndColumn(articles, currentColumn);
                adapter.notifyDataSetChanged();
            }
        }else {
            layout_error.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showNetError() {
    }

    @Override
    public void showMessage(String msg) {
        // Clearing the flag here means a request that ends in a message does not block the next
        // refresh.
        isLoading = false;
        ToastUtil.showShortToast(GlobalArticlesRecommendActivity.this, msg + "");
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != presenter) {
            presenter.detach();
            presenter = null;
        }

        // The manager reference is dropped together with the receiver it was registered on.
        if (audioReceiver != null) {
            localBroadcastManager.unregisterReceiver(audioReceiver);
            audioReceiver = null;
            localBroadcastManager = null;
        }

        if (isServiceBound) {
            // Unbinds whenever bindService was called, whether or not the service has connected.
            unbindService(this);
            isServiceBound = false;
        }
    }

    @Override
    public void onRefresh() {
        // The list scrolls to the top and shows the refresh indicator before the request is sent,
        // and the page index restarts at 0.
        if (!isLoading) {
            if (null != listViewOfNews) {
                listViewOfNews.setSelectionAfterHeaderView();
                listViewOfNews.smoothScrollToPosition(0);
                listViewOfNews.showRefreshing();
            }

            if (null != presenter) {
                pageIndex = 0;
                presenter.loadModule(moduleId, pageIndex);
            }

            isLoading = true;
        }
    }

    @Override
    public void onLoadMore() {
        // Stops once the last page reported no more data. When offline, only the refresh indicator
        // ends and pageIndex stays unchanged.
        if(!hasMore) return ;
        //没有联网不请求数据
        if(InfoHelper.checkNetWork(mContext) ){
            if(null != presenter){
                pageIndex++;
                presenter.loadModule(moduleId, pageIndex);
            }
            isLoading = true;
        }else {
            listViewOfNews.onRefreshComplete();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the playback resume once for a pending floating window, then clears the service's
        // flag so later resumes skip it.
        if (null != audioBinder && audioBinder.isFloatWindowPending()) {
            resumeAudioPlayback();
            audioBinder.setFloatWindowPending(false);
        }
    }


    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Records in the cache that the audio service has been created whenever a binder arrives.
        audioBinder = (MediaAudioService.AudioBinder) service;
        if (null != audioBinder) {
            CacheManager.get(getApplicationContext()).put(FileTypes.audioServiceCreate, Boolean.valueOf(true));
        }

        // The first connection after initData only resets the flag. Later connections, such as one
        // started by resumeAudioPlayback, go through the permission check.
        if (!skipOverlayCheck){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 检查悬浮窗权限（Android 6.0+）
                if (Settings.canDrawOverlays(GlobalArticlesRecommendActivity.this)) {
                    // 权限已授予
                    if (null != audioBinder) {
                        audioBinder.showFloatWindow();
                    }
                } else {
                    // 权限未授予，检查是否已提示过用户
                    String prompted = CacheManager.get(getApplicationContext()).getAsString(FileTypes.OVERLAY_PERMISSION_ASKED);
                    // The stored value "1" means the settings page was opened before. In that case
                    // the window is closed with a toast instead of opening settings again.
                    if (!StringUtils2.isBlank(prompted) && prompted.equals("1")) {
                        // 已经提示过用户
                        if (null != audioBinder) {
                            audioBinder.closeFloatWindow();
                        }
                        ToastUtil.showShortToast(GlobalArticlesRecommendActivity.this, "请开启悬浮窗权限！");
                    } else {
                        // 首次提示：打开系统悬浮窗权限设置页面
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        // Request 1002 comes back to onActivityResult, which stores the prompted
                        // marker.
                        startActivityForResult(intent, 1002);
                    }
                }
            } else {
                // Android 6.0以下，默认有悬浮窗权限
                if (null != audioBinder) {
                    audioBinder.showFloatWindow();
                }
            }
        } else {
            skipOverlayCheck = false;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Resetting skipOverlayCheck makes the next connection run the permission check.
        audioBinder = null;
        skipOverlayCheck = false;
    }


    /**
     * Without a binder it only binds, leaving the window decision to onServiceConnected. Since
     * skipOverlayCheck is not set here, that connection runs the full permission flow. With a
     * binder it applies the same permission rules directly.
     */
    public void resumeAudioPlayback() {
        if (audioBinder == null) {
            Intent audioIntent = new Intent(this, MediaAudioService.class);
            bindService(audioIntent, this, BIND_AUTO_CREATE);
            isServiceBound = true;
        } else {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(GlobalArticlesRecommendActivity.this)) {
                    if (null != audioBinder) {
                        audioBinder.showFloatWindow();
                    }
                } else {
                    String prompted = CacheManager.get(getApplicationContext()).getAsString(FileTypes.OVERLAY_PERMISSION_ASKED);
                    if (!StringUtils2.isBlank(prompted) && prompted.equals("1")) {
                        if (null != audioBinder) {
                            audioBinder.closeFloatWindow();
                        }
                        ToastUtil.showShortToast(GlobalArticlesRecommendActivity.this, "请开启悬浮窗权限！");
                    } else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 1002);
                    }
                }
            } else {
                if (null != audioBinder) {
                    audioBinder.showFloatWindow();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1001 clears the pending flag and retries playback.
        if (requestCode == 1001) {
            if (overlayCheckPending) {
                overlayCheckPending = false;
            }
            resumeAudioPlayback();
        } else if (requestCode == 1002) {
            // 跳转系统设置返回，不管用户开没开权限，都标记已提示，下次不再跳转
            CacheManager.get(getApplicationContext()).put(FileTypes.OVERLAY_PERMISSION_ASKED, "1");

            // Back from settings, the window is shown if the permission is now granted. Otherwise
            // a toast asks for it, and settings will not be opened again because the marker is
            // stored.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(GlobalArticlesRecommendActivity.this)) {
                    if (null != audioBinder) {
                        audioBinder.showFloatWindow();
                    }
                } else {
                    ToastUtil.showShortToast(GlobalArticlesRecommendActivity.this, "请开启悬浮窗权限！");
                }
            } else {
                if (null != audioBinder) {
                    audioBinder.showFloatWindow();
                }
            }
        }
    }


    /**
     * Registered in initData for the local update action. Any non-null broadcast releases the
     * service's notification and then its player, but only while a binder is held.
     */
    public class DetailAudioReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && audioBinder != null) {
                audioBinder.releaseNotification();
                audioBinder.releasePlayer();
            }
        }
    }
}
