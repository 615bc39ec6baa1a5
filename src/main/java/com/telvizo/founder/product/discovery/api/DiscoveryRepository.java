/*
 * Runs discovery network requests through a lazily created singleton and reports each result to an
 * ApiListener as the raw body string. Every method calls onStart, enqueues a Retrofit call, and
 * then calls either onSuccess with the body's toString or onError. loadNewsList also reads and
 * writes a CacheManager entry keyed by URL and siteId, so its listener can get onSuccess twice:
 * once from the cache and once from the network. fetchNewsDetail passes "error" or the throwable's
 * text to onError, where the other methods pass null.
 */
package com.telvizo.founder.product.discovery.api;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.newsdetail.model.NewsDetailService2;
import com.telvizo.founder.product.util.JsonValidator;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 发现首页数据仓库实现
 */
public class DiscoveryRepository {

    /**
     * getInstance builds this once under the class lock, and every request method is reached
     * through it.
     */
    private static DiscoveryRepository instance;
    /**
     * Holds cached list bodies for loadNewsList under keys of the form
     * discovery_news_list_<url>_siteID_<siteId>.
     */
    public CacheManager cache;

    private DiscoveryRepository() {
        cache = CacheManager.get(ReaderApplication.instance);
    }

    /**
     * Double-checked locking: the outer null test avoids taking the lock after the first call, and
     * the inner test stops two threads that both saw null from each building an instance.
     */
    public static DiscoveryRepository getInstance() {
        if (instance == null) {
            synchronized (DiscoveryRepository.class) {
                if (instance == null) {
                    instance = new DiscoveryRepository();
                }
            }
        }
        return instance;
    }

    /**
     * With useCache true, a cached body goes to onSuccess at once, and the network result follows.
     * With useCache false, the cache is read but neither delivered nor updated. For example, url U
     * with siteId 5 uses the key discovery_news_list_U_siteID_5.
     */
    public void loadNewsList(boolean useCache, String url, ApiListener listener) {
        if (null != listener) {
            listener.onStart();
        }
        String contentStr = cache.getAsString("discovery_news_list_" + url + "_siteID_"
                + ReaderApplication.siteId);
        // A missing, empty or literal "null" cache string is treated as no cache, so nothing is
        // delivered before the network call.
        if (null != contentStr && !"null".equalsIgnoreCase(contentStr) && contentStr.length() > 0) {
            if (null != listener && useCache) {
                listener.onSuccess(contentStr);
            }
        }

        // onStart fires again here, so a listener sees it both before any cached delivery and
        // before the network request.
        if (null != listener) {
            listener.onStart();
        }
        DiscoveryApi.getInstance().getArticlesByUrl(url).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A non-success response ends in onError(null). A success with a null body calls
                // neither onSuccess nor onError.
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (useCache) {
                            // Only a body that passes JSON validation replaces the cache entry, so
                            // a malformed reply never overwrites a good cached copy.
                            if (JsonValidator.isValid(response.body().toString())){
                                cache.put("discovery_news_list_" + url + "_siteID_"
                                        + ReaderApplication.siteId, response.body().toString());
                            }

                        }
                        // The listener gets the body even when it failed validation and was not
                        // cached.
                        if (null != listener) {
                            listener.onSuccess(response.body().toString());
                        }
                    }
                } else {
                    if (null != listener) {
                        listener.onError(null);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Transport failures and exceptions during the call land here and give
                // onError(null), the same as a non-success response.
                if (null != listener) {
                    listener.onError(null);
                }
            }
        });
    }

    /**
     * Same flow as fetchList, but the request goes to baseUrl with the given params through
     * DiscoveryApi.getArticles, which creates a fresh ApiService on each call. Nothing is cached.
     */
    public void fetchWithParams(String baseUrl, HashMap params, final ApiListener listener) {
        if (null != listener) {
            listener.onStart();
        }
        DiscoveryApi.getInstance().getArticles(baseUrl, params).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (null != listener) {
                            listener.onSuccess(response.body().toString());
                        }
                    }
                } else {
                    if (null != listener) {
                        listener.onError(null);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (null != listener) {
                    listener.onError(null);
                }
            }
        });
    }

    /**
     * Uncached GET of url through getArticlesByUrl, which recreates the ApiService each time.
     */
    public void fetchList(String url, final ApiListener listener) {
        if (null != listener) {
            listener.onStart();
        }
        DiscoveryApi.getInstance().getArticlesByUrl(url).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (null != listener) {
                            listener.onSuccess(response.body().toString());
                        }
                    }
                } else {
                    if (null != listener) {
                        listener.onError(null);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (null != listener) {
                    listener.onError(null);
                }
            }
        });
    }

    /**
     * Follows the same steps as fetchList: an uncached GET with the body string or onError(null).
     */
    public void fetchArticles(String url, final ApiListener listener) {
        if (null != listener) {
            listener.onStart();
        }
        DiscoveryApi.getInstance().getArticlesByUrl(url).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (null != listener) {
                            listener.onSuccess(response.body().toString());
                        }
                    }
                } else {
                    if (null != listener) {
                        listener.onError(null);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (null != listener) {
                    listener.onError(null);
                }
            }
        });
    }

    /**
     * Uses NewsDetailService2 instead of DiscoveryApi. Here a null body on a successful response
     * also reaches onError.
     */
    public void fetchNewsDetail(String url, final ApiListener listener) {
        if (null != listener) {
            listener.onStart();
        }
        NewsDetailService2.getInstance().getNewsDetail(url).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (null != listener) {
                            listener.onSuccess(response.body().toString());
                        }
                    } else {
                        if (null != listener) {
                            listener.onError("error");
                        }
                    }
                } else {
                    if (null != listener) {
                        listener.onError("error");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (null != listener) {
                    // The throwable's text is passed on, so the listener can tell a transport
                    // failure from the plain "error" of a bad response.
                    listener.onError(t.toString());
                }
            }
        });
    }


}
