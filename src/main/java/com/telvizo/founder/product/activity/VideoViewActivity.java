/*
 * Builds its own view tree in code rather than from a layout: a black FrameLayout holding a
 * centred VideoView. The tree is set as the content before the controller, the completion listener
 * and playback are attached.
 */
package com.telvizo.founder.product.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.telvizo.founder.product.base.BaseActivity;

/**
 * Plays the video at the "url" extra full screen with the system player controls; the screen
 * closes when the video ends.
 */
public class VideoViewActivity extends BaseActivity {

    private String url;

    @Override
    protected void readArguments(Bundle extras) {
        url = extras.getString("url");
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void initView() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF000000);
        VideoView videoView = new VideoView(this);
        // Full width, with the height wrapping the video and centred, so the black root shows
        // above and below as bars.
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        // Without a url nothing plays and the screen stays black until closed; the controller is
        // still attached.
        if (url != null) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
    }
}
