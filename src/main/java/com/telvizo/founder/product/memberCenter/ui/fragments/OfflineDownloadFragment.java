/*
 * Shows which news columns already have cached article lists, and lets the user download more
 * through a bottom popup. On setup, loadColumns reads every column's cached list on a pool thread
 * and keeps only articles of type 0. Once the fragment has resumed, it fills a ListView adapter
 * with the result. showDownloadPopup runs an ApkDownloader over all columns and reports progress
 * in the popup's views. After a finished download, a count banner is shown; two seconds later an
 * IdNamePair with id -1 goes out on EventBus, and dissDownLoadSize hides the banner when it
 * arrives.
 */
package com.telvizo.founder.product.memberCenter.ui.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.BaseFragment;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.common.ArticleParser;
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.home.data.ArticleApi;
import com.telvizo.founder.product.home.ui.ColumnFragmentActivity;
import com.telvizo.founder.product.memberCenter.api.IdNamePair;
import com.telvizo.founder.product.memberCenter.adapter.OfflineDownloadColumnsAdapter;
import com.telvizo.founder.product.util.ApkDownloader;
import com.telvizo.founder.product.util.NetworkUtil;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.WindowAlphaUtil;
import com.telvizo.founder.product.view.updateversionprogress.NumberProgressBar;
import com.telvizo.founder.product.widget.TypefaceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class OfflineDownloadFragment extends BaseFragment {
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar progressBar;
    @Bind(R.id.offline_list)
    ListView listView;
    @Bind(R.id.download_toast)
    TextView downToast;
    @Bind(R.id.tip_layout)
    LinearLayout tipLayout;
    private OfflineDownloadColumnsAdapter adapter;

    /**
     * Runs parallel to columns: entry i holds the filtered article maps of columns.get(i). Both
     * lists go to the adapter by reference, so they are cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<ArrayList<HashMap<String, String>>> articleLists = new ArrayList<ArrayList<HashMap<String, String>>>();
    private ArrayList<Column> columns = new ArrayList<Column>();

    private final String tag = this.getClass().getSimpleName();

    private CacheManager newsCache;

    /**
     * Written on the main thread in onResume and polled by the loading thread, hence volatile.
     * Nothing here resets it to false, so only the first resume gates loading.
     */
    private volatile boolean resumed = false;

    /**
     * Kept so onDestroy can cancel it. cancel(true) also interrupts the wait loop in
     * doInBackground.
     */
    private AsyncTask<Void, Void, Void> loadTask;

    TextView downloadButton;
    private View bottomView;
    private PopupWindow popupWindow;
    private TextView columnNumView, netStateView, downloadProgressView, cancelDownloadView;
    private NumberProgressBar numberProgressBar;
    /**
     * The current download, if any. Opening the popup again cancels it before starting a new one,
     * and the popup's cancel text stops it.
     */
    private ApkDownloader downloadTask;

    @Override
    protected int getLayoutId() {
        return R.layout.offline_download_fragment;
    }

    @Override
    protected void readArguments(Bundle bundle) {

    }

    @Override
    protected void initViewsAndEvents() {
        newsCache = CacheManager.getInstance(ReaderApplication.instance);
        // This runs before initBottomView, but onPostExecute, which may open the popup and needs
        // bottomView, is delivered on the main thread only after this method has returned.
        loadColumns(true);

        // The cast requires the host activity to be a ColumnFragmentActivity; its right-hand
        // header button becomes the download trigger.
        this.downloadButton = (TextView) ((ColumnFragmentActivity) getActivity()).showRightButton();
        this.downloadButton.setText("下载");
        this.downloadButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDownloadPopup();
                    }
                });

        initBottomView();
    }

    private void initBottomView() {
        // Starts at full opacity. showDownloadPopup dims the window to 0.5, and the popup's
        // dismiss listener restores 1.
        WindowAlphaUtil.setWindowAlpha(context, 1f);
        // Inflated once with no parent and reused as the popup content every time the popup is
        // shown.
        bottomView = View.inflate(getActivity(), R.layout.office_download_bottom_view, null);
        columnNumView = (TypefaceTextView) bottomView.findViewById(R.id.column_num);
        netStateView = (TypefaceTextView) bottomView.findViewById(R.id.net_state);
        downloadProgressView = (TypefaceTextView) bottomView.findViewById(R.id.download_progress);
        cancelDownloadView = (TypefaceTextView) bottomView.findViewById(R.id.cancel_download);
        numberProgressBar = (NumberProgressBar) bottomView.findViewById(R.id.numberProgessBar);
        cancelDownloadView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acts only while the cancel text is visible. It then stops the running
                        // download and closes the popup, whose dismiss listener brightens the
                        // window again.
                        if(cancelDownloadView.getVisibility() == View.VISIBLE) {
                            if(downloadTask != null) {
                                downloadTask.cancel();
                            }
                            popupWindow.dismiss();
                        }
                    }
                });
    }

    private void showDownloadPopup() {
        // The PopupWindow is created on first use and reused afterwards; the final true makes it
        // focusable so that a touch outside can close it.
        if(popupWindow == null) {
            popupWindow = new PopupWindow(bottomView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        popupWindow.setOutsideTouchable(true);
        WindowAlphaUtil.setWindowAlpha(context, 0.5f);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.showAtLocation(bottomView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setWindowAlpha(context, 1f);
            }
        });
        // Without a network, the popup stays open showing the no-network text and no download
        // starts.
        if(!NetworkUtil.isNetworkAvailable(context)) {
            netStateView.setText("无网络");
            return;
        }
        // Any connection that is not Wi-Fi is labelled as 4G.
        if(readApp.connectionState.isWifi) {
            netStateView.setText("正在使用Wifi");
        } else {
            netStateView.setText("正在使用4G");
        }
        // Cancelling the previous task first keeps only one download writing into the shared
        // progress views.
        if(downloadTask != null) {
            downloadTask.cancel();
        }
        downloadTask = new ApkDownloader(context, numberProgressBar, downloadProgressView, columnNumView, downToast, ReaderApplication.allColumns, new ApiListener() {
            @Override
            public void onSuccess(Object response) {
                ToastUtil.showShortToast(context, "下载完成");
                // The user may already have closed the popup, so it is dismissed only while it is
                // still showing.
                if(popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if(tipLayout.getVisibility() == View.VISIBLE) {
                    tipLayout.setVisibility(View.GONE);
                }
                updateDownloadToast();
                // The banner stays up for two seconds. The event posted then reaches
                // dissDownLoadSize, which hides the banner because the id is -1.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new IdNamePair(-1, "下载新闻"));
                    }
                }, 2000);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(Object error) {
                ToastUtil.showShortToast(context, "下载失败");
                if(popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        downloadTask.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initPresenter.
        EventBus.getDefault().unregister(this);
        if(loadTask != null) {
            loadTask.cancel(true);
        }
    }

    private void updateDownloadToast() {
        // The number is articleLists.size(), the count of columns that had filtered cached
        // articles in the last loadColumns run; for example, three such columns give 3.
        downToast.setText("已为您下载" + articleLists.size() + "条新闻");
        downToast.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dissDownLoadSize(IdNamePair idNamePair) {
        // Only the id -1 event from a finished download hides the banner; other IdNamePair events
        // leave it alone.
        if (idNamePair.id == -1 && downToast.getVisibility() == View.VISIBLE) {
            downToast.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initPresenter() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // progressBar is null once the binder's unbind has run, and onPostExecute can arrive after
        // that.
        if(progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Releases the loading thread's wait loop, so onPostExecute touches the views only after
        // the fragment has resumed.
        this.resumed = true;
    }

    /**
     * showPopupWhenEmpty decides whether an empty result opens the download popup right away when
     * a network is available.
     */
    private void loadColumns(final boolean showPopupWhenEmpty){
        showLoading();
        loadTask = new AsyncTask<Void, Void, Void>(){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Cleared on the pool thread before refilling, so every load starts from empty
                // lists.
                columns.clear();
                articleLists.clear();
                for(int i = 0 ; i < ReaderApplication.allColumns.size(); i++){
                    Column column = ReaderApplication.allColumns.get(i);
                    // Page-zero list URL for this column. Together with the site id it forms the
                    // cache key, "news_list_" + url + "_siteID_" + siteId, under which the list is
                    // looked up.
                    String columnUrl = ArticleApi.buildArticlesUrl(readApp.apiAddress, column.getColumnId(), 0L, 0, 0);
                    String cache = newsCache.get("news_list_" + columnUrl + "_siteID_" + ReaderApplication.siteId);
                    // Columns with no cached list are skipped and get no row.
                    if(StringUtils2.isEmpty(cache)){
                        continue;
                    }
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    try {
                        // Only the string under the cached JSON's list key is used, wrapped in a
                        // map that reads as a first page with version 0 and no further pages for
                        // ArticleParser. A cache that fails to parse skips the column.
                        if(!StringUtils2.isEmpty(cache) && cache.contains("list")) {
                            String json = new JSONObject(cache).getString("list");
                            if(!StringUtils2.isEmpty(json)) {
                                map.put("version", "0");
                                map.put("hasMore", false);
                                map.put("articles", json);
                            }
                        }
                    }catch (Exception e){
                        continue;
                    }

                    ArrayList<HashMap<String, String>> articles = ArticleParser.parseArticles(map);
                    // 只保留 articleType 为 0 的文章
                    ListIterator<HashMap<String, String>> listIt = articles.listIterator();
                    // Removing through the ListIterator lets items be dropped during the walk
                    // without a ConcurrentModificationException.
                    while(listIt.hasNext()) {
                        HashMap<String, String> item = listIt.next();
                        int type = MapUtils.getInt(item, "articleType");
                        if(type != 0) {
                            listIt.remove();
                        }
                    }
                    // A column is added only if a type-0 article remains, which keeps columns and
                    // articleLists the same length.
                    if(articles != null && articles.size() > 0){
                        columns.add(column);
                        articleLists.add(articles);
                    }
                }
                try {
                    // Polls every 100 ms until onResume has run. An interrupt from cancel(true)
                    // ends the wait, and the interrupt flag is restored.
                    while (!resumed){
                        Thread.sleep(100);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                hideLoading();
                if(columns.size() > 0){
                    // The adapter is built once over the shared lists. Later loads only notify it,
                    // because the same list objects were refilled.
                    if(adapter == null) {
                        adapter = new OfflineDownloadColumnsAdapter(context, columns, articleLists);
                        listView.setAdapter(adapter);
                    }else{
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    // No column had cached articles: the tip is shown and, when requested and a
                    // network is available, the download popup opens directly.
                    tipLayout.setVisibility(View.VISIBLE);
                    if(showPopupWhenEmpty && NetworkUtil.isNetworkAvailable(context)) {
                        showDownloadPopup();
                    }
                }
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
