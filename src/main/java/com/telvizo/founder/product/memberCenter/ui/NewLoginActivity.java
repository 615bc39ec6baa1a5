/*
 * Runs the login screen: phone-and-password login gated by an agreement checkbox, plus third-party
 * login through ShareSDK (Wechat, QZone, SinaWeibo). A valid phone login sets loggingIn, opens a
 * loading dialog and hands the request to LoginPresenter2. A third-party tap authorizes the
 * platform; onComplete then collects the profile and calls presenter.loginOthers. Results come
 * back through the AccountBindView callbacks: showAccount caches the account and finishes, and the
 * error callbacks reset flags. Validation and auth messages are posted as GlobalState events and
 * shown by registLoginToast, which initView registers and onDestroy unregisters. loggingIn is
 * shared state that blocks both dialog dismissal and key handling.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.memberCenter.api.GlobalState;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.presenter.LoginPresenter2;
import com.telvizo.founder.product.memberCenter.view.AccountBindView;
import com.telvizo.founder.product.newsdetail.LinkWebViewActivity;
import com.telvizo.founder.product.util.DensityUtils;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.EditTextStyleUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.PasswordEncryptUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.subscribe.presenter.MySubscribeLoader;
import com.telvizo.founder.product.view.CheckBoxSample;
import com.telvizo.founder.product.widget.TypefaceButton;
import com.telvizo.founder.product.widget.TypefaceEditText;
import com.telvizo.founder.product.widget.TypefaceTextView;
import com.telvizo.founder.product.widget.TypefaceTextViewInCircle;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as the ShareSDK listener for its own authorize calls and as the view LoginPresenter2
 * reports back to, so both login paths end in this object's callbacks.
 */
public class NewLoginActivity extends BaseActivity implements PlatformActionListener, AccountBindView {
    private final String tag = "NewLoginActivity";
    @Bind(R.id.title_bar_layout)
    RelativeLayout toolbarLayout;
    @Bind(R.id.tv_living_title)
    TextView toolbarTV;
    @Bind(R.id.ll_actionBar)
    View ll_actionBar;
    @Bind(R.id.living_back)
    ImageView backView;
    @Bind(R.id.edt_login_phone)
    TypefaceEditText edtLoginPhone;
    @Bind(R.id.edt_login_password)
    TypefaceEditText edtLoginPassword;
    @Bind(R.id.newlogin_forget_password)
    TypefaceTextViewInCircle newloginForgetPassword;
    @Bind(R.id.login_agreement)
    CheckBoxSample login_agreement;
    @Bind(R.id.tv_login_userprotocol_text)
    TextView tv_login_userprotocol_text;
    @Bind(R.id.btn_regist2)//注册
    TypefaceTextView btnRegist;
    @Bind(R.id.btn_login)
    TypefaceButton btnLogin;
    @Bind(R.id.thirdlogin_info)
    LinearLayout thirdLogin_info;
    @Bind(R.id.ll_thirdlogin)
    LinearLayout thirdLoginLayout;
    @Bind(R.id.ll_newlogin_qq)
    ImageView llNewloginQq;
    @Bind(R.id.ll_newlogin_wx)
    ImageView llNewloginWx;
    @Bind(R.id.ll_newlogin_wb)
    ImageView llNewloginWb;
    @Bind(R.id.home_mainview_split)
    View split;
    @Bind(R.id.pwd_close_icon)
    ImageView pwd_close_icon;
    @Bind(R.id.name_close_icon)
    ImageView name_close_icon;
    @Bind(R.id.login_top_logo)
    ImageView login_top_logo;

    public static NewLoginActivity instance;
    /**
     * Created and started in initPresenter. Both attemptLogin and loginWithThirdParty send their
     * requests through it.
     */
    private LoginPresenter2 presenter;


    //提示消息编码
    private final int codeStart = 1;
    /**
     * Codes are carried in GlobalState.count and dispatched in registLoginToast; the value 12 has
     * no named constant and is matched there as a literal.
     */
    private final int codeLogging = 2;
    private final int codeAuthCancel = 3;
    private final int codeAuthError = 4;
    private final int codeAuthComplete = 5;
    private final int codeServerError = 6;
    private final int codeNetworkError = 7;
    private final int codePhoneEmpty = 8;
    private final int codePhoneInvalid = 9;
    private final int codePasswordEmpty = 10;
    private final int codeAgreementUnchecked = 11;
    private final int codeLoginFailed = 13;
    private final int codeReserved14 = 14;
    private final int codeReserved15 = 15;
    private final int codeReserved16 = 16;

    //Toast提示
    private final String serverErrorMessage = "服务器连接失败";
    /**
     * Messages shown by registLoginToast for the matching codes; attemptLogin also posts some of
     * them as the event label.
     */
    private final String networkErrorMessage = "网络连接失败";
    private final String phoneHint = "请输入您的手机号";
    private final String passwordHint = "请输入密码";
    private final String phoneFormatMessage = "手机号码格式错误";
    private final String agreementMessage = "请阅读并勾选《用户服务协议》和《隐私政策》";
    private final String wrongPasswordMessage = "登录失败，密码不正确";

