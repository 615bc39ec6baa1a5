/*
 * Runs the member-center network requests as one shared instance and turns each asynchronous
 * Retrofit reply into ApiListener callbacks. Each method gets a Call from MemberApiClient,
 * enqueues it, and in the callback checks the HTTP status and the body. It then parses the body
 * with ResultBean, a bean class, Gson or JsonParser and calls onSuccess or onError. Many failure
 * paths also send the URL, and for posts the parameters, to ErrorReporter. Two fetches store the
 * raw reply in the shared CacheManager, and two post methods clear ShareSDK logins after a
 * successful reply.
 */
package com.telvizo.founder.product.memberCenter.api;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.askgov.bean.AskGovBean;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.digital.callback.EpaperRepository;
import com.telvizo.founder.product.memberCenter.beans.MyActivityBeanResponse;
import com.telvizo.founder.product.memberCenter.beans.MyCollection;
import com.telvizo.founder.product.memberCenter.beans.MyComment;
import com.telvizo.founder.product.memberCenter.beans.ResultBean;
import com.telvizo.founder.product.memberCenter.beans.SysMsgResponse;
import com.telvizo.founder.product.newsdetail.bean.FocusData;
import com.telvizo.founder.product.util.ErrorReporter;
import com.telvizo.founder.product.util.JsonParser;
import com.telvizo.founder.product.util.JsonValidator;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Class: 会员中心 网络
 */
public class MemberCenterService {

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed instance.
     */
    private static volatile MemberCenterService instance;
    /**
     * The post methods take their own tag parameter, which hides this field inside their bodies.
     */
    private String tag= MemberCenterService.class.getSimpleName();
    /**
     * One CacheManager built from the application instance. fetchMyComments and fetchMyQuestions
     * write whole JSON replies into it.
     */
    public CacheManager cache = CacheManager.getInstance(ReaderApplication.instance);

    /**
     * Private so that getInstance is the only way to create the service.
     */
    private MemberCenterService(){

    }

    /**
     * Double-checked locking. The first check skips the lock once the instance exists. The second
     * check, inside the lock, stops two threads that both saw null from each creating one. The
     * lock is the EpaperRepository class object, so it is shared with any other code that
     * synchronizes on that class.
     */
    public static MemberCenterService getInstance() {

        if (instance == null) {
            synchronized (EpaperRepository.class) {
                if (instance == null) {
                    instance = new MemberCenterService();
                }
            }
        }
        return instance;
    }

