package com.telvizo.founder.product.widget.listvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

/** The player area of a video list row: the platform's VideoView, filling the row's frame. */
public class VideoSuperPlayer extends FrameLayout {

    public VideoSuperPlayer(Context context) {
        this(context, null);
    }

    public VideoSuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new VideoView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
