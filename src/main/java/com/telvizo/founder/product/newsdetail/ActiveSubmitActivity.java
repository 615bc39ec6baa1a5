/*
 * Collects a name and phone number for an activity sign-up and sends them, with the article,
 * activity and member ids, through ReportPresenter. On success the screen shows the message and
 * closes. On a failure or request error it shows the message and stays open. The submit button
 * stays disabled while a request runs.
 */
package com.telvizo.founder.product.newsdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.newsdetail.presenter.ReportPresenter;
import com.telvizo.founder.product.newsdetail.view2.ReportView;
import com.telvizo.founder.product.util.ToastUtil;

import java.util.HashMap;

/**
 * 我要报名: the sign-up form of an activity article (name and phone). ReportPresenter first asks
 * whether this member has signed up already (hasEntry), then posts the form (saveActivity).
 * Extras: "newsID" (the article) and "linkID" (the activity).
 */
public class ActiveSubmitActivity extends BaseActivity implements ReportView {

    private int newsId;
    private int linkId;
    private EditText nameView;
    private EditText phoneView;
    private Button submitButton;
    private ReportPresenter presenter;

    @Override
    protected void readArguments(Bundle extras) {
        // Bundle.getInt returns 0 for a missing key, so a missing id is sent as 0 instead of
        // failing here.
        newsId = extras.getInt("newsID");
        linkId = extras.getInt("linkID");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.active_submit_activity;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "活动报名";
    }

    @Override
    protected void initView() {
        nameView = (EditText) findViewById(R.id.et_active_name);
        phoneView = (EditText) findViewById(R.id.et_active_phone);
        submitButton = (Button) findViewById(R.id.btn_active_submit);
        presenter = new ReportPresenter(this, null);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String name = nameView.getText().toString().trim();
        String phone = phoneView.getText().toString().trim();
        // Both fields are trimmed first, so input made only of spaces counts as empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
            ToastUtil.showShortToast(this, "请填写姓名和手机号");
            return;
        }
        Account account = getAccount();
        // The ids come from getData(), so a signed-in account whose data is null is treated as
        // signed out.
        if (account == null || account.getData() == null) {
            ToastUtil.showShortToast(this, "请先登录");
            return;
        }
        HashMap<String, String> form = new HashMap<String, String>();
        form.put("siteID", ReaderApplication.siteId + "");
        // The article id goes out twice, as articleID and as fileId; the site id and linkId are
        // sent as decimal strings.
        form.put("articleID", newsId + "");
        form.put("userID", account.getData().getId());
        form.put("fileId", newsId + "");
        form.put("linkID", linkId + "");
        form.put("userName", account.getData().getNickname());
        form.put("realName", name);
        form.put("phone", phone);
        // Only the form carries data; the other five arguments are passed as null.
        presenter.checkReport(form, null, null, null, null, null);
    }

    @Override
    public void showSuccess(String message) {
        ToastUtil.showShortToast(this, message);
        // Closing after success keeps the same form from being sent twice.
        finish();
    }

    @Override
    public void showFailure(String message) {
        ToastUtil.showShortToast(this, message);
    }

    @Override
    public void showRequestError(String message) {
        ToastUtil.showShortToast(this, message);
    }

    @Override
    public void showLoading() {
        // Disabling the button while loading stops repeated taps from posting the form again.
        submitButton.setEnabled(false);
    }

    @Override
    public void hideLoading() {
        submitButton.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }
}
