/*
 * Shows and edits the signed-in member's profile: avatar, nickname, sex, birthday and masked
 * phone, the tencent_QQ, tencent_wechat and sina_weibo linked accounts, and logout and account
 * cancellation. initView registers with EventBus and styles the page. initData creates the
 * AccountPresenter and calls loadUserInfo, which copies the current Account into fields, fills the
 * views and asks the presenter for fresh data. The view-interface callbacks (showTitle,
 * showNameError, showSuccess, the set*Bound methods and the on*Unbound methods) apply results as
 * they come in. Edits from the nickname, sex and date dialogs land in shared fields and go out
 * through submitInfo. A new avatar passes through pick or capture, cropping in
 * SelectImageActivity, showSelectedImage and uploadHead. Cached JSON under login_siteID_<siteId>
 * and other_accounts_siteID_<siteId> is read and rewritten on several of these paths, and sticky
 * AccountHolder posts make refreshLoginInfo reload the page.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.founder.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.activity.PhotoPopupWindow;
import com.telvizo.founder.product.activity.SelectImageActivity;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.core.network.api.HttpRequestManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.home.bean.OutLoginBean;
import com.telvizo.founder.product.memberCenter.api.GlobalState;
import com.telvizo.founder.product.memberCenter.api.MemberApiClient;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.beans.ResultBean;
import com.telvizo.founder.product.memberCenter.presenter.AccountPresenter;
import com.telvizo.founder.product.memberCenter.presenter.LoginPresenter2;
import com.telvizo.founder.product.memberCenter.view.AccountBindView;
import com.telvizo.founder.product.memberCenter.view.ProfileEditView;
import com.telvizo.founder.product.storage.FileStorage;
import com.telvizo.founder.product.util.ErrorCallback;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.EditTextStyleUtil;
import com.telvizo.founder.product.util.JsonValidator;
import com.telvizo.founder.product.util.NetworkUtil;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.multiplechoicealbun.util.BitmapLoader;
import com.telvizo.founder.product.view.CircleImageView;
import com.telvizo.founder.product.widget.ShSwitchView;
import com.telvizo.founder.product.widget.TypefaceButton;
import com.telvizo.founder.product.widget.TypefaceEditText;
import com.telvizo.founder.product.widget.TypefaceTextView;
import com.youzan.androidsdk.YouzanSDK;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息页面
 */

public class PersonalInfoActivity extends BaseActivity implements AccountBindView, ProfileEditView, ErrorCallback {

    /**
     * Avatar view. loadUserInfo and the handler load headUrl into it, and showSelectedImage puts
     * the cropped preview here before uploading.
     */
    @Bind(R.id.personal_info_head)
    CircleImageView personalInfoHead;
    @Bind(R.id.personal_info_change_head)
    RelativeLayout personalInfoChangeHead;
    @Bind(R.id.personal_info_et_username)
    TypefaceEditText personalInfoEtUserName;
    @Bind(R.id.personal_info_et_nickname)
    TypefaceEditText personalInfoEtNickname;
    @Bind(R.id.personal_info_et_email)
    TypefaceEditText personalInfoEtEmail;
    /**
     * Shown or hidden by fillUserInfo according to readerApp.hidePasswordEdit.
     */
    @Bind(R.id.personal_info_btn_edit_password)
    LinearLayout personal_info_btn_edit_password;
    @Bind(R.id.personal_info_btn_bind_qq)
    View personalInfoBtnBindQQ;
    @Bind(R.id.personal_info_btn_bind_wechat)
    View personalInfoBtnBindWechat;
    @Bind(R.id.personal_info_btn_bind_weibo)
    View personalInfoBtnBindWeibo;
    /**
     * Shows the phone number, masked by fillUserInfo and updatePhone whenever it contains eleven
     * consecutive digits.
     */
    @Bind(R.id.et_mobilephone)
    TypefaceEditText personalInfoEtMoilephone;
    @Bind(R.id.tv_personal_info_change_phone)
    TextView tv_change_phone;
    @Bind(R.id.personal_info_btn_bind_third_account)
    View personal_info_btn_bind_third_account;
    @Bind(R.id.tv_personal_info_otherlogin_bind)
    TextView tv_otherlogin_bind;

    @Bind(R.id.personal_info_btn_bind_qq_img)
    ImageView img_qq;
    @Bind(R.id.personal_info_btn_bind_wechat_img)
    ImageView img_wechat;
    @Bind(R.id.personal_info_btn_bind_weibo_img)
    ImageView img_weibo;
    @Bind(R.id.personal_info_btn_bind_main_account)
    Button personalInfoBindMainAccount;
    @Bind(R.id.personal_info_btn_logout)
    TypefaceButton personalInfoLogout;
    /**
     * Shows 男 or 女 for the sex codes 1 and 2. showSexDialog reads this text back to choose which
     * radio button starts checked.
     */
    @Bind(R.id.personal_info_et_sex)
    TypefaceEditText personalSex; // 性别
    @Bind(R.id.personal_info_et_birthday)
    TypefaceEditText personalBirthday;// 生日

    @Bind(R.id.wechant_switch)
    ShSwitchView wechatSwitch;
    @Bind(R.id.qq_switch)
    ShSwitchView qqSwitch;
    @Bind(R.id.sina_switch)
    ShSwitchView SinaSwitch;
    @Bind(R.id.sns_layout)
    LinearLayout snsLayout;
    @Bind(R.id.qq_layout)
    RelativeLayout qq_layout;
    @Bind(R.id.wechant_layout)
    RelativeLayout wechant_layout;
    @Bind(R.id.sina_layout)
    RelativeLayout sina_layout;
    @Bind(R.id.wechat_nickname)
    TypefaceTextView wechat_nickname;
    @Bind(R.id.qq_nickname)
    TypefaceTextView qq_nickname;
    @Bind(R.id.sina_nickname)
    TypefaceTextView sina_nickname;
    @Bind(R.id.layout_unregister)
    RelativeLayout layout_unregist;
    @Bind(R.id.head_right_img)
    ImageView head_right_img;

    @Bind(R.id.personal_info_nickname_into)
    TypefaceTextView personalInfotNickname_into;
    /**
     * Each dialog field holds the latest instance, so that instance's button listeners can check
     * isShowing and dismiss it.
     */
    private MaterialDialog unbindDialog;
    private MaterialDialog unbindSuccessDialog;
    private MaterialDialog nickDialog;
    private MaterialDialog sexDialog;

    /**
     * Scratch date parts. showDatePicker fills them from today, and dateSetListener overwrites
     * them with the chosen date; in both places month ends up 0-based.
     */
    private int year, month, day;

    @Bind(R.id.img_right_submit)
    View imgRightSubmit;

    /**
     * uid is the only id sent with profile updates. applyAccount sets it, along with the profile
     * fields below, from the member record.
     */
    private String uid;
    /**
     * Avatar URL from applyAccount. The handler's reload uses it to put back the stored avatar
     * after a failed upload; this still works because uploadHead writes its new URL into a local
     * of the same name, not into this field.
     */
    private String headUrl;
    /**
     * photoFileName and croppedPath name the resized camera image, tmpPhotoPath is where the
     * camera writes its output, and avatarPath is the cropped file that gets uploaded.
     */
    private String photoFileName;
    private String tmpPhotoPath;
    protected String avatarPath;
    private String croppedPath;
    private String galleryPath;
    /**
     * Rebuilt on every avatar tap. popupClickListener dismisses it before starting the camera or
     * gallery.
     */
    private PhotoPopupWindow popupWindow;

