/*
 * A phone-number registration screen that verifies the number by SMS through SMSSDK, registers the
 * account, then logs straight in and finishes with result 100. SMS events arrive through a handler
 * that reposts them on EventBus, and a main-thread subscriber turns them into countdown, register
 * or error steps. A second subscriber turns numeric notice codes into toasts and widget changes.
 * Shared fields carry state between steps. phone and smartVerified are set when the code is sent,
 * and encryptedPassword is set when the register request is built and is then reused by the login
 * request, so registering must come before logging in. initData must create both presenters before
 * any click reaches onClick.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.telvizo.founder.product.memberCenter.presenter.LoginPresenter2;
import com.telvizo.founder.product.memberCenter.presenter.RegisterPresenter;
import com.telvizo.founder.product.memberCenter.view.AccountBindView;
import com.telvizo.founder.product.memberCenter.view.MemberInfoView;
import com.telvizo.founder.product.newsdetail.LinkWebViewActivity;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.EditTextStyleUtil;
import com.telvizo.founder.product.util.PasswordEncryptUtil;
import com.telvizo.founder.product.util.TaskSubmitUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.view.CheckBoxSample;
import com.telvizo.founder.product.view.VerifyDialog;
import com.telvizo.founder.product.widget.TypefaceTextView;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 新的 注册 界面
 */
public class NewRegisterActivity2 extends BaseActivity implements MemberInfoView,AccountBindView{

    /**
     * The tag is the class's simple name.
     */
    private final String TAG = NewRegisterActivity2.class.getSimpleName();

    @Bind(R.id.tv_living_title)
    TextView toolbarTV;
    @Bind(R.id.title_bar_layout)
    RelativeLayout toolbarLayout;
    @Bind(R.id.ll_actionBar)
    View ll_actionBar;
    @Bind(R.id.living_back)
    ImageView backView;

    /**
     * Only the first password field feeds validation, encryption and the visibility toggle.
     */
    @Bind(R.id.edt_regist_pwd_one)
    EditText edtRegistPwdOne;
    @Bind(R.id.edt_regist_pwd_two)
    EditText edtRegistPwdTwo;
    @Bind(R.id.btn_regist2)
    Button btnRegist2;//注册按钮


    //验证码
    @Bind(R.id.regist_phone)
    EditText registPhone;
    @Bind(R.id.register_sms_code)
    EditText registerSmsCode;
    @Bind(R.id.register_username)
    EditText registerUsername;
    @Bind(R.id.register_nickname)
    EditText registerNickname;
    @Bind(R.id.register_region)
    EditText registerRegion;
    @Bind(R.id.register_org)
    EditText registerOrg;
    @Bind(R.id.register_position)
    EditText registerPosition;
    @Bind(R.id.regist_get_sms)
    TypefaceTextView registGetSms;

    @Bind(R.id.register_agreement)
    CheckBoxSample register_agreement;
    @Bind(R.id.tv_login_userprotocol_text)
    TextView tv_login_userprotocol_text;
    @Bind(R.id.service_click)
    TypefaceTextView service_click;
    @Bind(R.id.btn_login)
    TextView btn_login;
    @Bind(R.id.name_close_icon)
    ImageView name_close_icon;
    @Bind(R.id.pwd_close_icon)
    ImageView pwd_close_icon;
    @Bind(R.id.login_top_logo)
    ImageView login_top_logo;


    /**
     * The codes form a chain starting at 3: network 4, required fields 5, phone format 6, password
     * length 7, mismatch 8, register success 9, register failed 10, login success 11, login failed
     * 12, countdown 13, verify code 14. Because each is final and set from a constant expression,
     * Java treats it as a constant, and that is what lets receivedRegistEvent use these fields as
     * switch case labels.
     */
    private final int ERR_SERVER = 3;
    private final int ERR_NETWORK = ERR_SERVER + 1;
    private final int ERR_REQUIRED_FIELDS = ERR_NETWORK + 1;
    private final int ERR_PHONE_FORMAT = ERR_REQUIRED_FIELDS + 1;
    private final int ERR_PASSWORD_LENGTH = ERR_PHONE_FORMAT + 1;
    private final int ERR_PASSWORD_MISMATCH = ERR_PASSWORD_LENGTH + 1;
    private final int REGISTER_SUCCESS = ERR_PASSWORD_MISMATCH + 1;
    private final int REGISTER_FAILED = REGISTER_SUCCESS + 1;
    private final int LOGIN_SUCCESS = REGISTER_FAILED+1;
    private final int LOGIN_FAILED = LOGIN_SUCCESS+1;
    private final int COUNTDOWN_START = LOGIN_FAILED+1;
    private final int ERR_VERIFY_CODE = COUNTDOWN_START+1;
    /**
     * 14 + 30 = 44, which sits apart from the chain, where CODE_SENT takes 15, CODE_REQUIRED 16,
     * password composition 17 and phone empty 18. Any new code must avoid 44 as well as the
     * chained values, or the switch will not compile.
     */
    private final int ERR_TOO_FREQUENT = ERR_VERIFY_CODE + 30; // 频繁操作错误码
    private final int CODE_SENT = ERR_VERIFY_CODE+1;
    private final int CODE_REQUIRED = CODE_SENT+1;
    private final int ERR_PASSWORD_COMPOSITION = CODE_REQUIRED+1; // 密码组成错误：需包含大小字母和数字
    private final int ERR_PHONE_EMPTY = ERR_PASSWORD_COMPOSITION+1; // 手机号码为空

