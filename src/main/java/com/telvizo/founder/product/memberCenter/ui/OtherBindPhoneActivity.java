/*
 * Binds a phone number to an account that signed in through a third-party login, then logs that
 * account in. A get-code tap shows a VerifyDialog whose cancel listener asks SMSSDK for a code.
 * SMSSDK results are relayed through EventBus to the main thread and become numbered ResultMessage
 * posts that drive the 60-second countdown and the toasts. The bind button either submits the
 * typed code or, when SMSSDK already passed the number, calls LoginPresenter directly. Presenter
 * callbacks then cache the account, choose the nickname and avatar, or hand off to the
 * set-password screen. onDestroy undoes the registrations made in onCreate and initView.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.afollestad.materialdialogs.DialogAction;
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
import com.telvizo.founder.product.memberCenter.view.AccountCallback;
import com.telvizo.founder.product.memberCenter.view.AccountView;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.view.VerifyDialog;
import com.telvizo.founder.product.widget.TypefaceButton;
import com.telvizo.founder.product.widget.TypefaceEditText;
import com.telvizo.founder.product.widget.TypefaceTextView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Both presenters are built with this activity, and bindPresenter also receives it through
 * setView. The overridden show*, showAccount and onAccountLoaded methods are where presenter
 * results land.
 */
