/*
 * Lets a user reset a forgotten password: they enter a phone number, pass a verification dialog to
 * request an SMS code, then enter the code and a new password and submit. Requesting the code goes
 * through SMSSDK, whose results come back on smsEventHandler, are reposted on EventBus as
 * GlobalState.PositionedItem and are handled in getForgetPWSMSCodeSucessCallBack. Submitting
 * validates the fields in a fixed order, then either sends the code to SMSSDK for checking or,
 * after smart verification, calls the presenter directly; a code that SMSSDK accepts also leads to
 * the presenter. User messages travel as ErrorInfo events that receivedForgetPwdEvent turns into
 * toasts, timer starts and button state, and setChecked reports the reset result and closes the
 * screen.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.memberCenter.api.GlobalState;
import com.telvizo.founder.product.memberCenter.api.GlobalState.ErrorInfo;
import com.telvizo.founder.product.memberCenter.presenter.ForgetPwdPresenter;
import com.telvizo.founder.product.memberCenter.view.ToggleView;
import com.telvizo.founder.product.util.PasswordEncryptUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.EditTextStyleUtil;
import com.telvizo.founder.product.view.VerifyDialog;
import com.telvizo.founder.product.view.VerifyDialog.VerifyDialogBuilder;
import com.telvizo.founder.product.widget.TypefaceButton;
import com.telvizo.founder.product.widget.TypefaceEditText;
import com.telvizo.founder.product.widget.TypefaceTextView;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 忘记密码：输入手机号和验证码，重置密码
 */

public class DealForgetPWActivity extends BaseActivity implements ToggleView {
    private String TAG = "DealForgetPWActivity";

    @Bind(R.id.forgetpw_phone)
    TypefaceEditText forgetpw_phone;

    @Bind(R.id.forgetpw_sms_code)
    TypefaceEditText forgetpw_sms_code;

    @Bind(R.id.forgetpw_get_sms)
    TypefaceTextView forgetpwGetSms;

    @Bind(R.id.forgetpw_password)
    TypefaceEditText forgetpwPassword;

    @Bind(R.id.forgetpw_two_password)
    TypefaceEditText forgetpwTwoPassword;

    @Bind(R.id.forgetpwBtn)
    TypefaceButton forgetpwBtn;

    @Bind(R.id.home_mainview_split)
    View split;

    @Bind(R.id.tv_home_title)
    TextView title;

    @Bind(R.id.pwd_close_icon)
    ImageView pwd_close_icon;

    @Bind(R.id.name_close_icon)
    ImageView name_close_icon;

    @Bind(R.id.login_top_logo)
    ImageView login_top_logo;

    //手机号
    private String phone;
    //密码
    /*密码须包含大小写字母和数字，6-16位*/
    public String password;

    /**
     * Created in initPresenter; it receives the request map built by buildRequestParams.
     */
    private ForgetPwdPresenter presenter;
    /**
     * Created in onCreate but started only when a CODE_TIMER_START event arrives, which follows a
     * completed code request; cancelled in onDestroy.
     */
    private SmsCountDownTimer smsCountDown;
    /**
     * Kept so that onDestroy can unregister this same instance from SMSSDK.
     */
    private EventHandler smsEventHandler;

    /**
     * Case labels of receivedForgetPwdEvent. Each ErrorInfo posted in this class carries one of
     * them, so the values must stay distinct and match between each post and the switch.
     */
    private final int CODE_SERVER_FAIL = 3;
    private final int CODE_NETWORK_FAIL = 4;
    private final int CODE_FIELD_REQUIRED = 5;
    private final int CODE_PHONE_FORMAT = 6;
    private final int CODE_PASSWORD_LENGTH = 7;
    private final int CODE_PASSWORD_COMPOSITION = 17;
    private final int CODE_PASSWORD_MISMATCH = 8;
    private final int CODE_RESET_SUCCESS = 9;
    private final int CODE_RESET_FAIL = 10;
    private final int CODE_SMS_FAIL = 11;//获取验证码失败
    private final int CODE_SMS_VERIFY_FAIL = 15;//验证码验证失败
    private final int CODE_TIMER_START = 12;//倒计时开始
    private final int CODE_PHONE_EMPTY = 13;//手机号为空
    private final int CODE_CODE_EMPTY = 14;//验证码为空
    private final int CODE_PHONE_PATTERN = 16;//手机号格式错误

