package com.telvizo.founder.product.view;

import android.content.Context;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/** The home pager's tab strip, whose indicator can be hidden (under icon tabs) and shown again. */
public class IndicatorNavigator extends CommonNavigator {

    private boolean indicatorShown = true;

    public IndicatorNavigator(Context context) {
        super(context);
    }

    /** Shows (true) or hides the indicator; it stays so when the tabs are rebuilt. */
    public void setHideOrShowIndicator(boolean show) {
        indicatorShown = show;
        applyIndicatorVisibility();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        applyIndicatorVisibility();
    }

    private void applyIndicatorVisibility() {
        IPagerIndicator indicator = getPagerIndicator();
        if (indicator instanceof View) {
            ((View) indicator).setVisibility(indicatorShown ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
