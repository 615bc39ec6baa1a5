package com.telvizo.founder.product.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;

import com.telvizo.founder.product.R;

import java.io.File;

/**
 * The video player of an article page, on the platform's VideoView with its MediaController. A
 * button in the corner turns the page to landscape, where the player fills the screen; the page
 * calls {@link #onLandscape()} and {@link #onPortrait()} when its orientation changes.
 */
public class MyVideoPlayerView extends FrameLayout {

    /** Source type of a network address; any other type is a file path on the device. */
    public static final int SOURCE_NETWORK = 1;

    /** True while the player fills the screen in landscape. */
    public boolean isFullScreen;

    private final android.widget.VideoView videoView;
    private final TextView fullScreenButton;
    private Activity activity;
    private int sourceType = SOURCE_NETWORK;
    private int mode;
    private boolean autoGone;
    private int portraitWidth;
    private int portraitHeight;

    public MyVideoPlayerView(Context context) {
        this(context, null);
    }

    public MyVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.black));
        videoView = new android.widget.VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        MediaController controller = new MediaController(context);
        controller.setAnchorView(this);
        videoView.setMediaController(controller);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (autoGone) {
                    if (isFullScreen) {
                        switchToPortrait();
                    }
                    setVisibility(GONE);
                }
            }
        });

        fullScreenButton = new TextView(context);
        fullScreenButton.setText(R.string.video_full_screen);
        fullScreenButton.setTextColor(getResources().getColor(R.color.white));
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        fullScreenButton.setPadding(padding, padding, padding, padding);
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFullScreen) {
                    switchToPortrait();
                } else if (activity != null) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
        addView(fullScreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    /** The page whose orientation the full-screen button turns. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** {@link #SOURCE_NETWORK} for an address, anything else for a file path. */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /** Hides the player when a video plays to its end. */
    public void setAutoGone(boolean autoGone) {
        this.autoGone = autoGone;
    }

    /** The display mode the page asks for (10 for a video inside an article); kept with the player. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Stops what is playing and leaves full screen, ready for another video. */
    public void resetPlayer() {
        videoView.stopPlayback();
        if (isFullScreen) {
            switchToPortrait();
        }
    }

    /** Starts loading the video; it plays as soon as it is ready. */
    public void setVideoURI(String path) {
        Uri uri = sourceType == SOURCE_NETWORK ? Uri.parse(path) : Uri.fromFile(new File(path));
        videoView.setVideoURI(uri);
    }

    /** The platform VideoView that plays the video. */
    public android.widget.VideoView getVideoPlayer() {
        return videoView;
    }

    public void pause() {
        videoView.pause();
    }

    public void release() {
        videoView.stopPlayback();
    }

    /** The page turned to landscape: the player fills the screen. */
    public void onLandscape() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (!isFullScreen && params != null) {
            portraitWidth = params.width;
            portraitHeight = params.height;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
        isFullScreen = true;
        fullScreenButton.setText(R.string.video_exit_full_screen);
    }

    /** The page turned back to portrait: the player returns to its size. */
    public void onPortrait() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (isFullScreen && params != null) {
            params.width = portraitWidth;
            params.height = portraitHeight;
            setLayoutParams(params);
        }
        isFullScreen = false;
        fullScreenButton.setText(R.string.video_full_screen);
    }

    /** Turns the page back to portrait, which ends full screen. */
    public void switchToPortrait() {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        onPortrait();
    }
}
