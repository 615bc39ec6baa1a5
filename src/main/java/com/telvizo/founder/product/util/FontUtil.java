package com.telvizo.founder.product.util;

import android.content.Context;
import android.widget.TextView;

import com.telvizo.founder.product.R;

/**
 * Text colours of night mode: the module titles and labels that the adapters colour themselves.
 */
public class FontUtil {

    public static void applyNightMode(Context context, TextView textView) {
        if (textView != null) {
            textView.setTextColor(context.getResources().getColor(R.color.night_999999));
        }
    }

    public static void applyFont(Context context, TextView textView) {
        applyNightMode(context, textView);
    }
}
