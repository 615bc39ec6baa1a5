/*
 * Builds the member centre's addresses and sends requests through one shared Retrofit ApiService.
 * Each address method joins the current apiAddress, the fixed member path and an endpoint name,
 * and the list addresses add a query string that starts with the site id, followed by the user id
 * and the page. The request methods hand the url to the service and turn maps into query
 * parameters, form fields or a JSON body on the way. postJson is the only one that rewrites the
 * url itself.
 */
package com.telvizo.founder.product.memberCenter.api;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.network.api.ApiService;
import com.telvizo.founder.product.core.network.api.RetrofitClient;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

import org.json.JSONObject;

/**
 * Addresses and requests of the member centre (AMUC), all under apiAddress + "amuc/api/member/".
 * The tag that callers pass names the caller; it is not sent.
 */
public class MemberApiClient {

    /**
     * Created on the first getInstance call; that method is synchronized, so two threads calling
     * it at once cannot build two clients.
     */
    private static MemberApiClient instance;
    private final ApiService service;

    private MemberApiClient() {
        service = RetrofitClient.create(ApiService.class);
    }

    public static synchronized MemberApiClient getInstance() {
        if (instance == null) {
            instance = new MemberApiClient();
        }
        return instance;
    }

    /**
     * Read on every call, so a change to apiAddress applies to addresses built afterwards; with
     * apiAddress "X/", getLoginUrl gives "X/amuc/api/member/login".
     */
    private String base() {
        return ReaderApplication.getInstance().apiAddress + "amuc/api/member/";
    }

    private static String siteId() {
        return "siteID=" + ReaderApplication.siteId;
    }

    public String getLoginUrl() {
        return base() + "login";
    }

    public String getPhoneLoginUrl() {
        return base() + "loginByPhone";
    }

    public String getThirdLoginUrl() {
        return base() + "loginByOther";
    }

    public String getThirdLoginNoBindUrl() {
        return base() + "loginByOtherNoBind";
    }

    public String getRegisterUrl() {
        return base() + "register";
    }

    public String getForgetPwdUrl() {
        return base() + "resetPassword";
    }

    public String getChangePasswordUrl() {
        return base() + "changePassword";
    }

    public String getUserInfoUrl() {
        return base() + "getUserInfo";
    }

    /** Deactivates the member's account (CancelRegisterActivity through UserInfoPresenter). */
    public String getCancelAccountUrl() {
        return base() + "cancelAccount";
    }

    public String getUpdateProfileUrl() {
        return base() + "updateUserInfo";
    }

    public String getModifyInfoUrl() {
        return base() + "modifyUserInfo";
    }

    /** Binds a third-party account to the logged-in member. */
    public String getBindAccountUrl() {
        return base() + "bindOther";
    }

    /**
     * Another name for the bind address; both give base() + "bindOther".
     */
    public String getThirdPartyLoginUrl() {
        return getBindAccountUrl();
    }

    public String getReportDeviceUrl() {
        return base() + "reportDevice";
    }

    /**
     * Another name for the reportDevice address.
     */
    public String getApiUrl() {
        return getReportDeviceUrl();
    }

    public String getUploadHeadUrl(String uid) {
        return base() + "uploadHead?uid=" + uid;
    }

    /**
     * The user id comes from the logged-in account through userId(). With site 5, uid "u9", page 2
     * and type "1", the result ends in "myDiscuss?siteID=5&userID=u9&page=2&type=1".
     */
    public String getMyCommentUrl(int page, String type) {
        return base() + "myDiscuss?" + siteId() + "&userID=" + userId() + "&page=" + page + "&type=" + type;
    }

    public String getMyQuestionUrl(int page, String projectId, String loginName, int type) {
        return base() + "myQuestion?" + siteId() + "&userID=" + userId() + "&page=" + page + "&loginName=" + loginName + "&type=" + type;
    }

    public String getSysMsgUrl(int page) {
        return base() + "sysMsg?" + siteId() + "&userID=" + userId() + "&page=" + page;
    }

    /**
     * Here userId is the caller's argument, not the logged-in member that the private userId()
     * reads; the same holds for the four methods below.
     */
    public String getFocusUrl(int page, String userId) {
        return base() + "myAuthors?" + siteId() + "&userID=" + userId + "&page=" + page;
    }

    public String getCollectionUrl(int page, String userId) {
        return base() + "myFav?" + siteId() + "&userID=" + userId + "&page=" + page;
    }

    public String getActivityUrl(int page, String userId) {
        return base() + "myActivity?" + siteId() + "&userID=" + userId + "&page=" + page;
    }

    public String getAskGovUrl(int page, String userId) {
        return base() + "myQa?" + siteId() + "&userID=" + userId + "&page=" + page;
    }

    public String getCommentListUrl(int page, String userId) {
        return base() + "myReply?" + siteId() + "&userID=" + userId + "&page=" + page;
    }

    /**
     * With no account or no member the call chain throws, and the catch turns that into "", so the
     * address carries an empty userID value.
     */
    private static String userId() {
        try {
            return ReaderApplication.getInstance().getAccount().getMember().getUid();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * get and getByUrl both make the same service.get call.
     */
    public Call<String> get(String url) {
        return service.get(url);
    }

    public Call<String> getByUrl(String url) {
        return service.get(url);
    }

    public Call<String> request(String url) {
        return service.request(url);
    }

    public Call<String> requestWithParams(String url, HashMap<String, Object> params) {
        // A null map sends no parameters. Null values are dropped and the rest become strings, so
        // {page: 2, q: null} gives page=2 only.
        HashMap<String, String> query = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() != null) {
                    query.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        return service.requestWithParams(url, query);
    }

    public Call<String> post(String url, HashMap<String, Object> params) {
        return service.postMap(url, params);
    }

    public Call<String> postForm(String url, LinkedHashMap<String, String> params, String tag) {
        // A null map becomes an empty one; the copy into a HashMap does not keep the insertion
        // order of the LinkedHashMap.
        return service.postMap(url, params == null ? new HashMap<String, Object>() : new HashMap<String, Object>(params));
    }

    /**
     * params go in the query string (unless the url has them already), json (when given) as the JSON
     * body. Callers pass raw maps too, with numbers among the values (the third-party login's siteid).
     */
    public Call<String> postJson(String url, LinkedHashMap<String, String> params, JSONObject json, String tag) {
        // HttpUrl.parse gives null for a url it cannot read as http or https; the params are then
        // skipped and the url is posted as given.
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed != null && params != null) {
            HttpUrl.Builder builder = parsed.newBuilder();
            // Values are read as Object and printed with String.valueOf, so numbers put in through
            // raw maps come out as their text, e.g. 5 as "5".
            for (Map.Entry<String, ?> e : params.entrySet()) {
                // A key already in the url's query is not added again: "...?siteID=1" with
                // {siteID: "2", uid: "7"} gains only uid=7, and addQueryParameter encodes what it
                // adds.
                if (e.getValue() != null && parsed.queryParameter(e.getKey()) == null) {
                    builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            url = builder.build().toString();
        }
        // A null json sends the empty object "{}" as the body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json == null ? "{}" : json.toString());
        return service.postBody(url, body);
    }

    public Call<String> postJsonSimple(String url, LinkedHashMap<String, String> params, JSONObject json, String tag) {
        return postJson(url, params, json, tag);
    }
}