    /**
     * Toast texts paired with the codes above. receivedForgetPwdEvent shows these constants, not
     * the message carried inside the event.
     */
    private final String MSG_SERVER_FAIL = "服务器连接失败";
    private final String MSG_NETWORK_FAIL = "网络连接失败";
    private final String MSG_FIELD_REQUIRED = "必填信息不能为空";
    private final String MSG_PHONE_FORMAT = "手机号码格式错误";
    private final String MSG_PASSWORD_LENGTH = "密码长度需在6-16位之间";
    private final String MSG_PASSWORD_COMPOSITION = "密码必须包含大小写字母和数字";
    private final String MSG_PASSWORD_MISMATCH = "密码不一致";
    private final String MSG_RESET_SUCCESS = "修改密码成功,请登录";
    private final String MSG_RESET_FAIL = "修改密码失败";
    private final String MSG_SMS_FAIL = "获取验证码失败";
    private final String MSG_SMS_VERIFY_FAIL = "验证码校验失败，请重新获取";
    private final String MSG_PHONE_EMPTY = "手机号码不能为空";
    private final String MSG_CODE_EMPTY = "验证码不能为空";
    private final String MSG_PHONE_PATTERN_ERROR = "手机号码格式错误";

    /**
     * Built on the first get-code click and reused after that. Its cancel listener is what leads
     * to requestSmsCode.
     */
    private VerifyDialog verifyDialog;
    private VerifyDialogBuilder verifyDialogBuilder;
    /**
     * Set from the data of a completed get-code event. When true, submitReset skips the SMS code
     * check.
     */
    private boolean smartVerifyPassed;

    /**
     * Single handler for the four clickable views, told apart by id.
     */
    @OnClick({R.id.name_close_icon, R.id.pwd_close_icon, R.id.forgetpw_get_sms, R.id.forgetpwBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.name_close_icon:
                // setText fires the phone watcher, which hides this icon and recomputes the
                // button; the button is then forced off because the phone is now empty.
                forgetpw_phone.setText("");
                setSubmitEnabled(false);
                break;
            case R.id.pwd_close_icon:
                // showPassword tracks the current mode. When it is true the password shows as
                // plain text, so this click masks it, and the other branch does the reverse.
                if (showPassword) {
                    forgetpwPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showPassword = false;
                } else {
                    forgetpwPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPassword = true;
                }
                // Puts the caret at the length of the trimmed text. That is the end of the input,
                // since the password watcher strips every space.
                forgetpwPassword.setSelection(forgetpwPassword.getText().toString().trim().length());
                break;
            case R.id.forgetpw_get_sms:
                // Only blankness is checked here; the phone format is checked later, in
                // requestSmsCode.
                phone = forgetpw_phone.getText().toString();
                if(StringUtils.isBlank(phone)){
                    ToastUtil.showShortToast(context, MSG_PHONE_EMPTY);
                    return;
                }
                // The first click builds and shows the dialog and attaches the cancel listener
                // once. Later clicks reset and reshow the dialog only if it is hidden, so a click
                // while it is showing does nothing.
                if (verifyDialogBuilder == null) {
                    verifyDialogBuilder = new VerifyDialogBuilder(context);
                    verifyDialog = verifyDialogBuilder.create();
                    verifyDialog.show();
                    verifyDialogBuilder.setOnCancelListener(new VerifyDialogBuilder.OnCancelListener() {
                        @Override
                        public void onCancel() {
                            // Cancelling the dialog is the path that sends the SMS request.
                            requestSmsCode();
                        }
                    });
                } else if (verifyDialog != null && !verifyDialog.isShowing()) {
                    if (verifyDialogBuilder != null) {
                        verifyDialogBuilder.reset();
                    }
                    verifyDialog.show();
                }
                break;
            case R.id.forgetpwBtn:
                hideKeyboard(view);
                submitReset();
                break;
        }
    }

    /**
     * Starts true, so the first click on pwd_close_icon switches the field to masked input.
     */
    private boolean showPassword = true;