    /**
     * Each message is the toast text that receivedRegistEvent shows for the matching code above.
     */
    private final String MSG_SERVER_ERROR = "服务器连接失败";
    private final String MSG_NETWORK_ERROR = "网络连接失败";
    private final String MSG_REQUIRED_FIELDS = "必填信息不能为空";
    private final String MSG_PHONE_FORMAT = "手机号码格式错误";
    private final String MSG_PASSWORD_LENGTH = "密码长度需在6-16位之间";
    private final String MSG_PASSWORD_COMPOSITION = "密码必须包含大小写字母和数字";
    private final String MSG_PASSWORD_MISMATCH = "密码不一致";
    private final String MSG_REGISTER_SUCCESS = "注册成功";
    private final String MSG_REGISTER_FAILED = "注册失败";
    private final String MSG_LOGIN_SUCCESS = "登录成功";
    private final String MSG_LOGIN_FAILED = "登录失败，请重新登录";
    private final String MSG_TOO_FREQUENT = "操作太频繁，请稍后再试";
    private final String MSG_VERIFY_CODE_FAILED = "验证码校验失败，请重新获取";
    private final String MSG_CODE_SENT = "验证码已发送";
    private final String MSG_CODE_REQUIRED = "请输入验证码";
    private final String MSG_PHONE_EMPTY = "手机号码不能为空";




