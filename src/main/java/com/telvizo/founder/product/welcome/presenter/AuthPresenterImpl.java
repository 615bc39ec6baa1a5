/*
 * Runs a two-step authentication handshake and stores its results on the shared ReaderApplication
 * object and in CacheManager. fetchAuthInfo requests the authInfo endpoint, derives a decryption
 * key from slices of the returned apiData, and decrypts the Base64 appKey and appSecret. Once both
 * are available, it signs a request and hands it to requestToken. requestToken posts that request
 * as JSON, derives a second key from its own apiData, decrypts the token and records its expiry
 * time. Each step acts only on a non-empty body whose status is 0, and network errors are ignored,
 * leaving earlier values in place.
 */
package com.telvizo.founder.product.welcome.presenter;

import com.google.gson.Gson;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.core.network.api.HttpRequestManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.util.CryptoUtils;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.PasswordEncryptUtil;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.welcome.beans.AuthInfoBean;
import com.telvizo.founder.product.welcome.beans.AuthTokenBean;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class AuthPresenterImpl implements AuthPresenter {

    /**
     * Application singleton captured at construction; every value the handshake produces is
     * written to its public fields.
     */
    private ReaderApplication app;

    public AuthPresenterImpl() {
        app = ReaderApplication.getInstance();
    }

    public synchronized void fetchAuthInfo() {
        String url = app.apiAddress + "authInfo";
        HttpRequestManager.getInstance().getPlainString(url, new ApiListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                if (!StringUtils2.isEmpty(data)) {
                    AuthInfoBean authInfoBean = new Gson().fromJson(data, AuthInfoBean.class);
                    if (authInfoBean != null && authInfoBean.getStatus() == 0) {
                        AuthInfoBean.AuthInfo authInfo = authInfoBean.getData();
                        if (authInfo != null) {
                            String key = "";
                            String apiData = authInfo.getApiData();
                            if (!StringUtils2.isEmpty(apiData)) {
                                // The key joins four slices of apiData of 4, 14, 2 and 4
                                // characters, 24 in all; an apiData shorter than 42 characters
                                // makes substring throw.
                                key = apiData.substring(38, 42) + apiData.substring(2, 16) + apiData.substring(31, 33)
                                        + apiData.substring(21, 25);
                            }
                            // Both credentials are replaced and cached only when the key and both
                            // encrypted values are non-empty; otherwise the previous app values
                            // stay.
                            if (!StringUtils2.isEmpty(key) && !StringUtils2.isEmpty(authInfo.getAppKey()) && !StringUtils2.isEmpty(authInfo.getAppSecret())) {
                                app.appKey = CryptoUtils.decrypt(key, CryptoUtils.decodeBase64(authInfo.getAppKey()));
                                app.appSecret = CryptoUtils.decrypt(key, CryptoUtils.decodeBase64(authInfo.getAppSecret()));
                                CacheManager cacheManager = CacheManager.getInstance(ReaderApplication.instance);
                                cacheManager.put("appKey", app.appKey);
                                cacheManager.put("appSecret", app.appSecret);
                            }

                            // Tested on the app fields rather than on this response, so
                            // credentials set earlier still let the token request go ahead.
                            if (!StringUtils2.isEmpty(app.appKey) && !StringUtils2.isEmpty(app.appSecret)) {
                                long time = System.currentTimeMillis();
                                // The sign covers the secret, the timestamp and characters 2 to 6
                                // of the secret. For example, time 1000 appends "1000" and then
                                // those five characters. appSecret must be at least 7 characters
                                // long.
                                String sign = PasswordEncryptUtil.encrypt(app.appSecret + time + app.appSecret.substring(2, 7));
                                // time goes in as a long, so JSONObject writes it as a JSON number
                                // in the request body.
                                HashMap requestBean = new HashMap<>();
                                requestBean.put("appKey", app.appKey);
                                requestBean.put("time", time);
                                requestBean.put("sign", sign);
                                String url = app.apiAddress + "auth";
                                requestToken(url, requestBean);
                                LogUtil.log("onSuccess: readApp.appkey:" + app.appKey + "- readApp.appSecret：***");
                            }
                        }
                    }
                }
            }

            // Failures are dropped, and the app keeps whatever credentials it already had.
            @Override
            public void onError(String msg) {

            }
        });
    }

    public void requestToken(String url, HashMap<String, String> requestBean) {
        // The map becomes a flat JSON object with appKey, time and sign; HashMap gives no fixed
        // key order.
        JSONObject requestJson = new JSONObject(requestBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestJson.toString());

        HttpRequestManager.getInstance().postBody(url, requestBody, new ApiListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                if (!StringUtils2.isEmpty(data)) {
                    AuthTokenBean authTokenBean = new Gson().fromJson(data, AuthTokenBean.class);
                    if (authTokenBean != null && authTokenBean.getStatus() == 0) {
                        AuthTokenBean.AuthToken authToken = authTokenBean.getData();
                        if (authToken != null) {
                            String key = "";

                            String apiData = authToken.getApiData();
                            if (!StringUtils2.isEmpty(apiData)) {
                                // Here the key joins slices of 5, 16 and 3 characters, again 24 in
                                // all, so apiData needs at least 45 characters.
                                key = apiData.substring(40, 45) + apiData.substring(5, 21) + apiData.substring(33, 36);
                            }
                            if (!StringUtils2.isEmpty(key) && !StringUtils2.isEmpty(authToken.getAuthToken())) {
                                app.authToken = CryptoUtils.decrypt(key, CryptoUtils.decodeBase64(authToken.getAuthToken()));
                            }
                            // Set even when no token was decrypted; authToken then keeps its earlier
                            // value.
                            app.authTokenExpiry = System.currentTimeMillis() + authToken.getAuthTime();
                            // Token and expiry are written to the cache together, under fixed
                            // keys, after every status-0 response that carries token data.
                            CacheManager cacheManager = CacheManager.getInstance(ReaderApplication.instance);
                            cacheManager.put("authToken", app.authToken);
                            cacheManager.put("authTokenTime", app.authTokenExpiry);
                            LogUtil.log("onSuccess: readApp.authToken:***");
                        }
                    }
                }
            }

            // As in fetchAuthInfo, a failed token request changes nothing.
            @Override
            public void onError(String msg) {

            }
        });

    }

    /**
     * Holds nothing to free; this does not cancel requests already sent, whose callbacks still
     * write to the application object.
     */
    @Override
    public void release() {
    }
}