    /**
     * 我的评论
     * @param curr
     */
    public Call fetchMyComments(final int curr, String type, final ApiListener listener) {
        // Fetches one page of the user's comments. onStart fires before anything else, and the
        // parsed list reaches onSuccess. The listener may be null, and every call to it is
        // guarded.
        if (listener != null) {
            listener.onStart();
        }
        // One key per page and site. For example, curr 2 with siteId 5 gives
        // "my_comment2_siteID_5", so storing page 2 never overwrites page 1.
        String cacheKey = "my_comment" + curr + "_siteID_" + ReaderApplication.siteId;

        String cacheJson = this.cache.getAsString(cacheKey);
        if (cacheJson != null && !"null".equalsIgnoreCase(cacheJson)) {
            int length = cacheJson.length();
        }

        // Kept so that both failure paths can put the request URL into their error reports.
        String url = MemberApiClient.getInstance().getMyCommentUrl(curr, type);
        Call call = MemberApiClient.getInstance().get(MemberApiClient.getInstance().getMyCommentUrl(curr, type));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Stays null when the data field cannot be read as a MyComment list, so onSuccess
                // can receive null rather than an empty list.
                ArrayList<MyComment.ListEntity> data = null;
                if (response != null && response.isSuccess()) {

                    // A null or empty body calls neither onSuccess nor onError, so after onStart
                    // the listener hears nothing more for this request.
                    if (response.body() != null && !response.body().toString().equals("")) {
                        // The reply is wrapped in a ResultBean, and its data field holds the
                        // comment page as JSON that is parsed again below.
                        ResultBean result = ResultBean.objectFromData(response.body().toString());

                        if (result != null && result.getData() != null) {
                            try {
                                MyComment myComment = MyComment.objectFromData(result.getData().toString());
                                // The cast needs getList to return an ArrayList. Any other list
                                // type throws here, the catch swallows it, and data stays null.
                                data = (ArrayList<MyComment.ListEntity>) myComment.getList();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The whole reply body is stored, not only the data field, and only
                            // when JsonValidator accepts it as JSON.
                            if (JsonValidator.isJson(response.body().toString())) {
                                MemberCenterService.this.cache.put(cacheKey, response.body().toString());
                            }

                            if (listener != null) {
                                listener.onSuccess(data);
                            }

                        } else {
                            // A body that does not parse as a ResultBean, or has no data field,
                            // ends in onError(null). Unlike HTTP failures, this case sends no
                            // error report.
                            if (listener != null) {
                                listener.onError(null);
                            }
                        }
                    }
                    

                } else {
                    if (listener != null) {
                        listener.onError(null);
                    }
                    // Any reply without an HTTP success status is reported with an empty detail
                    // and the URL.
                    ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口请求失败",
                            ReaderApplication.getInstance().requestFailedType, "", url, "");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (listener != null) {
                    listener.onError(null);
                }
                // A transport failure is reported with the throwable's text as the detail.
                ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口请求失败",
                        ReaderApplication.getInstance().requestFailedType, t.toString(), url, "");
            }
        });
        // The Call is returned so that the caller can cancel the request.
        return call;
    }

    /**
     * 获取各种简单JSON数据。无任何额外处理
     * @param url
     * @param keyValues
     * @param listener
     * @return
     */
    public Call requestWithParams(String url, HashMap<String,Object> keyValues, final ApiListener listener) {
        // Posts the given key/value pairs to url and hands the parsed ResultBean itself to
        // onSuccess. The bean's own success flag is not checked here, so the caller must inspect
        // it.
        if (listener != null) {
            listener.onStart();
        }

        Call call = MemberApiClient.getInstance().requestWithParams(url, keyValues);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.isSuccess()) {

                    // As in fetchMyComments, a null or empty body triggers no callback at all.
                    if (response.body() != null && !response.body().toString().equals("")) {
                        ResultBean result = ResultBean.objectFromData(response.body().toString());
                        // A null result means the body did not parse, so the raw body goes into
                        // the report as the JSON-parse-failure detail.
                        if (result != null) {
                            if (listener != null) {
                                listener.onSuccess(result);
                            }
                        } else {
                            if (listener != null) {
                                listener.onError(null);
                            }
                            ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口Json解析失败",
                                    ReaderApplication.getInstance().jsonParseFailedType, response.body().toString(), url, "");
                        }
                    }

                } else {
                    if (listener != null) {
                        listener.onError(null);
                    }
                    ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口请求失败",
                            ReaderApplication.getInstance().requestFailedType, "", url, "");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (listener != null) {
                    listener.onError(null);
                }
                ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口请求失败",
                        ReaderApplication.getInstance().requestFailedType, t.toString(), url, "");
            }
        });
        // Returned so that the caller can cancel the request.
        return call;
    }

    // 从url里直接获取json
    public Call requestByUrl(String url, final ApiListener listener) {
        // Same handling as requestWithParams, but the request is built by getByUrl from the URL
        // alone, with no extra parameters.
        if (listener != null) {
            listener.onStart();
        }

        Call call = MemberApiClient.getInstance().getByUrl(url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.isSuccess()) {

                    if (response.body() != null && !response.body().toString().equals("")) {
                        ResultBean result = ResultBean.objectFromData(response.body().toString());
                        // The ResultBean goes out whatever its success flag says, and a parse
                        // failure is reported with the raw body.
                        if (result != null) {
                            if (listener != null) {
                                listener.onSuccess(result);
                            }
                        } else {
                            if (listener != null) {
                                listener.onError(null);
                            }
                            ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口Json解析失败",
                                    ReaderApplication.getInstance().jsonParseFailedType, response.body().toString(), url, "");
                        }
                    }

                } else {
                    if (listener != null) {
                        listener.onError(null);
                    }
                    ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口请求失败",
                            ReaderApplication.getInstance().requestFailedType, "", url, "");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (listener != null) {
                    listener.onError(null);
                }
                ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口请求失败",
                        ReaderApplication.getInstance().requestFailedType, t.toString(), url, "");
            }
        });
        return call;
    }

    /**
     * 我的提问
     */
    @Deprecated
    public Call fetchMyQuestions(final int curr, String loginName, int type, final ApiListener listener, String projectId) {
        // Fetches one page of the user's questions and hands the raw body string to onSuccess
        // without parsing it. This method sends no error reports. A transport failure passes the
        // throwable's text to onError instead of null.
        if (listener != null) {
            listener.onStart();
        }
        // Built like the comment key, for example curr 1 with siteId 5 gives
        // "my_question1_siteID_5".
        String cacheKey = "my_question" + curr + "_siteID_" + ReaderApplication.siteId;

        String cacheJson = this.cache.getAsString(cacheKey);
        if (cacheJson != null && !"null".equalsIgnoreCase(cacheJson)) {
            int length = cacheJson.length();
        }

        // The Call and Callback are raw types, so the body arrives as an Object and toString is
        // used to get its text.
        final Call call = MemberApiClient.getInstance().get(MemberApiClient.getInstance().getMyQuestionUrl(curr, projectId, loginName, type));

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {

                    if (response.body() != null && !response.body().toString().equals("")) {
                        if (JsonValidator.isJson(response.body().toString())) {
                            MemberCenterService.this.cache.put(cacheKey, response.body().toString());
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
                    listener.onError(t.toString());
                }
            }
        });
        return call;

    }

    /**
     * post请求 提交json表单
     * @param url
     * @param mParams
     * @param paramsJson
     * @param listener
     */
    public void postJsonForm(final String url, LinkedHashMap<String, String> mParams, JSONObject paramsJson, final ApiListener listener, String tag) {
        // Posts form parameters together with a JSON object. It reports success only when the
        // reply's success flag is set and its data field is non-null. onSuccess then gets the
        // whole body string, and afterwards the ShareSDK logins are cleared.
        if (listener != null) {
            listener.onStart();
        }

        // The client builds the request from the form map, the JSON object and the tag. Either map
        // or object may be null, as the error reports allow.
        final Call call = MemberApiClient.getInstance().postJson(url, mParams, paramsJson, tag);
        LogUtil.d("调用接口：" + url);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {

                    if (response.body() != null && !response.body().toString().equals("")) {
                        // Parsed only to read the success flag, data and message. The listener
                        // still receives the unparsed body text.
                        ResultBean result = ResultBean.objectFromData(response.body().toString());
                        if (listener != null) {
                            if (result != null && result.isSuccess() && result.getData() != null) {
                                listener.onSuccess(response.body().toString());

                                LogUtil.d("成功！result.isSuccess()，response：" + response.body().toString());

                                // Runs after onSuccess has returned, so the listener still sees
                                // the logins as they were when it runs.
                                clearShareAccounts();
                            } else if (result != null) {
                                // A failed reply passes the server's message to onError. If the
                                // message is blank, the fixed text "操作失败" is passed instead.
                                if (!StringUtils2.isBlank(result.message)) {
                                    listener.onError(""+result.message.toString());
                                } else {
                                    listener.onError("操作失败");
                                }
                            } else {
                                // Reached only when the body could not be parsed into a ResultBean
                                // at all.
                                listener.onError(null);
                            }
                        }
                    }
                     
                } else {
                    if (listener != null) {
                        listener.onError(null);
                    }
                    // The report detail joins the form map and the JSON object with a blank line,
                    // using an empty string for either part that is null.
                    ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败",
                            ReaderApplication.getInstance().requestFailedType, "", url,
                            (mParams == null ? "" : mParams.toString()) + "\n\n" + (paramsJson == null ? "" : paramsJson.toString()));
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null) {
                    // Here a transport failure passes null to onError, while postForm and
                    // postJsonFormSimple pass the throwable's text.
                    listener.onError(null);
                    LogUtil.d("失败！onFailure" + t.toString());
                }
                ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败",
                        ReaderApplication.getInstance().requestFailedType, t.toString(), url,
                        (mParams == null ? "" : mParams.toString()) + "\n\n" + (paramsJson == null ? "" : paramsJson.toString()));
            }
        });

    }

    public void clearShareAccounts() {

        // Each of QZone, WeChat and Sina Weibo is checked on its own, and only a platform whose
        // authorization is still valid has its stored account removed.
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        if (qzone.isAuthValid()) {
            qzone.removeAccount(true);
        }

        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
        if (weChat.isAuthValid()) {
            weChat.removeAccount(true);
        }

        Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);

        if (sinaWeibo.isAuthValid()) {
            sinaWeibo.removeAccount(true);
        }

    }



    /**
     * Fetches one page of system messages. It makes no onStart call and sends no error reports.
     * Every listener call here is unguarded, so the listener must not be null.
     */
    public void fetchSysMessages(int page, final ApiListener listener) {

        final Call call = MemberApiClient.getInstance().get(MemberApiClient.getInstance().getSysMsgUrl(page));

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.isSuccess()) {
                    String body = response.body();
                    // A blank body or the literal text "null" counts as an error before Gson is
                    // tried.
                    if (StringUtils2.isBlank(body) || "null".equalsIgnoreCase(body)) {
                        listener.onError(null);
                    } else {
                        Gson gson = new Gson();
                        SysMsgResponse result;
                        try {
                            result = gson.fromJson(body, SysMsgResponse.class);
                        } catch (JsonParseException e) {
                            // The return matters: without it, result would be read below after a
                            // failed parse.
                            listener.onError(null);
                            return;
                        }
                        // Only the list field of the parsed response reaches the listener, and
                        // that field may itself be null.
                        listener.onSuccess(result.list);
                    }

                } else {
                    listener.onError(null);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.onError(null);
            }
        });

    }

    // 我的关注
    public void fetchFocusList(int page, String userId, final ApiListener listener) {
        // Fetches one page of followed items. Any parse failure, thrown or returned as null, still
        // ends in onSuccess(null). Only an HTTP or transport failure calls onError, so callers
        // must treat a null success as "nothing readable".
        final Call call = MemberApiClient.getInstance().get(MemberApiClient.getInstance().getFocusUrl(page, userId));

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.isSuccess()) {
                    try {
                        ArrayList<FocusData> data = JsonParser.parseFocusList(response.body());
                        if (data != null) {
                            listener.onSuccess(data);
                        } else {
                            listener.onSuccess(null);
                        }
                    } catch (Exception e) {
                        listener.onSuccess(null);
                    }
                    
                } else {
                    listener.onError(null);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.onError(null);
            }
        });
    }

    // 我的收藏
    public void fetchMyCollections(int page, String userId, final ApiListener listener) {

        // Kept for the error reports in both failure paths of this request.
        final String url = MemberApiClient.getInstance().getCollectionUrl(page, userId);

        final Call call = MemberApiClient.getInstance().get(MemberApiClient.getInstance().getCollectionUrl(page, userId));

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Every step sits inside one try. A null body, a null data field, a parse
                // exception, an unparseable answer or a false success flag all end in
                // onError(null).
                try {
                    if (response != null && response.isSuccess()) {
                        ResultBean result = ResultBean.objectFromData(response.body().toString());
                        if (result != null && result.isSuccess()) {
                            // The data field is passed through StringUtils2.clean before it is
                            // parsed into CollectionResponse, whose list field goes to the
                            // listener.
                            MyCollection.CollectionResponse data = JsonParser.fromJson(StringUtils2.clean(result.getData().toString()), MyCollection.CollectionResponse.class);
                            if (data != null) {
                                listener.onSuccess(data.list);
                            } else {
                                listener.onSuccess(null);
                            }
                        } else {
                            listener.onError(null);
                        }

                    } else {
                        listener.onError(null);
                        // Only HTTP and transport failures are reported. Parse failures and a
                        // false success flag end in onError without a report.
                        ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败",
                                ReaderApplication.getInstance().requestFailedType, "", url, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onError(null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.onError(null);
                ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败",
                        ReaderApplication.getInstance().requestFailedType, t.toString(), url, "");
            }
        });
    }

    public void fetchMyActivities(int page, String userId, final ApiListener listener) {
        // Parses the whole body into MyActivityBeanResponse, where status 0 marks success. A
        // missing list and an empty list both give onSuccess(null), so a caller cannot tell them
        // apart. A non-zero status or an unparseable body gives onError(null).
        final Call call = MemberApiClient.getInstance().get(MemberApiClient.getInstance().getActivityUrl(page, userId));

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.isSuccess()) {
                    MyActivityBeanResponse result = JsonParser.fromJson(response.body(), MyActivityBeanResponse.class);
                    if (result != null && result.getStatus() == 0) {
                        if (result.getData() != null && result.getData().getList() != null && result.getData().getList().size() > 0) {
                            listener.onSuccess(result.getData().getList());
                        } else {
                            listener.onSuccess(null);
                        }
                    } else {
                        listener.onError(null);
                    }

                } else {
                    listener.onError(null);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.onError(null);
            }
        });
    }

    // 我的问政
    public void fetchAskGovList(int page, String userId, final ApiListener listener) {
        // Fetches one page of the user's government questions. The URL is logged, then kept for
        // the error reports.
        LogUtil.d("地址:" + MemberApiClient.getInstance().getAskGovUrl(page, userId));

        final String url = MemberApiClient.getInstance().getAskGovUrl(page, userId);

        final Call call = MemberApiClient.getInstance().get(MemberApiClient.getInstance().getAskGovUrl(page, userId));

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response != null && response.isSuccess()) {
                    // result can be null when the body does not parse. The NullPointerException
                    // catch below also covers a missing data field and a missing "list" array,
                    // because optJSONArray returns null and toString is then called on it.
                    ResultBean result = ResultBean.objectFromData(response.body().toString());

                    try {
                        ArrayList<AskGovBean> data = JsonParser.parseAskGovList(new JSONObject(result.getData().toString()).optJSONArray("list").toString());
                        if (data != null) {
                            listener.onSuccess(data);
                        } else {
                            // Parse problems pass an empty string to onError, while HTTP and
                            // transport failures pass null, so a caller can tell the two apart.
                            listener.onError("");
                        }
                    } catch (JSONException | NullPointerException e) {
                        e.printStackTrace();
                        listener.onError("");
                    }

                } else {
                    listener.onError(null);
                    ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败",
                            ReaderApplication.getInstance().requestFailedType, "", url, "");
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.onError(null);
                ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败",
                        ReaderApplication.getInstance().requestFailedType, t.toString(), url, "");
            }
        });
    }


    /**
     * 从列表获取评论
     * @param page
     * @param userId
     * @param listener
     */
    public void fetchCommentList(int page, final String userId, final ApiListener listener) {
        // Unlike fetchMyComments, the body is parsed straight into MyComment without a ResultBean
        // wrapper, and nothing is cached.
        final String url = MemberApiClient.getInstance().getCommentListUrl(page, userId);
        
        Call call = MemberApiClient.getInstance().get(url);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                

                ArrayList<MyComment.ListEntity> data = null;
                if (response != null && response.isSuccess()) {

                    if (response.body() != null && !response.body().toString().equals("")) {

                        try {
                            // Any exception while parsing or casting leaves data null, and
                            // onSuccess(null) is still called.
                            MyComment myComment = MyComment.objectFromData(response.body());
                            data = (ArrayList<MyComment.ListEntity>) myComment.getList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (listener != null) {
                            listener.onSuccess(data);
                        }
                    }

                } else {
                    if (listener != null) {
                        listener.onError(null);
                    }
                    ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败",
                            ReaderApplication.getInstance().requestFailedType, "", url, "");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // This call is not null-checked, so a null listener throws here on a transport
                // failure, while onResponse tolerates a null listener.
                listener.onError(null);
                ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败",
                        ReaderApplication.getInstance().requestFailedType, t.toString(), url, "");
            }
        });


    }




    /**
     * post请求
     * @param url
     * @param mParams
     * @param listener
     */
    public void postForm(final String url, LinkedHashMap<String, String> mParams, final ApiListener listener, String tag) {
        if (listener != null) {
            listener.onStart();
        }

        // The tag goes to the client along with the form. An error report carries the form
        // parameters, or an empty string when there are none.
        final Call call = MemberApiClient.getInstance().postForm(url, mParams, tag);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {

                    if (response.body() != null && !response.body().toString().equals("")) {
                        ResultBean result = ResultBean.objectFromData(response.body().toString());
                        if (listener != null) {
                            if (result != null && result.isSuccess() && result.getData() != null) {
                                // Unlike postJsonForm, only the data field's text reaches
                                // onSuccess, and the ShareSDK logins are not cleared.
                                listener.onSuccess(result.getData().toString());

                                LogUtil.d("成功！result.isSuccess()，response：" + response.body().toString());
                            } else if (result != null) {
                                if (!StringUtils2.isBlank(result.message)) {
                                    listener.onError(""+result.message.toString());
                                } else {
                                    listener.onError("操作失败");
                                }
                            } else {
                                listener.onError(null);
                            }
                        }
                    }

                } else {
                    if (listener != null) {
                        listener.onError(null);
                    }
                    ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败",
                            ReaderApplication.getInstance().requestFailedType, "", url, mParams == null ? "" : mParams.toString());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null) {
                    // A transport failure hands its text to onError, which keeps it distinct from
                    // the null passed after an HTTP failure.
                    listener.onError(t.toString());
                    LogUtil.d("失败！onFailure" + t.toString());
                }
                ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败",
                        ReaderApplication.getInstance().requestFailedType, t.toString(), url, mParams == null ? "" : mParams.toString());
            }
        });


    }

    /**
     * post请求
     * @param url
     * @param mParams
     * @param listener
     */
    public void postJsonFormSimple(final String url, LinkedHashMap<String, String> mParams, JSONObject paramsJson, final ApiListener listener, String tag) {
        // Posts form parameters with a JSON object like postJsonForm, but it needs only the
        // reply's success flag, so a reply with no data field still counts as success. onSuccess
        // gets the whole body, and the ShareSDK logins are cleared afterwards.
        if (listener != null) {
            listener.onStart();
        }

        final Call call = MemberApiClient.getInstance().postJsonSimple(url, mParams, paramsJson, tag);
        LogUtil.d("调用接口：" + url);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccess()) {

                    if (response.body() != null && !response.body().toString().equals("")) {
                        ResultBean result = ResultBean.objectFromData(response.body().toString());
                        if (listener != null) {
                            // For example, a reply whose success flag is set but whose data field
                            // is null succeeds here, while postJsonForm would report it as an
                            // error.
                            if (result != null && result.isSuccess()) {
                                listener.onSuccess(response.body().toString());

                                LogUtil.d("成功！result.isSuccess()，response：" + response.body().toString());

                                // Runs after the listener has handled success, as in postJsonForm.
                                clearShareAccounts();
                            } else if (result != null) {
                                if (!StringUtils2.isBlank(result.message)) {
                                    // The server's message is passed as is. A blank message falls
                                    // back to "操作失败".
                                    listener.onError(result.message.toString());
                                } else {
                                    listener.onError("操作失败");
                                }
                            } else {
                                listener.onError(null);
                            }
                        }
                    }

                } else {
                    if (listener != null) {
                        listener.onError(null);
                    }
                    ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败",
                            ReaderApplication.getInstance().requestFailedType, "", url, (mParams == null ? "" : mParams.toString()) + "\n\n" + (paramsJson == null ? "" : paramsJson.toString()));
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (listener != null) {
                    // A transport failure passes the throwable's text, and the report joins the
                    // form map and JSON object with a blank line.
                    listener.onError(t.toString());
                    LogUtil.d("失败！onFailure" + t.toString());
                }
                ErrorReporter.getInstance(ReaderApplication.getInstance()).report(ReaderApplication.getInstance().errorReportSource, "接口获取失败",
                        ReaderApplication.getInstance().requestFailedType, t.toString(), url, (mParams == null ? "" : mParams.toString()) + "\n\n" + (paramsJson == null ? "" : paramsJson.toString()));
            }
        });
    }




}
