package com.telvizo.founder.product.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvizo.founder.product.R;

/**
 * The row that lists add under their items: a small spinner (hidden until a page is loading)
 * beside a line of text such as "加载更多" or "正在加载…".
 */
public class LoadMoreFooter extends LinearLayout {

    private final ProgressBar progressBar;
    private final TextView textView;

    public LoadMoreFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(View.GONE);
        addView(progressBar);

        textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.text_color_999));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = padding / 2;
        addView(textView, textParams);
    }

    /** Sets the footer's text. */
    public void setTextView(CharSequence text) {
        textView.setText(text);
    }

    /** Shows (View.VISIBLE) or hides the loading spinner. */
    public void setProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }
}
