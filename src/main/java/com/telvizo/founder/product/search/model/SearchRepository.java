/*
 * Runs the two search-related network requests and turns their responses into ApiListener
 * callbacks. search builds the query URL through SearchService, may append the type, enqueues the
 * request, and passes the data part of the parsed ResultBean to onSuccess. loadModules does the
 * same for the module list but accepts only status 0. In both, a failed HTTP response or a
 * transport failure goes to onError and is reported through ErrorReporter with the request URL.
 */
package com.telvizo.founder.product.search.model;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.digital.callback.EpaperRepository;
import com.telvizo.founder.product.memberCenter.beans.ResultBean;
import com.telvizo.founder.product.util.ErrorReporter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchRepository {

    /**
     * Built once in the private constructor from ReaderApplication.instance and exposed directly
     * to callers.
     */
    public CacheManager cache;

    private SearchRepository() {
        cache = CacheManager.get(ReaderApplication.instance);
    }

    private static SearchRepository instance;

    /**
     * Creates the instance on the first call. The null check is repeated inside the synchronized
     * block so that a caller that waited on the lock does not create a second instance.
     */
    public static SearchRepository getInstance() {
        if (instance == null) {
            synchronized (EpaperRepository.class) {
                if (instance == null) {
                    instance = new SearchRepository();
                }
            }
        }
        return instance;
    }

    /**
     * 查询搜索期次列表
     */
    public Call search(String searchKey, int start, int columnId, int type, final ApiListener listener) {
        if (listener != null) {
            // onStart runs synchronously on the caller's thread, before the request is built or
            // enqueued.
            listener.onStart();
        }
        String url = SearchService.getInstance().buildSearchUrl(searchKey, start, columnId, type);
        // buildSearchUrl leaves type out of the URL, so it is added only here and only when it is
        // non-negative. For example, type -1 sends no type parameter, while type 2 adds &type=2.
        if (type >= 0) {
            url += "&type=" + type;
        }

        Call call = SearchService.getInstance().requestSearch(url);
        // url was reassigned above, so the anonymous Callback needs an effectively final copy to
        // use in error reports.
        final String finalUrl = url;
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    // A successful response with a null body matches neither branch, so the
                    // listener receives no callback.
                    if (response.body() != null && response.body().toString() != null) {
                        ResultBean bean = ResultBean.objectFromData(response.body().toString());
                        if (bean != null) {
                            if (listener != null) {
                                // A parsed ResultBean without data counts as an error; its status
                                // is not checked here, unlike in loadModules.
                                if (bean.getData() != null) {
                                    listener.onSuccess(bean.getData().toString());
                                } else {
                                    listener.onError(null);
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.onError(null);
                            }
                        }
                    }
                } else {
                    // On an HTTP error the listener always hears, and the failure
                    // is reported only when errorBody exists.
                    if (listener != null) {
                        listener.onError(response != null && response.body() != null ? response.body().toString() : null);
                    }
                    if (response != null && response.errorBody() != null) {
                        ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource,
                                "接口请求失败", ReaderApplication.getInstance().requestFailedType,
                                response.errorBody().toString(), finalUrl, "");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Transport failures such as a lost connection or a timeout arrive here, and
                // unlike the HTTP error branch, the report is sent every time.
                if (listener != null) {
                    listener.onError(t.toString());
                }
                ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource,
                        "接口请求失败", ReaderApplication.getInstance().requestFailedType,
                        t.toString(), finalUrl, "");
            }
        });

        return call;
    }

    /**
     * Unlike search, this sends no onStart and uses a different base address.
     */
    public void loadModules(int siteId, int colType, final ApiListener listener) {
        // Uses a different string resource from the search URL; for example, siteId 3 and colType
        // 1 give <address>col/modules?siteId=3&colType=1.
        String url = ReaderApplication.getInstance().getResources().getString(R.string.app_political_situation_address)
                + "col/modules?siteId=" + siteId + "&colType="
                + colType;
        Call call = SearchService.getInstance().requestModules(url);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        ResultBean bean = ResultBean.objectFromData(response.body().toString());
                        // Success requires status 0 as well as a parsed bean. Any other status
                        // reaches onError(null) without an error report.
                        if (bean != null && bean.getStatus() == 0) {
                            if (listener != null) {
                                listener.onSuccess(bean.getData().toString());
                            }
                        } else {
                            if (listener != null) {
                                listener.onError(null);
                            }
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onError(response != null && response.body() != null ? response.body().toString() : null);
                    }
                    if (response != null && response.errorBody() != null) {
                        // url is never reassigned in this method, so the callback can capture it
                        // directly.
                        ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource,
                                "接口请求失败", ReaderApplication.getInstance().requestFailedType,
                                response.errorBody().toString(), url, "");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null) {
                    listener.onError(t.toString());
                }
                ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource,
                        "接口请求失败", ReaderApplication.getInstance().requestFailedType,
                        t.toString(), url, "");
            }
        });
    }
}
