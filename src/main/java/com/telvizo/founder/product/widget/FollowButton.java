/*
 * Draws one follow button whose text, colours, outline and enabled flag all follow from a single
 * state number. setState rebuilds the whole look each time, and the constructor calls it once, so
 * a new button starts unfollowed.
 */
package com.telvizo.founder.product.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.telvizo.founder.product.R;

/**
 * The follow button of a question: state 0 "+ 关注" (not followed), 1 "…" (request pending),
 * 2 "已关注" (followed), each with its own look.
 */
public class FollowButton extends TextView {

    public static final int STATE_UNFOLLOWED = 0;
    public static final int STATE_PENDING = 1;
    public static final int STATE_FOLLOWED = 2;

    /**
     * Holds -1 only until the constructor's setState call; getState returns whatever number was
     * last set, even one the switch does not know.
     */
    private int state = -1;

    public FollowButton(Context context) {
        this(context, null);
    }

    public FollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // 8dp in pixels, with half of it used vertically, so at density 2 the text gets 16px at
        // the sides and 8px above and below.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(padding, padding / 2, padding, padding / 2);
        setState(STATE_UNFOLLOWED);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        int theme = getResources().getColor(R.color.theme_color);
        int gray = getResources().getColor(R.color.text_color_999);
        // A new drawable per call, so a stroke or fill from the previous state never carries over.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics()));
        switch (state) {
            case STATE_FOLLOWED:
                setText(R.string.follow_button_followed);
                setTextColor(gray);
                background.setStroke(2, gray);
                setEnabled(true);
                break;
            case STATE_PENDING:
                setText(R.string.follow_button_pending);
                setTextColor(gray);
                background.setStroke(2, gray);
                // Disabled only while pending, so taps are not delivered until the state moves on.
                setEnabled(false);
                break;
            // Any value other than 1 or 2, including -1 and unknown numbers, shows the filled
            // unfollowed look.
            default:
                setText(R.string.follow_button_follow);
                setTextColor(getResources().getColor(R.color.white));
                background.setColor(theme);
                setEnabled(true);
                break;
        }
        setBackground(background);
    }
}
