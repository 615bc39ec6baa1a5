package com.telvizo.founder.product.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/** The tab strip of a subscribed column's pages. */
public class SubscribeNavigator extends CommonNavigator {

    public SubscribeNavigator(Context context) {
        super(context);
    }
}
