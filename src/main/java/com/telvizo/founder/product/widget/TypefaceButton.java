/*
 * All constructors reach the three-argument one, which defaults to the platform button style so a
 * button built in code keeps the standard look. The app font is set after the superclass has read
 * any XML attributes.
 */
package com.telvizo.founder.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** A Button in the app's font (see {@link TypefaceTextView}). */
public class TypefaceButton extends Button {

    public TypefaceButton(Context context) {
        this(context, null);
    }

    public TypefaceButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public TypefaceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypefaceTextView.applyAppTypeface(this);
    }
}
