/*
 * The constructors chain down to the three-argument form, which defaults to the platform
 * editTextStyle so a field built in code keeps the standard edit-field style. The app font is
 * applied last, after XML attributes.
 */
package com.telvizo.founder.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** An EditText in the app's font (see {@link TypefaceTextView}). */
public class TypefaceEditText extends EditText {

    public TypefaceEditText(Context context) {
        this(context, null);
    }

    public TypefaceEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public TypefaceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypefaceTextView.applyAppTypeface(this);
    }
}
