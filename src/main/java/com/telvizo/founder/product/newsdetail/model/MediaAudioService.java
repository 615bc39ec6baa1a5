/*
 * Plays audio articles with one MediaPlayer at a time and keeps the play list of article maps,
 * both driven by bound screens through AudioBinder. playUrl drops any earlier player and prepares
 * the new one asynchronously; the MediaPlayer callbacks then set prepared, errorState,
 * bufferPercent and lastPosition and broadcast to the audio page, which starts playback by calling
 * play. The optional overlay shows the current item's title and a play/pause label that
 * refreshFloatView recomputes from that same state. floatWanted is a flag the screens set and read
 * to remember an overlay they put away; the service shows the overlay only when showFloatView is
 * called.
 */
package com.telvizo.founder.product.newsdetail.model;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.newsdetail.DetailAudioNewActivity;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ReadHistoryManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Plays the audio articles through a MediaPlayer, bound by the audio page and by the screens that
 * show the floating mini player (a small overlay with the title, play/pause and close that opens
 * the audio page again). The audio page is told of the player through the local broadcast
 * "com.founder.audio.update" with "audioFlag": 50001 prepared, 50002 completed, 50004 buffering
 * ("percent"), 50005 failed (the item can't be played).
 */
public class MediaAudioService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {

    public static final String ACTION_UPDATE = "com.founder.audio.update";
    /**
     * No flag other than these four is sent by this class.
     */
    public static final int FLAG_PREPARED = 50001, FLAG_COMPLETED = 50002, FLAG_BUFFERING = 50004, FLAG_ERROR = 50005;

    /**
     * One binder is returned to every client, so all bound screens steer the same player, play
     * list and overlay.
     */
    private final AudioBinder binder = new AudioBinder();
    private MediaPlayer player;
    /**
     * Guards every MediaPlayer call that needs a prepared player (start, getCurrentPosition,
     * getDuration, seekTo, stop); it is false from playUrl until onPrepared, and after stop, an
     * error or release.
     */
    private boolean prepared;
    private String currentUrl;
    private int bufferPercent;
    /** 1 after the current item failed to play, else 0. */
    private int errorState;
    /**
     * Saved on pause, stop and release of a prepared player, reset to 0 on completion and by
     * playUrl unless the same URL is replayed.
     */
    private int lastPosition;
    private ArrayList<HashMap<String, String>> playList = new ArrayList<HashMap<String, String>>();
    /**
     * Any index is accepted here, so it can fall outside playList; currentItem then yields null.
     */
    private int playIndex;
    /** 0 play/pause, 1 previous, 2 next: the direction a failed item is skipped in. */
    private int playAction;
    /**
     * replay holds for one playUrl call only, which clears it; the other three flags are passed to
     * the audio page when the overlay reopens it.
     */
    private boolean replay, recommend, fromPush, fromCollect;
    private Column column;
    private String themeColor;
    /** The floating player was put away for a while and is to come back (see AudioBinder). */
    private boolean floatWanted;
    private View floatView;
    private TextView floatTitle;
    private Button floatPlay;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not recreated by the system after its process is killed; the service is meant to live
        // through binding.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The overlay goes first, so no overlay remains on screen once the player is released.
        removeFloatView();
        releasePlayer();
        super.onDestroy();
    }

    private void notifyPage(int flag, int percent) {
        Intent intent = new Intent(ACTION_UPDATE);
        intent.putExtra("audioFlag", flag);
        // percent is always sent; it is 0 for every flag except buffering.
        intent.putExtra("percent", percent);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /** Prepares url; the page starts it when it hears FLAG_PREPARED. */
    void playUrl(String url, int index) {
        // Releasing first stores the old player's position in lastPosition before the replay check
        // below: paused at 42000 ms, setReplay(true) then playUrl with the same URL leaves
        // getLastPosition at 42000, while another URL resets it to 0.
        releasePlayer();
        // A replay of the same item keeps where it stopped (getLastPosition); anything else starts over.
        if (!(replay && url != null && url.equals(currentUrl))) {
            lastPosition = 0;
        }
        replay = false;
        currentUrl = url;
        playIndex = index;
        prepared = false;
        // A new item clears the error and buffer state of the previous one.
        errorState = 0;
        bufferPercent = 0;
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnErrorListener(this);
        try {
            // A null or unusable URL throws here and goes through onError, so the page gets
            // FLAG_ERROR at once while the player stays set but unprepared.
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            LogUtil.e("audio not playable: " + url + " " + e);
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
        // Run last so the overlay shows the new item's title with the 播放 label, since nothing is
        // prepared yet.
        refreshFloatView();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // Preparing does not start playback; the page calls play after this broadcast.
        notifyPage(FLAG_PREPARED, 0);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // A finished item restarts from 0 on replay.
        lastPosition = 0;
        refreshFloatView();
        notifyPage(FLAG_COMPLETED, 0);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercent = percent;
        notifyPage(FLAG_BUFFERING, percent);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        errorState = 1;
        prepared = false;
        refreshFloatView();
        notifyPage(FLAG_ERROR, 0);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion for it.
        return true;
    }

    boolean isPlaying() {
        // prepared is checked first so MediaPlayer.isPlaying is not asked of a player still
        // preparing or in error.
        return player != null && prepared && player.isPlaying();
    }

    void play() {
        // After an error, play does nothing until a new playUrl clears errorState.
        if (player != null && prepared && errorState == 0) {
            player.start();
        }
        refreshFloatView();
    }

    void pause() {
        if (isPlaying()) {
            player.pause();
            lastPosition = player.getCurrentPosition();
        }
        refreshFloatView();
    }

    void stop() {
        if (player != null && prepared) {
            lastPosition = player.getCurrentPosition();
            // A stopped MediaPlayer must be prepared again before it can start, so prepared drops
            // and play stays a no-op until the next playUrl.
            player.stop();
            prepared = false;
        }
        refreshFloatView();
    }

    void releasePlayer() {
        if (player != null) {
            if (prepared) {
                lastPosition = player.getCurrentPosition();
            }
            player.release();
            player = null;
        }
        prepared = false;
    }

    HashMap<String, String> currentItem() {
        // null for an empty play list or an index out of its range.
        return playIndex >= 0 && playIndex < playList.size() ? playList.get(playIndex) : null;
    }

    // ---- the floating mini player ----

    void showFloatView() {
        // The pending flag is cleared whether or not an overlay ends up on screen.
        floatWanted = false;
        // Nothing to show before any URL was played.
        if (currentUrl == null) {
            return;
        }
        // An overlay already on screen is kept and only refreshed.
        if (floatView == null) {
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            int background = Color.parseColor("#E6333333");
            try {
                // themeColor is read only when the overlay is built, so a later setThemeColor does
                // not recolour an overlay already showing.
                background = Color.parseColor(themeColor);
            } catch (Exception e) {
                // no theme colour given: the dark default
            }
            layout.setBackgroundColor(background);
            floatTitle = new TextView(this);
            floatTitle.setTextColor(Color.WHITE);
            floatTitle.setSingleLine(true);
            floatTitle.setPadding(20, 0, 20, 0);
            // Zero width with weight 1 gives the title the room the two buttons leave.
            layout.addView(floatTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            floatPlay = new Button(this);
            floatPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isPlaying()) {
                        // pause and play each refresh the overlay, which updates this button's
                        // label.
                        pause();
                    } else {
                        play();
                    }
                }
            });
            layout.addView(floatPlay);
            Button close = new Button(this);
            close.setText("关闭");
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close pauses (keeping the player and its position) and removes the overlay,
                    // leaving floatWanted as it is.
                    pause();
                    removeFloatView();
                }
            });
            layout.addView(close);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the row outside the two buttons reopens the audio page.
                    openAudioPage();
                }
            });
            // From Android O overlays must use TYPE_APPLICATION_OVERLAY, TYPE_PHONE before;
            // FLAG_NOT_FOCUSABLE leaves key input to the app underneath.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.BOTTOM;
            try {
                ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).addView(layout, params);
                // Set only after addView succeeds, so a failure leaves floatView null and
                // isFloatWindowShowing false.
                floatView = layout;
            } catch (Exception e) {
                // No overlay permission: the screens ask for it and show the window again.
                LogUtil.e("float window not shown: " + e);
                return;
            }
        }
        refreshFloatView();
    }

    void removeFloatView() {
        if (floatView != null) {
            try {
                ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(floatView);
            } catch (Exception e) {
                LogUtil.e("float window not removed: " + e);
            }
            // Cleared even when removeView throws, so a later showFloatView builds a fresh
            // overlay.
            floatView = null;
        }
    }

    void refreshFloatView() {
        if (floatView == null) {
            return;
        }
        HashMap<String, String> item = currentItem();
        floatTitle.setText(item != null ? MapUtils.getString(item, "title") : "");
        floatPlay.setText(isPlaying() ? "暂停" : "播放");
    }

    /** The audio page again, on the item playing, taking over the running playback. */
    void openAudioPage() {
        removeFloatView();
        Intent intent = new Intent(this, DetailAudioNewActivity.class);
        // NEW_TASK is required to start an activity from a Service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle extras = new Bundle();
        HashMap<String, String> item = currentItem();
        // 0 when no item is current, as in getNewsId.
        extras.putInt("news_id", item != null ? MapUtils.getInt(item, "fileId") : 0);
        if (column != null) {
            extras.putInt("column_id", column.getColumnId());
            extras.putSerializable("currentColumn", column);
        }
        extras.putInt("current_pos", playIndex);
        // The whole play list and index go along so the page continues in the same list.
        extras.putSerializable("dataList", playList);
        extras.putBoolean("fromFloating", true);
        extras.putBoolean("CollectOrHistory", fromCollect);
        extras.putBoolean("isReconmmend", recommend);
        extras.putBoolean("IsGeTui", fromPush);
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * What the screens call. Several screens name one action differently; those names forward to
     * the one method.
     */
    public class AudioBinder extends Binder {

        public void playUrl(String url, int index) {
            MediaAudioService.this.playUrl(url, index);
        }

        public void setPlayList(ArrayList<HashMap<String, String>> list, int index) {
            // The list is copied (its maps are shared), so later changes to the caller's list
            // don't reach the service; null gives an empty list.
            playList = list != null ? new ArrayList<HashMap<String, String>>(list) : new ArrayList<HashMap<String, String>>();
            playIndex = index;
            // Only the list and index change; the player keeps playing whatever it has.
            refreshFloatView();
        }

        public void play() {
            MediaAudioService.this.play();
        }

        public void pause() {
            MediaAudioService.this.pause();
        }

        public void pausePlayback() {
            pause();
        }

        public void pauseAudio() {
            pause();
        }

        public void releaseNotification() {
            pause();
        }

        public void stopAudio() {
            stop();
        }

        /** Ends the playback and puts the floating player away. */
        public void release() {
            // Overlay first, then the pending flag, then the player, whose release saves
            // lastPosition if it was prepared.
            removeFloatView();
            floatWanted = false;
            MediaAudioService.this.releasePlayer();
        }

        public void releasePlayer() {
            release();
        }

        public boolean isPlaying() {
            return MediaAudioService.this.isPlaying();
        }

        public void seekTo(int position) {
            // A seek before preparation is ignored.
            if (player != null && prepared) {
                player.seekTo(position);
            }
        }

        public long getDuration() {
            // In ms from MediaPlayer; 0 until the item is prepared.
            return player != null && prepared ? player.getDuration() : 0;
        }

        public long getCurrentPosition() {
            return player != null && prepared ? player.getCurrentPosition() : 0;
        }

        public int getBufferPercent() {
            return bufferPercent;
        }

        public int getErrorState() {
            return errorState;
        }

        /** Where the last item stopped or was paused, in ms. */
        public int getLastPosition() {
            return lastPosition;
        }

        /** The article id (fileId) of the item playing, 0 when none. */
        public int getNewsId() {
            HashMap<String, String> item = currentItem();
            return item != null ? MapUtils.getInt(item, "fileId") : 0;
        }

        public void setPlayAction(int action) {
            playAction = action;
        }

        public int getPlayAction() {
            return playAction;
        }

        public void setReplay(boolean value) {
            // Read by the next playUrl call only.
            replay = value;
        }

        public void setRecommend(boolean value) {
            recommend = value;
        }

        public void setFromPush(boolean value) {
            fromPush = value;
        }

        public void setFromCollect(boolean value) {
            fromCollect = value;
        }

        public void setColumn(Column value) {
            column = value;
        }

        public void setThemeColor(String value) {
            themeColor = value;
        }

        /** Records the item playing in the reading history. */
        public void saveHistory() {
            HashMap<String, String> item = currentItem();
            if (item != null) {
                // The history entry is the fileId as text with the column's names, or "" when no
                // column was set.
                ReadHistoryManager.getInstance(MediaAudioService.this).addHistory(MapUtils.getString(item, "fileId"),
                        column != null ? column.getCasNames() : "");
            }
        }

        // ---- floating player ----

        public void showFloatWindow() {
            showFloatView();
        }

        public void showFloatingWindow() {
            showFloatView();
        }

        /** Puts the floating player away until a screen shows it again. */
        public void hideFloatWindow() {
            // The flag is set only when an overlay was showing, so hiding with none shown leaves
            // the pending state untouched.
            if (floatView != null) {
                removeFloatView();
                floatWanted = true;
            }
        }

        public void pauseFloatingWindow() {
            hideFloatWindow();
        }

        /** Closes the floating player for good. */
        public void closeFloatWindow() {
            removeFloatView();
            // Unlike hideFloatWindow, this also drops any pending show.
            floatWanted = false;
        }

        public boolean isFloatWindowShowing() {
            return floatView != null;
        }

        public void refreshFloatWindow() {
            refreshFloatView();
        }

        public void updateFloatWindow() {
            refreshFloatView();
        }

        public void refresh() {
            refreshFloatView();
        }

        public void updateAudio() {
            refreshFloatView();
        }

        public void updatePlayState() {
            refreshFloatView();
        }

        public void updateCollectState() {
            refreshFloatView();
        }

        /** Whether the floating player was put away and is to be shown again. */
        public boolean isNeedShowFloat() {
            // This and every setter below read or write the one floatWanted flag; none shows or
            // hides the overlay.
            return floatWanted;
        }

        public void setNeedShowFloat(boolean value) {
            floatWanted = value;
        }

        public boolean isPendingShow() {
            return floatWanted;
        }

        public void setPendingShow(boolean value) {
            floatWanted = value;
        }

        public boolean isFloatWindowPending() {
            return floatWanted;
        }

        public void setFloatWindowPending(boolean value) {
            floatWanted = value;
        }

        public boolean isFloatWindowNeeded() {
            return floatWanted;
        }

        public void setFloatWindowVisible(boolean value) {
            floatWanted = value;
        }

        public boolean shouldResume() {
            return floatWanted;
        }

        public void setShouldResume(boolean value) {
            floatWanted = value;
        }

        public void setBackgroundPlay(boolean value) {
            floatWanted = value;
        }
    }
}
