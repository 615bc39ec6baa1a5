package com.telvizo.founder.product.view;

import android.content.Context;
import android.util.AttributeSet;

import com.telvizo.founder.product.widget.MyListView;

/** The reply list inside a comment row: a {@link MyListView}, as tall as all its rows. */
public class NonScrollListView extends MyListView {

    public NonScrollListView(Context context) {
        super(context);
    }

    public NonScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