    @Override
    protected int getLayoutId() {
        return R.layout.newregister2;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void readArguments(Bundle extras) {
        // The stored bundle is read in initData for the "phone" key. The activity must therefore
        // be started with extras, or that read will throw a NullPointerException.
        this.extras = extras;
    }

    @Override
    protected boolean isImmersiveMode() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    public void showLoading() {
        // showProgress builds a dialog only when none exists. A second call while one is showing
        // keeps the first dialog and its message.
        showProgress("提交中...");
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    /**
     * Dismisses any progress dialog first, then toasts only when the message has visible text.
     */
    @Override
    public void showError(String msg) {
        dismissProgress();
        if (!StringUtils.isBlank(msg)) {
            ToastUtil.showShortToast(context, msg);
        }
    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showNetError() {

    }
    //注册
    private RegisterPresenter registerPresenter;


    @Override
    protected void initView() {

        // The subscription lets registSucessCallBack and receivedRegistEvent receive posts. It is
        // undone in onDestroy.
        EventBus.getDefault().register(this);
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 状态栏颜色
            window.setStatusBarColor(Color.parseColor(themeColor));
        }
        toolbarLayout.setVisibility(View.VISIBLE);
        toolbarTV.setText("注册");
        toolbarTV.setTextColor(getResources().getColor(R.color.white));
        backView.setVisibility(View.VISIBLE);
        if (ll_actionBar != null) {
            ll_actionBar.setVisibility(View.GONE); // 隐藏actionbar
        }
        // The toolbar takes the configured theme color only when the config exists and its color
        // is not blank. Otherwise it keeps the layout's background.
        if (application.uiConfig != null
                && !StringUtils.isBlank(application.uiConfig.getThemeColor())) {
            // 顶部背景色
            toolbarLayout.setBackgroundColor(Color.parseColor(application.uiConfig.getThemeColor()));
        }
        //设置手机号输入框
        registPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    name_close_icon.setVisibility(View.VISIBLE);
                } else {
                    name_close_icon.setVisibility(View.INVISIBLE);
                }
                updateRegisterButton(); // 更新按钮状态
            }
        });
        //设置密码一
        edtRegistPwdOne.addTextChangedListener(new TextWatcher() {

            // Spaces are removed as they are typed or pasted. setText runs this watcher again, but
            // the new text has no spaces, so it stops after one extra pass. For example, typing a
            // space after "Ab1" gives start 3, and the text is reset to "Ab1" with the cursor at
            // 3.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(" ")) {
                    String str = s.toString().replaceAll(" ", "");
                    edtRegistPwdOne.setText(str);
                    edtRegistPwdOne.setSelection(start);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateRegisterButton(); // 更新按钮状态
            }
        });
        // 监听验证码输入框变化
        registerSmsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateRegisterButton(); // 更新按钮状态
            }
        });
        // The agreement line is built by appending pieces in order: the fixed prefix, an optional
        // service-terms link, then, only if a privacy title is set, "和" and a privacy link.
        SpannableString framestr = new SpannableString("已阅读并同意");
        tv_login_userprotocol_text.append(framestr);


        if (application != null && application.specialConfig != null
                && application.specialConfig.getServiceTerms() != null
                && !StringUtils.isBlank(application.specialConfig.getServiceTerms()
                .getTitle())) {
            // The title is wrapped in 《》, and the whole bracketed string is made clickable. For
            // example, a title T gives "《T》" with a span over all of its characters.
            String titleStr = "《"
                    + application.specialConfig.getServiceTerms().getTitle()
                    + "》";
            SpannableString titleSpanString = new SpannableString(titleStr);
            titleSpanString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The config is read when the link is tapped. If the web path is blank at that
                    // moment, the tap does nothing.
                    if (!StringUtils.isBlank(application.specialConfig.getServiceTerms()
                            .getWebPath())) {
                        Intent linkWebViewIntent = new Intent();
                        linkWebViewIntent.setClass(context,
                                LinkWebViewActivity.class);
                        Bundle linkWebViewBundle = new Bundle();
                        linkWebViewBundle.putBoolean("isScore", false);
                        linkWebViewBundle.putString("URL", application.specialConfig
                                .getServiceTerms().getWebPath());
                        linkWebViewBundle.putString("title", application.specialConfig
                                .getServiceTerms().getTitle());
                        linkWebViewBundle.putString("bottomBar", "false");
                        linkWebViewBundle.putString("isHasShare", "false");
                        linkWebViewIntent.putExtras(linkWebViewBundle);
                        startActivity(linkWebViewIntent);
                    }
                }

                // The link is drawn in the theme color with no underline, so it looks like colored
                // text.
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(themeColor));
                    ds.setUnderlineText(false);
                }
            }, 0, titleStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_login_userprotocol_text.append(titleSpanString);
            // LinkMovementMethod is what delivers taps to a ClickableSpan. The highlight is set to
            // transparent so a tap leaves no colored block behind.
            tv_login_userprotocol_text.setMovementMethod(LinkMovementMethod
                    .getInstance());
            tv_login_userprotocol_text.setHighlightColor(getResources().getColor(
                    android.R.color.transparent));

        }

        if (application != null && application.specialConfig != null
                && application.specialConfig.getPrivacyPolicy() != null
                && !StringUtils.isBlank(application.specialConfig.getPrivacyPolicy()
                .getTitle())) {
            // The joining word is added only together with the privacy link. With no service-terms
            // title, the line reads as the prefix followed directly by "和" and the privacy link.
            tv_login_userprotocol_text.append("和");
            String titleStr = "《"
                    + application.specialConfig.getPrivacyPolicy().getTitle()
                    + "》";
            SpannableString titleSpanString = new SpannableString(titleStr);
            titleSpanString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (!StringUtils.isBlank(application.specialConfig.getPrivacyPolicy()
                            .getWebPath())) {
                        Intent linkWebViewIntent = new Intent();
                        linkWebViewIntent.setClass(context,
                                LinkWebViewActivity.class);
                        Bundle linkWebViewBundle = new Bundle();
                        linkWebViewBundle.putBoolean("isScore", false);
                        linkWebViewBundle.putString("URL", application.specialConfig.getPrivacyPolicy().getWebPath());
                        linkWebViewBundle.putString("title", application.specialConfig.getPrivacyPolicy().getTitle());
                        linkWebViewBundle.putString("bottomBar", "false");
                        linkWebViewBundle.putString("isHasShare", "false");
                        linkWebViewIntent.putExtras(linkWebViewBundle);
                        startActivity(linkWebViewIntent);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(themeColor));
                    ds.setUnderlineText(false);
                }
            }, 0, titleStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_login_userprotocol_text.append(titleSpanString);
            tv_login_userprotocol_text.setMovementMethod(LinkMovementMethod
                    .getInstance());
            tv_login_userprotocol_text.setHighlightColor(getResources().getColor(
                    android.R.color.transparent));

        }

        // applyTheme runs after the watchers are attached. It unchecks the box and disables the
        // register button, so the screen starts locked until the inputs are filled.
        applyTheme(); // 应用主题样式

    }

    /**
     * 更新按钮状态
     */
    private void updateRegisterButton() {
        // 检查手机号、密码、验证码是否都有输入
        boolean phoneFilled = name_close_icon.getVisibility() == View.VISIBLE;
        // Password and code are trimmed, so whitespace alone does not count as filled. The phone
        // check relies on the icon, which appears for any non-empty text.
        boolean pwdFilled = edtRegistPwdOne.getText().toString().trim().length() > 0;
        boolean codeFilled = registerSmsCode.getText().toString().trim().length() > 0;
        // Example: phone filled, password empty, code "1234" gives false, so the button stays gray
        // and ignores taps.
        if (phoneFilled && pwdFilled && codeFilled) {
            setRegisterButtonEnabled(true);
        } else {
            setRegisterButtonEnabled(false);
        }
    }

    /**
     * The agreement state lives in this flag, not in the checkbox view. onClick flips the flag and
     * then copies it onto the view.
     */
    private boolean agreementChecked = false; // 初始不勾选
    /**
     * 设置按钮样式
     */
    private void setRegisterButtonEnabled(boolean enabled) {
        // Enabled means the theme color, or gray #999999 in gray mode, with corner radius 6 and
        // clickable. Disabled means #CCCCCC and not clickable, so taps never reach onClick.
        if (enabled) {
            // 纯色背景
            Drawable background = DrawableUtil.createShapeDrawable(Color.parseColor(isGrayMode ? "#999999" : themeColor), 0, 0, 0, 0, 6);
            btnRegist2.setBackgroundDrawable(background);
            btnRegist2.setClickable(true);
        } else {
            Drawable background = DrawableUtil.createShapeDrawable(Color.parseColor("#CCCCCC"), 0, 0, 0, 0, 6);
            btnRegist2.setBackgroundDrawable(background);
            btnRegist2.setClickable(false);
        }
    }

    /**
     * 应用主题样式
     */
    private void applyTheme() {
        // 注册按钮
        btnRegist2.setBackgroundColor(Color.parseColor(isGrayMode ? "#999999" : themeColor));

        // 立即登录按钮
        btn_login.setTextColor(Color.parseColor(isGrayMode ? "#999999" : themeColor));

        // 用户协议链接 点击文字颜色
        service_click.setTextColor(Color.parseColor(isGrayMode ? "#999999" : themeColor));

        // Logo 如果是夜间模式，进行设置
        if (isGrayMode) {
            // In gray mode the logo drawable is tinted the same gray as the buttons.
            int grayColor = Color.parseColor("#999999");
            //设置图标颜色
            Drawable tintedDrawable = DrawableUtil.tintDrawable(getResources().getDrawable(R.drawable.login_icon), grayColor);
            login_top_logo.setImageDrawable(tintedDrawable);
        }

        // 勾选框
        register_agreement.setBorderColor(Color.parseColor(themeColor));
        register_agreement.setCheckedColor(Color.parseColor(themeColor));
        register_agreement.setChecked(false); // 初始不勾选
        // 初始时按钮禁用
        setRegisterButtonEnabled(false);

        //输入框样式
        EditTextStyleUtil.applyStyle(registPhone, themeColor, isGrayMode);
        EditTextStyleUtil.applyStyle(registerSmsCode, themeColor, isGrayMode);
        EditTextStyleUtil.applyStyle(edtRegistPwdOne, themeColor, isGrayMode);
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(View view) {
        // Hides the soft keyboard tied to the window that holds the given view.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The SMS handler and the countdown timer are created after the base onCreate. The timer
        // runs 60000 ms in total, with a tick every 1000 ms.
        super.onCreate(savedInstanceState);
        // 初始化SMS SDK事件处理器
        initEventHandler();
        countDownTimer = new SmsCountDownTimer(60 * 1000, 1000);

    }

    private EventHandler smsEventHandler;
    /**
     * 初始化事件处理器
     */
    private void initEventHandler() {
        // The SDK's event, result and data are packed into a RangedPayload and posted.
        // registSucessCallBack then handles them on the main thread, where touching views is
        // allowed.
        smsEventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                EventBus.getDefault().post(new GlobalState.RangedPayload(event, result, data));
            }
        };

        // This registration is matched by the unregister call in onDestroy.
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    @OnClick({R.id.name_close_icon, R.id.btn_regist2, R.id.regist_get_sms, R.id.register_agreement, R.id.service_click, R.id.btn_login, R.id.living_back, R.id.pwd_close_icon})
    public void onClick(View v) {
        // Every bound click listener lands here, and the view id picks the action.
        switch (v.getId()) {
            case R.id.living_back: // 返回按钮
                finish();
                break;
            case R.id.btn_regist2: // 注册按钮
                // The agreement is checked before anything else. Without it, the user gets a toast
                // and nothing is validated or sent.
                if (!agreementChecked) {
                    ToastUtil.showShortToast(this, "请阅读并勾选《用户服务协议》和《隐私政策》");
                    return;
                }
                hideKeyboard(v);
                // The phone is captured at tap time, so the register request uses the number
                // currently in the field.
                phone = registPhone.getText().toString();
                String regist_sms_code = registerSmsCode.getText().toString();
                // 输入验证逻辑
                if (!isInputValid()) {
                    return;
                }
                // 如果验证码为空
                if (StringUtils.isBlank(regist_sms_code)) {
                    EventBus.getDefault().post(new GlobalState(CODE_REQUIRED, MSG_CODE_REQUIRED));
                    return;
                }
                // smartVerified means SMSSDK passed smart verification when the code was
                // requested, so the request goes straight to the server. Otherwise the typed code
                // is submitted first, and registration waits for the SDK's submit-success event.
                if(smartVerified){
                    // 构建注册请求参数
                    LinkedHashMap<String, String> params = buildRegisterParams();
                    //传入信息 手机号，密码
                    registerPresenter.register(params,registerJson,ReaderApplication.appVersion);

                }else {
                    // Loading shows only on the SDK path. It is hidden there if the code is
                    // rejected.
                    showLoading();
                    // 使用SMS SDK提交验证码
                    SMSSDK.submitVerificationCode("+86", phone, regist_sms_code);
                }

                break;
            case R.id.regist_get_sms: // 获取验证码按钮
                phone = registPhone.getText().toString();
                if (StringUtils.isBlank(phone)) {
                    ToastUtil.showShortToast(context, MSG_PHONE_EMPTY);
                    return;
                }
                // The dialog is built once, on the first tap, and its cancel callback is what
                // sends the SMS. Later taps reset and reshow it only if it is not already showing.
                if(verifyDialogBuilder == null){
                    verifyDialogBuilder = new VerifyDialog.VerifyDialogBuilder(context);
                    verifyDialog =  verifyDialogBuilder.create();
                    verifyDialog.show();
                    verifyDialogBuilder.setOnCancelListener(new VerifyDialog.VerifyDialogBuilder.OnCancelListener() {
                        @Override
                        public void onCancel() {
                            sendSmsCode();
                        }
                    });

                }else{
                    if(verifyDialog != null && !verifyDialog.isShowing()){
                        if (verifyDialogBuilder != null) {
                            verifyDialogBuilder.reset();
                        }
                        verifyDialog.show();
                    }

                }
                break;
            case R.id.register_agreement: // 勾选框
                // The flag and the checkbox are flipped together so that they always match.
                if (agreementChecked) {
                    agreementChecked = false;
                    register_agreement.setChecked(false);
                } else {
                    agreementChecked = true;
                    register_agreement.setChecked(true);
                }
                break;
            case R.id.service_click: // 用户协议链接
                // Opens the same web page as the service-terms span. It does nothing if the config
                // or its web path is missing.
                if (application != null && application.specialConfig != null
                        && application.specialConfig.getServiceTerms() != null
                        && !StringUtils.isBlank(application.specialConfig.getServiceTerms().getWebPath())) {

                    Intent linkWebViewIntent = new Intent();
                    linkWebViewIntent.setClass(context, LinkWebViewActivity.class);
                    Bundle linkWebViewBundle = new Bundle();
                    linkWebViewBundle.putBoolean("isScore", false);
                    linkWebViewBundle.putString("URL", application.specialConfig.getServiceTerms().getWebPath());
                    linkWebViewBundle.putString("title", application.specialConfig.getServiceTerms().getTitle());
                    linkWebViewBundle.putString("bottomBar", "false");
                    linkWebViewBundle.putString("isHasShare", "false");
                    linkWebViewIntent.putExtras(linkWebViewBundle);
                    startActivity(linkWebViewIntent);
                }
                break;
            case R.id.btn_login: // 立即登录按钮
                this.finish();
                break;

            case R.id.name_close_icon://手机号清除按钮点击事件
                // Clearing the text also fires the phone watcher, which hides the clear icon. The
                // explicit disable makes sure the button is gray straight away.
                registPhone.setText("");
                setRegisterButtonEnabled(false);
                break;
            case R.id.pwd_close_icon://密码显示切换按钮点击事件
                // passwordVisible starts as true, so the first tap switches to masked text, and
                // each later tap alternates.
                if (passwordVisible) {
                    // 当前是密码可见，切换为隐藏
                    edtRegistPwdOne.setTransformationMethod(PasswordTransformationMethod.getInstance()); // 隐藏文本
                    passwordVisible = false;
                } else {
                    // 当前是密码隐藏，切换为可见
                    edtRegistPwdOne.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); // 显示文本（可见）
                    passwordVisible = true;
                }
                // 光标移到末尾
                edtRegistPwdOne.setSelection(edtRegistPwdOne.getText().toString().trim().length());
                break;
        }
    }


    /**
     * Tracks the state of the password toggle read by pwd_close_icon in onClick.
     */
    private boolean passwordVisible = true;


    /**
     * The builder and the dialog are created together on the first tap of the get-code button and
     * then reused.
     */
    private VerifyDialog.VerifyDialogBuilder verifyDialogBuilder;
    private VerifyDialog verifyDialog;

    /**
     * Sends a code only for a number DeviceUtil accepts. Otherwise it posts an empty-phone or
     * bad-format notice, whichever applies.
     */
    public void sendSmsCode(){
        phone = registPhone.getText().toString();
        if (DeviceUtil.isPhoneNumber(phone)) {
            // The phone field is locked once a code is requested. It is unlocked again by
            // showNoAccount or by the too-frequent notice.
            registPhone.setEnabled(false);
            // 发送验证码
            SMSSDK.getVerificationCode("+86", phone);
            registGetSms.setTextColor(getResources().getColor(R.color.text_color_999));
        } else {
            // 手机号码为空
            if (StringUtils.isBlank(phone)) {
                EventBus.getDefault().post(new GlobalState.NoticeMessage(ERR_PHONE_EMPTY, MSG_PHONE_EMPTY));
            } else {
                // 手机号码格式错误
                EventBus.getDefault().post(new GlobalState.NoticeMessage(ERR_PHONE_FORMAT, MSG_PHONE_FORMAT));
            }
        }
    }

    //智能验证发送验证码成功
    private boolean smartVerified;

    /**
     * Set first from the launch extras, then overwritten from the field on each register or
     * get-code action.
     */
    private String phone;
    public String password;
    private Bundle extras;
    /**
     * Written by buildRegisterParams and read by buildLoginParams, so the login after registration
     * sends the same encrypted password.
     */
    private String encryptedPassword;

    /**
     * 接收SMS SDK事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void registSucessCallBack(GlobalState.RangedPayload payload) {
        // The payload's start, end and payload fields carry the SDK's event, result and data as
        // packed by smsEventHandler.
        int event = payload.start;
        int result = payload.end;
        Object data = payload.payload;
        if (result == SMSSDK.RESULT_COMPLETE) {
            if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                // 发送验证码成功
                EventBus.getDefault().post(new GlobalState.NoticeMessage(COUNTDOWN_START, ""));
                // For this event, the data is cast to Boolean, with true meaning smart
                // verification passed.
                smartVerified = (Boolean)data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // In the smart case, the code field gets placeholder text and becomes
                        // read-only. The text also makes the code non-blank, so the CODE_REQUIRED
                        // check on the register tap passes.
                        if (smartVerified) {
                            registerSmsCode.setText("已通过智能验证");
                            registerSmsCode.setFocusable(false);
                            registerSmsCode.setKeyListener(null);
                        } else {
                            EventBus.getDefault().post(new GlobalState.NoticeMessage(CODE_SENT, MSG_CODE_SENT));
                        }
                    }
                });
            } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                // 提交验证码成功，校验通过，发送注册请求
                // 构建注册请求参数
                LinkedHashMap<String, String> params = buildRegisterParams();
                //传入信息 手机号，密码
                registerPresenter.register(params,registerJson,ReaderApplication.appVersion);
            }
        } else {
            // A failed submit shows the verify-code message and hides loading. Any other failing
            // event, including a failed code request, is reported with the too-frequent message.
            if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                // 验证码错误
                ((Throwable) data).printStackTrace();
                EventBus.getDefault().post(new GlobalState.NoticeMessage(ERR_VERIFY_CODE, MSG_VERIFY_CODE_FAILED));
                hideLoading();
            } else {
                ((Throwable) data).printStackTrace();
                EventBus.getDefault().post(new GlobalState.NoticeMessage(ERR_TOO_FREQUENT, MSG_TOO_FREQUENT));
            }
        }
    }


    /**
     * Preferences file opened in initData.
     */
    private SharedPreferences userInfoPrefs = null;

    private LoginPresenter2 loginPresenter2;

    @Override
    protected void initData() {

        //接受传送的参数
        phone = extras.getString("phone");

        // 初始化用户信息SharedPreferences
        userInfoPrefs = getSharedPreferences("user_info", MODE_PRIVATE);
        //获取注册实例
        registerPresenter = new RegisterPresenter(this);

        loginPresenter2 = new LoginPresenter2(this);
        loginPresenter2.start();
    }

    // 注册接口返回成功的方法
    @Override
    public void showInfo(Account memberBean) {
        // A returned member means the account exists. The screen records the registration task for
        // that user id and logs in at once. Without a member, it asks the user to log in and
        // closes.
        if (memberBean != null && memberBean.getMember() != null){
            application.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.REGIST,memberBean.getMember().getUserid());
            //开始登录
            LinkedHashMap<String, String> params = buildLoginParams(memberBean);
            loginPresenter2.login(params,loginJson,ReaderApplication.appVersion);
            ToastUtil.showShortToast(context, MSG_REGISTER_SUCCESS);
        } else {
            ToastUtil.showShortToast(context, "注册成功，请登录");
            finish();
        }
    }

    //注册接口--验证码验证失败走的方法
    @Override
    public void showNoAccount() {
        // Resets the SMS step: the code is cleared, the phone field is unlocked and the get-code
        // button becomes tappable again.
        registerSmsCode.setText("");
        registPhone.setEnabled(true);
        registGetSms.setText("获取");
        registGetSms.setClickable(true);
        registGetSms.setTextColor(getResources().getColor(R.color.theme_color));
    }



    /**
     * Each is rebuilt from the matching map every time that map is built, then passed to the
     * presenter with it. If conversion throws, the previous value stays.
     */
    private JSONObject registerJson; // 注册请求参数的 JSON 形式
    private JSONObject loginJson; // 登录请求参数的 JSON 形式

    /**
     * 构建注册请求参数
     */
    private LinkedHashMap<String, String> buildRegisterParams() {
        //密码加密
        encryptedPassword = (PasswordEncryptUtil.encrypt(edtRegistPwdOne.getText().toString()));
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("phone", StringUtils.StringToString(phone));
        params.put("password", encryptedPassword);
        params.put("siteid", String.valueOf(ReaderApplication.siteId));

        try{
            registerJson = new JSONObject(params);//转为JSON
        }catch(Exception e){
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 构建登录请求参数
     */
    private LinkedHashMap<String, String> buildLoginParams(Account memberBean) {
        Account.MemberEntity memberEntity = memberBean.getMember();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        // The phone comes from the server's member record rather than the input field. The
        // password is the ciphertext saved during registration.
        params.put("phone", StringUtils.StringToString(memberEntity.getPhone()));
        params.put("password", StringUtils.StringToString(encryptedPassword));
        params.put("devid", application.androidId);
        params.put("siteid", String.valueOf(ReaderApplication.siteId));
        try{
            loginJson = new JSONObject(params);//转为JSON
        }catch(Exception e){
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 登录接口调用后的回调方法
     * @param account 当前登录用户
     * @param loginFlag 登录标记
     */
    @Override
    public void showAccount(Account account, boolean loginFlag) {
        // When loginFlag is false and an account exists, the account is cached as JSON under
        // "login_siteID_" plus the site id, so site 5 uses "login_siteID_5". A sticky
        // AccountHolder is posted and the screen finishes with result 100. A null account finishes
        // without setting a result.
        this.account = account;
        application.loginFlag = loginFlag;
        if (!loginFlag) {
            if (account != null) {
                cache.put("login_siteID_" + ReaderApplication.siteId, new Gson()
                        .toJson(account));
                EventBus.getDefault().post(new GlobalState.NoticeMessage(LOGIN_SUCCESS, account.getMessage()));
                EventBus.getDefault().postSticky(new GlobalState.AccountHolder(account));
                // 设置返回结果为成功
                setResult(100);
                finish();
            } else {
                EventBus.getDefault().post(new GlobalState.NoticeMessage(LOGIN_FAILED, "登录失败"));
                finish();
            }
        } else if (account != null && "".equals(account.getMessage())) { // 登录成功
            cache.put("login_siteID_" + ReaderApplication.siteId, new Gson()
                    .toJson(account));
            EventBus.getDefault().postSticky(new GlobalState.AccountHolder(account));
            ToastUtil.showShortToast(this,"登录成功");
        }
    }

    /**
     * 接受登录和注册的 界面反馈过来的信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivedRegistEvent(GlobalState.NoticeMessage event) {
        // Maps each notice code to a toast. Some codes also update widgets.
        switch (event.code) {
            case ERR_SERVER:
                ToastUtil.showShortToast(context, MSG_SERVER_ERROR);
                break;
            case ERR_NETWORK:
                ToastUtil.showShortToast(context, MSG_NETWORK_ERROR);
                break;
            case ERR_REQUIRED_FIELDS:
                ToastUtil.showShortToast(context, MSG_REQUIRED_FIELDS);
                break;
            case ERR_PHONE_FORMAT:
                ToastUtil.showShortToast(context, MSG_PHONE_FORMAT);
                break;
            case ERR_PASSWORD_LENGTH:
                ToastUtil.showShortToast(context, MSG_PASSWORD_LENGTH);
                break;

            case ERR_PASSWORD_COMPOSITION:
                ToastUtil.showShortToast(context, MSG_PASSWORD_COMPOSITION);
                break;
            case ERR_PASSWORD_MISMATCH:
                ToastUtil.showShortToast(context, MSG_PASSWORD_MISMATCH);
                break;
            case REGISTER_SUCCESS:
                ToastUtil.showShortToast(context, MSG_REGISTER_SUCCESS);
                break;
            case LOGIN_SUCCESS:
                ToastUtil.showShortToast(context, MSG_LOGIN_SUCCESS);
                break;
            case LOGIN_FAILED:
                ToastUtil.showShortToast(context, MSG_LOGIN_FAILED);
                break;
            case ERR_VERIFY_CODE:
                // A rejected code restores the get-code button's theme color but leaves the phone
                // field locked.
                registGetSms.setTextColor(getResources().getColor(
                        R.color.theme_color));
                ToastUtil.showShortToast(context, MSG_VERIFY_CODE_FAILED);
                break;
            case ERR_TOO_FREQUENT: {
                registGetSms.setTextColor(getResources().getColor(
                        R.color.theme_color));
                // The phone field is unlocked so the user can correct the number or retry later.
                registPhone.setEnabled(true);
                ToastUtil.showShortToast(context, MSG_TOO_FREQUENT);
            }
            break;
            case COUNTDOWN_START:
                // Starts the countdown that keeps the get-code button disabled.
                countDownTimer.start();
                break;
            case CODE_SENT:
                ToastUtil.showShortToast(context, MSG_CODE_SENT);
                break;
            case CODE_REQUIRED:
                ToastUtil.showShortToast(context, MSG_CODE_REQUIRED);
                break;
            case ERR_PHONE_EMPTY:
                ToastUtil.showShortToast(context, MSG_PHONE_EMPTY);
            default:
                break;
        }
    }


    private SmsCountDownTimer countDownTimer;

    /**
     * Drives the get-code button during the wait. Each tick keeps the button unclickable and shows
     * the whole seconds left, so 45300 ms left reads "45s后重新获取". onFinish makes the button
     * clickable again.
     */
    private class SmsCountDownTimer extends CountDownTimer {

        /*
         * millisInFuture：倒计时总时间，countDownInterval：每次回调的间隔时间
         */
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            registGetSms.setText("发送验证码");
            registGetSms.setClickable(true);
            registGetSms.setTextColor(getResources().getColor(
                    R.color.theme_color));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            registGetSms.setClickable(false);
            registGetSms.setText(millisUntilFinished / 1000 + "s后重新获取");

        }
    }

    /**
     * 注销事件监听
     */
    @Override
    protected void onDestroy() {
        // EventBus, the countdown and the SMS handler are all released. Otherwise callbacks could
        // reach this activity's views after it is destroyed.
        super.onDestroy();

        EventBus.getDefault().unregister(this); // 注销事件监听

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // 注销SMS SDK事件处理器
        if (smsEventHandler != null) {
            SMSSDK.unregisterEventHandler(smsEventHandler);
        }
    }

    /**
     * 验证输入是否有效
     *
     * @return 验证结果
     */
    private boolean isInputValid() {
        // Delegates to validateInput, which posts the notice for the first failing rule.
        return validateInput();
    }

    /**
     * 验证注册
     */
    private boolean validateInput() {
        // The checks run in order: phone empty, phone format, password blank, length 6–16, then
        // letter and digit mix. The first failure posts its notice and returns false. For example,
        // "Abc12" stops at the length check before composition is tested.
        password = edtRegistPwdOne.getText().toString();
        String phoneText = registPhone.getText().toString();
        if (StringUtils.isBlank(phoneText)) {
            // 验证手机号码
            btnRegist2.setClickable(true);
            EventBus.getDefault().post(new GlobalState.NoticeMessage(ERR_PHONE_EMPTY, MSG_PHONE_EMPTY));
            return false;
        }

        if (!DeviceUtil.isPhoneNumber(phoneText)) { // 验证手机号码
            btnRegist2.setClickable(true);
            EventBus.getDefault().post(new GlobalState.NoticeMessage(ERR_PHONE_FORMAT, MSG_PHONE_FORMAT));
            return false;
        }
        if (StringUtils.isBlank(password)) {
            EventBus.getDefault().post(new GlobalState.NoticeMessage(ERR_REQUIRED_FIELDS, MSG_REQUIRED_FIELDS));
            btnRegist2.setClickable(true);
            btnRegist2.setFocusable(true);
            return false;
        }
        int length = password.length();
        if (length < 6 || length > 16) { // 密码长度6-16
            EventBus.getDefault().post(new GlobalState.NoticeMessage(ERR_PASSWORD_LENGTH, MSG_PASSWORD_LENGTH));
            btnRegist2.setClickable(true);
            btnRegist2.setFocusable(true);
            return false;
        }
        if (!isValidPassword(password)) { // 密码必须包含大小写字母和数字
            EventBus.getDefault().post(new GlobalState.NoticeMessage(ERR_PASSWORD_COMPOSITION, MSG_PASSWORD_COMPOSITION));
            btnRegist2.setClickable(true);
            btnRegist2.setFocusable(true);
            return false;
        }

        return true;
    }

    /**
     * 密码必须包含大小写字母和数字的验证方法
     */
    public boolean isValidPassword(String password) {
        // The lookaheads each require a lowercase letter, an uppercase letter and a digit, and the
        // body allows any 6 to 16 characters. For example, "Abc123" passes, while "abc123" fails
        // for lacking an uppercase letter.
        return password.matches("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[\\s\\S]{6,16}$");
    }

    private MaterialDialog progressDialog;
    /**
     * 显示加载进度条对话框
     * @param message 要显示的消息
     */
    private void showProgress(String message) {
        // A dialog is built only when none is held. It cannot be dismissed by the user and shows
        // an indeterminate spinner tinted in the theme color.
        if (progressDialog == null) {
            progressDialog = new MaterialDialog.Builder(this)
                    .content(message)
                    .cancelable(false)
                    .progress(true, 0)
                    .show();
            // 设置进度条颜色
            ProgressBar progressBar = progressDialog.getProgressBar();
            progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
        }
    }

    /**
     * 隐藏加载进度条对话框
     */
    private void dismissProgress() {
        // The reference is cleared after dismissing, so the next showProgress builds a new dialog
        // with its own message.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
