/*
 * Wraps one MediaPlayer in a small player bar. play() resets the player and prepares the address
 * asynchronously; the prepared listener sets the shared prepared flag, sizes the seek bar to the
 * duration and starts playback. Each change goes through showState, which sets the button text and
 * runs a self-repeating progressTick that moves the seek bar every 500 ms while audio plays. The
 * play button, the seek bar and pause leave the player alone until prepared is true, and release
 * must come last.
 */
package com.telvizo.founder.product.widget;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvizo.founder.product.R;

import java.io.IOException;

/**
 * The audio bar of an article page: the title, a play/pause button and a seek bar over a
 * platform MediaPlayer ({@link #audioPlayer}).
 */
public class MyAudioPlayerView extends LinearLayout {

    /** Plays one address at a time on {@link #mediaPlayer}. */
    public class AudioPlayer {

        public final MediaPlayer mediaPlayer = new MediaPlayer();

        AudioPlayer() {
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    // The duration in milliseconds becomes the bar's maximum, matching
                    // getCurrentPosition and seekTo, so progress values are positions in ms.
                    seekBar.setMax(mp.getDuration());
                    mp.start();
                    showState();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Playback has ended, so isPlaying is false: showState shows play and the tick
                    // stops.
                    seekBar.setProgress(0);
                    showState();
                }
            });
        }

        /** Loads url and starts playing it once it is ready. */
        public void play(String url) throws IOException {
            // reset lets play be called in any player state and drops the previous address.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            // Until onPrepared runs, taps on the button and drags on the bar are ignored.
            prepared = false;
            showState();
        }
    }

    public final AudioPlayer audioPlayer;

    private final TextView titleView;
    private final TextView playButton;
    private final SeekBar seekBar;
    private boolean prepared;
    /**
     * Repeats only while prepared and playing; the first check that fails ends the chain, and
     * showState posts it again.
     */
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (prepared && audioPlayer.mediaPlayer.isPlaying()) {
                seekBar.setProgress(audioPlayer.mediaPlayer.getCurrentPosition());
                postDelayed(this, 500);
            }
        }
    };

    public MyAudioPlayerView(Context context) {
        this(context, null);
    }

    public MyAudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(getResources().getColor(R.color.background_list));

        playButton = new TextView(context);
        playButton.setTextColor(getResources().getColor(R.color.theme_color));
        playButton.setPadding(0, 0, padding, 0);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!prepared) {
                    return;
                }
                if (audioPlayer.mediaPlayer.isPlaying()) {
                    pause();
                } else {
                    audioPlayer.mediaPlayer.start();
                    showState();
                }
            }
        });
        addView(playButton);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setTextColor(getResources().getColor(R.color.text_color_333));
        column.addView(titleView);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags seek; the tick's own setProgress calls arrive with fromUser
                // false, so they do not seek the player back.
                if (fromUser && prepared) {
                    audioPlayer.mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        column.addView(seekBar);
        addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        audioPlayer = new AudioPlayer();
        showState();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void pause() {
        if (prepared && audioPlayer.mediaPlayer.isPlaying()) {
            audioPlayer.mediaPlayer.pause();
        }
        showState();
    }

    /** Stops playing; play() can start another address. */
    public void stop() {
        if (prepared) {
            audioPlayer.mediaPlayer.stop();
        } else {
            // still preparing (or idle): it must not start once ready
            audioPlayer.mediaPlayer.reset();
        }
        // Cleared in both branches, so the button does nothing until play prepares a new address.
        prepared = false;
        seekBar.setProgress(0);
        showState();
    }

    /** Frees the player; the view cannot play afterwards. */
    public void release() {
        // The pending tick is removed before release so it does not query the freed player.
        removeCallbacks(progressTick);
        prepared = false;
        audioPlayer.mediaPlayer.release();
    }

    private void showState() {
        boolean playing = prepared && audioPlayer.mediaPlayer.isPlaying();
        playButton.setText(playing ? R.string.audio_pause : R.string.audio_play);
        // Removing first keeps a single tick chain: two showState calls while playing would
        // otherwise post two ticks and update the bar twice per 500 ms.
        removeCallbacks(progressTick);
        if (playing) {
            post(progressTick);
        }
    }
}
