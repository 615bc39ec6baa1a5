/*
 * Binds QZone, Wechat and SinaWeibo accounts to a member through ShareSDK, and sends profile
 * updates, user-info requests and device reports to the member-center service. Each server
 * response goes to a ProfileEditView through one of the ApiListener fields. With flag true,
 * authorize posts the bind request at once; otherwise it opens the platform's authorization, and
 * the outcome arrives in onComplete, onError or onCancel. onComplete then posts the platform user
 * to the third-party login URL. Every public call overwrites the shared fields account,
 * callbackTag and sometimes provider or resultCallback, so a callback reads the values of the
 * latest call, not of the call that started it.
 */
package com.telvizo.founder.product.memberCenter.presenter;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.memberCenter.api.GlobalState;
import com.telvizo.founder.product.memberCenter.api.MemberApiClient;
import com.telvizo.founder.product.memberCenter.api.MemberCenterService;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.view.ProfileEditView;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ErrorCallback;
import com.telvizo.founder.product.welcome.data.AppRepository;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息编辑的Presenter实现
 */
public class AccountPresenter implements PlatformActionListener, AuthPresenter {
    private static final String TAG = "t";
    private ProfileEditView view;
    /**
     * JSON copy of the latest params map, built just before each post that sends a body;
     * fetchUserInfo and the profile updates send a null body instead.
     */
    private JSONObject requestBody;
    private Account account;
    /**
     * Holds one of "tencent_QQ", "tencent_wechat" or "sina_weibo" as set by authorize;
     * loginCallback reads it when the bind response arrives to pick the view method.
     */
    private String provider;//账户提供者
    /**
     * Set only by reportDevice; the column-permission listener inside permissionCallback calls it,
     * so it must be set before that listener runs.
     */
    private ErrorCallback resultCallback;//结果返回

    /**
     * Sent with every postJsonForm call and replaced by each public method before it posts.
     */
    String callbackTag;

    public AccountPresenter(ProfileEditView v) {
        view = v;
    }

    /**
     * 第三方登录
     *
     * @param selection 账户代码
     * @param account   返回用户信息
     * @param flag      是绑定还是登录
     */
    public void authorize(String selection, Account account, boolean flag, String uid, String userTag) {
        // The fields are stored first because loginCallback and onComplete read provider, account
        // and callbackTag later, when the asynchronous response arrives.
        callbackTag = userTag;
        provider = selection;
        this.account = account;
        // Loading is hidden for both branches; the login branch shows it again while the platform
        // authorization runs.
        view.hideLoading();
        if (flag) {
            //绑定第三方菜单项登录
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            // The account must carry a member, or this throws; the caller's uid is sent as oid, so
            // no platform authorization is needed in this branch.
            params.put("uid", this.account.getMember().getUid());
            params.put("provider", provider);
            params.put("oid", uid);

            try {
                requestBody = new JSONObject(params);
            } catch (Exception e) {
                e.printStackTrace();
            }

            MemberCenterService.getInstance()
                    .postJsonForm(MemberApiClient.getInstance().getBindAccountUrl(), params,
                            requestBody, loginCallback, callbackTag);

            if (provider.equals("tencent_QQ")) {
                new QZone();
            } else if (provider.equals("tencent_wechat")) {
                new Wechat();
            } else if (provider.equals("sina_weibo")) {
                new SinaWeibo();
            }
        } else {
            //正常登录
            view.showLoading();
            // A provider string other than the three known ones starts nothing and leaves the
            // loading indicator showing.
            if (provider.equals("tencent_QQ")) {
                authorizePlatform(new QZone(), "isAuthorizeQQ");
            } else if (provider.equals("tencent_wechat")) {
                authorizePlatform(new Wechat(), "isAuthorizeWechat");
            } else if (provider.equals("sina_weibo")) {
                authorizePlatform(new SinaWeibo(), "isAuthorizeSina");
            }
        }
    }

    /**
     * 获取用户信息
     */
    public void fetchUserInfo(Account account, String userTag) {
        // The uid goes both into the query string and into the form params; no JSON body is sent,
        // and the reply reaches view.showTitle through userInfoCallback.
        this.account = account;
        callbackTag = userTag;
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", this.account.getMember().getUid());

        String infoUrl = MemberApiClient.getInstance().getUserInfoUrl() + "?uid=" + this.account.getMember().getUid();
        MemberCenterService.getInstance()
                .postJsonForm(infoUrl, params, null, userInfoCallback, callbackTag);
    }

