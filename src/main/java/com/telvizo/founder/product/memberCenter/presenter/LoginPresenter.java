/*
 * Drives member login: login and bindAccount post the form through MemberCenterService with this
 * presenter as listener, and the callbacks parse the reply into an Account and pass it to the
 * AccountView with a flag telling whether it was a bind login. loginByPhone takes a separate path,
 * enqueueing a Retrofit call directly and delivering the account, or null on failure, to the
 * AccountCallback given by setView. setView must be called before loginByPhone's response arrives,
 * since the callback uses that field without a null check.
 */
package com.telvizo.founder.product.memberCenter.presenter;

import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.api.MemberApiClient;
import com.telvizo.founder.product.memberCenter.api.MemberCenterService;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.beans.ResultBean;
import com.telvizo.founder.product.memberCenter.view.AccountCallback;
import com.telvizo.founder.product.memberCenter.view.AccountView;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class LoginPresenter implements ApiListener<String>, AuthPresenter {

    private static final String TAG = "b";
    private AccountView loginView;
    private JSONObject jsonParams;
    /**
     * Set by login (false) and bindAccount (true) just before each request and read in onSuccess.
     */
    private boolean bindLogin = false;
    private HashMap extras = new HashMap();
    /**
     * Receives only loginByPhone results; login and bindAccount report to loginView instead.
     */
    private AccountCallback view;

    public LoginPresenter(AccountView loginView) {

        this.loginView = loginView;

    }

    @Override
    public void onStart() {
        this.loginView.showLoading();
    }

    @Override
    public void onSuccess(String result) {
        // A successful reply is parsed straight into an Account and shown along with the bind
        // flag, then loading is hidden.
        Account account = Account.objectFromData(result);
        loginView.showAccount(account, bindLogin);
        loginView.hideLoading();
    }

    @Override
    public void onError(String msg) {
        // The failure message is logged with the TAG prefix, shown on the view, and loading is
        // hidden.
        LogUtil.error(TAG + "-login-onFail-" + msg);
        loginView.showError(msg);
        loginView.hideLoading();
    }

    @Override
    public void start() {

    }

    public void setView(AccountCallback view) {
        this.view = view;
    }

    public void loginByPhone(final String phoneNo, LinkedHashMap params, String tag,int siteId) {
        // The phone number is URL-encoded into the query with the site id, e.g. phone 123 and
        // siteId 1 give "?phone=123&siteId=1"; params go in the form body.
        String url = MemberApiClient.getInstance().getPhoneLoginUrl() + "?phone=" + encodeParam(phoneNo)+"&siteId="+siteId;
        retrofit2.Call<String> call = MemberApiClient.getInstance().postForm(url, params, tag);
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only an HTTP success with a non-blank body whose ResultBean reports success
                // yields an account; each other branch passes null. If the ResultBean succeeds but
                // Account parsing returns null, the callback is not called.
                if (response != null && response.isSuccess()) {
                    String str = response.body().toString();
                    if(!StringUtils.isBlank(str)) {
                        ResultBean resultBean = ResultBean.objectFromData(str);
                        if(resultBean!=null&&resultBean.isSuccess()) {
                            Account account = Account.objectFromData(str);
                            if (account != null) {
                                view.onAccountLoaded(account);
                            }
                        }else{
                            view.onAccountLoaded(null);
                        }
                    }else{
                        view.onAccountLoaded(null);
                    }
                } else {
                    view.onAccountLoaded(null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.toString();
                view.onAccountLoaded(null);
            }
        });
    }

    /**
     * 普通账号登录
     */
    public void login(LinkedHashMap param, String tag) {
        // Clears the bind flag so onSuccess reports a plain login.
        this.bindLogin = false;
        // A failed JSON conversion is only printed, leaving jsonParams holding the previous
        // request's value or null.
        try {
            this.jsonParams = new JSONObject(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MemberCenterService.getInstance().postJsonForm(MemberApiClient.getInstance().getLoginUrl(), param,
                jsonParams, this, tag);
    }

    /**
     * Logs in with the main account's phone and password and binds the logged-in third-party
     * member (params "uid") to it; the view is told it was a bind login.
     */
    public void bindAccount(LinkedHashMap param, String tag) {
        // Unlike login, the JSON object is built inline and not stored, and any exception from
        // building it is not caught.
        this.bindLogin = true;
        MemberCenterService.getInstance().postJsonForm(MemberApiClient.getInstance().getLoginUrl(), param,
                new JSONObject(param), this, tag);
    }

    /**
     * Same UTF-8 query encoding as in ChangePasswordPresenter: null passes through and the checked
     * exception is rethrown unchecked.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