    /**
     * 隐藏虚拟键盘
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.forgetpdactivity;
    }

    @Override
    protected void readArguments(Bundle extras) {
        // The passed phone is only held in the field phone and is not written into the input.
        // Later clicks overwrite it with the input's text.
        phone = extras.getString("phone");
    }

    @Override
    protected void initView() {
        // Registers the @Subscribe handlers below; they are unregistered in onDestroy.
        EventBus.getDefault().register(this);
        addTextWatchers();
        initViews();
    }

    private void addTextWatchers() {
        //手机号监听
        forgetpw_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon's visibility doubles as the "phone not empty" flag that
                // updateSubmitButton reads.
                if(s.length()>0){
                    name_close_icon.setVisibility(View.VISIBLE);
                }else{
                    name_close_icon.setVisibility(View.INVISIBLE);
                }
                updateSubmitButton();
            }
        });

        //密码状态监听
        forgetpwPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strips spaces as they are typed or pasted. setText re-enters this watcher with
                // space-free text, which ends the recursion, and the caret goes to start, the
                // position where the edit began. For example, typing a space after "ab" gives
                // start 2, text "ab" and caret 2.
                if (s.toString().contains(" ")) {
                    String strNew = s.toString().replaceAll(" ", "");
                    forgetpwPassword.setText(strNew);
                    forgetpwPassword.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });

        //验证码状态监听
        forgetpw_sms_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });
    }

    /**
     * Enables submit only when the phone icon is visible and both the trimmed password and the
     * trimmed code are non-empty.
     */
    private void updateSubmitButton(){
        if((name_close_icon.getVisibility() == View.VISIBLE)&&forgetpwPassword.getText().toString().trim().length() > 0
                && forgetpw_sms_code.getText().toString().trim().length() > 0){
            setSubmitEnabled(true);
        }else{
            setSubmitEnabled(false);
        }
    }

    /**
     * This method gates taps through clickability. showLoading and hideLoading toggle the enabled
     * state separately, so a tap reaches onClick only when both are on.
     */
    private void setSubmitEnabled(boolean enabled) {
        if (enabled) {
            android.graphics.drawable.Drawable drawable =
                    DrawableUtil.getShapeDrawable(Color.parseColor(isGrayMode?"#999999":themeColor), 0, 0, 0.0F, 0.0F, 6.0F);
            forgetpwBtn.setBackgroundDrawable(drawable);
            forgetpwBtn.setClickable(true);
        } else {
            android.graphics.drawable.Drawable drawable =
                    DrawableUtil.getShapeDrawable(Color.parseColor("#CCCCCC"), 0, 0, 0.0F, 0.0F, 6.0F);
            forgetpwBtn.setBackgroundDrawable(drawable);
            forgetpwBtn.setClickable(false);
        }
    }

    private void initViews() {
        // In gray mode the top logo is tinted gray.
        if (isGrayMode) {
            Drawable topbackDrawable = DrawableUtil.toColorDrawable(getResources().getDrawable(R.drawable.login_icon),
                    Color.parseColor("#999999"));
            login_top_logo.setImageDrawable(topbackDrawable);
        }
        // The button starts off; the text watchers turn it on once the phone, password and code
        // are all filled.
        setSubmitEnabled(false);
        EditTextStyleUtil.setEditTextMode(forgetpw_phone, themeColor, isGrayMode);
        EditTextStyleUtil.setEditTextMode(forgetpwPassword, themeColor, isGrayMode);
        EditTextStyleUtil.setEditTextMode(forgetpw_sms_code, themeColor, isGrayMode);
    }

