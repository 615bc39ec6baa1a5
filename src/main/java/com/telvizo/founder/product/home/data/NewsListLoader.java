/*
 * Loads news lists, inserted modules, article lists and column details through ArticleApi and
 * reports to an ApiListener: onStart before the request, then onSuccess or onError. The list
 * loaders also read and write a CacheManager entry keyed by URL and site id, so a cached copy can
 * reach the listener before the network answer, and a later success can refresh it. The module
 * loaders store responses under a separate module key. Results arrive through Retrofit's enqueue
 * callbacks, and every listener call is guarded, so a null listener is allowed.
 */
package com.telvizo.founder.product.home.data;

import com.google.gson.Gson;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.home.bean.InsertModuleBean;
import com.telvizo.founder.product.memberCenter.beans.ResultBean;
import com.telvizo.founder.product.util.ErrorReporter;
import com.telvizo.founder.product.util.JsonValidator;
import com.telvizo.founder.product.util.StringUtils2;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsListLoader {

    private static volatile NewsListLoader instance;
    private NewsListLoader() {
    }
    /**
     * Double-checked locking on the volatile instance; the first construction also initialises the
     * cache field.
     */
    public static NewsListLoader getInstance(){
        if (instance == null){
            synchronized (NewsListLoader.class){
                if (instance == null){
                    instance = new NewsListLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Initialised when the singleton is first created, so ReaderApplication.instance must
     * already be set by then.
     */
    public CacheManager cache = CacheManager.get(ReaderApplication.instance);

    public void loadNewsList(boolean useCache, final String url ,final ApiListener listener){
        // Always reads the cache before the network request.
        loadNewsListCached(useCache, url, listener, true);
    }

    public void loadNewsListCached(final boolean useCache, final String url , final ApiListener listener, boolean readCache){
        if (listener != null){
            listener.onStart();
        }
        //解析缓存
        if (readCache) {
            // The key is "news_list_" + url + "_siteID_" + site id, so url "U" with site 1 gives
            // "news_list_U_siteID_1", the same key loadNewsListWithParams uses.
            String cacheData = cache.getAsString("news_list_" + url + "_siteID_" + ReaderApplication.siteId);
            // With no usable cache the listener still gets onSuccess, carrying the null, empty or
            // "null" string, whether or not useCache is set, so listeners must handle that value.
            if (cacheData == null || "null".equalsIgnoreCase(cacheData) || cacheData.length() <= 0) {
                //无缓存返回
                if (listener != null) {
                    listener.onSuccess(cacheData);
                }
            } else {
                //回调缓存
                if (listener != null && useCache) {
                    // A real cached value is delivered only when useCache is true.
                    listener.onSuccess(cacheData);
                }
            }
        }
        if (listener != null){
            // onStart fires a second time before the network request, so a listener sees it twice
            // per call.
            listener.onStart();
        }
        ArticleApi articleApi = ArticleApi.getInstance();
        articleApi.fetchArticles(url).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, final Response response) {
                // A null or unsuccessful HTTP response, like a transport failure in onFailure,
                // gives onError(null).
                if (response == null || !response.isSuccess()) {
                    if (listener != null) {
                        listener.onError(null);
                    }
                    return;
                }
                if (response.body()      != null && response.body().toString()!= null ) {
                    String json =  response.body().toString();
                    ResultBean resultBean = ResultBean.objectFromData(json);
                    // A body whose ResultBean is missing or not successful ends with no further
                    // callback after onStart.
                    if (resultBean != null && resultBean.isSuccess()) {
                        //更新缓存
                        if (useCache) {
                            // Only the data part is cached, so a later cache hit hands the
                            // listener the same string as a fresh success.
                            cache.put("news_list_" + url + "_siteID_" + ReaderApplication.siteId, resultBean.data.toString());
                        }
                        if (listener != null) {
                            listener.onSuccess(resultBean.data.toString());
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null){
                    listener.onError(null);
                }
            }
        });
    }

    /**
     * The params map goes only to fetchArticlesWithParams, while the cache key uses url alone, so
     * requests that differ only in params share one cache entry.
     */
    public void loadNewsListWithParams(final boolean useCache, final String url ,HashMap params ,final ApiListener listener){
        if (listener != null) {
            listener.onStart();
        }
        //解析缓存
        String cacheData = cache.getAsString("news_list_" + url + "_siteID_" + ReaderApplication.siteId);
        // Unlike loadNewsListCached, a missing cache gives no onSuccess here; only a real value
        // with useCache set is delivered.
        if (cacheData != null && !"null".equalsIgnoreCase(cacheData) && cacheData.length() > 0) {
            //有缓存回调
            if (listener != null && useCache) {
                listener.onSuccess(cacheData);
            }
        }
        if (listener != null) {
            listener.onStart();
        }
        ArticleApi articleApi = ArticleApi.getInstance();
        articleApi.fetchArticlesWithParams(url, params).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, final Response response) {
                if (response == null || !response.isSuccess()) {
                    if (listener != null) {
                        listener.onError(null);
                    }
                    return;
                }

                if (response.body() != null && response.body().toString() != null) {
                    String json = response.body().toString();
                    //更新缓存
                    if (useCache && JsonValidator.isValid(json)) {
                        cache.put("news_list_" + url + "_siteID_" + ReaderApplication.siteId, response.body().toString());
                    }

                    if (listener != null) {
                        // Listeners of this method get the raw body with its result wrapper,
                        // whereas loadNewsListCached passes only the data part.
                        listener.onSuccess(response.body().toString());
                    }

                }

            }
            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null){
                    listener.onError(null);
                }
            }
        });
    }

    public void loadModule(final String url ,final InsertModuleBean module, final ApiListener listener){
        if (listener != null){
            listener.onStart();
        }

        ArticleApi articleApi = ArticleApi.getInstance();
        articleApi.fetchArticles(url).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, final Response response) {
                // An unsuccessful response skips parsing, and the listener still gets onSuccess
                // with the module unchanged.
                if (response == null || !response.isSuccess()) {
                } else if (response.body()      != null && response.body().toString()!= null ) {
                    try {
                        // Any parse failure below is swallowed, leaving whichever module fields
                        // were already set.
                        String json = StringUtils2.clean(response.body().toString());
                        if (StringUtils2.isBlank(json)) {
                        } else {
                            ResultBean resultBean = ResultBean.objectFromData(json);
                            if (resultBean != null && resultBean.isSuccess()) {
                                if (resultBean.getData() != null) {
                                    JSONObject dataObject = new JSONObject(resultBean.getData().toString());
                                    // optInt, optString and optBoolean give 0, an empty string and
                                    // false for a missing key, so absent fields overwrite earlier
                                    // values with those defaults.
                                    module.type = dataObject.optInt("type");
                                    module.columns = dataObject.optString("columns");
                                    module.articles = dataObject.optString("articles");
                                    module.hasMore = dataObject.optBoolean("hasMore");
                                    // The full body is cached under "news_list_module_" + url +
                                    // "_siteID_" + site id, apart from the list key; this method
                                    // never reads it back.
                                    cache.put("news_list_module_" + url + "_siteID_" + ReaderApplication.siteId, response.body().toString());
                                }
                            }
                        }

                    } catch (Exception e) {
                    }

                }
                if (listener != null) {
                    listener.onSuccess(module);
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null){
                    listener.onError(null);
                }
                // Transport failures are also sent to ErrorReporter with the app's error source
                // and request-failed type, the exception text and the failing URL.
                ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口请求失败", ReaderApplication.getInstance().requestFailedType, t.toString(),
                        url , "");
            }
        });
    }

    public void loadModuleBean(final String url ,final InsertModuleBean module, final ApiListener listener){
        if (listener != null){
            listener.onStart();
        }

        ArticleApi articleApi = ArticleApi.getInstance();
        articleApi.fetchArticles(url).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, final Response response) {
                // Starts as null, so the listener gets null whenever the response is unsuccessful,
                // blank or fails to parse.
                InsertModuleBean modules = null;
                if (response == null || !response.isSuccess()) {
                } else if (response.body()      != null && response.body().toString()!= null ) {
                    try {
                        String json = StringUtils2.clean(response.body().toString());
                        if (StringUtils2.isBlank(json)) {
                        } else {
                            ResultBean resultBean = ResultBean.objectFromData(json);
                            if (resultBean != null && resultBean.isSuccess()) {
                                if (resultBean.getData() != null) {
                                    JSONObject dataObject = new JSONObject(resultBean.getData().toString());
                                    Gson gson = new Gson();
                                    // Gson builds a new InsertModuleBean from the data part; the
                                    // module argument is neither filled nor returned by this
                                    // method.
                                    modules = gson.fromJson(resultBean.getData().toString(), InsertModuleBean.class);
                                    try {
                                        // A cache write failure is caught on its own, so it cannot
                                        // discard the parsed modules.
                                        cache.put("news_list_module_" + url + "_siteID_" + ReaderApplication.siteId, response.body().toString());
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }

                    } catch (Exception e) {
                    }

                }
                if (listener != null) {
                    listener.onSuccess(modules);
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null){
                    listener.onError(null);
                }
                ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口请求失败", ReaderApplication.getInstance().requestFailedType, t.toString(),
                        url , "");
            }
        });
    }

    /**
     * Same flow as loadNewsListCached without any cache: only the data part of a successful result
     * reaches onSuccess.
     */
    public void loadArticles(String url , final ApiListener listener){
        if (listener != null){
            listener.onStart();
        }

        ArticleApi articleApi = ArticleApi.getInstance();
        articleApi.fetchArticles(url).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, final Response response) {
                if (response == null || !response.isSuccess()) {
                    if (listener != null) {
                        listener.onError(null);
                    }
                    return;
                }
                if (response.body()      != null && response.body().toString()!= null ) {
                    String json =  response.body().toString();
                    ResultBean resultBean = ResultBean.objectFromData(json);
                    // An unsuccessful ResultBean produces no callback after onStart.
                    if (resultBean != null && resultBean.isSuccess()) {
                        if (listener != null) {
                            listener.onSuccess(resultBean.data.toString());
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null){
                    listener.onError(null);
                }
            }
        });
    }

    public void loadColumnDetail(String url , final ApiListener listener){
        if (listener != null){
            listener.onStart();
        }

        ArticleApi articleApi = ArticleApi.getInstance();
        // fetchColumnDetail sends the URL through the same request call as fetchArticles.
        articleApi.fetchColumnDetail(url).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, final Response response) {
                if (response == null || !response.isSuccess()) {
                    if (listener != null) {
                        listener.onError(null);
                    }
                    return;
                }
                if (response.body()      != null && response.body().toString()!= null ) {
                    String json =  response.body().toString();
                    ResultBean resultBean = ResultBean.objectFromData(json);
                    // The result's success flag is not checked here: any parsed result with data
                    // gives onSuccess, one without data gives onError(null), and a null ResultBean
                    // gives no callback.
                    if (resultBean != null) {
                        if (listener != null) {
                            if (resultBean.getData() != null) {
                                listener.onSuccess(resultBean.getData().toString());
                            } else {
                                listener.onError(null);
                            }
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null){
                    listener.onError(null);
                }
            }
        });
    }
}
