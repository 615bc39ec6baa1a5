/*
 * Builds the menu in code: one 48 dp row per entry of ACTIONS in a vertical white LinearLayout,
 * each row reporting its own index to the single listener. The caller toggles rows with
 * setPictureEnabled and setVideoEnabled, and both go through setActionEnabled, so a row's enabled
 * flag and its grey colour always change together.
 */
package com.telvizo.founder.product.askgov.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvizo.founder.product.util.DensityUtils;

/**
 * The media menu of the forms: position 0 pictures from the album, 1 the camera, 2 a video from
 * the album. A disabled action (no second video, for example) is greyed and does nothing.
 */
public class ActionMenuPopup extends PopupWindow {

    public interface OnActionSelectListener {
        void onActionSelected(int position);
    }

    /**
     * The index of each text here is the position handed to the listener, so reordering changes
     * what callers receive.
     */
    private static final String[] ACTIONS = {"从相册选择图片", "拍照", "从相册选择视频"};

    private final TextView[] actionViews = new TextView[ACTIONS.length];
    private OnActionSelectListener onActionSelectListener;

    public ActionMenuPopup(Activity activity, int screenWidth) {
        super(activity);
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        int rowHeight = DensityUtils.dip2px(activity, 48);
        for (int i = 0; i < ACTIONS.length; i++) {
            // Copied into a final local so that each click listener keeps its own row index.
            final int position = i;
            TextView action = new TextView(activity);
            action.setText(ACTIONS[i]);
            action.setTextSize(16);
            action.setGravity(Gravity.CENTER);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onActionSelectListener != null) {
                        onActionSelectListener.onActionSelected(position);
                    }
                }
            });
            menu.addView(action, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            actionViews[i] = action;
            // Every row starts enabled, with the dark text colour.
            setActionEnabled(i, true);
        }
        setContentView(menu);
        // 20 dp narrower than screenWidth: if 20 dp comes to 60 pixels, a width of 1080 gives
        // 1020.
        setWidth(screenWidth - DensityUtils.dip2px(activity, 20));
        // Exactly fits the rows: three rows of rowHeight each.
        setHeight(rowHeight * ACTIONS.length);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /** The album pictures and camera actions. */
    public void setPictureEnabled(boolean enabled) {
        setActionEnabled(0, enabled);
        setActionEnabled(1, enabled);
    }

    public void setVideoEnabled(boolean enabled) {
        setActionEnabled(2, enabled);
    }

    /**
     * A disabled TextView gets no clicks from touch, so the listener never sees the position of a
     * greyed row.
     */
    private void setActionEnabled(int position, boolean enabled) {
        actionViews[position].setEnabled(enabled);
        actionViews[position].setTextColor(Color.parseColor(enabled ? "#333333" : "#BBBBBB"));
    }

    public void setOnActionSelectListener(OnActionSelectListener listener) {
        this.onActionSelectListener = listener;
    }
}