    @Override
    protected String getTitleText() {
        return "找回密码";
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected void initPresenter() {
        presenter = new ForgetPwdPresenter(this);
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public void showException(String error) {
    }

    @Override
    public void showLoading() {
        // Blocks the button while a check or reset is pending. Every ErrorInfo handled by
        // receivedForgetPwdEvent turns it back on through hideLoading.
        forgetpwBtn.setEnabled(false);
        forgetpwBtn.setFocusable(false);
    }

    @Override
    public void hideLoading() {
        forgetpwBtn.setEnabled(true);
        forgetpwBtn.setFocusable(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is registered before any code can be requested.
        registerSmsHandler();
        // Sets up a 60 s countdown that ticks once a second for the get-code label.
        smsCountDown = new SmsCountDownTimer(60000, 1000);
    }

    private void registerSmsHandler() {
        smsEventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Wraps the SMSSDK result so that the MAIN-mode subscriber receives it on the main
                // thread. event, result and data travel in the item's position, marginTop and
                // payload fields.
                EventBus.getDefault().post(new GlobalState.PositionedItem(event, result, data));
            }
        };
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    @Override
    public void showNetError() {
    }

    /**
     * Builds the reset request from the current inputs, with keys in insertion order phone,
     * password, siteId. The password is encrypted with PasswordEncryptUtil, and siteId becomes a
     * string through concatenation.
     */
    private LinkedHashMap buildRequestParams() {
        LinkedHashMap paramsMap = new LinkedHashMap();
        String encryptedPassword = PasswordEncryptUtil.encrypt(forgetpwPassword.getText().toString());
        paramsMap.put("phone", forgetpw_phone.getText().toString());
        paramsMap.put("password", encryptedPassword);
        paramsMap.put("siteId", "" + app.siteId);

        return paramsMap;
    }

    /**
     * Most codes only show their toast. The two SMS failure codes also restore the get-code label
     * color, and CODE_TIMER_START starts the countdown. hideLoading runs after every event,
     * including unknown codes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivedForgetPwdEvent(ErrorInfo error) {
        switch (error.code) {
            case CODE_SERVER_FAIL:
                ToastUtil.showShortToast(context, MSG_SERVER_FAIL);
                break;
            case CODE_NETWORK_FAIL:
                ToastUtil.showShortToast(context, MSG_NETWORK_FAIL);
                break;
            case CODE_FIELD_REQUIRED:
                ToastUtil.showShortToast(context, MSG_FIELD_REQUIRED);
                break;
            case CODE_PHONE_FORMAT:
                ToastUtil.showShortToast(context, MSG_PHONE_FORMAT);
                break;
            case CODE_PASSWORD_LENGTH:
                ToastUtil.showShortToast(context, MSG_PASSWORD_LENGTH);
                break;
            case CODE_PASSWORD_COMPOSITION:
                ToastUtil.showShortToast(context, MSG_PASSWORD_COMPOSITION);
                break;
            case CODE_PASSWORD_MISMATCH:
                ToastUtil.showShortToast(context, MSG_PASSWORD_MISMATCH);
                break;
            case CODE_RESET_SUCCESS:
                ToastUtil.showShortToast(context, MSG_RESET_SUCCESS);
                break;
            case CODE_RESET_FAIL:
                ToastUtil.showShortToast(context, MSG_RESET_FAIL);
                break;
            case CODE_SMS_FAIL:
                // Undoes the grey set by requestSmsCode so the label looks tappable again.
                forgetpwGetSms.setTextColor(Color.parseColor(isGrayMode?"#999999":themeColor));
                showToast(MSG_SMS_FAIL);
                break;
            case CODE_SMS_VERIFY_FAIL:
                forgetpwGetSms.setTextColor(Color.parseColor(isGrayMode?"#999999":themeColor));
                ToastUtil.showShortToast(context, MSG_SMS_VERIFY_FAIL);
                break;
            case CODE_TIMER_START:
                // Once started, onTick keeps the label unclickable each second until onFinish
                // restores it.
                smsCountDown.start();
                break;
            case CODE_PHONE_EMPTY:
                ToastUtil.showShortToast(context, MSG_PHONE_EMPTY);
                break;
            case CODE_CODE_EMPTY:
                ToastUtil.showShortToast(context, MSG_CODE_EMPTY);
                break;
            case CODE_PHONE_PATTERN:
                ToastUtil.showShortToast(context, MSG_PHONE_PATTERN_ERROR);
                break;
        }
        hideLoading();
    }

    @Override
    public void setChecked(boolean isChecked) {
        // Posts the success or failure message that matches the outcome; the screen is closed in
        // either case.
        if (isChecked) {
            EventBus.getDefault().post(new ErrorInfo(CODE_RESET_SUCCESS, MSG_RESET_SUCCESS));
        } else {
            EventBus.getDefault().post(new ErrorInfo(CODE_RESET_FAIL, MSG_RESET_FAIL));
        }
        finish();
    }

    private void submitReset() {
        password = forgetpwPassword.getText().toString();
        phone = forgetpw_phone.getText().toString();
        String smsCode = forgetpw_sms_code.getText().toString();
        // Checks stop at the first failure, in this order: blank phone, phone format, blank code,
        // blank password, length outside 6–16, then missing lowercase, uppercase or digit. Each
        // failure posts its own ErrorInfo.
        if (StringUtils.isBlank(phone)) {
            EventBus.getDefault().post(new ErrorInfo(CODE_PHONE_EMPTY, MSG_PHONE_EMPTY));
        } else if (!DeviceUtil.isPhoneNumber(phone)) {
            EventBus.getDefault().post(new ErrorInfo(CODE_PHONE_PATTERN, MSG_PHONE_PATTERN_ERROR));
        } else if (StringUtils.isBlank(smsCode)) {
            EventBus.getDefault().post(new ErrorInfo(CODE_CODE_EMPTY, MSG_CODE_EMPTY));
        } else if (StringUtils.isBlank(password)) {
            EventBus.getDefault().post(new ErrorInfo(CODE_FIELD_REQUIRED, MSG_FIELD_REQUIRED));
        } else if (password.length() < 6 || password.length() > 16) {
            EventBus.getDefault().post(new ErrorInfo(CODE_PASSWORD_LENGTH, MSG_PASSWORD_LENGTH));
        } else if (!isPasswordValid(password)) {
            EventBus.getDefault().post(new ErrorInfo(CODE_PASSWORD_COMPOSITION, MSG_PASSWORD_COMPOSITION));
        } else {
            // Loading starts only after all checks pass.
            showLoading();

            // With smart verification there is no SMS check. Otherwise SMSSDK checks the code, and
            // a completed EVENT_SUBMIT_VERIFICATION_CODE later calls the presenter.
            if (smartVerifyPassed) {
                presenter.forgetPassword(buildRequestParams(), ReaderApplication.appVersion);
            } else {
                SMSSDK.submitVerificationCode("+86", phone, smsCode);
            }
        }
    }

    public boolean isPasswordValid(String password) {
        // The lookaheads require at least one lowercase letter, one uppercase letter and one digit
        // anywhere; [\s\S]{6,16} then accepts any 6 to 16 characters. For example, "Abc123" passes
        // and "abc123" fails for lack of an uppercase letter.
        String passString = "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[\\s\\S]{6,16}$";
        return (password.matches(passString));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Together with the cancel and unregister calls below, this stops EventBus, the countdown
        // and SMSSDK from driving this activity's views any further.
        EventBus.getDefault().unregister(this);
        if (smsCountDown != null) {
            smsCountDown.cancel();
        }
        if (smsEventHandler != null) {
            SMSSDK.unregisterEventHandler(smsEventHandler);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getForgetPWSMSCodeSucessCallBack(final GlobalState.PositionedItem item) {
        final int event = item.position;
        int eventResult = item.marginTop;
        Object data = item.payload;

        // Dispatches on the SMSSDK result first, then on which operation it belongs to.
        if (eventResult == SMSSDK.RESULT_COMPLETE) {
            if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                // The timer is started through an ErrorInfo event, which also passes through
                // hideLoading.
                EventBus.getDefault().post(new ErrorInfo(CODE_TIMER_START, ""));
                // For a completed code request, data is a Boolean telling whether smart
                // verification passed.
                smartVerifyPassed = (Boolean) data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (smartVerifyPassed) {
                            // The placeholder makes the code field non-empty, so
                            // updateSubmitButton and the blank-code check both pass, and the field
                            // is locked against editing.
                            forgetpw_sms_code.setText("已通过智能验证");
                            forgetpw_sms_code.setFocusable(false);
                            forgetpw_sms_code.setKeyListener(null);
                        } else {
                            showToast("验证码已发送");
                        }
                    }
                });
            } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                // A code accepted by SMSSDK goes on to the actual reset request.
                presenter.forgetPassword(buildRequestParams(), ReaderApplication.appVersion);
            }
        } else {
            // On failure, data is a Throwable. The submit event maps to the verify-failed message,
            // and any other event maps to the get-code failure.
            if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                ((Throwable) data).printStackTrace();
                EventBus.getDefault().post(new ErrorInfo(CODE_SMS_VERIFY_FAIL, MSG_SMS_VERIFY_FAIL));
            } else {
                ((Throwable) data).printStackTrace();
                EventBus.getDefault().post(new ErrorInfo(CODE_SMS_FAIL, MSG_SMS_FAIL));
            }
        }
    }

    private void showToast(String message) {
        ToastUtil.showShortToast(context, message);
    }

    private void requestSmsCode() {
        // A valid number makes the phone field uneditable from then on, sends the request with the
        // +86 prefix and greys the label until a failure event or the timer's onFinish restores
        // its color.
        phone = forgetpw_phone.getText().toString();
        if (DeviceUtil.isPhoneNumber(phone)) {
            forgetpw_phone.setFocusable(false);
            forgetpw_phone.setKeyListener(null);
            SMSSDK.getVerificationCode("+86", phone);
            forgetpwGetSms.setTextColor(getResources().getColor(R.color.text_color_999));
        } else {
            if (StringUtils.isBlank(phone)) {
                showToast(MSG_PHONE_EMPTY);
            } else {
                showToast(MSG_PHONE_FORMAT);
            }
        }
    }

    /**
     * Drives the get-code label during the 60 s wait.
     */
    private class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            forgetpwGetSms.setText("获取");
            forgetpwGetSms.setClickable(true);
            forgetpwGetSms.setTextColor(Color.parseColor(isGrayMode?"#999999":themeColor));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            forgetpwGetSms.setClickable(false);
            // Shows whole seconds by integer division; for example, 59400 ms displays "59s".
            forgetpwGetSms.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
