/*
 * Loads e-paper data over the network through EpaperApi, parses it with JsonParser and reports to
 * an ApiListener, using CacheManager to serve earlier results. The paper list and page layouts are
 * cache-first: a cached result is delivered at once, and the request still runs to refresh the
 * cache. In that case the listener only hears from the network when nothing was cached. Article
 * details are cached as raw text and used only when the request fails, and dates and user
 * permissions are not cached. Network results arrive asynchronously through Retrofit's enqueue,
 * after onStart.
 */
package com.telvizo.founder.product.digital.callback;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.digital.epaper.bean.EPaperLayoutResponse;
import com.telvizo.founder.product.digital.epaperhistory.bean.EPaperResponse;
import com.telvizo.founder.product.digital.epaperhistory.bean.PerEpaperResponse;
import com.telvizo.founder.product.digital.epaperhistory.bean.UserPaperPermission;
import com.telvizo.founder.product.util.JsonParser;
import com.telvizo.founder.product.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EpaperRepository {
    private static EpaperRepository instance;
    public CacheManager cache;

    /**
     * The constructor is private, so instances come only from getInstance, and the cache is bound
     * to the application instance.
     */
    private EpaperRepository() {
        this.cache = CacheManager.getInstance(ReaderApplication.instance);
    }

    public static EpaperRepository getInstance() {
        if (instance == null) {
            synchronized (EpaperRepository.class) {
                if (instance == null) {
                    instance = new EpaperRepository();
                }
            }
        }
        return instance;
    }

    /**
     * 得到缓存数据
     */
    public EPaperResponse getCachedEpaperList() {
        // Reads, synchronously, the same entry that loadEpaperList writes.
        return (EPaperResponse) this.cache.getAsObject("getEpaperList_response");
    }

    /**
     * 合并userId、paperCode、year拼装出缓存key，返回该key对应的缓存内容
     */
    public String getActiveCardList(String userId, String paperCode, String year) {

        // For userId "u1", paperCode "p9" and year "2" the key is "hasactivecardlist_u1_p9_2", and
        // a null argument appears as the text "null". This class only reads this key and never
        // writes it.
        StringBuffer cardListCackKey = new StringBuffer();
        cardListCackKey.append("hasactivecardlist").append("_").append(userId).append("_").append(paperCode).append("_").append(year);

        return cache.getAsString(cardListCackKey.toString());
    }

    /**
     * 加载电子报列表
     *
     * @param listener 回调
     */
    public void loadEpaperList(final ApiListener<EPaperResponse> listener) {
        // onStart fires before any cached result, so with a cache the listener sees start and then
        // success before this method returns.
        listener.onStart();
        EPaperResponse cache = (EPaperResponse) this.cache.getAsObject("getEpaperList_response");
        // The callback below captures hasCache, and it decides whether network results reach the
        // listener. Example: 5 cached papers are delivered now. A later reply with 6 papers
        // updates the cache but is not delivered, so the new list appears on the next load.
        final boolean hasCache = (cache != null) && (cache.papers != null) && (cache.papers.size() > 0) && (listener != null);
        if (hasCache) {
            listener.onSuccess(cache);
        }

        final Call loadCall = EpaperApi.getInstance().getPapers();
        loadCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A non-successful response calls onError unless the cache was already delivered.
                if ((response != null) && (response.isSuccess())) {
                    LogUtil.info("onResponse  " + response.toString() + " : " + response.body().toString());
                    EPaperResponse epaperListResponse = JsonParser.fromJson(response.body().toString(), EPaperResponse.class);
                    if ((epaperListResponse != null) && (epaperListResponse.papers != null) && (epaperListResponse.papers.size() > 0)) {
                        // Only a non-empty parsed list replaces the cache, so an empty or
                        // unparsable reply never overwrites stored data.
                        EpaperRepository.this.cache.put("getEpaperList_response", epaperListResponse);
                        if ((listener != null) && (!hasCache)) {
                            listener.onSuccess(epaperListResponse);
                        }
                    } else if ((listener != null) && (!hasCache)) {
                        // The cache is read again because another request may have stored a list
                        // after this one began.
                        EPaperResponse responseCache = (EPaperResponse) EpaperRepository.this.cache.getAsObject("getEpaperList_response");
                        if ((responseCache != null) && (responseCache.papers != null) && (responseCache.papers.size() > 0)) {
                            listener.onSuccess(responseCache);
                        } else {
                            listener.onError(null);
                        }
                    }
                } else if ((listener != null) && (!hasCache)) {
                    // A failed HTTP status goes straight to onError, without the cache re-read
                    // that onFailure does.
                    listener.onError(null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                LogUtil.info("onFailure  " + throwable.toString() + " onFailure");
                //请求失败时，没有提前回调过缓存则回退到缓存数据
                if ((listener != null) && (!hasCache)) {
                    EPaperResponse responseCache = (EPaperResponse) EpaperRepository.this.cache.getAsObject("getEpaperList_response");
                    if ((responseCache != null) && (responseCache.papers != null) && (responseCache.papers.size() > 0)) {
                        listener.onSuccess(responseCache);
                    } else {
                        listener.onError(null);
                    }
                }
            }
        });
    }

    /**
     * 加载电子报每个详细情况
     *
     * @param id       电子报id
     * @param listener 回调
     */
    public void loadPerEpaper(String id, final ApiListener<PerEpaperResponse> listener) {
        // There is no cache here. If the HTTP response fails or does not parse, onError is called.
        listener.onStart();

        final Call loadCall = EpaperApi.getInstance().getPaperDates(id);
        loadCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if ((response != null) && (response.isSuccess())) {
                    // The body is turned into text with toString before parsing. Any non-null
                    // result is delivered, whatever its content.
                    PerEpaperResponse perEpaperResponse = JsonParser.fromJson(response.body().toString(), PerEpaperResponse.class);
                    if ((perEpaperResponse != null) && (listener != null)) {
                        listener.onSuccess(perEpaperResponse);
                    } else if (listener != null) {
                        listener.onError(null);
                    }
                } else if (listener != null) {
                    listener.onError(null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                if (listener != null)
                    listener.onError(null);
            }
        });
    }

    /**
     * 加载电子报布局
     *
     * @param id       电子报id
     * @param date     日期
     * @param listener 回调
     */
    public void loadEpaperLayouts(String id, String date, final ApiListener<EPaperLayoutResponse> listener) {
        listener.onStart();
        // Each id and date pair has its own entry. The key is the list key followed directly by
        // the id, an underscore and the date; for example, id "7" gives "getEpaperList_response7_"
        // plus the date. So it never equals the plain list key.
        EPaperLayoutResponse cache = (EPaperLayoutResponse) this.cache.getAsObject("getEpaperList_response" + id + "_" + date);
        // Same rule as loadEpaperList: when layouts are cached, the listener gets them now and
        // gets no later network result.
        boolean hasCache =( cache != null) && (cache.layouts != null) && (cache.layouts.size() > 0) && (listener != null);
        if (hasCache) {
            listener.onSuccess(cache);
        }

        final Call loadCall = EpaperApi.getInstance().getPaperLayouts(id, date);
        loadCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if ((response != null) && (response.isSuccess())) {
                    EPaperLayoutResponse epaperLayoutResponse = JsonParser.fromJson(response.body().toString(), EPaperLayoutResponse.class);
                    if ((epaperLayoutResponse != null) && (epaperLayoutResponse.layouts != null) && (epaperLayoutResponse.layouts.size() > 0)) {
                        // Only non-empty layouts are stored, so an empty reply keeps the previous
                        // entry.
                        EpaperRepository.this.cache.put(("getEpaperList_response" + id + "_" + date), epaperLayoutResponse);
                        if ((listener != null) && (!hasCache)) {
                            listener.onSuccess(epaperLayoutResponse);
                        }
                    } else if ((listener != null) && (!hasCache)) {
                        // The cache is read again in case another request filled this key after
                        // the start.
                        EPaperLayoutResponse cache = (EPaperLayoutResponse) EpaperRepository.this.cache.getAsObject("getEpaperList_response" + id + "_" + date);
                        if ((cache != null) && (cache.layouts != null) && (cache.layouts.size() > 0)) {
                            listener.onSuccess(cache);
                        } else {
                            listener.onError(null);
                        }
                    }
                } else if ((listener != null) && (!hasCache)) {
                    listener.onError(null);
                }
            }


            @Override
            public void onFailure(Call call, Throwable throwable) {
                if ((listener != null) && (!hasCache)) {
                    // A network failure falls back to the cache only if nothing was delivered
                    // earlier; otherwise the listener hears nothing more.
                    EPaperLayoutResponse cache = (EPaperLayoutResponse) EpaperRepository.this.cache.getAsObject("getEpaperList_response" + id + "_" + date);
                    if ((cache != null) && (cache.layouts != null) && (cache.layouts.size() > 0)) {
                        listener.onSuccess(cache);
                    } else {
                        listener.onError(null);
                    }
                }
            }
        });
    }

    /**
     * 加载电子报详细内容
     *
     * @param myCall    未使用
     * @param columnId  栏目id
     * @param articleId 稿件id
     * @param listener  回调
     */
    public Call loadNewsDetail(String myCall, final int columnId, final int articleId, final ApiListener listener) {
        // Unlike the other loaders, this one allows a null listener, and every callback checks for
        // it.
        if (listener != null) {
            listener.onStart();
        }
        // Key example: columnId 3, articleId 45 and siteId 1 give "news_detail_3_45_siteID_1".
        // columnId only separates cache entries, because the request sends just the article id.
        final String cacheID = "news_detail_" + columnId + "_" + articleId + "_siteID_" + ReaderApplication.siteId;
        String cacheJson = this.cache.getAsString(cacheID);
        boolean status = (cacheJson != null) && (!"".equals(cacheJson)) && ("null".equalsIgnoreCase(cacheJson));


        // The cache is not read before the request; it is used only in onFailure below.
        Call loadDetail = EpaperApi.getInstance().getPaperArticle(articleId + "");//加载新闻详情
        loadDetail.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if ((response != null) && (response.isSuccess())) {
                    if ((response.body() != null) && (response.body().toString() != null)) {
                        // The raw body text is stored, and the same unparsed text is passed to the
                        // listener as a String.
                        EpaperRepository.this.cache.put(cacheID, response.body().toString());
                        if (listener != null) {
                            listener.onSuccess(response.body().toString());
                        }
                    } else if (listener != null) {
                        listener.onError(null);
                    }
                } else if (listener != null) {
                    // A non-successful status reports an error without trying the cache.
                    listener.onError(null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                // On failure, any non-empty cached text is delivered, however old it is.
                String json = EpaperRepository.this.cache.getAsString(cacheID);
                if ((listener != null) && (json != null) && (json.length() > 0)) {
                    listener.onSuccess(json);
                } else if (listener != null) {
                    listener.onError(null);
                }
            }
        });
        // The enqueued Call is returned, so the caller keeps a handle to the running request and
        // can cancel it.
        return loadDetail;
    }

    /**
     * 加载用户权限
     *
     * @param uid      用户id
     * @param listener 回调
     */
    public void loadUserPermission(String uid,final ApiListener<UserPaperPermission> listener) {
        listener.onStart();

        // The permission URL from EpaperApi carries uid and siteID in its query string instead of
        // a parameter map.
        final Call loadCall = EpaperApi.getInstance().getUserPermission(uid);
        loadCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if ((response != null) && (response.isSuccess())) {
                    // A parse exception turns into onError(null). A null parse result also calls
                    // onError(null).
                    try {
                        UserPaperPermission userInfoResponse = JsonParser.fromJson(response.body().toString(), UserPaperPermission.class);
                        if ((userInfoResponse != null) && (listener != null))
                            listener.onSuccess(userInfoResponse);
                        else if (listener != null)
                            listener.onError(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onError(null);
                    }
                } else if (listener != null) {
                    listener.onError(null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                // A transport failure reports onError(null), with no cached fallback.
                if (listener != null)
                    listener.onError(null);
            }
        });
    }
}
