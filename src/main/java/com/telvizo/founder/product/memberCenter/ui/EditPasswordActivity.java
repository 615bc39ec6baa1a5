/*
 * Handles changing the password. The user enters the old password and the new one twice. Tapping
 * confirm hides the keyboard, validates locally, then hands the account, the encrypted old and
 * repeated passwords, and the app version to ChangePasswordPresenter. The result arrives as a
 * GlobalState.BoolTextPair on EventBus, which the activity registers for in initView and
 * unregisters from in onDestroy. On success it shows the text and closes; on failure it shows the
 * text as an error. Spaces are stripped as they are typed into both new-password fields.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.memberCenter.api.GlobalState;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.presenter.ChangePasswordPresenter;
import com.telvizo.founder.product.memberCenter.view.MemberView;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.EditTextStyleUtil;
import com.telvizo.founder.product.util.PasswordEncryptUtil;
import com.telvizo.founder.product.util.ToastUtil;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EditPasswordActivity extends BaseActivity implements MemberView{
    @Bind(R.id.personal_info_oldpassword)
    EditText	 personal_info_oldpassword;
    @Bind(R.id.personal_info_et_newpassword)
    EditText	 personal_info_et_newpassword;
    @Bind(R.id.personal_info_et_repeat_password)
    EditText	 personal_info_et_repeat_password;
    @Bind(R.id.editpassword_confirm)
    Button	 submit;

    /**
     * Created in initData; onClick calls it without a null check.
     */
    private ChangePasswordPresenter passwordPresenter;
    private MaterialDialog loadingDialog;


    @OnClick(R.id.editpassword_confirm)
    public void onClick(View view){
        hideKeyboard(submit);
        // Nothing is sent unless every check in validateInput passes; each failure shows a toast
        // and focuses the field at fault.
        if (validateInput()) {
            Account account = getAccount();
            // The repeated entry is what gets sent as the new password. validateInput has already
            // required it to equal the new-password field after trimming.
            String repeatPwdEncrypt = PasswordEncryptUtil.encrypt(personal_info_et_repeat_password.getText().toString());
            String oldPwdEncrypt = PasswordEncryptUtil.encrypt(personal_info_oldpassword.getText().toString());

            // account comes straight from getAccount and is passed on as it is, even if null.
            passwordPresenter.changePassword(account, oldPwdEncrypt, repeatPwdEncrypt, app.appVersion);
        }
    }
    private void hideKeyboard(View view) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard unconditionally, using the submit button's window token.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void readArguments(Bundle bundle) {
    }

    @Override
    protected void initView() {
        // Paired with unregister in onDestroy; onEventMainThread receives the change result only
        // while the activity is registered.
        EventBus.getDefault().register(this);

        initSubmitButton();

        //避免输入空格
        personal_info_et_newpassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strips every space and puts the cursor at start. Typing a space after "ab"
                // leaves "ab" with the cursor at 2. setText fires this watcher again, but the new
                // text has no space, so the recursion stops.
                if (s.toString().contains(" ")) {
                    String str = s.toString().replaceAll(" ", "");
                    personal_info_et_newpassword.setText(str);
                    personal_info_et_newpassword.setSelection(start);
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //避免输入空格
        personal_info_et_repeat_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same space filter as the new-password field, so the two entries are compared
                // with no spaces in them.
                if (s.toString().contains(" ")) {
                    String str = s.toString().replaceAll(" ", "");
                    personal_info_et_repeat_password.setText(str);
                    personal_info_et_repeat_password.setSelection(start);
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initSubmitButton() {
        // The button is filled with the theme colour, which has to be a string Color.parseColor
        // accepts or this call throws.
        Drawable buttonDrawable = DrawableUtil.createDrawable(Color.parseColor(themeColor), 0, 0, 0f, 0f, 6f);
        submit.setBackgroundDrawable(buttonDrawable);
        submit.setClickable(true);

        //输入框的状态初始化
        EditTextStyleUtil.applyStyle(personal_info_oldpassword, themeColor, themeColor);
        EditTextStyleUtil.applyStyle(personal_info_et_repeat_password, themeColor, themeColor);
        EditTextStyleUtil.applyStyle(personal_info_et_newpassword, themeColor, themeColor);
    }


    @Override
    protected void initData() {
        passwordPresenter = new ChangePasswordPresenter(this);
    }


    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "修改密码";
    }


    //验证输入
    private boolean validateInput() {
        // Values are trimmed here, so leading and trailing whitespace never counts toward the
        // length limits.
        String oldPassword = personal_info_oldpassword.getText().toString().trim();
        String password = personal_info_et_newpassword.getText().toString().trim();
        String pwdConfirmed = personal_info_et_repeat_password.getText().toString().trim();

        // Checks run in a fixed order and stop at the first failure: blank fields first, then
        // length, then the character mix, then the match.
        if (StringUtils.isBlank(oldPassword)) {
            ToastUtil.showShortToast(this, "请输入旧密码");
            personal_info_oldpassword.requestFocus();
            // Only the old-password field also selects its existing text for easy retyping.
            personal_info_oldpassword.selectAll();
            return false;
        }
        if (StringUtils.isBlank(password)) {
            ToastUtil.showShortToast(this, "请输入新密码");
            personal_info_et_newpassword.requestFocus();
            return false;
        }
        if (StringUtils.isBlank(pwdConfirmed)) {
            ToastUtil.showShortToast(this, "请再次输入新密码");
            personal_info_et_repeat_password.requestFocus();
            return false;
        }
        // Length is counted after trimming and runs from 6 to 16 inclusive; "Abc12" (5 characters)
        // fails here.
        if(password.length() < 6|| password.length() > 16){
            ToastUtil.showShortToast(this, "首次密码长度需在6-16位之间");
            personal_info_et_newpassword.requestFocus();
            return false;
        }
        // "abcdef12" passes the length check but fails here because it has no uppercase letter.
        if (!isPasswordValid(password)) {
            ToastUtil.showShortToast(this, "首次密码必须包含大小写字母和数字");
            personal_info_et_newpassword.requestFocus();
            return false;
        }
        // Both sides were trimmed above, so "Abc123 " and "Abc123" count as equal here.
        if (!password.equals(pwdConfirmed)) {
            ToastUtil.showShortToast(this, "两次输入的新密码不一致");
            personal_info_et_repeat_password.requestFocus();
            return false;
        }
        return true;
    }

    public boolean isPasswordValid(String password) {
        // The lookaheads require at least one lowercase letter, one uppercase letter and one digit
        // anywhere. [\s\S]{6,16} then accepts any characters, so symbols are allowed and "Ab1!xy"
        // matches. The pattern is compiled again on each call.
        Pattern p = Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[\\s\\S]{6,16}$");
        return p.matcher(password).matches();
    }

    @Override
    public void showLoading() {
        showLoadingDialog("请稍候");
    }

    @Override
    public void hideLoading() {
        // Dismisses the dialog but keeps the reference; the next showLoading replaces it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showException(String message) {
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void showError(String message) {
        // Closes the loading dialog before the error toast, so the spinner is not left up over the
        // form.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
    }

    private void showLoadingDialog(String message) {
        // cancelable(false) means Back and outside taps cannot close it; only hideLoading or
        // showError dismiss it. progress(true, 0) makes it an indeterminate spinner.
        loadingDialog = new MaterialDialog.Builder(this)
                .content(message)
                .cancelable(false)
                .progress(true, 0)
                .show();

        ProgressBar progressBar = loadingDialog.getProgressBar();
        // Tints the spinner with the theme colour so it matches the submit button.
        progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
    }

    @Subscribe
    public void onEventMainThread(GlobalState.BoolTextPair boolTextPair) {
        // flag true means the change succeeded, so its text is shown and the screen closes.
        // Otherwise showError shows the text and the user can try again.
        hideLoading();
        if (boolTextPair.flag) {
            Toast.makeText(app, boolTextPair.text, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            showError(boolTextPair.text);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_password_update;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends event delivery for this activity; without it EventBus would keep holding the
        // finished activity as a subscriber.
        EventBus.getDefault().unregister(this);
    }

}
