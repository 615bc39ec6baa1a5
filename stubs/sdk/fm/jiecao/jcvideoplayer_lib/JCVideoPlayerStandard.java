// Stand-in for the app's customised fork of JieCao video player (fm.jiecao.jcvideoplayer_lib; the
// fork is not published, and the served upstream 5.5.4 lacks its members): the standard player
// with its views (thumbnail, start button, title bar with back button, duration and full-screen
// button, mobile-network and network-error prompts). It plays no media; full screen is a state
// (ab for the app, getFullScreenFlag). Members the app calls under names that libraries.md does
// not map keep the app's names (E, F, q, aD, aE, ab, E(), q(), x(), y(), z(), G(), b_2, a(..)).
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class JCVideoPlayerStandard extends JCVideoPlayer {

    /** Whether a player is in full screen now; the app resets it before showing a player. */
    public static boolean ab;

    /** Background of the picture area. */
    public FrameLayout E;
    /** The still picture shown while the player is not playing. */
    public ImageView thumbImageView;
    /** The bottom bar: duration and the full-screen button. */
    public LinearLayout F;
    /** The network-error prompt (shown by z()). */
    public TextView q;
    /** The mobile-network prompt (shown by x()); touching it plays. */
    public TextView aD;
    /** The start button. */
    public ImageView aE;

    private LinearLayout topBar;
    private ImageView backButton;
    private TextView titleView;
    private TextView durationView;
    private boolean fullScreen;
    private b_2 backListener;

    /** Told when the player's back button is pressed, with whether the player was in full screen. */
    public interface b_2 {
        void a(boolean isFullScreen);
    }

    public JCVideoPlayerStandard(Context context) {
        super(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        E = new FrameLayout(context);
        E.setBackgroundColor(Color.BLACK);
        addView(E, match());
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, match());

        aE = new ImageView(context);
        aE.setImageResource(android.R.drawable.ic_media_play);
        addView(aE, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        aE.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                D();
            }
        });

        aD = prompt(context, "正在使用移动网络，点击继续播放");
        aD.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                aD.setVisibility(GONE);
                b();
            }
        });
        q = prompt(context, "网络错误，点击重试");
        q.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                q.setVisibility(GONE);
                b();
            }
        });

        topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.a(fullScreen);
                }
            }
        });
        topBar.addView(backButton);
        titleView = text(context);
        topBar.addView(titleView);
        addView(topBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        F = new LinearLayout(context);
        F.setGravity(Gravity.CENTER_VERTICAL);
        durationView = text(context);
        F.addView(durationView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        ImageView fullScreenButton = new ImageView(context);
        fullScreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setFullScreen(!fullScreen);
            }
        });
        F.addView(fullScreenButton);
        addView(F, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private static LayoutParams match() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private TextView text(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private TextView prompt(Context context, String message) {
        TextView view = text(context);
        view.setText(message);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xCC000000);
        view.setVisibility(GONE);
        addView(view, match());
        return view;
    }

    private void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        ab = fullScreen;
    }

    @Override
    protected void showState() {
        if (thumbImageView == null) {
            return;
        }
        boolean playing = state == STATE_PLAYING;
        thumbImageView.setVisibility(state == STATE_NORMAL ? VISIBLE : GONE);
        aE.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        if (state != STATE_NORMAL) {
            aE.setVisibility(VISIBLE);
            aD.setVisibility(GONE);
            q.setVisibility(GONE);
        }
    }

    /** Pauses the player that is playing. */
    public static void E() {
        if (current != null && current.state == STATE_PLAYING) {
            current.setState(STATE_PAUSE);
        }
    }

    /** Back: leaves full screen, or else pauses. */
    public void q() {
        if (fullScreen) {
            setFullScreen(false);
        } else if (state == STATE_PLAYING) {
            setState(STATE_PAUSE);
        }
    }

    /** Shows the mobile-network prompt. */
    public void x() {
        aD.setVisibility(VISIBLE);
    }

    /** Hides the start button (while the mobile-network prompt asks first). */
    public void y() {
        aE.setVisibility(GONE);
    }

    /** Shows the network-error prompt. */
    public void z() {
        aE.setVisibility(GONE);
        q.setVisibility(VISIBLE);
    }

    /** Resets the views of a player being reused for another item. */
    public void G() {
        aE.setVisibility(VISIBLE);
        aD.setVisibility(GONE);
        q.setVisibility(GONE);
        showState();
    }

    public boolean getFullScreenFlag() {
        return fullScreen;
    }

    public void setOnBackLinstener(b_2 listener) {
        this.backListener = listener;
    }

    public void setBackbtShowOrHide(boolean show) {
        backButton.setVisibility(show ? VISIBLE : GONE);
    }

    /** Whether the player sits in a video column list (not used by the stand-in). */
    public void setVideoColumn(boolean videoColumn) {
    }

    public void setVideoTimeLength(String length) {
        durationView.setText(length);
    }

    /** The id of the news item the video belongs to (not used by the stand-in). */
    public void setNewsId(String newsId) {
    }

    /** Shows the title and its source; the title bar takes the theme colour when it parses. */
    public void a(String title, String origin, String themeColor) {
        titleView.setText(origin == null || origin.length() == 0 ? title : title + "  " + origin);
        try {
            topBar.setBackgroundColor(Color.parseColor(themeColor));
        } catch (RuntimeException e) {
            topBar.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
