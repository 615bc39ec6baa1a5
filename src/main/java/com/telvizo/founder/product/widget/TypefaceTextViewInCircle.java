package com.telvizo.founder.product.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app-font text view used for titles and labels inside round-cornered bars and badges; it
 * draws like {@link TypefaceTextView}.
 */
public class TypefaceTextViewInCircle extends TypefaceTextView {

    public TypefaceTextViewInCircle(Context context) {
        super(context);
    }

    public TypefaceTextViewInCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TypefaceTextViewInCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