    /**
     * The single loading dialog. Null means none is showing, and dismissLoadingDialog nulls it so
     * the next showLoadingDialog builds a fresh one with its new label.
     */
    private MaterialDialog loadingDialog;
    private EventHandler smsEventHandler;
    /**
     * Set in onComplete from the platform's toString. If none of the three names match, it keeps
     * the value from the previous attempt.
     */
    private String platformName = "";
    private HashMap<String, String> paramsMap = new HashMap<String, String>();
    /**
     * True from a valid attemptLogin until a result callback clears it. While true,
     * dismissLoadingDialog does nothing and onKeyDown swallows keys.
     */
    private boolean loggingIn = false;
    /**
     * Per-platform busy flags set in authorizePlatform. In this class they are cleared in
     * showError and on an auth error (registLoginToast).
     */
    private boolean isQqAuthorizing = false;
    private boolean isSinaAuthorizing = false;
    private boolean isWechatAuthorizing = false;
    private Account pendingAccount = null;
    /**
     * Set in showAccount. Only the code-12 branch of registLoginToast reads it, and it is null if
     * no account has arrived yet.
     */
    private Account loginAccount = null;
    private boolean isThirdLoginFlow = false;//是否是第三方账号登陆
    private boolean isRegisterFlow = false;//是否是注册流程
    /**
     * Opened in initView; showAccount writes encryptedPassword into it after a phone login.
     */
    private SharedPreferences userPrefs = null;
    /**
     * Filled by buildPasswordLoginParams. showAccount later writes it to the "user_info"
     * cache after a successful phone login.
     */
    private String encryptedPassword = null;
    /**
     * Mirrors the checkbox. onClick flips both together, and attemptLogin refuses to log in while
     * it is false. It starts false to match applyLoginStyle unchecking the box.
     */
    private boolean isAgreementChecked = false;
    /**
     * Rebuilt by buildPasswordLoginParams and buildThirdLoginParams, and passed to the presenter
     * next to the map it was built from.
     */
    private JSONObject requestJson;
    private Random random = new Random();

    /**
     * Routes every bound click by view id. The two clear icons empty their field, back finishes,
     * and the three platform icons share one pattern: show the dialog, then authorize unless that
     * platform is already busy.
     */
    @OnClick({R.id.btn_regist2, R.id.btn_login, R.id.newlogin_forget_password,
            R.id.ll_newlogin_qq, R.id.ll_newlogin_wx, R.id.ll_newlogin_wb, R.id.login_agreement,
            R.id.living_back, R.id.pwd_close_icon, R.id.name_close_icon
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.name_close_icon:
                // setText fires the phone TextWatcher, which hides this icon. The following
                // updateLoginButtonState therefore sees it invisible and disables login.
                edtLoginPhone.setText("");
                updateLoginButtonState();
                break;
            case R.id.pwd_close_icon:
                edtLoginPassword.setText("");
                updateLoginButtonState();
                break;
            case R.id.living_back:
                finish();
                break;
            case R.id.login_agreement:
                // Field and checkbox are flipped together. applyLoginStyle starts both unchecked,
                // so they stay in step.
                if (isAgreementChecked) {
                    isAgreementChecked = false;
                    login_agreement.setChecked(false);
                } else {
                    isAgreementChecked = true;
                    login_agreement.setChecked(true);
                }
                break;
            case R.id.btn_login:
                attemptLogin();
                break;
            case R.id.btn_regist2://注册
                goToRegister();
                break;
            case R.id.newlogin_forget_password:
                goToForgetPassword();
                break;
            //微信授权
            case R.id.ll_newlogin_wx:
                // The dialog is requested before the busy check, so a repeat tap while authorizing
                // only toasts. showLoadingDialog does nothing if a dialog already exists.
                showLoadingDialog("授权中...");
                if (isWechatAuthorizing) {
                    Toast.makeText(context, "正在登录请稍后", Toast.LENGTH_SHORT).show();
                } else {
                    authorizePlatform(new Wechat(), "isAuthorizeWechat");
                }
                break;
            //qq授权
            case R.id.ll_newlogin_qq:
                showLoadingDialog("授权中...");
                if (isQqAuthorizing) {
                    Toast.makeText(context, "正在登录请稍后", Toast.LENGTH_SHORT).show();
                } else {
                    authorizePlatform(new QZone(), "isAuthorizeQQ");
                }
                break;
            //微博授权
            case R.id.ll_newlogin_wb:
                showLoadingDialog("授权中...");
                if (isSinaAuthorizing) {
                    Toast.makeText(context, "正在登录请稍后", Toast.LENGTH_SHORT).show();
                } else {
                    authorizePlatform(new SinaWeibo(), "isAuthorizeSina");
                }
                break;
            default:
                break;
        }
    }

    //------------------init start------------------

    @Override
    protected int getLayoutId() {
        // The layout that the generated binder searches for every @Bind id.
        return R.layout.newlogin;
    }


    @Override
    protected void readArguments(Bundle extras) {
    }

    /**
     * @description :  初始化界面
     */
    @Override
    protected void initView() {
        // Registers registLoginToast as a subscriber. It must run before any GlobalState is posted
        // from this screen, and onDestroy undoes it.
        EventBus.getDefault().register(this);
        userPrefs = getSharedPreferences("user_info", MODE_PRIVATE);

        // Adding and then clearing FLAG_TRANSLUCENT_STATUS leaves it cleared.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets setStatusBarColor take effect.
        // Color.parseColor throws on a malformed themeColor.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(themeColor));
        }

