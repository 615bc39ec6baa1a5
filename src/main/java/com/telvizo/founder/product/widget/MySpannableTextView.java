package com.telvizo.founder.product.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A special topic's introduction: a {@link MoreExpandTextview} that folds and unfolds on a tap. */
public class MySpannableTextView extends MoreExpandTextview {

    public MySpannableTextView(Context context) {
        super(context);
    }

    public MySpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
