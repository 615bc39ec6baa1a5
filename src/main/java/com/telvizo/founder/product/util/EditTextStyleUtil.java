package com.telvizo.founder.product.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.widget.EditText;

/**
 * The look of the form fields: the underline (background tint) is the accent colour while the
 * field has focus and grey otherwise; in night mode the text is light grey, in gray mode the
 * accent is grey too. Colours are "#RRGGBB" texts or colour ints, as the screens keep them.
 */
public class EditTextStyleUtil {

    private static final int NORMAL = Color.parseColor("#CCCCCC");
    private static final int GRAY = Color.parseColor("#999999");

    /** Underline grey, focused accent. */
    public static void applyStyle(EditText editText, int normalColor, int focusColor) {
        if (editText == null) {
            return;
        }
        ColorStateList tint = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_focused}, new int[]{}},
                new int[]{focusColor, normalColor});
        ViewCompat.setBackgroundTintList(editText, tint);
    }

    public static void applyStyle(EditText editText, String normalColor, String focusColor) {
        applyStyle(editText, color(normalColor, NORMAL), color(focusColor, GRAY));
    }

    public static void applyStyle(EditText editText, int accentColor, boolean nightMode) {
        applyStyle(editText, NORMAL, accentColor);
        if (nightMode && editText != null) {
            editText.setTextColor(GRAY);
        }
    }

    public static void applyStyle(EditText editText, String accentColor, boolean nightMode) {
        applyStyle(editText, color(accentColor, GRAY), nightMode);
    }

    /** Night and gray mode: the accent is the app's theme colour, grey in gray mode. */
    public static void applyStyle(EditText editText, boolean nightMode, boolean grayMode) {
        if (editText == null) {
            return;
        }
        int accent = grayMode ? GRAY : editText.getContext().getResources().getColor(com.telvizo.founder.product.R.color.theme_color);
        applyStyle(editText, accent, nightMode);
    }

    public static void applyStyle(EditText editText, Context context, boolean grayMode) {
        applyStyle(editText, false, grayMode);
    }

    public static void setEditTextMode(EditText editText, String accentColor, boolean nightMode) {
        applyStyle(editText, accentColor, nightMode);
    }

    private static int color(String text, int fallback) {
        try {
            return Color.parseColor(text);
        } catch (Exception e) {
            return fallback;
        }
    }
}
