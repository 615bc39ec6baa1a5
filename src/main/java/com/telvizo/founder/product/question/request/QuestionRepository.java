/*
 * Fetches question-and-answer data by building each request URL from a base address and paging or
 * filter arguments, sending it asynchronously, and reporting through an ApiListener. The list and
 * category loaders share one pattern. The full URL is the CacheManager key, and any usable cached
 * body goes to onSuccess at once. The network response then goes to onSuccess as well, and
 * replaces the cache entry when JsonValidator accepts it, so one call can produce two successes.
 * Subscribe, unsubscribe and the two personal lists skip the cache, and the personal lists parse
 * JSON into bean lists before reporting.
 */
package com.telvizo.founder.product.question.request;

import com.google.gson.Gson;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.api.MemberApiClient;
import com.telvizo.founder.product.question.bean.QuestionAnwserBean;
import com.telvizo.founder.product.question.bean.QuestionListBean;
import com.telvizo.founder.product.question.bean.QuestionTypeBean;
import com.telvizo.founder.product.util.JsonParser;
import com.telvizo.founder.product.util.JsonValidator;
import com.telvizo.founder.product.util.LogUtil;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 问答专栏仓储层
 */

public class QuestionRepository {
    /**
     * volatile makes the instance written inside the lock visible to threads that read it in the
     * unlocked first check of getInstance.
     */
    private  static volatile QuestionRepository instance;

    private QuestionRepository() {
    }

