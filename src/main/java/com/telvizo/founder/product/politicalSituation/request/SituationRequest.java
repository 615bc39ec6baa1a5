/*
 * A process-wide singleton that fetches content by URL through NewsDetailService2 and reports the
 * outcome to an ApiListener. Each public method calls onStart, enqueues the request, parses a
 * successful body into a ResultBean and passes its data as text to onSuccess. A missing body,
 * missing data, a non-success response or a transport failure calls onError instead. The last two
 * are also sent to ErrorReporter with the URL. The three methods hold the same code, so a change
 * to one belongs in each.
 */
package com.telvizo.founder.product.politicalSituation.request;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.beans.ResultBean;
import com.telvizo.founder.product.newsdetail.model.NewsDetailService2;
import com.telvizo.founder.product.util.ErrorReporter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SituationRequest {
    private static volatile SituationRequest instance;
    /**
     * Obtained once in the private constructor from the application instance and exposed as a
     * public field.
     */
    public CacheManager cacheManager;

    private SituationRequest() {
        cacheManager = CacheManager.getInstance(ReaderApplication.instance);
    }

    /**
     * Double-checked locking on a volatile field means concurrent first calls create only one
     * instance.
     */
    public static SituationRequest getInstance() {
        if (instance == null) {
            synchronized (SituationRequest.class) {
                if (instance == null) {
                    instance = new SituationRequest();
                }
            }
        }
        return instance;
    }

    /**
     * onStart runs synchronously before the request is enqueued, so the listener sees it before
     * any result callback.
     */
    public void fetchContent(final String url, final ApiListener aListener){
        if(aListener != null){
            aListener.onStart();
        }
        NewsDetailService2.getInstance().getNewsDetail(url).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // The body is turned into text with toString() and parsed by
                // ResultBean.objectFromData.
                if(response != null && response.isSuccess()){
                    if(response.body() != null){
                        if(response.body().toString() != null){
                            ResultBean bean = ResultBean.objectFromData(response.body().toString());
                            // Only a parsed bean with non-null data counts as success, and its
                            // data is handed over as toString() text. A null bean or null data
                            // calls onError(null) and is not reported to ErrorReporter.
                            if(bean != null && bean.getData() != null){
                                if(aListener != null){
                                    aListener.onSuccess(bean.getData().toString());
                                }
                            }else{
                                if(aListener != null){
                                    aListener.onError(null);
                                }

                            }
                        }

                    }else if(aListener != null){
                        aListener.onError(null);
                    }
                }else{
                    // Non-success responses are reported as fetchFailedType with an empty
                    // detail. Transport failures below use requestFailedType and carry the
                    // throwable text. Both carry the URL.
                    if(aListener != null){
                        aListener.onError(null);
                    }
                    String params = "";
                    ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败", ReaderApplication.getInstance().fetchFailedType, "", url, params);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (aListener != null) {
                    // The throwable's toString() text goes both to the listener and into the error
                    // report.
                    aListener.onError(t.toString());
                }
                String params = "";
                ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "获取接口失败", ReaderApplication.getInstance().requestFailedType, t.toString(), url, params);
            }
        });
    }
    /**
     * Runs the same sequence as fetchContent, with the same success and error paths and the same
     * reporting.
     */
    public void refreshContent(final String url, final ApiListener aListener){
        if(aListener != null){
            aListener.onStart();
        }
        NewsDetailService2.getInstance().getNewsDetail(url).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // On a non-success response, onError(null) is called and the failure is reported
                // with fetchFailedType and an empty detail.
                if(response != null && response.isSuccess()){
                    if(response.body() != null){
                        if(response.body().toString() != null){
                            ResultBean bean = ResultBean.objectFromData(response.body().toString());
                            if(bean != null && bean.getData() != null){
                                if(aListener != null){
                                    aListener.onSuccess(bean.getData().toString());
                                }
                            }else{
                                if(aListener != null){
                                    aListener.onError(null);
                                }

                            }
                        }

                    }else if(aListener != null){
                        aListener.onError(null);
                    }
                }else{
                    if(aListener != null){
                        aListener.onError(null);
                    }
                    String params = "";
                    ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败", ReaderApplication.getInstance().fetchFailedType, "", url, params);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (aListener != null) {
                    aListener.onError(t.toString());
                }
                String params = "";
                // Transport failures are reported with requestFailedType and the throwable text,
                // as in fetchContent.
                ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "获取接口失败", ReaderApplication.getInstance().requestFailedType, t.toString(), url, params);
            }
        });
    }
    /**
     * Runs the same sequence as fetchContent: onStart, an asynchronous request, then onSuccess
     * with the data text or onError.
     */
    public void reloadContent(final String url, final ApiListener aListener){
        if(aListener != null){
            aListener.onStart();
        }
        NewsDetailService2.getInstance().getNewsDetail(url).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if(response != null && response.isSuccess()){
                    if(response.body() != null){
                        if(response.body().toString() != null){
                            ResultBean bean = ResultBean.objectFromData(response.body().toString());
                            if(bean != null && bean.getData() != null){
                                if(aListener != null){
                                    aListener.onSuccess(bean.getData().toString());
                                }
                            }else{
                                if(aListener != null){
                                    aListener.onError(null);
                                }

                            }
                        }

                    }else if(aListener != null){
                        aListener.onError(null);
                    }
                }else{
                    if(aListener != null){
                        aListener.onError(null);
                    }
                    String params = "";
                    // The same fetchFailedType report as in the other two methods, carrying the
                    // URL and empty params.
                    ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败", ReaderApplication.getInstance().fetchFailedType, "", url, params);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (aListener != null) {
                    aListener.onError(t.toString());
                }
                String params = "";
                // The same requestFailedType report as in the other two methods, carrying the
                // throwable text.
                ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "获取接口失败", ReaderApplication.getInstance().requestFailedType, t.toString(), url, params);
            }
        });
    }
}
