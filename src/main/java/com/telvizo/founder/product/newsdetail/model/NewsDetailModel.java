/*
 * Builds and sends the requests behind an article detail view, turning each into a retrofit Call.
 * Each network method assembles a URL, and sometimes a parameter map or JSON body, gets a Call
 * from NewsDetailService2, enqueues it and returns it for cancelling, while the outcome reaches
 * the caller only through ApiListener.onSuccess or onError with a string. The one shared instance
 * owns a CacheManager: the Q&A, article and activity fetchers store results in it and read them
 * back when the request itself fails. Several calls also file failures with ErrorReporter along
 * with the request URL, and saveArticleJs writes article JSON out as a JavaScript file.
 */
package com.telvizo.founder.product.newsdetail.model;

import android.content.Context;

import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.beans.ResultBean;
import com.telvizo.founder.product.storage.FileStorage;
import com.telvizo.founder.product.util.ErrorReporter;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.StringUtils2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Built only through getInstance. The URL helpers buildArticleUrl and buildActivityUrl are static,
 * so callers can build the same URLs without touching the cache.
 */
public class NewsDetailModel {

    /**
     * Filled once in the constructor and shared by every callback. The detail fetchers use it both
     * to write results and as the fallback when a request fails, so its keys must match between
     * onResponse and onFailure.
     */
    public CacheManager cache;
    /**
     * volatile makes a thread that skips the synchronized block see a fully constructed object,
     * which the double-checked lock in getInstance relies on.
     */
    private static volatile NewsDetailModel instance;

    private NewsDetailModel() {
        // The cache is taken from the application object at first use, so one cache store serves
        // every detail request in the process.
        cache = CacheManager.get(ReaderApplication.instance);
    }

