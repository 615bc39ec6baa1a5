/*
 * Builds author request URLs by adding query strings to a caller-supplied base URL, passes each to
 * the NewsDetailService2 singleton, and enqueues the returned Retrofit call. Each callback reduces
 * the outcome to the ApiListener. On success it passes the body's toString() text; an unsuccessful
 * or bodiless response gives an empty message, and a transport failure gives the throwable's text.
 * The Call is returned so callers can cancel it. A null listener simply drops the result. The
 * cache field is set once in the private constructor and is not read by these methods.
 */
package com.telvizo.founder.product.newsdetail.model;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.digital.callback.ApiListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthorRepository {
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed repository.
     */
    private static volatile AuthorRepository instance = null;
    public CacheManager cache;

    public static AuthorRepository getInstance() {
        if (instance == null) {
            synchronized (AuthorRepository.class) {
                if (instance == null) {
                    instance = new AuthorRepository();
                }
            }
        }
        return instance;
    }

    private AuthorRepository() {
        // The constructor runs only from getInstance, so this cache is created once and bound to
        // the application instance.
        cache = CacheManager.get(ReaderApplication.instance);
    }

    // 获取作者文章数
    public Call getAuthorCount(final String url, String authorId, final ApiListener listener) {
        // The base url needs its trailing separator, because the endpoint name is concatenated
        // directly; e.g. url "base/" and authorId "7" yield "base/authorCount?id=7". authorId is
        // appended without URL encoding.
        String api = url + "authorCount?" + "id=" + authorId;
        Call call = NewsDetailService2.getInstance().getNewsRelated(api);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call c, Response response) {
                // A null or non-2xx response is reported with an empty message and returns here,
                // so onSuccess cannot also fire for it.
                if (response == null || !response.isSuccess()) {
                    if (listener != null) {
                        listener.onError("");
                    }
                    return;
                }
                // The body goes to the listener as its toString() text; a missing body is treated
                // like a failed request.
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
            public void onFailure(Call c, Throwable t) {
                if (listener != null) {
                    listener.onError(t.toString());
                }
            }
        });
        return call;
    }

    // 获取作者文章
    public Call getAuthorArticles(String url, String authorId, int index, final ApiListener listener) {

        // Page size is fixed at 20 and index is the start offset; e.g. index 40 gives
        // "...authorArticles?id=7&start=40&count=20".
        String api = url + "authorArticles?" + "id=" + authorId + "&start=" + index + "&count=" + 20;
        // getNewsTopic, like getNewsRelated, returns a plain GET on the full URL.
        Call call = NewsDetailService2.getInstance().getNewsTopic(api);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call c, Response response) {
                if (response == null || !response.isSuccess()) {
                    if (listener != null) {
                        listener.onError("");
                    }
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
            public void onFailure(Call c, Throwable t) {
                if (listener != null) {
                    listener.onError(t.toString());
                }
            }
        });
        return call;
    }

    // 获取作者文章，附带 lastFileId
    public Call getAuthorArticlesAfter(String url, final String authorId, final int index, final int endIndex, final ApiListener listener) {
        // Same query as getAuthorArticles with lastFileId=endIndex added; e.g. index 20 and
        // endIndex 9531 give "...&start=20&count=20&lastFileId=9531".
        String api = url + "authorArticles?" + "id=" + authorId + "&start=" + index + "&count=" + 20 + "&lastFileId=" + endIndex;
        Call call = NewsDetailService2.getInstance().getNewsTopic(api);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call c, Response response) {
                if (response == null || !response.isSuccess()) {
                    if (listener != null) {
                        listener.onError("");
                    }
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
            public void onFailure(Call c, Throwable t) {
                if (listener != null) {
                    listener.onError(t.toString());
                }
            }
        });
        return call;
    }


}
