/*
 * Requests cancellation of a member account and reflects the result on a LoginView: the untyped
 * ApiListener callbacks cast their payload to String and forward to handleSuccess or
 * handleFailure.
 */
package com.telvizo.founder.product.memberCenter.presenter;

import android.app.Activity;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.api.MemberApiClient;
import com.telvizo.founder.product.memberCenter.api.MemberCenterService;
import com.telvizo.founder.product.memberCenter.view.LoginView;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.util.LinkedHashMap;

public class UserInfoPresenter implements ApiListener, AuthPresenter {
    private Activity activity;
    private LoginView view;
    private ReaderApplication app;

    public UserInfoPresenter(Activity activity, LoginView view) {
        // The activity's application context must be a ReaderApplication or this cast throws; its
        // appVersion is sent as the request tag.
        this.app = (ReaderApplication) activity.getApplicationContext();
        this.activity = activity;
        this.view = view;
    }


    @Override
    public void onSuccess(Object result) {
        // The cast assumes the service delivers String payloads; any other type throws
        // ClassCastException.
        handleSuccess((String) result);
    }

    @Override
    public void onError(Object result) {
        handleFailure((String) result);
    }

    public void cancelAccount(String uid) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", uid);
        // Posts only uid through the simple JSON form call, with null for the JSON argument.
        MemberCenterService.getInstance().postJsonFormSimple(MemberApiClient.getInstance().getCancelAccountUrl(), params, null,
                this,app.appVersion);
    }

    @Override
    public void onStart() {
        if( view!=null){
            view.showLoading();
        }
    }

    public void handleSuccess(String result) {
        // Each callback checks view for null, so the presenter runs without a view; success hides
        // loading and then calls showLogin.
        if (view != null) {
            view.hideLoading();
            view.showLogin();
        }
    }

    public void handleFailure(String result) {
        // Failure calls showLogout only; the result text is ignored.
        if (view != null) {
            view.showLogout();
        }
    }

    @Override
    public void start() {

    }
}
