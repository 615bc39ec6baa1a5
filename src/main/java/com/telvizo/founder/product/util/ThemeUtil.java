package com.telvizo.founder.product.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Applies the reader's chosen font to a whole view tree and tints views with the theme colour.
 */
public class ThemeUtil {

    /** Sets the typeface on every TextView in the tree under view; a null typeface changes nothing. */
    public static void applyTypeface(Context context, View view, Typeface typeface) {
        if (view == null || typeface == null) {
            return;
        }
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTypeface(context, group.getChildAt(i), typeface);
            }
        }
    }

    /**
     * Tints the view's background with the theme colour (a "#RRGGBB" text); a blank or unreadable
     * colour changes nothing.
     */
    public static void applyThemeColor(Context context, View view, String themeColor) {
        if (view == null || StringUtils2.isBlank(themeColor) || view.getBackground() == null) {
            return;
        }
        try {
            view.getBackground().setColorFilter(DrawableUtil.tintFilter(Color.parseColor(themeColor)));
        } catch (IllegalArgumentException e) {
            LogUtil.e("not a colour: " + themeColor);
        }
    }

    public static void applyThemeColor(Context context, View view, int themeColor) {
        if (view != null && view.getBackground() != null) {
            view.getBackground().setColorFilter(DrawableUtil.tintFilter(themeColor));
        }
    }

    /** The grey filter of the mourning (gray) mode, as DrawableUtil gives it. */
    public static ColorFilter getColorFilter() {
        return DrawableUtil.getGrayFilter();
    }
}
