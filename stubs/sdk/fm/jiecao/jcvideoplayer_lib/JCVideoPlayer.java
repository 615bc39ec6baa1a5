// Stand-in for the app's customised fork of JieCao video player (fm.jiecao.jcvideoplayer_lib; the
// fork is not published, and the served upstream 5.5.4 lacks its members). A player is not rebuilt:
// it plays no media, it keeps its URL and its state (normal, playing, paused) and lets one player
// play at a time. Members the app calls under names that libraries.md does not map keep the
// app's names (b(), u(), D(), a(), a(int, boolean), a_2, M).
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
    public Handler M = new Handler(Looper.getMainLooper());

    protected String url;
    protected int state = STATE_NORMAL;
    private a_2 playerListener;

    /** Told when the player starts (true) or stops (false) playing. */
    public interface a_2 {
        void a(boolean isPlaying);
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

    public void setJCVideoPlayerListener(a_2 listener) {
        this.playerListener = listener;
    }

    /** Starts playing (stopping any other player); nothing happens without a URL. */
    public void b() {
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
    public void u() {
        if (state == STATE_PAUSE) {
            setState(STATE_PLAYING);
        }
    }

    /** Pauses a playing player, resumes a paused one, starts one that is stopped. */
    public void D() {
        if (state == STATE_PLAYING) {
            setState(STATE_PAUSE);
        } else if (state == STATE_PAUSE) {
            setState(STATE_PLAYING);
        } else {
            b();
        }
    }

    /** Called when the video has played to its end; the stand-in plays no media, so it never ends. */
    public void a() {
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
            playerListener.a(state == STATE_PLAYING);
        }
    }

    /** Shows the state in the player's views. */
    protected void showState() {
    }
}
