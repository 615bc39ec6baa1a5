/*
 * Collects a feedback text and a contact, with a live character count, and posts them to the
 * member centre's feedback address together with the site, the member's uid and device details.
 * submit checks the text, builds one field map, disables the button and sends. On success the
 * listener closes the screen; on error it enables the button again and shows the error.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.api.MemberCenterService;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.ToastUtil;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 意见反馈 (column style 307): the reader's opinion and a way to reach them, sent to the member
 * centre's feedback address.
 */
public class FeedBackActivity extends BaseActivity {

    /**
     * The counter and the check in submit share this limit. The counter counts the untrimmed text
     * while submit checks the trimmed text, so 501 characters ending in a space show "501/500" yet
     * pass.
     */
    private static final int MAX_LENGTH = 500;

    private EditText contentView;
    private EditText contactView;
    private TextView submitView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "意见反馈";
    }

    @Override
    protected void initView() {
        contentView = (EditText) findViewById(R.id.feedback_content);
        contactView = (EditText) findViewById(R.id.feedback_contact);
        submitView = (TextView) findViewById(R.id.feedback_submit);
        final TextView wordCount = (TextView) findViewById(R.id.tv_feedback_wordnum);
        wordCount.setText("0/" + MAX_LENGTH);
        contentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                wordCount.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
        Account member = getAccount();
        if (member != null && member.getMember() != null) {
            // Prefilled with the logged-in member's phone, which the reader can change.
            contactView.setText(member.getMember().getPhone());
        }
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String content = contentView.getText().toString().trim();
        // Text made only of spaces trims to empty and is rejected here.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShortToast(this, "请输入反馈内容");
            return;
        }
        if (content.length() > MAX_LENGTH) {
            ToastUtil.showShortToast(this, "反馈内容不能超过" + MAX_LENGTH + "字");
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("siteID", String.valueOf(ReaderApplication.siteId));
        Account member = getAccount();
        // A reader who is not logged in is sent as uid "0".
        params.put("uid", member != null && member.getMember() != null ? member.getMember().getUid() : "0");
        params.put("content", content);
        params.put("contact", contactView.getText().toString().trim());
        params.put("device", DeviceUtil.getDeviceInfo(this));
        // Disabled so that repeated taps don't send the feedback twice; only onError enables it
        // again, since success closes the screen.
        submitView.setEnabled(false);
        // The same fields are passed both as the map and as a JSONObject copy of it.
        MemberCenterService.getInstance().postJsonFormSimple(app.apiAddress + "amuc/api/member/feedback", params,
                new JSONObject(params), new ApiListener<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        ToastUtil.showShortToast(FeedBackActivity.this, "提交成功，感谢您的反馈");
                        finish();
                    }

                    @Override
                    public void onError(String error) {
                        submitView.setEnabled(true);
                        // An empty error text falls back to a general failure message.
                        ToastUtil.showShortToast(FeedBackActivity.this, TextUtils.isEmpty(error) ? "提交失败，请稍后重试" : error);
                    }
                }, ReaderApplication.appVersion);
    }
}
