/*
 * Sign-up screen for a campaign. It collects a name and phone, validates them and sends the entry
 * through SaveActivityPresenter. A logged-in user gets the fields prefilled from the account; a
 * user who is not logged in is sent to the login screen first. onResume re-reads the account,
 * supplying the user id, phone and head image used on submit. A "true" reply records the article
 * id in shared preferences and closes the screen.
 */
package com.telvizo.founder.product.campaign.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.campaign.presenter.SaveActivityPresenter;
import com.telvizo.founder.product.campaign.bean.ActivityBean;
import com.telvizo.founder.product.campaign.view.JoinView;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.util.DeviceUtil;

import java.util.HashMap;

public class JoinActivity extends BaseActivity implements JoinView {
    /**
     * These six fields are filled by the generated binder, which assigns them directly, so they
     * cannot be private.
     */
    @Bind(R.id.name)
    EditText etname;

    @Bind(R.id.phonenum)
    EditText phonenum;

    @Bind(R.id.blank_view)
    View blank_view;

    @Bind(R.id.view_btn_left)
    Button btLeft;

    @Bind(R.id.cancel)
    Button btCancel;

    @Bind(R.id.ok)
    Button ibok;

    /**
     * Created in initData with this screen as its view.
     */
    private SaveActivityPresenter presenter;

    private String columnSource;
    private String articleTitle;
    private String articleUrl;
    /**
     * Read from the extras with 0 as default. It is sent as fileId and appended to the SignMsg
     * record on success.
     */
    private int articleId;
    private String name;
    private String phone;
    private String nickname;
    private String deviceId;
    private String siteId;
    private String appVersion;
    private String userId;
    /**
     * Set only in refreshUserInfo, so it stays null when no account is available.
     */
    private String headImage;
    private String platform;
    private Boolean loggedIn = false;
    private ActivityBean activity;

    private final String CODE_ZERO = "0";
    private final String CODE_ONE = "1";
    private final String CODE_TWO = "2";
    private final String CODE_THREE = "3";
    private final String MSG_PHONE_REQUIRED = "请输入手机号";
    private final String MSG_NAME_REQUIRED = "请输入姓名";
    private final String MSG_PHONE_FORMAT_ERROR = "手机号码格式错误";


    @Override
    protected void initData() {

        presenter = new SaveActivityPresenter(this, readerApp);
    }

    @Override
    protected void initView() {
        // ReaderApplication.isConnected is used as the logged-in flag. Without it the login screen
        // opens with request code 1.
        if (ReaderApplication.isConnected) { //判断用户是否已经登录
            account = getAccount();
            if (etname != null && account != null) {
                // This local shadows the nickname field, which is set only in submitJoin and
                // refreshUserInfo.
                String nickname = account.getMember().getNickname();
                if (nickname != null) {
                    etname.setText(nickname);
                    etname.setSelection(nickname.length()); //将光标移至文字末尾
                }
            }
            EditText etphone = (EditText) this.findViewById(R.id.phonenum);
            if (etphone != null && account != null) {
                String phone = account.getMember().getPhone();
                if (phone != null) {
                    etphone.setText(phone);
                    etphone.setSelection(phone.length()); //将光标移至文字末尾
                }
            }
        } else {
            Intent signinIntent = new Intent();
            signinIntent.setClass(JoinActivity.this, NewLoginActivity.class);
            startActivityForResult(signinIntent, 1);
        }


    }

    @Override
    protected void readArguments(Bundle extras) {
        // extras must be non-null here. articleId defaults to 0 when absent.
        articleId = extras.getInt("articleId", 0);
        deviceId = extras.getString("deviceId"); //手机Id
        articleUrl = extras.getString("articleUrl");
        articleTitle = extras.getString("articleTitle");
        siteId = ReaderApplication.siteId+"";
        columnSource = extras.getString("columnSource");
        platform = "android";
        appVersion = ReaderApplication.appVersion;
        activity = (ActivityBean) extras.getSerializable("data");
    }

    @OnClick({R.id.view_btn_left, R.id.blank_view, R.id.cancel, R.id.ok})
    public void onClick(View v) {
        // The back button, the blank area and cancel all just close the screen; only ok submits.
        switch (v.getId()) {
            case R.id.view_btn_left:
                finish();
                break;
            case R.id.blank_view:
                finish();
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.ok:
                submitJoin();
                break;
        }
    }

    private void submitJoin() {
        // Checks run in order: empty name, empty phone, then phone format through
        // DeviceUtil.isPhoneNumber. TextUtils.isEmpty does not trim, so a name of spaces passes.
        if (TextUtils.isEmpty(etname.getText().toString())) {
            Toast.makeText(getApplicationContext(), MSG_NAME_REQUIRED, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(phonenum.getText().toString())) {
            Toast.makeText(getApplicationContext(), MSG_PHONE_REQUIRED, Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(phonenum.getText().toString()) && !DeviceUtil.isPhoneNumber(phonenum.getText().toString())) {
            Toast.makeText(getApplicationContext(), MSG_PHONE_FORMAT_ERROR, Toast.LENGTH_SHORT).show();
        } else {
            name = etname.getText().toString();
            phone = phonenum.getText().toString();
            // account comes from initView or refreshUserInfo. Without one the entry goes as user
            // "0" with a fixed nickname, and headImage stays null.
            if(account!=null){
                userId = account.getMember().getUserid();
                nickname = account.getMember().getNickname();
            }else{
                userId="0";
                nickname="手机用户";
            }
            HashMap params=presenter.buildParams(articleId, userId, nickname, name, phone,deviceId,headImage);
            presenter.saveActivity(params);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUserInfo();
    }


    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        // On every resume this sets the phone field to the account's phone, replacing what was
        // typed, and fills nickname from the username.
        loggedIn = ReaderApplication.isConnected;
        if (loggedIn) {
            account = getAccount();
            if (account != null) {
                phone = account.getMember().getPhone();
                nickname = account.getMember().getUsername();
                headImage=account.getMember().getHead();
                userId = account.getMember().getUserid();
                EditText etphone = (EditText) this.findViewById(R.id.phonenum);
                etphone.setText(phone);
            }
        }
    }

    @Override
    public void onSaveResult(String result) {

        // The presenter never forwards null, but an empty reply still reaches this toast. Replies
        // other than "true" or "false" show nothing and keep the screen open.
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(getApplicationContext(), "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
        } else {
            switch (result){
                case "true":
                    Toast.makeText(getApplicationContext(), "成功参加活动", Toast.LENGTH_SHORT).show();
                    SharedPreferences preferences = readerApp.getSharedPreferences("SignMsg", Context.MODE_PRIVATE);
                    String signMsg = preferences.getString("SignMsg", "");
                    // Ids build up with "&" separators. For example, "" becomes "&12", then
                    // "&12&40" after joining article 40.
                    signMsg = signMsg + "&" + articleId;
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putString("SignMsg", signMsg);
                    // commit writes synchronously before finish closes the screen.
                    edit.commit();
                    finish();
                    break;
                case "false":
                    Toast.makeText(getApplicationContext(), "系统错误，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    /**
     * These BaseView callbacks do nothing here, so the presenter's loading calls have no visible
     * effect.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showError(String msg) {

    }
}
