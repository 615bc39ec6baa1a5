package com.telvizo.founder.product.util;

import android.content.Context;
import android.media.AudioManager;

import com.telvizo.founder.product.ReaderApplication;

/**
 * Follows the audio focus for the audio page: with a callback set it holds the focus, and tells
 * the callback to pause when another player takes it for a while, to stop when it takes it for
 * good, and to play when the focus comes back. release gives the focus up.
 */
public class PlaybackHelper implements AudioManager.OnAudioFocusChangeListener {

    public interface PlaybackCallback {
        void onPause();

        void onStop();

        void onPlay();
    }

    private PlaybackCallback callback;
    private final AudioManager audio;

    public PlaybackHelper() {
        audio = (AudioManager) ReaderApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
    }

    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
        if (audio != null) {
            audio.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public void release() {
        callback = null;
        if (audio != null) {
            audio.abandonAudioFocus(this);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (callback == null) {
            return;
        }
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            callback.onStop();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            callback.onPause();
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            callback.onPlay();
        }
    }
}
