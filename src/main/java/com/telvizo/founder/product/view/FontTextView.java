package com.telvizo.founder.product.view;

import android.content.Context;
import android.util.AttributeSet;

import com.telvizo.founder.product.widget.TypefaceTextView;

/** Text of a live item's detail, drawn in the app's font like {@link TypefaceTextView}. */
public class FontTextView extends TypefaceTextView {

    public FontTextView(Context context) {
        super(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