    /**
     * The unlocked check skips locking once the instance exists, and the second check inside the
     * lock stops two threads that both saw null from building two repositories.
     */
    public static QuestionRepository getInstance() {
        if (instance == null) {
            synchronized (QuestionRepository.class) {
                if (instance == null) {
                    instance = new QuestionRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Shared by the loaders of this class, with full request URLs as keys and raw JSON strings as
     * values. It is read in the calling method before the request is sent and written later from
     * the network callbacks.
     */
    public CacheManager cache = CacheManager.getInstance(ReaderApplication.instance);


    /**
     * 获取问答列表
     *
     * @param baseUrl
     * @param siteId
     * @param subjectId
     * @param start
     * @param count
     * @param listener
     */
    public void loadAnswers(String baseUrl, int siteId, int subjectId, int start, int count
            , final ApiListener listener) {
        // The URL doubles as the cache key, so each siteId, subjectId, start and count combination
        // is cached on its own; start=0,count=20 and start=20,count=20 are two separate entries.
        final String url = buildQuestionListUrl(baseUrl, siteId, subjectId, start, count);
        if (listener != null) {
            listener.onStart();
        }
        String cachedJson = cache.get(url);
        // A cached value counts only if it is non-null, non-empty and not the text null in any
        // letter case; a hit lets the listener show data before the network answers.
        if (cachedJson != null && !"null".equalsIgnoreCase(cachedJson) && cachedJson.length() > 0
                && listener != null) {
            listener.onSuccess(cachedJson);
        }

        if (listener != null) {
            listener.onStart();
        }

        // enqueue returns at once, so this method ends before any result arrives and the callbacks
        // below run later.
        QuestionApiClient.getInstance().request(url)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // A non-success status becomes onError(null) with no detail; if the status
                        // is successful but the body is null, neither onSuccess nor onError is
                        // called.
                        if (response != null && response.isSuccess()) {
                            if (response.body() != null && response.body().toString() != null) {
                                // Only bodies that JsonValidator accepts are stored, so a
                                // malformed response never replaces an earlier good cache entry.
                                if (JsonValidator.isValid(response.body().toString() + "")) {
                                    cache.put(url, response.body().toString());
                                }
                                // The fresh body is passed on whether or not it was cached, so the
                                // listener must handle a second onSuccess after a cached one and
                                // cannot assume this body passed validation.
                                if (listener != null) {
                                    listener.onSuccess(response.body().toString());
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
                        // The Throwable is dropped, so the listener only learns that the request
                        // failed, not why; any cached data already delivered stays shown.
                        if (listener != null) {
                            listener.onError(null);
                        }
                    }
                });
    }

    /**
     * 获取问答热点列表
     *
     * @param baseUrl
     * @param siteId
     * @param subjectId
     * @param start
     * @param count
     * @param listener
     */
    public void loadHotAnswers(String baseUrl, int siteId, int subjectId, int start, int count
            , final ApiListener listener) {
        // Same cache-then-network flow as loadAnswers, against the questionListHot endpoint.
        final String url = buildHotQuestionListUrl(baseUrl, siteId, subjectId, start, count);
        if (listener != null) {
            listener.onStart();
        }
        // The hot list key differs from the loadAnswers key only in the questionListHot path, so
        // the two lists never share a cached body.
        String cachedJson = cache.get(url);
        if (cachedJson != null && !"null".equalsIgnoreCase(cachedJson) && cachedJson.length() > 0
                && listener != null) {
            listener.onSuccess(cachedJson);
        }

        if (listener != null) {
            listener.onStart();
        }

        QuestionApiClient.getInstance().request(url)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response != null && response.isSuccess()) {
                            if (response.body() != null && response.body().toString() != null) {
                                if (JsonValidator.isValid(response.body().toString() + "")) {
                                    cache.put(url, response.body().toString());
                                }
                                if (listener != null) {
                                    listener.onSuccess(response.body().toString());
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

    /**
     * 获取话题（专题/话题）列表
     */
    public void loadQuestionList(String baseUrl, int siteId, int start, int count
            , final ApiListener listener, QuestionTypeBean bean, final String userId) {
        String url = "";

        // With no category bean the plain subjectList endpoint is used; with one, its catID is
        // added through subjectListWithCat. userId is in both URLs, so each user gets separate
        // cache entries.
        if (bean == null) {
            url = buildSubjectListUrl(baseUrl, siteId, start, count, userId);

        } else {
            url = buildSubjectListWithCatUrl(baseUrl, siteId, start, count, bean, userId);
        }

        if (listener != null) {
            listener.onStart();
        }
        String cachedJson = cache.get(url);
        if (cachedJson != null && !"null".equalsIgnoreCase(cachedJson) && cachedJson.length() > 0
                && listener != null) {
            listener.onSuccess(cachedJson);
        }

        if (listener != null) {
            listener.onStart();
        }
        // An anonymous class can only capture effectively final locals, and url is assigned twice
        // above, so the callback writes the cache through this final copy instead.
        final String cacheKey = url;
        QuestionApiClient.getInstance().request(url)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response != null && response.isSuccess()) {
                            if (response.body() != null && response.body().toString() != null) {
                                if (JsonValidator.isValid(response.body().toString() + "")) {
                                    // The key is the same string that was read from the cache
                                    // above, so a later call with the same arguments finds this
                                    // body.
                                    cache.put(cacheKey, response.body().toString());
                                }
                                if (listener != null) {
                                    listener.onSuccess(response.body().toString());
                                }
                            }
                        } else {
                            // Any non-success status lands here, and the listener cannot tell it
                            // apart from a network failure.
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

    /**
     * 获取分类 -- 获取话题列表中的那些大的分类
     *
     * @param baseUrl
     * @param siteId
     * @param listener
     */
    public void loadQuestionTypes(String baseUrl, int siteId, final ApiListener listener) {


        // Categories depend only on baseUrl and siteId, so there is one cache entry per site and
        // base address.
        final String url = buildCategoriesUrl(baseUrl, siteId);
        if (listener != null) {
            listener.onStart();
        }
        String cachedJson = cache.get(url);
        if (cachedJson != null && !"null".equalsIgnoreCase(cachedJson) && cachedJson.length() > 0
                && listener != null) {
            listener.onSuccess(cachedJson);
        }

        if (listener != null) {
            listener.onStart();
        }

        QuestionApiClient.getInstance().request(url)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response != null && response.isSuccess()) {
                            if (response.body() != null && response.body().toString() != null) {
                                // A valid category body refreshes the cached entry, which the next
                                // loadQuestionTypes call for this site hands out before its own
                                // request.
                                if (JsonValidator.isValid(response.body().toString() + "")) {
                                    cache.put(url, response.body().toString());
                                }
                                if (listener != null) {
                                    listener.onSuccess(response.body().toString());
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

    /*
     * 订阅话题
     *
     * @param baseUrl
     * @param params
     * @param listener
     */

    public void follow(String baseUrl, HashMap<String, String> params, final ApiListener listener) {
        // Nothing is read from or written to the cache here, so the listener gets one network
        // result after onStart.
        String url = baseUrl + "topicSub";

        if (listener != null) {
            listener.onStart();
        }

        if (listener != null) {
            listener.onStart();
        }

        // params goes to requestWithParams as given; every field the topicSub endpoint needs must
        // already be in the map.
        QuestionApiClient.getInstance().requestWithParams(url, params)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // Unlike the loaders, the body is passed on without any JSON check and is
                        // not stored.
                        if (response != null && response.isSuccess()) {
                            if (response.body() != null && response.body().toString() != null) {
                                if (listener != null) {
                                    listener.onSuccess(response.body().toString());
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

    /*
     * 取消订阅话题
     *
     * @param baseUrl
     * @param params
     * @param listener
     */

    public void cancelFollow(String baseUrl, HashMap<String, String> params, final ApiListener listener) {
        // Same flow as follow against topicSubCancel; nothing is cached.
        String url = baseUrl + "topicSubCancel";

        if (listener != null) {
            listener.onStart();
        }

        if (listener != null) {
            listener.onStart();
        }

        QuestionApiClient.getInstance().requestWithParams(url, params)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // As in follow, a successful status with a null body produces no callback.
                        if (response != null && response.isSuccess()) {
                            if (response.body() != null && response.body().toString() != null) {
                                if (listener != null) {
                                    listener.onSuccess(response.body().toString());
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


    /**
     * 构建问答分类列表Api
     */

    private String buildCategoriesUrl(String baseUrl, int _siteId) {
        // Produces baseUrl + getCats?siteId=<id>&code=DISCUSSTYPE. The query key here is spelled
        // siteId, while the other builders send siteID.
        return new StringBuffer().append(baseUrl)
                .append("getCats")
                .append("?siteId=").append(_siteId)
                .append("&code=").append("DISCUSSTYPE")
                .append("")
                .toString();
    }

    /**
     * 构建问答列表Api
     */

    public String buildQuestionListUrl(String baseUrl, int _siteId, int _subjectId, int start, int count) {
        // Example: baseUrl B, siteId 1, subjectId 5, start 0, count 20 give
        // BquestionList?siteID=1&subjectID=5&start=0&count=20. The path is appended straight onto
        // baseUrl, so baseUrl must already end with the separator the server expects.
        return new StringBuffer().append(baseUrl)
                .append("questionList")
                .append("?siteID=").append(_siteId)
                .append("&subjectID=").append(_subjectId)
                .append("&start=").append(start)
                .append("&count=").append(count)
                .toString();
    }

    /**
     * 构建问答热点列表Api
     */

    public String buildHotQuestionListUrl(String baseUrl, int _siteId, int _subjectId, int start, int count) {
        // Same query as buildQuestionListUrl under the path questionListHot, for example
        // BquestionListHot?siteID=1&subjectID=5&start=0&count=20.
        return new StringBuffer().append(baseUrl)
                .append("questionListHot")
                .append("?siteID=").append(_siteId)
                .append("&subjectID=").append(_subjectId)
                .append("&start=").append(start)
                .append("&count=").append(count)
                .toString();
    }

    //构建话题（专题/话题）列表Url
    public String buildSubjectListUrl(String baseUrl, int _siteId, int _start, int _count, String userId) {
        // userId is appended as is: a null userId becomes the text null in the URL and in the
        // cache key, and its characters are not escaped.
        return new StringBuffer().append(baseUrl)
                .append("subjectList")
                .append("?siteID=").append(_siteId)
                .append("&start=").append(_start)
                .append("&count=").append(_count)
                .append("&userID=").append(userId)
                .toString();
    }

    /***
     * 构建我的专题详情请求Url
     *
     * @param siteId
     * @param userId
     * @return
     */
    @Deprecated
    public String buildMySubjectUrl(String baseUrl, int siteId, int start, int count, String userId, String device) {

        // Gives BmySubject?siteID=<siteId>&userID=<userId>&device=<device>, with userId and device
        // appended unescaped.
        return new StringBuffer().append(baseUrl)
                .append("mySubject")
                .append("?siteID=").append(siteId)
                .append("&userID=").append(userId)
                .append("&device=").append(device)
                .toString();

    }

    /***
     *  新的我的专题列表URL接口
     * @param page
     * @param userId
     * @return
     */
    public String buildMySubscribeUrl(int page, String userId) {
        // The host comes from ReaderApplication apiAddress, not from a caller-supplied baseUrl.
        return new StringBuffer().append(ReaderApplication.getInstance().apiAddress)
                .append("mySubjectSubscribe")
                .append("?userID=").append(userId)
                .append("&page=").append(page)
                .toString();
    }

    //构建话题（专题/话题）列表(带大分类)Url
    public String buildSubjectListWithCatUrl(String baseUrl, int _siteId, int _start, int _count
            , QuestionTypeBean bean, String userId) {
        // bean must be non-null because getCatID() is called on it; loadQuestionList calls this
        // only when it has a bean. For example, siteId 1, catID 3, start 0, count 10 and userId u
        // give BsubjectListWithCat?siteID=1&catID=3&start=0&count=10&userID=u.
        return new StringBuffer().append(baseUrl)
                .append("subjectListWithCat")
                .append("?siteID=").append(_siteId)
                .append("&catID=").append(bean.getCatID())
                .append("&start=").append(_start)
                .append("&count=").append(_count)
                .append("&userID=").append(userId)
                .toString();
    }


    /**
     * 加载我的专题信息
     *
     * @param siteId
     * @param listener
     */
    @Deprecated
    public void loadFilteredQuestionList(String baseUrl, int siteId, int start, int count, final ApiListener listener
            , QuestionTypeBean bean, final String userId, String device) {
        // start and count do not change the URL, because buildMySubjectUrl leaves them
        // out.
        final String url = buildMySubjectUrl(baseUrl, siteId, start, count, userId, device);
        // Follows the cache-then-network pattern of loadAnswers, keyed by the mySubject URL, so
        // every page for the same site, user and device shares one cache entry.
        if (listener != null) {
            listener.onStart();
        }
        String cachedJson = cache.get(url);
        if (cachedJson != null && !"null".equalsIgnoreCase(cachedJson) && cachedJson.length() > 0
                && listener != null) {
            listener.onSuccess(cachedJson);
        }

        if (listener != null) {
            listener.onStart();
        }

        QuestionApiClient.getInstance().request(url)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response != null && response.isSuccess()) {
                            if (response.body() != null && response.body().toString() != null) {
                                if (JsonValidator.isValid(response.body().toString() + "")) {
                                    // Each valid response overwrites that single shared entry,
                                    // whichever page was asked for.
                                    cache.put(url, response.body().toString());
                                }
                                if (listener != null) {
                                    listener.onSuccess(response.body().toString());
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

    /***
     * 加载我的专题信息
     *
     * @param page
     * @param userId
     * @param listener
     */
    public void loadFollowedSubjects(int page, final String userId, final ApiListener listener) {
        // There is no cache and no onStart here. The listener gets only the final result, and on
        // success it receives a List<QuestionListBean> rather than a JSON string.
        final String url = buildMySubscribeUrl(page, userId);
        // This goes through MemberApiClient instead of QuestionApiClient, with the Callback typed
        // to String bodies.
        MemberApiClient.getInstance().request(url)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response != null && response.isSuccess()) {
                            try {
                                // A null body throws here, and the catch below turns that into
                                // onError(null).
                                LogUtil.d("===return:" + response.body().toString());
                                String jsonStr = response.body().toString();

                                // Gson maps the body onto QuestionResponse, and fields missing
                                // from the JSON stay null, so the list passed on can be null.
                                QuestionListBean.QuestionResponse questionResponse = new Gson().fromJson(jsonStr, QuestionListBean.QuestionResponse.class);

                                // If Gson returns null, the listener gets no callback; if parsing
                                // throws, the listener gets onError(null).
                                if (questionResponse != null) {
                                    List<QuestionListBean> result = questionResponse.list;
                                    // The list is passed as parsed, with no copy or filtering, so
                                    // it may be empty or null.
                                    listener.onSuccess(result);
                                }

                            } catch (Exception e) {
                                // Any exception from logging, reading or parsing ends in
                                // onError(null), including a Gson syntax error.
                                e.printStackTrace();
                                listener.onError(null);
                            }
                        } else {
                            // A non-success status gives onError(null) with no detail.
                            listener.onError(null);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        listener.onError(null);
                    }
                });
    }


    /**
     * 构建我提问的地址（自己）
     * @param page
     * @param userId
     * @return
     */
    public String buildMyQuestionUrl(int page, String userId) {
        // Paging here uses a page number instead of start and count; the host is apiAddress as in
        // buildMySubscribeUrl.
        return new StringBuffer().append(ReaderApplication.getInstance().apiAddress)
                .append("myQuestion")
                .append("?userID=").append(userId)
                .append("&page=").append(page)
                .toString();
    }

    /**
     * 加载我提问的部分(自己的问答 )
     * @param page
     * @param userId
     * @param listener
     */
    public void loadMyQuestions(int page, final String userId, final ApiListener listener){
        // Same shape as loadFollowedSubjects, but the body is parsed by JsonParser into a list of
        // QuestionAnwserBean, and the page comes from buildMyQuestionUrl.
        final String url = buildMyQuestionUrl(page, userId);

        MemberApiClient.getInstance().request(url)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if(response != null && response.isSuccess()){


                            // For a Callback<String>, response.body() is already a String, so it
                            // goes to JsonParser without toString().
                            QuestionAnwserBean.QuestionAnwserResponse questionResponse = JsonParser.fromJson(response.body(), QuestionAnwserBean.QuestionAnwserResponse.class);

                            // Here a null parse result is reported as onError(null), whereas
                            // loadFollowedSubjects makes no callback in that case.
                            if(questionResponse != null){
                                List<QuestionAnwserBean> result = questionResponse.list;
                                listener.onSuccess(result);
                            }else {
                                listener.onError(null);
                            }

                        }else {
                            // A non-success status also ends in onError(null).
                            listener.onError(null);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // Network failures give onError(null) too, so callers cannot tell a
                        // transport failure from a bad status or an unparsable body.
                        listener.onError(null);
                    }
                });
    }

}
