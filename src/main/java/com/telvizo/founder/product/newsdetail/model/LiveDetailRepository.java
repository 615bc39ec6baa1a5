/*
 * Fetches live-event detail from a complete request URL through NewsDetailService2 and reports the
 * result to an ApiListener. onStart is called before the request is enqueued. An unsuccessful
 * response or a transport failure notifies the listener and also sends an ErrorReporter report
 * with the application's report source, failure type and the URL. A response without a body only
 * notifies the listener. The singleton holds a CacheManager from the application, which
 * loadLiveDetail does not use.
 */
package com.telvizo.founder.product.newsdetail.model;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.util.ErrorReporter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveDetailRepository {
    /**
     * Volatile for the double-checked lock in getInstance.
     */
    private static volatile LiveDetailRepository instance = null;
    public CacheManager cache;

    public static LiveDetailRepository getInstance() {
        if (instance == null) {
            synchronized (NewsDetailModel.class) {
                if (instance == null) {
                    instance = new LiveDetailRepository();
                }
            }
        }
        return instance;
    }

    private LiveDetailRepository() {
        cache = CacheManager.get(ReaderApplication.instance);
    }

    /**
     * api is the full request URL; nothing is appended to it.
     */
    public void loadLiveDetail(final String api, final ApiListener listener) {
        if (listener != null) {
            // onStart fires synchronously before enqueueing, so it comes before onSuccess or
            // onError.
            listener.onStart();
        }
        NewsDetailService2.getInstance().
                getNewsDetail(api).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response == null || !response.isSuccess()) {
                    if (listener != null) {
                        // An unsuccessful HTTP response sends "error" to the listener, unlike the
                        // empty message used for a missing body. The report then carries an empty
                        // detail field.
                        listener.onError("error");
                    }
                    ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "获取直播接口失败", ReaderApplication.getInstance().fetchFailedType, "", api, "");
                    return;
                }

                if (response.body() != null && response.body().toString() != null) {
                    if (listener != null) {
                        listener.onSuccess(response.body().toString());
                    }
                } else {
                    if (listener != null) {
                        listener.onError("");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null) {
                    listener.onError(t.toString());
                }
                // Transport failures put the throwable text into both the listener message and the
                // report.
                ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "获取直播接口失败", ReaderApplication.getInstance().fetchFailedType, t.toString(), api, "");
            }
        });

    }

}