public class OtherBindPhoneActivity extends BaseActivity implements
        AccountView, AccountCallback, AccountBindView {

    private final String logTag = "NewLoginActivity";

    @Bind(R.id.edt_login_phone)
    TypefaceEditText edtLoginPhone;
    @Bind(R.id.regist_get_sms)
    TypefaceTextView registGetSms;
    @Bind(R.id.register_sms_code)
    EditText registerSmsCode;
    @Bind(R.id.btn_bind)
    TypefaceButton btnLogin;

    private MaterialDialog loadingDialog;
    /**
     * Third-party account read from the "3account" extra. buildBindParams reads its member uid,
     * and it is forwarded unchanged to the set-password screen.
     */
    private Account account;


    private String nickname;
    private String photoUrl;
    private String accountType;
    private String openId;
    /**
     * Starts from the "phone" extra and is overwritten from the phone field on each get-code tap
     * and in sendVerificationCode. bindPhone and the SMSSDK submit use this copy, while
     * buildSiteParams rereads the field.
     */
    private String phoneNumber;
    private SendCodeTimer countDownTimer;
    private EventHandler smsEventHandler;
    /**
     * True when SMSSDK reported the number as passed without a typed code. The bind button then
     * skips the SMSSDK submit and binds directly.
     */
    private boolean captchaPassed;


    private LoginPresenter2 accountPresenter;
    private LoginPresenter bindPresenter;
    private VerifyDialog.VerifyDialogBuilder verifyDialogBuilder;
    private VerifyDialog verifyDialog;
    //////////////////////////////////////////////////////////
    /****************状态标志位******************************/
    private boolean ready = true;

    //////////////////////////////////////////////////////////
    /****************message code*****************************/
    private final int codeStart = 0x0001;
    /**
     * The codes count up by one from codeStart = 1, so codeAuthOk is 2 and codeNetworkError is 7.
     * registLoginToast and receivedRegistEvent compare incoming codes against these values.
     */
    private final int codeAuthOk = codeStart + 1;
    private final int codeAuthCancel = codeAuthOk + 1;
    private final int codeAuthError = codeAuthCancel + 1;
    private final int codeRetry = codeAuthError + 1;

    private final int codeServerError = codeRetry + 1;
    private final int codeNetworkError = codeServerError + 1;

    private final int codePhoneEmpty = codeNetworkError + 1;
    private final int codePhoneFormat = codePhoneEmpty + 1;
    private final int codePasswordEmpty = codePhoneFormat + 1;
    private final int codeAgreement = codePasswordEmpty + 1;

    /**
     * The + 2 leaves 12 unnamed, so codeLoginFail is 13 and codeLoginOk is 14. registLoginToast
     * handles 12 and 13 as literals.
     */
    private final int codeLoginFail = codeAgreement + 2;
    private final int codeLoginOk = codeLoginFail + 1;

    /**
     * codeSmsSent is 15, up to codeSmsHint at 21. The literals 17 to 21 in receivedRegistEvent
     * equal codeSmsLimit through codeSmsHint in value, but each has its own case body there.
     */
    private final int codeSmsSent = codeLoginOk + 1;
    private final int codeSmsFail = codeSmsSent + 1;
    private final int codeSmsLimit = codeSmsFail + 1;
    private final int codeSmsVerified = codeSmsLimit + 1;
    private final int codeSmsPending = codeSmsVerified + 1;
    private final int codeSmsWait = codeSmsPending + 1;
    private final int codeSmsHint = codeSmsWait + 1;
    //////////////////////////////////////////////////////////
    /*****************message label**************************/

    private final String msgServerError = "服务器连接失败";
    private final String msgNetworkError = "网络连接失败";

    private final String msgPhoneRequired = "请输入您的手机号";
    private final String msgPasswordRequired = "请输入密码";
    private final String msgPhoneFormat = "手机号码格式错误";
    private final String msgAgreementRequired = "请勾选用户服务协议，再登录";

    private final String msgPasswordMismatch = "密码不一致";
    private final String msgPasswordWrong = "登录失败，密码不正确";

    private final String msgTooFrequent = "操作太频繁，请稍后再试";
    private final String msgCodeVerifyFail = "验证码校验失败，请重新获取";
    private final String msgCodeSent = "验证码已发送";
    private final String msgCodeRequired = "请输入验证码";

    //////////////////////////////////////////////////////////
    /*****************global data****************************/
    private String pendingMessage = "";
    private HashMap<String, String> extraParams = new HashMap<String, String>();
    private boolean loginInProgress = false;
    private boolean smsLocked = false;
    private boolean phoneVerified = false;
    private boolean agreementChecked = false;
    private boolean sendingCode = false;
    private boolean submitting = false;
    private SharedPreferences userPrefs = null;
    private String pendingToken = null;
    private Random random = new Random();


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


    /**
     * For the get-code view, this only checks that the phone field is non-blank and then shows the
     * VerifyDialog; the code request is made in sendVerificationCode when that dialog's cancel
     * listener fires. For the bind view, it needs a non-blank code field.
     */
    @OnClick({R.id.regist_get_sms, R.id.btn_bind})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.regist_get_sms:
                //保存输入的手机号
                phoneNumber = edtLoginPhone.getText().toString();
                if (StringUtils.isBlank(phoneNumber)) {
                    ToastUtil.showShortToast(context, "手机号码不能为空");
                    return;
                } else {

                    // The first tap builds the dialog, shows it and attaches the cancel listener.
                    // Later taps reuse the same dialog and reset the builder before showing it
                    // again, and they do nothing while the dialog is already showing.
                    if (verifyDialogBuilder == null) {
                        verifyDialogBuilder = new VerifyDialog.VerifyDialogBuilder(context);
                        verifyDialog = verifyDialogBuilder.create();
                        verifyDialog.show();

                        verifyDialogBuilder.setOnCancelListener(new VerifyDialog.VerifyDialogBuilder.OnCancelListener() {
                            @Override
                            public void onCancel() {
                               sendVerificationCode();
                            }
                        });

                    } else {
                        if (verifyDialog != null && !verifyDialog.isShowing()) {
                            if(verifyDialogBuilder != null)
                            verifyDialogBuilder.reset();
                            verifyDialog.show();
                        }
                    }
                }

                break;



            case R.id.btn_bind:
                String verifyCode = registerSmsCode.getText().toString();
                if (!StringUtils.isBlank(verifyCode)) {
                    // When SMSSDK passed the number, the code field holds the fixed passed text
                    // and is locked. It is therefore non-blank, and binding goes ahead without a
                    // submit.
                    if (captchaPassed) {
                        bindPhone();
                    } else {
                        showLoading();
                        // Sends the typed code for checking. The answer returns as
                        // EVENT_SUBMIT_VERIFICATION_CODE in registSucessCallBack, which binds on
                        // success or posts code 18 and hides the loading dialog on failure. The
                        // country code is fixed at +86.
                        SMSSDK.submitVerificationCode("+86", phoneNumber, verifyCode);
                    }
                } else {
                    ToastUtil.showShortToast(context, "验证码错误，请重新输入");
                }
                break;
        }
    }

    /**
     * 发送验证码
     */
    public void sendVerificationCode() {
        // 获取验证码
        phoneNumber = edtLoginPhone.getText().toString();
        // Rereads the field and locks it when the format passes, so the number that receives the
        // code is the one later bound. Case 19 in receivedRegistEvent unlocks it again.
        boolean isPhone = DeviceUtil.isPhoneNumber(phoneNumber);
        if (isPhone) {
            edtLoginPhone.setEnabled(false);
            SMSSDK.getVerificationCode("+86", phoneNumber);
            // Grey marks the request as pending. Cases 18 and 19 and the timer's onFinish restore
            // theme_color.
            registGetSms.setTextColor(getResources().getColor(R.color.text_color_999));

        } else {
            ToastUtil.showShortToast(context, "手机号码格式错误");
        }
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // These keys match the extras put by start() and by the hand-off in onAccountLoaded.
        // start() puts no "phone" extra, so on that path phoneNumber begins null and the phone
        // field starts empty.
        account = (Account) bundle.getSerializable("3account");
        phoneNumber = bundle.getString("phone", null);
        nickname = bundle.getString("3nickname", null);
        openId = bundle.getString("3id", null);
        photoUrl = bundle.getString("3photo", null);
        accountType = bundle.getString("3type", null);
    }

    @Override
    protected void initView() {
        // Unregistered in onDestroy. All three @Subscribe methods depend on this registration,
        // including the relay of SMSSDK results.
        EventBus.getDefault().register(this);
        userPrefs = getSharedPreferences("user_info", MODE_PRIVATE);
        edtLoginPhone.setText(phoneNumber);
        btnLogin.setTextColor(Color.parseColor(themeColor));
    }

    @Override
    protected void initPresenter() {
        bindPresenter = new LoginPresenter(this);
        bindPresenter.setView(this);
        bindPresenter.start();
        accountPresenter = new LoginPresenter2(this);
        accountPresenter.start();
        // Seeds currentAccount, whose message cases 12 and 13 of registLoginToast display.
        currentAccount = getAccount();

    }

    @Override
    public void showLoading() {
        showProgress("提交中...");
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showNetError() {
        // All three error callbacks reset the same shared flags and clear loginInProgress before
        // dismissing, because dismissLoadingDialog does nothing while that flag is set.
        ReaderApplication.isConnected = false;
        ReaderApplication.loginStarted = false;
        loginInProgress = false;
        dismissLoadingDialog();
        ToastUtil.showShortToast(context, "网络错误,请稍后重试");
    }

    @Override
    public void showError(String msg) {
        ReaderApplication.isConnected = false;
        loginInProgress = false;
        ReaderApplication.loginStarted = false;
        dismissLoadingDialog();
        ToastUtil.showShortToast(context, msg);
    }

    @Override
    public void showException(String msg) {
        ReaderApplication.isConnected = false;
        ReaderApplication.loginStarted = false;
        loginInProgress = false;
        dismissLoadingDialog();
        ToastUtil.showShortToast(context, msg);
    }

    @Override
    public void showAccount(Account account, boolean isLogin) {
        // The account and login state are stored on every call. Only an account with data is
        // cached, broadcast and closes the screen; a null account, or one without data, leaves the
        // screen open.
        currentAccount = account;
        app.loginState = isLogin;
        if (account != null) {
            if (account != null && account.getData() != null) {
                // The cache key includes the site id, so siteId 5 gives "login_siteID_5", and the
                // value is the account as Gson JSON. The sticky post still reaches subscribers
                // that register later, and result 100 tells the caller that binding finished.
                cache.put("login_siteID_" + ReaderApplication.siteId,
                        new Gson().toJson(account));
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
        registerSmsHandler();
        // 60000 ms with 1000 ms ticks, so the get-code view stays unclickable and counts down for
        // 60 seconds after a code is sent.
        countDownTimer = new SendCodeTimer(60000, 1000);
    }

    private void registerSmsHandler() {
        // Relays every SMSSDK result to EventBus so registSucessCallBack handles it on the main
        // thread. The payload carries event in count, result in index and the SDK data in payload.
        smsEventHandler = new EventHandler() {
            @Override
            public void afterEvent(final int event, int result, Object data) {
                EventBus.getDefault().post(new GlobalState.CountedPayload(event, result, data));
            }
        };
        SMSSDK.registerEventHandler(smsEventHandler);
    }


    /**
     * Success on a code request starts the countdown and records whether the number was passed
     * outright, and success on a code submit binds the phone. On any failure, data is treated as a
     * Throwable, and code 18 is posted for a failed submit or 19 for anything else.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void registSucessCallBack(GlobalState.CountedPayload counter) {
        int event = counter.count;
        int result = counter.index;
        Object data = counter.payload;
        if (result == SMSSDK.RESULT_COMPLETE) {
            if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                //获取验证码成功，开始倒计时
                EventBus.getDefault().post(new GlobalState.ResultMessage(17, ""));
                captchaPassed = (Boolean) data;
                // This method already runs on the main thread, so the block runs immediately. A
                // passed number fills and locks the code field, which lets onClick's non-blank
                // check succeed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (captchaPassed) {
                            registerSmsCode.setText("已通过智能验证");
                            registerSmsCode.setFocusable(false);
                            registerSmsCode.setKeyListener(null);
                        } else {
                            EventBus.getDefault().post(new GlobalState.ResultMessage(20, "验证码已发送"));
                        }
                    }
                });

            } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                //验证码校验通过，绑定手机号

                bindPhone();

            }


        } else {
            if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                ((Throwable) data).printStackTrace();
                EventBus.getDefault().post(new GlobalState.ResultMessage(18, "验证码校验失败，请重新获取"));
                // Closes the dialog opened by the bind button's submit, unless loginInProgress is
                // set.
                hideLoading();
            } else {
                ((Throwable) data).printStackTrace();
                EventBus.getDefault().post(new GlobalState.ResultMessage(19, "操作太频繁，请稍后再试"));
            }
        }
    }

    @Override
    public void onAccountLoaded(final Account account) {
        // With no account data, or with either third-party nickname or photo empty, everything
        // goes to OtherBindPhoneSetPWDActivity and this screen closes.
        if (account == null || account.getData() == null
                || StringUtils2.isEmpty(nickname) || StringUtils2.isEmpty(photoUrl)) {

            Intent in = new Intent(context, OtherBindPhoneSetPWDActivity.class);
            in.putExtra("3nickname", nickname);
            in.putExtra("3photo", photoUrl);
            in.putExtra("3type", accountType);
            in.putExtra("3id", openId);
            // this.account is the field read from the extras; the parameter of the same name may
            // be null here.
            in.putExtra("3account", this.account);
            in.putExtra("phone", phoneNumber);
            startActivity(in);
            finish();

        } else {


            // A blank head, or a nickname equal to "APP用户" followed by the uid (uid 42 gives
            // "APP用户42"), counts as server default data. In that case the third-party nickname and
            // photo are sent without asking.
            if (StringUtils2.isEmpty(account.getData().getHead())
                    || account.getData().getNickname().equals("APP用户" + account.getData().getUid())) {
                //默认接口返回的信息，直接登录
                LinkedHashMap<String, String> params = buildBindParams(nickname, photoUrl);
                bindPresenter.login(params, ReaderApplication.loginKey);
                showProgress("登录中");

            } else {
                //后台已经保存用户的信息，提示使用三方昵称\头像
                MaterialDialog.Builder dialog = new MaterialDialog.Builder(this)
                        .content("是否用“微信(微博、QQ)”昵称头像作为默认用户名和头像")
                        .negativeText("取消")
                        .positiveText("确定").onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                LinkedHashMap<String, String> params = buildBindParams(nickname, photoUrl);
                                bindPresenter.login(params, ReaderApplication.loginKey);
                                showProgress("登录中");

                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                // The negative choice keeps the nickname and head the server
                                // already holds, and the positive choice sends the third-party
                                // ones. Both go through buildBindParams and the same login call.
                                LinkedHashMap<String, String> params = buildBindParams(account.getData().getNickname(),
                                        account.getData().getHead());
                                bindPresenter.login(params, ReaderApplication.loginKey);
                                showProgress("登录中");

                            }
                        });
                // 夜间模式 修改弹框样式 title部分背景
                if (isNightMode) {
                    dialog.backgroundColor(getResources().getColor(R.color.night_1E1E1E))
                            .contentColor(getResources().getColor(R.color.white))
                            .negativeColor(getResources().getColor(R.color.night_999999))
                            .positiveColor(getResources().getColor(R.color.night_999999));
                }
                dialog.show();
            }
        }
    }

    private void showProgress(String msg) {
        // The dialog is built only once and is not cancelable, so only dismissLoadingDialog closes
        // it. Later calls reuse it and keep the message from the first call, and the spinner is
        // tinted with themeColor.
        if (loadingDialog == null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.content(msg)
                    .cancelable(false)
                    .progress(true, 0);
            // 夜间模式 修改弹框样式
            if (isNightMode) {
                builder.backgroundColor(getResources().getColor(R.color.night_1E1E1E))
                        .contentColor(getResources().getColor(R.color.white));
            }
            loadingDialog = builder.show();
            loadingDialog.getProgressBar().setProgressTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void bindPhone() {
        // Both the captcha-passed path and a successful SMSSDK submit end here, and the presenter
        // reports back through this activity's callbacks.
        bindPresenter.loginByPhone(phoneNumber, buildSiteParams(), ReaderApplication.loginKey, app.siteId);
    }


    /**
     * Does nothing while loginInProgress is true. showError, showException and showNetError clear
     * the flag first.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing() && !loginInProgress) {
            loadingDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void registLoginToast(GlobalState globalState) {

        // The named codes run from 1 to 21
        // with 12 skipped: codeAgreement is 11 and codeLoginFail is 13, so the literal 12 matches
        // no named code.
        switch (globalState.count) {
            case codeAuthOk:
                showToast(globalState.label);
                break;

            case codeAuthError:
                showToast(getResources().getString(
                        R.string.auth_error));
                break;
            // A cancelled auth tries to dismiss the loading dialog and then closes the screen.
            case codeAuthCancel:
                showToast(getResources().getString(
                        R.string.auth_cancel));
                dismissLoadingDialog();
                finish();
                break;
            case codeServerError:
                showToast(msgServerError);
                break;

            case codeNetworkError:
                showToast(msgNetworkError);
                break;

            case codePhoneEmpty:
                showToast(msgPhoneRequired);
                break;
            case codePhoneFormat:
                showToast(msgPhoneFormat);
                break;
            case codePasswordEmpty:
                showToast(msgPasswordRequired);
                break;
            case codeAgreement:
                showToast(msgAgreementRequired);
                break;

            // Case 12 broadcasts currentAccount as sticky, shows its message and closes the
            // screen. Case 13, equal to codeLoginFail, only shows the message and keeps the screen
            // open.
            case 12:

                EventBus.getDefault().postSticky(new GlobalState.AccountHolder(currentAccount));
                ToastUtil.showShortToast(context, currentAccount.getMessage());
                dismissLoadingDialog();
                finish();
                break;

            case 13:

                ToastUtil.showShortToast(context, currentAccount.getMessage());
                break;


            default:
                break;
        }

    }


    /**
     * Turns the ResultMessage codes posted by registSucessCallBack into UI changes; codes 6 and 7
     * are codeServerError and codeNetworkError. The text posted with each code is not read,
     * because the toasts use their own strings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivedRegistEvent(GlobalState.ResultMessage resultMessage) {
        switch (resultMessage.code) {

            case codeServerError:
                ToastUtil.showShortToast(context, msgServerError);
                break;

            case codeNetworkError:
                ToastUtil.showShortToast(context, msgNetworkError);
                break;
            case 17:
                //发送短信验证码倒数
                countDownTimer.start();
                break;

            // Cases 18 and 19 restore the get-code color that sendVerificationCode set to grey.
            // Only 19 re-enables the phone field, so after a failed code check the number stays
            // locked.
            case 18:
                registGetSms.setTextColor(getResources().getColor(R.color.theme_color));
                ToastUtil.showShortToast(context, "验证码校验失败，请重新获取");
                break;

            case 19:
                registGetSms.setTextColor(getResources().getColor(R.color.theme_color));
                edtLoginPhone.setEnabled(true);
                ToastUtil.showShortToast(context, "操作太频繁，请稍后再试");
                break;

            case 20:
                ToastUtil.showShortToast(context, "验证码已发送");
                break;
            case 21:
                ToastUtil.showShortToast(context, "请输入验证码");
                break;
        }

    }

    private LinkedHashMap<String, String> buildSiteParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        // The phone is read from the field at call time, not from phoneNumber.
        params.put("phone", StringUtils.StringToString(edtLoginPhone.getText().toString()));
        // Uses key siteId with app.siteId, whereas buildBindParams uses siteid with
        // ReaderApplication.siteId. The two maps differ in key case and in source.
        params.put("siteId", String.valueOf(app.siteId));


        return params;
    }

    private void showToast(String msg) {
        ToastUtil.showShortToast(context, msg);
    }


    /**
     * Reads the member uid from the account field taken from the extras. The phone comes from
     * phoneNumber and the site id from ReaderApplication.siteId.
     */
    private LinkedHashMap<String, String> buildBindParams(String nickName, String head) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("phone", phoneNumber);
        params.put("password", "-ASDFG");
        params.put("devid", app.androidId);
        params.put("uid", account.getMember().getUid());
        params.put("username", nickName);
        params.put("siteid", ReaderApplication.siteId + "");
        params.put("head", head);


        return params;
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Block back button if login is in progress
        if (loginInProgress) {
            // Don't allow going back while logging in
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The screen closes only when both the request code and the result code are 100.
        if (resultCode == 100 && requestCode == 100)
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clean up EventBus registration
        EventBus.getDefault().unregister(this);
        // Unregister SMS SDK callback
        if (smsEventHandler != null) {
            SMSSDK.unregisterEventHandler(smsEventHandler);
        }
        // Cancelling stops onTick and onFinish from touching registGetSms after the screen is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * Drives the resend label. onTick keeps the view unclickable and shows whole seconds left, so
     * 59850 ms gives "59s后重新获取". onFinish restores the label, clickability and theme color.
     */
    private class SendCodeTimer extends CountDownTimer {

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            registGetSms.setText("发送验证码");
            registGetSms.setClickable(true);
            registGetSms.setTextColor(getResources().getColor(R.color.theme_color));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            registGetSms.setClickable(false);
            registGetSms.setText(millisUntilFinished / 1000 + "s后重新获取");

        }
    }

    /**
     * 启动绑定手机号页面
     */
    public static void start(Activity activity, String accountType, String nickname, String photoUrl, String openId, final Account account) {
        // Puts the same third-party extras that readArguments reads, without "phone". It launches
        // for result with request code 3, so the caller receives result 100 when showAccount
        // finishes.
        Intent in = new Intent(activity, OtherBindPhoneActivity.class);
        in.putExtra("3nickname", nickname);
        in.putExtra("3photo", photoUrl);
        in.putExtra("3id", openId);
        in.putExtra("3type", accountType);
        in.putExtra("3account", account);
        activity.startActivityForResult(in, 3);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.member_bind;
    }


}
