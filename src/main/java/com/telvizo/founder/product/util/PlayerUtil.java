package com.telvizo.founder.product.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * Ends the playback that was going on before a new one starts: the app takes the audio focus,
 * so other players (and the audio page's PlaybackHelper) are told to pause.
 */
public class PlayerUtil {

    public static void cancelPrevious(Context context) {
        AudioManager audio = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audio != null) {
            audio.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }
}
