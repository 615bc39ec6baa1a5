package com.telvizo.founder.product.memberCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.home.ui.HomeActivity;
import com.telvizo.founder.product.memberCenter.ui.BindMainAccountActivity;
import com.telvizo.founder.product.memberCenter.ui.NewRegisterActivity2;
import com.telvizo.founder.product.memberCenter.ui.OtherBindPhoneActivity;
import com.telvizo.founder.product.memberCenter.ui.OtherBindPhoneSetPWDActivity;
import com.telvizo.founder.product.testing.AppDriver;

import newsserver.StandInServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The member's account from the 我的 tab: registering with the server's SMS code.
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
        HomeActivity home = startHome();
        View header = memberTab(home);
        header.performClick();
        Activity login = AppDriver.open(AppDriver.nextActivity(home));
        tap(login, R.id.btn_regist2);
        Activity register = AppDriver.open(AppDriver.nextActivity(login));
        assertTrue(register instanceof NewRegisterActivity2);

        type(register, R.id.regist_phone, "13900018001");
        tap(register, R.id.regist_get_sms);
        slideToVerify();
        assertTrue(AppDriver.pump(() -> StandInServer.store().smsCode("+8613900018001") != null));
        String code = StandInServer.store().smsCode("+8613900018001");
        type(register, R.id.edt_regist_pwd_one, "Test1234");
        tap(register, R.id.register_agreement);

        type(register, R.id.register_sms_code, code.equals("000000") ? "111111" : "000000");
        tap(register, R.id.btn_regist2);
        assertTrue(AppDriver.pump(() -> "验证码校验失败，请重新获取".equals(ShadowToast.getTextOfLatestToast())));

        type(register, R.id.register_sms_code, code);
        tap(register, R.id.btn_regist2);
        assertTrue(AppDriver.pump(register::isFinishing));
        JsonObject member = StandInServer.store().rows("members").get(0);
        assertEquals("13900018001", member.get("phone").getAsString());
        TextView nickname = home.findViewById(R.id.member_center_nickname);
        assertTrue(AppDriver.pump(() -> member.get("nickname").getAsString().equals(nickname.getText().toString())));
    }

    @Test
    public void thirdPartyLoginGoesOnThroughBindingAPhoneAndSettingAPassword() throws Exception {
        AppDriver.startServer(seed -> seed.replace("\"bindPhone\": 0", "\"bindPhone\": 1"));
        HomeActivity home = startHome();
        memberTab(home).performClick();
        Activity login = AppDriver.open(AppDriver.nextActivity(home));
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
        JsonObject member = StandInServer.store().rows("members").get(0);
        assertEquals("13900018002", member.get("phone").getAsString());
        assertTrue(member.getAsJsonObject("providers").has("tencent_wechat"));
        TextView nickname = home.findViewById(R.id.member_center_nickname);
        assertTrue(AppDriver.pump(() -> member.get("nickname").getAsString().equals(nickname.getText().toString())));
    }

    @Test
    public void thirdPartyMemberBindsTheMainAccount() {
        HomeActivity home = startHome();
        View header = memberTab(home);
        header.performClick();
        Activity login = AppDriver.open(AppDriver.nextActivity(home));
        tap(login, R.id.ll_newlogin_wx);
        TextView nickname = home.findViewById(R.id.member_center_nickname);
        assertTrue(AppDriver.pump(() -> nickname.getText().toString().startsWith("Wechat user")));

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
        assertEquals(2, members.size());
        JsonObject main = StandInServer.store().rows("members").stream()
                .filter(m -> m.get("uid").getAsString().equals("1")).findFirst().get();
        assertTrue(main.getAsJsonObject("providers").has("tencent_wechat"));
    }

    // ---- the app as the user drives it

    private static HomeActivity startHome() {
        return AppDriver.open(AppDriver.pastHelp(AppDriver.afterSplash(AppDriver.launch().get())));
    }

    /** Taps the 我的 tab of the home screen and answers its header. */
    static View memberTab(HomeActivity home) {
        GridView tabs = home.findViewById(R.id.gv_home_bottom);
        assertTrue(AppDriver.pump(() -> tabs.getAdapter() != null && tabs.getCount() == 5));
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
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        SeekBar slider = find(dialog.getWindow().getDecorView(), SeekBar.class);
        slider.layout(0, 0, 400, 40);
        drag(slider, MotionEvent.ACTION_DOWN, 0);
        drag(slider, MotionEvent.ACTION_MOVE, 200);
        drag(slider, MotionEvent.ACTION_MOVE, 400);
        drag(slider, MotionEvent.ACTION_UP, 400);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void drag(View view, int action, float x) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 20, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
