/*
 * Handles account deactivation. The user ticks an agreement box, can open the agreement page in a
 * web view, and presses next to get a centred confirm popup. Confirming asks UserInfoPresenter to
 * cancel the account for the uid read in initData. The activity is handed to the presenter as its
 * LoginView: showLogin runs the success path and showLogout the failure path. On success the
 * cached login is removed, app state is reset, a null account is posted sticky on EventBus, and
 * the screen finishes with result code 100. agreementChecked is the only record of consent that is
 * read.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.OnClick;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.memberCenter.api.GlobalState;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.presenter.UserInfoPresenter;
import com.telvizo.founder.product.memberCenter.view.LoginView;
import com.telvizo.founder.product.newsdetail.LinkWebViewActivity;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.WindowAlphaUtil;
import com.telvizo.founder.product.view.CheckBoxSample;
import com.telvizo.founder.product.widget.TypefaceTextViewInCircle;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CancelRegisterActivity extends BaseActivity implements LoginView {
    @Bind(R.id.bt_unregister_next)
    Button bt_unregister_next;
    @Bind(R.id.check_unregister_agreement)
    CheckBoxSample check_unregister_agreement;
    @Bind(R.id.tv_unregister_agreement)
    TypefaceTextViewInCircle tv_unregister_agreement;
    private ProgressDialog progressDialog;
    /**
     * Kept separately from the checkbox widget. onClick flips both together, and pressing next
     * reads only this flag.
     */
    private boolean agreementChecked = false;//注销协议是否选择
    private PopupWindow popupWindow;
    private UserInfoPresenter presenter;
    /**
     * Stays empty when getAccount returns null, and in that case the empty uid is what a confirm
     * tap passes to cancelAccount.
     */
    private String uid = "";

    @Override
    protected void initView() {
        // Starts at full window opacity. showUnregisterDialog dims the window to 0.5, and the
        // popup's dismiss listener sets it back to 1.
        WindowAlphaUtil.setBackgroundAlpha(context, 1f);
        refreshTheme();
    }

    public void refreshTheme() {
        // themeColor goes through Color.parseColor, so it must be a colour string that method
        // accepts, such as #RRGGBB, or the call throws.
        check_unregister_agreement.setBorderColor(Color.parseColor(themeColor));
        check_unregister_agreement.setCheckedColor(Color.parseColor(themeColor));
        // Resets the tick to unchecked, which matches the initial false of agreementChecked.
        check_unregister_agreement.setChecked(false);
        tv_unregister_agreement.setTextColor(Color.parseColor(themeColor));
        // The button background takes app.uiConfig's theme colour, passed twice, instead of the
        // themeColor field used above.
        Drawable drawable = DrawableUtil.createDrawable(Color.parseColor(app.uiConfig.getThemeColor()), Color.parseColor(app.uiConfig.getThemeColor()), 0, 0f, 0f, 8f);
        bt_unregister_next.setBackgroundDrawable(drawable);
    }

    @Override
    protected void readArguments(Bundle bundle) {

    }

    @Override
    protected void initData() {
        // getAccount can return null, and then uid keeps its empty default. The presenter is
        // created in both cases.
        Account account = getAccount();
        if (account != null) {
            uid = account.getMember().getUid();
        }
        presenter = new UserInfoPresenter(this, this);
    }

    @OnClick({R.id.check_unregister_agreement, R.id.tv_unregister_agreement, R.id.bt_unregister_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_unregister_agreement:
                // A plain toggle: each tap inverts the flag and sets the widget to match, so two
                // taps leave it false.
                if (agreementChecked) {
                    agreementChecked = false;
                    check_unregister_agreement.setChecked(false);
                } else {
                    agreementChecked = true;
                    check_unregister_agreement.setChecked(true);
                }
                break;
            case R.id.tv_unregister_agreement:
                // Each link of the chain is null-checked and the web path is checked for
                // emptiness. If any of them is missing, the tap does nothing.
                if (app != null && app.specialConfig != null && app.specialConfig.getDeactivatePolicy() != null) {
                    if (!StringUtils2.isEmpty(app.specialConfig.getDeactivatePolicy().getWebPath())) {
                        Intent intent = new Intent(context, LinkWebViewActivity.class);
                        Bundle bundle = new Bundle();
                        // These extras are read by LinkWebViewActivity. bottomBar and isHasShare
                        // are stored as strings, while isScore is a boolean, so the reader has to
                        // use the matching getters.
                        bundle.putBoolean("isScore", false);
                        bundle.putString("URL",app.specialConfig.getDeactivatePolicy().getWebPath());
                        bundle.putString("title",app.specialConfig.getDeactivatePolicy().getTitle());
                        bundle.putString("bottomBar", "false");
                        bundle.putString("isHasShare", "false");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.bt_unregister_next:
                // Without the tick the popup is not shown; a short toast asks the user to accept
                // the agreement first.
                if (agreementChecked) {
                    showUnregisterDialog();
                } else {
                    ToastUtil.showShortToast(this, "尚未同意“注销协议”");
                }
                break;
        }
    }

    public void showUnregisterDialog() {
        // Each call builds a new PopupWindow and stores it in the field, so the cancel, showLogin
        // and showLogout dismiss calls act on the latest popup.
        View view = View.inflate(context, R.layout.layout_unregister_dialog, null);
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // Dims the activity to half opacity while the popup is up. The dismiss listener below sets
        // it back to 1 whatever closed the popup.
        WindowAlphaUtil.setBackgroundAlpha(context, 0.5f);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // Centred with zero offset, using the layout_unregister view as the parent for its window
        // token.
        popupWindow.showAtLocation((View) findViewById(R.id.layout_unregister),
                Gravity.CENTER, 0, 0);
        popupWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowAlphaUtil.setBackgroundAlpha(context, 1f);
                    }
                });

        TypefaceTextViewInCircle tv_dialog_unregister_confirm = (TypefaceTextViewInCircle) view.findViewById(R.id.tv_dialog_unregister_confirm);
        TypefaceTextViewInCircle tv_dialog_unregister_cancel = (TypefaceTextViewInCircle) view.findViewById(R.id.tv_dialog_unregister_cancel);
        tv_dialog_unregister_confirm.setTextColor(Color.parseColor(themeColor));
        tv_dialog_unregister_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(popupWindow!=null){
                    popupWindow.dismiss();
                }
            }
        });
        tv_dialog_unregister_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // presenter is nulled in onDestroy, so a confirm tap that arrives after
                // destruction does nothing.
                if(presenter != null){
                    presenter.cancelAccount(uid);
                }
            }
        });
    }


    @Override
    public void showLoading() {
        // Each call creates a fresh dialog. hideLoading dismisses whichever one is current and
        // then clears the field.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交...请稍后"); // 设置进度对话框内容
        progressDialog.setCanceledOnTouchOutside(false); // 设置触摸对话框意外的地方不取消对话框
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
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
    }

    @Override
    public void showLogin() {
        // Result code 100 is set before finish, so the screen that started this one receives it.
        setResult(100);
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }

        //展示注销成功
        ToastUtil.showShortToast(this, "注销成功");

        // The cache key is per site: a siteId of 3 gives login_siteID_3.
        cache.remove("login_siteID_" + ReaderApplication.siteId);
        app.isConnected = false;
        app.setSelectedIds((List) null);
        // Posted sticky, so subscribers that register later still receive the null account holder.
        EventBus.getDefault().postSticky(new GlobalState.AccountHolder(null));

        finish();
    }

    @Override
    public void showLogout() {
        // The failure path hides the progress dialog and the popup but keeps the screen open, so
        // the user can confirm again.
        hideLoading();
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        //展示注销失败
        ToastUtil.showShortToast(this, "注销失败");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing presenter turns the popup's confirm listener into a no-op once the activity is
        // destroyed.
        presenter = null;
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
    protected int getLayoutId() {
        return R.layout.activity_cancel_register;
    }

    @Override
    protected String getTitleText() {
        return " ";
    }


}
