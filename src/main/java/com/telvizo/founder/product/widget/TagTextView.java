package com.telvizo.founder.product.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.telvizo.founder.product.R;

/**
 * The small outlined label beside a list item's title. Its type picks the colour: 102 (running)
 * and 200 (topic, live) in the theme colour, 101 (advert, answered) and 103 (not started, ended)
 * in grey. A text colour set afterwards recolours the outline too.
 */
public class TagTextView extends TextView {

    public static final int TYPE_GRAY = 101;
    public static final int TYPE_INACTIVE = 103;
    public static final int TYPE_THEME = 200;

    public TagTextView(Context context) {
        this(context, null);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        setType(TYPE_THEME);
    }

    public void setType(int type) {
        int color = (type == TYPE_GRAY || type == TYPE_INACTIVE)
                ? getResources().getColor(R.color.text_color_999)
                : getResources().getColor(R.color.theme_color);
        setTextColor(color);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        GradientDrawable outline = new GradientDrawable();
        outline.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        outline.setStroke(Math.max(1, (int) getResources().getDisplayMetrics().density), color);
        setBackground(outline);
    }
}
