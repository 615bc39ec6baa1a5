/*
 * Runs the phone binding as two SMS steps and one server call. sendCode checks the typed number,
 * remembers it in phone and asks the SMS SDK for a code, and the bind button submits the typed
 * code for that number. The SDK's answers reach smsHandler, are moved to the UI thread and are
 * handled by onSmsEvent, which starts the resend countdown or, once the code checks out, asks
 * ModifyInfoPresenter to store the phone. setState and showState are this screen's StatusView
 * callbacks, and onDestroy stops the timer and the SDK callbacks.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.google.gson.Gson;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.memberCenter.api.GlobalState;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.presenter.ModifyInfoPresenter;
import com.telvizo.founder.product.memberCenter.view.StatusView;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.ToastUtil;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds or changes the logged-in member's phone: the number is confirmed with an SMS code, then
 * stored on the server and in the cached member, and PersonalInfoActivity is told (code 400004).
 */
public class BindPhoneActivity extends BaseActivity implements StatusView {

    private EditText phoneView;
    private EditText codeView;
    private TextView sendView;
    /**
     * Set only when sendCode accepts a number. The code is checked and the phone stored for this
     * value, not for the field's current text, so editing the field after asking for a code
     * changes nothing.
     */
    private String phone;
    private EventHandler smsHandler;
    private ModifyInfoPresenter presenter;

    /**
     * Counts down 60 s in 1 s ticks; integer division makes the first label about "59s…", and
     * onFinish restores the send label and enables it again.
     */
    private final CountDownTimer countDown = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            sendView.setText(millisUntilFinished / 1000 + "s后重新获取");
        }

        @Override
        public void onFinish() {
            sendView.setText("发送验证码");
            sendView.setEnabled(true);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.member_bind;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "绑定手机号";
    }

    @Override
    protected void initView() {
        phoneView = (EditText) findViewById(R.id.edt_login_phone);
        codeView = (EditText) findViewById(R.id.register_sms_code);
        sendView = (TextView) findViewById(R.id.regist_get_sms);
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // phone stays null until a code has been requested for a valid number.
                if (phone == null || TextUtils.isEmpty(codeView.getText())) {
                    ToastUtil.showShortToast(context, "请输入验证码");
                } else {
                    // The country code is fixed to +86 both for requesting the code and for
                    // checking it.
                    SMSSDK.submitVerificationCode("+86", phone, codeView.getText().toString().trim());
                }
            }
        });
    }

    @Override
    protected void initPresenter() {
        presenter = new ModifyInfoPresenter(this);
        smsHandler = new EventHandler() {
            @Override
            public void afterEvent(final int event, final int result, Object data) {
                // onSmsEvent changes views and starts the timer, so it runs on the UI thread
                // rather than on the thread the SDK calls from.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onSmsEvent(event, result);
                    }
                });
            }
        };
        // Registered once here and removed in onDestroy, so the handler does not outlive the
        // screen.
        SMSSDK.registerEventHandler(smsHandler);
    }

    private void sendCode() {
        String number = phoneView.getText().toString().trim();
        if (!DeviceUtil.isPhoneNumber(number)) {
            ToastUtil.showShortToast(context, "手机号码格式错误");
            return;
        }
        phone = number;
        // Disabled until the SDK answers, so one tap sends one request; it is enabled again after
        // a failed request or when the countdown ends.
        sendView.setEnabled(false);
        SMSSDK.getVerificationCode("+86", phone);
    }

    private void onSmsEvent(int event, int result) {
        if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
            if (result == SMSSDK.RESULT_COMPLETE) {
                ToastUtil.showShortToast(context, "验证码已发送");
                countDown.start();
            } else {
                sendView.setEnabled(true);
                ToastUtil.showShortToast(context, "操作太频繁，请稍后再试");
            }
        } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
            if (result == SMSSDK.RESULT_COMPLETE) {
                // With no logged-in member there is no uid to bind the phone to, so the screen
                // just closes.
                Account current = getAccount();
                if (current == null || current.getMember() == null) {
                    finish();
                    return;
                }
                LinkedHashMap<String, String> params = new LinkedHashMap<>();
                params.put("uid", current.getMember().getUid());
                params.put("phone", phone);
                presenter.updateInfo(params, ReaderApplication.appVersion);
            } else {
                ToastUtil.showShortToast(context, "验证码校验失败，请重新获取");
            }
        }
    }

    /** The server stored the phone. */
    @Override
    public void setState(boolean success) {
        // Writes the new phone into the cached account under this site's login key, so the stored
        // login matches the server.
        Account current = getAccount();
        if (current != null && current.getMember() != null) {
            current.getMember().setPhone(phone);
            cache.put("login_siteID_" + ReaderApplication.siteId, new Gson().toJson(current));
        }
        EventBus.getDefault().post(new GlobalState.RangedPayload(400004, 0, phone));
        ToastUtil.showShortToast(context, "绑定成功");
        finish();
    }

    @Override
    public void showState(boolean success, String msg) {
        ToastUtil.showShortToast(context, msg);
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so that no tick touches the views after destroy, and the handler
        // is unregistered before super.
        countDown.cancel();
        SMSSDK.unregisterEventHandler(smsHandler);
        super.onDestroy();
    }
}
