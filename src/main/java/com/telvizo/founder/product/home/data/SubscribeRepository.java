/*
 * Fetches subscription, feed and site data over ColumnApi and hands the raw response body text to
 * an ApiListener, without unwrapping it into a ResultBean. loadSubscribeList adds a cache: when
 * allowed it first returns the stored copy for the URL and site, then requests the network and
 * stores a reply that is valid JSON under the same key. The other three methods just forward the
 * body, and loadFeedWithParams sends extra parameters through fetchWithParams. A non-2xx status or
 * a network failure reaches onError with null and is not reported anywhere else.
 */
package com.telvizo.founder.product.home.data;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.util.JsonValidator;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 订阅列表信息仓库
 */
public class SubscribeRepository {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile SubscribeRepository instance;
    public CacheManager cache = CacheManager.getInstance(ReaderApplication.instance);

    private SubscribeRepository() {
    }

    public static SubscribeRepository getInstance() {
        if (instance == null) {
            synchronized (SubscribeRepository.class) {
                if (instance == null) {
                    instance = new SubscribeRepository();
                }
            }
        }

        return instance;
    }

    /**
     * 先回传缓存（如允许），再请求网络并按需写入缓存
     */
    public void loadSubscribeList(final boolean useCache, final String url, final ApiListener listener) {
        if (listener != null) listener.onStart();
        // The key joins the URL and ReaderApplication.siteId, so the same URL under another site
        // is cached separately; url "a" with site 3 gives "subsribe_news_list_a_siteID_3".
        String cacheResult = cache.get("subsribe_news_list_" + url + "_siteID_" + ReaderApplication.siteId);
        // A missing entry, the text "null" in any letter case, or an empty string all count as no
        // cache.
        if ((cacheResult != null && !"null".equalsIgnoreCase(cacheResult)) && cacheResult.length() > 0) {
            // The cache is read even when useCache is false, but it is passed on only when
            // useCache is true; the listener can then get onSuccess twice, first from the cache
            // and then from the network.
            if (listener != null && useCache) listener.onSuccess(cacheResult);
        }
        if (listener != null) listener.onStart();
        ColumnApi.getInstance().fetchSubscribe(url).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {

                        // A reply is written only when useCache is true and JsonValidator accepts
                        // it, so calls with useCache false neither show nor refresh the cache.
                        if (useCache && JsonValidator.isValid(response.body().toString())) {
                            cache.put("subsribe_news_list_" + url + "_siteID_" + ReaderApplication.siteId, response.body().toString());
                        }

                        // The reply is passed on whether or not it was cached.
                        if (listener != null) listener.onSuccess(response.body().toString());
                    }
                } else {
                    if (listener != null) listener.onError(null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null) listener.onError(null);
            }
        });
    }

    /**
     * params go to fetchWithParams as given, and the body text is forwarded without parsing.
     */
    public void loadFeedWithParams(String url, HashMap params, final ApiListener listener) {
        if (listener != null) listener.onStart();
        ColumnApi.getInstance().fetchWithParams(url, params).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (listener != null) listener.onSuccess(response.body().toString());
                    }
                } else {
                    if (listener != null) listener.onError(null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null) listener.onError(null);
            }
        });
    }

    /**
     * Same flow as loadFeedWithParams, but without parameters and through fetchSubscribe.
     */
    public void loadFeed(String url, final ApiListener listener) {
        if (listener != null) listener.onStart();
        ColumnApi.getInstance().fetchSubscribe(url).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (listener != null) listener.onSuccess(response.body().toString());
                    }
                } else {
                    if (listener != null) listener.onError(null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null) listener.onError(null);
            }
        });
    }

    public void loadSite(String url, final ApiListener listener) {
        if (listener != null) listener.onStart();
        ColumnApi.getInstance().fetchSubscribe(url).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (listener != null) listener.onSuccess(response.body().toString());
                    }
                } else {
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
