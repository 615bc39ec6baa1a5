/*
 * An indeterminate ProgressBar in the platform's default spinner style, tinted with the theme
 * colour.
 */
package com.telvizo.founder.product.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.telvizo.founder.product.R;

/** The app's round loading spinner, in the theme colour. */
public class NfProgressBar extends ProgressBar {

    public NfProgressBar(Context context) {
        this(context, null);
    }

    public NfProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyle);
        setIndeterminate(true);
        // ColorStateList.valueOf gives one colour for every state, so the spinner keeps the theme
        // colour in any state.
        setIndeterminateTintList(ColorStateList.valueOf(getResources().getColor(R.color.theme_color)));
    }
}
