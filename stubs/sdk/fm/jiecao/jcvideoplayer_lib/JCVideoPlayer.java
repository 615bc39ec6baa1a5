// Stand-in for the app's customised fork of JieCao video player (fm.jiecao.jcvideoplayer_lib; the
// fork is not published, and the served upstream 5.5.4 lacks its members). A player is not rebuilt:
// it plays no media, it keeps its URL and its state (normal, playing, paused) and lets one player
// play at a time. Members the fork has and upstream lacks are named by what the app does with them;
// a(int, boolean), whose meaning its one caller does not show, keeps the app's name.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class JCVideoPlayer extends FrameLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 5;

    /** The player that is playing or paused, if any. */
    protected static JCVideoPlayer current;

    /** Handler for the player's timed UI work; the app clears it when it drops a player. */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    protected String url;
    protected int state = STATE_NORMAL;
    private JCVideoPlayerListener playerListener;

    /** Told when the player starts (true) or stops (false) playing. */
    public interface JCVideoPlayerListener {
        void onPlayStateChanged(boolean isPlaying);
    }

    public JCVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** Builds the player's views; subclasses add theirs. */
    public void init(Context context) {
    }

    /** Sets the video to play (the kind of screen the player sits in is not used); the player stops. */
    public void setUp(String url, int screen, Object... objects) {
        if (current == this) {
            current = null;
        }
        this.url = url;
        setState(STATE_NORMAL);
    }

    public void setJCVideoPlayerListener(JCVideoPlayerListener listener) {
        this.playerListener = listener;
    }

    /** Starts playing (stopping any other player); nothing happens without a URL. */
    public void startVideo() {
        if (url == null || url.length() == 0) {
            return;
        }
        if (current != null && current != this) {
            current.setState(STATE_NORMAL);
        }
        current = this;
        setState(STATE_PLAYING);
    }

    /** Resumes a paused player. */
    public void resume() {
        if (state == STATE_PAUSE) {
            setState(STATE_PLAYING);
        }
    }

    /** Pauses a playing player, resumes a paused one, starts one that is stopped. */
    public void togglePlay() {
        if (state == STATE_PLAYING) {
            setState(STATE_PAUSE);
        } else if (state == STATE_PAUSE) {
            setState(STATE_PLAYING);
        } else {
            startVideo();
        }
    }

    /** Called when the video has played to its end; the stand-in plays no media, so it never ends. */
    public void onAutoCompletion() {
        setState(STATE_NORMAL);
    }

    /** Sets the kind of screen the player sits in; the stand-in draws none, so it is not kept. */
    protected void a(int screen, boolean flag) {
    }

    /** Stops the player that is playing or paused. */
    public static void releaseAllVideos() {
        if (current != null) {
            JCVideoPlayer player = current;
            current = null;
            player.setState(STATE_NORMAL);
        }
    }

    protected void setState(int state) {
        boolean wasPlaying = this.state == STATE_PLAYING;
        this.state = state;
        showState();
        if (playerListener != null && wasPlaying != (state == STATE_PLAYING)) {
            playerListener.onPlayStateChanged(state == STATE_PLAYING);
        }
    }

    /** Shows the state in the player's views. */
    protected void showState() {
    }
}
