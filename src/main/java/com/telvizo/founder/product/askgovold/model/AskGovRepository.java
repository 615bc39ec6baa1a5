/*
 * Loads one Q&A list page for a URL and reports it through an ApiListener, first from a disk cache
 * and then from the network. Only page 0 is written to the cache, keyed by URL and site id, so the
 * cached copy is the last good first page. A listener can therefore get onSuccess twice for one
 * load: once with the cached text and once with the fresh text.
 */
package com.telvizo.founder.product.askgovold.model;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.util.JsonValidator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AskGovRepository {
    public CacheManager cache;
    private AskGovRepository() {
        cache = CacheManager.get(ReaderApplication.instance);
    }

    private static AskGovRepository instance;

    public static AskGovRepository getInstance() {

        if (instance == null) {
            synchronized (AskGovRepository.class) {
                if (instance == null) {
                    instance = new AskGovRepository();
                }
            }
        }
        return instance;
    }

    public void load(final int page, String path, final ApiListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        final String cacheKey = "news_list_" + path + "_siteID_" + ReaderApplication.siteId;
        String cacheData = cache.getAsString(cacheKey);
        // Missing entries, empty entries and the literal text "null" are skipped, so only real
        // cached content reaches the listener.
        if (cacheData != null && !"null".equals(cacheData) && cacheData.length() > 0) {
            if (listener != null) {
                listener.onSuccess(cacheData);
            }
        }
        AskGovApi.getInstance().fetchList(path).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (null != response.body() && response.body().toString() != null) {
                        // The body is cached only for the first page and only when it passes as
                        // JSON, so a non-JSON body does not replace a good cache entry.
                        if (page == 0 && JsonValidator.isJson(response.body().toString())) { // 第1页的数据加入到缓存中
                            cache.put(cacheKey, response.body().toString());
                        }
                        if (listener != null) {
                            listener.onSuccess(response.body().toString());
                        }
                    } else {
                        if (listener != null) {
                            // Every failure path calls onError with null, so a listener cannot
                            // tell an HTTP error from an empty body or a network failure.
                            listener.onError(null);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onError(null);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null) {
                    listener.onError(null);
                }
            }
        });
    }
}
