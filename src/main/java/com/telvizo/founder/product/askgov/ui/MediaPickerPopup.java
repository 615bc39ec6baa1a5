package com.telvizo.founder.product.askgov.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvizo.founder.product.util.DensityUtils;

/**
 * The "取消" bar shown at the bottom under a picker or action menu of the forms. A tap on it closes
 * it; the forms close it together with the menu above it.
 */
public class MediaPickerPopup extends PopupWindow {

    public MediaPickerPopup(Activity activity, int screenWidth) {
        super(activity);
        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setTextSize(16);
        cancel.setTextColor(Color.parseColor("#333333"));
        cancel.setGravity(Gravity.CENTER);
        cancel.setBackgroundColor(Color.WHITE);
        cancel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(activity, 48)));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(cancel);
        setWidth(screenWidth - DensityUtils.dip2px(activity, 20));
        setHeight(DensityUtils.dip2px(activity, 48));
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}
