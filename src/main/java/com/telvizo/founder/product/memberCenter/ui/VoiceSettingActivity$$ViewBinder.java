/*
 * Connects VoiceSettingActivity to its layout. bind looks up the voice label and the three seek
 * bars, assigns them to the activity's fields, and routes clicks on the setting button to the
 * activity's onClick. unbind clears the four fields. The button is not kept in a field, so there
 * is nothing to clear for it.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;
import com.warkiz.widget.IndicatorSeekBar;

public class VoiceSettingActivity$$ViewBinder<T extends VoiceSettingActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.voice, "field 'voice'");
    target.voice = finder.<TextView>castView(view, R.id.voice, "field 'voice'");
    view = finder.findRequiredView(source, R.id.seekBar_speechrate, "field 'seekBarSpeechrate'");
    target.seekBarSpeechrate = finder.<IndicatorSeekBar>castView(view, R.id.seekBar_speechrate, "field 'seekBarSpeechrate'");
    view = finder.findRequiredView(source, R.id.seekBar_tone, "field 'seekBarTone'");
    target.seekBarTone = finder.<IndicatorSeekBar>castView(view, R.id.seekBar_tone, "field 'seekBarTone'");
    view = finder.findRequiredView(source, R.id.seekBar_volume, "field 'seekBarVolume'");
    target.seekBarVolume = finder.<IndicatorSeekBar>castView(view, R.id.seekBar_volume, "field 'seekBarVolume'");
    view = finder.findRequiredView(source, R.id.btn_setting_voice, "method 'onClick'");
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession. A fast
    // double tap therefore opens the voice picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onClick(
          clicked
        );
      }
    });
  }

  @Override public void unbind(T target) {
    target.voice = null;
    target.seekBarSpeechrate = null;
    target.seekBarTone = null;
    target.seekBarVolume = null;
  }
}
