/*
 * Binds a phone-and-password account to the member who is currently signed in. The bind button
 * validates the two input fields, and each failure posts a GlobalState event that the EventBus
 * subscriber turns into a toast. On success the button shows a non-cancelable progress dialog and
 * sends the phone, encrypted password, device id and member uid to LoginPresenter. The presenter
 * answers through the AccountView callbacks: showAccount caches the returned account, posts it as
 * a sticky event and closes the screen, while the error callbacks reset the logging flag and
 * dismiss the dialog. The ShareSDK listener callbacks only post status events for the same
 * subscriber.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.afollestad.materialdialogs.MaterialDialog;
import com.founder.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.memberCenter.api.GlobalState;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.presenter.LoginPresenter;
import com.telvizo.founder.product.memberCenter.view.AccountView;
import com.telvizo.founder.product.util.PasswordEncryptUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.EditTextStyleUtil;
import com.telvizo.founder.product.widget.TypefaceButton;
import com.telvizo.founder.product.widget.TypefaceEditText;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindMainAccountActivity extends BaseActivity
        implements PlatformActionListener, AccountView {
    private final String tag = "NewLoginActivity";
    /**
     * These are status codes carried in GlobalState.count and matched in registLoginToast. Value
     * 12 is also handled there, but it has no named constant.
     */
    private final int codeStart = 1;                 //状态常量1
    private final int codeLogging = 2;               //状态常量2:回调登录中
    private final int codeAuthCancel = 3;                //状态常量3:用户主动取消第三方登录
    private final int codeAuthError = 4;                 //状态常量4:授权出错回调状态
    private final int codeAuthComplete = 5;              //状态常量5:用户授权完成
    private final int codeServerError = 6;               //状态常量6:服务器连接失败回调状态
    private final int codeNetworkError = 7;              //状态常量7:网络连接失败回调状态
    private final int codePhoneEmpty = 8;                //状态常量8:手机号输入框内容为空回调状态
    private final int codePhoneInvalid = 9;              //状态常量9:手机号码格式错误回调状态
    private final int codePasswordEmpty = 10;             //状态常量10:密码输入框内容为空回调状态
    private final int codeAgreementUnchecked = 11;           //状态常量11:用户服务协议UN勾选回调状态
    private final int codeLoginFailed = 13;                 //状态常量13:登录失败
    private final int codeReserved14 = 14;        //状态常量14
    private final int codeReserved15 = 15;        //状态常量15
    private final int codeReserved16 = 16;        //状态常量16
    /**
     * registLoginToast shows these toast texts directly, so the label inside a posted GlobalState
     * is ignored for those codes.
     */
    private final String serverErrorMessage = "服务器连接失败";
    private final String networkErrorMessage = "网络连接失败";
    private final String phoneHint = "请输入您的手机号";
    private final String passwordHint = "请输入密码";
    private final String phoneFormatMessage = "手机号码格式错误";
    private final String agreementMessage = "请勾选用户服务协议，再登录";
    private final String wrongPasswordMessage = "登录失败，密码不正确";
    private boolean autoLogin = true;
    @Bind(R.id.edt_login_phone)
    TypefaceEditText edtLoginPhone;     //手机号编辑框
    @Bind(R.id.edt_login_password)
    TypefaceEditText edtLoginPassword;     //密码编辑框
    @Bind(R.id.btn_bind)
    TypefaceButton btnLogin;         //登录按钮控件
    private MaterialDialog progressDialog;
    private LoginPresenter presenter;
    private String platformName = "";
    private HashMap<String, String> loginParams = new HashMap<String, String>();

    /**
     * The flag is true from the start of a bind request until a presenter callback arrives. While
     * it is set, key presses are blocked and dismissProgress leaves the dialog open.
     */
    private boolean loggingIn = false;

    private EventHandler smsEventHandler;
    private boolean rememberLogin = false;
    private boolean pendingSync = false;
    private boolean hasRegistered = false;
    private Account account = null;
    private Account currentAccount = null;
    private boolean oauthInProgress = false;
    private boolean networkFailed = false;
    private SharedPreferences userPrefs = null;
    /**
     * buildLoginParams sets this value and showAccount saves it to preferences, so it always holds
     * the password from the last submitted attempt.
     */
    private String encryptedPassword = null;
    private Random random = new Random();

    @OnClick(R.id.btn_bind)
    public void onClick(View view) {
        if (view.getId() == R.id.btn_bind) {
            attemptLogin();
        }
    }

    @Override
    protected void initView() {
        // The subscriber is registered here and unregistered in onDestroy, and events are only
        // delivered to registLoginToast while this registration is active.
        EventBus.getDefault().register(this);
        userPrefs = getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        applyTheme();
    }

    /**
     * 按主题设置登录按钮和输入框的颜色
     */
    private void applyTheme() {
        btnLogin.setTextColor(Color.parseColor(themeColor));
        EditTextStyleUtil.applyStyle(edtLoginPhone, themeColor, isGrayMode);
        EditTextStyleUtil.applyStyle(edtLoginPassword, themeColor, isGrayMode);
    }
    @Override
    protected void initData() {
        // The presenter reports back through this activity's AccountView methods. currentAccount
        // is loaded here because buildLoginParams later needs its member uid.
        presenter = new LoginPresenter(this);
        presenter.start();
        currentAccount = getAccount();
    }

    @Override
    public void showNetError() {
        // Each error callback clears loggingIn before calling dismissProgress, because the dialog
        // is only dismissed once that flag is false.
        app.isConnected = false;
        loggingIn = false;
        app.thirdLoginPending = false;
        dismissProgress();
        ToastUtil.showShortToast(context, "网络错误,请稍后重试");
    }

    @Override
    public void showError(String result) {
        app.isConnected = false;
        loggingIn = false;
        app.thirdLoginPending = false;
        dismissProgress();
        ToastUtil.showShortToast(context, result);
    }
    @Override
    public void showException(String result) {
        app.isConnected = false;
        app.thirdLoginPending = false;
        loggingIn = false;
        dismissProgress();
        ToastUtil.showShortToast(context, result);
    }
    @Override
    public void showAccount(Account account, boolean bindLogin) {
        // currentAccount is overwritten even with null, so a later codeLoginFailed toast falls
        // back to the event's label.
        this.currentAccount = account;
        app.bindLogin = bindLogin;
        // For a normal login, the account is cached under a site-specific key and posted as a
        // sticky event, and the encrypted password from buildLoginParams is saved. A null account
        // instead posts codeLoginFailed, which shows 登录失败 because currentAccount is now null.
        if (!bindLogin) {
            if (account != null) {
                cache.put("login_siteID_" + ReaderApplication.siteId,
                        new Gson().toJson(account));
                EventBus.getDefault().postSticky(new GlobalState.AccountHolder(account));
                userPrefs.edit().putString("password", encryptedPassword)
                        .apply();
            } else {
                EventBus.getDefault().post(new GlobalState(codeLoginFailed, "登录失败"));
            }
        } else {
            // For a bind login, a null account produces no message, but the screen still closes
            // below.
            if (account != null) {
                cache.put("login_siteID_" + ReaderApplication.siteId,
                        new Gson().toJson(account));
                EventBus.getDefault().postSticky(new GlobalState.AccountHolder(account));
                ToastUtil.showShortToast(context, "登录成功");
            }
        }
        // loggingIn is cleared first so that dismissProgress actually closes the dialog. The
        // activity finishes in every branch.
        this.loggingIn = false;
        dismissProgress();
        finish();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 显示进度,创建dialog
     */
    private void showProgress(String message) {
        // Each call builds a new dialog and replaces the reference, so only the latest dialog can
        // be dismissed. The user cannot cancel it, and it shows an indeterminate spinner.
        progressDialog = new MaterialDialog.Builder(this)
                .content(message)
                .cancelable(false)
                .progress(true, 0).show();
    }


    /**
     * 取消进度对话框
     */
    private void dismissProgress() {
        //取消进度条
        if ((progressDialog != null)
                && progressDialog.isShowing()
                && loggingIn == false) {
            progressDialog.dismiss();
        }
    }

    /**
     * 尝试自身登录后台，判断输入框内容是否有为空或找不到情况回调状态码
     */
    private void attemptLogin() {
        // The checks run in the order phone empty, phone format, password empty, and only the
        // first failure is reported. For example, an empty phone with an empty password posts code
        // 8 only.
        if (edtLoginPhone.getText().toString().equals("")) {            //手机号输入框内容为空

            EventBus.getDefault().post(new GlobalState(codePhoneEmpty, phoneHint));

        } else if (!DeviceUtil.isPhoneNumber(edtLoginPhone.getText().toString())) {   //手机号码格式错误
            EventBus.getDefault().post(new GlobalState(codePhoneInvalid, phoneFormatMessage));
        } else if (edtLoginPassword.getText().toString().equals("")) {  //密码输入框内容为空
            // The label here is empty, but the subscriber shows passwordHint for this code
            // regardless.
            EventBus.getDefault().post(new GlobalState(codePasswordEmpty, ""));
        } else {
            // loggingIn is set before the dialog and the request, so key presses are ignored while
            // the request runs.
            loggingIn = true;
            showProgress("登录中");
            // buildLoginParams also fills encryptedPassword, which showAccount saves after a
            // successful normal login.
            presenter.bindAccount(buildLoginParams(), app.appVersion);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void registLoginToast(GlobalState state) {
        // Events are delivered on the main thread whatever thread posted them, so the toasts and
        // finish calls here run on the UI thread. codeAuthComplete and the reserved codes fall
        // through to default and show nothing.
        switch (state.count) {
            case codeLogging: //登录中-----------------------------------
                showToast(state.label);
                break;
            case codeAuthCancel: //授权取消--------------------------------

                showToast(getResources().getString(R.string.auth_cancel));
                // Cancelling third-party authorisation closes the screen, whereas an authorisation
                // error only shows a toast.
                dismissProgress();
                finish();
                break;

            case codeAuthError: //授权出错---------------------------------

                showToast(getResources().getString(R.string.auth_error));
                break;
            case codeServerError: //服务器连接失败at登录按钮----------------------

                showToast(serverErrorMessage);
                break;
            case codeNetworkError: //网络连接失败at登录按钮----------------------

                showToast(networkErrorMessage);
                break;
            case codePhoneEmpty: //手机号输入框内容为空----------------------

                showToast(phoneHint);
                break;
            case codePhoneInvalid: //手机号码格式错误---------------------------

                showToast(phoneFormatMessage);
                break;
            case codePasswordEmpty: //密码输入框内容为空---------------------------

                showToast(passwordHint);
                break;
            case codeAgreementUnchecked: //用户服务协议UN勾选--------------------
                showToast(agreementMessage);
                break;
            case 12: //发送账号信息并关闭页面--------------------------------
                // This case calls getMessage on currentAccount, so it needs a non-null account. No
                // code in this class posts this code.
                EventBus.getDefault().postSticky(new GlobalState.AccountHolder(currentAccount));
                ToastUtil.showShortToast(context, currentAccount.getMessage());
                dismissProgress();
                finish();
                break;
            case codeLoginFailed: //登录失败at登录按钮--------------------------
                // The toast prefers the message from the last account and falls back to the event
                // label when there is no account.
                ToastUtil.showShortToast(context, currentAccount != null ? currentAccount.getMessage() : state.label);
                break;
            default:
                break;
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {

        // Only the user-info action posts status events: first the auth-complete event, then a
        // logging message. That message names QQ Zone, Sina Weibo or WeChat in readable form and
        // uses the raw platform name otherwise.
        if (action == Platform.ACTION_USER_INFOR) {

            EventBus.getDefault().post(new GlobalState(codeAuthComplete, getResources().getString(R.string.auth_complete)));
            //发出登录中提示
            String name;
            if (QZone.NAME.equals(platform.getName())) {
                name = "QQ";
            } else if (SinaWeibo.NAME.equals(platform.getName())) {
                name = "新浪微博";
            } else if (Wechat.NAME.equals(platform.getName())) {
                name = "微信";
            } else {
                name = platform.getName();
            }
            EventBus.getDefault().post(new GlobalState(codeLogging, getResources().getString(R.string.logining, name)));

        }
        // platformName is set for every action by matching the platform's toString text. A
        // platform that matches none of these keeps the previous value.
        if (platform.toString().contains("SinaWeibo")) {
            platformName = "SinaWeibo";
        } else if (platform.toString().contains("QZone")) {
            platformName = "QZone";
        } else if (platform.toString().contains("Wechat")) {
            platformName = "Wechat";
        }

    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {

        if (action == Platform.ACTION_USER_INFOR) {
            EventBus.getDefault().post(new GlobalState(codeAuthError, getResources().getString(R.string.auth_error)));
        }
        // The stack trace is printed for every action, while the status event above is only posted
        // for the user-info action.
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            EventBus.getDefault().post(new GlobalState(codeAuthCancel, getResources().getString(R.string.auth_cancel)));
        }
    }

    /**
     * 显示一个Toast
     */
    private void showToast(String msg) {
        ToastUtil.showShortToast(context, msg);
    }

    /**
     * As a side effect, this method stores the encrypted password in encryptedPassword. The
     * LinkedHashMap keeps the insertion order phone, password, devid, uid. The uid comes from
     * currentAccount's member, so currentAccount must have been loaded in initData.
     */
    private LinkedHashMap<String, String> buildLoginParams() {
        encryptedPassword = PasswordEncryptUtil.encrypt(edtLoginPassword
                .getText().toString());
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("phone", StringUtils.StringToString(edtLoginPhone.getText().toString()));
        params.put("password", encryptedPassword);
        // devid is filled with app.androidId.
        params.put("devid", app.androidId);
        params.put("uid", currentAccount.getMember().getUid());
        return params;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While logging in, returning false skips the default key handling, so Back does not close
        // the screen during the request.
        if (loggingIn) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request or result code leaves the screen open.
        if (requestCode == 100 && resultCode == 100) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the register call in initView. The SMS handler is only unregistered if one
        // was assigned.
        EventBus.getDefault().unregister(this);
        if (smsEventHandler != null) {
            SMSSDK.unregisterEventHandler(smsEventHandler);
        }
    }


    @Override
    protected int getLayoutId() {
            return R.layout.member_bind;
    }

    @Override
    protected void readArguments(Bundle extras) {

    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "绑定账号";
    }

    @Override
    protected boolean hasMenu() {
        return false;
    }
}
