package com.telvizo.founder.product.zxing;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.memberCenter.ui.ScanResultActivity;
import com.telvizo.founder.product.util.ToastUtil;

/**
 * 扫一扫 (QR scan). Stand-in for the camera scanner: the camera is a device that is not rebuilt,
 * so the user types or pastes the code the QR code holds. The code goes to ScanResultActivity as
 * the "code" extra, as a scan would send it; that screen's close button also closes this one.
 */
public class MipcaActivityCapture extends BaseActivity {

    private EditText codeInput;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mipca_capture;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "扫一扫";
    }

    @Override
    protected void initView() {
        codeInput = (EditText) findViewById(R.id.scan_code_input);
        findViewById(R.id.scan_code_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showShortToast(context, "请输入二维码内容");
                    return;
                }
                Intent intent = new Intent(context, ScanResultActivity.class);
                intent.putExtra("code", code);
                startActivity(intent);
            }
        });
    }
}
