// Stand-in for PLDroidPlayer 2.1 (com.pili.pldroid.player, vendor jar; no registry serves it):
// the video view. A player is not rebuilt: it keeps the path and its state (playing, paused,
// stopped) and, when it starts a new path, tells the app that the video is prepared and rendering.
// With no stream, no completion, size or error event arises, so those listeners are not kept.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

public class PLVideoView extends FrameLayout {

    public static final int ASPECT_RATIO_FIT_PARENT = 1;
    public static final int ASPECT_RATIO_PAVED_PARENT = 2;

    private String videoPath;
    private boolean prepared;
    private boolean playing;
    private PLOnPreparedListener onPreparedListener;
    private PLOnInfoListener onInfoListener;

    public PLVideoView(Context context) {
        super(context);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        videoPath = path;
        prepared = false;
        playing = false;
    }

    public void start() {
        if (videoPath == null) {
            return;
        }
        playing = true;
        if (!prepared) {
            prepared = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared(0);
                    }
                    if (playing && onInfoListener != null) {
                        onInfoListener.onInfo(3, 0);
                    }
                }
            });
        }
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stopPlayback() {
        playing = false;
        prepared = false;
    }

    /** How the picture fits the view; the stand-in draws no picture. */
    public void setDisplayAspectRatio(int ratio) {
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
    }
}
