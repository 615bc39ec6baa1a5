package com.telvizo.founder.product.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telvizo.founder.product.ReaderApplication;

/**
 * A TextView drawn in the font the reader chose in the app (ReaderApplication.getTypeface()); the
 * other Typeface* views use the same rule through {@link #applyAppTypeface(TextView)}.
 */
public class TypefaceTextView extends TextView {

    public TypefaceTextView(Context context) {
        this(context, null);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAppTypeface(this);
    }

    /**
     * Sets the app's typeface on the view, keeping its bold/italic style. The system font stays
     * when the app has none (or the view is not running inside the app).
     */
    static void applyAppTypeface(TextView view) {
        Context app = view.getContext().getApplicationContext();
        if (!(app instanceof ReaderApplication)) {
            return;
        }
        Typeface typeface = ((ReaderApplication) app).getTypeface();
        if (typeface != null) {
            Typeface current = view.getTypeface();
            view.setTypeface(typeface, current != null ? current.getStyle() : Typeface.NORMAL);
        }
    }
}
