package com.telvizo.founder.product.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zhouwei.mzbanner.MZBannerView;

import java.util.HashMap;

/** The banner of a column header (carousel styles 6 and 7): an MZBannerView of header articles. */
public class MyMZBannerView extends MZBannerView<HashMap<String, String>> {

    public MyMZBannerView(Context context) {
        super(context);
    }

    public MyMZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