        toolbarLayout.setVisibility(View.VISIBLE);
        toolbarTV.setText("登录");
        toolbarTV.setTextColor(getResources().getColor(R.color.white));
        backView.setVisibility(View.VISIBLE);
        // The null check guards against a layout variant without this view, since the binder
        // stores it uncast.
        if (null != ll_actionBar) {
            ll_actionBar.setVisibility(View.GONE);
        }
        //根据配置设置主题色
        if ((application.uiConfig != null) && !StringUtils.isBlank(application.uiConfig.getThemeColor())) {
            toolbarLayout.setBackgroundColor(Color.parseColor(application.uiConfig.getThemeColor()));
        }
        //初始化第三方登陆方式
        if (application != null && application.connectionState != null) {
            if ((application.connectionState.thirdLoginTypes != null) && (application.connectionState.thirdLoginTypes.length > 0)) {
                normalizeThirdLoginNames();
                addThirdLoginButtons(application.connectionState.thirdLoginTypes);
            } else {
                thirdLogin_info.setVisibility(View.GONE);
            }
        } else {
            thirdLogin_info.setVisibility(View.GONE);
        }

        // The clear icons double as "field is non-empty" flags: updateLoginButtonState reads their
        // visibility rather than the text.
        edtLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing one digit makes the length 1 and the icon VISIBLE. Deleting it
                // makes the length 0 and the icon INVISIBLE, which keeps its space in the layout.
                if (s.length() > 0) {
                    name_close_icon.setVisibility(View.VISIBLE);
                } else {
                    name_close_icon.setVisibility(View.INVISIBLE);
                }
                updateLoginButtonState();
            }
        });

        edtLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    pwd_close_icon.setVisibility(View.VISIBLE);
                } else {
                    pwd_close_icon.setVisibility(View.INVISIBLE);
                }
                updateLoginButtonState();
            }
        });

        // Builds the consent line as a plain prefix followed by one clickable title per configured
        // document. Each title is added only when it is non-blank.
        SpannableString ss = new SpannableString("已阅读并同意");
        tv_login_userprotocol_text.append(ss);
        if (application != null
                && application.specialConfig != null
                && application.specialConfig.getServiceTerms() != null
                && !StringUtils.isBlank(application.specialConfig.getServiceTerms().getTitle())) {
            // For example, a title of Terms becomes 《Terms》, and the span below covers the full
            // bracketed length.
            String userProtocol = "《" + application.specialConfig.getServiceTerms().getTitle() + "》";
            SpannableString userProtocolLink = new SpannableString(userProtocol);
            userProtocolLink.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // The web path is read when the link is tapped, not when it is built; a blank
                    // path makes the tap do nothing.
                    if (!StringUtils.isBlank(application.specialConfig.getServiceTerms().getWebPath())) {
                        Intent intent = new Intent(context, LinkWebViewActivity.class);
                        Bundle bundle = new Bundle();//设置bundle
                        bundle.putBoolean("isScore", false);
                        bundle.putString("URL", application.specialConfig.getServiceTerms().getWebPath());
                        bundle.putString("title", application.specialConfig.getServiceTerms().getTitle());
                        bundle.putString("bottomBar", "false");
                        bundle.putString("isHasShare", "false");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Colors the link with themeColor and removes the default underline that
                    // ClickableSpan draws.
                    ds.setColor(Color.parseColor(themeColor));    //设置文字颜色
                    ds.setUnderlineText(false);      //去掉下划线
                }

            }, 0, userProtocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_login_userprotocol_text.append(userProtocolLink);
            // ClickableSpan only receives taps when the TextView uses LinkMovementMethod. The
            // transparent highlight hides the selection flash on tap.
            tv_login_userprotocol_text.setMovementMethod(LinkMovementMethod.getInstance());
            tv_login_userprotocol_text.setHighlightColor(getResources().getColor(android.R.color.transparent));
        }

        if (application != null
                && application.specialConfig != null
                && application.specialConfig.getPrivacyPolicy() != null
                && !StringUtils.isBlank(application.specialConfig.getPrivacyPolicy().getTitle())) {
            // The joining character is appended only when a privacy title exists. With no terms
            // title, the line reads prefix, joiner, then the policy link.
            tv_login_userprotocol_text.append("和");
            String privacyPolicy = "《" + application.specialConfig.getPrivacyPolicy().getTitle() + "》";
            SpannableString privacyPolicyLink = new SpannableString(privacyPolicy);
            privacyPolicyLink.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    if (!StringUtils.isBlank(application.specialConfig.getPrivacyPolicy().getWebPath())) {
                        Intent intent = new Intent(context, LinkWebViewActivity.class);
                        Bundle bundle = new Bundle();//设置bundle
                        bundle.putBoolean("isScore", false);
                        bundle.putString("URL", application.specialConfig.getPrivacyPolicy().getWebPath());
                        bundle.putString("title", application.specialConfig.getPrivacyPolicy().getTitle());
                        bundle.putString("bottomBar", "false");
                        bundle.putString("isHasShare", "false");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(themeColor));    //设置文字颜色
                    ds.setUnderlineText(false);      //去掉下划线
                }

            }, 0, privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_login_userprotocol_text.append(privacyPolicyLink);
            tv_login_userprotocol_text.setMovementMethod(LinkMovementMethod.getInstance());
            tv_login_userprotocol_text.setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
        // Runs last so the login button starts disabled after the watchers are attached.
        applyLoginStyle();
    }

    /**
     * Rewrites the shared connectionState array in place, and only when it has at least three
     * entries. Each of the first three slots becomes Wechat, QQ and Sina unless it already ends
     * with that name. Example: ["xWechat","a","b"] becomes ["xWechat","QQ","Sina"].
     * addThirdLoginButtons compares with equals, so "xWechat" still yields a cell with no icon or
     * listener. Arrays of one or two entries are left untouched.
     */
    private void normalizeThirdLoginNames() {
        String[] methods = application.connectionState.thirdLoginTypes;
        if (methods.length > 2) {
            if (!methods[0].endsWith("Wechat")) {
                methods[0] = "Wechat";
            }
            if (!methods[1].endsWith("QQ")) {
                methods[1] = "QQ";
            }
            if (!methods[2].endsWith("Sina")) {
                methods[2] = "Sina";
            }
        }
    }

    private void applyLoginStyle() {
        // The logo is fetched only when configured; otherwise the layout's own drawable stays. The
        // placeholder shows while the image loads.
        if ((application.uiConfig != null) && !StringUtils.isBlank(application.uiConfig.getLogo())) {
            if (isGrayMode) {
                // In gray mode the image passes through a grayscale transformation before display.
                Glide.with(this).load(application.uiConfig.getLogo()).fitCenter().crossFade().bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.GrayscaleTransformation(context)})
                        .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.title_logo).into(login_top_logo);
            } else {
                Glide.with(this).load(application.uiConfig.getLogo()).fitCenter().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.title_logo).into(login_top_logo);
            }
        }

        // The checkbox takes the theme color and starts unchecked, matching isAgreementChecked's
        // initial false.
        login_agreement.setBorderColor(Color.parseColor(themeColor));
        login_agreement.setCheckedColor(Color.parseColor(themeColor));
        login_agreement.setChecked(false);

        // Gray mode tints the three layout icons. Runtime cells from addThirdLoginButtons get a
        // color filter instead.
        if (isGrayMode) {
            //夜间模式下第三方登陆图标变灰色
            Drawable drawabqq = DrawableUtil.tintDrawable(getResources().getDrawable(R.drawable.third_login_qq), Color.parseColor("#999999"));
            llNewloginQq.setImageDrawable(drawabqq);
            Drawable drawabwx = DrawableUtil.tintDrawable(getResources().getDrawable(R.drawable.third_login_wx), Color.parseColor("#999999"));
            llNewloginWx.setImageDrawable(drawabwx);
            Drawable drawabwb = DrawableUtil.tintDrawable(getResources().getDrawable(R.drawable.third_login_wb), Color.parseColor("#999999"));
            llNewloginWb.setImageDrawable(drawabwb);
        }

        // The button starts disabled and non-clickable. The TextWatchers enable it once both
        // fields have text.
        setLoginButtonEnabled(false);

        EditTextStyleUtil.applyStyle(edtLoginPhone, isNightMode, isGrayMode);
        EditTextStyleUtil.applyStyle(edtLoginPassword, isNightMode, isGrayMode);
    }

    /**
     * Both states draw a rounded rectangle with a 20dp radius converted to pixels. Enabled uses
     * themeColor, or gray in gray mode, and is clickable. Disabled uses a light gray and cannot be
     * clicked, so attemptLogin cannot run from a tap.
     */
    private void setLoginButtonEnabled(boolean enabled) {
        Drawable loginButtonDrawable = null;
        if (enabled) {
            loginButtonDrawable = DrawableUtil.createRoundDrawable(Color.parseColor(isGrayMode ? "#999999" : themeColor), 0, 0, 0, 0, DensityUtils.dp2px(this, 20));
            btnLogin.setBackgroundDrawable(loginButtonDrawable);
            btnLogin.setClickable(true);
        } else {
            loginButtonDrawable = DrawableUtil.createRoundDrawable(Color.parseColor("#CCCCCC"), 0, 0, 0, 0, DensityUtils.dp2px(this, 20));
            btnLogin.setBackgroundDrawable(loginButtonDrawable);
            btnLogin.setClickable(false);
        }
    }

    /**
     * Enables login only when both clear icons are visible, meaning both fields have text.
     * Example: phone filled and password empty leaves pwd_close_icon INVISIBLE, so the button
     * stays disabled.
     */
    private void updateLoginButtonState() {
        if (name_close_icon.getVisibility() == View.VISIBLE && pwd_close_icon.getVisibility() == View.VISIBLE) {
            setLoginButtonEnabled(true);
        } else {
            setLoginButtonEnabled(false);
        }
    }

    /**
     * Adds one vertical cell per non-blank entry, each with weight 1, so cells share the row width
     * equally. The icon is 43dp square with a 10dp
     * bottom margin. An entry that matches none of the three names still adds a cell, with no
     * image and no click listener.
     */
    private void addThirdLoginButtons(String[] methods) {
        int count = methods.length;
        for (int i = 0; i < count; i++) {
            if (!StringUtils.isBlank(methods[i])) {
                // Each cell is a vertical LinearLayout with weight 1. With three entries, each
                // cell takes a third of thirdLoginLayout's width.
                LinearLayout layout = new LinearLayout(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                layout.setLayoutParams(layoutParams);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER_HORIZONTAL);
                ImageView img = new ImageView(context);
                LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(DeviceUtil.dip2px(context, 43), DeviceUtil.dip2px(context, 43), 0);
                imgParams.setMargins(0, 0, 0, DeviceUtil.dip2px(context, 10));
                img.setLayoutParams(imgParams);
                TextView txt = new TypefaceTextView(context);
                txt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f));
                txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                txt.setTextColor(getResources().getColor(R.color.text_color_333));
                if (methods[i].equals("Wechat")) {
                    img.setImageResource(R.drawable.third_login_wx);
                    if (isGrayMode) {
                        img.setColorFilter(DrawableUtil.createColorFilter());
                    }
                    txt.setText("微信");
                    // These listeners repeat the matching onClick cases: dialog first, then a busy
                    // check, then authorizePlatform with the same key string.
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLoadingDialog("授权中...");
                            if (isWechatAuthorizing) {
                                Toast.makeText(context, "正在登录请稍后", Toast.LENGTH_SHORT).show();
                            } else {
                                authorizePlatform(new Wechat(), "isAuthorizeWechat");
                            }
                        }
                    });
                } else if (methods[i].equals("QQ")) {
                    img.setImageResource(R.drawable.third_login_qq);
                    if (isGrayMode) {
                        img.setColorFilter(DrawableUtil.createColorFilter());
                    }
                    txt.setText("QQ");
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLoadingDialog("授权中...");
                            if (isQqAuthorizing) {
                                Toast.makeText(context, "正在登录请稍后", Toast.LENGTH_SHORT).show();
                            } else {
                                authorizePlatform(new QZone(), "isAuthorizeQQ");
                            }
                        }
                    });
                } else if (methods[i].equals("Sina")) {
                    img.setImageResource(R.drawable.third_login_wb);
                    if (isGrayMode) {
                        img.setColorFilter(DrawableUtil.createColorFilter());
                    }
                    txt.setText("微博");
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLoadingDialog("授权中...");
                            if (isSinaAuthorizing) {
                                Toast.makeText(context, "正在登录请稍后", Toast.LENGTH_SHORT).show();
                            } else {
                                authorizePlatform(new SinaWeibo(), "isAuthorizeSina");
                            }
                        }
                    });
                }

                layout.addView(img);
                // Cells are appended, so a second call would duplicate them; initView calls this
                // once.
                thirdLoginLayout.addView(layout);
            }
        }
    }

    @Override
    protected boolean hasLeftMenu() {
        return false;
    }

    @Override
    protected String getTitleText() {
        // Returns a space; the visible title is set directly on toolbarTV in initView.
        return " ";
    }

    @Override
    protected boolean isImmersiveMode() {
        return false;
    }
    //------------------init end------------------

    //------------------show start------------------
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // dismissLoadingDialog honors loggingIn, so this has no effect while a phone login is
        // still in flight.
        dismissLoadingDialog();
    }

    /**
     * 加载网络出错
     */
    @Override
    public void showNetError() {
        // Clears loggingIn before dismissing, since dismissLoadingDialog skips while it is true.
        ReaderApplication.isConnected = false;
        ReaderApplication.thirdLoginPending = false;
        loggingIn = false;
        dismissLoadingDialog();
        ToastUtil.show(context, "网络错误,请稍后重试");
    }

    /**
     * Resets every in-flight flag so the user can retry, then dismisses the dialog. loggingIn must
     * already be false at that point or the dismiss is skipped. The password field is cleared only
     * when thirdLoginPending is false; loginWithThirdParty sets it true, so the field is kept for
     * third-party failures.
     */
    @Override
    public void showError(String message) {
        ReaderApplication.isConnected = false;
        loggingIn = false;
        isSinaAuthorizing = false;
        isQqAuthorizing = false;
        isWechatAuthorizing = false;
        if (!ReaderApplication.thirdLoginPending) {
            edtLoginPassword.setText("");
            edtLoginPassword.requestFocus();
        }
        ReaderApplication.thirdLoginPending = false;
        dismissLoadingDialog();
        // Concatenating with an empty string turns a null message into the text "null" instead of
        // failing.
        Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 加载出现异常
     */
    @Override
    public void showException(String errorPrompt) {
        // Same reset order as showNetError: flags first, so the dismiss is not blocked, and then
        // the prompt.
        ReaderApplication.isConnected = false;
        ReaderApplication.thirdLoginPending = false;
        loggingIn = false;
        dismissLoadingDialog();
        ToastUtil.show(context, errorPrompt);
    }

    /**
     * Finishes every successful login. The account is stamped with photo, third-party flag and
     * provider. A phone login caches the account JSON under the site key, posts an AccountHolder,
     * saves the encrypted password and loads subscriptions. A third-party login without a phone,
     * when the config requires binding, starts OtherBindPhoneActivity instead. In every branch,
     * loggingIn is cleared and the activity finishes.
     */
    @Override
    public void showAccount(Account account, boolean isThirdLogin) {
        this.application.setSelectedIds(null);
        // Keeps an already collected third-party photo. Otherwise the member's own head is used,
        // and it is written back below.
        if (StringUtils.isBlank(userPhoto) && account != null)
            userPhoto = account.getMember().getHead();

        loginAccount = account;
        if (account != null) {
            account.getMember().setHead(userPhoto);
            // loginothers is 1 for a third-party login and 0 for a phone login. provider holds
            // whatever loginWithThirdParty last set.
            account.getData().setLoginothers(isThirdLogin ? 1 : 0);
            account.getData().setLoginType(provider);
        }
        application.isThirdLoginFlow = isThirdLogin;
        ReaderApplication.isConnected = true;
        if (!isThirdLogin) {
            if (null != account) {
                cache.put("app_pubServer", ReaderApplication.getInstance().apiAddress);
                // The cache key includes siteId, so each site keeps its own saved account.
                cache.put("login_siteID_" + ReaderApplication.siteId, new Gson().toJson(account));
                GlobalState.AccountHolder accountHolder = new GlobalState.AccountHolder(account);
                EventBus.getDefault().post(accountHolder);
                // encryptedPassword was filled by buildPasswordLoginParams during this attempt's
                // attemptLogin.
                userPrefs.edit().putString("password", encryptedPassword).apply();
                MySubscribeLoader loader = new MySubscribeLoader(context);
                loader.loadMySubscribe(account.getData().getId());
            } else {
                // A null account still posts an AccountHolder, wrapping null.
                GlobalState.AccountHolder accountHolder = new GlobalState.AccountHolder(account);
                EventBus.getDefault().post(accountHolder);
            }

        } else {//第三方登录
            // A missing account or missing data counts as an empty phone.
            String phone = account != null && account.getData() != null ? account.getData().getPhone() : "";
            //特殊配置绑定手机号
            if ((application != null) && (application.specialConfig != null) && (application.specialConfig.getBindPhone() == 1) && (StringUtils.isBlank(phone))) {
                //第三方登陆没绑定手机号
                ReaderApplication.isConnected = false;
                // In the binding branch nothing is cached. isConnected is set back to false, and
                // the collected profile fields are handed to the binding screen.
                OtherBindPhoneActivity.start((Activity) context, provider, userNickname, userAvatarUrl, userId, account);
            } else {
                if (null != account) {
                    cache.put("app_pubServer", ReaderApplication.getInstance().apiAddress);
                    cache.put("login_siteID_" + ReaderApplication.siteId, new Gson().toJson(account));
                    GlobalState.AccountHolder accountHolder = new GlobalState.AccountHolder(account);
                    EventBus.getDefault().post(accountHolder);
                    ToastUtil.show(context, "登录成功");
                    MySubscribeLoader loader = new MySubscribeLoader(context);
                    loader.loadMySubscribe(account.getData().getId());
                }
            }
        }

        // The dialog is not dismissed here. finish leads to onDestroy, which dismisses it
        // regardless of loggingIn.
        loggingIn = false;

        int requestCode = getIntent().getIntExtra("INTENT_YOUZAN_LOGIN", 0);
        // RESULT_OK is set only when the launching intent lacks the extra or passes 0. Otherwise
        // the caller gets the default result.
        if (requestCode == 0) {
            LogUtil.log("silver,back,youzan1");
            setResult(Activity.RESULT_OK);
        }
        this.finish();

    }
    //------------------show end------------------


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化MVP
     */
    @Override
    protected void initPresenter() {
        // Passes this as the AccountBindView, so presenter results return through showAccount,
        // showError, showNetError and showException.
        presenter = new LoginPresenter2(this);
        presenter.start();
    }

    /**
     * 显示加载对话框
     */
    @SuppressLint("NewApi")
    private void showLoadingDialog(String label) {
        // The dialog is built once and reused until dismissed, so the label only takes effect on
        // first creation. An existing dialog is not shown again. Color.parseColor throws
        // IllegalArgumentException if themeColor is not a valid color string.
        if (loadingDialog == null) {
            if (isNightMode) {
                loadingDialog = new MaterialDialog.Builder(this)
                        .content(label)
                        .backgroundColor(getResources().getColor(R.color.night_262626))
                        .contentColor(getResources().getColor(R.color.night_999999))
                        .cancelable(false)
                        .progress(true, 0)// 选中是否不确定模式
                        .show();

            } else {
                loadingDialog = new MaterialDialog.Builder(this)
                        .content(label)
                        .cancelable(false)
                        .progress(true, 0)
                        .show();
            }

            // Tints the indeterminate progress bar with the theme color; it runs once per dialog
            // instance.
            loadingDialog.getProgressBar().setProgressTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
        }
    }


    /**
     * 隐藏加载对话框
     */
    private void dismissLoadingDialog() {
        // Does nothing while loggingIn is true, which is why every failure callback clears
        // loggingIn before calling this. Nulling the reference lets the next showLoadingDialog
        // build a new dialog.
        if (loadingDialog != null && loadingDialog.isShowing() && !loggingIn) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    /**
     * 登录
     */
    private void attemptLogin() {
        // Checks run in a fixed order (empty phone, phone format, empty password, agreement), and
        // only the first failure is reported. It is posted as a GlobalState, which
        // registLoginToast turns into a toast on the main thread.
        if (edtLoginPhone.getText().toString().equals("")) {
            EventBus.getDefault().post(new GlobalState(codePhoneEmpty, phoneHint));
        } else if (!DeviceUtil.isPhoneNumber(edtLoginPhone.getText().toString())) {
            EventBus.getDefault().post(new GlobalState(codePhoneInvalid, phoneFormatMessage));
        } else if (edtLoginPassword.getText().toString().equals("")) {
            // The label is empty because registLoginToast shows passwordHint for this code and
            // ignores the label.
            EventBus.getDefault().post(new GlobalState(codePasswordEmpty, ""));
        } else if (!isAgreementChecked) {
            EventBus.getDefault().post(new GlobalState(codeAgreementUnchecked, agreementMessage));
        } else {//已勾选协议
            // loggingIn is set before the dialog opens, so nothing can dismiss it until a result
            // callback clears the flag.
            loggingIn = true;
            showLoadingDialog("登录中");
            // Java evaluates arguments left to right, so buildPasswordLoginParams runs first and
            // refreshes requestJson before requestJson is read as the second argument.
            presenter.login(buildPasswordLoginParams(), requestJson, ReaderApplication.appVersion);
        }
    }

    /**
     * 跳转至注册页
     */
    private void goToRegister() {
        isRegisterFlow = true;
        isThirdLoginFlow = false;
        // Request code 100 is matched in onActivityResult. A result of 100 from registration
        // closes this screen too.
        startActivityForResult(new Intent(context, NewRegisterActivity2.class), 100);
    }

    /**
     * 跳转忘记密码页
     */
    private void goToForgetPassword() {
        isRegisterFlow = false;
        isThirdLoginFlow = false;
        startActivity(new Intent(context, DealForgetPWActivity.class));
    }


    /**
     * 弹出提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void registLoginToast(GlobalState stateHolder) {
        // Receives every GlobalState posted on the bus, not only this screen's, on the main
        // thread. Codes 1, 5, 14, 15 and 16 do nothing.
        switch (stateHolder.count) {
            case codeStart:

                break;
            case codeLogging:
                showToast(stateHolder.label);
                break;
            case codeAuthCancel:
                // A cancelled authorization toasts, dismisses and closes the login screen.
                // loggingIn is never set on the third-party path, so the dismiss goes through.
                showToast(getResources().getString(R.string.auth_cancel));
                dismissLoadingDialog();
                finish();
                break;
            case codeAuthError:
                showToast(getResources().getString(R.string.auth_error));
                // Clears all three busy flags, not only the failing platform's, so any platform
                // can be retried.
                isSinaAuthorizing = false;
                isQqAuthorizing = false;
                isWechatAuthorizing = false;
                dismissLoadingDialog();
                break;
            case codeAuthComplete:

                break;
            case codeServerError:
                showToast(serverErrorMessage);
                break;
            case codeNetworkError:
                showToast(networkErrorMessage);
                break;
            case codePhoneEmpty://手机号码为空
                showToast(phoneHint);
                break;
            case codePhoneInvalid://手机号码格式错误
                showToast(phoneFormatMessage);
                break;
            case codePasswordEmpty://密码为空
                showToast(passwordHint);
                break;
            case codeAgreementUnchecked://协议未勾选
                showToast(agreementMessage);
                break;

            case codeLoginFailed:
                ToastUtil.show(context, stateHolder.label);
                break;
            case codeReserved14:

                break;
            case codeReserved15:

                break;
            case codeReserved16:

                break;
            case 12:
                // Posted sticky so subscribers that register later still receive it. It wraps
                // loginAccount, which is null unless showAccount has run.
                GlobalState.AccountHolder accountHolder = new GlobalState.AccountHolder(loginAccount);
                EventBus.getDefault().postSticky(accountHolder);
                ToastUtil.show(context, stateHolder.label);
                dismissLoadingDialog();
                break;
        }
    }

    //------------------第三方平台登录验证Start-----------------

    /**
     * 授权
     */
    private void authorizePlatform(cn.sharesdk.framework.Platform plat, String authorize) {
        LogUtil.debug("authorize执行了");
        LogUtil.debug("plat==" + plat.toString() + "-authorize-" + authorize);
        // Only the three known keys set a flag; any other key starts authorization with no busy
        // flag set. The flag stays set until showError or an auth error clears it.
        if (authorize != null && authorize.equals("isAuthorizeQQ")) {
            isQqAuthorizing = true;
        } else if (authorize != null && authorize.equals("isAuthorizeSina")) {
            isSinaAuthorizing = true;
        } else if (authorize != null && authorize.equals("isAuthorizeWechat")) {
            isWechatAuthorizing = true;
        }
        // Results arrive in onComplete, onError or onCancel on this object. showUser(null) asks
        // the platform for the signed-in user's profile, authorizing first when needed.
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    //平台授权回调方法
    @Override
    public void onComplete(cn.sharesdk.framework.Platform platform, int action, HashMap<String, Object> userInfo) {
        // Only the user-info action posts the progress toasts; the label maps the three platform
        // names, and any other name is shown as is.
        if (action == Platform.ACTION_USER_INFOR) {
            EventBus.getDefault().post(new GlobalState(codeAuthComplete, getResources().getString(R.string.auth_complete)));
            String platformLabel = QZone.NAME.equals(platform.getName()) ? "QQ"
                    : SinaWeibo.NAME.equals(platform.getName()) ? "新浪微博"
                    : Wechat.NAME.equals(platform.getName()) ? "微信"
                    : platform.getName();
            EventBus.getDefault().post(new GlobalState(codeLogging, getResources().getString(R.string.logining, platformLabel)));
        }

        // The platform is matched on its toString text; an unmatched platform keeps the previous
        // platformName.
        if (platform.toString().contains("SinaWeibo")) {
            platformName = "SinaWeibo";
        } else if (platform.toString().contains("QZone")) {
            platformName = "QZone";
        } else if (platform.toString().contains("Wechat")) {
            platformName = "Wechat";
        }

        // Runs for any action, not only user info. The user id comes from the platform's local
        // database after authorization.
        loginWithThirdParty(platformName, userInfo, platform.getDb().getUserId());

    }

    /**
     * 平台授权错误回调方法
     */
    @Override
    public void onError(cn.sharesdk.framework.Platform platform, int action, Throwable throwable) {
        // Posts the auth-error message; registLoginToast resets the busy flags and closes the dialog.
        if (action == Platform.ACTION_USER_INFOR) {
            EventBus.getDefault().post(new GlobalState(codeAuthError, getResources().getString(R.string.auth_error)));
        }
        throwable.printStackTrace();
    }

    /**
     * 平台授权取消回调方法
     */
    @Override
    public void onCancel(cn.sharesdk.framework.Platform platform, int action) {
        // Only a user-info cancel posts the event, and registLoginToast then closes this screen.
        if (action == Platform.ACTION_USER_INFOR) {
            EventBus.getDefault().post(new GlobalState(codeAuthCancel, getResources().getString(R.string.auth_cancel)));
        }
    }

    /**
     * 第三方平台登录
     */
    private String userPhoto;
    /**
     * Filled by loginWithThirdParty. showAccount reads provider, userNickname, userAvatarUrl and
     * userId, to stamp the account or to start phone binding.
     */
    private String userNickname;
    private String userAvatarUrl;
    private String provider;
    private String userId;

    /**
     * thirdLoginPending is set true here to mark a third-party attempt; showError reads it to keep the
     * password field. Profile keys differ per platform: QQ uses "nickname"/"figureurl_qq_2", Weibo
     * uses "name"/"avatar_large", Wechat uses "nickname"/"headimgurl". A null or empty profile map
     * sends no request.
     */
    private void loginWithThirdParty(String platformName, HashMap<String, Object> userInfo, String userId) {
        ReaderApplication.isConnected = true;
        ReaderApplication.thirdLoginPending = true;
        // Reset on every attempt so a previous platform's profile cannot leak into this request.
        // An unknown platformName leaves them empty and still sends the request.
        userPhoto = "";
        userNickname = "";
        userAvatarUrl = "";
        provider = "";
        this.userId = userId;
        if (userInfo != null && userInfo.size() > 0) {
            //QQ
            String nickname = "";
            if (platformName.equals("QZone")) {
                provider = "tencent_QQ";
                nickname = MapUtils.getString(userInfo, "nickname");
                userPhoto = MapUtils.getString(userInfo, "figureurl_qq_2");
                userNickname = MapUtils.getString(userInfo, "nickname");
                userAvatarUrl = MapUtils.getString(userInfo, "figureurl_qq_2");

            } else if (platformName.equals("SinaWeibo")) {//新浪微博
                provider = "sina_weibo";
                nickname = MapUtils.getString(userInfo, "name");
                userPhoto = MapUtils.getString(userInfo, "avatar_large");
                userNickname = MapUtils.getString(userInfo, "name");
                userAvatarUrl = MapUtils.getString(userInfo, "avatar_large");
            } else if (platformName.equals("Wechat")) {//微信
                provider = "tencent_wechat";
                nickname = MapUtils.getString(userInfo, "nickname");
                userPhoto = MapUtils.getString(userInfo, "headimgurl");
                userNickname = MapUtils.getString(userInfo, "nickname");
                userAvatarUrl = MapUtils.getString(userInfo, "headimgurl");
            }
            LogUtil.debug("NICKNAME===" + nickname + ",userPhoto===" + userPhoto + ",userId===" + userId);
            // buildThirdLoginParams is evaluated before requestJson is read, so the JSON passed
            // here matches this attempt's map.
            presenter.loginOthers(buildThirdLoginParams(provider, userNickname, userPhoto, userId), requestJson, ReaderApplication.appVersion, application);
        }
    }

    //第三方登录参数
    private LinkedHashMap buildThirdLoginParams(String provider, String userNickname, String userPhoto, String uid) {
        // Raw LinkedHashMap keeps insertion order, so the JSON fields appear as put: provider,
        // oid, nickname, head, devid, then optional siteid.
        LinkedHashMap baseRequest = new LinkedHashMap();
        baseRequest.put("provider", provider);
        baseRequest.put("oid", uid);
        baseRequest.put("nickname", userNickname);
        baseRequest.put("head", userPhoto);
        baseRequest.put("devid", application.androidId);
        // siteid is sent only when the config says binding is not required (value 0). With no
        // special config it is omitted.
        if ((application != null) && (application.specialConfig != null) && (application.specialConfig.getBindPhone() == 0)) {
            baseRequest.put("siteid", application.siteId);//不绑定手机号
        }

        try {
            // If the conversion throws, requestJson keeps the previous attempt's value, while the
            // returned map is still current.
            requestJson = new JSONObject(baseRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseRequest;
    }

    /**
     * Toast 提示
     */
    private void showToast(String text) {
        ToastUtil.show(context, text);
    }
    //------------------第三方平台登录验证end-----------------


    /**
     * 账号密码登录参数
     */
    private LinkedHashMap<String, String> buildPasswordLoginParams() {
        // Stored in the field as well, because showAccount later saves this encrypted value to
        // preferences after a successful phone login.
        encryptedPassword = PasswordEncryptUtil.encrypt(edtLoginPassword.getText().toString());
        LinkedHashMap<String, String> baseRequest = new LinkedHashMap<>();
        baseRequest.put("phone", StringUtils.StringToString(edtLoginPhone.getText().toString()));
        baseRequest.put("password", encryptedPassword);
        baseRequest.put("devid", application.androidId);
        // siteid goes in as a String here, unlike the third-party map, which puts the raw value.
        baseRequest.put("siteid", String.valueOf(application.siteId));
        try {
            requestJson = new JSONObject(baseRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseRequest;
    }


    /**
     * @description : 登录中屏蔽按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super means back and other keys do nothing while a phone
        // login is in flight. The dialog itself is also not cancelable.
        if (loggingIn) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 注册跳转回来
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to the registration request returning 100; any other result leaves this
        // screen open.
        if (requestCode == 100 && resultCode == 100) {
            setResult(100);
            finish();
        }
    }

    /**
     * @description : 销毁时收回EventBus和smsEventHandler
     */
    @Override
    protected void onDestroy() {
        // Dismissed unconditionally here, unlike dismissLoadingDialog, so a dialog left open by
        // showAccount or a pending login does not outlive the activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        EventBus.getDefault().unregister(this);
        if (smsEventHandler != null) {
            SMSSDK.unregisterEventHandler(smsEventHandler);
        }
        // Posted sticky after unregistering, so subscribers that register later still learn that
        // the login screen closed.
        EventBus.getDefault().postSticky(new GlobalState.LoginClosedEvent());
        super.onDestroy();
    }
}