    public static NewsDetailModel getInstance() {

        // The first check avoids taking the lock once the instance exists. The second, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (NewsDetailModel.class) {
                if (instance == null) {
                    instance = new NewsDetailModel();
                }
            }
        }
        return instance;
    }

    /**
     * 请求详情页
     */
    public Call fetchArticle(final String baseUrl, final int columnId, final int articleId, final ApiListener listener) {

        // Passes isPaper, isClassADmark and canUseLocal all as false. The request therefore always
        // goes to the network and uses the normal article URL, and the cache is read only if the
        // request fails.
        return fetchArticle(baseUrl, columnId, articleId, listener, false, false, false);
    }

    /**
     * 请求问答详情页
     */
    public Call fetchQaDetail(final String baseUrl, final int columnId, final int articleId, final ApiListener listener) {

        // onStart is raised before any cache read or request, so the caller can show progress
        // straight away.
        if (listener != null) listener.onStart();

        // The query fixes siteID at 1 and sends articleId as fileId, while columnId is used only
        // in the cache key. With articleId 3 the URL is baseUrl + "qaDetail?siteID=1&fileId=3".
        String url = baseUrl + "qaDetail?siteID=1&fileId=" + articleId;
        String response;
        // Same key pattern as fetchArticle. With columnId 12, articleId 3 and siteId 1 the key is
        // "news_detail_12_3_siteID_1".
        String cacheKey = "news_detail_" + columnId + "_" + articleId + "_siteID_" + ReaderApplication.siteId;
        response = cache.getAsString(cacheKey);

        if (response != null && !"".equals(response) && !"null".equalsIgnoreCase(response)) {

        }


        Call call = NewsDetailService2.getInstance().getNewsDetail(url);
        // enqueue runs the request asynchronously, so this method returns the Call before any
        // listener result arrives.
        call.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                // response.isSuccess() is true only for a 2xx status. Any other status falls
                // through to onError(null) without trying the cache.
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        String cacheKey = "news_detail_" + columnId + "_" + articleId + "_siteID_" + ReaderApplication.siteId;
                        // The whole raw body is cached here. The TTL is 1*60*60*24*7 = 604800,
                        // seven days counted in seconds.
                        cache.put(cacheKey, response.body().toString(), 1 * 60 * 60 * 24 * 7);

                        // The listener receives exactly the string that was cached, so a later
                        // fallback read gives the same shape.
                        if (listener != null) listener.onSuccess(response.body().toString());

                    } else {
                        if (listener != null) listener.onError(null);
                    }
                } else {
                    if (listener != null) listener.onError(null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

                // onFailure runs when no HTTP response was received at all. Only then is the
                // cached copy offered, and an empty cached string counts as no copy, giving
                // onError(null).
                String cacheKey = "news_detail_" + columnId + "_" + articleId + "_siteID_" + ReaderApplication.siteId;
                String str = cache.getAsString(cacheKey);
                if (listener != null && str != null && str.length() > 0) {
                    listener.onSuccess(str);
                } else {
                    if (listener != null) listener.onError(null);
                }
            }
        });

        return call;
    }

    /**
     * 请求详情页
     */

    public Call fetchArticle(final String baseUrl, final int columnId, final int articleId, final ApiListener listener, final boolean isPaper, final boolean isClassADmark, final boolean canUseLocal) {
        // Listeners get onStart even when the answer ends up coming from the cache a few lines
        // below.
        if (listener != null) listener.onStart();

        String url, response;
        String cacheKey = "news_detail_" + columnId + "_" + articleId + "_siteID_" + ReaderApplication.siteId;
        // A cached value counts as a hit only if it is non-null, not empty and not the text "null"
        // in any letter case.
        response = cache.getAsString(cacheKey);

        if (response != null && !"".equals(response) && !"null".equalsIgnoreCase(response)) {
            // A hit short-circuits only when canUseLocal is true and a listener exists. Otherwise
            // the request runs anyway and the cached copy is just refreshed.
            if (listener != null && canUseLocal) {
                listener.onSuccess(response);
                // This return is null rather than a Call, so callers that cancel the returned Call
                // must check for null.
                return null;
            }
        }

        // With no logged-in account userId stays "", and the URL then ends in "userId=" with no
        // value.
        String userId = "";
        Account account = ReaderApplication.getInstance().getAccount();
        if (account != null && account.getData() != null)
            userId = account.getData().getId();

        if (isPaper) {
            // The paper URL uses only articleId, as id=, and columnId plays no part in it. The cache
            // key still includes both.
            url = buildPaperUrl(baseUrl, articleId, userId);
        } else {
            // The arguments follow buildArticleUrl(baseUrl, columnId, articleId, userId).
            url = buildArticleUrl(baseUrl, columnId, articleId, userId);
        }


        // The built url is captured by the callbacks below and sent to ErrorReporter, which is why
        // it is computed before enqueue.
        Call call = NewsDetailService2.getInstance().getNewsDetail(url);
        call.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        // The body is parsed as a ResultBean envelope, and only an envelope whose
                        // isSuccess() is true counts as a result.
                        ResultBean result = ResultBean.objectFromData(response.body().toString());
                        if (result != null && result.isSuccess()) {
                            String cacheKey = "news_detail_" + columnId + "_" + articleId + "_siteID_" + ReaderApplication.siteId;
                            // Only result.data is cached, not the whole envelope, so both a cache
                            // hit and this onSuccess deliver the same inner payload.
                            cache.put(cacheKey, result.data.toString(), 1 * 60 * 60 * 24 * 7);

                            if (listener != null) listener.onSuccess(result.data.toString());

                        } else {
                            // A response that arrived but whose envelope is not successful, or
                            // cannot be parsed, gives onError(null) and is not sent to
                            // ErrorReporter.
                            if (listener != null) listener.onError(null);
                        }

                    } else {
                        // Every failure branch reports the request URL with fetchFailedType, so
                        // reports can be traced back to one article or paper.
                        if (listener != null) listener.onError(null);
                        ErrorReporter.getInstance(ReaderApplication.getInstance())
                                .report(ReaderApplication.getInstance().errorReportSource
                                        , "获取详情页失败"
                                        , ReaderApplication.getInstance().fetchFailedType
                                        , ""
                                        , url
                                        , "");
                    }


                } else {
                    // A non-2xx status is reported with an empty detail field, since no exception
                    // exists here.
                    if (listener != null) listener.onError(null);
                    ErrorReporter.getInstance(ReaderApplication.getInstance())
                            .report(ReaderApplication.getInstance().errorReportSource
                                    , "获取详情页失败"
                                    , ReaderApplication.getInstance().fetchFailedType
                                    , ""
                                    , url
                                    , "");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

                // The cache fallback runs first and then the failure is still reported, with
                // t.toString() as the detail, whether or not cached data was found.
                String cacheKey = "news_detail_" + columnId + "_" + articleId + "_siteID_" + ReaderApplication.siteId;
                String str = cache.getAsString(cacheKey);
                if (listener != null && str != null && str.length() > 0) {
                    listener.onSuccess(str);
                } else {
                    if (listener != null) listener.onError(null);
                }

                ErrorReporter.getInstance(ReaderApplication.getInstance())
                        .report(ReaderApplication.getInstance().errorReportSource
                                , "获取详情页失败"
                                , ReaderApplication.getInstance().fetchFailedType
                                , t.toString()
                                , url
                                , "");
            }
        });

        return call;
    }

    /**
     * Unlike the other two detail fetchers this one raises no onStart and never returns early from
     * the cache; the cache is only the fallback in onFailure.
     */
    public Call fetchActivity(final String baseUrl, final int articleId, final int siteId, final ApiListener listener) {

        // userId falls back to "" when no account or account data is present, the same rule as
        // fetchArticle.
        String userId = "";
        Account account = ReaderApplication.getInstance().getAccount();
        if (account != null && account.getData() != null)
            userId = account.getData().getId();

        // The siteId argument goes into the URL. The cache key below uses ReaderApplication.siteId
        // instead.
        String url = buildActivityUrl(baseUrl, articleId, siteId, userId);


        Call call = NewsDetailService2.getInstance().getNewsDetail(url);
        call.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        ResultBean result = ResultBean.objectFromData(response.body().toString());
                        // Success is judged by result.status == 0, not by isSuccess() as in
                        // fetchArticle.
                        if (result != null && result.status == 0) {
                            // The activity key leaves out the siteId parameter and has a double
                            // underscore. With articleId 12 and siteId 1 it is
                            // "news_detail_activity_linkID_12__siteID_1". onFailure must build the
                            // same string to find the entry.
                            String cacheKey = "news_detail_activity_linkID_" + articleId + "__siteID_" + ReaderApplication.siteId;
                            cache.put(cacheKey, result.data.toString(), 1 * 60 * 60 * 24 * 7);

                            if (listener != null) listener.onSuccess(result.data.toString());

                        } else {
                            // A parsed envelope with non-zero status, or a body that would not
                            // parse, gives onError(null) with no cache fallback and no report.
                            if (listener != null) listener.onError(null);
                        }

                    } else {
                        if (listener != null) listener.onError(null);
                    }


                } else {
                    if (listener != null) listener.onError(null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

                String cacheKey = "news_detail_activity_linkID_" + articleId + "__siteID_" + ReaderApplication.siteId;
                String str = cache.getAsString(cacheKey);
                if (listener != null && str != null && str.length() > 0) {
                    listener.onSuccess(str);
                } else {
                    if (listener != null) listener.onError(null);
                }

            }
        });

        return call;
    }

    /**
     * Like the other builders, it appends path and query directly to baseUrl, so baseUrl must
     * already end with a separator. With articleId 12 and userId "u" the result is baseUrl +
     * "getPaperArticle?id=12&userId=u".
     */
    private String buildPaperUrl(String baseUrl, int articleId, String userId) {
        return new StringBuffer().append(baseUrl).append("getPaperArticle").append("?")
                .append("id=").append(articleId).append("&")
                .append("userId=").append(userId).toString();
    }

    /**
     * With articleId 12, columnId 3 and userId "u" the result is baseUrl +
     * "getArticleContent?articleId=12&colID=3&userId=u". userId is appended as is, without URL
     * encoding.
     */
    public static String buildArticleUrl(String baseUrl, int columnId, int articleId, String userId) {
        return new StringBuffer().append(baseUrl).append("getArticleContent").append("?")
                .append("articleId=").append(articleId).append("&")
                .append("colID=").append(columnId).append("&")
                .append("userId=").append(userId).toString();

    }

    /**
     * siteId is sent as siteID= and articleId as fileID=. With articleId 12 and siteId 1 the query
     * is "activityDetail?fileID=12&siteID=1&userId=".
     */
    public static String buildActivityUrl(String baseUrl, int articleId, int siteId, String userId) {
        // The parameters are appended without encoding, so userId must already be safe to place in
        // a query string.
        return new StringBuffer().append(baseUrl).append("activityDetail").append("?")
                .append("fileID=").append(articleId).append("&")
                .append("siteID=").append(siteId).append("&")
                .append("userId=").append(userId).toString();

    }

    /**
     * dataJson is parsed and then written again by JSONObject, so the output is compact JSON no
     * matter how the input was laid out.
     */
    public boolean saveArticleJs(String dataJson, Context context, String fileName, String dirPath) {
        String variable;
        JSONObject jj = null;
        try {
            jj = new JSONObject(dataJson);
            variable = jj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // On invalid JSON, variable is null, and StringBuffer.append(null) writes the text
            // "null", giving "var articleJson =null;".
            variable = null;
        }
        StringBuffer temp = new StringBuffer();
        // Wrapping the JSON as a var assignment lets a page load the file as a script and read
        // articleJson as a global.
        temp.append("var articleJson =");
        temp.append(variable);
        temp.append(";");
        // The same bytes go first to the caller's directory and file name. The result of this
        // write is ignored.
        FileStorage.writeBytes(context, dirPath, fileName, temp.toString().getBytes(), FileStorage.getStorageMode());
        // The second copy goes to a fixed template folder as articleJson.js, and only this write
        // decides the returned boolean.
        return FileStorage.writeBytes(context, "FounderReader" + File.separator + "localClientTemplate" + File.separator + "origin", "articleJson.js", temp.toString().getBytes(), FileStorage.getStorageMode());
    }

    /**
     * The parameters from buildEventParams are sent in one call to getEventUrl's address. The
     * listener then gets the fixed string "true", the raw body or an error string.
     */
    public Call sendEvent(final String appUser, final String articleId, final int type, final ApiListener listener) {
        String url = getEventUrl();
        HashMap<String, String> params = buildEventParams(appUser, articleId, type);
        Call call = NewsDetailService2.getInstance().postNewsDetail(url, params);
        call.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        ResultBean result = ResultBean.objectFromData(response.body().toString());
                        if (result != null && result.isSuccess()) {

                            // On success the listener gets the literal "true" rather than the
                            // body, so callers learn only that the event was accepted.
                            if (listener != null) listener.onSuccess("true");
                        } else {
                            // When the envelope is not successful, the raw body is passed to
                            // onError so the caller can read the server's reason.
                            if (listener != null)
                                listener.onError(response.body().toString());
                        }

                    } else {
                        if (listener != null)
                            listener.onError("");
                    }
                } else {
                    // On this path onError fires only when response itself is non-null.
                    if (listener != null && response != null)
                        listener.onError("");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Network failures pass the exception text to the listener. Nothing is reported to
                // ErrorReporter for events.
                if (listener != null) listener.onError(t.toString());
            }
        });

        return call;
    }

    public String getEventUrl() {
        // The base address comes from the string resource app_global_address, not from a
        // parameter, so events always go to that base plus "event".
        String api_Address = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address);
        return api_Address + "event";
    }

    /**
     * Every value is a string. eventType is always "1" and channel is always "2". userOtherID
     * carries the Android id. For articleId "7", type 3 and siteId 1 the map holds id=7,
     * type=3, eventType=1, siteID=1, channel=2, plus userID and userOtherID.
     */
    public HashMap buildEventParams(String appUser, String articleId, int type) {
        HashMap<String, String> params = new HashMap();
        // Appending "" turns a null articleId into the text "null".
        params.put("id", articleId + "");
        params.put("type", type + "");
        params.put("eventType", 1 + "");
        params.put("userID", appUser);
        params.put("userOtherID", ReaderApplication.getInstance().androidId);

        params.put("siteID", ReaderApplication.siteId + "");
        params.put("channel", 2 + "");

        return params;
    }

    /**
     * The query sends newsAppId as id, a fixed type of 0, the global siteId as siteId with a
     * lowercase d, and resourceId as source. With newsAppId 9, siteId 1 and resourceId 2 it is url
     * + "discussCount?id=9&type=0&siteId=1&source=2".
     */
    public Call fetchCommentCount(String url, int newsAppId, int resourceId, final ApiListener listener) {
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        builder.append("discussCount");
        builder.append("?");
        builder.append("id=");
        builder.append(newsAppId);
        builder.append("&");
        builder.append("type=");
        builder.append("0");
        builder.append("&");
        builder.append("siteId=");
        builder.append(ReaderApplication.siteId);
        builder.append("&");
        builder.append("source=");
        builder.append(resourceId);

        // url1 keeps the finished URL so the callbacks can include it in error reports.
        String url1 = builder.toString();

        Call call = NewsDetailService2.getInstance().getNewsExtra(builder.toString());
        call.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        // The raw body goes to the listener unparsed; reading the count is left to
                        // the caller.
                        if (listener != null) listener.onSuccess(response.body().toString());
                    } else {
                        if (listener != null) listener.onError("");
                    }

                } else {
                    // Only a non-2xx status and a network failure are reported. A 2xx with a null
                    // body just gives onError("").
                    if (listener != null) listener.onError("");
                    ErrorReporter.getInstance(ReaderApplication.getInstance())
                            .report(ReaderApplication.getInstance().errorReportSource
                                    , "获取评论数接口失败"
                                    , ReaderApplication.getInstance().fetchFailedType
                                    , ""
                                    , url1
                                    , "");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

                if (listener != null) listener.onError(t.toString());
                ErrorReporter.getInstance(ReaderApplication.getInstance())
                        .report(ReaderApplication.getInstance().errorReportSource
                                , "获取评论数接口失败"
                                , ReaderApplication.getInstance().fetchFailedType
                                , t.toString()
                                , url1
                                , "");
            }
        });

        return call;
    }

    /**
     * The caller supplies the full URL and the body is passed through unparsed. There is no cache
     * and no error reporting.
     */
    public Call fetchContent(final String url,final ApiListener listener) {

        Call call = NewsDetailService2.getInstance().getNewsSubscribe(url);
        call.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (listener != null)  listener.onSuccess(response.body().toString());
                    } else {
                        if (listener != null)  listener.onError("");
                    }


                } else {
                    if (listener != null)  listener.onError("");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

                if (listener != null) listener.onError(t.toString());
            }
        });

        return call;
    }

    /**
     * type 0 builds a "fav" (add) request. Any other value builds "favCancel" with "cancle=1",
     * spelled as the server expects here. imgUrl is sent only when adding, and a blank imgUrl
     * becomes "". Values other than imgUrl are not URL encoded.
     */
    public Call toggleFavorite(String url, final String imgUrl, String userId, int siteId, String newsType, int articleid, int type, final ApiListener listener) {
        StringBuilder builder = new StringBuilder();
        // A null or blank imgUrl becomes "" before encoding.
        String newImgUrl = StringUtils.isBlank(imgUrl) ? "" : imgUrl;

        if (type == 0) {
            builder.append(url);
            builder.append("fav");
            builder.append("?");
            builder.append("userID=");
            builder.append(userId);
            builder.append("&");

            builder.append("siteID=");
            builder.append(siteId);
            builder.append("&");

            builder.append("type=");
            builder.append(newsType);
            builder.append("&");

            builder.append("imgUrl=");
            try {
                // Encoding matters because imgUrl is itself a URL holding characters such as ':'
                // and '/', which would otherwise corrupt the query. For example, "a b.jpg" becomes
                // "a+b.jpg".
                builder.append(URLEncoder.encode(newImgUrl, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported on Java, so this fallback of appending the raw value
                // should not normally run.
                builder.append(newImgUrl);
            }
            builder.append("&");
            builder.append("articleID=");
            builder.append(articleid);
        }else {
            builder.append(url);
            builder.append("favCancel");
            builder.append("?");
            builder.append("userID=");
            builder.append(userId);
            builder.append("&");

            builder.append("siteID=");
            builder.append(siteId);
            builder.append("&");

            builder.append("type=");
            builder.append(newsType);
            builder.append("&");

            builder.append("articleID=");
            builder.append(articleid);
            builder.append("&");

            builder.append("cancle=1");
        }

        // The full request URL, including userID, is written to the log.
        LogUtil.log("Collect  url:" + builder.toString());

        String url1 = builder.toString();

        Call call = NewsDetailService2.getInstance().getNewsSubscribe(builder.toString());
        call.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        // The raw body is handed back unparsed, so the caller decides whether the
                        // add or cancel actually succeeded.
                        if (listener != null) listener.onSuccess(response.body().toString());
                    } else {
                        if (listener != null) listener.onError("");
                    }


                } else {
                    // A non-2xx status and a network failure are both reported with the built URL.
                    // A 2xx with a null body only calls onError("").
                    if (listener != null) listener.onError("");
                    ErrorReporter.getInstance(ReaderApplication.getInstance())
                            .report(ReaderApplication.getInstance().errorReportSource
                                    , "收藏或取消收藏操作失败"
                                    , ReaderApplication.getInstance().fetchFailedType
                                    , ""
                                    , url1
                                    , "");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

                if (listener != null) listener.onError(t.toString());
                ErrorReporter.getInstance(ReaderApplication.getInstance())
                        .report(ReaderApplication.getInstance().errorReportSource
                                , "收藏或取消收藏操作失败"
                                , ReaderApplication.getInstance().fetchFailedType
                                , t.toString()
                                , url1
                                , "");
            }
        });

        return call;
    }

    /**
     * With userId "u", articleid 5, siteId 1 and articleType "t" the URL is url +
     * "hasFav?userID=u&articleID=5&siteID=1&type=t". No value is URL encoded.
     */
    public Call checkFavorite(String url, String userId, final int articleid, final int siteId, String articleType, final ApiListener listener) {
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        builder.append("hasFav");
        builder.append("?");
        builder.append("userID=");
        builder.append(userId);
        builder.append("&");

        builder.append("articleID=");
        builder.append(articleid);
        builder.append("&");

        builder.append("siteID=");
        builder.append(siteId);
        builder.append("&");

        builder.append("type=");
        builder.append(articleType);

        LogUtil.log("checkcollection  url:" + builder.toString());
        String url1 = builder.toString();

        Call call = NewsDetailService2.getInstance().getNewsSubscribe(builder.toString());
        call.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {

                        // The body is parsed as a ResultBean, and on success only its data part
                        // reaches the listener.
                        ResultBean resultBean = ResultBean.objectFromData(response.body().toString());
                        LogUtil.log("checkcollection  result:" + response.body().toString());

                        if (resultBean != null && resultBean.isSuccess()) {
                            if (listener != null)
                                listener.onSuccess(resultBean.data.toString());
                        } else {
                            // A failed or unparsable envelope sends the whole raw body to onError,
                            // which differs from the "" used when the body is null.
                            if (listener != null) listener.onError(response.body().toString());
                        }
                    } else {
                        if (listener != null) listener.onError("");
                    }


                } else {
                    if (listener != null) listener.onError("");
                    ErrorReporter.getInstance(ReaderApplication.getInstance())
                            .report(ReaderApplication.getInstance().errorReportSource
                                    , "判断是否收藏失败"
                                    , ReaderApplication.getInstance().fetchFailedType
                                    , ""
                                    , url1
                                    , "");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

                if (listener != null) listener.onError(t.toString());
                ErrorReporter.getInstance(ReaderApplication.getInstance())
                        .report(ReaderApplication.getInstance().errorReportSource
                                , "判断是否收藏失败"
                                , ReaderApplication.getInstance().fetchFailedType
                                , t.toString()
                                , url1
                                , "");
            }
        });

        return call;
    }


    /**
     * The caller's params are posted to url + "isAttention", and the raw body is passed through
     * unparsed without error reporting.
     */
    public Call checkAttention(String url, HashMap<String, String> params, final ApiListener listener) {
        String checkAttentionUrl = url + "isAttention";
        Call call = NewsDetailService2.getInstance().postNewsActivityDetail(checkAttentionUrl, params);
        call.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (listener != null) listener.onSuccess(response.body().toString());
                    } else {
                        if (listener != null)
                            listener.onError("");
                    }


                } else {
                    if (listener != null) listener.onError("");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null) listener.onError(t.toString());
            }
        });
        return call;
    }

    public Call fetchMyAuthors(String url, HashMap<String, String> params, final ApiListener listener) {
        // The caller's params are posted to url + "myAuthor" through postNewsExtra, and the body
        // returns unparsed.
        String checkAttentionUrl = url + "myAuthor";
        Call call = NewsDetailService2.getInstance().postNewsExtra(checkAttentionUrl, params);
        call.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (listener != null)
                            listener.onSuccess(response.body().toString());
                    } else {
                        if (listener != null)
                            listener.onError("");
                    }


                } else {
                    if (listener != null) listener.onError("");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null) listener.onError(t.toString());
            }
        });
        return call;
    }

    public Call cancelMyAuthor(String url, HashMap<String, String> params, final ApiListener listener) {
        // The caller's params are posted to url + "myAuthorCancel" through postNewsSubscribe.
        // Success and failure handling is the same as fetchMyAuthors.
        String checkAttentionUrl = url + "myAuthorCancel";
        Call call = NewsDetailService2.getInstance().postNewsSubscribe(checkAttentionUrl, params);
        call.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        if (listener != null)
                            listener.onSuccess(response.body().toString());
                    } else {
                        if (listener != null)
                            listener.onError("");
                    }


                } else {
                    if (listener != null) listener.onError("");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null) listener.onError(t.toString());
            }
        });
        return call;
    }

    /**
     * The base is apiAddress, not a passed-in URL. For id 5, source 1 and siteId 1 the query is
     * "counts?id=5&source=1&siteID=1". Failures are filed under fetchFailedType.
     */
    public Call fetchCounts(int id,int source, final ApiListener listener) {

        StringBuffer url = new StringBuffer();
        // apiAddress is read from the application at call time, so it must already be set before
        // this runs.
        url.append(ReaderApplication.getInstance().apiAddress);
        url.append("counts");
        url.append("?");
        url.append("id=");
        url.append(id);
        url.append("&");
        url.append("source=");
        url.append(source);
        url.append("&");
        url.append("siteID=");
        url.append(ReaderApplication.getInstance().siteId);

        String url1 = url.toString();

        Call call = NewsDetailService2.getInstance().getNewsDetail(url.toString());
        call.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {
                    if (response.body() != null && response.body().toString() != null) {
                        // The body is passed through raw with no envelope check, so a 2xx carrying
                        // a server-side error still reaches onSuccess.
                        if (listener != null) listener.onSuccess(response.body().toString());

                    } else {
                        if (listener != null) listener.onError("");
                    }


                } else {
                    if (listener != null) listener.onError("");
                    ErrorReporter.getInstance(ReaderApplication.getInstance())
                            .report(ReaderApplication.getInstance().errorReportSource
                                    , "接口获取失败"
                                    , ReaderApplication.getInstance().fetchFailedType
                                    , ""
                                    , url1
                                    , "");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

                if (listener != null) listener.onError(t.toString());
                ErrorReporter.getInstance(ReaderApplication.getInstance())
                        .report(ReaderApplication.getInstance().errorReportSource
                                , "接口获取失败"
                                , ReaderApplication.getInstance().fetchFailedType
                                , t.toString()
                                , url1
                                , "");
            }
        });

        return call;
    }

    /**
     * userId here is an int, unlike the String userId elsewhere. With siteId 1, articleId 5 and
     * userId 7 the URL is url + "hasEntry?siteID=1&articleID=5&userID=7".
     */
    public Call checkEntry(String url, int siteId, int articleId, int userId, final ApiListener listener) {
        String checkrenlisturl = url + "hasEntry" + "?" + "siteID=" + siteId + "&" + "articleID=" + articleId + "&" + "userID=" + userId;

        Call call = NewsDetailService2.getInstance().getNewsRecommend(checkrenlisturl);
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
                // Network failures give onError with "" rather than the exception text, so callers
                // cannot tell them from an HTTP error.
                if (listener != null) listener.onError("");
            }

        });
        return call;
    }

    /**
     * The body is JSON: the entries of hashMap plus an imgUrl array, a videos array and, when
     * present, uploadToken. It is posted to url + "saveActivity".
     */
    public Call saveActivity(String url, HashMap hashMap, ArrayList<String> imgList, ArrayList<String> videoList, ArrayList<String> picList, String token, final ApiListener listener) {
        RequestBody body = null;
        JSONObject resultObj = null;
        try {

            //创建结果Json对象
            resultObj = new JSONObject(hashMap);

            //创建图片数组
            JSONArray imgArray = new JSONArray();
            JSONArray videoArray = new JSONArray();
            JSONArray picArray = new JSONArray();

            int k = 0;
            int i = 0;

            // A null imgList or videoList throws here. The catch then leaves resultObj holding
            // only the map entries, so the request still goes out.
            int imgCount = imgList.size();
            int videoCount = videoList.size();

            //存储图片名 到  数据对象
            for (i = 0; i < imgCount; i++) {
                // Image names keep their list order in the JSON array, with the same index.
                imgArray.put(i, imgList.get(i));
            }
            resultObj.put("imgUrl", imgArray);


            //存储视频名 到  数据对象
            for (k = 0; k < videoCount; k++) {

                String str = videoList.get(k);

                JSONObject videoObject = new JSONObject();
                // Each video is paired with the cover at the same index, so picList must be at
                // least as long as videoList. Otherwise the exception skips the videos key. With
                // videoList ["v1"] and picList ["p1"] the result is videos
                // [{"picUrl":"p1","url":"v1"}].
                videoObject.put("picUrl", picList.get(k));
                videoObject.put("url", str);
                videoArray.put(k, videoObject);
            }
            resultObj.put("videos", videoArray);

            // The token key is added only when the token is non-empty, so an empty token leaves
            // uploadToken out instead of sending it blank.
            if (!StringUtils2.isEmpty(token)) {
                resultObj.putOpt("uploadToken", token);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }


        String sendUrl = url + "saveActivity";
        // The JSON is sent as application/json in UTF-8.
        body = resultObj == null ? null : RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), resultObj.toString());
        Call call = NewsDetailService2.getInstance().postNewsDetailBody(sendUrl, body);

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
                if (listener != null) listener.onError("");
            }

        });
        return call;
    }

    /**
     * 增加在线状态
     */
    public Call addLiveUser(int id, final ApiListener listener) {
        // The base address comes from the app_global_address resource. id goes to the service
        // method directly, not in this URL.
        String addressurl = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address);
        String url = addressurl + "live/user/add";

        HashMap params = new HashMap();
        params.put("id", id);


        // id is handed to getNewsDetailByIndex as its own argument, so how it reaches the server
        // depends on that service method.
        Call call = NewsDetailService2.getInstance().getNewsDetailByIndex(url, id);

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
                            // All three error paths here pass the same fixed message, so callers
                            // cannot tell a null body, an HTTP error or a network failure apart.
                            listener.onError("接口异常！");
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onError("接口异常！");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null) listener.onError("接口异常！");
            }

        });

        return call;
    }

    /**
     * 移除在线状态
     */
    public Call removeLiveUser(int id, final ApiListener listener) {
        // This uses the same base as addLiveUser with "live/user/del". id is passed separately to
        // getNewsActivityByIndex.
        String addressurl = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address);
        String url = addressurl + "live/user/del";

        Call call = NewsDetailService2.getInstance().getNewsActivityByIndex(url, id);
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
                            listener.onError("接口异常！");
                        }
                    }
                } else {
                    if (listener != null) {
                        // Failures give the same fixed message as in addLiveUser, so callers can
                        // handle both paths alike.
                        listener.onError("接口异常！");
                    }
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null) listener.onError("接口异常！");
            }

        });
        return call;
    }

    /**
     * 获取在线人数
     */
    public Call fetchLiveUsers(int id, final ApiListener listener) {
        String addressurl = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address);
        String url = addressurl + "live/users";

        // The query is built by hand. With id 42 the request is base + "live/users?id=42".
        StringBuilder parms = new StringBuilder();
        parms.append("?");
        parms.append("id");
        parms.append("=");
        parms.append(String.valueOf(id));

        // The body of the viewer count is passed to onSuccess unparsed. Every failure path gives
        // the same fixed message as the other live calls.
        Call call = NewsDetailService2.getInstance().getNewsOther(url + parms.toString());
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
                            listener.onError("接口异常！");
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onError("接口异常！");
                    }
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null) listener.onError("接口异常！");
            }

        });
        return call;
    }


}
