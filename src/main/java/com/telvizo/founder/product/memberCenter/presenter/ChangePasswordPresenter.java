/*
 * Sends a change-password request for the logged-in member and reports the outcome: success is
 * broadcast as a GlobalState.BoolTextPair on the default EventBus, while failure goes straight to
 * the MemberView as an error with loading hidden.
 */
package com.telvizo.founder.product.memberCenter.presenter;

import android.text.TextUtils;

import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.api.GlobalState;
import com.telvizo.founder.product.memberCenter.api.MemberApiClient;
import com.telvizo.founder.product.memberCenter.api.MemberCenterService;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.view.MemberView;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class ChangePasswordPresenter implements ApiListener<String>, AuthPresenter {

    private MemberView view;

    public ChangePasswordPresenter(MemberView view) {
        this.view = view;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String result) {
        // Success reaches subscribers only through the event bus, carrying true and a fixed
        // success text; the view is not called here.
        GlobalState.BoolTextPair boolTextPair = new GlobalState.BoolTextPair(true, "修改成功");
        EventBus.getDefault().post(boolTextPair);

    }

    @Override
    public void onError(String msg) {
        view.hideLoading();
        // A null or empty message falls back to a generic error text.
        if (TextUtils.isEmpty(msg)) {
            view.showError("错误");
        } else {
            view.showError(msg);
        }
    }

    @Override
    public void start() {

    }

    public void changePassword(Account account, String prePw, String curPw, String tag) {
        view.showLoading();
        // The same three values go into the form body and, URL-encoded, into the query string
        // built below.
        LinkedHashMap params = new LinkedHashMap();
        params.put("uid", account.getMember().getUid());
        params.put("password", prePw);
        params.put("newPassword", curPw);
        // 参数同时拼接在url中
        String url = MemberApiClient.getInstance().getChangePasswordUrl()+"?uid="+
                encodeParam(account.getMember().getUid())+"&password="+encodeParam(prePw)+
                "&newPassword="+encodeParam(curPw);
        // This presenter is the listener, so the reply arrives in onSuccess or onError; tag is
        // passed through unchanged.
        MemberCenterService.getInstance().postJsonForm(url, params, null, this, tag);
    }

    /**
     * Percent-encodes a query value as UTF-8, e.g. "a b&c" becomes "a+b%26c"; null is returned as
     * null, which string concatenation turns into the text "null". UTF-8 is always available, so
     * the checked exception is rethrown unchecked.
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
