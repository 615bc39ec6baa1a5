/*
 * Builds the channel list and channel detail URLs, starts each request asynchronously through
 * TvApiClient and reports the outcome to an ApiListener as text. Both methods share the same
 * handling: a successful response with a body passes body.toString() to onSuccess, and any other
 * response or a transport failure calls onError with an empty message. The returned Call lets the
 * caller cancel the request.
 */
package com.telvizo.founder.product.tvOrbroadcast.model;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.newsdetail.model.NewsDetailModel;
import com.telvizo.founder.product.util.StringUtils2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
*
*
* 视频/广播请求接口接口api类
*
*
* */

public class TvChannelApi {

    /**
     * Created lazily by getInstance; the constructor is private, so all access goes through it.
     */
    private static TvChannelApi instance;
    public CacheManager cache;

    private TvChannelApi() {
        this.cache = CacheManager.getInstance(ReaderApplication.instance);
    }

    public static TvChannelApi getInstance() {
        if (instance == null) {
            // Locks on the NewsDetailModel class object, so it shares that lock with any code
            // synchronizing on the same class.
            synchronized (NewsDetailModel.class) {
                if (instance == null) {
                    instance = new TvChannelApi();
                }
            }
        }
        return instance;
    }

    /**
     * Example: siteID 3 and type 1 give baseUrl + "mam/tv/channels?siteID=3&type=1"; no separator
     * is added, so baseUrl has to end with one.
     */
    public Call getChannels(String baseUrl, int siteID, int type, final ApiListener listener) {
        StringBuilder sb = new StringBuilder();
        sb.append(baseUrl);
        sb.append("mam/tv/channels");
        sb.append("?");
        sb.append("siteID=");
        sb.append(siteID);
        sb.append("&type=");
        sb.append(type);
        if (StringUtils2.isEmpty(sb.toString())) {
            listener.onError("接口地址为空");
            return null;
        }
        // enqueue returns at once and the listener is called later from Retrofit's callback, so
        // the caller has no result when this method returns.
        Call call = TvApiClient.getInstance().request(sb.toString());
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A non-success status, a null response and a null body all end in onError(""), so
                // listeners cannot tell these cases apart from a network failure.
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (listener != null) {
                            listener.onSuccess(response.body().toString());
                        }
                    } else {
                        if (listener != null) {
                            listener.onError("");
                        }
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
                    listener.onError("");
                }

            }
        });
        return call;
    }

    /**
     * Takes its base address from the application instead of a parameter; id 7 gives apiAddress +
     * "mam/tv/channels/detail?channel=7". An empty URL returns null without calling the listener.
     */
    public Call getChannelDetail(int id, final ApiListener listener) {
        String baseUrl = ReaderApplication.getInstance().apiAddress;
        StringBuilder sb = new StringBuilder();
        sb.append(baseUrl);
        sb.append("mam/tv/channels/detail");
        sb.append("?");
        sb.append("channel=");
        sb.append(id);
        if (StringUtils2.isEmpty(sb.toString())) return null;
        Call call = TvApiClient.getInstance().request(sb.toString());
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (listener != null) {
                            listener.onSuccess(response.body().toString());
                        }
                    } else {
                        if (listener != null) {
                            listener.onError("");
                        }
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
                    listener.onError("");
                }
            }
        });
        return call;
    }

}
