/*
 * Drives the member features reached from the home screen's 我的 tab. These are signing up with a
 * code read from the server's store, logging in through WeChat with and without the site asking
 * for a phone, binding a main account, editing the nickname and head picture, and opening the
 * invite page. Each test starts the server in setUp, and some restart it with a changed seed. The
 * tests check the home header's nickname and the server's members rows. memberTab, loggedIn, tap,
 * type and slideToVerify act as the user; tap idles the main looper after each click so the next
 * step sees its effects.
 */
package com.telvizo.founder.product.memberCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.request.Request;
import com.google.gson.JsonObject;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.home.ui.HomeActivity;
import com.telvizo.founder.product.memberCenter.ui.BindMainAccountActivity;
import com.telvizo.founder.product.memberCenter.ui.InviteCodeActivity;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.memberCenter.ui.NewRegisterActivity2;
import com.telvizo.founder.product.memberCenter.ui.OtherBindPhoneActivity;
import com.telvizo.founder.product.memberCenter.ui.OtherBindPhoneSetPWDActivity;
import com.telvizo.founder.product.testing.AppDriver;
import com.telvizo.founder.product.util.AlbumPickerTest;

import newsserver.StandInServer;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The member's account from the 我的 tab: registering with the server's SMS code, third-party
 * login and binding, the profile and the invite page.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberAccountTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        AppDriver.agreedBefore();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void registersWithTheServersSmsCode() {
        HomeActivity home = AppDriver.startHome();
        // memberTab waits for the five tabs, taps 我的 and hands back the header; tapped while
        // signed out, the header starts the login screen.
        View header = memberTab(home);
        header.performClick();
        Activity login = AppDriver.open(AppDriver.nextActivity(home));
        tap(login, R.id.btn_regist2);
        Activity register = AppDriver.open(AppDriver.nextActivity(login));
        assertTrue(register instanceof NewRegisterActivity2);

        type(register, R.id.regist_phone, "13900018001");
        // Asking for the code opens a slider check, which slideToVerify drags to its end.
        tap(register, R.id.regist_get_sms);
        slideToVerify();
        // The store keeps the sent code under the phone with its +86 prefix; the test reads the
        // code from there.
        assertTrue(AppDriver.pump(() -> StandInServer.store().smsCode("+8613900018001") != null));
        String code = StandInServer.store().smsCode("+8613900018001");
        type(register, R.id.edt_regist_pwd_one, "Test1234");
        tap(register, R.id.register_agreement);

        // Picks a wrong code that always differs from the real one: 111111 when the real code is
        // 000000, else 000000.
        type(register, R.id.register_sms_code, code.equals("000000") ? "111111" : "000000");
        tap(register, R.id.btn_regist2);
        // The wrong code must be refused with the app's message before the right one is tried.
        assertTrue(AppDriver.pump(() -> "验证码校验失败，请重新获取".equals(ShadowToast.getTextOfLatestToast())));

        type(register, R.id.register_sms_code, code);
        tap(register, R.id.btn_regist2);
        assertTrue(AppDriver.pump(register::isFinishing));
        // The first members row must carry the new phone.
        JsonObject member = StandInServer.store().rows("members").get(0);
        assertEquals("13900018001", member.get("phone").getAsString());
        TextView nickname = home.findViewById(R.id.member_center_nickname);
        // The home header shows the nickname that the server stored for the new member.
        assertTrue(AppDriver.pump(() -> member.get("nickname").getAsString().equals(nickname.getText().toString())));
    }

    @Test
    public void theAgreementLineReadsOnceOnLoginAndRegister() {
        HomeActivity home = AppDriver.startHome();
        memberTab(home).performClick();
        Activity login = AppDriver.open(AppDriver.nextActivity(home));
        // A one-element list: the line's parent shows this text and nothing else, so a doubled
        // line fails.
        List<String> line = Collections.singletonList("已阅读并同意《用户协议》和《隐私政策》");
        assertEquals(line, AppDriver.texts((View) login.findViewById(R.id.tv_login_userprotocol_text).getParent()));
        tap(login, R.id.btn_regist2);
        Activity register = AppDriver.open(AppDriver.nextActivity(login));
        assertEquals(line, AppDriver.texts((View) register.findViewById(R.id.tv_login_userprotocol_text).getParent()));
    }

    @Test
    public void thirdPartyLoginGoesOnThroughBindingAPhoneAndSettingAPassword() throws Exception {
        // Restarts the server with bindPhone set to 1, so a WeChat login must go on to bind a
        // phone.
        AppDriver.startServer(seed -> seed.replace("\"bindPhone\": 0", "\"bindPhone\": 1"));
        HomeActivity home = AppDriver.startHome();
        memberTab(home).performClick();
        Activity login = AppDriver.open(AppDriver.nextActivity(home));
        // With bindPhone 1, the WeChat entry leads to the phone-binding screen.
        tap(login, R.id.ll_newlogin_wx);
        Activity bindPhone = AppDriver.open(AppDriver.nextActivity(login));
        assertTrue(bindPhone instanceof OtherBindPhoneActivity);

        type(bindPhone, R.id.edt_login_phone, "13900018002");
        tap(bindPhone, R.id.regist_get_sms);
        slideToVerify();
        assertTrue(AppDriver.pump(() -> StandInServer.store().smsCode("+8613900018002") != null));
        type(bindPhone, R.id.register_sms_code, StandInServer.store().smsCode("+8613900018002"));
        tap(bindPhone, R.id.btn_bind);
        Activity setPassword = AppDriver.open(AppDriver.nextActivity(bindPhone));
        assertTrue(setPassword instanceof OtherBindPhoneSetPWDActivity);
        type(setPassword, R.id.edt_login_password, "Test1234");
        type(setPassword, R.id.edt_login_password2, "Test1234");
        tap(setPassword, R.id.btn_bind);

        assertTrue(AppDriver.pump(setPassword::isFinishing));
        // The first members row holds the bound phone, and its providers include the WeChat
        // provider.
        JsonObject member = StandInServer.store().rows("members").get(0);
        assertEquals("13900018002", member.get("phone").getAsString());
        assertTrue(member.getAsJsonObject("providers").has("tencent_wechat"));
        TextView nickname = home.findViewById(R.id.member_center_nickname);
        assertTrue(AppDriver.pump(() -> member.get("nickname").getAsString().equals(nickname.getText().toString())));
    }

    @Test
    public void thirdPartyMemberBindsTheMainAccount() {
        HomeActivity home = AppDriver.startHome();
        View header = memberTab(home);
        header.performClick();
        Activity login = AppDriver.open(AppDriver.nextActivity(home));
        tap(login, R.id.ll_newlogin_wx);
        TextView nickname = home.findViewById(R.id.member_center_nickname);
        // With the seed's bindPhone 0, the WeChat login signs in at once under a default nickname.
        assertTrue(AppDriver.pump(() -> nickname.getText().toString().startsWith("Wechat user")));

        // A second passes before the header is tapped again; signed in, the header now opens the
        // profile.
        AppDriver.secondPassed();
        header.performClick();
        Activity profile = AppDriver.open(AppDriver.nextActivity(home));
        tap(profile, R.id.personal_info_btn_bind_main_account);
        Activity bind = AppDriver.open(AppDriver.nextActivity(profile));
        assertTrue(bind instanceof BindMainAccountActivity);
        type(bind, R.id.edt_login_phone, "13800000001");
        type(bind, R.id.edt_login_password, "Test1234");
        tap(bind, R.id.btn_bind);

        assertTrue(AppDriver.pump(bind::isFinishing));
        assertTrue(AppDriver.pump(() -> "老街坊".equals(nickname.getText().toString())));
        List<JsonObject> members = StandInServer.store().rows("members");
        // After binding, the store holds two members, and the main account, uid 1, carries the
        // WeChat provider.
        assertEquals(2, members.size());
        JsonObject main = StandInServer.store().rows("members").stream()
                .filter(m -> m.get("uid").getAsString().equals("1")).findFirst().get();
        assertTrue(main.getAsJsonObject("providers").has("tencent_wechat"));
    }

    @Test
    public void aWechatMemberWithoutAPhoneIsLoggedOutOnceTheSiteAsksForOne() throws Exception {
        HomeActivity home = AppDriver.startHome();
        memberTab(home).performClick();
        Activity login = AppDriver.open(AppDriver.nextActivity(home));
        tap(login, R.id.ll_newlogin_wx);
        TextView nickname = home.findViewById(R.id.member_center_nickname);
        assertTrue(AppDriver.pump(() -> nickname.getText().toString().startsWith("Wechat user")));

        // the site comes to ask third-party members for a phone, and the app starts again
        AppDriver.startServer(seed -> seed.replace("\"bindPhone\": 0", "\"bindPhone\": 1"));
        // A second home start against the new seed.
        HomeActivity again = AppDriver.startHome();
        // The app shows the forced-logout toast for the signed-in WeChat member, who has no phone.
        assertTrue(AppDriver.pump(() -> ShadowToast.showedToast("强制退出")));
        View header = memberTab(again);
        // The header is back to its signed-out text, and its tap opens the login screen.
        assertEquals("立即登录", AppDriver.text(again, R.id.member_center_nickname));
        AppDriver.secondPassed();
        header.performClick();
        assertEquals(NewLoginActivity.class.getName(), AppDriver.nextActivity(again).getComponent().getClassName());
    }

    @Test
    public void theEditedNicknameShowsInTheHeader() {
        HomeActivity home = AppDriver.startHome();
        View header = loggedIn(home, "13800000002");
        header.performClick();
        Activity profile = AppDriver.open(AppDriver.nextActivity(home));
        // The profile of the member signed in with 13800000002 shows 女 as the sex.
        assertEquals("女", ((TextView) profile.findViewById(R.id.personal_info_et_sex)).getText().toString());

        tap(profile, R.id.personal_info_et_nickname);
        // The nickname editor is a MaterialDialog whose custom view holds the field and the OK
        // button.
        View dialog = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        // an & in the nickname reaches the server with the rest of it
        ((EditText) dialog.findViewById(R.id.et_nick)).setText("小王&同学");
        dialog.findViewById(R.id.tv_ok).performClick();

        TextView nickname = home.findViewById(R.id.member_center_nickname);
        assertTrue(AppDriver.pump(() -> "小王&同学".equals(nickname.getText().toString())));
        // The same nickname is checked in the store's row for uid 2.
        assertEquals("小王&同学", StandInServer.store().rows("members").stream()
                .filter(m -> m.get("uid").getAsString().equals("2")).findFirst().get().get("nickname").getAsString());
    }

    @Test
    public void aNewHeadPictureShowsInTheHeaderOnReturn() throws Exception {
        HomeActivity home = AppDriver.startHome();
        View header = loggedIn(home, "13800000002");
        ImageView head = home.findViewById(R.id.member_center_head);
        // Before the change, the header loads the seed's avatar.
        assertTrue(AppDriver.pump(() -> shown(head).endsWith("/pic/avatar.png")));
        header.performClick();
        Activity profile = AppDriver.open(AppDriver.nextActivity(home));
        // The media store, the picture file me.png and the storage permissions are set up only
        // after the profile opens, for the album and crop steps below.
        Robolectric.setupContentProvider(AlbumPickerTest.MediaStoreImages.class, MediaStore.AUTHORITY);
        AppDriver.picture("me.png");
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        tap(profile, R.id.personal_info_change_head);
        AppDriver.findOnScreen("从相册选择").performClick();
        // The gallery pick is answered by hand with the content address of media row 1. The
        // profile then starts the crop screen for a result, which is opened and confirmed, and its
        // answer is fed back.
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        Activity select = AppDriver.open(crop.intent);
        tap(select, R.id.select_image_ok);
        shadowOf(profile).receiveResult(crop.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        assertTrue(AppDriver.pump(() -> "更新头像成功".equals(ShadowToast.getTextOfLatestToast())));
        // the profile closes with its wait dialog
        assertTrue(AppDriver.pump(profile::isFinishing));
        // The latest dialog, the wait dialog, must no longer show.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String uploaded = StandInServer.store().rows("members").stream()
                .filter(m -> m.get("uid").getAsString().equals("2")).findFirst().get().get("head").getAsString();
        // The stored head address carries a {root} placeholder; removing it leaves the part that
        // the loaded address must end with, and the Glide request must have completed.
        assertTrue(AppDriver.pump(() -> shown(head).endsWith(uploaded.replace("{root}", "")) && ((Request) head.getTag()).isComplete()));
    }

    /** The address of the picture that the view loads (Glide keeps its request as the view's tag). */
    private static String shown(ImageView view) {
        // Glide keeps the request in the view's tag; its model field holds what is being loaded.
        Object request = view.getTag();
        try {
            Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            return String.valueOf(model.get(request));
        } catch (ReflectiveOperationException | NullPointerException e) {
            return "";
        }
    }

    @Test
    public void theInvitePageShowsTheMembersCode() throws Exception {
        // Restarts the server with url2 set to the router page under the server's root.
        AppDriver.startServer(seed -> seed.replace("\"url2\": \"\"", "\"url2\": \"{root}/router/page\""));
        HomeActivity home = AppDriver.startHome();
        loggedIn(home, "13800000002");
        // Location is granted before the invite entry is tapped.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ListView entries = home.findViewById(R.id.member_center_columns);
        // Taps every row whose Column is named 邀请码; the loop does not stop at the first.
        for (int i = 0; i < entries.getCount(); i++) {
            if ("邀请码".equals(((Column) entries.getItemAtPosition(i)).getColumnName())) {
                shadowOf(entries).performItemClick(i);
            }
        }
        Activity invite = AppDriver.open(AppDriver.nextActivity(home));
        assertTrue(invite instanceof InviteCodeActivity);

        // The WebView is the first child of the fl_news_webview frame.
        WebView page = (WebView) ((ViewGroup) invite.findViewById(R.id.fl_news_webview)).getChildAt(0);
        assertTrue(AppDriver.pump(() -> shadowOf(page).getLastLoadedUrl() != null));
        String url = shadowOf(page).getLastLoadedUrl();
        // The address must be /rest/page on localhost with a non-empty data parameter.
        assertTrue(url, url.matches("http://localhost:\\d+/rest/page\\?data=.+"));
        String shown;
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // page as one token.
            shown = in.useDelimiter("\\A").next();
        }
        assertTrue(shown, shown.contains("小王") && shown.contains("我的邀请码：TVZ2"));
        // a link tapped in the page opens there
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url.replace("/rest/page", "/rest/other")));
    }

    // ---- the app as the user drives it

    /** Logs in from the 我的 tab with the phone and the seed's password; answers the header. */
    private static View loggedIn(HomeActivity home, String phone) {
        View header = memberTab(home);
        header.performClick();
        Activity login = AppDriver.open(AppDriver.nextActivity(home));
        type(login, R.id.edt_login_phone, phone);
        type(login, R.id.edt_login_password, "Test1234");
        // The agreement box is ticked before the login tap.
        tap(login, R.id.login_agreement);
        tap(login, R.id.btn_login);
        TextView nickname = home.findViewById(R.id.member_center_nickname);
        // Waits until the header leaves its signed-out text 立即登录.
        assertTrue(AppDriver.pump(() -> !"立即登录".equals(nickname.getText().toString())));
        // A second passes before the header goes back to the caller, which may tap it next.
        AppDriver.secondPassed();
        return header;
    }

    /** Taps the 我的 tab of the home screen and answers its header. */
    static View memberTab(HomeActivity home) {
        GridView tabs = home.findViewById(R.id.gv_home_bottom);
        // Waits until the columns have come and the bottom grid holds 5 tabs; position 4, the
        // last, is 我的.
        assertTrue(AppDriver.pump(() -> AppDriver.columnsCame(home) && tabs.getCount() == 5));
        shadowOf(tabs).performItemClick(4);
        View[] header = new View[1];
        assertTrue(AppDriver.pump(() -> (header[0] = home.findViewById(R.id.member_center_header)) != null));
        return header[0];
    }

    /** Taps the view, and lets the tap filter of the screen's view binder take the next one. */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Drags the slider of the check before an SMS code is sent to its end. */
    private static void slideToVerify() {
        // The slider check shows as the latest dialog, and the test fails here if none has opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        SeekBar slider = AppDriver.find(dialog.getWindow().getDecorView(), SeekBar.class);
        // Laid out 400 by 40, so the drags at x 0, 200 and 400 run from start to end at y 20,
        // mid-height.
        slider.layout(0, 0, 400, 40);
        drag(slider, MotionEvent.ACTION_DOWN, 0);
        drag(slider, MotionEvent.ACTION_MOVE, 200);
        drag(slider, MotionEvent.ACTION_MOVE, 400);
        drag(slider, MotionEvent.ACTION_UP, 400);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void drag(View view, int action, float x) {
        // Every event has a down time of 0 and the current time as its event time; it is recycled
        // once dispatched.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 20, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
