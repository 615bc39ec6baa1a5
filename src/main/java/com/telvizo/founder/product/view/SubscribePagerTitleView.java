package com.telvizo.founder.product.view;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/** A tab title that is drawn bold while its page is selected, besides taking the selected colour. */
public class SubscribePagerTitleView extends SimplePagerTitleView {

    public SubscribePagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTypeface(getTypeface(), Typeface.BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTypeface(Typeface.create(getTypeface(), Typeface.NORMAL));
    }
}
