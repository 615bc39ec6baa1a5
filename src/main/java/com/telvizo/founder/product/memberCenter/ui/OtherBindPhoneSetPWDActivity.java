/*
 * Lets a user who arrives with an account and profile values in the extras choose a password for a
 * phone number, then submits the phone, the encrypted password and the profile data through
 * LoginPresenter. A tap on the bind button leads through onClick to attemptBind, which checks the
 * fields in a fixed order and either reports the first problem or builds the parameter map and
 * calls login. Some checks post GlobalState events, which registLoginToast receives on the main
 * thread and turns into toasts. The presenter answers through the AccountView callbacks:
 * showAccount closes the screen on success, and the error callbacks clear submitting and close the
 * loading dialog.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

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
import com.telvizo.founder.product.memberCenter.presenter.LoginPresenter2;
import com.telvizo.founder.product.memberCenter.view.AccountBindView;
import com.telvizo.founder.product.memberCenter.view.AccountView;
import com.telvizo.founder.product.util.PasswordEncryptUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.widget.TypefaceEditText;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtherBindPhoneSetPWDActivity extends BaseActivity implements AccountView, AccountBindView {
    /**
     * Filled by the view binder when the activity is bound; all four fields are null again after
     * unbind.
     */
    @Bind(R.id.edt_login_phone)
    TypefaceEditText edtLoginPhone;
    @Bind(R.id.edt_login_password)
    TypefaceEditText edtLoginPassword;
    @Bind(R.id.edt_login_password2)
    TypefaceEditText edtLoginPassword2;
    @Bind(R.id.btn_bind)
    Button btnLogin;
    private final String logTag = OtherBindPhoneSetPWDActivity.class.getSimpleName();
    private boolean enabled = true;
    /**
     * Codes compared with GlobalState.count in registLoginToast; attemptBind posts the phone,
     * password and confirm codes, and the others are only matched there.
     */
    private final int codeInit = 1;
    private final int codeAuthSuccess = 2;
    private final int codeAuthCancel = 3;
    private final int codeAuthError = 4;
    private final int codeServerError = 5;
    private final int codeNetError = 6;
    private final int codeNetFail = 7;
    private final int codePhoneEmpty = 8;
    private final int codePhoneInvalid = 9;
    private final int codePasswordEmpty = 10;
    private final int codeAgreementUnchecked = 11;
    private final int codeMessageError = 13;
    private final int codeLoginSuccess = 14;
    private final int codeLoginFailed = 15;
    private final int codeUnused16 = 16;
    private final int codeConfirmEmpty = 17;
    /**
     * Texts shown as toasts; for most codes registLoginToast picks one of these rather than the
     * event's label.
     */
    private final String serverErrorMessage = "服务器连接失败";
    private final String networkErrorMessage = "网络连接失败";
    private final String phoneRequiredMessage = "请输入您的手机号";
    private final String passwordRequiredMessage = "请输入密码";
    private final String phoneFormatMessage = "手机号码格式错误";
    private final String agreementRequiredMessage = "请勾选用户服务协议，再登录";
    private final String passwordMismatchMessage = "两次输入密码不一致";
    private final String passwordLengthMessage = "首次密码长度需在6-16位之间";
    private final String loginFailedMessage = "登录失败，密码不正确";
    private final String passwordComplexityMessage = "首次密码必须包含大小写字母和数字";
    private final String confirmPasswordMessage = "请输入确认密码";
    private EventHandler smsEventHandler;

    /**
     * Read from the extras; buildBindParams takes the uid from its member, and sends nickname and
     * photo as username and head.
     */
    private Account account;
    private String phone;
    private String nickname;
    private String memberId;
    private String photo;
    private String extraValue = "";
    private HashMap<String, String> extraParams = new HashMap<>();
    /**
     * True from the moment a valid form is submitted until an error callback clears it; while it
     * is true, dismissDialog leaves the dialog open and onKeyDown swallows every key.
     */
    private boolean submitting;
    private boolean pending;
    private boolean pendingClose;
    private boolean loginSuccess;
    private boolean agreementChecked;
    private boolean passwordVisible;
    private SharedPreferences prefs;
    private String encryptedPassword;

    private LoginPresenter loginPresenter;
    private LoginPresenter2 bindPresenter;
    private MaterialDialog loadingDialog;
    private Random random;
    public OtherBindPhoneSetPWDActivity() {
        submitting = false;
        pending = false;
        pendingClose = false;
        loginSuccess = false;
        agreementChecked = false;
        passwordVisible = false;
        prefs = null;
        encryptedPassword = null;
        random = new Random();
    }

    @OnClick(R.id.btn_bind)
    public void onClick(View view) {
        // Hides the soft keyboard for the tapped view's window first, then runs validation and
        // submission.
        if (view.getId() == R.id.btn_bind) {
            hideKeyboard(view);
            attemptBind();
        }
    }
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    @Override
    protected void readArguments(Bundle bundle) {
        // Keys are read exactly as given; a missing key yields null, and the bundle itself must be
        // non-null.
        account = (Account) bundle.getSerializable("3account");
        phone = bundle.getString("phone", null);
        nickname = bundle.getString("3nickname", null);
        memberId = bundle.getString("3id", null);
        photo = bundle.getString("3photo", null);
    }

    @Override
    protected void initView() {
        // Registering here lets registLoginToast receive GlobalState posts, including the ones
        // attemptBind makes; onDestroy unregisters.
        EventBus.getDefault().register(this);
        prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        edtLoginPhone.setText(phone);
        // themeColor comes from the base class; Color.parseColor throws IllegalArgumentException
        // if it is not a valid color string.
        btnLogin.setTextColor(Color.parseColor(themeColor));
        edtLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removes every space as soon as one appears and puts the cursor where the change
                // began. Typing a space after abc gives s = abc plus a space with start 3, so the
                // field becomes abc with the cursor at 3. setText fires this watcher again, but
                // the text then has no space, so it stops; because the field never keeps a space,
                // start never exceeds the new length.
                if (s.toString().contains(" ")) {
                    String tmp = s.toString().replaceAll(" ", "");
                    edtLoginPassword.setText(tmp);
                    edtLoginPassword.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The same space stripping for the confirm field, so both fields are compared without
        // spaces.
        edtLoginPassword2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(" ")) {
                    String tmp = s.toString().replaceAll(" ", "");
                    edtLoginPassword2.setText(tmp);
                    edtLoginPassword2.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        // Both presenters are started, but submission goes only through loginPresenter.
        // currentAccount is taken from getAccount so that the message cases in registLoginToast
        // can read it before any login reply.
        loginPresenter = new com.telvizo.founder.product.memberCenter.presenter.LoginPresenter(this);
        loginPresenter.start();
        bindPresenter = new com.telvizo.founder.product.memberCenter.presenter.LoginPresenter2
                (this);
        bindPresenter.start();
        currentAccount = getAccount();
    }

    @Override
    public void showNetError() {
        // submitting is cleared before dismissDialog, because dismissDialog leaves the dialog open
        // while a submit is in progress.
        ReaderApplication.isConnected = false;
        ReaderApplication.thirdLoginPending = false;
        submitting = false;
        dismissDialog();
        ToastUtil.showShortToast(context, "网络错误,请稍后重试");
    }

    @Override
    public void showError(String message) {
        ReaderApplication.isConnected = false;
        submitting = false;
        ReaderApplication.thirdLoginPending = false;

        dismissDialog();

        ToastUtil.showShortToast(context, message);
    }

    @Override
    public void showException(String message) {
        ReaderApplication.isConnected = false;
        ReaderApplication.thirdLoginPending = false;
        submitting = false;
        dismissDialog();
        ToastUtil.showShortToast(context, message);
    }

    /**
     * Empty because the progress dialog is driven by showLoadingDialog and dismissDialog instead.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showAccount(Account account, boolean isSuccess) {
        // currentAccount and app.loginFlag are stored even when the reply failed; only an account
        // with data is cached, published and followed by closing the screen. For example, siteId 3
        // caches the JSON under login_siteID_3. The sticky post lets subscribers that register
        // later still get the account, and result 100 is what onActivityResult-style callers
        // check.
        currentAccount = account;
        app.loginFlag = isSuccess;
        if (account != null) {
            if (account != null && account.getData() != null) {
                ReaderApplication.isConnected = true;
                cache.put("login_siteID_" + ReaderApplication.siteId, new Gson().toJson(account));
                EventBus.getDefault().postSticky(new GlobalState.AccountHolder(account));
                ToastUtil.showShortToast(context, "登录成功");
                setResult(100);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds and shows the dialog when none exists yet, and shows it again after a dismiss. It is
     * not cancelable, so an outside tap or the back key cannot close it during a request.
     */
    private void showLoadingDialog(String content) {
        if (loadingDialog == null) {
            loadingDialog = new MaterialDialog.Builder(this)
                    .content(content)
                    .cancelable(false)
                    .progress(true, 0)
                    .show();
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissDialog() {
        // Does nothing while submitting, so each error path sets submitting to false before
        // calling it.
        if (loadingDialog != null && loadingDialog.isShowing() && !submitting) {
            loadingDialog.dismiss();
        }
    }

    private void attemptBind() {
        // Checks run in order and only the first failing one is reported. Blank phone, bad phone
        // format, blank password and blank confirm go out as events; the rest show a toast
        // directly. Abc12 fails the length check, abc123 passes length but fails complexity, and
        // Abc123 with a confirm of Abc124 fails the match check.
        if (StringUtils.isBlank(edtLoginPhone.getText().toString())) {
            EventBus.getDefault().post(new GlobalState(codePhoneEmpty, phoneRequiredMessage));
        } else if (!DeviceUtil.isPhoneNumber(edtLoginPhone.getText().toString())) {
            EventBus.getDefault().post(new GlobalState(codePhoneInvalid, phoneFormatMessage));
        } else if (StringUtils.isBlank(edtLoginPassword.getText().toString())) {
            edtLoginPassword.requestFocus();
            EventBus.getDefault().post(new GlobalState(codePasswordEmpty, ""));
        } else if (StringUtils.isBlank(edtLoginPassword2.getText().toString())) {
            edtLoginPassword2.requestFocus();
            EventBus.getDefault().post(new GlobalState(codeConfirmEmpty, confirmPasswordMessage));
        } else if (edtLoginPassword.getText().toString().length() < 6 ||
                edtLoginPassword.getText().toString().length() > 16) {
            edtLoginPassword.requestFocus();
            showToast(passwordLengthMessage);
        } else if (!isPasswordValid(edtLoginPassword.getText().toString())) {
            edtLoginPassword.requestFocus();
            showToast(passwordComplexityMessage);
        } else if (!edtLoginPassword.getText().toString().equals
                (edtLoginPassword2.getText().toString())) {
            edtLoginPassword2.requestFocus();
            showToast(passwordMismatchMessage);
        } else {
            // submitting is set first so the dialog stays up and keys stay blocked for the whole
            // request.
            submitting = true;
            showLoadingDialog("登录中");
            loginPresenter.login(buildBindParams(),
                    ReaderApplication.appVersion);
        }
    }

    /**
     * matches needs the whole string to fit. The look-aheads demand at least one lowercase letter,
     * one uppercase letter and one digit, and [\s\S]{6,16} allows any 6 to 16 characters. Abc123
     * passes, abc123 fails for want of an uppercase letter, and any 17-character string fails on
     * length.
     */
    public boolean isPasswordValid(String password) {
        String passwordRegex = "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[\\s\\S]{6,16}$";
        return password.matches(passwordRegex);

    }

    /**
     * Runs on the main thread because it shows toasts and may finish the activity. Only
     * codeAuthSuccess shows the event's label; other codes use fixed texts or currentAccount's
     * message, and unknown codes do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void registLoginToast(GlobalState event) {
        switch (event.count) {
            // Auth cancel also closes the dialog when no submit is running, and ends the screen.
            case codeAuthCancel: {
                showToast(getResources().getString(R.string.auth_cancel));
                dismissDialog();
                finish();
            }
            break;
            case codeAuthSuccess: {
                showToast(event.label);
            }
            break;
            case codeAuthError: {
                showToast(getResources().getString(R.string.auth_error));
            }
            break;
            case codeNetError: {
                showToast("服务器连接失败");
            }
            break;
            case codePhoneEmpty: {
                showToast(phoneRequiredMessage);
            }
            break;
            case codePhoneInvalid: {
                showToast(phoneFormatMessage);
            }
            break;
            case codePasswordEmpty: {
                showToast(passwordRequiredMessage);
            }
            break;
            case codeAgreementUnchecked: {
                showToast(agreementRequiredMessage);
            }
            break;
            case codeMessageError: {
                // This case and code 12 read currentAccount, so it must be non-null when they
                // arrive.
                ToastUtil.showShortToast(context, currentAccount.getMessage());

            }
            break;
            // Code 12 publishes currentAccount as a sticky AccountHolder, shows its message and
            // closes the screen.
            case 12: {
                EventBus.getDefault().postSticky(new GlobalState.AccountHolder(currentAccount));
                ToastUtil.showShortToast(context, currentAccount.getMessage());
                dismissDialog();
                finish();
            }
            break;
            case codeConfirmEmpty: {
                showToast(confirmPasswordMessage);
            }
            break;
            case codeNetFail: {
                showToast(networkErrorMessage);
            }
            default:
                break;
        }
    }

    private void showToast(String text) {
        ToastUtil.showShortToast(context, text);
    }

    /**
     * Also stores the encrypted password in encryptedPassword. LinkedHashMap keeps the keys in
     * insertion order. account and its member must be non-null, and "devid" carries
     * app.androidId.
     */
    private LinkedHashMap<String, String> buildBindParams() {
        encryptedPassword = PasswordEncryptUtil.encrypt(edtLoginPassword.getText().toString());
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("phone", StringUtils.StringToString(edtLoginPhone.getText().toString()));
        params.put("password", encryptedPassword);
        params.put("devid", app.androidId);
        params.put("uid", account.getMember().getUid());
        params.put("username", nickname);
        params.put("siteid", ReaderApplication.siteId + "");
        params.put("head", photo);
        return params;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While submitting, every key, back included, returns false without reaching the base
        // class, so the screen cannot be left by key during a request.
        if (submitting) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes this screen when a child started with request code 100 returns result 100, the
        // same code that showAccount sets on success.
        if (requestCode == 100 && resultCode == 100) {
            finish();
        }
    }

    /**
     * Balances the register call in initView. The SMS handler is unregistered only if one was
     * set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);// 解注册
        if (smsEventHandler != null) {
            SMSSDK.unregisterEventHandler(smsEventHandler);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.member_bind_set_pwd;
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "绑定账号";
    }

    @Override
    protected boolean isImmersiveMode() {
        return false;
    }
}
