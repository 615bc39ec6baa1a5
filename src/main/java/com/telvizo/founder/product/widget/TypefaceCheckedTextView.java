/*
 * Both shorter constructors reach the three-argument one with the platform checkedTextViewStyle as
 * the default style. The app font is set only after the superclass has applied XML attributes, so
 * their bold or italic style is kept.
 */
package com.telvizo.founder.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/** A CheckedTextView in the app's font (see {@link TypefaceTextView}). */
public class TypefaceCheckedTextView extends CheckedTextView {

    public TypefaceCheckedTextView(Context context) {
        this(context, null);
    }

    public TypefaceCheckedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkedTextViewStyle);
    }

    public TypefaceCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypefaceTextView.applyAppTypeface(this);
    }
}
