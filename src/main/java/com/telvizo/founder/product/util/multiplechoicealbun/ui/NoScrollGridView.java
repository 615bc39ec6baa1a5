package com.telvizo.founder.product.util.multiplechoicealbun.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.telvizo.founder.product.widget.MyGridView;

/**
 * A GridView inside a scrolling list ({@link MyGridView}): it measures to the full height of all
 * its rows instead of scrolling itself.
 */
public class NoScrollGridView extends MyGridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
