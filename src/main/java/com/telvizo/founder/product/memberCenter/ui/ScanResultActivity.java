/*
 * Shows a code passed in the extras and, when it is not empty, reports it with device, user, site,
 * location and IP data to the invite code record endpoint through MemberPresenter. The presenter
 * answers through showResult, which sets the state image and tip text by status; the other
 * ResultView callbacks do nothing. The close button in the toolbar ends this screen and also the
 * screen that ActivityStack tracks under the name MipcaActivityCapture.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.ActivityStack;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.beans.ResultBean;
import com.telvizo.founder.product.memberCenter.presenter.MemberPresenter;
import com.telvizo.founder.product.memberCenter.view.ResultView;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.NetworkUtil;
import com.telvizo.founder.product.widget.TypefaceTextViewInCircle;

import java.util.HashMap;

/**
 * 扫码结果界面
 */
public class ScanResultActivity extends BaseActivity implements ResultView {
    @Bind(R.id.tv_code)
    TextView textView_code;
    @Bind(R.id.iv_code_state)
    ImageView iv_code_state;
    @Bind(R.id.tv_invite_code_tip)
    TextView textView_tip;
    /**
     * Empty by default; readArguments overwrites it, and getString yields null for a missing key,
     * which TextUtils.isEmpty in initData treats as empty.
     */
    private String code = "";
    private String requestUrl = "";
    private String location = "";
    private MemberPresenter presenter;
    private TextView homeTitle;
    View toolbar;
    TypefaceTextViewInCircle titleView;
    FrameLayout rightSubscribeLayout;
    ImageView closeButton;

    @Override
    protected void initView() {
        // The toolbar views are looked up by hand inside the toolbar view; homeTitle must be found
        // here because onResume writes to it.
        toolbar = findViewById(R.id.tool_bar_scan_result);
        titleView = (TypefaceTextViewInCircle) toolbar.findViewById(R.id.tv_living_title);
        rightSubscribeLayout = (FrameLayout) toolbar.findViewById(R.id.fr_right_subscribe);
        closeButton = (ImageView) toolbar.findViewById(R.id.img_right_close);
        homeTitle = (TextView) ButterKnife.findById(this, R.id.tv_home_title);
        rightSubscribeLayout.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Ends this screen first, then also ends the capture screen that ActivityStack
                // holds under that name.
                ActivityStack.getInstance().finishActivity("MipcaActivityCapture");
            }
        });

    }

    @Override
    protected void initData() {
        presenter = new MemberPresenter(this);
        // With an empty code, nothing is shown or sent.
        if (!TextUtils.isEmpty(code)) {
            textView_code.setText(code);
            submitCodeRecord();
        }
    }

    @Override
    protected void readArguments(Bundle extras) {
        code = extras.getString("code");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_result;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected boolean isImmersiveMode() {
        return false;
    }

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
    public void showError(String errorMessage) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        homeTitle.setText("");
    }

    @Override
    public void showResult(ResultBean result) {
        // Status 0 shows the success image and a fixed text; 1 and every other status show the
        // failure image with the server's message.
        if (result.getStatus() == 0) {
            iv_code_state.setImageResource(R.drawable.image_invite_success);
            textView_tip.setText("激活成功");
        } else if (result.getStatus() == 1) {
            iv_code_state.setImageResource(R.drawable.image_invite_code_failure);
            textView_tip.setText(result.getMessage());
        } else {
            iv_code_state.setImageResource(R.drawable.image_invite_code_failure);
            textView_tip.setText(result.getMessage());
        }
    }

    @Override
    public void showException(String message) {

    }

    public void submitCodeRecord() {
        Account account = ReaderApplication.getInstance().getAccount();
        // uid stays 0 when there is no account, no member data or an empty id; a non-numeric id
        // makes Long.valueOf throw NumberFormatException.
        Long uid = 0l;
        Account.MemberEntity memberEntity = null;
        if (account != null) {
            memberEntity = account.getData();
        }
        requestUrl = ReaderApplication.getInstance().apiAddress + "amuc/api/invitecode/codeImeiRecord";
        HashMap<String, Object> params = new HashMap<>();
        String imei = "";
        if (!TextUtils.isEmpty(ReaderApplication.getInstance().androidId)) {
            imei = ReaderApplication.getInstance().androidId;
        }
        if (memberEntity != null) {
            if (!TextUtils.isEmpty(memberEntity.getId())) {
                uid = Long.valueOf(memberEntity.getId());
            }
        }
        int siteID = 0;
        if (!TextUtils.isEmpty(ReaderApplication.siteId + "")) {
            siteID = ReaderApplication.siteId;
        }
        // location falls back to an empty string when the locMsg preferences hold none.
        SharedPreferences sharedPreferences = getSharedPreferences("locMsg", MODE_PRIVATE);
        location = sharedPreferences.getString("location", "");
        if (TextUtils.isEmpty(location)) {
            location = "";
        }
        String ip = "";
        if (!TextUtils.isEmpty(NetworkUtil.getIpAddress())) {
            ip = NetworkUtil.getIpAddress();
        }
        String time = System.currentTimeMillis() + "";
        // Only code, imei, time and uid go into the signed text, in this fixed form. For code AB,
        // imei x, time 1234 and uid 0 it reads {code=AB, imei=x, time=1234, uid=0}. siteID, type,
        // location and ip are sent but not signed.
        String sign = DeviceUtil.sign("{code=" + code + ", imei=" + imei + ", " + "time=" + time
                + ", uid=" + uid + "}");
        // uid is sent as a Long and siteID and type as ints, so the map holds mixed types; time is
        // the same text that went into the signature.
        params.put("code", code);
        params.put("imei", imei);
        params.put("uid", uid);
        params.put("siteID", siteID);
        params.put("type", 0);
        params.put("location", location);
        params.put("ip", ip);
        params.put("time", time);
        params.put("sign", sign);
        // The reply comes back through showResult.
        presenter.loadMember(requestUrl, params);
    }
}
