// Stand-in for IndicatorSeekBar 2.x (com.warkiz.widget:indicatorseekbar; no served artifact): a
// platform SeekBar (0-100 by default) that reports through OnSeekChangeListener.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {

    private OnSeekChangeListener listener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    // Only the bar and progress go out here; fromUser is dropped, while the
                    // library's SeekParams also carries fromUser and more.
                    listener.onSeeking(new SeekParams(IndicatorSeekBar.this, progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }
}
