package com.telvizo.founder.product.memberCenter.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.home.bean.EventMessage;
import com.telvizo.founder.product.home.bean.NightMessage;
import com.telvizo.founder.product.home.ui.HomeActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置 (column style 306): night mode and push switches, and the font, voice and about screens.
 */
public class SettingActivity extends BaseActivity {

    /**
     * Turns the app's night mode on or off, keeps it in "NightModeMsg"/"nightState", where the app
     * and the screens read it at their start, and tells the open screens (NightMessage).
     */
    public static void setNightMode(BaseActivity activity, boolean night) {
        ReaderApplication.getInstance().setNightMode(night);
        activity.getSharedPreferences("NightModeMsg", Context.MODE_PRIVATE).edit()
                .putBoolean("nightState", night).commit();
        NightMessage message = new NightMessage();
        message.setNight(night);
        EventBus.getDefault().post(message);
    }

    /**
     * Night mode from the member centre's switch: the home screen and the member centre close on
     * SaveNightModeState, and the home screen opens again in the new mode on the tab it showed
     * (changeNightFlag).
     */
    public static void switchNightMode(BaseActivity activity, boolean night) {
        setNightMode(activity, night);
        EventBus.getDefault().post(new EventMessage.SaveNightModeState());
        activity.startActivity(new Intent(activity, HomeActivity.class).putExtra("changeNightFlag", true));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "设置";
    }

    @Override
    protected void initView() {
        CompoundButton night = (CompoundButton) findViewById(R.id.setting_night_switch);
        night.setChecked(app.nightMode);
        night.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switchNightMode(SettingActivity.this, isChecked);
            }
        });
        // Kept where SplashActivity reads it at start ("checkStateMsg"/"pushState").
        CompoundButton push = (CompoundButton) findViewById(R.id.setting_push_switch);
        push.setChecked(getSharedPreferences("checkStateMsg", Context.MODE_PRIVATE).getBoolean("pushState", true));
        push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getSharedPreferences("checkStateMsg", Context.MODE_PRIVATE).edit().putBoolean("pushState", isChecked).apply();
            }
        });
        opens(R.id.setting_font, FontTypeActivity.class);
        opens(R.id.setting_voice, VoiceSettingActivity.class);
        opens(R.id.setting_about, AboutActivity.class);
        ((TextView) findViewById(R.id.setting_version)).setText("当前版本 " + ReaderApplication.appVersion);
    }

    private void opens(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, screen));
            }
        });
    }
}
