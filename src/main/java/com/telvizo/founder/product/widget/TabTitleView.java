package com.telvizo.founder.product.widget;

import android.content.Context;

import com.telvizo.founder.product.view.ClickableTitleView;

/** A column tab of the home pager and the live page: a {@link ClickableTitleView} in the app's font. */
public class TabTitleView extends ClickableTitleView {

    public TabTitleView(Context context) {
        super(context);
        TypefaceTextView.applyAppTypeface(this);
    }
}
