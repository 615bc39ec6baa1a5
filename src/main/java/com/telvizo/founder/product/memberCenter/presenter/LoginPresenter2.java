/*
 * Logs a member in with account details or through a third-party login, and hands the parsed
 * Account to AccountBindView. The presenter is the ApiListener for both requests, and the
 * isLoginOthers flag, set before each request, tells onSuccess which kind of login finished.
 */
package com.telvizo.founder.product.memberCenter.presenter;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.api.MemberApiClient;
import com.telvizo.founder.product.memberCenter.api.MemberCenterService;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.view.AccountBindView;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class LoginPresenter2 implements ApiListener<String>, AuthPresenter {

    private static final String TAG = "j";

    private AccountBindView view;
    /**
     * One shared flag: a second login started before the first returns overwrites it, and the
     * first response is then reported with the second request's value.
     */
    private boolean isLoginOthers = false;
    private HashMap lastParams = new HashMap();

    public LoginPresenter2(AccountBindView view) {
        this.view = view;
    }

    public void login(LinkedHashMap paramsMap,JSONObject jsonObject, String baseStoreFile) {
        isLoginOthers=false;
        MemberCenterService.getInstance().postJsonForm(MemberApiClient.getInstance().getLoginUrl(), paramsMap,jsonObject, this, baseStoreFile);
    }

    public void loginOthers(LinkedHashMap paramsMap,JSONObject jsonObject, String baseStoreFile, ReaderApplication application) {
        isLoginOthers = true;
        this.lastParams = paramsMap;
        String url;
        // A bindPhone setting of 0 selects the third-party login that needs no phone binding; any
        // other value, or a missing application or specialConfig, selects the regular third-party
        // login URL.
        if (application != null && application.specialConfig != null && application.specialConfig.getBindPhone() == 0) {
            url = MemberApiClient.getInstance().getThirdLoginNoBindUrl();
        } else {
            url = MemberApiClient.getInstance().getThirdLoginUrl();
        }
        MemberCenterService.getInstance().postJsonForm(url, paramsMap,jsonObject, this, baseStoreFile);
    }

    @Override
    public void onStart() {
        view.showLoading();
    }

    @Override
    public void onSuccess(String response) {
        // The raw response is parsed by Account.objectFromData and passed to the view together
        // with the login kind.
        Account account = Account.objectFromData(response);
        LogUtil.debug("-login-onSuccess-" + response + ",isLoginOthers:"+isLoginOthers);
        view.showAccount(account, isLoginOthers);
        view.hideLoading();
    }

    @Override
    public void onError(String error) {
        LogUtil.i(TAG + "-login-onFail-" + error);
        if (view != null) {
            view.hideLoading();
            // An empty error string is replaced by a fixed message meaning "parameter error,
            // please try again later", so the user always sees some text.
            if (StringUtils2.isEmpty(error)) {
                view.showError("参数错误，请稍后重试");
            } else {
                view.showError(error);
            }
        }
    }

    @Override
    public void start() {
    }
}
