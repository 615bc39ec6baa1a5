/*
 * Builds the avatar choice from the photo_popup_window layout. Both choice rows share the caller's
 * listener, which tells them apart by view id, while the cancel row only dismisses the popup.
 */
package com.telvizo.founder.product.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvizo.founder.product.R;

/**
 * The avatar choice: take a photo, pick one from the album, or cancel. The two choices go to the
 * caller's listener (ids modify_userinfo_take_photo, modify_userinfo_pick_photo).
 */
public class PhotoPopupWindow extends PopupWindow {

    public PhotoPopupWindow(Activity context, int width, View.OnClickListener itemsOnClick, boolean isGrayMode) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.photo_popup_window, null);
        TextView takePhoto = (TextView) view.findViewById(R.id.modify_userinfo_take_photo);
        TextView pickPhoto = (TextView) view.findViewById(R.id.modify_userinfo_pick_photo);
        takePhoto.setOnClickListener(itemsOnClick);
        pickPhoto.setOnClickListener(itemsOnClick);
        // Gray mode only dims the two choice texts; the cancel row keeps its layout colour.
        if (isGrayMode) {
            takePhoto.setTextColor(Color.parseColor("#999999"));
            pickPhoto.setTextColor(Color.parseColor("#999999"));
        }
        view.findViewById(R.id.photo_popup_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        // Four fifths of the given width, multiplied before dividing so integer division loses
        // little: a width of 1080 gives 864 pixels.
        setWidth(width * 4 / 5);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, together with the background drawable set below, let a
        // tap outside the popup or the back key dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}
