/*
 * Sends the app's HTTP requests asynchronously through one lazily created instance and reports
 * each outcome to an ApiListener: onStart runs on the caller's thread before the request is
 * queued, and the response callbacks later answer with onSuccess or onError. Most requests go
 * through the Retrofit ApiService made in the constructor; member-centre posts use
 * MemberApiClient, and uploadImage and uploadFile build OkHttp requests directly. Replies are
 * handled in two styles: some methods pass the raw body text on, while others parse it with
 * ResultBean.objectFromData and pass only the envelope's data, a "result" field, or an error text
 * chosen by status. Several failure paths also file an ErrorReporter entry with the URL and
 * request detail, and some methods store their Call in the calls map under its URL. Picture
 * uploads first rotate, re-decode or scale their images through ArticleParser or Bitmap before the
 * files become multipart parts.
 */
package com.telvizo.founder.product.core.network.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.askgov.bean.AskGovGrideBean;
import com.telvizo.founder.product.common.ArticleParser;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.core.network.api.ApiService;
import com.telvizo.founder.product.core.network.api.RetrofitClient;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.home.bean.BaoliaoBean;
import com.telvizo.founder.product.memberCenter.api.MemberApiClient;
import com.telvizo.founder.product.memberCenter.beans.ResultBean;
import com.telvizo.founder.product.newsdetail.bean.TopicInBean;
import com.telvizo.founder.product.util.ErrorReporter;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.StringUtils2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Apart from the calls map and the lazily recreated apiService, requests share no state: each
 * method builds its own Call and anonymous callback, so several requests can be in flight at once.
 */
public class HttpRequestManager {


    /**
     * Public and assigned once in the constructor, taking its context from
     * ReaderApplication.instance at the moment the manager is first built.
     */
    public CacheManager cacheManager;
    /**
     * Package-private Retrofit service shared by most request methods; each public method that
     * uses it checks it for null and recreates it with RetrofitClient.createService before
     * building its Call.
     */
    ApiService apiService;
    /**
     * Set once by getInstance; the private constructor keeps other classes from making a second
     * manager.
     */
    private static HttpRequestManager instance;
    /**
     * Maps a URL to the last Call registered for it by fetch, getPlainString, getCachedString and
     * the three multi-file uploads; a second request to the same URL replaces the earlier entry.
     */
    private HashMap<String, Call> calls;
    /**
     * Weak reference to the same map; because the calls field also holds that map strongly, the
     * referent stays reachable for as long as the manager does.
     */
    private WeakReference<HashMap<String, Call>> callRef;

    /**
     * Runs once, from getInstance. The map is created first so that the weak reference built at
     * the end wraps a live object rather than null.
     */
    private HttpRequestManager() {
        calls = new HashMap<String, Call>();
        this.cacheManager = CacheManager.getInstance(ReaderApplication.instance);
        apiService = RetrofitClient.createService(ApiService.class);
        callRef = new WeakReference<HashMap<String, Call>>(calls);
    }

    /**
     * Double-checked locking: the outer test skips the lock once the manager exists, and the inner
     * test, repeated under the class lock, makes sure two threads racing through the first call
     * build only one manager.
     */
    public static HttpRequestManager getInstance() {

        if (instance == null) {
            synchronized (HttpRequestManager.class) {
                if (instance == null) {
                    instance = new HttpRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * GET whose reply is unwrapped: the body is parsed with ResultBean.objectFromData and the
     * listener gets only the envelope's data as a string. The Call is returned for cancelling and
     * is also stored in calls under the URL.
     */
    public Call fetch(final String url, final ApiListener listener) {

        // onStart runs synchronously on the caller's thread before the request is queued, so the
        // listener sees it before any onSuccess or onError.
        if (listener != null) {
            listener.onStart();
        }

        // Recreated on demand, so a null service field does not stop the request; the same check
        // opens every other method that uses apiService.
        if (apiService == null) {
            apiService = RetrofitClient.createService(ApiService.class);
        }
        // enqueue returns at once; the reply arrives later in one of the two callbacks below, and
        // this same Call is what ends up in calls.
        final Call call = apiService.get(url);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {


                // isSuccess is true only for HTTP 2xx codes; every other status goes to the outer
                // else branch.
                if (response != null && response.isSuccess()) {

                    // A 2xx reply counts as empty when there is no body, when StringUtils2.isEmpty
                    // accepts its text, or when the text is the word null in any case, such as
                    // "NULL"; each of these ends in onError rather than onSuccess.
                    if (response.body() == null || StringUtils2.isEmpty(response.body().toString()) || "null".equalsIgnoreCase(response.body().toString())) {
                        if (listener != null) {
                            // For a successful reply Retrofit leaves the error body null, so the
                            // message built here reads "no return value : null".
                            listener.onError("no return value : " + response.errorBody());
                        }


                        if (response != null && response.errorBody() != null) {
                            ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口请求失败", ReaderApplication.getInstance().requestFailedType, response.errorBody().toString(), url, "");
                        }

                    } else {
                        // The envelope is parsed only here; a body that yields no ResultBean, or
                        // one whose data field is null, is treated as having no result even though
                        // the HTTP status was 2xx.
                        ResultBean resultBean = ResultBean.objectFromData(response.body().toString());
                        if (resultBean != null && resultBean.data != null) {
                            if (listener != null) {
                                // The listener receives data.toString(), not the whole body, so
                                // the envelope's status and message do not reach onSuccess.
                                listener.onSuccess(resultBean.getData().toString());
                            }
                        } else {
                            if (listener != null) {
                                // Without an error body the listener is called with null rather
                                // than a message, so onError implementations used here have to
                                // accept a null argument.
                                listener.onError(response != null && response.errorBody() != null ? "no return value : " + response.errorBody() : null);
                            }
                        }
                    }
                } else {

                    // No listener call happens when response itself is null; otherwise the error
                    // body's toString is the message, with no prefix.
                    if (listener != null && response != null) {
                        listener.onError(response.errorBody().toString());
                    }
                    if (response != null && response.errorBody() != null) {
                        // The report for a non-2xx reply carries the URL but an empty detail
                        // string, unlike the empty-body branch above, which passes the error
                        // body's toString.
                        ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口请求失败", ReaderApplication.getInstance().requestFailedType, "", url, "");
                    }
                }

            }

            // Reached on connection failures and when the reply cannot be converted; the
            // throwable's toString goes both to the listener and, with the URL, to ErrorReporter.
            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null) {
                    listener.onError(t.toString());
                }
                ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口请求失败", ReaderApplication.getInstance().requestFailedType, t.toString(), url, "");
            }
        });
        // Stored after enqueue and keyed by URL, so fetching the same URL twice leaves only the
        // newer Call in the map.
        calls.put(url, call);
        return call;
    }

