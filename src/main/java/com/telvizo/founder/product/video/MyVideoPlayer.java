/*
 * Extends JCVideoPlayerStandard so that a finished video plays again. onAutoCompletion hides the
 * thumbnail and the bottom controls, lets the parent class handle completion, and then calls
 * startVideo.
 */
package com.telvizo.founder.product.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.telvizo.founder.product.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class MyVideoPlayer extends JCVideoPlayerStandard {

    private ImageView startButton;
    private Context context;

    public MyVideoPlayer(Context context) {
        super(context);
        this.context = context;
    }

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onAutoCompletion() {
        thumbImageView.setVisibility(GONE);
        bottomContainer.setVisibility(GONE);
        a(2, true);
        super.onAutoCompletion();
        // Called only after super.onAutoCompletion has run, so playback restarts from the
        // completed state and the video loops.
        startVideo();
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Looked up only after super.init(context) has returned.
        startButton = (ImageView) findViewById(R.id.start);
        a(2, true);
    }

    @Override
    public void startVideo() {
        super.startVideo();
    }

}
