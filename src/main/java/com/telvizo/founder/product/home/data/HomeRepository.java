/*
 * Fetches a URL through ColumnApi's fetchSubscribe call and hands the result to an ApiListener.
 * The listener gets onStart before the request is queued, then onSuccess or onError once the call
 * completes. On success the body text is parsed into a ResultBean and only its data part is passed
 * on, as a string; every failure path passes null to onError. loadHome and loadColumn also send a
 * report to ErrorReporter when the HTTP status is not successful or the network call fails, while
 * loadSilently reports nothing. The class is a lazily created singleton holding a CacheManager.
 */
package com.telvizo.founder.product.home.data;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.beans.ResultBean;
import com.telvizo.founder.product.util.ErrorReporter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeRepository {
    /**
     * Volatile so that the unlocked first check in getInstance never sees a partly built object
     * published by another thread.
     */
    private static volatile HomeRepository instance;
    /**
     * Taken from ReaderApplication.instance when the singleton is constructed, so the application
     * object must exist before the first getInstance call.
     */
    public CacheManager cache = CacheManager.getInstance(ReaderApplication.instance);

    /**
     * Private, so getInstance is the only way to obtain an object.
     */
    private HomeRepository() {
    }

    public static HomeRepository getInstance() {
        // The unlocked check keeps later calls cheap; the second check inside the lock stops two
        // threads that both saw null from creating two objects.
        if (instance == null) {
            synchronized (HomeRepository.class) {
                if (instance == null) {
                    instance = new HomeRepository();
                }
            }
        }
        return instance;
    }

    /**
     * A successful response with a null body is reported through onError.
     */
    public void loadHome(String url, final ApiListener listener) {
        // onStart runs on the calling thread before the request is queued, so it always comes
        // before any result callback.
        if (listener != null) listener.onStart();
        // enqueue runs the request asynchronously, so this method returns before the listener
        // hears the outcome.
        ColumnApi.getInstance().fetchSubscribe(url).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx status goes to the else branch and is reported; a 2xx reply with an
                // unusable body stays here and ends in onError without a report.
                if (response != null && response.isSuccess()) {
                    // The body is turned to text with toString, and that text is what ResultBean
                    // parses.
                    if (response.body() != null && response.body().toString() != null) {
                        ResultBean resultBean = ResultBean.objectFromData(response.body().toString());
                        // A reply that parses but has no data part counts as a failure; for
                        // example, a body whose data is null leads to onError(null).
                        if (resultBean != null && resultBean.getData() != null) {
                            if (listener != null)
                                listener.onSuccess(resultBean.getData().toString());
                        } else {
                            if (listener != null) listener.onError(null);
                        }
                    } else if (listener != null) {
                        listener.onError(null);
                    }
                } else {
                    if (listener != null) listener.onError(null);
                    // An HTTP failure is reported with an empty detail and the url, so it can be
                    // told apart from a network failure, which carries the exception text.
                    ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败", ReaderApplication.getInstance().fetchFailedType, "", url, "");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Reached when the call fails with an exception rather than an HTTP status, such
                // as a network error.
                if (listener != null) listener.onError(null);
                // t.toString() gives the exception class and message as the report detail, with
                // the url as context.
                ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败", ReaderApplication.getInstance().fetchFailedType, t.toString(), url, "");
            }
        });
    }

    /**
     * This method calls the same endpoint as loadHome. The parsed result and its data are checked
     * before onSuccess.
     */
    public void loadColumn(String url, final ApiListener listener) {
        if (listener != null) listener.onStart();
        ColumnApi.getInstance().fetchSubscribe(url).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        ResultBean resultBean = ResultBean.objectFromData(response.body().toString());
                        if (resultBean != null && resultBean.getData() != null) {
                            if (listener != null)
                                listener.onSuccess(resultBean.getData().toString());
                        } else {
                            if (listener != null) listener.onError(null);
                        }
                    } else if (listener != null) {
                        listener.onError(null);
                    }
                } else {
                    if (listener != null) listener.onError(null);
                    // Same report as loadHome, so failures of both methods look alike to
                    // ErrorReporter.
                    ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败", ReaderApplication.getInstance().fetchFailedType, "", url, "");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null) listener.onError(null);
                ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败", ReaderApplication.getInstance().fetchFailedType, t.toString(), url, "");
            }
        });
    }

    /**
     * Same parsing and listener rules as loadColumn, but neither failure branch calls
     * ErrorReporter, so failures show only through onError.
     */
    public void loadSilently(String url, final ApiListener listener) {
        if (listener != null) listener.onStart();
        ColumnApi.getInstance().fetchSubscribe(url).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        ResultBean resultBean = ResultBean.objectFromData(response.body().toString());
                        if (resultBean != null && resultBean.getData() != null) {
                            if (listener != null)
                                listener.onSuccess(resultBean.getData().toString());
                        } else {
                            if (listener != null) listener.onError(null);
                        }
                    } else if (listener != null) {
                        listener.onError(null);
                    }
                } else {
                    // Only the listener learns of a non-2xx status here.
                    if (listener != null) listener.onError(null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null) listener.onError(null);
            }
        });
    }
}