    /**
     * 更新用户信息
     */
    public void updateProfile(LinkedHashMap params, String userTag) {
        callbackTag = userTag;
        // uid, sex and birthday must be non-null or toString throws. The nickname is URL-encoded; a
        // null nickname is written as the text "null".
        String updateUrl = MemberApiClient.getInstance().getUpdateProfileUrl() + "?uid=" + params.get("uid").toString() + "&nickname=" + encodeParam((String) params.get("nickname"))
                + "&sex=" + params.get("sex").toString() + "&birthday=" + params.get("birthday").toString();
        // The response is handled by updateProfileCallback, which reports both success and failure
        // through showNameError.
        MemberCenterService.getInstance()
                .postJsonForm(updateUrl, params, null, updateProfileCallback, callbackTag);
    }

    /**
     * 更新用户信息
     */
    public void updateBasicProfile(LinkedHashMap params, String userTag) {
        callbackTag = userTag;
        // Same request as updateProfile but without the sex field; uid and birthday must be
        // non-null, and the nickname is encoded the same way.
        String updateUrl = MemberApiClient.getInstance().getUpdateProfileUrl() + "?uid=" + params.get("uid").toString() + "&nickname=" + encodeParam((String) params.get("nickname"))
                + "&birthday=" + params.get("birthday").toString();
        MemberCenterService.getInstance()
                .postJsonForm(updateUrl, params, null, updateProfileCallback, callbackTag);
    }

