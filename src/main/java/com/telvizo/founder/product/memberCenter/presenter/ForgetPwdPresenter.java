/*
 * Sends a forgotten-password reset and tells the ToggleView the outcome by setting it checked on
 * success and unchecked on error. The presenter is itself the request's ApiListener.
 */
package com.telvizo.founder.product.memberCenter.presenter;

import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.api.MemberApiClient;
import com.telvizo.founder.product.memberCenter.api.MemberCenterService;
import com.telvizo.founder.product.memberCenter.view.ToggleView;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.util.LinkedHashMap;

public class ForgetPwdPresenter  implements ApiListener<String>, AuthPresenter {


    private static final String TAG = LoginPresenter2.class.getSimpleName();
    
    private ToggleView view;

    public ForgetPwdPresenter(ToggleView view) {
        this.view = view;
    }
    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String response) {
        // Any successful response sets the view checked; the body is not inspected.
        view.setChecked(true);
    }

    @Override
    public void onError(String error) {
        LogUtil.i(TAG + "forgetPwd-onFail-" + error);
        view.setChecked(false);
    }

    /**
     * Adds the phone, password and siteId values to the reset URL as query parameters and also
     * posts the same map as a JSON form. A missing key makes get return null, so toString throws
     * before any request is sent.
     */
    public void forgetPassword(LinkedHashMap<String,String> paramsMap, String baseStoreFile){

        // only the parameter names are logged, the map holds the password
        LogUtil.debug("forgetPwd: " + paramsMap.keySet());
        String url = MemberApiClient.getInstance().getForgetPwdUrl();
        url += "?phone=" + paramsMap.get("phone").toString() + "&password=" + paramsMap.get("password").toString() + "&siteId=" + paramsMap.get("siteId").toString();
        MemberCenterService.getInstance().postJsonForm(url,paramsMap,null,this,baseStoreFile);
    }

    @Override
    public void start() {

    }
}
