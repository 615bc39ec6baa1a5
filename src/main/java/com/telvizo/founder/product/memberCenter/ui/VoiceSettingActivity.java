/*
 * Voice broadcast settings screen: it shows the current announcer name and three seek bars for
 * speech rate, tone and volume, all stored in the "readerMsg" preferences. initData loads the
 * saved values into the widgets, defaulting to 0 for the announcer and 50 for the others. Only
 * after that does it attach one shared SeekChangeListener, which writes each bar's progress back
 * under its own key. The button opens VoicePersonSettingActivity with request code 10000, and
 * onActivityResult re-reads the announcer so the label shows the new choice.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.BaseActivity;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

public class VoiceSettingActivity extends BaseActivity {
    @Bind(R.id.voice)
    TextView voice;
    @Bind(R.id.seekBar_speechrate)
    IndicatorSeekBar seekBarSpeechrate;
    @Bind(R.id.seekBar_tone)
    IndicatorSeekBar seekBarTone;
    @Bind(R.id.seekBar_volume)
    IndicatorSeekBar seekBarVolume;
    protected SharedPreferences prefs;

    @OnClick(R.id.btn_setting_voice)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_setting_voice:

                Intent in = new Intent(this, VoicePersonSettingActivity.class);
                // Request code 10000 must match the check in onActivityResult. The resultCode is
                // never examined; the label is refreshed from preferences, which the picker writes
                // on every tap.
                startActivityForResult(in, 10000);
                break;
        }
    }

    @Override
    protected void initData() {
        prefs = getSharedPreferences("readerMsg", MODE_PRIVATE);
        int announcer = prefs.getInt("voice_announcer", 0);
        int speechRate = prefs.getInt("voice_speechrate", 50);
        int tone = prefs.getInt("voice_tone", 50);
        int volume = prefs.getInt("voice_volume", 50);
        // Indexes voiceNames directly with the stored value, so it depends on the picker saving
        // only valid positions of that array.
        voice.setText(VoicePersonSettingActivity.voiceNames[announcer]);
        SeekChangeListener listener = new SeekChangeListener();
        seekBarSpeechrate.setProgress(speechRate);
        seekBarTone.setProgress(tone);
        seekBarVolume.setProgress(volume);
        // Listeners are attached after the setProgress calls, so loading the saved values does not
        // trigger onSeeking and write the same values back.
        seekBarSpeechrate.setOnSeekChangeListener(listener);
        seekBarTone.setOnSeekChangeListener(listener);
        seekBarVolume.setOnSeekChangeListener(listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voicesetting;
    }

    @Override
    protected void readArguments(Bundle bundle) {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public boolean canSwipeBack(float x, float y) {
        return false;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "语音播报设置";
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10000) {
            int announcer = prefs.getInt("voice_announcer", 0);
            voice.setText(VoicePersonSettingActivity.voiceNames[announcer]);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    class SeekChangeListener implements OnSeekChangeListener {
        @Override
        public void onSeeking(SeekParams seekParams) {
            IndicatorSeekBar seekBar = seekParams.seekBar;
            int progress = seekParams.progress;
            SharedPreferences.Editor editor = prefs.edit();
            // One listener serves all three bars, and the bar's view id picks the preference key.
            // Example: dragging the tone bar to 72 stores voice_tone = 72, which initData loads
            // the next time the screen opens.
            switch (seekBar.getId()) {
                case R.id.seekBar_speechrate:
                    editor.putInt("voice_speechrate", progress);
                    break;
                case R.id.seekBar_tone:
                    editor.putInt("voice_tone", progress);
                    break;
                case R.id.seekBar_volume:
                    editor.putInt("voice_volume", progress);
                    break;
            }
            // commit writes synchronously on every seeking callback, so the latest value is saved
            // even if the screen closes mid-drag.
            editor.commit();
        }

        @Override
        public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

        }
    }
}