    /**
     * Pending profile values. applyAccount loads them, the dialogs change nickname, sex and
     * birthday, and submitInfo sends them. sex holds the code "1" or "2", or is empty.
     */
    private String nickname, email, phone, birthday, sex;
    /**
     * 0 checks the male radio button and 1 the female one. Each place that changes it also sets
     * sex to the matching code.
     */
    private int sexIndex;//性别
    /**
     * Filled from the other_accounts JSON in showTitle. They drive the switches, the button
     * alpha, the unbind guard and the unbind result text.
     */
    private boolean qqBound, wechatBound, weiboBound;
    /**
     * The member shown on this page. loadUserInfo takes it from readerApp when logged in, and
     * showTitle falls back to the cached login JSON. Many handlers call account.getMember()
     * without a null check, so they require it to be set.
     */
    private Account account = null;
    /**
     * Created in initData. Every bind, unbind, profile update, user fetch and device report goes
     * through it.
     */
    private AccountPresenter bindPresenter = null;
    private LoginPresenter2 infoPresenter = null;
    // 进度条
    private ProgressDialog progressDialog;
    /**
     * Decode options for the avatar preview, built fresh on each showSelectedImage call.
     */
    private BitmapFactory.Options bitmapOptions;
    private SharedPreferences prefs = null;
    /**
     * Both are requested together under request code 2 when either storage write or camera access
     * is missing; onRequestPermissionsResult then starts the camera.
     */
    private static final String[] cameraPermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA"
    };
    /**
     * Requested together under code 1 before the gallery opens.
     */
    private static final String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Request codes for the camera, gallery and crop screens; onActivityResult tells their results
     * apart by these values. Code 100 is used separately for account cancellation.
     */
    protected int requestTakePhoto = 1000, requestPickPhoto = 1001, requestCrop = 1002;
    /**
     * Static, so the capture target Uri outlives this activity instance within the process.
     * launchCamera and the permission callback set it, and onActivityResult decodes the photo from
     * it.
     */
    private static Uri photoUri;

    /**
     * Single handler for every view the ViewBinder wires up; it switches on the view id. Several
     * branches send a logged-out user to NewLoginActivity instead of acting.
     */
    @OnClick({R.id.layout_unregister, R.id.img_right_submit, R.id.personal_info_change_head, R.id.personal_info_et_nickname,
            R.id.personal_info_nickname_into, R.id.personal_info_et_sex, R.id.personal_info_et_birthday, R.id.et_mobilephone,
            R.id.personal_info_btn_edit_password, R.id.wechant_layout, R.id.qq_layout, R.id.sina_layout,
            R.id.personal_info_btn_bind_qq_img, R.id.personal_info_btn_bind_wechat_img, R.id.personal_info_btn_bind_weibo_img,
            R.id.personal_info_btn_logout, R.id.personal_info_btn_bind_main_account})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.layout_unregister://账号注销

                Intent intent = new Intent(this, CancelRegisterActivity.class);
                // Request code 100 pairs with the onActivityResult branch that finishes this page
                // when the cancellation screen returns result 100.
                startActivityForResult(intent, 100);
                break;

            case R.id.img_right_submit://提交
                // initView hides this button, so this branch only runs if something makes it
                // visible again.
                if (imgRightSubmit.getVisibility() == View.VISIBLE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    submitInfo();
                }
                break;
            case R.id.personal_info_change_head:// 更换头像

                // When a memberHead config has canEdit 0, avatar taps do nothing. updateViewStates
                // hides the arrow under the same condition.
                if (readerApp != null && readerApp.specialConfig != null && readerApp.specialConfig.getMemberHead() != null
                        && readerApp.specialConfig.getMemberHead().getCanEdit() == 0) {
                    return;
                }

                if (!ReaderApplication.isConnected) {
                    Intent intent1 = new Intent();
                    intent1.setClass(this, NewLoginActivity.class);
                    startActivity(intent1);
                    return;
                }
                // The keyboard is closed only when the window already has a decor view.
                if (getWindow().peekDecorView() != null) {
                    InputMethodManager im = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // 获取屏幕的宽高
                WindowManager wm = getWindowManager();
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                // The screen width in pixels goes to PhotoPopupWindow, together with the popup
                // click listener and the gray-mode flag.
                int width = dm.widthPixels;
                int height = dm.heightPixels;
                popupWindow = new PhotoPopupWindow(this, width,
                        popupClickListener, isGrayMode);
                // 弹出时调暗背景
                this.setWindowAlpha(0.5f);
                // 显示popupWindow
                popupWindow.showAtLocation(
                        (View) this.findViewById(R.id.personal_info_change_head),
                        Gravity.CENTER, 0, 0);
                // Restores full window alpha whenever the popup closes, including when
                // popupClickListener dismisses it before opening the camera or gallery.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setWindowAlpha(1.0f);
                    }
                });
                break;

            case R.id.personal_info_et_nickname:
            case R.id.personal_info_nickname_into://昵称
                // A memberNickName config with canEdit 0 blocks both the field and its arrow.
                // updateViewStates hides the arrow in that case.
                if (readerApp != null && readerApp.specialConfig != null && readerApp.specialConfig.getMemberNickName() != null
                        && readerApp.specialConfig.getMemberNickName().getCanEdit() == 0) {
                    return;
                }
                showNicknameDialog();
                break;
            case R.id.personal_info_et_sex:// 性别
                showSexDialog();
                break;
            case R.id.personal_info_et_birthday:// 生日
                showDatePicker();
                break;
            case R.id.et_mobilephone:// 手机号

                // The same condition that labels the row 绑定手机号 in fillUserInfo chooses the screen.
                // A third-party login with bindPhone 0 and no phone goes to OtherBindPhoneActivity
                // with the current login data; every other logged-in case goes to
                // BindPhoneActivity with type 0.
                if (ReaderApplication.isConnected) {
                    String phone = account.getMember().getPhone();
                    if (account.getIsThirdPartyLogin() && readerApp != null && readerApp.specialConfig != null
                            && readerApp.specialConfig.getBindPhone() == 0 && StringUtils.isBlank(phone)) {
                        // 三方登录在未绑定过手机号时 不让修改或者设置手机号,需要把原有数据传到下个页面
                        OtherBindPhoneActivity.start((Activity) context, account.getData().getLoginType(), account.getData().getNickname(), account.getData().getHead(), account.getData().getUsername(), account);
                    } else {

                        Intent intent1 = new Intent(this, BindPhoneActivity.class);
                        intent1.putExtra("type", 0);
                        startActivity(intent1);
                    }
                } else {
                    startActivity(new Intent(this, NewLoginActivity.class));
                }
                break;
            case R.id.personal_info_btn_edit_password:
                if (!ReaderApplication.isConnected) {
                    startActivity(new Intent(this, NewLoginActivity.class));
                } else {
                    startActivity(new Intent(this, EditPasswordActivity.class));
                }
                break;
            // The three rows toggle their service. A bound service asks to unbind, after the
            // hasRemainingLogin check. An unbound one starts authorization.
            case R.id.wechant_layout:// 微信
                toggleThirdAccount("tencent_wechat");

                break;
            case R.id.qq_layout:// QQ
                toggleThirdAccount("tencent_QQ");
                break;
            case R.id.sina_layout:// 新浪
                toggleThirdAccount("sina_weibo");
                break;
            // The icons call authorize directly with the current bound flag. They skip both the
            // remaining-login check and the confirmation dialog that the rows use.
            case R.id.personal_info_btn_bind_qq_img:
                bindPresenter.authorize("tencent_QQ", account,
                        qqBound, getOtherAccountOid("tencent_QQ"), ReaderApplication.appToken);
                break;
            case R.id.personal_info_btn_bind_wechat_img:
                bindPresenter.authorize("tencent_wechat", account,
                        wechatBound, getOtherAccountOid("tencent_wechat"), ReaderApplication.appToken);
                break;
            case R.id.personal_info_btn_bind_weibo_img:
                bindPresenter.authorize("sina_weibo", account,
                        weiboBound, getOtherAccountOid("sina_weibo"), ReaderApplication.appToken);
                break;
            case R.id.personal_info_btn_logout:// 注销登录
                logout();
                break;
            case R.id.personal_info_btn_bind_main_account:// 绑定主账号
                startActivity(new Intent(this, BindMainAccountActivity.class));
                break;
        }
    }

    /**
     * Created with the activity on the main thread, so its messages run there. Its only message,
     * what 1, reloads headUrl into the avatar and falls back to the default head image on error.
     * uploadHead sends it after a rejected or failed upload, to replace the local preview.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (personalInfoHead != null) {
                        Glide.with(context).load(headUrl)
                                .asBitmap()
                                .error(R.drawable.me_icon_head)
                                .into(personalInfoHead);
                    }
                    break;
            }
        }
    };

    /**
     * Chooses unbind or bind for one service key; keys other than tencent_QQ, tencent_wechat and
     * sina_weibo do nothing. For a bound service the unbind dialog opens only if hasRemainingLogin
     * allows it. For an unbound one, authorize receives false as the current state.
     */
    private void toggleThirdAccount(String THIRD_NAME) {
        if (THIRD_NAME.equals("tencent_QQ")) {
            // QQ
            if (qqBound) {
                // 解除QQ绑定
                if (hasRemainingLogin()) {
                    showUnbindDialog("tencent_QQ");
                }
            } else {
                bindPresenter.authorize(THIRD_NAME, account, qqBound, getOtherAccountOid("tencent_QQ"), ReaderApplication.appToken);
            }
        } else if (THIRD_NAME.equals("tencent_wechat")) {
            // 微信
            if (wechatBound) {
                // 解除微信绑定
                if (hasRemainingLogin()) {
                    showUnbindDialog("tencent_wechat");
                }
            } else {
                bindPresenter.authorize(THIRD_NAME, account, wechatBound, getOtherAccountOid("tencent_wechat"), ReaderApplication.appToken);
            }

        } else if (THIRD_NAME.equals("sina_weibo")) {
            // 新浪微博
            if (weiboBound) {
                // 解除新浪微博绑定
                if (hasRemainingLogin()) {
                    showUnbindDialog("sina_weibo");
                }
            } else {
                bindPresenter.authorize(THIRD_NAME, account, weiboBound, getOtherAccountOid("sina_weibo"), ReaderApplication.appToken);
            }
        }
    }

    private boolean hasRemainingLogin() {
        // 解除绑定， 计算剩余多少个绑定的账号， 如果最多只剩一个绑定且手机号为空时，则弹Toast并return
        int remaining = 0;
        if (qqBound) {
            remaining += 1;
        }
        if (wechatBound) {
            remaining += 1;
        }
        if (weiboBound) {
            remaining += 1;
        }
        // Example: only QQ bound and no phone gives 1, so the toast shows and false is returned.
        // QQ and WeChat bound gives 2, which passes even without a phone. Callers reach here only
        // for a service that is bound, so the count is at least 1.
        if (remaining <= 1) {
            if (TextUtils.isEmpty(account.getMember().getPhone())) {
                ToastUtil.showShortToast(context.getApplicationContext(), "至少需要保留一个");
                return false;
            }
        }

        return true;
    }

    // 设置屏幕背景透明效果
    public void setWindowAlpha(float alpha) {
        // Alpha applies to the whole activity window, and setAttributes is what makes the changed
        // value take effect. FLAG_DIM_BEHIND is added on every call, including the call that
        // restores 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * Pushes the three bound flags onto their switches. The listener attached to SinaSwitch has an
     * empty body, so changes to that switch trigger nothing.
     */
    private void refreshSwitches() {
        qqSwitch.setOn(qqBound);
        wechatSwitch.setOn(wechatBound);
        SinaSwitch.setOn(weiboBound);
        SinaSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {

            @Override
            public void onSwitchStateChange(boolean on) {

            }
        });

    }

    /**
     * Reads the cached other-accounts JSON and returns data.<accountType>.oid; for example,
     * {"data":{"tencent_QQ":{"oid":"x"}}} with tencent_QQ gives "x". A blank cache, a missing key
     * or any parse error gives null, with the exception printed.
     */
    private String getOtherAccountOid(String accountType) {
        String otherAccounts = cache.getString("other_accounts_siteID_" + ReaderApplication.siteId);

        if (!StringUtils.isBlank(otherAccounts)) {
            try {
                JSONObject allAccount = new JSONObject(otherAccounts);
                JSONObject data = allAccount.getJSONObject("data");

                return data.getJSONObject(accountType).getString("oid");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Closes the popup first, which also restores window alpha, then starts capture or gallery
     * selection. Any other id only closes the popup.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            popupWindow.dismiss();

            switch (v.getId()) {
                case R.id.modify_userinfo_take_photo:
                    launchCamera("take");
                    break;
                case R.id.modify_userinfo_pick_photo:

                    pickPhoto();
                    break;
            }
        }

    };

    /**
     * Logged out, the button reads 立即登录 and opens the login screen. Logged in, the presenter
     * reports the device using the SSO URL and app token, with this activity as the error
     * callback. The local sign-out steps live in showSuccess.
     */
    private void logout() {
        if (!ReaderApplication.isConnected) {
            Intent intent = new Intent();
            intent.setClass(this, NewLoginActivity.class);
            startActivity(intent);
            return;
        }

        bindPresenter.reportDevice(account, readerApp.ssoApiUrl, ReaderApplication.appToken, this);
    }

    /**
     * Builds birthday as year-month-day from the picker and submits it at once. DatePicker months
     * are 0-based, so year 1990, selectedMonth 2 and day 5 give 1990-03-05.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker dp, int selectedYear, int selectedMonth, int selectedDay) {
            // If the picker is not on screen when the callback runs, nothing is saved or
            // submitted.
            if (dp.isShown()) {

                year = selectedYear;

                String monthstr, daystr;
                // Month and day values below 10 get a leading zero: index 8 becomes 09, and index
                // 9 becomes 10 with no padding.
                if (selectedMonth < 9) {
                    month = selectedMonth + 1;
                    monthstr = "0" + month;
                } else {
                    month = selectedMonth + 1;
                    monthstr = String.valueOf(month);
                }

                if (selectedDay < 10) {
                    day = selectedDay;
                    daystr = "0" + day;
                } else {
                    day = selectedDay;
                    daystr = String.valueOf(day);
                }
                // month is then reset to the 0-based index, the same convention showDatePicker
                // uses when it fills these fields.
                month = selectedMonth;
                birthday = year + "-" + monthstr + "-" + daystr;
                submitInfo();
            }
        }
    };

    /**
     * Completes local sign-out. It logs out of the Youzan SDK, drops the cached login JSON and
     * clears isConnected. It then posts a sticky AccountHolder holding null, so subscribers see no
     * account, and closes this page.
     */
    @Override
    public void showSuccess() {
        // 注销
        YouzanSDK.userLogout(getApplicationContext());
        cache.remove("login_siteID_" + ReaderApplication.siteId);
        ReaderApplication.isConnected = false;
        EventBus.getDefault().postSticky(new GlobalState.AccountHolder(null));
        hideLoading();
        finish();
    }

    /**
     * Each set*Bound callback updates one flag and its switch. Bind-button alpha is refreshed only
     * by showTitle.
     */
    @Override
    public void setQqBound(boolean bound) {
        qqBound = bound;
        qqSwitch.setOn(qqBound);
    }

    @Override
    public void setWechatBound(boolean bound) {
        wechatBound = bound;
        wechatSwitch.setOn(wechatBound);
    }

    @Override
    public void setWeiboBound(boolean bound) {
        weiboBound = bound;
        SinaSwitch.setOn(weiboBound);
    }

    /**
     * Makes a new dialog on each call. hideLoading dismisses whichever dialog progressDialog holds
     * and clears the field; uploadHead's onStart stores its dialog in the same field.
     */
    @Override
    public void showLoading() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交...请稍后");
        progressDialog.setCanceledOnTouchOutside(false);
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
    public void showNetError() {

    }

    @Override
    public void showException(String message) {

    }

    @Override
    public void showError(String message) {
        ToastUtil.showShortToast(this, message);
    }

    /**
     * Publishes the given account as the sticky AccountHolder, then closes the page.
     */
    @Override
    public void showAccount(Account account, boolean isThirdPartyLogin) {
        EventBus.getDefault().postSticky(new GlobalState.AccountHolder(account));
        hideLoading();
        finish();
    }

    /**
     * Only the exact text 修改资料成功！ counts as success; any other message is just shown as a toast.
     * On success, the cached account takes the nickname, birthday and sex just submitted, is
     * written back and posted as sticky, and the fields are shown again.
     */
    @Override
    public void showNameError(String error) {
        if ("修改资料成功！".equals(error)) {
            // 更新资料成功才执行本地缓存创建
            Account oldAccount = getAccount();
            oldAccount.getMember().setNickname(nickname);
            oldAccount.getMember().setBirthday(birthday);
            oldAccount.getMember().setSex(sex);
            if (!StringUtils.isBlank(error)) {
                ToastUtil.showShortToast(context, error);
            }

            // The updated account is written back under the login_siteID_<siteId> key that
            // showTitle and showSuccess also use.
            cache.remove("login_siteID_" + ReaderApplication.siteId);
            cache.put("login_siteID_" + ReaderApplication.siteId, new Gson().toJson(oldAccount));
            // The sticky post also reaches this activity's refreshLoginInfo, which calls
            // loadUserInfo.
            EventBus.getDefault().postSticky(new GlobalState.AccountHolder(oldAccount));
            // Nicknames that contain a backslash hold escaped sequences and are unescaped only for
            // display; the cached account keeps the raw text.
            if (oldAccount.getMember().getNickname().contains("\\")) {
                personalInfoEtNickname.setText(StringUtils2.unescapeUnicode(nickname));
            } else {
                personalInfoEtNickname.setText(nickname);
            }
            personalBirthday.setText(birthday);
            // Code 1 shows 男 and 2 shows 女. Any other non-empty code leaves the text as it was.
            // Empty shows the hint.
            if (!TextUtils.isEmpty(sex)) {
                if (sex.equals("1")) {
                    personalSex.setText("男");
                    sexIndex = 0;
                } else if (sex.equals("2")) {
                    personalSex.setText("女");
                    sexIndex = 1;
                }
            } else {
                sex = "";
                personalSex.setText("");
                personalSex.setHint("请选择性别");
            }
        } else {

            ToastUtil.showShortToast(this, error);
        }
    }

    /**
     * Uploads the file at photoUrl to the member's head-upload URL and handles the reply. Status 0
     * copies data.head into the stored account, saves it, posts it as sticky and closes the page.
     * Any other status, or an error, reloads the old avatar through the handler and reports the
     * failure. The local file and its folder are deleted in all three outcomes.
     */
    public void uploadHead(final String photoUrl) {
        HttpRequestManager.getInstance()
                .uploadFile(MemberApiClient.getInstance().getUploadHeadUrl(account.getMember().getUserid()), photoUrl,
                        new ApiListener<String>() {

                            @Override
                            public void onStart() {
                                // Uses the same progressDialog field as showLoading, so
                                // hideLoading closes this dialog too.
                                progressDialog = new ProgressDialog(PersonalInfoActivity.this);
                                progressDialog.setMessage("正在提交,请稍后...");
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.show();
                            }

                            @Override
                            public void onSuccess(String result) {
                                ResultBean bean = ResultBean.objectFromData(result);

                                if (bean != null && bean.getStatus() == 0) {
                                    // A local that shadows the field, so the field keeps the
                                    // previous URL for the handler's reload. If data has no head
                                    // key, or parsing fails, the stored head becomes empty.
                                    String headUrl = "";
                                    try {
                                        JSONObject data = new JSONObject(bean.data.toString());
                                        headUrl = data.optString("head");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    account = getAccount();
                                    account.getMember().setHead(headUrl);

                                    // 个人主页数据暂存到本地
                                    saveAccountInfo(new Gson().toJson(account));

                                    // 删除本地缓存的文件
                                    deleteLocalFile(photoUrl);
                                    EventBus.getDefault().postSticky(new GlobalState.AccountHolder(account));
                                    // UI steps are posted with runOnUiThread, so this callback
                                    // does not have to be on the main thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showShortToast(context, "更新头像成功");
                                            hideLoading();
                                            finish();
                                        }
                                    });
                                } else {

                                    if (handler != null) {
                                        handler.sendMessage(handler.obtainMessage(1));
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideLoading();
                                            deleteLocalFile(photoUrl);
                                            // When objectFromData returns null, the dialog closes
                                            // and the file is deleted, but no toast is shown.
                                            if (bean != null) {
                                                ToastUtil.showShortToast(context, bean.getMessage() + " ");
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(String msg) {
                                if (handler != null) {
                                    handler.sendMessage(handler.obtainMessage(1));
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showShortToast(PersonalInfoActivity.this,
                                                "更新头像失败，请稍后再试");
                                    }
                                });
                                // hideLoading runs here directly, outside runOnUiThread, before
                                // the local file is removed.
                                hideLoading();
                                // 删除本地缓存的文件
                                deleteLocalFile(photoUrl);
                            }
                        });
    }

    /**
     * 删除本地文件及其所在目录
     *
     * @param name 文件路径
     */
    private void deleteLocalFile(String name) {
        // Removing the parent folder succeeds only once it is empty, because File.delete refuses
        // non-empty directories. If the file is already gone, nothing happens.
        File sdFile = new File(name);
        if (sdFile.exists()) {
            sdFile.delete();
            File sdCompressFolder = sdFile.getParentFile();
            if (sdCompressFolder.exists()) {
                sdCompressFolder.delete();
            }
        }
    }

    /**
     * Copies the account into the views; with no account it changes nothing. Username and email
     * are shown but disabled for editing.
     */
    private void fillUserInfo() {

        if (account != null) {
            personalInfoEtUserName.setText(account.getMember().getUsername());
            personalInfoEtUserName.setEnabled(false);
            // Nicknames containing a backslash are unescaped for display, the same way
            // showNameError does it.
            if (account.getMember().getNickname().contains("\\")) {
                String nickNameUnicode = account.getMember().getNickname();
                personalInfoEtNickname.setText(StringUtils2.unescapeUnicode(nickNameUnicode));
            } else {
                personalInfoEtNickname.setText(account.getMember().getNickname());
            }
            personalInfoEtEmail.setText(account.getMember().getEmail());
            personalInfoEtEmail.setEnabled(false);
            personalBirthday.setText(account.getMember().getBirthday());
            String phone = account.getMember().getPhone();
            //设置修改的字体
            if (ReaderApplication.isConnected) {
                if (account.getIsThirdPartyLogin() && readerApp != null && readerApp.specialConfig != null
                        && readerApp.specialConfig.getBindPhone() == 0 && StringUtils.isBlank(phone)) {
                    tv_change_phone.setText("绑定手机号");
                } else {
                    tv_change_phone.setText("修改手机号");
                }
            }

            if (!TextUtils.isEmpty(account.getMember().getPhone())) {
                if (!TextUtils.isEmpty(phone)) {
                    // Masks the middle four of eleven digits: 13812345678 becomes 138****5678. A
                    // number without eleven consecutive digits is shown unchanged.
                    String regex = "(\\d{3})\\d{4}(\\d{4})";
                    String newPhone = phone.replaceAll(regex, "$1****$2");
                    personalInfoEtMoilephone.setText(newPhone);
                } else {
                    personalInfoEtMoilephone.setText(phone);
                }
            }
            // readerApp.hidePasswordEdit removes the password row entirely (GONE).
            if (!readerApp.hidePasswordEdit) {
                personal_info_btn_edit_password.setVisibility(View.VISIBLE);
            } else {
                personal_info_btn_edit_password.setVisibility(View.GONE);
            }

            // A local that shadows the field, which is why the empty case writes this.sex.
            String sex = account.getMember().getSex();
            if (!TextUtils.isEmpty(sex)) {
                if (sex.equals("1")) {
                    personalSex.setText("男");
                    sexIndex = 0;
                } else if (sex.equals("2")) {
                    personalSex.setText("女");
                    sexIndex = 1;
                }
            } else {

                personalSex.setText("");
                personalSex.setHint("请选择性别");
                this.sex = "";
            }
        }

    }

    @Override
    protected void onResume() {


        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePhone(GlobalState.RangedPayload payload) {
        // Payload code 400004 carries the new phone number in payload. Once a phone exists, the
        // label switches to 修改手机号.
        if (payload.start == 400004) {
            // Masked the same way as in fillUserInfo; an empty payload changes nothing.
            String phone = (String) payload.payload;
            if (!TextUtils.isEmpty(phone)) {
                String regex = "(\\d{3})\\d{4}(\\d{4})";
                String newPhone = phone.replaceAll(regex, "$1****$2");
                personalInfoEtMoilephone.setText(newPhone);
                tv_change_phone.setText("修改手机号");
            }
        }
    }


    /**
     * Hides the submit button, limits the on-page nickname field with NicknameWatcher, registers
     * for EventBus events, and applies config and theme. Registering immediately delivers any
     * sticky AccountHolder to refreshLoginInfo; onDestroy unregisters.
     */
    @Override
    protected void initView() {
        imgRightSubmit.setVisibility(View.GONE);
        // 限制输入
        personalInfoEtNickname
                .addTextChangedListener(new NicknameWatcher());

        EventBus.getDefault().register(this);

        updateViewStates();

    }

    /**
     * A missing config counts as editable (canEdit 1). INVISIBLE hides the arrow but keeps its
     * space in the row.
     */
    private void updateViewStates() {
        // 权限
        int canEdit = 1;
        if (readerApp != null && readerApp.specialConfig != null && readerApp.specialConfig.getMemberHead() != null)
            canEdit = readerApp.specialConfig.getMemberHead().getCanEdit();
        if (canEdit == 0) {
            // 不可编辑时 不显示箭头
            if (head_right_img != null) {
                head_right_img.setVisibility(View.INVISIBLE);
            }
        } else {
            if (head_right_img != null) {
                head_right_img.setVisibility(View.VISIBLE);
            }
        }


        // themeColor must be a string Color.parseColor accepts, otherwise these calls throw
        // IllegalArgumentException.
        personalInfoBindMainAccount.setTextColor(Color.parseColor(themeColor));
        Drawable button_Drawable = DrawableUtil.createShape(Color.parseColor(themeColor), 0, 0, 0, 0, 6);
        personalInfoLogout.setBackgroundDrawable(button_Drawable);
        wechatSwitch.setTintColor(Color.parseColor(themeColor));
        qqSwitch.setTintColor(Color.parseColor(themeColor));
        SinaSwitch.setTintColor(Color.parseColor(themeColor));
        // The button reads 立即登录 when logged out and 退出登录 when logged in, matching the two branches
        // in logout.
        if (!ReaderApplication.isConnected) {
            personalInfoLogout.setText("立即登录");
        } else {

            personalInfoLogout.setText("退出登录");
        }
        int cannickEdit = 1;
        if (readerApp != null && readerApp.specialConfig != null && readerApp.specialConfig.getMemberNickName() != null) {
            cannickEdit = readerApp.specialConfig.getMemberNickName().getCanEdit();
        }
        if (cannickEdit == 0) {
            // 不可编辑时 不显示箭头
            if (personalInfotNickname_into != null) {
                personalInfotNickname_into.setVisibility(View.INVISIBLE);

            }
        } else {
            if (personalInfotNickname_into != null) {
                personalInfotNickname_into.setVisibility(View.VISIBLE);

            }
        }

    }

    /**
     * Opens the private user_info preferences, then creates and starts the presenter before
     * loadUserInfo so that its fetch can be sent.
     */
    @Override
    protected void initData() {
        prefs = getSharedPreferences("user_info", MODE_PRIVATE);
        bindPresenter = new AccountPresenter(this);
        bindPresenter.start();
        loadUserInfo();


    }

    /**
     * When logged out, account and headUrl keep whatever they held, so the page shows earlier
     * values or the defaults.
     */
    private void loadUserInfo() {
        if (ReaderApplication.isConnected) {
            account = readerApp.getAccount();
            applyAccount(account);
        }

        // With wifiOnlyImages set, the remote avatar loads only on Wi-Fi and the default head
        // image is shown otherwise. Gray mode adds a gray filter once loading has started.
        if (headUrl != null && !headUrl.equals("")) {
            if (readerApp.connectionState.wifiOnlyImages) {
                if (readerApp.connectionState.isWifi) {// 在wifi下 联网显示图片样式
                    Glide
                            .with(context)
                            .load(headUrl)
                            .asBitmap()
                            .placeholder(R.drawable.me_icon_head)
                            .into(personalInfoHead);
                } else {
                    personalInfoHead
                            .setImageResource(R.drawable.me_icon_head);
                }

            } else {

                Glide
                        .with(context)
                        .load(headUrl)
                        .asBitmap()
                        .placeholder(R.drawable.me_icon_head)
                        .into(personalInfoHead);
            }
            if (isGrayMode) {
                personalInfoHead.setColorFilter(DrawableUtil.getGrayColorFilter());
            }
        } else {
            // With no URL, the default image goes into the view's background, not its image.
            personalInfoHead.setBackgroundResource(R.drawable.me_icon_head);
        }
        fillUserInfo();

        // The null checks cover a call that arrives before initData has created the presenter, and
        // the logged-out case.
        if (bindPresenter != null && account != null) {
            bindPresenter.fetchUserInfo(account, ReaderApplication.appToken);
        }
    }


    /**
     * Takes the other-accounts JSON, or null to reuse the cached copy, and turns it into the three
     * bound flags, nickname labels and button alpha. For a third-party login it hides snsLayout
     * and leaves the flags as they were. Text that fails JsonValidator is still parsed but is not
     * cached.
     */
    @Override
    public void showTitle(String text) {
        if (account == null) {
            account = Account.objectFromData(cache.getString("login_siteID_" + ReaderApplication.siteId));
        }

        if (account != null) {
            if (account.getIsThirdPartyLogin()) {
                // 第三方账号登录时 隐藏绑定按钮
                snsLayout.setVisibility(View.GONE);
                // 如果是第三方账号登录，则隐藏账号绑定的字眼
                tv_otherlogin_bind.setVisibility(View.GONE);

            } else {
                snsLayout.setVisibility(View.VISIBLE);
                tv_otherlogin_bind.setVisibility(View.VISIBLE);
                try {
                    String accounts;
                    if (text == null) {
                        accounts = cache.getString("other_accounts_siteID_" + ReaderApplication.siteId);
                    } else {
                        accounts = text;
                        //接口是否正确校验
                        if (JsonValidator.isValid(text)) {
                            cache.put("other_accounts_siteID_" + ReaderApplication.siteId, text);
                        }
                    }
                    // A blank string leaves the flags unchanged. Flags are set in the order Weibo,
                    // WeChat, QQ; if an entry lacks nickname, the JSONException skips the rest,
                    // and the later flags keep their old values.
                    if (!StringUtils.isBlank(accounts)) {
                        JSONObject allAccount = new JSONObject(accounts);
                        JSONObject data = allAccount.getJSONObject("data");
                        if (data.has("sina_weibo")) {
                            weiboBound = true;
                            JSONObject weiboInfo = data.getJSONObject("sina_weibo");
                            sina_nickname.setText(weiboInfo.getString("nickname"));
                        } else {
                            weiboBound = false;
                            sina_nickname.setText("");
                        }
                        if (data.has("tencent_wechat")) {
                            wechatBound = true;
                            JSONObject wechat = data.getJSONObject("tencent_wechat");
                            wechat_nickname.setText(wechat.getString("nickname"));

                        } else {
                            wechatBound = false;
                            wechat_nickname.setText("");
                        }
                        if (data.has("tencent_QQ")) {
                            qqBound = true;
                            JSONObject qq = data.getJSONObject("tencent_QQ");
                            qq_nickname.setText(qq.getString("nickname"));
                        } else {
                            qqBound = false;
                            qq_nickname.setText("");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Alpha is refreshed and the loading dialog closed even when parsing failed.
                updateBindButtonsAlpha(qqBound, weiboBound, wechatBound);

                hideLoading();
            }
        }
        // 界面显示和点击,switch状态刷新
        refreshSwitches();

    }

    /**
     * Bound services are shown at full opacity, unbound ones at 0.3. The parameter order is qq,
     * weibo, wechat, and the call in showTitle follows it.
     */
    public void updateBindButtonsAlpha(boolean qqBound, boolean weiboBound, boolean wechatBound) {

        if (qqBound) {
            personalInfoBtnBindQQ.setAlpha(1.0f);
        } else {
            personalInfoBtnBindQQ.setAlpha(0.3f);
        }

        if (weiboBound) {
            personalInfoBtnBindWeibo.setAlpha(1.0f);
        } else {
            personalInfoBtnBindWeibo.setAlpha(0.3f);
        }

        if (wechatBound) {
            personalInfoBtnBindWechat.setAlpha(1.0f);
        } else {
            personalInfoBtnBindWechat.setAlpha(0.3f);
        }
    }

    /**
     * The nickname must not be blank. The email is checked only when present; because its field is
     * disabled, it holds the account's value rather than an edit. On failure, the field in
     * question gets focus with its text selected.
     */
    private boolean validateInput() {
        if (StringUtils.isBlank(nickname)) {
            ToastUtil.showShortToast(this, "昵称不能为空");
            personalInfoEtNickname.requestFocus();
            personalInfoEtNickname.selectAll();
            return false;
        }

        if (!StringUtils.isBlank(email)) {
            if (!DeviceUtil.isEmail(email)) {
                ToastUtil.showShortToast(this, "邮箱格式不正确");
                personalInfoEtEmail.requestFocus();
                personalInfoEtEmail.selectAll();
                return false;
            }
        }

        return true;
    }

    /**
     * Calls made while logged out, or that fail validation, send nothing. The email is validated
     * but is not part of the request.
     */
    private void submitInfo() {
        if (!ReaderApplication.isConnected) {
            return;
        }

        if (!validateInput()) {
            return;
        }

        // The LinkedHashMap keeps uid, nickname, sex and birthday in that order. With a sex code,
        // updateProfile is used; otherwise updateBasicProfile, so a blank sex is never sent.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", uid);
        params.put("nickname", nickname);
        if (!StringUtils.isBlank(sex)) {
            params.put("sex", sex);
        }
        params.put("birthday", birthday);
        if (params.containsKey("sex")) {
            bindPresenter.updateProfile(params, ReaderApplication.appToken);
        } else {
            bindPresenter.updateBasicProfile(params, ReaderApplication.appToken);
        }
    }

    /* 从相册选择 */
    private void pickPhoto() {
        // Opens the gallery only when both read and write storage permissions are granted. If
        // either is missing, both are requested under code 1, and onRequestPermissionsResult opens
        // the gallery when the first result is a grant.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 申请授权。
            ActivityCompat.requestPermissions(this, storagePermissions, 1);

        } else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // 申请授权。
                ActivityCompat.requestPermissions(this, storagePermissions, 1);

            } else {
                // 有权限
                try {
                    Intent intent = new Intent(
                            Intent.ACTION_PICK);
                    intent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(intent, requestPickPhoto);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /*
     * 拍照
     */
    private void launchCamera(String methodText) {
        // Once storage write and camera are granted, "take" deletes any old tmp.jpg under
        // newsapp/images on external storage, creates its folder and gives the camera a
        // FileProvider Uri for the file; "pick" opens the gallery. If either permission is
        // missing, both are requested under code 2.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 申请授权。
            ActivityCompat.requestPermissions(this, cameraPermissions, 2);

        } else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // 申请授权。
                ActivityCompat.requestPermissions(this, cameraPermissions, 2);

            } else {
                // 有权限
                try {
                    if (methodText.equals("take")) {

                        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        //intent1 是隐式Intent
                        intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        //临时添加一个读取URI的权限
                        intent1.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        //临时添加一个写入URI的权限

                        tmpPhotoPath = Environment.getExternalStorageDirectory() + "/newsapp/images/tmp.jpg";
                        File out = new File(tmpPhotoPath);
                        if (out.exists()) {
                            out.delete();
                        }

                        if (!out.exists()) {
                            out.getParentFile().mkdirs();
                        }

                        // The authority is the package name plus .provider. It has to match a
                        // provider declared in the manifest, or getUriForFile throws, which the
                        // surrounding catch prints.
                        photoUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", out);
                        //将文件转化为Uri

                        intent1.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        //将采集的图片保存到EXTRA_OUTPUT的Uri中

                        startActivityForResult(intent1, requestTakePhoto);

                    } else if (methodText.equals("pick")) {

                        Intent intent1 = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent1.setType("image/*");

                        //把这个type类型设置为"image/*"

                        startActivityForResult(intent1, requestPickPhoto);
                    }
                } catch (
                        Exception e
                        )

                {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Continues the action that needed the permission: code 1 opens the gallery and code 2 starts
     * the camera, each judged only by the first grant result. A denial shows a toast instead.
     */
    @Override
    public void onRequestPermissionsResult
            (int requestCode, String[] permissions,int[] grantResults)

    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // If request is cancelled, the result arrays are empty.
        if (grantResults.length == 0) {
            return;
        }
        switch (requestCode) {
            // pick AVATAR
            case 1:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Intent intent1 = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent1.setType("image/*");
                        startActivityForResult(intent1, requestPickPhoto);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    ToastUtil.showShortToast(this.context, "您需要同意开启存储权限");

                }
                break;
            // take AVATAR
            case 2:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        //intent1 是隐式Intent
                        intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        //临时添加一个读取URI的权限
                        intent1.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        //临时添加一个写入URI的权限

                        tmpPhotoPath = Environment.getExternalStorageDirectory() + "/newsapp/images/tmp.jpg";
                        File out = new File(tmpPhotoPath);
                        if (out.exists()) {
                            out.delete();
                        }

                        if (!out.exists()) {
                            out.getParentFile().mkdirs();
                        }

                        // Below Android N a plain file Uri is used; from N on it is a FileProvider
                        // content Uri, as in launchCamera.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            photoUri = Uri.fromFile(out);
                            //将File转化为Uri
                        } else {
                            photoUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", out);
                            //将文件转化为Uri
                        }

                        intent1.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        //将采集的图片保存到EXTRA_OUTPUT的Uri中

                        startActivityForResult(intent1, requestTakePhoto);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    ToastUtil.showShortToast(this.context, "您需要同意开启相机权限");

                }
                break;
        }
    }

    /**
     * Drives the avatar steps. A gallery pick or camera capture goes to SelectImageActivity under
     * requestCrop, and the crop result goes to showSelectedImage. Result 100 from the cancellation
     * screen is passed up with setResult(100) before the page finishes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == requestPickPhoto && resultCode == RESULT_OK && data != null) {

            Uri selectedImageUri = data.getData();
            galleryPath = FileStorage.saveImage(getPathFromUri(selectedImageUri));
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImageUri,
                    projection, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(projection[0]);
            if (cursor != null && cursor.getColumnCount() > 0
                    && cursor.getCount() > 0) {
                String photoPath = cursor.getString(columnIndex);

                // A .gif path reopens the gallery and shows a toast instead of going on to
                // cropping.
                if (photoPath.endsWith(".gif")) {
                    // 不支持动图，重新打开相册

                    try {
                        Intent intent1 = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent1.setType("image/*");
                        startActivityForResult(intent1, requestPickPhoto);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ToastUtil.showShortToast(context, "头像上传不支持动图");
                    return;

                }

                photoPath.substring(photoPath
                        .lastIndexOf("/") + 1);
                Intent intent1 = new Intent(this,
                        SelectImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("picturePath", photoPath);
                intent1.putExtras(bundle);
                startActivityForResult(intent1, requestCrop);
            }

        } else if (requestCode == requestTakePhoto && resultCode == RESULT_OK) {

            // If external storage is not mounted, the captured photo is ignored.
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                return;
            }
            // The photo is decoded from photoUri with 400 by 400 passed to BitmapLoader, then
            // saved under a millisecond timestamp name of the form <millis>.jpg before cropping.
            photoFileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
            //获取的拍摄图片压缩
            Bitmap bt = BitmapLoader.decodeUri(this, photoUri, 400, 400);
            croppedPath = FileStorage.saveBitmap(bt, photoFileName);

            // 裁剪图片
            Intent intent2 = new Intent(this, SelectImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("picturePath", croppedPath);
            intent2.putExtras(bundle);
            startActivityForResult(intent2, requestCrop);
        } else if (requestCode == requestCrop && resultCode == RESULT_OK
                && data != null) {
            // The crop screen returns its file path in the clip_img extra. It is wrapped as the
            // JPG entry that showSelectedImage expects.
            HashMap<String, Object> map = new HashMap<>();
            avatarPath = data.getExtras().getString("clip_img");
            map.put("JPG", avatarPath);
            showSelectedImage(map);
        } else if (requestCode == 100 && resultCode == 100) {// 账号注销，成功后直接结束
            setResult(100);
            finish();
        }

    }

    /**
     * Decodes the cropped image as a preview, rotates it by its EXIF orientation, shows it in the
     * avatar and uploads the file. Only the JPG key supplies a path. For Camera or Video entries
     * the path stays null, ExifInterface construction fails and is caught, and rotation is
     * skipped. A null bitmap shows 图片创建失败 and stops.
     */
    private void showSelectedImage(HashMap<String, Object> map) {

        if (map != null && map.size() > 0) {
            // 缩略图参数
            bitmapOptions = new BitmapFactory.Options();
            // inSampleSize 4 decodes a quarter of each side, so 800 by 800 becomes 200 by 200, and
            // ARGB_4444 uses two bytes per pixel instead of four. This applies only to the
            // preview; the upload sends the file itself.
            bitmapOptions.inSampleSize = 4;
            bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
            bitmapOptions.inPurgeable = true;
            bitmapOptions.inInputShareable = true;

            Iterator<Map.Entry<String, Object>> iter
                    = map.entrySet().iterator();
            Bitmap bitmap = null;
            String imgPath = null;
            while (iter.hasNext()) {
                Map.Entry<String, Object> entry = iter.next();
                System.out.println(entry.getKey() + ":" + entry.getValue()
                        + ":" + entry.hashCode());
                String type = entry.getKey();
                Object value = entry.getValue();
                if (type.equals("JPG")) {
                    imgPath = (String) value;
                    bitmap = BitmapFactory.decodeFile(imgPath, bitmapOptions);
                } else if (type.equals("Camera")) {
                    bitmap = (Bitmap) value;
                } else if (type.equals("Video")) {

                    bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.movie_player);
                }
                if (bitmap != null) {

                    int degree = 0;
                    // 首先判断旋转方向
                    ExifInterface exifInterface = null;
                    try {
                        exifInterface = new ExifInterface(
                                imgPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (exifInterface != null) {
                        int orientation = exifInterface.
                                getAttributeInt(
                                        ExifInterface.
                                                TAG_ORIENTATION,
                                        ExifInterface.
                                                ORIENTATION_UNDEFINED
                                );
                        // Example: ORIENTATION_ROTATE_90 gives 90, and the matrix turns the bitmap
                        // 90 degrees so it shows upright. Flipped, transposed and undefined
                        // orientations leave 0.
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_NORMAL:
                                degree = 0;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                degree = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                degree = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                degree = 270;
                                break;
                        }
                    }

                    //如果需要进行旋转
                    if (degree != 0) {
                        //旋转图片
                        Matrix matrix = new Matrix();
                        matrix.postRotate(degree);

                        bitmap = Bitmap.createBitmap(
                                bitmap,
                                0, 0,
                                bitmap.getWidth(),
                                bitmap.getHeight(),
                                matrix, true
                        );
                    }

                    if (personalInfoHead != null) {

                        if (isGrayMode) {
                            personalInfoHead.setColorFilter(DrawableUtil
                                    .getGrayColorFilter());
                        }
                        personalInfoHead.setImageBitmap(bitmap);

                        personalInfoHead.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // The upload starts only while the avatar view still exists.
                        uploadHead(imgPath);// 上传服务器
                    }

                } else {
                    Toast.makeText(this, "图片创建失败", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

    }

    /**
     * Copies the member fields into the pending edit fields, and shows snsLayout and its label
     * only for logins that are not third-party, as showTitle does. A null account changes nothing.
     */
    private void applyAccount(Account userInfo) {
        if (userInfo != null) //
        {
            uid = userInfo.getMember().getUid();
            headUrl = userInfo.getMember().getHead();
            nickname = userInfo.getMember().getNickname();
            email = userInfo.getMember().getEmail();
            phone = userInfo.getMember().getPhone();
            birthday = userInfo.getMember().getBirthday();
            sex = userInfo.getMember().getSex();

            if (userInfo.getIsThirdPartyLogin()) {
                // 第三方账号登录时 隐藏绑定按钮
                snsLayout.setVisibility(View.GONE);
                // 如果是第三方账号登录，则隐藏账号绑定的字眼
                tv_otherlogin_bind.setVisibility(View.GONE);

            } else {
                snsLayout.setVisibility(View.VISIBLE);
                tv_otherlogin_bind.setVisibility(View.VISIBLE);
            }

        }
    }


    /**
     * A non-null token posts a non-sticky OutLoginBean named 退出了; a null token does nothing.
     */
    @Override
    public void onOutLogin(String token) {
        if (token != null) {
            OutLoginBean outLoginBean = new OutLoginBean();
            outLoginBean.setName("退出了");
            EventBus.getDefault().post(outLoginBean);
        }
    }

    /**
     * 根据相册uri返回文件绝对路径
     */
    protected String getPathFromUri(final Uri uri) {
        // Queries the media DATA column for the Uri and returns its first value. It returns an
        // empty string when there is no cursor or no row, and getColumnIndexOrThrow throws if the
        // column is absent. The cursor is closed whenever one was returned.
        String file;
        final String[] projection = {
                MediaStore.Images.Media.DATA
        };
        @SuppressWarnings("deprecation")
        Cursor cursor = this.getContentResolver().query(
                uri, projection, null, null, null);

        if (cursor != null) {
            int column_index = cursor.
                    getColumnIndexOrThrow(
                            MediaStore.
                                    Images.Media.DATA
                    );
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                file = cursor.getString(column_index);
            } else {
                file = "";
            }
        } else {
            file = "";
        }

        if (cursor != null) {
            cursor.close();
        }
        return file;
    }


    /**
     * 登录信息
     *
     * @param evet 登录信息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshLoginInfo(GlobalState.AccountHolder evet) {
        // Every sticky or new AccountHolder reloads the page, including the ones that
        // showNameError and uploadHead post. The holder's own account is not read; loadUserInfo
        // takes the account from readerApp.
        loadUserInfo();
    }

    /**
     * Opens the picker on today's date and limits it to the present, so a future birthday cannot
     * be chosen.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, dateSetListener,
                year, month, day);
        DatePicker datePicker = dialog.getDatePicker();

        datePicker.setMaxDate(System.currentTimeMillis());

        dialog.show();
    }

    /**
     * Confirmation dialog for unbinding accountType. OK closes it and, when the device has a
     * network connection, calls authorize with true as the current state; with no connection it
     * shows 解绑失败. Cancel only closes.
     */
    private void showUnbindDialog(final String accountType) {
        unbindDialog = new MaterialDialog
                .Builder(this)
                .customView(R.layout.view_personal_unbind, false)
                .show();
        View view = unbindDialog.getCustomView();
        TypefaceTextView cancle = (TypefaceTextView) view.findViewById(R.id.tv_cancel);
        TypefaceTextView ok = (TypefaceTextView) view.findViewById(R.id.tv_ok);
        ok.setTextColor(Color.parseColor(themeColor));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unbindDialog.isShowing()) {
                    unbindDialog.dismiss();
                }
                if (NetworkUtil.isConnected(context.getApplicationContext())) {
                    bindPresenter.authorize(accountType, account, true,
                            getOtherAccountOid(accountType), ReaderApplication.appToken);
                } else {
                    ToastUtil.showShortToast(context.getApplicationContext(), "解绑失败");
                }
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unbindDialog.isShowing()) {
                    unbindDialog.dismiss();
                }
            }
        });
    }

    /**
     * Lists the login methods that remain, built from the flags at the moment the dialog opens.
     * The three on*Unbound callbacks are its only callers here.
     */
    private void showUnbindSuccessDialog() {
        //仍可用于登录的账号
        String boundAccountsText = buildBoundAccountsText();
        unbindSuccessDialog = new MaterialDialog
                .Builder(this)
                .customView(R.layout.view_personal_unbind_success, false)
                .show();

        View view = unbindSuccessDialog.getCustomView();
        TypefaceTextView ok = (TypefaceTextView) view.findViewById(R.id.tv_ok);
        ImageView btnclose = (ImageView) view.findViewById(R.id.btn_close);
        ImageView logo = (ImageView) view.findViewById(R.id.logo);
        TypefaceTextView content = (TypefaceTextView) view.findViewById(R.id.content);

        if (isGrayMode) {
            logo.setColorFilter(DrawableUtil.getGrayColorFilter());
        }
        ok.setTextColor(Color.parseColor(themeColor));
        content.setText(boundAccountsText);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unbindSuccessDialog.isShowing()) {
                    unbindSuccessDialog.dismiss();
                }
            }
        });

        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unbindSuccessDialog.isShowing()) {
                    unbindSuccessDialog.dismiss();
                }
            }
        });

    }

    /**
     * Joins the remaining methods with 、 and drops the trailing one, so WeChat plus a phone gives
     * 你还可以使用微信、手机号登录此账号哦. The order is WeChat, Weibo, phone, QQ.
     */
    private String buildBoundAccountsText() {
        String text = "";
        if (wechatBound) {
            text += "微信、";
        }

        if (weiboBound) {
            text += "新浪微博、";
        }

        if (!TextUtils.isEmpty(account.getMember().getPhone())) {
            text += "手机号、";
        }

        if (qqBound) {
            text += "QQ、";
        }

        text = "你还可以使用" + text.substring(0, text.length() - 1) + "登录此账号哦";

        return text;
    }

    /**
     * Trims input in the on-page nickname field once it goes past 13 characters. The nickname
     * dialog uses its own 30-character check instead.
     */
    class NicknameWatcher implements TextWatcher {
        private CharSequence temp;
        private int editStart;
        private int editEnd;
        private final int maxLength = 13;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = personalInfoEtNickname.getSelectionStart();
            editEnd = personalInfoEtNickname.getSelectionEnd();
            // When temp is longer than 13, the text from one character before the selection start
            // to the selection end is deleted, set back on the field, and the cursor restored.
            // setText runs this watcher again, and any exception from the edit is caught and
            // printed.
            if (temp.length() > maxLength) {
                if (temp.length() > 0) {
                    try {
                        s.delete(editStart - 1, editEnd);
                        int tempSelection = editStart;
                        personalInfoEtNickname.setText(s);
                        personalInfoEtNickname.setSelection(tempSelection);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Chooses the starting radio button from the displayed text: 女 gives index 1 and code 2, and
     * anything else, including empty, gives index 0 and code 1. These values are written to the
     * fields before the dialog opens, so cancelling still leaves sex set to that code. OK reads
     * the radio choice and submits.
     */
    private void showSexDialog() {

        // A local that shadows the field, which is why the assignments below use this.sex.
        String sex = personalSex.getText().toString().trim();
        if ("女".equals(sex)) {
            sexIndex = 1;
            this.sex = "2";
        } else {
            sexIndex = 0;
            this.sex = "1";
        }
        sexDialog = new MaterialDialog
                .Builder(this)
                .customView(R.layout.view_personal_change_sex, false)
                .show();
        View view = sexDialog.getCustomView();
        TypefaceTextView cancle = (TypefaceTextView) view.findViewById(R.id.tv_cancel);
        TypefaceTextView ok = (TypefaceTextView) view.findViewById(R.id.tv_ok);
        final RadioButton radioman = (RadioButton) view.findViewById(R.id.radio_man);
        final RadioButton radiowoman = (RadioButton) view.findViewById(R.id.radio_women);
        ok.setTextColor(isGrayMode ? Color.BLACK : Color.parseColor(themeColor));
        if (sexIndex == 1) {//女
            radiowoman.setChecked(true);
        } else {
            radioman.setChecked(true);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (radioman.isChecked())// 男
                {
                    sexIndex = 0;
                    PersonalInfoActivity.this.sex = "1";
                } else {// 女
                    sexIndex = 1;
                    PersonalInfoActivity.this.sex = "2";
                }
                submitInfo();
                if (sexDialog.isShowing()) {
                    sexDialog.dismiss();
                }

            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sexDialog.isShowing()) {
                    sexDialog.dismiss();
                }
            }
        });
    }

    /**
     * Edits the nickname in a dialog that starts with the on-page text and the cursor at the end.
     * OK ignores empty input and rejects trimmed text over 30 characters with a toast, leaving the
     * dialog open. Otherwise it hides the keyboard, submits and closes.
     */
    private void showNicknameDialog() {
        nickDialog = new MaterialDialog
                .Builder(this)
                .customView(R.layout.view_personal_change_nick, false)
                .show();
        View view = nickDialog.getCustomView();
        final TypefaceEditText nickEdit = (TypefaceEditText) view.findViewById(R.id.et_nick);
        nickEdit.setText(personalInfoEtNickname.getText());
        nickEdit.setSelection(personalInfoEtNickname.getText().length());
        EditTextStyleUtil.applyStyle(nickEdit, isNightMode, isGrayMode);
        // Night mode passes #666666 to createShape for the edit box background, day mode #DDDDDD.
        Drawable background = isNightMode ? DrawableUtil.createShape(0, Color.parseColor("#666666"), 1, 0, 0, 6)
                : DrawableUtil.createShape(0, Color.parseColor("#DDDDDD"), 1, 0, 0, 6);
        nickEdit.setBackgroundDrawable(background);
        TypefaceTextView cancle = (TypefaceTextView) view.findViewById(R.id.tv_cancel);
        TypefaceTextView ok = (TypefaceTextView) view.findViewById(R.id.tv_ok);
        ok.setTextColor(isGrayMode ? Color.BLACK : Color.parseColor(themeColor));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(nickEdit.getText())) {
                    // nickname is assigned before the length check, so a rejected value stays in
                    // the field until the next change.
                    nickname = nickEdit.getText().toString().trim();
                    if (nickname.length() > 30) {
                        Toast.makeText(getApplicationContext(), "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    View view = getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    submitInfo();
                    if (nickDialog.isShowing()) {
                        nickDialog.dismiss();
                    }
                }

            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nickDialog.isShowing()) {
                    nickDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears pending reloads and drops the handler. uploadHead's rejected and failed branches
        // check for null before using it.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Matches the register call in initView. Any open progress dialog is then dismissed before
        // the window goes away.
        EventBus.getDefault().unregister(this);
        hideLoading();
        super.onDestroy();
    }

    /**
     * Base-class hooks: the page uses setting_personal_info, has a toolbar titled 个人资料 and no
     * menu, and readArguments ignores its extras.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.setting_personal_info;
    }

    @Override
    protected void readArguments(Bundle extras) {

    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "个人资料";
    }

    @Override
    protected boolean hasMenu() {
        return false;
    }

    /**
     * All three unbind callbacks show the same success dialog. Its text reads the current flags,
     * so the unbound service is left out only if its flag has already been cleared.
     */
    @Override
    public void onWeiboUnbound() {
        showUnbindSuccessDialog();
    }

    @Override
    public void onQqUnbound() {
        showUnbindSuccessDialog();
    }

    @Override
    public void onWechatUnbound() {
        showUnbindSuccessDialog();
    }
}
