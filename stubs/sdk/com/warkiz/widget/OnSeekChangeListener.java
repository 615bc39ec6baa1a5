// Stand-in for IndicatorSeekBar 2.x (com.warkiz.widget:indicatorseekbar; no served artifact): the
// listener an IndicatorSeekBar reports seeking to.
package com.warkiz.widget;

public interface OnSeekChangeListener {

    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