    /**
     * 上报设备号
     */
    public void reportDevice(Account account, String deviceToken, String callbackTag, ErrorCallback listener) {
        this.account = account;
        this.callbackTag = callbackTag;
        // The listener is stored here so the later column-permission step can report back, since
        // that step runs after this method returns.
        this.resultCallback = listener;
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", this.account.getMember().getUid());
        params.put("devid", deviceToken);
        // The form carries uid, device id and the member token, so account and its member must be
        // non-null.
        params.put("token", this.account.getMember().getToken());

        try {
            requestBody = new JSONObject(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        MemberCenterService.getInstance()
                .postJsonForm(MemberApiClient.getInstance().getReportDeviceUrl(), params, requestBody,
                        permissionCallback, this.callbackTag);
    }

    /**
     * 第三方授权
     */
    private void authorizePlatform(Platform platform, String platName) {
        // Registering this presenter routes the platform result to onComplete, onError or onCancel
        // below.
        platform.setPlatformActionListener(this);
        platform.SSOSetting(false);
        // Asks the platform for user info; the listener methods act on the outcome only when the
        // action is ACTION_USER_INFOR.
        platform.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Both values start empty, so for any other action the request is still posted with an
        // empty provider and nickname.
        String loginProvider = "";
        String nickname = "";
        // For example, a Weibo result takes its nickname from key "name", while QQ and WeChat use
        // "nickname"; an unknown platform sends its own name as provider and an empty nickname.
        if (action == Platform.ACTION_USER_INFOR) {
            if (QZone.NAME.equals(platform.getName())) {
                loginProvider = "tencent_QQ";
                nickname = MapUtils.getString(hashMap, "nickname");
            } else if (SinaWeibo.NAME.equals(platform.getName())) {
                loginProvider = "sina_weibo";
                nickname = MapUtils.getString(hashMap, "name");
            } else if (Wechat.NAME.equals(platform.getName())) {
                loginProvider = "tencent_wechat";
                nickname = MapUtils.getString(hashMap, "nickname");
            } else {
                loginProvider = platform.getName();
            }

        }

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", this.account.getMember().getUid());
        params.put("provider", loginProvider);
        params.put("nickname", nickname);
        // oid is the user id the platform stored after authorizing; the post uses bindCallback, so
        // success shows "绑定成功".
        params.put("oid", platform.getDb().getUserId());

        try {
            requestBody = new JSONObject(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        MemberCenterService.getInstance()
                .postJsonForm(MemberApiClient.getInstance().getThirdPartyLoginUrl(), params,
                        requestBody, bindCallback, callbackTag);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Only user-info failures update the view: loading is hidden, an error is shown and the
        // matching platform's bound flag is cleared; the stack trace is printed for every action.
        if (action == Platform.ACTION_USER_INFOR) {
            view.hideLoading();
            view.showError("授权失败");
            if (QZone.NAME.equals(platform.getName())) { //QQ
                view.setQqBound(false);
            } else if (SinaWeibo.NAME.equals(platform.getName())) { //sina
                view.setWeiboBound(false);
            } else if (Wechat.NAME.equals(platform.getName())) {//wechat
                view.setWechatBound(false);
            }
        }
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Mirrors onError for a cancelled authorization, but has no throwable to print.
        if (action == Platform.ACTION_USER_INFOR) {
            view.hideLoading();
            view.showError("授权取消");
            if (QZone.NAME.equals(platform.getName())) {//QQ
                view.setQqBound(false);
            } else if (SinaWeibo.NAME.equals(platform.getName())) {//sina
                view.setWeiboBound(false);
            } else if (Wechat.NAME.equals(platform.getName())) {//wechat
                view.setWechatBound(false);
            }
        }
    }

    /**
     * 更新回调
     */
    ApiListener<String> updateProfileCallback = new ApiListener<String>() {
        @Override
        public void onStart() {
            view.showLoading();
        }

        @Override
        public void onSuccess(String jsonString) {
            // Success is shown through showNameError, the same view method used for the server's
            // error message.
            view.showNameError("修改资料成功！");
            view.hideLoading();
        }

        @Override
        public void onError(String message) {
            view.hideLoading();
           view.showNameError(message);
        }

    };

    /**
     * 上报设备号回调
     */
    ApiListener<String> permissionCallback = new ApiListener<String>() {
        @Override
        public void onStart() {
            view.showLoading();
        }

        @Override
        public void onSuccess(String jsonString) {
            //上报设备号成功后，取栏目权限信息
            view.showSuccess();
            // Column permissions are fetched only after a successful device report, and this inner
            // listener hides loading when it finishes.
            AppRepository.getInstance().fetchPermissionColumn(
                    -1,
                    new ApiListener<String>() {
                        @Override
                        public void onSuccess(String str) {
                            // The caller gets the raw reply before it is parsed, so it is called
                            // even when code is not "0001" or the reply is not JSON.
                            resultCallback.onOutLogin(str);
                            try {
                                JSONObject jsonObject = new JSONObject(str);
                                //栏目权限信息，code为0001时缓存ColumnId

                                if (jsonObject.optString("code").equals("0001")) {
                                    // For code "0001", ColumnId is cached under a key built from
                                    // the site id, and a sticky event is posted so subscribers
                                    // that register later still receive it.
                                    AppRepository.getInstance().cache.put(
                                            "cache_Permission_Column_Id__siteID_" + ReaderApplication.siteId,
                                            jsonObject.optString("ColumnId"));

                                    EventBus.getDefault().postSticky(new GlobalState.ColumnPermissionEvent());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            view.hideLoading();
                        }

                        @Override
                        public void onError(String message) {
                            // A permission failure only logs and hides loading; resultCallback is
                            // not called.
                            LogUtil.log(TAG + " Column Permission failed");
                            view.hideLoading();
                        }

                        @Override
                        public void onStart() {

                        }
                    }
            );
        }

        @Override
        public void onError(String message) {
            // A failed device report still calls showSuccess, but it skips the permission fetch
            // and never calls resultCallback.
            view.showSuccess();
            view.hideLoading();
        }
    };

    /**
     * 获取用户信息回调
     */
    ApiListener<String> userInfoCallback = new ApiListener<String>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String jsonString) {
            // The raw JSON goes to showTitle; loading is hidden only on error.
            view.showTitle(jsonString);
        }

        @Override
        public void onError(String message) {
            view.hideLoading();
        }
    };

    /**
     * 第三方登录回调
     */
    ApiListener<String> loginCallback = new ApiListener<String>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String jsonString) {
            //登录成功回调
            view.showTitle(jsonString);
            // After a successful bind, the view method for the current provider is called; a
            // provider outside the three names gets only showTitle.
            if (provider.equals("tencent_QQ")) {//QQ
                view.onQqUnbound();
            } else if (provider.equals("tencent_wechat")) {//wechat

                view.onWechatUnbound();
            } else if (provider.equals("sina_weibo")) {//sina
                view.onWeiboUnbound();
            }
        }

        @Override
        public void onError(String message) {
            view.hideLoading();
            view.showError(message);
        }
    };

    /**
     * 账号绑定回调
     */
    ApiListener<String> bindCallback = new ApiListener<String>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String jsonString) {
            view.showTitle(jsonString);
            // Success is reported through showError with a fixed message.
            view.showError("绑定成功");
        }

        @Override
        public void onError(String message) {
            view.hideLoading();
            view.showError(message);
        }
    };

    @Override
    public void start() {

    }

    /**
     * For example, "a b&c" becomes "a+b%26c", since URLEncoder turns spaces into '+' and escapes
     * '&'; UTF-8 is always available, so the exception branch is not expected to run.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
