// Stand-in for IndicatorSeekBar 2.x (com.warkiz.widget:indicatorseekbar; no served artifact): what
// one seek step reports: the bar and its new progress.
package com.warkiz.widget;

public class SeekParams {

    public IndicatorSeekBar seekBar;
    public int progress;

    SeekParams(IndicatorSeekBar seekBar, int progress) {
        this.seekBar = seekBar;
        this.progress = progress;
    }
}
