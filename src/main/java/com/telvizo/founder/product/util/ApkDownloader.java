package com.telvizo.founder.product.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.home.data.ArticleApi;
import com.telvizo.founder.product.memberCenter.beans.ResultBean;
import com.telvizo.founder.product.newsdetail.model.NewsDetailModel;
import com.telvizo.founder.product.newsdetail.model.NewsDetailService2;
import com.telvizo.founder.product.view.updateversionprogress.NumberProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * The offline download: fetches the first page of articles of every column, one after the other
 * on a background thread, and caches each list under the key that the offline list reads
 * ("news_list_" + the column's getArticles URL with no paging + "_siteID_" + siteId, the same key
 * NewsListLoader writes), and the content of each of its articles where the article screen reads
 * it offline. The progress bar shows the percentage of columns done, the text views
 * (when given) the percentage and "done/total". At the end the listener gets onSuccess with the
 * number of columns cached, or onError when none could be fetched; both on the main thread.
 * cancel stops before the next column and reports nothing.
 */
public class ApkDownloader {

    private final Context context;
    private final NumberProgressBar progressBar;
    private final TextView progressView;
    private final TextView columnNumView;
    private final List<Column> columns;
    private final ApiListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    public ApkDownloader(Context context, NumberProgressBar progressBar, TextView progressView, TextView columnNumView,
                         TextView toastView, List<Column> columns, ApiListener listener) {
        this.context = context;
        this.progressBar = progressBar;
        this.progressView = progressView;
        this.columnNumView = columnNumView;
        this.columns = columns == null ? new ArrayList<Column>() : new ArrayList<Column>(columns);
        this.listener = listener;
    }

    /** The dialog form: the progress bar sits in the dialog that the builder makes. */
    public ApkDownloader(Context context, NumberProgressBar progressBar, AlertDialog.Builder builder, List<Column> columns,
                         ApiListener listener) {
        this(context, progressBar, null, null, null, columns, listener);
    }

    public void start() {
        cancelled = false;
        if (listener != null) {
            listener.onStart();
        }
        showProgress(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int cached = 0;
                for (int i = 0; i < columns.size(); i++) {
                    if (cancelled) {
                        return;
                    }
                    if (download(columns.get(i))) {
                        cached++;
                    }
                    showProgress(i + 1);
                }
                final int count = cached;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled || listener == null) {
                            return;
                        }
                        if (count > 0 || columns.isEmpty()) {
                            listener.onSuccess(count);
                        } else {
                            listener.onError("no column could be downloaded");
                        }
                    }
                });
            }
        }, "OfflineDownload").start();
    }

    public void cancel() {
        cancelled = true;
    }

    /** Fetches one column's first page and caches its data; false when that failed. */
    private boolean download(Column column) {
        ReaderApplication app = ReaderApplication.getInstance();
        String url = ArticleApi.buildArticlesUrl(app.apiAddress, column.getColumnId(), 0L, 0, 0);
        try {
            Response response = ArticleApi.getInstance().fetchArticles(url).execute();
            if (response == null || !response.isSuccess() || response.body() == null) {
                return false;
            }
            ResultBean result = ResultBean.objectFromData(response.body().toString());
            if (result == null || !result.isSuccess() || result.data == null) {
                return false;
            }
            CacheManager.getInstance(context).put("news_list_" + url + "_siteID_" + ReaderApplication.siteId,
                    result.data.toString());
            downloadArticles(column.getColumnId(), new JSONObject(result.data.toString()).optJSONArray("list"));
            return true;
        } catch (Exception e) {
            LogUtil.e("offline download of " + url + " failed: " + e);
            return false;
        }
    }

    /**
     * Caches the content of each article of a downloaded list where the article screen reads it
     * when the offline list opens it (isOffline): NewsDetailModel's key of the article's column and
     * id, for its seven days. An article that can't be fetched is left out.
     */
    private void downloadArticles(int columnId, JSONArray list) {
        for (int i = 0; list != null && i < list.length() && !cancelled; i++) {
            JSONObject article = list.optJSONObject(i);
            int colId = article.optInt("colID", columnId);
            int fileId = article.optInt("fileId");
            String url = NewsDetailModel.buildArticleUrl(ReaderApplication.getInstance().apiAddress, colId, fileId, "");
            try {
                Response response = NewsDetailService2.getInstance().getNewsDetail(url).execute();
                ResultBean result = response.isSuccess() && response.body() != null
                        ? ResultBean.objectFromData(response.body().toString()) : null;
                if (result != null && result.isSuccess() && result.data != null) {
                    CacheManager.getInstance(context).put("news_detail_" + colId + "_" + fileId + "_siteID_"
                            + ReaderApplication.siteId, result.data.toString(), 7 * 24 * 60 * 60);
                }
            } catch (Exception e) {
                LogUtil.e("offline download of " + url + " failed: " + e);
            }
        }
    }

    private void showProgress(final int done) {
        final int total = columns.size();
        final int percent = total == 0 ? 100 : done * 100 / total;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null) {
                    progressBar.setMax(100);
                    progressBar.setProgress(percent);
                }
                if (progressView != null) {
                    progressView.setText(percent + "%");
                }
                if (columnNumView != null) {
                    columnNumView.setText(done + "/" + total);
                }
            }
        });
    }
}