    /**
     * Parameterised request whose form is picked by request(): URLs ending in "event" get a JSON
     * body, the rest go through requestWithParams. The raw body string is passed on without
     * envelope parsing, and no failure is reported to ErrorReporter.
     */
    public Call fetchWithParams(String url, HashMap params, final ApiListener listener) {

        if (listener != null) {
            listener.onStart();
        }

        if (apiService == null) {
            apiService = RetrofitClient.createService(ApiService.class);
        }
        Call call = request(url, params);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {


                if (response != null && response.isSuccess()) {

                    // Any non-null body counts as a result here, including one whose text is empty
                    // or the word null, which fetch would turn into an error.
                    if (response.body() != null && response.body().toString() != null) {

                        if (listener != null) {
                            listener.onSuccess(response.body().toString());
                        }
                    } else {
                        if (listener != null) {
                            listener.onError("no return value : " + response.errorBody());
                        }
                    }
                } else {

                    if (listener != null && response != null) {
                        listener.onError("no return value : " + response.errorBody().toString());
                    }
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null) {
                    // Network or conversion failures reach the listener only; this method files no
                    // error report.
                    listener.onError(t.toString());
                }
            }
        });

        return call;

    }

    /**
     * Form-style POST through apiService.postMap; the raw body string goes to onSuccess. Unlike
     * fetchWithParams, failures are also reported to ErrorReporter with params.toString() as the
     * request detail, so params is read again inside the callbacks.
     */
    public Call postMap(final String url, HashMap params, final ApiListener listener) {

        if (listener != null) {
            listener.onStart();
        }

        if (apiService == null) {
            apiService = RetrofitClient.createService(ApiService.class);
        }
        Call call = apiService.postMap(url, params);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {


                if (response != null && response.isSuccess()) {

                    // As in fetchWithParams, a non-null body is passed on unparsed, whatever its
                    // text.
                    if (response.body() != null && response.body().toString() != null) {

                        if (listener != null) {
                            listener.onSuccess(response.body().toString());
                        }
                    } else {
                        if (listener != null) {
                            listener.onError("no return value : " + response.errorBody());
                        }
                        if (response != null && response.errorBody() != null) {
                            // The report gets the requestFailedType label, the error body text,
                            // the URL and the map's toString, e.g. {name=a} for a map holding name
                            // mapped to a.
                            ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口请求失败", ReaderApplication.getInstance().requestFailedType, response.errorBody().toString(), url, params.toString());
                        }
                    }
                } else {

                    if (listener != null && response != null) {
                        listener.onError("no return value : " + response.errorBody().toString());
                    }
                    if (response != null && response.errorBody() != null) {
                        ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口请求失败", ReaderApplication.getInstance().requestFailedType, response.errorBody().toString(), url, params.toString());
                    }
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null) {
                    listener.onError(t.toString());
                }
                // Transport failures are reported with the throwable text in place of an error
                // body.
                ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口请求失败", ReaderApplication.getInstance().requestFailedType, t.toString(), url, params.toString());
            }
        });

        return call;

    }

    /**
     * Builds one JSON body from params plus three string arrays and an optional upload token,
     * posts it, and answers from the parsed envelope. On envelope success the data field must
     * itself be a JSON object, and only its "result" value reaches onSuccess; rejected envelopes
     * and parse failures go to onError.
     */
    public Call postJsonWithMedia(final String url, HashMap params, ArrayList<String> media, ArrayList<String> videoUrls, ArrayList<String> videoPicUrls, String uploadToken, final ApiListener listener) {

        if (listener != null) {
            listener.onStart();
        }

        if (apiService == null) {
            apiService = RetrofitClient.createService(ApiService.class);
        }

        // Body assembly runs inside one try: if a step throws after the JSONObject exists, the
        // partly filled object is still sent; if the constructor itself throws, json stays null
        // and the body is an empty string.
        JSONObject json = null;
        try {
            json = new JSONObject(params);
            JSONArray picJsons = new JSONArray();
            JSONArray videoJsons = new JSONArray();
            JSONArray videoPicJsons = new JSONArray();
            // media and videoUrls are read before any array is attached, so a null list throws
            // here and the body carries params only. A null videoPicUrls fails later, after
            // "pics", "videos" and the token are in place.
            int mediaSize = media.size();
            int videoSize = videoUrls.size();
            for (int index = 0; index < mediaSize; index++) {
                // Putting at indexes 0, 1, 2 in order is the same as appending, so the array keeps
                // the list order.
                picJsons.put(index, media.get(index));
            }
            // Pictures go under "pics" and videos under "videos" here; postJsonWithVideos uses
            // "imgUrl" and "videoUrl" instead, so the key names depend on which builder is called.
            json.put("pics", picJsons);
            for (int index = 0; index < videoSize; index++) {
                videoJsons.put(index, videoUrls.get(index));
            }
            json.put("videos", videoJsons);
            // The token is added only when StringUtils2.isEmpty rejects it; putOpt would in any
            // case skip a null value.
            if (!StringUtils2.isEmpty(uploadToken)) {
                json.putOpt("uploadToken", uploadToken);
            }
            // Thumbnails form a third, separate array; nothing here lines it up with "videos",
            // whereas postJsonWithTopics pairs thumbnails with videos by index.
            for (int i = 0; i < videoPicUrls.size(); i++) {
                videoPicJsons.put(i, videoPicUrls.get(i));
            }
            json.put("videoPicUrl", videoPicJsons);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // jsonStr is kept for the error reports below, so a report shows the same text that was
        // sent.
        String jsonStr = json != null ? json.toString() : "";
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);
        Call call = apiService.postBody(url, body);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {


                if (response != null && response.isSuccess()) {

                    if (response.body() != null && response.body().toString() != null) {

                        // The reply is parsed even on 2xx; success then depends on
                        // resultBean.isSuccess(), not on the HTTP status alone.
                        ResultBean resultBean = ResultBean.objectFromData(response.body().toString());
                        if (resultBean == null || !resultBean.isSuccess()) {
                            if (resultBean != null) {
                                if (listener != null) {
                                    // Concatenating with "" turns a null message into the text
                                    // "null", so a rejected envelope without a message yields
                                    // onError("null"); a body that does not parse at all yields
                                    // onError("").
                                    listener.onError("" + resultBean.getMessage());
                                }
                            } else {
                                if (listener != null) {
                                    listener.onError("");
                                }
                            }
                        } else {
                            try {
                                JSONObject object = new JSONObject(resultBean.getData().toString());
                                // optString gives "" when data has no "result" key, so a
                                // successful upload can still hand onSuccess an empty string. For
                                // data {"result":"abc"} the listener gets abc.
                                String uploadToken = object.optString("result");
                                if (listener != null) {
                                    listener.onSuccess(uploadToken);
                                }
                            } catch (Exception exception) {
                                // Reached when data is null or its text is not a JSON object, such
                                // as a bare string; the envelope message is then used as the error
                                // text.
                                exception.printStackTrace();
                                if (listener != null) {
                                    listener.onError("" + resultBean.getMessage());
                                }
                            }

                        }
                    } else {
                        if (listener != null) {
                            listener.onError("no return value : " + response.errorBody());
                        }
                        if (response != null && response.errorBody() != null) {
                            // These reports use the fetchFailedType label and a different title
                            // from fetch and postMap, and carry the JSON text that was sent as the
                            // request detail.
                            ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败", ReaderApplication.getInstance().fetchFailedType, response.errorBody().toString(), url, jsonStr);
                        }
                    }
                } else {
                    if (listener != null && response != null) {
                        listener.onError("no return value : " + response.errorBody().toString());
                    }
                    if (response != null && response.errorBody() != null) {
                        ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败", ReaderApplication.getInstance().fetchFailedType, response.errorBody().toString(), url, jsonStr);
                    }
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null) {
                    listener.onError(t.toString());
                }
                ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败", ReaderApplication.getInstance().fetchFailedType, t.toString(), url, jsonStr);
            }
        });
        return call;
    }

    /**
     * Same envelope handling as postJsonWithMedia except for rejections: status 10035 becomes the
     * error text "10035", and every other rejected or unparseable envelope gives "". The body
     * keeps videos already attached to a topic and appends newly uploaded ones, each as an object
     * with "picUrl" and "url".
     */
    public Call postJsonWithTopics(final String url, HashMap params, ArrayList<String> media, ArrayList<String> videoUrls, ArrayList<String> videoPicUrls, ArrayList<TopicInBean.TopicVideo> topicVideos, String uploadToken, final ApiListener listener) {

        if (listener != null) {
            listener.onStart();
        }

        if (apiService == null) {
            apiService = RetrofitClient.createService(ApiService.class);
        }

        JSONObject json = null;
        try {
            json = new JSONObject(params);
            JSONArray picJsons = new JSONArray();
            JSONArray videoJsons = new JSONArray();
            int mediaSize = media.size();
            int videoSize = videoUrls.size();
            for (int index = 0; index < mediaSize; index++) {
                picJsons.put(index, media.get(index));
            }
            // Pictures go under "imgUrl" here, not "pics" as in postJsonWithMedia.
            json.put("imgUrl", picJsons);
            if (topicVideos != null && topicVideos.size() > 0) {
                for (int i = 0; i < topicVideos.size(); i++) {
                    Gson gson = new Gson();
                    // Each TopicVideo is written to JSON by Gson and parsed back into a
                    // JSONObject, so its keys are whatever Gson produces for that class.
                    videoJsons.put(i, new JSONObject(gson.toJson(topicVideos.get(i))));
                }
            }
            // New videos are appended after the existing topic videos
            for (int index = 0; index < videoSize; index++) {
                // Reading the length on each pass puts a new entry right after the last one; with
                // 2 topic videos and 1 new upload, the new object lands at index 2.
                int viSize = videoJsons.length();
                String videoUrl = videoUrls.get(index);
                JSONObject jsonObject = new JSONObject();
                // Thumbnails are paired with videos by index, so videoPicUrls needs at least as
                // many entries as videoUrls; a shorter list throws inside the try, and the body
                // goes out with "imgUrl" but without "videos" or the token.
                jsonObject.put("picUrl", videoPicUrls.get(index));
                jsonObject.put("url", videoUrl);
                videoJsons.put(viSize, jsonObject);
            }

            json.put("videos", videoJsons);
            if (!StringUtils2.isEmpty(uploadToken)) {
                json.putOpt("uploadToken", uploadToken);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // jsonStr is used only by the error reports; the request body below is built from the
        // object directly.
        String jsonStr = json != null ? json.toString() : "";
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toString());
        Call call = apiService.postBody(url, body);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {


                if (response != null && response.isSuccess()) {

                    if (response.body() != null && response.body().toString() != null) {

                        ResultBean resultBean = ResultBean.objectFromData(response.body().toString());
                        if (resultBean == null || !resultBean.isSuccess()) {
                            // 10035 is the one status passed through, as the literal string
                            // "10035", which sets it apart from the empty message used for all
                            // other rejections and for parse failures.
                            if (resultBean != null && resultBean.getStatus() == 10035) {
                                if (listener != null) {
                                    listener.onError("10035");
                                }
                            } else {

                                if (listener != null) {
                                    listener.onError("");
                                }
                            }

                        } else {
                            try {
                                JSONObject object = new JSONObject(resultBean.getData().toString());
                                String uploadToken = object.optString("result");
                                if (listener != null) {
                                    listener.onSuccess(uploadToken);
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                if (listener != null) {
                                    listener.onError("");
                                }
                            }

                        }
                    } else {
                        if (listener != null) {
                            listener.onError("no return value : " + response.errorBody());
                        }
                        if (response != null && response.errorBody() != null) {
                            ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败", ReaderApplication.getInstance().fetchFailedType, response.errorBody().toString(), url, jsonStr);
                        }
                    }
                } else {
                    if (listener != null && response != null) {
                        listener.onError("no return value : " + response.errorBody().toString());
                    }
                    if (response != null && response.errorBody() != null) {
                        ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败", ReaderApplication.getInstance().fetchFailedType, response.errorBody().toString(), url, jsonStr);
                    }
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null) {
                    listener.onError(t.toString());
                }
                ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败", ReaderApplication.getInstance().fetchFailedType, t.toString(), url, jsonStr);
            }
        });
        return call;
    }

    /**
     * Builds the same kind of JSON body as postJsonWithMedia but under the keys "imgUrl",
     * "videoUrl" and "videoPicUrl", with the token added last, and answers as postJsonWithMedia
     * does: "result" from the envelope's data on success, the envelope message on rejection.
     */
    public Call postJsonWithVideos(final String url, HashMap params, ArrayList<String> media, ArrayList<String> videoUrls, ArrayList<String> videoPicUrls, String uploadToken, final ApiListener listener) {

        if (listener != null) {
            listener.onStart();
        }

        if (apiService == null) {
            apiService = RetrofitClient.createService(ApiService.class);
        }

        JSONObject json = null;
        try {
            json = new JSONObject(params);
            JSONArray picJsons = new JSONArray();
            JSONArray videoJsons = new JSONArray();
            JSONArray videoPicJsons = new JSONArray();
            // As in postJsonWithMedia, a null media or videoUrls list throws before any array is
            // attached and the body carries params only.
            int mediaSize = media.size();
            int videoSize = videoUrls.size();
            for (int index = 0; index < mediaSize; index++) {
                picJsons.put(index, media.get(index));
            }
            json.put("imgUrl", picJsons);
            for (int index = 0; index < videoSize; index++) {
                videoJsons.put(index, videoUrls.get(index));
            }
            json.put("videoUrl", videoJsons);

            for (int i = 0; i < videoPicUrls.size(); i++) {
                videoPicJsons.put(i, videoPicUrls.get(i));
            }
            json.put("videoPicUrl", videoPicJsons);
            // The token is added after the three arrays, so a failure while building any of them
            // also leaves it out.
            if (!StringUtils2.isEmpty(uploadToken)) {
                json.putOpt("uploadToken", uploadToken);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String jsonStr = json != null ? json.toString() : "";
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);
        Call call = apiService.postBody(url, body);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {


                if (response != null && response.isSuccess()) {

                    if (response.body() != null && response.body().toString() != null) {

                        ResultBean resultBean = ResultBean.objectFromData(response.body().toString());
                        if (resultBean == null || !resultBean.isSuccess()) {
                            if (resultBean != null) {
                                if (listener != null) {
                                    listener.onError("" + resultBean.getMessage());
                                }
                            } else {
                                if (listener != null) {
                                    listener.onError("");
                                }
                            }
                        } else {
                            try {
                                JSONObject object = new JSONObject(resultBean.getData().toString());
                                String uploadToken = object.optString("result");
                                if (listener != null) {
                                    listener.onSuccess(uploadToken);
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                if (listener != null) {
                                    listener.onError("" + resultBean.getMessage());
                                }
                            }

                        }
                    } else {
                        if (listener != null) {
                            listener.onError("no return value : " + response.errorBody());
                        }
                        if (response != null && response.errorBody() != null) {
                            ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败", ReaderApplication.getInstance().fetchFailedType, response.errorBody().toString(), url, jsonStr);
                        }
                    }
                } else {
                    if (listener != null && response != null) {
                        listener.onError("no return value : " + response.errorBody().toString());
                    }
                    if (response != null && response.errorBody() != null) {
                        ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败", ReaderApplication.getInstance().fetchFailedType, response.errorBody().toString(), url, jsonStr);
                    }
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null) {
                    listener.onError(t.toString());
                }
                ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败", ReaderApplication.getInstance().fetchFailedType, t.toString(), url, jsonStr);
            }
        });
        return call;
    }

    /**
     * Passes the string list and params unchanged to apiService.postWithList; the raw body string
     * goes to onSuccess and nothing is reported to ErrorReporter.
     */
    public Call postWithList(final String url, HashMap params, ArrayList<String> media, final ApiListener listener) {

        if (listener != null) {
            listener.onStart();
        }

        if (apiService == null) {
            apiService = RetrofitClient.createService(ApiService.class);
        }
        Call call = apiService.postWithList(url, media, params);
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
                            listener.onError("no return value : " + response.errorBody());
                        }
                    }
                } else {
                    if (listener != null && response != null) {
                        listener.onError("no return value : " + response.errorBody().toString());
                    }
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null) {
                    listener.onError(t.toString());
                }
            }
        });

        return call;

    }

    /**
     * Uses MemberApiClient and does not touch apiService. onSuccess receives the parsed ResultBean
     * object rather than a string, and every error path passes null to onError.
     */
    public Call postMemberCenter(final String url, HashMap<String, Object> params, final ApiListener listener) {

        if (listener != null) {
            listener.onStart();
        }
        Call call = MemberApiClient.getInstance().post(url, params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.isSuccess()) {
                    // A 2xx reply with a null or empty body matches neither branch: the listener
                    // gets onStart but neither onSuccess nor onError.
                    if (response.body() != null && !response.body().toString().equals("")) {
                        ResultBean resultBean = ResultBean.objectFromData(response.body().toString());
                        if (resultBean != null) {
                            if (listener != null) {
                                // The whole envelope is handed over, status and message included;
                                // whether it reports success is not checked here.
                                listener.onSuccess(resultBean);
                            }
                        } else {
                            if (listener != null) {
                                listener.onError(null);
                            }

                            // A body that ResultBean cannot parse is reported with the
                            // jsonParseFailedType label and the body text itself, so the unparsed
                            // reply appears in the report.
                            ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口Json解析失败", ReaderApplication.getInstance().jsonParseFailedType, response.body().toString(), url, "");

                        }
                    }


                } else {

                    if (listener != null) {
                        listener.onError(null);
                    }
                    // Non-2xx replies are reported with an empty detail and fetchFailedType,
                    // whereas transport failures below add the throwable text.
                    ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口请求失败", ReaderApplication.getInstance().fetchFailedType, "", url, "");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (listener != null) {
                    listener.onError(null);
                }
                ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口请求失败", ReaderApplication.getInstance().fetchFailedType, t.toString(), url, "");
            }
        });
        return call;
    }

    /**
     * POST through apiService.postFields with the same reply handling as fetchWithParams: the raw
     * body for any non-null 2xx body, prefixed error body text otherwise, and no reports.
     */
    public Call postFields(final String url, HashMap params, final ApiListener listener) {

        if (listener != null) {
            listener.onStart();
        }

        if (apiService == null) {
            apiService = RetrofitClient.createService(ApiService.class);
        }
        Call call = apiService.postFields(url, params);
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
                            listener.onError("no return value : " + response.errorBody());
                        }
                    }
                } else {

                    if (listener != null && response != null) {
                        listener.onError("no return value : " + response.errorBody().toString());
                    }
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null) {
                    listener.onError(t.toString());
                }
            }
        });

        return call;
    }

    /**
     * Shrinks a local picture to a small JPEG and uploads it as the multipart part "file" under
     * the original file name. It makes a new OkHttpClient for each call and returns no handle to
     * the request; the callbacks run on OkHttp's threads.
     */
    public void uploadImage(String url, String filePath, final ApiListener listener) {

        if (listener != null) {
            listener.onStart();
        }
        OkHttpClient client = new OkHttpClient();
        File file = new File(filePath);
        // A path that does not exist skips the request and goes straight to onError("file not
        // exists") at the end.
        if (file.exists()) {
            String fileName = file.getName();
            RequestBody fileBody;
            try {
                // decodeFile yields null for a file it cannot read as an image; turning that into
                // an IOException sends such files unchanged through the catch below.
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                if (bitmap == null) {
                    throw new IOException("cannot decode " + filePath);
                }
                int srcWidth = bitmap.getWidth();
                bitmap.getWidth();
                bitmap.getHeight();
                int srcHeight = bitmap.getHeight();
                // Long side becomes 300 px unless that makes the short side smaller than 128 px
                int bitmapWidth = 300;
                int bitmapHeight = 128;
                // Landscape pictures: 1200×800 gives a scaled height of 300/1200×800 = 200, so the
                // result is 300×200; 1200×300 gives 75, below 128, so the height stays 128 and the
                // width becomes 1200×128/300 = 512.
                if (srcWidth > srcHeight) {
                    int scaledHeight = (int) (300 / (float) srcWidth * srcHeight);
                    if (scaledHeight < 128) {
                        bitmapWidth = (int) (srcWidth * (128 / (float) srcHeight));
                    } else {
                        bitmapHeight = scaledHeight;
                    }
                } else {
                    // Portrait and square pictures: 600×900 gives a width of 300/900×600 = 200 and
                    // a result of 200×300; 200×900 gives 66, so the width is raised to 128 and the
                    // height to 900×128/200 = 576; 500×500 gives 300×300.
                    bitmapWidth = (int) (300 / (float) srcHeight * srcWidth);
                    if (bitmapWidth < 128) {
                        bitmapHeight = (int) (srcHeight * (128 / (float) srcWidth));
                        bitmapWidth = 128;
                    } else {
                        bitmapHeight = 300;
                    }
                }

                // The target size is used even when it is larger than the source, so small
                // pictures are enlarged; 100×50 becomes 300×150. The filter flag smooths the
                // scaling.
                Bitmap bpNew = Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, true);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The scaled copy is written as JPEG at quality 90 whatever the source format,
                // while the part keeps the original name, so a.png is sent as JPEG bytes named
                // a.png.
                bpNew.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                fileBody = MultipartBody.create(MediaType.parse("multipart/form-data"), out.toByteArray());

            } catch (IOException e) {
                e.printStackTrace();
                // If decoding or encoding fails with an IOException, the unscaled original file
                // is sent instead.
                fileBody = MultipartBody.create(MediaType.parse("multipart/form-data"), file);
            }

            // A single form part named "file" carries the image, with the file name taken from the
            // original path.
            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", fileName, fileBody).build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();

            // The request runs on the client made above, so settings of the client behind
            // RetrofitClient do not apply here; uploadFile uses that client instead.
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    if (listener != null) {
                        listener.onError(e.toString());
                    }
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {

                    if (response != null && response.isSuccessful()) {
                        if (listener != null) {
                            // string() reads the whole reply into memory and can be called once
                            // per response; a 2xx reply hands its text to onSuccess without
                            // envelope parsing.
                            listener.onSuccess(response.body().string());
                        }
                    } else {
                        if (listener != null) {
                            // Non-2xx replies give onError(null), without the status code.
                            listener.onError(null);
                        }
                    }

                }
            });

        } else if (listener != null) {
            // Reached only when the file is missing; with no listener nothing at all happens.
            listener.onError("file not exists");
        }
    }

    /**
     * Uploads one file unchanged as the multipart part "file". Like uploadImage, it goes out on
     * its own OkHttp call and the listener gets the raw body on an OkHttp worker thread.
     */
    public void uploadFile(String url, String filePath, final ApiListener listener) {

        if (listener != null) {
            listener.onStart();
        }
        // A null path is handled the same way as a missing file: onError("file not exists") and no
        // request.
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.exists()) {
            if (listener != null) {
                listener.onError("file not exists");
            }
            return;
        }
        // The file is streamed from disk as it is, with no scaling or re-encoding as in
        // uploadImage.
        RequestBody fileBody = MultipartBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody).build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        // Goes through the client returned by RetrofitClient.getClient() rather than a fresh
        // OkHttpClient, so that client's settings apply to this upload; no Call is returned to the
        // caller.
        RetrofitClient.getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                if (listener != null) {
                    listener.onError(e.toString());
                }
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                if (response != null && response.isSuccessful()) {
                    if (listener != null) {
                        listener.onSuccess(response.body().string());
                    }
                } else {
                    if (listener != null) {
                        listener.onError(null);
                    }
                }
            }
        });
    }

    /**
     * Form POST whose raw answer is passed on; the same request as postMap.
     */
    public Call post(final String url, HashMap params, final ApiListener listener) {
        return postMap(url, params, listener);
    }

    /**
     * Tip-off commit from the member centre: the same JSON body and answer handling as
     * postJsonWithVideos (pictures, video files, video thumbnails, upload token).
     */
    public Call postBaoliao(final String url, HashMap params, ArrayList<String> media, ArrayList<String> videoUrls, ArrayList<String> videoPicUrls, String uploadToken, final ApiListener listener) {
        return postJsonWithVideos(url, params, media, videoUrls, videoPicUrls, uploadToken, listener);
    }

    /**
     * Posts a caller-built JSON object together with divice and userToken through
     * apiService.postBodyWithToken and answers from the envelope: data as a string on success, the
     * envelope message for status 11000, and "" for other rejections and for transport failures.
     * jsonObject must not be null, since its text is taken before the request is queued.
     */
    public Call postJsonWithToken(final String url, JSONObject jsonObject, String divice, String userToken, final ApiListener listener) {

        if (listener != null) {
            listener.onStart();
        }

        if (apiService == null) {
            apiService = RetrofitClient.createService(ApiService.class);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());
        Call call = apiService.postBodyWithToken(url, body, divice, userToken);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {


                if (response != null && response.isSuccess()) {

                    if (response.body() != null && response.body().toString() != null) {

                        ResultBean resultBean = ResultBean.objectFromData(response.body().toString());
                        if (resultBean != null) {

                            if (resultBean.isSuccess()) {
                                if (listener != null) {
                                    listener.onSuccess(resultBean.getData().toString());
                                }
                            } else {
                                // Only status 11000 passes the server message through; any other
                                // rejected envelope, and a body that does not parse, end in
                                // onError("").
                                if (resultBean.getStatus() == 11000) {
                                    if (listener != null) {
                                        listener.onError(resultBean.getMessage());
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onError("");
                                    }
                                }
                            }
                        } else {

                            if (listener != null) {
                                listener.onError("");
                            }
                        }


                    } else {
                        if (listener != null) {
                            listener.onError("no return value : " + response.errorBody());
                        }
                        if (response != null && response.errorBody() != null) {
                            // The report detail joins the sent JSON, a line break and divice, with
                            // the token replaced by ***; for {"a":1} and divice X it reads
                            // {"a":1}, a line break, then divice:X,userToken:***.
                            ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败", ReaderApplication.getInstance().fetchFailedType, response.errorBody().toString(), url, jsonObject.toString() + "\ndivice:" + divice + "," + "userToken:***");
                        }
                    }
                } else {
                    if (listener != null && response != null) {
                        listener.onError("no return value : " + response.errorBody().toString());
                    }
                    if (response != null && response.errorBody() != null) {
                        ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败", ReaderApplication.getInstance().fetchFailedType, response.errorBody().toString(), url, jsonObject.toString() + "\ndivice:" + divice + "," + "userToken:***");
                    }
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null) {
                    // Transport failures give the listener "" here, unlike most methods, which
                    // pass the throwable text; that text still goes into the report.
                    listener.onError("");
                }
                ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败", ReaderApplication.getInstance().fetchFailedType, t.toString(), url, jsonObject.toString() + "\ndivice:" + divice + "," + "userToken:***");
            }
        });
        return call;
    }

    /**
     * Prepares each local picture through ArticleParser, collects the resulting files as multipart
     * parts in one map and sends them in a single apiService.uploadFiles call; the listener gets
     * the envelope's data as a string. With no usable file it calls onError("list files not
     * exists") and returns null, so callers must allow a null Call.
     */
    public Call uploadFiles(final String url, final ArrayList<String> fileList, final ApiListener listener) {

        if (listener != null) {
            listener.onStart();
        }

        if (apiService == null) {
            apiService = RetrofitClient.createService(ApiService.class);
        }

        final Map<String, RequestBody> map = new HashMap<String, RequestBody>();
        for (String filePath : fileList) {
            File file = new File(filePath);
            // Positive degrees go through rotateBitmap before the picture is saved; zero or
            // negative degrees are only decoded and saved. In both cases the file uploaded is the
            // one saveBitmap returns.
            int exifDegree = ArticleParser.readPictureDegree(filePath);

            if (exifDegree > 0) {
                try {
                    BitmapFactory.Options options = ArticleParser.decodeOptions(file);
                    Bitmap bms = ArticleParser.rotateBitmap(exifDegree, options);
                    // Only IOException is caught in these steps; the original file is then kept
                    // for upload.
                    file = ArticleParser.saveBitmap(bms, filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    BitmapFactory.Options options = ArticleParser.decodeOptions(file);
                    Bitmap bms = ArticleParser.decodeBitmap(options);
                    file = ArticleParser.saveBitmap(bms, filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            // Files that do not exist after preparation are skipped without a message; the
            // listener hears of them only when none is left.
            if (file.exists()) {
                String fileName = file.getName();
                final RequestBody fileBody = MultipartBody.create(MediaType.parse("multipart/form-data"), file);
                // The part name also carries the file name of the multipart part
                map.put("file\"; filename=\"" + fileName, fileBody);
            }
        }
        // Stays null when no part was collected, and that null is what the method returns.
        Call call = null;
        if (map.size() > 0) {
            // Both the URL and the part map's toString are logged before the request is queued.
            LogUtil.log("uploadMultipleFile", "uploadMultipleFile-url:" + url);
            LogUtil.log("uploadMultipleFile", "uploadMultipleFile-map:" + map.toString());

            call = apiService.uploadFiles(url, map);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    LogUtil.log("uploadMultipleFile", "uploadMultipleFile-response:" + response.isSuccess());
                    if (response != null && response.isSuccess()) {
                        // On 2xx the body is parsed as an envelope, and any envelope with non-null
                        // data counts as success, whatever its status.
                        ResultBean resultBean = ResultBean.objectFromData(response.body().toString());
                        if (resultBean != null && resultBean.getData() != null) {
                            if (listener != null) {


                                listener.onSuccess(resultBean.getData().toString());
                            }
                        } else if (listener != null) {
                            listener.onError("");
                        }
                    } else {


                        if (listener != null && response != null) {
                            listener.onError("no return value : " + response.errorBody());
                        }

                        if (response != null && response.errorBody() != null) {
                            ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败", ReaderApplication.getInstance().fetchFailedType, response.errorBody().toString(), url, map.toString());
                        }
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (listener != null) {
                        listener.onError(t.toString());
                    }
                    ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败", ReaderApplication.getInstance().fetchFailedType, t.toString(), url, map.toString());
                }
            });

            // Only a Call that was actually sent is stored under the URL.
            calls.put(url, call);
        } else {
            if (listener != null) {
                listener.onError("list files not exists");
            }
        }
        return call;

    }

    /**
     * Same preparation, request and reply handling as uploadFiles, with the paths taken from
     * AskGovGrideBean items instead of a list of strings.
     */
    public Call uploadAskGovFiles(final String url, final ArrayList<AskGovGrideBean> fileList, boolean isVideo, final ApiListener listener) {

        if (listener != null) {
            listener.onStart();
        }

        if (apiService == null) {
            apiService = RetrofitClient.createService(ApiService.class);
        }

        final Map<String, RequestBody> map = new HashMap<String, RequestBody>();
        for (AskGovGrideBean item : fileList) {
            String filePath = item.getUrl();
            if (isVideo) {
                // With isVideo set, the thumbnail path replaces the item's URL, so the video file
                // itself is not part of this upload.
                filePath = item.getVideoThumbnail();
            }
            File file = new File(filePath);
            int exifDegree = ArticleParser.readPictureDegree(filePath);

            if (exifDegree > 0) {
                try {
                    BitmapFactory.Options options = ArticleParser.decodeOptions(file);
                    Bitmap bms = ArticleParser.rotateBitmap(exifDegree, options);
                    file = ArticleParser.saveBitmap(bms, filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    BitmapFactory.Options options = ArticleParser.decodeOptions(file);
                    Bitmap bms = ArticleParser.decodeBitmap(options);
                    file = ArticleParser.saveBitmap(bms, filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            if (file.exists()) {
                String fileName = file.getName();
                final RequestBody fileBody = MultipartBody.create(MediaType.parse("multipart/form-data"), file);
                // For a file named a.jpg the key reads file"; filename="a.jpg, holding the part
                // name and the file name in one string. Two items with the same file name give the
                // same key, and the later one replaces the earlier in the map.
                map.put("file\"; filename=\"" + fileName, fileBody);
            }
        }
        Call call = null;
        if (map.size() > 0) {
            LogUtil.log("uploadMultipleFile", "uploadMultipleFile-url:" + url);
            LogUtil.log("uploadMultipleFile", "uploadMultipleFile-map:" + map.toString());

            call = apiService.uploadFiles(url, map);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    LogUtil.log("uploadMultipleFile", "uploadMultipleFile-response:" + response.isSuccess());
                    if (response != null && response.isSuccess()) {
                        ResultBean resultBean = ResultBean.objectFromData(response.body().toString());
                        if (resultBean != null && resultBean.getData() != null) {
                            if (listener != null) {


                                listener.onSuccess(resultBean.getData().toString());
                            }
                        } else if (listener != null) {
                            listener.onError("");
                        }
                    } else {


                        if (listener != null) {
                            listener.onError("no return value : " + response.errorBody());
                        }

                        if (response != null && response.errorBody() != null) {
                            ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败", ReaderApplication.getInstance().fetchFailedType, response.errorBody().toString(), url, map.toString());
                        }
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (listener != null) {
                        listener.onError(t.toString());
                    }
                    ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败", ReaderApplication.getInstance().fetchFailedType, t.toString(), url, map.toString());
                }
            });

            calls.put(url, call);
        } else {
            if (listener != null) {
                listener.onError("list files not exists");
            }
        }
        return call;

    }

    /**
     * Same as uploadFiles and uploadAskGovFiles, with paths from BaoliaoBean items: getUrl, or
     * getPictureUrl when isVideo is true.
     */
    public Call uploadBaoliaoFiles(final String url, final ArrayList<BaoliaoBean> fileList, boolean isVideo, final ApiListener listener) {

        if (listener != null) {
            listener.onStart();
        }

        if (apiService == null) {
            apiService = RetrofitClient.createService(ApiService.class);
        }

        final Map<String, RequestBody> map = new HashMap<String, RequestBody>();
        for (BaoliaoBean item : fileList) {
            String filePath = item.getUrl();
            if (isVideo) {
                filePath = item.getPictureUrl();
            }
            File file = new File(filePath);
            int exifDegree = ArticleParser.readPictureDegree(filePath);

            if (exifDegree > 0) {
                try {
                    BitmapFactory.Options options = ArticleParser.decodeOptions(file);
                    Bitmap bms = ArticleParser.rotateBitmap(exifDegree, options);
                    file = ArticleParser.saveBitmap(bms, filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    BitmapFactory.Options options = ArticleParser.decodeOptions(file);
                    Bitmap bms = ArticleParser.decodeBitmap(options);
                    file = ArticleParser.saveBitmap(bms, filePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            if (file.exists()) {
                String fileName = file.getName();
                final RequestBody fileBody = MultipartBody.create(MediaType.parse("multipart/form-data"), file);
                // As in uploadAskGovFiles, the key bundles part and file name, and duplicate file
                // names keep only the last file.
                map.put("file\"; filename=\"" + fileName, fileBody);
            }
        }
        Call call = null;
        // With no file left the listener gets onError("list files not exists") and null is
        // returned without touching calls.
        if (map.size() > 0) {
            LogUtil.log("uploadMultipleFile", "uploadMultipleFile-url:" + url);
            LogUtil.log("uploadMultipleFile", "uploadMultipleFile-map:" + map.toString());

            call = apiService.uploadFiles(url, map);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    LogUtil.log("uploadMultipleFile", "uploadMultipleFile-response:" + response.isSuccess());
                    if (response != null && response.isSuccess()) {
                        ResultBean resultBean = ResultBean.objectFromData(response.body().toString());
                        if (resultBean != null && resultBean.getData() != null) {
                            if (listener != null) {


                                listener.onSuccess(resultBean.getData().toString());
                            }
                        } else if (listener != null) {
                            listener.onError("");
                        }
                    } else {


                        if (listener != null) {
                            listener.onError("no return value : " + response.errorBody());
                        }

                        if (response != null && response.errorBody() != null) {
                            ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败", ReaderApplication.getInstance().fetchFailedType, response.errorBody().toString(), url, map.toString());
                        }
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (listener != null) {
                        listener.onError(t.toString());
                    }
                    ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败", ReaderApplication.getInstance().fetchFailedType, t.toString(), url, map.toString());
                }
            });

            calls.put(url, call);
        } else {
            if (listener != null) {
                listener.onError("list files not exists");
            }
        }
        return call;

    }

    /**
     * Uploads one file unchanged as a single part through apiService.uploadFiles and passes the
     * envelope's data as a string. An empty path or a missing file returns null without calling
     * onSuccess or onError, so the listener sees only onStart. The Call is not stored in calls and
     * nothing is reported.
     */
    public Call uploadVideo(final String url, String path, final ApiListener listener) {

        if (listener != null) {
            listener.onStart();
        }

        if (apiService == null) {
            apiService = RetrofitClient.createService(ApiService.class);
        }

        final Map<String, RequestBody> map = new HashMap<>();
        // StringUtils2.isEmpty screens the path before a File is made; unlike the picture uploads,
        // nothing is decoded or re-encoded here.
        if (!StringUtils2.isEmpty(path)) {
            File file = new File(path);


            if (file.exists()) {
                String fileName = file.getName();
                final RequestBody fileBody = MultipartBody.create(MediaType.parse("multipart/form-data"), file);
                // Same key form as the picture uploads: for clip.mp4 the key is file";
                // filename="clip.mp4.
                map.put("file\"; filename=\"" + fileName, fileBody);
            }
        }
        Call call = null;
        if (map.size() > 0) {
            LogUtil.log("uploadVideoFile", "uploadVideoFile-url:" + url);
            call = apiService.uploadFiles(url, map);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    LogUtil.log("uploadVideoFile", "uploadVideoFile-response:" + response.isSuccess());
                    if (response != null && response.isSuccess()) {
                        // As in uploadFiles, non-null data is success regardless of the envelope's
                        // status.
                        ResultBean resultBean = ResultBean.objectFromData(response.body().toString());
                        if (resultBean != null && resultBean.getData() != null) {
                            if (listener != null) {
                                listener.onSuccess(resultBean.getData().toString());
                            }
                        } else {
                            if (listener != null) {
                                listener.onError("");
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onError("no return value : " + response.errorBody());
                        }
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (listener != null) {
                        listener.onError(t.toString());
                    }
                }
            });

        }
        return call;

    }

    /**
     * Posts a body the caller built and passes the raw reply on; failures go to the listener only,
     * never to ErrorReporter.
     */
    public Call postBody(final String url, RequestBody body, final ApiListener listener) {

        if (listener != null) {
            listener.onStart();
        }

        if (apiService == null) {
            apiService = RetrofitClient.createService(ApiService.class);
        }
        Call call = apiService.postBody(url, body);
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
                            listener.onError("no return value : " + response.errorBody());
                        }
                    }
                } else {

                    if (listener != null) {
                        listener.onError("no return value : " + response.errorBody().toString());
                    }
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null) {
                    listener.onError(t.toString());
                }
            }
        });

        return call;

    }

    /**
     * Picks the request form for fetchWithParams by the URL's ending; apiService must already be
     * set, which fetchWithParams ensures before calling.
     */
    private Call request(String url, HashMap map) {
        // Endpoints ending in "event" take the parameters as a JSON body
        if (url.endsWith("event")) {


            // A URL such as /api/track/event takes the JSON path, while /api/events does not end
            // in "event" and goes through requestWithParams.
            JSONObject json = null;
            try {
                json = new JSONObject(map);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the JSONObject constructor throws, json stays null and the request falls back to
            // requestWithParams with the same map.
            if (json != null) {
                RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toString());
                return apiService.postBody(url, body);
            }

        }
        return apiService.requestWithParams(url, map);
    }

    /**
     * GET that passes the body text on without envelope parsing. Only StringUtils2.isEmpty screens
     * it, whereas fetch also rejects the word null. The Call is stored in calls under the URL and
     * returned, and failures are not reported.
     */
    public Call getPlainString(final String url, final ApiListener listener) {

        if (listener != null) {
            listener.onStart();
        }

        if (apiService == null) {
            apiService = RetrofitClient.createService(ApiService.class);
        }

        final Call call = apiService.get(url);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {


                if (response != null && response.isSuccess()) {

                    // Empty means a null body or text that StringUtils2.isEmpty accepts; either
                    // gives onError with the error body appended.
                    if (response.body() == null || StringUtils2.isEmpty(response.body().toString())) {
                        if (listener != null) {

                            listener.onError("no return value : " + response.errorBody());
                        }

                    } else {
                        if (listener != null)
                            listener.onSuccess(response.body().toString());
                    }
                } else {

                    if (listener != null) {

                        listener.onError(response.errorBody().toString());
                    }
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null) {
                    listener.onError(t.toString());
                }
            }
        });
        calls.put(url, call);
        return call;


    }

    /**
     * Same request and reply handling as getPlainString: the body text goes to onSuccess as it is,
     * and cacheManager is not consulted on the way in or out.
     */
    public Call getCachedString(final String url, final ApiListener listener) {

        if (listener != null) {
            listener.onStart();
        }

        if (apiService == null) {
            apiService = RetrofitClient.createService(ApiService.class);
        }

        final Call call = apiService.get(url);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {


                if (response != null && response.isSuccess()) {

                    if (response.body() == null || StringUtils2.isEmpty(response.body().toString())) {
                        if (listener != null) {

                            listener.onError("no return value : " + response.errorBody());
                        }

                    } else {
                        if (listener != null)
                            listener.onSuccess(response.body().toString());
                    }
                } else {

                    if (listener != null) {

                        listener.onError(response.errorBody().toString());
                    }
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null) {
                    listener.onError(t.toString());
                }
            }
        });
        // Stored under the URL, so this method, getPlainString and fetch share one map entry per
        // URL, with the last call winning.
        calls.put(url, call);
        return call;
    }

    /**
     * POST through apiService.postMapPlain with the same reply handling as postFields: the raw
     * body is passed on and no error reports are filed.
     */
    public Call postMapPlain(final String url, HashMap map, final ApiListener listener) {
        if (listener != null) {
            listener.onStart();
        }

        if (apiService == null) {
            apiService = RetrofitClient.createService(ApiService.class);
        }
        Call call = apiService.postMapPlain(url, map);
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
                            listener.onError("no return value : " + response.errorBody());
                        }
                    }
                } else {

                    if (listener != null) {

                        listener.onError("no return value : " + response.errorBody().toString());
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null) {
                    listener.onError(t.toString());
                }
            }
        });
        return call;
    }
}
