// Stand-in for the app's customised fork of JieCao video player (fm.jiecao.jcvideoplayer_lib; the
// fork is not published, and the served upstream 5.5.4 lacks its members): the standard player
// with its views (thumbnail, start button, title bar with back button, duration and full-screen
// button, mobile-network and network-error prompts). It plays no media; full screen is a state
// (isFullScreen for the app, getFullScreenFlag). Members the fork has and upstream lacks are named
// by what the app does with them.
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
    public static boolean isFullScreen;

    /** Background of the picture area. */
    public FrameLayout textureViewContainer;
    /** The still picture shown while the player is not playing. */
    public ImageView thumbImageView;
    /** The bottom bar: duration and the full-screen button. */
    public LinearLayout bottomContainer;
    /** The network-error prompt (shown by showNetworkError()). */
    public TextView networkErrorView;
    /** The mobile-network prompt (shown by showMobileNetworkPrompt()); touching it plays. */
    public TextView mobileNetworkView;
    /** The start button. */
    public ImageView playButton;

    private LinearLayout topBar;
    private ImageView backButton;
    private TextView titleView;
    private TextView durationView;
    private boolean fullScreen;
    private OnBackListener backListener;

    /** Told when the player's back button is pressed, with whether the player was in full screen. */
    public interface OnBackListener {
        void onBack(boolean isFullScreen);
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
        textureViewContainer = new FrameLayout(context);
        textureViewContainer.setBackgroundColor(Color.BLACK);
        addView(textureViewContainer, match());
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, match());

        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        addView(playButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });

        mobileNetworkView = prompt(context, "正在使用移动网络，点击继续播放");
        mobileNetworkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileNetworkView.setVisibility(GONE);
                startVideo();
            }
        });
        networkErrorView = prompt(context, "网络错误，点击重试");
        networkErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                networkErrorView.setVisibility(GONE);
                startVideo();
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
                    backListener.onBack(fullScreen);
                }
            }
        });
        topBar.addView(backButton);
        titleView = text(context);
        topBar.addView(titleView);
        addView(topBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        bottomContainer = new LinearLayout(context);
        bottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        durationView = text(context);
        bottomContainer.addView(durationView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        ImageView fullScreenButton = new ImageView(context);
        fullScreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setFullScreen(!fullScreen);
            }
        });
        bottomContainer.addView(fullScreenButton);
        addView(bottomContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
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
        isFullScreen = fullScreen;
    }

    @Override
    protected void showState() {
        if (thumbImageView == null) {
            return;
        }
        boolean playing = state == STATE_PLAYING;
        thumbImageView.setVisibility(state == STATE_NORMAL ? VISIBLE : GONE);
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        if (state != STATE_NORMAL) {
            playButton.setVisibility(VISIBLE);
            mobileNetworkView.setVisibility(GONE);
            networkErrorView.setVisibility(GONE);
        }
    }

    /** Pauses the player that is playing. */
    public static void pauseCurrent() {
        if (current != null && current.state == STATE_PLAYING) {
            current.setState(STATE_PAUSE);
        }
    }

    /** Back: leaves full screen, or else pauses. */
    public void backPress() {
        if (fullScreen) {
            setFullScreen(false);
        } else if (state == STATE_PLAYING) {
            setState(STATE_PAUSE);
        }
    }

    /** Shows the mobile-network prompt. */
    public void showMobileNetworkPrompt() {
        mobileNetworkView.setVisibility(VISIBLE);
    }

    /** Hides the start button (while the mobile-network prompt asks first). */
    public void hidePlayButton() {
        playButton.setVisibility(GONE);
    }

    /** Shows the network-error prompt. */
    public void showNetworkError() {
        playButton.setVisibility(GONE);
        networkErrorView.setVisibility(VISIBLE);
    }

    /** Resets the views of a player being reused for another item. */
    public void resetViews() {
        playButton.setVisibility(VISIBLE);
        mobileNetworkView.setVisibility(GONE);
        networkErrorView.setVisibility(GONE);
        showState();
    }

    public boolean getFullScreenFlag() {
        return fullScreen;
    }

    public void setOnBackLinstener(OnBackListener listener) {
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
    public void setTitle(String title, String origin, String themeColor) {
        titleView.setText(origin == null || origin.length() == 0 ? title : title + "  " + origin);
        try {
            topBar.setBackgroundColor(Color.parseColor(themeColor));
        } catch (RuntimeException e) {
            topBar.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
